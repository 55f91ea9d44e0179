package com.mivorio.dev341420.app397943;

/**
 * Opens the info dialog with only title and description, used when no metadata is fetched.
 */
final class ShowTrackRunnable implements Runnable {
	ShowTrackRunnable(Audio48832 holder, AudioItem item) {
		this.holder = holder;
		this.item = item;
	}

	public final void run() {
		holder.removeDialog(3);
		holder.infoTask = null;
		holder.trackInfoItem = null;
		holder.trackInfoTitle = item.getTitle();
		// Fields are reset to empty so values from a previously shown item never carry over.
		holder.trackInfoArtist = "";
		holder.trackInfoAlbum = "";
		holder.trackInfoGenre = "";
		holder.trackInfoShoutcast = "";
		holder.trackInfoDescription = item.getDescription();
		holder.trackInfoScrollY = 0;
		holder.showingTrackInfo = true;
		holder.showDialog(2);
	}

	private final Audio48832 holder;
	private final AudioItem item;
}
