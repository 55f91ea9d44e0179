package com.mivorio.dev341420.app397943;

/** Why a playlist moves on: MANUAL is a step the user asked for, AUTOMATIC the end of a track. */
public enum PlaylistAdvance { MANUAL, AUTOMATIC }
