package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Opens the study order dialog.
 */
class SettingClick3Listener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClick3Listener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showStudyOrderDialog();
    }

}
