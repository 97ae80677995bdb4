/*
 * Gives a search screen view a click handler with an empty body, so a click changes nothing.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final SearchActivity activity;

    EmptyClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onClick(View v) {
    }
}
