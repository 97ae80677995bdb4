package com.dalbelix.ddword.model;

/**
 * One word book: filled from a bookinfo row or from the online book list.
 */
public class BookData {
	public int id;
	public String name;
	public String title;
	public String subtitle;
	public String groupName;
	public String introduce;
	public String bookUrl;
	public String audioUrl;
	public String imageUrl;
	public String dbName;
	public String dbFilePath;
	public String localPath;
	public int wordCount;
	public int bookSize;
	public int dbVersion;
	public int audioSize;
	public int audioVersion;
	public boolean isFree;
	public boolean isNew;
	public boolean downloaded;
	public boolean audioDownloaded;
	/**
	 * Separate from audioDownloaded; UnzipCallback asks the manager to record the unzipped state
	 * only after extraction completes.
	 */
	public boolean audioUnzipped;
	public boolean hasAudio;
}
