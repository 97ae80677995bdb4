/*
 * Wraps a TextToSpeech instance. init creates it with this object as the init callback, onInit
 * then selects English, and the outcome is recorded in the global DDWordApplication.enabled flag.
 * speak and shutdown do nothing until tts exists, and init returns early while tts is set.
 */
package com.dalbelix.util;

import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.util.Log;

import com.dalbelix.ddword.DDWordApplication;

import java.util.Locale;

public class TTSEngine implements OnInitListener {
	Context context;
	OnInitListener listener;
	public TextToSpeech tts;

	public TTSEngine(Context context) {
		super();
		this.context = context;
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {
			setupLanguage(Locale.ENGLISH);
		} else {
			Log.e("TTSEngine", "error creating text to speech");
			DDWordApplication.enabled = false;
		}
		if (listener != null)
			listener.onInit(status);
	}

	private void setupLanguage(Locale loc) {
		if (loc == null)
			loc = Locale.getDefault();
		// Any availability result not listed here leaves the enabled flag as it was.
		switch (tts.isLanguageAvailable(loc)) {
		case TextToSpeech.LANG_MISSING_DATA:
			Log.d("TTSEngine", "TextToSpeech.LANG_MISSING_DATA");
			DDWordApplication.enabled = false;
			if (DDWordApplication.debugMode) {
				Intent intent = new Intent();
				// Only in debug mode does missing voice data open the system screen for installing
				// it.
				intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				context.startActivity(intent);
			}
			break;
		case TextToSpeech.LANG_NOT_SUPPORTED:
			Log.d("TTSEngine", "TextToSpeech.LANG_NOT_SUPPORTED");
			DDWordApplication.enabled = false;
			break;
		case TextToSpeech.LANG_AVAILABLE:
		case TextToSpeech.LANG_COUNTRY_AVAILABLE:
		case TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE:
			Log.d("TTSEngine", "TextToSpeech.LANG_AVAILABLE");
			tts.setLanguage(loc);
			DDWordApplication.enabled = true;
			break;
		}
	}

	public void init() {
		if (tts != null) {
			Log.v("TTSEngine", "ttsEngine have inited return");
			return;
		}
		try {
			tts = new TextToSpeech(context, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void shutdown() {
		if (tts != null) {
			tts.stop();
			tts.shutdown();
			this.listener = null;
		}
	}

	public void speak(String text) {
		if(tts!=null){
			// QUEUE_FLUSH drops any utterance still playing or queued, so the newest text is
			// spoken at once.
			tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
		}
	}
}
