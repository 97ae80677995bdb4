/*
 * Background service that checks for words due for review and re-arms itself with a one-shot
 * alarm. Each start command schedules an alarm twelve hours ahead that starts this service again.
 * Starts without a "from" extra equal to "main" also post a review check one second later on the
 * main-thread handler; these include alarm firings and sticky restarts with a null intent. The
 * check counts rows from the review provider. When there are some and the study-notify preference
 * is on, it shows a notification that opens the play-mode screen. Destroying the service cancels
 * the pending alarm.
 */
package com.dalbelix.ddword.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.ReviewWordsProvider;
import com.dalbelix.ddword.ui.PlayModeActivity;
import com.dalbelix.util.Logger;
import com.dalbelix.util.PreferenceUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class ReviewNotifyService extends Service {

	Handler handler;

	Runnable checkTask = new ReviewCheckTask(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Logger.info("ReviewNotifyService", "onCreate IN");
		super.onCreate();
		// Created here so the handler is bound to the main thread's looper; onStartCommand depends
		// on it already existing.
		handler = new Handler();
	}

	@Override
	public void onDestroy() {
		cancelAlarm();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger.debug("ReviewNotifyService", "onStartCommand IN intent=" + intent);

		super.onStartCommand(intent, flags, startId);

		if (intent == null) {
			Logger.debug("ReviewNotifyService", "onStartCommand intent==null");
			handler.postDelayed(checkTask, 1000);
			scheduleAlarm();
		} else {
			Bundle bundle = intent.getExtras();
			String strFrom = bundle != null ? (String) bundle.get("from") : null;
			if (TextUtils.isEmpty(strFrom) || !strFrom.equalsIgnoreCase("main")) {
				handler.postDelayed(checkTask, 1000);
				scheduleAlarm();
			} else {
				Logger.debug("ReviewNotifyService", "onStartCommand start from main");
				scheduleAlarm();
			}
		}
		return START_STICKY_COMPATIBILITY;
	}

	private void cancelAlarm() {
		AlarmManager am = getAlarmManager();
		am.cancel(getAlarmIntent());
	}

	private void scheduleAlarm() {
		// Cancelling first keeps at most one pending alarm for this service.
		cancelAlarm();
		getAlarmManager().set(AlarmManager.RTC_WAKEUP, nextReviewTime(), getAlarmIntent());
	}

	private PendingIntent alarmIntent;

	private PendingIntent getAlarmIntent() {
		// Cached so that cancel and set both use the same PendingIntent with request code 0, which
		// matches the alarm already armed.
		if (alarmIntent == null) {
			Intent intent = new Intent(this, ReviewNotifyService.class);
			alarmIntent = PendingIntent.getService(this, 0, intent, 0);
		}
		return alarmIntent;
	}

	private AlarmManager getAlarmManager() {
		return (AlarmManager) this.getSystemService(Service.ALARM_SERVICE);
	}

	/**
	 * Next check is 720 minutes (12 hours) from now.
	 */
	private long nextReviewTime() {
		GregorianCalendar calendar = new GregorianCalendar();
		calendar.add(Calendar.MINUTE, 720);

		return calendar.getTimeInMillis();
	}

	final void checkReviewWords() {
		int nReviewCount = 0;
		ReviewWordsProvider reviewProvider = new ReviewWordsProvider(this);
		reviewProvider.open("");
		nReviewCount = reviewProvider.getCount();
		reviewProvider.close();

		// Nothing is shown when no word needs review or when the study-notify preference is off.
		if (nReviewCount > 0) {
			if (shouldNotify()) {
				showNotification(nReviewCount);
			}
		}
	}

	private boolean shouldNotify() {
		return PreferenceUtils.getStudyNotify(this);
	}

	private void showNotification(int nReviewCount) {
		Logger.debug("ReviewNotifyService", "showNofity IN nReviewCount=" + nReviewCount);
		NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Fixed id 1, so each new count replaces the previous notification rather than adding
		// another.
		notificationMgr.notify(1, buildNotification(nReviewCount));
	}

	private Notification buildNotification(int nReviewCount) {
		Notification notification = new Notification(R.drawable.ic_launcher, "晨光背单词", System.currentTimeMillis());
		notification.number = nReviewCount;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		PendingIntent pendingIntent = buildContentIntent();
		notification.setLatestEventInfo(this, "晨光背单词", "有" + nReviewCount + "个单词需要复习", pendingIntent);
		return notification;
	}

	private PendingIntent buildContentIntent() {
		Intent intent = new Intent(this, PlayModeActivity.class);
		// NEW_TASK is required because the activity is started from a service, not from an
		// activity context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("sourcetype", 2);
		intent.putExtra("dbname", "");
		return PendingIntent.getActivity(this, 0 /* no requestCode */, intent, 0 /* no flags */);
	}

}
