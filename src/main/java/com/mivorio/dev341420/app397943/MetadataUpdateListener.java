package com.mivorio.dev341420.app397943;

/**
 * Handles the result of a stream info request. It fills the info fields on the screen and then
 * shows dialog 2.
 */
final class MetadataUpdateListener implements StreamInfoListener2 {
	final Audio48767 audio;
	final AudioItem item;

	MetadataUpdateListener(final Audio48767 theAudio, final AudioItem theItem) {
		audio = theAudio;
		item = theItem;
	}

	@Override
	public final void onStreamInfoReceived(final StreamInfo streamInfo) {
		// Remove the dialog box now that we've received the results of the query.
		audio.removeDialog(3);

		audio.infoTask = null;
		// A null result or the empty marker both mean the lookup failed. The item's own title is
		// shown and the status is left blank.
		if (streamInfo == null || streamInfo == StreamInfo.empty()) {
			// Couldn't get metadata. Use user-supplied titles.
			audio.trackInfoTitle = item.getTitle();
			audio.trackInfoShoutcast = "";
		} else {
			// We successfully got metadata. Show it!
			final String lineSeparator = System.getProperty("line.separator");
			if (streamInfo.getSongTitle().length() > 0) {
				// The song title goes below the item title, separated by a blank line, for example
				// "Radio\n\nSong".
				audio.trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + streamInfo.getSongTitle();
			} else {
				audio.trackInfoTitle = item.getTitle();
			}

			audio.trackInfoShoutcast = (streamInfo.getStatus() != 0 ? audio.getString(R.string.metadata_status_online) : audio.getString(R.string.metadata_status_offline)) + lineSeparator + audio.getString(R.string.metadata_current_listeners, streamInfo.getCurrentListeners(), streamInfo.getUniqueListeners()) + lineSeparator + audio.getString(R.string.metadata_peak_listeners, streamInfo.getPeakListeners()) + lineSeparator + audio.getString(R.string.metadata_max_listeners, streamInfo.getMaxListeners()) + lineSeparator + audio.getString(R.string.metadata_bitrate, streamInfo.getBitrate());
		}
		// Stream info has no artist, album or year, so these are cleared and do not keep values
		// from a previous item.
		audio.trackInfoArtist = "";
		audio.trackInfoAlbum = "";
		audio.trackInfoGenre = "";

		audio.trackInfoDescription = item.getDescription();
		audio.trackInfoScrollY = 0;

		// showingTrackInfo is set before showDialog, so dialog 2 is created with the data already
		// filled in.
		audio.showingTrackInfo = true;
		audio.trackInfoItem = null;
		audio.showDialog(2);
	}
}
