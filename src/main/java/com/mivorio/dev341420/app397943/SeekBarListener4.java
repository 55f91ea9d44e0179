/*
 * Seeks the audio service when the user moves the seek bar. With a service bound, the time text
 * follows every user change, but seekTo is called only while isPlaybackActive holds. Changes set
 * by code arrive with fromUser false and are ignored; touch start and stop do nothing.
 */
package com.mivorio.dev341420.app397943;

import android.widget.SeekBar;

final class SeekBarListener4 implements SeekBar.OnSeekBarChangeListener
{
    final Audio48902 activity;
    
    SeekBarListener4(Audio48902 activity)
    {
        this.activity = activity;
    }
  
    
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
        
            if(activity.audioService != null)
            {
                if(activity.isPlaybackActive())
                {
                    activity.audioService.seekTo(progress);
                }
                
                activity.setCurrentTimeText(TimeFormatter.format(progress));
            }
        }
    }
    
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
