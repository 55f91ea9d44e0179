package com.mivorio.dev341420.app397943;

/**
 * One screen's download cache: per URI the cached file path, status, cached flag and resume
 * position. Implemented by AudioCacheMap and by AudioCacheService, which forwards to its map.
 */
interface CacheStore {
	/**
	 * This only builds a path; nothing is stored until setFilePath.
	 */
	String createFilePath(String fromURI);
	void setFilePath(String fromURI, String toPath);
	void setItem(String fromURI, int progress, CacheState status);
	/**
	 * Never null: an unknown URI answers the shared empty item.
	 */
	CacheItem getItem(String fromURI);
	boolean hasItem(String fromURI);
	boolean isCached(String fromURI);
	String getMimeType(String fromURI);
	String getCacheDirPath();
	String getFilePath(String fromURI);
	CacheState getStatus(String fromURI);
	void setStatus(String fromURI, CacheState status);
	void setFlag(String fromURI, boolean flag);
	void setProgress(String fromURI, int progress);
	void setListener(CacheListener l);
}
