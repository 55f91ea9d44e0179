/*
 * Fills Audio48818's track info fields from stream info for one item, then opens dialog 2. It
 * first removes dialog 3 and clears infoTask. With usable info, the song title follows the item
 * title after a blank line, and a status block lists online status, listener counts and bitrate.
 * Otherwise only the item title is used and the status block stays empty.
 */
package com.mivorio.dev341420.app397943;

final class StreamInfoCallback implements StreamInfoListener2 {
    StreamInfoCallback(Audio48818 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onStreamInfoReceived(StreamInfo streaminfo) {
        activity.removeDialog(3);
        activity.infoTask = null;
        // The check compares references, so only the object that StreamInfo.empty() returns counts
        // as empty. A null streaminfo takes the same fallback.
        if (streaminfo != null && streaminfo != StreamInfo.empty()) {
            String lineSeparator = System.getProperty("line.separator");
            // Example: item "Radio" and song "Song A" yield "Radio", an empty line, then "Song A".
            // An empty song title leaves "Radio" alone.
            if (streaminfo.getSongTitle().length() > 0)
                activity.trackInfoTitle = (new StringBuilder()).append(item.getTitle()).append(lineSeparator).append(lineSeparator).append(streaminfo.getSongTitle()).toString();
            else
                activity.trackInfoTitle = item.getTitle();
            // A status of 0 shows offline and any other value shows online. Current/unique, peak
            // and max listener counts and the bitrate follow, one per line.
            activity.trackInfoShoutcast = (new StringBuilder()).append(streaminfo.getStatus() == 0 ? activity.getString(R.string.metadata_status_offline) : activity.getString(R.string.metadata_status_online)).append(lineSeparator).append(activity.getString(R.string.metadata_current_listeners, streaminfo.getCurrentListeners(), streaminfo.getUniqueListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_peak_listeners, streaminfo.getPeakListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_max_listeners, streaminfo.getMaxListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_bitrate, streaminfo.getBitrate())).toString();
        } else {
            activity.trackInfoTitle = item.getTitle();
            activity.trackInfoShoutcast = "";
        }
        // Artist, album and genre are always blanked on this path, so nothing from an earlier item
        // remains.
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoGenre = "";
        activity.trackInfoDescription = item.getDescription();
        // Starting at 0 makes the new info appear from the top.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        // The pending item is cleared only once every field is set.
        activity.trackInfoItem = null;
        activity.showDialog(2);
    }

    final Audio48818 activity;
    final AudioItem item;
}
