/*
 * Plays a word's audio later on the handler's thread: play and playDelayed store the word in a
 * shared field and post one reused task that calls playCurrentWord. A word is played with the
 * MediaPlayer from <audio dir>/<first letter>/<word>.dat when that file exists, e.g. a/apple.dat
 * for "apple"; otherwise the TTS engine speaks it. The task reads the field only when it runs, so
 * a newer call replaces a word still waiting. Call release last.
 */
package com.dalbelix.ddword.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;

import com.dalbelix.util.Logger;
import com.dalbelix.util.StorageUtils;
import com.dalbelix.util.TTSEngine;

import java.io.File;
import java.io.IOException;

/**
 * 单词播放器，用于播放单词的音频,如果对应的音频文件存在，则利用MediaPlayer播放，
 * 否则直接念出单词
 */
public class WordAudioPlayer {
	/** 任务处理Handler */
	private Handler handler = new Handler();

	Runnable playRunnable = new WordAudioPlayTask(this);

	private Context context;
	private TTSEngine ttsPlayer;
	private MediaPlayer mediaPlayer;

	/** 当前需要播放的单词 */
	private String word;

	
	public WordAudioPlayer(Context context) {
		this.context = context;
		ttsPlayer = new TTSEngine(this.context);
		mediaPlayer = new MediaPlayer();
		ttsPlayer.init();
	}

	public void play(String word) {
		this.word = word;
		handler.post(playRunnable);
	}

	/**
	 * 延时播放
	 * 
	 * @param word
	 * @param nDelayMillis
	 */
	public void playDelayed(String word, long nDelayMillis) {
		Logger.debug("WordAudioPlayer", "playWordAudio IN" + word);
		this.word = word;
		// Earlier posts are not cancelled, so each one still runs and plays whatever word is
		// current at that time.
		handler.postDelayed(playRunnable, nDelayMillis);
	}

	public void playCurrentWord() {
		if (word == null || word.equalsIgnoreCase(""))
			return;

		if (isTtsNeeded(word))
			playWithTts();
		else
			playWithPlayer();
	}

	public boolean isTtsNeeded(String strWord) {
		if (TextUtils.isEmpty(strWord)) {
			Logger.debug("WordAudioPlayer", "isUseTTSPlayer strWord=null");
			return false;
		}

		String strAudioFileName = StorageUtils.getAudioDir(context) + File.separator + strWord.charAt(0) + File.separator
				+ strWord + ".dat";
		File audioFile = new File(strAudioFileName);

		if (audioFile.exists() == true) {
			return false;
		} else
			return true;
	}

	private void playWithPlayer() {
		String strAudioFileName = StorageUtils.getAudioDir(context) + File.separator + word.charAt(0) + File.separator
				+ word + ".dat";
		Logger.info("WordAudioPlayer", "playaudio---playWithPlayer  strAudioFileName=" + strAudioFileName);
		try {
			// Reset first because the player is reused for every word; prepare blocks until the
			// file is ready.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(strAudioFileName);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void playWithTts() {
		Logger.info("WordAudioPlayer", "playaudio---playWithTTS  mStrWord=" + word);
		ttsPlayer.speak(word);
	}

	
	public void release() {
		// Removed first so that no pending task runs against the released players.
		handler.removeCallbacks(playRunnable);
		mediaPlayer.stop();
		mediaPlayer.release();
		ttsPlayer.shutdown();
	}
}
