package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Lists one playlist's tracks and plays them through the bound AudioService (see
 * Audio48814_48818Screen), with this screen's own helpers and playlist manager.
 */
public class Audio48818 extends Audio48814_48818Screen
{
    public Audio48818()
    {
        super("Audio48818", Audio48818_PlaylistManager.class, R.array.Audio48818_track_files,
                R.array.Audio48818_track_titles, R.array.Audio48818_track_descriptions,
                R.array.Audio48818_track_types, R.layout.audio_list_row_audio48818,
                R.drawable.audio48818_background_image);
        audioServiceConnection = new PlaybackServiceConnection(this);
        cacheServiceConnection = new CacheServiceConnection2(this);
        seekRunnable = new ProgressUpdateRunnable2(this);
        timeUpdater = new AutoHideController(new ToggleVisibilityRunnable2(this));
        seekBarListener = new PlaybackSeekListenerAlt(this);
        infoClickListener = new DialogClickListener(this);
        infoCancelListener = new DialogDismissListener(this);
        infoTaskCancelListener = new ActivityCancelListenerAlt(this);
        infoErrorRunnable = new TrackInfoErrorRunnable(this);
    }

    @Override
    boolean isManagerLoading()
    {
        return Audio48818_PlaylistManager.isLoading(this);
    }

    @Override
    boolean isManagerSaving()
    {
        return Audio48818_PlaylistManager.isSaving(this);
    }

    @Override
    Playlist getManagerPlaylist()
    {
        return Audio48818_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    void setManagerPlaylist(Playlist playlist)
    {
        Audio48818_PlaylistManager.setCurrentPlaylist(playlist);
    }

    @Override
    AsyncTask newCacheTask()
    {
        AltCacheSyncTask task = new AltCacheSyncTask();
        task.activity = this;
        return task;
    }

    @Override
    Runnable newScrollRunnable(ScrollView scrollView)
    {
        return new ScrollToOffsetRunnableAlt(this, scrollView);
    }

    @Override
    Runnable newShowInfoRunnable(AudioItem item)
    {
        return new ShowTrackDialogRunnable(this, item);
    }

    @Override
    MetadataListener newMetadataListener(AudioItem item)
    {
        return new TrackInfoCallback(this, item);
    }

    @Override
    StreamInfoListener2 newStreamInfoListener(AudioItem item)
    {
        return new StreamInfoCallback(this, item);
    }
}
