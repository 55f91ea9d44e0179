package com.mivorio.dev341420.app397943;

import android.content.res.Resources;
import android.widget.ImageView;

final class ImageLoader {
	/** Puts the drawable (a screen's background image) into the view. */
	static void load(final ImageView view, final Resources resources, final int drawableId) {
		// Loads the drawable on the calling thread and sets it on the view.
		view.setImageDrawable(resources.getDrawable(drawableId));
	}
}
