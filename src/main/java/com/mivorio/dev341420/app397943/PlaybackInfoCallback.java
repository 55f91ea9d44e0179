/*
 * Receives extracted metadata for an item in Audio48906 and fills the track info fields from it.
 * It empties the stream text, removes dialog 3 and shows dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class PlaybackInfoCallback implements MetadataListener {
    final Audio48906 activity;
    final AudioItem item;

    PlaybackInfoCallback(final Audio48906 activity, final AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void onMetadataExtracted(final TrackInfo info) {
        activity.removeDialog(3);
        activity.infoTask = null;
        activity.trackInfoTitle = item.getTitle();
        // A null result sets artist, album and year to empty strings rather than null.
        if (info != null) {
            activity.trackInfoArtist = info.getArtist();
            activity.trackInfoAlbum = info.getAlbum();
            activity.trackInfoYear = info.getYear();
        } else {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        // Metadata extraction yields no stream statistics, so the stream text is reset.
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
        activity.showDialog(2);
    }
}
