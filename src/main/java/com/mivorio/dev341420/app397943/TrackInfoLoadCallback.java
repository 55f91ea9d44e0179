/*
 * Receives extracted tags for an item, removes dialog 3, clears the pending task and item, and
 * fills the info fields before showing dialog 2. A null result still opens the dialog, with the
 * tag fields blank. The title always comes from the item rather than the tags, and the stream
 * field is always empty.
 */
package com.mivorio.dev341420.app397943;

final class TrackInfoLoadCallback implements MetadataListener {

    final Audio48819 activity;
    final AudioItem mItem;

    TrackInfoLoadCallback(Audio48819 pAudio48819, AudioItem pAudioItem) {
        activity = pAudio48819;
        mItem = pAudioItem;
    }

    public final void onMetadataExtracted(TrackInfo trackinfo) {
        activity.removeDialog(3);
        activity.infoTask = null;
        activity.trackInfoTitle = mItem.getTitle();
        if (trackinfo != null) {
            activity.trackInfoTrackTitle = trackinfo.getTitle();
            activity.trackInfoArtist = trackinfo.getArtist();
            activity.trackInfoAlbum = trackinfo.getAlbum();
        } else {
            activity.trackInfoTrackTitle = "";
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
        }
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = mItem.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
        activity.showDialog(2);
    }
}
