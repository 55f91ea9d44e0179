/*
 * Configures a playlist screen by passing its tag, manager class and track, row and background
 * resources to the base class. It then fills the base class's hook fields with helpers that hold
 * this instance. The playlist and its status are read and written through static methods of the
 * manager class, so this screen object keeps no copy of its own. The factory overrides build a
 * fresh helper per call, bound to this screen and, where one is given, to an item.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48856: a tone, a live stream and a remote tone to download. After each bind to
 * the audio service its cache task marks the rows' cache entries; the seek bar seeks in its list.
 */
public class Audio48856 extends PlaylistScreen
{
    public Audio48856()
    {
        // Runs before any of the field assignments below, so the base constructor cannot see these
        // helpers.
        super("Audio48856", Audio48856_PlaylistManager.class, R.array.Audio48856_track_files, R.array.Audio48856_track_titles,
                R.array.Audio48856_track_descriptions, R.array.Audio48856_track_types, R.layout.audio_list_row_audio48856,
                R.drawable.audio48856_background_image);
        seekRunnable = new ProgressUpdateRunnable5(this);
        seekBarListener = new PlaybackSeekListener2(this);
        timeUpdater = new AutoHideController(new BlinkRunnable4(this));
        audioServiceConnection = new PlayerServiceConnection3(this);
        cacheServiceConnection = new CacheServiceConnection5(this);
    }

    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        // Created but not executed; the activity field is set first so the task can reach this
        // screen when it runs.
        RefreshListTask task = new RefreshListTask();
        task.activity = this;
        return task;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Id 2 builds the track-info dialog and id 3 the progress dialog, both with listeners that
        // hold this screen. Every other id, for instance 1, is left to the base class.
        return id == 2 ? createTrackInfoDialog(new ResetLoadingOnClick(this), new ResetLoadingOnCancel(this))
                : id == 3 ? createProgressDialog(new CancelTaskOnCancelListener(this)) : super.onCreateDialog(id);
    }

    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48856_PlaylistManager.getStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        // Delegates to the manager class's static getter, so every caller sees what the last
        // setManagedPlaylist stored there.
        return Audio48856_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48856_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToPositionRunnable(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorToast3(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        // The item is passed in so the runnable shows that track's info, not whatever is current
        // later.
        return new ShowTrackInfoRunnable2(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new TrackInfoLoadedHandler(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new MetadataResultCallback(this, item);
    }
}
