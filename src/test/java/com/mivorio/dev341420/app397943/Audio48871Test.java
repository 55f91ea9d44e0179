/*
 * Runs a screen that expands its own playlist through its manager when nothing is saved, then
 * plays and seeks. It checks the first tone's tags, with every asset descriptor mapped to one data
 * source, and rebinds so the cache task marks the paused row. The transform is reset after the
 * test.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48871Test {

    @After
    public void resetDataSources() {
        DataSource.reset();
    }

    @Test
    public void expandsItsListPlaysItShowsTagsAndMarksThePausedRowOnTheNextBind() throws Exception {
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        ActivityController<Audio48871> opened = Robolectric.buildActivity(Audio48871.class,
                ScreenTestSupport.openFromDashboard(Audio48871.class)).setup();
        Audio48871 screen = opened.get();
        // no saved copy: its own manager expands the list file
        for (String request : new String[] {"LOAD", "EXPAND"}) {
            ScreenTestSupport.manage(Audio48871.class, request);
        }
        assertEquals(3, screen.getListAdapter().getCount());
        assertEquals("Second tone", ((AudioItem) screen.getListAdapter().getItem(1)).getTitle());

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        ScreenTestSupport.dragsTheSeekBar(screen, service);

        // the first tone's tags (every asset descriptor reads as this one)
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_ARTIST, "Band");
        View info = ScreenTestSupport.trackInfo(screen, 0);
        assertEquals("First tone", text(info, R.id.title_text));
        assertEquals("Band", text(info, R.id.artist_text));
        // No stream status applies to an asset, so the status text stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 0, 5);

        // the cache task of the next bind marks the paused row
        String first = screen.playlist.getItem(0).getUri();
        // NONE before the rebind shows that the PAUSED mark comes from the new bind's cache task.
        assertEquals(CacheState.NONE, cache.getStatus(first));
        opened.stop().restart().start();
        ScreenTestSupport.idleUntil(() -> cache.getStatus(first) == CacheState.PAUSED);
    }
}
