/*
 * Shows track info for an item without metadata on the Audio48903 screen. It removes the
 * getting-track-info dialog and clears the pending task and item, then fills only the title and
 * description, empties the other fields, resets the scroll and opens the track-info dialog.
 */
package com.mivorio.dev341420.app397943;

final class ShowEmptyTrackInfoRunnable
    implements Runnable
{

    ShowEmptyTrackInfoRunnable(Audio48903 screen, AudioItem track)
    {
        audio = screen;
        item = track;
    }

    @Override
    public final void run()
    {
        audio.removeDialog(Audio48903.DIALOG_GETTING_TRACK_INFO);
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
        audio.showDialog(Audio48903.DIALOG_TRACK_INFO);
    }

    final Audio48903 audio;
    final AudioItem item;
}
