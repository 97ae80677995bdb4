/*
 * Saves the study-notify switch. Each checked-state change is written through
 * PreferenceUtils.setStudyNotify, with the owning activity as the Context.
 */
package com.dalbelix.ddword.ui;

import android.widget.CompoundButton;

import com.dalbelix.util.PreferenceUtils;

final class SettingStudyNotifyCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SettingActivity activity;
	SettingStudyNotifyCheckListener(final SettingActivity owner) {
		activity = owner;
	}
			
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceUtils.setStudyNotify(activity, isChecked);
	}
}
