/*
 * Clears the pending task and item, blanks the artist, album, genre and stream fields, resets
 * scroll and raises showingTrackInfo before dialog 2 opens.
 */
package com.mivorio.dev341420.app397943;

/**
 * Shows the info dialog with only title and description for Audio48851.
 */
final class ShowTrackRunnableAlt implements Runnable {
	ShowTrackRunnableAlt(Audio48851 holder, AudioItem item) {
		this.holder = holder;
		this.item = item;
	}

	public final void run() {
		holder.removeDialog(3);
		// With infoTask and trackInfoItem null, a later LoadCancelListenerAlt cancel has nothing
		// to stop.
		holder.infoTask = null;
		holder.trackInfoItem = null;
		holder.trackInfoTitle = item.getTitle();
		holder.trackInfoArtist = "";
		holder.trackInfoAlbum = "";
		holder.trackInfoGenre = "";
		holder.trackInfoShoutcast = "";
		holder.trackInfoDescription = item.getDescription();
		holder.trackInfoScrollY = 0;
		holder.showingTrackInfo = true;
		holder.showDialog(2);
	}

	private final Audio48851 holder;
	private final AudioItem item;

}
