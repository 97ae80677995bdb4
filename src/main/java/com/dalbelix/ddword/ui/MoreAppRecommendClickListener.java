package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Click handler that opens the app recommendation screen.
 */
class MoreAppRecommendClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreAppRecommendClickListener(final MoreActivity activity) {
		this.activity = activity;
	}
	/**
	 * The clicked view is ignored; each click calls openAppRecommendation on the activity.
	 */
	@Override
	public void onClick(View v) {
        activity.openAppRecommendation();
	}
}
