/*
 * Sets up one playlist screen. The base class gets a tag, the manager class and the resource ids
 * for the tracks, row layout and background, and the base class's hook fields get helpers built
 * around this instance. Reads and writes of the playlist and its status go through static methods
 * of the manager class, so the playlist is kept there, not in this screen object. Each factory
 * override returns a new helper on every call, tied to this screen and, where one is passed, to
 * that item.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48853: tones from a list file its manager expands, and a live stream. After each
 * bind to the audio service its cache task brings the rows' cache entries in line (CacheRefreshTask4).
 */
public class Audio48853 extends PlaylistScreen
{
    public Audio48853()
    {
        // The base constructor runs before the hook fields below are assigned, so nothing it does
        // can see them yet.
        super("Audio48853", Audio48853_PlaylistManager.class, R.array.Audio48853_track_files, R.array.Audio48853_track_titles,
                R.array.Audio48853_track_descriptions, R.array.Audio48853_track_types, R.layout.audio_list_row_audio48853,
                R.drawable.audio48853_background_image);
        seekRunnable = new ProgressUpdateRunnable4(this);
        seekBarListener = new SeekBarListener3(this);
        timeUpdater = new AutoHideController(new BlinkRunnable3(this));
        audioServiceConnection = new Audio48853ServiceConnection(this);
        cacheServiceConnection = new Audio48853CacheConnection(this);
    }

    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        // The task is returned unexecuted, with its audio field already pointing back at this
        // screen; the caller decides when to run it.
        CacheRefreshTask4 task = new CacheRefreshTask4();
        task.audio = this;
        return task;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Dialog id 2 gets the track-info dialog and id 3 the progress dialog, each with listeners
        // built on this screen. Any other id, e.g. 1, goes to the base class unchanged.
        return id == 2 ? createTrackInfoDialog(new ClickDismissListener(this), new CancelDismissListener(this))
                : id == 3 ? createProgressDialog(new CancelTaskListener2(this)) : super.onCreateDialog(id);
    }

    @Override
    final PlaylistStatus managerStatus()
    {
        // Status is looked up through the manager class with this screen passed in, not kept on
        // the screen.
        return Audio48853_PlaylistManager.getStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48853_PlaylistManager.getPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48853_PlaylistManager.setPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        // A new runnable for each call, holding both this screen and the view to scroll.
        return new ScrollToRunnable2(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorRunnable3(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new ShowInfoRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new ItemInfoCallback(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new Audio48853MetadataListener(this, item);
    }
}
