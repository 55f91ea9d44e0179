/*
 * Tests the share chooser: ActivityChooserView on the Audio48907 screen and the
 * ActivityChooserModel behind it. The model lists the activities that accept a share intent, ranks
 * them by a history file and writes each choice back to that file. Before each test the
 * process-wide model cache is cleared and two fake activities, MAIL and CHAT, are registered to
 * accept plain-text ACTION_SEND. History is read and written on a background thread, so tests poll
 * with await, which also idles the main looper, before they check files or records.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.DataSetObserver;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ShareActionProviderTest {
    /**
     * Two made-up share targets, registered with the package manager before each test.
     */
    static final ComponentName MAIL = new ComponentName("org.example.mail", "org.example.mail.Compose");
    static final ComponentName CHAT = new ComponentName("org.example.chat", "org.example.chat.Send");
    /**
     * The plain-text send intent that the model tests resolve; each model is given a new copy of
     * it.
     */
    static final Intent SHARE = new Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, "Listening to Track 1");

    Context context = RuntimeEnvironment.getApplication();

    @Before
    public void registerTwoShareTargets() throws Exception {
        // the models live for the process; a model another test made holds that test's application
        Field models = ActivityChooserModel.class.getDeclaredField("sDataModels");
        models.setAccessible(true);
        ((Map<?, ?>) models.get(null)).clear();
        for (ComponentName target : Arrays.asList(MAIL, CHAT)) {
            shadowOf(context.getPackageManager()).addActivityIfNotPresent(target);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            // Each target gets a filter for ACTION_SEND, the DEFAULT category and text/plain, the
            // type SHARE carries, so both targets resolve for it.
            shadowOf(context.getPackageManager()).addIntentFilterForActivity(target, filter);
        }
    }

    @Test
    public void chooserSharesTheTextWithTheChosenActivityAndListsItFirstNextTime() throws Exception {
        ScreenTestSupport.bindReal(AudioCacheService.class);
        ScreenTestSupport.bindReal(AudioService.class);
        Audio48907 screen = Robolectric.buildActivity(Audio48907.class,
                ScreenTestSupport.openFromDashboard(Audio48907.class)).setup().get();
        // The share item's action view is reached through the ActionBarSherlock menu, which is
        // held in private fields and read by reflection.
        Menu menu = ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mSherlock"), "mMenu");
        ActivityChooserView chooser = (ActivityChooserView) menu.findItem(R.id.share).getActionView();
        // The screen's model for share_history.xml holds the intent the chooser shares; its text
        // must begin like a now-playing message.
        Intent shared = ReflectionHelpers.getField(ActivityChooserModel.getInstance(screen, "share_history.xml"), "mIntent");
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listening to "));
        // The first child opens the popup of targets, and both must be listed, in whatever order
        // the history gives.
        chooser.getChildAt(0).performClick();
        List<ComponentName> listed = listed(chooser);
        assertEquals(new HashSet<>(Arrays.asList(MAIL, CHAT)), new HashSet<>(listed));
        // Row 1 is chosen so the test can later see it move up to first place.
        ComponentName chosen = listed.get(1);
        ListView list = chooser.getPopup().getListView();
        TextView title = list.getAdapter().getView(1, null, list).findViewById(com.actionbarsherlock.R.id.abs__title);
        assertEquals(chosen.getClassName(), title.getText().toString());

        // Clicking row 1 must start exactly that activity with the shared text and close the
        // popup.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(chosen, started.getComponent());
        assertEquals(shared.getStringExtra(Intent.EXTRA_TEXT), started.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(chooser.isShowingPopup());
        File history = new File(screen.getFilesDir(), "share_history.xml");
        // The choice is written to share_history.xml in the background; this waits until the
        // flattened component name appears in the file.
        await(() -> read(history).contains(chosen.flattenToString()));
        assertTrue(read(history), read(history).contains(chosen.flattenToString()));

        chooser.getChildAt(0).performClick();
        // When the chooser is opened again, the activity just chosen is listed first.
        assertEquals(chosen, listed(chooser).get(0));
    }

    @Test
    public void historyFilesOrderTheChooserAndCorruptOnesAreIgnored() throws Exception {
        // corrupt.xml is cut off in the middle of a record, so it must give no records at all, not
        // even MAIL's complete one.
        write("corrupt.xml", "<history>" + record(MAIL, 1, 1) + "<record activity=\"" + CHAT.flattenToString() + "\" time=\"x");
        // MAIL: 3 * 0.95 * 0.95 = 2.71 beats CHAT: 1 + 0.95 (newer); unknown and broken records count for nothing
        write("ranked.xml", "<history>" + record(MAIL, 1, 3) + record(new ComponentName("gone", "gone.A"), 2, 9)
                + "<record activity=\"broken\" time=\"3\" weight=\"9\"/>" + record(CHAT, 4, 1) + record(CHAT, 5, 1)
                + "</history>");
        ActivityChooserModel corrupt = ActivityChooserModel.getInstance(context, "corrupt.xml");
        // The model is asked for "ranked" with no extension yet reads ranked.xml, so the extension
        // is added when it is missing.
        ActivityChooserModel ranked = ActivityChooserModel.getInstance(context, "ranked");
        ranked.setIntent(new Intent(SHARE));
        // Four of the five records are kept: the record naming "broken" is dropped when read,
        // while gone.A is kept but matches no listed activity.
        await(() -> ranked.mHistoricalRecords.size() == 4); // read after corrupt.xml: one thread reads both
        // MAIL ranks first despite CHAT's newer records, by the weights worked out above.
        assertEquals(MAIL.getClassName(), ranked.getActivity(0).activityInfo.name);
        assertEquals(0, corrupt.mHistoricalRecords.size());
    }

    @Test
    public void writtenHistoryIsReadBack() throws Exception {
        ActivityChooserModel model = ActivityChooserModel.getInstance(context, "written.xml");
        model.setIntent(new Intent(SHARE));
        String chosen = model.getActivity(1).activityInfo.name;
        // Choosing index 1 records that choice and writes written.xml in the background; the
        // closing tag shows the write has finished.
        model.chooseActivity(1);
        File written = new File(context.getFilesDir(), "written.xml");
        await(() -> read(written).contains("</history>"));
        // The file is copied under a new name so that a new model reads it from disk instead of
        // reusing the cached written.xml model.
        Files.copy(written.toPath(), new File(context.getFilesDir(), "reread.xml").toPath());
        ActivityChooserModel reread = ActivityChooserModel.getInstance(context, "reread.xml");
        reread.setIntent(new Intent(SHARE));
        await(() -> reread.mHistoricalRecords.size() > 0);
        // Exactly the one choice is read back, and it puts that activity first.
        assertEquals(1, reread.mHistoricalRecords.size());
        assertEquals(chosen, reread.getActivity(0).activityInfo.name);
    }

    @Test
    public void anIntentNoActivityTakesEmptiesTheChooser() {
        ActivityChooserModel model = ActivityChooserModel.getInstance(context, "emptied.xml");
        // A one-element array lets the anonymous observer count the changes.
        int[] changes = {0};
        model.registerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        model.setIntent(new Intent(SHARE));
        int before = changes[0];
        // An action that no registered activity accepts leaves the model with no activities and
        // must notify observers.
        model.setIntent(new Intent("org.example.NOTHING"));
        assertEquals(0, model.getActivityCount());
        assertTrue(changes[0] > before);
    }

    /**
     * The components in the open popup's adapter, in display order.
     */
    static List<ComponentName> listed(ActivityChooserView chooser) {
        ListAdapter adapter = chooser.getPopup().getListView().getAdapter();
        List<ComponentName> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ActivityInfo info = ((ResolveInfo) adapter.getItem(i)).activityInfo;
            names.add(new ComponentName(info.packageName, info.name));
        }
        return names;
    }

    /**
     * One history record in the form the model reads: the activity as flattenToString gives it
     * (org.example.mail/org.example.mail.Compose for MAIL), and the weight printed as a float,
     * such as 3.0.
     */
    static String record(ComponentName activity, long time, float weight) {
        return "<record activity=\"" + activity.flattenToString() + "\" time=\"" + time + "\" weight=\"" + weight + "\"/>";
    }

    /**
     * Writes a history file into the app's files directory, where getInstance finds it by name.
     */
    void write(String name, String xml) throws Exception {
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(xml.getBytes("UTF-8"));
        }
    }

    static String read(File file) throws Exception {
        // A file not yet written reads as empty, so await can poll it before the background write
        // happens.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }

    /** Lets the history's background thread and the main looper run until done, for at most 5 s. */
    static void await(Callable<Boolean> done) throws Exception {
        // On time-out the loop just returns; the caller's next assertion then reports the failure.
        for (long end = System.currentTimeMillis() + 5000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
