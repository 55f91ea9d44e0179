/*
 * Updates the Audio48902 controls from audio service broadcasts registered in onStart, ignoring
 * all of them unless the service plays the screen's own playlist. State changes switch the play
 * and pause buttons, the seek bar, the auto-hide blink and the title, then redraw the rows.
 * Position updates move the seek bar, and now-playing text and error broadcasts set the title. It
 * reads and writes the activity's package-visible fields directly, so those fields and this class
 * change together.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

public class Audio48902AudioServiceReceiver extends BroadcastReceiver {

    final Audio48902 activity;

    public Audio48902AudioServiceReceiver(Audio48902 activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent i) {

        String action = i.getAction();
        // Broadcasts for another screen's playlist are dropped, so this screen's controls follow
        // only its own playback.
        if (activity.isPlaybackActive()) {
            if ("com.mivorio.dev341420.app397943.broadcast.STATE_CHANGED".equals(action)) {
                String stateName = i.getStringExtra("com.mivorio.dev341420.app397943.extra.STATE");
                i.getIntExtra("com.mivorio.dev341420.app397943.extra.PLAYER_TYPE", 0);
                // The STATE extra must be a PlayerState constant name; valueOf throws otherwise.
                PlayerState state = PlayerState.valueOf(stateName);
                switch (state) {
                // Preparing: the title takes the service's now-playing text, pause is shown, the
                // blink stops, and the bar and time reset to 0:00.
                case Preparing:
                    if (activity.audioService != null) {
                       activity.setTrackTitle(activity.audioService.getNowPlayingText());
                    }
                    activity.updatePlayButtons(true);
                    if (activity.autoHide != null && activity.timeCurrentView != null) {
                        activity.autoHide.stop();
                        activity.timeCurrentView.setVisibility(View.VISIBLE);
                    }
                    if (activity.progressBar != null) {
                        activity.progressBar.setProgress(0);
                    }
                    activity.setCurrentTimeText("0:00");
                    break;
                    
                // Paused: play is shown and the auto-hide blink starts.
                case Paused:
                    activity.updatePlayButtons(false);
                    if (activity.autoHide != null) {
                        activity.autoHide.start();
                    }
                    break;
                    
                case Playing:
                    activity.updateSeekBar();
                    activity.updatePlayButtons(true);
                    if (activity.autoHide != null && activity.timeCurrentView != null) {
                        activity.autoHide.stop();
                        activity.timeCurrentView.setVisibility(View.VISIBLE);
                    }
                    break;
                    
                case Stopped:

                    // The bar is looked up again because onStop clears it.
                    if (activity.progressBar == null) {
                        activity.progressBar = (SeekBar) activity.findViewById(R.id.seekbar);
                    }
                    if (activity.progressBar != null) {
                        activity.progressBar.setProgress(0);
                    }
                    activity.setCurrentTimeText("0:00");
                    activity.updatePlayButtons(false);
                    if (activity.autoHide != null && activity.timeCurrentView != null) {
                        activity.autoHide.stop();
                        activity.timeCurrentView.setVisibility(View.VISIBLE);
                    }
                    // A real title is blanked on stop, while the no_track placeholder is kept.
                    if (activity.statusText != null && 
                            !activity.statusText.equals(activity.getString(R.string.no_track))) {
                        activity.setTrackTitle("");
                    }
                    break;
                    
                default:
                    break;
                }
                // Rows are redrawn after every state change so they reflect the new state.
                BaseAdapter adapter = (BaseAdapter)activity.getListAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            else if ("com.mivorio.dev341420.app397943.broadcast.POSITION_CHANGED".equals(action)) {
                if (activity.progressBar != null) {
                    // The position arrives as SEEK_POSITION (0 if absent) and is shown only when
                    // the bar is cached.
                    int seekPos = i.getIntExtra("com.mivorio.dev341420.app397943.extra.SEEK_POSITION", 0);
                    activity.progressBar.setProgress(seekPos);
                    activity.setCurrentTimeText(TimeFormatter.format(seekPos));
                }
            }
            else if ("com.mivorio.dev341420.app397943.broadcast.NOW_PLAYING_TEXT_CHANGED".equals(action)) {

                String text = i.getStringExtra("com.mivorio.dev341420.app397943.extra.NOW_PLAYING_TEXT");
                // An empty text becomes the no_track placeholder; a non-empty one is blanked when
                // the service is stopped and a real title is already shown, matching the Stopped
                // case.
                if (text == null || text.length() == 0) {
                    text = activity.getString(R.string.no_track);
                }
                else {
                    if (activity.audioService != null && activity.audioService.getState() == PlayerState.Stopped) {
                        if (activity.statusText != null && 
                                !activity.statusText.equals(activity.getString(R.string.no_track))) {
                            text = "";
                        }
                    }
                }
                activity.setTrackTitle(text);
            }
            else if ("com.mivorio.dev341420.app397943.broadcast.ERROR".equals(action)) {
                String message = i.getStringExtra("com.mivorio.dev341420.app397943.extra.ERROR_MESSAGE");
                // A null message leaves the title unchanged.
                if (message != null) {
                    activity.setTrackTitle(message);
                }
                
            }
        }
        
    }


}
