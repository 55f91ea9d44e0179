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
public class Audio48851Test {

    /** The real cache and audio services behind the screen's binds (the cache answers its plain intent). */
    static AudioService bindServices(AudioCacheService[] cache) {
        Application app = RuntimeEnvironment.getApplication();
        cache[0] = ScreenTestSupport.bindReal(AudioCacheService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AudioCacheService.class),
                new ComponentName(app, AudioCacheService.class), new ServiceBinder(cache[0]));
        ScreenTestSupport.allMediaPlays(60000);
        return ScreenTestSupport.bindReal(AudioService.class);
    }

    /** The next service intent the app started with this action. */
    static Intent started(String action) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + action);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the first row, drags the bar and pauses: the seek bar, time, controls and blink follow the service. */
    static void playsSeeksAndPausesTheFirstRow(Audio48832_48851Screen screen, AudioService service) {
        shadowOf(screen.getListView()).performItemClick(0);
        service.onStartCommand(started(service.getPlayAction()), 0, 1);
        idleFor(2500);
        View root = screen.getWindow().getDecorView();
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        assertEquals(60000, seekBar.getMax());
        assertEquals("0:02", text(root, R.id.time_current));
        assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, service.getPosition());
        assertEquals("0:30", text(root, R.id.time_current));
        screen.findViewById(R.id.pause).performClick();
        service.onStartCommand(started(service.getPauseAction()), 0, 2);
        idleFor(600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.INVISIBLE, screen.timeCurrentView.getVisibility());
        idleFor(500);
        assertEquals(View.VISIBLE, screen.timeCurrentView.getVisibility());
    }

    static RoboMenuItem trackInfoItem(int row) {
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(6);
        return item;
    }

    /** The track-info context item on a row; returns the info dialog's content once its callback showed it. */
    static View trackInfo(Audio48832_48851Screen screen, int row) throws Exception {
        screen.onContextItemSelected(trackInfoItem(row));
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        return ShadowDialog.getLatestDialog().findViewById(R.id.scrollview);
    }

    /** Cancelling a fetch cancels its task and closes the spinner; a row no longer in the list gets the toast. */
    static void cancelsAFetchAndToastsAMissingRow(Audio48832_48851Screen screen, int missingRow) {
        ShadowPausedAsyncTask.overrideExecutor(fetch -> { });
        screen.onContextItemSelected(trackInfoItem(0));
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
    public void adoptsTheServicesCopyClearsStaleMarksPlaysAndShowsTheStreamsStatus() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            byte[] body = "<html><body>12,1,40,100,9,128,Band - Song</body></html>".getBytes("ISO-8859-1");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String stream = "http://127.0.0.1:" + server.getAddress().getPort() + "/stream";
            AudioCacheService[] cache = new AudioCacheService[1];
            AudioService service = bindServices(cache);
            // the service holds this screen's list (its stream on this server); the cache marks the
            // stream streaming with a cached file that is gone
            Playlist held = new PlaylistExpander(RuntimeEnvironment.getApplication())
                    .setId("Audio48851/playlist_397943_341420_48851").setTracks(List.of(
                            new AudioItem("track1.wav", "Tone", "", TrackType.ASSET, null),
                            new AudioItem(stream, "Live stream", "On this machine", TrackType.STREAM, null))).build();
            service.setPlaylist(held);
            cache[0].setStatus(stream, CacheState.STREAMING);
            cache[0].setFlag(stream, true);

            ActivityController<Audio48851> opened = Robolectric.buildActivity(Audio48851.class,
                    ScreenTestSupport.openFromDashboard(Audio48851.class));
            Audio48851 screen = opened.create().get();
            assertEquals("http://127.0.0.1:8000/stream", ((AudioItem) screen.getListAdapter().getItem(1)).getUri());
            opened.start().postCreate(null).resume().visible();
            ScreenTestSupport.idleUntil(() -> screen.playlist == held && cache[0].getStatus(stream) == CacheState.STOPPED);
            assertFalse(cache[0].isCached(stream));

            playsSeeksAndPausesTheFirstRow(screen, service);

            View info = trackInfo(screen, 1);
            assertEquals("Live stream\n\nBand - Song", text(info, R.id.title_text));
            assertTrue(text(info, R.id.shoutcast_text).startsWith("Stream is online.\nListeners: 12 (9 unique)"));
            assertEquals("On this machine", text(info, R.id.description_text));
            assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());

            cancelsAFetchAndToastsAMissingRow(screen, 5);
        } finally {
            server.stop(0);
        }
    }
}
