/*
 * Marker interface extending Host without adding any methods.
 */
package com.mivorio.dev341420.app397943;

public interface PlayerHost extends Host {
}
