package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.os.AsyncTask;
import android.widget.ScrollView;

/**
 * Playlist screen 48767: a tone, a tone to download and a live stream. It has no playlist manager:
 * its list is always built from its arrays. After each bind to the audio service its cache task
 * marks the rows' cache entries and starts their queued downloads.
 */
public class Audio48767 extends PlaylistScreen
{
    public Audio48767()
    {
        // The null manager class matches the null status and playlist below; the list comes from
        // the arrays alone.
        super("Audio48767", null, R.array.Audio48767_track_files, R.array.Audio48767_track_titles,
                R.array.Audio48767_track_descriptions, R.array.Audio48767_track_types, R.layout.audio_list_row_audio48767,
                R.drawable.audio48767_background_image);
        // Every helper is built here around this instance, so each screen instance has its own.
        seekRunnable = new ProgressUpdater(this);
        seekBarListener = new SeekBarChangeHandler(this);
        timeUpdater = new AutoHideController(new BlinkRunnable(this));
        audioServiceConnection = new AudioServiceConnection(this);
        cacheServiceConnection = new CacheServiceConnection(this);
    }

    @Override
    final AsyncTask<?, ?, ?> newCacheTask()
    {
        CacheRefreshTask task = new CacheRefreshTask();
        // The screen is set on the task here, since callers see only an AsyncTask.
        task.audio = this;
        return task;
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // 2 is the track-info dialog, 3 the progress dialog; other ids, such as 0 for About, go to
        // the base class.
        return id == 2 ? createTrackInfoDialog(new ResetFlagOnClick(this), new ResetFlagOnCancel(this))
                : id == 3 ? createProgressDialog(new CancelTaskOnCancel(this)) : super.onCreateDialog(id);
    }

    /** No manager holds a list for this screen. */
    @Override
    final PlaylistStatus managerStatus()
    {
        return null;
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        return null;
    }

    /**
     * Nothing to store, as no manager exists for this screen.
     */
    @Override
    final void setManagedPlaylist(Playlist managed)
    {
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToOffsetRunnable(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorToast(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new ShowTrackInfoRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new TrackMetadataListener(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new MetadataUpdateListener(this, item);
    }
}
