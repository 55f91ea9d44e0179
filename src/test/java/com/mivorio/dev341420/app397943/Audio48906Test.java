package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }
}
