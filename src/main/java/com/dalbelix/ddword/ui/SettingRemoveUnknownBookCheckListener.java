/*
 * Stores each check change of the box as the auto-remove-unknown-book preference, with the
 * activity as context.
 */
package com.dalbelix.ddword.ui;

import android.widget.CompoundButton;

import com.dalbelix.util.PreferenceUtils;

final class SettingRemoveUnknownBookCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;

	SettingRemoveUnknownBookCheckListener(final SettingActivity owner) {
		activity = owner;
	}
			
	/**
	 * The stored value is isChecked; buttonView is not read.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceUtils.setAutoRemoveUnknownBook(activity, isChecked);
	}
}
