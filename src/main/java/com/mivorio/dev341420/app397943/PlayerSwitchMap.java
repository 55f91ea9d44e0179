/*
 * Holds four enum-to-case-number arrays for switch statements, each indexed by ordinal. A listed
 * constant holds its position in the list, counting from 1, and every other slot keeps the default
 * 0. The static block fills them in order when the class first loads.
 */
package com.mivorio.dev341420.app397943;

final class PlayerSwitchMap
{
	/**
	 * One slot per PlayOrder constant, so any ordinal indexes it; SHUFFLE reads 2 and an unlisted
	 * order reads 0.
	 */
	static final int $SwitchMap$com$mivorio$dev341420$app397943$ShuffleMode[] = new int[PlayOrder.values().length];
	static final int $SwitchMap$com$mivorio$dev341420$app397943$PlaylistResult[];
	static final int $SwitchMap$com$mivorio$dev341420$app397943$PlaybackState[];
	static final int $SwitchMap$com$mivorio$dev341420$app397943$RepeatMode[];

	static 
	{
		// Each assignment has its own catch, so a constant absent from the enum at run time skips
		// only that slot and leaves the rest filled.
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
		// ERROR_SAVING, ERROR_LOADING and ERROR_EXPANDING get 1 to 3; other PlaylistStatus values
		// read 0.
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
		// For example RepeatMode.ALL_TRACKS.ordinal() indexes a 3, OFF a 1.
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
