/*
 * Shows dialog 2 for an item using only its title and description. Before that it removes dialog
 * 3, clears the task, the pending item and the artist, album, year and stream fields.
 */
package com.mivorio.dev341420.app397943;

final class TrackInfoResetRunnable implements Runnable {
    final Audio48906 activity;
    final AudioItem item;

    TrackInfoResetRunnable(final Audio48906 activity, final AudioItem item) {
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
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
        // Resetting the offset to 0 makes ScrollToPositionRunnable3, which reads trackInfoScrollY,
        // scroll the view back to the top.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }

}
