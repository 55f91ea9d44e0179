/*
 * Makes Audio48851's current-time label blink: each run applies blinkVisible as visible or
 * invisible, then inverts it, and does nothing while the label is null.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;

final class BlinkRunnable2 implements Runnable {
	BlinkRunnable2(Audio48851 holder) {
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

	private final Audio48851 holder;
}
