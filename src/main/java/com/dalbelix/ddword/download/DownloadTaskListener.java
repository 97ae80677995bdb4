/*
 * Bridges downloader events to a DownloadTask. It records the file name and percentage on the task
 * and forwards each event to the task's DownloadCallback, which delivers it to the callback's
 * Looper thread when it has one.
 */
package com.dalbelix.ddword.download;

import android.util.Log;

class DownloadTaskListener implements MultiThreadDownloader.ProgressListener {
 
		final DownloadTask task;
		
		DownloadTaskListener(DownloadTask task) {
			this.task = task;
		} 

	@Override
	public void onStart(String strFileName,int nFileSize,int nDownloadSize)
	{
		Log.v("DownloadTask","Download onDownloadStart IN strFileName="+strFileName+" nFileSize="+nFileSize+" nDownloadSize"+nDownloadSize);
		
		// Needed later by onTaskFinished to build the downloaded file's path.
		task.fileName = strFileName;
		task.callback.sendStart();
		
		
			
	}
	@Override
    public void onProgress(int nPercent) { 
   	 	 
    	Log.v("DownloadTask","Download DownloadProgressListener onDownloadProgress IN size="+nPercent);
   	 	 
    	// Read by getRunningTasks for the progress notifications.
    	task.progress = nPercent; 
    	task.callback.sendProgress(nPercent);
    	    	    	
    }
    
	@Override
    public void onComplete() {
    	
    	Log.v("DownloadTask","Download DownloadProgressListener onDownloadComplete");
    	   	    	
    	task.callback.sendComplete();    	
    } 
    
	@Override
    public void onError(String strError){
    	  
    	Log.v("DownloadTask","Download DownloadProgressListener onDownloadError Error="+strError);
    	task.callback.sendFailure(strError);
    	
    }

}
