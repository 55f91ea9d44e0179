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
     * Creates the real service and has bindService hand its binder to whoever binds it, as the system does.
     * Bind AudioCacheService before AudioService: AudioService binds the cache when it is created.
     */
    static <T extends Service> T bindReal(Class<T> serviceClass) {
        Application app = RuntimeEnvironment.getApplication();
        T service = Robolectric.buildService(serviceClass).create().get();
        Intent plain = new Intent(app, serviceClass);
        ComponentName name = new ComponentName(app, serviceClass);
        IBinder binder = service.onBind(plain);
        // Robolectric has one binder for all intents it has no exact match for: AudioService's, since screens
        // bind it with several actions; any other service answers its plain intent (as screens bind the cache).
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(plain, name, binder);
        if (service instanceof AudioService) {
            shadowOf(app).setComponentNameAndServiceForBindService(name, binder);
        }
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
