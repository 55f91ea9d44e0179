package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.view.ActionProvider;

/**
 * The share item's provider: a share button listing the activities that take the share intent,
 * most chosen first, as kept in the history file. ABS's menu inflater builds it by reflection.
 */
public class ShareActionProvider extends ActionProvider {
    private final Context context;
    private String historyFileName;

    public ShareActionProvider(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View onCreateActionView() {
        // The model is looked up by the history file name held at this moment, so call
        // setShareHistoryFileName before the view is built.
        return new ActivityChooserView(context, ActivityChooserModel.getInstance(context, historyFileName), this);
    }

    public void setShareHistoryFileName(String historyFileName) {
        this.historyFileName = historyFileName;
    }

    public void setShareIntent(Intent intent) {
        // Looks the model up by the current name, the same way onCreateActionView does.
        ActivityChooserModel.getInstance(context, historyFileName).setIntent(intent);
    }
}
