/*
 * Opens dialog 2 for an item without metadata. After removing dialog 3 and clearing the pending
 * task and item, it shows only the item's title and description, leaves artist, album, year and
 * status text empty, and resets the scroll to the top.
 */
package com.mivorio.dev341420.app397943;

final class ShowEmptyTrackInfoAltRunnable
    implements Runnable
{

    ShowEmptyTrackInfoAltRunnable(Audio48904 screen, AudioItem track)
    {
        audio = screen;
        item = track;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(3);
        audio.infoTask = null;
        audio.trackInfoItem = null;
        audio.trackInfoTitle = item.getTitle();
        audio.trackInfoArtist = "";
        audio.trackInfoAlbum = "";
        audio.trackInfoYear = "";
        audio.trackInfoShoutcast = "";
        audio.trackInfoDescription = item.getDescription();
        audio.trackInfoScrollY = 0;
        audio.showingTrackInfo = true;
        audio.showDialog(2);
    }

    final Audio48904 audio;
    final AudioItem item;
}
