/*
 * Fills in the hooks PlaylistScreen leaves to each screen. The constructor gives the superclass
 * this screen's name, its manager class, the four track arrays, the row layout and the background,
 * then builds helpers that each hold this screen. The overrides either return a new object for
 * this screen or forward to Audio48814_PlaylistManager's static status and playlist accessors.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.widget.ScrollView;

/**
 * Playlist screen 48814: a tone, a live stream and a tone to download. After each bind to the
 * audio service its cache task marks the rows' cache entries; the seek bar seeks in its list.
 */
public class Audio48814 extends PlaylistScreen
{
    /**
     * Runs before Android calls onCreate, so each helper gets the screen instance but no views
     * yet; the auto-hide controller wraps a runnable built for this screen.
     */
    public Audio48814()
    {
        super("Audio48814", Audio48814_PlaylistManager.class, R.array.Audio48814_track_files, R.array.Audio48814_track_titles,
                R.array.Audio48814_track_descriptions, R.array.Audio48814_track_types, R.layout.audio_list_row_audio48814,
                R.drawable.audio48814_background_image);
        seekRunnable = new ProgressUpdateRunnable(this);
        seekBarListener = new PlaybackSeekListener(this);
        timeUpdater = new AutoHideController(new ToggleVisibilityRunnable(this));
        audioServiceConnection = new PlayerServiceConnection(this);
        cacheServiceConnection = new Audio48814CacheConnection(this);
    }

    /**
     * Narrows the declared return type to CacheSyncTask, which an override may do. A new task is
     * made on every call because an AsyncTask instance can be executed only once.
     */
    @Override
    final CacheSyncTask newCacheTask()
    {
        CacheSyncTask task = new CacheSyncTask();
        task.activity = this;
        return task;
    }

    /**
     * Id 2 builds the track-info dialog with this screen's click and cancel listeners, and id 3
     * the progress dialog with a cancel listener; any other id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new SecondaryResetFlagOnClick(this), new SecondaryResetFlagOnCancel(this))
                : id == 3 ? createProgressDialog(new ActivityCancelListener(this)) : super.onCreateDialog(id);
    }

    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48814_PlaylistManager.readStatus(this);
    }

    /**
     * Read and written through static calls on the manager class, so no field of this instance
     * holds the list.
     */
    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48814_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48814_PlaylistManager.setCurrentPlaylist(managed);
    }

    /**
     * A fresh runnable each call, bound to the given scroll view.
     */
    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToOffsetRunnable2(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new SecondaryTrackInfoErrorToast(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new SecondaryShowTrackInfoRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new SecondaryTrackMetadataListener(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new Audio48814StreamInfoCallback(this, item);
    }
}
