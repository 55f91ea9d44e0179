package com.mivorio.dev341420.app397943;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;

/**
 * The screens' action bar: its colour, home/up, the title their share texts use, and the options
 * items they leave to it (home/up and About from default_options_menu).
 */
final class ActionBarHelper {
	/** The action-bar colour; the screens keep -1 until they have read it. */
	static int getThemeColor(final Activity activity) {
		return activity.getResources().getColor(R.color.action_bar);
	}

	/**
	 * useLogo shows the logo in place of the icon; homeAsUp adds the up caret, whose tap arrives
	 * as android.R.id.home.
	 */
	static void setup(final ActionBar actionBar, final boolean useLogo, final boolean homeAsUp) {
		actionBar.setDisplayUseLogoEnabled(useLogo);
		actionBar.setDisplayHomeAsUpEnabled(homeAsUp);
	}

	static void applyBackground(final ActionBar actionBar, final int color) {
		actionBar.setBackgroundDrawable(new ColorDrawable(color));
	}

	/** Applies the colour again when the screen starts. */
	static void applyTheme(final ActionBar actionBar, final int color) {
		// A screen with no action bar keeps its default look and does not fail.
		if (actionBar != null) {
			applyBackground(actionBar, color);
		}
	}

	/** The screen's title, as its action bar shows it. */
	static String getTitle(final Activity activity, final int color) {
		return activity.getTitle().toString();
	}

	/** Back to the start screen, closing the screens above it. */
	static Intent getUpIntent(final Activity activity) {
		// FLAG_ACTIVITY_CLEAR_TOP finishes the screens above an existing Dashboard, so the start
		// screen is not stacked a second time.
		return new Intent(activity, Dashboard.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}

	static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			activity.startActivity(getUpIntent(activity));
			return true;
		case R.id.about:
			// dialog 0 is the About dialog in every screen's onCreateDialog
			activity.showDialog(0);
			return true;
		default:
			// False leaves every other item to the screen or the framework.
			return false;
		}
	}
}
