package com.mivorio.dev341420.app397943;

/**
 * Builds the info dialog for a stream, combining the item title with stream statistics.
 */
final class StreamInfoListener implements StreamInfoListener2 {
	final Audio48814 audio;
	final AudioItem item;

	StreamInfoListener(Audio48814 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onStreamInfoReceived(StreamInfo stats) {
		audio.removeDialog(3);
		Audio48814.access$4400(audio);
		// A null or empty StreamInfo falls back to the plain title with no stream details.
		if (stats == null || stats == StreamInfo.empty()) {
			audio.infoTitle = item.getTitle();
			audio.infoStreamDetails = "";
		} else {
			final String separator = System.getProperty("line.separator");
			// The current song goes below the title after a blank line, for example
			// "Station\n\nSong".
			if (stats.getCurrentSong().length() > 0)
				audio.infoTitle = (item.getTitle() + separator + separator + stats.getCurrentSong());
			else
				audio.infoTitle = item.getTitle();
			// Status reads online for any nonzero value; the details are one line each for status,
			// listeners, peak, max and bitrate.
			audio.infoStreamDetails = (
				(stats.getStatus() != 0 ? audio.getString(R.string.metadata_status_online)
					: audio.getString(R.string.metadata_status_offline))
				+ separator
				+ audio.getString(R.string.metadata_current_listeners,
					stats.getCurrentListeners(), stats.getUniqueListeners())
				+ separator
				+ audio.getString(R.string.metadata_peak_listeners,
						stats.getPeakListeners())
				+ separator
				+ audio.getString(R.string.metadata_max_listeners,
						stats.getMaxListeners())
				+ separator
				+ audio.getString(R.string.metadata_bitrate, stats.getBitrate()));
		}
		audio.infoArtist = "";
		audio.infoAlbum = "";
		audio.infoGenre = "";
		audio.infoDescription = item.getDescription();
		Audio48814.access$4800(audio);
		audio.infoDialogShowing = true;
		Audio48814.access$5100(audio);
		audio.showDialog(2);
	}
}
