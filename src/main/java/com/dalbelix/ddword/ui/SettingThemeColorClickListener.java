/*
 * Opens the theme color dialog on the settings screen, through showThemeColorDialog, when its row
 * is clicked.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class SettingThemeColorClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingThemeColorClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showThemeColorDialog();
    }

}
