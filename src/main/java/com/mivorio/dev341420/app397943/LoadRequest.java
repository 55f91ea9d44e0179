/*
 * One queued icon request: the icon index and the callback for it.
 */
package com.mivorio.dev341420.app397943;

final class LoadRequest {
	public DrawableCallback callback;
	public int iconId;
	final IconLoader loader;

	LoadRequest(final IconLoader iconLoader) {
		loader = iconLoader;
	}
}
