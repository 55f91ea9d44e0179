/*
 * Tests three lookup tasks: MetadataTask, AssetInfoTask and RemoteInfoTask. Robolectric's
 * metadata-retriever shadow is seeded with tags or exceptions, and a local HttpServer serves a
 * stream status page. Each task reports through a callback into an AtomicReference, and await
 * idles the main looper until the task is FINISHED before reading that reference. The mutable page
 * field is shared between the server's handler thread and the test thread, so tests can change
 * what the server answers between lookups.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** The three track-info lookups, started as the screens start them (Audio48907.onPrepareDialog(3)). */
@RunWith(RobolectricTestRunner.class)
public class TrackInfoTasksTest {
    /**
     * Opened through openFd by two tests, which key the shadow's metadata or exception by that
     * descriptor's file, offset and length.
     */
    private static final String ASSET = "Audio48907/playlist_397943_341420_48907" + "/" + "track1.wav";
    private HttpServer server;
    private String stream;

    /**
     * Volatile because the HTTP handler reads it on the server's thread. The assertions map the
     * fields as current listeners 12, status 1, peak 40, max 100, unique 9 and bitrate 128, and
     * the title is the rest after the sixth comma, so its own comma survives.
     */
    private volatile String page = "12,1,40,100,9,128,Band - Song, Live";

    @Before
    public void serveStatusPage() throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The status page goes to browsers only; no page (null) answers 404.
        server.createContext("/7.html", exchange -> {
            byte[] body = ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.ISO_8859_1);
            // String.valueOf turns a missing User-Agent header into the text "null" rather than
            // throwing. A passing status lookup therefore shows the task sent a User-Agent
            // containing Mozilla and a non-null page.
            boolean found = page != null && String.valueOf(exchange.getRequestHeaders().getFirst("User-Agent"))
                    .contains("Mozilla");
            // The body is sent even with a 404, so a failed lookup must rest on the status code
            // and not on an empty response.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        stream = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Polls for up to 10 seconds, idling the main looper so the callback delivered on the main
     * thread can run. It fails if the task never finishes and returns null when nothing was
     * delivered.
     */
    private static <T> T await(AtomicReference<T> got, AsyncTask<?, ?, ?> task) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (task.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(AsyncTask.Status.FINISHED, task.getStatus());
        return got.get();
    }

    private static TrackInfo tags(String path) throws InterruptedException {
        AtomicReference<TrackInfo> got = new AtomicReference<>();
        return await(got, new MetadataTask(got::set).execute(path));
    }

    private static StreamInfo status(String url) throws InterruptedException {
        AtomicReference<StreamInfo> got = new AtomicReference<>();
        return await(got, new RemoteInfoTask(got::set).execute(url));
    }

    @Test
    public void metadataTaskReadsTheTagsOfAFileOrUrl() throws Exception {
        // The shadow keys this metadata by the path string, which the task must pass on unchanged
        // for the tags to be found.
        String path = RuntimeEnvironment.getApplication().getFilesDir() + "/track1.mp3";
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_TITLE, "Song");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_ALBUMARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_ALBUM, "Album");
        ShadowMediaMetadataRetriever.addMetadata(path, METADATA_KEY_YEAR, "1999");
        TrackInfo info = tags(path);
        // no artist tag: the album artist stands in
        assertEquals("Song|Band|Album|1999|", info.getTitle() + "|" + info.getArtist() + "|" + info.getAlbum()
                + "|" + info.getYear() + "|" + info.getGenre());
    }

    @Test
    public void assetInfoTaskReadsTheTagsOfAnAsset() throws Exception {
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(ASSET);
        // Built from the same descriptor, start offset and length that the asset descriptor
        // carries, so the shadow matches what the task reads.
        DataSource source = DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_TITLE, "Song");
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_ALBUM, "Album");
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_YEAR, "1999");
        AtomicReference<TrackInfo> got = new AtomicReference<>();
        TrackInfo info = await(got, new AssetInfoTask(got::set).execute(afd));
        assertEquals("Song|Band|Album|1999", info.getTitle() + "|" + info.getArtist() + "|" + info.getAlbum()
                + "|" + info.getYear());
        // The descriptor is invalid afterwards, so a test cannot reuse afd after running the task.
        assertFalse("the task closes the descriptor", afd.getFileDescriptor().valid());
    }

    @Test
    public void remoteInfoTaskReadsTheStreamServersStatusPage() throws Exception {
        // The handler answers only /7.html, so this passes only if the task builds that path from
        // the stream's host and port.
        StreamInfo info = status(stream + "/;stream.mp3");
        assertEquals("Band - Song, Live", info.getSongTitle());
        assertArrayEquals(new int[] {1, 12, 9, 40, 100, 128}, new int[] {info.getStatus(),
                info.getCurrentListeners(), info.getUniqueListeners(), info.getPeakListeners(),
                info.getMaxListeners(), info.getBitrate()});
    }

    @Test
    public void failedLookupsEndInTheEmptyResult() throws Exception {
        String path = "/sdcard/broken.mp3";
        // assertSame checks that every failure returns the one shared empty instance, not just an
        // equal object.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(path), new IllegalArgumentException());
        assertSame(TrackInfo.empty(), tags(path));
        assertSame(TrackInfo.empty(), tags(""));
        AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(ASSET);
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(afd.getFileDescriptor(),
                afd.getStartOffset(), afd.getLength()), new RuntimeException("unreadable"));
        AtomicReference<TrackInfo> got = new AtomicReference<>();
        assertSame(TrackInfo.empty(), await(got, new AssetInfoTask(got::set).execute(afd)));
        // a server without the status page, a page that is not one, nothing listening
        page = null;
        assertSame(StreamInfo.empty(), status(stream + "/live"));
        page = "offline";
        assertSame(StreamInfo.empty(), status(stream + "/live"));
        // With the server stopped, the connection is refused, covering the nothing-listening case.
        server.stop(0);
        assertSame(StreamInfo.empty(), status(stream + "/live"));
    }

    @Test
    public void aCancelledTaskDeliversNothing() throws Exception {
        AtomicReference<StreamInfo> got = new AtomicReference<>();
        RemoteInfoTask task = new RemoteInfoTask(got::set);
        // Cancelling through the TrackInfoTask type shows RemoteInfoTask is one.
        TrackInfoTask running = task;
        task.execute(stream + "/live");
        running.cancel(true);
        // A cancelled AsyncTask still reaches FINISHED, so await returns, and the null shows the
        // callback never ran.
        assertNull(await(got, task));
    }
}
