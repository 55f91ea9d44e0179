package com.mivorio.dev341420.app397943;

/**
 * Shows dialog 2 with only title and description after metadata lookup is skipped or has failed.
 */
final class SecondaryShowTrackInfoRunnable implements Runnable {
	final Audio48814 audio;
	final AudioItem item;

	SecondaryShowTrackInfoRunnable(Audio48814 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	public final void run() {
		audio.removeDialog(3);
		Audio48814.access$4400(audio);
		Audio48814.access$5100(audio);
		audio.infoTitle = item.getTitle();
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoGenre = "";
		audio.infoStreamDetails = "";
		audio.infoDescription = item.getDescription();
		Audio48814.access$4800(audio);
		audio.infoDialogShowing = true;
		audio.showDialog(2);
	}
}
