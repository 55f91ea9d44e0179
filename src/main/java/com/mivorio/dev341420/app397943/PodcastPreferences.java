package com.mivorio.dev341420.app397943;

import android.app.Activity;

final class PodcastPreferences {
	/** The player the screens ask the service for; streaming is the only one there is. */
	static PlayerType getPlayerType(final Activity activity) {
		// A fixed answer; the activity argument is never read.
		return PlayerType.STREAM;
	}
}
