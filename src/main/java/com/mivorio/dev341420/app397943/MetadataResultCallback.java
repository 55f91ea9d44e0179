/*
 * Receives stream details for an item in Audio48856 and opens the info dialog with them. It drops
 * dialog 3 and the finished task, then builds the title and a multi-line stream summary when
 * details are present. Fields a stream does not supply are cleared before dialog 2 is shown.
 */
package com.mivorio.dev341420.app397943;

final class MetadataResultCallback implements StreamInfoListener2
{
	final Audio48856 audio;
	final AudioItem item;

	MetadataResultCallback(Audio48856 streamactivity, AudioItem audioitem) 
    {
        audio = streamactivity;
        item = audioitem;
    }

    @Override
    public final void onStreamInfoReceived(StreamInfo streaminfo) 
    {
        audio.removeDialog(3);
        audio.infoTask = null;
		// StreamInfo.empty() is handled like null: both give the plain item title and no stream
		// lines.
		if(streaminfo != null && streaminfo != StreamInfo.empty())
		{
			String lineSeparator = System.getProperty("line.separator");
			// A non-empty song title goes under the item title after a blank line: title,
			// separator, separator, song.
			if(streaminfo.getSongTitle().length() > 0)
				audio.trackInfoTitle = (new StringBuilder()).append(item.getTitle()).append(lineSeparator).append(lineSeparator).append(streaminfo.getSongTitle()).toString();
			else
				audio.trackInfoTitle = item.getTitle();
			String statusText;
            // A status of 0 reads as offline; any other value reads as online.
            if(streaminfo.getStatus() != 0)
                statusText = audio.getString(R.string.metadata_status_online);
            else
                statusText = audio.getString(R.string.metadata_status_offline);
            // Builds the description one line per field: status, current and unique listeners,
            // peak, maximum and bitrate.
            audio.trackInfoShoutcast = (new StringBuilder()).append(statusText).append(lineSeparator).append(audio.getString(R.string.metadata_current_listeners, streaminfo.getCurrentListeners(), streaminfo.getUniqueListeners())).append(lineSeparator).append(audio.getString(R.string.metadata_peak_listeners, streaminfo.getPeakListeners())).append(lineSeparator).append(audio.getString(R.string.metadata_max_listeners, streaminfo.getMaxListeners())).append(lineSeparator).append(audio.getString(R.string.metadata_bitrate, streaminfo.getBitrate())).toString();
		} else
		{
			audio.trackInfoTitle = item.getTitle();
			audio.trackInfoShoutcast = "";
		}
		// Year, artist and album are cleared on both paths, so no values carry over from an
		// earlier item.
		audio.trackInfoYear = "";
		audio.trackInfoArtist = "";
		audio.trackInfoAlbum = "";
		audio.trackInfoDescription = item.getDescription();
		audio.trackInfoScrollY = 0;
		audio.showingTrackInfo = true;
        audio.trackInfoItem = null;
        audio.showDialog(2);
    }
}
