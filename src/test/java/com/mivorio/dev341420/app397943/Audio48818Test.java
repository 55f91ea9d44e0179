package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What Audio48818 does apart from its twin (Audio48814Test): a list file expanded by its manager, a live stream. */
@RunWith(RobolectricTestRunner.class)
public class Audio48818Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private final Audio48818_PlaylistManager manager =
            Robolectric.buildService(Audio48818_PlaylistManager.class).create().get();
    private AudioService service;
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Hands the screen's service starts to its playlist manager and to the AudioService, as the system does. */
    private void runStarts() {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String started = i.getComponent().getClassName();
            if (started.equals(Audio48818_PlaylistManager.class.getName())) {
                manager.onHandleIntent(i);
            } else if (started.equals(AudioService.class.getName())) {
                service.onStartCommand(i, 0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String titles(ListView list) {
        String titles = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles += ((AudioItem) list.getAdapter().getItem(i)).getTitle() + "|";
        }
        return titles;
    }

    @Test
    public void expandsItsListFileAndShowsTheStreamsStatus() throws Exception {
        CountDownLatch answer = new CountDownLatch(1);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            try {
                answer.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            byte[] body = "<html><body>12,1,40,100,9,128,Band - Song</body></html>".getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);

        // no saved copy: the manager expands the list file and saves the result
        ActivityController<Audio48818> first = Robolectric.buildActivity(Audio48818.class,
                ScreenTestSupport.openFromDashboard(Audio48818.class)).setup();
        runStarts();
        assertEquals("Low tone|High tone|Live stream|", titles(first.get().getListView()));
        first.pause().stop().destroy();

        // the saved copy (its stream moved to this test's port) is what the screen opens next
        File saved = app.getFileStreamPath("Audio48818_playlist.json");
        String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/live";
        Files.write(saved.toPath(), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8)
                .replace("127.0.0.1:8000", "127.0.0.1:" + server.getAddress().getPort()).getBytes(StandardCharsets.UTF_8));
        ActivityController<Audio48818> controller = Robolectric.buildActivity(Audio48818.class).setup();
        Audio48818 screen = controller.get();
        runStarts();
        ListView list = screen.getListView();
        assertEquals("Low tone|High tone|Live stream|", titles(list));

        // the stream plays, its time follows, and the cache pass after a new bind marks it streaming
        shadowOf(list).performItemClick(2);
        runStarts();
        assertTrue(service.isPlaying() && service.isStreaming());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", Audio48814Test.text(screen.getWindow(), R.id.time_current));
        controller.stop().start();
        ScreenTestSupport.idleUntil(() -> cache.getStatus(stream) == CacheState.STREAMING);

        // its status: cancelling the wait runs the cancel listener, then the page is shown
        Audio48814Test.trackInfo(screen, 2);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.infoTask);
        Audio48814Test.trackInfo(screen, 2);
        answer.countDown();
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        assertEquals("Live stream\n\nBand - Song", Audio48814Test.text(info.getWindow(), R.id.title_text));
        assertTrue(Audio48814Test.text(info.getWindow(), R.id.shoutcast_text).startsWith("Stream is online.\nListeners: 12 (9 unique)"));
        Audio48814Test.trackInfo(screen, 5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(screen.getString(R.string.unable_to_get_track_info), ShadowToast.getTextOfLatestToast());
    }
}
