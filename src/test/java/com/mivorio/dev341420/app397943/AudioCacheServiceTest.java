/*
 * Tests AudioCacheService against a local HttpServer on a free loopback port that serves three
 * replies: a short fixed audio body, an HTML page, and a slow stream that runs until the client
 * goes away. One receiver catches every cache broadcast into `sent`. Each service the code starts
 * (AudioCacheSaver, AudioCacheLoader, FileDownloader) is taken from the shadow application and run
 * by hand, so each step happens only when the test asks for it. `await` polls a condition while
 * idling the main looper, so results posted to it get delivered. The tests cover a bound screen
 * switching cache files, downloads and deletes sent as intents, and refused, cancelled and
 * unmountable cases.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioCacheServiceTest {
    /**
     * Prefix of every action and extra name the cache uses.
     */
    static final String P = "com.mivorio.dev341420.app397943.";
    static final byte[] AUDIO = {'R', 'I', 'F', 'F', 1, 2, 3, 4};
    final Application app = RuntimeEnvironment.getApplication();
    final List<Intent> sent = new CopyOnWriteArrayList<>();
    /**
     * The server handler thread appends to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    final List<String> accepts = new CopyOnWriteArrayList<>();
    HttpServer server;
    String base;

    @Before
    public void setUp() throws IOException {
        // Storage must read as mounted, or download refuses to start, as the last test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Port 0 lets the system choose a free port; `base` is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.wav", x -> {
            // The Accept header of each request is kept so the test can check what the downloader
            // asks for.
            accepts.add(x.getRequestHeaders().getFirst("Accept"));
            x.getResponseHeaders().add("Content-Type", "audio/x-wav");
            x.sendResponseHeaders(200, AUDIO.length);
            x.getResponseBody().write(AUDIO);
            x.close();
        });
        server.createContext("/page.html", x -> {
            x.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // With a length of 0, the JDK server sends the body chunked, without a fixed length.
            x.sendResponseHeaders(200, 0);
            x.getResponseBody().write("<html>not audio</html>".getBytes());
            x.close();
        });
        // Writes 500 blocks of 1024 bytes with 20 ms pauses, about 10 seconds, so a cancel lands
        // mid-download; once the client closes, a write fails and the handler ends.
        server.createContext("/slow.mp3", x -> { // streams until the client goes away
            x.getResponseHeaders().add("Content-Type", "audio/mpeg");
            x.sendResponseHeaders(200, 0);
            try (OutputStream out = x.getResponseBody()) {
                for (int i = 0; i < 500; i++) {
                    out.write(new byte[1024]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (IOException | InterruptedException e) {
                // cancelled
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        IntentFilter filter = new IntentFilter();
        // The filter takes seven cache actions; CATEGORY_DEFAULT is added because an intent
        // category the filter lacks would stop the match.
        for (String a : new String[] {"DOWNLOADING", "DOWNLOADED", "DELETED", "ERROR", "LOADED", "SAVED", "STATUS_CHANGE"}) {
            filter.addAction(P + "AudioCache.broadcast." + a);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                sent.add(i);
            }
        }, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** Runs the next service the app started, with its intent parcelled as the system would. */
    <T extends Service> ServiceController<T> runNext(Class<T> cls) {
        // Fails the test if a different service was started next; create then startCommand
        // delivers the intent once, with startId 1.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildService(cls, parcelled(intent)).create().startCommand(0, 1);
    }

    static Intent parcelled(Intent intent) {
        // The intent is written into a Parcel, rewound to position 0 and read back as a new
        // Intent, so the service gets extras that went through parcelling.
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return copy;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 10 seconds; each pass idles the main looper, then sleeps 10 ms so the
        // download and server threads can move on.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    Intent broadcast(String action) throws InterruptedException {
        // Returns the first broadcast with that action, since `sent` is never cleared within a
        // test.
        await(() -> sent.stream().anyMatch(i -> (P + "AudioCache.broadcast." + action).equals(i.getAction())));
        return sent.stream().filter(i -> (P + "AudioCache.broadcast." + action).equals(i.getAction())).findFirst().get();
    }

    void switchTo(AudioCacheService service, String file) throws InterruptedException {
        // If a cache file was already open, the switch first starts a saver, which must finish
        // before the loader runs; on a fresh service the name is empty, so only the loader runs.
        service.switchCache(file);
        if (service.cacheFileName.length() > 0) {
            runNext(AudioCacheSaver.class);
            await(() -> !service.saving);
        }
        runNext(AudioCacheLoader.class);
        await(() -> file.equals(service.cacheFileName));
    }

    @Test
    public void boundScreenSwitchesSavesReloadsDownloadsAndDeletes() throws Exception {
        // The service is bound by calling onBind directly and unwrapping the ServiceBinder it
        // returns.
        AudioCacheService service = (AudioCacheService) ((ServiceBinder) Robolectric.buildService(AudioCacheService.class)
                .create().get().onBind(new Intent(P + "AudioCache.action.START"))).getService();
        switchTo(service, "Audio48907_cache.dat");
        String uri = base + "/a.wav";
        assertTrue(service.download(uri, false, false));
        runNext(FileDownloader.class);
        broadcast("DOWNLOADING");
        File file = new File(broadcast("DOWNLOADED").getStringExtra(P + "extra.TO_PATH"));
        assertEquals("audio/*", accepts.get(0));
        // The downloaded file lands in the service's cache directory, named in the DOWNLOADED
        // broadcast.
        assertEquals(new File(service.getCacheDirPath()), file.getParentFile());
        assertArrayEquals(AUDIO, Files.readAllBytes(file.toPath()));
        assertTrue(service.isCached(uri));

        // Switching to another cache file drops the item, and switching back restores it,
        // DOWNLOADED and with the same path, from the saved file.
        switchTo(service, "Audio48902_cache.dat");
        assertFalse(service.hasItem(uri));
        switchTo(service, "Audio48907_cache.dat");
        assertTrue(service.getItem(uri).isCached());
        assertEquals(CacheState.DOWNLOADED, service.getItem(uri).getState());
        assertEquals(file.getPath(), service.getFilePath(uri));

        assertTrue(service.deleteItem(uri));
        assertEquals(uri, broadcast("DELETED").getStringExtra(P + "extra.FROM_URI"));
        assertFalse(file.exists());
        assertFalse(service.isCached(uri));
        // After a delete the item reports READY, not DOWNLOADED.
        assertEquals(CacheState.READY, service.getStatus(uri));
    }

    @Test
    public void unboundScreenIntentsDownloadAndDelete() throws Exception {
        String uri = base + "/a.wav";
        Intent download = new Intent(P + "AudioCache.action.DOWNLOAD", null, app, AudioCacheService.class);
        download.putExtra(P + "extra.FROM_URI", uri);
        download.putExtra(P + "extra.AUTOPLAY", true);
        // The service is started by a DOWNLOAD intent rather than bound; the AUTOPLAY extra
        // travels through to the DOWNLOADED broadcast.
        ServiceController<AudioCacheService> controller = Robolectric.buildService(AudioCacheService.class, download)
                .create().startCommand(0, 1);
        runNext(FileDownloader.class);
        assertTrue(broadcast("DOWNLOADED").getBooleanExtra(P + "extra.AUTOPLAY", false));
        File file = new File(controller.get().getFilePath(uri));
        assertTrue(file.exists());

        Intent delete = new Intent(P + "AudioCache.action.DELETE", null, app, AudioCacheService.class);
        delete.putExtra(P + "extra.FROM_URI", uri);
        // withIntent with startId 2 hands the DELETE to the same service instance that did the
        // download.
        controller.withIntent(delete).startCommand(0, 2);
        broadcast("DELETED");
        assertFalse(file.exists());
    }

    @Test
    public void refusedReplyCancelAndUnreadableStorage() throws Exception {
        AudioCacheService service = Robolectric.buildService(AudioCacheService.class).create().get();
        String page = base + "/page.html";
        // The HTML reply is refused: the ERROR broadcast names the content type, the status is
        // ERROR, and no file is left behind.
        service.download(page, false, false);
        runNext(FileDownloader.class);
        Intent error = broadcast("ERROR");
        assertEquals(page, error.getStringExtra(P + "extra.FILE"));
        assertTrue(error.getStringExtra(P + "extra.ERROR_MESSAGE").contains("text/html"));
        assertEquals(CacheState.ERROR, service.getStatus(page));
        assertFalse(new File(service.getFilePath(page)).exists());

        String slow = base + "/slow.mp3";
        service.download(slow, false, false);
        ServiceController<FileDownloader> downloader = runNext(FileDownloader.class);
        broadcast("DOWNLOADING");
        // cancelDownload starts FileDownloader with a cancel intent, which must reach the running
        // downloader instance to stop the stream.
        service.cancelDownload(slow);
        Intent cancel = shadowOf(app).getNextStartedService();
        assertEquals(FileDownloader.class.getName(), cancel.getComponent().getClassName());
        downloader.withIntent(cancel).startCommand(0, 2);
        // Polled, because the download thread sets the cancelled state only after it notices the
        // cancel.
        await(() -> service.getStatus(slow) == CacheState.CANCELLED);
        assertFalse(new File(service.getFilePath(slow)).exists());

        // With storage removed, download returns false and starts no service.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(service.download(base + "/a.wav", false, false));
        assertNull(shadowOf(app).getNextStartedService());
    }
}
