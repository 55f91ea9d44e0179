/*
 * Turns stream statistics for one item into the track-info fields of Audio48902 and opens dialog
 * 2. It first removes dialog 3 and clears infoTask, then builds the title and a status block from
 * the statistics. Artist, album and year are always emptied, and the description comes from the
 * item. Without statistics the title is the item's alone and the status block is empty.
 */
package com.mivorio.dev341420.app397943;

final class StreamInfoHandler implements StreamInfoListener2
{
    final Audio48902 activity;
    final AudioItem item;
       
    StreamInfoHandler(Audio48902 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }   
      
    @Override
    public final void onStreamInfoReceived(StreamInfo stats)
    {
        activity.removeDialog(3);
        
        activity.infoTask = null;
             
        // empty() is compared by identity, so only the instance it returns is handled like null.
        if(stats != null && stats != StreamInfo.empty())
        {
            String lineSeparator = System.getProperty("line.separator");
            
            // A song title is appended after a blank line only when it is non-empty, to avoid a
            // trailing gap.
            if(stats.getSongTitle().length() > 0)
            {
                activity.trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + stats.getSongTitle();
            }
            else
            {
                activity.trackInfoTitle = item.getTitle();
            }
                    
            // Five lines joined by the line separator: online if status is non-zero, else offline;
            // then current and unique listeners, peak, maximum and bitrate, each from a formatted
            // string resource. Example: status 0 starts the block with the offline string.
            activity.trackInfoShoutcast = (stats.getStatus() != 0 
                                        ? activity.getString(R.string.metadata_status_online)
                                        : activity.getString(R.string.metadata_status_offline)) + lineSeparator
                                        + activity.getString(R.string.metadata_current_listeners, stats.getCurrentListeners(), stats.getUniqueListeners()) + lineSeparator
                                        + activity.getString(R.string.metadata_peak_listeners, stats.getPeakListeners()) + lineSeparator
                                        + activity.getString(R.string.metadata_max_listeners, stats.getMaxListeners()) + lineSeparator
                                        + activity.getString(R.string.metadata_bitrate, stats.getBitrate());
        }
        else
        {
            activity.trackInfoTitle = item.getTitle();
            activity.trackInfoShoutcast = "";
        }
             
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoDescription = item.getDescription();
        
        // A new dialog starts at the top. showingTrackInfo is set before the dialog opens.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
            
        activity.showDialog(2);
    }
}
