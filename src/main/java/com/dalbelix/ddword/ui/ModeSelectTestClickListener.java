package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's test mode handler.
 */
class ModeSelectTestClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	ModeSelectTestClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	/**
	 * Every click calls startTestMode; repeated taps are not filtered here.
	 */
	@Override
	public void onClick(View v) {
		activity.startTestMode();
	}
}
