package com.mivorio.dev341420.app397943;

/**
 * Shows the info dialog with only title and URL for Audio48851.
 */
final class ShowTrackRunnableAlt implements Runnable {
	ShowTrackRunnableAlt(Audio48851 holder, AudioItem item) {
		this.holder = holder;
		this.item = item;
	}

	public final void run() {
		holder.removeDialog(3);
		Audio48851.access$4400(holder);
		Audio48851.access$5100(holder);
		holder.trackName = item.getTitle();
		// Fields are cleared so values from an earlier item never appear.
		holder.artistName = "";
		holder.albumName = "";
		holder.genreName = "";
		holder.streamInfoText = "";
		holder.trackUrl = item.getUrl();
		Audio48851.access$4800(holder);
		holder.dialogOpen = true;
		holder.showDialog(2);
	}

	private final Audio48851 holder;
	private final AudioItem item;

}
