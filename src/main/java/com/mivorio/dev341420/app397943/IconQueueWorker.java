package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Runs on the loader's thread. Takes requests from the front of the queue until it is empty.
 */
final class IconQueueWorker implements Runnable {

	final IconLoader loader;

	IconQueueWorker(final IconLoader l) {
		loader = l;
	}

	/**
	 * The icon queue worker thread code. Processes the queued icon requests.
	 */
	@Override
	public final void run() {

		/*
		 * Drain the request queue. Icons already in the cache are delivered
		 * through the loader's handler; others are loaded from the typed
		 * array (reloading it if it was purged), cached and then delivered.
		 */
		synchronized (this) {
			// The lock is on this worker, not on the queue. Code that adds to the queue must use
			// the same lock for the list to be accessed safely.
			while (loader.queue.size() > 0) {
				LoadRequest request = (LoadRequest) loader.queue.remove(0);
				if (request != null) {
					if (loader.cache.contains(request.iconId)) {
						final Drawable cachedDrawable = loader.cache.get(request.iconId);
						if (cachedDrawable != null) {
							// The cached drawable is fetched again on the handler thread, so it
							// could have been evicted in between, in which case nothing is
							// delivered.
							loader.handler.post(new CachedDrawableDelivery(this, request));
							continue;
						}
					}

					final Context context = (loader.contextRef == null ? null : (Context) loader.contextRef.get());
					TypedArray array = (loader.arrayRef == null ? null : (TypedArray) loader.arrayRef.get());
					if (array == null && context != null) {
						loader.reloadIcons(context.getResources());
						array = (loader.arrayRef == null ? null : (TypedArray) loader.arrayRef.get());
					}
					// Requests with an id that is negative, at or above 0x00ffffff, or past the
					// end of the array are dropped without a callback.
					if (context == null || array == null || request == null || request.iconId < 0 || request.iconId >= 0x00ffffff || request.iconId >= array.length()) {
						continue;
					}

					try {
						final Drawable icon = array.getDrawable(request.iconId);
						if (icon != null) {
							loader.cache.put(request.iconId, icon);
							loader.handler.post(new DrawableDelivery(this, request, icon));
						}
					} catch (Resources.NotFoundException e) {
						// skip icons that cannot be resolved
					}
				}
			}
		}
	}
}
