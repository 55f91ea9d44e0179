/*
 * Builds lookup tables that turn enum constants into small fixed case numbers for switch
 * statements. Each array is indexed by a constant's ordinal and holds 1, 2, 3… for the listed
 * constants. Any slot not set stays 0 and matches no case. For example, whatever ordinal
 * PlayerState.Playing has, its slot holds 3, so a switch on that table's value takes case 3.
 */
package com.mivorio.dev341420.app397943;

final class EnumSwitchMaps3
{

    /**
     * Sized by PlayOrder despite its ShuffleMode name; SEQUENTIAL gets 1 and SHUFFLE gets 2.
     */
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode = new int[PlayOrder.values().length];
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$PlayerState;
    static final int[] $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode;

    static 
    {
        // Each store sits in its own try, so a NoSuchFieldError for one constant leaves only that
        // slot at 0 while the rest still fill.
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[PlayOrder.SHUFFLE.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        // Allocated before its stores, since the try blocks below index into it; sized by
        // PlaylistStatus, with ERROR_SAVING, ERROR_LOADING and ERROR_EXPANDING getting 1, 2 and 3.
        $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError = new int[PlaylistStatus.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlaylistError[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        // Preparing, Stopped, Playing and Paused get 1 through 4 in that order; any other
        // PlayerState constant keeps 0.
        $SwitchMap$com$mivorio$dev341420$app397943$PlayerState = new int[PlayerState.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Preparing.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Stopped.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Playing.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$PlayerState[PlayerState.Paused.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        // OFF, ONE_TRACK and ALL_TRACKS get 1, 2 and 3.
        $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode = new int[RepeatMode.values().length];
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
        try
        {
            $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror) 
        {
        }
    }
}
