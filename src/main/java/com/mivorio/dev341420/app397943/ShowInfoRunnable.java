package com.mivorio.dev341420.app397943;

final class ShowInfoRunnable implements Runnable
{
	final Audio48853 audio;
	final AudioItem item;

	ShowInfoRunnable(Audio48853 audioactivity, AudioItem track) 
	{
		audio = audioactivity;
		item = track;
	}

	@Override
	public final void run() 
	{
		// Shows the info dialog with only the item's title and description, with all track fields empty.
		audio.removeDialog(3);
		audio.infoTask = null;
		audio.trackInfoItem = null;
		audio.trackInfoTitle = item.getTitle();
		audio.trackInfoTrackTitle = "";
		audio.trackInfoArtist = "";
		audio.trackInfoAlbum = "";
		audio.trackInfoShoutcast = "";
		audio.trackInfoDescription = item.getDescription();
		audio.trackInfoScrollY = 0;
		audio.showingTrackInfo = true;
		audio.showDialog(2);
	}
}
