/*
 * Drives the Audio48814 screen under Robolectric with the real cache and audio services and no
 * server. It checks the three rows, play and pause of the first row and seek-bar dragging.
 * Restarting the activity then rebinds to the paused service, after which the cache marks the
 * first track PAUSED and the time label blinks. Last, it reads the remote tone's tags into the
 * info dialog, cancels it, and checks fetch cancelling and the toast for a missing row.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ALBUM;
import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static com.mivorio.dev341420.app397943.ScreenTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class Audio48814Test {

    @Test
    public void playsItsTracksAndShowsTheirInfo() throws Exception {
        AudioCacheService cache = ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        ActivityController<Audio48814> controller = Robolectric.buildActivity(Audio48814.class,
                ScreenTestSupport.openFromDashboard(Audio48814.class)).setup();
        Audio48814 screen = controller.get();
        // Runs the work posted during setup so the list is filled before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = screen.getListView();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Remote tone", ((AudioItem) list.getAdapter().getItem(2)).getTitle());

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, service);
        ScreenTestSupport.dragsTheSeekBar(screen, service);

        // a new bind finds the service paused on this playlist: its cache task marks the row, the time blinks
        controller.stop().start();
        ScreenTestSupport.idleUntil(() -> cache.getStatus("track1.wav") == CacheState.PAUSED);
        // After 500 ms of main-looper time the blinking label is expected to be in its hidden
        // state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.time_current).getVisibility());

        // track info: the remote tone's tags; a fetch cancelled before it ran; a row that is gone
        ShadowMediaMetadataRetriever.addMetadata("http://127.0.0.1:8000/tone.wav", METADATA_KEY_ARTIST, "Band");
        // Keyed by the URL the remote tone's row is read from, so the lookup for row 2 finds both
        // tags.
        ShadowMediaMetadataRetriever.addMetadata("http://127.0.0.1:8000/tone.wav", METADATA_KEY_ALBUM, "Album");
        View info = ScreenTestSupport.trackInfo(screen, 2);
        // Joins four fields with "|" so one assertion shows them all; the description comes from
        // the item, not from the tags.
        assertEquals("Remote tone|Band|Album|A tone to download from this machine", text(info, R.id.title_text) + "|"
                + text(info, R.id.artist_text) + "|" + text(info, R.id.album_text) + "|" + text(info, R.id.description_text));
        // Cancelling rather than pressing a button sends the dialog through its cancel path.
        ShadowDialog.getLatestDialog().cancel();
        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 0, 3);
        // After the dialog is cancelled and the helper runs, no track info is showing.
        assertFalse(screen.showingTrackInfo);
    }
}
