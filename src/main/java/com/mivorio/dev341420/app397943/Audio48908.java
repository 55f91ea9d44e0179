/*
 * Hands the base playlist screen its tag, manager class and resource ids, and assigns helpers
 * built on this instance to some of its hook fields. Unlike the other screens shown, it sets no
 * seekBarListener and does not override newCacheTask, so both stay as the base class leaves them.
 * The status and playlist go through static methods of the manager class. Each factory override
 * returns a new helper per call for this screen and, where given, one item.
 */
package com.mivorio.dev341420.app397943;

import android.app.Dialog;
import android.widget.ScrollView;

/**
 * Playlist screen 48908: one list file, expanded by its playlist manager into a tone and a live
 * stream. It has no cache task and no seeking.
 */
public class Audio48908 extends PlaylistScreen
{
    public Audio48908()
    {
        // The base constructor completes before any of the helpers below are assigned.
        super("Audio48908", Audio48908_PlaylistManager.class, R.array.Audio48908_track_files, R.array.Audio48908_track_titles,
                R.array.Audio48908_track_descriptions, R.array.Audio48908_track_types, R.layout.audio_list_row_audio48908,
                R.drawable.audio48908_background_image);
        seekRunnable = new StreamProgressUpdater(this);
        timeUpdater = new AutoHideController(new StreamBlinkTask(this));
        audioServiceConnection = new Audio48908ServiceConnection(this);
        cacheServiceConnection = new AudioCacheServiceConnection(this);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        // Id 2 builds the track-info dialog and id 3 the progress dialog, both with listeners
        // holding this screen. Any other id, e.g. 1, goes to the base class.
        return id == 2 ? createTrackInfoDialog(new StreamClickFlagListener(this), new StreamCancelFlagListener(this))
                : id == 3 ? createProgressDialog(new StreamCancelTaskListener(this)) : super.onCreateDialog(id);
    }

    @Override
    final PlaylistStatus managerStatus()
    {
        return Audio48908_PlaylistManager.readStatus(this);
    }

    @Override
    final Playlist getManagedPlaylist()
    {
        // The playlist stays with the manager class; this getter reads it back on every call.
        return Audio48908_PlaylistManager.getCurrentPlaylist();
    }

    @Override
    final void setManagedPlaylist(Playlist managed)
    {
        Audio48908_PlaylistManager.setCurrentPlaylist(managed);
    }

    @Override
    final Runnable scrollTask(ScrollView scrollView)
    {
        return new StreamScrollTask(this, scrollView);
    }

    @Override
    final Runnable trackInfoError()
    {
        return new StreamInfoErrorTask(this);
    }

    @Override
    final Runnable trackInfoFallback(AudioItem item)
    {
        return new StreamShowInfoTask(this, item);
    }

    @Override
    final MetadataListener trackInfoCallback(AudioItem item)
    {
        return new StreamTrackInfoCallback(this, item);
    }

    @Override
    final StreamInfoListener2 streamInfoCallback(AudioItem item)
    {
        return new StreamMetadataCallback(this, item);
    }
}
