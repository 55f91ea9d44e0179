/*
 * Completion callback that PlayerController installs on its MediaPlayer: it records
 * PLAYBACK_COMPLETED, then forwards the event to the optional completionListener.
 */
package com.mivorio.dev341420.app397943;

import android.media.MediaPlayer;

final class CompletionRelay implements MediaPlayer.OnCompletionListener {
    final PlayerController player;

    CompletionRelay(PlayerController playerController) {
        this.player = playerController;
    }

    public final void onCompletion(MediaPlayer mediaPlayer) {
        // The state is set before forwarding, so a completionListener querying the controller
        // already sees PLAYBACK_COMPLETED.
        this.player.setState(PlayerState2.PLAYBACK_COMPLETED);
        if (this.player.completionListener != null) {
            this.player.completionListener.onCompletion(mediaPlayer);
        }
    }
}
