package com.mivorio.dev341420.app397943;

final class Audio48852PlaybackRunnable implements Runnable
{
  final Audio48852 activity;

  final AudioItem item;

  Audio48852PlaybackRunnable(Audio48852 audio48852, AudioItem audioitem)
  {
    activity = audio48852;
    item = audioitem;
  }

  @Override
  public final void run()
  {
    // Shows the info dialog from item data alone, clearing stream and tag fields left by an
    // earlier lookup.
    activity.removeDialog(3);
    activity.clearInfoTask();
    // The timeout is cancelled before showing so a late timeout cannot act on this dialog.
    activity.cancelInfoTimeout();
    activity.infoTitle = item.getTitle();
    activity.infoArtist = "";
    activity.infoAlbum = "";
    activity.infoGenre = "";
    activity.infoStreamStatus = "";
    activity.infoDescription = item.getDescription();
    activity.updateInfoDialog();
    activity.infoDialogShowing = true;
    activity.showDialog(2);
  }
}
