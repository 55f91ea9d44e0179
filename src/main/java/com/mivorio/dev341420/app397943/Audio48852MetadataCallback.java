/*
 * Takes extracted metadata for one audio item and fills the activity's track-info fields before
 * showing dialog 2. It first removes dialog 3 and clears infoTask. It then copies the item's title
 * and description, and the artist, album and genre from the result, using empty strings when the
 * result is null.
 */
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
    activity.infoTask = null;
    activity.trackInfoTitle = item.getTitle();
    if (trackinfo != null)
    {
      activity.trackInfoArtist = trackinfo.getArtist();
      activity.trackInfoAlbum = trackinfo.getAlbum();
      activity.trackInfoGenre = trackinfo.getGenre();
    }
    else
    {
      activity.trackInfoArtist = "";
      activity.trackInfoAlbum = "";
      activity.trackInfoGenre = "";
    }
    // File metadata carries no stream statistics, so that field is always blanked here.
    activity.trackInfoShoutcast = "";
    activity.trackInfoDescription = item.getDescription();
    // Each new display starts scrolled to the top.
    activity.trackInfoScrollY = 0;
    activity.showingTrackInfo = true;
    // The lookup is over, so a restart no longer treats the item as pending.
    activity.trackInfoItem = null;
    activity.showDialog(2);
  }
}
