package com.mivorio.dev341420.app397943;

import java.util.List;

/**
 * Reports playlists in two lists, good and bad, once loading completes.
 */
public interface PlaylistListener
{
    void onListsLoaded(List good, List bad);
}
