/*
 * Splash screen: it shows a title-less layout, logs the screen metrics, counts app starts in
 * preferences, selects the first word book on the very first start, and starts the review
 * notification service. It then posts a WelcomeRunnable built with this activity to run after two
 * seconds. startMainActivity opens MainActivity and finishes this activity.
 */
package com.dalbelix.ddword.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;

import com.dalbelix.util.Logger;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.model.BookData;
import com.dalbelix.ddword.notify.ReviewNotifyService;
import com.dalbelix.ddword.provider.WordBookInfoHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * loading title activity
 * 
 */
public class WelcomeActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(final Bundle icicle) {
		super.onCreate(icicle);
		// requestWindowFeature must be called before setContentView; calling it after content has
		// been added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// no title bar

		setContentView(R.layout.activity_welcome);

		// The Handler is created in onCreate on the main thread, so the delayed runnable runs on
		// that thread 2000 ms later.
		final Handler handler = new Handler();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Logger.debug("WelcomeActivity", "screeninfo--- metrics.widthPixels="
				+ metrics.widthPixels + ",metrics.heightPixels="
				+ metrics.heightPixels + ",metrics.density=" + metrics.density
				+ ",metrics.scaledDensity=" + metrics.scaledDensity);
		
		recordAppStart();
		handler.postDelayed(new WelcomeRunnable(WelcomeActivity.this), 2000);
	}

	/**
	 * Runs on every launch, so the notification service is started each time, with a "from" extra
	 * of "main".
	 */
	private void recordAppStart() {

		int appStartTimes = PreferenceUtils
				.getAppStartTimes(this);
		Logger.log("WelcomeActivity", "init AppStartTimes =" + appStartTimes);
		// The incremented count is stored before the check, so only the first run ever sees 1,
		// even if selectFirstBook then fails.
		appStartTimes++;
		PreferenceUtils.setAppStartTimes(this,
				appStartTimes);

		if (appStartTimes == 1) {
			selectFirstBook();
		}

		//start notification service
		Intent serviceIntent = new Intent(WelcomeActivity.this,
				ReviewNotifyService.class);
		serviceIntent.putExtra("from", "main");
		startService(serviceIntent);
	}

	private void selectFirstBook() {
		// selectBook reads the fields of this result, so getFirst must return a book.
		BookData book=WordBookInfoHelper.getFirst(this);
		selectBook(book);
	}
	
	private void selectBook(BookData bookData) {
		Logger.log("WelcomeActivity", "doSelectBook audio of bookData="+ bookData.title);
		String name = PreferenceUtils.getBookDbName(this);
		// The stored name must be non-null for this call. If it matches the book's dbName,
		// ignoring case, the current selection and today's study stay as they are.
		if(name.equalsIgnoreCase(bookData.dbName)){
			Logger.log("WelcomeActivity", "onSelectBook same book ,do noting return ");
			return;
		}
		
		// The book's db name, id, title and word count are stored, and today's study is reset only
		// when the book actually changes.
		PreferenceUtils.setBookDbName(this, bookData.dbName);
		PreferenceUtils.setBookId(this, bookData.id);
		PreferenceUtils.setBookTitle(this, bookData.title);
		PreferenceUtils.setBookWordCount(this, bookData.wordCount);
		StudyPlanUtil.resetTodayStudy(this);
	}

	/**
	 * go to next activity
	 */
	final void startMainActivity() {
		Logger.log("WelcomeActivity", "startMainActivity IN ");
		Intent intent = new Intent();
		intent.setClass(WelcomeActivity.this, MainActivity.class);
		startActivity(intent);
		// Finishing removes the splash from the back stack, so Back from MainActivity does not
		// return here.
		this.finish();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // The Umeng analytics onResume and onPause calls work as a pair around each visible period
        // of the activity.
        MobclickAgent.onResume(this);
    }
	
	@Override
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
}
