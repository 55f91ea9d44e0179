/*
 * Checks a screen that keeps its playlist in a JSON file handled by a playlist manager service.
 * One test writes a saved list holding a stream on a local status server and expects the screen to
 * show and play it. The other starts with no saved file and expects the manager's expanded default
 * list, then a SAVE on stop and a LOAD on return. setUp binds both real services and starts the
 * server before any screen opens, and tearDown stops it.
 */
package com.mivorio.dev341420.app397943;

import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Audio48822Test {
    /**
     * Playlist id written into the saved list built by the first test.
     */
    private static final String ID = "Audio48822/playlist_397943_341420_48822";
    private final Application app = RuntimeEnvironment.getApplication();
    private AudioService service;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        ScreenTestSupport.bindReal(AudioCacheService.class);
        service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        server = ScreenTestSupport.statusServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * After setup, the services the screen started while opening are run with the bound audio
     * service, so their work is done before any check.
     */
    private ActivityController<Audio48822> open() throws Exception {
        ActivityController<Audio48822> opened = Robolectric.buildActivity(Audio48822.class,
                ScreenTestSupport.openFromDashboard(Audio48822.class)).setup();
        ScreenTestSupport.runStartedServices(service);
        return opened;
    }

    private static String row(ListView list, int i) {
        return text(list.getChildAt(i), R.id.row_title);
    }

    @Test
    public void showsItsSavedListPlaysAndShowsTheStreamsStatus() throws Exception {
        // the list an earlier visit saved, with this test's stream
        String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/;stream.mp3";
        // Saved under the file name the screen loads, and before the screen opens; the second
        // array gives the two rows their titles.
        new PlaylistStore(new PlaylistExpander(ID, "Tones").addTracks(new String[] {"track1.wav", stream},
                new String[] {"Tone", "Radio"}, new String[] {"", "On air"}, new String[] {"asset", "stream"})
                .build()).save(app, "Audio48822_playlist.json");
        Audio48822 screen = open().get();
        ListView list = screen.getListView();
        assertEquals("Tone|Radio", row(list, 0) + "|" + row(list, 1));

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        ScreenTestSupport.dragsTheSeekBar(screen, service);

        ScreenTestSupport.streamInfo(screen, 1, "Radio");

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 1, 5);
    }

    @Test
    public void withoutAFreshSavedListItsManagerExpandsTheArraysAndSavesThem() throws Exception {
        ActivityController<Audio48822> opened = open();
        ListView list = opened.get().getListView();
        assertEquals(3, list.getCount());
        assertEquals("First tone|Second tone|Live stream", row(list, 0) + "|" + row(list, 1) + "|" + row(list, 2));
        // The expanded list was already written to app storage during open.
        assertTrue(app.getFileStreamPath("Audio48822_playlist.json").exists());

        // stopped, it hands its list to the manager to save; back again, it loads what the manager saved meanwhile
        opened.stop();
        assertEquals(List.of("PLAYLIST_SAVED"), ScreenTestSupport.manage(Audio48822.class, "SAVE"));
        opened.restart();
        assertEquals(List.of("PLAYLIST_LOADED"), ScreenTestSupport.manage(Audio48822.class, "LOAD"));
    }
}
