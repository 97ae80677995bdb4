/*
 * Maps a tapped child row to its Word through the adapter's group and child positions, and asks
 * the activity to show it.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.ExpandableListView;

import com.dalbelix.ddword.model.Word;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final UnknowWordsActivity activity;
	ChildClickListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Word word = activity.adapter.getWord(groupPosition, childPosition);
		activity.showWordInfo(word);
		// False marks the click as unhandled, leaving the list's default child-click handling in
		// place.
		return false;
	}
}
