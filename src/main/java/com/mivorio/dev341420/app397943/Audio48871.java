/*
 * Gives the shared playlist-screen base class this screen's tag, manager class and resource ids,
 * then assigns its hook fields helpers built on this instance. Playlist storage and status go
 * through static methods of the manager class, so the playlist outlives no more and no less than
 * that class holds it, independent of this screen object. Each factory method returns a new helper
 * per call that keeps this screen and, where passed, the item it concerns.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48871: a list file its playlist manager expands into two tones, and a live
 * stream. After each bind to the audio service its cache task marks the rows' cache entries; the
 * seek bar seeks in its list.
 */
public class Audio48871 extends PlaylistScreen
{
    public Audio48871()
    {
        // The base constructor finishes before the hook fields are assigned, so it cannot use
        // them.
        super("Audio48871", Audio48871_PlaylistManager.class, R.array.Audio48871_track_files, R.array.Audio48871_track_titles,
                R.array.Audio48871_track_descriptions, R.array.Audio48871_track_types, R.layout.audio_list_row_audio48871,
                R.drawable.audio48871_background_image);
        seekRunnable = new ProgressUpdateRunnable6(this);
        seekBarListener = new PlaybackSeekListenerV2(this);
        timeUpdater = new AutoHideController(new ToggleVisibilityRunnable3(this));
        audioServiceConnection = new PlaybackServiceConnection3(this);
        cacheServiceConnection = new CacheServiceConnection6(this);
    }

    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        // Returned without being executed; activity is set so the task can work against this
        // screen once the caller runs it.
        CacheSyncTask2 task = new CacheSyncTask2();
        task.activity = this;
        return task;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Only ids 2 and 3 are built here: 2 is the track-info dialog, 3 the progress dialog whose
        // cancel listener holds this screen. Any other id, e.g. 4, goes to the base class.
        return id == 2 ? createTrackInfoDialog(new ResetLoadingOnClickV2(this), new ResetLoadingOnCancelV2(this))
                : id == 3 ? createProgressDialog(new CancelTaskOnCancelListenerV2(this)) : super.onCreateDialog(id);
    }

    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48871_PlaylistManager.getStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        // A static call on the manager class; the screen reads the playlist back from there each
        // time rather than caching it.
        return Audio48871_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48871_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToPositionRunnableV2(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorToastV2(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new ShowTrackInfoRunnableV2(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        // A new handler per request, carrying the item so the result is matched to the track asked
        // about.
        return new TrackInfoLoadedHandlerV2(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new StreamMetadataHandler(this, item);
    }
}
