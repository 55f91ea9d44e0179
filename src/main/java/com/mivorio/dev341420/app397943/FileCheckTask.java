package com.mivorio.dev341420.app397943;

import android.os.AsyncTask;

import java.io.File;

/** Deletes the given file off the calling thread and tells its callback whether it is gone. */
final class FileCheckTask extends AsyncTask<String, Void, Boolean> {
	interface Callback {
		void onFileChecked(boolean deleted);
	}

	final Callback callback;

	FileCheckTask(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Boolean doInBackground(String... paths) {
		File file = new File(paths[0]);
		// A file already gone counts as deleted, so deleting twice still succeeds.
		return file.delete() || !file.exists();
	}

	@Override
	protected void onPostExecute(Boolean deleted) {
		// onPostExecute runs on the main thread.
		callback.onFileChecked(deleted);
	}
}
