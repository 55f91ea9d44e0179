/*
 * Opens the Audio48907 screen from the start screen's intent, with the real cache and audio
 * services bound, and checks the options menu's about and home items. It also runs the screen
 * through a full lifecycle with no ad view added, and checks how AdFallbackManager counts ad
 * failures. The fallback state is held in static fields, which the last test reads by reflection.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The screen utilities as a present screen (Audio48907) uses them; its blink is in Audio48907Test. */
@RunWith(RobolectricTestRunner.class)
public class ScreenUtilitiesTest {
    private ActivityController<Audio48907> controller;
    private Audio48907 screen;

    @Before
    public void openScreen() {
        // The cache service is bound first because the audio service binds it when it is created.
        ScreenTestSupport.bindReal(AudioCacheService.class);
        ScreenTestSupport.bindReal(AudioService.class);
        controller = Robolectric.buildActivity(Audio48907.class, ScreenTestSupport.openFromDashboard(Audio48907.class));
        screen = controller.setup().get();
    }

    @Test
    public void aboutItemShowsTheAboutDialogAndHomeGoesToTheStartScreen() {
        assertTrue(screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.about, 0));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        assertEquals("About Playlists", shadowOf(about).getTitle().toString());

        // Home must start Dashboard with FLAG_ACTIVITY_CLEAR_TOP, so an existing start screen is
        // brought forward and the screens above it are cleared.
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(screen).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void lifecycleRunsThroughTheAdManagerAndShowsNoAd() {
        assertNotNull(((ImageView) screen.findViewById(R.id.background_image)).getDrawable());
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // The screen goes through pause, stop, restart, start and resume, and then back, so every
        // lifecycle hook runs before the content's children are counted.
        controller.pause().stop().restart().start().resume();
        screen.onBackPressed();
        // the content is still only the screen's own layout: no network put an ad view in
        assertEquals(1, content.getChildCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void eachAdFailureUsesUpOneFallbackIndexAndNoNetworkIsConfiguredToTakeOver() throws Exception {
        AdFallbackManager manager = new AdFallbackManager();
        FrameLayout banner = new FrameLayout(RuntimeEnvironment.getApplication());
        // A failure with a null banner leaves the index at 0. Each failure with a banner adds one,
        // so two failures give 2.
        manager.onAdFailed(null);
        assertEquals(0, staticField("currentFallbackIndex"));
        manager.onAdFailed(banner);
        manager.onAdFailed(banner);
        assertEquals(2, staticField("currentFallbackIndex"));
        // fallbackEnabled is false, so no index reaches a network: none is created or shown
        assertNull(staticField("leadBoltNetwork"));
        assertEquals(0, banner.getChildCount());
        // The index is static, so every manager shares it, and resetFallbackIndex sets it back to
        // 0.
        manager.resetFallbackIndex();
        assertEquals(0, staticField("currentFallbackIndex"));
    }

    /**
     * Reads a private static field of AdFallbackManager; get(null) works only because the field is
     * static.
     */
    private static Object staticField(String name) throws Exception {
        Field field = AdFallbackManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }
}
