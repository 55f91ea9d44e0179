package com.mivorio.dev341420.app397943;

import android.graphics.drawable.Drawable;

/**
 * Interface to cache. Allows swappability of cache methods.
 */
public interface DrawableCache {
	/**
	 * Retrieves the specified icon from the cache.
	 *
	 * @param iconId the icon to use
	 * @return the drawable
	 */
	public Drawable get(int iconId);

	/**
	 * Loads the specified icon in to the cache.
	 *
	 * @param iconId   the icon to use
	 * @param drawable the drawable to store
	 */
	public void put(int iconId, Drawable drawable);

	/**
	 * Determines whether the specified icon is in the cache.
	 *
	 * @param iconId the icon in question
	 * @return Returns true if the icon is present.
	 */
	public boolean contains(int iconId);
}
