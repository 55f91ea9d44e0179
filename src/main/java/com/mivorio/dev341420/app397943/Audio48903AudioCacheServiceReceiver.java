/*
 * A broadcast receiver that keeps a package-visible Audio48903 reference and takes no action on
 * any intent it receives.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48903AudioCacheServiceReceiver extends BroadcastReceiver {
	/* package */ Audio48903 activity;


	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
