package com.mivorio.dev341420.app397943;

/**
 * Shows the track info dialog with only the title and art, leaving every metadata field blank.
 */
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
        Audio48906.resetTrackInfo(activity);
        // Views are refreshed before the fields are filled in, so they may show the old values
        // until refreshed again.
        Audio48906.refreshTrackInfoViews(activity);
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoArt = item.getArtUrl();
        Audio48906.prepareTrackInfoDialog(activity);
        activity.showingTrackInfo = true;
        activity.showDialog(2);
        return;
    }

}
