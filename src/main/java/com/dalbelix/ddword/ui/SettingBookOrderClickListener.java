/*
 * Closes its dialog and then applies study order 0 through the settings screen. The choice
 * listener works the other way round: it saves a value first and closes afterwards.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class SettingBookOrderClickListener implements View.OnClickListener {
    final SettingActivity activity;
    private final Dialog dialog;

    SettingBookOrderClickListener(SettingActivity settingActivity, Dialog dialog) {
        activity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.applyStudyOrder(0);
    }
}
