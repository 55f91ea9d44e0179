/*
 * Receives the outcome broadcasts from SetRingtoneService for Audio48903, which registers it in
 * onStart and unregisters it in onStop; it tells RINGTONE_SET apart from ERROR by action but takes
 * no further step for either.
 */
package com.mivorio.dev341420.app397943;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class Audio48903SetRingtoneReceiver extends BroadcastReceiver {
	final Audio48903 activity;

	public Audio48903SetRingtoneReceiver(Audio48903 act) {
		activity = act;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();

		if ("com.mivorio.dev341420.app397943.SetRingtoneService.RINGTONE_SET".equals(action)) {

		} else if ("com.mivorio.dev341420.app397943.SetRingtoneService.ERROR".equals(action)) {
		}
	}
}
