/*
 * Ad network that does nothing: prepare, show, showInView and isEnabled return false, createView
 * returns null, and both ids are 0, so selecting it never places an ad.
 */
package com.mivorio.dev341420.app397943;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdNetwork extends AdNetwork {
	@Override
	public final boolean prepare(final Activity activity) {
		return false;
	}

	@Override
	public final View createView(final LayoutInflater inflater) {
		return null;
	}

	@Override
	public final boolean show(Activity activity, ViewGroup adContainer, AdListener adSlot) {
		return false;
	}

	@Override
	protected final boolean isEnabled() {
		return false;
	}

	@Override
	protected final boolean showInView(final View adView) {
		return false;
	}

	@Override
	protected final int getContainerId() {
		return 0;
	}

	@Override
	protected final int getLayoutId() {
		return 0;
	}
}
