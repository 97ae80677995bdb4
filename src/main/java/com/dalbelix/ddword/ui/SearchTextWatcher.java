/*
 * Each edit of the search box is logged with its start offset and then starts a search. The before
 * and after callbacks are empty. The result click listener detaches this watcher while it sets the
 * box text.
 */
package com.dalbelix.ddword.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalbelix.util.Logger;

/**
 * Calls showSearchResult on every change to the search text.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.log("SearchActivity", "onTextChanged s=" + s + ", start=" + start);
        activity.showSearchResult();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
