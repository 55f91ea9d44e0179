/*
 * Builds four tables that map the ordinals of PlayOrder, PlaylistStatus, PlayerState and
 * RepeatMode constants to fixed numbers starting at 1. They are filled once in the static
 * initializer, and each array has one slot per constant of its enum. The number a constant gets
 * depends only on its place in the sequence below, not on its ordinal. Constants never assigned
 * here keep the default 0.
 */
package com.mivorio.dev341420.app397943;

final class EnumSwitchMapCopy
{
    /**
     * Only this array is created at its declaration. The PlaylistStatus, PlayerState and
     * RepeatMode arrays are allocated in the static block right before they are filled.
     */
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$State;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode;
    static
    {
        // Swallowing NoSuchFieldError means a constant that no longer exists at run time leaves
        // its slot at 0, and the class still loads. Example: SEQUENTIAL gets 1 and SHUFFLE gets 2,
        // whatever order the enum declares them in.
        try { $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError = new int[PlaylistStatus.values().length];
        try { $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        $SwitchMap$com$mivorio$dev341420$app397943$State = new int[PlayerState.values().length];
        try { $SwitchMap$com$mivorio$dev341420$app397943$State[PlayerState.Preparing.ordinal()] = 1; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$State[PlayerState.Stopped.ordinal()] = 2; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$State[PlayerState.Playing.ordinal()] = 3; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$State[PlayerState.Paused.ordinal()] = 4; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        // RepeatMode maps OFF to 1, ONE_TRACK to 2 and ALL_TRACKS to 3. Any other mode stays 0.
        $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode = new int[RepeatMode.values().length];
        try { $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.OFF.ordinal()] = 1; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2; }
        catch (NoSuchFieldError localNoSuchFieldError) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3; }
        catch (NoSuchFieldError localNoSuchFieldError) { }
    }
}
