/*
 * Key listener for the search screen that returns false for every key, so each event goes on to
 * the view's own handling.
 */
package com.dalbelix.ddword.ui;

import android.view.KeyEvent;
import android.view.View;

class EmptyKeyListener implements View.OnKeyListener {
    final SearchActivity activity;

    EmptyKeyListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
    }
}
