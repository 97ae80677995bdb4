/*
 * Mark checkbox handler for a word row. It flips the mark on the Word at the captured group and
 * child positions, which deleteMarkedWords later reads, and logs the new state.
 */
package com.dalbelix.ddword.ui;

import android.util.Log;
import android.view.View;

import com.dalbelix.ddword.model.Word;

class WordCheckClickListener implements View.OnClickListener {
	final UnknownWordsAdapter adapter;
	private final int groupPosition;
	private final int childPosition;

	WordCheckClickListener(UnknownWordsAdapter adapter, int groupPosition, int childPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
	}

	@Override
	public void onClick(View v) {
		// The word is looked up by the positions captured when the row was bound, not held
		// directly.
		Word word = adapter.getWord(groupPosition, childPosition);
		// Only the model flag is flipped here; the CheckBox toggles its own display when clicked.
		word.setChecked(!word.isChecked());
		Log.e("UnknowWordsAdapter",
				"onClick groupPosition=" + groupPosition
						+ " childPosition=" + childPosition + " word="
						+ word.word + " isDelete="
						+ word.isChecked());
	}
}
