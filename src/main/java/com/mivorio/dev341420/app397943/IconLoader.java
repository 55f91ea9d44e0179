package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Loads icons from an array resource into a cache on a worker thread and delivers them through a
 * Handler.
 */
public final class IconLoader {

	/**
	 * Handler used to deliver loaded icons back to the thread that created
	 * the loader.
	 */
	final Handler handler = new Handler();

	/**
	 * A instance of the queue worker so we don't have to redefine it every
	 * cycle.
	 */
	final IconQueueWorker worker = new IconQueueWorker(this);

	/**
	 * back-reference storage for TypedArray in order to allow reloading of
	 * icons.
	 */
	WeakReference contextRef = null;
	/**
	 * Held weakly, so the worker treats a null from get() as a purged array and obtains it again.
	 */
	WeakReference arrayRef = null;
	private int iconArrayId = 0;

	/**
	 * Cache to use for our application. Set at load time. Used for caching
	 * loaded icons.
	 */
	final DrawableCache cache;

	/**
	 * Work queue shared between the icon loader and the queue worker thread.
	 */
	final ArrayList queue;

	/**
	 * For loading icons in the background.
	 */
	Thread thread = new Thread(worker);

	/**
	 * Constructor. Sets up work queue, passed-in cache and the context
	 * back-reference, and obtains the icon typed array.
	 *
	 * @param iconCache the cache used for loaded icons
	 * @param context   the context to use for initializing resources
	 */
	IconLoader(final DrawableCache iconCache, final Context context) {

		//
		// Create fields and variables.
		//
		cache = iconCache;
		queue = new ArrayList();
		iconArrayId = R.array.activity_000_icons;
		contextRef = new WeakReference(context);

		//
		// Set up a weak reference to the typed array so we know if it has
		// been purged (unloaded or recycled).
		//
		final Resources res = context.getResources();
		if (res != null) {
			// If getResources returns null, arrayRef stays null until reloadIcons runs.
			arrayRef = new WeakReference(res.obtainTypedArray(R.array.activity_000_icons));
		}
	}

	/**
	 * Recycles the current icon typed array, if it is still held.
	 */
	public final void recycleIcons() {
		// recycle is called on the array, but arrayRef still points to it afterwards. Read it only
		// after reloadIcons has replaced it.
		if (arrayRef != null) {
			final TypedArray typedArray = (TypedArray) arrayRef.get();
			if (typedArray != null) {
				typedArray.recycle();
			}
		}
	}

	/**
	 * Reloads the icon typed array using provided resources. Calls
	 * recycleIcons to release the current typed array, then obtains a new one
	 * from the given resources.
	 *
	 * @param resources the resources to use to load the icons
	 */
	public final void reloadIcons(final Resources resources) {
		recycleIcons();
		if (resources != null) {
			arrayRef = new WeakReference(resources.obtainTypedArray(iconArrayId));
		}
	}
}
