package com.mivorio.dev341420.app397943;

/**
 * Shows the info dialog with only the item's title and description, leaving every metadata field
 * empty.
 */
final class ItemInfoRunnableVariant implements Runnable {

    final Audio48822 activity;
    final AudioItem mItem;

    ItemInfoRunnableVariant(Audio48822 pAudio48822, AudioItem pAudioItem) {
        activity = pAudio48822;
        mItem = pAudioItem;
    }

    public final void run() {
        activity.removeDialog(3);
        Audio48822.access$4400(activity);
        Audio48822.access$5100(activity);
        activity.infoText = mItem.getTitle();
        activity.infoTrackTitle = "";
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoStreamStatus = "";
        activity.infoDescription = mItem.getDescription();
        Audio48822.access$4800(activity);
        // infoDialogShown is cleared again by the dialog's click and cancel listeners on
        // dismissal.
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }
}
