package com.mivorio.dev341420.app397943;

/**
 * isEnabled is always false, so any code guarded by it never runs.
 */
final class Analytics {
	/** This build collects no analytics. */
	static boolean isEnabled() {
		return false;
	}
}
