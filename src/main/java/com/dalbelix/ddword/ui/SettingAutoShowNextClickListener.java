package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Row click for auto-show-next; this listener writes no preference itself.
 */
class SettingAutoShowNextClickListener implements View.OnClickListener {

	final SettingActivity activity;
	SettingAutoShowNextClickListener(final SettingActivity owner) {
		activity = owner;
	}

	/**
	 * Forwards the row click to the activity's toggleAutoShowNext.
	 */
	public void onClick(View v) {
		activity.toggleAutoShowNext();
	}
}
