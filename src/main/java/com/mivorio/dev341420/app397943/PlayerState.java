package com.mivorio.dev341420.app397943;

/** What the audio service is doing; stored by name(). */
public enum PlayerState { Preparing, Playing, Paused, Stopped }
