/*
 * Repeat setting: none, the current track again, or the whole list.
 */
package com.mivorio.dev341420.app397943;

public enum RepeatMode { OFF, ONE_TRACK, ALL_TRACKS }
