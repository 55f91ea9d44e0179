/*
 * Shows track info for an item from the item alone. It removes dialog 3, clears the pending task
 * and item, takes the title and description from the item, blanks artist, album, genre and stream
 * status, resets the scroll offset and opens dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class ShowTrackDialogRunnable implements Runnable {
    ShowTrackDialogRunnable(Audio48818 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        activity.infoTask = null;
        activity.trackInfoItem = null;
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoGenre = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

    final Audio48818 activity;
    final AudioItem item;
}
