/*
 * Drives the playlist managers by calling their IntentService handler through reflection, one
 * intent per call, and reads the broadcasts each call adds as "ACTION[:STATUS]" strings. The
 * Audio48902 manager is used for the expand, save and load round trip, and for the LOAD statuses
 * against a file written into app storage. The last test runs the EXPAND error and cancel paths on
 * each listed screen's manager. The current playlist is static state on each manager class, set
 * before expanding and cleared afterwards.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.IntentService;
import android.content.Intent;

import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlaylistManagerTest {

    private static final String PKG = "com.mivorio.dev341420.app397943.", EXTRA = PKG + "PlaylistManager.extra.";
    /**
     * ID is both the playlist id and the asset folder; FILE is the app file that LOAD and SAVE
     * use.
     */
    private static final String ID = "Audio48902/playlist_397943_341420_48902", FILE = "Audio48902_playlist.json";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Audio48902_PlaylistManager manager =
            Robolectric.buildService(Audio48902_PlaylistManager.class).create().get();

    private static Intent intent(String action) {
        // Every intent names the file through the FILENAME extra.
        return new Intent(PKG + "Audio48902.PlaylistManager.action." + action).putExtra(EXTRA + "FILENAME", FILE);
    }

    private static Intent expand(Intent intent) {
        // Adds the four resource arrays that expansion reads: files, titles, descriptions and
        // track types.
        return intent.putExtra(EXTRA + "FILES_RES_ID", R.array.Audio48902_track_files)
                .putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio48902_track_titles)
                .putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio48902_track_descriptions)
                .putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio48902_track_types);
    }

    private List<String> handle(Intent intent) throws Exception {
        return handle(manager, intent);
    }

    /** The broadcasts a manager sends for one intent, as "ACTION[:STATUS]". */
    private List<String> handle(IntentService service, Intent intent) throws Exception {
        // The count before the call lets only the broadcasts of this intent be returned.
        int before = shadowOf(app).getBroadcastIntents().size();
        // onHandleIntent is protected; calling it by reflection runs it on the test thread instead
        // of the IntentService worker.
        Method onHandleIntent = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
        onHandleIntent.setAccessible(true);
        onHandleIntent.invoke(service, intent);
        List<String> sent = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents().subList(before, shadowOf(app).getBroadcastIntents().size())) {
            String status = i.getStringExtra(EXTRA + "STATUS");
            // Keeps the action's last dotted segment, plus the status if there is one, for example
            // "PLAYLIST_NOT_LOADED:NOT_FOUND".
            sent.add(i.getAction().substring(i.getAction().lastIndexOf('.') + 1) + (status != null ? ":" + status : ""));
        }
        return sent;
    }

    @Test
    public void expandSaveAndLoadGiveTheExpandedPlaylistBack() throws Exception {
        // as Audio48902.expandPlaylist() does
        Audio48902_PlaylistManager.setCurrentPlaylist(new PlaylistExpander(app).setId(ID)
                .setExpansionPolicy(ExpansionPolicy.AUTOMATIC).setPlayOrder(PlayOrder.SEQUENTIAL)
                .setRepeatMode(RepeatMode.OFF).setOwnerClassName(PKG + "Audio48902").build());
        // SAVE_AFTER_EXPANDING adds a PLAYLIST_SAVED after PLAYLIST_EXPANDED.
        assertEquals(List.of("PLAYLIST_EXPANDED", "PLAYLIST_SAVED"),
                handle(expand(intent("EXPAND")).putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true)));
        Playlist expanded = Audio48902_PlaylistManager.getCurrentPlaylist();
        // the one "playlist" entry became the two asset tracks its .m3u lists
        assertEquals(2, expanded.size());
        assertEquals("Second tone", expanded.getItem(1).getTitle());
        assertEquals("Tones", expanded.getItem(1).getAlbum());
        assertTrue(expanded.getItem(1).isAsset());
        assertEquals(List.of("PLAYLIST_SAVED"), handle(intent("SAVE")));

        // Clearing the static list makes LOAD read it back from the file.
        Audio48902_PlaylistManager.setCurrentPlaylist(null);
        assertEquals(List.of("PLAYLIST_LOADED"), handle(intent("LOAD")));
        assertEquals(PlaylistStatus.FRESH, Audio48902_PlaylistManager.getStatus(app));
        Playlist loaded = Audio48902_PlaylistManager.getCurrentPlaylist();
        // The loaded list matches in content but is a new object, and each of its items is the
        // same as the expanded one.
        assertTrue(loaded.matches(expanded) && !loaded.isIdenticalTo(expanded));
        for (int i = 0; i < expanded.size(); i++) assertTrue(loaded.getItem(i).isSameAs(expanded.getItem(i)));
        // screens open asset tracks as folder + "/" + uri
        app.getAssets().openFd(loaded.getFolder() + "/" + loaded.getItem(0).getUri()).close();
    }

    @Test
    public void loadReportsMissingBadStaleAndFreshFiles() throws Exception {
        assertEquals(List.of("PLAYLIST_NOT_LOADED:NOT_FOUND"), handle(intent("LOAD")));
        // Broken JSON is reported as ERROR_LOADING instead of being thrown.
        write("{ not json");
        assertEquals(List.of("PLAYLIST_NOT_LOADED:ERROR_LOADING"), handle(intent("LOAD")));
        // A timestamp 2 × 86400000 ms, or two days, in the past is rejected as STALE by the
        // default age limit.
        write("{\"id\":\"" + ID + "\",\"timestamp\":" + (System.currentTimeMillis() - 2 * 86400000L)
                + ",\"info\":{},\"currentIndex\":0,\"tracks\":[{\"uri\":\"track1.wav\",\"title\":\"T\",\"type\":\"asset\"}]}");
        assertEquals(List.of("PLAYLIST_NOT_LOADED:STALE"), handle(intent("LOAD")));
        // a max age of 0 accepts any age
        assertEquals(List.of("PLAYLIST_LOADED"), handle(intent("LOAD").putExtra(EXTRA + "MAX_AGE_MILLISECS", 0L)));
        // currentIndex 0 points at the only track, titled "T".
        assertEquals("T", Audio48902_PlaylistManager.getCurrentPlaylist().getCurrentItem().getTitle());
    }

    @Test
    public void everyManagerReportsAnExpansionItCannotDoOnce() throws Exception {
        // The screens whose managers are checked; the managers of 48852 and 48853 name their
        // static setter setPlaylist.
        for (String screen : new String[] {"48814", "48818", "48819", "48822", "48829", "48830", "48832", "48851",
                "48852", "48853", "48856", "48871", "48902", "48903", "48904", "48906", "48907", "48908"}) {
            Class<? extends IntentService> type =
                    Class.forName(PKG + "Audio" + screen + "_PlaylistManager").asSubclass(IntentService.class);
            IntentService service = Robolectric.buildService(type).create().get();
            Method setPlaylist = type.getDeclaredMethod(
                    screen.equals("48852") || screen.equals("48853") ? "setPlaylist" : "setCurrentPlaylist", Playlist.class);
            setPlaylist.setAccessible(true);
            // A playlist with only an id, so EXPAND has something to work on.
            setPlaylist.invoke(null, new PlaylistExpander(app).setId(ID).build());
            String action = PKG + "Audio" + screen + ".PlaylistManager.action.";
            // a resource id extra left out reads as 0
            assertEquals(screen, List.of("ERROR:ERROR_EXPANDING"), handle(service,
                    new Intent(action + "EXPAND").putExtra(EXTRA + "FILES_RES_ID", R.array.Audio48902_track_files)));
            // a CANCEL that comes before the EXPAND is worked on
            service.onStartCommand(new Intent(action + "CANCEL"), 0, 1);
            assertEquals(screen, List.of("ERROR:CANCELLED_EXPANDING"), handle(service, expand(new Intent(action + "EXPAND"))));
            // Clears the static playlist so the next manager, or the next test, starts without
            // one.
            setPlaylist.invoke(null, (Playlist) null);
        }
    }

    private void write(String text) throws Exception {
        // Mode 0 is private mode, which replaces any earlier content of the file.
        FileOutputStream out = app.openFileOutput(FILE, 0);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
