package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Toggles the auto update setting.
 */
class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleAutoUpdate();
    }

}
