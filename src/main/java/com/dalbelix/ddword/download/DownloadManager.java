/*
 * Application-wide singleton that queues word-book and audio-pack downloads and acts on their
 * outcome. addTask builds a DownloadTask with a TaskCallback, offers it to the TaskQueue, records
 * it in TaskDatabase and starts the loop thread, which moves tasks into runningTasks and executes
 * them. The task's callbacks come back through finishTasksByUrl or failTasksByUrl, which remove
 * the task from runningTasks and update its notification. On success they also store the book, or
 * mark the audio pack downloaded and unzip it. Task state codes used here are 0 waiting in the
 * queue, 1 pending or failed, 2 running and 3 finished.
 */
package com.dalbelix.ddword.download;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.dalbelix.ddword.DDWordApplication;
import com.dalbelix.ddword.model.BookData;
import com.dalbelix.ddword.provider.WordBookInfoHelper;
import com.dalbelix.util.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class DownloadManager {

	private  TaskDatabase taskDatabase; 
	Context context;
	NotificationHelper notificationHelper;
	
	List<DownloadTask> runningTasks;
	TaskQueue taskQueue;
	
	Thread thread;
	/**
	 * Set by startThread and cleared by the loop as it exits; the loop keeps going only while this
	 * is true.
	 */
	Boolean isRunning=false; 
	
	private static DownloadManager instance = null;
	private DownloadListener listener = null;
	
	private List<DownloadTask> pendingTasks;
	private long lastTaskTime = 0;
	
	/**
	 * Built lazily on first call and bound to the application context.
	 */
	public static DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager(DDWordApplication.getInstance());
		}
		return instance;
	}
	
	private void startThread()
	{
		Log.v("DownloadManager","startThread IN isRunning="+isRunning);
		// A Thread can be started only once, so after the loop has exited a new one is built.
		if(!thread.isAlive() && isRunning==false)
		{
			isRunning = true;
			thread = new Thread(new DownloadLoop(this));
			thread.start();
		}
	}
	
	public interface DownloadListener {
		public void onDownloadComplete(String url,String title,int  type,String path);
		public void onChanged();
	}
	
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public void clearListener() {
		listener = null;
	}
	
	private DownloadManager(Context ctx)
	{
		Log.e("DownloadManager", "DownloadManager() IN");
		
		context=ctx;
		
		notificationHelper=new NotificationHelper(context);	
		this.taskDatabase = new TaskDatabase(ctx);
		
		taskQueue =  new TaskQueue();
		// The loop thread adds to this list while the UI thread reads it and removes finished tasks.
		runningTasks = Collections.synchronizedList(new ArrayList<DownloadTask>());
		pendingTasks = new ArrayList<DownloadTask>();
		
		// The loop thread is built here but started only when the first task is enqueued; startThread
		// builds it again when the loop has ended.
		thread = new Thread(new DownloadLoop(this));
		
	 
	}
 
	/**
	 * Creates and queues a download. The database row records its url, the directory for its type,
	 * progress 0 and running state 2, and is removed by url when the task finishes.
	 */
	public void addTask( String url ,String title,int type,BookData bookInfo) {
		Log.v("DownloadManager","addTask() IN strTitle="+title);		
		
		// The current time in milliseconds is passed as the task's size; that value later becomes
		// the notification id and the notification time. A task queued in the same millisecond as
		// the one before it (a book and its audio pack) takes the next one, so each keeps its own
		// notification.
		lastTaskTime = Math.max(System.currentTimeMillis(), lastTaskTime + 1);
		DownloadTask task = createTask(url, title,lastTaskTime,type,bookInfo);
		enqueue(task);		
		
		TaskInfo info = new TaskInfo();
		info.url = url;
		info.path =  getPathByType(type);
		info.progress=0;
		info.state=2;
		taskDatabase.insertTask(info);
		
		notifyChanged();
		
	}
	
	/**
	 * Any type other than 0 or 1 falls back to the download directory.
	 */
	private String  getPathByType(int type)
	{
		StorageUtils.getDownloadDir(context);
		String strPath = null;

		switch(type)
		{
		case 0: //单词书
			strPath =StorageUtils.getDatabaseDirectory(context);
			break;
		case 1: //单词书语音包
			strPath =StorageUtils.getAudioDir(context);
			break;
			
			default:
				strPath =StorageUtils.getDownloadDir(context);
			
		}
		
		return strPath;
		
	}
	
	/**
	 * Offering before startThread means a freshly started loop finds the task at once; offer on
	 * the unbounded queue does not fail.
	 */
	private void enqueue(DownloadTask task)
	{
		taskQueue.offer(task);
		
		startThread();
	}
	
	/**
	 * Snapshot of the running tasks as TaskInfo copies, all with state 2; size carries the value
	 * the notifications use as their id.
	 */
	public ArrayList<TaskInfo>  getRunningTasks()
	{
		ArrayList<TaskInfo> arrayList = new ArrayList<TaskInfo>();
		 
		for(int i=0;i<runningTasks.size();i++)
		{
			DownloadTask downloadTask = runningTasks.get(i);
			
			TaskInfo info = new TaskInfo();
			info.url = downloadTask.url;
			info.title = downloadTask.title;
			info.path =  downloadTask.path;
			info.progress=downloadTask.progress;
			info.state=2;
			info.size=downloadTask.getTotalSize();
			info.type = downloadTask.type;
			
			arrayList.add(info);
		}
		
		return arrayList;
	}
	
	/**
	 * Lists the running tasks, then the pending list, then the queue, with states 2, 1 and 0
	 * respectively.
	 */
	public ArrayList<TaskInfo>  getAllTasks()
	{
		ArrayList<TaskInfo> arrayList = new ArrayList<TaskInfo>();
		
			//处理进行中
		for(int i=0;i<runningTasks.size();i++)
		{
			DownloadTask downloadTask = runningTasks.get(i);
			
			TaskInfo info = new TaskInfo();
			info.url = downloadTask.url;
			info.title = downloadTask.title;
			info.path =  downloadTask.path;
			info.progress=downloadTask.progress;
			info.state=2;
			info.size=downloadTask.getTotalSize();
			info.type = downloadTask.type;
			
			arrayList.add(info);
		}
		
		
		//处理挂起列表中
		for(int i=0;i<pendingTasks.size();i++)
		{
			DownloadTask downloadTask = pendingTasks.get(i);
			
			TaskInfo info = new TaskInfo();
			info.url = downloadTask.url;
			info.title = downloadTask.title;
			info.path =  downloadTask.path;
			info.progress=downloadTask.progress;
			info.state=1;
			info.size=downloadTask.getTotalSize();
			info.type = downloadTask.type;
			
			arrayList.add(info);
		}
		
		//等待队列中
		for(int i=0;i<taskQueue.size();i++)
		{
			DownloadTask downloadTask = taskQueue.peekAt(i);
			// The loop thread may have taken the task since size() was read.
			if (downloadTask == null)
				break;
			
			TaskInfo info = new TaskInfo();
			info.url = downloadTask.url;
			info.title = downloadTask.title;
			info.path =  downloadTask.path;
			info.progress=downloadTask.progress;
			info.state=0;
			info.size=downloadTask.getTotalSize();
			info.type = downloadTask.type;
			
			arrayList.add(info);
		}
		
		return arrayList;
		
	}
	
	 
	
	/**
	 * Synchronized with the other task-ending methods. Each matching running task is passed to
	 * onTaskFinished, which drops it from runningTasks.
	 */
	public synchronized void finishTasksByUrl(String strUrl)
	{					 
		for(int i=0;i<runningTasks.size();i++)
		{
			DownloadTask downloadTask = runningTasks.get(i);
		
			if(downloadTask!=null && downloadTask.getUrl().equals(strUrl))
			{
				onTaskFinished(downloadTask);
			}
		}	 
	}
	
	/**
	 * Same lookup as finishTasksByUrl, but matches are ended through onTaskFailed.
	 */
	public synchronized void failTasksByUrl(String strUrl,String strError)
	{					 
		for(int i=0;i<runningTasks.size();i++)
		{
			DownloadTask downloadTask = runningTasks.get(i);
		
			if(downloadTask!=null && downloadTask.getUrl().equals(strUrl))
			{
				onTaskFailed(downloadTask,strError);
			}
		}	 
	}
	
	 /**
	  * The contains check makes a repeated report for a task already removed a no-op. Only the
	  * progress notification is cancelled, and the task's database row is left in place.
	  */
	 public  synchronized void  onTaskFailed(DownloadTask task,String error)
	    {	   
		   	 if( runningTasks.contains(task))
		   	 {
	    		TaskInfo info = new TaskInfo();
	    		info.url=task.url;
	    		info.state=1;
	    		info.size=task.getTotalSize();
	    		
	    		notificationHelper.showFailedNotification(info, error);
	    		
	    		runningTasks.remove(task);
	    		
	    		notifyChangedByType(task.type);
		   	 }
	    }
	 
	    /**
	     * The task leaves runningTasks before notifyChangedByType runs. That call re-posts a
	     * progress notification under the same id for every running task, so a task still in the
	     * list would have its completed notice replaced.
	     */
	    public  synchronized void onTaskFinished(DownloadTask task)
	    {	   		  
	    	 if( runningTasks.contains(task))
	   	 	{
		    	 taskDatabase.deleteTask(task.url);
		    	 runningTasks.remove(task);
		    	 
		    			    		 
		    	 TaskInfo info = new TaskInfo();
		  		 info.url = task.url;
		  		 info.title = task.title;
		  		 info.path =  task.path;
		  		 info.progress=task.progress;
		  		 info.state=3;
		  		 info.size=task.getTotalSize();
		  		 info.type = task.type;
		  		  		 
		  		 notificationHelper.showCompletedNotification(info);    		 
		  		 
		         // fileName was recorded by DownloadTaskListener.onStart; this full path is what
		         // the book record, the unzip task and the listener receive.
		         String strFile = task.path+File.separator+task.fileName;		        
		         
		         if(task.type==0)
		         {
		        	task.bookInfo.localPath = strFile; //这里存入的是文件路径
		        	
		        	 insertWordBookInfo(task.bookInfo);
		         }
		         else if(task.type==1)
		         {
		        	 // The audio pack is marked downloaded first, then unzipped into the audio
		        	 // directory; UnzipCallback marks it unzipped when extraction succeeds.
		        	 updateAudioDownloaded(task.bookInfo);
		        	 
		        	 startUnzipTask(task.bookInfo,strFile);
		         }
	    		 
	    		
		         if(listener!=null)
		        	 listener.onDownloadComplete(info.url,info.title,info.type,strFile);
		         
		         notifyChangedByType(task.type);
	   	 	}
		        
		      
	    }
	    
	    private void insertWordBookInfo(BookData bookinfo)
	    {
	    	Log.v("DownloadManager","InsertWordBookInfo  bookInfo=" + bookinfo.name);
	    	
	    	WordBookInfoHelper.insert(context, bookinfo);
	    }
	    
	    private void updateAudioDownloaded(BookData bookinfo)
	    {
	    	Log.v("DownloadManager","updateAudioDownloaded  bookInfo=" + bookinfo.name);
	    	
	    	WordBookInfoHelper.updateAudioDownloaded(context,bookinfo);
	    }
	    
	    final void updateAudioUnzipped(BookData bookinfo)
	    {
	    	Log.v("DownloadManager","updateAudioUnzipped  bookInfo=" + bookinfo.name);
	    	
	    	WordBookInfoHelper.updateAudioUnzipped(context,bookinfo);
	    }
	
		private void startUnzipTask(BookData bookInfo,String zipFile)
		{    
			Log.v("DownloadManager","startUnzipTask IN strZipFile="+zipFile);    				  
	       
	    	String audioDir =  StorageUtils.getAudioDir(context);	    		
    		
	    	UnzipCallback unzipCallback = new UnzipCallback(this,zipFile,bookInfo);    	 
	    	
	    	ZipExtractTask extractTask = new ZipExtractTask(context, 
	    			  zipFile, audioDir, bookInfo.name,bookInfo,unzipCallback);
	    		
	    		// From Honeycomb on, execute() runs AsyncTasks one after another on a single
	    		// background thread, so the thread pool lets unzipping run alongside downloads.
	    		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
	    			extractTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	    		}else {
	    			extractTask.execute();
	    		}
	    		
	       
	    	}
	    
	    /**
	     * size is the creation-time value from addTask and is stored as the task's totalSize; the
	     * task starts at progress 0.
	     */
	    private DownloadTask  createTask(String url,String title,long size,int type,BookData bookInfo)
	    {
	    	 String strDownloadDir =getPathByType(type);
			
	    	 return new DownloadTask(context,url,title,strDownloadDir,size,0,type,bookInfo,new TaskCallback(this, url,type));
	    }
	    
	    /**
	     * nType is only logged; the listener call and the progress refresh are the same as in
	     * notifyChanged.
	     */
	    void notifyChangedByType(int nType) {
	    	Log.v("DownloadManager","notifyChangedByType IN nType"+nType);
	        if (listener != null) {
	            listener.onChanged();
	        }

	        if (notificationHelper != null) {

	            notificationHelper.updateProgress(getRunningTasks());
	        }
	    }
	    
	    private void notifyChanged() {
	        if (listener != null) {
	            listener.onChanged();
	        }

	        if (notificationHelper != null) {

	            notificationHelper.updateProgress(getRunningTasks());
	        }
	    }
	    
	    
	   
    
	   /**
	    * Wraps an unbounded LinkedBlockingQueue shared by callers of addTask and by the loop
	    * thread.
	    */
	   class TaskQueue {
	    private BlockingQueue<DownloadTask> queue = new LinkedBlockingQueue<DownloadTask>();

	    public void offer(DownloadTask task) {
	        queue.offer(task);
	    }
	    
	    /**
	     * Blocks until a task is queued; if the thread is interrupted while waiting, it returns
	     * null.
	     */
	    public DownloadTask take() {
	    	DownloadTask task =null;
	    
	    	try{
	    	task = queue.take();
	    	}
	    	catch(InterruptedException e)
	    	{
	    		e.printStackTrace();			
	    	}
	    	
	    	return  task;
	    }

	    public int size() {
	        return queue.size();
	    }

	    /**
	     * Walks the queue's weakly consistent iterator to the index-th element. With queue [A, B],
	     * peekAt(1) skips A and returns B, while peekAt(2) runs out and returns null.
	     */
	    public  DownloadTask peekAt(int index) {
	        Iterator<DownloadTask> iterator = queue.iterator();
	        int current = 0;
	        while (iterator.hasNext()&&current<=index) {
	            if (current == index) {
	                return iterator.next();
	            }
	            current++;
	            iterator.next();
	        }

	        return null;
	    }
	  } 

   

	  
	  
}
