/*
 * Posts the status-bar notifications for downloads, one per task, keyed by the task's
 * TaskInfo.size cast to int, which DownloadManager fills with the unique creation time. A progress
 * notification is re-posted under that id on each refresh, and the completed one replaces it under
 * the same id. A failure only cancels it. Each notice uses the view_download_notification layout,
 * switching between its progress and finished sections.
 */
package com.dalbelix.ddword.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.ui.MainActivity;
import com.dalbelix.ddword.ui.WordBookManagerActivity;
import com.dalbelix.util.Logger;

import java.util.ArrayList;

public class NotificationHelper {

    Context context;
    NotificationManager notificationManager;
    /**
     * Holds the most recently built notification; each show method replaces it.
     */
    Notification notification;

    NotificationHelper(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
    
    
    private void showProgressNotification(int nId,String title,int percent,long nShowTime)
    {
    		RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.view_download_notification);  
    		
    	   	// The task's id value also serves as the notification's time, so it shows when the
    	   	// download was queued.
    	   	notification = new Notification(  R.drawable.ic_launcher, "正在下载:"+title,nShowTime);
	
			// Ongoing keeps the entry from being swiped away while downloading; auto-cancel
			// removes it when tapped.
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			
	        Intent notificationIntent = new Intent(context, WordBookManagerActivity.class);
	        Bundle bundle = new Bundle();
	        bundle.putBoolean("launcher_from_downloading_notification", true);
	        bundle.putInt("launcher_from_downloading_notification_id", nId);	  
	        
	        notificationIntent.putExtras(bundle);
	        // NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP
	        // reuses the activity if it is already on top.
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        
	        // The id is the request code, so each download's notification keeps its own extras.
	        PendingIntent contentIntent = PendingIntent.getActivity(context, nId, notificationIntent, 0);
	        notification.contentIntent = contentIntent;
	        notification.contentView=rv;
	        
			notification.contentView.setTextViewText(R.id.status_bar_download_text1,"正在下载:"+title);
			// A determinate bar with a maximum of 100, since progress is a percentage.
			notification.contentView.setProgressBar(R.id.status_bar_download_progress,100, percent,false);		

			notification.contentView.setViewVisibility(R.id.status_bar_download_finished_layout,View.GONE);
			notification.contentView.setViewVisibility(R.id.status_bar_download_content,View.VISIBLE);
			 
			notificationManager.notify(nId, notification);
			
    }

	  public void updateProgress(ArrayList<TaskInfo> currentTasks) {
			
			for(int i=0;i<currentTasks.size();i++)
			{
				TaskInfo task = currentTasks.get(i);
				
				// The cast keeps the low 32 bits of the time, so ids one apart stay distinct.
				showProgressNotification((int)task.size,task.title,task.progress,task.size) ;
			}
	   } 
    
    public void showCompletedNotification(TaskInfo finishTaskInfo) {  
    	
		// Clears the progress entry before posting the completed one under the same id.
		notificationManager.cancel((int)finishTaskInfo.size);
		
		Logger.log("notify","updateDownloadComplete  IN");   
         
         RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.view_download_notification);  
         
		 notification = new Notification(  R.drawable.ic_launcher, finishTaskInfo.title+"下载完成",finishTaskInfo.size);		 
		 notification.flags |= Notification.FLAG_AUTO_CANCEL;
		 
		  Intent notificationIntent = new Intent(context, MainActivity.class);
		   
		   // Request code 0 and no extras, so every completed download shares one PendingIntent to
		   // MainActivity.
		   PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		   notification.contentIntent = contentIntent;
		   notification.contentView=rv;
			  
		   notification.contentView.setViewVisibility(R.id.status_bar_download_finished_layout,View.VISIBLE);
		   notification.contentView.setViewVisibility(R.id.status_bar_download_content,View.GONE);
	         
		   notification.contentView.setTextViewText(R.id.status_bar_download_finished, finishTaskInfo.title+"下载完成，点击查看");
		   notificationManager.notify((int)finishTaskInfo.size, notification);
		
   }
    
    public void showFailedNotification(TaskInfo failedTaskInfo, String strError) {  
    	
    	// Cancels only this download's progress notification; other downloads keep theirs.
		notificationManager.cancel((int)failedTaskInfo.size);
       
       
		Logger.log("notify","updateDownloadFailure  IN");   
		
   }

}
