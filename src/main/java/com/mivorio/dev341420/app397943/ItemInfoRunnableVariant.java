/*
 * Opens dialog 2 for an item from its title and description alone: dialog 3 is removed, the
 * pending info task and item are dropped, the tag and stream fields are blanked and the scroll
 * offset is reset before the dialog is shown.
 */
package com.mivorio.dev341420.app397943;

final class ItemInfoRunnableVariant implements Runnable {

    final Audio48822 activity;
    final AudioItem mItem;

    ItemInfoRunnableVariant(Audio48822 screen, AudioItem track) {
        activity = screen;
        mItem = track;
    }

    public final void run() {
        activity.removeDialog(3);
        activity.infoTask = null;
        activity.trackInfoItem = null;
        activity.trackInfoTitle = mItem.getTitle();
        activity.trackInfoTrackTitle = "";
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = mItem.getDescription();
        // Zero so the dialog opens at the top; ScrollToRunnableVariant scrolls to this stored
        // offset.
        activity.trackInfoScrollY = 0;
        // showingTrackInfo is cleared again by the dialog's click and cancel listeners on
        // dismissal.
        activity.showingTrackInfo = true;
        activity.showDialog(2);
    }
}
