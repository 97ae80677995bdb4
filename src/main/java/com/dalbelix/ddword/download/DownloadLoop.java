/*
 * Runnable for the manager's loop thread. While the manager's isRunning flag is set, it waits
 * until no task is running, blocks on the task queue for the next task, marks it running and
 * starts it as an AsyncTask. Any exception ends the loop.
 */
package com.dalbelix.ddword.download;

import android.os.AsyncTask;
import android.util.Log;

class DownloadLoop implements Runnable {
		
	final DownloadManager manager;
    DownloadLoop( DownloadManager mgr) {
    	manager=mgr;
    }
    
	@Override
    public void run() {
	  
	  Log.v("DownloadManager","Download Thread run IN isRunning="+String.valueOf(manager.isRunning));
	  
        DownloadTask task =null;

        try {
            while (manager.isRunning) {
            	
            	// Polls every two seconds while a task is running, so the loop starts at most one
            	// download at a time; onTaskFinished or onTaskFailed removing the task lets it go
            	// on.
            	if(manager.runningTasks.size()>=1) //进入睡眠
            	{
            		Thread.sleep(2 * 1000);
            		Log.v("DownloadManager","Download Thread sleep ,too many downlingTask wait and continue");            		
            		continue;
            	}
            	
            	
            	Log.v("DownloadManager","Download Thread mTaskQueue.take() begin");
            	
                task = manager.taskQueue.take();
                
                Log.v("DownloadManager","Download Thread mTaskQueue.take() end task="+task.title);
                Log.v("DownloadManager","Download Thread add task"+task.url);    				
                
                // Added before execution so the task's callbacks find it when they look it up by
                // url.
                manager.runningTasks.add(task);
             
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                	task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }else {
                	task.execute();
                }
                
            }
            
        }catch (Exception e) {
        	e.printStackTrace();
		}    
        
        Log.v("DownloadManager","Download Thread run Out isRunning="+String.valueOf(manager.isRunning));
        // Reset so the loop thread can be requested again; startThread builds a new Thread for it.
        manager.isRunning=false;
	 }
	}
