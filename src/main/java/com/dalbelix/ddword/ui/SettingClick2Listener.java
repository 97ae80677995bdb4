package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Calls isThemeChanged on the activity.
 */
class SettingClick2Listener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClick2Listener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.isThemeChanged();
    }

}
