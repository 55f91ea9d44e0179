/*
 * Concrete AdNetwork subclass whose overrides all return fixed constants and never read their
 * arguments, so no activity, inflater, container or listener is touched by it.
 */
package com.mivorio.dev341420.app397943;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Disabled network: reports not enabled, zero ids, no view, and every action returns false.
 */
public final class AdNetworkThree extends AdNetwork {
    @Override // com.mivorio.dev341420.app397943.AdNetwork
    protected final boolean isEnabled() {
        return false;
    }

    @Override // com.mivorio.dev341420.app397943.AdNetwork
    protected final int getContainerId() {
        return 0;
    }

    @Override // com.mivorio.dev341420.app397943.AdNetwork
    protected final int getLayoutId() {
        return 0;
    }

    @Override // com.mivorio.dev341420.app397943.AdNetwork
    protected final boolean showInView(View view) {
        return false;
    }

    @Override // com.mivorio.dev341420.app397943.AdNetwork
    public final boolean prepare(Activity activity) {
        return false;
    }

    @Override // com.mivorio.dev341420.app397943.AdNetwork
    public final View createView(LayoutInflater layoutInflater) {
        // Callers get null here rather than an inflated View, so anything that adds the result to
        // a layout needs a null check first.
        return null;
    }

    @Override // com.mivorio.dev341420.app397943.AdNetwork
    public final boolean show(Activity activity, ViewGroup viewGroup, AdListener adListener) {
        // The listener is never called, so a caller waiting on a callback to learn the outcome
        // gets none; only the false return reports it.
        return false;
    }
}
