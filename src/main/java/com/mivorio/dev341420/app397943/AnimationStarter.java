/*
 * Runnable that starts an animation on a view later, holding the view weakly so a pending run does
 * not keep it alive.
 */
package com.mivorio.dev341420.app397943;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
	private final WeakReference mViewRef;
	private final Animation mAnimation;

	public AnimationStarter(final View view, final Animation animation) {
		mViewRef = new WeakReference(view);
		mAnimation = animation;
	}

	@Override
	public final void run() {
		final View v = (View) mViewRef.get();
		final Animation a = mAnimation;
		if (v != null && a != null) {
			// Views that are GONE are not animated.
			if (v.getVisibility() != View.GONE) {
				v.startAnimation(a);
			}
		}
	}
}
