package com.dalbelix.ddword.ui;

import android.widget.CompoundButton;

import com.dalbelix.util.PreferenceUtils;

/**
 * Saves the checkbox state as the simple-display-mode preference.
 */
class SettingCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingCheckListener2(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written at once on every check change.
        PreferenceUtils.setDisplaySimpleMode(activity, Boolean.valueOf(isChecked));
    }
}
