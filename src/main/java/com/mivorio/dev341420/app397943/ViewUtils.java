package com.mivorio.dev341420.app397943;

import android.view.View;

final class ViewUtils {
	/**
	 * Finds the view with the id in the given view or, failing that, in each of its ancestors in turn.
	 */
	static View findView(final View from, final int id) {
		// Climbs until a parent is not a View. Each level searches its whole subtree again, so the
		// nearest match wins.
		for (View v = from; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			final View found = v.findViewById(id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
