package com.mivorio.dev341420.app397943;

import android.view.View;

/**
 * Told when an ad fails, so the next configured network can take the failing view's place.
 */
public interface FallbackListener {
	void resetFallbackIndex();

	/**
	 * failingView is the view the next network takes over.
	 */
	void onAdFailed(View failingView);
}
