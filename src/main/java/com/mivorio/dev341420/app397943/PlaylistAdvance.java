package com.mivorio.dev341420.app397943;

/** Why a playlist moves on: MANUAL is a step the user asked for. */
public enum PlaylistAdvance { MANUAL }
