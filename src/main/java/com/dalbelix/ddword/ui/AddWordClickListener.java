/*
 * Forwards a click to the owning fragment's toggleWordInBook, which either adds the current word
 * to the book or asks before removing it.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class AddWordClickListener implements View.OnClickListener {
	final WordDetailFragment fragment;

	AddWordClickListener(WordDetailFragment wordDetailFragment) {
		fragment = wordDetailFragment;
	}
	@Override
	public void onClick(View v) {
		fragment.toggleWordInBook();
	}
}
