/*
 * Each callback writes one info-level line under the "MainActivity" tag through Logger.log, so
 * download start, progress and end show only in the log.
 */
package com.dalbelix.ddword.ui;

import com.dalbelix.util.Logger;
import com.umeng.update.UmengDownloadListener;

/**
 * Listener for the update agent's download of a new version: logs its progress.
 */
class UpdateDownloadListener implements UmengDownloadListener {
	final MainActivity activity;
	UpdateDownloadListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public void OnDownloadStart() {
		Logger.log("MainActivity", "update download start");
	}
	@Override
	public void OnDownloadUpdate(int progress) {
		// Progress is logged as the agent passes it, with no scaling or throttling, so every
		// update adds a line.
		Logger.log("MainActivity", "update download progress=" + progress);
	}
	@Override
	public void OnDownloadEnd(int result, String file) {
		Logger.log("MainActivity", "update download end result=" + result + " file=" + file);
	}
}
