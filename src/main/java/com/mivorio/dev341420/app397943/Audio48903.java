/*
 * Shows an audio playlist as a list with play, pause, previous and next buttons, a seek bar, and
 * shuffle and repeat indicators, and controls playback through AudioService by sending it start
 * intents. A playlist that cannot be expanded is built at once from resource arrays. An expandable
 * one is loaded, expanded and saved by Audio48903_PlaylistManager, and the results come back
 * through Audio48903PlaylistManagerReceiver. Shuffle and repeat choices are stored in the shared
 * preferences file "…AudioActivity" and applied to both the activity's playlist and the service's
 * playlist. onStart binds the cache service and the audio service and registers three receivers,
 * and onStop undoes each of these steps, so the two methods must stay paired.
 */
package com.mivorio.dev341420.app397943;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.telephony.TelephonyManager;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.io.File;
import java.io.IOException;

/**
 * Many fields are package-visible because the receiver classes in this package read them, and some
 * write them (seekBar, playlist), directly on this activity.
 */
public class Audio48903 extends SherlockListActivity implements View.OnClickListener {
    static boolean autoAdvanceEnabled = true;
    /**
     * One instance is shared by all activities of this class; onCreate asks it whether the action
     * bar home button should act as up for the "list" screen.
     */
    private static HomeUpHelper homeUpHelper = new HomeUpHelper();

    /**
     * Builds the share text: the item title, then any non-empty album, year and shoutcast info in
     * parentheses joined by ", ", then the URI when the item asks for it. A null item or one with
     * an empty title and URI yields "".
     */
    private String describeItem(AudioItem item) {
        String desc = "";
        if (item != null) {
            String title = item.getTitle();
            if ((title != null) && (title.length() > 0)) {
                desc = title;

                // Example: title "Song", year "A", shoutcast "B" and no album gives
                // "Song (A, B)".
                String album = item.getAlbum();
                String year = item.getYear();
                String shoutcast = item.getShoutcastInfo();

                boolean hasAlbum = (album != null) && (album.length() > 0);
                boolean hasYear = (year != null) && (year.length() > 0);
                boolean hasShoutcast = (shoutcast != null) && (shoutcast.length() > 0);

                if (hasAlbum || hasYear || hasShoutcast) {
                    desc += " (";

                    if (hasAlbum) {
                        desc += album;

                        if (hasYear)
                            desc += ", " + year;

                        if (hasShoutcast)
                            desc += ", " + shoutcast;
                    } else if (hasYear) {
                        desc += year;

                        if (hasShoutcast)
                            desc += ", " + shoutcast;
                    } else if (hasShoutcast) {
                        desc += shoutcast;
                    }

                    desc += ")";
                }

                if (item.isShoutcast()) {
                    if (desc.length() > 0)
                        desc += " ";

                    desc += item.getUri();
                }
            } else {
                // With no title, fall back to the URI alone; meta fields and isShoutcast are
                // ignored on this path.
                String filename = item.getUri();
                if ((filename != null) && (filename.length() > 0)) {
                    desc = item.getUri();
                }
            }
        }

        // Empty when there is nothing to describe, so callers fall back to the screen title.
        return (desc.length() > 0) ? getString(R.string.listening_to, desc) : "";
    }

    /**
     * Turns a RingtoneManager type into the label used in error toasts. Any other value throws
     * IllegalArgumentException, so callers must pass TYPE_RINGTONE, TYPE_NOTIFICATION or
     * TYPE_ALARM, which are the only values onContextItemSelected passes.
     */
    private String getSoundTypeName(int soundType) {
        switch (soundType) {
            case RingtoneManager.TYPE_RINGTONE:
                return getString(R.string.ringtone);

            case RingtoneManager.TYPE_NOTIFICATION:
                return getString(R.string.notification_sound);

            case RingtoneManager.TYPE_ALARM:
                return getString(R.string.alarm_sound);

            default:
                throw new IllegalArgumentException("Invalid type: " + soundType);
        }
    }

    /**
     * Checks, in this order, that external storage is mounted, that a playlist exists, that the
     * index is valid, that the item is not a live stream and that the device can take a ringtone.
     * The first check that fails shows a long toast and no service is started. When all pass, the
     * work goes to SetRingtoneService, and the outcome is broadcast to
     * Audio48903SetRingtoneReceiver.
     */
    private void setAsSound(int position, int soundType) {

        String externalStorageState = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED passes; states such as read-only or removed storage abort the call
        // before the playlist is even looked at.
        if (!Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            Toast.makeText(
                    this,
                    getString(R.string.unable_to_set_no_external_storage, getSoundTypeName(soundType)),
                    Toast.LENGTH_LONG).show();
            return;
        }

        if (playlist != null) {
            AudioItem item = null;

            // An out-of-range position leaves item null, so it ends in the "could not get selected
            // item" toast instead of an exception from getItem.
            if (playlist.isValidIndex(position)) {
                item = playlist.getItem(position);
            }

            if (item != null) {
                if (item.getSource().isLiveStream()) {
                    Toast.makeText(
                            this,
                            getString(R.string.unable_to_set_live_stream, getSoundTypeName(soundType)),
                            Toast.LENGTH_LONG).show();
                } else {
                    // Check that the phone supports the desired ringtone type.
                    TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                    // CDMA is the default when no TelephonyManager is available, so a missing
                    // service counts as a phone that can ring. Only PHONE_TYPE_NONE blocks a
                    // setting, and then only for TYPE_RINGTONE; notification and alarm sounds are
                    // still allowed on devices with no phone radio.
                    int phoneType = TelephonyManager.PHONE_TYPE_CDMA;
                    if (manager != null)
                        phoneType = manager.getPhoneType();

                    boolean canSetRingtone = true;
                    if ((phoneType == TelephonyManager.PHONE_TYPE_NONE) && (soundType == RingtoneManager.TYPE_RINGTONE)) {
                        canSetRingtone = false;
                    }

                    if (!canSetRingtone) {
                        Toast.makeText(
                                this,
                                R.string.unable_to_set_ringtone_on_wifi,
                                Toast.LENGTH_LONG).show();

                    } else {
                        // The item, the playlist folder and the sound type all travel as extras on
                        // the start intent, so the service needs no reference to this activity.
                        Intent srIntent = new Intent(this, SetRingtoneService.class);
                        srIntent.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.AUDIO_ITEM", item);
                        srIntent.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                        srIntent.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_TYPE", soundType);
                        startService(srIntent);
                    }
                }
            } else {
                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the manager to load the saved JSON playlist. Callers pass one day (24*60*60*1000 =
     * 86,400,000 ms) as the maximum age, or 0 from onCreate when track info was showing. The
     * outcome arrives as PLAYLIST_LOADED, or as PLAYLIST_NOT_LOADED, which makes the receiver fall
     * back to expandPlaylist.
     */
    private void startPlaylistLoad(long maxAgeMilliseconds) {
        // Start loading the playlist.
        Intent loadIntent = new Intent(
                "com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.action.LOAD",
                null,
                this,
                Audio48903_PlaylistManager.class);
        loadIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48903_playlist.json");
        loadIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMilliseconds);
        startService(loadIntent);
    }

    /**
     * The adapter is created once, on the first call; later calls only give it the new playlist,
     * so the row layout is fixed at first use. The scroll position is then restored from the
     * values saveListPosition wrote to this activity's private preferences. This is a different
     * file from the shared "AudioActivity" preferences.
     */
    void refreshList(ListView listView) {
        if (listView != null) {
            if (getListAdapter() == null) {
                PlaylistAdapter adapter = new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio48903);
                setListAdapter(adapter);
            } else {
                PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
                if (adapter != null)
                    adapter.setPlaylist(playlist);
            }

            SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
            if (settings != null) {
                // Both default to 0 on a first run, which puts the first row at the top.
                int index = settings.getInt("listIndex", 0);
                int top = settings.getInt("listTop", 0);

                getListView().setSelectionFromTop(index, top);
            }

            // needsListRefresh is a one-shot flag that is cleared only when a playlist and a
            // service are both present, so a call made before the service connects leaves it set
            // for a later call. Examples: if the service reports needsPlaylist, track 0 starts. If
            // the service is paused on a different playlist, track 0 starts. If the service is
            // playing a different playlist, nothing starts.
            if (needsListRefresh && (playlist != null) && (audioService != null)) {
                boolean playingPlaylist = playlist.matches(audioService.getPlaylist());

                boolean playPendingTrack = false;
                if (audioService.needsPlaylist()) {
                    playPendingTrack = true;
                } else if (audioService.isPaused() && (!playingPlaylist)) {
                    playPendingTrack = true;
                }

                if (playPendingTrack) {
                    playTrack(0);
                }

                needsListRefresh = false;
            }
        }
    }

    /**
     * Shows the shuffle-on icon only for SHUFFLE; SEQUENTIAL and any other order show the off
     * icon. A missing indicator view makes the call do nothing.
     */
    void updateShuffleIndicator(PlayOrder playOrder) {
        ImageView shuffleIndicator = (ImageView) findViewById(R.id.indicator_shuffle);
        if (shuffleIndicator != null) {
            switch (playOrder) {
                case SEQUENTIAL:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_off));
                    break;

                case SHUFFLE:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_on));
                    break;

