package com.mivorio.dev341420.app397943;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The About dialog's logo and banner: opens the developer's page, as the dialog's links do.
 */
final class AboutDialogClickListener implements View.OnClickListener {
	private final Context context;

	AboutDialogClickListener(final Context context) {
		this.context = context;
	}

	@Override
	public void onClick(final View v) {
		// An implicit VIEW intent, so the system picks the app that opens the page, usually a
		// browser.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.developer.example/profiles/sampledev")));
	}
}
