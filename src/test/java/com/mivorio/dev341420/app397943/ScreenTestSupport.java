package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * What the screen tests share: the real services behind bindService, playable media, the start screen, the
 * services the app starts, a stream's status page, and the steps every playlist screen takes alike.
 */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * Creates the real service and has bindService hand its binder to whoever binds it as the screens and
     * AudioService do (by class, or by class and the START action), as the system does. Bind
     * AudioCacheService first: AudioService binds it when created.
     */
    static <T extends Service> T bindReal(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        T service = Robolectric.buildService(serviceClass).create().get();
        IBinder binder = service.onBind(new Intent(app, serviceClass));
        ComponentName name = new ComponentName(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, serviceClass), name, binder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivorio.dev341420.app397943.audio.action.START", null, app, serviceClass), name, binder);
        return service;
    }

    /** Every data source MediaPlayer is given prepares at once and plays for the given time. */
    static void allMediaPlays(int durationMillis) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    /** The intent the start screen sends when its row for the given screen class is tapped. */
    static Intent openFromDashboard(Class<?> screen) {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        String[] screens = dashboard.getResources().getStringArray(R.array.activity_000_classes);
        for (int i = 0; i < screens.length; i++) {
            if (screen.getSimpleName().equals(screens[i])) {
                shadowOf(dashboard.getListView()).performItemClick(i);
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " has no row on the start screen");
    }

    /**
     * Hands the intents the app started to their services, as the system does, until none is left:
     * AudioService's to the given one, each IntentService's (managers, cache loader, saver, downloader,
     * ringtone) to a new one, on this thread.
     */
    static void runStartedServices(AudioService audio) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; shadowOf(Looper.getMainLooper()).idle()) {
            Class<? extends Service> cls = Class.forName(i.getComponent().getClassName()).asSubclass(Service.class);
            if (cls == AudioService.class) {
                audio.onStartCommand(i, 0, 1);
            } else if (IntentService.class.isAssignableFrom(cls)) {
                handle(cls, i);
            }
        }
    }

    private static void handle(Class<? extends Service> cls, Intent intent) throws Exception {
        Method handle = cls.getDeclaredMethod("onHandleIntent", Intent.class);
        handle.setAccessible(true);
        handle.invoke(Robolectric.buildService(cls, intent).create().get(), intent);
    }

    /** The next service intent the app started with this action or for this service class (others are passed over). */
    static Intent started(String actionOrService) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (actionOrService.equals(i.getAction()) || actionOrService.equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + actionOrService);
    }

    /** Hands the screen's request to its own playlist manager; returns the manager's replies, delivered. */
    static List<String> manage(Class<?> screen, String request) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int before = shadowOf(app).getBroadcastIntents().size();
        handle(Class.forName(screen.getName() + "_PlaylistManager").asSubclass(Service.class), started(
                "com.mivorio.dev341420.app397943." + screen.getSimpleName() + ".PlaylistManager.action." + request));
        List<String> replies = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents().subList(before, shadowOf(app).getBroadcastIntents().size())) {
            replies.add(i.getAction().substring(i.getAction().lastIndexOf('.') + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    /** A SHOUTcast server's status page (/7.html, as it gives it to browsers) on 127.0.0.1; stop it after the test. */
    static HttpServer statusServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/7.html", exchange -> {
            byte[] body = "<html><body>12,1,40,100,9,128,Band - Song</body></html>".getBytes(StandardCharsets.ISO_8859_1);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long deadline = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The drawable resource a shuffle or repeat indicator shows. */
    static int indicator(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the first row and pauses it: the service plays the screen's list; seek bar, time, controls and blink follow. */
    static void playsAndPausesTheFirstRow(PlaylistScreen screen, AudioService service) {
        shadowOf(screen.getListView()).performItemClick(0);
        service.onStartCommand(started(service.getPlayAction()), 0, 1);
        idleFor(2500);
        assertTrue(service.isPlaying());
        assertSame(screen.playlist, service.getPlaylist());
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        assertTrue(seekBar.isEnabled());
        assertEquals(60000, seekBar.getMax());
        assertEquals("0:02", text(screen.getWindow().getDecorView(), R.id.time_current));
        assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
        screen.findViewById(R.id.pause).performClick();
        service.onStartCommand(started(service.getPauseAction()), 0, 2);
        idleFor(600);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.INVISIBLE, screen.timeCurrentView.getVisibility());
        idleFor(500);
        assertEquals(View.VISIBLE, screen.timeCurrentView.getVisibility());
    }

    /** A drag on the seek bar seeks in the list the service plays, and the current time follows. */
    static void dragsTheSeekBar(PlaylistScreen screen, AudioService service) {
        SeekBar seekBar = (SeekBar) screen.findViewById(R.id.seekbar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
        assertEquals("0:30", text(screen.getWindow().getDecorView(), R.id.time_current));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, service.getPosition());
    }

    /**
     * Opens the screen while the service holds its list (a tone and the given stream) and the cache keeps a
     * stale mark, the stream "streaming" with a cached file that is gone: its rows come from its arrays;
     * once bound it adopts the service's copy, and its cache task clears the mark.
     */
    static <T extends PlaylistScreen> T opensOnTheServicesCopy(Class<T> cls, String stream) throws Exception {
        AudioCacheService cache = bindReal(AudioCacheService.class);
        AudioService service = bindReal(AudioService.class);
        allMediaPlays(60000);
        String name = cls.getSimpleName();
        Playlist held = new PlaylistExpander(RuntimeEnvironment.getApplication())
                .setId(name + "/playlist_397943_341420_" + name.substring(5)).setTracks(List.of(
                        new AudioItem("track1.wav", "Tone", "", TrackType.ASSET, null),
                        new AudioItem(stream, "Live stream", "On this machine", TrackType.STREAM, null))).build();
        service.setPlaylist(held);
        cache.setStatus(stream, CacheState.STREAMING);
        cache.setFlag(stream, true);

        ActivityController<T> opened = Robolectric.buildActivity(cls, openFromDashboard(cls));
        T screen = opened.create().get();
        assertEquals("Live stream", ((AudioItem) screen.getListAdapter().getItem(1)).getTitle());
        assertEquals("http://127.0.0.1:8000/stream", screen.playlist.getItem(1).getUri());
        opened.start().postCreate(null).resume().visible();
        idleUntil(() -> screen.playlist == held && cache.getStatus(stream) == CacheState.STOPPED);
        assertEquals(2, screen.getListAdapter().getCount());
        assertFalse(cache.isCached(stream));
        return screen;
    }

    /** The track-info context item on a row, as the list's context menu gives it. */
    private static RoboMenuItem trackInfoItem(int row) {
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(6);
        return item;
    }

    /** The track-info context item on a row; returns the info dialog's content once its callback showed it. */
    static View trackInfo(PlaylistScreen screen, int row) throws Exception {
        screen.onContextItemSelected(trackInfoItem(row));
        idleUntil(() -> screen.showingTrackInfo);
        return ShadowDialog.getLatestDialog().findViewById(R.id.scrollview);
    }

    /** The track info of a live stream's row: its title over the song, and the server's status from statusServer(). */
    static View streamInfo(PlaylistScreen screen, int row, String title) throws Exception {
        View info = trackInfo(screen, row);
        String nl = System.getProperty("line.separator");
        assertEquals(title + nl + nl + "Band - Song", text(info, R.id.title_text));
        String status = text(info, R.id.shoutcast_text);
        assertTrue(status, status.startsWith("Stream is online." + nl + "Listeners: 12 (9 unique)"));
        assertEquals(View.GONE, info.findViewById(R.id.artist_text).getVisibility());
        return info;
    }

    /**
     * Turned while a row's info is fetched, the screen loads its list anew; the spinner the system restores
     * (and prepares again, which Robolectric's managed dialogs leave out) still ends in the info dialog.
     */
    static void turnedWhileFetchingShowsTheInfo(ActivityController<? extends PlaylistScreen> controller, int row,
            String title) throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        controller.get().onContextItemSelected(trackInfoItem(row));
        ShadowPausedAsyncTask.reset();
        PlaylistScreen screen = controller.recreate().get();
        screen.showDialog(3);
        idleUntil(() -> screen.showingTrackInfo);
        assertEquals(title, text(ShadowDialog.getLatestDialog().findViewById(R.id.scrollview), R.id.title_text));
    }

    /**
     * Cancelling a fetch cancels its task and closes the spinner, and nothing shows when the pending fetch is
     * let run; a row no longer in the list gets the toast.
     */
    static void cancelsAFetchAndToastsAMissingRow(PlaylistScreen screen, int row, int missingRow) {
        PausedExecutorService fetches = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetches);
        screen.onContextItemSelected(trackInfoItem(row));
        ShadowPausedAsyncTask.reset();
        AsyncTask<?, ?, ?> fetch = (AsyncTask<?, ?, ?>) screen.infoTask;
        Dialog spinner = ShadowDialog.getLatestDialog();
        spinner.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fetch.isCancelled());
        assertNull(screen.infoTask);
        assertNull(screen.trackInfoItem);
        assertFalse(spinner.isShowing());
        fetches.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(spinner, ShadowDialog.getLatestDialog());
        screen.onContextItemSelected(trackInfoItem(missingRow));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to get track info.", ShadowToast.getTextOfLatestToast());
    }
}
