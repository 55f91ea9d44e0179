/*
 * Supplies PlaylistScreen's per-screen hooks for screen 48818. The constructor passes its name,
 * Audio48818_PlaylistManager, the four track arrays, the row layout and the background to the
 * superclass, then builds its seek, blink, service and cache helpers, each holding this screen.
 * The remaining overrides build listeners and runnables for this screen or call the manager's
 * static methods.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.widget.ScrollView;

/**
 * Playlist screen 48818: a list file its manager expands into tones, and a live stream. After
 * each bind to the audio service its cache task marks the rows' cache entries; the seek bar seeks
 * in its list.
 */
public class Audio48818 extends PlaylistScreen
{
    /**
     * Fields are assigned after super returns, as Java requires, and before Android's onCreate, so
     * the helpers see the screen but none of its views.
     */
    public Audio48818()
    {
        super("Audio48818", Audio48818_PlaylistManager.class, R.array.Audio48818_track_files, R.array.Audio48818_track_titles,
                R.array.Audio48818_track_descriptions, R.array.Audio48818_track_types, R.layout.audio_list_row_audio48818,
                R.drawable.audio48818_background_image);
        seekRunnable = new ProgressUpdateRunnable2(this);
        seekBarListener = new PlaybackSeekListenerAlt(this);
        timeUpdater = new AutoHideController(new ToggleVisibilityRunnable2(this));
        audioServiceConnection = new PlaybackServiceConnection(this);
        cacheServiceConnection = new CacheServiceConnection2(this);
    }

    /**
     * Returns a new AltCacheSyncTask each time, since an AsyncTask runs only once, with its
     * activity field pointing back here.
     */
    @Override
    final AltCacheSyncTask newCacheTask()
    {
        AltCacheSyncTask task = new AltCacheSyncTask();
        task.activity = this;
        return task;
    }

    /**
     * Id 2 is the track-info dialog and id 3 the progress dialog, each with its own listeners made
     * for this screen; other ids fall through to the superclass.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new DialogClickListener(this), new DialogDismissListener(this))
                : id == 3 ? createProgressDialog(new ActivityCancelListenerAlt(this)) : super.onCreateDialog(id);
    }

    /**
     * The manager reads the status with this screen as its argument.
     */
    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48818_PlaylistManager.readStatus(this);
    }

    /**
     * The playlist is kept by the manager's static accessors rather than by this instance.
     */
    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48818_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48818_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToOffsetRunnableAlt(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorRunnable(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new ShowTrackDialogRunnable(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new TrackInfoCallback(this, item);
    }

    /**
     * Made anew for the given item on each call, so the result stays tied to the row it was asked
     * for.
     */
    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new StreamInfoCallback(this, item);
    }
}
