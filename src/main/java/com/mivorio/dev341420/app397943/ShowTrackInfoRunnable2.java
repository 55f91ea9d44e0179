/*
 * Replaces dialog 3 with dialog 2 on Audio48856. It drops the pending info task and item, fills
 * the info fields from the item, and sets showingTrackInfo. Every field is assigned before
 * showDialog(2) is called.
 */
package com.mivorio.dev341420.app397943;

/**
 * Shows dialog 2 with only title and description, leaving every other info field empty.
 */
final class ShowTrackInfoRunnable2
implements Runnable {
    final Audio48856 activity;
    final AudioItem item;

    ShowTrackInfoRunnable2(Audio48856 screen, AudioItem audioItem) {
        this.activity = screen;
        this.item = audioItem;
    }

    public final void run() {
        this.activity.removeDialog(3);
        this.activity.infoTask = null;
        this.activity.trackInfoItem = null;
        this.activity.trackInfoTitle = this.item.getTitle();
        this.activity.trackInfoArtist = "";
        this.activity.trackInfoAlbum = "";
        this.activity.trackInfoYear = "";
        this.activity.trackInfoShoutcast = "";
        this.activity.trackInfoDescription = this.item.getDescription();
        // An offset of 0 makes ScrollToPositionRunnable put the info view back at the top.
        this.activity.trackInfoScrollY = 0;
        this.activity.showingTrackInfo = true;
        this.activity.showDialog(2);
    }
}
