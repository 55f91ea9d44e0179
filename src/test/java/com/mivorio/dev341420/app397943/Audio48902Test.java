/*
 * Exercises one audio screen end to end under Robolectric, with the real audio and cache services
 * and the playlist manager driven by hand. The @Before method binds the services, maps every asset
 * descriptor to one metadata source and opens the screen. It then delivers started-service intents
 * until none remain, so the manager's failed LOAD and its EXPAND fill the two-row list before any
 * test runs. Tests call deliver after each action, and intents for other services collect in
 * others for inspection.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_YEAR;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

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
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48902Test {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built per test instance, so each test gets a fresh manager, which deliver calls directly.
     */
    private final Audio48902_PlaylistManager manager =
            Robolectric.buildService(Audio48902_PlaylistManager.class).create().get();
    /**
     * Started intents for services that deliver does not run, such as the ringtone service, kept
     * in start order.
     */
    private final List<Intent> others = new ArrayList<Intent>();
    private AudioService audio;
    private AudioCacheService cache;
    private ActivityController<Audio48902> controller;
    private Audio48902 screen;

    @Before
    public void openFromTheStartScreen() {
        cache = ScreenTestSupport.bindReal(AudioCacheService.class); // first: AudioService binds it too
        audio = ScreenTestSupport.bindReal(AudioService.class);
        // Every player reports 5000 ms, which the first test reads back as the bar maximum and as
        // 0:05.
        ScreenTestSupport.allMediaPlays(5000);
        // every asset descriptor is one data source (Robolectric resets this), so tags can be set before the screen opens one
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        controller = Robolectric.buildActivity(Audio48902.class, ScreenTestSupport.openFromDashboard(Audio48902.class)).setup();
        screen = controller.get();
        // no saved list yet: LOAD fails, so the screen has its manager EXPAND tones.m3u
        deliver();
    }

    /** The chooser models live as long as the process: drop this test's, whose app is gone (ShareActionProviderTest reads the history). */
    /** Hands the started intents to their services, as the system does, until none is left. */
    private void deliver() {
        // Each pass takes the next started service intent, runs it and idles the main looper, so
        // intents started while handling one are picked up by the same loop; it ends only when the
        // queue is empty.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; idle()) {
            String service = i.getComponent().getClassName();
            if (service.equals(AudioService.class.getName())) {
                audio.onStartCommand(i, 0, 1);
            } else if (service.equals(Audio48902_PlaylistManager.class.getName())) {
                manager.onHandleIntent(i);
            } else {
                others.add(i);
            }
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads a view of the screen itself; dialog views are read through the dialog.
     */
    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * INVISIBLE and GONE both count as not shown.
     */
    private boolean shown(int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        deliver();
    }

    /**
     * The item id is the row position and the group picks the action: in these tests group 6 opens
     * track info, 4 shares, and 1 and 2 set a ringtone or a notification sound.
     */
    private static RoboMenuItem contextItem(int group, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(group);
        return item;
    }

    @Test
    public void listTapPlaysAndTheControlsSeekBarAndTimesFollow() throws Exception {
        ListView list = screen.getListView();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second tone", ((TextView) list.getChildAt(1).findViewById(R.id.row_title)).getText().toString());

        // The tap starts the audio service; deliver hands that intent on, so playback begins.
        shadowOf(list).performItemClick(0);
        deliver();
        assertTrue(audio.isPlaying());
        assertEquals("First tone", text(R.id.track_title));
        assertTrue(shown(R.id.pause) && !shown(R.id.play));
        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
        assertTrue(bar.isEnabled());
        // Max and total time follow the 5000 ms set in the @Before method.
        assertEquals(5000, bar.getMax());
        assertEquals("0:05", text(R.id.time_total));

        // a drag seeks the service; its POSITION_CHANGED moves the bar, then the progress runnable the time
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 2000, true);
        idle();
        assertEquals(2000, bar.getProgress());
        // One second of playback moves progress from 2000 to above 2900, which leaves room for
        // timer granularity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(bar.getProgress() > 2900);
        assertEquals(TimeFormatter.format(bar.getProgress()), text(R.id.time_current));

        // stopped and started again, the screen binds both services anew and its cache task marks the playing track
        controller.pause().stop();
        deliver();
        controller.restart().resume();
        deliver();
        String uri = screen.playlist.getItem(0).getUri();
        // The track still plays, so the expected mark is PLAYING rather than PAUSED.
        ScreenTestSupport.idleUntil(() -> cache.getStatus(uri) == CacheState.PLAYING);
    }

    @Test
    public void controlsWorkAndModesPersist() {
        shadowOf(screen.getListView()).performItemClick(0);
        deliver();

        click(R.id.pause);
        assertTrue(audio.isPaused() && shown(R.id.play) && !shown(R.id.pause));
        // paused, the current time blinks
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(shown(R.id.time_current));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(shown(R.id.time_current));

        click(R.id.play);
        assertTrue(audio.isPlaying() && shown(R.id.pause));
        click(R.id.next);
        assertEquals("Second tone", text(R.id.track_title));
        // "Current track" brings the playing row into view; stopped, it says none plays
        assertTrue(shadowOf(screen).clickMenuItem(R.id.goto_current_track));
        assertEquals(1, screen.getListView().getSelectedItemPosition());
        click(R.id.prev);
        assertEquals("First tone", text(R.id.track_title));
        // The stop item goes through the service, so deliver runs before the state is read.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.stop));
        deliver();
        assertEquals(PlayerState.Stopped, audio.getState());
        // Once stopped, the time resets to 0:00 and the title clears.
        assertEquals("0:00", text(R.id.time_current));
        assertEquals("", text(R.id.track_title));
        assertTrue(shadowOf(screen).clickMenuItem(R.id.goto_current_track));
        assertEquals("No track is playing.", ShadowToast.getTextOfLatestToast());

        // One click each sets SHUFFLE and ONE_TRACK; the last toast names the repeat mode.
        click(R.id.indicator_shuffle_box);
        click(R.id.indicator_repeat_box);
        assertEquals(PlayOrder.SHUFFLE, audio.getPlayOrder());
        assertEquals(RepeatMode.ONE_TRACK, audio.getRepeatMode());
        assertEquals(app.getString(R.string.repeating_current_song), ShadowToast.getTextOfLatestToast());
        // kept for the next screen
        SharedPreferences prefs = app.getSharedPreferences("com.mivorio.dev341420.app397943.AudioActivity", 0);
        assertEquals("SHUFFLE|ONE_TRACK", prefs.getString("PLAYLIST_MODE", "") + "|" + prefs.getString("REPEAT_MODE", ""));
    }

    @Test
    public void trackInfoShowsTheTrackTags() throws Exception {
        // These tags are keyed by "asset", the source that every asset descriptor maps to in the
        // @Before method, so they reach the second tone.
        ShadowMediaMetadataRetriever.addMetadata("asset", METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata("asset", METADATA_KEY_ALBUM, "Album");
        ShadowMediaMetadataRetriever.addMetadata("asset", METADATA_KEY_YEAR, "1999");
        screen.onContextItemSelected(contextItem(6, 1));
        // The fetch runs as an AsyncTask, so the test idles until the dialog is flagged as shown.
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Second tone|Band|Album|1999", ((TextView) dialog.findViewById(R.id.title_text)).getText()
                + "|" + ((TextView) dialog.findViewById(R.id.artist_text)).getText()
                + "|" + ((TextView) dialog.findViewById(R.id.album_text)).getText()
                + "|" + ((TextView) dialog.findViewById(R.id.year_text)).getText());
    }

    @Test
    public void turnedWhileFetchingTrackInfoTheScreenComesBackWithTheInfo() throws Exception {
        // Fetches sent to this executor wait unrun, so the screen is recreated mid-fetch.
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        screen.onContextItemSelected(contextItem(6, 1));
        // Restores the default executor so later tasks run; the held fetch never runs.
        ShadowPausedAsyncTask.reset();
        // recreated, the screen loads its list anew; the system then prepares the restored spinner again,
        // which Robolectric's managed dialogs leave out
        screen = controller.recreate().get();
        screen.showDialog(3);
        // Only the recreated screen can show the info, since the first fetch never ran.
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        assertEquals("Second tone", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title_text)).getText());
    }

    @Test
    public void shareRingtoneAndRefreshReachTheirServices() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        // a phone-less device takes no ringtone, but a notification sound
        screen.onContextItemSelected(contextItem(1, 0));
        assertEquals(app.getString(R.string.unable_to_set_ringtone_on_wifi), ShadowToast.getTextOfLatestToast());
        // Group 2 starts SetRingtoneService, which deliver does not run, so the intent lands in
        // others.
        screen.onContextItemSelected(contextItem(2, 0));
        deliver();
        Intent ringtone = others.get(others.size() - 1);
        assertEquals(SetRingtoneService.class.getName(), ringtone.getComponent().getClassName());
        String extra = "com.mivorio.dev341420.app397943.SetRingtoneService.";
        // Extras are read under the service's name prefix: the type is the notification sound and
        // the folder is the playlist id.
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, ringtone.getIntExtra(extra + "RINGTONE_TYPE", -1));
        assertEquals("Audio48902/playlist_397943_341420_48902", ringtone.getStringExtra(extra + "AUDIO_FOLDER"));

        screen.onContextItemSelected(contextItem(4, 1));
        // The share text joins the row title and the list name.
        assertEquals("Listening to Second tone (Tones)",
                shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));

        // Refresh asks the manager to EXPAND again; peek leaves the intent queued rather than
        // running it.
        assertTrue(shadowOf(screen).clickMenuItem(R.id.refresh));
        assertTrue(shadowOf(app).peekNextStartedService().getAction().endsWith("Audio48902.PlaylistManager.action.EXPAND"));
    }
}
