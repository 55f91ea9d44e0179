package com.mivorio.dev341420.app397943;

/** AUTOMATIC: a built playlist has its expandable entries replaced by the tracks they list. */
public enum ExpansionPolicy { AUTOMATIC }
