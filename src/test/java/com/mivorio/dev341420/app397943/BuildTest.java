package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetFileDescriptor;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void resourcesAssetsAndAbsIdsComeFromThisBuild() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("Playlists", context.getString(R.string.app_name));
        assertEquals(4, context.getResources().getStringArray(R.array.Audio48907_track_files).length);
        // assets are stored uncompressed, so the screens can open them as file descriptors
        AssetFileDescriptor fd = context.getAssets()
                .openFd("Audio48907/playlist_397943_341420_48907/track1.wav");
        assertTrue(fd.getLength() > 0);
        fd.close();
        // ABS reads its R at run time: the aapt-generated one must win over the jar's stale one
        Class<?> absId = Class.forName("com.actionbarsherlock.R$id");
        assertEquals(R.id.abs__activity_chooser_view_content,
                absId.getField("abs__activity_chooser_view_content").getInt(null));
    }
}
