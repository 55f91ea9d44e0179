/*
 * Drives one list screen under Robolectric against the real audio and cache services. It binds
 * both, opens the screen as the dashboard would, plays and seeks through shared helpers, and
 * checks the tag dialog for the remote row. It ends by rebinding so the cache task marks the
 * paused track. The steps share one screen instance and must run in this order, since the paused
 * row only exists after the play-and-pause step.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_TITLE;
import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class Audio48819Test {

    @Test
    public void playsTheTappedTrackFollowsTheServiceShowsTagsAndMarksTheRow() throws Exception {
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        // Every media player reports a 60000 ms duration, the value the seek-bar helpers then work
        // with.
        ScreenTestSupport.allMediaPlays(60000);
        ActivityController<Audio48819> controller = Robolectric.buildActivity(Audio48819.class,
                ScreenTestSupport.openFromDashboard(Audio48819.class)).setup();
        Audio48819 screen = controller.get();
        ListView list = screen.getListView();
        assertEquals(4, list.getCount());
        assertEquals("High tone", text(list.getChildAt(1), R.id.row_title));

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        ScreenTestSupport.dragsTheSeekBar(screen, service);

        // the remote tone's tags through the screen's own callback (the tag title stands under its Title heading)
        String remote = screen.playlist.getItem(3).getUri();
        // Tags are keyed by the row's URI string, so they must be registered before the dialog
        // reads that source.
        ShadowMediaMetadataRetriever.addMetadata(remote, METADATA_KEY_TITLE, "Tone");
        ShadowMediaMetadataRetriever.addMetadata(remote, METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(remote, METADATA_KEY_ALBUM, "Album");
        View info = ScreenTestSupport.trackInfo(screen, 3);
        // Joining the fields with "|" lets one assert report every field that differs.
        assertEquals("Remote tone|Band|Album|Title: Tone", text(info, R.id.title_text) + "|" + text(info, R.id.artist_text)
                + "|" + text(info, R.id.album_text) + "|" + text(info, R.id.track_title_heading) + ": "
                + text(info, R.id.track_title_text));
        assertEquals(View.GONE, info.findViewById(R.id.year_heading).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());
        ShadowDialog.getLatestDialog().cancel();
        // Cancelling is not enough on its own: the main looper must idle so the dialog's cancel
        // handling has cleared showingTrackInfo before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo);

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 2, 9);
        assertFalse(screen.showingTrackInfo);

        // the cache task run by the next bind marks the paused row
        String paused = screen.playlist.getItem(0).getUri();
        // NONE here proves the PAUSED mark below comes from the rebind and not from the earlier
        // play.
        assertEquals(CacheState.NONE, cache.getStatus(paused));
        // stop, restart and start unbind and rebind the services; idleUntil then runs queued tasks
        // until the status flips.
        controller.stop().restart().start();
        ScreenTestSupport.idleUntil(() -> cache.getStatus(paused) == CacheState.PAUSED);
    }
}
