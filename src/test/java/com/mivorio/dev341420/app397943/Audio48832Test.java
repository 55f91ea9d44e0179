/*
 * Follows a screen whose playlist comes only from its manager: with nothing saved, LOAD reports
 * PLAYLIST_NOT_LOADED and EXPAND builds the two-tone list and saves it. The test then plays and
 * seeks through shared helpers and checks the tag dialog for the first tone. It leaves and returns
 * so the manager saves again and the cache pass marks track1.wav as paused. @After resets the
 * DataSource transform the test sets for every asset descriptor.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_GENRE;
import static com.mivorio.dev341420.app397943.ScreenTestSupport.manage;
import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48832Test {

    @After
    public void resetDataSources() {
        // The file-descriptor transform is global shadow state, so it is cleared after each test.
        DataSource.reset();
    }

    @Test
    public void expandsItsListPlaysItShowsTagsAndMarksThePausedRowOnReturn() throws Exception {
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        ActivityController<Audio48832> opened = Robolectric.buildActivity(Audio48832.class,
                ScreenTestSupport.openFromDashboard(Audio48832.class)).setup();
        Audio48832 screen = opened.get();
        // no saved copy: its manager expands the list file and saves the result
        assertEquals(List.of("PLAYLIST_NOT_LOADED"), manage(Audio48832.class, "LOAD"));
        assertEquals(List.of("PLAYLIST_EXPANDED", "PLAYLIST_SAVED"), manage(Audio48832.class, "EXPAND"));
        // The open screen's adapter already holds the expanded list, so the EXPAND result reached
        // the screen.
        assertEquals(2, screen.getListAdapter().getCount());
        assertEquals("High tone", ((AudioItem) screen.getListAdapter().getItem(1)).getTitle());

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        ScreenTestSupport.dragsTheSeekBar(screen, service);

        // the tone's tags (every asset descriptor reads as this one); the genre stands under its Genre heading
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_GENRE, "Chiptune");
        View info = ScreenTestSupport.trackInfo(screen, 0);
        assertEquals("Low tone", text(info, R.id.title_text));
        assertEquals("Band", text(info, R.id.artist_text));
        // Heading and value are joined as "Genre: Chiptune" so one assert checks both.
        assertEquals("Genre: Chiptune", text(info, R.id.genre_heading) + ": " + text(info, R.id.genre_text));
        assertEquals(View.GONE, info.findViewById(R.id.year_heading).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 0, 2);

        // leaving saves the list through its manager; on return the cache pass marks the paused row
        opened.stop();
        assertEquals(List.of("PLAYLIST_SAVED"), manage(Audio48832.class, "SAVE"));
        // start after stop rebinds; idleUntil then waits for the cache pass to mark the row, which
        // is keyed by its asset file name.
        opened.start();
        ScreenTestSupport.idleUntil(() -> cache.getStatus("track1.wav") == CacheState.PAUSED);
    }
}
