/*
 * Handles extracted metadata for an Audio48856 item. It closes dialog 3, clears the pending task
 * and item, fills the info fields, and shows dialog 2 with the scroll reset to the top. Artist,
 * album and year come from TrackInfo, or are empty when it is null. The stream status field is
 * always empty, and the title and description come from the item.
 */
package com.mivorio.dev341420.app397943;

final class TrackInfoLoadedHandler implements MetadataListener
{
    TrackInfoLoadedHandler(final Audio48856 activity, final AudioItem item)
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
        this.activity.trackInfoDescription = this.item.getDescription();
        this.activity.trackInfoScrollY = 0;
        this.activity.showingTrackInfo = true;
        this.activity.trackInfoItem = null;
        this.activity.showDialog(2);
    }

    final Audio48856 activity;
    final AudioItem item;
}
