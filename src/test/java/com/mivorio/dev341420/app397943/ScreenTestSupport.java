package com.mivorio.dev341420.app397943;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.Callable;

/** What the screen tests share: the real services behind bindService, playable media, the start screen. */
final class ScreenTestSupport {

    private ScreenTestSupport() {
    }

    /**
     * Creates the real service and has bindService hand its binder to whoever binds it as the screens and
     * AudioService do (by class, or by class and the START action), as the system does. Bind
     * AudioCacheService first: AudioService binds it when created.
     */
    static <T extends Service> T bindReal(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        T service = Robolectric.buildService(serviceClass).create().get();
        IBinder binder = service.onBind(new Intent(app, serviceClass));
        ComponentName name = new ComponentName(app, serviceClass);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, serviceClass), name, binder);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.mivorio.dev341420.app397943.audio.action.START", null, app, serviceClass), name, binder);
        return service;
    }

    /** Every data source MediaPlayer is given prepares at once and plays for the given time. */
    static void allMediaPlays(int durationMillis) {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(durationMillis, 0));
    }

    /** The intent the start screen sends when its row for the given screen class is tapped. */
    static Intent openFromDashboard(Class<?> screen) {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        String[] screens = dashboard.getResources().getStringArray(R.array.activity_000_classes);
        for (int i = 0; i < screens.length; i++) {
            if (screen.getSimpleName().equals(screens[i])) {
                shadowOf(dashboard.getListView()).performItemClick(i);
                return shadowOf(dashboard).getNextStartedActivity();
            }
        }
        throw new AssertionError(screen.getSimpleName() + " has no row on the start screen");
    }

    /** Runs the main looper until the condition holds (background tasks run on real threads). */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (long deadline = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
