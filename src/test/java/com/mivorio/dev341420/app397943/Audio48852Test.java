/*
 * Checks that a screen adopts the playlist the audio service already holds, starts the download
 * the cache marked as queued, and shows tags for the remote track and live status for the stream.
 * A local HTTP server answers the status page whose values the stream's dialog shows; the remote
 * and stream URLs point at it. The services are bound and seeded before the screen opens, so the
 * screen's first bind sees the held list and the queued mark.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_GENRE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class Audio48852Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void startsItsQueuedDownloadPlaysAndShowsGenreAndStreamStatus() throws Exception {
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            // The asserts below find 12, 9 and the trailing "Band - Song" of this body in the
            // stream's dialog.
            byte[] body = "<html><body>12,1,40,100,9,128,Band - Song</body></html>".getBytes("ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String remote = "http://127.0.0.1:" + server.getAddress().getPort() + "/tone.wav";
        String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/stream";
        // Storage reads as mounted before the services bind and the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        // the service holds this screen's list (its remote tracks on this test's server); the download is queued
        Playlist held = new PlaylistExpander(app).setId("Audio48852/playlist_397943_341420_48852").addTracks(
                new String[] {"track1.wav", remote, stream}, new String[] {"Tone", "Remote tone", "Live stream"},
                new String[] {"", "", "On this machine"}, new String[] {"asset", "download", "stream"}).build();
        // The screen must end up with this exact instance, which assertSame checks below.
        service.setPlaylist(held);
        // Only the queued mark is set here; the screen's refresh task is what starts the download.
        cache.setStatus(remote, CacheState.QUEUED);

        Audio48852 screen = Robolectric.buildActivity(Audio48852.class,
                ScreenTestSupport.openFromDashboard(Audio48852.class)).setup().get();
        // its refresh task, run after the bind, starts the queued download
        ScreenTestSupport.idleUntil(() -> cache.getFilePath(remote).length() > 0);
        assertSame(held, screen.playlist);
        assertEquals(3, screen.getListAdapter().getCount());

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);

        // the remote tone's genre stands under its Genre heading; OK closes the dialog
        ShadowMediaMetadataRetriever.addMetadata(remote, METADATA_KEY_GENRE, "Test tones");
        View info = ScreenTestSupport.trackInfo(screen, 1);
        assertEquals("Remote tone|Genre: Test tones", ScreenTestSupport.text(info, R.id.title_text) + "|"
                + ScreenTestSupport.text(info, R.id.genre_heading) + ": " + ScreenTestSupport.text(info, R.id.genre_text));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo);
        screen.removeDialog(2); // Robolectric prepares a managed dialog only when it creates it

        info = ScreenTestSupport.trackInfo(screen, 2);
        // For a stream, the title line adds the title from the status page after a blank line.
        assertEquals("Live stream\n\nBand - Song", ScreenTestSupport.text(info, R.id.title_text));
        assertTrue(ScreenTestSupport.text(info, R.id.shoutcast_text).startsWith("Stream is online.\nListeners: 12 (9 unique)"));
        // The stream has no genre tag, so its heading stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.genre_heading).getVisibility());

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 1, 5);
    }
}
