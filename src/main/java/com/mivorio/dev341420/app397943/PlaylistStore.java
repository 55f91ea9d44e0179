/*
 * Turns one playlist into JSON in an app-private file and back, and tracks the job in a TaskState
 * that another thread may switch to CANCELLED. load reads the whole file into memory, parses it
 * and keeps the JSON object and its timestamp. toPlaylist then builds tracks, info and the current
 * index from that kept object, so it needs a load that got past parsing. save writes the playlist
 * given to the constructor and stamps it with the current time. Each job goes from PENDING to
 * RUNNING, then to FAILED on an exception or to FINISHED unless it was cancelled meanwhile.
 */
package com.mivorio.dev341420.app397943;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Loads or saves one playlist as a JSON file in the app's files folder, stamped with the time it
 * was saved. A manager service may set state to CANCELLED from another thread.
 */
public class PlaylistStore {

    /**
     * Volatile so a CANCELLED written by another thread is seen by the read loop and by each
     * isCancelled check.
     */
    volatile TaskState state = TaskState.PENDING;
    /** When the file was saved, in System.currentTimeMillis() terms. */
    long timestamp;
    private Playlist playlist;
    private JSONObject json;

    public PlaylistStore() {
    }

    public PlaylistStore(Playlist playlist) {
        this.playlist = playlist;
    }

    /** Reads the file and its timestamp; FileNotFoundException when it is missing, IOException when bad. */
    public void load(Context context, String file) throws IOException {
        // A job cancelled before it starts does nothing and leaves the state CANCELLED; save does
        // the same.
        if (isCancelled()) return;
        state = TaskState.RUNNING;
        try {
            InputStream in = context.openFileInput(file);
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                // Stops at end of stream (read returns -1) or once the job is cancelled, whichever
                // comes first.
                for (int n; (n = in.read(buffer)) > 0 && !isCancelled(); ) text.write(buffer, 0, n);
            } finally {
                in.close();
            }
            // A cancelled read returns before parsing and skips finish, so json stays unset and
            // the state stays CANCELLED.
            if (isCancelled()) return;
            json = new JSONObject(text.toString("UTF-8"));
            // A missing or non-numeric timestamp throws JSONException, which ends as an
            // IOException with state FAILED.
            timestamp = json.getLong("timestamp");
        } catch (IOException | JSONException e) {
            // FileNotFoundException is an IOException, so fail passes it through unwrapped and
            // callers can tell a missing file from a bad one.
            throw fail(e);
        }
        finish();
    }

    /** The playlist of the loaded file. */
    public Playlist toPlaylist(Context context) throws IOException {
        try {
            // json is set only by load, so this needs a load that parsed the file.
            JSONArray array = json.getJSONArray("tracks");
            List<AudioItem> tracks = new ArrayList<AudioItem>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject t = array.getJSONObject(i);
                // description and album may be absent; optString then yields null. An unknown type
                // word makes TrackType.of throw IllegalArgumentException, caught below.
                tracks.add(new AudioItem(t.getString("uri"), t.getString("title"), t.optString("description", null),
                        TrackType.of(t.getString("type")), t.optString("album", null)));
            }
            Playlist playlist = new Playlist(json.getString("id"), tracks);
            JSONObject info = json.getJSONObject("info");
            for (Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                playlist.info.put(key, info.getString(key));
            }
            playlist.setCurrentIndex(json.getInt("currentIndex"));
            return playlist;
        } catch (JSONException | IllegalArgumentException e) {
            // Parse errors and bad type words both reach the caller as IOException; the state is
            // not touched, as this is not a job.
            throw new IOException(e);
        }
    }

    public void save(Context context, String file) throws IOException {
        if (isCancelled()) return;
        state = TaskState.RUNNING;
        try {
            JSONArray tracks = new JSONArray();
            for (AudioItem item : playlist.getTracks()) {
                tracks.put(new JSONObject().put("uri", item.getUri()).put("title", item.getTitle())
                        .putOpt("description", item.getDescription()).put("type", item.getSource().word())
                        .putOpt("album", item.getAlbum()));
            }
            JSONObject info = new JSONObject();
            // putOpt skips an entry whose key or value is null, so such info entries are not
            // saved.
            for (Map.Entry<String, String> e : playlist.info.entrySet()) info.putOpt(e.getKey(), e.getValue());
            // The field takes the new time before the write, so it matches the stamp written into
            // the file.
            timestamp = System.currentTimeMillis();
            String text = new JSONObject().put("id", playlist.getId()).put("timestamp", timestamp).put("info", info)
                    .put("currentIndex", playlist.getCurrentIndex()).put("tracks", tracks).toString();
            // MODE_PRIVATE replaces any earlier file of that name.
            OutputStream out = context.openFileOutput(file, Context.MODE_PRIVATE);
            try {
                out.write(text.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException | JSONException e) {
            throw fail(e);
        }
        finish();
    }

    /**
     * Marks the job FAILED and hands back the exception to throw, wrapping a JSONException so
     * callers only see IOException.
     */
    private IOException fail(Exception e) {
        state = TaskState.FAILED;
        return e instanceof IOException ? (IOException) e : new IOException(e);
    }

    private void finish() {
        // A cancel that arrives during the job wins over FINISHED.
        if (!isCancelled()) state = TaskState.FINISHED;
    }

    public boolean isCancelled() { return state == TaskState.CANCELLED; }
    public boolean hasFailed() { return state == TaskState.FAILED; }
    public boolean isPending() { return state == TaskState.PENDING; }
    public boolean isRunning() { return state == TaskState.RUNNING; }
}
