/*
 * Checks that a screen adopts the playlist held by the audio service and reconciles the cache
 * marks on open. A cached tone whose file exists stays cached, a stream marked cached with a
 * missing file loses its mark, and a queued remote tone starts a FileDownloader. It then plays,
 * seeks and checks the stream's info dialog against a local status server.
 */
package com.mivorio.dev341420.app397943;

import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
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

    @Test
    public void adoptsItsListMarksTheCachePlaysAndShowsTheStreamsStatus() throws Exception {
        server = ScreenTestSupport.statusServer();
        String host = "http://127.0.0.1:" + server.getAddress().getPort();
        // Storage reads as mounted before the services bind and the screen opens.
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
        // A real temp file backs the tone's mark, so the mark survives the check on open.
        cache.setFilePath("track1.wav", File.createTempFile("tone", ".wav").getPath());
        cache.setFlag("track1.wav", true);
        // No file exists at this path, so the stream's mark is stale.
        cache.setFilePath(host + "/stream", "/gone.wav");
        cache.setFlag(host + "/stream", true);
        cache.setStatus(host + "/tone.wav", CacheState.QUEUED);

        Audio48856 screen = Robolectric.buildActivity(Audio48856.class,
                ScreenTestSupport.openFromDashboard(Audio48856.class)).setup().get();
        // Waits for both the adoption and the cleared stream mark, since both happen after the
        // bind.
        ScreenTestSupport.idleUntil(() -> screen.playlist == held && !cache.isCached(host + "/stream"));
        // The third row is the remote tone, so the adopted order matches the held list.
        assertEquals("Remote tone", ((AudioItem) screen.getListAdapter().getItem(2)).getTitle());
        assertTrue(cache.isCached("track1.wav"));
        // The download request carries the queued URL in its FROM_URI extra.
        assertEquals(host + "/tone.wav", ScreenTestSupport.started(FileDownloader.class.getName()).getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI"));

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        ScreenTestSupport.dragsTheSeekBar(screen, service);

        View info = ScreenTestSupport.streamInfo(screen, 1, "Live stream");
        assertEquals("On this machine", text(info, R.id.description_text));

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 1, 5);
    }
}
