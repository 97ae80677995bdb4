/*
 * Forwards each click on its view to the about screen's openConversation method; the only state it
 * holds is that activity.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class AboutFeedbackClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFeedbackClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        activity.openConversation();
    }
}
