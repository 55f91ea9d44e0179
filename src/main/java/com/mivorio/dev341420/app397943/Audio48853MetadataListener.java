/*
 * Takes stream-info results for one audio item, ends the pending lookup, fills the track-info
 * fields and shows dialog 2. A usable result adds the current song title below the item title and
 * builds a multi-line statistics block. A null or empty result keeps only the item title and no
 * statistics.
 */
package com.mivorio.dev341420.app397943;

final class Audio48853MetadataListener implements StreamInfoListener2
{
  final Audio48853 activity;

  final AudioItem item;

  Audio48853MetadataListener(Audio48853 audio48853, AudioItem audioitem)
  {
    activity = audio48853;
    item = audioitem;
  }

  @Override
  public final void onStreamInfoReceived(StreamInfo streaminfo)
  {
    activity.removeDialog(3);
    activity.infoTask = null;
    // Null and the empty StreamInfo object are both treated as no information.
    if ((streaminfo != null) && (streaminfo != StreamInfo.empty()))
    {
      // Example: item title Radio with song title Track gives Radio, two separators, then Track,
      // so a blank line sits between them.
      String separator = System.getProperty("line.separator");
      if (streaminfo.getSongTitle().length() > 0)
        activity.trackInfoTitle = item.getTitle() + separator + separator + streaminfo.getSongTitle();
      else
        activity.trackInfoTitle = item.getTitle();
      int statusRes;
      // A non-zero status reads as online, and zero as offline.
      if (streaminfo.getStatus() != 0)
        statusRes = R.string.metadata_status_online;
      else
        statusRes = R.string.metadata_status_offline;
      // Five lines separated by the platform line separator: status, current with unique
      // listeners, peak, maximum and bitrate, each formatted from a string resource.
      activity.trackInfoShoutcast = (activity.getString(statusRes) + separator + activity.getString(R.string.metadata_current_listeners, streaminfo.getCurrentListeners(), streaminfo.getUniqueListeners()) + separator + activity.getString(R.string.metadata_peak_listeners, streaminfo.getPeakListeners()) + separator + activity.getString(R.string.metadata_max_listeners, streaminfo.getMaxListeners()) + separator + activity.getString(R.string.metadata_bitrate, streaminfo.getBitrate()));
    }
    else
    {
      activity.trackInfoTitle = item.getTitle();
      activity.trackInfoShoutcast = "";
    }
    // Artist, album and trackInfoTrackTitle are always blanked for streams.
    activity.trackInfoArtist = "";
    activity.trackInfoAlbum = "";
    activity.trackInfoTrackTitle = "";
    activity.trackInfoDescription = item.getDescription();
    activity.trackInfoScrollY = 0;
    activity.showingTrackInfo = true;
    // The lookup is over, so a restart no longer treats the item as pending.
    activity.trackInfoItem = null;
    activity.showDialog(2);
  }
}
