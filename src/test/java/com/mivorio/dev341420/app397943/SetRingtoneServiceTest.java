/*
 * Starts SetRingtoneService with the same extras a playlist screen passes and judges the outcome
 * from the service's broadcasts and the system's default sounds. The set helper registers a
 * receiver for the service's two reply actions, starts the service, then polls the main looper
 * until a reply arrives, and returns what it heard as a list string. A local asset must end up as
 * a media store row marked as a ringtone. A stream or a missing file must give ERROR and leave
 * that default unset.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SetRingtoneService started as the screens start it (Audio48907.setItemAsSound). */
@RunWith(RobolectricTestRunner.class)
public class SetRingtoneServiceTest {
    /**
     * The asset folder of Audio48907's list; the ringtone test also opens track1.wav under it to
     * compare bytes.
     */
    private static final String FOLDER = "Audio48907/playlist_397943_341420_48907";
    /**
     * Prefix shared by the service's extras and broadcast actions; set strips it, so a reply reads
     * as RINGTONE_SET or ERROR.
     */
    private static final String S = "com.mivorio.dev341420.app397943.SetRingtoneService.";
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the service with the screen's extras and waits for its broadcast. */
    private String set(String file, String type, int soundType) throws Exception {
        List<String> heard = new ArrayList<String>();
        IntentFilter filter = new IntentFilter(S + "RINGTONE_SET");
        filter.addAction(S + "ERROR");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        app.registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction().substring(S.length()));
            }
        }, filter);
        // A one-track list built under FOLDER, so the item and folder extras are the ones a screen
        // would pass.
        Playlist playlist = new PlaylistExpander(app).setId(FOLDER).addTracks(new String[] {file},
                new String[] {"Tone"}, new String[] {""}, new String[] {type}).build();
        Intent intent = new Intent(app, SetRingtoneService.class);
        intent.putExtra(S + "AUDIO_ITEM", playlist.getItem(0));
        intent.putExtra(S + "AUDIO_FOLDER", playlist.getFolder());
        intent.putExtra(S + "RINGTONE_TYPE", soundType);
        // The reply can come after startCommand returns, so the loop sleeps and idles the main
        // looper until a broadcast is heard or 10 seconds pass; on time-out the result is "[]".
        Robolectric.buildService(SetRingtoneService.class, intent).create().startCommand(0, 1);
        for (long deadline = System.currentTimeMillis() + 10000; heard.isEmpty() && System.currentTimeMillis() < deadline; ) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return heard.toString();
    }

    @Test
    public void aLocalTrackBecomesTheDefaultRingtone() throws Exception {
        // Only the ringtone default is set: the copy behind it matches the asset byte for byte,
        // and the alarm default stays null.
        assertEquals("[RINGTONE_SET]", set("track1.wav", "asset", RingtoneManager.TYPE_RINGTONE));
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE);
        try (InputStream copy = app.getContentResolver().openInputStream(ringtone);
             InputStream asset = app.getAssets().open(FOLDER + "/track1.wav")) {
            assertArrayEquals(asset.readAllBytes(), copy.readAllBytes());
        }
        try (Cursor row = app.getContentResolver().query(ringtone, new String[] {MediaStore.Audio.AudioColumns.IS_RINGTONE,
                MediaStore.Audio.AudioColumns.IS_ALARM, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            assertTrue(row.moveToFirst());
            // The media row must be flagged as ringtone (1), not alarm (0), and sit under
            // Ringtones; slashes are removed before the path is compared.
            assertEquals("1 0 Ringtones", row.getInt(0) + " " + row.getInt(1) + " " + row.getString(2).replace("/", ""));
        }
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    }

    @Test
    public void aStreamOrAMissingFileEndsInAnError() throws Exception {
        // A stream-type item and a file path that does not exist each end in ERROR, and the failed
        // notification attempt leaves that default null.
        assertEquals("[ERROR]", set("http://127.0.0.1:1/stream", "stream", RingtoneManager.TYPE_ALARM));
        assertEquals("[ERROR]", set("/no/such/tone.wav", "file", RingtoneManager.TYPE_NOTIFICATION));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_NOTIFICATION));
    }
}
