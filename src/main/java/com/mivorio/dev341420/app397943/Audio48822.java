/*
 * Fills in PlaylistScreen's hooks for screen 48822. It overrides no cache-task factory, so the
 * superclass's version applies, yet the constructor still builds a cache service connection
 * alongside the seek, blink and audio service helpers. Status and the playlist go through
 * Audio48822_PlaylistManager's static methods; the other overrides return new objects for this
 * screen or one item.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.widget.ScrollView;

/**
 * Playlist screen 48822, the variant of Audio48819 without a cache task: a list its manager expands
 * and saves (it follows the manager's status), with a live stream.
 */
public class Audio48822 extends PlaylistScreen
{
    /**
     * The superclass gets the name, manager class, the four track arrays, the row layout and the
     * background; the helpers, made before onCreate, hold this screen.
     */
    public Audio48822()
    {
        super("Audio48822", Audio48822_PlaylistManager.class, R.array.Audio48822_track_files, R.array.Audio48822_track_titles,
                R.array.Audio48822_track_descriptions, R.array.Audio48822_track_types, R.layout.audio_list_row_audio48822,
                R.drawable.audio48822_background_image);
        seekRunnable = new ProgressUpdateRunnableVariant(this);
        seekBarListener = new SeekBarListenerVariant(this);
        timeUpdater = new AutoHideController(new BlinkRunnableVariant(this));
        audioServiceConnection = new PlaybackServiceConnection2(this);
        cacheServiceConnection = new CacheServiceConnection3(this);
    }

    /**
     * Id 2 gives the track-info dialog, id 3 the progress dialog, each with listeners made for
     * this screen; the superclass handles any other id.
     */
    @Override
    protected Dialog onCreateDialog(int id)
    {
        return id == 2 ? createTrackInfoDialog(new DismissFlagClickListenerVariant(this), new DismissFlagCancelListenerVariant(this))
                : id == 3 ? createProgressDialog(new CancelTaskListenerVariant(this)) : super.onCreateDialog(id);
    }

    /**
     * The manager reads the status with this screen as context.
     */
    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48822_PlaylistManager.getStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        return Audio48822_PlaylistManager.getCurrentPlaylist();
    }

    /**
     * Writes through a static call, so the list is not kept in a field of this instance.
     */
    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48822_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new ScrollToRunnableVariant(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new TrackInfoErrorRunnableVariant(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new ItemInfoRunnableVariant(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new TrackInfoLoadCallbackVariant(this, item);
    }

    /**
     * Built per item on every call, so each callback is tied to the row it was requested for.
     */
    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new StreamInfoLoadCallback(this, item);
    }
}
