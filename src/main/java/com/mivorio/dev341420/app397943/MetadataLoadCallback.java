/*
 * Takes extracted metadata for an Audio48832 item, closes dialog 3, fills the holder's track-info
 * fields from the item and metadata, and opens dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class MetadataLoadCallback implements MetadataListener {
	MetadataLoadCallback(Audio48832 holder, AudioItem item) {
		this.holder = holder;
		this.item = item;
	}

	public final void onMetadataExtracted(TrackInfo info) {
		holder.removeDialog(3);
		// With infoTask cleared, a later cancel through LoadCancelListener finds no task to stop.
		holder.infoTask = null;
		holder.trackInfoTitle = item.getTitle();
		// Null metadata still opens the dialog, showing only title and description with empty fields.
		if (info != null) {
			holder.trackInfoArtist = info.getArtist();
			holder.trackInfoAlbum = info.getAlbum();
			holder.trackInfoGenre = info.getGenre();
		} else {
			holder.trackInfoArtist = "";
			holder.trackInfoAlbum = "";
			holder.trackInfoGenre = "";
		}
		// Metadata never supplies the stream text, so it is emptied.
		holder.trackInfoShoutcast = "";
		holder.trackInfoDescription = item.getDescription();
		// Starts the dialog at the top; ScrollRunnable reads this value.
		holder.trackInfoScrollY = 0;
		holder.showingTrackInfo = true;
		holder.trackInfoItem = null;
		holder.showDialog(2);
	}

	private final Audio48832 holder;
	private final AudioItem item;
}
