/*
 * Receives the TrackInfo that MetadataTask extracted, on the main thread.
 */
package com.mivorio.dev341420.app397943;

public interface MetadataListener {
    void onMetadataExtracted(TrackInfo trackInfo);
}
