/*
 * Implements PlaylistScreen's per-screen hooks for screen 48852. The constructor gives the
 * superclass its name, Audio48852_PlaylistManager, the four track arrays, the row layout and the
 * background, then builds the seek, blink, audio service and cache helpers, each bound to this
 * screen. Status goes through the manager's getStatus and the list through its getPlaylist and
 * setPlaylist; the remaining overrides make new objects for this screen or one item.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48852: a tone, a file to download and a live stream. After each bind to the audio
 * service its refresh task brings the rows' cache entries in line (Audio48852RefreshTask).
 */
public class Audio48852 extends PlaylistScreen
{
    /**
     * Helpers are created after super returns and before onCreate, so each holds the screen
     * instance but no views yet.
     */
    public Audio48852()
    {
        super("Audio48852", Audio48852_PlaylistManager.class, R.array.Audio48852_track_files, R.array.Audio48852_track_titles,
                R.array.Audio48852_track_descriptions, R.array.Audio48852_track_types, R.layout.audio_list_row_audio48852,
                R.drawable.audio48852_background_image);
        seekRunnable = new Audio48852ProgressRunnable(this);
        seekBarListener = new Audio48852SeekBarListener(this);
        timeUpdater = new AutoHideController(new Audio48852BlinkRunnable(this));
        audioServiceConnection = new Audio48852ServiceConnection(this);
        cacheServiceConnection = new Audio48852CacheConnection(this);
    }

    /**
     * Builds a new task on each call, since an AsyncTask can run only once, and points its
     * activity field at this screen.
     */
    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        Audio48852RefreshTask task = new Audio48852RefreshTask();
        task.activity = this;
        return task;
    }

    /**
     * Id 2 yields the track-info dialog and id 3 the progress dialog, with listeners made for this
     * screen; any other id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new Audio48852ClickListener(this), new Audio48852DismissListener(this))
                : id == 3 ? createProgressDialog(new Audio48852CancelListener(this)) : super.onCreateDialog(id);
    }

    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48852_PlaylistManager.getStatus(this);
    }

    /**
     * This manager's accessors are named getPlaylist and setPlaylist, unlike the
     * getCurrentPlaylist pair the sibling screens call.
     */
    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48852_PlaylistManager.getPlaylist();
    }

    /**
     * A static call, so the list is kept by the manager class rather than by this object.
     */
    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48852_PlaylistManager.setPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new Audio48852ScrollRunnable(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new Audio48852ErrorRunnable(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new Audio48852PlaybackRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new Audio48852MetadataCallback(this, item);
    }

    /**
     * Made per item on every call, so each listener stays tied to its row.
     */
    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new Audio48852MetadataListener(this, item);
    }
}
