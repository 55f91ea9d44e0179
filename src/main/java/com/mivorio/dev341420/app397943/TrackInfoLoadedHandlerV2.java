package com.mivorio.dev341420.app397943;

/**
 * Fills the track info fields from extracted metadata and shows dialog 2.
 */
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
        // Dialog 3 is removed before dialog 2 is shown.
        this.activity.removeDialog(3);
        Audio48871.access$4400(this.activity);
        this.activity.infoTitle = this.item.getTitle();
        // A null result leaves artist, album and year empty rather than null.
        if (trackInfo != null)
        {
            this.activity.infoArtist = trackInfo.getArtist();
            this.activity.infoAlbum = trackInfo.getAlbum();
            this.activity.infoYear = trackInfo.getYear();
        }
        else
        {
            this.activity.infoArtist = "";
            this.activity.infoAlbum = "";
            this.activity.infoYear = "";
        }
        this.activity.infoStreamStatus = "";
        this.activity.infoLocation = item.getLocation();
        Audio48871.access$4800(this.activity);
        // Set before showDialog; the cancel and click listeners clear it.
        this.activity.trackInfoShowing = true;
        Audio48871.access$5100(this.activity);
        this.activity.showDialog(2);
    }

    final Audio48871 activity;
    final AudioItem item;
}
