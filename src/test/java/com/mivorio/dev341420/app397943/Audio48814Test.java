package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio48814Test {

    private AudioService service;

    /** Hands the screen's service starts to the real AudioService, as the system does. */
    private void runStarts() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(AudioService.class.getName())) {
                service.onStartCommand(i, 0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void trackInfo(PlaylistScreen screen, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(6);
        screen.onContextItemSelected(item);
    }

    static String text(Window window, int id) {
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    @Test
    public void playsItsTracksAndShowsTheirInfo() throws Exception {
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        ActivityController<Audio48814> controller = Robolectric.buildActivity(Audio48814.class,
                ScreenTestSupport.openFromDashboard(Audio48814.class)).setup();
        Audio48814 screen = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Remote tone", ((AudioItem) list.getAdapter().getItem(2)).getTitle());

        // tapping a track plays it; seek bar, time and buttons follow the service
        shadowOf(list).performItemClick(0);
        runStarts();
        assertTrue(service.isPlaying());
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        assertTrue(seekBar.isEnabled());
        assertEquals(60000, seekBar.getMax());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", text(screen.getWindow(), R.id.time_current));
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        assertEquals("0:30", text(screen.getWindow(), R.id.time_current));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, service.getPosition(), 100);

        // paused: the time blinks, and a new bind finds the service paused on this playlist
        screen.findViewById(R.id.pause).performClick();
        runStarts();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        View time = screen.findViewById(R.id.time_current);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, time.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, time.getVisibility());
        controller.stop().start();
        ScreenTestSupport.idleUntil(() -> cache.getStatus("track1.wav") == CacheState.PAUSED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, time.getVisibility());

        // track info: the remote tone's tags; a row that is gone; a fetch cancelled before it ran
        ShadowMediaMetadataRetriever.addMetadata("http://127.0.0.1:8000/tone.wav", METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata("http://127.0.0.1:8000/tone.wav", METADATA_KEY_ALBUM, "Album");
        trackInfo(screen, 2);
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        Window info = ShadowDialog.getLatestDialog().getWindow();
        assertEquals("Remote tone|Band|Album|A tone to download from this machine", text(info, R.id.title_text) + "|"
                + text(info, R.id.artist_text) + "|" + text(info, R.id.album_text) + "|" + text(info, R.id.description_text));
        ShadowDialog.getLatestDialog().cancel();
        trackInfo(screen, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.unable_to_get_track_info), ShadowToast.getTextOfLatestToast());
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        trackInfo(screen, 0);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.infoTask);
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo || ShadowDialog.getLatestDialog().isShowing());
    }
}
