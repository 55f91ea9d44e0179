package com.mivorio.dev341420.app397943;

/** Told when an item's status in a CacheStore changes. */
interface CacheListener {
	/**
	 * Runs on the setter's thread, inside the store's lock.
	 */
	void onStatusChanged(String fromURI, CacheState status);
}
