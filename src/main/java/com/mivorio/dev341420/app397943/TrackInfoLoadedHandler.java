package com.mivorio.dev341420.app397943;

/**
 * Fills the activity's track info fields from extracted metadata and then shows dialog 2.
 */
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
        // Dialog 3 is removed before dialog 2 is shown, so the two never appear together.
        this.activity.removeDialog(3);
        Audio48856.access$4400(this.activity);
        this.activity.infoTitle = this.item.getTitle();
        // A null result leaves artist, album and year as empty strings, so the dialog never reads
        // null.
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
        this.activity.infoLocation = this.item.getLocation();
        Audio48856.access$4800(this.activity);
        // This flag is set before showDialog, and the dialog's cancel and click listeners clear it
        // again.
        this.activity.trackInfoShowing = true;
        Audio48856.access$5100(this.activity);
        this.activity.showDialog(2);
    }

    final Audio48856 activity;
    final AudioItem item;
}
