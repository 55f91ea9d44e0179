/*
 * Parses the history file on whatever thread runs this, keeping each record element whose activity
 * came out non-null. It then posts a merge to the model's handler: under the instance lock,
 * in-memory records not already read from the file are appended after the file's records, the
 * model's list is replaced and pruned, and activities are re-sorted once the lock is released.
 */
package com.mivorio.dev341420.app397943;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the model's history file (written by HistoryWriter) from the app's files folder and, on the
 * model's thread, puts its records before the ones chosen meanwhile. A missing file is no history; a
 * corrupt one is ignored.
 */
final class HistoryReader implements Runnable {
    private final ActivityChooserModel model;

    HistoryReader(ActivityChooserModel model) {
        this.model = model;
    }

    public void run() {
        final List<ActivityWeight> records = new ArrayList<ActivityWeight>();
        try (FileInputStream in = model.mContext.openFileInput(model.mHistoryFileName)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            // Only start tags named RECORD are used, so the enclosing history tag and any other
            // elements are skipped.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && HistoryWriter.RECORD.equals(parser.getName())) {
                    // A missing time or weight attribute makes the parse call throw, and the catch
                    // below then drops the whole file, not just this record.
                    ActivityWeight record = new ActivityWeight(parser.getAttributeValue(null, HistoryWriter.ACTIVITY),
                            Long.parseLong(parser.getAttributeValue(null, HistoryWriter.TIME)),
                            Float.parseFloat(parser.getAttributeValue(null, HistoryWriter.WEIGHT)));
                    if (record.activity != null) {
                        records.add(record);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            return;
        } catch (Exception e) {
            Log.e(ActivityChooserModel.TAG, "Ignoring corrupt history file " + model.mHistoryFileName, e);
            return;
        }
        // Records equal to one from the file are skipped, so each appears once, at its position
        // from the file.
        model.mHandler.post(new Runnable() {
            public void run() {
                synchronized (model.mInstanceLock) {
                    for (Object record : model.mHistoricalRecords) {
                        if (!records.contains(record)) {
                            records.add((ActivityWeight) record);
                        }
                    }
                    model.mHistoricalRecords.clear();
                    model.mHistoricalRecords.addAll(records);
                    model.pruneHistoricalRecords();
                }
                model.sortActivitiesIfNeeded();
            }
        });
    }
}
