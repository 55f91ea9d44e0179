package com.mivorio.dev341420.app397943;

/**
 * Shows the info dialog with only title and description, without fetching metadata.
 */
final class ShowTrackDialogRunnable implements Runnable {
    ShowTrackDialogRunnable(Audio48818 activity, AudioItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public final void run() {
        activity.removeDialog(3);
        Audio48818.access$4400(activity);
        // Called here before the fields are filled, unlike the callbacks that call it after.
        Audio48818.access$5100(activity);
        activity.infoTitle = item.getTitle();
        activity.infoArtist = "";
        activity.infoAlbum = "";
        activity.infoGenre = "";
        activity.infoStreamStatus = "";
        activity.infoDescription = item.getDescription();
        Audio48818.access$4800(activity);
        activity.infoDialogShown = true;
        activity.showDialog(2);
    }

    final Audio48818 activity;
    final AudioItem item;
}
