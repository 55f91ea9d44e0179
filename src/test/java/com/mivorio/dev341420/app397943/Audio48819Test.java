package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class Audio48819Test {
    private AudioService service;
    private AudioCacheService cache;
    // the screen's background tasks (track info, cache task) run when the test says
    private final PausedExecutorService tasks = new PausedExecutorService();

    @Before
    public void setUp() {
        cache = bindRealCache();
        service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        ShadowPausedAsyncTask.overrideExecutor(tasks);
    }

    private void runTasks() {
        tasks.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * bindReal hands one binder to every bind (Robolectric keeps a single default), so the cache
     * service is handed by the intent the screens and AudioService bind it with (call it first).
     */
    static AudioCacheService bindRealCache() {
        Application app = RuntimeEnvironment.getApplication();
        AudioCacheService cache = Robolectric.buildService(AudioCacheService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioCacheService.class),
                new ComponentName(app, AudioCacheService.class), cache.onBind(null));
        return cache;
    }

    /** Hands what the screens started to AudioService and to 48822's manager (if given), as the system does. */
    static void runStartedServices(AudioService service, Audio48822_PlaylistManager manager) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (name.equals(AudioService.class.getName())) {
                service.onStartCommand(intent, 0, 1);
            } else if (manager != null && name.equals(manager.getClass().getName())) {
                manager.onHandleIntent(intent);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static RoboMenuItem trackInfoItem(int row) {
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(6);
        return item;
    }

    @Test
    public void playsTheTappedTrackFollowsTheServiceShowsTagsAndMarksTheRow() throws Exception {
        ActivityController<Audio48819> controller = Robolectric.buildActivity(Audio48819.class,
                ScreenTestSupport.openFromDashboard(Audio48819.class)).setup();
        Audio48819 screen = controller.get();
        runTasks();
        ListView list = screen.getListView();
        assertEquals(4, list.getCount());
        assertEquals("High tone", ((TextView) list.getChildAt(1).findViewById(R.id.row_title)).getText().toString());

        shadowOf(list).performItemClick(1);
        runStartedServices(service, null);
        assertTrue(service.isPlaying());
        assertSame(screen.playlist, service.getPlaylist());
        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
        TextView time = (TextView) screen.findViewById(R.id.time_current);
        assertTrue(bar.isEnabled());
        assertEquals(60000, bar.getMax());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", time.getText().toString());
        // a drag seeks the service and the label follows
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 30000, true);
        assertEquals("0:30", time.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(String.valueOf(service.getPosition()), service.getPosition() >= 30000);

        // paused: the buttons swap and the current time blinks
        screen.findViewById(R.id.pause).performClick();
        runStartedServices(service, null);
        assertTrue(service.isPaused());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, time.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, time.getVisibility());

        // the remote tone's tags through the screen's own callback
        String remote = screen.playlist.getItem(3).getUri();
        ShadowMediaMetadataRetriever.addMetadata(remote, METADATA_KEY_TITLE, "Tone");
        ShadowMediaMetadataRetriever.addMetadata(remote, METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(remote, METADATA_KEY_ALBUM, "Album");
        screen.onContextItemSelected(trackInfoItem(3));
        runTasks();
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.scrollview);
        assertEquals("Remote tone|Band|Album|Tone", text(info, R.id.title_text) + "|" + text(info, R.id.artist_text)
                + "|" + text(info, R.id.album_text) + "|" + text(info, R.id.year_text));
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo);

        // cancelling the fetch drops it: no info dialog follows
        screen.onContextItemSelected(trackInfoItem(2));
        Dialog spinner = ShadowDialog.getLatestDialog();
        spinner.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.infoTask);
        assertNull(screen.trackInfoItem);
        runTasks();
        assertSame(spinner, ShadowDialog.getLatestDialog());
        assertFalse(screen.showingTrackInfo);

        // the cache task run by the next bind marks the paused row
        String paused = screen.playlist.getItem(1).getUri();
        assertEquals(CacheState.NONE, cache.getStatus(paused));
        controller.stop().restart().start();
        shadowOf(Looper.getMainLooper()).idle();
        runTasks();
        assertEquals(CacheState.PAUSED, cache.getStatus(paused));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
