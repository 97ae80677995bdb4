/*
 * Robolectric tests of the app's start and main screen: the welcome screen is started as the
 * launcher would start it, and later tests launch the main screen through AppDriver. Each test
 * seeds state first, such as the start count, book preferences or study progress, and then
 * launches, or pauses and resumes, the screen so that it reads that state again. Dialogs are read
 * back with ShadowDialog.getLatestDialog, toasts with ShadowToast, and started activities and
 * services from the shadows of the app or the activity.
 */
package com.dalbelix.ddword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalbelix.ddword.AppDriver.text;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalbelix.ddword.AppDriver;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.ddword.notify.ReviewNotifyService;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** Issue 4: the start, Welcome -> Main, and the main screen's jobs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * Shared context for the preference and plan reads and writes, and for building intents.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** Pauses and resumes the screen, as coming back to it does. */
	private static void resume(Activity activity) {
		// Pause then resume, because the main screen's counts change in the assertions below only
		// after this pair of calls.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
	}

	/** Job 1: the first start counts, selects the first built-in book, arms the reminder, then opens Main. */
	@Test
	public void firstStartSelectsBookArmsReminderAndOpensMain() throws Exception {
		Activity welcome = AppDriver.start(new Intent(app, WelcomeActivity.class).setAction(Intent.ACTION_MAIN));
		assertEquals(1, PreferenceUtils.getAppStartTimes(app));
		assertEquals("examplewords.db", PreferenceUtils.getBookDbName(app));
		assertEquals(1, PreferenceUtils.getBookId(app));
		assertEquals("晨光示例词库", PreferenceUtils.getBookTitle(app));
		assertEquals(500, PreferenceUtils.getBookWordCount(app));

		// Robolectric records a started service without running it, so the test takes the recorded
		// intent and creates and starts the service itself.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(ReviewNotifyService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(ReviewNotifyService.class, service).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		// Adding half a minute before the integer division by 60000 rounds to the nearest minute:
		// an alarm 43,199,400 ms ahead gives (43,199,400 + 30,000) / 60,000 = 720, that is 12
		// hours, despite the milliseconds spent between scheduling and this line.
		assertEquals(12 * 60, (alarm.triggerAtTime - System.currentTimeMillis() + 30000) / 60000);
		assertEquals(service.getComponent(), shadowOf(alarm.operation).getSavedIntent().getComponent());

		// The welcome screen hands over to Main after more than 1900 ms and no more than 2000 ms
		// of idle time.
		AppDriver.idle(1900);
		assertFalse(welcome.isFinishing());
		AppDriver.idle(100);
		assertTrue(welcome.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
	}

	/** Job 2: the main screen shows the book, the plan and the unknown/review counts from the app's data. */
	@Test
	public void mainScreenShowsPlanAndWordCounts() throws Exception {
		Activity main = AppDriver.launch();
		assertEquals("晨光示例词库", text(main, R.id.tv_TitleName));
		assertEquals("0/10个", text(main, R.id.tv_today_wordcount));
		assertEquals("49天", text(main, R.id.tv_remain_time));
		assertEquals("0/500个", text(main, R.id.tv_remain_wordcount));
		assertEquals("正常", text(main, R.id.tv_plan_status));
		assertEquals("0words", text(main, R.id.tv_unknowword_book_info));
		assertEquals("0words", text(main, R.id.tv_review_unknowword_info));

		WordItem word = new WordItem();
		word.word = "apple";
		new UnknownWordsProvider(main).insertWord(word);
		// After five words of study and one unknown word, today's and total counts rise to 5 while
		// the review count stays at 0.
		StudyPlanUtil.updateTodayStudy(main, PreferenceUtils.getBookId(main), 5, 5);
		resume(main);
		assertEquals("5/10个", text(main, R.id.tv_today_wordcount));
		assertEquals("5/500个", text(main, R.id.tv_remain_wordcount));
		assertEquals("1words", text(main, R.id.tv_unknowword_book_info));
		assertEquals("0words", text(main, R.id.tv_review_unknowword_info));
	}

	/** Plan status: ahead or behind only by more than one day's plan, otherwise normal. */
	@Test
	public void planStatusAheadNormalAndBehind() throws Exception {
		Activity main = AppDriver.launch();
		int bookId = PreferenceUtils.getBookId(main);
		// With a daily plan of 10, a count of 20 is 10 ahead, not more than one day's plan, so the
		// status stays normal; 21 below is 11 ahead and is shown.
		StudyPlanUtil.updateTodayStudy(main, bookId, 20, 20);
		resume(main);
		assertEquals("正常", text(main, R.id.tv_plan_status));
		StudyPlanUtil.updateTodayStudy(main, bookId, 21, 1);
		resume(main);
		assertEquals("提前11个", text(main, R.id.tv_plan_status));
		StudyPlanUtil.updateTodayStudy(main, bookId, 0, 0);
		PreferenceUtils.setPlanCompleteDate(main, StudyPlanUtil.getPlanEndDateString(main, 11));
		resume(main);
		assertEquals("延迟50个", text(main, R.id.tv_plan_status));
	}

	/** A second start keeps the book the user chose and today's progress. */
	@Test
	public void secondStartDoesNotReselectBook() throws Exception {
		Activity main = AppDriver.launch();
		// The book is changed after the first start; a second launch must not reset it to the
		// built-in one.
		PreferenceUtils.setBookDbName(main, "other.db");
		PreferenceUtils.setBookTitle(main, "其他词库");
		StudyPlanUtil.updateTodayStudy(main, PreferenceUtils.getBookId(main), 7, 7);
		main = AppDriver.launch();
		assertEquals(2, PreferenceUtils.getAppStartTimes(main));
		assertEquals("其他词库", text(main, R.id.tv_TitleName));
		assertEquals("7/10个", text(main, R.id.tv_today_wordcount));
	}

	/** Job 3: the guide banner hides on a tap and stays hidden on the next start. */
	@Test
	public void guideBannerHidesAndStaysHidden() throws Exception {
		Activity main = AppDriver.launch();
		View banner = main.findViewById(R.id.layout_help_tip);
		assertEquals(View.VISIBLE, banner.getVisibility());
		AppDriver.click(banner);
		assertEquals(View.GONE, banner.getVisibility());
		main = AppDriver.launch();
		// The hidden state survives a fresh launch of the screen.
		assertEquals(View.GONE, main.findViewById(R.id.layout_help_tip).getVisibility());
	}

	private Activity launchHundredthStart() throws Exception {
		// The launch adds one, so 99 makes it the 100th start.
		PreferenceUtils.setAppStartTimes(app, 99);
		return AppDriver.launch();
	}

	/** Job 4: the 100th start opens the support dialog; share opens the share dialog, rate a market chooser. */
	@Test
	public void hundredthStartSupportDialogSharesAndRates() throws Exception {
		// The share dialog comes from its own 100th-start launch; the start count is set back to
		// 99 before the second launch, so both launches are the 100th.
		Dialog share = openShareDialog();
		assertTrue(share.isShowing());
		assertNotNull(share.findViewById(R.id.btnToSina));

		Activity main = launchHundredthStart();
		Dialog support = ShadowDialog.getLatestDialog();
		assertTrue(support.isShowing());
		AppDriver.click(support.findViewById(R.id.layout_ask_comment));
		assertFalse(support.isShowing());
		// The rate entry starts a chooser that wraps the market view intent, read back from
		// EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("软件评价", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.dalbelix.ddword", market.getDataString());
	}

	/** Opens the share dialog from the support dialog of the 100th start. */
	private Dialog openShareDialog() throws Exception {
		launchHundredthStart();
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_share));
		return ShadowDialog.getLatestDialog();
	}

	/** Other starts show no support dialog. */
	@Test
	public void otherStartsShowNoSupportDialog() throws Exception {
		AppDriver.launch();
		// The first launch is start 1; after setting 100, the next launch is start 101, so the
		// dialog shows only on exactly the 100th.
		assertEquals(null, ShadowDialog.getLatestDialog());
		PreferenceUtils.setAppStartTimes(app, 100);
		AppDriver.launch();
		assertEquals(null, ShadowDialog.getLatestDialog());
	}

	private static void pressBack(Activity activity) {
		// A full key press, down then up, followed by an idle so that work posted by the screen
		// runs before the assertions.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.idle(0);
	}

	/** Job 5: one Back shows the hint, a second within 2 s leaves the app. */
	@Test
	public void backTwiceWithinTwoSecondsLeaves() throws Exception {
		Activity main = AppDriver.launch();
		pressBack(main);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		pressBack(main);
		assertTrue(main.isFinishing());
	}

	/** A second Back more than 2 s after the first only shows the hint again. */
	@Test
	public void backAfterTwoSecondsShowsHintAgain() throws Exception {
		Activity main = AppDriver.launch();
		pressBack(main);
		// Waits 2.1 s of real time, just past the 2 s window between presses, instead of only
		// idling the looper.
		Thread.sleep(2100);
		pressBack(main);
		assertFalse(main.isFinishing());
		// One hint toast per press: the late second press starts a new window instead of leaving.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
