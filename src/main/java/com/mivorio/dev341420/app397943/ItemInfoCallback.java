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
		// Dialog 3 is closed before the info dialog (2) is built and shown.
		audio.removeDialog(3);
		audio.resetInfoState();
		audio.itemName = item.getTitle();
		// When no metadata is found, the track fields are set to empty strings rather than left
		// with values from an earlier item.
		if(trackinfo != null)
		{
			audio.trackTitle = trackinfo.getTitle();
			audio.trackArtist = trackinfo.getArtist();
			audio.trackAlbum = trackinfo.getAlbum();
		} else
		{
			audio.trackTitle = "";
			audio.trackArtist = "";
			audio.trackAlbum = "";
		}
		audio.streamDescription = "";
		audio.itemUrl = item.getUrl();
		audio.prepareInfoDialog();
		audio.infoDialogShowing = true;
		audio.updateInfoDialog();
		audio.showDialog(2);
	}
}
