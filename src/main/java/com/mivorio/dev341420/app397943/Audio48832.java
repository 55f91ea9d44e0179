/*
 * Supplies PlaylistScreen's per-screen hooks for screen 48832. The constructor hands its name,
 * Audio48832_PlaylistManager, four track arrays, row layout and background to the superclass, then
 * builds helpers holding this screen, among them Audio48832ServiceConnection. Status and the list
 * pass through the manager's static methods; the rest return new objects for this screen or an
 * item, except the stream-info hook.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48832: tones from a list file its manager expands and saves (it follows the
 * manager's status). After each bind its cache task marks the rows' cache states; no live stream.
 */
public class Audio48832 extends PlaylistScreen
{
    /**
     * Runs before onCreate, so the helpers get only the screen instance; the service connection
     * later reads and writes this screen's playlist fields.
     */
    public Audio48832()
    {
        super("Audio48832", Audio48832_PlaylistManager.class, R.array.Audio48832_track_files, R.array.Audio48832_track_titles,
                R.array.Audio48832_track_descriptions, R.array.Audio48832_track_types, R.layout.audio_list_row_audio48832,
                R.drawable.audio48832_background_image);
        seekRunnable = new Audio48832ProgressRunnable(this);
        seekBarListener = new SeekBarListener2(this);
        timeUpdater = new AutoHideController(new BlinkIndicator(this));
        audioServiceConnection = new Audio48832ServiceConnection(this);
        cacheServiceConnection = new AudioCacheConnection(this);
    }

    /**
     * A new task per call, since an AsyncTask can execute once; this task's back-reference field
     * is named holder.
     */
    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        CacheRefreshTask3 task = new CacheRefreshTask3();
        task.holder = this;
        return task;
    }

    /**
     * Only ids 2 and 3 are built here, the track-info and progress dialogs with this screen's
     * listeners; every other id goes to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new DialogOkListener(this), new DialogCancelListener(this))
                : id == 3 ? createProgressDialog(new LoadCancelListener(this)) : super.onCreateDialog(id);
    }

    /**
     * Status comes from the manager's static getStatus, given this screen.
     */
    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48832_PlaylistManager.getStatus(this);
    }

    /**
     * Playlist access goes through static calls on the manager, so no instance field of this
     * screen stores it.
     */
    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48832_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48832_PlaylistManager.setCurrentPlaylist(managed);
    }

    /**
     * A fresh runnable per call, bound to the scroll view it is given.
     */
    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollRunnable(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorToast2(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new ShowTrackRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new MetadataLoadCallback(this, item);
    }

    /** None: its files handle no stream info, and its list has no live stream. */
    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return null;
    }
}
