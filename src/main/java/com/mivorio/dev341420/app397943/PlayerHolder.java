/*
 * Holds one PlayerController, fixed when it is constructed.
 */
package com.mivorio.dev341420.app397943;

public final class PlayerHolder {
    final PlayerController controller;

    public PlayerHolder(PlayerController playerController) {
        this.controller = playerController;
    }
}
