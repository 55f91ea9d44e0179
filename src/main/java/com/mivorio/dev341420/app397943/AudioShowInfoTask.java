package com.mivorio.dev341420.app397943;

/**
 * Shows the info dialog using only the item's title and source, with the other fields empty.
 */
final class AudioShowInfoTask implements Runnable
{
	final Audio48907 owner;
	final AudioItem item;
	
	AudioShowInfoTask(Audio48907 inner, AudioItem item)
	{
		owner = inner;
		this.item = item;
	}
	
	@Override
	public final void run()
	{
		owner.removeDialog(3);
		
		Audio48907.resetTrackInfo(owner);
		Audio48907.clearTrackInfoState(owner);
		owner.trackInfoTitle = item.getTitle();
		owner.trackInfoArtist = "";
		owner.trackInfoAlbum = "";
		owner.trackInfoYear = "";
		owner.trackInfoShoutcast = "";
		owner.trackInfoSource = item.getSource();
				
		Audio48907.prepareTrackInfo(owner);
		
		owner.showingTrackInfo = true;
		owner.showDialog(2);
	}
}
