package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.Intent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Downloads FROM_URI over HTTP to TO_PATH, one request after another, sending ACCEPT_HEADER and
 * refusing a reply whose type is in UNACCEPTABLE_MIME_TYPES. Broadcasts DOWNLOADING once the reply
 * is accepted, then DOWNLOADED (with AUTOPLAY), CANCELLED or ERROR (with ERROR_MESSAGE); a partial
 * file is deleted. The action CANCEL with FROM_URI stops the download running for that URI.
 */
public class FileDownloader extends IntentService {
	/**
	 * These are volatile because onStartCommand runs on the main thread while onHandleIntent runs
	 * on the worker.
	 */
	private volatile String currentURI;
	private volatile boolean cancelled;

	public FileDownloader() {
		super("FileDownloader");
	}

	/** A cancel takes effect here, on the main thread, instead of waiting behind the download. */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "com.mivorio.dev341420.app397943.FileDownloader.action.CANCEL".equals(intent.getAction())) {
			String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
			// Only the running download is cancelled. A cancel for a queued URI is lost, since the
			// next request resets the flag.
			if (fromURI != null && fromURI.equals(currentURI)) {
				cancelled = true;
			}
		}
		// The cancel is still queued so the service stops as usual; onHandleIntent ignores it.
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Download requests carry no action, so the queued CANCEL lands here and is dropped.
		if (intent == null || intent.getAction() != null) {
			return;
		}
		String fromURI = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.FROM_URI");
		String toPath = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.TO_PATH");
		ArrayList<String> refused = intent.getStringArrayListExtra("com.mivorio.dev341420.app397943.extra.UNACCEPTABLE_MIME_TYPES");
		String accept = intent.getStringExtra("com.mivorio.dev341420.app397943.extra.ACCEPT_HEADER");
		// Reset per request so no earlier cancel carries over.
		cancelled = false;
		currentURI = fromURI;
		String error = null;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(fromURI).openConnection();
			if (accept != null) {
				connection.setRequestProperty("Accept", accept);
			}
			// Anything but 200 counts as an error, including 206.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			String type = connection.getContentType();
			// Only the media type is compared, lowercased: "Audio/MPEG; charset=x" is checked as
			// "audio/mpeg". The list must be lowercase.
			if (type != null && refused != null && refused.contains(type.split(";")[0].trim().toLowerCase(Locale.US))) {
				throw new IOException("Refused MIME type " + type);
			}
			// DOWNLOADING is sent only after the checks, so a refused reply goes straight to
			// ERROR.
			sendBroadcast(reply("DOWNLOADING", fromURI, toPath));
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(toPath)) {
				byte[] buffer = new byte[8192];
				// The flag is checked before each read, so a cancel takes effect within one
				// 8192-byte buffer.
				for (int n; !cancelled && (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
				}
			}
		} catch (IOException | RuntimeException e) {
			// RuntimeException covers a non-HTTP URL, whose connection fails the cast.
			error = e.toString();
		} finally {
			// Cleared here, so no later cancel can match this URI.
			currentURI = null;
			if (connection != null) {
				connection.disconnect();
			}
		}
		// A cancel that landed after the last read still wins: the file is deleted and CANCELLED
		// is sent.
		if (!cancelled && error == null) {
			sendBroadcast(reply("DOWNLOADED", fromURI, toPath).putExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY",
					intent.getBooleanExtra("com.mivorio.dev341420.app397943.extra.AUTOPLAY", false)));
		} else {
			new File(toPath).delete();
			// A cancel is reported in place of any error.
			sendBroadcast(cancelled ? reply("CANCELLED", fromURI, toPath)
					: reply("ERROR", fromURI, toPath).putExtra("com.mivorio.dev341420.app397943.extra.ERROR_MESSAGE", error));
		}
	}

	/**
	 * Every reply carries both URI and path, so receivers can match it to their item.
	 */
	private Intent reply(String event, String fromURI, String toPath) {
		Intent intent = new Intent("com.mivorio.dev341420.app397943.FileDownloader.broadcast." + event);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.FROM_URI", fromURI);
		intent.putExtra("com.mivorio.dev341420.app397943.extra.TO_PATH", toPath);
		return intent;
	}
}
