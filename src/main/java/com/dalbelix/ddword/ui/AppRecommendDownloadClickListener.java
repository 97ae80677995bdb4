/*
 * Holds the screen it was built with and forwards each click to that screen's
 * openRepeatorDownload, keeping no other state.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class AppRecommendDownloadClickListener implements View.OnClickListener {

	final AppRecommentionActivity activity;
	
	AppRecommendDownloadClickListener(final AppRecommentionActivity owner) {
		activity = owner;
	}

	/**
	 * The click opens the repeator download page.
	 */
	public void onClick(View v) {
		activity.openRepeatorDownload();
	}
}
