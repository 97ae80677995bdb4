package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's start-study action (the most recent study).
 */
class MainStartStudyClickListener implements View.OnClickListener {
	final MainActivity activity;
	MainStartStudyClickListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * The clicked view is ignored; each click calls startRecentStudy on the activity.
	 */
	@Override
	public void onClick(View v) {
		activity.startRecentStudy();
	}
}
