/*
 * Saves the study-order value fixed when the listener was built, then closes the dialog. Each
 * option needs its own instance to carry its own value.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class SettingChoiceListener implements View.OnClickListener {
    final SettingActivity activity;
    private final int value;
    private final Dialog dialog;

    SettingChoiceListener(SettingActivity settingActivity, int value, Dialog dialog) {
        activity = settingActivity;
        this.value = value;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.saveStudyOrder(value);
        dialog.dismiss();
    }
}
