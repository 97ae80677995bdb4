/*
 * Stores each check change of the box as the auto-add-unknown-book preference, with the activity
 * as context.
 */
package com.dalbelix.ddword.ui;

import android.widget.CompoundButton;

import com.dalbelix.util.PreferenceUtils;

final class SettingAddUnknownBookCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;
	SettingAddUnknownBookCheckListener(final SettingActivity owner) {
		activity = owner;
	}
			
	/**
	 * The stored value is isChecked; buttonView is not read.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceUtils.setAutoAddUnknownBook(activity, isChecked);
	}
}
