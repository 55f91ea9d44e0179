package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

import java.io.File;

/**
 * Playlist screen 48819: plays its tracks through AudioService, shows their info, and after each
 * bind marks the rows' cache states (CacheRefreshTask2).
 */
public class Audio48819 extends Audio48819Base
{
    private CacheRefreshTask2 loadTask;

    public Audio48819()
    {
        super(R.array.Audio48819_track_files, R.array.Audio48819_track_titles, R.array.Audio48819_track_descriptions,
                R.array.Audio48819_track_types, R.layout.audio_list_row_audio48819, R.drawable.audio48819_background_image);
        audioServiceConnection = new AltPlaybackServiceConnection(this);
        cacheServiceConnection = new AltCacheServiceConnection(this);
        seekRunnable = new ProgressUpdateRunnable3(this);
        timeUpdater = new AutoHideController(new Audio48819BlinkRunnable(this));
        seekBarListener = new SeekBarListener(this);
        infoClickListener = new DismissFlagClickListener(this);
        infoCancelListener = new DismissFlagCancelListener(this);
        cancelTaskListener = new CancelTaskListener(this);
        infoErrorRunnable = new TrackInfoErrorRunnable2(this);
    }

    @Override
    PlaylistStatus getManagerStatus()
    {
        return Audio48819_PlaylistManager.getStatus(this);
    }

    @Override
    boolean isManagerLoadingOrExpanding()
    {
        return Audio48819_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    boolean isManagerSavingOrExpanding()
    {
        return Audio48819_PlaylistManager.isSavingOrExpanding(this);
    }

    @Override
    Playlist getManagerPlaylist()
    {
        return Audio48819_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setManagerPlaylist(Playlist playlist)
    {
        Audio48819_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    Class<?> getManagerClass()
    {
        return Audio48819_PlaylistManager.class;
    }

    @Override
    Runnable newScrollRunnable(ScrollView scrollView)
    {
        return new ScrollToRunnable(this, scrollView);
    }

    @Override
    Runnable newItemInfoRunnable(AudioItem item)
    {
        return new ItemInfoRunnable(this, item);
    }

    @Override
    MetadataListener newTrackInfoCallback(AudioItem item)
    {
        return new TrackInfoLoadCallback(this, item);
    }

    @Override
    StreamInfoListener2 newStreamInfoCallback(AudioItem item)
    {
        return new AltStreamInfoCallback(this, item);
    }

    @Override
    void finishConnect()
    {
        loadTask = new CacheRefreshTask2();
        loadTask.activity = this;
        loadTask.execute();
    }

    @Override
    void clearCacheState()
    {
        if (loadTask != null)
        {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /** True when the cache service has a file path for this URI and that file exists. */
    boolean isCached(String uri)
    {
        return audioCacheService != null && uri != null && uri.length() > 0
                && new File(audioCacheService.getFilePath(uri)).exists();
    }
}
