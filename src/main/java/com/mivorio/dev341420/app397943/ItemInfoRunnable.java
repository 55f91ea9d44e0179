package com.mivorio.dev341420.app397943;

/**
 * Shows the info dialog with only the item's title and description, leaving every metadata field
 * empty.
 */
final class ItemInfoRunnable implements Runnable {

    final Audio48819 activity;
    final AudioItem mItem;

    ItemInfoRunnable(Audio48819 pAudio48819, AudioItem pAudioItem) {
        activity = pAudio48819;
        mItem = pAudioItem;
    }

    public final void run() {
        activity.removeDialog(3);
        Audio48819.access$4400(activity);
        Audio48819.access$5100(activity);
        activity.infoText = mItem.getTitle();
        activity.infoTrackTitle = "";
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoStreamStatus = "";
        activity.infoDescription = mItem.getDescription();
        Audio48819.access$4800(activity);
        // infoDialogShown is cleared again by the dialog's click and cancel listeners.
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
