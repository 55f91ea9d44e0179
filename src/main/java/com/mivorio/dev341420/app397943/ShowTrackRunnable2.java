/*
 * Swaps dialog 3 for dialog 2 of Audio48902 for one item. infoTask and trackInfoItem are cleared,
 * title and description come from the item, and artist, album, year and stream text are emptied.
 * The scroll resets to 0 and showingTrackInfo is set before showDialog(2).
 */
package com.mivorio.dev341420.app397943;

/**
 * Shows only the title and description when no further metadata is available.
 */
final class ShowTrackRunnable2 implements Runnable
{
    final Audio48902 activity;
    final AudioItem item;
   
    ShowTrackRunnable2(Audio48902 activity, AudioItem item)
    {
        this.activity = activity;
        this.item = item;
    }
    
    
    public final void run()
    {
        activity.removeDialog(3);
    
        activity.infoTask = null;
        activity.trackInfoItem = null;
        
        activity.trackInfoTitle = item.getTitle();
        activity.trackInfoArtist = "";
        activity.trackInfoAlbum = "";
        activity.trackInfoYear = "";
        activity.trackInfoShoutcast = "";
        activity.trackInfoDescription = item.getDescription();
    
        activity.trackInfoScrollY = 0;
        activity.showingTrackInfo = true;
        activity.showDialog(2);  
    }
}
