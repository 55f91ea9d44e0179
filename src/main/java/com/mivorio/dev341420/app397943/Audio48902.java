/*
 * Shows a list of audio tracks and drives a bound audio playback service from it. Row taps, the
 * play, pause, previous and next buttons, the options menu and a per-row context menu start,
 * pause, stop or skip tracks, set a track as ringtone, notification or alarm sound, share it, show
 * its info or manage its cached copy. The playlist is either built from resource arrays in
 * onCreate or, when expandable, loaded, expanded and saved by a separate playlist manager service,
 * which hands the result back through a static slot and a broadcast caught by
 * Audio48902PlaylistManagerReceiver. onStart binds the cache and audio services and registers
 * three receivers, and onStop undoes all of it after saving an expandable playlist, so
 * service-dependent code checks for null. Shuffle and repeat modes live in a shared preferences
 * file and are pushed to both this playlist and the service's, while the list scroll position is
 * kept in activity-private preferences.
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

public class Audio48902 extends SherlockListActivity implements
		View.OnClickListener {

	/**
	 * Posts the track-info runnables that onPrepareDialog queues when an asset cannot be opened or
	 * no item is pending; it is created with the activity, so they run on the thread that built
	 * it.
	 */
	private final Handler handler = new Handler();

    /**
     * Last text given to setTrackTitle, kept even when the title view is missing. It is saved as
     * StatusText, restored in onCreate, and compared with the no_track string by the audio
     * receiver before that receiver blanks the title.
     */
    String statusText;
    /**
     * Cache sync task started by finishConnect; clearCacheState cancels it and drops the
     * reference.
     */
    private CacheSyncTaskB playlistTask;  

    /**
     * Item whose details are being fetched for progress dialog 3. It is saved as GettingTrackInfo
     * while non-null, so after a configuration change during a fetch it is restored and
     * onPrepareDialog starts the fetch again; it is cleared in onDestroy and when an asset fails
     * to open.
     */
    AudioItem trackInfoItem;

    /**
     * Added to adapter positions to get playlist indexes in the click and context-menu handlers;
     * nothing in this class assigns it, so it keeps the default 0 and position 4 maps to playlist
     * index 4.
     */
    private int listOffset;
    /**
     * List view state from onRestoreInstanceState, applied and cleared in onResume;
     * onSaveInstanceState also stores the latest state here.
     */
    private Parcelable listState;
    /**
     * Display rotation read at the end of onCreate; -1 until then.
     */
    private int rotation = -1;
    

    /**
     * Content view of track info dialog 2, inflated once in onCreateDialog; onPrepareDialog fills
     * its rows and onSaveInstanceState reads its scroll offset.
     */
    private View trackInfoView;
    /**
     * Cached title view. playTrack and onStop set it to null, and updateSeekBar refreshes the
     * title from the service only while it is null, so clearing it makes the next seek bar update
     * show the new now-playing text.
     */
    private TextView trackTitleView;

    private ImageView backgroundImage;
    /**
     * Looked up lazily by setCurrentTimeText; the audio receiver makes it visible again when it
     * stops the auto-hide blink.
     */
    TextView timeCurrentView;
    private TextView timeTotalView;
    /**
     * Looked up in onCreate or lazily by updatePlayButtons, which keeps exactly one of the two
     * visible.
     */
    private ImageButton pauseButton, playButton;

    /**
     * Registered in onStart only while null, then unregistered and nulled in onStop, so each start
     * registers a single instance; the ringtone and playlist receivers follow the same pattern.
     */
    private Audio48902AudioServiceReceiver audioReceiver;

    /**
     * Shared by the bind in onStart and the one in playTrack; onStop unbinds it only when a bind
     * was requested or completed.
     */
    private ServiceConnection audioConnection = new Audio48902ServiceConnection(this); 

    /**
     * One reused toast, so quick shuffle or repeat taps replace the shown text instead of queueing
     * several toasts.
     */
    private Toast toast = null;
    
    private Audio48902PlaylistManagerReceiver playlistReceiver;

    private Audio48902SetRingtoneReceiver ringtoneReceiver;

    /**
     * Bound on every onStart and unbound on every onStop without a guard flag, so the two calls
     * must stay paired.
     */
    private ServiceConnection cacheConnection = new CacheServiceConnection7(this);

    /**
     * Refreshed from PodcastPreferences in onStart; STREAM until then.
     */
    private PlayerType playerType = PlayerType.STREAM;

    /**
     * Bound cache service, or null. When it is null, the download and delete actions fall back to
     * startService intents and cancel is skipped.
     */
    AudioCacheService cacheService;

    boolean cacheServiceConnected = false;


    /**
     * Gate the ringtone, notification, alarm and share context-menu entries both when the menu is
     * built and when an item is handled; shareProviderEnabled chooses between a
     * ShareActionProvider and removing the share item.
     */
    private boolean ringtoneEnabled = true, notificationEnabled = true, alarmEnabled = true, shareEnabled = true, shareProviderEnabled = true;

    

    /**
     * Refresh action item, set only when needRefreshAction holds; while it is null,
     * showRefreshProgress records the request in progressWhenReady for onCreateOptionsMenu.
     */
    private MenuItem refreshMenuItem;


    /**
     * Builds the "listening to" share text for one item. The output is name, then album, year and
     * shoutcast info in parentheses when present, then optionally the uri.
     */
    private String describeItem(AudioItem item) {
    	String album = null, streamName = null, year = null, shoutcast = null;
    	boolean hasAlbum = false, hasYear = false, hasShoutcast = false;
    	if (item != null) {
    		streamName = item.getTitle();
    		// With no name, the text falls back to the uri, or to an empty string, which is
    		// returned as it is.
    		if (streamName != null && streamName.length() > 0) {
    		    album = item.getAlbum();
        	    year = item.getYear();
        	    shoutcast = item.getShoutcastInfo();
        	    hasAlbum = (album != null && album.length() > 0) ? true : false;
        	    hasYear = (year != null && year.length() > 0) ? true : false;
        	    hasShoutcast = (shoutcast != null && shoutcast.length() > 0) ? true : false;
        	    // Example: name "A", album "T", shoutcast "R" and no year give "A (T, R)". A comma
        	    // goes only between fields that are present.
        	    if (hasAlbum || hasYear || hasShoutcast) {
        	        streamName = streamName + " (";
        	        if (hasAlbum) {
        	            streamName = streamName + album;
        	            if (hasYear) {
        	                streamName = streamName + ", " + year;
        	            }
        	            if (hasShoutcast) {
        	                streamName = streamName + ", " + shoutcast;
        	            }
        	        } else if (hasYear) {
        	            streamName = streamName + year;
        	            if (hasShoutcast) {
        	                streamName = streamName + ", " + shoutcast;
        	            }
        	        } else if (hasShoutcast) {
        	            streamName = streamName + shoutcast;
        	        }
        	        streamName = streamName + ")";
        	    }
        	    // Shoutcast items also get their uri appended after a space, so the shared text
        	    // names the stream address, as in "A (T, R)" followed by a space and the uri.
        	    if (item.isShoutcast()) {
        	        if (streamName.length() > 0) {
        	            streamName = streamName + " ";
        	        }
        	        streamName = streamName + item.getUri();
        	    }
        	}
    		else {
    		    String uri = item.getUri();
    		    if (uri != null && uri.length() > 0) {
        		    streamName = item.getUri();
    		    }
    		    else {
    		        streamName = "";
    		    }
    		}
    	}
    	else {
    		streamName = "";
    	}
    	// Empty when there is nothing to describe, so callers fall back to the screen title.
    	return (streamName.length() > 0) ? getString(R.string.listening_to, streamName) : "";
    }
    

    /**
     * Puts this.playlist into the list: the first call creates the adapter and later calls swap
     * the playlist into the existing one. It then scrolls to the position stored by
     * savePlaybackPosition. If needsReload is set and the service is bound, it starts track 0 when
     * the service lacks a playlist or is paused on a different one; needsReload is cleared after
     * that single check, so the auto-start happens at most once per request.
     */
    void refreshListAdapter(ListView listView) {

        if (listView != null) {
            if (getListAdapter() == null) {
                setListAdapter(new PlaylistAdapter(this, this.playlist, R.layout.audio_list_row_audio48902));
            } else {
                PlaylistAdapter adapter = (PlaylistAdapter) getListAdapter();
                if (adapter != null) {
                    adapter.setPlaylist(this.playlist);
                }
            }
            // Keys written by savePlaybackPosition; with nothing stored, both default to 0 and the
            // list shows its first row at the top.
            SharedPreferences prefs = getPreferences(MODE_PRIVATE);
            if (prefs != null) {
                int listPosition = prefs.getInt("listIndex", 0);
                int listTop = prefs.getInt("listTop", 0);
                getListView().setSelectionFromTop(listPosition, listTop);
            }

            // Example: the service is paused on another screen's playlist and needsReload is true,
            // so serviceInsideThis is false and playTrack(0) starts this list from its first
            // track.
            if (needsReload && playlist != null && audioService != null) {
                boolean serviceInsideThis = playlist.matches(audioService.getPlaylist());
                if (audioService.needsPlaylist() ||
                        (audioService.isPaused() && ! serviceInsideThis)) {
                    this.playTrack(0);
                }
                needsReload = false;
            }
        }
    }

	/**
	 * Shows the shuffle-on drawable only for SHUFFLE; SEQUENTIAL and any other order show
	 * shuffle-off, and a layout without the indicator is ignored.
	 */
	void updateShuffleIcon(PlayOrder mode) {

        ImageView icon = (ImageView) findViewById(R.id.indicator_shuffle);
        
        if (icon != null) {
            switch (mode) {
            case SEQUENTIAL:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
                break;
                
            case SHUFFLE:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_on));
                break;
                
            default:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_shuffle_off));
            }
        }
    }
    
    /**
     * Applies the order to this playlist and to the service's playlist, updates the indicator,
     * persists the mode and toasts messageText when it is non-empty. When switching to shuffle,
     * this playlist is shuffled first, and the service's playlist is reshuffled only when
     * hasSameOrder reports that it differs from that result. The options menu passes null, so menu
     * changes show no toast.
     */
    private void setShuffleMode(PlayOrder mode, String messageText) {
        Playlist audioPlaylist = null;
        if (playlist != null) {
            playlist.setPlayOrder(mode);
            if (mode == PlayOrder.SHUFFLE) {
                playlist.shuffle();
            }
        }
        if (audioService != null) {
            audioPlaylist = audioService.getPlaylist();
        }
        if (audioPlaylist != null) {
            audioPlaylist.setPlayOrder(mode);
            if (mode == PlayOrder.SHUFFLE) {
                boolean differentPlaylists = true;
                if (playlist != null) {
                    differentPlaylists = !audioPlaylist.hasSameOrder(playlist);
                }
                if (differentPlaylists) {
                    audioPlaylist.shuffle();
                }
            }
        }

        updateShuffleIcon(mode);

        // Same file and key that getPlaylistMode reads; commit writes synchronously, so the next
        // toggle or menu preparation already sees the new mode.
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            if (ed != null) {
                ed.putString("PLAYLIST_MODE", mode.name());
                ed.commit();
            }
        }
        
        if (messageText != null && messageText.length() > 0) {
            showMessage(messageText);
        }
        
	}
    
    /**
     * Maps OFF, ONE_TRACK and ALL_TRACKS to their drawables; anything else shows the off drawable.
     */
    void updateRepeatIcon(RepeatMode mode) {
        ImageView icon = (ImageView) findViewById(R.id.indicator_repeat);
        
        if (icon != null) {
            switch (mode) {
            case OFF:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
                break;
                
            case ONE_TRACK:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_one));
                break;
                
            case ALL_TRACKS:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_all));
                break;
                
            default:
                icon.setImageDrawable(getResources().getDrawable(R.drawable.ic_indicator_repeat_off));
            }
        }
    }
    
    /**
     * Sets the mode on the service and on this playlist, each only when present, then updates the
     * indicator and stores the name under REPEAT_MODE, which getRepeatMode reads back for the next
     * step of the cycle.
     */
    private void setRepeatMode(RepeatMode mode, String messageText) {
        if (audioService != null) {
            audioService.setRepeatMode(mode);
        }
        if (playlist != null) {
            playlist.setRepeatMode(mode);
        }

        updateRepeatIcon(mode);
        
        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", MODE_PRIVATE);
        if (prefs != null) {
            SharedPreferences.Editor ed = prefs.edit();
            if (ed != null) {
                ed.putString("REPEAT_MODE", mode.name());
                ed.commit();
            }
        }
        
        if (messageText != null && messageText.length() > 0) {
            showMessage(messageText);
        }
    }

    /**
     * Null or empty messages are dropped; the single toast is created with empty text on first
     * use, and later calls replace its text.
     */
    private void showMessage(String message) {
        if (message != null && message.length() > 0) {
            if (toast == null) {
                toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
            }
            if (toast != null) {
                toast.setText(message);
                toast.show();
            }
        }
    }

    /**
     * Pause is shown and play hidden only when isPlaying is true and the service plays this
     * playlist. Example: while the service plays another playlist, isPlayingThisPlaylist is false
     * and the play button stays visible.
     */
    void updatePlayButtons(boolean isPlaying) {
        boolean isPlayingThisPlaylist = isPlaying && isPlaybackActive();
        if (playButton == null) {
            playButton = (ImageButton) findViewById(R.id.play);
        }
        if (playButton != null) {
            if (isPlayingThisPlaylist) {
                playButton.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
            }
        }
        if (pauseButton == null) {
            pauseButton = (ImageButton) findViewById(R.id.pause);
        }
        if (pauseButton != null) {
            if (isPlayingThisPlaylist) {
                pauseButton.setVisibility(View.VISIBLE);
            } else {
                pauseButton.setVisibility(View.GONE);
            }
        }
        
    }

    // true when the cache service holds a downloaded file for the given track uri
    boolean isTrackCached(String uri) {
        // The cache service is asked for a path only after the null and empty checks, and the
        // track counts as cached only if that file exists on disk.
        return cacheService != null && uri != null && uri.length() > 0
                && new File(cacheService.getFilePath(uri)).exists();
    }

    // hands the playlist to the audio service, keeping the service's current track where the playlist has it
    void syncServicePlaylist(Playlist newPlaylist) {
        if (audioService != null && newPlaylist != null) {
            Playlist servicePlaylist = audioService.getPlaylist();
            if (servicePlaylist != null) {
                // The compare setup must run before isIdenticalTo.
                Playlist.updateIds();
                // Nothing is remapped when the service already holds this activity's playlist.
                // Otherwise, a service playlist that does not match newPlaylist makes the method
                // return before setPlaylist, leaving the service's playlist untouched.
                if (!servicePlaylist.isIdenticalTo(playlist)) {
                    if (!servicePlaylist.matches(newPlaylist)) {
                        return;
                    }
                    // The service's index is trusted only if the item at that index is the
                    // service's current item. Otherwise the current item is looked up in
                    // newPlaylist by identity, then by uri. Example: index 3 of the service
                    // playlist holds another item and the current item sits at 5 in newPlaylist,
                    // so newPlaylist's current index becomes 5.
                    int index = servicePlaylist.getCurrentIndex();
                    if (index == -1 || !AudioItem.isSame(servicePlaylist.getItem(index), audioService.getCurrentItem())) {
                        AudioItem current = audioService.getCurrentItem();
                        if (current != null) {
                            index = newPlaylist.indexOf(current);
                            if (index == -1) {
                                index = newPlaylist.indexOfUri(current.getUri());
                            }
                        } else {
                            index = -1;
                        }
                    }
                    // An index of -1 or out of range leaves newPlaylist's own current index in
                    // place.
                    if (newPlaylist.isValidIndex(index)) {
                        newPlaylist.setCurrentIndex(index);
                    }
                }
                // Reached only when the service has a playlist; newPlaylist then reports the
                // service's player state.
                newPlaylist.setPlayerState(audioService.getState());
            }
            // With no service playlist, newPlaylist is handed over without any index or state
            // remapping.
            audioService.setPlaylist(newPlaylist);
            audioService.notifyPlaylistChanged();
        }
    }

    /**
     * Checks, in order, that external storage is mounted, that a playlist exists and that offset
     * names an item. Live streams are refused, and the ringtone type is refused on devices whose
     * phone type is NONE, although notification and alarm sounds are still allowed there. Each
     * refusal shows a long toast; otherwise SetRingtoneService receives the item, the playlist
     * folder and the type.
     */
    private void setRingtone(int offset, int type) {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            AudioItem item = null;
            if (playlist != null) {
                if (playlist.isValidIndex(offset)) {
                    item = playlist.getItem(offset);
                }
                if (item != null) {
                    if (item.getSource().isLiveStream()) {
                        String msg = getString(R.string.unable_to_set_live_stream, 
                                getRingtoneTypeName(type));
                        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
                    }
                    else {
                        // check phone type for valid ringtone selection
                        boolean isValidRingtone = true;
                        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                        if (telMgr != null) {
                            if (telMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                                isValidRingtone = false;
                            }
                        }
                        if (!isValidRingtone && type == RingtoneManager.TYPE_RINGTONE) {
                            Toast.makeText(this, R.string.unable_to_set_ringtone_on_wifi, 
                                    Toast.LENGTH_LONG).show();
                        }
                        else {
                            // kick off service to set the ringtone
                            Intent svc = new Intent(this, SetRingtoneService.class);
                            svc.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.AUDIO_ITEM", item);
                            svc.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.AUDIO_FOLDER", playlist.getFolder());
                            svc.putExtra("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_TYPE", type);
                            startService(svc);
                        }
                    }
                }
                else {
                    Toast.makeText(this, R.string.error_could_not_get_selected_item, 
                        Toast.LENGTH_LONG).show();
                }
            }
            else {
                Toast.makeText(this, R.string.error_no_playlist, 
                        Toast.LENGTH_LONG).show();
            }
        }
        else {
            String msg = getString(R.string.unable_to_set_no_external_storage, 
                    getRingtoneTypeName(type));
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Makes offset the playlist's current track, hands the playlist to the service and starts it
     * with a play intent carrying TRACK_INDEX. The item is read from the list adapter at offset,
     * so the adapter must already be set; nothing happens when the item or the service is null.
     */
    void playTrack(int offset) {
    	if (playlist != null) {
    		playlist.setCurrentIndex(offset);
    	}
        AudioItem item = (AudioItem) getListAdapter().getItem(offset);
        if (item != null && audioService != null) {
            
        	// The playlist goes to the service before the play intent, so TRACK_INDEX is resolved
        	// against this list.
        	audioService.setPlaylist(playlist);
        	audioService.notifyPlaylistChanged();
        	
	       	audioService.setPending(false);
	       	
       		Intent svc = new Intent(audioService.getPlayAction(), null,
       		        this, audioService.getClass());
       		
       		svc.putExtra("com.mivorio.dev341420.app397943.extra.TRACK_INDEX", offset);
	    	startService(svc);
	    	// Cleared so the next updateSeekBar refreshes the title from the service's now-playing
	    	// text.
	    	trackTitleView = null;

	    	// When not yet connected, the same play intent is used to bind, and bindRequested
	    	// stops onStart from binding a second time and makes onStop unbind. When already
	    	// connected, the seek bar is refreshed right away.
	    	if (! serviceConnected) {
	    	    bindRequested = true;
	    	    bindService(svc, audioConnection, Context.BIND_AUTO_CREATE);
	    	}
	    	else {
    			updateSeekBar();
	    	}
        }
    }
    
    
    private void setTotalTimeText(String text) {
        if (timeTotalView == null) {
            timeTotalView = (TextView) findViewById(R.id.time_total);
        }
        if (timeTotalView != null) {
            timeTotalView.setText(text);
        }
    }

    /**
     * Display name for a RingtoneManager type, used in error toasts; any type other than ringtone,
     * notification or alarm throws IllegalArgumentException.
     */
    private String getRingtoneTypeName(int type) {
        String name;
        switch (type) {
        case RingtoneManager.TYPE_RINGTONE:
            name = getString(R.string.ringtone);
            break;
        case RingtoneManager.TYPE_NOTIFICATION:
            name = getString(R.string.notification_sound);
            break;
        case RingtoneManager.TYPE_ALARM:
            name = getString(R.string.alarm_sound);
            break;
        default:
            throw new IllegalArgumentException("Invalid type: " + type);
        }
        return name;
    }
    
    void setCurrentTimeText(String text) {
        if (timeCurrentView == null) {
            timeCurrentView = (TextView) findViewById(R.id.time_current);
        }
        if (timeCurrentView != null) {
            timeCurrentView.setText(text);
        }
    }

    /**
     * Records the title in statusText before touching the view, so the saved state and the
     * receiver see the title even when the layout lacks the view.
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
     * Starts an EXPAND request on the playlist manager. An empty playlist with this screen's id,
     * stored modes and owner class is built and published through the manager's static slot, and
     * the intent names the resource arrays, the JSON file and a save-after-expanding flag. The
     * refresh spinner then runs until the playlist receiver sees PLAYLIST_EXPANDED or an
     * ERROR_EXPANDING status. If building fails, a toast appears and the list is refilled from the
     * current playlist.
     */
    final void expandPlaylist() {
        Intent svc = new Intent("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.action.EXPAND", null,
                getApplicationContext(), Audio48902_PlaylistManager.class);

        // Same id as the playlist built from resources in onCreate, so both describe one list.
        Playlist editablePlaylist = new PlaylistExpander(this)
            .setId("Audio48902/playlist_397943_341420_48902")
            .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
            .setPlayOrder(getPlaylistMode())
            .setRepeatMode(getRepeatMode())
            .setOwnerClassName(this.getClass().getName())
            .build();

        if (editablePlaylist != null) {
            // Published before startService, since the playlist travels through this static slot
            // rather than through the intent.
            Audio48902_PlaylistManager.setCurrentPlaylist(editablePlaylist);
            svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILES_RES_ID", R.array.Audio48902_track_files);
            svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TITLES_RES_ID", R.array.Audio48902_track_titles);
            svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.DESCRIPTIONS_RES_ID", R.array.Audio48902_track_descriptions);
            svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.TRACK_TYPES_RES_ID", R.array.Audio48902_track_types);
            svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48902_playlist.json");
            svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.SAVE_AFTER_EXPANDING", true);

            startService(svc);
            showRefreshProgress();
        }
        else {
            Toast.makeText(this, R.string.unable_to_expand_playlist, Toast.LENGTH_LONG).show();
            // re-load the list in any case
            refreshListAdapter(getListView());
        }
    }

    /**
     * Reads the stored name from the shared preferences file, defaulting to OFF.
     * RepeatMode.valueOf never returns null (it throws on an unknown name), so the playlist,
     * service and OFF fallbacks run only when no preferences object is returned.
     */
    final RepeatMode getRepeatMode() {

        RepeatMode mode = null;

        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", MODE_PRIVATE);
        if (prefs != null) {
            mode = RepeatMode.valueOf(prefs.getString("REPEAT_MODE", 
                    RepeatMode.OFF.name()));
        }
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getRepeatMode();
            }
            else if (audioService != null) {
                mode = audioService.getRepeatMode();
            }
            else {
                mode = RepeatMode.OFF;
            }
        }
        return mode;
    }
    

    /**
     * Same scheme for play order: the stored PLAYLIST_MODE, SEQUENTIAL by default, with the
     * fallback chain reached only when no preferences object is returned.
     */
    final PlayOrder getPlaylistMode() {

        PlayOrder mode = null;

        SharedPreferences prefs = getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", MODE_PRIVATE);
        if (prefs != null) {
            mode = PlayOrder.valueOf(prefs.getString("PLAYLIST_MODE", 
                    PlayOrder.SEQUENTIAL.name()));
        }
        if (mode == null) {
            if (playlist != null) {
                mode = playlist.getPlayOrder();
            }
            else if (audioService != null) {
                mode = audioService.getPlayOrder();
            }
            else {
                mode = PlayOrder.SEQUENTIAL;
            }
        }
        return mode;
    }
    
    /**
     * Asks the playlist manager to save the current playlist.
     */
    void savePlaylist() {
        Intent svc = new Intent("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.action.SAVE", null,
                this, Audio48902_PlaylistManager.class);

        svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48902_playlist.json");
        // The playlist travels through the manager's static slot, so it is set before
        // startService; the intent names the same JSON file as loadPlaylist and expandPlaylist.
        Audio48902_PlaylistManager.setCurrentPlaylist(playlist);

        startService(svc);
    }

    /**
     * Stores the first visible row and its pixel offset, which refreshListAdapter feeds to
     * setSelectionFromTop. Example: row 12 scrolled 30 px up stores listIndex 12 and listTop -30.
     * When a playlist exists, its player state name and current index are stored as well.
     */
    private void savePlaybackPosition() {
         int position = getListView().getFirstVisiblePosition();
         View v = getListView().getChildAt(0);
         // An empty list has no child at 0, so the offset falls back to 0.
         int top = (v == null) ? 0 : v.getTop();

         SharedPreferences prefs = getPreferences(MODE_PRIVATE);
         if (prefs != null) {
             SharedPreferences.Editor editor = prefs.edit();
             if (editor != null) {
                 editor.putInt("listIndex", position);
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
	 * True only when the service is bound and its playlist matches this one; it routes prev and
	 * next, enables the seek bar and gates every audio broadcast.
	 */
	final boolean isPlaybackActive() {
		return (audioService != null)
        	&& (playlist != null) 
        	&& playlist.matches(audioService.getPlaylist());
	}

	
	/**
	 * Builds the share text from the first source that yields one: the service's now-playing text
	 * plus, for shoutcast, the stream uri; then describeItem on this playlist's current item; then
	 * the screen title. Example: with no bound service and no current index, the text is
	 * "listening to" with the title.
	 */
	private Intent createShareIntent() {
	    String text = "";
        if (audioService != null && audioService.hasCurrentTrack()) {
            String streamTitle = audioService.getNowPlayingText();
	        if (streamTitle != null && streamTitle.length() > 0) {
	            // The no_track placeholder is not shared; an empty text falls through to the title
	            // below.
	            if (!streamTitle.equals(getString(R.string.no_track))) {
	                text = getString(R.string.listening_to, streamTitle);
	            }
	        }
	        AudioItem playing = audioService.getCurrentItem();
	        if (playing != null && playing.isShoutcast()) {
	            if (text.length() > 0) {
	                text = text + " ";
	            }
	            text = text + playing.getUri();
	        }
        } else if (playlist != null && playlist.getCurrentIndex() != -1) {
            // getting currently selected item when the service isn't going
            AudioItem item = playlist.getCurrentItem();
            text = describeItem(item);
        }
        if (text.length() == 0) {
            String titleText = ActionBarHelper.getTitle(Audio48902.this, accentColor);
            text = getString(R.string.listening_to, titleText);
        }
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(Intent.EXTRA_TEXT, text);
	    return intent;
	}

	/**
	 * -1 until onCreate reads the theme color once; passed to the action bar helpers and title
	 * lookups.
	 */
	int accentColor = -1;

    /**
     * Static, so the value is shared by every instance of this screen.
     */
    static boolean autoAdvanceEnabled = true;

	/**
	 * Shows the spinner now when the refresh item exists; otherwise it records progressWhenReady,
	 * which onCreateOptionsMenu honours and onSaveInstanceState keeps across recreation.
	 */
	private void showRefreshProgress() {
	    if (refreshMenuItem != null) {
	        refreshMenuItem.setActionView(R.layout.actionbar_indeterminate_progress);
	        progressWhenReady = false;
	    }
	    else {
	        progressWhenReady = true;
	    }
	}
	
	private boolean progressWhenReady;
	/**
	 * Whether the menu keeps the refresh item; set from playlistExpandable on a fresh start and
	 * restored from saved state.
	 */
	private boolean needRefreshAction;
	/**
	 * Whether the playlist comes from the playlist manager; it makes onCreate load instead of
	 * build, and enables the reload in onRestart and the save in onStop.
	 */
	private boolean playlistExpandable;
	/**
	 * Also clears progressWhenReady, so a menu built later does not start the spinner again.
	 */
	final void hideRefreshProgress() {
	    if (refreshMenuItem != null) {
	        refreshMenuItem.setActionView(null);
	    }
	    progressWhenReady = false;
	}
	

    /**
     * When true, the next refreshListAdapter may auto-start track 0; onCreate and
     * refreshListAdapter reset it to false.
     */
    boolean needsReload;

    private static HomeUpHelper homeUpHelper = new HomeUpHelper();

    /**
     * Scroll offset of the track info dialog, saved from its scroll view and restored in onCreate.
     */
    int trackInfoScrollY;

    /**
     * Track info strings shown by onPrepareDialog; a null or empty value hides that row's heading,
     * rule and text.
     */
    String trackInfoAlbum;

    String trackInfoArtist;

    String trackInfoYear;

    boolean blinkVisible;

    /**
     * Started when playback pauses, and stopped, with the current-time view shown again, when
     * playback prepares, plays or stops.
     */
    AutoHideController autoHide = new AutoHideController(new BlinkRunnable5(this));

	/**
	 * The tracker is notified before the default back handling runs.
	 */
	public void onBackPressed() {

	    ActivityLifecycleTracker.onBackPressed(this);
	    super.onBackPressed();

	}
	

	/**
	 * Dispatches clicks by view id; a null view is ignored.
	 */
	public void onClick(View v) {
		if (v != null) {
			int id = v.getId();
			if (id == R.id.play) {
				if (audioService != null) {
	                // The playlist goes to the service first, so TRACK_INDEX (the current index,
	                // or 0 without a playlist) refers to it.
	                audioService.setPlaylist(playlist);
                    audioService.notifyPlaylistChanged();
					
					Intent svc = new Intent(audioService.getPlayAction(), null,
					        Audio48902.this, audioService.getClass());
	
					svc.putExtra("com.mivorio.dev341420.app397943.extra.TRACK_INDEX", playlist != null ? playlist.getCurrentIndex() : 0);
                    svc.putExtra("com.mivorio.dev341420.app397943.extra.PLAYER_TYPE", 0);
	                startService(svc);
					
				}
			} else if (id == R.id.pause) {
				if (audioService != null) {
	                Intent pauseIntent = new Intent(audioService.getPauseAction(), null,
	                        this, audioService.getClass());
	                startService(pauseIntent);
				
				}
			} else if (id == R.id.stop) {
				if (audioService != null) {
				   	Intent svc = new Intent(audioService.getStopAction(), null,
                            Audio48902.this, audioService.getClass());
                    startService(svc);
				}
			} else if (id == R.id.prev) {
				// Prev and next go to the service only when it plays this playlist; otherwise they
				// move the local selection and redraw the rows without starting playback.
				if (isPlaybackActive()) {
                    Intent svc = new Intent(audioService.getPreviousAction(), null,
                            Audio48902.this, audioService.getClass());
                    startService(svc);

				}
				else {
	                if (playlist != null) {
	                    playlist.movePrevious();
	                    BaseAdapter adapter = (BaseAdapter) getListAdapter();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    else {
                        Toast.makeText(this, R.string.error_no_playlist, 
                                Toast.LENGTH_LONG).show();
                    }
				}
			} else if (id == R.id.next) {
				if (isPlaybackActive()) {
                    Intent svc = new Intent(audioService.getNextAction(), null,
                            Audio48902.this, audioService.getClass());
                    startService(svc);

				}
				else {
	                if (playlist != null) {
	                    playlist.moveNext(PlaylistAdvance.MANUAL);
	                    BaseAdapter adapter = (BaseAdapter) getListAdapter();
	                    if (adapter != null) {
	                        adapter.notifyDataSetChanged();
	                    }
	                }
	                else {
	                    Toast.makeText(this, R.string.error_no_playlist, 
	                            Toast.LENGTH_LONG).show();
	                }
				}
			} else if (id == R.id.indicator_shuffle_box) {
                // Toggles from the stored mode, not from the playlist's own order.
                if (getPlaylistMode() == PlayOrder.SEQUENTIAL) {

                    setShuffleMode(PlayOrder.SHUFFLE, "Shuffle is on.");
                }
                else {
                    setShuffleMode(PlayOrder.SEQUENTIAL, "Shuffle is off.");
                }
			} else if (id == R.id.indicator_repeat_box) {
                // Cycles OFF to ONE_TRACK to ALL_TRACKS and back to OFF, toasting the new mode.
                RepeatMode mode = getRepeatMode();
                switch (mode) {
                case OFF:
                    setRepeatMode(RepeatMode.ONE_TRACK, 
                            getString(R.string.repeating_current_song));
                    break;
                    
                case ONE_TRACK:
                    setRepeatMode(RepeatMode.ALL_TRACKS, 
                            getString(R.string.repeating_all_songs));
                    break;
                    
                case ALL_TRACKS:
                    setRepeatMode(RepeatMode.OFF, 
                            getString(R.string.repeat_is_off));
                    break;
                    
                default:
                    break;
                }
			}
		}

	}

	
	/**
	 * The group id picks the action, and the item id is the adapter position stored by
	 * onCreateContextMenu, so offset equals position plus listOffset. Every listed group reports
	 * the item handled even when its feature flag is off; unknown groups and an id of -1 go to the
	 * superclass.
	 */
	public boolean onContextItemSelected(android.view.MenuItem item) {
		int itemId = item.getItemId();
		boolean ret = false;

		if (itemId != -1) {
			AudioItem audioItem;
			Intent svc;
			int offset = itemId + listOffset;
			int groupId = item.getGroupId();

			switch(groupId) {

			case 1:
                if (ringtoneEnabled) {
                    // this is the Set Ringtone item
                    setRingtone(offset, RingtoneManager.TYPE_RINGTONE);
                }
                ret = true;
				break;

			case 2:
                if (notificationEnabled) {
                    // this is the Set Notification sound
                    setRingtone(offset, RingtoneManager.TYPE_NOTIFICATION);
                }
                ret = true;
				break;

			case 3:
                if (alarmEnabled) {
                    // this is the Set Alarm sound item
                    setRingtone(offset, RingtoneManager.TYPE_ALARM);
                }
                ret = true;
				break;

			case 4:
                if (shareEnabled) {
                    if (this.playlist != null) {

                        AudioItem selectedItem = this.playlist.getItem(offset);
                        Intent sendIntent = null;
                        if (selectedItem != null) {

                            // Same fallback as createShareIntent: an empty description becomes
                            // "listening to" plus the screen title.
                            String text = describeItem(selectedItem);
                            if (text.length() == 0) {
                                String listeningTo = ActionBarHelper.getTitle(Audio48902.this, accentColor);
                                text = getString(R.string.listening_to, listeningTo);
                            }
                            sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("text/plain");
                            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                            
                        }
                        else {
                            Toast.makeText(this, R.string.error_could_not_get_selected_item, 
                                    Toast.LENGTH_LONG).show();
                        }
                        
                        if (sendIntent != null) {
                            startActivity(sendIntent);
                        }
                        
                    }
                    else {
                        Toast.makeText(this, R.string.error_no_playlist, 
                                Toast.LENGTH_LONG).show();
                    }
                }
                ret = true;
				break;

			case 6:
                if (playlist != null) {
                	AudioItem selectedItem = playlist.getItem(offset);
                	if (selectedItem != null) {
                	    selectedItem.getSource().isLiveStream();
                	    // Only stores the item and shows progress dialog 3; onPrepareDialog for
                	    // that dialog starts the fetch using trackInfoItem.
                	    trackInfoItem = selectedItem;
                        showDialog(3);
                	}
                }
                
                ret = true;
				break;

			// Downloads a downloadable, non-live item through the bound cache service or, when it
			// is unbound, through a DOWNLOAD intent. Group 11 passes autoplay true and group 12
			// passes false, both as the last download argument and as the AUTOPLAY extra.
			case 11:
			    if (playlist != null) {
	                AudioItem selectedItem = playlist.getItem(offset);
	                if (selectedItem != null && selectedItem.isDownloadable()) {
	                    if (! selectedItem.getSource().isLiveStream()) {
	                        if (cacheService != null) {
	                            cacheService.download(selectedItem.getUri(), false, true);
	                        }
	                        else {
	                            svc = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DOWNLOAD", null, 
	                                    getApplicationContext(), AudioCacheService.class);
	                            svc.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", selectedItem.getUri());
	                            svc.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", true);
	                            startService(svc);
	                        }
	                    }
	                }
	            }
			    ret = true;
			    break;
			case 12:
                if (playlist != null) {
                    AudioItem selectedItem = playlist.getItem(offset);
                    if (selectedItem != null && selectedItem.isDownloadable()) {
                        if (! selectedItem.getSource().isLiveStream()) {
                            if (cacheService != null) {
                                cacheService.download(selectedItem.getUri(), false, false);
                            }
                            else {
                                svc = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DOWNLOAD", null, 
                                        getApplicationContext(), AudioCacheService.class);
                                svc.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", selectedItem.getUri());
                                svc.putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", false);
                                startService(svc);
                            }
                        }
                    }
                }
                ret = true;
                break;

			// Cancelling needs the bound cache service; without it the request does nothing.
			case 13:
                if (playlist != null && cacheService != null) {
                    AudioItem selectedItem = playlist.getItem(offset);
                    if (selectedItem != null) {
                        cacheService.cancelDownload(selectedItem.getUri());
                    }
                }
                ret = true;
                break;
                
			// Groups 14 and 15 both play the chosen row.
			case 14:
			    playTrack(offset);
			    ret = true;
			    break;
				
			case 15:
                playTrack(offset);
                ret = true;
                break;
                
			// Pauses only when the row is the current track of the playlist the service plays; any
			// other row is ignored.
			case 16:
                if (audioService != null && playlist != null) {
                    boolean currentlyPlaying = playlist.matches(audioService.getPlaylist()) &&
                        playlist.isCurrentIndex(offset);
                    if (currentlyPlaying) {
                        audioService.notifyPlaylistChanged();
                        audioService.setPending(false);
                        svc = new Intent(audioService.getPauseAction(), null, 
                            this, audioService.getClass());
                        startService(svc);
                    }
                }
                ret = true;
                break;
                
			// Same check as pause, followed by a stop intent.
			case 17:
                if (audioService != null && playlist != null) {
                    boolean currentlyPlaying = playlist.matches(audioService.getPlaylist()) &&
                        playlist.isCurrentIndex(offset);
                    if (currentlyPlaying) {
                        audioService.notifyPlaylistChanged();
                        audioService.setPending(false);
                        svc = new Intent(audioService.getStopAction(), null, 
                            Audio48902.this, audioService.getClass());
                        startService(svc);
                    }
                }
                ret = true;
                break;
                
			// Rewinds the row. For the current playing track the service also seeks to 0; any
			// other row only gets its stored progress zeroed, which needs the cache service.
			// Example: a non-current row with no cache service changes nothing, and the rows are
			// not redrawn.
			case 18: {
                boolean positionReset = false;
                if (audioService != null && playlist != null) {
                    boolean currentlyPlaying = playlist.matches(audioService.getPlaylist()) &&
                        playlist.isCurrentIndex(offset);
                    if (currentlyPlaying) {
                        audioService.notifyPlaylistChanged();
                        audioService.setPending(false);
                        audioService.seekTo(0);
                        if (cacheService != null) {
                            cacheService.setProgress(playlist.getEntry(offset), 0);
                        }
                        positionReset = true;
                    }
                    else {
                        if (cacheService != null) {
                            cacheService.setProgress(playlist.getEntry(offset), 0);
                            positionReset = true;
                        }
                    }
                }
                if (positionReset) {
                    BaseAdapter adapter = (BaseAdapter) getListAdapter();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                ret = true;
                break;
			}
            // Deletes the cached copy through the bound cache service or, when it is unbound,
            // through a DELETE intent carrying the uri.
            case 19:
                if (playlist != null) {
                    audioItem = playlist.getItem(offset);
                    if (audioItem != null) {
                        if (cacheService != null) {
                            cacheService.deleteItem(audioItem.getUri());
                        }
                        else {
                            svc = new Intent("com.mivorio.dev341420.app397943.AudioCache.action.DELETE", 
                                    null, getApplicationContext(), AudioCacheService.class);
                            svc.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", audioItem.getUri());
                            startService(svc);
                        }
                    }
                }
                ret = true;
                break;
                
			default:
				ret = super.onContextItemSelected(item);
			}
		} else {
			ret = super.onContextItemSelected(item);
		}

        return ret;
	}

    /**
     * Builds the screen: inflates the controls stub, wires the buttons, sets up the action bar,
     * context menu and background, restores saved state, then obtains a playlist. If the playlist
     * manager is already loading, the list waits for its broadcast. An expandable playlist is
     * requested from the manager; otherwise one is built from resources and shown at once.
     */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_list);
        
        boolean isConfigurationChange = false;

        // The stub is swapped for the controls layout; if inflating yields no view, the stub is
        // hidden.
        ViewStub controls = (ViewStub) findViewById(R.id.music_controls);
        if (controls != null) {
            controls.setLayoutResource(R.layout.music_controls);
            // An inflated id of NO_ID keeps the ids inside the inflated controls layout unchanged.
            controls.setInflatedId(View.NO_ID);
            View inflated = controls.inflate();
            if (inflated == null) {
                controls.setVisibility(View.GONE);
            }
            else {
                TextView trackTitle = (TextView) inflated.findViewById(R.id.track_title);
                if (trackTitle != null) {
                    try {
                        // If the color string cannot be parsed, the layout's own color stays.
                        trackTitle.setTextColor(Color.parseColor("#bebebe"));
                    }
                    catch (IllegalArgumentException iae) {
                        // ok - leave as is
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
        ImageButton button = (ImageButton) findViewById(R.id.prev);
        if (button != null) {
            button.setOnClickListener(this);
        }
        button = (ImageButton) findViewById(R.id.next);
        if (button != null) {
            button.setOnClickListener(this);
        }
        View box = findViewById(R.id.indicator_shuffle_box);
        if (box != null) {
            box.setOnClickListener(this);
        }
        box = findViewById(R.id.indicator_repeat_box);
        if (box != null) {
            box.setOnClickListener(this);
        }
        
        // accentColor starts at -1, so the theme color is read once per instance.
        if (accentColor == -1) {
            accentColor = ActionBarHelper.getThemeColor(this);
        }  
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ActionBarHelper.setup(ab, false, homeUpHelper.shouldUseHomeAsUp(this, "list"));
            ActionBarHelper.applyBackground(ab, accentColor);
        }
        
        ListView lv = getListView();
        registerForContextMenu(lv);
        
        backgroundImage = (ImageView) findViewById(R.id.background_image);
        if (backgroundImage != null) {
            ImageLoader.load(backgroundImage, getResources(), R.drawable.audio48902_background_image);
        }
        
        if (savedInstanceState != null) {
            // isConfigurationChange becomes true when the info dialog was showing or a fetch was
            // pending, which selects the max age of 0 below.
            isConfigurationChange = showingTrackInfo = savedInstanceState.getBoolean("ShowingTrackInfo");
            trackInfoItem = savedInstanceState.getParcelable("GettingTrackInfo");
            if (trackInfoItem != null) {
                isConfigurationChange = true;
            }
            trackInfoTitle = savedInstanceState.getString("TrackInfoTitle");
            trackInfoAlbum = savedInstanceState.getString("TrackInfoAlbum");
            trackInfoArtist = savedInstanceState.getString("TrackInfoArtist");
            trackInfoYear = savedInstanceState.getString("TrackInfoYear");
            trackInfoShoutcast = savedInstanceState.getString("TrackInfoShoutcast");
            trackInfoDescription = savedInstanceState.getString("TrackInfoDescription");
            trackInfoScrollY = savedInstanceState.getInt("TrackInfoScrollY", 0);
            statusText = savedInstanceState.getString("StatusText");
            if (statusText != null) {
                setTrackTitle(statusText);
            }
            // Restored so the menu, which is built after onCreate, shows the refresh item and
            // spinner as before.
            progressWhenReady = savedInstanceState.getBoolean("StartProgressWhenActionReady");
            needRefreshAction = savedInstanceState.getBoolean("NeedRefreshAction");
            playlistExpandable = savedInstanceState.getBoolean("PlaylistIsExpandable");
        }
        
        needsReload = false;
        // When the playlist manager is already loading, no playlist is built here. The list is
        // filled in when its broadcast arrives.
        boolean loadingPlaylist = Audio48902_PlaylistManager.isLoading(this);
        if (! loadingPlaylist) {
        
            playlistExpandable = Playlist.isExpandable(this, R.array.Audio48902_track_types, R.array.Audio48902_track_files);
            // Expandable playlists come from the manager's saved JSON, and its PLAYLIST_LOADED or
            // PLAYLIST_NOT_LOADED broadcast then fills or expands the list. A fresh start asks for
            // a copy up to 24 hours old; a restored dialog or pending fetch passes 0.
            if (playlistExpandable) {
                needRefreshAction = true;
                // 86400000 = 24 hours 
                loadPlaylist(!showingTrackInfo && !isConfigurationChange ? 86400000L : 0L);
            }
            else {

                // load up the playlist from static resources
                playlist = new PlaylistExpander(this)
                    .setId("Audio48902/playlist_397943_341420_48902")
                    .setResources(this, R.array.Audio48902_track_files, R.array.Audio48902_track_titles,
                            R.array.Audio48902_track_descriptions, R.array.Audio48902_track_types)
                    .setExpansionPolicy(ExpansionPolicy.AUTOMATIC)
                    .setPlayOrder(getPlaylistMode())
                    .setRepeatMode(getRepeatMode())
                    .setOwnerClassName(this.getClass().getName())
                    .build();
                // A static playlist needs no service round trip and is shown immediately.
                refreshListAdapter(lv);
            }
            
        }
        else {
            // A fresh instance works out the flags itself; a recreated one keeps the values
            // restored above.
            if (savedInstanceState == null) {
                playlistExpandable = Playlist.isExpandable(this, R.array.Audio48902_track_types, R.array.Audio48902_track_files);
                needRefreshAction = playlistExpandable;
            }

            // An expansion already running shows the spinner, which the playlist receiver hides
            // when it ends.
            if(Audio48902_PlaylistManager.isExpanding(this)) {
                showRefreshProgress();
            }
        }
                
        // Volume keys on this screen adjust the music stream.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        ActivityLifecycleTracker.onCreate(this);
        MediaHelper.setup(this);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (display != null) {
           rotation = display.getRotation();
        }

	}

	/**
	 * Items are added only for a valid playlist index. Each uses the adapter position as its item
	 * id and its group id as the action key in onContextItemSelected. The track info entry appears
	 * only when the item is non-null, and the others appear per feature flag.
	 */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = ((AdapterView.AdapterContextMenuInfo) menuInfo);
		int offset = adapterContextMenuInfo.position + listOffset;
		
		if (playlist != null && playlist.isValidIndex(offset)) {
			AudioItem item = playlist.getItem(offset);
			if (item != null) {
				menu.setHeaderTitle(item.getTitle());
                menu.add(6, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_track_info);
			}
			else {
	            menu.setHeaderTitle(R.string.audio_context_menu_title);
			}
			
            if (ringtoneEnabled) {
				menu.add(1, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_ringtone);
            }
            if (notificationEnabled) {
				menu.add(2, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_notification_sound);
            }
            if (alarmEnabled) {
				menu.add(3, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_alarm_sound);
            }
            if (shareEnabled) {
                menu.add(4, adapterContextMenuInfo.position, 0, R.string.audio_context_menu_share);
            }
 		}
	}

	/**
	 * Dialog 0 is the about box, 3 is an indeterminate progress dialog whose cancel listener is
	 * CancelTaskListener3, and 2 is the track info dialog; other ids go to the superclass. Managed
	 * dialogs are created once per id and refilled in onPrepareDialog on each show.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case 0:
			dialog = AboutDialogFactory.createAboutDialog(this);
			break;
        case 3:
        	ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage(getString(R.string.getting_track_info));
            pd.setIndeterminate(true);
            pd.setOnCancelListener(new CancelTaskListener3(this));
            dialog = pd;
            break;
        case 2:
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            LayoutInflater factory = LayoutInflater.from(this);
            // Kept in trackInfoView for onPrepareDialog and onSaveInstanceState.
            trackInfoView = factory.inflate(R.layout.audio_track_info, null);
            b.setTitle(R.string.track_info_dialog_title);
            b.setView(trackInfoView);
            b.setPositiveButton(android.R.string.ok, new ClickDismissListener2(this))
                    .setOnCancelListener(new CancelDismissListener2(this));
            dialog = b.create();    
            break;
		default:
            dialog = super.onCreateDialog(id);
		}
		
		return dialog;
	}

	/**
	 * Inflates the screen menu and then the default one. The share provider gets an intent built
	 * now, so its text reflects the track at menu creation. The refresh item stays only when
	 * needRefreshAction holds, and a spinner requested earlier is shown now that the item exists.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getSupportMenuInflater();
	    inflater.inflate(R.menu.audio_list_options_menu, menu);
	    
	    if (shareProviderEnabled) {
	        MenuItem item = menu.findItem(R.id.share);
	        if (item != null) {
	            ShareActionProvider provider = (ShareActionProvider) item.getActionProvider();
	            provider.setShareHistoryFileName("share_history.xml");
	            provider.setShareIntent(createShareIntent());
	        }
	    } else {
	        menu.removeItem(R.id.share);
	    }
	    
        inflater.inflate(R.menu.default_options_menu, menu);

	    if (needRefreshAction) {
            refreshMenuItem = menu.findItem(R.id.refresh);
	        if (progressWhenReady) {
	            showRefreshProgress();
	        }
	    } else {
	        refreshMenuItem = null;
	        menu.removeItem(R.id.refresh);
	    }
	    return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Drops the service reference, cancels any track info fetch with interruption and clears the
	 * pending item, then clears the background drawables.
	 */
	@Override
	protected void onDestroy() {
		ActivityLifecycleTracker.onDestroy(this);
		super.onDestroy();

		if (audioService != null) {
			audioService = null;
		}
        
		if (infoTask != null) {
		    infoTask.cancel(true);
		    infoTask = null;
		}
        trackInfoItem = null;

	    // Clear the Background image to avoid a memory leak
        if (backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }

		
	}

	/**
	 * Negative offsets are ignored; the superclass call runs either way.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		int offset = position + listOffset;
		if (offset >= 0) {
		    playTrack(offset);
		}
		super.onListItemClick(l, v, position, id);
	}

	/**
	 * Stop, refresh, share, go-to-current and, when a playlist exists, the repeat items are
	 * handled here. The shuffle items change the mode but leave isHandled false, so they are also
	 * passed to ActionBarHelper and then the superclass, as is anything unhandled.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean isHandled = false;
	    
	    switch (item.getItemId()) {
	    case R.id.stop:
            if (audioService != null) {
                Intent svc = new Intent(audioService.getStopAction(), null,
                        this, audioService.getClass());
                startService(svc);
            }
            isHandled = true;
	        break;

        // The scroll position is saved first, so refreshListAdapter returns to it after expansion.
        case R.id.refresh:
            savePlaybackPosition();
            expandPlaylist();
            isHandled = true;
            break;
            
        case R.id.share:
            startActivity(createShareIntent());
            isHandled = true;
            break;
            
        case R.id.shuffle_mode_on:
            setShuffleMode(PlayOrder.SHUFFLE, null);
            isHandled = false;
            break;
            
        case R.id.shuffle_mode_off:
            setShuffleMode(PlayOrder.SEQUENTIAL, null);
            isHandled = false;
            break;

        case R.id.repeat_mode_off:
            if (playlist != null) {
                setRepeatMode(RepeatMode.OFF, null);
                isHandled = true;
            }
            break;
            
        case R.id.repeat_mode_single:
            if (playlist != null) {
                setRepeatMode(RepeatMode.ONE_TRACK, null);
                isHandled = true;
            }
            break;

        case R.id.repeat_mode_all:
            if (playlist != null) {
                setRepeatMode(RepeatMode.ALL_TRACKS, null);
                isHandled = true;
            }
            break;
            
        // Scrolls to the current track only when the service plays this playlist and has a track;
        // otherwise a toast says there is none.
        case R.id.goto_current_track:
            if (isPlaybackActive() && audioService.hasCurrentTrack()) {
                getListView().setSelection(playlist.getCurrentIndex());
            } else {
                Toast.makeText(this, R.string.no_current_track,
                        Toast.LENGTH_LONG).show();
            }
            isHandled = true;
            break;

	    default:
	        break;
	    }
	    
	    if (!isHandled) {
            if (ActionBarHelper.handleOptionsItem(this, item)) {
                isHandled = true;
            } else {
                isHandled = super.onOptionsItemSelected(item);
            }
	    }
	    
		return isHandled;	    

	}

	/**
	 * Saves the scroll position and clears configRetained on every pause.
	 */
	@Override
	protected void onPause() {
		ActivityLifecycleTracker.pause();
		ActivityLifecycleTracker.onPause(this);
		super.onPause();

		// save the current position
		savePlaybackPosition();

        configRetained = false;

	}

	/**
	 * Dialog 2 fills its five rows from the trackInfo strings. Dialog 3 starts the fetch for
	 * trackInfoItem: RemoteInfoTask for a live stream uri, AssetInfoTask for an asset opened as a
	 * file descriptor, and MetadataTask for any other uri. The running task is kept in infoTask so
	 * onDestroy can cancel it.
	 */
	@Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        
        if (id == 2) {
            // The rows are filled only while showingTrackInfo is set.
            if (showingTrackInfo && trackInfoView != null) {
                TextView titleText = (TextView) trackInfoView.findViewById(R.id.title_text);
                if (titleText != null) {
                    // An empty title shows the track_has_no_title text, whereas every other row is
                    // hidden when empty.
                    if (trackInfoTitle != null && trackInfoTitle.length() > 0) {
                        titleText.setText(trackInfoTitle);
                    }
                    else {
                        titleText.setText(getString(R.string.track_has_no_title));
                    }
                }

                View artistHeading = trackInfoView.findViewById(R.id.artist_heading);
                View artistLine = trackInfoView.findViewById(R.id.artist_line);
                TextView artistText = (TextView) trackInfoView.findViewById(R.id.artist_text);
                if (trackInfoArtist != null && trackInfoArtist.length() > 0) {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.VISIBLE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.VISIBLE);
                    }
                    if (artistText != null) {
                        artistText.setText(trackInfoArtist);
                        artistText.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (artistHeading != null) {
                        artistHeading.setVisibility(View.GONE);
                    }
                    if (artistLine != null) {
                        artistLine.setVisibility(View.GONE);
                    }
                    if (artistText != null) {
                        artistText.setVisibility(View.GONE);
                    }
                }

                View albumHeading = trackInfoView.findViewById(R.id.album_heading);
                View albumLine = trackInfoView.findViewById(R.id.album_line);
                TextView albumText = (TextView) trackInfoView.findViewById(R.id.album_text);
                if (trackInfoAlbum != null && trackInfoAlbum.length() > 0) {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.VISIBLE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.VISIBLE);
                    }
                    if (albumText != null) {
                        albumText.setText(trackInfoAlbum);
                        albumText.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (albumHeading != null) {
                        albumHeading.setVisibility(View.GONE);
                    }
                    if (albumLine != null) {
                        albumLine.setVisibility(View.GONE);
                    }
                    if (albumText != null) {
                        albumText.setVisibility(View.GONE);
                    }
                }

                View yearHeading = trackInfoView.findViewById(R.id.year_heading);
                View yearLine = trackInfoView.findViewById(R.id.year_line);
                TextView yearText = (TextView) trackInfoView.findViewById(R.id.year_text);
                if (trackInfoYear != null && trackInfoYear.length() > 0) {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.VISIBLE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.VISIBLE);
                    }
                    if (yearText != null) {
                        yearText.setText(trackInfoYear);
                        yearText.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (yearHeading != null) {
                        yearHeading.setVisibility(View.GONE);
                    }
                    if (yearLine != null) {
                        yearLine.setVisibility(View.GONE);
                    }
                    if (yearText != null) {
                        yearText.setVisibility(View.GONE);
                    }
                }

                View shoutcastHeading = trackInfoView.findViewById(R.id.shoutcast_heading);
                View shoutcastLine = trackInfoView.findViewById(R.id.shoutcast_line);
                TextView shoutcastText = (TextView) trackInfoView.findViewById(R.id.shoutcast_text);
                if (trackInfoShoutcast != null && trackInfoShoutcast.length() > 0) {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.VISIBLE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setText(trackInfoShoutcast);
                        shoutcastText.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    if (shoutcastHeading != null) {
                        shoutcastHeading.setVisibility(View.GONE);
                    }
                    if (shoutcastLine != null) {
                        shoutcastLine.setVisibility(View.GONE);
                    }
                    if (shoutcastText != null) {
                        shoutcastText.setVisibility(View.GONE);
                    }
                }
                
                View descriptionHeading = trackInfoView.findViewById(R.id.description_heading);
                View descriptionLine = trackInfoView.findViewById(R.id.description_line);
                TextView descriptionText = (TextView) trackInfoView.findViewById(R.id.description_text);
                if (trackInfoDescription != null && trackInfoDescription.length() > 0) {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.VISIBLE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.VISIBLE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setText(trackInfoDescription);
                        descriptionText.setVisibility(View.VISIBLE);
                        // Posted instead of scrolling inline, so it runs after this prepare pass
                        // has set the new text.
                        ScrollView scrollView = (ScrollView) trackInfoView.findViewById(R.id.scrollview);
                        if (scrollView != null) {
                            scrollView.post(new ScrollRunnable2(this, scrollView));
                            
                        }
                    }
                }
                else {
                    if (descriptionHeading != null) {
                        descriptionHeading.setVisibility(View.GONE);
                    }
                    if (descriptionLine != null) {
                        descriptionLine.setVisibility(View.GONE);
                    }
                    if (descriptionText != null) {
                        descriptionText.setVisibility(View.GONE);
                    }
                }

            }
        }
        else if (id == 3) {
            // With no pending item, an error runnable is posted instead of a task being started.
            AudioItem item = trackInfoItem;
            if (item != null) {
                if (item.getSource().isLiveStream()) {
                    this.trackInfoItem = item;
                    StreamInfoHandler listener = new StreamInfoHandler(this, item);
                    RemoteInfoTask remoteTask = new RemoteInfoTask(listener);
                    infoTask = remoteTask;
                    remoteTask.execute(item.getUri());
                }
                else {

                    this.trackInfoItem = item;
                    TrackInfoHandler listener = new TrackInfoHandler(this, item);
                    if (item.isAsset()) {
                        AssetInfoTask assetTask = new AssetInfoTask(listener);
                        infoTask = assetTask;
                        try {
                            String trackUri = item.getUri();
                            String basePath = (playlist != null) ? playlist.getFolder() : null;
                            String filePath = trackUri;
                            // Asset paths are relative to the playlist folder when one is set (none
                            // while a restored dialog's playlist still loads).
                            if (basePath != null && ! "".equals(basePath)) {
                                filePath = basePath + "/" + trackUri;
                            }
                            // openFd fails for a missing asset or one that cannot be opened as a
                            // descriptor; the catch then clears the task and item and posts
                            // ShowTrackRunnable2 for the item.
                            AssetFileDescriptor afd = getAssets().openFd(filePath);
                            assetTask.execute(afd);
                            
                        }
                        catch(IOException ie) {
                            ie.printStackTrace();
                            infoTask = null;
                            trackInfoItem = null;
                            if (handler != null) {
                                handler.post(new ShowTrackRunnable2(Audio48902.this, item));
                            }
                        }
                    } else {
                        MetadataTask metadataTask = new MetadataTask(listener);
                        infoTask = metadataTask;
                        metadataTask.execute(item.getUri());
                    }
                }
            }
            else {
                // Something went wrong.
                if (handler != null) {
                    handler.post(new ShowTrackErrorRunnable(Audio48902.this));
                }
            }
        }
    }


    /**
     * Each time the menu is shown, checks the submenu items that match the stored shuffle and
     * repeat modes; any other repeat value checks repeat off.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        
        MenuItem shuffleMenuItem = menu.findItem(R.id.shuffle_mode);
        if (shuffleMenuItem != null) {

            SubMenu subMenu = shuffleMenuItem.getSubMenu();
            if (subMenu != null) {
                
                PlayOrder playOrder = getPlaylistMode();
                int id = playOrder == PlayOrder.SEQUENTIAL ?
                        R.id.shuffle_mode_off : R.id.shuffle_mode_on;
                MenuItem item = subMenu.findItem(id);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }
        
        MenuItem repeatMenuItem = menu.findItem(R.id.repeat_mode);
        if (repeatMenuItem != null) {

            SubMenu subMenu = repeatMenuItem.getSubMenu();
            if (subMenu != null) {
                
                RepeatMode repeatMode = getRepeatMode();
                int id = R.id.repeat_mode_off;
                switch (repeatMode) {
                case OFF:
                    id = R.id.repeat_mode_off;
                    break;
                    
                case ONE_TRACK:
                    id = R.id.repeat_mode_single;
                    break;
                    
                case ALL_TRACKS:
                    id = R.id.repeat_mode_all;
                    break;
                    
                default:
                    id = R.id.repeat_mode_off;
                    break;
                }
                MenuItem item = subMenu.findItem(id);
                if (item != null) {
                    item.setChecked(true);
                }
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Acts only for expandable playlists: an EXPANDED status expands again, SAVED reloads a copy
     * up to 24 hours old, and any other status does nothing.
     */
    @Override
	protected void onRestart() {
	    super.onRestart();
        if (playlistExpandable) {
            ActivityLifecycleTracker.restart();
            PlaylistStatus status = Audio48902_PlaylistManager.getStatus(this);
            if (status == PlaylistStatus.EXPANDED) {
                expandPlaylist();
            }
            else if (status == PlaylistStatus.SAVED) {
                loadPlaylist(86400000L);
            }
        }

	}

    /**
     * Asks the playlist manager to load the saved playlist.
     * 
     * @param maxAge
     *      maximum age of the saved playlist (in milliseconds)
     */
    private void loadPlaylist(long maxAge) {
	    // load up the playlist from saved playlist JSON data
        Intent svc = new Intent("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.action.LOAD", null,
                this, Audio48902_PlaylistManager.class);
        // Same JSON file as savePlaylist and expandPlaylist; the result comes back to the playlist
        // receiver as a PLAYLIST_LOADED or PLAYLIST_NOT_LOADED broadcast.
        svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.FILENAME", "Audio48902_playlist.json");
        svc.putExtra("com.mivorio.dev341420.app397943.PlaylistManager.extra.MAX_AGE_MILLISECS", maxAge);
        startService(svc);

	}
	

	/**
	 * The state is held until onResume applies it to the list.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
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

	/**
	 * Set by onRetainNonConfigurationInstance and reset in onPause.
	 */
	private boolean configRetained;
	
	@Override
	public Object onRetainNonConfigurationInstance() {
        configRetained = true;
		return super.onRetainNonConfigurationInstance();
	}	

	/**
	 * Writes the keys that onCreate reads back: list state, pending info item, dialog flag and
	 * scroll offset, info strings, refresh flags and status text. Null strings are saved as they
	 * are.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        listState = getListView().onSaveInstanceState();
		outState.putParcelable("listState", listState);

		// Saved only while a fetch is pending, so onCreate can tell from its presence that one was
		// running.
		if(trackInfoItem != null) {
		    outState.putParcelable("GettingTrackInfo", trackInfoItem);
		}
		
		outState.putBoolean("ShowingTrackInfo", showingTrackInfo);
		// The scroll offset is read only while the info dialog shows; otherwise the key is absent
		// and onCreate uses 0.
		if (showingTrackInfo && trackInfoView != null) {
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
     * Whether info dialog 2 is showing; saved and restored, and required by onPrepareDialog before
     * it fills the rows.
     */
    boolean showingTrackInfo;

    /**
     * Running track info fetch started in onPrepareDialog; cancelled in onDestroy.
     */
    TrackInfoTask infoTask;

	    
	String trackInfoTitle, trackInfoShoutcast, trackInfoDescription;
	
	/**
	 * Binds the cache service on every start, binds the audio service only when no bind is done or
	 * pending, registers the audio, ringtone and playlist receivers, and refreshes the seek bar.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		
        ActivityLifecycleTracker.onStart(this);

        ActionBarHelper.applyTheme(getSupportActionBar(), accentColor);
        // bound before the audio service, so the cache task that its connection starts finds it
        bindService(new Intent(this, AudioCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);

		playerType = PodcastPreferences.getPlayerType(this);
        // bindRequested prevents a second bind when playTrack has already started one.
        if (! serviceConnected && ! bindRequested) {
            bindRequested = true;
            // build the startService() Intent and call bindService()
            Intent svc = new Intent("com.mivorio.dev341420.app397943.audio.action.START", 
                    null, Audio48902.this, AudioService.class); 
            svc.putExtra("com.mivorio.dev341420.app397943.extra.PLAYER_TYPE", 0);
            bindService(svc, audioConnection, Context.BIND_AUTO_CREATE);
        }

        
        if (audioReceiver == null) {

		    IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.broadcast.STATE_CHANGED");
		    filter.addAction("com.mivorio.dev341420.app397943.broadcast.NOW_PLAYING_TEXT_CHANGED");
		    filter.addAction("com.mivorio.dev341420.app397943.broadcast.POSITION_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.TRACK_CHANGED");
            filter.addAction("com.mivorio.dev341420.app397943.broadcast.ERROR");
	        filter.addCategory(Intent.CATEGORY_DEFAULT);
	
		    audioReceiver = new Audio48902AudioServiceReceiver(this);
		    if (audioReceiver != null) {
		        registerReceiver(audioReceiver, filter);
		    }

        }

        if (ringtoneReceiver == null) {

            IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_SET");
            filter.addAction("com.mivorio.dev341420.app397943.SetRingtoneService.ERROR");
            filter.addCategory(Intent.CATEGORY_DEFAULT);
    
            ringtoneReceiver = new Audio48902SetRingtoneReceiver(this);
            if (ringtoneReceiver != null) {
                registerReceiver(ringtoneReceiver, filter);
            }

        }
		
		if (playlistReceiver == null) {

	           IntentFilter filter = new IntentFilter("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.PLAYLIST_LOADED");
	           filter.addAction("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.PLAYLIST_NOT_LOADED");
	           filter.addAction("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.PLAYLIST_SAVED");
	           filter.addAction("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.PLAYLIST_EXPANDED");
	           filter.addAction("com.mivorio.dev341420.app397943.Audio48902.PlaylistManager.broadcast.ERROR");
	           filter.addCategory(Intent.CATEGORY_DEFAULT);
	   
	           playlistReceiver = new Audio48902PlaylistManagerReceiver(this);
	           if (playlistReceiver != null) {
	               registerReceiver(playlistReceiver, filter);
	           }
	        
		}

		// When there is no service or it plays another playlist, this only disables the bar.
		updateSeekBar();

	}

	/**
	 * Saves an expandable playlist unless the manager is already saving, cancels the cache sync,
	 * unbinds both services, unregisters the receivers, drops cached views and hides the spinner.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		
		// Skips a second save while the manager is still writing.
		if (playlistExpandable && ! Audio48902_PlaylistManager.isSaving(this)) {
	        // persist an expanded playlist
            savePlaylist();
		}

		// The sync task is cancelled before the cache service is unbound.
		clearCacheState();
		unbindService(cacheConnection);
		cacheServiceBound = false;
		
		// unbindService throws IllegalArgumentException for a connection that was never bound, so
		// it runs only after a bind.
		if (serviceConnected || bindRequested) {
		    unbindService(audioConnection);
		    serviceConnected = false;
		    bindRequested = false;
		}
		
		if (audioReceiver != null) {
			unregisterReceiver(audioReceiver);
			audioReceiver = null;
		}

        if (ringtoneReceiver != null) {
            unregisterReceiver(ringtoneReceiver);
            ringtoneReceiver = null;
        }
		
		if (playlistReceiver != null) {
		    unregisterReceiver(playlistReceiver);
		    playlistReceiver = null;
		}

        // Cached views are dropped so they are looked up again after a restart.
        trackTitleView = null;

        progressBar = null;
        
        hideRefreshProgress();
        
        ActivityLifecycleTracker.stop();
		
	}

    /**
     * Seek bar, looked up again on each updateSeekBar and cleared in onStop; the audio receiver
     * reads it directly.
     */
    SeekBar progressBar;
    
    /**
     * Disables the bar unless the service plays this playlist. Otherwise it sets the bar and both
     * time labels from the service's position and duration, showing 0:00 when either is -1. It
     * sets the title while the title view is uncached and schedules progressUpdater one second
     * later while playing. It finishes by installing the seek listener and updating the play
     * buttons.
     */
    final void updateSeekBar() {
        progressBar = (SeekBar) findViewById(R.id.seekbar);
        if (progressBar != null) {
        	if (audioService == null || ! isPlaybackActive()) {
        		progressBar.setEnabled(false);
        	}
        	else {
        	    progressBar.setEnabled(true);
        	    if (audioService.hasCurrentTrack()) {
        		progressBar.setMax(audioService.getDuration());
        		
        		if (trackTitleView == null) {
        		    setTrackTitle(audioService.getNowPlayingText());
        		}

        		int pos = audioService.getPosition();
        		// -1 means there is no known position, so the bar and label reset to the start.
        		if (pos != -1) {
        	           progressBar.setProgress(pos);
                       setCurrentTimeText(TimeFormatter.format(pos));
        		}
        		else {
        		    progressBar.setProgress(0);
                    setCurrentTimeText("0:00");
        		}

        		int total = audioService.getDuration();
        		if (total != -1) {
                    setTotalTimeText(TimeFormatter.format(total));
                }
        		else {
                    setTotalTimeText("0:00");
                }
        		
				if (audioService.isPlaying()) {
					progressBar.postDelayed(progressUpdater, 1000);
				}
        	    } else {
        		progressBar.setProgress(0);
        	    }
    
                // A new listener is installed on each call.
                progressBar.setOnSeekBarChangeListener(new SeekBarListener4(this));
				updatePlayButtons(audioService.isPlaying());
        	}
        }
       
    }

    /**
     * Posted by updateSeekBar one second ahead while the service plays.
     */
    Runnable progressUpdater = new ProgressUpdateRunnable7(this);

    // Runs on every audio service connection: marks the rows from the cache service's state.
    void finishConnect() {
        // The activity reference is set before execute so the task can reach this screen.
        playlistTask = new CacheSyncTaskB();
        playlistTask.activity = this;
        playlistTask.execute();
    }

    /**
     * Cancels the sync task with interruption and drops it; called from onStop.
     */
    void clearCacheState() {
        if (playlistTask != null) {
            playlistTask.cancel(true);
            playlistTask = null;
        }
    }

	@Override
	protected void onUserLeaveHint() {
	}

	boolean cacheServiceBound;

	/**
	 * Cleared together with bindRequested in onStop; playTrack binds when it is false and
	 * otherwise only refreshes the seek bar.
	 */
	boolean serviceConnected = false;

    /**
     * Used on many paths, each guarded by a null check; onDestroy drops it.
     */
    AudioService audioService;
    
    /**
     * True from a bind call until onStop unbinds, so onStart and playTrack do not bind twice.
     */
    private boolean bindRequested = false;

    /**
     * This screen's playlist; the playlist receiver replaces it after a load or expansion, and it
     * is given to the service through setPlaylist.
     */
    Playlist playlist;

}
