/*
 * Stores icons as bitmaps under the decimal string of their icon id and builds a new drawable on
 * each read, using resources from a weakly held context.
 */
package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.squareup.picasso.LruCache;

import java.lang.ref.WeakReference;

/**
 * Drawable cache backed by Picasso's LruCache. Drawables are stored as
 * bitmaps keyed by their icon id.
 */
public final class LruDrawableCache implements DrawableCache {
	private WeakReference contextRef = null;
	private final LruCache cache;

	/**
	 * Sets up the cache and context references.
	 *
	 * @param context the context to use in reloading icons
	 */
	public LruDrawableCache(Context context) {
		cache = new LruCache(context);
		contextRef = new WeakReference(context);
	}

	/**
	 * @see com.mivorio.dev341420.app397943.DrawableCache#get(int)
	 */
	@Override
	public final Drawable get(int iconId) {
		// Keys are decimal strings; for example, icon 42 is stored as "42".
		Bitmap b = cache.get(Integer.toString(iconId));
		Resources r = null;
		if (contextRef != null) {
			Context c = (Context) contextRef.get();
			if (c != null) {
				r = c.getResources();
			}
		}
		// Returns null when the bitmap is absent or the context is gone, so contains can be true
		// while get returns null; IconQueueWorker then loads the icon again.
		return (b == null || r == null ? null : new BitmapDrawable(r, b));
	}

	/**
	 * @see com.mivorio.dev341420.app397943.DrawableCache#put(int,
	 * Drawable)
	 */
	@Override
	public final void put(int iconId, Drawable drawable) {

		Bitmap bitmap = null;

		// A bitmap drawable is stored by its own bitmap; any other drawable is drawn into a new
		// bitmap.
		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			// A zero or negative intrinsic size becomes 1 pixel; for example, a drawable reporting
			// -1 by -1 is drawn into a 1x1 bitmap.
			final int width = (drawable.getIntrinsicWidth() > 0) ? drawable.getIntrinsicWidth() : 1;
			final int height = (drawable.getIntrinsicHeight() > 0) ? drawable.getIntrinsicHeight() : 1;

			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		if (bitmap != null) {
			cache.set(Integer.toString(iconId), bitmap);
		}
	}

	/**
	 * @see com.mivorio.dev341420.app397943.DrawableCache#contains(int)
	 */
	@Override
	public final boolean contains(int iconId) {
		final Bitmap b = cache.get(Integer.toString(iconId));
		return (b == null ? false : true);
	}
}
