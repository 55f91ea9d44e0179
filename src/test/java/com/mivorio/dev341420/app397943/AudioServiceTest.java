/*
 * Binds a real AudioService through the shadow application's bindService and drives it with the
 * screens' start intents, recording each broadcast as "ACTION extra" in `heard`. Playback runs on
 * ShadowMediaPlayer: each asset track is registered with a duration keyed by its descriptor. The
 * main looper is advanced by set amounts, so position, track end and repeat behaviour can be
 * checked in milliseconds. The two-track list built in setup is given to the service before every
 * test.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.os.IBinder;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

/** AudioService bound and driven as the screens do it (Audio48907.onStart, playTrack, onClick). */
@RunWith(RobolectricTestRunner.class)
public class AudioServiceTest {
    /**
     * The playlist id and also the asset folder its tracks are opened from.
     */
    private static final String FOLDER = "Audio48907/playlist_397943_341420_48907";
    /**
     * Prefix of the service's broadcast actions; the receiver strips it.
     */
    private static final String B = "com.mivorio.dev341420.app397943.broadcast.";
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<String>();
    private AudioService service;
    private AudioCacheService cache;
    private Playlist playlist;
    private int startId;

    @Before
    public void bindAsAScreen() throws Exception {
        // Asset descriptors are told apart by their offset in the resources apk.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        // Durations of 1000 and 2000 ms, which the timing checks below rely on.
        register("track1.wav", 1000);
        register("track2.wav", 2000);
        cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        Intent start = new Intent("com.mivorio.dev341420.app397943.audio.action.START", null, app, AudioService.class);
        IBinder binder = Robolectric.buildService(AudioService.class, start).create().get().onBind(start);
        // The shadow maps this component to the binder, so bindService connects with it;
        // onServiceConnected runs only once the main looper idles.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), binder);
        app.bindService(start, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder b) {
                service = (AudioService) ((ServiceBinder) b).getService();
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        IntentFilter filter = new IntentFilter();
        for (String action : new String[] {"STATE_CHANGED", "NOW_PLAYING_TEXT_CHANGED", "POSITION_CHANGED", "TRACK_CHANGED", "ERROR"}) {
            filter.addAction(B + action);
        }
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent i) {
                // The recorded extra is STATE, else NOW_PLAYING_TEXT, else ERROR_MESSAGE; a
                // SEEK_POSITION replaces it, so a seek to 300 reads "POSITION_CHANGED 300".
                String action = i.getAction().substring(B.length());
                String extra = i.getStringExtra("com.mivorio.dev341420.app397943.extra.STATE");
                extra = extra != null ? extra : i.getStringExtra("com.mivorio.dev341420.app397943.extra.NOW_PLAYING_TEXT");
                extra = extra != null ? extra : i.getStringExtra("com.mivorio.dev341420.app397943.extra.ERROR_MESSAGE");
                if (i.hasExtra("com.mivorio.dev341420.app397943.extra.SEEK_POSITION")) {
                    extra = "" + i.getIntExtra("com.mivorio.dev341420.app397943.extra.SEEK_POSITION", -2);
                }
                heard.add(extra != null ? action + " " + extra : action);
            }
        }, filter);
        // Idling delivers the connection, so `service` is set before the playlist is given to it.
        idle(0);
        playlist = playlist("track1.wav", "track2.wav");
        service.setPlaylist(playlist);
        service.notifyPlaylistChanged();
    }

    private void register(String asset, int ms) throws Exception {
        // A name with a slash is a full asset path; any other name is taken inside FOLDER, so
        // "track1.wav" opens FOLDER + "/track1.wav".
        AssetFileDescriptor afd = app.getAssets().openFd(asset.contains("/") ? asset : FOLDER + "/" + asset);
        // The key is built from the descriptor, offset and length, which the transform turns into
        // "asset@" plus the offset, the same key the service's own open produces.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength()),
                new MediaInfo(ms, 0));
    }

    private Playlist playlist(String... files) {
        return new PlaylistExpander(app).setId(FOLDER).addTracks(files, new String[] {"First tone", "Second tone"},
                new String[] {"", ""}, new String[] {"asset", "asset"}).build();
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The intents of the screens' buttons and list clicks; index null leaves TRACK_INDEX out. */
    private List<String> send(String action, Integer index) {
        // The intent is addressed to the bound service's own class.
        Intent intent = new Intent(action, null, app, service.getClass());
        if (index != null) {
            intent.putExtra("com.mivorio.dev341420.app397943.extra.TRACK_INDEX", (int) index);
        }
        // `heard` is cleared first and then returned itself, not copied, so broadcasts from later
        // idles keep adding to the returned list.
        heard.clear();
        service.onStartCommand(intent, 0, ++startId);
        idle(0);
        return heard;
    }

    @Test
    public void playPauseNextAndStopAsTheScreensSendThem() {
        // Index -1 here still starts item 0, going through Preparing to Playing.
        assertEquals(List.of("NOW_PLAYING_TEXT_CHANGED First tone", "TRACK_CHANGED", "STATE_CHANGED Preparing",
                "STATE_CHANGED Playing"), send(service.getPlayAction(), -1));
        assertSame(playlist.getItem(0), service.getCurrentItem());
        assertEquals(PlayerState.Playing, playlist.getPlayerState());
        assertEquals(1000, service.getDuration());
        // After 400 ms the position is 400; seeking to 300 broadcasts only the new position.
        idle(400);
        assertEquals(400, service.getPosition());
        heard.clear();
        service.seekTo(300);
        idle(0);
        assertEquals(List.of("POSITION_CHANGED 300"), heard);

        assertEquals(List.of("STATE_CHANGED Paused"), send(service.getPauseAction(), null));
        // The position stays at 300 through 500 ms of pause.
        idle(500);
        assertTrue(service.isPaused() && service.hasCurrentTrack());
        assertEquals(300, service.getPosition());
        // Playing index 0 while track 0 is paused resumes it: Playing only, with no new track or
        // Preparing.
        assertEquals(List.of("STATE_CHANGED Playing"), send(service.getPlayAction(), 0));  // resumes

        assertEquals(List.of("NOW_PLAYING_TEXT_CHANGED Second tone", "TRACK_CHANGED", "STATE_CHANGED Preparing",
                "STATE_CHANGED Playing"), send(service.getNextAction(), null));
        assertEquals(1, playlist.getCurrentIndex());
        assertEquals(2000, service.getDuration());

        assertEquals(List.of("STATE_CHANGED Stopped"), send(service.getStopAction(), null));
        assertTrue(service.needsPlaylist() && !service.hasCurrentTrack());
        assertEquals(-1, service.getPosition());
        assertEquals(PlayerState.Stopped, playlist.getPlayerState());
    }

    @Test
    public void aFinishedTrackMovesOnAsTheRepeatModeSays() {
        send(service.getPlayAction(), 0);  // OFF, not the last track: the next one
        // 1100 ms passes the 1000 ms end of track 1.
        idle(1100);
        assertEquals(1, playlist.getCurrentIndex());
        assertTrue(service.isPlaying());
        idle(2000);  // OFF, the last track: stops
        assertEquals(PlayerState.Stopped, service.getState());
        assertEquals(1, playlist.getCurrentIndex());

        service.setRepeatMode(RepeatMode.ALL_TRACKS);  // wraps round
        send(service.getPlayAction(), 1);
        // 2100 ms passes the 2000 ms end of the second track, so the list wraps to index 0, which
        // has then played 100 ms.
        idle(2100);
        assertEquals(0, playlist.getCurrentIndex());
        assertTrue(service.isPlaying());

        service.setRepeatMode(RepeatMode.ONE_TRACK);  // plays the same track again
        // 100 + 1100 = 1200 ms: track 0 ends at 1000 and restarts, so the position reads 200.
        idle(1100);
        assertEquals(0, playlist.getCurrentIndex());
        assertTrue(service.isPlaying());
        assertEquals(200, service.getPosition());
        // `heard` holds everything since the last send cleared it: three track starts, one at the
        // wrap and one at each repeat.
        assertEquals(List.of("NOW_PLAYING_TEXT_CHANGED Second tone", "TRACK_CHANGED", "STATE_CHANGED Preparing",
                "STATE_CHANGED Playing", "NOW_PLAYING_TEXT_CHANGED First tone", "TRACK_CHANGED",
                "STATE_CHANGED Preparing", "STATE_CHANGED Playing", "NOW_PLAYING_TEXT_CHANGED First tone",
                "TRACK_CHANGED", "STATE_CHANGED Preparing", "STATE_CHANGED Playing"), heard);
    }

    @Test
    public void aTrackThatFailsToOpenOrToPlayEndsInAnError() {
        // missing.wav has no registered media info, so opening it fails, giving Stopped and an
        // error naming the track title.
        service.setPlaylist(playlist("track1.wav", "missing.wav"));
        assertEquals(List.of("NOW_PLAYING_TEXT_CHANGED Second tone", "TRACK_CHANGED", "STATE_CHANGED Stopped",
                "ERROR Unable to play Second tone."), send(service.getPlayAction(), 1));

        send(service.getPlayAction(), 0);
        heard.clear();
        // Fires the error listener of the player the service holds, as a failure during playback.
        shadowOf(service.holder.controller.player).invokeErrorListener(1, 0);
        idle(0);
        assertEquals(List.of("STATE_CHANGED Stopped", "ERROR Unable to play First tone."), heard);
        // After the error the service reports a duration of -1.
        assertEquals(-1, service.getDuration());
    }

    @Test
    public void seekingNeverThrowsAndMovesOnlyALoadedTrack() {
        service.seekTo(100);  // stopped
        // Called without idling, so the next seek arrives while the track is still preparing.
        service.onStartCommand(new Intent(service.getPlayAction(), null, app, AudioService.class), 0, 1);
        service.seekTo(100);  // preparing
        idle(0);
        service.seekTo(500);  // playing
        send(service.getPauseAction(), null);
        service.seekTo(700);  // paused
        idle(0);
        // A seek made while paused is kept: 700.
        assertEquals(700, service.getPosition());
        send(service.getStopAction(), null);
        service.seekTo(100);
        idle(0);
        // The seek after stop adds no POSITION_CHANGED; only the stop's own broadcast is heard.
        assertEquals(List.of("STATE_CHANGED Stopped"), heard);
    }

    @Test
    public void aTrackTheCacheHoldsPlaysFromItsFileOthersFromTheirUrl() throws Exception {
        // Nothing listens at this url; the media info registered for it is what lets the shadow
        // player stream it.
        String url = "http://127.0.0.1:8000/tone.wav";
        File file = new File(app.getFilesDir(), "tone.wav");
        assertTrue(file.createNewFile());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(1000, 0));
        service.setPlaylist(new PlaylistExpander(app).setId(FOLDER).addTracks(new String[] {url},
                new String[] {"Tone"}, new String[] {""}, new String[] {"download"}).build());
        send(service.getPlayAction(), 0);
        assertTrue(service.isPlaying() && service.isStreaming());
        // Once the cache reports the url as held, with its file path, the next play opens the file
        // instead of streaming.
        cache.setFilePath(url, file.getPath());
        cache.setFlag(url, true);
        send(service.getStopAction(), null);
        send(service.getPlayAction(), 0);
        assertTrue(service.isPlaying() && !service.isStreaming());
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(service.holder.controller.player).getDataSource());
    }

    @Test
    public void theSameTrackOfAnotherScreensListPlaysThatListsFile() throws Exception {
        String other = "Audio48902/playlist_397943_341420_48902";
        // Registers the file of the same name in another folder with its own 3000 ms duration.
        register(other + "/track1.wav", 3000);
        send(service.getPlayAction(), 0);
        service.setPlaylist(new PlaylistExpander(app).setId(other).addTracks(new String[] {"track1.wav"},
                new String[] {"First tone"}, new String[] {""}, new String[] {"asset"}).build());
        // Playing index 0 of the new list starts over with Preparing, and the 3000 ms duration
        // shows that the other folder's asset was opened.
        assertEquals(List.of("NOW_PLAYING_TEXT_CHANGED First tone", "TRACK_CHANGED", "STATE_CHANGED Preparing",
                "STATE_CHANGED Playing"), send(service.getPlayAction(), 0));
        assertEquals(3000, service.getDuration());
    }
}
