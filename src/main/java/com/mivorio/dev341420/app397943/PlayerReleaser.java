/*
 * Runnable that releases one MediaPlayer off the caller's thread, used by PlayerController while
 * preparing; running it again does nothing once the player is released.
 */
package com.mivorio.dev341420.app397943;

import android.media.MediaPlayer;

final class PlayerReleaser implements Runnable {
    private MediaPlayer mediaPlayer;

    PlayerReleaser(MediaPlayer player) {
        this.mediaPlayer = player;
    }

    public final void run() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
    }
}
