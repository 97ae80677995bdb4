/*
 * Click listener that keeps the AppRecommentionActivity handed to its constructor in a field for
 * its click handler.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class AppRecommendMoreAppsClickListener implements View.OnClickListener {
	final AppRecommentionActivity activity;
	
	AppRecommendMoreAppsClickListener(AppRecommentionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
	}
}
