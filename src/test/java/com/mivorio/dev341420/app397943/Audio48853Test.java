/*
 * Runs a screen whose playlist its manager service expands when nothing is saved, calling the
 * manager directly with LOAD and then EXPAND. It then plays and pauses the first row and rebinds
 * so the cache task marks it paused. Next it checks the title tag in the info dialog, and it ends
 * with the cancel, missing-row and rotate-while-fetching paths on the same controller.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48853Test {

    @After
    public void resetDataSources() {
        DataSource.reset();
    }

    @Test
    public void showsTheListItsManagerExpandsPlaysItShowsTagsAndMarksThePausedRow() throws Exception {
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        ActivityController<Audio48853> controller = Robolectric.buildActivity(Audio48853.class,
                ScreenTestSupport.openFromDashboard(Audio48853.class)).setup();
        Audio48853 screen = controller.get();
        // no saved copy: its manager expands the list file
        Audio48853_PlaylistManager manager = Robolectric.buildService(Audio48853_PlaylistManager.class).create().get();
        for (String request : new String[] {"LOAD", "EXPAND"}) {
            manager.onHandleIntent(ScreenTestSupport.started(
                    "com.mivorio.dev341420.app397943.Audio48853.PlaylistManager.action." + request));
            // Idling after each request runs the main-thread work it caused, so the list is on
            // screen before the counts are checked.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, screen.getListAdapter().getCount());
        assertEquals("Second tone", ((AudioItem) screen.getListAdapter().getItem(1)).getTitle());

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        // the cache task run by the next bind marks the paused row
        String paused = screen.playlist.getItem(0).getUri();
        // The rebind runs the cache task; the row's URI is read first because the status is keyed
        // by it.
        controller.stop().restart().start();
        ScreenTestSupport.idleUntil(() -> cache.getStatus(paused) == CacheState.PAUSED);

        // the tone's tag title stands under its Title heading; cancelling closes the dialog
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_TITLE, "A440");
        View info = ScreenTestSupport.trackInfo(screen, 0);
        assertEquals("First tone|Title: A440", ScreenTestSupport.text(info, R.id.title_text) + "|"
                + ScreenTestSupport.text(info, R.id.track_title_heading) + ": " + ScreenTestSupport.text(info, R.id.track_title_text));
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());
        // Cancel and then idle, so the dialog's handling has run before showingTrackInfo is read.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo);

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 0, 5);
        // This step takes the controller because it recreates the screen.
        ScreenTestSupport.turnedWhileFetchingShowsTheInfo(controller, 1, "Second tone");
    }
}
