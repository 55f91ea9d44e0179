/*
 * Drives the Audio48767 screen end to end under Robolectric, against a local HTTP server that
 * answers only /7.html with a fixed status page. It binds the real cache and audio services, gives
 * the audio service a built playlist whose remote tone is queued, then opens the screen and checks
 * that it adopts that list and hands the queued download to the cache. It then plays, seeks, shows
 * the stream's info from the status page and the asset's tags from shadowed metadata, and checks
 * fetch cancelling and a missing row. After the test the server is stopped and DataSource is
 * reset.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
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
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48767Test {
    /**
     * Context for the PlaylistExpander that builds the held list.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    /**
     * Stops the server without delay and clears DataSource mappings, so the next test starts
     * without them.
     */
    @After
    public void stop() {
        server.stop(0);
        DataSource.reset();
    }

    @Test
    public void playsItsFixedListStartsQueuedDownloadsAndShowsTrackInfo() throws Exception {
        // Port 0 lets the system choose a free port, read back when host is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            // With tags stripped this gives 3 current, 1 status, 8 peak, 50 max, 2 unique, 64
            // bitrate and "Band - Song"; the info dialog later checks 3, 2 and the title.
            byte[] body = "<html><body>3,1,8,50,2,64,Band - Song</body></html>".getBytes("ISO-8859-1");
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
        // The service holds this screen's list (its URLs on this test's server); the remote tone waits queued.
        Playlist held = new PlaylistExpander(app).setId("Audio48767/playlist_397943_341420_48767").setTracks(List.of(
                new AudioItem("track1.wav", "Tone", "", TrackType.ASSET, null),
                new AudioItem(host + "/tone.wav", "Remote tone", "", TrackType.DOWNLOAD, null),
                new AudioItem(host + "/stream", "Live stream", "On this machine", TrackType.STREAM, null))).build();
        // Set before the screen opens, so the screen takes this same object, as the assertSame
        // below checks.
        service.setPlaylist(held);
        cache.setStatus(host + "/tone.wav", CacheState.QUEUED);

        Audio48767 screen = Robolectric.buildActivity(Audio48767.class,
                ScreenTestSupport.openFromDashboard(Audio48767.class)).setup().get();
        // after binding, its cache task hands the queued download to the cache, which gives it a file
        ScreenTestSupport.idleUntil(() -> cache.getFilePath(host + "/tone.wav").length() > 0);
        assertSame(held, screen.playlist);
        assertEquals(3, screen.getListAdapter().getCount());

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        // fromUser is true, so the listener seeks: 30000 ms becomes position 30000 and the label
        // "0:30".
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        // Runs the posted UI updates before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, service.getPosition());
        assertEquals("0:30", ScreenTestSupport.text(screen.getWindow().getDecorView(), R.id.time_current));

        // Row 2 is the live stream, so the dialog adds the page's song title after a blank line
        // and fills the status text.
        View info = ScreenTestSupport.trackInfo(screen, 2);
        assertEquals("Live stream\n\nBand - Song", ScreenTestSupport.text(info, R.id.title_text));
        assertTrue(ScreenTestSupport.text(info, R.id.shoutcast_text).startsWith("Stream is online.\nListeners: 3 (2 unique)"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo);
        screen.removeDialog(2); // Robolectric prepares a managed dialog only when it creates it

        // the tone's tags (every asset descriptor reads as this one)
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        // Every asset descriptor maps to "asset", so this artist tag is what the tone in row 0
        // reads.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_ARTIST, "Band");
        info = ScreenTestSupport.trackInfo(screen, 0);
        assertEquals("Band", ScreenTestSupport.text(info, R.id.artist_text));
        // The stream status text is hidden for a track that is not a live stream.
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());

        // Row 0 is used for the cancelled fetch and 7, past the three rows, for the missing one.
        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 0, 7);
    }
}
