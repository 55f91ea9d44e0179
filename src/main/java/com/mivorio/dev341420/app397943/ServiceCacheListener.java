package com.mivorio.dev341420.app397943;

/** Turns a status change in the service's map into the service's STATUS_CHANGE broadcast. */
final class ServiceCacheListener implements CacheListener {
	final AudioCacheService service;

	ServiceCacheListener(AudioCacheService service) {
		this.service = service;
	}

	@Override
	public void onStatusChanged(String fromURI, CacheState status) {
		// Runs on whichever thread reported the change, and the broadcast is sent from there.
		service.broadcastStatus(fromURI, status);
	}
}
