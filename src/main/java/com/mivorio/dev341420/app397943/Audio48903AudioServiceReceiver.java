/*
 * Turns AudioService broadcasts into UI updates on the owning Audio48903, which registers this
 * receiver in onStart and unregisters it in onStop. A state change resets or refreshes the seek
 * bar, the time text, the play and pause buttons, the blink timer and the title, and then redraws
 * the list. Position, now-playing text and error broadcasts update the seek bar or the title line.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio48903AudioServiceReceiver extends BroadcastReceiver {
	final Audio48903 activity;

	public Audio48903AudioServiceReceiver(Audio48903 act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		// When the service is playing another playlist, or none, every broadcast is ignored, so
		// this screen never shows another playlist's progress.
		if (!activity.isPlayingPlaylist())
			return;

		if ("com.mivorio.dev341420.app397943.broadcast.STATE_CHANGED".equals(action)) {

			final String extraState = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.STATE");

			intent.getIntExtra("com.mivorio.dev341420.app397943.extra.PLAYER_TYPE", 0);

			// A missing STATE extra gives null, and valueOf then throws NullPointerException.
			switch (PlayerState.valueOf(extraState)) {
				case Stopped:

					if (activity.seekBar == null) {
						activity.seekBar = (SeekBar) activity.findViewById(R.id.seekbar);
					}
					if (activity.seekBar != null) {
						activity.seekBar.setProgress(0);
					}

					activity.setCurrentTime("0:00");

					activity.updatePlayPauseButtons(false);

					if ((activity.progressTimer != null) && (activity.timeCurrentView != null)) {
						activity.progressTimer.stop();
						activity.timeCurrentView.setVisibility(View.VISIBLE);
					}

					// On stop, the title is cleared unless it already shows the no_track text.
					if ((activity.statusText != null) && !activity.statusText.equals(activity.getString(R.string.no_track))) {
						activity.setTrackTitle("");
					}

					break;

				case Preparing:
					if (activity.audioService != null) {
						activity.setTrackTitle(activity.audioService.getNowPlayingText());
					}

					activity.updatePlayPauseButtons(true);

					if ((activity.progressTimer != null) && (activity.timeCurrentView != null)) {
						activity.progressTimer.stop();
						activity.timeCurrentView.setVisibility(View.VISIBLE);
					}

					if (activity.seekBar != null) {
						activity.seekBar.setProgress(0);
					}

					activity.setCurrentTime("0:00");
					break;

				case Playing:
					activity.updateSeekBar();
					activity.updatePlayPauseButtons(true);

					if ((activity.progressTimer != null) && (activity.timeCurrentView != null)) {
						activity.progressTimer.stop();
						activity.timeCurrentView.setVisibility(View.VISIBLE);
					}

					break;

				case Paused:
					activity.updatePlayPauseButtons(false);

					// Pause is the only state that starts the blink timer; the other states stop
					// it and make the current time visible again.
					if (activity.progressTimer != null)
						activity.progressTimer.start();

					break;
			}

			BaseAdapter adapter = (BaseAdapter) activity.getListAdapter();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

		} else if ("com.mivorio.dev341420.app397943.broadcast.POSITION_CHANGED".equals(action)) {
			if (activity.seekBar != null) {
				int pos = intent.getIntExtra("com.mivorio.dev341420.app397943.extra.SEEK_POSITION", 0);
				activity.seekBar.setProgress(pos);
				activity.setCurrentTime(TimeFormatter.format(pos));
			}

		} else if ("com.mivorio.dev341420.app397943.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {
			String nowPlayingText = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.NOW_PLAYING_TEXT");
			// Example: empty text shows the no_track string; non-empty text while the service is
			// stopped becomes "" unless the title already shows no_track.
			if ((nowPlayingText == null) || (nowPlayingText.length() == 0)) {
				nowPlayingText = activity.getString(R.string.no_track);
			} else if (activity.audioService != null && activity.audioService.getState() == PlayerState.Stopped) {
				if ((activity.statusText != null) && !activity.statusText.equals(activity.getString(R.string.no_track)))
					nowPlayingText = "";
			}

			activity.setTrackTitle(nowPlayingText);
		} else if ("com.mivorio.dev341420.app397943.broadcast.TRACK_CHANGED".equals(action)) {

		} else if ("com.mivorio.dev341420.app397943.broadcast.ERROR".equals(action)) {
			String message = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.ERROR_MESSAGE");
			if (message != null) {
				activity.setTrackTitle(message);
			}
		}
	}
}
