/*
 * Reads track metadata from one asset on a background thread and hands the result to a listener on
 * the UI thread unless the task was cancelled. doInBackground delegates to extractTrackInfo, which
 * returns TrackInfo.empty() for a null descriptor or a runtime failure during reading.
 */
package com.mivorio.dev341420.app397943;

import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import java.io.IOException;

public final class AssetInfoTask extends AsyncTask<AssetFileDescriptor, Void, TrackInfo> implements TrackInfoTask {
	/// Listener that will be invoked when the metadata is ready
	private MetadataListener listener;

	public AssetInfoTask(final MetadataListener listener) {
		this.listener = listener;
	}

	private static TrackInfo extractTrackInfo(AssetFileDescriptor... assets) {
		// Only the first descriptor is read, so at least one must be passed; a null first one goes
		// straight to the empty result.
		if (assets[0] != null) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				AssetFileDescriptor asset = assets[0];
				// The offset and length limit reading to this asset's region of the underlying
				// file.
				retriever.setDataSource(asset.getFileDescriptor(),
						asset.getStartOffset(),
						asset.getLength());
				// Artist falls back to album artist when the artist tag is missing.
				return new TrackMetadataBuilder()
						.setTitle(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE))
						.setArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) != null ? retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST) : retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST))
						.setAlbum(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM))
						.setYear(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_YEAR))
						.setDuration(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))
						.setGenre(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_GENRE))
						.build();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure, so the retriever and the descriptor are released
				// even though the result is returned from inside the try.
				try {
					retriever.release();
					assets[0].close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return TrackInfo.empty();
	}

	@Override
	protected TrackInfo doInBackground(AssetFileDescriptor... assets) {
		return extractTrackInfo(assets);
	}

	@Override
	protected void onPostExecute(TrackInfo info) {
		// onCancelled clears the listener, and cancellation is also checked here, so no callback
		// fires after a cancel.
		if (!isCancelled() && listener != null) {
			listener.onMetadataExtracted(info);
		}
	}

	@Override
	protected void onCancelled() {
		listener = null;
	}

}
