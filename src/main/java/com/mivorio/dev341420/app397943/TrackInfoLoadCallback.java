package com.mivorio.dev341420.app397943;

/**
 * Fills the info dialog fields from extracted track metadata, then shows dialog 2 in place of the
 * progress dialog 3.
 */
final class TrackInfoLoadCallback implements MetadataListener {

    final Audio48819 activity;
    final AudioItem mItem;

    TrackInfoLoadCallback(Audio48819 pAudio48819, AudioItem pAudioItem) {
        activity = pAudio48819;
        mItem = pAudioItem;
    }

    public final void onMetadataExtracted(TrackInfo trackinfo) {
        // Dialog 3 is removed first so that it is gone before the info dialog opens.
        activity.removeDialog(3);
        Audio48819.access$4400(activity);
        activity.infoText = mItem.getTitle();
        // A null result still shows the dialog, using the item's own title and description with
        // empty metadata fields.
        if (trackinfo != null) {
            activity.infoTrackTitle = trackinfo.getTitle();
            activity.infoArtist = trackinfo.getArtist();
            activity.infoAlbum = trackinfo.getAlbum();
        } else {
            activity.infoTrackTitle = "";
            activity.infoArtist = "";
            activity.infoAlbum = "";
        }
        activity.infoStreamStatus = "";
        activity.infoDescription = mItem.getDescription();
        Audio48819.access$4800(activity);
        // The flag is set before showDialog, and the dismiss listeners clear it again.
        activity.infoDialogShown = true;
        Audio48819.access$5100(activity);
        activity.showDialog(2);
    }
}
