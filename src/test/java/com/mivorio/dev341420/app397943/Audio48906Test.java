/*
 * Robolectric test for Audio48906, opened on a playlist the service already holds, with the stream
 * row pointing at a local status server. Through the screen's own audioService it runs the shared
 * play, seek, stream info and fetch-cancel checks. It then makes the stream fail to play and
 * checks the message shown in the title.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class Audio48906Test {
    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void playsTheListItAdoptsMarksTheCacheAndShowsTheStreamsStatus() throws Exception {
        server = ScreenTestSupport.statusServer();
        Audio48906 screen = ScreenTestSupport.opensOnTheServicesCopy(Audio48906.class,
                "http://127.0.0.1:" + server.getAddress().getPort() + "/stream");

        ScreenTestSupport.playsAndPausesTheFirstRow(screen, screen.audioService);
        ScreenTestSupport.dragsTheSeekBar(screen, screen.audioService);

        View info = ScreenTestSupport.streamInfo(screen, 1, "Live stream");
        assertEquals("On this machine", ScreenTestSupport.text(info, R.id.description_text));

        ScreenTestSupport.cancelsAFetchAndToastsAMissingRow(screen, 1, 5);

        // a stream that can't be played shows the service's message in the title
        ShadowMediaPlayer.addException(DataSource.toDataSource(screen.playlist.getItem(1).getUri()), new IOException());
        shadowOf(screen.getListView()).performItemClick(1);
        // Nothing here drains the recorded starts, so a play intent built from the service's play
        // action is run on the service directly.
        screen.audioService.onStartCommand(ScreenTestSupport.started(screen.audioService.getPlayAction()), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unable to play Live stream.", ScreenTestSupport.text(screen.getWindow().getDecorView(), R.id.track_title));
    }
}
