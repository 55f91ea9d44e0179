package com.mivorio.dev341420.app397943;

/**
 * Fills the info dialog with tag data extracted from a local track.
 */
final class TrackInfoCallback implements MetadataListener {
    TrackInfoCallback(Audio48818 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataExtracted(TrackInfo trackinfo) {
        activity.removeDialog(3);
        Audio48818.access$4400(activity);
        activity.infoTitle = item.getTitle();
        // A null result still shows the dialog, with blank tag fields.
        if(trackinfo != null)
        {
            activity.infoArtist = trackinfo.getArtist();
            activity.infoAlbum = trackinfo.getAlbum();
            activity.infoGenre = trackinfo.getGenre();
        }
        else
        {
            activity.infoArtist = "";
            activity.infoAlbum = "";
            activity.infoGenre = "";
        }
        // Local tracks have no stream status, so it is always blank.
        activity.infoStreamStatus = "";
        activity.infoDescription = item.getDescription();
        Audio48818.access$4800(activity);
        activity.infoDialogShown = true;
        Audio48818.access$5100(activity);
        activity.showDialog(2);
    }

    final Audio48818 activity;
    final AudioItem item;
}
