/*
 * Coordinates a fixed set of ad network objects and a fallback position, all held in static fields
 * shared by every instance. prepareNetworks, loadNetworks and showNetworks pass the activity to
 * each network field that is not null, in the same fixed order. onAdFailed advances the shared
 * position and searches from there up to maxFallbackIndex for a network to show in place of a
 * failed ad view, and resetFallbackIndex starts that search over. With fallbackEnabled false, the
 * search matches nothing, so a failure only advances the position.
 */
package com.mivorio.dev341420.app397943;

import android.app.Activity;
import android.view.View;

public final class AdFallbackManager implements FallbackListener {
	private static final boolean fallbackEnabled = false;
	private static final boolean secondaryEnabled = false;
	/**
	 * Evaluates to 7 whether the flag is true (max(1, 7)) or false (max(0, 7)), so the search in
	 * onAdFailed covers positions up to 7.
	 */
	private static final int maxFallbackIndex = Math.max((fallbackEnabled ? 1 : 0), 7);
	/**
	 * Static, so all manager instances share one position; it grows only in onAdFailed and returns
	 * to 0 only in resetFallbackIndex.
	 */
	private static int currentFallbackIndex = 0;
	private static AdNetworkOne networkOne = null;
	private static AdNetworkTwo networkTwo = null;
	private static AdNetworkThree networkThree = null;
	private static AdNetworkFour networkFour = null;
	private static AdNetworkFive networkFive = null;
	private static LeadBoltNetwork leadBoltNetwork = null;
	private static AdNetworkSix networkSix = null;
	private static AdNetworkSeven networkSeven = null;
	private static AdNetworkEight networkEight = null;
	private static NullAdNetwork nullNetwork = null;
	private static AdNetworkNine networkNine = null;
	private static AdNetworkTen networkTen = null;
	private static AdNetworkEleven networkEleven = null;

	/**
	 * Position slots compared against the fallback search index; values of -1 and 0 never equal
	 * it, because the search starts at 1 or more.
	 */
	private static int networkIndexA = -1;

	private static int networkIndexB = -1;

	private static int networkIndexC = -1;

	private static int networkIndexD = -1;

	private static int networkIndexE = -1;

	private static int networkIndexF = 0;

	private static int networkIndexG = -1;

	private static int networkIndexH = -1;

	private static int networkIndexI = -1;

	private static int networkIndexJ = -1;

	private static int networkIndexK = -1;

	private static int networkIndexL = -1;

	private static int networkIndexM = -1;

	private static int networkIndexN = -1;

	private static int networkIndexO = -1;

	private static int networkIndexP = -1;

	private static int networkIndexQ = -1;

	private static int networkIndexR = -1;

	private static int networkIndexS = -1;

	private static int networkIndexT = -1;

	private static int networkIndexU = -1;

	private static int networkIndexV = -1;

	private static int networkIndexW = -1;

	private static int networkIndexX = -1;

	private static int networkIndexY = -1;

	private static int networkIndexZ = -1;

	private static boolean fallbackReady = false;


	/**
	 * Unset networks are skipped; this order is also the order used by loadNetworks and
	 * showNetworks.
	 */
	static void prepareNetworks(final Activity activity) {
		if (networkOne != null) {
			networkOne.prepare(activity);
		}
		if (networkTwo != null) {
			networkTwo.prepare(activity);
		}
		if (networkThree != null) {
			networkThree.prepare(activity);
		}
		if (networkFour != null) {
			networkFour.prepare(activity);
		}
		if (networkFive != null) {
			networkFive.prepare(activity);
		}
		if (leadBoltNetwork != null) {
			leadBoltNetwork.prepare(activity);
		}
		if (networkSix != null) {
			networkSix.prepare(activity);
		}
		if (networkSeven != null) {
			networkSeven.prepare(activity);
		}
		if (networkEight != null) {
			networkEight.prepare(activity);
		}
		if (nullNetwork != null) {
			nullNetwork.prepare(activity);
		}
		if (networkNine != null) {
			networkNine.prepare(activity);
		}
		if (networkTen != null) {
			networkTen.prepare(activity);
		}
		if (networkEleven != null) {
			networkEleven.prepare(activity);
		}
	}

