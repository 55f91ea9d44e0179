/*
 * Handles one intent at a time on the IntentService worker thread. It picks the shared folder from
 * the sound type, opens the source track, inserts a media store row, copies the bytes either into
 * a file it names itself (before Android 10) or into the row's own output stream, then sets the
 * default and reads it back. Any exception on the way leaves the result ERROR, and the broadcast
 * goes out either way.
 */
package com.mivorio.dev341420.app397943;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Makes a local track (an asset of the playlist folder, or a file) the default ringtone,
 * notification or alarm sound: copies it into the shared folder for that sound, registers it
 * with the media store and sets it through RingtoneManager. Broadcasts RINGTONE_SET, or ERROR
 * when a step fails.
 */
public class SetRingtoneService extends IntentService {

    private static final String PREFIX = "com.mivorio.dev341420.app397943.SetRingtoneService.";

    public SetRingtoneService() {
        super("SetRingtoneService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AudioItem item = intent.getParcelableExtra(PREFIX + "AUDIO_ITEM");
        String folder = intent.getStringExtra(PREFIX + "AUDIO_FOLDER");
        // With no type extra the sound becomes the ringtone; any type other than notification or
        // alarm also lands in the ringtones folder.
        int type = intent.getIntExtra(PREFIX + "RINGTONE_TYPE", RingtoneManager.TYPE_RINGTONE);
        String result = "ERROR";
        String dir = type == RingtoneManager.TYPE_NOTIFICATION ? Environment.DIRECTORY_NOTIFICATIONS
                : type == RingtoneManager.TYPE_ALARM ? Environment.DIRECTORY_ALARMS : Environment.DIRECTORY_RINGTONES;
        // An asset is opened as "folder/uri" when a folder is given, e.g. folder "music" and uri
        // "a.mp3" opens "music/a.mp3"; a file item's URI is used as a path.
        try (InputStream in = item.isAsset() ? getAssets().open(folder == null || folder.length() == 0
                ? item.getUri() : folder + "/" + item.getUri()) : new FileInputStream(item.getUri())) {
            // Only the last path segment names the copy, so "music/a.mp3" is stored as "a.mp3".
            String name = new File(item.getUri()).getName();
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.TITLE, item.getTitle());
            // Guessed from the file extension; null when the extension is not known.
            values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(name));
            // Each flag is true only for its own type, so a type outside the three sets none of
            // them.
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, type == RingtoneManager.TYPE_RINGTONE);
            values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, type == RingtoneManager.TYPE_NOTIFICATION);
            values.put(MediaStore.Audio.AudioColumns.IS_ALARM, type == RingtoneManager.TYPE_ALARM);
            values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
            File file = null;
            // From Android 10 the shared folders are written through the media store alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, dir);
            } else {
                file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
                // The mkdirs result is not checked; a folder that can't be made shows up when the
                // FileOutputStream is opened.
                file.getParentFile().mkdirs();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            }
            // The row must exist first: from Android 10 its URI's output stream is the only way
            // the bytes reach the shared folder.
            Uri uri = getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = file != null ? new FileOutputStream(file) : getContentResolver().openOutputStream(uri)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            RingtoneManager.setActualDefaultRingtoneUri(this, type, uri);
            // RingtoneManager only logs a refusal, so the setting is read back.
            if (uri.equals(RingtoneManager.getActualDefaultRingtoneUri(this, type))) {
                result = "RINGTONE_SET";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The action is PREFIX plus "RINGTONE_SET" or "ERROR".
        Intent broadcast = new Intent(PREFIX + result);
        broadcast.addCategory(Intent.CATEGORY_DEFAULT);
        sendBroadcast(broadcast);
    }
}
