/*
 * Robolectric tests for Audio48907 with real audio and cache services bound and 5000 ms media.
 * They cover playback through the list and buttons, menu and indicator modes that persist, context
 * actions, and binding the cache service across the lifecycle. The idle helper hands every
 * recorded AudioService start to the service and drops any other start, then advances the main
 * looper. Options items come from the menu the screen actually built, read through
 * ActionBarSherlock's private fields, so they carry the screen's real ids.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Audio48907 as a user runs it: opened from the start screen, with the real audio and cache services bound. */
@RunWith(RobolectricTestRunner.class)
public class Audio48907Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private AudioService audio;
    private AudioCacheService cache;
    /**
     * Kept so the cache test can drive pause, stop, restart and resume.
     */
    private ActivityController<Audio48907> controller;
    private Audio48907 screen;

    @Before
    public void openScreen() {
        cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        audio = ScreenTestSupport.bindReal(AudioService.class);
        // 5000 ms media, read back as "0:05" and as the seek bar's maximum.
        ScreenTestSupport.allMediaPlays(5000);
        controller = Robolectric.buildActivity(Audio48907.class, ScreenTestSupport.openFromDashboard(Audio48907.class));
        screen = controller.setup().get();
        idle(0);
    }

    /** Hands the intents the screen sent the audio service to it and lets the main looper run for the given time. */
    private void idle(long millis) {
        // Every recorded start is taken off the queue, including those for other services. A test
        // that checks a SetRingtoneService start reads it before calling idle.
        for (Intent sent; (sent = shadowOf(app).getNextStartedService()) != null; ) {
            if (sent.getComponent().getClassName().equals(AudioService.class.getName())) {
                audio.onStartCommand(sent, 0, 1);
            }
        }
        // Advances the looper clock by millis and runs the tasks that become due. With 0 it runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private boolean contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return screen.onContextItemSelected(item);
    }

    private Menu optionsMenu() {
        // Reads the private mSherlock, then its mMenu, to get the inflated menu. findItem returns
        // null for an item the screen left out.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mSherlock"), "mMenu");
    }

    @Test
    public void tappedTrackPlaysThroughTheServiceAndTheControlsFollowItsBroadcasts() {
        ListView list = screen.getListView();
        String[] titles = screen.getResources().getStringArray(R.array.Audio48907_track_titles);
        assertEquals(4, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((AudioItem) list.getAdapter().getItem(i)).getTitle());
        }

        shadowOf(list).performItemClick(0);
        idle(0);
        assertTrue(audio.isPlaying());
        // The service plays the screen's own playlist object.
        assertSame(screen.playlist, audio.getPlaylist());
        assertEquals("First tone", text(R.id.track_title));
        assertTrue(shown(R.id.pause) && !shown(R.id.play));
        assertEquals("0:05", text(R.id.time_total));
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        assertEquals(5000, seekBar.getMax());
        // 2100 ms of looper time gives a progress of about 2100, which is 2 whole seconds.
        idle(2100);
        assertEquals(2, seekBar.getProgress() / 1000);
        assertEquals("0:02", text(R.id.time_current));

        tap(R.id.pause);
        assertTrue(audio.isPaused() && shown(R.id.play) && !shown(R.id.pause));
        idle(500);
        // After 500 ms of looper time while paused, the current-time view is hidden.
        assertFalse("the paused time blinks", shown(R.id.time_current));
        tap(R.id.play);
        assertTrue(audio.isPlaying() && shown(R.id.time_current) && shown(R.id.pause));

        tap(R.id.next);
        assertEquals("Second tone", text(R.id.track_title));
        // Next from row 0 makes row 1 the playlist's current index.
        assertEquals(1, audio.getPlaylist().getCurrentIndex());
        // "Current track" brings the playing row into view; stopped, it says none plays
        screen.onOptionsItemSelected(optionsMenu().findItem(R.id.goto_current_track));
        assertEquals(1, list.getSelectedItemPosition());
        tap(R.id.prev);
        assertEquals("First tone", audio.getCurrentItem().getTitle());

        // the share item's provider holds the now-playing text once the menu is rebuilt
        screen.supportInvalidateOptionsMenu();
        idle(0);
        // After the menu is rebuilt, the share provider's chooser model for share_history.xml
        // holds the share intent, which is read here by reflection.
        Intent shared = ReflectionHelpers.getField(ActivityChooserModel.getInstance(screen, "share_history.xml"), "mIntent");
        assertEquals("Listening to First tone", shared.getStringExtra(Intent.EXTRA_TEXT));

        screen.onOptionsItemSelected(optionsMenu().findItem(R.id.stop));
        idle(0);
        // After a stop the service needs a playlist again and the play button shows.
        assertTrue(audio.needsPlaylist() && shown(R.id.play));
        assertEquals("0:00", text(R.id.time_current));
        assertEquals(0, seekBar.getProgress());
        screen.onOptionsItemSelected(optionsMenu().findItem(R.id.goto_current_track));
        assertEquals("No track is playing.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shuffleAndRepeatChangeFromTheMenuAndTheIndicatorsAndPersist() {
        Menu menu = optionsMenu();
        assertNull("a fixed list has no refresh item", menu.findItem(R.id.refresh));
        // The screen's preferences store the modes as enum names under PLAYLIST_MODE and
        // REPEAT_MODE.
        SharedPreferences prefs = screen.getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", 0);

        screen.onOptionsItemSelected(menu.findItem(R.id.shuffle_mode_on));
        assertEquals("SHUFFLE", prefs.getString("PLAYLIST_MODE", null));
        assertEquals(PlayOrder.SHUFFLE, screen.playlist.getPlayOrder());
        tap(R.id.indicator_shuffle_box);
        // The indicator toggles the SHUFFLE set from the menu back to SEQUENTIAL.
        assertEquals("SEQUENTIAL", prefs.getString("PLAYLIST_MODE", null));
        assertEquals("Shuffle is off.", ShadowToast.getTextOfLatestToast());

        screen.onOptionsItemSelected(menu.findItem(R.id.repeat_mode_all));
        assertEquals(RepeatMode.ALL_TRACKS, audio.getRepeatMode());
        // From ALL_TRACKS one indicator tap turns repeat off and the next tap gives ONE_TRACK, as
        // the toast and the stored preference show.
        tap(R.id.indicator_repeat_box);
        assertEquals("Repeat is off.", ShadowToast.getTextOfLatestToast());
        tap(R.id.indicator_repeat_box);
        assertEquals("ONE_TRACK", prefs.getString("REPEAT_MODE", null));
        assertEquals(RepeatMode.ONE_TRACK, screen.playlist.getRepeatMode());
        // Turns shuffle back on so the reopened screen has both non-default modes.
        tap(R.id.indicator_shuffle_box);

        // Opened with no intent, the new instance must still read both modes back.
        Audio48907 reopened = Robolectric.buildActivity(Audio48907.class).setup().get();
        assertEquals(RepeatMode.ONE_TRACK, reopened.playlist.getRepeatMode());
        assertEquals(PlayOrder.SHUFFLE, reopened.playlist.getPlayOrder());
        assertEquals(R.drawable.ic_indicator_shuffle_on, ScreenTestSupport.indicator(reopened, R.id.indicator_shuffle));
        assertEquals(R.drawable.ic_indicator_repeat_one, ScreenTestSupport.indicator(reopened, R.id.indicator_repeat));
    }

    @Test
    public void contextItemsShowTrackInfoShareAndSetRingtonesOrSayWhyNot() throws Exception {
        // Index 3 is the download row. The retriever metadata is keyed by its file entry.
        String download = screen.getResources().getStringArray(R.array.Audio48907_track_files)[3];
        ShadowMediaMetadataRetriever.addMetadata(download, METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(download, METADATA_KEY_ALBUM, "Album");
        ShadowMediaMetadataRetriever.addMetadata(download, METADATA_KEY_YEAR, "1999");
        assertTrue(contextItem(6, 3));
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.scrollview);
        assertEquals("Remote tone|Band|Album|1999|A tone to download from this machine",
                String.join("|", text(info, R.id.title_text), text(info, R.id.artist_text), text(info, R.id.album_text),
                        text(info, R.id.year_text), text(info, R.id.description_text)));
        // The task reference is cleared once its dialog is shown.
        assertNull(screen.trackInfoTask);

        // cancelling the lookup while it runs drops it: no info dialog follows
        List<Runnable> held = new ArrayList<>();
        // From here on AsyncTask work is held in the list, so the next lookup can be cancelled
        // before it runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(screen.showingTrackInfo);
        contextItem(6, 0);
        ShadowDialog.getLatestDialog().cancel();
        idle(0);
        assertNull(screen.trackInfoTask);
        // The cancelled progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        held.forEach(Runnable::run);
        idle(0);
        assertFalse(screen.showingTrackInfo);

        contextItem(4, 0);
        assertEquals("Listening to First tone", shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        contextItem(1, 0);
        // Read straight from the recorded starts because contextItem does not call idle, which
        // would drop this intent.
        Intent ringtone = shadowOf(app).getNextStartedService();
        assertEquals(SetRingtoneService.class.getName(), ringtone.getComponent().getClassName());
        assertEquals("First tone", ((AudioItem) ringtone.getParcelableExtra(
                "com.mivorio.dev341420.app397943.SetRingtoneService.AUDIO_ITEM")).getTitle());
        assertEquals(RingtoneManager.TYPE_RINGTONE, ringtone.getIntExtra(
                "com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_TYPE", 0));
        // Row 2 is the live stream, so the ringtone action refuses it with a toast and starts no
        // service.
        contextItem(1, 2);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("A live stream can't be set as ringtone.", ShadowToast.getTextOfLatestToast());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void cacheServiceIsBoundWhileStartedAndItsTaskMarksThePlayingTrack() throws Exception {
        shadowOf(screen.getListView()).performItemClick(0);
        idle(0);
        // Playing alone leaves the cache entry at NONE while the screen stays open.
        assertEquals(CacheState.NONE, cache.getStatus("track1.wav"));
        int bound = shadowOf(app).getBoundServiceConnections().size();
        controller.pause().stop();
        // Stopping the activity releases exactly two connections, the audio and cache bindings.
        assertEquals("audio and cache unbound", bound - 2, shadowOf(app).getBoundServiceConnections().size());

        controller.restart().resume();
        idle(0);
        // Restarting binds both again, and the cache task started then marks row 0's track as
        // playing.
        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
        ScreenTestSupport.idleUntil(() -> cache.getStatus("track1.wav") == CacheState.PLAYING);
    }
}
