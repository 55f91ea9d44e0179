package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.widget.ScrollView;

import java.io.File;

/**
 * Playlist screen 48906: a tone and a live stream. After each bind to the audio service its cache
 * task marks the rows' cache entries; the seek bar seeks in its list.
 */
public class Audio48906 extends PlaylistScreen
{
    private QueueCacheSyncTask loadTask;

    public Audio48906()
    {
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
    final void finishConnect()
    {
        loadTask = new QueueCacheSyncTask();
        loadTask.activity = this;
        loadTask.execute();
    }

    @Override
    final void clearCacheState()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /** True when the cache service holds a file path for this URI and that file exists. */
    final boolean isCached(String uri)
    {
        return audioCacheService != null && uri != null && uri.length() > 0
                && new File(audioCacheService.getFilePath(uri)).exists();
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new ClickFlagListener(this), new CancelFlagListener(this))
                : id == 3 ? createProgressDialog(new CancelTaskListener4(this)) : super.onCreateDialog(id);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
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
