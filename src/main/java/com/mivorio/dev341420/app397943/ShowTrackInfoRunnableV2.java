package com.mivorio.dev341420.app397943;

/**
 * Shows dialog 2 with only title and location, leaving every other info field empty.
 */
final class ShowTrackInfoRunnableV2
implements Runnable {
    final Audio48871 activity;
    final AudioItem item;

    ShowTrackInfoRunnableV2(Audio48871 audio48871, AudioItem audioItem) {
        this.activity = audio48871;
        this.item = audioItem;
    }

    public final void run() {
        // Dialog 3 is removed first, so the two dialogs never appear together.
        this.activity.removeDialog(3);
        Audio48871.access$4400(this.activity);
        Audio48871.access$5100(this.activity);
        this.activity.infoTitle = this.item.getTitle();
        this.activity.infoArtist = "";
        this.activity.infoAlbum = "";
        this.activity.infoYear = "";
        this.activity.infoStreamStatus = "";
        this.activity.infoLocation = this.item.getLocation();
        Audio48871.access$4800(this.activity);
        // Set before the dialog opens; the reset listeners clear it.
        this.activity.trackInfoShowing = true;
        this.activity.showDialog(2);
    }
}
