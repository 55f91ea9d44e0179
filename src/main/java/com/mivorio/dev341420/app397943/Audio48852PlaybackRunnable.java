/*
 * Shows track info built only from the item itself, with no looked-up metadata. It ends any
 * pending lookup, fills the title and description, blanks the other fields, resets the scroll and
 * opens dialog 2.
 */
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
    activity.removeDialog(3);
    activity.infoTask = null;
    // The lookup is over, so a restart no longer treats the item as pending.
    activity.trackInfoItem = null;
    activity.trackInfoTitle = item.getTitle();
    activity.trackInfoArtist = "";
    activity.trackInfoAlbum = "";
    activity.trackInfoGenre = "";
    activity.trackInfoShoutcast = "";
    activity.trackInfoDescription = item.getDescription();
    activity.trackInfoScrollY = 0;
    activity.showingTrackInfo = true;
    activity.showDialog(2);
  }
}
