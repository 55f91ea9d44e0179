/*
 * Prepared callback that PlayerController installs on its MediaPlayer; it marks the controller
 * PREPARED before forwarding, so a preparedListener already sees that state.
 */
package com.mivorio.dev341420.app397943;

import android.media.MediaPlayer;

final class PreparedRelay implements MediaPlayer.OnPreparedListener {
    final PlayerController player;

    PreparedRelay(PlayerController playerController) {
        this.player = playerController;
    }

    public final void onPrepared(MediaPlayer mediaPlayer) {
        this.player.setState(PlayerState2.PREPARED);
        if (this.player.preparedListener != null) {
            this.player.preparedListener.onPrepared(mediaPlayer);
        }
    }
}
