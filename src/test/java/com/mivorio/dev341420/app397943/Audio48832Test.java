package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
import static android.media.MediaMetadataRetriever.METADATA_KEY_GENRE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48832Test {
    private static final String MANAGER = "com.mivorio.dev341420.app397943.Audio48832.PlaylistManager.action.";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetDataSources() {
        DataSource.reset();
    }

    /** Hands the screen's request to its playlist manager; returns the replies, delivered. */
    private List<String> manage(String request) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int before = sent.size();
        Robolectric.buildService(Audio48832_PlaylistManager.class).create().get()
                .onHandleIntent(Audio48851Test.started(MANAGER + request));
        List<String> replies = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents().subList(before, shadowOf(app).getBroadcastIntents().size())) {
            replies.add(i.getAction().substring(i.getAction().lastIndexOf('.') + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    @Test
    public void expandsItsListPlaysItShowsTagsAndMarksThePausedRowOnReturn() throws Exception {
        AudioCacheService[] cache = new AudioCacheService[1];
        AudioService service = Audio48851Test.bindServices(cache);
        ActivityController<Audio48832> opened = Robolectric.buildActivity(Audio48832.class,
                ScreenTestSupport.openFromDashboard(Audio48832.class)).setup();
        Audio48832 screen = opened.get();
        // no saved copy: its manager expands the list file and saves the result
        assertEquals(List.of("PLAYLIST_NOT_LOADED"), manage("LOAD"));
        assertEquals(List.of("PLAYLIST_EXPANDED", "PLAYLIST_SAVED"), manage("EXPAND"));
        assertEquals(2, screen.getListAdapter().getCount());
        assertEquals("High tone", ((AudioItem) screen.getListAdapter().getItem(1)).getTitle());

        Audio48851Test.playsSeeksAndPausesTheFirstRow(screen, service);

        // the tone's tags (every asset descriptor reads as this one); the genre takes the third row
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_GENRE, "Chiptune");
        View info = Audio48851Test.trackInfo(screen, 0);
        assertEquals("Low tone", Audio48851Test.text(info, R.id.title_text));
        assertEquals("Band", Audio48851Test.text(info, R.id.artist_text));
        assertEquals("Chiptune", Audio48851Test.text(info, R.id.year_text));
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());

        Audio48851Test.cancelsAFetchAndToastsAMissingRow(screen, 2);

        // leaving saves the list through its manager; on return the cache pass marks the paused row
        opened.stop();
        Audio48851Test.started(MANAGER + "SAVE");
        opened.start();
        ScreenTestSupport.idleUntil(() -> cache[0].getStatus("track1.wav") == CacheState.PAUSED);
    }
}
