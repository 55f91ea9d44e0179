/*
 * Implements PlaylistScreen's per-screen hooks for screen 48819. Its constructor sends the name,
 * Audio48819_PlaylistManager, the track arrays, row layout and background up to the superclass and
 * then creates helpers bound to this screen. Status and playlist go through the manager's static
 * getStatus, getCurrentPlaylist and setCurrentPlaylist; the other overrides return new objects
 * made for this screen or for one item.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48819: two tones, a live stream and a remote tone. After each bind to the audio
 * service its cache task marks the rows' cache states.
 */
public class Audio48819 extends PlaylistScreen
{
    /**
     * The helpers are created per instance with this screen before onCreate, so they hold the
     * screen but no views; the blink runnable sits inside an AutoHideController.
     */
    public Audio48819()
    {
        super("Audio48819", Audio48819_PlaylistManager.class, R.array.Audio48819_track_files, R.array.Audio48819_track_titles,
                R.array.Audio48819_track_descriptions, R.array.Audio48819_track_types, R.layout.audio_list_row_audio48819,
                R.drawable.audio48819_background_image);
        seekRunnable = new ProgressUpdateRunnable3(this);
        seekBarListener = new SeekBarListener(this);
        timeUpdater = new AutoHideController(new Audio48819BlinkRunnable(this));
        audioServiceConnection = new AltPlaybackServiceConnection(this);
        cacheServiceConnection = new AltCacheServiceConnection(this);
    }

    /**
     * A new CacheRefreshTask2 per call, as an AsyncTask cannot be executed twice; its activity
     * field is set to this screen.
     */
    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        CacheRefreshTask2 task = new CacheRefreshTask2();
        task.activity = this;
        return task;
    }

    /**
     * Two ids are handled here: 2, the track-info dialog with click and cancel listeners, and 3,
     * the progress dialog with a cancel listener. The superclass builds all others.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new DismissFlagClickListener(this), new DismissFlagCancelListener(this))
                : id == 3 ? createProgressDialog(new CancelTaskListener(this)) : super.onCreateDialog(id);
    }

    /**
     * Uses the manager's getStatus, where some sibling screens call readStatus.
     */
    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48819_PlaylistManager.getStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48819_PlaylistManager.getCurrentPlaylist();
    }

    /**
     * Stores through a static call, so the list is held by the manager class, not this object.
     */
    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48819_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToRunnable(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorRunnable2(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new ItemInfoRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new TrackInfoLoadCallback(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new AltStreamInfoCallback(this, item);
    }
}
