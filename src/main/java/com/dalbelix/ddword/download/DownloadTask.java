/*
 * AsyncTask that runs one download in the background: doInBackground creates a
 * MultiThreadDownloader for the url and target directory, then calls prepare and download.
 * Progress and outcome reach the manager through DownloadTaskListener, which writes progress and
 * fileName onto this task and forwards events to its DownloadCallback.
 */
package com.dalbelix.ddword.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalbelix.ddword.model.BookData;

import java.io.File;
import java.io.IOException;

public class DownloadTask extends AsyncTask<Void, Integer, Long>  {
	 
	 int progress=0;		 //当前进度
	 /**
	  * For tasks built by DownloadManager, this is the creation-time id passed by addTask, not a
	  * byte count.
	  */
	 long totalSize; 
	 Context context;
	 String url;
     String title;
     String path;
     String fileName;
     
     MultiThreadDownloader downloader;  
     DownloadCallback callback;
     BookData bookInfo;  
     
     int type;

 
    @Override
    protected Long doInBackground(Void... params) {
        return download(params);
    }
    
    public DownloadTask(Context  context,String url,String title,String path,long totalSize,int progress,int type,BookData bookInfo,DownloadCallback callback) {
        super();
        
        Log.v("DownloadTask", "DownloadTask() IN url="+url);		
		
        this.context=context;
        this.url= url;
        this.title=title;
        this.path=path;
        this.callback = callback;
        this.totalSize=totalSize;
        this.progress=progress;
        this.type=type;
        this.bookInfo=bookInfo;
      
    }
    
    @Override
    protected void onPreExecute() {
    	super.onPreExecute();
    	
    	Log.v("DownloadTask", "onPreExecute() IN url="+url);
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
      
        Log.e("DownloadTask", "task onCancelled");
    }
 
    
    public String  getUrl() { 
    	return url;
    }
    
    public long  getTotalSize() { 
    	return totalSize;
    }
    
    /**
     * Created with the task, so the listener already points at this task when download runs.
     */
    private MultiThreadDownloader.ProgressListener downloadListener = 
    	      new DownloadTaskListener(this);
     
    /**
     * An IOException from prepare or download is only printed. The result is null in every case,
     * so failures reach the manager only through the listener's onError.
     */
    protected Long download(Void... args) {
          downloader = new MultiThreadDownloader (context,url, new File(path), 1, downloadListener);
           try {
               downloader.prepare();
               downloader.download();
           } catch (IOException e) {
               e.printStackTrace();
           }
           
          
           
           return null;
    }
    
   
  

}
