package com.mivorio.dev341420.app397943;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host: {@code mvn -B -q test -Dtest=StartApp} (README, "Start"). Launches the
 * start screen, prints its rows, opens the first listed screen that is in the build and prints its
 * tracks. It prints and checks nothing, so it is no test: its name is outside surefire's default
 * includes and the normal suite does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // the services a screen binds, as the system would hand them
        ScreenTestSupport.bindReal(AudioCacheService.class);
        ScreenTestSupport.bindReal(AudioService.class);
        Activity dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        ListView rows = (ListView) dashboard.findViewById(android.R.id.list);
        System.out.println("Dashboard:");
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + rows.getItemAtPosition(i));
        }
        for (int i = 0; i < rows.getCount(); i++) {
            shadowOf(rows).performItemClick(i);
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            Class<? extends Activity> screen;
            try {
                screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println(rows.getItemAtPosition(i) + ": " + e.getMessage() + " is not in the build yet");
                continue;
            }
            ListView tracks = (ListView) Robolectric.buildActivity(screen, intent).setup().get()
                    .findViewById(android.R.id.list);
            // the playlist may load in the background
            for (long end = System.currentTimeMillis() + 5000; tracks.getCount() == 0
                    && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            System.out.println(rows.getItemAtPosition(i) + " (" + screen.getSimpleName() + "):");
            for (int t = 0; t < tracks.getCount(); t++) {
                System.out.println("  " + texts(tracks.getAdapter().getView(t, null, tracks)));
            }
            return;
        }
    }

    /** The texts a row shows, joined. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i));
            if (text.length() > 0) {
                all.append(all.length() > 0 ? " | " : "").append(text);
            }
        }
        return all.toString();
    }
}
