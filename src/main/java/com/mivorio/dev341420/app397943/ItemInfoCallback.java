/*
 * Receives extracted metadata for an item in Audio48853 and opens the info dialog. It removes
 * dialog 3, drops the finished task, fills title, description and track fields, then shows dialog
 * 2.
 */
package com.mivorio.dev341420.app397943;

final class ItemInfoCallback implements MetadataListener 
{
	final Audio48853 audio;
	final AudioItem item;

	ItemInfoCallback(Audio48853 audioactivity, AudioItem audioitem) 
	{
		audio = audioactivity;
		item = audioitem;
	}

	@Override
	public final void onMetadataExtracted(TrackInfo trackinfo) 
	{
		audio.removeDialog(3);
		audio.infoTask = null;
		audio.trackInfoTitle = item.getTitle();
		// Without metadata, the track fields become empty strings instead of keeping an earlier
		// item's values.
		if(trackinfo != null)
		{
			audio.trackInfoTrackTitle = trackinfo.getTitle();
			audio.trackInfoArtist = trackinfo.getArtist();
			audio.trackInfoAlbum = trackinfo.getAlbum();
		} else
		{
			audio.trackInfoTrackTitle = "";
			audio.trackInfoArtist = "";
			audio.trackInfoAlbum = "";
		}
		audio.trackInfoShoutcast = "";
		audio.trackInfoDescription = item.getDescription();
		audio.trackInfoScrollY = 0;
		audio.showingTrackInfo = true;
		audio.trackInfoItem = null;
		audio.showDialog(2);
	}
}
