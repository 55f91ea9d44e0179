package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

import java.io.IOException;

/**
 * Playlist screen 48851: a tone and a live stream (see Audio48832_48851Screen), with this screen's own
 * helpers; a live stream's info is its server's status page.
 */
public class Audio48851 extends Audio48832_48851Screen
{
    public Audio48851()
    {
        super("Audio48851", Audio48851_PlaylistManager.class, R.array.Audio48851_track_files,
                R.array.Audio48851_track_titles, R.array.Audio48851_track_descriptions, R.array.Audio48851_track_types,
                R.layout.audio_list_row_audio48851, R.drawable.audio48851_background_image);
        audioServiceConnection = new PlayerServiceConnection2(this);
        cacheServiceConnection = new CacheServiceConnection4(this);
        seekRunnable = new ProgressUpdaterRunnable(this);
        seekBarListener = new Audio48851SeekBarListener(this);
        timeUpdater = new AutoHideController(new BlinkRunnable2(this));
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new DialogOkListenerAlt(this), new DialogCancelListenerAlt(this))
                : id == 3 ? createProgressDialog(new LoadCancelListenerAlt(this)) : super.onCreateDialog(id);
    }

    @Override
    final TrackInfoTask startInfoTask(AudioItem item) throws IOException
    {
        if (!item.getSource().isLiveStream())
        {
            return super.startInfoTask(item);
        }
        RemoteInfoTask task = new RemoteInfoTask(new StreamInfoCallback2(this, item));
        task.execute(item.getUri());
        return task;
    }

    @Override
    final boolean isManagerLoading()
    {
        return Audio48851_PlaylistManager.isLoadingOrExpanding(this);
    }

    @Override
    final boolean isManagerSaving()
    {
        return Audio48851_PlaylistManager.isSavingOrExpanding(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48851_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48851_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final AsyncTask cacheTask()
    {
        Audio48851RefreshTask task = new Audio48851RefreshTask();
        task.activity = this;
        return task;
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
}
