package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's play mode handler.
 */
class ModeSelectPlayClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	ModeSelectPlayClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	/**
	 * Every click calls startPlayMode; repeated taps are not filtered here.
	 */
	@Override
	public void onClick(View v) {
		activity.startPlayMode();
	}
}
