/*
 * Drives a list-based audio player screen. It shows a playlist in a ListView, sends play, pause,
 * stop, previous and next requests to AudioService as start intents, and mirrors the service's
 * state in a seek bar, time labels, play/pause buttons and shuffle and repeat indicators. The
 * playlist is either built at once from resource arrays or, when expandable, loaded, expanded and
 * saved by Audio48907_PlaylistManager, whose broadcasts come back through
 * Audio48907PlaylistManagerReceiver. onStart binds the cache and audio services and registers
 * three receivers, and onStop undoes each of these, so the service references can be null when
 * other methods run. Shuffle and repeat modes live in shared preferences and are pushed to both
 * the local and the service playlist, while list scroll position and track-info dialog state are
 * kept across pause and recreation.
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
import android.widget.ListAdapter;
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

public class Audio48907 extends SherlockListActivity implements View.OnClickListener
{
// Class Fields
    private static HomeUpHelper homeUpHelper = new HomeUpHelper();
    static boolean autoAdvanceEnabled = true;

// Instance Fields
    String statusText;
    /**
     * Decides in onCreateOptionsMenu whether the refresh item stays in the menu; set true when the
     * playlist is expandable and kept across recreation.
     */
    private boolean needRefreshAction;

    /**
     * Cleared in onDestroy; methods here check it for null before building service intents from
     * it.
     */
    AudioService audioService;
    /**
     * Each receiver is created and registered in onStart only while its field is null, and
     * unregistered and nulled in onStop, so a receiver is never registered twice.
     */
    private Audio48907AudioServiceReceiver audioServiceReceiver;
    private Audio48907SetRingtoneReceiver setRingtoneReceiver;
    private Audio48907PlaylistManagerReceiver playlistManagerReceiver;

    /**
     * Guards cache binding in onStart and unbinding in onStop.
     */
    boolean cacheServiceBound;
    /**
     * When null, download and delete requests fall back to start intents for AudioCacheService,
     * while cancel and progress reset are skipped.
     */
    AudioCacheService audioCacheService;
    /**
     * Cache refresh task started by finishConnect and cancelled by clearCacheState in onStop.
     */
    private AudioCacheRefreshTask loadTask;
    boolean blinkVisible = false;

    /**
     * Content view of track info dialog 2, inflated in onCreateDialog and filled in
     * onPrepareDialog.
     */
    private View trackInfoView;
    /**
     * Whether the info dialog is up; saved and restored so the dialog's scroll offset is captured
     * and the playlist load asks for a zero max age after recreation.
     */
    boolean showingTrackInfo;
    /**
     * Track info shown by dialog 2. Each value is saved in onSaveInstanceState and restored in
     * onCreate, and a null or empty value hides its heading, line and text in the dialog.
     */
    int trackInfoScrollY;
    String trackInfoTitle;
    String trackInfoAlbum;
    String trackInfoArtist;
    String trackInfoYear;
    String trackInfoShoutcast;
    String trackInfoDescription;
    /**
     * Item whose info is being fetched; set before showDialog(3) and saved as GettingTrackInfo so
     * onCreate knows a fetch was under way.
     */
    AudioItem trackInfoItem;
    /**
     * Fetch started in onPrepareDialog for dialog 3; cancelled in onDestroy.
     */
    TrackInfoTask trackInfoTask;

    /**
     * Null until onCreateOptionsMenu keeps the refresh item; showRefreshProgress defers its
     * spinner while this is null.
     */
    private MenuItem refreshMenuItem;

    /**
     * -1 means no color yet; onCreate then reads the theme color once, and the value is applied to
     * the action bar there and again in each onStart.
     */
    int actionBarColor = -1;

    /**
     * Added to list row positions to get playlist indices in click and context menu handling.
     */
    private int positionOffset;

    /**
     * Display rotation read at the end of onCreate; stays -1 if no display is returned.
     */
    private int lastRotation = -1;

    /**
     * Refreshed from PodcastPreferences on each onStart.
     */
    private PlayerType playerType = PlayerType.STREAM;

    /**
     * Created on first use by showToast and reused after that.
     */
    private Toast statusToast = null;

    /**
     * serviceBound marks a live connection and serviceBinding a bindService call still in
     * progress; onStart and playTrack check them so binding happens only once, and onStop unbinds
     * if either is set.
     */
    boolean serviceBound = false;

    private boolean serviceBinding = false;

    /**
     * Set when a non-configuration instance is retained during a configuration change and cleared
     * in each onPause.
     */
    private boolean isRetainingConfig;

    /**
     * List scroll state read in onRestoreInstanceState and applied once in onResume, then cleared.
     */
    private Parcelable savedListState;

    /**
     * Switches for the ringtone, notification sound, alarm sound and share context items and the
     * share menu action; each gates both adding its item and handling it.
     */
    private boolean ringtoneEnabled = true;

    private boolean notificationSoundEnabled = true;

    private boolean alarmSoundEnabled = true;

    private boolean shareEnabled = true;

    private boolean shareMenuEnabled = true;

    // Player Display Updates
    private final Handler uiHandler = new Handler();

    /**
     * Started when playback pauses and stopped when it plays, prepares or stops, after which the
     * current-time label is made visible again.
     */
    AutoHideController timeUpdater = new AutoHideController(new AudioPlayerBlinkTask(this));

    /**
     * Posted on the seek bar one second after each updateSeekBar call made while playing.
     */
    Runnable seekRunnable = new AudioProgressUpdater(this);

    // Player Views
    SeekBar seekBar;
    TextView timeCurrentView;
    private TextView timeTotalView;
    private TextView trackTitleView;
    private ImageView backgroundImage;

    /**
     * Looked up lazily and kept; updatePlayPauseButtons shows exactly one of the two when both
     * exist.
     */
    private ImageButton playButton;
    private ImageButton pauseButton;

    /**
     * Passed to bindService in onStart and playTrack and to unbindService in onStop; Android needs
     * the same instance for both calls.
     */
    private ServiceConnection audioServiceConnection = new AltAudioServiceConnection(this);

    /**
     * Bound in onStart before the audio connection and unbound in onStop.
     */
    private ServiceConnection cacheServiceConnection = new AltCacheServiceConnection2(this);

    /**
     * Builds a plain-text ACTION_SEND intent. The text comes first from the service's now-playing
     * text, with the stream URI added for shoutcast items, then from describeTrack on the
     * playlist's current item, and last from the screen title. Example: a shoutcast item with
     * empty now-playing text gives just its URI, without the listening_to wording.
     */
    private Intent buildShareIntent()
    {
        String listeningToStatement = "";

        if (audioService != null && audioService.hasCurrentTrack())
        {
            String trackName = audioService.getNowPlayingText();
            // The no_track placeholder counts as no text, so it is never shared.
            if (trackName != null && trackName.length() > 0 && !trackName.equals(getString(R.string.no_track)))
            {
                listeningToStatement = getString(R.string.listening_to, trackName);
            }

            AudioItem item = audioService.getCurrentItem();
            if (item != null && item.isShoutcast())
            {
                if (listeningToStatement.length() > 0)
                {
                    listeningToStatement += " ";
                }
                listeningToStatement += item.getUri();
            }
        }
        else if (playlist != null)
        {
            // Used only when the service has no current track; index -1 means nothing is selected
            // and the statement stays empty.
            int index = playlist.getCurrentIndex();
            if (index != -1)
            {
                AudioItem currentItem = playlist.getCurrentItem();
                listeningToStatement = describeTrack(currentItem);
            }
        }

        // Also reached when the service has a current track with empty or placeholder text that is
        // not shoutcast, because the playlist branch is skipped then.
        if (listeningToStatement.length() == 0)
        {
            listeningToStatement = getString(R.string.listening_to, ActionBarHelper.getTitle(this, actionBarColor));
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, listeningToStatement);

        return shareIntent;
    }

    // Playlist
    Playlist playlist;

    private boolean progressWhenReady;
    private boolean playlistExpandable;

    /**
     * Builds "Title (album, year, shoutcast)", leaving out any empty part. Example: album "A", no
     * year, shoutcast "S" gives "Title (A, S)". Shoutcast items then get " <uri>" appended. With
     * no title, only the URI is used. A null item, or one with no title and URI, yields "".
     */
    private String describeTrack(AudioItem item)
    {
        String trackDescription = "";

        if (item != null)
        {
            trackDescription = item.getTitle();

            if (trackDescription == null || trackDescription.length() <= 0)
            {
                trackDescription = item.getUri();
                if (trackDescription == null || trackDescription.length() <= 0)
                {
                    trackDescription = "";
                }
                else
                {
                    trackDescription = item.getUri();
                }
            }
            else
            {
                String album = item.getAlbum();
                boolean hasAlbum = album != null && album.length() > 0;
                String year = item.getYear();
                boolean hasYear = year != null && year.length() > 0;
                String shoutcast = item.getShoutcastInfo();
                boolean hasShoutcast = shoutcast != null && shoutcast.length() > 0;

                if (hasAlbum || hasYear || hasShoutcast)
                {
                    trackDescription += " (";
                    if (hasAlbum)
                    {
                        trackDescription += album;
                        if (hasYear)
                        {
                            trackDescription += ", ";
                            trackDescription += year;
                        }

                        if (hasShoutcast)
                        {
                            trackDescription += ", ";
                            trackDescription += shoutcast;
                        }
                    }
                    else if (hasYear)
                    {
                        trackDescription += year;

                        if (hasShoutcast)
                        {
                            trackDescription += ", ";
                            trackDescription += shoutcast;
                        }
                    }
                    else if (hasShoutcast)
                    {
                        trackDescription += shoutcast;
                    }

                    trackDescription += ")";
                }
                if (item.isShoutcast())
                {
                    if (trackDescription.length() > 0)
                    {
                        trackDescription += " ";
                    }

                    trackDescription += item.getUri();
                }
            }
        }

        // Empty when there is nothing to describe, so callers fall back to the screen title.
        return (trackDescription.length() > 0) ? getString(R.string.listening_to, trackDescription) : "";
    }

    /**
     * Asks SetRingtoneService to set the item at a playlist position as the given RingtoneManager
     * sound type, passing item, playlist folder and type as extras. Each refusal is decided first
     * and reported in one toast at the end; resultStringId 0 means the request was sent.
     */
    private void setItemAsSound(int position, int type)
    {
        int resultStringId = 0;

        // External storage must be mounted before anything else is checked.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
        {
            if (playlist != null)
            {
                AudioItem item = (playlist.isValidIndex(position)) ? playlist.getItem(position) : null;
                if (item != null)
                {
                    if (item.getSource().isLiveStream())
                    {
                        // Can't create ringtone from a live stream!
                        resultStringId = R.string.unable_to_set_live_stream;
                    }
                    else
                    {
                        TelephonyManager tm = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
                        // A missing TelephonyManager counts as having a phone. Only ringtones need
                        // one, so notification and alarm sounds still go ahead on a device whose
                        // phone type is PHONE_TYPE_NONE.
                        boolean hasPhone = tm == null || tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
                        if (!hasPhone && type == RingtoneManager.TYPE_RINGTONE)
                        {
                            resultStringId = R.string.unable_to_set_ringtone_on_wifi;
                        }
                        else
                        {
                            Intent intent = new Intent(this, SetRingtoneService.class);
                            intent.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.AUDIO_ITEM", item);
                            intent.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                            intent.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_TYPE", type);
                            startService(intent);
                        }
                    }
                }
                else
                {
                    resultStringId = R.string.error_could_not_get_selected_item;
                }
            }
            else
            {
                resultStringId = R.string.error_no_playlist;
            }
        }
        else
        {
            resultStringId = R.string.unable_to_set_no_external_storage;
        }

        if (resultStringId != 0)
        {
            // Only these two messages take the sound type name as a format argument; the others
            // are shown as plain resources.
            if (resultStringId == R.string.unable_to_set_no_external_storage
                    || resultStringId == R.string.unable_to_set_live_stream)
            {
                CharSequence resultText = getString(resultStringId, getSoundTypeName(type));
                Toast.makeText(this, resultText, Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(this, resultStringId, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps a RingtoneManager type to its display name; any other type throws
     * IllegalArgumentException, and onContextItemSelected passes only the three handled types.
     */
    private String getSoundTypeName(int type)
    {
        int soundTypeId;
        switch (type)
        {
            case RingtoneManager.TYPE_RINGTONE:
            {
                soundTypeId = R.string.ringtone;
                break;
            }
            case RingtoneManager.TYPE_NOTIFICATION:
            {
                soundTypeId = R.string.notification_sound;
                break;
            }
            case RingtoneManager.TYPE_ALARM:
            {
                soundTypeId = R.string.alarm_sound;
                break;
            }
            default:
            {
                throw new IllegalArgumentException("Invalid type: " + type);
            }
        }
        return getString(soundTypeId);
    }

    /**
     * Asks Audio48907_PlaylistManager to load the saved playlist file, passing the largest age it
     * accepts in milliseconds. The answer arrives as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED
     * broadcast, and the latter makes the receiver expand the playlist instead.
     */
    private void loadPlaylist(long maxAgeMillis)
    {
        Intent intent = new Intent("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.action.LOAD", null, this, Audio48907_PlaylistManager.class);
        intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48907_playlist.json");
        intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAgeMillis);
        startService(intent);
    }

    /**
     * Shows the current playlist in the list: the first call creates the PlaylistAdapter, later
     * calls only swap its playlist. A null list makes it do nothing.
     */
    void updateListAdapter(ListView list)
    {
        if (list != null)
        {
            ListAdapter currentAdapter = getListAdapter();
            if (currentAdapter == null)
            {
                setListAdapter(new PlaylistAdapter(this, playlist, R.layout.audio_list_row_audio48907));
            }
            else
            {
                PlaylistAdapter playlistAdapter = (PlaylistAdapter)currentAdapter;
                if (playlistAdapter != null)
                {
                    playlistAdapter.setPlaylist(playlist);
                }
            }

            // Restore list position
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            // Position saved by savePosition; with nothing saved, index 0 and top 0 scroll to the
            // start.
            if (prefs != null)
            {
                int listIndex = prefs.getInt("listIndex", 0);
                int listTop = prefs.getInt("listTop", 0);
                getListView().setSelectionFromTop(listIndex, listTop);
            }

            // Runs once per raised needsListRestore flag. Track 0 starts when the service needs a
            // playlist or is paused on a different one; this comes after the adapter is set
            // because playTrack reads the item from it.
            if (needsListRestore && playlist != null && audioService != null)
            {
                boolean playlistsMatch = playlist.matches(audioService.getPlaylist());
                if (audioService.needsPlaylist() || (audioService.isPaused() && !playlistsMatch))
                {
                    playTrack(0);
                }
                needsListRestore = false;
            }
        }
    }

    /**
     * Any order other than SHUFFLE shows the off icon.
     */
    void updateShuffleIndicator(PlayOrder playOrder)
    {
        ImageView imageView = (ImageView)findViewById(R.id.indicator_shuffle);
        if (imageView != null)
        {
            switch (playOrder)
            {
                case SEQUENTIAL:
                {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                    break;
                }
                case SHUFFLE:
                {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                    break;
                }
                default:
                {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                }
            }
        }
    }

    boolean needsListRestore;

    /**
     * Applies a play order to the local playlist and to the service's playlist, updates the
     * indicator, stores the order name under PLAYLIST_MODE and toasts a non-empty message.
     * getShuffleMode reads it back from the same preferences file.
     */
    private void setShuffleMode(PlayOrder playOrder, String statusMessage)
    {
        if (playlist != null)
        {
            playlist.setPlayOrder(playOrder);
            if (playOrder == PlayOrder.SHUFFLE)
            {
                playlist.shuffle();
            }
        }

        Playlist servicePlaylist = audioService != null ? audioService.getPlaylist() : null;
        if (servicePlaylist != null)
        {
            servicePlaylist.setPlayOrder(playOrder);
            // The service playlist is reshuffled only when hasSameOrder says it does not already
            // match the local order, so a matching order is not shuffled a second time.
            if (playOrder == PlayOrder.SHUFFLE && (playlist == null || !servicePlaylist.hasSameOrder(playlist)))
            {
                servicePlaylist.shuffle();
            }
        }

        updateShuffleIndicator(playOrder);

        SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", MODE_PRIVATE);
        if (sharedPreferences != null)
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null)
            {
                editor.putString("PLAYLIST_MODE", playOrder.name());
                // commit writes before returning, so the stored mode is in place for the next
                // getShuffleMode call.
                editor.commit();
            }
        }

        if (statusMessage != null && statusMessage.length() > 0)
        {
            showToast(statusMessage);
        }
    }

    void updateRepeatIndicator(RepeatMode repeatMode)
    {
        ImageView imageView = (ImageView)findViewById(R.id.indicator_repeat);
        if (imageView != null)
        {
            switch (repeatMode)
            {
                case OFF:
                {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                    break;
                }
                case ALL_TRACKS:
                {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                    break;
                }
                case ONE_TRACK:
                {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                    break;
                }
                default:
                {
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                }
            }
        }
    }

    /**
     * Same pattern as setShuffleMode for repeat mode: service, then local playlist, indicator,
     * REPEAT_MODE preference and optional toast; there is no reshuffle step.
     */
    private void setRepeatMode(RepeatMode repeatMode, String statusMessage)
    {
        if (audioService != null)
        {
            audioService.setRepeatMode(repeatMode);
        }

        if (playlist != null)
        {
            playlist.setRepeatMode(repeatMode);
        }

        updateRepeatIndicator(repeatMode);

        // Persist the repeat mode...
        SharedPreferences sharedPreferences = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", MODE_PRIVATE);
        if (sharedPreferences != null)
        {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if (editor != null)
            {
                editor.putString("REPEAT_MODE", repeatMode.name());
                editor.commit();
            }
        }

        if (statusMessage != null && statusMessage.length() > 0)
        {
            showToast(statusMessage);
        }
    }

    /**
     * Reuses one Toast and updates its text, so quick toggles change a single toast instead of
     * creating one per message. Null or empty messages show nothing.
     */
    private void showToast(String statusMessage)
    {
        if (statusMessage != null && statusMessage.length() > 0)
        {
            if (statusToast == null)
            {
                statusToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (statusToast != null)
            {
                statusToast.setText(statusMessage);
                statusToast.show();
            }
        }
    }

    /**
     * Records the first visible row and its top pixel offset, which updateListAdapter passes to
     * setSelectionFromTop, plus the playlist's player state name and current index. Called from
     * onPause and before a refresh.
     */
    private void savePosition()
    {
        int index = getListView().getFirstVisiblePosition();
        View v = getListView().getChildAt(0);
        // An empty list has no child view, so the offset falls back to 0.
        int top = (v == null) ? 0 : v.getTop();

        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        if (prefs != null)
        {
            SharedPreferences.Editor editor = prefs.edit();
            if (editor != null)
            {
                editor.putInt("listIndex", index);
                editor.putInt("listTop", top);

                if (playlist != null)
                {
                    editor.putString("playerState", playlist.getPlayerState().name());

                    editor.putInt("currentTrack", playlist.getCurrentIndex());
                }
                editor.commit();
            }
        }

    }

    /**
     * True only when the service exists and its playlist matches this one;
     * Audio48907AudioServiceReceiver drops every broadcast while this is false.
     */
    final boolean isPlayingPlaylist()
    {
        return (audioService != null && playlist != null && playlist.matches(audioService.getPlaylist()));
    }

    /**
     * Shows pause while this activity's playlist is the one playing and play otherwise; a true
     * argument is overridden when the service is on another playlist.
     */
    void updatePlayPauseButtons(boolean isPlaying)
    {
        boolean playing = isPlaying && isPlayingPlaylist();

        if (playButton == null)
        {
            playButton = (ImageButton)findViewById(R.id.play);
        }

        if (playButton != null)
        {
            if (playing)
            {
                playButton.setVisibility(View.GONE);
            }
            else
            {
                playButton.setVisibility(View.VISIBLE);
            }
        }

        if (pauseButton == null)
        {
            pauseButton = (ImageButton)findViewById(R.id.pause);
        }

        if (pauseButton != null)
        {
            if (playing)
            {
                pauseButton.setVisibility(View.VISIBLE);
            }
            else
            {
                pauseButton.setVisibility(View.GONE);
            }
        }
    }

    // Keeps the service's current track when its playlist is replaced by an updated copy.
    void syncServicePlaylist(Playlist newPlaylist)
    {
        // A null service or playlist means nothing happens. With no service playlist, the new one
        // is handed over as is, without copying the player state.
        if (audioService != null && newPlaylist != null)
        {
            Playlist servicePlaylist = audioService.getPlaylist();
            if (servicePlaylist != null)
            {
                Playlist.updateIds();
                // When the service already holds the activity's own playlist, index matching is
                // skipped and only the state is copied.
                if (!servicePlaylist.isIdenticalTo(playlist))
                {
                    // A service playlist that does not match the new one is left alone: the method
                    // returns before setPlaylist.
                    if (!servicePlaylist.matches(newPlaylist))
                    {
                        return;
                    }
                    // The service's index is kept when its item is the service's current item,
                    // which relies on matching playlists having the same positions. Otherwise the
                    // current item is searched in the new playlist, first as an item and then by
                    // URI, giving -1 when there is no item.
                    int currentIndex = servicePlaylist.getCurrentIndex();
                    if (currentIndex == -1
                            || !AudioItem.isSame(servicePlaylist.getItem(currentIndex), audioService.getCurrentItem()))
                    {
                        AudioItem serviceItem = audioService.getCurrentItem();
                        if (serviceItem != null)
                        {
                            currentIndex = newPlaylist.indexOf(serviceItem);
                            if (currentIndex == -1)
                            {
                                currentIndex = newPlaylist.indexOfUri(serviceItem.getUri());
                            }
                        }
                        else
                        {
                            currentIndex = -1;
                        }
                    }
                    // An index of -1 or out of range leaves the new playlist's current index
                    // unchanged.
                    if (newPlaylist.isValidIndex(currentIndex))
                    {
                        newPlaylist.setCurrentIndex(currentIndex);
                    }
                }
                newPlaylist.setPlayerState(audioService.getState());
            }
            audioService.setPlaylist(newPlaylist);
            audioService.notifyPlaylistChanged();
        }
    }

    /**
     * True when the cache service is bound and a file exists at the path it gives for the URI; a
     * null or empty URI is never reported as cached.
     */
    boolean isCached(String uri)
    {
        return audioCacheService != null && uri != null && uri.length() > 0
                && new File(audioCacheService.getFilePath(uri)).exists();
    }

    // End of each audio service connection: brings the cache entries in line with playback.
    void finishConnect()
    {
        // Each call starts a new AudioCacheRefreshTask and keeps only the latest in loadTask,
        // which clearCacheState cancels in onStop.
        loadTask = new AudioCacheRefreshTask();
        loadTask.owner = this;
        loadTask.execute();
    }

    void clearCacheState()
    {
        // Cancels with interruption allowed; does nothing when no task is tracked.
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Stores the text in statusText and shows it in the title view, looked up once and cached.
     * onStop and playTrack clear the cached view, so the next call looks it up again.
     */
    final void setTrackTitle(String title)
    {
        statusText = title;

        if (trackTitleView == null)
        {
            trackTitleView = (TextView)findViewById(R.id.track_title);
        }
        if (trackTitleView != null)
        {
            trackTitleView.setText(title);
        }
    }

    /**
     * Re-reads the playback display from the service: the bar is enabled only for this activity's
     * playlist, its max and progress come from the service's duration and position, the time
     * labels follow, and a progress update is scheduled one second later while playing. Called
     * from onStart, playTrack and both receivers.
     */
    final void updateSeekBar()
    {
        // Looked up on every call, since onStop clears the field.
        seekBar = (SeekBar)findViewById(R.id.seekbar);
        if (seekBar != null)
        {
            if (audioService == null || !isPlayingPlaylist())
            {
                seekBar.setEnabled(false);
            }
            else
            {
                seekBar.setEnabled(true);

                if (audioService.hasCurrentTrack())
                {
                    seekBar.setMax(audioService.getDuration());

                    // The title is rewritten only when the cached view was cleared, as playTrack
                    // does for a new track.
                    if (trackTitleView == null)
                    {
                        setTrackTitle(audioService.getNowPlayingText());
                    }

                    int currentTrackPosition = audioService.getPosition();
                    // -1 means no known position; the bar and label then show zero.
                    if (currentTrackPosition != -1)
                    {
                        seekBar.setProgress(currentTrackPosition);
                        setTimeCurrent(TimeFormatter.format(currentTrackPosition));
                    }
                    else
                    {
                        seekBar.setProgress(0);
                        setTimeCurrent("0:00");
                    }
                    int totalDuration = audioService.getDuration();
                    if (totalDuration != -1)
                    {
                        setTimeTotal(TimeFormatter.format(totalDuration));
                    }
                    else
                    {
                        setTimeTotal("0:00");
                    }

                    if (audioService.isPlaying())
                    {
                        seekBar.postDelayed(seekRunnable, 1000);
                    }
                }
                else
                {
                    seekBar.setProgress(0);
                }

                // A new listener is attached on each call, replacing the previous one.
                seekBar.setOnSeekBarChangeListener(new AudioSeekBarListener(this));

                updatePlayPauseButtons(audioService.isPlaying());
            }
        }
    }

    private void setTimeTotal(String text)
    {
        if (timeTotalView == null)
        {
            timeTotalView = (TextView)findViewById(R.id.time_total);
        }
        if (timeTotalView != null)
        {
            timeTotalView.setText(text);
        }
    }

    void setTimeCurrent(String text)
    {
        if (timeCurrentView == null)
        {
            timeCurrentView = (TextView)findViewById(R.id.time_current);
        }

        if (timeCurrentView != null)
        {
            timeCurrentView.setText(text);
        }
    }

    /**
     * Makes the playlist entry at a position current, hands the whole playlist to the service and
     * sends its play action with the track index. The item comes from the list adapter, so adapter
     * positions must equal playlist indices. Without a binding it binds with the same intent;
     * otherwise it refreshes the seek bar at once.
     */
    private void playTrack(int position)
    {
        if (playlist != null)
        {
            // The index is set even when the service is null and nothing gets played.
            playlist.setCurrentIndex(position);
        }

        AudioItem item = (AudioItem)getListAdapter().getItem(position);
        if (item != null && audioService != null)
        {
            audioService.setPlaylist(playlist);
            audioService.notifyPlaylistChanged();
            audioService.setPending(false);
            Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
            intent.putExtra("com.mivorio.dev341420.app397943.extra.TRACK_INDEX", position);
            startService(intent);

            // Forces the next updateSeekBar to write the new track's title.
            trackTitleView = null;

            if (!serviceBound)
            {
                // Marked before bindService so onStart does not bind again while this request is
                // in progress.
                serviceBinding = true;
                bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
            }
            else
            {
                updateSeekBar();
            }
        }
    }

    /**
     * Routes the player controls. Play, pause and stop go to the service whenever it exists;
     * previous and next go to it only when it plays this playlist, and otherwise move the local
     * cursor and redraw the list.
     */
    @Override
    public void onClick(View v)
    {
        if (v != null)
        {
            int id = v.getId();
            if (id == R.id.play)
            {
                if (audioService != null)
                {
                    audioService.setPlaylist(playlist);
                    audioService.notifyPlaylistChanged();

                    Intent intent = new Intent(audioService.getPlayAction(), null, this, audioService.getClass());
                    // Starts at the playlist's current index, or 0 without a playlist; player type
                    // 0 is the value onStart also uses.
                    intent.putExtra("com.mivorio.dev341420.app397943.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
                    intent.putExtra("com.mivorio.dev341420.app397943.extra.PLAYER_TYPE", 0);
                    startService(intent);
                }
            }
            else if (id == R.id.pause)
            {
                if (audioService != null)
                {
                    Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
                    startService(intent);
                }
            }
            else if (id == R.id.stop)
            {
                if (audioService != null)
                {
                    Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                    startService(intent);
                }
            }
            else if (id == R.id.prev)
            {
                if (audioService != null && isPlayingPlaylist())
                {
                    Intent intent = new Intent(audioService.getPreviousAction(), null, this, audioService.getClass());
                    startService(intent);
                }
                else if (playlist != null)
                {
                    playlist.movePrevious();
                    BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
                    if (listAdapter != null)
                    {
                        listAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            }
            else if (id == R.id.next)
            {
                if (audioService != null && isPlayingPlaylist())
                {
                    Intent intent = new Intent(audioService.getNextAction(), null, this, audioService.getClass());
                    startService(intent);
                }
                else if (playlist != null)
                {
                    playlist.moveNext(PlaylistAdvance.MANUAL);
                    BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
                    if (listAdapter != null)
                    {
                        listAdapter.notifyDataSetChanged();
                    }
                }
                else
                {
                    Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                }
            }
            else if (id == R.id.indicator_shuffle_box)
            {
                // Shuffle toggles between SEQUENTIAL and SHUFFLE; any non-sequential order turns
                // it off.
                PlayOrder shuffleMode = getShuffleMode();
                if (shuffleMode == PlayOrder.SEQUENTIAL)
                {
                    setShuffleMode(PlayOrder.SHUFFLE, "Shuffle is on.");
                }
                else
                {
                    setShuffleMode(PlayOrder.SEQUENTIAL, "Shuffle is off.");
                }
            }
            else if (id == R.id.indicator_repeat_box)
            {
                // Repeat cycles OFF, ONE_TRACK, ALL_TRACKS and back to OFF, toasting the string
                // for each new mode.
                RepeatMode repeatMode = getRepeatMode();
                switch (repeatMode)
                {
                    case OFF:
                    {
                        setRepeatMode(RepeatMode.ONE_TRACK, getString(R.string.repeating_current_song));
                        break;
                    }
                    case ONE_TRACK:
                    {
                        setRepeatMode(RepeatMode.ALL_TRACKS, getString(R.string.repeating_all_songs));
                        break;
                    }
                    case ALL_TRACKS:
                    {
                        setRepeatMode(RepeatMode.OFF, getString(R.string.repeat_is_off));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Handles context menu picks in which the item id is the list row and the group id picks the
     * action; positionOffset turns the row into a playlist index. An id of -1 or an unknown group
     * goes to the superclass, while each handled group reports true even when its guard skipped
     * the action.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item)
    {
        boolean result = false;
        int key = item.getItemId();
        if (key != -1)
        {
            int position = key + positionOffset;
            int groupId = item.getGroupId();
            switch (groupId)
            {
                // Groups 1 to 3 set the item as ringtone, notification or alarm sound, each only
                // while its switch is on.
                case 1:
                {
                    if (ringtoneEnabled)
                    {
                        setItemAsSound(position, RingtoneManager.TYPE_RINGTONE);
                    }
                    break;
                }
                case 2:
                {
                    if (notificationSoundEnabled)
                    {
                        setItemAsSound(position, RingtoneManager.TYPE_NOTIFICATION);
                    }
                    break;
                }
                case 3:
                {
                    if (alarmSoundEnabled)
                    {
                        setItemAsSound(position, RingtoneManager.TYPE_ALARM);
                    }
                    break;
                }
                // Shares the selected item's description, or the screen title when describeTrack
                // returns an empty string.
                case 4:
                {
                    if (shareEnabled)
                    {
                        Intent intent = null;
                        if (playlist != null)
                        {
                            AudioItem currentItem = playlist.getItem(position);
                            if (currentItem != null)
                            {
                                String currentTrackDescription = describeTrack(currentItem);
                                if (currentTrackDescription.length() == 0)
                                {
                                    currentTrackDescription
                                            = getString(R.string.listening_to, ActionBarHelper.getTitle(this, actionBarColor));
                                }
                                intent = new Intent(Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(Intent.EXTRA_TEXT, currentTrackDescription);
                            }
                            else
                            {
                                Toast.makeText(this, R.string.error_could_not_get_selected_item, Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(this, R.string.error_no_playlist, Toast.LENGTH_LONG).show();
                        }

                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                    break;
                }
                case 6:
                {
                    // Stores the item and opens the progress dialog; onPrepareDialog for id 3 then
                    // starts the info fetch.
                    if (playlist != null)
                    {
                        AudioItem itemInfo = playlist.getItem(position);
                        if (itemInfo != null)
                        {
                            itemInfo.getSource().isLiveStream();
                            trackInfoItem = itemInfo;
                            showDialog(3);
                        }
                    }
                    break;
                }
                case 11:
                {
                    if (playlist != null)
                    {
                        AudioItem selectedItem = playlist.getItem(position);
                        // Only downloadable items, never a live stream, can be downloaded. When the cache
                        // service is unbound, an intent to start it is sent instead.
                        if (selectedItem != null && selectedItem.isDownloadable() && !selectedItem.getSource().isLiveStream())
                        {
                            if (audioCacheService != null)
                            {
                                // The last argument is true here and false in group 12, matching
                                // the AUTOPLAY extra used when the service is not bound.
                                audioCacheService.download(selectedItem.getUri(), false, true);
                            }
                            else
                            {
                                Intent intent = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", selectedItem.getUri());
                                intent.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", true);
                                startService(intent);
                            }
                        }
                    }
                    break;
                }
                case 12:
                {
                    if (playlist != null)
                    {
                        AudioItem selectedItem = playlist.getItem(position);
                        if (selectedItem != null && selectedItem.isDownloadable() && !selectedItem.getSource().isLiveStream())
                        {
                            if (audioCacheService != null)
                            {
                                audioCacheService.download(selectedItem.getUri(), false, false);
                            }
                            else
                            {
                                Intent intent = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DOWNLOAD", null, getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", selectedItem.getUri());
                                intent.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", false);
                                startService(intent);
                            }
                        }
                    }
                    break;
                }
                case 13:
                {
                    // Cancelling needs the bound cache service; there is no intent fallback.
                    if (playlist != null && audioCacheService != null)
                    {
                        AudioItem selectedItem = playlist.getItem(position);
                        if (selectedItem != null)
                        {
                            audioCacheService.cancelDownload(selectedItem.getUri());
                        }
                    }
                    break;
                }
                case 14:
                {
                    // Groups 14 and 15 both start the selected track.
                    playTrack(position);
                    break;
                }
                case 15:
                {
                    playTrack(position);
                    break;
                }
                case 16:
                {
                    // Groups 16 and 17 pause or stop only when the chosen row is the current track
                    // of the playlist the service plays; otherwise they do nothing.
                    if (audioService != null && playlist != null)
                    {
                        boolean playlistIsCurrentAndSelectionIsPlaying =
                                (playlist.matches(audioService.getPlaylist()) && playlist.isCurrentIndex(position));
                        if (playlistIsCurrentAndSelectionIsPlaying)
                        {
                            audioService.notifyPlaylistChanged();
                            audioService.setPending(false);

                            Intent intent = new Intent(audioService.getPauseAction(), null, this, audioService.getClass());
                            startService(intent);
                        }
                    }
                    break;
                }
                case 17:
                {
                    if (audioService != null && playlist != null)
                    {
                        boolean playlistIsCurrentAndSelectionIsPlaying =
                                (playlist.matches(audioService.getPlaylist()) && playlist.isCurrentIndex(position));
                        if (playlistIsCurrentAndSelectionIsPlaying)
                        {
                            audioService.notifyPlaylistChanged();
                            audioService.setPending(false);

                            Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                            startService(intent);
                        }
                    }
                    break;
                }
                case 18:
                {
                    // Rewinds the chosen track: a playing one makes the service seek to 0, and the
                    // cache service's stored progress for the entry is set to 0 either way. The
                    // list redraws only when something was reset, so with no cache service and
                    // another row chosen nothing changes.
                    if (audioService != null && playlist != null)
                    {
                        boolean positionReset = false;
                        boolean playlistIsCurrentAndSelectionIsPlaying =
                                (playlist.matches(audioService.getPlaylist()) && playlist.isCurrentIndex(position));
                        if (playlistIsCurrentAndSelectionIsPlaying)
                        {
                            audioService.notifyPlaylistChanged();
                            audioService.setPending(false);
                            audioService.seekTo(0);
                            positionReset = true;

                            if (audioCacheService != null)
                            {
                                audioCacheService.setProgress(playlist.getEntry(position), 0);
                            }
                        }
                        else
                        {
                            if (audioCacheService != null)
                            {
                                audioCacheService.setProgress(playlist.getEntry(position), 0);
                                positionReset = true;
                            }
                        }

                        if (positionReset)
                        {

                            BaseAdapter listAdapter = (BaseAdapter)getListAdapter();
                            if (listAdapter != null)
                            {
                                listAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    break;
                }
                case 19:
                {
                    // Deletes the cached file directly when bound, or through a DELETE intent to
                    // the cache service otherwise.
                    if (playlist != null)
                    {
                        AudioItem selectedItem = playlist.getItem(position);
                        if (selectedItem != null)
                        {
                            if (audioCacheService != null)
                            {
                                audioCacheService.deleteItem(selectedItem.getUri());
                            }
                            else
                            {
                                Intent intent = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DELETE", null, getApplicationContext(), AudioCacheService.class);
                                intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", selectedItem.getUri());
                                startService(intent);
                            }
                        }
                    }
                    break;
                }
                default:
                {
                    return super.onContextItemSelected(item);
                }
            }
            result = true;
        }
        else
        {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    /**
     * Builds the screen, wires the controls, restores saved dialog and refresh state, then chooses
     * how to get the playlist: wait for a running manager job, load or expand through the manager,
     * or build it at once from resource arrays.
     */
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.audio_list);

        ViewStub musicControlsStub = (ViewStub)findViewById(R.id.music_controls);
        if (musicControlsStub != null)
        {
            musicControlsStub.setLayoutResource(R.layout.music_controls);
            // NO_ID keeps the stub's own id on the inflated view, so the control lookups by id still
            // find their views.
            musicControlsStub.setInflatedId(View.NO_ID);
            View musicControlsView = musicControlsStub.inflate();
            if (musicControlsView == null)
            {
                musicControlsStub.setVisibility(View.GONE);
            }
            else
            {
                TextView trackTitle = (TextView)musicControlsView.findViewById(R.id.track_title);
                if (trackTitle != null)
                {
                    try
                    {
                        int textColor = Color.parseColor("#bebebe");
                        trackTitle.setTextColor(textColor);
                    }
                    catch (IllegalArgumentException e)
                    {
                        // Couldn't parse color string...
                        // Keep the customized value...
                    }
                }
            }
        }

        if (playButton == null)
        {
            playButton = (ImageButton)findViewById(R.id.play);
        }
        if (playButton != null)
        {
            playButton.setOnClickListener(this);
        }

        if (pauseButton == null)
        {
            pauseButton = (ImageButton)findViewById(R.id.pause);
        }
        if (pauseButton != null)
        {
            pauseButton.setOnClickListener(this);
        }

        ImageButton prevButton = (ImageButton)findViewById(R.id.prev);
        if (prevButton != null)
        {
            prevButton.setOnClickListener(this);
        }

        ImageButton nextButton = (ImageButton)findViewById(R.id.next);
        if (nextButton != null)
        {
            nextButton.setOnClickListener(this);
        }

        View shuffleBox = findViewById(R.id.indicator_shuffle_box);
        if (shuffleBox != null)
        {
            shuffleBox.setOnClickListener(this);
        }

        View repeatBox = findViewById(R.id.indicator_repeat_box);
        if (repeatBox != null)
        {
            repeatBox.setOnClickListener(this);
        }

        if (actionBarColor == -1)
        {
            actionBarColor = ActionBarHelper.getThemeColor(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            ActionBarHelper.setup(actionBar, false, homeUpHelper.shouldUseHomeAsUp(this, "list"));
            ActionBarHelper.applyBackground(actionBar, actionBarColor);
        }

        ListView listView = getListView();
        // Long presses on list rows open the menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        backgroundImage = (ImageView)findViewById(R.id.background_image);
        if (backgroundImage != null)
        {
            ImageLoader.load(backgroundImage, getResources(), R.drawable.audio48907_background_image);
        }

        boolean downloadTrackInfo = false;
        // After recreation, dialog data, title text and refresh flags come back from the bundle; a
        // saved GettingTrackInfo item means an info fetch was under way.
        if (icicle != null)
        {
            showingTrackInfo = icicle.getBoolean("ShowingTrackInfo");
            trackInfoItem = icicle.getParcelable("GettingTrackInfo");
            if (trackInfoItem != null)
            {
                downloadTrackInfo = true;
            }

            trackInfoTitle = icicle.getString("TrackInfoTitle");
            trackInfoAlbum = icicle.getString("TrackInfoAlbum");
            trackInfoArtist = icicle.getString("TrackInfoArtist");
            trackInfoYear = icicle.getString("TrackInfoYear");
            trackInfoShoutcast = icicle.getString("TrackInfoShoutcast");
            trackInfoDescription = icicle.getString("TrackInfoDescription");
            trackInfoScrollY = icicle.getInt("TrackInfoScrollY", 0);

            statusText = icicle.getString("StatusText");
            if (statusText != null)
            {
                setTrackTitle(statusText);
            }

            progressWhenReady = icicle.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = icicle.getBoolean("NeedRefreshAction");
            playlistExpandable = icicle.getBoolean("PlaylistIsExpandable");
        }

        needsListRestore = false;
        boolean loadingOrExpandingPlaylist =
                Audio48907_PlaylistManager.isLoadingOrExpanding(Audio48907.this);
        // While the manager is still loading or expanding, its result broadcast fills the
        // playlist, so nothing is requested here.
        if (!loadingOrExpandingPlaylist)
        {
            playlistExpandable = Playlist.isExpandable(
                this
              , R.array.Audio48907_track_types
              , R.array.Audio48907_track_files
            );
            if (playlistExpandable)
            {
                needRefreshAction = true;
                // 86400000 ms is one day; a zero age is asked for instead when track info is shown
                // or was being fetched.
                long maxAgeMillis = (showingTrackInfo || downloadTrackInfo) ? 0 : 86400000;
                loadPlaylist(maxAgeMillis);
            }
            else
            {
                // A non-expandable playlist is built right away from the resource arrays with the
                // stored play order and repeat mode, and shown at once.
                playlist = new PlaylistExpander(this)
                        .setId("Audio48907/playlist_397943_341420_48907")
                        .setResources(
                            this
                          , R.array.Audio48907_track_files
                          , R.array.Audio48907_track_titles
                          , R.array.Audio48907_track_descriptions
                          , R.array.Audio48907_track_types
                        )
                        .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                        .setPlayOrder(getShuffleMode())
                        .setRepeatMode(getRepeatMode())
                        .setOwnerClassName(getClass().getName())
                        .build();
            
                updateListAdapter(listView);
                updateShuffleIndicator(getShuffleMode());
                updateRepeatIndicator(getRepeatMode());
            }
        }
        else
        {
            // On a fresh start during a manager job, expandability is computed here; after
            // recreation it came from the bundle.
            if (icicle == null)
            {
                playlistExpandable = Playlist.isExpandable(
                    this
                  , R.array.Audio48907_track_types
                  , R.array.Audio48907_track_files
                );
                needRefreshAction = playlistExpandable;
            }

            // A running expansion shows the refresh spinner, deferred until the menu exists when
            // needed.
            if (Audio48907_PlaylistManager.isExpanding(this))
            {
                showRefreshProgress();
            }
        }

        // Volume keys on this screen change the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        ActivityLifecycleTracker.onCreate(this);

        MediaHelper.setup(this);

        WindowManager w = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();
        if (d != null)
        {
            lastRotation = d.getRotation();
        }
    }

    /**
     * Builds the long-press menu only for rows that map to a valid playlist index. Item ids carry
     * the raw row position, and onContextItemSelected adds positionOffset to it; group ids match
     * the cases handled there.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        int position = info.position + positionOffset;
        if (playlist != null && playlist.isValidIndex(position))
        {
            AudioItem audioItem = playlist.getItem(position);
            if (audioItem != null)
            {
                menu.setHeaderTitle(audioItem.getTitle());
                // Track info is offered only when the row has an item.
                menu.add(6, info.position, 0, R.string.audio_context_menu_track_info);
            }
            else
            {
                menu.setHeaderTitle(R.string.audio_context_menu_title);
            }

            if (ringtoneEnabled)
            {
                menu.add(1, info.position, 0, R.string.audio_context_menu_ringtone);
            }
            if (notificationSoundEnabled)
            {
                menu.add(2, info.position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (alarmSoundEnabled)
            {
                menu.add(3, info.position, 0, R.string.audio_context_menu_alarm_sound);
            }
            if (shareEnabled)
            {
                menu.add(4, info.position, 0, R.string.audio_context_menu_share);
            }
        }
    }

    /**
     * Dialog 0 is the about box, 2 shows gathered track info with OK and cancel listeners, and 3
     * is an indeterminate progress dialog. onCreateDialog runs only on the first showDialog for an
     * id and onPrepareDialog on every one, so contents are filled there.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog dialog = null;

        switch (id)
        {
            case 0:
            {
                dialog = AboutDialogFactory.createAboutDialog(this);
                break;
            }
            case 2:
            {
                LayoutInflater inflater = LayoutInflater.from(this);
                trackInfoView = inflater.inflate(R.layout.audio_track_info, null);
                dialog = (new AlertDialog.Builder(this))
                        .setTitle(R.string.track_info_dialog_title)
                        .setView(trackInfoView).setPositiveButton(android.R.string.ok, new AudioClickFlagListener(this))
                        .setOnCancelListener(new AudioCancelFlagListener(this)).create();
                break;
            }
            case 3:
            {
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getString(R.string.getting_track_info));
                progressDialog.setIndeterminate(true);
                progressDialog.setOnCancelListener(new AudioCancelTaskListener(this));
                dialog = progressDialog;
                break;
            }
            default:
            {
                dialog = super.onCreateDialog(id);
                break;
            }
        }
        return dialog;
    }

    /**
     * Inflates the list menu and then the default menu. The share provider's intent is built here,
     * so it reflects playback at the moment the menu is created.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);

        if (shareMenuEnabled)
        {
            MenuItem shareMenuItem = menu.findItem(R.id.share);
            if (shareMenuItem != null)
            {
                ShareActionProvider shareActionProvider = (ShareActionProvider)shareMenuItem.getActionProvider();

                shareActionProvider.setShareHistoryFileName("share_history.xml");
                shareActionProvider.setShareIntent(buildShareIntent());
            }
        }
        else
        {
            menu.removeItem(R.id.share);
        }

        inflater.inflate(R.menu.default_options_menu, menu);

        // The refresh item is kept only for expandable playlists; a spinner asked for before the
        // menu existed starts now.
        if (needRefreshAction)
        {
            refreshMenuItem = menu.findItem(R.id.refresh);
            if (progressWhenReady)
            {
                showRefreshProgress();
            }
        }
        else
        {
            refreshMenuItem = null;
            menu.removeItem(R.id.refresh);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels any info fetch and drops the background drawables so the image view no longer holds
     * them after the activity ends.
     */
    @Override
    protected void onDestroy()
    {
        ActivityLifecycleTracker.onDestroy(this);
        super.onDestroy();

        if (trackInfoTask != null)
        {
            trackInfoTask.cancel(true);
            trackInfoTask = null;
        }

        trackInfoItem = null;

        this.audioService = null;

        if (backgroundImage != null)
        {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // Rows whose offset position is negative are ignored; all others start playing.
        int playlistPosition = position + positionOffset;
        if (playlistPosition >= 0)
        {
            playTrack(playlistPosition);
        }

        super.onListItemClick(l, v, position, id);
    }

    /**
     * Handles playlist menu items; anything left with result false goes to ActionBarHelper and
     * then to the superclass. The shuffle items leave result false, so they also pass on after
     * setting the mode.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean result = false;
        // Handle item selection
        switch (item.getItemId())
        {
            case R.id.refresh:
            {
                // Saving first lets updateListAdapter scroll back to the same row once the
                // expanded playlist arrives.
                savePosition();
                expandPlaylist();
                result = true;
                break;
            }
            case R.id.share:
            {
                Intent shareIntent = buildShareIntent();
                startActivity(shareIntent);
                result = true;
                break;
            }
            case R.id.stop:
            {
                if (audioService != null)
                {
                    Intent intent = new Intent(audioService.getStopAction(), null, this, audioService.getClass());
                    startService(intent);
                }
                result = true;
                break;
            }
            case R.id.shuffle_mode_off:
            {
                setShuffleMode(PlayOrder.SEQUENTIAL, null);
                break;
            }
            case R.id.shuffle_mode_on:
            {
                setShuffleMode(PlayOrder.SHUFFLE, null);
                break;
            }
            case R.id.repeat_mode_off:
            {
                // Repeat items act only when a playlist exists; without one they fall through to
                // the helpers.
                if (playlist != null)
                {
                    setRepeatMode(RepeatMode.OFF, null);
                    result = true;
                }
                break;
            }
            case R.id.repeat_mode_all:
            {
                if (playlist != null)
                {
                    setRepeatMode(RepeatMode.ALL_TRACKS, null);
                    result = true;
                }
                break;
            }
            case R.id.repeat_mode_single:
            {
                if (playlist != null)
                {
                    setRepeatMode(RepeatMode.ONE_TRACK, null);
                    result = true;
                }
                break;
            }
            case R.id.goto_current_track:
            {
                // The playing or paused track of this playlist comes into view; otherwise a toast.
                if (isPlayingPlaylist() && audioService.hasCurrentTrack())
                {
                    getListView().setSelection(playlist.getCurrentIndex());
                }
                else
                {
                    Toast.makeText(this, R.string.no_current_track, Toast.LENGTH_LONG).show();
                }
                result = true;

                break;
            }
            default:
            {
                result = false;
            }
        }

        if (!result)
        {
            if (!ActionBarHelper.handleOptionsItem(this, item))
            {
                result = super.onOptionsItemSelected(item);
            }
            else
            {
                result = true;
            }
        }

        return result;
    }

    @Override
    protected void onPause()
    {
        ActivityLifecycleTracker.pause();
        ActivityLifecycleTracker.onPause(this);
        super.onPause();

        // Scroll position and player state are saved on every pause, so updateListAdapter can
        // restore them.
        savePosition();

        isRetainingConfig = false;
    }

    /**
     * Fills dialog 2 from the trackInfo fields and starts the info fetch for dialog 3. In dialog 2
     * each field shows its heading, line and text when non-empty and hides all three otherwise,
     * and a missing title shows track_has_no_title.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog)
    {
        super.onPrepareDialog(id, dialog);

        if (id == 2)
        {
            // Nothing is filled unless showingTrackInfo is set and the content view exists.
            if (showingTrackInfo && trackInfoView != null)
            {
                TextView titleText = (TextView)trackInfoView.findViewById(R.id.title_text);
                if (titleText != null)
                {
                    if (trackInfoTitle != null && trackInfoTitle.length() > 0)
                    {
                        titleText.setText(trackInfoTitle);
                    }
                    else
                    {
                        titleText.setText(getString(R.string.track_has_no_title));
                    }
                }

                View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
                View artistLine = trackInfoView.findViewById(R.id.artist_line);
                TextView artistText = (TextView)trackInfoView.findViewById(R.id.artist_text);

                if (trackInfoArtist != null && trackInfoArtist.length() > 0)
                {
                    if (artistHeading != null)
                    {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null)
                    {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null)
                    {
                        artistText.setText(trackInfoArtist);
                        artistText.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (artistHeading != null)
                    {
                        artistHeading.setVisibility(View.GONE);
                    }
                    if (artistLine != null)
                    {
                        artistLine.setVisibility(View.GONE);
                    }
                    if (artistText != null)
                    {
                        artistText.setVisibility(View.GONE);
                    }
                }

                View albumHeading = trackInfoView.findViewById(R.id.album_heading);
                View albumLine = trackInfoView.findViewById(R.id.album_line);
                TextView albumText = (TextView)trackInfoView.findViewById(R.id.album_text);
                if (trackInfoAlbum != null && trackInfoAlbum.length() > 0)
                {
                    if (albumHeading != null)
                    {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null)
                    {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null)
                    {
                        albumText.setText(trackInfoAlbum);
                        albumText.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (albumHeading != null)
                    {
                        albumHeading.setVisibility(View.GONE);
                    }
                    if (albumLine != null)
                    {
                        albumLine.setVisibility(View.GONE);
                    }
                    if (albumText != null)
                    {
                        albumText.setVisibility(View.GONE);
                    }
                }

                View yearHeading = trackInfoView.findViewById(R.id.year_heading);
                View yearLine = trackInfoView.findViewById(R.id.year_line);
                TextView yearText = (TextView)trackInfoView.findViewById(R.id.year_text);
                if (trackInfoYear != null && trackInfoYear.length() > 0)
                {
                    if (yearHeading != null)
                    {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null)
                    {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null)
                    {
                        yearText.setText(trackInfoYear);
                        yearText.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (yearHeading != null)
                    {
                        yearHeading.setVisibility(View.GONE);
                    }
                    if (yearLine != null)
                    {
                        yearLine.setVisibility(View.GONE);
                    }
                    if (yearText != null)
                    {
                        yearText.setVisibility(View.GONE);
                    }
                }

                View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
                View shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
                TextView shoutcastText = (TextView)trackInfoView.findViewById(R.id.shoutcast_text);
                if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0)
                {
                    if (shoutcastHeading != null)
                    {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null)
                    {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null)
                    {
                        shoutcastText.setText(trackInfoShoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    if (shoutcastHeading != null)
                    {
                        shoutcastHeading.setVisibility(View.GONE);
                    }
                    if (shoutcastLine != null)
                    {
                        shoutcastLine.setVisibility(View.GONE);
                    }
                    if (shoutcastText != null)
                    {
                        shoutcastText.setVisibility(View.GONE);
                    }
                }

                View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
                View descriptionLine = trackInfoView.findViewById(R.id.description_line);
                TextView descriptionText = (TextView)trackInfoView.findViewById(R.id.description_text);
                if (trackInfoDescription != null && trackInfoDescription.length() > 0)
                {
                    if (descriptionHeading != null)
                    {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null)
                    {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null)
                    {
                        descriptionText.setText(trackInfoDescription);
                        descriptionText.setVisibility(View.VISIBLE);
                        final ScrollView scrollView = (ScrollView)trackInfoView.findViewById(R.id.scrollview);
                        if (scrollView != null)
                        {
                            // The scroll runs as a posted task, on a later turn of the UI thread
                            // after this setup returns.
                            scrollView.post(new AudioScrollTask(this, scrollView));
                        }
                    }
                }
                else
                {
                    if (descriptionHeading != null)
                    {
                        descriptionHeading.setVisibility(View.GONE);
                    }
                    if (descriptionLine != null)
                    {
                        descriptionLine.setVisibility(View.GONE);
                    }
                    if (descriptionText != null)
                    {
                        descriptionText.setVisibility(View.GONE);
                    }
                }
            }
        }
        else if (id == 3)
        {
            // Dialog 3 picks a fetcher by source: live streams use RemoteInfoTask, assets use
            // AssetInfoTask on an opened file descriptor, and anything else uses MetadataTask on
            // the URI. The task is kept in trackInfoTask so onDestroy can cancel it.
            AudioItem item = trackInfoItem;
            if (item != null)
            {
                if (item.getSource().isLiveStream())
                {
                    trackInfoItem = item;

                    AltTrackInfoCallback callback = new AltTrackInfoCallback(this, item);
                    RemoteInfoTask task = new RemoteInfoTask(callback);
                    trackInfoTask = task;
                    task.execute(item.getUri());
                }
                else
                {
                    trackInfoItem = item;
                    AudioTrackInfoCallback callback = new AudioTrackInfoCallback(Audio48907.this, item);
                    if (item.isAsset())
                    {
                        AssetInfoTask task = new AssetInfoTask(callback);
                        trackInfoTask = task;

                        try
                        {
                            String assetPath;
                            String baseFilename = item.getUri();
                            // Assets are looked up relative to the playlist folder when it is set.
                            // A dialog restored while the playlist still loads has no folder yet.
                            String playlistFolder = (playlist != null) ? playlist.getFolder() : null;
                            // Example: folder "audio" and URI "a.mp3" give "audio/a.mp3"; a null
                            // or empty folder leaves "a.mp3".
                            if (playlistFolder == null || "".equals(playlistFolder))
                            {
                                assetPath = baseFilename;
                            }
                            else
                            {
                                assetPath = playlistFolder + "/" + baseFilename;
                            }

                            task.execute(getAssets().openFd(assetPath));
                        }
                        catch (IOException e)
                        {
                            // When the asset cannot be opened, the fetch state is cleared and
                            // AudioShowInfoTask is posted for the item instead.
                            e.printStackTrace();
                            trackInfoTask = null;
                            trackInfoItem = null;

                            if (uiHandler != null)
                            {
                                uiHandler.post(new AudioShowInfoTask(this, item));
                            }
                        }
                    }
                    else
                    {
                        MetadataTask task = new MetadataTask(callback);
                        trackInfoTask = task;
                        task.execute(item.getUri());
                    }
                }
            }
            else
            {
                if (uiHandler != null)
                {
                    // With no item to fetch, an error task is posted to the handler.
                    uiHandler.post(new AudioInfoErrorTask(this));
                }
            }
        }
    }

    /**
     * Each time the menu is shown, checks the submenu entries matching the stored shuffle and
     * repeat modes; any order other than SEQUENTIAL checks shuffle on.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        boolean result = false;
        MenuItem shuffleMenuItem = menu.findItem(R.id.shuffle_mode);
        if (shuffleMenuItem != null)
        {
            SubMenu shuffleSubMenu = shuffleMenuItem.getSubMenu();
            if (shuffleSubMenu != null)
            {
                PlayOrder shuffleMode = getShuffleMode();
                MenuItem itemOnOff =
                        shuffleSubMenu.findItem(shuffleMode == PlayOrder.SEQUENTIAL ? R.id.shuffle_mode_off
                                : R.id.shuffle_mode_on);
                if (itemOnOff != null)
                {
                    itemOnOff.setChecked(true);
                }
            }
        }

        MenuItem repeatMenuItem = menu.findItem(R.id.repeat_mode);
        if (repeatMenuItem != null)
        {
            SubMenu repeatSubMenu = repeatMenuItem.getSubMenu();
            if (repeatSubMenu != null)
            {
                RepeatMode repeatMode = getRepeatMode();
                int repeatModeMenuId = 0;
                switch (repeatMode)
                {
                    case OFF:
                    {
                        repeatModeMenuId = R.id.repeat_mode_off;
                        break;
                    }
                    case ONE_TRACK:
                    {
                        repeatModeMenuId = R.id.repeat_mode_single;
                        break;
                    }
                    case ALL_TRACKS:
                    {
                        repeatModeMenuId = R.id.repeat_mode_all;
                        break;
                    }
                    default:
                    {
                        repeatModeMenuId = R.id.repeat_mode_off;
                    }
                }
                MenuItem item = repeatSubMenu.findItem(repeatModeMenuId);
                if (item != null)
                {
                    item.setChecked(true);
                }
            }
        }
        result = super.onPrepareOptionsMenu(menu);

        return result;
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();

        // For expandable playlists, acts on the manager's stored status: EXPANDED starts another
        // expansion and SAVED reloads the file with a one-day age.
        if (playlistExpandable)
        {
            ActivityLifecycleTracker.restart();

            PlaylistStatus status = Audio48907_PlaylistManager.readStatus(this);
            if (status == PlaylistStatus.EXPANDED)
            {
                expandPlaylist();
            }
            else if (status == PlaylistStatus.SAVED)
            {
                loadPlaylist(86400000);
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle state)
    {
        super.onRestoreInstanceState(state);
        // Kept for onResume, which applies it once.
        savedListState = state.getParcelable("listState");
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (savedListState != null)
        {
            getListView().onRestoreInstanceState(savedListState);
            savedListState = null;
        }

        ActivityLifecycleTracker.onResume(this);
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        isRetainingConfig = true;
        return super.onRetainNonConfigurationInstance();
    }

    /**
     * Saves list scroll state, dialog data and refresh flags for onCreate to read back. The
     * dialog's scroll offset is written only while the info dialog is showing.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);

        savedListState = getListView().onSaveInstanceState();
        outState.putParcelable("listState", savedListState);

        if (trackInfoItem != null)
        {
            outState.putParcelable("GettingTrackInfo", trackInfoItem);
        }

        outState.putBoolean("ShowingTrackInfo", showingTrackInfo);

        if (showingTrackInfo && trackInfoView != null)
        {
            View scrollView = trackInfoView.findViewById(R.id.scrollview);
            if (scrollView != null)
            {
                trackInfoScrollY = scrollView.getScrollY();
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

    @Override
    protected void onStart()
    {
        // Applies the theme color, reads the player type, binds any service not yet bound and
        // registers the three receivers, then refreshes the seek bar; onStop reverses each step.
        super.onStart();

        ActivityLifecycleTracker.onStart(this);

        ActionBar actionBar = getSupportActionBar();
        ActionBarHelper.applyTheme(actionBar, actionBarColor);

        playerType = PodcastPreferences.getPlayerType(this);

        // The cache service first, so it is there when the audio connection starts the cache task
        if (!cacheServiceBound)
        {
            bindService(new Intent(this, AudioCacheService.class), cacheServiceConnection, Context.BIND_AUTO_CREATE);
        }

        // Bind to the audio service
        if (!serviceBound && !serviceBinding)
        {
            serviceBinding = true;
            // The START action with player type 0 goes to the service through bindService.
            Intent intent = new Intent("com.mivorio.dev341420.app397943.audio.action.START", null, Audio48907.this, AudioService.class);
            intent.putExtra("com.mivorio.dev341420.app397943.extra.PLAYER_TYPE", 0);
            bindService(intent, audioServiceConnection, Context.BIND_AUTO_CREATE);
        }

        if (audioServiceReceiver == null)
        {
            IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.broadcast.STATE_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.NOW_PLAYING_TEXT_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.POSITION_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.TRACK_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            audioServiceReceiver = new Audio48907AudioServiceReceiver(this);
            if (audioServiceReceiver != null)
            {
                registerReceiver(audioServiceReceiver, filter);
            }
        }

        if (setRingtoneReceiver == null)
        {
            IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.mivorio.dev341420.app397943.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            setRingtoneReceiver = new Audio48907SetRingtoneReceiver(this);
            if (setRingtoneReceiver != null)
            {
                registerReceiver(setRingtoneReceiver, filter);
            }
        }

        if (playlistManagerReceiver == null)
        {
            IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.PLAYLIST_LOADED");
            filter.addAction("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
            filter.addAction("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.PLAYLIST_SAVED");
            filter.addAction("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
            filter.addAction("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.broadcast.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);

            playlistManagerReceiver = new Audio48907PlaylistManagerReceiver(this);
            if (playlistManagerReceiver != null)
            {
                registerReceiver(playlistManagerReceiver, filter);
            }
        }

        updateSeekBar();
    }

    @Override
    protected void onStop()
    {
        // Saves an expandable playlist unless the manager is already saving or expanding, then
        // cancels the cache task, unbinds both services, unregisters all receivers, drops cached
        // views and hides the spinner.
        super.onStop();

        if (playlistExpandable && !Audio48907_PlaylistManager.isSavingOrExpanding(Audio48907.this))
        {
            savePlaylist();
        }

        clearCacheState();

        // Unbinding also covers a bind still in progress, so a connection asked for by onStart or
        // playTrack is not left bound.
        if (serviceBound || serviceBinding)
        {
            unbindService(audioServiceConnection);
            serviceBound = false;
            serviceBinding = false;
        }

        if (cacheServiceBound)
        {
            unbindService(cacheServiceConnection);
            cacheServiceBound = false;
        }

        if (audioServiceReceiver != null)
        {
            unregisterReceiver(audioServiceReceiver);
            audioServiceReceiver = null;
        }

        if (setRingtoneReceiver != null)
        {
            unregisterReceiver(setRingtoneReceiver);
            setRingtoneReceiver = null;
        }

        if (playlistManagerReceiver != null)
        {
            unregisterReceiver(playlistManagerReceiver);
            playlistManagerReceiver = null;
        }

        trackTitleView = null;
        seekBar = null;

        hideRefreshProgress();
        ActivityLifecycleTracker.stop();
    }

    @Override
    protected void onUserLeaveHint()
    {
    }

    private void showRefreshProgress()
    {
        if (refreshMenuItem != null)
        {
            refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
            progressWhenReady = false;
        }
        else
        {
            // The menu isn't ready yet; start the progress once it is created.
            progressWhenReady = true;
        }
    }

    /**
     * Also clears a deferred spinner request, so onCreateOptionsMenu will not start one later.
     */
    final void hideRefreshProgress()
    {
        if (refreshMenuItem != null)
        {
            refreshMenuItem.setActionView(null);
        }
        progressWhenReady = false;
    }

    final void savePlaylist()
    {
        Intent intent = new Intent("com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.action.SAVE", null, this, Audio48907_PlaylistManager.class);
        intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48907_playlist.json");
        // The playlist reaches the manager through its static current-playlist slot, set before
        // startService; the intent carries only the file name.
        Audio48907_PlaylistManager.setCurrentPlaylist(playlist);
        startService(intent);
    }

    /**
     * Starts a manager expansion, passing the resource ids of four arrays and asking for a save
     * afterwards. The empty expander playlist carries the id, stored modes and owner;
     * PLAYLIST_EXPANDED later delivers the filled one through getCurrentPlaylist. If building
     * fails, a toast shows and the list keeps its current playlist.
     */
    final void expandPlaylist()
    {
        Intent intent = new Intent(
            "com.mivorio.dev341420.app397943.Audio48907.PlaylistManager.action.EXPAND"
          , null
          , getApplicationContext()
          , Audio48907_PlaylistManager.class
        );

        Playlist expanderPlaylist = new PlaylistExpander(this)
            .setId("Audio48907/playlist_397943_341420_48907")
            .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
            .setPlayOrder(getShuffleMode())
            .setRepeatMode(getRepeatMode())
            .setOwnerClassName(getClass().getName())
            .build();

        if (expanderPlaylist != null)
        {
            Audio48907_PlaylistManager.setCurrentPlaylist(expanderPlaylist);

            intent.putExtra(
                "com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID"
              , R.array.Audio48907_track_files
            );
            intent.putExtra(
                "com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID"
              , R.array.Audio48907_track_titles
            );
            intent.putExtra(
                "com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID"
              , R.array.Audio48907_track_descriptions
            );
            intent.putExtra(
                "com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID"
              , R.array.Audio48907_track_types
            );
            intent.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48907_playlist.json");
            intent.putExtra(
                "com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING"
              , true
            );
            startService(intent);
            showRefreshProgress();
        }
        else
        {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            updateListAdapter(this.getListView());
        }
    }

    /**
     * Reads PLAYLIST_MODE from the preferences file written by setShuffleMode, defaulting to
     * SEQUENTIAL. valueOf never returns null, so the playlist and service fallbacks run only when
     * getSharedPreferences returns null, and a stored name that is no PlayOrder constant throws
     * IllegalArgumentException.
     */
    final PlayOrder getShuffleMode()
    {
        PlayOrder result = null;

        // Attempt to get from prefs
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", MODE_PRIVATE);
        if (prefs != null)
        {
            result = PlayOrder.valueOf(prefs.getString("PLAYLIST_MODE", PlayOrder.SEQUENTIAL.name()));
        }

        if (result == null)
        {
            // Try getting it from the playlist...
            if (playlist != null)
            {
                result = playlist.getPlayOrder();
            }
            else if (audioService != null)
            {
                // Try getting it from the service
                result = audioService.getPlayOrder();
            }
            else
            {
                result = PlayOrder.SEQUENTIAL;
            }
        }

        return result;
    }

    /**
     * Same lookup for REPEAT_MODE, defaulting to OFF, with the same fallback and exception rules.
     */
    final RepeatMode getRepeatMode()
    {
        RepeatMode result = null;

        // Attempt to get from prefs
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", MODE_PRIVATE);
        if (prefs != null)
        {
            result =
                    RepeatMode.valueOf(prefs.getString("REPEAT_MODE", RepeatMode.OFF.name()));
        }

        if (result == null)
        {
            // Try getting it from the playlist...
            if (playlist != null)
            {
                result = playlist.getRepeatMode();
            }
            else if (audioService != null)
            {
                // Try getting it from the service
                result = audioService.getRepeatMode();
            }
            else
            {
                result = RepeatMode.OFF;
            }
        }

        return result;
    }

}
