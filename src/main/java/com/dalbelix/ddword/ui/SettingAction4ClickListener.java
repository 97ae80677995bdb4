package com.dalbelix.ddword.ui;

import android.view.View;

class SettingAction4ClickListener implements View.OnClickListener {

	final SettingActivity activity;
	SettingAction4ClickListener(final SettingActivity owner) {
		activity = owner;
	}

	/**
	 * Forwards the row click to the activity's applyTheme.
	 */
	public void onClick(View v) {
		activity.applyTheme();
	}
}
