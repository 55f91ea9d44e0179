/*
 * Error callback that PlayerController installs on its MediaPlayer: it marks the controller ERROR,
 * then lets the optional errorListener choose the return value.
 */
package com.mivorio.dev341420.app397943;

import android.media.MediaPlayer;

final class ErrorRelay implements MediaPlayer.OnErrorListener {
    final PlayerController player;

    ErrorRelay(PlayerController playerController) {
        this.player = playerController;
    }

    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        this.player.setState(PlayerState2.ERROR);
        if (this.player.errorListener != null) {
            return this.player.errorListener.onError(mediaPlayer, what, extra);
        }
        // False tells MediaPlayer the error was not handled, so it goes on to call its completion
        // listener, which then moves the state to PLAYBACK_COMPLETED.
        return false;
    }
}
