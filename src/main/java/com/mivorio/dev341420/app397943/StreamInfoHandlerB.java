package com.mivorio.dev341420.app397943;

// Referenced classes of package com.mivorio.dev341420.app397943:
//            Audio48903, AudioItem, StreamInfo, StreamInfoListener2

final class StreamInfoHandlerB
    implements StreamInfoListener2
{

    final Audio48903 activity;
    final AudioItem item;

    /**
     * Same stream-info filling as the other handler, for the Audio48903 screen.
     */
    StreamInfoHandlerB(Audio48903 audio48903, AudioItem audioitem)
    {
        activity = audio48903;
        item = audioitem;
    }

    @Override
    public final void onStreamInfoReceived(StreamInfo streamstats)
    {
        activity.removeDialog(3);
        activity.infoTask = null;
        // Null and the shared empty instance are both treated as no statistics.
        if(streamstats == null || streamstats == StreamInfo.empty())
        {
            activity.trackInfoTitle = item.getTitle();
            activity.trackInfoShoutcast = "";
        } else
        {
            String s = System.getProperty("line.separator");
            StringBuilder stringbuilder;
            StringBuilder stringbuilder1;
            // An empty song title adds nothing, to avoid a blank trailing line.
            if(streamstats.getSongTitle().length() > 0)
            {
                activity.trackInfoTitle = item.getTitle() + s + s + streamstats.getSongTitle();
            } else
            {
                activity.trackInfoTitle = item.getTitle();
            }
            stringbuilder = new StringBuilder();
            // Any non-zero status counts as online.
            if(streamstats.getStatus() != 0)
            {
                stringbuilder1 = stringbuilder.append(activity.getString(R.string.metadata_status_online));
            } else
            {
                stringbuilder1 = stringbuilder.append(activity.getString(R.string.metadata_status_offline));
            }
            // Each line is formatted with boxed integers, then joined with the line separator.
            activity.trackInfoShoutcast = stringbuilder1.append(s).append(activity.getString(R.string.metadata_current_listeners, new Object[] {
                Integer.valueOf(streamstats.getCurrentListeners()), Integer.valueOf(streamstats.getUniqueListeners())
            })).append(s).append(activity.getString(R.string.metadata_peak_listeners, new Object[] {
                Integer.valueOf(streamstats.getPeakListeners())
            })).append(s).append(activity.getString(R.string.metadata_max_listeners, new Object[] {
                Integer.valueOf(streamstats.getMaxListeners())
            })).append(s).append(activity.getString(R.string.metadata_bitrate, new Object[] {
                Integer.valueOf(streamstats.getBitrate())
            })).toString();
        }
        // Stream info has no artist, album or year, so these are blanked.
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoDescription = item.getDescription();
        // The fields are set first; the flag is set before the dialog shows.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
        activity.showDialog(2);
    }
}
