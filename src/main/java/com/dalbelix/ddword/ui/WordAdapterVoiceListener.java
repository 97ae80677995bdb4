/*
 * Plays the pronunciation of the row's word on click, delegating to the adapter's playVoice, which
 * also handles the missing-data warning.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

import com.dalbelix.ddword.model.WordItem;

class WordAdapterVoiceListener implements View.OnClickListener{

	private final WordItem word;
	final WordAdapter adapter;
	WordAdapterVoiceListener(WordAdapter adapter,WordItem word) {
		this.word = word;
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View v) {
		adapter.playVoice(word.word);
	}
	
}
