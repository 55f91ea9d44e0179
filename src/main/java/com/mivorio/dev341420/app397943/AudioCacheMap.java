package com.mivorio.dev341420.app397943;

import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * The CacheStore of one screen, keyed by item URI. Setters create a missing entry, getters answer
 * "", NONE or CacheItem.empty() for one. Sync tasks and receivers use it from several threads, so
 * every access holds its lock. It travels in intents as a Parcelable and is kept in files by
 * AudioCacheSaver/AudioCacheLoader; the listener is neither parcelled nor saved.
 */
public class AudioCacheMap implements CacheStore, Parcelable {
	static final AudioCacheMap EMPTY = new AudioCacheMap();

	private final Map<String, CacheItem> items = new HashMap<String, CacheItem>();
	private CacheListener listener;

	public AudioCacheMap() {
	}

	/**
	 * Callers must hold the lock. Every setter goes through here, so setting anything on an
	 * unknown URI adds its entry.
	 */
	private CacheItem entry(String fromURI) {
		CacheItem item = items.get(fromURI);
		if (item == null) {
			item = new CacheItem();
			items.put(fromURI, item);
		}
		return item;
	}

	/** The same file name for the same URI, keeping the URI's extension. */
	@Override
	public String createFilePath(String fromURI) {
		String name = Uri.parse(fromURI).getLastPathSegment();
		// getLastPathSegment is null for a URI without a path. Then, as with a name without a dot,
		// no extension is added.
		int dot = name == null ? -1 : name.lastIndexOf('.');
		// For example, a URI whose hashCode is 255 and which ends in "/song.mp3" gives "ff.mp3" in
		// the cache folder. A negative hashCode gives eight hex digits.
		return new File(getCacheDirPath(), Integer.toHexString(fromURI.hashCode()) + (dot < 0 ? "" : name.substring(dot))).getPath();
	}

	@Override
	public synchronized void setFilePath(String fromURI, String toPath) {
		entry(fromURI).filePath = toPath;
	}

	@Override
	public synchronized void setItem(String fromURI, int progress, CacheState status) {
		entry(fromURI).progress = progress;
		// setStatus takes the same lock again; Java locks are reentrant.
		setStatus(fromURI, status);
	}

	@Override
	public synchronized CacheItem getItem(String fromURI) {
		// Unknown URIs are not added here; they answer the shared empty item.
		CacheItem item = items.get(fromURI);
		return item != null ? item : CacheItem.empty();
	}

	@Override
	public synchronized boolean hasItem(String fromURI) {
		return items.containsKey(fromURI);
	}

	/**
	 * The unsynchronized getters below still lock, through getItem.
	 */
	@Override
	public boolean isCached(String fromURI) {
		return getItem(fromURI).cached;
	}

	/** Guessed from the cached file's name; "" when unknown. */
	@Override
	public String getMimeType(String fromURI) {
		// guessContentTypeFromName returns null for an unknown extension, and an unknown URI's
		// path is "".
		String type = URLConnection.guessContentTypeFromName(getFilePath(fromURI));
		return type != null ? type : "";
	}

	/** The app's cache folder on external storage. */
	@Override
	public String getCacheDirPath() {
		return new File(Environment.getExternalStorageDirectory(), "Android/data/com.mivorio.dev341420.app397943/cache").getPath();
	}

	@Override
	public String getFilePath(String fromURI) {
		return getItem(fromURI).filePath;
	}

	@Override
	public CacheState getStatus(String fromURI) {
		return getItem(fromURI).state;
	}

	/** The listener hears only real changes. */
	@Override
	public synchronized void setStatus(String fromURI, CacheState status) {
		CacheItem item = entry(fromURI);
		// Setting the status it already has does nothing and tells no one.
		if (item.state != status) {
			item.state = status;
			if (listener != null) {
				// The listener runs on the setter's thread while the lock is held.
				listener.onStatusChanged(fromURI, status);
			}
		}
	}

	@Override
	public synchronized void setFlag(String fromURI, boolean flag) {
		entry(fromURI).cached = flag;
	}

	/** The resume position in ms. */
	@Override
	public synchronized void setProgress(String fromURI, int progress) {
		entry(fromURI).progress = progress;
	}

	@Override
	public synchronized void setListener(CacheListener l) {
		listener = l;
	}

	/**
	 * Layout: the count, then per entry the URI and the item's fields. read must follow the same
	 * order. writeUTF throws for a string over 65535 encoded bytes.
	 */
	synchronized void write(DataOutputStream out) throws IOException {
		out.writeInt(items.size());
		for (Map.Entry<String, CacheItem> e : items.entrySet()) {
			out.writeUTF(e.getKey());
			e.getValue().write(out);
		}
	}

	/**
	 * There is no lock because the map is new and not shared yet. A count of zero or less gives an
	 * empty map. A truncated file throws EOFException.
	 */
	static AudioCacheMap read(DataInputStream in) throws IOException {
		AudioCacheMap map = new AudioCacheMap();
		for (int n = in.readInt(); n > 0; n--) {
			map.items.put(in.readUTF(), CacheItem.read(in));
		}
		return map;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public synchronized void writeToParcel(Parcel dest, int flags) {
		// This is the same layout as write, in Parcel form. createFromParcel below reads it back
		// in this order.
		dest.writeInt(items.size());
		for (Map.Entry<String, CacheItem> e : items.entrySet()) {
			dest.writeString(e.getKey());
			e.getValue().writeToParcel(dest, flags);
		}
	}

	public static final Parcelable.Creator<AudioCacheMap> CREATOR = new Parcelable.Creator<AudioCacheMap>() {
		@Override
		public AudioCacheMap createFromParcel(Parcel in) {
			AudioCacheMap map = new AudioCacheMap();
			for (int n = in.readInt(); n > 0; n--) {
				map.items.put(in.readString(), CacheItem.CREATOR.createFromParcel(in));
			}
			return map;
		}

		@Override
		public AudioCacheMap[] newArray(int size) {
			return new AudioCacheMap[size];
		}
	};
}
