/*
 * Receives extracted metadata for an item in Audio48818. It removes dialog 3, clears the task,
 * fills the track info fields and opens dialog 2. Title and description always come from the item,
 * artist, album and genre from the metadata, and the stream status is left blank.
 */
package com.mivorio.dev341420.app397943;

final class TrackInfoCallback implements MetadataListener {
    TrackInfoCallback(Audio48818 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataExtracted(TrackInfo trackinfo) {
        activity.removeDialog(3);
        activity.infoTask = null;
        activity.trackInfoTitle = item.getTitle();
        // A null result blanks artist, album and genre, so no values from an earlier item are
        // carried over.
        if(trackinfo != null)
        {
            activity.trackInfoArtist = trackinfo.getArtist();
            activity.trackInfoAlbum = trackinfo.getAlbum();
            activity.trackInfoGenre = trackinfo.getGenre();
        }
        else
        {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoGenre = "";
        }
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
        activity.showDialog(2);
    }

    final Audio48818 activity;
    final AudioItem item;
}
