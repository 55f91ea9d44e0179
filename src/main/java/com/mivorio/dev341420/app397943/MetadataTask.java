package com.mivorio.dev341420.app397943;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Build;

import java.io.IOException;
import java.util.HashMap;

/**
 * Reads tags for a single path or URL off the UI thread and hands the result to a callback unless
 * cancelled.
 */
public final class MetadataTask extends AsyncTask<String, Void, TrackInfo> implements TrackInfoTask {
    private MetadataListener listener;

    /**
     * Only the first argument is read; a null or empty path yields TrackInfo.empty() without
     * touching the data source.
     */
    private static TrackInfo loadMetadata(String... strArr) {
        MediaMetadataRetriever mediaMetadataRetriever;
        if (strArr[0] == null || strArr[0].length() <= 0) {
            return TrackInfo.empty();
        }
        mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // From API 14 the overload taking a header map is used, with an empty map.
            if (Build.VERSION.SDK_INT >= 14) {
                mediaMetadataRetriever.setDataSource(strArr[0], new HashMap<String, String>());
            } else {
                mediaMetadataRetriever.setDataSource(strArr[0]);
            }
            // Artist falls back to key 13 when key 2 is null; all other missing keys become "" in
            // the builder.
            return new TrackMetadataBuilder().setTitle(mediaMetadataRetriever.extractMetadata(7)).setArtist(mediaMetadataRetriever.extractMetadata(2) != null ? mediaMetadataRetriever.extractMetadata(2) : mediaMetadataRetriever.extractMetadata(13)).setAlbum(mediaMetadataRetriever.extractMetadata(1)).setYear(mediaMetadataRetriever.extractMetadata(8)).setDuration(mediaMetadataRetriever.extractMetadata(9)).setGenre(mediaMetadataRetriever.extractMetadata(6)).build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return TrackInfo.empty();
        } catch (RuntimeException e2) {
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

    public MetadataTask(MetadataListener metadataCallback) {
        this.listener = metadataCallback;
    }

    @Override // android.os.AsyncTask
    protected final TrackInfo doInBackground(String... strArr) {
        return loadMetadata(strArr);
    }

    @Override // android.os.AsyncTask
    protected final void onPostExecute(TrackInfo trackMetadata) {
        TrackInfo trackMetadata2 = trackMetadata;
        // A cancelled task never delivers, even if it finished loading.
        if (!isCancelled() && this.listener != null) {
            this.listener.onMetadataExtracted(trackMetadata2);
        }
    }

    @Override // android.os.AsyncTask
    protected final void onCancelled() {
        // Dropping the listener also stops a late delivery after cancellation.
        this.listener = null;
    }
}
