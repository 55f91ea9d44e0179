package com.mivorio.dev341420.app397943;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One ad network in AdFallbackManager's slots. Every member defaults to showing no ad, so a network
 * overrides only what it offers.
 */
public abstract class AdNetwork {
	/** Set when this network stands in for a failed one; its own failure moves the chain on. */
	FallbackListener fallbackListener;
	boolean isFallback;

	/** Returns false when nothing was prepared. */
	public boolean prepare(final Activity activity) {
		return false;
	}

	public void load(final Activity activity) {
	}

	public void show(final Activity activity) {
	}

	/**
	 * Null means this network has no view to offer.
	 */
	public View createView(final LayoutInflater inflater) {
		return null;
	}

	/**
	 * True only when an ad was placed in the container; the default places none.
	 */
	public boolean show(final Activity activity, final ViewGroup adContainer, final AdListener listener) {
		return false;
	}

	protected boolean isEnabled() {
		return false;
	}

	protected boolean showInView(final View adView) {
		return false;
	}

	/**
	 * 0 is never a valid resource id, so it means no container or layout.
	 */
	protected int getContainerId() {
		return 0;
	}

	protected int getLayoutId() {
		return 0;
	}
}
