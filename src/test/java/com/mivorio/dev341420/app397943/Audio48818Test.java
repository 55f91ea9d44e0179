package com.mivorio.dev341420.app397943;

import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What Audio48818 does apart from its twin (Audio48814Test): a list file expanded by its manager, a live stream. */
@RunWith(RobolectricTestRunner.class)
public class Audio48818Test {

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Every title gets a trailing "|", so three rows give "A|B|C|" and an empty list gives "".
     */
    private static String titles(ListView list) {
        String titles = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles += ((AudioItem) list.getAdapter().getItem(i)).getTitle() + "|";
        }
        return titles;
    }

    @Test
    public void expandsItsListFileAndShowsTheStreamsStatus() throws Exception {
        server = ScreenTestSupport.statusServer();
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);

        // no saved copy: the manager expands the list file and saves the result
        ActivityController<Audio48818> first = Robolectric.buildActivity(Audio48818.class,
                ScreenTestSupport.openFromDashboard(Audio48818.class)).setup();
        // Runs the commands sent to the service, so the expand finishes before the titles are
        // read.
        ScreenTestSupport.runStartedServices(service);
        assertEquals("Low tone|High tone|Live stream|", titles(first.get().getListView()));
        // Full teardown, so the next controller is a fresh activity.
        first.pause().stop().destroy();
        ScreenTestSupport.runStartedServices(service);  // the SAVE it sent on stop

        // the saved copy (its stream moved to this test's port) is what the screen opens next
        File saved = app.getFileStreamPath("Audio48818_playlist.json");
        String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/live";
        Files.write(saved.toPath(), new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8)
                .replace("127.0.0.1:8000", "127.0.0.1:" + server.getAddress().getPort()).getBytes(StandardCharsets.UTF_8));
        ActivityController<Audio48818> controller = Robolectric.buildActivity(Audio48818.class).setup();
        Audio48818 screen = controller.get();
        ScreenTestSupport.runStartedServices(service);
        ListView list = screen.getListView();
        assertEquals("Low tone|High tone|Live stream|", titles(list));

        // the stream plays, its time follows, and the cache pass after a new bind marks it streaming
        shadowOf(list).performItemClick(2);
        ScreenTestSupport.runStartedServices(service);
        assertTrue(service.isPlaying() && service.isStreaming());
        // 2100 ms of playback shows as "0:02" because the seconds are truncated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("0:02", text(screen.getWindow().getDecorView(), R.id.time_current));
        controller.stop().start();
        // STREAMING is keyed by the rewritten URL, not the port-8000 one.
        ScreenTestSupport.idleUntil(() -> cache.getStatus(stream) == CacheState.STREAMING);

        // its status; cancelling a wait runs the cancel listener; a row that is gone gets the toast
        ScreenTestSupport.streamInfo(screen, 2, "Live stream");
        // The fetch is on the stream row; 5 lies past the three rows.
        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 2, 5);
    }
}
