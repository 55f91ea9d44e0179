package com.mivorio.dev341420.app397943;

/**
 * Fills the info dialog from extracted metadata for Audio48851.
 */
final class TrackInfoCallback2 implements MetadataListener {
	TrackInfoCallback2(Audio48851 audio, AudioItem audioItem) {
		holder = audio;
		item = audioItem;
	}

	public final void onMetadataExtracted(TrackInfo info) {
		// The progress dialog (3) goes before the info dialog (2) opens.
		holder.removeDialog(3);
		Audio48851.access$4400(holder);
		holder.trackName = item.getTitle();
		// Null metadata still shows title and URL, with empty fields.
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
		Audio48851.access$4800(holder);
		holder.dialogOpen = true;
		Audio48851.access$5100(holder);
		holder.showDialog(2);
	}

	private final Audio48851 holder;
	private final AudioItem item;
}
