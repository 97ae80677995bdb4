package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's second mode handler.
 */
class ModeSelectTwoClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	ModeSelectTwoClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startBrowseMode();
	}
}
