package com.mivorio.dev341420.app397943;

/**
 * Fills the info fields from extracted track metadata and shows dialog 2; dialog 3 is dismissed
 * first so the two dialogs never overlap.
 */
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
		Audio48767.access$4400(audio);
		audio.infoTitle = item.getTitle();
		if (info != null) {
			audio.infoArtist = info.getArtist();
			audio.infoAlbum = info.getAlbum();
			audio.infoGenre = info.getGenre();
		} else {
			audio.infoArtist = "";
			audio.infoAlbum = "";
			audio.infoGenre = "";
		}
		audio.infoStreamDetails = "";
		audio.infoDescription = item.getDescription();
		Audio48767.access$4800(audio);
		audio.infoDialogShowing = true;
		Audio48767.access$5100(audio);
		audio.showDialog(2);
	}
}
