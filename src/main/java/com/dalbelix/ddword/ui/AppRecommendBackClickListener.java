package com.dalbelix.ddword.ui;

import android.view.View;

class AppRecommendBackClickListener implements View.OnClickListener {

	final AppRecommentionActivity activity;
	
	AppRecommendBackClickListener(final AppRecommentionActivity owner) {
		activity = owner;
	}

	/**
	 * The back click calls isThemeChanged and ignores its result.
	 */
	public void onClick(View v) {
		activity.isThemeChanged();
	}
}
