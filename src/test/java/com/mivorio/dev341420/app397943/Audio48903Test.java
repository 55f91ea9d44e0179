/*
 * Robolectric tests that drive the Audio48903 playlist screen against real AudioService and
 * AudioCacheService instances, covering the playback controls, the play modes, the track info
 * dialogs, the context actions and refreshing the list. Robolectric only records started services,
 * so the run helper takes each recorded intent and hands those meant for AudioService to its
 * onStartCommand. After each one it idles the main looper, so the screen sees what the service
 * posts before the assertions run. The click, menu and context helpers send UI events straight
 * into the activity. The tests then read view text or query the service directly.
 */
package com.mivorio.dev341420.app397943;

import static android.media.MediaMetadataRetriever.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuItemWrapper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Audio48903Test {
    /**
     * Prefix for extra keys and action names, which the tests build by appending a class-qualified
     * suffix, e.g. PKG + "SetRingtoneService.AUDIO_ITEM".
     */
    private static final String PKG = "com.mivorio.dev341420.app397943.";
    /**
     * Robolectric's application; its shadow records the services and activities the screen starts.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Real service instances bound before each test's screen is created, so the tests can query
     * their state directly.
     */
    private AudioService audio;
    private AudioCacheService cache;
    private Audio48903 screen;

    @Before
    public void open() {
        cache = ScreenTestSupport.bindReal(AudioCacheService.class); // first: AudioService binds it when created
        audio = ScreenTestSupport.bindReal(AudioService.class);
        // The 60000 given here reads back later as "1:00" in time_total, and it leaves room for
        // the 30000 seek in the first test.
        ScreenTestSupport.allMediaPlays(60000);
        // Started last, so the screen connects to services that are already bound.
        screen = start();
    }

    /**
     * setup() runs the activity through create, start and resume. The idle then runs work posted
     * during setup before the screen is used. The second test also calls this to open more
     * instances of the screen.
     */
    private static Audio48903 start() {
        Audio48903 screen = Robolectric.buildActivity(Audio48903.class,
                ScreenTestSupport.openFromDashboard(Audio48903.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Runs the started intents meant for AudioService through it; returns the first one for the given service. */
    private Intent run(Class<?> service) {
        // Stays null when the class asked for is AudioService itself, because the first branch
        // always catches those intents, so run(AudioService.class) only executes commands and
        // returns null.
        Intent found = null;
        // Drains every recorded start until none is left. Intents for other services are used up
        // here and only the first match is kept, so a later call will not see them.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(AudioService.class.getName())) {
                audio.onStartCommand(i, 0, 1);
            } else if (found == null && i.getComponent().getClassName().equals(service.getName())) {
                found = i;
            }
            // Idling after each intent lets a command that starts a further service be drained in
            // the same loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return found;
    }

    /**
     * Drains the starts after the click, so the service has already acted on the button when the
     * caller's assertions run.
     */
    private void click(int id) {
        screen.findViewById(id).performClick();
        run(AudioService.class);
    }

    /**
     * Wraps the Robolectric item in ActionBarSherlock's MenuItemWrapper so it can be passed as a
     * Sherlock menu item. The starts are not drained here, so a caller that needs the service to
     * act calls run itself.
     */
    private void menu(int id) {
        screen.onOptionsItemSelected(new MenuItemWrapper(new RoboMenuItem(id)));
    }

    /**
     * The group id chooses the action (6 track info, 4 share, 1 ringtone, 2 notification sound)
     * and the item id chooses the list row. The return value is the screen's handled flag.
     */
    private boolean context(int group, int row) {
        RoboMenuItem item = new RoboMenuItem(row);
        item.setGroupId(group);
        return screen.onContextItemSelected(item);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Static overload that reads text from any view, such as a list row or a dialog's decor view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedTrackPlaysThroughTheServiceAndTheControlsFollowIt() {
        ListView list = screen.getListView();
        assertEquals(3, list.getCount());
        assertEquals("Local tone", text(list.getChildAt(2), R.id.row_title));

        // Row 1 holds track2.wav, titled "Second tone".
        shadowOf(list).performItemClick(1);
        run(AudioService.class);
        assertTrue(audio.isPlaying());
        assertEquals("track2.wav", audio.getCurrentItem().getUri());
        assertEquals("Second tone", text(R.id.track_title));
        assertEquals(View.GONE, screen.findViewById(R.id.play).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.pause).getVisibility());
        assertEquals("1:00", text(R.id.time_total));
        // Advancing 3500 ms gives a progress of about 3500, and the integer division makes it 3,
        // shown as "0:03".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertEquals(3, screen.seekBar.getProgress() / 1000);
        assertEquals("0:03", text(R.id.time_current));

        // a drag seeks when let go; the service's POSITION_CHANGED sets the time
        SeekBar.OnSeekBarChangeListener drag = shadowOf(screen.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(screen.seekBar);
        // The progress of 30000 ms becomes a seek to 30 s once tracking stops.
        screen.seekBar.setProgress(30000);
        drag.onStopTrackingTouch(screen.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30, audio.getPosition() / 1000);
        assertEquals("0:30", text(R.id.time_current));

        click(R.id.pause);
        assertTrue(audio.isPaused());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.play).getVisibility());
        // After 500 ms of looper time while paused, the current-time view is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("the paused time blinks", View.INVISIBLE, screen.timeCurrentView.getVisibility());

        // Next goes from row 1 to row 2, the local tone, while playing continues.
        click(R.id.next);
        assertEquals("Local tone", text(R.id.track_title));
        // "Current track" brings the playing row into view; stopped, it says none plays
        menu(R.id.goto_current_track);
        assertEquals(2, screen.getListView().getSelectedItemPosition());
        assertTrue(audio.isPlaying());
        assertEquals(View.VISIBLE, screen.timeCurrentView.getVisibility());
        click(R.id.prev);
        assertEquals("track2.wav", audio.getCurrentItem().getUri());

        menu(R.id.stop);
        // menu does not drain the starts, so the stop command is run here.
        run(AudioService.class);
        assertEquals(PlayerState.Stopped, audio.getState());
        // After a stop the title is cleared and both the time and the seek bar go back to zero.
        assertEquals("", text(R.id.track_title));
        assertEquals("0:00", text(R.id.time_current));
        assertEquals(0, screen.seekBar.getProgress());
        menu(R.id.goto_current_track);
        assertEquals("No track is playing.", ShadowToast.getTextOfLatestToast());

        // With no row chosen, play after a stop resumes the last track, row 1.
        click(R.id.play);
        assertTrue(audio.isPlaying());
        assertEquals("Second tone", text(R.id.track_title));
    }

    @Test
    public void modesPersistAndAReopenedScreenTakesTheServicesCopyOfItsListAndMarksTheCache() throws Exception {
        // A single tap on each indicator box changes the service's mode and shows a toast naming
        // the new mode.
        click(R.id.indicator_shuffle_box);
        assertEquals("Shuffle is on.", ShadowToast.getTextOfLatestToast());
        assertEquals(PlayOrder.SHUFFLE, audio.getPlayOrder());
        click(R.id.indicator_repeat_box);
        assertEquals("Repeating the current song.", ShadowToast.getTextOfLatestToast());
        assertEquals(RepeatMode.ONE_TRACK, audio.getRepeatMode());
        // Plays row 0 so the service has a current item for the cache check below.
        shadowOf(screen.getListView()).performItemClick(0);
        run(AudioService.class);

        // A second instance of the screen must read both modes back and show the matching
        // indicator drawables.
        Audio48903 again = start();
        assertEquals(PlayOrder.SHUFFLE, again.getPlaylistMode());
        assertEquals(RepeatMode.ONE_TRACK, again.getRepeatMode());
        assertEquals(R.drawable.ic_indicator_shuffle_on, ScreenTestSupport.indicator(again, R.id.indicator_shuffle));
        assertEquals(R.drawable.ic_indicator_repeat_one, ScreenTestSupport.indicator(again, R.id.indicator_repeat));
        // Same object: the reopened screen uses the service's playlist rather than building a new
        // one.
        assertSame(audio.getPlaylist(), again.playlist);
        // the cache task started on connecting marks the playing track
        AudioItem playing = audio.getCurrentItem();
        ScreenTestSupport.idleUntil(() -> cache.getStatus(playing.getUri()) == CacheState.PLAYING);

        // another screen's list stays the service's; this screen keeps its own
        Playlist other = new PlaylistExpander(app).setId("Audio48902/playlist_397943_341420_48902")
                .setResources(app, R.array.Audio48902_track_files, R.array.Audio48902_track_titles,
                        R.array.Audio48902_track_descriptions, R.array.Audio48902_track_types).build();
        audio.setPlaylist(other);
        Audio48903 third = start();
        assertSame(other, audio.getPlaylist());
        // The new screen's list has its own id, so its playlist is separate from the other
        // screen's, which the service keeps.
        assertEquals("Audio48903/playlist_397943_341420_48903", third.playlist.getId());
    }

    @Test
    public void trackInfoShowsTheTagsAndCancellingDropsTheLookup() throws Exception {
        // The path that row 2's lookup gives the metadata retriever. The shadow returns the tags
        // registered for it.
        String file = "/sdcard/Music/tone.wav";
        ShadowMediaMetadataRetriever.addMetadata(file, METADATA_KEY_ARTIST, "Band");
        ShadowMediaMetadataRetriever.addMetadata(file, METADATA_KEY_ALBUM, "Album");
        ShadowMediaMetadataRetriever.addMetadata(file, METADATA_KEY_YEAR, "1999");
        assertTrue(context(6, 2));
        ScreenTestSupport.idleUntil(() -> screen.showingTrackInfo);
        Dialog info = ShadowDialog.getLatestDialog();
        View view = info.getWindow().getDecorView();
        assertEquals("Local tone|Band|Album|1999|A tone stored on this device", String.join("|", text(view, R.id.title_text),
                text(view, R.id.artist_text), text(view, R.id.album_text), text(view, R.id.year_text),
                text(view, R.id.description_text)));
        // Cleared once the dialog is up, so the screen keeps no pending item.
        assertNull(screen.trackInfoItem);
        ((AlertDialog) info).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.showingTrackInfo);

        // the lookup waits until the dialog's cancel listener has run
        List<Runnable> held = new ArrayList<>();
        // AsyncTask work is queued in held instead of running, so the progress dialog can be
        // cancelled before the lookup finishes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        // A lookup for row 0. infoTask stays set while the work is held.
        context(6, 0);
        assertNotNull(screen.infoTask);
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.infoTask);
        assertNull(screen.trackInfoItem);
        // Runs the held lookup after the cancel. Its result must not open an info dialog.
        held.forEach(Runnable::run);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("a cancelled lookup shows nothing", screen.showingTrackInfo);
    }

    @Test
    public void shareRingtoneAndRefreshReachTheirServices() {
        // Group 4 shares row 0 as an ACTION_SEND text.
        context(4, 0);
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Listening to First tone", share.getStringExtra(Intent.EXTRA_TEXT));

        // With storage removed, the ringtone action only shows a toast, so run finds no
        // SetRingtoneService start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        context(1, 0);
        assertEquals("No external storage to set the ringtone.", ShadowToast.getTextOfLatestToast());
        assertNull(run(SetRingtoneService.class));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        context(1, 0);
        Intent ringtone = run(SetRingtoneService.class);
        assertEquals(SetRingtoneService.class.getName(), ringtone.getComponent().getClassName());
        AudioItem item = ringtone.getParcelableExtra(PKG + "SetRingtoneService.AUDIO_ITEM");
        // The AUDIO_FOLDER extra carries the playlist's id, and the type is the phone ringtone.
        assertEquals("track1.wav|Audio48903/playlist_397943_341420_48903|" + RingtoneManager.TYPE_RINGTONE,
                item.getUri() + "|" + ringtone.getStringExtra(PKG + "SetRingtoneService.AUDIO_FOLDER") + "|"
                        + ringtone.getIntExtra(PKG + "SetRingtoneService.RINGTONE_TYPE", -1));
        // a device without a phone takes notification sounds but no ringtone
        shadowOf(app.getSystemService(TelephonyManager.class)).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        context(1, 0);
        assertEquals("This device has no phone to set a ringtone for.", ShadowToast.getTextOfLatestToast());
        assertNull(run(SetRingtoneService.class));
        // Group 2 still works without a phone and asks for the notification type.
        context(2, 0);
        assertEquals(RingtoneManager.TYPE_NOTIFICATION, run(SetRingtoneService.class).getIntExtra(PKG + "SetRingtoneService.RINGTONE_TYPE", -1));

        Playlist before = screen.playlist;
        menu(R.id.refresh);
        // The refresh item starts the playlist manager with the EXPAND action. Robolectric only
        // records the start, so the test builds the manager and runs onHandleIntent itself.
        Intent expand = run(Audio48903_PlaylistManager.class);
        assertEquals(PKG + "Audio48903.PlaylistManager.action.EXPAND", expand.getAction());
        Robolectric.buildService(Audio48903_PlaylistManager.class).create().get().onHandleIntent(expand);
        shadowOf(Looper.getMainLooper()).idle();
        // The expanded list replaces the screen's playlist with a new three-item object, which is
        // also handed to the service.
        assertNotSame(before, screen.playlist);
        assertEquals(3, screen.playlist.size());
        assertSame(screen.playlist, audio.getPlaylist());
    }
}
