package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's third mode handler.
 */
class ModeSelectThreeClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	ModeSelectThreeClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startTestMode();
	}
}
