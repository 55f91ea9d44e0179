package com.mivorio.dev341420.app397943;

/**
 * Opens the info dialog with only title and URL, used when no metadata is fetched.
 */
final class ShowTrackRunnable implements Runnable {
	ShowTrackRunnable(Audio48832 holder, AudioItem item) {
		this.holder = holder;
		this.item = item;
	}

	public final void run() {
		holder.removeDialog(3);
		Audio48832.access$4400(holder);
		Audio48832.access$5100(holder);
		holder.trackName = item.getTitle();
		// Fields are reset to empty so values from a previously shown item never carry over.
		holder.artistName = "";
		holder.albumName = "";
		holder.genreName = "";
		holder.streamInfoText = "";
		holder.trackUrl = item.getUrl();
		Audio48832.access$4800(holder);
		holder.dialogOpen = true;
		holder.showDialog(2);
	}

	private final Audio48832 holder;
	private final AudioItem item;
}
