/*
 * Drives the Audio48908 screen end to end under Robolectric, with the real cache and audio
 * services bound. The screen's playlist manager first finds no saved copy, so it expands the list
 * and saves it. The test then checks the rows, play and pause, the track info tags, and how a
 * cancelled fetch and a missing row are handled. A second instance of the screen then loads the
 * saved copy, and the test checks that the manager, the screen and the AudioService all hold that
 * same Playlist object.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static com.mivorio.dev341420.app397943.ScreenTestSupport.manage;
import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48908Test {

    /**
     * Puts DataSource back to its default descriptor handling, so the transform set in the test
     * does not carry into other tests.
     */
    @After
    public void resetDataSources() {
        DataSource.reset();
    }

    /**
     * Collects the title of each adapter row in order, casting each item to AudioItem.
     */
    private static List<String> titles(Audio48908 screen) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
            titles.add(((AudioItem) screen.getListAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void expandsItsListThroughItsManagerAndPlaysIt() throws Exception {
        // Both services are bound as real instances before the screen is built; only the
        // AudioService is kept, for the play and playlist checks.
        ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        Audio48908 screen = Robolectric.buildActivity(Audio48908.class,
                ScreenTestSupport.openFromDashboard(Audio48908.class)).setup().get();
        // no saved copy: the manager expands the list file and saves the result
        assertEquals(List.of("PLAYLIST_NOT_LOADED"), manage(Audio48908.class, "LOAD"));
        // Two broadcasts come back because the manager saves right after expanding; that saved
        // file is what the second screen loads.
        assertEquals(List.of("PLAYLIST_EXPANDED", "PLAYLIST_SAVED"), manage(Audio48908.class, "EXPAND"));
        assertEquals(List.of("Tone", "Live stream"), titles(screen));

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);

        // the tone's tags (every asset descriptor reads as this one)
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        // The metadata is keyed on the "asset" data source, which every asset descriptor maps to
        // under the transform above, so row 0's artist reads "Band".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_ARTIST, "Band");
        View info = ScreenTestSupport.trackInfo(screen, 0);
        assertEquals("Tone", text(info, R.id.title_text));
        assertEquals("Band", text(info, R.id.artist_text));
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 0, 2);

        // opened again within a day, the screen gets the saved copy back
        Audio48908 again = Robolectric.buildActivity(Audio48908.class,
                ScreenTestSupport.openFromDashboard(Audio48908.class)).setup().get();
        // This time LOAD finds the file the earlier EXPAND saved and is still within its age
        // limit, so the manager reports PLAYLIST_LOADED instead of NOT_LOADED.
        assertEquals(List.of("PLAYLIST_LOADED"), manage(Audio48908.class, "LOAD"));
        assertEquals(List.of("Tone", "Live stream"), titles(again));
        // the loaded list is the one shown and saved, and the service that plays this list takes it
        assertSame(again.getManagedPlaylist(), again.playlist);
        assertSame(again.playlist, service.getPlaylist());
    }
}
