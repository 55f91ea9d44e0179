/*
 * Posted by IconQueueWorker for icons already cached; it reads the cache again when it runs and
 * calls back only if both the callback and the drawable are present.
 */
package com.mivorio.dev341420.app397943;

import android.graphics.drawable.Drawable;

final class CachedDrawableDelivery implements Runnable {
	final IconQueueWorker worker;
	final LoadRequest request;

	CachedDrawableDelivery(final IconQueueWorker w, final LoadRequest r) {
		worker = w;
		request = r;
	}

	@Override
	public final void run() {
		if (request.callback != null) {
			final Drawable drawable = worker.loader.cache.get(request.iconId);
			if (drawable != null) {
				request.callback.onIconLoaded(drawable);
			}
		}
	}
}