                default:
                    shuffleIndicator.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_shuffle_off));
                    break;
            }
        }
    }

    /**
     * Applies the order to the local playlist first, reshuffling it for SHUFFLE, and then to the
     * service's playlist. The service's playlist is reshuffled only when hasSameOrder says it
     * differs from the local one, so when both hold the same order no second shuffle is done. The
     * order is then stored under PLAYLIST_MODE. Menu callers pass a null message, so no toast is
     * shown.
     */
    private void setPlaylistMode(PlayOrder mode, String message) {
        if (playlist != null) {
            playlist.setPlayOrder(mode);
            if (mode == PlayOrder.SHUFFLE)
                playlist.shuffle();
        }

        Playlist servicePlaylist = null;
        if (audioService != null)
            servicePlaylist = audioService.getPlaylist();

        if (servicePlaylist != null) {
            servicePlaylist.setPlayOrder(mode);

            if (mode == PlayOrder.SHUFFLE) {
                if (playlist != null) {
                    if (!servicePlaylist.hasSameOrder(playlist))
                        servicePlaylist.shuffle();
                } else {
                    servicePlaylist.shuffle();
                }
            }
        }

        updateShuffleIndicator(mode);

        // commit writes synchronously, so getPlaylistMode, which reads the same file and key, sees
        // the new value right after this call returns.
        SharedPreferences settings = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString("PLAYLIST_MODE", mode.name());
                editor.commit();
            }
        }

        if ((message != null) && (message.length() > 0))
            showToast(message);
    }

    /**
     * Maps OFF, ONE_TRACK and ALL_TRACKS to their own icons; any other value shows the off icon.
     */
    void updateRepeatIndicator(RepeatMode repeatMode) {
        ImageView repeatIndicator = (ImageView) findViewById(R.id.indicator_repeat);
        if (repeatIndicator != null) {
            switch (repeatMode) {
                case OFF:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_off));
                    break;

                case ONE_TRACK:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_one));
                    break;

                case ALL_TRACKS:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_all));
                    break;

                default:
                    repeatIndicator.setImageDrawable(getResources().getDrawable(
                            R.drawable.ic_indicator_repeat_off));
                    break;
            }
        }
    }

    /**
     * Sets the mode on the service and on the local playlist when each exists, updates the icon,
     * and stores the name under REPEAT_MODE for getRepeatMode. A null or empty message means no
     * toast.
     */
    private void setRepeatMode(RepeatMode repeatMode, String message) {
        if (audioService != null)
            audioService.setRepeatMode(repeatMode);

        if (playlist != null)
            playlist.setRepeatMode(repeatMode);

        updateRepeatIndicator(repeatMode);

        SharedPreferences settings = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putString("REPEAT_MODE", repeatMode.name());
                editor.commit();
            }
        }

        if ((message != null) && (message.length() > 0))
            showToast(message);
    }

    /**
     * A single Toast is reused and its text replaced, so tapping a toggle several times quickly
     * updates the visible toast instead of queuing one toast per tap.
     */
    private void showToast(String msg) {
        if ((msg != null) && (msg.length() > 0)) {
            if (toast == null)
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

            if (toast != null) {
                toast.setText(msg);
                toast.show();
            }
        }
    }

    /**
     * Exactly one of play and pause is visible when both views exist. Pause is shown only when the
     * caller says audio is playing and the service is playing this activity's playlist, so a
     * service busy with another playlist still shows play here. Button views are looked up once
     * and then cached in fields.
     */
    void updatePlayPauseButtons(boolean isPlaying) {
        boolean isPlayingPlaylist = isPlaying && isPlayingPlaylist();

        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            if (isPlayingPlaylist) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }
        }

        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (isPlayingPlaylist) {
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    // True when a non-empty URI already has a cached file.
    final boolean isCached(String uri) {
        return (audioCacheService != null) && (uri != null) && (uri.length() > 0)
                && new File(audioCacheService.getFilePath(uri)).exists();
    }

    /**
     * position is a playlist index, the same index used for the adapter lookup and the TRACK_INDEX
     * extra. Nothing happens when the adapter returns no item or the service is not connected.
     * Otherwise the activity's playlist is handed to the service and playback is started by
     * intent.
     */
    void playTrack(int position) {
        if (playlist != null)
            playlist.setCurrentIndex(position);

        AudioItem item = (AudioItem) getListAdapter().getItem(position);
        if ((item != null) && (audioService != null)) {
            audioService.setPlaylist(playlist);
            audioService.notifyPlaylistChanged();
            audioService.setPending(false);

            Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
            intent.putExtra(EXTRA_TRACK_INDEX, position);
            startService(intent);

            // Clearing the cached title view makes the next updateSeekBar call take the title from
            // the service's now-playing text, because that branch runs only while trackTitleView
            // is null.
            trackTitleView = null;

            // When the service is not bound yet, it is bound with the same play intent.
            // serviceBindStarted stops onStart from binding a second time before the connection
            // arrives.
            if (!serviceBound) {
                serviceBindStarted = true;
                bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
            } else {
                updateSeekBar();
            }
        }
    }

    // Hands the new playlist to the service, keeping the service's current track selected.
    final void syncServicePlaylist(Playlist newPlaylist) {
        if (audioService != null && newPlaylist != null) {
            Playlist servicePlaylist = audioService.getPlaylist();
            if (servicePlaylist != null) {
                Playlist.updateIds();

                // When the service's playlist is not identical to the activity's, the service's
                // current track is carried into newPlaylist, but only if newPlaylist matches it.
                // When it matches neither, the method returns without calling setPlaylist, so the
                // service keeps its own playlist.
                if (!servicePlaylist.isIdenticalTo(playlist)) {
                    if (!servicePlaylist.matches(newPlaylist))
                        return;

                    // Example: if the service is at index 3 and that entry is the same as its
                    // current item, index 3 is kept. Otherwise the current item is looked up in
                    // newPlaylist, first with indexOf and then by URI. If it is not found, -1
                    // fails isValidIndex and newPlaylist keeps the index it already had.
                    int trackIndex = servicePlaylist.getCurrentIndex();
                    boolean findTrackIndex = true;

                    if (trackIndex != -1) {
                        AudioItem item = servicePlaylist.getItem(trackIndex);
                        if (AudioItem.isSame(item, audioService.getCurrentItem()))
                            findTrackIndex = false;
                    }

                    if (findTrackIndex) {
                        AudioItem item = audioService.getCurrentItem();
                        if (item != null) {
                            trackIndex = newPlaylist.indexOf(item);
                            if (trackIndex == -1)
                                trackIndex = newPlaylist.indexOfUri(item.getUri());
                        } else {
                            trackIndex = -1;
                        }
                    }

                    if (newPlaylist.isValidIndex(trackIndex))
                        newPlaylist.setCurrentIndex(trackIndex);
                }

                // The service's player state is copied whenever the service has a playlist,
                // including the identical case that skipped the index search.
                newPlaylist.setPlayerState(audioService.getState());
            }

            audioService.setPlaylist(newPlaylist);
            audioService.notifyPlaylistChanged();
        }
    }

    /**
     * Looks up the seek bar again on every call, because onStop clears the field. The bar is
     * enabled only while the service plays this playlist. Its max and progress both come from the
     * service, so progress and duration are in the same unit. A position or duration of -1 is
     * shown as 0 and "0:00".
     */
    final void updateSeekBar() {

        seekBar = (SeekBar) findViewById(R.id.seekbar);
        if (seekBar != null) {

            if ((audioService != null) && isPlayingPlaylist()) {
                seekBar.setEnabled(true);

                if (audioService.hasCurrentTrack()) {
                    seekBar.setMax(audioService.getDuration());

                    if (trackTitleView == null) {
                        setTrackTitle(audioService.getNowPlayingText());
                    }

                    int pos = audioService.getPosition();
                    if (pos != -1) {
                        seekBar.setProgress(pos);
                        setCurrentTime(TimeFormatter.format(pos));
                    } else {
                        seekBar.setProgress(0);
                        setCurrentTime("0:00");
                    }

                    int duration = audioService.getDuration();
                    if (duration != -1) {
                        setTotalTime(TimeFormatter.format(duration));
                    } else {
                        setTotalTime("0:00");
                    }

                    if (audioService.isPlaying()) {
                        // The delayed refresh is posted only while playing, so a paused or
                        // preparing track gets no timed update from here.
                        seekBar.postDelayed(seekUpdateRunnable, 1000);
                    }
                } else {
                    seekBar.setProgress(0);
                }

                // A new listener is attached on every call; it is the one that sends drags to
                // audioService.seekTo.
                seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());

                updatePlayPauseButtons(audioService.isPlaying());
            } else {
                seekBar.setEnabled(false);
            }
        }
    }

    /**
     * The text view is looked up the first time it is needed and then cached; onStop leaves this
     * field set.
     */
    void setCurrentTime(String time) {
        if (timeCurrentView == null) {
            timeCurrentView = (TextView) findViewById(R.id.time_current);
        }
        if (timeCurrentView != null) {
            timeCurrentView.setText(time);
        }
    }

    private void setTotalTime(String time) {
        if (timeTotalView == null) {
            timeTotalView = (TextView) findViewById(R.id.time_total);
        }
        if (timeTotalView != null) {
            timeTotalView.setText(time);
        }
    }

    /**
     * statusText is stored even when the view is missing. onSaveInstanceState saves it, onCreate
     * puts it back, and the service receiver compares it with the no_track string to decide
     * whether to clear the title.
     */
    final void setTrackTitle(String title) {
        statusText = title;

        if (trackTitleView == null) {
            trackTitleView = (TextView) findViewById(R.id.track_title);
        }
        if (trackTitleView != null) {
            trackTitleView.setText(title);
        }
    }

    /**
     * Builds a playlist with only an id, the stored order, the repeat mode and the owner class,
     * and registers it with the manager before starting EXPAND. The resource array ids, the file
     * name and the flag to save after expanding go as extras. The spinner shown here is hidden by
     * the PLAYLIST_EXPANDED or ERROR_EXPANDING broadcast. When build returns null, a toast is
     * shown and the existing list is refreshed.
     */
    final void expandPlaylist() {
        Intent intent = new Intent(
                "com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.action.EXPAND",
                null,
                getApplicationContext(),
                Audio48903_PlaylistManager.class);

        Playlist pl = new PlaylistExpander(this)
                .setId("Audio48903/playlist_397943_341420_48903")
                .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                .setPlayOrder(getPlaylistMode())
                .setRepeatMode(getRepeatMode())
                .setOwnerClassName(this.getClass().getName())
                .build();

        if (pl != null) {
            Audio48903_PlaylistManager.setCurrentPlaylist(pl);

            intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID", R.array.Audio48903_track_files);
            intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio48903_track_titles);
            intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio48903_track_descriptions);
            intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio48903_track_types);
            intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48903_playlist.json");
            intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);

            startService(intent);
            showRefreshProgress();
        } else {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            refreshList(getListView());
        }
    }

    /**
     * Because getString is given OFF as its default, repeatMode is set whenever the preferences
     * object exists; the fallbacks to the playlist, the service and then OFF run only when
     * getSharedPreferences returns null. A stored name that is not a RepeatMode constant makes
     * valueOf throw IllegalArgumentException.
     */
    final RepeatMode getRepeatMode() {
        RepeatMode repeatMode = null;
        SharedPreferences settings = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", Context.MODE_PRIVATE);
        if (settings != null) {
            repeatMode = RepeatMode.valueOf(settings.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }
        if (repeatMode == null) {
            if (playlist != null)
                repeatMode = playlist.getRepeatMode();
            else if (audioService != null)
                repeatMode = audioService.getRepeatMode();
            else
                repeatMode = RepeatMode.OFF;
        }
        return repeatMode;
    }

    /**
     * Works the same way as getRepeatMode, but with the PLAYLIST_MODE key and SEQUENTIAL as the
     * default. The result is read again by setPlaylistMode callers, by onPrepareOptionsMenu and by
     * both playlist broadcasts.
     */
    final PlayOrder getPlaylistMode() {
        PlayOrder playOrder = null;

        SharedPreferences settings = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", Context.MODE_PRIVATE);
        if (settings != null) {
            playOrder = PlayOrder.valueOf(settings.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
        }
        if (playOrder == null) {
            if (playlist != null)
                playOrder = playlist.getPlayOrder();
            else if (audioService != null)
                playOrder = audioService.getPlayOrder();
            else
                playOrder = PlayOrder.SEQUENTIAL;
        }
        return playOrder;
    }

    /**
     * Stores the first visible row and the pixel offset of its top edge. The offset is negative
     * when that row is partly scrolled off the top, for example -20. The player state and current
     * track are stored only when a playlist exists. refreshList reads back listIndex and listTop.
     */
    private void saveListPosition() {
        int index = getListView().getFirstVisiblePosition();

        View v = getListView().getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
        if (settings != null) {
            SharedPreferences.Editor editor = settings.edit();
            if (editor != null) {
                editor.putInt("listIndex", index);
                editor.putInt("listTop", top);

                if (playlist != null) {
                    editor.putString("playerState", playlist.getPlayerState().name());
                    editor.putInt("currentTrack", playlist.getCurrentIndex());
                }

                editor.commit();
            }
        }
    }

    /**
     * The main gate for the receivers and for the controls: it is false while the service is not
     * connected, while there is no playlist, or while the service plays a playlist that does not
     * match this one.
     */
    final boolean isPlayingPlaylist() {
        return (audioService != null) && (playlist != null) && playlist.matches(audioService.getPlaylist());
    }

    /**
     * Prefers the service's now-playing text, skipping it when it is empty or equals the no_track
     * string, and adds the URI for shoutcast items. Without a current track in the service, it
     * describes the local current item; otherwise it falls back to the screen title. Example: if
     * the service text is empty and the item is a shoutcast stream, the text becomes the bare URI
     * without the listening_to wording.
     */
    private Intent createShareIntent() {
        String listeningTo = "";

        if (audioService != null && audioService.hasCurrentTrack()) {
            String trackTitle = audioService.getNowPlayingText();
            if ((trackTitle != null) && (trackTitle.length() > 0)
                    && !trackTitle.equals(getString(R.string.no_track))) {
                listeningTo = getString(R.string.listening_to, trackTitle);
            }

            AudioItem item = audioService.getCurrentItem();
            if (item != null && item.isShoutcast()) {
                if (listeningTo.length() > 0)
                    listeningTo += " ";
                listeningTo += item.getUri();
            }
        } else if ((playlist != null) && (playlist.getCurrentIndex() != -1)) {
            listeningTo = describeItem(playlist.getCurrentItem());
        }

        if (listeningTo.length() == 0) {
            listeningTo = getString(R.string.listening_to, ActionBarHelper.getTitle(this, themeColor));
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, listeningTo);
        return shareIntent;
    }

    /**
     * If the refresh menu item does not exist yet, progressWhenReady is set so that
     * onCreateOptionsMenu shows the spinner once the item exists. The flag is also saved across
     * recreation.
     */
    private void showRefreshProgress() {
        if (refreshMenuItem != null) {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressWhenReady = false;
        } else {
            progressWhenReady = true;
        }
    }

    /**
     * Clears the spinner and the pending flag together, so a spinner requested before the menu
     * existed is not shown later.
     */
    final void hideRefreshProgress() {
        if (refreshMenuItem != null)
            refreshMenuItem.setActionView(null);

        progressWhenReady = false;
    }

    /**
     * Registers the local playlist with the manager and then starts SAVE with the same file name
     * used for loading. The PLAYLIST_SAVED broadcast triggers no action in the receiver.
     */
    final void savePlaylist() {
        Intent saveIntent = new Intent(
                "com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.action.SAVE",
                null,
                this,
                Audio48903_PlaylistManager.class);
        saveIntent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48903_playlist.json");
        Audio48903_PlaylistManager.setCurrentPlaylist(playlist);
        startService(saveIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        ActivityLifecycleTracker.onBackPressed(this);

        super.onBackPressed();
    }

    /**
     * Play hands the playlist to the service and starts at the playlist's current index, or at 0
     * when there is no playlist, with player type 0. Previous and next go to the service only
     * while it plays this playlist; otherwise they move just the local cursor and redraw the list,
     * without starting playback. The shuffle box toggles the order, and the repeat box cycles OFF
     * to ONE_TRACK to ALL_TRACKS and back to OFF.
     */
    @Override
    public void onClick(View v) {
        if (v != null) {
            int id = v.getId();

            if (id == R.id.play) {
                if (audioService != null) {

                    audioService.setPlaylist(playlist);
                    audioService.notifyPlaylistChanged();

                    Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                    intent.putExtra(EXTRA_TRACK_INDEX, (playlist != null) ? playlist.getCurrentIndex() : 0);
                    intent.putExtra(EXTRA_PLAYER_TYPE, 0);
                    startService(intent);
                }

            } else if (id == R.id.pause) {
                if (audioService != null) {
                    Intent pauseIntent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
                    startService(pauseIntent);
                }

            } else if (id == R.id.stop) {
                if (audioService != null) {
                    Intent stopIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                    startService(stopIntent);
                }

            } else if (id == R.id.prev) {
                // isPlayingPlaylist returning true guarantees audioService is non-null on this
                // line and on the matching next branch.
                if (isPlayingPlaylist()) {
                    Intent intent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
                    startService(intent);
                } else {
                    if (playlist != null) {
                        playlist.movePrevious();

                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                }

            } else if (id == R.id.next) {
                if (isPlayingPlaylist()) {
                    Intent intent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
                    startService(intent);
                } else {
                    if (playlist != null) {
                        playlist.moveNext(PlaylistAdvance.MANUAL);

                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }
                }

            } else if (id == R.id.indicator_shuffle_box) {
                PlayOrder playOrder = getPlaylistMode();
                if (playOrder == PlayOrder.SEQUENTIAL) {
                    setPlaylistMode(PlayOrder.SHUFFLE, "Shuffle is on.");
                } else {
                    setPlaylistMode(PlayOrder.SEQUENTIAL, "Shuffle is off.");
                }
            } else if (id == R.id.indicator_repeat_box) {
                RepeatMode repeatMode = getRepeatMode();
                switch (repeatMode) {
                    case OFF:
                        setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                        break;
                    case ONE_TRACK:
                        setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                        break;
                    case ALL_TRACKS:
                        setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                        break;
                }
            }
        }
    }

    /**
     * Menu items are added with the visible row as their item id, so listOffset is added again
     * here to get the playlist index. For example, a listOffset of 5 and row 2 give position 7. An
     * id of -1 and unknown groups go to super; every handled group returns true, even when its
     * checks make it do nothing.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == -1)
            return super.onContextItemSelected(item);

        int position = listOffset + itemId;

        switch (item.getGroupId()) {
            // The enabled flags are checked again here as well as in onCreateContextMenu, so
            // turning a flag off also blocks items from a menu that is already open.
            case GROUP_RINGTONE:
                if (ringtoneEnabled)
                    setAsSound(position, RingtoneManager.TYPE_RINGTONE);
                break;

            case GROUP_NOTIFICATION_TONE:
                if (notificationSoundEnabled)
                    setAsSound(position, RingtoneManager.TYPE_NOTIFICATION);
                break;

            case GROUP_ALARM:
                if (alarmSoundEnabled)
                    setAsSound(position, RingtoneManager.TYPE_ALARM);
                break;

            case GROUP_SHARE:
                if (shareEnabled) {
                    Intent shareIntent = null;
                    if (playlist != null) {
                        AudioItem selected = playlist.getItem(position);
                        if (selected != null) {
                            String listeningTo = describeItem(selected);
                            if (listeningTo.length() == 0)
                                listeningTo = getString(R.string.listening_to, ActionBarHelper.getTitle(this, themeColor));

                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(Intent.EXTRA_TEXT, listeningTo);
                        } else {
                            Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                    }

                    if (shareIntent != null)
                        startActivity(shareIntent);
                }
                break;

            case GROUP_TRACK_INFO:
                if (playlist != null) {
                    AudioItem selected = playlist.getItem(position);
                    if (selected != null) {
                        selected.getSource().isLiveStream();
                        trackInfoItem = selected;
                        // trackInfoItem has to be set before showDialog, because onPrepareDialog
                        // reads it to choose which info task to start.
                        showDialog(DIALOG_GETTING_TRACK_INFO);
                    }
                }
                break;

            case GROUP_DOWNLOAD_PLAY:
                if (playlist != null) {
                    AudioItem selected = playlist.getItem(position);
                    if ((selected != null) && selected.isDownloadable() && !selected.getSource().isLiveStream()) {
                        // When the cache service is bound, the download is requested directly and
                        // break leaves the switch, skipping the intent below. Without it,
                        // AudioCacheService is started with a DOWNLOAD intent that carries the URI
                        // and the autoplay flag.
                        if (audioCacheService != null) {
                            audioCacheService.download(selected.getUri(), false, true);
                            break;
                        }

                        Intent intent = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DOWNLOAD",
                                null, getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", selected.getUri());
                        intent.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", true);
                        startService(intent);
                    }
                }
                break;

            case GROUP_DOWNLOAD_QUEUE:
                if (playlist != null) {
                    AudioItem selected = playlist.getItem(position);
                    if ((selected != null) && selected.isDownloadable() && !selected.getSource().isLiveStream()) {
                        if (audioCacheService != null) {
                            audioCacheService.download(selected.getUri(), false, false);
                            break;
                        }

                        Intent intent = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DOWNLOAD",
                                null, getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", selected.getUri());
                        intent.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", false);
                        startService(intent);
                    }
                }
                break;

            case GROUP_DOWNLOAD_CANCEL:
                if ((playlist != null) && (audioCacheService != null)) {
                    AudioItem selected = playlist.getItem(position);
                    if (selected != null)
                        audioCacheService.cancelDownload(selected.getUri());
                }
                break;

            case GROUP_DOWNLOAD_PLAY_TRACK:
                playTrack(position);
                break;

            case GROUP_PLAY_QUEUED_TRACK:
                playTrack(position);
                break;

            case GROUP_PAUSE_QUEUED_TRACK:
                // Pause and stop act only when this playlist is playing and the chosen row is its
                // current track; other rows are ignored.
                if ((audioService != null) && (playlist != null)
                        && playlist.matches(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
                    audioService.notifyPlaylistChanged();
                    audioService.setPending(false);
                    startService(new Intent(audioService.getPauseAction(), null, this, audioService.getClass()));
                }
                break;

            case GROUP_STOP_QUEUED_TRACK:
                if ((audioService != null) && (playlist != null)
                        && playlist.matches(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
                    audioService.notifyPlaylistChanged();
                    audioService.setPending(false);
                    startService(new Intent(audioService.getStopAction(), null, this, audioService.getClass()));
                }
                break;

            case GROUP_RESTART_QUEUED_TRACK:
                if ((audioService != null) && (playlist != null)) {
                    boolean changed;
                    // For the current playing track, playback seeks to 0 and the cached progress
                    // is reset. For any other row, only the cached progress is reset, which needs
                    // a bound cache service. The list is redrawn only when one of these happened.
                    if (playlist.matches(audioService.getPlaylist()) && playlist.isCurrentIndex(position)) {
                        audioService.notifyPlaylistChanged();
                        audioService.setPending(false);
                        audioService.seekTo(0);
                        if (audioCacheService != null)
                            audioCacheService.setProgress(playlist.getEntry(position), 0);
                        changed = true;
                    } else if (audioCacheService != null) {
                        audioCacheService.setProgress(playlist.getEntry(position), 0);
                        changed = true;
                    } else {
                        changed = false;
                    }

                    if (changed) {
                        BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

            case GROUP_DELETE_QUEUED_TRACK:
                if (playlist != null) {
                    AudioItem selected = playlist.getItem(position);
                    if (selected != null) {
                        // Deletion works like the download groups: a direct call when the cache
                        // service is bound, otherwise a DELETE intent to AudioCacheService.
                        if (audioCacheService != null) {
                            audioCacheService.deleteItem(selected.getUri());
                            break;
                        }

                        Intent intent = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DELETE",
                                null, getApplicationContext(), AudioCacheService.class);
                        intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", selected.getUri());
                        startService(intent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    /**
     * Ids passed to showDialog and matched in onCreateDialog and onPrepareDialog.
     */
    static final int DIALOG_ABOUT = 0;
    static final int DIALOG_TRACK_INFO = 2;
    static final int DIALOG_GETTING_TRACK_INFO = 3;

    /**
     * Extra keys shared with the service: the track index to play and the player type, which
     * callers always send as 0.
     */
    static final String EXTRA_TRACK_INDEX = "com.mivorio.dev341420.app397943.extra.TRACK_INDEX";
    static final String EXTRA_PLAYER_TYPE = "com.mivorio.dev341420.app397943.extra.PLAYER_TYPE";

    private ImageButton playButton;
    private ImageButton pauseButton;

    TextView timeCurrentView;
    private TextView timeTotalView;
    private TextView trackTitleView;
    SeekBar seekBar;

    /**
     * The cache-status task started by finishConnect on each audio service connection and
     * cancelled by clearCacheState in onStop.
     */
    private CacheSyncTask3 loadTask;

    String statusText;

    /**
     * Read again from PodcastPreferences on every onStart.
     */
    private PlayerType playerType = PlayerType.STREAM;

    /**
     * The bound audio service. It stays null until the connection sets it, and onDestroy nulls it.
     */
    AudioService audioService;
    private Audio48903AudioServiceReceiver audioServiceReceiver;

    AudioCacheService audioCacheService;

    private Audio48903SetRingtoneReceiver setRingtoneReceiver;
    private Audio48903PlaylistManagerReceiver playlistManagerReceiver;
    private MenuItem refreshMenuItem;

    /**
     * The playlist this activity shows. It stays null until it is built in onCreate or supplied by
     * a PLAYLIST_LOADED or PLAYLIST_EXPANDED broadcast.
     */
    Playlist playlist;
    private Toast toast = null;
    /**
     * serviceBound means the connection has arrived; serviceBindStarted means bindService was
     * called. onStop unbinds when either is true and then clears both.
     */
    boolean serviceBound = false;
    /**
     * Checked in onStart before binding the cache service, and cleared in onStop after unbinding.
     */
    boolean cacheServiceBound;
    private boolean serviceBindStarted = false;
    /**
     * Decides whether onCreateOptionsMenu keeps the refresh item; it is set for expandable
     * playlists and kept across recreation.
     */
    private boolean needRefreshAction;
    private boolean playlistExpandable;

    /**
     * One-shot request for refreshList to start track 0 when the service lacks a playlist or is
     * paused on another one; onCreate clears it.
     */
    boolean needsListRefresh;
    private boolean progressWhenReady;

    private boolean retainingConfig;
    /**
     * White means the theme colour has not been resolved yet; onCreate asks ActionBarHelper only
     * while it still holds that value.
     */
    int themeColor = Color.WHITE;
    /**
     * List scroll state taken in onRestoreInstanceState, applied once in onResume and then
     * cleared, so later resumes keep the user's scroll.
     */
    private Parcelable listState;
    /**
     * Added to list row positions to get playlist indexes, in onListItemClick, onCreateContextMenu
     * and onContextItemSelected.
     */
    private int listOffset;

    private ImageView backgroundImage;

    /**
     * Feature switches checked both when the context menu is built and when an item is chosen;
     * showShareAction controls the action bar share item.
     */
    private boolean ringtoneEnabled = true;
    private boolean notificationSoundEnabled = true;
    private boolean alarmSoundEnabled = true;
    private boolean shareEnabled = true;
    private boolean showShareAction = true;

    private ServiceConnection audioServiceConnection = new AudioServiceConnectionB(this);
    private ServiceConnection cacheServiceConnection = new CacheServiceConnectionB(this);

    /**
     * Started when the player is paused and stopped for the other states and while the seek bar is
     * dragged; after each stop, callers set timeCurrentView back to visible.
     */
    AutoHideController progressTimer = new AutoHideController(new BlinkRunnableB(this));

    /**
     * Wires the controls and the action bar, restores the track-info state, and then prepares the
     * playlist in one of three ways. If the manager is not busy and the playlist is expandable, a
     * load starts. If the manager is not busy and the playlist is not expandable, the playlist is
     * built at once from the resource arrays. If the manager is already loading, for example after
     * a rotation, no new load is started; expandability is computed again only when there is no
     * saved state, and the spinner is shown if an expansion is running.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.audio_list);

        ViewStub vsMusicControls = (ViewStub) findViewById(R.id.music_controls);
        if (vsMusicControls != null) {
            vsMusicControls.setLayoutResource(R.layout.music_controls);
            // NO_ID lets the inflated controls keep their own id instead of taking the stub's id.
            vsMusicControls.setInflatedId(View.NO_ID);
            View ctlsView = vsMusicControls.inflate();
            if (ctlsView == null)
                vsMusicControls.setVisibility(View.GONE);
            else {
                TextView tvTrackTitle = (TextView) ctlsView.findViewById(R.id.track_title);
                if (tvTrackTitle != null) {
                    // A colour that Color.parseColor cannot parse leaves the default text colour.
                    try {
                        int trackTitleTextColor = Color.parseColor("#bebebe");
                        tvTrackTitle.setTextColor(trackTitleTextColor);
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        }

        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            playButton.setOnClickListener(this);
        }

        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            pauseButton.setOnClickListener(this);
        }

        ImageButton prevButton = (ImageButton) findViewById(R.id.prev);
        if (prevButton != null) {
            prevButton.setOnClickListener(this);
        }

        ImageButton nextButton = (ImageButton) findViewById(R.id.next);
        if (nextButton != null) {
            nextButton.setOnClickListener(this);
        }

        View shuffleIndicatorBox = findViewById(R.id.indicator_shuffle_box);
        if (shuffleIndicatorBox != null)
            shuffleIndicatorBox.setOnClickListener(this);

        View repeatIndicatorBox = findViewById(R.id.indicator_repeat_box);
        if (repeatIndicatorBox != null)
            repeatIndicatorBox.setOnClickListener(this);

        if (themeColor == Color.WHITE) {
            themeColor = ActionBarHelper.getThemeColor(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.setup(actionBar, false, homeUpHelper.shouldUseHomeAsUp(this, "list"));
            ActionBarHelper.applyBackground(actionBar, themeColor);
        }

        ListView listView = getListView();
        registerForContextMenu(listView);

        boolean wasShowingTrackInfo = false;

        backgroundImage = (ImageView) findViewById(R.id.background_image);
        if (backgroundImage != null)
            ImageLoader.load(backgroundImage, getResources(), R.drawable.audio48903_background_image);

        if (savedInstanceState != null) {
            showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            wasShowingTrackInfo = showingTrackInfo;

            // A saved pending item means the progress dialog for track info was open, so it counts
            // as showing info and the load below is asked for with a maximum age of 0 instead of
            // one day.
            trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
            if (trackInfoItem != null)
                wasShowingTrackInfo = true;

            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");

            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);

            statusText = savedInstanceState.getString("StatusText");
            if (statusText != null)
                setTrackTitle(statusText);

            progressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");

            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }

        needsListRefresh = false;

        // Expandable playlists get a refresh action and go through the manager; the others never
        // need it.
        if (!Audio48903_PlaylistManager.isLoading(this)) {
            playlistExpandable = Playlist.isExpandable(
                    this,
                    R.array.Audio48903_track_types,
                    R.array.Audio48903_track_files);

            if (playlistExpandable) {
                needRefreshAction = true;
                startPlaylistLoad(wasShowingTrackInfo ? 0 : 24 * 60 * 60 * 1000);
            } else {
                // Built synchronously, so the list and both indicators can be filled in at once
                // without waiting for a broadcast.
                playlist = new PlaylistExpander(this)
                        .setId("Audio48903/playlist_397943_341420_48903")
                        .setResources(this,
                                R.array.Audio48903_track_files,
                                R.array.Audio48903_track_titles,
                                R.array.Audio48903_track_descriptions,
                                R.array.Audio48903_track_types)
                        .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                        .setPlayOrder(getPlaylistMode())
                        .setRepeatMode(getRepeatMode())
                        .setOwnerClassName(this.getClass().getName())
                        .build();

                refreshList(listView);
                updateShuffleIndicator(getPlaylistMode());
                updateRepeatIndicator(getRepeatMode());
            }
        } else {
            // Expandability is computed only without saved state; after recreation, the saved
            // PlaylistIsExpandable and NeedRefreshAction values restored above are kept.
            if (savedInstanceState == null) {
                playlistExpandable = Playlist.isExpandable(
                        this,
                        R.array.Audio48903_track_types,
                        R.array.Audio48903_track_files);
                needRefreshAction = playlistExpandable;
            }

            if (Audio48903_PlaylistManager.isExpanding(this)) {
                showRefreshProgress();
            }
        }

        // Lets the hardware volume keys change the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ActivityLifecycleTracker.onCreate(this);

        MediaHelper.setup(this);

        // Keeps the display rotation at creation time in screenRotationValue; disp is checked for
        // null before it is read.
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        if (disp != null)
            screenRotationValue = disp.getRotation();
    }

    /**
     * Items use info.position, the visible row, as their id, and onContextItemSelected adds
     * listOffset back. Rows outside the playlist get no items. Track info is offered only for a
     * real item, and the header falls back to a generic title when the item is null.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        int position = info.position + listOffset;
        if ((playlist != null) && playlist.isValidIndex(position)) {
            AudioItem item = playlist.getItem(position);

            if (item != null) {
                menu.setHeaderTitle(item.getTitle());
                menu.add(GROUP_TRACK_INFO, info.position, 0, R.string.audio_context_menu_track_info);
            } else {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }

            if (ringtoneEnabled)
                menu.add(GROUP_RINGTONE, info.position, 0, R.string.audio_context_menu_ringtone);

            if (notificationSoundEnabled)
                menu.add(GROUP_NOTIFICATION_TONE, info.position, 0, R.string.audio_context_menu_notification_sound);

            if (alarmSoundEnabled)
                menu.add(GROUP_ALARM, info.position, 0, R.string.audio_context_menu_alarm_sound);

            if (shareEnabled)
                menu.add(GROUP_SHARE, info.position, 0, R.string.audio_context_menu_share);

        }
    }

    /**
     * The Activity dialog framework calls this once per id and then reuses the dialog, so the
     * per-show content is set in onPrepareDialog. The track info view is kept in trackInfoView
     * because onPrepareDialog and onSaveInstanceState look up its child views.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            case DIALOG_ABOUT:
                dialog = AboutDialogFactory.createAboutDialog(this);
                break;

            case DIALOG_TRACK_INFO: {
                LayoutInflater factory = LayoutInflater.from(this);
                trackInfoView = factory.inflate(R.layout.audio_track_info, null);
                dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.track_info_dialog_title)
                        .setView(trackInfoView)
                        .setPositiveButton(android.R.string.ok, new ResetFlagOnClickListener(this))
                        .setOnCancelListener(new ResetFlagOnCancelListener(this))
                        .create();
                break;
            }

            case DIALOG_GETTING_TRACK_INFO: {
                ProgressDialog pd = new ProgressDialog(this);
                dialog = pd;
                pd.setMessage(getString(R.string.getting_track_info));
                pd.setIndeterminate(true);
                pd.setOnCancelListener(new CancelTaskOnCancelListener2(this));
                break;
            }

            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }

    /**
     * The share provider gets an intent built when the menu is created, so its text reflects the
     * track playing at that moment. The default menu is inflated after the share item is handled,
     * and the refresh item is kept only when needRefreshAction is set. A spinner request that
     * arrived before the menu existed is applied here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);

        if (showShareAction) {
            MenuItem shareItem = menu.findItem(R.id.share);
            if (shareItem != null) {
                ShareActionProvider sap = (ShareActionProvider) shareItem.getActionProvider();
                sap.setShareHistoryFileName("share_history.xml");
                Intent shareIntent = createShareIntent();
                sap.setShareIntent(shareIntent);
            }
        } else {
            menu.removeItem(R.id.share);
        }

        inflater.inflate(R.menu.default_options_menu, menu);

        if (needRefreshAction) {
            refreshMenuItem = menu.findItem(R.id.refresh);

            if (progressWhenReady)
                showRefreshProgress();

        } else {
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels any running track info task with interruption and drops the references to the
     * service, the pending item and the background drawables.
     */
    @Override
    protected void onDestroy() {

        ActivityLifecycleTracker.onDestroy(this);

        super.onDestroy();

        if (infoTask != null) {
            infoTask.cancel(true);
            infoTask = null;
        }

        trackInfoItem = null;
        this.audioService = null;

        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {

        // Negative results are ignored; any other index goes to playTrack.
        int trackPosition = position + listOffset;
        if (trackPosition >= 0)
            playTrack(trackPosition);

        super.onListItemClick(l, v, position, id);
    }

    /**
     * Handled items set consumed and skip the helpers. The shuffle items change the mode but leave
     * consumed false, so the same item is also offered to ActionBarHelper and to super. The repeat
     * items count as consumed only when a playlist exists.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        boolean consumed = false;
        boolean super_consumed = false;

        switch (itemId) {
            case R.id.stop: {
                if (audioService != null) {
                    Intent stopIntent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                    startService(stopIntent);
                }
                consumed = true;
                break;
            }

            case R.id.refresh:
                // The list position is saved first, so refreshList can return to the same row
                // after the expanded playlist arrives.
                saveListPosition();

                expandPlaylist();
                consumed = true;
                break;

            case R.id.share:
                Intent shareIntent = createShareIntent();
                startActivity(shareIntent);
                consumed = true;
                break;

            case R.id.shuffle_mode_on: {
                setPlaylistMode(PlayOrder.SHUFFLE, null);
                break;
            }
            case R.id.shuffle_mode_off: {
                setPlaylistMode(PlayOrder.SEQUENTIAL, null);
                break;
            }
            case R.id.repeat_mode_off: {
                if (playlist != null) {
                    setRepeatMode(RepeatMode.OFF, null);
                    consumed = true;
                }
                break;
            }
            case R.id.repeat_mode_single: {
                if (playlist != null) {
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                    consumed = true;
                }
                break;
            }
            case R.id.repeat_mode_all: {
                if (playlist != null) {
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    consumed = true;
                }
                break;
            }
            case R.id.goto_current_track: {
                // Scrolls to the playlist's current index only when the service is playing this
                // playlist and has a track; otherwise it shows a toast.
                if (isPlayingPlaylist() && audioService.hasCurrentTrack())
                    getListView().setSelection(playlist.getCurrentIndex());
                else
                    Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                consumed = true;
                break;
            }
        }

        if (!consumed) {
            super_consumed = ActionBarHelper.handleOptionsItem(this, item);
            if (!super_consumed) {
                super_consumed = super.onOptionsItemSelected(item);
            }
        }

        return consumed || super_consumed;
    }

    @Override
    protected void onPause() {

        ActivityLifecycleTracker.pause();
        ActivityLifecycleTracker.onPause(this);

        super.onPause();
        // Saving on every pause keeps listIndex and listTop up to date for the next refreshList,
        // even if the process is then killed.
        saveListPosition();

        retainingConfig = false;
    }

    /**
     * For track info, the title shows the no-title text when it is empty. Artist, album, year,
     * shoutcast and description each show their heading, line and text only when the value is
     * non-empty; otherwise all three views are set to GONE. For the progress dialog, an info task
     * is started based on the item: RemoteInfoTask for live streams, AssetInfoTask for assets and
     * MetadataTask for the rest.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);

        if (id == DIALOG_TRACK_INFO) {
            if (showingTrackInfo && (trackInfoView != null)) {
                TextView tv = (TextView) trackInfoView.findViewById(R.id.title_text);
                if (tv != null) {
                    if ((trackInfoTitle != null) && (trackInfoTitle.length() > 0))
                        tv.setText(trackInfoTitle);
                    else
                        tv.setText(getString(R.string.track_has_no_title));
                }

                {
                    View view = trackInfoView.findViewById(R.id.artist_heading);
                    View view2 = trackInfoView.findViewById(R.id.artist_line);
                    TextView textView = (TextView) trackInfoView.findViewById(R.id.artist_text);
                    if ((trackInfoArtist != null) && (trackInfoArtist.length() > 0)) {
                        if (view != null)
                            view.setVisibility(View.VISIBLE);
                        if (view2 != null)
                            view2.setVisibility(View.VISIBLE);
                        if (textView != null) {
                            textView.setText(trackInfoArtist);
                            textView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (view != null)
                            view.setVisibility(View.GONE);
                        if (view2 != null)
                            view2.setVisibility(View.GONE);
                        if (textView != null)
                            textView.setVisibility(View.GONE);
                    }
                }

                {
                    View view = trackInfoView.findViewById(R.id.album_heading);
                    View view2 = trackInfoView.findViewById(R.id.album_line);
                    TextView textView = (TextView) trackInfoView.findViewById(R.id.album_text);
                    if ((trackInfoAlbum != null) && (trackInfoAlbum.length() > 0)) {
                        if (view != null)
                            view.setVisibility(View.VISIBLE);
                        if (view2 != null)
                            view2.setVisibility(View.VISIBLE);
                        if (textView != null) {
                            textView.setText(trackInfoAlbum);
                            textView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (view != null)
                            view.setVisibility(View.GONE);
                        if (view2 != null)
                            view2.setVisibility(View.GONE);
                        if (textView != null)
                            textView.setVisibility(View.GONE);
                    }
                }

                {
                    View view = trackInfoView.findViewById(R.id.year_heading);
                    View view2 = trackInfoView.findViewById(R.id.year_line);
                    TextView textView = (TextView) trackInfoView.findViewById(R.id.year_text);
                    if ((trackInfoYear != null) && (trackInfoYear.length() > 0)) {
                        if (view != null)
                            view.setVisibility(View.VISIBLE);
                        if (view2 != null)
                            view2.setVisibility(View.VISIBLE);
                        if (textView != null) {
                            textView.setText(trackInfoYear);
                            textView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (view != null)
                            view.setVisibility(View.GONE);
                        if (view2 != null)
                            view2.setVisibility(View.GONE);
                        if (textView != null)
                            textView.setVisibility(View.GONE);
                    }
                }

                {
                    View view = trackInfoView.findViewById(R.id.shoutcast_heading);
                    View view2 = trackInfoView.findViewById(R.id.shoutcast_line);
                    TextView textView = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
                    if ((trackInfoShoutcast != null) && (trackInfoShoutcast.length() > 0)) {
                        if (view != null)
                            view.setVisibility(View.VISIBLE);
                        if (view2 != null)
                            view2.setVisibility(View.VISIBLE);
                        if (textView != null) {
                            textView.setText(trackInfoShoutcast);
                            textView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (view != null)
                            view.setVisibility(View.GONE);
                        if (view2 != null)
                            view2.setVisibility(View.GONE);
                        if (textView != null)
                            textView.setVisibility(View.GONE);
                    }
                }

                {
                    View view = trackInfoView.findViewById(R.id.description_heading);
                    View view2 = trackInfoView.findViewById(R.id.description_line);
                    TextView textView = (TextView) trackInfoView.findViewById(R.id.description_text);
                    if ((trackInfoDescription != null) && (trackInfoDescription.length() > 0)) {
                        if (view != null)
                            view.setVisibility(View.VISIBLE);
                        if (view2 != null)
                            view2.setVisibility(View.VISIBLE);
                        if (textView != null) {
                            textView.setText(trackInfoDescription);
                            textView.setVisibility(View.VISIBLE);

                            ScrollView sv = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                            if (sv != null) {
                                // The scroll is posted instead of done at once because the scroll
                                // view has not laid out the new description yet when the dialog is
                                // being prepared.
                                sv.post(new ScrollToPositionRunnable2(this, sv));
                            }
                        }
                    } else {
                        if (view != null)
                            view.setVisibility(View.GONE);
                        if (view2 != null)
                            view2.setVisibility(View.GONE);
                        if (textView != null)
                            textView.setVisibility(View.GONE);
                    }
                }
            }
        } else if (id == DIALOG_GETTING_TRACK_INFO) {
            // With no pending item, for example after it was cleared by an asset failure, an error
            // display is posted instead of starting a task.
            AudioItem item = trackInfoItem;
            if (item != null) {
                if (item.getSource().isLiveStream()) {
                    trackInfoItem = item;
                    StreamInfoHandlerB callback = new StreamInfoHandlerB(this, item);
                    {
                        RemoteInfoTask task = new RemoteInfoTask(callback);
                        // infoTask keeps the running task so onDestroy can cancel it.
                        infoTask = task;
                        task.execute(item.getUri());
                    }
                } else {
                    trackInfoItem = item;
                    TrackInfoCallback3 callback = new TrackInfoCallback3(this, item);

                    if (item.isAsset()) {
                        AssetInfoTask task = new AssetInfoTask(callback);
                        infoTask = task;

                        try {
                            String baseFilename = item.getUri();
                            String playlistFolder = (playlist != null) ? playlist.getFolder() : null;
                            String assetPath;
                            // Asset paths are relative to the playlist folder when one is set (none
                            // while a restored dialog's playlist still loads).
                            if ((playlistFolder == null) || "".equals(playlistFolder))
                                assetPath = baseFilename;
                            else
                                assetPath = playlistFolder + "/" + baseFilename;

                            // openFd throws for a missing asset or one that cannot be opened as a
                            // descriptor. The catch clears the task and the pending item and posts
                            // an empty info display on uiHandler.
                            AssetFileDescriptor afd = getAssets().openFd(assetPath);
                            task.execute(afd);
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                            infoTask = null;
                            trackInfoItem = null;

                            if (uiHandler != null)
                                uiHandler.post(new ShowEmptyTrackInfoRunnable(this, item));
                        }
                    } else {
                        MetadataTask task = new MetadataTask(callback);
                        infoTask = task;
                        task.execute(item.getUri());
                    }
                }
            } else {
                if (uiHandler != null)
                    uiHandler.post(new ShowTrackInfoErrorRunnable(this));
            }
        }
    }

    /**
     * Ticks the submenu item that matches the stored modes each time the menu is prepared. Any
     * order other than SEQUENTIAL counts as shuffle on, and the default case is placed before OFF
     * so that an unexpected repeat mode also ticks OFF.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        {
            MenuItem shuffleModeItem = menu.findItem(R.id.shuffle_mode);
            if (shuffleModeItem != null) {
                SubMenu subMenu = shuffleModeItem.getSubMenu();
                if (subMenu != null) {
                    boolean shuffleOn = getPlaylistMode() != PlayOrder.SEQUENTIAL;

                    int itemId;
                    if (!shuffleOn) {
                        itemId = R.id.shuffle_mode_off;
                    } else {
                        itemId = R.id.shuffle_mode_on;
                    }

                    MenuItem item = subMenu.findItem(itemId);
                    if (item != null)
                        item.setChecked(true);
                }
            }
        }

        {
            MenuItem repeatModeItem = menu.findItem(R.id.repeat_mode);
            if (repeatModeItem != null) {
                SubMenu subMenu = repeatModeItem.getSubMenu();
                if (subMenu != null) {
                    RepeatMode repeatMode = getRepeatMode();

                    int itemId;
                    switch (repeatMode) {
                        default:
                        case OFF:
                            itemId = R.id.repeat_mode_off;
                            break;
                        case ONE_TRACK:
                            itemId = R.id.repeat_mode_single;
                            break;
                        case ALL_TRACKS:
                            itemId = R.id.repeat_mode_all;
                            break;
                    }

                    MenuItem item = subMenu.findItem(itemId);
                    if (item != null)
                        item.setChecked(true);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only expandable playlists react. A manager status of EXPANDED expands again, SAVED reloads
     * the file with a maximum age of one day, and any other status does nothing.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (playlistExpandable) {
            ActivityLifecycleTracker.restart();

            PlaylistStatus status = Audio48903_PlaylistManager.getStatus(this);

            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            } else if (status == PlaylistStatus.SAVED) {
                startPlaylistLoad(24 * 60 * 60 * 1000);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

        // The list is restored later, in onResume, once the adapter has been set.
        listState = savedInstanceState.getParcelable("listState");
    }

    @Override
    protected void onResume() {

        super.onResume();

        if (listState != null) {
            getListView().onRestoreInstanceState(listState);
            listState = null;
        }

        ActivityLifecycleTracker.onResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        retainingConfig = true;

        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Saves everything onCreate reads back. The dialog scroll offset is taken only while track
     * info is showing and its view exists; otherwise the last stored trackInfoScrollY is not
     * written. listState is also kept in the field.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        listState = getListView().onSaveInstanceState();
        outState.putParcelable("listState", listState);

        if (trackInfoItem != null)
            outState.putParcelable("GettingTrackInfo", trackInfoItem);

        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);

        if (showingTrackInfo && (trackInfoView != null)) {
            View sv = trackInfoView.findViewById(R.id.scrollview);
            if (sv != null) {
                trackInfoScrollY = sv.getScrollY();
                outState.putInt("TrackInfoScrollY", trackInfoScrollY);
            }
        }

        outState.putString("TrackInfoTitle", trackInfoTitle);
        outState.putString("TrackInfoAlbum", trackInfoAlbum);
        outState.putString("TrackInfoArtist", trackInfoArtist);
        outState.putString("TrackInfoYear", trackInfoYear);
        outState.putString("TrackInfoShoutcast", trackInfoShoutcast);
        outState.putString("TrackInfoDescription", trackInfoDescription);

        outState.putBoolean("StartProgressWhenActionReady", progressWhenReady);
        outState.putBoolean("NeedRefreshAction", needRefreshAction);
        outState.putBoolean("PlaylistIsExpandable", playlistExpandable);
        outState.putString("StatusText", statusText);
    }

    /**
     * Registers each receiver only while its field is null; onStop unregisters it and nulls the
     * field, so each start registers exactly one of each.
     */
    @Override
    protected void onStart() {
        super.onStart();

        ActivityLifecycleTracker.onStart(this);

        ActionBarHelper.applyTheme(getSupportActionBar(), themeColor);

        playerType = PodcastPreferences.getPlayerType(this);

        // Bound before the audio service, so the cache-status task started on that connection finds it.
        if (!cacheServiceBound)
            bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);

        // Player type 0 is sent with the start intent used for binding, the same value the play
        // button uses.
        if (!serviceBound && !serviceBindStarted) {
            serviceBindStarted = true;

            Intent intent = new Intent("com.mivorio.dev341420.app397943.audio.action.START", null, this, AudioService.class);
            intent.putExtra(EXTRA_PLAYER_TYPE, 0);
            bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
        }

        if (audioServiceReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.broadcast.STATE_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.POSITION_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.TRACK_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            audioServiceReceiver = new Audio48903AudioServiceReceiver(this);
            if (audioServiceReceiver != null) {
                registerReceiver(audioServiceReceiver, filter);
            }
        }

        if (setRingtoneReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.mivorio.dev341420.app397943.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            setRingtoneReceiver = new Audio48903SetRingtoneReceiver(this);
            if (setRingtoneReceiver != null) {
                registerReceiver(setRingtoneReceiver, filter);
            }
        }

        if (playlistManagerReceiver == null) {
            IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.mivorio.dev341420.app397943.Audio48903.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            playlistManagerReceiver = new Audio48903PlaylistManagerReceiver(this);
            if (playlistManagerReceiver != null) {
                registerReceiver(playlistManagerReceiver, filter);
            }
        }

        // When audioService is still null at this point, this call only disables the seek bar;
        // playTrack and the receivers call it again later.
        updateSeekBar();
    }

    /**
     * Saves an expandable playlist unless a save is already running, and then releases everything
     * onStart acquired. The cached seek bar and title view are cleared so the next updateSeekBar
     * looks them up again.
     */
    @Override
    protected void onStop() {
        super.onStop();

        if (playlistExpandable && !Audio48903_PlaylistManager.isSaving(this))
            savePlaylist();

        clearCacheState();

        if (cacheServiceBound) {
            unbindService(cacheServiceConnection);
            cacheServiceBound = false;
        }

        // Unbinds even when only serviceBindStarted is set, so a bind that was requested but has
        // not connected yet is also released.
        if (serviceBound || serviceBindStarted) {
            unbindService(audioServiceConnection);
            serviceBound = false;
            serviceBindStarted = false;
        }

        if (audioServiceReceiver != null) {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }

        if (setRingtoneReceiver != null) {
            unregisterReceiver(setRingtoneReceiver);
            setRingtoneReceiver = null;
        }

        if (playlistManagerReceiver != null) {
            unregisterReceiver(playlistManagerReceiver);
            playlistManagerReceiver = null;
        }

        trackTitleView = null;
        seekBar = null;

        hideRefreshProgress();

        ActivityLifecycleTracker.stop();
    }

    // Starts the cache-status task at the end of every audio service connection.
    final void finishConnect() {
        loadTask = new CacheSyncTask3();
        loadTask.audio = this;
        loadTask.execute();
    }

    /**
     * Cancels with interruption and clears the field, so a second call does nothing.
     */
    final void clearCacheState() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected void onUserLeaveHint() {
    }

    /* package */ class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            progressTimer.stop();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if ((audioService != null) && isPlayingPlaylist()) {
                audioService.seekTo(seekBar.getProgress());

                progressTimer.stop();
                timeCurrentView.setVisibility(View.VISIBLE);
            }
        }
    }

    /* package */
    Runnable seekUpdateRunnable = new ProgressUpdateRunnableB(this);

    boolean seekBarTracking;
    private int screenRotationValue = -1;

    /**
     * Each value is used both as the group id when menu items are added and as a case label in
     * onContextItemSelected, so the values must stay distinct.
     */
    private static final int GROUP_RINGTONE = 1;
    private static final int GROUP_NOTIFICATION_TONE = 2;
    private static final int GROUP_ALARM = 3;
    private static final int GROUP_SHARE = 4;

    private static final int GROUP_TRACK_INFO = 6;

    private static final int GROUP_DOWNLOAD_PLAY = 11;
    private static final int GROUP_DOWNLOAD_QUEUE = 12;
    private static final int GROUP_DOWNLOAD_CANCEL = 13;
    private static final int GROUP_DOWNLOAD_PLAY_TRACK = 14;
    private static final int GROUP_PLAY_QUEUED_TRACK = 15;
    private static final int GROUP_PAUSE_QUEUED_TRACK = 16;
    private static final int GROUP_STOP_QUEUED_TRACK = 17;

    private static final int GROUP_RESTART_QUEUED_TRACK = 18;
    private static final int GROUP_DELETE_QUEUED_TRACK = 19;

    /**
     * The running track info task; onDestroy cancels it, and the asset failure path clears it.
     */
    TrackInfoTask infoTask;
    boolean showingTrackInfo;
    /**
     * The item whose info is being fetched. It is set before the progress dialog is shown, saved
     * as "GettingTrackInfo", and cleared on destroy or on asset failure.
     */
    AudioItem trackInfoItem;
    /**
     * Track info values shown by onPrepareDialog and saved across recreation; an empty or null
     * value hides that section.
     */
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    int trackInfoScrollY;
    private View trackInfoView;
    boolean blinkVisible = false;
    /**
     * Created when the activity is constructed, so the runnables posted from onPrepareDialog run
     * on the main thread.
     */
    private final Handler uiHandler = new Handler();
}
