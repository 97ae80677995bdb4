/*
 * Downloads one HTTP file into saveDir with several threads, each filling its own fixed-size block
 * of the target file, and resumes from offsets stored by ProgressStore. Callers run prepare()
 * before download(). prepare() sends a HEAD request to learn the length and file name, loads any
 * stored offsets and sets blockSize. download() then starts a DownloadThread for every unfinished
 * block, polls them each second, restarts failed ones and reports percent to the ProgressListener.
 * The threads call back into addDownloaded, saveThreadProgress and saveProgress, sharing
 * totalDownloaded and threadProgress with the polling loop.
 */
package com.dalbelix.ddword.download;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MultiThreadDownloader {

	// 停止下载标志
	private boolean cancelled = false;
	// 下载的url地址
	private String url = null;

	private Context context;
	private File saveDir = null;
	private File targetFile = null;

	private ProgressListener listener;

	// 下载线程的数组
	private DownloadThread[] threads = null;
	// 线程数量
	private int threadCount = 0;
	// 文件大小
	private int fileSize = 0;
	// 下载使用的base url
	private URL downloadUrl;
	// 块大小
	private int blockSize = 0;
	// 文件下载的总大小
	private int totalDownloaded = 0;
	// 下载进度保存器
	private ProgressStore progressStore;
	// 每条线程进度信息保存
	private Map<Integer, Integer> threadProgress = new ConcurrentHashMap<Integer, Integer>();

	/**
	 * 常规初始化
	 */
	public MultiThreadDownloader(Context context, String url, File saveDir,
			int threadCount, ProgressListener listener) {

		this.context = context;
		this.listener = listener;
		this.saveDir = saveDir;

		this.url = url;
		this.threadCount = threadCount;

		try {

			// Only the last path segment is encoded, and only the characters that cannot stand in
			// a URL: a space becomes %20 and Chinese its UTF-8 escapes, while escapes already
			// there and a query are kept. resolveFileName decodes it back.
			String filename = url.substring(url.lastIndexOf("/") + 1);
			String baseUrl = url.substring(0, url.lastIndexOf("/") + 1);
			filename = new URI(filename.replace(" ", "%20")).toASCIIString();

			this.downloadUrl = new URL(baseUrl + filename);

			// Created here so the target file built in prepare() has a parent directory.
			if (!saveDir.exists()) {
				saveDir.mkdirs();

			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// One slot per thread; the array length, not threadCount, drives the block size and every
		// later loop.
		threads = new DownloadThread[threadCount];

		logMessage("DownloadService () end");

	}

	/**
	 * Download threads add their bytes here; the sum is what download() turns into a percent.
	 */
	protected synchronized void addDownloaded(int size) // 必须是线程安全的，使用synchronized
	{
		totalDownloaded += size;
	}

	/**
	 * Records the absolute file offset of thread threadid; the ConcurrentHashMap lets threads
	 * write while download() reads without a lock.
	 */
	protected void saveThreadProgress(int threadid, int pos) {
		threadProgress.put(threadid, pos);
	}

	/**
	 * Writes the whole map over the stored rows; updateProgress only changes rows that exist,
	 * which download() inserts before polling.
	 */
	protected synchronized void saveProgress() {
		progressStore.updateProgress(url, threadProgress);
	}

	// 通过 HEAD 请求获取文件大小和文件名，并恢复已保存的下载进度
	public boolean prepare() throws IOException {

		// The constructor leaves downloadUrl null when the address cannot be made a URL.
		if (downloadUrl == null) {
			if (listener != null)
				listener.onError("下载地址错误");
			throw new IOException("下载地址错误");
		}
		HttpURLConnection httpConnection = (HttpURLConnection) downloadUrl
				.openConnection();
		try {
			httpConnection.setConnectTimeout(10000);
			// Redirects are not followed, so a 3xx reply reaches the else branch below as a server
			// error.
			httpConnection.setInstanceFollowRedirects(false);
			// HEAD returns only headers, enough to read Content-Length and Content-Disposition
			// without the body.
			httpConnection.setRequestMethod("HEAD");
			httpConnection
					.setRequestProperty(
							"Accept",
							"image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
			httpConnection.setRequestProperty("Accept-Language", "zh-CN");
			httpConnection.setRequestProperty("Referer", this.url);
			httpConnection.setRequestProperty("Charset", "UTF-8");
			httpConnection
					.setRequestProperty(
							"User-Agent",
							"Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
			httpConnection.setRequestProperty("Connection", "Keep-Alive");

			httpConnection.connect();
			logMessage("Init httpConnection.connect end");

			logHeaders(httpConnection);

			if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// getContentLength() gives -1 when the header is absent, which the check below
				// rejects.
				fileSize = httpConnection.getContentLength();

				// Server not return Content-Length
				if (fileSize <= 0) {
					if (listener != null)
						listener.onError("不能得到下载文件大小");
					throw new IOException("不能得到下载文件大小");
				}

				String filename = resolveFileName(httpConnection);

				targetFile = new File(saveDir, filename);

				// Canonical paths catch names such as ../x that would resolve outside saveDir.
				if (!isInsideDir(saveDir, targetFile)) {
					throw new IOException("文件名无效:" + filename);
				}

				progressStore = new ProgressStore(this.context);

				// An empty map when this address has no stored rows.
				Map<Integer, Integer> logdata = progressStore
						.loadProgress(this.url);

				if (logdata.size() > 0) {
					threadProgress.putAll(logdata);
				}

				// 计算每条线程下载的数据长度
				blockSize = (fileSize % this.threads.length) == 0 ? fileSize
						/ this.threads.length : fileSize / this.threads.length
						+ 1;

				// 如果已经下载过
				if (threadProgress.size() == threads.length) {
					// blockSize rounds up: fileSize 10 over 3 threads gives 4, so blocks start at
					// 0, 4 and 8, and the last holds 2 bytes. Keys run 1..n and hold absolute
					// offsets, so thread 2 stored at 6 has 6 - 4 = 2 bytes done; the sum seeds
					// totalDownloaded.
					for (int i = 0; i < this.threads.length; i++) {
						int downloadedLength = (threadProgress.get(i + 1) - i
								* blockSize);
						totalDownloaded += downloadedLength;
					}
				}

				// startOffset is the byte count restored from stored offsets, 0 for a fresh
				// download.
				if (listener != null)
					listener.onStart(filename, fileSize, totalDownloaded);

			} else {
				String message = "服务器返回错误 :"
						+ httpConnection.getResponseCode();

				if (listener != null)
					listener.onError(message);
				throw new IOException(message);

			}
		}

		catch (MalformedURLException e) {

			logMessage(e.toString());
			if (listener != null)
				listener.onError("下载地址错误");
			throw new IOException("下载地址错误");

		} catch (Exception e) {

			// IOExceptions thrown inside the try also land here, so their message reaches the
			// caller with this prefix added.
			logMessage(e.toString());
			String message = "下载初始化失败:" + e.getLocalizedMessage();
			if (listener != null)
				listener.onError(message);
			throw new IOException(message);
		}

		finally {
			// Runs on success and on every throw above.
			httpConnection.disconnect();
		}

		return true;
	}

	/**
	 * 开始下载文件
	 * 
	 * @return 已下载文件大小
	 * @throws IOException
	 */
	public int download() throws IOException {
		try {

			// Stored offsets are used only when there is one per thread; otherwise thread i+1
			// starts at its block start i * blockSize.
			if (threadProgress.size() != this.threads.length) {
				threadProgress.clear();
				for (int i = 0; i < this.threads.length; i++) {
					threadProgress.put(i + 1, (i * blockSize));
				}
			}

			for (int i = 0; i < threads.length; i++) {
				int downloadedLength = threadProgress.get(i + 1) - i
						* blockSize;
				// A block is skipped when it is full or its offset has reached the file end; with
				// the numbers above, thread 3 at offset 10 is done although 10 - 8 = 2 is below 4.
				if (downloadedLength < blockSize
						&& threadProgress.get(i + 1) < fileSize) {
					// Each thread gets its own handle on the shared file; setLength sizes it to
					// fileSize so seeks past the current end stay inside the file.
					RandomAccessFile randOut = new RandomAccessFile(
							targetFile, "rw");
					if (fileSize > 0)
						randOut.setLength(fileSize);
					randOut.seek(threadProgress.get(i + 1));
					threads[i] = new DownloadThread(this, downloadUrl, randOut,
							blockSize, threadProgress.get(i + 1), i + 1);
					threads[i].start();
				} else {
					threads[i] = null;
				}
			}

			// Inserts a row per thread so that later updateProgress calls have rows to change.
			progressStore.saveProgress(url, threadProgress);
			// 逐步将下载进度回报给调用者
			boolean notFinished = true;
			while (notFinished && !cancelled) {// 循环判断所有线程是否完成下载
				// Polls once a second; the loop ends when no thread is unfinished, or on cancel.
				Thread.sleep(1000);
				notFinished = false;// 假定全部线程下载完成
				for (int i = 0; i < this.threads.length; i++) {
					if (this.threads[i] != null
							&& !this.threads[i].isFinished()) {// 如果发现线程未完成下载
						notFinished = true;// 设置标志为下载没有完成
						// -1 marks a failed thread; its replacement resumes from the last saved
						// offset, not from the block start.
						if (this.threads[i].getDownloaded() == -1) {// 如果下载失败,再重新下载
							RandomAccessFile randOut = new RandomAccessFile(
									targetFile, "rw");
							randOut.seek(threadProgress.get(i + 1));
							threads[i] = new DownloadThread(this, downloadUrl,
									randOut, blockSize, threadProgress
											.get(i + 1), i + 1);
							threads[i].start();
						}
					}
				}

				Log.v("MultiThreadDownloader", "download process:"
						+ "mTotalDownloadSize=" + totalDownloaded
						+ " mFileSize=" + fileSize + " mTotalDownloadSize/mFileSize*100="
						+ (int) (((double) totalDownloaded / (double) fileSize) * 100));
				if (listener != null) {
					// The percent truncates: 5 of 10 bytes gives 50, 999 of 1000 gives 99.
					listener.onProgress((int) (((double) totalDownloaded / (double) fileSize) * 100));
				}

			}// 循环判断结束
			// notFinished can still be true here only when the loop was left through cancelled.
			if (notFinished || cancelled) {
				saveProgress();// 退出下载前保存

				if (listener != null)
					listener.onError("Canceled");
			}
			// 下载完成，删除下载记录
			else {
				// Completion removes the stored rows, so the same address starts fresh next time.
				progressStore.deleteProgress(this.url);
				if (listener != null)
					listener.onComplete();
			}

		} catch (Exception e) {
			// Offsets are saved before the error is passed on, so a later call can resume.
			saveProgress();

			if (listener != null) {
				listener.onError(e.toString());
			}

			logMessage(e.toString());

			throw new IOException("下载失败:" + e.toString());
		}

		// Includes bytes restored from earlier runs, not only those fetched in this call.
		return totalDownloaded;
	}

	/**
	 * 获取文件名 方法1 从下载地址中得到文件名，如：.../abcd.zip, 返回文件名为abcd.zip
	 * 
	 * 获取文件名 方法2 从返回的header中查找 Content-Disposition:attachment; filename=apple.zip
	 * 取出文件名
	 * 
	 * 都取不到时随机生成一个文件名
	 */
	public String resolveFileName(HttpURLConnection httpConn) {

		// Uses the encoded name built in the constructor, without its query. Decoding restores
		// the original characters; a plus sign in a path is itself, not a space.
		String filename = downloadUrl.getPath().substring(
				downloadUrl.getPath().lastIndexOf('/') + 1);

		try {
			filename = java.net.URLDecoder.decode(filename.replace("+", "%2B"), "utf-8");// 转换中文编码
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			filename = null;
		}

		// Reached when the URL path ends in '/', which leaves an empty name.
		if (filename == null || "".equals(filename.trim())) {// 如果获取不到文件名称
			// Header indexes are walked until getHeaderField returns null, the end of the list.
			for (int headerIndex = 0;; headerIndex++) {
				String stringValue = httpConn.getHeaderField(headerIndex);

				if (stringValue == null) {
					break;
				}

				String key = httpConn.getHeaderFieldKey(headerIndex);
				// The value is lowercased before matching, so the returned name is lowercase. The
				// name after the last "filename=" is taken without its quotes and without the
				// parameters that follow it.
				if (key != null
						&& "content-disposition".equals(key.toLowerCase())) {

					Matcher matcher = Pattern.compile(".*filename=\"?([^\";]*)")
							.matcher(stringValue.toLowerCase());
					if (matcher.find())
						return matcher.group(1);
				}
			}
			// A random name is used when neither the path nor a header supplies one.
			filename = UUID.randomUUID() + ".tmp";// 默认取一个文件名
		}
		return filename;
	}

	public static Map<String, String> readHeaders(HttpURLConnection c) {
		// LinkedHashMap keeps header order; a repeated key keeps only its last value, and an entry
		// without a key is stored under null.
		Map<String, String> map = new LinkedHashMap<String, String>();

		for (int i = 0;; i++) {
			String value = c.getHeaderField(i);
			if (value == null)
				break;
			map.put(c.getHeaderFieldKey(i), value);
		}
		return map;
	}

	public static void logHeaders(HttpURLConnection c) {
		Map<String, String> headers = readHeaders(c);

		for (Map.Entry<String, String> e : headers.entrySet()) {
			String key = e.getKey();
			// Keyless entries are logged as the bare value.
			key = key != null ? key + ":" : "";
			logMessage(key + e.getValue());
		}
	}

	private static void logMessage(String message) {
		Log.v("MultiThreadDownloader", message);
	}

	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		// The trailing separator keeps /data/dl2/x from counting as inside /data/dl.
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * These callbacks run on the thread calling prepare() and download(), not on the download
	 * threads.
	 */
	public static interface ProgressListener {
		void onStart(String fileName, int fileSize, int startOffset);

		void onProgress(int percent);

		void onError(String message);

		void onComplete();
	}

}
