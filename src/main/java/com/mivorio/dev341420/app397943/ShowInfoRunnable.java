package com.mivorio.dev341420.app397943;

final class ShowInfoRunnable implements Runnable
{
	final Audio48853 audio;
	final AudioItem item;

	ShowInfoRunnable(Audio48853 audioactivity, AudioItem audioitem) 
	{
		audio = audioactivity;
		item = audioitem;
	}

	@Override
	public final void run() 
	{
		// Shows the info dialog with only the item's title and URL, with all track fields empty.
		audio.removeDialog(3);
		audio.resetInfoState();
		audio.updateInfoDialog();
		audio.itemName = item.getTitle();
		audio.trackTitle = "";
		audio.trackArtist = "";
		audio.trackAlbum = "";
		audio.streamDescription = "";
		audio.itemUrl = item.getUrl();
		audio.prepareInfoDialog();
		audio.infoDialogShowing = true;
		audio.showDialog(2);
	}
}
