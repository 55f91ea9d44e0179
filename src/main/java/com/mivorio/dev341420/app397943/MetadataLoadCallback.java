package com.mivorio.dev341420.app397943;

/**
 * Fills the track info dialog from extracted metadata for one item, for Audio48832.
 */
final class MetadataLoadCallback implements MetadataListener {
	MetadataLoadCallback(Audio48832 holder, AudioItem item) {
		this.holder = holder;
		this.item = item;
	}

	public final void onMetadataExtracted(TrackInfo info) {
		// The progress dialog (id 3) is removed before the info dialog (id 2) opens, so both never
		// show at once.
		holder.removeDialog(3);
		Audio48832.access$4400(holder);
		holder.trackName = item.getTitle();
		// Null metadata still opens the dialog, showing only title and URL with empty fields.
		if (info != null) {
			holder.artistName = info.getArtist();
			holder.albumName = info.getAlbum();
			holder.genreName = info.getGenre();
		} else {
			holder.artistName = "";
			holder.albumName = "";
			holder.genreName = "";
		}
		holder.streamInfoText = "";
		holder.trackUrl = item.getUrl();
		Audio48832.access$4800(holder);
		// Set before showDialog so the open state is already recorded when the dialog appears.
		holder.dialogOpen = true;
		Audio48832.access$5100(holder);
		holder.showDialog(2);
	}

	private final Audio48832 holder;
	private final AudioItem item;
}
