package com.mivorio.dev341420.app397943;

/**
 * Receives stream info for an item in Audio48906 and builds the title and the listener-statistics
 * text from it. It clears the artist, album and year fields, clears infoTask, removes dialog 3 and
 * shows dialog 2. When there is no info, or the info is the shared empty StreamInfo, only the item
 * title is used and the stream text is empty.
 */
final class TrackInfoCallback4 implements StreamInfoListener2 {
    final Audio48906 activity;
    final AudioItem item;

    TrackInfoCallback4(final Audio48906 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onStreamInfoReceived(final StreamInfo info) {
        String status;

        activity.removeDialog(3);
        activity.infoTask = null;
        // The identity check matches only the instance returned by StreamInfo.empty(), not other
        // instances that happen to hold no data.
        if ((info == null) || (info == StreamInfo.empty())) {
            activity.trackInfoTitle = item.getTitle();
            activity.trackInfoShoutcast = "";
        } else {
            String lineSeparator = System.getProperty("line.separator");
            String songTitle = info.getSongTitle();

            // A non-empty song title goes below the title after one blank line.
            if (songTitle.length() > 0) {
                activity.trackInfoTitle = item.getTitle() + lineSeparator + lineSeparator + songTitle;
            } else {
                activity.trackInfoTitle = item.getTitle();
            }
            // Any nonzero status is shown as online.
            if (info.getStatus() != 0) {
                status = activity.getString(R.string.metadata_status_online);
            } else {
                status = activity.getString(R.string.metadata_status_offline);
            }
            // The text reads as status, then current and unique listeners, peak, maximum and
            // bitrate, each on its own line.
            String withListeners = status + lineSeparator + activity.getString(R.string.metadata_current_listeners, info.getCurrentListeners(), info.getUniqueListeners());
            String withPeak = withListeners + lineSeparator + activity.getString(R.string.metadata_peak_listeners, info.getPeakListeners());
            String withMax = withPeak + lineSeparator + activity.getString(R.string.metadata_max_listeners, info.getMaxListeners());
            activity.trackInfoShoutcast = withMax + lineSeparator + activity.getString(R.string.metadata_bitrate, info.getBitrate());
        }
        // Stream info has no artist, album or year, so these are emptied instead of keeping an
        // earlier track's values.
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoDescription = item.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
        // showDialog comes last, after every field it reads has been set.
        activity.showDialog(2);
    }
}
