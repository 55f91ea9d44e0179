/*
 * Takes extracted metadata for an item and fills title, artist, album and genre. It clears the
 * stream text and scroll offset, marks the info as showing, and replaces dialog 3 with dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class TrackMetadataListener implements MetadataListener {
	final Audio48767 audio;
	final AudioItem item;

	TrackMetadataListener(Audio48767 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onMetadataExtracted(TrackInfo info) {
		audio.removeDialog(3);
		audio.infoTask = null;
		audio.trackInfoTitle = item.getTitle();
		// Null metadata still opens the dialog, with artist, album and genre left blank.
		if (info != null) {
			audio.trackInfoArtist = info.getArtist();
			audio.trackInfoAlbum = info.getAlbum();
			audio.trackInfoGenre = info.getGenre();
		} else {
			audio.trackInfoArtist = "";
			audio.trackInfoAlbum = "";
			audio.trackInfoGenre = "";
		}
		audio.trackInfoShoutcast = "";
		audio.trackInfoDescription = item.getDescription();
		audio.trackInfoScrollY = 0;
		audio.showingTrackInfo = true;
		audio.trackInfoItem = null;
		audio.showDialog(2);
	}
}
