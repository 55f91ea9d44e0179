package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48832: tones from a list file, expanded and saved by its playlist manager (see
 * Audio48832_48851Screen), with this screen's own helpers.
 */
public class Audio48832 extends Audio48832_48851Screen
{
    public Audio48832()
    {
        super("Audio48832", Audio48832_PlaylistManager.class, R.array.Audio48832_track_files,
                R.array.Audio48832_track_titles, R.array.Audio48832_track_descriptions, R.array.Audio48832_track_types,
                R.layout.audio_list_row_audio48832, R.drawable.audio48832_background_image);
        audioServiceConnection = new Audio48832ServiceConnection(this);
        cacheServiceConnection = new AudioCacheConnection(this);
        seekRunnable = new Audio48832ProgressRunnable(this);
        seekBarListener = new SeekBarListener2(this);
        timeUpdater = new AutoHideController(new BlinkIndicator(this));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new DialogOkListener(this), new DialogCancelListener(this))
                : id == 3 ? createProgressDialog(new LoadCancelListener(this)) : super.onCreateDialog(id);
    }

    @Override
    final boolean isManagerLoading()
    {
        return Audio48832_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    final boolean isManagerSaving()
    {
        return Audio48832_PlaylistManager.isSavingOrExpanding(this);
    }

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

    @Override
    final AsyncTask cacheTask()
    {
        CacheRefreshTask3 task = new CacheRefreshTask3();
        task.holder = this;
        return task;
    }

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
}
