/*
 * Holds four lookup tables, one each for PlayOrder, PlaylistStatus, PlayerState and RepeatMode,
 * that turn a constant's ordinal into a small case number counted from 1. The static block fills
 * all of them once, when the class loads. Each table is sized by that enum's values().length, so
 * every ordinal has a slot. Constants get numbers in the order listed here, and any slot left
 * unset reads 0.
 */
package com.mivorio.dev341420.app397943;

final class EnumSwitchMap
{
    /**
     * This table is sized where it is declared. The other three tables are created inside the
     * static block, just before their own slots are filled.
     */
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$State;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode;
    static
    {
        // Each assignment catches NoSuchFieldError, which is raised when the named constant is
        // absent at run time. A missing constant then leaves its slot at 0 instead of failing
        // class loading. Example: SHUFFLE maps to 2 whatever its ordinal is.
        try { $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder[PlayOrder.SEQUENTIAL.ordinal()] = 1; }
        catch (NoSuchFieldError e) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$PlayOrder[PlayOrder.SHUFFLE.ordinal()] = 2; }
        catch (NoSuchFieldError e) { }

        $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError = new int[PlaylistStatus.values().length];
        try { $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1; }
        catch (NoSuchFieldError e) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2; }
        catch (NoSuchFieldError e) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3; }
        catch (NoSuchFieldError e) { }

        // PlayerState maps Preparing to 1, Stopped to 2, Playing to 3 and Paused to 4. Any other
        // state reads 0.
        $SwitchMap$com$mivorio$dev341420$app397943$State = new int[PlayerState.values().length];
        try { $SwitchMap$com$mivorio$dev341420$app397943$State[PlayerState.Preparing.ordinal()] = 1; }
        catch (NoSuchFieldError e) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$State[PlayerState.Stopped.ordinal()] = 2; }
        catch (NoSuchFieldError e) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$State[PlayerState.Playing.ordinal()] = 3; }
        catch (NoSuchFieldError e) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$State[PlayerState.Paused.ordinal()] = 4; }
        catch (NoSuchFieldError e) { }

        $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode = new int[RepeatMode.values().length];
        try { $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.OFF.ordinal()] = 1; }
        catch (NoSuchFieldError e) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2; }
        catch (NoSuchFieldError e) { }

        try { $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3; }
        catch (NoSuchFieldError e) { }
    }
}
