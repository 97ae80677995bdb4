/*
 * Forwards each click on its view to the about screen's checkUpdate method, using the activity
 * passed in at construction.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class AboutCheckUpdateClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutCheckUpdateClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        activity.checkUpdate();
    }
}
