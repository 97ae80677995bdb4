package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Opens the theme color dialog.
 */
class SettingClick4Listener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClick4Listener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showThemeColorDialog();
    }

}
