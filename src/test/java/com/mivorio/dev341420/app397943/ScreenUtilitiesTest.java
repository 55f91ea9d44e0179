package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreenUtilitiesTest {

    /** Calls the screen utilities where and as the playlist screens call them. */
    public static class Screen extends SherlockActivity {
        ImageView backgroundImage;
        int actionBarColor = -1;

        @Override
        protected void onCreate(Bundle icicle) {
            super.onCreate(icicle);
            backgroundImage = new ImageView(this);
            setContentView(backgroundImage);
            if (actionBarColor == -1) {
                actionBarColor = ActionBarHelper.getThemeColor(this);
            }
            ActionBarHelper.setup(getSupportActionBar(), false, new HomeUpHelper().shouldUseHomeAsUp(this, "list"));
            ActionBarHelper.applyBackground(getSupportActionBar(), actionBarColor);
            ImageLoader.load(backgroundImage, getResources(), R.drawable.audio48907_background_image);
            ActivityLifecycleTracker.onCreate(this);
            MediaHelper.setup(this);
        }

        @Override
        protected void onStart() {
            super.onStart();
            ActivityLifecycleTracker.onStart(this);
            ActionBarHelper.applyTheme(getSupportActionBar(), actionBarColor);
        }

        @Override
        protected void onResume() {
            super.onResume();
            ActivityLifecycleTracker.onResume(this);
        }

        @Override
        protected void onPause() {
            ActivityLifecycleTracker.pause();
            ActivityLifecycleTracker.onPause(this);
            super.onPause();
        }

        @Override
        protected void onStop() {
            super.onStop();
            ActivityLifecycleTracker.stop();
        }

        @Override
        protected void onRestart() {
            super.onRestart();
            ActivityLifecycleTracker.restart();
        }

        @Override
        protected void onDestroy() {
            ActivityLifecycleTracker.onDestroy(this);
            super.onDestroy();
        }

        @Override
        public void onBackPressed() {
            ActivityLifecycleTracker.onBackPressed(this);
            super.onBackPressed();
        }

        @Override
        protected Dialog onCreateDialog(int id) {
            return id == 0 ? AboutDialogFactory.createAboutDialog(this) : super.onCreateDialog(id);
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            getSupportMenuInflater().inflate(R.menu.default_options_menu, menu);
            return true;
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            return ActionBarHelper.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
        }
    }

    @Test
    public void aboutItemShowsTheAboutDialogAndHomeGoesToTheStartScreen() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();

        assertTrue(screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.about, 0));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("About Playlists", shadowOf(about).getTitle().toString());

        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void lifecycleRunsThroughTheAdManagerAndShowsNoAd() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertNotNull(screen.backgroundImage.getDrawable());

        controller.pause().stop().restart().start().resume();
        screen.onBackPressed();
        controller.pause().stop().destroy();
        // the content is still only the background image: no network put an ad view in
        assertEquals(1, ((FrameLayout) screen.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void blinkRunsWhileStartedAndStopsWhenStopped() {
        View time = new View(Robolectric.buildActivity(Screen.class).setup().get());
        AutoHideController blink = new AutoHideController(() ->
                time.setVisibility(time.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE));
        blink.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.INVISIBLE, time.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, time.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        blink.stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(View.INVISIBLE, time.getVisibility());
    }

    @Test
    public void eachAdFailureUsesUpOneFallbackIndexAndNoNetworkIsConfiguredToTakeOver() throws Exception {
        AdFallbackManager manager = new AdFallbackManager();
        FrameLayout banner = new FrameLayout(Robolectric.buildActivity(Screen.class).setup().get());
        manager.onAdFailed(null);
        assertEquals(0, staticField("currentFallbackIndex"));
        manager.onAdFailed(banner);
        manager.onAdFailed(banner);
        assertEquals(2, staticField("currentFallbackIndex"));
        // fallbackEnabled is false, so no index reaches a network: none is created or shown
        assertNull(staticField("leadBoltNetwork"));
        assertEquals(0, banner.getChildCount());
        manager.resetFallbackIndex();
        assertEquals(0, staticField("currentFallbackIndex"));
    }

    private static Object staticField(String name) throws Exception {
        Field field = AdFallbackManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
