/*
 * Extracts an archive with ZipExtractor on an AsyncTask background thread and relays its progress,
 * completion and failure to a DownloadCallback. ZipExtractor reports by sending messages to
 * handler, whose codes 1, 2 and 3 map to progress, complete and error.
 */
package com.dalbelix.ddword.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dalbelix.ddword.model.BookData;
import com.dalbelix.util.ZipExtractor;

public class ZipExtractTask extends AsyncTask<Void, Integer, Long> {

	String url;

	String savePath;

	String unzipDir;

	DownloadCallback listener;

	ZipExtractor unzipper;

	Context context;

	/**
	 * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
	 * that creates the task.
	 */
	ProgressHandler handler = new ProgressHandler();

	BookData item;

	public ZipExtractTask(Context context, String url, String unzipDir,
			String savePath, BookData item, DownloadCallback callback) {

		Log.v("UnZipTask", "DownloadTask() IN url=" + url);
		this.context = context;

		this.url = url;
		this.savePath = savePath;
		this.unzipDir = unzipDir;
		this.listener = callback;
		this.item = item;

		unzipper = new ZipExtractor(context, handler);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.v("UnZipTask", "onPreExecute() IN url=" + url);
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
		Log.v("UnZipTask", "task onCancelled");
	}

	@Override
	protected Long doInBackground(Void... params) {
		return doUnzip(params);
	}

	// 解压
	protected Long doUnzip(Void... params) {
		try {
			// url is passed as the archive source; exceptions are only printed, and the result is
			// always null.
			unzipper.unzip(url, unzipDir);
		} catch (Exception e) {

			e.printStackTrace();

		}
		return null;
	}

	// 更新进度条
	private void updateProgress(int progress, int count) {
		Log.v("UnZipTask", "zip doUpdateUnzipProgressBar IN" + " nProgress="
				+ progress + " max=" + count);

		// The percent uses integer division: index 3 of count 12 gives 25, and a count of 0 throws
		// ArithmeticException.
		listener.sendProgress(progress * 100 / count);
	}

	// 完成
	private void notifyComplete() {
		Log.e("UnZipTask", "doUnzipComplete  IN");

		listener.sendComplete();
	}

	// 错误
	private void notifyError() {
		Log.e("UnZipTask", "doUnzipError  IN");

		listener.sendFailure("unzip error");
	}

	class ProgressHandler extends Handler {
		// 接收消息
		@Override
		public void handleMessage(Message msg) {
			// 此处可以更新UI
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {

				case 1:

					int count = msg.getData().getInt("count");
					int index = msg.getData().getInt("index");

					updateProgress(index, count);
					break;
				case 2:
					notifyComplete();
					break;
				case 3:
					notifyError();

					// Besides the callback, the error text from the message bundle is shown as a
					// toast.
					String error = msg.getData().getString("error");

					Toast.makeText(context, error, Toast.LENGTH_LONG).show();
					break;
				}
			}

			super.handleMessage(msg);
		}

	}
}
