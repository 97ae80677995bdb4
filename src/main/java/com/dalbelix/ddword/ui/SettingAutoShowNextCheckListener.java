/*
 * Writes the checkbox's new state to the auto-show-next preference as soon as it changes, with no
 * confirm step. The boolean is boxed for the PreferenceUtils call.
 */
package com.dalbelix.ddword.ui;

import android.widget.CompoundButton;

import com.dalbelix.util.PreferenceUtils;

class SettingAutoShowNextCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SettingActivity activity;

    SettingAutoShowNextCheckListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtils.setAutoShowNext(activity, Boolean.valueOf(isChecked));
    }
}
