package com.mivorio.dev341420.app397943;

final class Audio48852MetadataCallback implements MetadataListener
{
  final Audio48852 activity;

  final AudioItem item;

  Audio48852MetadataCallback(Audio48852 audio48852, AudioItem audioitem)
  {
    activity = audio48852;
    item = audioitem;
  }

  @Override
  public final void onMetadataExtracted(TrackInfo trackinfo)
  {
    activity.removeDialog(3);
    activity.clearInfoTask();
    activity.infoTitle = item.getTitle();
    // A null result still opens the dialog, with the artist, album and genre fields blank.
    if (trackinfo != null)
    {
      activity.infoArtist = trackinfo.getArtist();
      activity.infoAlbum = trackinfo.getAlbum();
      activity.infoGenre = trackinfo.getGenre();
    }
    else
    {
      activity.infoArtist = "";
      activity.infoAlbum = "";
      activity.infoGenre = "";
    }
    // Tracks have no stream status, so a value left by an earlier stream lookup is cleared.
    activity.infoStreamStatus = "";
    activity.infoDescription = item.getDescription();
    activity.updateInfoDialog();
    activity.infoDialogShowing = true;
    // The timeout is cancelled before showing so it cannot fire over the result.
    activity.cancelInfoTimeout();
    activity.showDialog(2);
  }
}
