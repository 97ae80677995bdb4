package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog, then applies choice 0.
 */
class SettingBookOrderClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final Dialog dialog;

    SettingBookOrderClickListener(SettingActivity settingActivity, Dialog dialog2) {
        activity = settingActivity;
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.applyStudyOrder(0);
    }
}
