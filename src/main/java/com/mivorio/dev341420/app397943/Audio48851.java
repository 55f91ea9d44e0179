/*
 * Fills in PlaylistScreen's hooks for screen 48851. Its constructor passes the name,
 * Audio48851_PlaylistManager, the four track arrays, the row layout and the background to the
 * superclass and then builds its own helpers, each holding this screen. Status and the playlist go
 * through the manager's static methods; the other overrides create a new object for this screen or
 * for one item on every call.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48851: a tone and a live stream, whose info is its server's status page. After
 * each bind its cache task marks the rows' cache states.
 */
public class Audio48851 extends PlaylistScreen
{
    /**
     * The helpers are made before Android's onCreate, so they hold the screen but not yet its
     * views; the blink runnable is wrapped in an AutoHideController.
     */
    public Audio48851()
    {
        super("Audio48851", Audio48851_PlaylistManager.class, R.array.Audio48851_track_files, R.array.Audio48851_track_titles,
                R.array.Audio48851_track_descriptions, R.array.Audio48851_track_types, R.layout.audio_list_row_audio48851,
                R.drawable.audio48851_background_image);
        seekRunnable = new ProgressUpdaterRunnable(this);
        seekBarListener = new Audio48851SeekBarListener(this);
        timeUpdater = new AutoHideController(new BlinkRunnable2(this));
        audioServiceConnection = new PlayerServiceConnection2(this);
        cacheServiceConnection = new CacheServiceConnection4(this);
    }

    /**
     * A new Audio48851RefreshTask per call, since an AsyncTask instance can be executed only once;
     * its activity field is set here.
     */
    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        Audio48851RefreshTask task = new Audio48851RefreshTask();
        task.activity = this;
        return task;
    }

    /**
     * Id 2 builds the track-info dialog and id 3 the progress dialog, each with listeners made for
     * this screen; the superclass builds the rest.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new DialogOkListenerAlt(this), new DialogCancelListenerAlt(this))
                : id == 3 ? createProgressDialog(new LoadCancelListenerAlt(this)) : super.onCreateDialog(id);
    }

    /**
     * The manager's static getStatus reads the status with this screen as its argument.
     */
    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48851_PlaylistManager.getStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48851_PlaylistManager.getCurrentPlaylist();
    }

    /**
     * Stored through a static call on the manager, not in a field of this instance.
     */
    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48851_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new Audio48851ScrollRunnable(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorToastAlt(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new ShowTrackRunnableAlt(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new TrackInfoCallback2(this, item);
    }

    /**
     * Created anew per item, so the callback is tied to the row it was asked for.
     */
    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new StreamInfoCallback2(this, item);
    }
}
