/*
 * Robolectric test for Audio48904 with both services bound and a four-row playlist put into
 * AudioService under this screen's id, so the opened screen takes that same object. The rows are
 * two asset files, a live stream served by a local status server and a download URL. Shared
 * ScreenTestSupport checks cover playing, seeking, stream info and fetch cancelling. The test
 * itself checks how the cache is marked on rebinding and the info dialog for the download row. The
 * server is stopped after the test.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

/** Audio48904 on the shared PlaylistScreen: what its own helpers do. */
@RunWith(RobolectricTestRunner.class)
public class Audio48904Test {
    /**
     * The download row's URI. In this test it also keys the cache flag and the retriever metadata.
     */
    private static final String TONE = "http://127.0.0.1:8000/tone.wav";
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void playsMarksTheCacheAndShowsTagsOrTheStreamsStatus() throws Exception {
        server = ScreenTestSupport.statusServer();
        // The stream row points at whatever port the status server was given.
        String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/stream";
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        // The service holds this screen's list with its stream on this test's server.
        Playlist held = new PlaylistExpander(app).setId("Audio48904/playlist_397943_341420_48904").setTracks(List.of(
                new AudioItem("track1.wav", "Low tone", "", TrackType.ASSET, null),
                new AudioItem("track2.wav", "Middle tone", "", TrackType.ASSET, null),
                new AudioItem(stream, "Live stream", "", TrackType.STREAM, null),
                new AudioItem(TONE, "Remote tone", "A tone to download", TrackType.DOWNLOAD, null))).build();
        service.setPlaylist(held);

        ActivityController<Audio48904> opened = Robolectric.buildActivity(Audio48904.class,
                ScreenTestSupport.openFromDashboard(Audio48904.class)).setup();
        Audio48904 screen = opened.get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(held, screen.playlist);
        assertEquals("Remote tone", ((AudioItem) screen.getListAdapter().getItem(3)).getTitle());

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        ScreenTestSupport.dragsTheSeekBar(screen, service);

        // On binding again, its cache task marks the paused track, clears another row's live mark and
        // the cached flag of a file that is gone.
        cache.setStatus("track2.wav", CacheState.PLAYING);
        cache.setFlag(TONE, true);
        // Stopping and restarting the activity binds again, which starts the cache task.
        opened.stop().restart();
        ScreenTestSupport.idleUntil(() -> cache.getStatus("track1.wav") == CacheState.PAUSED);
        assertEquals(CacheState.STOPPED, cache.getStatus("track2.wav"));
        assertFalse(cache.isCached(TONE));

        // Only artist and album are registered, so the dialog hides the missing year row.
        ShadowMediaMetadataRetriever.addMetadata(TONE, METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(TONE, METADATA_KEY_ALBUM, "Album");
        View info = ScreenTestSupport.trackInfo(screen, 3);
        assertEquals("Band", text(info, R.id.artist_text));
        assertEquals(View.GONE, info.findViewById(R.id.year_text).getVisibility());
        assertEquals("A tone to download", text(info, R.id.description_text));
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo);
        screen.removeDialog(2); // Robolectric prepares a managed dialog only when it creates it

        ScreenTestSupport.streamInfo(screen, 2, "Live stream");

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 2, 9);
    }
}
