package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's review action.
 */
class MainReviewClickListener implements View.OnClickListener {
	final MainActivity activity;
	MainReviewClickListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * The clicked view is ignored; the call goes to startReviewWords.
	 */
	@Override
	public void onClick(View v) {
		activity.startReviewWords();
	}
}
