package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio48822Test {
    private static final String ID = "Audio48822/playlist_397943_341420_48822";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Audio48822_PlaylistManager manager =
            Robolectric.buildService(Audio48822_PlaylistManager.class).create().get();
    private AudioService service;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        Audio48819Test.bindRealCache();
        service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        // the stream's status page, as a SHOUTcast server gives it to browsers
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            byte[] body = "<html><body>12,1,40,100,9,128,Band - Song</body></html>".getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private Audio48822 open() {
        Audio48822 screen = Robolectric.buildActivity(Audio48822.class,
                ScreenTestSupport.openFromDashboard(Audio48822.class)).setup().get();
        Audio48819Test.runStartedServices(service, manager);
        return screen;
    }

    private static String row(ListView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.row_title)).getText().toString();
    }

    @Test
    public void showsItsSavedListPlaysAndShowsTheStreamsStatus() throws Exception {
        // the list an earlier visit saved, with this test's stream
        String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/;stream.mp3";
        new PlaylistStore(new PlaylistExpander(ID, "Tones").addTracks(new String[] {"track1.wav", stream},
                new String[] {"Tone", "Radio"}, new String[] {"", "On air"}, new String[] {"asset", "stream"})
                .build()).save(app, "Audio48822_playlist.json");
        Audio48822 screen = open();
        ListView list = screen.getListView();
        assertEquals("Tone|Radio", row(list, 0) + "|" + row(list, 1));

        shadowOf(list).performItemClick(0);
        Audio48819Test.runStartedServices(service, manager);
        assertTrue(service.isPlaying() && service.getPlaylist() == screen.playlist);
        screen.findViewById(R.id.pause).performClick();
        Audio48819Test.runStartedServices(service, manager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.time_current).getVisibility());

        screen.onContextItemSelected(Audio48819Test.trackInfoItem(1));
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        View info = ShadowDialog.getLatestDialog().findViewById(R.id.scrollview);
        String nl = System.getProperty("line.separator");
        assertEquals("Radio" + nl + nl + "Band - Song", ((TextView) info.findViewById(R.id.title_text)).getText().toString());
        String status = ((TextView) info.findViewById(R.id.shoutcast_text)).getText().toString();
        assertTrue(status, status.startsWith("Stream is online." + nl + "Listeners: 12 (9 unique)"));
        assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());

        // a row that is no longer there gets the toast, not a dialog
        screen.onContextItemSelected(Audio48819Test.trackInfoItem(5));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to get track info.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAFreshSavedListItsManagerExpandsTheArraysAndSavesThem() throws Exception {
        ListView list = open().getListView();
        assertEquals(3, list.getCount());
        assertEquals("First tone|Second tone|Live stream", row(list, 0) + "|" + row(list, 1) + "|" + row(list, 2));
        assertTrue(app.getFileStreamPath("Audio48822_playlist.json").exists());
    }
}
