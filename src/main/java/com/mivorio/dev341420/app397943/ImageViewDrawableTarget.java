package com.mivorio.dev341420.app397943;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Default drawable target. Verifies that the target still exists via stored
 * soft reference and a unique pre-configured id code.
 */
public final class ImageViewDrawableTarget implements DrawableCallback {
	private final SoftReference viewRef;
	private final int tagId;

	/**
	 * Creates a new drawable target for an ImageView using a stored soft
	 * reference and an id.
	 *
	 * @param view the image view to use
	 * @param id   the unique id to track the view
	 */
	public ImageViewDrawableTarget(ImageView view, int id) {
		viewRef = new SoftReference(view);
		tagId = id;
	}

	/**
	 * Sets the specified image into our image view target, provided the
	 * tracking attributes of the ImageView soft reference still persist.
	 *
	 * @param icon drawable to use
	 */
	@Override
	public final void onIconLoaded(final Drawable icon) {
		final ImageView v = (ImageView) viewRef.get();
		if (v != null) {
			final Object tag = v.getTag();
			// Sets the icon only if the view's tag still equals this id. If the view has since
			// been reused for a different id, the late icon is dropped.
			if (tag != null && tag instanceof Integer && ((Integer) tag).intValue() == tagId) {
				// Clears the tag so that a repeated delivery for the same id does nothing.
				v.setTag(null);
				v.setImageDrawable(icon);
			}
		}
	}
}
