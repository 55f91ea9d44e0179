/*
 * ActivityHandler that does nothing: it reports itself disabled, cleanup has an empty body, and
 * handle returns false without touching the activity.
 */
package com.mivorio.dev341420.app397943;

import android.app.Activity;

public final class NoOpActivityHandler extends ActivityHandler {
    @Override // com.mivorio.dev341420.app397943.ActivityHandler
    protected final boolean isEnabled() {
        return false;
    }

    @Override // com.mivorio.dev341420.app397943.ActivityHandler
    protected final void cleanup() {
    }

    @Override // com.mivorio.dev341420.app397943.ActivityHandler
    protected final boolean handle(Activity activity) {
        return false;
    }
}
