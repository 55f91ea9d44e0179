package com.mivorio.dev341420.app397943;

/**
 * Toggles the blink view on each run; the caller controls the timing.
 */
final class BlinkRunnable2 implements Runnable {
	BlinkRunnable2(Audio48851 holder) {
		this.holder = holder;
	}

	public final void run() {
		if (holder.timeCurrentView != null) {
			// True shows the view; false makes it INVISIBLE, keeping its layout space.
			if (holder.blinkVisible)
				holder.timeCurrentView.setVisibility(0);
			else
				holder.timeCurrentView.setVisibility(4);
			holder.blinkVisible = !holder.blinkVisible;
		}
	}

	private final Audio48851 holder;
}
