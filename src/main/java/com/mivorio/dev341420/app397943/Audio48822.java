package com.mivorio.dev341420.app397943;

import android.widget.ScrollView;

/**
 * Playlist screen 48822, the variant of Audio48819 without a cache task: its finishConnect() and
 * clearCacheState() stay the empty ones of Audio48819Base.
 */
public class Audio48822 extends Audio48819Base
{
    public Audio48822()
    {
        super(R.array.Audio48822_track_files, R.array.Audio48822_track_titles, R.array.Audio48822_track_descriptions,
                R.array.Audio48822_track_types, R.layout.audio_list_row_audio48822, R.drawable.audio48822_background_image);
        audioServiceConnection = new PlaybackServiceConnection2(this);
        cacheServiceConnection = new CacheServiceConnection3(this);
        seekRunnable = new ProgressUpdateRunnableVariant(this);
        timeUpdater = new AutoHideController(new BlinkRunnableVariant(this));
        seekBarListener = new SeekBarListenerVariant(this);
        infoClickListener = new DismissFlagClickListenerVariant(this);
        infoCancelListener = new DismissFlagCancelListenerVariant(this);
        cancelTaskListener = new CancelTaskListenerVariant(this);
        infoErrorRunnable = new TrackInfoErrorRunnableVariant(this);
    }

    @Override
    PlaylistStatus getManagerStatus()
    {
        return Audio48822_PlaylistManager.getStatus(this);
    }

    @Override
    boolean isManagerLoadingOrExpanding()
    {
        return Audio48822_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    boolean isManagerSavingOrExpanding()
    {
        return Audio48822_PlaylistManager.isSavingOrExpanding(this);
    }

    @Override
    Playlist getManagerPlaylist()
    {
        return Audio48822_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setManagerPlaylist(Playlist playlist)
    {
        Audio48822_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    Class<?> getManagerClass()
    {
        return Audio48822_PlaylistManager.class;
    }

    @Override
    Runnable newScrollRunnable(ScrollView scrollView)
    {
        return new ScrollToRunnableVariant(this, scrollView);
    }

    @Override
    Runnable newItemInfoRunnable(AudioItem item)
    {
        return new ItemInfoRunnableVariant(this, item);
    }

    @Override
    MetadataListener newTrackInfoCallback(AudioItem item)
    {
        return new TrackInfoLoadCallbackVariant(this, item);
    }

    @Override
    StreamInfoListener2 newStreamInfoCallback(AudioItem item)
    {
        return new StreamInfoLoadCallback(this, item);
    }
}
