/*
 * Turns stream info for one item into the owner's info fields and then opens dialog 2. The title
 * is the item title, with the stream's song title added after a blank line when that is non-empty.
 * The status text gives online or offline state, then listener counts, peak, maximum and bitrate,
 * each on its own line. Artist, album and year are always blank here.
 */
package com.mivorio.dev341420.app397943;

final class StreamMetadataCallback implements StreamInfoListener2
{
	final Audio48908 owner;
	final AudioItem item;
	
	StreamMetadataCallback(Audio48908 activity, AudioItem item)
	{
		owner = activity;
		this.item = item;
	}

	@Override
	public final void onStreamInfoReceived(StreamInfo streamInfo)
	{
		owner.removeDialog(3);
		
		owner.infoTask = null;
		
		// The == test matches only the object StreamInfo.empty() returns; that case, like null,
		// gives only the item title and no status text.
		if(streamInfo == null || streamInfo == StreamInfo.empty()) {
			owner.trackInfoTitle = item.getTitle();
			owner.trackInfoShoutcast = "";
		} else {
			// Two platform line separators leave a blank line between the titles; for example,
			// "Radio" and "Tune" give "Radio", an empty line, then "Tune".
			String lineSeparator = System.getProperty("line.separator");
			
			if(streamInfo.getSongTitle().length() > 0) {
				owner.trackInfoTitle = new StringBuilder().append(item.getTitle())
					.append(lineSeparator).append(lineSeparator).append(streamInfo.getSongTitle()).toString();
			} else {
				owner.trackInfoTitle = item.getTitle();
			}
			
			// Status 0 selects the offline label and any other value the online one; the two
			// branches differ only in that first line.
			if(streamInfo.getStatus() == 0) {
				owner.trackInfoShoutcast = new StringBuilder().append(owner.getString(R.string.metadata_status_offline))
					.append(lineSeparator).append(owner.getString(R.string.metadata_current_listeners,
							streamInfo.getCurrentListeners(), streamInfo.getUniqueListeners()))
					.append(lineSeparator).append(owner.getString(R.string.metadata_peak_listeners, streamInfo.getPeakListeners()))
					.append(lineSeparator).append(owner.getString(R.string.metadata_max_listeners, streamInfo.getMaxListeners()))
					.append(lineSeparator).append(owner.getString(R.string.metadata_bitrate, streamInfo.getBitrate())).toString();
			} else {
				owner.trackInfoShoutcast = new StringBuilder().append(owner.getString(R.string.metadata_status_online))
					.append(lineSeparator).append(owner.getString(R.string.metadata_current_listeners,
							streamInfo.getCurrentListeners(), streamInfo.getUniqueListeners()))
					.append(lineSeparator).append(owner.getString(R.string.metadata_peak_listeners, streamInfo.getPeakListeners()))
					.append(lineSeparator).append(owner.getString(R.string.metadata_max_listeners, streamInfo.getMaxListeners()))
					.append(lineSeparator).append(owner.getString(R.string.metadata_bitrate, streamInfo.getBitrate())).toString();
			}
		}
		
		owner.trackInfoArtist = "";
		owner.trackInfoAlbum = "";
		owner.trackInfoYear = "";
		
		owner.trackInfoDescription = item.getDescription();

		owner.trackInfoScrollY = 0;
		
		owner.showingTrackInfo = true;
		owner.trackInfoItem = null;
		owner.showDialog(2);
	}
}
