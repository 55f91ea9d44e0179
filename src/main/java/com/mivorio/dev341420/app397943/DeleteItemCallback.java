package com.mivorio.dev341420.app397943;

/**
 * Finishes AudioCacheService.deleteItem once the file is deleted: the item is marked not cached,
 * reset to READY and DELETED is broadcast; a file that can't be deleted is reported as an error.
 */
final class DeleteItemCallback implements FileCheckTask.Callback {
	final AudioCacheService service;
	final String fromURI;
	final String filePath;

	DeleteItemCallback(AudioCacheService service, String fromURI, String filePath) {
		this.service = service;
		this.fromURI = fromURI;
		this.filePath = filePath;
	}

	@Override
	public void onFileChecked(boolean deleted) {
		// FileCheckTask delivers this on the main thread.
		if (deleted) {
			// The flag is cleared before the status, so whoever hears READY already sees the item
			// not cached.
			service.setFlag(fromURI, false);
			service.setStatus(fromURI, CacheState.READY);
			service.broadcastDeleted(fromURI, filePath);
		} else {
			service.broadcastFileError(fromURI);
		}
	}
}
