package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Clicking this does nothing.
 */
class AppRecommendClickListener implements View.OnClickListener {
	final AppRecommentionActivity activity;
	
	AppRecommendClickListener(AppRecommentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
}
