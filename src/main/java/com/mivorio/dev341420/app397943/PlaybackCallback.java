/*
 * Marker interface with no methods; PlayerController stores one but calls nothing on it.
 */
package com.mivorio.dev341420.app397943;

public interface PlaybackCallback {
}
