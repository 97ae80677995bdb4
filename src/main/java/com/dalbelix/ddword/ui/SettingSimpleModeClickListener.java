package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Calls isThemeChanged on the activity.
 */
class SettingSimpleModeClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingSimpleModeClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.isThemeChanged();
    }

}
