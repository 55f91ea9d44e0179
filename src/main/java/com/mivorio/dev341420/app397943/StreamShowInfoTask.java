/*
 * Shows info for an item without metadata: removes dialog 3, clears the pending task and item, and
 * takes title and description from the item with the other fields blank. It then resets the scroll
 * offset to 0 and opens dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class StreamShowInfoTask implements Runnable
{
	final Audio48908 owner;
	final AudioItem item;
	
	StreamShowInfoTask(Audio48908 activity, AudioItem item)
	{
		owner = activity;
		this.item = item;
	}

	@Override
	public final void run()
	{
		owner.removeDialog(3);
		
		owner.infoTask = null;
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
