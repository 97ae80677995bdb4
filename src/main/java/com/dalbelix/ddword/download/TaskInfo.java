package com.dalbelix.ddword.download;

public class TaskInfo {
	public String url;   //下载地址
	public String title;
	public String path;	//本地下载路径
	
	public int progress;
	/**
	 * 0 means queued, 1 pending or failed, 2 running, and 3 finished.
	 */
	public int state;
	/**
	 * For tasks made by addTask, this holds the creation time in milliseconds, moved on by one for
	 * a task queued in the same millisecond as the one before, so it is unique per task.
	 */
	public long size;
	public int type;
 
}
