/*
 * Each run shows or hides Audio48832's current-time label according to blinkVisible and then flips
 * the flag, so repeated runs make it blink.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class BlinkIndicator implements Runnable {
	BlinkIndicator(Audio48832 holder) {
		this.holder = holder;
	}

	public final void run() {
		if (holder.timeCurrentView != null) {
			if (holder.blinkVisible)
				holder.timeCurrentView.setVisibility(View.VISIBLE);
			else
				holder.timeCurrentView.setVisibility(View.INVISIBLE);
			holder.blinkVisible = !holder.blinkVisible;
		}
	}

	private final Audio48832 holder;
}
