/*
 * Receives stream details for an item, removes dialog 3, fills the activity's info fields and
 * shows dialog 2. With usable info the title gains the current song and a status block is built
 * from online state, listener counts and bitrate; with null or empty info only the item's title
 * and description are used. The tag fields are always blanked and trackInfoItem is cleared.
 */
package com.mivorio.dev341420.app397943;

final class StreamInfoLoadCallback implements StreamInfoListener2 {

    final Audio48822 activity;
    final AudioItem mItem;

    StreamInfoLoadCallback(Audio48822 pAudio48822, AudioItem pAudioItem) {
        activity = pAudio48822;
        mItem = pAudioItem;
    }

    public final void onStreamInfoReceived(StreamInfo streaminfo) {
        activity.removeDialog(3);
        activity.infoTask = null;
        // StreamInfo.empty() is compared by identity, so only that exact instance counts as empty.
        if (streaminfo != null && streaminfo != StreamInfo.empty()) {
            String lineSeparator = System.getProperty("line.separator");
            // Example: item title "Radio" and song "Tune" give "Radio", a blank line, then "Tune",
            // using the platform line separator.
            if (streaminfo.getSongTitle().length() > 0)
                activity.trackInfoTitle = (new StringBuilder()).append(mItem.getTitle()).append(lineSeparator).append(lineSeparator).append(streaminfo.getSongTitle()).toString();
            else
                activity.trackInfoTitle = mItem.getTitle();
            String statusText;
            // Any non-zero status counts as online.
            if (streaminfo.getStatus() != 0)
                statusText = activity.getString(R.string.metadata_status_online);
            else
                statusText = activity.getString(R.string.metadata_status_offline);
            // Builds five lines, namely status, current with unique listeners, peak, max and
            // bitrate, joined by the line separator with none after the last.
            activity.trackInfoShoutcast = (new StringBuilder()).append(statusText).append(lineSeparator).append(activity.getString(R.string.metadata_current_listeners, streaminfo.getCurrentListeners(), streaminfo.getUniqueListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_peak_listeners, streaminfo.getPeakListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_max_listeners, streaminfo.getMaxListeners())).append(lineSeparator).append(activity.getString(R.string.metadata_bitrate, streaminfo.getBitrate())).toString();
        } else {
            activity.trackInfoTitle = mItem.getTitle();
            activity.trackInfoShoutcast = "";
        }
        activity.trackInfoTrackTitle = "";
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoDescription = mItem.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
        activity.showDialog(2);
    }
}
