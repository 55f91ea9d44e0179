/*
 * Receives extracted metadata for an Audio48851 item, closes dialog 3, fills title, artist, album,
 * genre and description, and opens dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class TrackInfoCallback2 implements MetadataListener {
	TrackInfoCallback2(Audio48851 audio, AudioItem audioItem) {
		holder = audio;
		item = audioItem;
	}

	public final void onMetadataExtracted(TrackInfo info) {
		holder.removeDialog(3);
		// Clearing infoTask means a later cancel via LoadCancelListenerAlt does nothing.
		holder.infoTask = null;
		holder.trackInfoTitle = item.getTitle();
		// Null metadata still shows title and description, with empty fields.
		if (info != null) {
			holder.trackInfoArtist = info.getArtist();
			holder.trackInfoAlbum = info.getAlbum();
			holder.trackInfoGenre = info.getGenre();
		} else {
			holder.trackInfoArtist = "";
			holder.trackInfoAlbum = "";
			holder.trackInfoGenre = "";
		}
		// Metadata never fills the stream text, so it is emptied.
		holder.trackInfoShoutcast = "";
		holder.trackInfoDescription = item.getDescription();
		holder.trackInfoScrollY = 0;
		holder.showingTrackInfo = true;
		holder.trackInfoItem = null;
		holder.showDialog(2);
	}

	private final Audio48851 holder;
	private final AudioItem item;
}
