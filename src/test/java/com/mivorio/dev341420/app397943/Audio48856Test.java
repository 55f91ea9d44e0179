package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Audio48856Test {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A drag on the seek bar seeks the service, and the current time follows. */
    static void dragsTheSeekBar(PlaylistScreen screen, AudioService service) {
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, service.getPosition());
        assertEquals("0:30", Audio48906Test.text(screen.getWindow().getDecorView(), R.id.time_current));
    }

    @Test
    public void adoptsItsListMarksTheCachePlaysAndShowsTheStreamsStatus() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            byte[] body = "<html><body>12,1,40,100,9,128,Band - Song</body></html>".getBytes("ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        // The service holds this screen's list with its URLs on this test's server. The cache holds the
        // tone's file, a stale mark for the stream (its file is gone) and the remote tone queued.
        Playlist held = new PlaylistExpander(RuntimeEnvironment.getApplication())
                .setId("Audio48856/playlist_397943_341420_48856").setTracks(List.of(
                new AudioItem("track1.wav", "Tone", "", TrackType.ASSET, null),
                new AudioItem(host + "/stream", "Live stream", "On this machine", TrackType.STREAM, null),
                new AudioItem(host + "/tone.wav", "Remote tone", "", TrackType.DOWNLOAD, null))).build();
        service.setPlaylist(held);
        cache.setFilePath("track1.wav", File.createTempFile("tone", ".wav").getPath());
        cache.setFlag("track1.wav", true);
        cache.setFilePath(host + "/stream", "/gone.wav");
        cache.setFlag(host + "/stream", true);
        cache.setStatus(host + "/tone.wav", CacheState.QUEUED);

        Audio48856 screen = Robolectric.buildActivity(Audio48856.class,
                ScreenTestSupport.openFromDashboard(Audio48856.class)).setup().get();
        ScreenTestSupport.idleUntil(() -> screen.playlist == held && !cache.isCached(host + "/stream"));
        assertEquals("Remote tone", ((AudioItem) screen.getListAdapter().getItem(2)).getTitle());
        assertTrue(cache.isCached("track1.wav"));
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!download.getComponent().getClassName().endsWith(".FileDownloader")) {
            download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals(host + "/tone.wav", download.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI"));

        Audio48906Test.playsAndPausesTheFirstRow(screen, service);
        dragsTheSeekBar(screen, service);

        View info = Audio48906Test.trackInfo(screen, 1);
        assertEquals("Live stream\n\nBand - Song", Audio48906Test.text(info, R.id.title_text));
        assertTrue(Audio48906Test.text(info, R.id.shoutcast_text).startsWith("Stream is online.\nListeners: 12 (9 unique)"));
        assertEquals("On this machine", Audio48906Test.text(info, R.id.description_text));

        Audio48906Test.cancelsAFetchAndToastsAMissingRow(screen, 1, 5);
    }
}
