package com.mivorio.dev341420.app397943;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * One URI's entry in an AudioCacheMap. The map changes it under its own lock; empty() is the
 * shared answer for a URI the map doesn't hold and is never changed.
 */
public final class CacheItem implements Parcelable {
	private static final CacheItem EMPTY = new CacheItem();

	/**
	 * These defaults are what empty() answers: path "", NONE, not cached, progress 0.
	 */
	String filePath = "";
	CacheState state = CacheState.NONE;
	boolean cached;
	int progress;

	CacheItem() {
	}

	static CacheItem empty() {
		return EMPTY;
	}

	/** True when the downloaded file is present. */
	public boolean isCached() {
		return cached;
	}

	public CacheState getState() {
		return state;
	}

	/**
	 * Field order is the file format; read must match it.
	 */
	void write(DataOutput out) throws IOException {
		out.writeUTF(filePath);
		// The state is stored by name. valueOf throws IllegalArgumentException on reading a name
		// CacheState no longer has.
		out.writeUTF(state.name());
		out.writeBoolean(cached);
		out.writeInt(progress);
	}

	static CacheItem read(DataInput in) throws IOException {
		CacheItem item = new CacheItem();
		item.filePath = in.readUTF();
		item.state = CacheState.valueOf(in.readUTF());
		item.cached = in.readBoolean();
		item.progress = in.readInt();
		return item;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(filePath);
		dest.writeString(state.name());
		// Parcel has no boolean, so it is 1 or 0.
		dest.writeInt(cached ? 1 : 0);
		dest.writeInt(progress);
	}

	public static final Parcelable.Creator<CacheItem> CREATOR = new Parcelable.Creator<CacheItem>() {
		@Override
		public CacheItem createFromParcel(Parcel in) {
			CacheItem item = new CacheItem();
			// This reads in the order of writeToParcel.
			item.filePath = in.readString();
			item.state = CacheState.valueOf(in.readString());
			item.cached = in.readInt() != 0;
			item.progress = in.readInt();
			return item;
		}

		@Override
		public CacheItem[] newArray(int size) {
			return new CacheItem[size];
		}
	};
}
