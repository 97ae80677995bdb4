/*
 * Calls toggleAutoUpdate on the settings screen when its row is clicked; that method does the
 * toggling.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class SettingAutoUpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingAutoUpdateClickListener(SettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        activity.toggleAutoUpdate();
    }

}
