/*
 * Watches DownloadManager completions for one book. When the finished URL matches the book's audio
 * URL (ignoring case, skipping empty URLs), it hides the activity's audio download layout and
 * shows a toast. Progress changes are ignored.
 */
package com.dalbelix.ddword.ui;

import android.text.TextUtils;
import android.view.View;

import com.dalbelix.ddword.download.DownloadManager;
import com.dalbelix.ddword.model.BookData;
import com.dalbelix.util.ToastUtil;

class DownloadCompleteListener implements DownloadManager.DownloadListener {

	private final BookData book;
	final ModeSelectActivity activity;
	
	DownloadCompleteListener(final ModeSelectActivity activity, BookData book) {
		this.activity = activity;
		this.book = book;
	}

	@Override
	public void onChanged() {
	}

	@Override
	public void onDownloadComplete(String url, String title, int type, String path) {
		if (!TextUtils.isEmpty(url) && url.equalsIgnoreCase(book.audioUrl)) {
			activity.downloadAudioLayout.setVisibility(View.GONE);
			ToastUtil.showToast(activity.getApplicationContext(), "真人语音包下载完成");
		}
	}
}
