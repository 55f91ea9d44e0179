package com.mivorio.dev341420.app397943;

/**
 * Same flow as TrackMetadataListener, but for Audio48814.
 */
final class SecondaryTrackMetadataListener implements MetadataListener {
	final Audio48814 audio;
	final AudioItem item;

	SecondaryTrackMetadataListener(Audio48814 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onMetadataExtracted(TrackInfo info) {
		audio.removeDialog(3);
		Audio48814.access$4400(audio);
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
		Audio48814.access$4800(audio);
		audio.infoDialogShowing = true;
		Audio48814.access$5100(audio);
		audio.showDialog(2);
	}
}
