package com.mivorio.dev341420.app397943;

/** Status of a cache item; the names travel in STATUS_CHANGE broadcasts. */
public enum CacheState {
	/**
	 * Cache files store these names, so renaming one stops older entries from reading.
	 */
	NONE, READY, QUEUED, DOWNLOADING, DOWNLOADED, CANCELLED, ERROR, STREAMING, PLAYING, PAUSED, STOPPED
}
