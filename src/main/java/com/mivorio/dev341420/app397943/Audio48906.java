/*
 * Configures a playlist screen for the shared base class. A tag, the manager class and resource
 * ids for tracks, row layout and background go to the base constructor, and the base class's hook
 * fields are given helpers that hold this instance. The status comes from the manager's
 * readStatus, and the playlist goes through its static getter and setter, so this object stores
 * neither. Factory overrides create a new helper on every call for this screen and, where passed,
 * one item.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48906: a tone and a live stream. After each bind to the audio service its cache
 * task marks the rows' cache entries; the seek bar seeks in its list.
 */
public class Audio48906 extends PlaylistScreen
{
    public Audio48906()
    {
        // The base constructor runs before the assignments below, so it sees none of these
        // helpers.
        super("Audio48906", Audio48906_PlaylistManager.class, R.array.Audio48906_track_files, R.array.Audio48906_track_titles,
                R.array.Audio48906_track_descriptions, R.array.Audio48906_track_types, R.layout.audio_list_row_audio48906,
                R.drawable.audio48906_background_image);
        seekRunnable = new ProgressUpdateRunnable9(this);
        seekBarListener = new SeekBarProgressListener(this);
        timeUpdater = new AutoHideController(new BlinkRunnable6(this));
        audioServiceConnection = new AudioServiceConnection3(this);
        cacheServiceConnection = new CacheServiceConnection9(this);
    }

    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        // Returned without being run; the activity field lets the task act on this screen once the
        // caller executes it.
        QueueCacheSyncTask task = new QueueCacheSyncTask();
        task.activity = this;
        return task;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Id 2 maps to the track-info dialog, id 3 to the progress dialog, both wired to this
        // screen. Every other id, for example 5, is handled by the base class.
        return id == 2 ? createTrackInfoDialog(new ClickFlagListener(this), new CancelFlagListener(this))
                : id == 3 ? createProgressDialog(new CancelTaskListener4(this)) : super.onCreateDialog(id);
    }

    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48906_PlaylistManager.readStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        // Read through the manager class each time, so a playlist stored by setManagedPlaylist is
        // what comes back.
        return Audio48906_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48906_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToPositionRunnable3(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new ShowTrackErrorRunnable2(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        // The item travels with the runnable, so it acts on the track that was asked about.
        return new TrackInfoResetRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new PlaybackInfoCallback(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new TrackInfoCallback4(this, item);
    }
}
