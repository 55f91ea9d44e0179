/*
 * Lookup tables that turn an enum constant into a small case number for switch statements: each
 * array is indexed by a constant's ordinal and holds 1, 2, 3 or 4 in listing order, or 0 for a
 * constant not listed. The static initializer fills all four once, when the class first loads.
 */
package com.mivorio.dev341420.app397943;

final class PlaybackSwitchMap
{
	/**
	 * Sized by PlayOrder.values().length so every PlayOrder ordinal is a valid index; SEQUENTIAL
	 * gets 1 and SHUFFLE 2.
	 */
	static final int $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[] = new int[PlayOrder.values().length];
	static final int $SwitchMap$com$mivorio$dev341420$app397943$PlaylistResult[];
	static final int $SwitchMap$com$mivorio$dev341420$app397943$PlaybackState[];
	static final int $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[];
	static 
	{
		// A NoSuchFieldError for a constant missing from the enum at run time is swallowed, so
		// that slot stays 0 and the remaining entries still fill.
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[PlayOrder.SEQUENTIAL.ordinal()] = 1;
		}
		catch (NoSuchFieldError _ex) { }
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[PlayOrder.SHUFFLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError _ex) { }
		$SwitchMap$com$mivorio$dev341420$app397943$PlaylistResult = new int[PlaylistStatus.values().length];
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$PlaylistResult[PlaylistStatus.ERROR_SAVING.ordinal()] = 1;
		}
		catch (NoSuchFieldError _ex) { }
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$PlaylistResult[PlaylistStatus.ERROR_LOADING.ordinal()] = 2;
		}
		catch (NoSuchFieldError _ex) { }
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$PlaylistResult[PlaylistStatus.ERROR_EXPANDING.ordinal()] = 3;
		}
		catch (NoSuchFieldError _ex) { }
		// For example the slot at PlayerState.Paused.ordinal() gets 4, while any state outside
		// these four reads 0.
		$SwitchMap$com$mivorio$dev341420$app397943$PlaybackState = new int[PlayerState.values().length];
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$PlaybackState[PlayerState.Preparing.ordinal()] = 1;
		}
		catch (NoSuchFieldError _ex) { }
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$PlaybackState[PlayerState.Stopped.ordinal()] = 2;
		}
		catch (NoSuchFieldError _ex) { }
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$PlaybackState[PlayerState.Playing.ordinal()] = 3;
		}
		catch (NoSuchFieldError _ex) { }
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$PlaybackState[PlayerState.Paused.ordinal()] = 4;
		}
		catch (NoSuchFieldError _ex) { }
		$SwitchMap$com$mivorio$dev341420$app397943$RepeatMode = new int[RepeatMode.values().length];
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.OFF.ordinal()] = 1;
		}
		catch (NoSuchFieldError _ex) { }
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ONE_TRACK.ordinal()] = 2;
		}
		catch (NoSuchFieldError _ex) { }
		try
		{
			$SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[RepeatMode.ALL_TRACKS.ordinal()] = 3;
		}
		catch (NoSuchFieldError _ex) { }
	}
}
