/*
 * Builds the Dashboard activity and checks each list row against three parallel resource arrays:
 * its label text, its icon resource, and the activity class a tap starts. Rows are made straight
 * from the adapter, so rows off screen are checked as well.
 */
package com.mivorio.dev341420.app397943;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void rowsShowEachScreensLabelAndIconAndATapOpensIt() throws Exception {
        Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
        Resources res = dashboard.getResources();
        String[] screens = res.getStringArray(R.array.activity_000_classes);
        String[] labels = res.getStringArray(R.array.activity_000_labels);
        TypedArray icons = res.obtainTypedArray(R.array.activity_000_icons);
        ListView list = dashboard.getListView();
        // One row per entry of the classes array.
        assertEquals(screens.length, list.getCount());
        for (int i = 0; i < screens.length; i++) {
            // the row as the list makes it (more rows than fit on the screen are not laid out)
            View row = list.getAdapter().getView(i, null, list);
            ImageView icon = (ImageView) row.findViewById(android.R.id.icon);
            // The icon is set by a worker, so the loop idles the main looper every 10 ms until a
            // drawable appears or 5 seconds pass.
            for (long deadline = System.currentTimeMillis() + 5000; icon.getDrawable() == null
                    && System.currentTimeMillis() < deadline; Thread.sleep(10)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the row's icon is the screen's entry in activity_000_icons, put there by IconLoader's worker
            assertEquals(icons.getResourceId(i, 0), shadowOf(icon.getDrawable()).getCreatedFromResId());
            assertEquals(labels[i], ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
            shadowOf(list).performItemClick(i);
            // A tap on row i starts the class made of the package name, a dot and the classes
            // array entry at i.
            assertEquals(dashboard.getPackageName() + "." + screens[i],
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
