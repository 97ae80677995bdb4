/*
 * Click listener that leaves the toggling to the activity's toggleAddUnknownBook; the clicked view
 * is not read.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class SettingAddUnknownBookClickListener implements View.OnClickListener {

	final SettingActivity activity;
	SettingAddUnknownBookClickListener(final SettingActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.toggleAddUnknownBook();
	}
}
