/*
 * ActivityHandler with no behaviour: never enabled, cleanup is empty, and handle declines every
 * activity by returning false.
 */
package com.mivorio.dev341420.app397943;

import android.app.Activity;

public final class NoOpBackHandler extends ActivityHandler {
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
