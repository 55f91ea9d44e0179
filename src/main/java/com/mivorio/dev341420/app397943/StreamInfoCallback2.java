/*
 * Turns stream info received for an Audio48851 item into its track-info fields and opens dialog 2,
 * after removing dialog 3 and dropping the finished task. With info present, the title gains the
 * current song and a five-line stream text is built of status, listener counts and bitrate;
 * without it, only the item title and description show.
 */
package com.mivorio.dev341420.app397943;

final class StreamInfoCallback2 implements StreamInfoListener2 {
	StreamInfoCallback2(Audio48851 holder2, AudioItem audioitem) {
		holder = holder2;
		item = audioitem;
	}

	public final void onStreamInfoReceived(StreamInfo streaminfo) {
		holder.removeDialog(3);
		holder.infoTask = null;
		// The comparison is by reference, so only the very object empty() returns counts as empty,
		// like null.
		if (streaminfo != null && streaminfo != StreamInfo.empty()) {
			String lineSeparator = System.getProperty("line.separator");
			// The current song is added under the title after a blank line, for example "Title", an
			// empty line, then "Song".
			if (streaminfo.getSongTitle().length() > 0)
				holder.trackInfoTitle = (new StringBuilder()).append(
						item.getTitle()).append(lineSeparator).append(lineSeparator)
						.append(streaminfo.getSongTitle())
						.toString();
			else
				holder.trackInfoTitle = item.getTitle();
			// Any nonzero status shows the online string, zero the offline one.
			int status = streaminfo.getStatus();
			// Lines are joined with the platform separator and none follows the bitrate; for
			// example the second line formats current and unique listeners together.
			holder.trackInfoShoutcast = (new StringBuilder())
					.append(
							(status != 0) ? holder
									.getString(R.string.metadata_status_online)
									: holder
											.getString(R.string.metadata_status_offline))
					.append(lineSeparator)
					.append(
							holder.getString(
									R.string.metadata_current_listeners,
									streaminfo.getCurrentListeners(),
									streaminfo.getUniqueListeners()))
					.append(lineSeparator)
					.append(holder
							.getString(R.string.metadata_peak_listeners,
									streaminfo.getPeakListeners()))
					.append(lineSeparator)
					.append(holder
							.getString(R.string.metadata_max_listeners,
									streaminfo.getMaxListeners()))
					.append(lineSeparator)
					.append(holder.getString(R.string.metadata_bitrate,
							streaminfo.getBitrate())).toString();
		} else {
			holder.trackInfoTitle = item.getTitle();
			holder.trackInfoShoutcast = "";
		}
		// Stream info carries no artist, album or genre, so these stay empty in both branches.
		holder.trackInfoArtist = "";
		holder.trackInfoAlbum = "";
		holder.trackInfoGenre = "";
		holder.trackInfoDescription = item.getDescription();
		holder.trackInfoScrollY = 0;
		holder.showingTrackInfo = true;
		// Cleared before showDialog, as in the other track-info callbacks.
		holder.trackInfoItem = null;
		holder.showDialog(2);
	}

	private final Audio48851 holder;
	private final AudioItem item;

}
