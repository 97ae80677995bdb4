package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Forwards the click to the activity's browse mode handler.
 */
class ModeSelectBrowseClickListener implements View.OnClickListener {
	final ModeSelectActivity activity;
	ModeSelectBrowseClickListener(ModeSelectActivity activity) {
		this.activity = activity;
	}
	/**
	 * The clicked view is ignored; each click calls startBrowseMode on the activity.
	 */
	@Override
	public void onClick(View v) {
		activity.startBrowseMode();
	}
}
