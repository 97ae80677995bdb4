/*
 * Writes the checkbox's new state to the simple display mode preference as soon as it changes. The
 * boolean is boxed for the PreferenceUtils call.
 */
package com.dalbelix.ddword.ui;

import android.widget.CompoundButton;

import com.dalbelix.util.PreferenceUtils;

class SettingSimpleModeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingSimpleModeCheckListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setDisplaySimpleMode(activity, Boolean.valueOf(isChecked));
    }
}
