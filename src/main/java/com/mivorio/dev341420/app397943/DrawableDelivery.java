/*
 * Carries one freshly loaded drawable to its request's callback; IconQueueWorker posts it after
 * caching the icon, and a null callback drops it.
 */
package com.mivorio.dev341420.app397943;

import android.graphics.drawable.Drawable;

final class DrawableDelivery implements Runnable {
	final IconQueueWorker worker;
	final LoadRequest request;
	final Drawable drawable;

	DrawableDelivery(final IconQueueWorker w, final LoadRequest r, final Drawable d) {
		worker = w;
		request = r;
		drawable = d;
	}

	@Override
	public final void run() {
		if (request.callback != null) {
			request.callback.onIconLoaded(drawable);
		}
	}
}
