/*
 * Plays the bound word through the adapter, which may also warn that voice data must be downloaded
 * first.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.ddword.model.WordItem;

class PlayVoiceListener implements View.OnClickListener {

	final WordListAdapter wordAdapter;
	private final WordItem word;

	PlayVoiceListener(WordListAdapter wordAdapter, WordItem word) {
		this.wordAdapter = wordAdapter;
		this.word = word;
	}

	@Override
	public void onClick(View v) {
		wordAdapter.playVoice(word.word);
	}

}
