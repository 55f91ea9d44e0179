/*
 * Collects track entries and playlist settings through chained setters, then turns them into a
 * Playlist in one build() call. build() walks the entries in order, hands each list entry to
 * readList(), which opens it through open() and appends the tracks it names, and copies the
 * collected info and play settings onto the result. The state field is polled between entries and
 * between lines, so a cancel() from another thread makes build() return null instead of a partial
 * list.
 */
package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds a Playlist: on a screen from its track arrays (new PlaylistExpander(context)), in a
 * manager service as a cancellable job (new PlaylistExpander(id, title)). build() replaces each
 * "playlist" entry by the tracks its .m3u file lists (#EXTINF gives a title, #EXTALB the album);
 * a listed path is a local file, a URL a live stream, anything else an asset of this playlist.
 */
public class PlaylistExpander {

    /** The app context the screens hand over; the manager-side job reads asset lists through it. */
    private static Context appContext;

    /**
     * Also the asset folder: open() reads a relative list path under id plus a slash.
     */
    private String id;
    /**
     * Copied into the playlist's info map by build(); a setter called twice keeps only the last
     * value.
     */
    private final Map<String, String> info = new HashMap<String, String>();
    private final List<AudioItem> tracks = new ArrayList<AudioItem>();
    private Bundle attributes = new Bundle();
    private boolean autoPlay;
    private String ownerClassName;
    /**
     * Passed straight to the playlist; -1 leaves no track chosen unless a setter changes it.
     */
    private int currentIndex = -1;
    private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private ExpansionPolicy expansionPolicy = ExpansionPolicy.AUTOMATIC;
    /**
     * Volatile so a cancel() on another thread is seen by the loops in build() and readList().
     */
    private volatile TaskState state = TaskState.PENDING;

    /**
     * Only this constructor sets the shared static context; the id-and-title one relies on a
     * screen having built one before for asset lists.
     */
    public PlaylistExpander(Context context) {
        appContext = context.getApplicationContext();
    }

    public PlaylistExpander(String id, String title) {
        this.id = id;
        info.put("title", title);
    }

    public PlaylistExpander setId(String id) { this.id = id; return this; }
    public PlaylistExpander setTitle(String title) { info.put("title", title); return this; }
    public PlaylistExpander setDescription(String s) { info.put("description", s); return this; }
    public PlaylistExpander setImage(String s) { info.put("image", s); return this; }
    public PlaylistExpander setLink(String s) { info.put("link", s); return this; }
    public PlaylistExpander setCopyright(String s) { info.put("copyright", s); return this; }
    public PlaylistExpander setType(String s) { info.put("type", s); return this; }
    public PlaylistExpander setArtist(String s) { info.put("artist", s); return this; }
    public PlaylistExpander setCategory(String s) { info.put("category", s); return this; }
    /**
     * A null bundle is swapped for an empty one, so the playlist never receives null attributes.
     */
    public PlaylistExpander setAttributes(Bundle b) { attributes = b != null ? b : new Bundle(); return this; }
    public PlaylistExpander setAutoPlay(boolean b) { autoPlay = b; return this; }
    public PlaylistExpander setOwnerClassName(String s) { ownerClassName = s; return this; }
    public PlaylistExpander setCurrentIndex(int i) { currentIndex = i; return this; }
    public PlaylistExpander setPlayOrder(PlayOrder o) { playOrder = o; return this; }
    public PlaylistExpander setRepeatMode(RepeatMode m) { repeatMode = m; return this; }
    public PlaylistExpander setExpansionPolicy(ExpansionPolicy p) { expansionPolicy = p; return this; }

    /** Tracks already built, e.g. those of the playlist being expanded. */
    public PlaylistExpander setTracks(List<AudioItem> list) {
        // Replaces, not appends: entries added earlier by addTracks are dropped.
        tracks.clear();
        tracks.addAll(list);
        return this;
    }

    public PlaylistExpander setResources(Context context, int files, int titles, int descriptions, int types) {
        Resources res = context.getResources();
        return addTracks(res.getStringArray(files), res.getStringArray(titles),
                res.getStringArray(descriptions), res.getStringArray(types));
    }

    /** One entry per index of the four parallel arrays; the types are TrackType words. */
    public PlaylistExpander addTracks(String[] files, String[] titles, String[] descriptions, String[] types) {
        // The length of files sets the count, so the other three arrays must be at least as long
        // or indexing throws.
        for (int i = 0; i < files.length; i++) {
            tracks.add(new AudioItem(files[i], titles[i], descriptions[i], TrackType.of(types[i]), null));
        }
        return this;
    }

    /** The playlist, or null when cancelled or a list could not be read. */
    public Playlist build() {
        // A job cancelled before it starts returns null without ever becoming RUNNING.
        if (isCancelled()) return null;
        state = TaskState.RUNNING;
        List<AudioItem> items = new ArrayList<AudioItem>();
        try {
            for (AudioItem entry : tracks) {
                // With any other policy a list entry is kept as a single row rather than read.
                if (entry.getSource() == TrackType.PLAYLIST && expansionPolicy == ExpansionPolicy.AUTOMATIC) {
                    readList(entry, items);
                } else {
                    items.add(entry);
                }
                // Checked after every entry, so a cancel during a long list read discards
                // everything gathered so far.
                if (isCancelled()) return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A read failure on any one list fails the whole build; no partial playlist is
            // returned.
            state = TaskState.FAILED;
            return null;
        }
        Playlist playlist = new Playlist(id, items);
        playlist.info.putAll(info);
        playlist.attributes = attributes;
        playlist.autoPlay = autoPlay;
        playlist.ownerClassName = ownerClassName;
        playlist.setCurrentIndex(currentIndex);
        playlist.setPlayOrder(playOrder);
        playlist.setRepeatMode(repeatMode);
        // A cancel that arrives while the settings are copied still wins and leaves the state
        // CANCELLED.
        if (isCancelled()) return null;
        state = TaskState.FINISHED;
        return playlist;
    }

    private void readList(AudioItem list, List<AudioItem> out) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(open(list.getUri()), "UTF-8"));
        try {
            String line, title = null, album = null;
            // Stops between lines on cancel and returns normally; build() then sees the flag and
            // returns null.
            while ((line = in.readLine()) != null && !isCancelled()) {
                line = line.trim();
                if (line.startsWith("#EXTINF:")) {
                    // The title is everything after the first comma: "#EXTINF:245,Night Song"
                    // gives "Night Song"; with no comma indexOf gives -1, so the whole line
                    // becomes the title.
                    title = line.substring(line.indexOf(',') + 1).trim();
                } else if (line.startsWith("#EXTALB:")) {
                    // 8 is the length of "#EXTALB:"; the album then applies to every later track
                    // until another such line.
                    album = line.substring(8).trim();
                } else if (line.length() > 0 && !line.startsWith("#")) {
                    TrackType type = line.contains("://") ? TrackType.STREAM
                            : line.startsWith("/") ? TrackType.FILE : TrackType.ASSET;
                    // A track without a preceding #EXTINF uses its own path as title, and each
                    // track gets the list entry's description.
                    out.add(new AudioItem(line, title != null ? title : line, list.getDescription(), type, album));
                    // The title is reset so it labels only the next path.
                    title = null;
                }
            }
        } finally {
            // Closed in finally so a failed or cancelled read still releases the stream.
            in.close();
        }
    }

    /** A list file: URL, absolute local path, or asset in this playlist's folder. */
    private InputStream open(String uri) throws IOException {
        if (uri.contains("://")) return new URL(uri).openStream();
        if (uri.startsWith("/")) return new FileInputStream(uri);
        // Without a context no relative list can be opened, so this surfaces as an IOException and
        // fails the build.
        if (appContext == null) throw new FileNotFoundException(uri);
        return appContext.getAssets().open(id + "/" + uri);
    }

    /**
     * Only sets the flag; a running build() notices it at its next check.
     */
    public void cancel() { state = TaskState.CANCELLED; }
    public boolean isCancelled() { return state == TaskState.CANCELLED; }
    public boolean isPending() { return state == TaskState.PENDING; }
    public boolean isRunning() { return state == TaskState.RUNNING; }
}
