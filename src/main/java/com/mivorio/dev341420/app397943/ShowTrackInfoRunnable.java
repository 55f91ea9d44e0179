/*
 * Fills the info fields from the item's title and description only, blanks artist, album, genre
 * and stream text, and scrolls back to the top. It then removes dialog 3 and shows dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class ShowTrackInfoRunnable implements Runnable {
	final Audio48767 audio;
	final AudioItem item;

	ShowTrackInfoRunnable(Audio48767 audio, AudioItem item) {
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
