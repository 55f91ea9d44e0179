/*
 * Turns the audio service's broadcasts into updates on the Audio48907 screen: state changes switch
 * play/pause buttons, seek bar, time blinking and title, position changes move the seek bar, and
 * text or error broadcasts set the title. Every broadcast is dropped while the activity's playlist
 * is not the one the service plays. It is registered in the activity's onStart and unregistered in
 * onStop.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio48907AudioServiceReceiver extends BroadcastReceiver
{

    final Audio48907 activity;

    public Audio48907AudioServiceReceiver(Audio48907 activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Gate for all actions, errors included.
        if (activity.isPlayingPlaylist())
        {
            if ("com.mivorio.dev341420.app397943.broadcast.STATE_CHANGED".equals(action))
            {
                String playerStateString =
                        intent.getStringExtra("com.mivorio.dev341420.app397943.extra.STATE");
                intent.getIntExtra("com.mivorio.dev341420.app397943.extra.PLAYER_TYPE", 0);
                // The STATE extra must name a PlayerState constant; a null or unknown name makes
                // valueOf throw.
                PlayerState state = PlayerState.valueOf(playerStateString);
                switch (state)
                {
                    // Paused starts the blink updater; playing, preparing and stopping stop it and
                    // make the current-time label visible again.
                    case Paused:
                    {
                        activity.updatePlayPauseButtons(false);

                        if (activity.timeUpdater != null)
                        {
                            activity.timeUpdater.start();
                        }
                        break;
                    }
                    case Playing:
                    {
                        activity.updateSeekBar();
                        activity.updatePlayPauseButtons(true);

                        if (activity.timeUpdater != null && activity.timeCurrentView != null)
                        {
                            activity.timeUpdater.stop();
                            activity.timeCurrentView.setVisibility(View.VISIBLE);
                        }

                        break;
                    }
                    case Preparing:
                    {
                        if (activity.audioService != null)
                        {
                            activity.setTrackTitle(activity.audioService.getNowPlayingText());
                        }
                        activity.updatePlayPauseButtons(true);

                        if (activity.timeUpdater != null && activity.timeCurrentView != null)
                        {
                            activity.timeUpdater.stop();
                            activity.timeCurrentView.setVisibility(View.VISIBLE);
                        }

                        if (activity.seekBar != null)
                        {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setTimeCurrent("0:00");
                        break;
                    }
                    case Stopped:
                    {
                        // The bar may have been cleared by onStop, so it is looked up again before
                        // resetting.
                        if (activity.seekBar == null)
                        {
                            activity.seekBar = (SeekBar)activity.findViewById(R.id.seekbar);
                        }
                        if (activity.seekBar != null)
                        {
                            activity.seekBar.setProgress(0);
                        }
                        activity.setTimeCurrent("0:00");
                        activity.updatePlayPauseButtons(false);

                        if (activity.timeUpdater != null && activity.timeCurrentView != null)
                        {
                            activity.timeUpdater.stop();
                            activity.timeCurrentView.setVisibility(View.VISIBLE);
                        }

                        // A stopped player blanks the title unless it already shows the no_track
                        // placeholder.
                        if (activity.statusText != null &&
                            !activity.statusText.equals(activity.getString(R.string.no_track)))
                        {
                            activity.setTrackTitle("");
                        }
                        break;
                    }
                    default:
                    {
                        break;
                    }
                }
                // Every state change redraws the list rows.
                BaseAdapter listAdapter = (BaseAdapter)activity.getListAdapter();
                if (listAdapter != null)
                {
                    listAdapter.notifyDataSetChanged();
                }
            }
            else if ("com.mivorio.dev341420.app397943.broadcast.POSITION_CHANGED".equals(action))
            {
                // Ignored until updateSeekBar has found the bar; the position defaults to 0.
                if (activity.seekBar != null)
                {
                    int position = intent.getIntExtra("com.mivorio.dev341420.app397943.extra.SEEK_POSITION", 0);
                    activity.seekBar.setProgress(position);
                    activity.setTimeCurrent(TimeFormatter.format(position));
                }
            }
            else if ("com.mivorio.dev341420.app397943.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action))
            {
                String title = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.NOW_PLAYING_TEXT");
                // Empty text becomes no_track. Non-empty text arriving while the service is
                // stopped turns into an empty title, unless the current title is null or the
                // no_track placeholder, in which case the text is shown.
                if (title == null || title.length() == 0)
                {
                    title = activity.getString(R.string.no_track);
                }
                else if (activity.audioService != null &&
                         activity.audioService.getState() == PlayerState.Stopped)
                {
                    if (activity.statusText != null &&
                        !activity.statusText.equals(activity.getString(R.string.no_track)))
                    {
                        title = "";
                    }
                }

                activity.setTrackTitle(title);
            }
            else if ("com.mivorio.dev341420.app397943.broadcast.TRACK_CHANGED".equals(action))
            {
                // do nothing
            }
            else if ("com.mivorio.dev341420.app397943.broadcast.ERROR".equals(action))
            {
                // An error message replaces the title; a missing message changes nothing.
                String message = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.ERROR_MESSAGE");
                if (message != null)
                {
                    activity.setTrackTitle(message);
                }
            }
        }
    }

}
