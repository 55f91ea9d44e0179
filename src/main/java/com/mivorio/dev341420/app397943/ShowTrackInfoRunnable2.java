package com.mivorio.dev341420.app397943;

/**
 * Shows dialog 2 with only title and location, leaving every other info field empty.
 */
final class ShowTrackInfoRunnable2
implements Runnable {
    final Audio48856 activity;
    final AudioItem item;

    ShowTrackInfoRunnable2(Audio48856 audio48856, AudioItem audioItem) {
        this.activity = audio48856;
        this.item = audioItem;
    }

    public final void run() {
        // Dialog 3 is removed first, so the two dialogs never appear together.
        this.activity.removeDialog(3);
        Audio48856.access$4400(this.activity);
        Audio48856.access$5100(this.activity);
        this.activity.infoTitle = this.item.getTitle();
        this.activity.infoArtist = "";
        this.activity.infoAlbum = "";
        this.activity.infoYear = "";
        this.activity.infoStreamStatus = "";
        this.activity.infoLocation = this.item.getLocation();
        Audio48856.access$4800(this.activity);
        // Set before the dialog opens; the reset listeners clear it.
        this.activity.trackInfoShowing = true;
        this.activity.showDialog(2);
    }
}
