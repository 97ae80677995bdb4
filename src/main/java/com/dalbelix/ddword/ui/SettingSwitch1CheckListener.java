package com.dalbelix.ddword.ui;

import android.widget.CompoundButton;

import com.dalbelix.util.PreferenceUtils;

final class SettingSwitch1CheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;
	
	SettingSwitch1CheckListener(final SettingActivity owner) {
		this.activity = owner;
	}
			
	/**
	 * The switch state is written straight to preferences on every change, with no extra
	 * confirmation step.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceUtils.setAutoUpdate(activity, isChecked);
	}
}
