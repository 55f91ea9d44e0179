/*
 * On each global layout pass, keeps the chooser's popup in step with the view: a showing popup is
 * dismissed once the chooser is off screen, otherwise shown again.
 */
package com.mivorio.dev341420.app397943;

import android.view.ViewTreeObserver;

final class ChooserLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ActivityChooserView chooser;

    ChooserLayoutListener(ActivityChooserView activityChooserView) {
        this.chooser = activityChooserView;
    }

    public final void onGlobalLayout() {
        if (this.chooser.isShowingPopup()) {
            if (!this.chooser.isShown()) {
                this.chooser.getPopup().dismiss();
                // Returning here keeps the provider from being told its sub-UI is visible right
                // after the popup was dismissed.
                return;
            }
            this.chooser.getPopup().show();
            if (this.chooser.provider != null) {
                this.chooser.provider.subUiVisibilityChanged(true);
            }
        }
    }
}
