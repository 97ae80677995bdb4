/*
 * Click handler for the simple-mode setting row. Unlike the check listener, it writes no
 * preference itself.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Calls toggleSimpleMode on the activity.
 */
class SettingSimpleModeClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingSimpleModeClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleSimpleMode();
    }

}
