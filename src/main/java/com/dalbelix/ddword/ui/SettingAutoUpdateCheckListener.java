/*
 * Saves the auto-update switch. Each change to the bound CompoundButton's checked state is written
 * through PreferenceUtils.setAutoUpdate, with the owning activity passed in as the Context.
 */
package com.dalbelix.ddword.ui;

import android.widget.CompoundButton;

import com.dalbelix.util.PreferenceUtils;

final class SettingAutoUpdateCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;
	
	SettingAutoUpdateCheckListener(final SettingActivity owner) {
		this.activity = owner;
	}
			
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceUtils.setAutoUpdate(activity, isChecked);
	}
}
