package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Delegates clicks to the fragment so that a click reloads its data.
 */
class ClickDelegateListener implements View.OnClickListener {
    final OnlineWordBookFragment activity;

    ClickDelegateListener(OnlineWordBookFragment onlineWordBookFragment) {
        activity = onlineWordBookFragment;
    }

    @Override
    public void onClick(View v) {
        activity.loadData();
    }
}
