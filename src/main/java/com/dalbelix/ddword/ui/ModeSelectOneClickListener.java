package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's first mode handler.
 */
class ModeSelectOneClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	ModeSelectOneClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.startPlayMode();
	}
}
