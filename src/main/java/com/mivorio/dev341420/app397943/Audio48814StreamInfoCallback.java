/*
 * Turns stream statistics for an item into the info title and a multi-line status text, resets the
 * other info fields, then removes dialog 3 and shows dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class Audio48814StreamInfoCallback implements StreamInfoListener2 {
	final Audio48814 audio;
	final AudioItem item;

	Audio48814StreamInfoCallback(Audio48814 audio, AudioItem item) {
		this.audio = audio;
		this.item = item;
	}

	@Override
	public final void onStreamInfoReceived(StreamInfo stats) {
		audio.removeDialog(3);
		audio.infoTask = null;
		// A null or empty result falls back to the item's title alone, with no status text.
		if (stats == null || stats == StreamInfo.empty()) {
			audio.trackInfoTitle = item.getTitle();
			audio.trackInfoShoutcast = "";
		} else {
			final String separator = System.getProperty("line.separator");
			// The song title goes after a blank line, for example "Station" + separator +
			// separator + "Song". An empty song title leaves just the item title.
			if (stats.getSongTitle().length() > 0)
				audio.trackInfoTitle = (item.getTitle() + separator + separator + stats.getSongTitle());
			else
				audio.trackInfoTitle = item.getTitle();
			// Five lines joined by the platform separator: online if status is non-zero, otherwise
			// offline; then current and unique listeners, peak, max and bitrate.
			audio.trackInfoShoutcast = (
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
		audio.trackInfoArtist = "";
		audio.trackInfoAlbum = "";
		audio.trackInfoGenre = "";
		audio.trackInfoDescription = item.getDescription();
		audio.trackInfoScrollY = 0;
		audio.showingTrackInfo = true;
		audio.trackInfoItem = null;
		audio.showDialog(2);
	}
}
