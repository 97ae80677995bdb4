/*
 * Closes the dialog it was built with on click. It keeps a settings screen reference but changes
 * no setting.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    final SettingActivity activity;
    private final Dialog dialog;

    DismissDialogListener(SettingActivity settingActivity, Dialog dialog) {
        activity = settingActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
