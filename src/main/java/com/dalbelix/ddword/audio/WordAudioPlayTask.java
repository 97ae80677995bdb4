/*
 * Runnable that, when run, makes its player play the stored current word.
 */
package com.dalbelix.ddword.audio;

class WordAudioPlayTask implements Runnable {
	final WordAudioPlayer player;

	WordAudioPlayTask(WordAudioPlayer player) {
		this.player = player;
	}

	@Override
	public void run() {
		player.playCurrentWord();
	}
}
