/*
 * Handles extracted metadata for one item: removes dialog 3, clears infoTask and trackInfoItem,
 * fills the Audio48904 track-info fields and opens dialog 2 scrolled to the top. Title and
 * description come from the item. Artist, album and year come from the metadata, or are empty when
 * it is null, and the stream status text is always cleared.
 */
package com.mivorio.dev341420.app397943;

final class SecondaryTrackInfoCallback
    implements MetadataListener
{

    SecondaryTrackInfoCallback(Audio48904 audio48904, AudioItem audioitem)
    {
        audio = audio48904;
        item = audioitem;
    }

    @Override
    public final void onMetadataExtracted(TrackInfo trackinfo)
    {
        audio.removeDialog(3);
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
        audio.showDialog(2);
    }

    final Audio48904 audio;
    final AudioItem item;
}
