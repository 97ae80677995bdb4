/*
 * Forwards a click on the bound row to SettingActivity.toggleStudyNotify, which holds the toggle
 * logic.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class SettingStudyNotifyClickListener implements View.OnClickListener {

	final SettingActivity activity;
	SettingStudyNotifyClickListener(final SettingActivity owner) {
		activity = owner;
	}

	public void onClick(View v) {
		activity.toggleStudyNotify();
	}
}
