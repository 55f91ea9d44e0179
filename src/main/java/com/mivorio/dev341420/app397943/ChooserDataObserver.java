/*
 * Passes changes of an observed data set on to the adapter of the ActivityChooserView it was built
 * with, so the chooser's list redraws or resets as well.
 */
package com.mivorio.dev341420.app397943;

import android.database.DataSetObserver;

final class ChooserDataObserver extends DataSetObserver {
    final ActivityChooserView chooserView;

    ChooserDataObserver(ActivityChooserView activityChooserView) {
        this.chooserView = activityChooserView;
    }

    public final void onChanged() {
        // The superclass handler runs first, then the adapter is told; invalidation below follows
        // the same order.
        super.onChanged();
        this.chooserView.adapter.notifyDataSetChanged();
    }

    public final void onInvalidated() {
        super.onInvalidated();
        this.chooserView.adapter.notifyDataSetInvalidated();
    }
}
