/*
 * Shows the word layout and hides the clicked view. INVISIBLE is used, so the clicked view keeps
 * its space in the layout.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class ShowViewOnClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    ShowViewOnClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.wordLayout.setVisibility(View.VISIBLE);
        v.setVisibility(View.INVISIBLE);
    }
}
