package com.mivorio.dev341420.app397943;

import android.graphics.drawable.Drawable;

/**
 * Receives a loaded icon. In this package it is always called from a Runnable posted to the
 * loader's handler.
 */
public interface DrawableCallback {
	/**
	 * Called by the loader after an icon has been loaded onto the UI
	 * thread. This interface should be called with the handler and
	 * forwarded to here.
	 *
	 * @param drawable the finished icon
	 */
	public void onIconLoaded(Drawable drawable);
}
