/*
 * Plugs this screen into the playlist-screen base class. It passes a tag, the manager class and
 * resource ids for tracks, row layout and background, then stores helpers built on this instance
 * in the base class's hook fields. The status goes through the manager's readStatus, and the
 * playlist through its static getter and setter, so the playlist is held by that class, not by the
 * screen instance. Each factory override hands out a new helper per call, bound to this screen
 * and, where given, an item.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48904: two tones, a live stream and a tone to download. After each bind to the
 * audio service its cache task marks the rows' cache entries; the seek bar seeks in its list.
 */
public class Audio48904 extends PlaylistScreen
{
    public Audio48904()
    {
        // Base construction completes first; the hooks assigned below are not yet set while it
        // runs.
        super("Audio48904", Audio48904_PlaylistManager.class, R.array.Audio48904_track_files, R.array.Audio48904_track_titles,
                R.array.Audio48904_track_descriptions, R.array.Audio48904_track_types, R.layout.audio_list_row_audio48904,
                R.drawable.audio48904_background_image);
        seekRunnable = new ProgressUpdateRunnable8(this);
        seekBarListener = new SeekBarChangeAltListener(this);
        timeUpdater = new AutoHideController(new BlinkVisibilityRunnable(this));
        audioServiceConnection = new AudioServiceConnection2(this);
        cacheServiceConnection = new CacheServiceConnection8(this);
    }

    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        // The task comes back unexecuted with activity already set, so it can reach this screen
        // when the caller starts it.
        PlaylistCacheSyncTask task = new PlaylistCacheSyncTask();
        task.activity = this;
        return task;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Id 2 returns the track-info dialog and id 3 the progress dialog, with listeners built on
        // this screen. Ids other than these, e.g. 0, fall through to the base class.
        return id == 2 ? createTrackInfoDialog(new ResetFlagOnClickAltListener(this), new ResetFlagOnCancelAltListener(this))
                : id == 3 ? createProgressDialog(new CancelTaskOnCancelAltListener(this)) : super.onCreateDialog(id);
    }

    @Override
    final PlaylistStatus managerStatus()
    {
        // The screen is passed so the manager can read the status for it; nothing is cached here.
        return Audio48904_PlaylistManager.readStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48904_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48904_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToPositionAltRunnable(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new ShowTrackInfoErrorAltRunnable(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        // Built per call with the item, so each fallback refers to the track it was created for.
        return new ShowEmptyTrackInfoAltRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new SecondaryTrackInfoCallback(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new Audio48904StreamInfoCallback(this, item);
    }
}
