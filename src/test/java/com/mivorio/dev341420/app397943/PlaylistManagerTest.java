package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.FileOutputStream;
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
    private static final String ID = "Audio48902/playlist_397943_341420_48902", FILE = "Audio48902_playlist.json";

    private final Application app = RuntimeEnvironment.getApplication();
    private final Audio48902_PlaylistManager manager =
            Robolectric.buildService(Audio48902_PlaylistManager.class).create().get();

    private static Intent intent(String action) {
        return new Intent(PKG + "Audio48902.PlaylistManager.action." + action).putExtra(EXTRA + "FILENAME", FILE);
    }

    /** The broadcasts the manager sends for one intent, as "ACTION[:STATUS]". */
    private List<String> handle(Intent intent) {
        int before = shadowOf(app).getBroadcastIntents().size();
        manager.onHandleIntent(intent);
        List<String> sent = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents().subList(before, shadowOf(app).getBroadcastIntents().size())) {
            String status = i.getStringExtra(EXTRA + "STATUS");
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
        assertEquals(List.of("PLAYLIST_EXPANDED", "PLAYLIST_SAVED"), handle(intent("EXPAND")
                .putExtra(EXTRA + "FILES_RES_ID", R.array.Audio48902_track_files)
                .putExtra(EXTRA + "TITLES_RES_ID", R.array.Audio48902_track_titles)
                .putExtra(EXTRA + "DESCRIPTIONS_RES_ID", R.array.Audio48902_track_descriptions)
                .putExtra(EXTRA + "TRACK_TYPES_RES_ID", R.array.Audio48902_track_types)
                .putExtra(EXTRA + "SAVE_AFTER_EXPANDING", true)));
        Playlist expanded = Audio48902_PlaylistManager.getCurrentPlaylist();
        // the one "playlist" entry became the two asset tracks its .m3u lists
        assertEquals(2, expanded.size());
        assertEquals("Second tone", expanded.getItem(1).getTitle());
        assertEquals("Tones", expanded.getItem(1).getAlbum());
        assertTrue(expanded.getItem(1).isAsset());
        assertEquals(List.of("PLAYLIST_SAVED"), handle(intent("SAVE")));

        Audio48902_PlaylistManager.setCurrentPlaylist(null);
        assertEquals(List.of("PLAYLIST_LOADED"), handle(intent("LOAD")));
        assertEquals(PlaylistStatus.FRESH, Audio48902_PlaylistManager.getStatus(app));
        Playlist loaded = Audio48902_PlaylistManager.getCurrentPlaylist();
        assertTrue(loaded.matches(expanded) && !loaded.isIdenticalTo(expanded));
        for (int i = 0; i < expanded.size(); i++) assertTrue(loaded.getItem(i).isSameAs(expanded.getItem(i)));
        // screens open asset tracks as folder + "/" + uri
        app.getAssets().openFd(loaded.getFolder() + "/" + loaded.getItem(0).getUri()).close();
    }

    @Test
    public void loadReportsMissingBadStaleAndFreshFiles() throws Exception {
        assertEquals(List.of("PLAYLIST_NOT_LOADED:NOT_FOUND"), handle(intent("LOAD")));
        write("{ not json");
        assertEquals(List.of("PLAYLIST_NOT_LOADED:ERROR_LOADING"), handle(intent("LOAD")));
        write("{\"id\":\"" + ID + "\",\"timestamp\":" + (System.currentTimeMillis() - 2 * 86400000L)
                + ",\"info\":{},\"currentIndex\":0,\"tracks\":[{\"uri\":\"track1.wav\",\"title\":\"T\",\"type\":\"asset\"}]}");
        assertEquals(List.of("PLAYLIST_NOT_LOADED:STALE"), handle(intent("LOAD")));
        // a max age of 0 accepts any age
        assertEquals(List.of("PLAYLIST_LOADED"), handle(intent("LOAD").putExtra(EXTRA + "MAX_AGE_MILLISECS", 0L)));
        assertEquals("T", Audio48902_PlaylistManager.getCurrentPlaylist().getCurrentItem().getTitle());
    }

    private void write(String text) throws Exception {
        FileOutputStream out = app.openFileOutput(FILE, 0);
        out.write(text.getBytes("UTF-8"));
        out.close();
    }
}
