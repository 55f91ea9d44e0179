/*
 * Shows extracted metadata for one item in dialog 2 of Audio48902. It removes dialog 3, clears
 * infoTask and trackInfoItem, and takes title and description from the item and artist, album and
 * year from the metadata. A null result empties those three fields. The stream status text is
 * always empty here, and the scroll returns to the top before the dialog opens.
 */
package com.mivorio.dev341420.app397943;

final class TrackInfoHandler implements MetadataListener
{
    final Audio48902 activity;
    final AudioItem item;
       
    TrackInfoHandler(Audio48902 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }
    
   @Override
   public final void onMetadataExtracted(TrackInfo trackInfo)
   {
        activity.removeDialog(3);
        
        activity.infoTask = null;
        
        activity.trackInfoTitle = item.getTitle();
             
        if(trackInfo != null)
        {
            activity.trackInfoArtist = trackInfo.getArtist();
            activity.trackInfoAlbum = trackInfo.getAlbum();
            activity.trackInfoYear = trackInfo.getYear();
                    
        }
        else
        {
            activity.trackInfoArtist = "";
            activity.trackInfoAlbum = "";
            activity.trackInfoYear = "";
        }
        
        activity.trackInfoShoutcast = "";
             
        activity.trackInfoDescription = item.getDescription();
        
        // A new dialog starts at the top.
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.trackInfoItem = null;
       
        activity.showDialog(2);
    }
}
