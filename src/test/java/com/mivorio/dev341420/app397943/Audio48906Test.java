package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio48906Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** The next service intent the app started with this action (others started meanwhile are passed over). */
    static Intent started(String action) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + action);
    }

    /** The track-info context item on a row, as the list's context menu gives it. */
    static RoboMenuItem trackInfoItem(int row) {
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(6);
        return item;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the first row and pauses it: the seek bar, time, controls and blink follow the service. */
    static void playsAndPausesTheFirstRow(PlaylistScreen screen, AudioService service) {
        shadowOf(screen.getListView()).performItemClick(0);
        service.onStartCommand(started(service.getPlayAction()), 0, 1);
        idleFor(2500);
        assertTrue(service.isPlaying());
        assertEquals(60000, ((SeekBar) screen.findViewById(R.id.seekbar)).getMax());
        assertEquals("0:02", text(screen.getWindow().getDecorView(), R.id.time_current));
        assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
        screen.findViewById(R.id.pause).performClick();
        service.onStartCommand(started(service.getPauseAction()), 0, 2);
        idleFor(600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.INVISIBLE, screen.timeCurrentView.getVisibility());
        idleFor(500);
        assertEquals(View.VISIBLE, screen.timeCurrentView.getVisibility());
    }

    /** The track-info context item on a row; returns the info dialog's content once its callback showed it. */
    static View trackInfo(PlaylistScreen screen, int row) throws Exception {
        screen.onContextItemSelected(trackInfoItem(row));
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        return ShadowDialog.getLatestDialog().findViewById(R.id.scrollview);
    }

    /** Cancelling a fetch cancels its task and closes the spinner; a row no longer in the list gets the toast. */
    static void cancelsAFetchAndToastsAMissingRow(PlaylistScreen screen, int row, int missingRow) {
        ShadowPausedAsyncTask.overrideExecutor(fetch -> { }); // the fetch stays pending
        screen.onContextItemSelected(trackInfoItem(row));
        ShadowPausedAsyncTask.reset();
        AsyncTask<?, ?, ?> fetch = (AsyncTask<?, ?, ?>) screen.infoTask;
        Dialog spinner = ShadowDialog.getLatestDialog();
        spinner.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fetch.isCancelled());
        assertNull(screen.infoTask);
        assertFalse(spinner.isShowing());
        screen.onContextItemSelected(trackInfoItem(missingRow));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to get track info.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playsTheListItAdoptsMarksTheCacheAndShowsTheStreamsStatus() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            byte[] body = "<html><body>12,1,40,100,9,128,Band - Song</body></html>".getBytes("ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/stream";
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        // The service already holds this screen's list (its stream on this test's server), and the cache
        // keeps a stale mark: the stream "streaming", with a cached file that is gone.
        Playlist held = new PlaylistExpander(app).setId("Audio48906/playlist_397943_341420_48906").setTracks(List.of(
                new AudioItem("track1.wav", "Tone", "", TrackType.ASSET, null),
                new AudioItem(stream, "Live stream", "On this machine", TrackType.STREAM, null))).build();
        service.setPlaylist(held);
        cache.setStatus(stream, CacheState.STREAMING);
        cache.setFlag(stream, true);

        ActivityController<Audio48906> opened = Robolectric.buildActivity(Audio48906.class,
                ScreenTestSupport.openFromDashboard(Audio48906.class));
        Audio48906 screen = opened.create().get();
        // its rows come from its arrays; once bound it adopts the service's copy of the same list
        assertEquals("Live stream", ((AudioItem) screen.getListAdapter().getItem(1)).getTitle());
        assertEquals("http://127.0.0.1:8000/stream", screen.playlist.getItem(1).getUri());
        opened.start().postCreate(null).resume().visible();
        ScreenTestSupport.idleUntil(() -> screen.playlist == held && cache.getStatus(stream) == CacheState.STOPPED);
        assertEquals(2, screen.getListAdapter().getCount());
        assertFalse(cache.isCached(stream));

        playsAndPausesTheFirstRow(screen, service);
        // a drag seeks in the list the service plays
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, service.getPosition());
        assertEquals("0:30", text(screen.getWindow().getDecorView(), R.id.time_current));

        View info = trackInfo(screen, 1);
        assertEquals("Live stream\n\nBand - Song", text(info, R.id.title_text));
        assertTrue(text(info, R.id.shoutcast_text).startsWith("Stream is online.\nListeners: 12 (9 unique)"));
        assertEquals("On this machine", text(info, R.id.description_text));

        cancelsAFetchAndToastsAMissingRow(screen, 1, 5);
    }
}
