/*
 * Takes stream-info results for one audio item, ends the pending lookup, builds the track-info
 * fields and shows dialog 2. A usable result appends the current song title to the item title and
 * composes a multi-line statistics block. A null or empty result leaves only the item title and no
 * statistics.
 */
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
    activity.removeDialog(3);
    activity.infoTask = null;
    // Both null and the empty StreamInfo object count as no information.
    if ((streaminfo != null) && (streaminfo != StreamInfo.empty()))
    {
      // Example: item title Radio with song title Track becomes Radio, two separators, then Track,
      // which leaves a blank line between them.
      String separator = System.getProperty("line.separator");
      if (streaminfo.getSongTitle().length() > 0)
        activity.trackInfoTitle = item.getTitle() + separator + separator + streaminfo.getSongTitle();
      else
        activity.trackInfoTitle = item.getTitle();
      int statusRes;
      // Any non-zero status is shown as online, and zero as offline.
      if (streaminfo.getStatus() != 0)
        statusRes = R.string.metadata_status_online;
      else
        statusRes = R.string.metadata_status_offline;
      // Five lines joined by the platform separator: status, current with unique listeners, peak,
      // maximum and bitrate, each formatted through a string resource.
      activity.trackInfoShoutcast = (activity.getString(statusRes) + separator + activity.getString(R.string.metadata_current_listeners, streaminfo.getCurrentListeners(), streaminfo.getUniqueListeners()) + separator + activity.getString(R.string.metadata_peak_listeners, streaminfo.getPeakListeners()) + separator + activity.getString(R.string.metadata_max_listeners, streaminfo.getMaxListeners()) + separator + activity.getString(R.string.metadata_bitrate, streaminfo.getBitrate()));
    }
    else
    {
      activity.trackInfoTitle = item.getTitle();
      activity.trackInfoShoutcast = "";
    }
    // For streams, artist, album and genre are always blank.
    activity.trackInfoArtist = "";
    activity.trackInfoAlbum = "";
    activity.trackInfoGenre = "";
    activity.trackInfoDescription = item.getDescription();
    activity.trackInfoScrollY = 0;
    activity.showingTrackInfo = true;
    // The lookup is over, so a restart no longer treats the item as pending.
    activity.trackInfoItem = null;
    activity.showDialog(2);
  }
}
