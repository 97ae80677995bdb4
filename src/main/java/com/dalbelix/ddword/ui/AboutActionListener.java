package com.dalbelix.ddword.ui;

import android.view.View;

class AboutActionListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutActionListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openConversation();
    }
}
