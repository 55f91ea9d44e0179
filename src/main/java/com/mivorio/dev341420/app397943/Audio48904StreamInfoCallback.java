/*
 * Handles stream information for one audio item, fills the Audio48904 screen's track-info fields
 * from it and then opens dialog 2. It first removes dialog 3 and clears infoTask, so the pending
 * request counts as finished whatever the result. With usable info, the song title is appended to
 * the item title and a multi-line status block is built. Otherwise only the item title is used and
 * the status text is empty.
 */
package com.mivorio.dev341420.app397943;

final class Audio48904StreamInfoCallback
    implements StreamInfoListener2
{

    Audio48904StreamInfoCallback(Audio48904 audio48904, AudioItem audioitem)
    {
        audio = audio48904;
        item = audioitem;
    }

    @Override
    public final void onStreamInfoReceived(StreamInfo streaminfo)
    {
        audio.removeDialog(3);
        audio.infoTask = null;
        // Both null and the StreamInfo.empty() instance, compared by identity, fall back to the
        // plain item title.
        if (streaminfo != null && streaminfo != StreamInfo.empty())
        {
            String separator = System.getProperty("line.separator");
            if (streaminfo.getSongTitle().length() > 0)
            {
                // Two separators put a blank line between the item title and the song title.
                audio.trackInfoTitle = (new StringBuilder()).append(item.getTitle()).append(separator).append(separator).append(streaminfo.getSongTitle()).toString();
            } else
            {
                audio.trackInfoTitle = item.getTitle();
            }
            String status;
            // Any nonzero status counts as online.
            if (streaminfo.getStatus() != 0)
            {
                status = audio.getString(R.string.metadata_status_online);
            } else
            {
                status = audio.getString(R.string.metadata_status_offline);
            }
            // Builds five lines joined by the platform line separator: status, current and unique
            // listeners, peak, max and bitrate, each formatted through a string resource.
            audio.trackInfoShoutcast = (new StringBuilder()).append(status).append(separator).append(audio.getString(R.string.metadata_current_listeners,
                streaminfo.getCurrentListeners(), streaminfo.getUniqueListeners()
            )).append(separator).append(audio.getString(R.string.metadata_peak_listeners,
                streaminfo.getPeakListeners()
            )).append(separator).append(audio.getString(R.string.metadata_max_listeners,
                streaminfo.getMaxListeners()
            )).append(separator).append(audio.getString(R.string.metadata_bitrate,
                streaminfo.getBitrate()
            )).toString();
        } else
        {
            audio.trackInfoTitle = item.getTitle();
            audio.trackInfoShoutcast = "";
        }
        // Artist, album and year are always empty for a stream. The scroll is reset to the top and
        // trackInfoItem is cleared before dialog 2 opens.
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoDescription = item.getDescription();
        audio.trackInfoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.trackInfoItem = null;
        audio.showDialog(2);
    }

    final Audio48904 audio;
    final AudioItem item;
}
