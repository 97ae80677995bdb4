/*
 * Each method hands tag and message straight to the matching android.util.Log call, adding no
 * formatting or filtering.
 */
package com.dalbelix.util;

import android.util.Log;

/**
 * Static logging wrappers over android.util.Log; log() writes at info level.
 */
public class Logger {

	public static void verbose(String tag, String msg) {
		Log.v(tag, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}

	/**
	 * Same call as info(), so its lines cannot be told apart from info() lines.
	 */
	public static void log(String tag, String msg) {
		Log.i(tag, msg);
	}
}
