/*
 * Opens the study-order dialog on the settings screen, through showStudyOrderDialog, when its row
 * is clicked.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class SettingStudyOrderClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingStudyOrderClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showStudyOrderDialog();
    }

}
