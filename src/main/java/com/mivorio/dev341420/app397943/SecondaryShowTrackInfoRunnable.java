/*
 * Fills the info fields from the item's title and description only, blanks artist, album, genre
 * and stream text, and resets the scroll offset to the top. It then swaps dialog 3 for dialog 2
 * after clearing infoTask and trackInfoItem.
 */
package com.mivorio.dev341420.app397943;

final class SecondaryShowTrackInfoRunnable implements Runnable {
	final Audio48814 audio;
	final AudioItem item;

	SecondaryShowTrackInfoRunnable(Audio48814 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	public final void run() {
		audio.removeDialog(3);
		audio.infoTask = null;
		audio.trackInfoItem = null;
		audio.trackInfoTitle = item.getTitle();
		audio.trackInfoArtist = "";
		audio.trackInfoAlbum = "";
		audio.trackInfoGenre = "";
		audio.trackInfoShoutcast = "";
		audio.trackInfoDescription = item.getDescription();
		audio.trackInfoScrollY = 0;
		audio.showingTrackInfo = true;
		audio.showDialog(2);
	}
}
