package com.mivorio.dev341420.app397943;

/**
 * Shows the info dialog using only the item's title and description, with the other fields empty.
 */
final class AudioShowInfoTask implements Runnable
{
	final Audio48907 owner;
	final AudioItem item;
	
	AudioShowInfoTask(Audio48907 activity, AudioItem item)
	{
		owner = activity;
		this.item = item;
	}
	
	@Override
	public final void run()
	{
		owner.removeDialog(3);
		
		owner.trackInfoTask = null;
		owner.trackInfoItem = null;
		owner.trackInfoTitle = item.getTitle();
		owner.trackInfoArtist = "";
		owner.trackInfoAlbum = "";
		owner.trackInfoYear = "";
		owner.trackInfoShoutcast = "";
		owner.trackInfoDescription = item.getDescription();
				
		owner.trackInfoScrollY = 0;
		
		owner.showingTrackInfo = true;
		owner.showDialog(2);
	}
}
