/*
 * Shows the word's detail scroll view and hides the clicked view. INVISIBLE is used, so the
 * clicked view still keeps its space in the layout.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class HideAndShowClickListener implements View.OnClickListener {
    final PlayModeActivity activity;

    HideAndShowClickListener(PlayModeActivity playModeActivity) {
        activity = playModeActivity;
    }

    @Override
    public void onClick(View v) {
        activity.detailScrollView.setVisibility(View.VISIBLE);
        v.setVisibility(View.INVISIBLE);
    }
}
