package com.mivorio.dev341420.app397943;

final class Audio48852MetadataListener implements StreamInfoListener2
{
  final Audio48852 activity;

  final AudioItem item;

  Audio48852MetadataListener(Audio48852 audio48852, AudioItem audioitem)
  {
    activity = audio48852;
    item = audioitem;
  }

  @Override
  public final void onStreamInfoReceived(StreamInfo streaminfo)
  {
    // Closes dialog 3 before filling and showing the info dialog (id 2).
    activity.removeDialog(3);
    activity.clearInfoTask();
    // The shared empty instance is compared by identity and treated like null: only the item's own
    // title and description are shown.
    if ((streaminfo != null) && (streaminfo != StreamInfo.empty()))
    {
      String str = System.getProperty("line.separator");
      // The current song goes below the title, separated by a blank line, for example
      // "Title\n\nSong".
      if (streaminfo.getCurrentSong().length() > 0)
        activity.infoTitle = item.getTitle() + str + str + streaminfo.getCurrentSong();
      else
        activity.infoTitle = item.getTitle();
      int i;
      // Any nonzero status counts as online.
      if (streaminfo.getStatus() != 0)
        i = R.string.metadata_status_online;
      else
        i = R.string.metadata_status_offline;
      activity.infoStreamStatus = (activity.getString(i) + str + activity.getString(R.string.metadata_current_listeners, new Object[] { Integer.valueOf(streaminfo.getCurrentListeners()), Integer.valueOf(streaminfo.getUniqueListeners()) }) + str + activity.getString(R.string.metadata_peak_listeners, new Object[] { Integer.valueOf(streaminfo.getPeakListeners()) }) + str + activity.getString(R.string.metadata_max_listeners, new Object[] { Integer.valueOf(streaminfo.getMaxListeners()) }) + str + activity.getString(R.string.metadata_bitrate, new Object[] { Integer.valueOf(streaminfo.getBitrate()) }));
    }
    else
    {
      activity.infoTitle = item.getTitle();
      activity.infoStreamStatus = "";
    }
    // Streams have no artist, album or genre here, so values left by an earlier dialog are
    // cleared.
    activity.infoArtist = "";
    activity.infoAlbum = "";
    activity.infoGenre = "";
    activity.infoDescription = item.getDescription();
    activity.updateInfoDialog();
    activity.infoDialogShowing = true;
    // The timeout is cancelled after the result arrives so it cannot fire over the shown dialog.
    activity.cancelInfoTimeout();
    activity.showDialog(2);
  }
}
