package com.mivorio.dev341420.app397943;

/**
 * Builds the info dialog for a stream from its server status, for Audio48851.
 */
final class StreamInfoCallback2 implements StreamInfoListener2 {
	StreamInfoCallback2(Audio48851 holder2, AudioItem audioitem) {
		holder = holder2;
		item = audioitem;
	}

	public final void onStreamInfoReceived(StreamInfo streaminfo) {
		holder.removeDialog(3);
		Audio48851.access$4400(holder);
		// Both null and the empty placeholder count as no data: only the title is shown and the
		// stream fields are blank.
		if (streaminfo != null && streaminfo != StreamInfo.empty()) {
			String s = System.getProperty("line.separator");
			// A stream name is added under the title after a blank line, for example "Title", an
			// empty line, then "Name".
			if (streaminfo.getStreamName().length() > 0)
				holder.trackName = (new StringBuilder()).append(
						item.getTitle()).append(s).append(s)
						.append(streaminfo.getStreamName())
						.toString();
			else
				holder.trackName = item.getTitle();
			int status = streaminfo.getStatus();
			// Status 0 reads as offline and any other value as online; after it come listeners
			// (current and unique), peak, max and bitrate, one per line.
			holder.streamInfoText = (new StringBuilder())
					.append(
							(status != 0) ? holder
									.getString(R.string.metadata_status_online)
									: holder
											.getString(R.string.metadata_status_offline))
					.append(s)
					.append(
							holder.getString(
									R.string.metadata_current_listeners,
									new Object[] {
											Integer.valueOf(streaminfo
													.getCurrentListeners()),
											Integer.valueOf(streaminfo
													.getUniqueListeners()) }))
					.append(s)
					.append(holder
							.getString(R.string.metadata_peak_listeners,
									new Object[] { Integer
											.valueOf(streaminfo
													.getPeakListeners()) }))
					.append(s)
					.append(holder
							.getString(R.string.metadata_max_listeners,
									new Object[] { Integer
											.valueOf(streaminfo
													.getMaxListeners()) }))
					.append(s)
					.append(holder.getString(R.string.metadata_bitrate,
							new Object[] { Integer.valueOf(streaminfo
									.getBitrate()) })).toString();
		} else {
			holder.trackName = item.getTitle();
			holder.streamInfoText = "";
		}
		// Artist, album and genre do not apply to streams and are always cleared.
		holder.artistName = "";
		holder.albumName = "";
		holder.genreName = "";
		holder.trackUrl = item.getUrl();
		Audio48851.access$4800(holder);
		holder.dialogOpen = true;
		Audio48851.access$5100(holder);
		holder.showDialog(2);
	}

	private final Audio48851 holder;
	private final AudioItem item;

}
