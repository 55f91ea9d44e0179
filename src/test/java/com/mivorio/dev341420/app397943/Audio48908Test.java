package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.METADATA_KEY_ARTIST;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48908Test {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetDataSources() {
        DataSource.reset();
    }

    /** Hands the screen's request to its playlist manager; returns the replies, delivered. */
    private List<String> manage(String request) {
        int before = shadowOf(app).getBroadcastIntents().size();
        Robolectric.buildService(Audio48908_PlaylistManager.class).create().get()
                .onHandleIntent(Audio48906Test.started("com.mivorio.dev341420.app397943.Audio48908.PlaylistManager.action." + request));
        List<String> replies = new ArrayList<String>();
        for (Intent i : shadowOf(app).getBroadcastIntents().subList(before, shadowOf(app).getBroadcastIntents().size())) {
            replies.add(i.getAction().substring(i.getAction().lastIndexOf('.') + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
        return replies;
    }

    private static List<String> titles(Audio48908 screen) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < screen.getListAdapter().getCount(); i++) {
            titles.add(((AudioItem) screen.getListAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    @Test
    public void expandsItsListThroughItsManagerAndPlaysIt() throws Exception {
        ScreenTestSupport.bindReal(AudioCacheService.class);
        AudioService service = ScreenTestSupport.bindReal(AudioService.class);
        ScreenTestSupport.allMediaPlays(60000);
        Audio48908 screen = Robolectric.buildActivity(Audio48908.class,
                ScreenTestSupport.openFromDashboard(Audio48908.class)).setup().get();
        // no saved copy: the manager expands the list file and saves the result
        assertEquals(List.of("PLAYLIST_NOT_LOADED"), manage("LOAD"));
        assertEquals(List.of("PLAYLIST_EXPANDED", "PLAYLIST_SAVED"), manage("EXPAND"));
        assertEquals(List.of("Tone", "Live stream"), titles(screen));

        Audio48906Test.playsAndPausesTheFirstRow(screen, service);

        // the tone's tags (every asset descriptor reads as this one)
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource("asset"), METADATA_KEY_ARTIST, "Band");
        View info = Audio48906Test.trackInfo(screen, 0);
        assertEquals("Tone", Audio48906Test.text(info, R.id.title_text));
        assertEquals("Band", Audio48906Test.text(info, R.id.artist_text));
        assertEquals(View.GONE, info.findViewById(R.id.shoutcast_text).getVisibility());

        Audio48906Test.cancelsAFetchAndToastsAMissingRow(screen, 0, 2);

        // opened again within a day, the screen gets the saved copy back
        Audio48908 again = Robolectric.buildActivity(Audio48908.class,
                ScreenTestSupport.openFromDashboard(Audio48908.class)).setup().get();
        assertEquals(List.of("PLAYLIST_LOADED"), manage("LOAD"));
        assertEquals(List.of("Tone", "Live stream"), titles(again));
    }
}
