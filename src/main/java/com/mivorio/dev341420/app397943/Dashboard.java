package com.mivorio.dev341420.app397943;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListActivity;

/**
 * The start screen (activity 000): one row per playlist screen, its label from
 * R.array.activity_000_labels and its icon from R.array.activity_000_icons (loaded by IconLoader),
 * opening the class named in R.array.activity_000_classes.
 */
public class Dashboard extends SherlockListActivity {
	private IconLoader iconLoader;
	private String[] screens;

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// The three arrays are matched by position, so they need the same order and length.
		screens = getResources().getStringArray(R.array.activity_000_classes);
		iconLoader = new IconLoader(new LruDrawableCache(this), this);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.activity_list_item, android.R.id.text1,
				getResources().getStringArray(R.array.activity_000_labels)) {
			@Override
			public View getView(final int position, final View convertView, final ViewGroup parent) {
				final View row = super.getView(position, convertView, parent);
				loadIcon((ImageView) row.findViewById(android.R.id.icon), position);
				return row;
			}
		});
	}

	/** Queues the row's icon; the loader's worker delivers it to the view unless the view has moved on. */
	private void loadIcon(final ImageView view, final int position) {
		// Cleared first, so a recycled row doesn't show its previous position's icon.
		view.setImageDrawable(null);
		// The tag holds the position shown now, so a late icon for an earlier one can be told
		// apart.
		view.setTag(position);
		final LoadRequest request = new LoadRequest(iconLoader);
		request.iconId = position;
		request.callback = new ImageViewDrawableTarget(view, position);
		// The worker's lock guards the queue it shares with the worker thread.
		synchronized (iconLoader.worker) {
			iconLoader.queue.add(request);
		}
		// the worker stops when the queue is empty, so a later request needs a new thread
		if (iconLoader.thread.getState() != Thread.State.NEW) {
			iconLoader.thread = new Thread(iconLoader.worker);
		}
		iconLoader.thread.start();
	}

	@Override
	protected void onListItemClick(final ListView l, final View v, final int position, final long id) {
		// Class names are relative to the package, e.g. "X" opens the package name plus ".X".
		startActivity(new Intent().setClassName(this, getPackageName() + "." + screens[position]));
	}
}
