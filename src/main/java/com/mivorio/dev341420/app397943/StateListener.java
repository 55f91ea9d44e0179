/*
 * Marker interface with no methods, held by PlayerController.
 */
package com.mivorio.dev341420.app397943;

public interface StateListener {
}
