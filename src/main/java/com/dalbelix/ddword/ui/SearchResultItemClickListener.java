/*
 * On a tap, the result's word is written into the search box while the text watcher is removed, so
 * that write does not start a new search. The watcher is then added back, and the word's details
 * are shown.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.AdapterView;

import com.dalbelix.ddword.model.WordItem;

class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchResultItemClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        WordItem wordItem = (WordItem) adapter.getItemAtPosition(position);
        activity.searchBox.removeTextChangedListener(activity.textWatcher);
        activity.searchBox.setText(wordItem.word);
        activity.searchBox.addTextChangedListener(activity.textWatcher);

        activity.showWordDetail(wordItem);
    }
}
