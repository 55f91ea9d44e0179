package com.mivorio.dev341420.app397943;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/** One track of a playlist: its URI (also its cache key), texts and kind. */
public class AudioItem implements Parcelable {

    private static final AudioItem EMPTY = new AudioItem("", "", "", TrackType.FILE, null);

    private final String uri, title, description, album;
    private final TrackType type;

    AudioItem(String uri, String title, String description, TrackType type, String album) {
        this.uri = uri;
        this.title = title;
        this.description = description;
        this.type = type;
        this.album = album;
    }

    /** The shared "no item", which is the same as no other item, itself included. */
    public static AudioItem empty() {
        return EMPTY;
    }

    /** Null-safe: two nulls are the same. */
    public static boolean isSame(AudioItem a, AudioItem b) {
        return a == null ? b == null : a.isSameAs(b);
    }

    /** Same URI, title and kind; stricter than a URI match. */
    public boolean isSameAs(AudioItem other) {
        // Description and album are not compared. EMPTY matches nothing, so isSame(empty(),
        // empty()) is false while isSame(null, null) is true.
        return other != null && this != EMPTY && other != EMPTY && TextUtils.equals(uri, other.uri)
                && TextUtils.equals(title, other.title) && type == other.type;
    }

    public String getUri() { return uri; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public TrackType getSource() { return type; }
    public boolean isAsset() { return type == TrackType.ASSET; }
    public boolean isDownloadable() { return type == TrackType.DOWNLOAD; }
    public boolean isShoutcast() { return type == TrackType.STREAM; }

    /** From the list file's #EXTALB line; null when none. */
    public String getAlbum() { return album; }

    /** No track source in this app gives a year or Shoutcast info, so these are null (share text skips them). */
    public String getYear() { return null; }
    public String getShoutcastInfo() { return null; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is uri, title, description, type name, album. The creator reads by index, so
        // both must change together.
        out.writeStringArray(new String[] {uri, title, description, type.name(), album});
    }

    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        public AudioItem createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            // valueOf throws IllegalArgumentException for a name TrackType lacks.
            return new AudioItem(s[0], s[1], s[2], TrackType.valueOf(s[3]), s[4]);
        }

        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };
}
