package com.dalbelix.ddword.ui;

import android.view.View;

class SettingAddUnknowBookClickListener implements View.OnClickListener {

	final SettingActivity activity;
	SettingAddUnknowBookClickListener(final SettingActivity owner) {
		activity = owner;
	}

	/**
	 * Forwards the row click to the activity's add-unknown-book toggle.
	 */
	public void onClick(View v) {
		activity.toggleAddUnknowBook();
	}
}
