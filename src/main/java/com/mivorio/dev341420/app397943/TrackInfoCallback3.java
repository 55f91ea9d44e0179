/*
 * Handles extracted metadata for one item on the Audio48903 screen. It removes the
 * getting-track-info dialog, clears infoTask and trackInfoItem, and fills the track-info fields
 * before opening the track-info dialog at scroll position 0. Artist, album and year fall back to
 * empty strings when the metadata is null, and the status text is always emptied.
 */
package com.mivorio.dev341420.app397943;

final class TrackInfoCallback3
    implements MetadataListener
{

    TrackInfoCallback3(Audio48903 audio48903, AudioItem audioitem)
    {
        audio = audio48903;
        item = audioitem;
    }

    @Override
    public final void onMetadataExtracted(TrackInfo trackinfo)
    {
        audio.removeDialog(Audio48903.DIALOG_GETTING_TRACK_INFO);
        audio.infoTask = null;
        audio.trackInfoTitle = item.getTitle();
        if (trackinfo != null)
        {
            audio.trackInfoArtist = trackinfo.getArtist();
            audio.trackInfoAlbum = trackinfo.getAlbum();
            audio.trackInfoYear = trackinfo.getYear();
        } else
        {
            audio.trackInfoArtist = "";
            audio.trackInfoAlbum = "";
            audio.trackInfoYear = "";
        }
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        audio.trackInfoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.trackInfoItem = null;
        audio.showDialog(Audio48903.DIALOG_TRACK_INFO);
    }

    final Audio48903 audio;
    final AudioItem item;
}
