/*
 * Receives extracted metadata for one item and fills the owner's track info fields from it and
 * from the item. It removes dialog 3 first, clears the pending task and item, marks the info as
 * shown and opens dialog 2.
 */
package com.mivorio.dev341420.app397943;

final class AudioTrackInfoCallback implements MetadataListener
{
	final Audio48907 owner;
	final AudioItem item;
	
	AudioTrackInfoCallback(Audio48907 activity, AudioItem item)
	{
		owner = activity;
		this.item = item;
	}

	@Override
	public final void onMetadataExtracted(TrackInfo metaData)
	{
		owner.removeDialog(3);
		
		owner.trackInfoTask = null;
		owner.trackInfoTitle = item.getTitle();

		// Null metadata leaves artist, album and year empty but still shows title and description.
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

		// The offset is reset to 0 so the scroll task places new info at the top instead of at a
		// previous dialog's offset.
		owner.trackInfoScrollY = 0;
				
		owner.showingTrackInfo = true;
		owner.trackInfoItem = null;
		owner.showDialog(2);
	}
}
