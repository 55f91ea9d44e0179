/*
 * Whether a playlist steps through its tracks in order or shuffled.
 */
package com.mivorio.dev341420.app397943;

public enum PlayOrder { SEQUENTIAL, SHUFFLE }
