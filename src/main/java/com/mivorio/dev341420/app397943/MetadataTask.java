/*
 * Reads tag metadata for one media path on a background thread and hands the result to a
 * MetadataListener. doInBackground delegates to loadMetadata, which opens the path with
 * MediaMetadataRetriever and copies title, artist, album, year, duration and genre through
 * TrackMetadataBuilder; the exceptions it catches collapse to TrackInfo.empty(). onPostExecute
 * then delivers the result on the main thread unless the task was cancelled, and onCancelled drops
 * the listener.
 */
package com.mivorio.dev341420.app397943;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;

public final class MetadataTask extends AsyncTask<String, Void, TrackInfo> implements TrackInfoTask {
    /**
     * Cleared in onCancelled, so a cancelled task keeps no reference to its listener and reports
     * nothing.
     */
    private MetadataListener listener;

    /**
     * Only the first argument is read; a null or empty path yields TrackInfo.empty() without
     * touching the data source.
     */
    private static TrackInfo loadMetadata(String... paths) {
        if (paths[0] == null || paths[0].length() <= 0) {
            return TrackInfo.empty();
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // The header-map overload is taken on API 14 and up; an empty map adds no request
                // headers.
                mediaMetadataRetriever.setDataSource(paths[0], new HashMap<String, String>());
            } else {
                mediaMetadataRetriever.setDataSource(paths[0]);
            }
            // Artist falls back to the album artist when the artist is null; all other missing keys
            // become "" in the builder.
            return new TrackMetadataBuilder().setTitle(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE)).setArtist(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST)).setAlbum(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM)).setYear(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR)).setDuration(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)).setGenre(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE)).build();
        } catch (IllegalArgumentException e) {
            // Thrown when the path cannot be opened as a data source; the listener gets an empty
            // TrackInfo instead of an exception.
            e.printStackTrace();
            return TrackInfo.empty();
        } catch (RuntimeException e2) {
            // Any other runtime failure from the retriever also ends in an empty result rather
            // than crashing the worker thread.
            e2.printStackTrace();
            return TrackInfo.empty();
        } finally {
            // Runs on every path after the retriever is made, so it is always released.
            try {
                mediaMetadataRetriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The listener may be null; the task then still extracts but delivers nothing.
     */
    public MetadataTask(MetadataListener metadataCallback) {
        this.listener = metadataCallback;
    }

    @Override
    protected final TrackInfo doInBackground(String... paths) {
        return loadMetadata(paths);
    }

    @Override
    protected final void onPostExecute(TrackInfo info) {
        if (!isCancelled() && this.listener != null) {
            this.listener.onMetadataExtracted(info);
        }
    }

    @Override
    protected final void onCancelled() {
        this.listener = null;
    }
}
