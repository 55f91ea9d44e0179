package com.mivorio.dev341420.app397943;

import java.util.List;

/**
 * Ranks the chooser's activities by their historical records once both lists are loaded.
 */
public interface PlaylistListener
{
    void onListsLoaded(List activities, List historicalRecords);
}
