/*
 * Copies the model's records under its instance lock when constructed, so run() can write that
 * snapshot on any thread without holding the lock. Each run replaces the whole file, and an
 * IOException is only logged.
 */
package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes the model's records, as they are when it is made, to the history file in the app's files
 * folder: {@code <history><record activity="pkg/cls" time="ms" weight="w"/>...</history>}.
 */
final class HistoryWriter implements Runnable {
    /**
     * HistoryReader matches elements and attributes by these same strings, so changing one changes
     * the file format that both classes use.
     */
    static final String RECORD = "record", ACTIVITY = "activity", TIME = "time", WEIGHT = "weight";
    private final ActivityChooserModel model;
    private final List<ActivityWeight> records;

    HistoryWriter(ActivityChooserModel model) {
        this.model = model;
        synchronized (model.mInstanceLock) {
            records = new ArrayList<ActivityWeight>(model.mHistoricalRecords);
        }
    }

    public void run() {
        try (FileOutputStream out = model.mContext.openFileOutput(model.mHistoryFileName, Context.MODE_PRIVATE)) {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", true);
            xml.startTag(null, "history");
            for (ActivityWeight record : records) {
                xml.startTag(null, RECORD);
                // Time and weight are written as decimal text through String.valueOf, which
                // HistoryReader parses back with parseLong and parseFloat.
                xml.attribute(null, ACTIVITY, record.activity.flattenToString());
                xml.attribute(null, TIME, String.valueOf(record.time));
                xml.attribute(null, WEIGHT, String.valueOf(record.weight));
                xml.endTag(null, RECORD);
            }
            xml.endTag(null, "history");
            xml.endDocument();
        } catch (IOException e) {
            Log.e(ActivityChooserModel.TAG, "Cannot write history file " + model.mHistoryFileName, e);
        }
    }
}
