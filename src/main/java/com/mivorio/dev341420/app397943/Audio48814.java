package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Lists one playlist's tracks and plays them through the bound AudioService (see
 * Audio48814_48818Screen), with this screen's own helpers and playlist manager.
 */
public class Audio48814 extends Audio48814_48818Screen
{
    public Audio48814()
    {
        super("Audio48814", Audio48814_PlaylistManager.class, R.array.Audio48814_track_files,
                R.array.Audio48814_track_titles, R.array.Audio48814_track_descriptions,
                R.array.Audio48814_track_types, R.layout.audio_list_row_audio48814,
                R.drawable.audio48814_background_image);
        audioServiceConnection = new PlayerServiceConnection(this);
        cacheServiceConnection = new Audio48814CacheConnection(this);
        seekRunnable = new ProgressUpdateRunnable(this);
        timeUpdater = new AutoHideController(new ToggleVisibilityRunnable(this));
        seekBarListener = new PlaybackSeekListener(this);
        infoClickListener = new SecondaryResetFlagOnClick(this);
        infoCancelListener = new SecondaryResetFlagOnCancel(this);
        infoTaskCancelListener = new ActivityCancelListener(this);
        infoErrorRunnable = new SecondaryTrackInfoErrorToast(this);
    }

    @Override
    boolean isManagerLoading()
    {
        return Audio48814_PlaylistManager.isLoading(this);
    }

    @Override
    boolean isManagerSaving()
    {
        return Audio48814_PlaylistManager.isSaving(this);
    }

    @Override
    Playlist getManagerPlaylist()
    {
        return Audio48814_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setManagerPlaylist(Playlist playlist)
    {
        Audio48814_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    AsyncTask newCacheTask()
    {
        CacheSyncTask task = new CacheSyncTask();
        task.activity = this;
        return task;
    }

    @Override
    Runnable newScrollRunnable(ScrollView scrollView)
    {
        return new ScrollToOffsetRunnable2(this, scrollView);
    }

    @Override
    Runnable newShowInfoRunnable(AudioItem item)
    {
        return new SecondaryShowTrackInfoRunnable(this, item);
    }

    @Override
    MetadataListener newMetadataListener(AudioItem item)
    {
        return new SecondaryTrackMetadataListener(this, item);
    }

    @Override
    StreamInfoListener2 newStreamInfoListener(AudioItem item)
    {
        return new Audio48814StreamInfoCallback(this, item);
    }
}
