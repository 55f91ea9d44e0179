/*
 * Handles stream statistics for an item on an Audio48903 screen: it removes
 * DIALOG_GETTING_TRACK_INFO, clears infoTask, fills the track-info fields and shows
 * DIALOG_TRACK_INFO with the scroll at the top. Null or StreamInfo.empty() leaves just the item's
 * title and an empty status block. Otherwise the song title is joined to the item title and the
 * status block is built from the statistics. Artist, album and year are always emptied, and the
 * description comes from the item.
 */
package com.mivorio.dev341420.app397943;

final class StreamInfoHandlerB
    implements StreamInfoListener2
{

    final Audio48903 activity;
    final AudioItem item;

    StreamInfoHandlerB(Audio48903 audio48903, AudioItem audioitem)
    {
        activity = audio48903;
        item = audioitem;
    }

    @Override
    public final void onStreamInfoReceived(StreamInfo streamInfo)
    {
        activity.removeDialog(Audio48903.DIALOG_GETTING_TRACK_INFO);
        activity.infoTask = null;
        // The empty check uses reference equality, so it catches only the instance
        // StreamInfo.empty() returns.
        if(streamInfo == null || streamInfo == StreamInfo.empty())
        {
            activity.trackInfoTitle = item.getTitle();
            activity.trackInfoShoutcast = "";
        } else
        {
            String lineSeparator = System.getProperty("line.separator");
            StringBuilder stringbuilder;
            StringBuilder stringbuilder1;
            // An empty song title adds nothing, to avoid a blank trailing line.
            if(streamInfo.getSongTitle().length() > 0)
            {
                // Example: item title Radio and song title Song give Radio, a blank line, then
                // Song.
                activity.trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + streamInfo.getSongTitle();
            } else
            {
                activity.trackInfoTitle = item.getTitle();
            }
            stringbuilder = new StringBuilder();
            // Any non-zero status reads as online; only 0 gives the offline line.
            if(streamInfo.getStatus() != 0)
            {
                stringbuilder1 = stringbuilder.append(activity.getString(R.string.metadata_status_online));
            } else
            {
                stringbuilder1 = stringbuilder.append(activity.getString(R.string.metadata_status_offline));
            }
            // Each line is formatted from its string resource, then joined with the line separator.
            activity.trackInfoShoutcast = stringbuilder1.append(lineSeparator).append(activity.getString(R.string.metadata_current_listeners, streamInfo.getCurrentListeners(), streamInfo.getUniqueListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_peak_listeners, streamInfo.getPeakListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_max_listeners, streamInfo.getMaxListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_bitrate, streamInfo.getBitrate())).toString();
        }
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoDescription = item.getDescription();
        // The fields are set first; the flag is set before the dialog shows.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
        activity.showDialog(Audio48903.DIALOG_TRACK_INFO);
    }
}
