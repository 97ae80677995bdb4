/*
 * DownloadCallback for one download, bound to its url and type. Start and progress events refresh
 * the manager's listener and notifications, and completion or failure ends the task in the manager
 * by url.
 */
package com.dalbelix.ddword.download;

import android.util.Log;

class TaskCallback extends DownloadCallback {  	
	
	private final String url;
	private final int type;
	final DownloadManager manager;
	
	TaskCallback(DownloadManager mgr,String url,int type) {
		manager = mgr;
		this.url = url;
		this.type=type;
	}     		
	
	@Override
		public void onStart() {
			Log.v("DownloadManager","onStart() IN strUrl="+url);      			
			
			//队列中有一个任务开始了,list被刷新了	
			manager.notifyChangedByType(type);
			
		}    		
	@Override
		public void onProgress(int progress) {
			Log.v("DownloadManager","onProgress() IN nPercent="+progress);    				   				
			
			// Each percent change re-posts the progress notifications of all running tasks.
			manager.notifyChangedByType(type);
			
		}    		
	@Override
		public void onComplete() {
			Log.v("DownloadManager","onComplete() IN strUrl="+url);   			
			
			// The normal completion path, which calls onTaskFinished.
			manager.finishTasksByUrl(url);
			
		}    		
	@Override
		public void onFailure(String error) {
		
			Log.v("DownloadManager","onFailure() IN error="+error);   			  
			
			manager.failTasksByUrl(url,error);
			
		}
}
