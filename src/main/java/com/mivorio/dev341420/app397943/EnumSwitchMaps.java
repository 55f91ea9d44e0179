/*
 * Lookup tables that turn enum constants into small case numbers for switch statements. Each array
 * is indexed by a constant's ordinal() and holds 1, 2, 3 and so on for the listed constants, and 0
 * for any constant not listed. The static initializer fills the tables once, on the class's first
 * use. Each store sits in its own try, so a constant missing at run time (NoSuchFieldError) leaves
 * only that slot at 0 while the other slots still fill.
 */
package com.mivorio.dev341420.app397943;

// ordinal lookup tables for switches over enums
final class EnumSwitchMaps {
    /**
     * This table is sized and filled from PlayOrder despite its ShuffleMode name, so a switch that
     * uses it must look up PlayOrder ordinals.
     */
    static final int $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[] = new int[PlayOrder.values().length];
    static final int $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[];
    static final int $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[];
    static final int $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[];

    static {
        try {
            // Example: if SEQUENTIAL has ordinal 0 and SHUFFLE has ordinal 1, the table becomes
            // {1, 2}, and the switch sees case 1 and case 2.
            $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror) { }
        // The PlaylistError-named table is sized from PlaylistStatus and maps ERROR_SAVING,
        // ERROR_LOADING and ERROR_EXPANDING to 1, 2 and 3.
        $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror) { }
        // Preparing, Stopped, Playing and Paused map to 1 through 4. Any other PlayerState
        // constant reads 0 and matches none of those cases.
        $SwitchMap$com$mivorio$dev341420$app397943$PlayerState = new int[PlayerState.values().length];
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError nosuchfielderror) { }
        // Sizing each array by values().length makes every ordinal of that enum a valid index.
        $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError nosuchfielderror) { }
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError nosuchfielderror) { }
    }
}
