package com.mivorio.dev341420.app397943;

/**
 * Fallback that shows dialog 2 with only the title and description, leaving the other info fields
 * blank.
 */
final class ShowTrackInfoRunnable implements Runnable {
	final Audio48767 audio;
	final AudioItem item;

	ShowTrackInfoRunnable(Audio48767 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	public final void run() {
		audio.removeDialog(3);
		Audio48767.access$4400(audio);
		Audio48767.access$5100(audio);
		audio.infoTitle = item.getTitle();
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoGenre = "";
		audio.infoStreamDetails = "";
		audio.infoDescription = item.getDescription();
		Audio48767.access$4800(audio);
		audio.infoDialogShowing = true;
		audio.showDialog(2);
	}
}
