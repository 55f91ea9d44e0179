/*
 * Fills the owner's info fields from extracted metadata and from the item, then opens dialog 2.
 * Null metadata still shows the title and description but leaves artist, album and year blank.
 */
package com.mivorio.dev341420.app397943;

final class StreamTrackInfoCallback implements MetadataListener
{
	final Audio48908 owner;
	final AudioItem item;
	
	StreamTrackInfoCallback(Audio48908 activity, AudioItem item)
	{
		owner = activity;
		this.item = item;
	}
	
	@Override
	public final void onMetadataExtracted(TrackInfo metaData)
	{
		owner.removeDialog(3);
		
		owner.infoTask = null;
		owner.trackInfoTitle = item.getTitle();
		
		if(metaData != null) {
			owner.trackInfoArtist = metaData.getArtist();
			owner.trackInfoAlbum = metaData.getAlbum();
			owner.trackInfoYear = metaData.getYear();
		} else {
			owner.trackInfoArtist = "";
			owner.trackInfoAlbum = "";
			owner.trackInfoYear = "";
		}
		
		owner.trackInfoShoutcast = "";
		owner.trackInfoDescription = item.getDescription();

		// The offset is reset so the scroll task opens the new info at the top.
		owner.trackInfoScrollY = 0;
		
		owner.showingTrackInfo = true;
		owner.trackInfoItem = null;
		owner.showDialog(2);
	}
}
