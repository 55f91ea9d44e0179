package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.*;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio48904Test {
    private static final String TONE = "http://127.0.0.1:8000/tone.wav";
    private AudioService service;
    private AudioCacheService cache;
    private ActivityController<Audio48904> controller;
    private Audio48904 screen;
    private HttpServer server;
    private final CountDownLatch release = new CountDownLatch(1);
    private volatile boolean hold;

    @Before
    public void open() {
        cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        controller = Robolectric.buildActivity(Audio48904.class, ScreenTestSupport.openFromDashboard(Audio48904.class));
        screen = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        release.countDown();
        if (server != null) {
            server.stop(0);
        }
    }

    /** Hands the service the intents the screen started for it, as the system does. */
    private void deliver() {
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(AudioService.class.getName())) {
                service.onStartCommand(intent, 0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void cancel(Dialog dialog) {
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void trackInfo(int row) {
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(6);
        screen.onContextItemSelected(item);
    }

    @Test
    public void playsATrackThroughTheServiceAndFollowsIt() throws Exception {
        ListAdapter rows = screen.getListView().getAdapter();
        assertEquals(4, rows.getCount());
        assertEquals("Remote tone", ((AudioItem) rows.getItem(3)).getTitle());

        shadowOf(screen.getListView()).performItemClick(1);
        deliver();
        assertTrue(service.isPlaying());
        assertEquals("Middle tone", service.getCurrentItem().getTitle());
        SeekBar bar = (SeekBar) screen.findViewById(R.id.seekbar);
        assertTrue(bar.isEnabled());
        assertEquals(60000, bar.getMax());
        assertEquals("1:00", text(R.id.time_total));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
        ShadowLooper.idleMainLooper(3500, MILLISECONDS);
        assertEquals("0:03", text(R.id.time_current));
        // a drag seeks the service
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 20000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:20", text(R.id.time_current));
        assertEquals(20000, service.getPosition());

        screen.findViewById(R.id.pause).performClick();
        deliver();
        assertTrue(service.isPaused());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        View time = screen.findViewById(R.id.time_current);
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(View.INVISIBLE, time.getVisibility());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        assertEquals(View.VISIBLE, time.getVisibility());

        // On reconnecting, the cache task marks the paused track, clears another row's stale live
        // mark and a cached flag whose file is gone.
        String low = ((AudioItem) rows.getItem(0)).getUri(), middle = ((AudioItem) rows.getItem(1)).getUri();
        cache.setStatus(low, CacheState.PLAYING);
        cache.setStatus(middle, CacheState.NONE);
        cache.setFlag(TONE, true);
        controller.stop().restart();
        ScreenTestSupport.idleUntil(() -> cache.getStatus(middle) == CacheState.PAUSED);
        assertEquals(CacheState.STOPPED, cache.getStatus(low));
        assertFalse(cache.getItem(TONE).isCached());
    }

    @Test
    public void trackInfoShowsTagsOrTheStreamsStatus() throws Exception {
        ShadowMediaMetadataRetriever.addMetadata(TONE, METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(TONE, METADATA_KEY_ALBUM, "Album");
        trackInfo(3);
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Band", ((TextView) info.findViewById(R.id.artist_text)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.year_text).getVisibility());
        assertEquals("A tone to download from this machine",
                ((TextView) info.findViewById(R.id.description_text)).getText().toString());
        cancel(info);
        assertFalse(screen.showingTrackInfo);
        // Robolectric prepares a managed dialog only when it creates it
        screen.removeDialog(Audio48904.DIALOG_TRACK_INFO);

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            if (hold) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = "<html><body>12,1,40,100,9,128,Band - Song</body></html>".getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        AudioItem live = new AudioItem("http://127.0.0.1:" + server.getAddress().getPort() + "/stream", "Live stream",
                "", TrackType.STREAM, null);
        screen.trackInfoItem = live;
        screen.showDialog(Audio48904.DIALOG_GETTING_TRACK_INFO);
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        info = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) info.findViewById(R.id.title_text)).getText().toString().endsWith("Band - Song"));
        assertTrue(((TextView) info.findViewById(R.id.shoutcast_text)).getText().toString()
                .startsWith("Stream is online.\nListeners: 12 (9 unique)"));
        cancel(info);

        // Cancelling the lookup stops it: no track info comes later.
        hold = true;
        screen.trackInfoItem = live;
        screen.showDialog(Audio48904.DIALOG_GETTING_TRACK_INFO);
        cancel(ShadowDialog.getLatestDialog());
        assertNull(screen.infoTask);
        assertNull(screen.trackInfoItem);
        release.countDown();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo);

        // A row that holds no track: the lookup reports it.
        trackInfo(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to get track info.", ShadowToast.getTextOfLatestToast());
    }
}
