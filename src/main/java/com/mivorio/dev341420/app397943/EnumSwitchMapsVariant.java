/*
 * Keeps lookup tables that map an enum constant's ordinal to a small case number for switches over
 * PlayOrder, PlaylistStatus, PlayerState and RepeatMode. Every array is sized by its enum's
 * values(), so any ordinal indexes safely, and an ordinal given no entry reads as 0, matching no
 * numbered case.
 */
package com.mivorio.dev341420.app397943;

final class EnumSwitchMapsVariant {

    /**
     * Allocated at field initialisation; the static block fills it first, then builds and fills
     * the remaining three tables.
     */
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$StorageError;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode;

    static {
        // Every assignment sits in its own try, so a constant absent from the enum at run time
        // causes NoSuchFieldError for that entry only; it stays 0 and the other entries are still
        // set.
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Sized by PlaylistStatus; just the three error statuses get numbers 1 to 3, so any other
        // status maps to 0.
        $SwitchMap$com$mivorio$dev341420$app397943$StorageError = new int[PlaylistStatus.values().length];
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$StorageError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$StorageError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$StorageError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mivorio$dev341420$app397943$PlayerState = new int[PlayerState.values().length];
        try {
            // Numbers come from the order written here rather than from ordinals: Paused gets 4
            // whatever its position in PlayerState.
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Playing.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Paused.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode = new int[RepeatMode.values().length];
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
