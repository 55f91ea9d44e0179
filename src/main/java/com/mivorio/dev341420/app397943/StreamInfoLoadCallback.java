package com.mivorio.dev341420.app397943;

/**
 * Builds the info dialog for a stream from its server info, or falls back to the item's title when
 * no info came back.
 */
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
        // The empty StreamInfo is compared by identity, so only that exact instance counts as no
        // data.
        if (streaminfo != null && streaminfo != StreamInfo.empty()) {
            // The platform line separator splits the title, song and status lines.
            String s = System.getProperty("line.separator");
            // The song title goes below the item title after a blank line, and only when it is not
            // empty.
            if (streaminfo.getSongTitle().length() > 0)
                activity.trackInfoTitle = (new StringBuilder()).append(mItem.getTitle()).append(s).append(s).append(streaminfo.getSongTitle()).toString();
            else
                activity.trackInfoTitle = mItem.getTitle();
            String s1;
            // Any non-zero status counts as online.
            if (streaminfo.getStatus() != 0)
                s1 = activity.getString(R.string.metadata_status_online);
            else
                s1 = activity.getString(R.string.metadata_status_offline);
            // Status, listeners (current and unique), peak, max and bitrate each take one line;
            // each value goes into a formatted string resource.
            activity.trackInfoShoutcast = (new StringBuilder()).append(s1).append(s).append(activity.getString(R.string.metadata_current_listeners, new Object[]{
                    Integer.valueOf(streaminfo.getCurrentListeners()), Integer.valueOf(streaminfo.getUniqueListeners())
            })).append(s).append(activity.getString(R.string.metadata_peak_listeners, new Object[]{
                    Integer.valueOf(streaminfo.getPeakListeners())
            })).append(s).append(activity.getString(R.string.metadata_max_listeners, new Object[]{
                    Integer.valueOf(streaminfo.getMaxListeners())
            })).append(s).append(activity.getString(R.string.metadata_bitrate, new Object[]{
                    Integer.valueOf(streaminfo.getBitrate())
            })).toString();
        } else {
            activity.trackInfoTitle = mItem.getTitle();
            activity.trackInfoShoutcast = "";
        }
        // Stream info carries no track metadata, so those fields are always empty here.
        activity.trackInfoYear = "";
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoDescription = mItem.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
        activity.showDialog(2);
    }
}