	static void checkNetworks() {
	}

	static void loadNetworks(final Activity activity) {
		if (networkOne != null) {
			networkOne.load(activity);
		}
		if (networkTwo != null) {
			networkTwo.load(activity);
		}
		if (networkThree != null) {
			networkThree.load(activity);
		}
		if (networkFour != null) {
			networkFour.load(activity);
		}
		if (networkFive != null) {
			networkFive.load(activity);
		}
		if (leadBoltNetwork != null) {
			leadBoltNetwork.load(activity);
		}
		if (networkSix != null) {
			networkSix.load(activity);
		}
		if (networkSeven != null) {
			networkSeven.load(activity);
		}
		if (networkEight != null) {
			networkEight.load(activity);
		}
		if (nullNetwork != null) {
			nullNetwork.load(activity);
		}
		if (networkNine != null) {
			networkNine.load(activity);
		}
		if (networkTen != null) {
			networkTen.load(activity);
		}
		if (networkEleven != null) {
			networkEleven.load(activity);
		}
	}

	static void clearNetworks() {
	}

	static void showNetworks(final Activity activity) {
		if (networkOne != null) {
			networkOne.show(activity);
		}
		if (networkTwo != null) {
			networkTwo.show(activity);
		}
		if (networkThree != null) {
			networkThree.show(activity);
		}
		if (networkFour != null) {
			networkFour.show(activity);
		}
		if (networkFive != null) {
			networkFive.show(activity);
		}
		if (leadBoltNetwork != null) {
			leadBoltNetwork.show(activity);
		}
		if (networkSix != null) {
			networkSix.show(activity);
		}
		if (networkSeven != null) {
			networkSeven.show(activity);
		}
		if (networkEight != null) {
			networkEight.show(activity);
		}
		if (nullNetwork != null) {
			nullNetwork.show(activity);
		}
		if (networkNine != null) {
			networkNine.show(activity);
		}
		if (networkTen != null) {
			networkTen.show(activity);
		}
		if (networkEleven != null) {
			networkEleven.show(activity);
		}
	}

	@Override
	public final void resetFallbackIndex() {
		// The next onAdFailed then searches from position 1 again.
		currentFallbackIndex = 0;
	}

	@Override
	public final void onAdFailed(final View failingView) {
		// A null view returns before the position advances, so it does not use up a fallback slot.
		if (failingView == null) {
			return;
		}

		// look for the next configured network after the current index
		AdNetwork fallbackNetwork = null;
		// Pre-increment: from position 0 the first failure searches 1 through 7 and the next 2
		// through 7; once the position passes 7 the loop body never runs until resetFallbackIndex.
		for (int i = ++currentFallbackIndex, max = maxFallbackIndex; i <= max; i++) {
			// Only networkIndexG selects a network, and only while fallbackEnabled is true; the
			// LeadBoltNetwork instance is then created once and reused.
			if (fallbackEnabled && i == networkIndexG) {
				if (leadBoltNetwork == null) {
					leadBoltNetwork = new LeadBoltNetwork();
				}
				fallbackNetwork = leadBoltNetwork;
				break;
			}
		}

		if (fallbackNetwork != null) {
			// The chosen network is marked as a fallback, with this manager as its listener,
			// before it is placed in a view.
			fallbackNetwork.fallbackListener = this;
			fallbackNetwork.isFallback = true;
		}
		if (fallbackNetwork != null) {
			// The container is looked up from the failing view by the network's container id; if
			// no view is found, nothing is shown.
			final View v = ViewUtils.findView(failingView, fallbackNetwork.getContainerId());
			if (v != null) {
				fallbackNetwork.showInView(v);
			}
		}
	}
}
