/*
 * Handles extracted metadata for an Audio48871 item. It removes dialog 3, clears infoTask and
 * trackInfoItem, sets the info fields, resets the scroll offset to 0, and shows dialog 2. A null
 * TrackInfo leaves artist, album and year empty. The stream status field is always empty, and the
 * title and description are taken from the item.
 */
package com.mivorio.dev341420.app397943;

final class TrackInfoLoadedHandlerV2 implements MetadataListener
{
    TrackInfoLoadedHandlerV2(final Audio48871 activity, final AudioItem item)
    {
        super();
        this.activity = activity;
        this.item = item;
    }

    public final void onMetadataExtracted(final TrackInfo trackInfo)
    {
        this.activity.removeDialog(3);
        this.activity.infoTask = null;
        this.activity.trackInfoTitle = this.item.getTitle();
        if (trackInfo != null)
        {
            this.activity.trackInfoArtist = trackInfo.getArtist();
            this.activity.trackInfoAlbum = trackInfo.getAlbum();
            this.activity.trackInfoYear = trackInfo.getYear();
        }
        else
        {
            this.activity.trackInfoArtist = "";
            this.activity.trackInfoAlbum = "";
            this.activity.trackInfoYear = "";
        }
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDescription = item.getDescription();
        this.activity.trackInfoScrollY = 0;
        this.activity.showingTrackInfo = true;
        this.activity.trackInfoItem = null;
        this.activity.showDialog(2);
    }

    final Audio48871 activity;
    final AudioItem item;
}
