/*
 * Opens the play screen's popup menu on click and passes the clicked view to showPopupMenu.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class ShowPopupMenuClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    ShowPopupMenuClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showPopupMenu(view);
    }
}
