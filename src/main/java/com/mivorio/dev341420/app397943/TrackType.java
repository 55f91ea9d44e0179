package com.mivorio.dev341420.app397943;

import java.util.Locale;

/**
 * Kind of a track, spelled in the AudioNNNNN_track_types arrays (and in saved playlists) as:
 * "asset" = file in the app's assets under the playlist folder, "file" = local file path,
 * "stream" = live (Shoutcast) stream URL, "download" = remote file URL that may be downloaded,
 * "playlist" = list file (.m3u: asset, local path or URL) whose entries replace it when expanded.
 */
public enum TrackType {
    ASSET, FILE, STREAM, DOWNLOAD, PLAYLIST;

    static TrackType of(String word) {
        // Ignores case and surrounding spaces, so " File " gives FILE. An unknown word throws
        // IllegalArgumentException, and a null word throws NullPointerException.
        return valueOf(word.trim().toUpperCase(Locale.US));
    }

    String word() {
        // The reverse of of(): the lowercase spelling used in the arrays and saved playlists.
        return name().toLowerCase(Locale.US);
    }

    public boolean isLiveStream() {
        return this == STREAM;
    }
}
