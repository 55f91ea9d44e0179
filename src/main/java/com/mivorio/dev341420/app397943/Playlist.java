package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The tracks of one screen's list with its current index, play order, repeat mode and player
 * state. Built by PlaylistExpander; PlaylistStore saves and reads back its id, texts, current index
 * and tracks (the screens set the modes again after loading).
 */
public class Playlist {

    /**
     * A single generator is shared by every playlist's shuffle.
     */
    private static final Random random = new Random();

    /** Also the asset folder of the playlist, e.g. "Audio48907/playlist_397943_341420_48907". */
    private final String id;
    private final List<AudioItem> tracks;
    /** title, description, image, link, copyright, type, artist, category (saved as they are). */
    final Map<String, String> info = new HashMap<String, String>();
    Bundle attributes = new Bundle();
    boolean autoPlay;
    String ownerClassName;
    private int currentIndex = -1;
    private PlayOrder playOrder = PlayOrder.SEQUENTIAL;
    private RepeatMode repeatMode = RepeatMode.OFF;
    private PlayerState playerState = PlayerState.Stopped;
    /** Track indexes in shuffled play order; made by shuffle(). */
    private int[] order;

    Playlist(String id, List<AudioItem> tracks) {
        this.id = id;
        this.tracks = tracks;
    }

    /** True when a track-type entry names a list to expand, so the manager service must build it. */
    public static boolean isExpandable(Context context, int typesRes, int filesRes) {
        Resources res = context.getResources();
        String[] types = res.getStringArray(typesRes), files = res.getStringArray(filesRes);
        // Arrays of different lengths are compared only up to the shorter one.
        for (int i = 0; i < types.length && i < files.length; i++) {
            // A list entry with an empty file name does not count as expandable.
            if (TrackType.of(types[i]) == TrackType.PLAYLIST && files[i].length() > 0) {
                return true;
            }
        }
        return false;
    }

    /** Ids are fixed when a playlist is built, so there is nothing to refresh before comparing. */
    public static void updateIds() {
    }

    public String getId() { return id; }
    public String getFolder() { return id; }
    public String getTitle() { return info.get("title"); }
    public String getDescription() { return info.get("description"); }
    public String getImage() { return info.get("image"); }
    public String getLink() { return info.get("link"); }
    public String getCopyright() { return info.get("copyright"); }
    public String getType() { return info.get("type"); }
    public String getArtist() { return info.get("artist"); }
    public String getCategory() { return info.get("category"); }
    public Bundle getAttributes() { return attributes; }
    public boolean getAutoPlay() { return autoPlay; }
    public List<AudioItem> getTracks() { return tracks; }
    public int size() { return tracks.size(); }

    /** Null for an invalid index. */
    public AudioItem getItem(int index) {
        return isValidIndex(index) ? tracks.get(index) : null;
    }

    public String getEntry(int index) {
        AudioItem item = getItem(index);
        return item != null ? item.getUri() : null;
    }

    public AudioItem getCurrentItem() { return getItem(currentIndex); }
    public int getCurrentIndex() { return currentIndex; }
    public void setCurrentIndex(int index) { currentIndex = index; }
    public boolean isCurrentIndex(int index) { return index == currentIndex; }
    public boolean isValidIndex(int index) { return index >= 0 && index < tracks.size(); }

    public int indexOf(AudioItem item) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).isSameAs(item)) return i;
        }
        return -1;
    }

    public int indexOfUri(String uri) {
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getUri().equals(uri)) return i;
        }
        return -1;
    }

    public PlayOrder getPlayOrder() { return playOrder; }
    public void setPlayOrder(PlayOrder playOrder) { this.playOrder = playOrder; }
    public RepeatMode getRepeatMode() { return repeatMode; }
    public void setRepeatMode(RepeatMode repeatMode) { this.repeatMode = repeatMode; }
    public PlayerState getPlayerState() { return playerState; }

    public void setPlayerState(PlayerState state) {
        // Null falls back to Stopped, so getPlayerState never returns null.
        playerState = state != null ? state : PlayerState.Stopped;
    }

    /** Same list: another copy (reloaded, re-expanded) of the list with this id. */
    public boolean matches(Playlist other) {
        // A list with a null id matches nothing, not even itself.
        return other != null && id != null && id.equals(other.id);
    }

    /** This very object, shared by the screen and the service. */
    public boolean isIdenticalTo(Playlist other) {
        return other == this;
    }

    /** A new random play order each call (inside-out Fisher-Yates). */
    public void shuffle() {
        // Each index appears exactly once. Example with n=2: at i=1, j=0 gives {1, 0} and j=1
        // gives {0, 1}.
        order = new int[tracks.size()];
        for (int i = 0; i < order.length; i++) {
            int j = random.nextInt(i + 1);
            order[i] = order[j];
            order[j] = i;
        }
    }

    public boolean hasSameOrder(Playlist other) {
        // Also true when neither list has been shuffled, since both orders are then null.
        return other != null && Arrays.equals(order, other.order);
    }

    /** An AUTOMATIC step stays put under ONE_TRACK, a MANUAL one moves on; past either end only ALL_TRACKS wraps round. */
    public void moveNext(PlaylistAdvance advance) {
        if (advance == PlaylistAdvance.AUTOMATIC && repeatMode == RepeatMode.ONE_TRACK) return;
        move(1);
    }

    public void movePrevious() {
        move(-1);
    }

    /** Steps through the play order; with no current track, next is the first and previous the last. */
    private void move(int step) {
        int n = tracks.size();
        // An empty list never moves.
        if (n == 0) return;
        boolean shuffled = playOrder == PlayOrder.SHUFFLE;
        // A missing order, or one made for a different track count, is rebuilt before use.
        if (shuffled && (order == null || order.length != n)) shuffle();
        // Starting just outside the ends means that with no current track, next lands on position
        // 0 and previous on n-1.
        int position = step > 0 ? -1 : n;
        for (int i = 0; i < n; i++) {
            // Finds where currentIndex sits in the play order. An index not in the list counts as
            // no current track.
            if ((shuffled ? order[i] : i) == currentIndex) position = i;
        }
        position += step;
        if (position < 0 || position >= n) {
            // Past an end without ALL_TRACKS, currentIndex is left unchanged.
            if (repeatMode != RepeatMode.ALL_TRACKS) return;
            // Wraps round. With n=4, position -1 becomes 3 and position 4 becomes 0.
            position = (position + n) % n;
        }
        currentIndex = shuffled ? order[position] : position;
    }
}
