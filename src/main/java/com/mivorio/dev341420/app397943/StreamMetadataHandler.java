/*
 * Turns stream status received for an Audio48871 item into the info dialog's text. It removes
 * dialog 3, drops the info task, builds the title and status text, empties the artist, album and
 * year fields, and shows dialog 2. A null or empty StreamInfo leaves only the item's title and
 * description.
 */
package com.mivorio.dev341420.app397943;

final class StreamMetadataHandler implements StreamInfoListener2
{
    StreamMetadataHandler(final Audio48871 activity, final AudioItem item)
    {
        super();
        this.activity = activity;
        this.item = item;
    }

    public final void onStreamInfoReceived(final StreamInfo streamInfo)
    {
        this.activity.removeDialog(3);
        this.activity.infoTask = null;
        // The comparison is by reference, so only the same instance that StreamInfo.empty()
        // returns counts as empty.
        if ((streamInfo != null) && (streamInfo != StreamInfo.empty()))
        {
            String lineSep = System.getProperty("line.separator");
            // A non-empty song title goes two line breaks below the item title. For example, item
            // Radio One with song Blue gives Radio One, a blank line, then Blue.
            if (streamInfo.getSongTitle().length() > 0)
            {
                this.activity.trackInfoTitle = new StringBuilder().append(this.item.getTitle()).append(lineSep).append(lineSep).append(streamInfo.getSongTitle()).toString();
            }
            else
            {
                this.activity.trackInfoTitle = this.item.getTitle();
            }
            // Builds five lines joined by the platform line separator: online or offline, chosen
            // by whether getStatus() is non-zero; current and unique listeners; peak listeners;
            // maximum listeners; and bitrate. Each line comes from a string resource.
            this.activity.trackInfoShoutcast = new StringBuilder().append(streamInfo.getStatus() != 0 ? this.activity.getString(R.string.metadata_status_online) : this.activity.getString(R.string.metadata_status_offline)).append(lineSep).append(this.activity.getString(R.string.metadata_current_listeners, streamInfo.getCurrentListeners(), streamInfo.getUniqueListeners())).append(lineSep).append(this.activity.getString(R.string.metadata_peak_listeners, streamInfo.getPeakListeners())).append(lineSep).append(this.activity.getString(R.string.metadata_max_listeners, streamInfo.getMaxListeners())).append(lineSep).append(this.activity.getString(R.string.metadata_bitrate, streamInfo.getBitrate())).toString();
        }
        else
        {
            this.activity.trackInfoTitle = this.item.getTitle();
            this.activity.trackInfoShoutcast = "";
        }
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoDescription = this.item.getDescription();
        this.activity.trackInfoScrollY = 0;
        this.activity.showingTrackInfo = true;
        this.activity.trackInfoItem = null;
        this.activity.showDialog(2);
    }

    final Audio48871 activity;
    final AudioItem item;
}
