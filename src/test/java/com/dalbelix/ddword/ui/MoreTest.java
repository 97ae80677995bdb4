package com.dalbelix.ddword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalbelix.ddword.AppDriver.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbelix.ddword.AppDriver;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.umeng.ConversationActivity;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StudyPlanUtil;
import com.dalbelix.ddword.views.DatePickerDialog;
import com.dalbelix.ddword.views.NumberPickerDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.update.UmengUpdateAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 11: the More screen (main screen's menu button) and the settings, plan dialogs, night
 * mode, theme colour, About, app recommendation and share that it opens. The umeng share and
 * update stand-ins are watched through shadows, so the tests see what the app hands them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.umeng", shadows = { MoreTest.ShadowShare.class, MoreTest.ShadowUpdate.class })
public class MoreTest {

	/** Records what the app hands to the share stand-in. */
	@Implements(UMSocialService.class)
	public static class ShadowShare {
		/**
		 * One entry per post, as "PLATFORM:text", with PLATFORM the SHARE_MEDIA name and text the
		 * content set last; tests compare the whole list, in order.
		 */
		static final List<String> posted = new ArrayList<String>();
		static String content;

		@Implementation
		protected void setShareContent(String text) {
			// Kept across posts, so a post without a new setShareContent before it records the
			// earlier text, or null after the reset.
			content = text;
		}

		@Implementation
		protected void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
			posted.add(platform + ":" + content);
		}

	}

	/** Counts the automatic update checks handed to the update stand-in. */
	@Implements(UmengUpdateAgent.class)
	public static class ShadowUpdate {
		static int checks;

		@Implementation
		protected static void update(Context context) {
			// Only counts the calls; no check runs, so a test can assert how often the app asked.
			checks++;
		}
	}

	// Compared character for character with both the platform posts and the chooser's EXTRA_TEXT,
	// so it has to follow the app's share text exactly.
	private static final String SHARE_TEXT = "分享一个背单词的好软件，点滴背单词。http://www.wordapp.example/phone/share.html";


	@Before
	public void clearStandIns() {
		// These fields are static and outlive a single test; without this reset, posts and update
		// checks from an earlier test would show in the next test's counts.
		ShadowShare.posted.clear();
		ShadowShare.content = null;
		ShadowUpdate.checks = 0;
	}

	private static String date(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		// Same pattern as the stored plan date and More's date line, so the result compares with
		// both; days count from the moment of the call, e.g. date(50) is fifty calendar days from
		// today.
		return new SimpleDateFormat("yyyy.MM.dd").format(day.getTime());
	}

	/** Taps the row and brings up the screen it started. */
	private static <T extends Activity> T open(Activity from, int row) throws Exception {
		// The returned type is taken on trust: a row that starts a different screen fails with a
		// ClassCastException where the result is assigned.
		AppDriver.click(from, row);
		return AppDriver.follow(from);
	}

	private static MoreActivity more(Activity main) throws Exception {
		return open(main, R.id.layout_titlebar_menu);
	}

	/** Leaves the screen and comes back to it, as the phone does around another screen. */
	private static void resume(Activity activity) {
		// The pause must come first; the resume work then runs as after coming back from another
		// screen, which is what picks up settings changed meanwhile in the tests below.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(activity);
		AppDriver.idle(0);
	}

	private static void pressBack(Activity activity) {
		// Both key down and key up are sent, since the back key is acted on when it is released.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.idle(0);
	}

	/** Back out of the screen: it slides away and is paused. */
	private static void back(Activity activity) {
		pressBack(activity);
		// Pressing back only finishes the screen; the pause is called here so the screen's pause
		// work has run before the test reads stored values or resumes the screen below.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(activity);
	}

	private static int titleBarColor(Activity activity) {
		// The colour sits on the title bar's parent, not on the bar; a background that is not a
		// plain colour fails the cast.
		View titleContainer = (View) activity.findViewById(R.id.layout_title_bar).getParent();
		return ((ColorDrawable) titleContainer.getBackground()).getColor();
	}

	private static int windowColor(Activity activity) {
		return ((ColorDrawable) activity.getWindow().getDecorView().getBackground()).getColor();
	}

	/** Types the value into the wheel's field and leaves it, as a user sets the wheel. */
	private static void setWheel(NumberPicker picker, int value) {
		// The wheel's text field is looked up among its children; the last EditText wins, and a
		// wheel without one fails on the null field below.
		EditText field = null;
		for (int i = 0; i < picker.getChildCount(); i++) {
			if (picker.getChildAt(i) instanceof EditText) {
				field = (EditText) picker.getChildAt(i);
			}
		}
		// Focus in, text, focus out, as a user edits and leaves the field; the dialog title is
		// checked right after, so the wheel must have taken the value by then.
		field.requestFocus();
		field.setText(Integer.toString(value));
		field.clearFocus();
		AppDriver.idle(0);
	}

	private static void setDate(Dialog dialog, int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		AppDriver.idle(0);
	}

	private static String shownDate(int daysFromToday) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, daysFromToday);
		// Formatted like the date dialog's title (date with year, short month); tests use
		// contains, since the title holds more than the date.
		return DateUtils.formatDateTime(RuntimeEnvironment.getApplication(), day.getTimeInMillis(),
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_ABBREV_MONTH);
	}

	private static RadioButton wrongOption(TestModeActivity test) {
		// Test mode has two options here, so whichever of A and B is not the answer button is the
		// wrong one.
		return test.optionA == test.answerButton ? test.optionB : test.optionA;
	}

	/** Checks that the screen restarts itself and brings up the new one. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T restart(T activity) throws Exception {
		// A restart finishes the old screen and starts the same class with is_restart set; all
		// three are checked before the new screen is brought up.
		assertTrue(activity.isFinishing());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(activity.getClass().getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("is_restart", false));
		// Unchecked cast; the class name check above is what makes it hold.
		return (T) AppDriver.start(next);
	}

	// Job 1: More shows the current book, the daily word count and the plan's completion date.
	@Test
	public void moreShowsBookDailyCountAndPlanDate() throws Exception {
		MoreActivity more = more(AppDriver.launch());
		assertEquals("晨光示例词库", text(more, R.id.tv_wordbook_title));
		assertEquals("10个", text(more, R.id.tv_everyday_wordcount));
		// 500 words at 10 a day.
		assertEquals(date(50), text(more, R.id.tv_plan_date));
	}

	// Job 2: the daily count dialog (1..200) previews the completion date, which is the date then
	// saved (computeDate rounding mend: 500 words at 30 a day take 17 days, not 16); OK stores both
	// and the main screen's plan follows. Mend: the finish-date line reads whole, on one line (text
	// is measured only with native graphics).
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dailyCountDialogPreviewsDateAndOkStoresBoth() throws Exception {
		Activity main = AppDriver.launch();
		MoreActivity more = more(main);
		AppDriver.click(more, R.id.layout_everyday_wordnum);
		Dialog dialog = ShadowDialog.getLatestDialog();
		NumberPicker wheel = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		assertEquals(1, wheel.getMinValue());
		assertEquals(200, wheel.getMaxValue());
		assertEquals("每日学习单词数:10", text(dialog, R.id.tv_title));

		// 500 words at 30 a day is 16.67 days, rounded up to 17, so both the preview and the saved
		// date are date(17).
		setWheel(wheel, 30);
		assertEquals("每日学习单词数:30", text(dialog, R.id.tv_title));
		assertEquals("计划完成日期:" + date(17), text(dialog, R.id.tv_msg));
		// A line count only means something under native graphics, which this test turns on.
		assertEquals(1, ((TextView) dialog.findViewById(R.id.tv_msg)).getLineCount());
		AppDriver.click(dialog.findViewById(R.id.button_ok));
		assertFalse(dialog.isShowing());
		assertEquals("30个", text(more, R.id.tv_everyday_wordcount));
		assertEquals(date(17), text(more, R.id.tv_plan_date));

		back(more);
		// Read after leaving More, so the values checked are the ones the main screen will see.
		assertEquals(30, (int) PreferenceUtils.getPlanEveryDayWordCount(main));
		assertEquals(date(17), PreferenceUtils.getPlanCompleteDate(main));
		resume(main);
		assertEquals("0/30个", text(main, R.id.tv_today_wordcount));
		// Nothing studied yet today, and a plan ending 17 days ahead shows as 16 days left.
		assertEquals("16天", text(main, R.id.tv_remain_time));
	}

	// Job 3: the plan date dialog previews the daily count a date implies; OK stores both.
	@Test
	public void planDateDialogPreviewsDailyCountAndOkStoresBoth() throws Exception {
		Activity main = AppDriver.launch();
		MoreActivity more = more(main);
		AppDriver.click(more, R.id.layout_study_plan);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog, R.id.tv_title).contains(shownDate(50)));
		assertEquals("每日学习单词数:10个", text(dialog, R.id.tv_msg));

		// 500 words over 25 days is 20 a day.
		setDate(dialog, 25);
		assertTrue(text(dialog, R.id.tv_title).contains(shownDate(25)));
		assertEquals("每日学习单词数:20个", text(dialog, R.id.tv_msg));
		AppDriver.click(dialog.findViewById(R.id.button_ok));
		assertFalse(dialog.isShowing());
		assertEquals("20个", text(more, R.id.tv_everyday_wordcount));
		assertEquals(date(25), text(more, R.id.tv_plan_date));

		back(more);
		assertEquals(20, (int) PreferenceUtils.getPlanEveryDayWordCount(main));
		assertEquals(date(25), PreferenceUtils.getPlanCompleteDate(main));
	}

	// Job 3, bounds (BoundedDatePickerDialog mend): a date past 1 word a day or before 200 a day is
	// moved to the bound, and the title and message follow the bound, not the date chosen.
	@Test
	public void planDateDialogClampsToBoundsAndItsTextFollows() throws Exception {
		Activity main = AppDriver.launch();
		MoreActivity more = more(main);
		AppDriver.click(more, R.id.layout_study_plan);
		Dialog dialog = ShadowDialog.getLatestDialog();

		// 1000 days would be under 1 word a day; the dialog moves to the 1-a-day bound, 500 days
		// for 500 words.
		setDate(dialog, 1000);
		assertTrue(text(dialog, R.id.tv_title), text(dialog, R.id.tv_title).contains(shownDate(500)));
		assertEquals("每日学习单词数:1个", text(dialog, R.id.tv_msg));

		setDate(dialog, 1);
		// 500 words at 200 a day end in 3 days; the count rounds up to 167 a day (mend), so the
		// book is done by that date and the main screen's plan is on time.
		assertTrue(text(dialog, R.id.tv_title), text(dialog, R.id.tv_title).contains(shownDate(3)));
		// 500 / 3 = 166.67, rounded up to 167, and 3 × 167 = 501 covers the whole book.
		assertEquals("每日学习单词数:167个", text(dialog, R.id.tv_msg));
		// OK reads the picker, which stands at the bound.
		AppDriver.click(dialog.findViewById(R.id.button_ok));
		assertEquals(date(3), text(more, R.id.tv_plan_date));
		assertEquals("167个", text(more, R.id.tv_everyday_wordcount));
		back(more);
		resume(main);
		// At 167 a day the book is done by date(3), so the plan reads as on time.
		assertEquals("正常", text(main, R.id.tv_plan_status));
	}

	// Mend: a stored plan date that does not read as a date (here empty) opens the plan date
	// dialog at the date that the daily count gives, instead of crashing the screen.
	@Test
	public void unreadablePlanDateOpensTheDialogAtTheDailyCountsDate() throws Exception {
		Activity main = AppDriver.launch();
		// An empty stored date; the dialog then falls back to 500 words at the stored 10 a day, 50
		// days.
		PreferenceUtils.setPlanCompleteDate(main, "");
		MoreActivity more = more(main);
		AppDriver.click(more, R.id.layout_study_plan);
		assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_title).contains(shownDate(50)));
	}

	// Mend: a title set on the picker dialogs before they show no longer crashes them; on showing
	// they fill their title themselves.
	@Test
	public void pickerDialogsTakeATitleBeforeTheyShow() throws Exception {
		MoreActivity more = more(AppDriver.launch());
		// No listener and a start value of 10; the title is set before show, which is the case
		// under test.
		NumberPickerDialog count = new NumberPickerDialog(more, R.style.MyDialog_Light, null, 10);
		count.setTitle("每日学习单词数");
		count.show();
		assertEquals("每日学习单词数:10", text(count, R.id.tv_title));
		Calendar day = Calendar.getInstance();
		DatePickerDialog date = new DatePickerDialog(more, R.style.MyDialog_Light, null, day.get(Calendar.YEAR),
				day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.setTitle("计划完成时间");
		date.show();
		// Opened on today, so the title holds today's date as shownDate(0) formats it.
		assertTrue(text(date, R.id.tv_title).contains(shownDate(0)));
	}

	// Job 4: night mode toggles the dark themes; More restarts at once, the main screen on return.
	@Test
	public void nightModeRestartsScreensInDarkTheme() throws Exception {
		Activity main = AppDriver.launch();
		MoreActivity more = more(main);
		// Light window colour; night mode below turns it to 0xFF1F1F1F.
		assertEquals(0xFFF4F4F4, windowColor(more));
		AppDriver.click(more, R.id.layout_night_mode);
		assertTrue(PreferenceUtils.getNightMode(more));
		MoreActivity dark = restart(more);
		assertEquals(0xFF1F1F1F, windowColor(dark));
		// The restart comes without the slide-in.
		assertEquals(-1, shadowOf(dark).getPendingTransitionEnterAnimationResourceId());

		back(dark);
		// The main screen restarts only on resume, not while it sits under More.
		resume(main);
		Activity darkMain = restart(main);
		assertEquals(0xFF1F1F1F, windowColor(darkMain));

		more = more(darkMain);
		AppDriver.click(more, R.id.layout_night_mode);
		assertFalse(PreferenceUtils.getNightMode(more));
		assertEquals(0xFFF4F4F4, windowColor(restart(more)));
	}

	// Job 5: each row flips its switch, which is stored at once and shown again on a new visit.
	@Test
	public void settingSwitchesAreStoredAndShownAgain() throws Exception {
		Activity main = AppDriver.launch();
		SettingActivity setting = open(more(main), R.id.layout_setting);
		int[] rows = { R.id.layout_auto_update, R.id.layout_study_notify, R.id.layout_auto_addunknowbook,
				R.id.layout_auto_removeunknowbook, R.id.layout_auto_show_next, R.id.layout_display_simple_mode };
		// Each row is clicked once; every switch but simple mode starts on, so one click turns
		// five off and simple mode on.
		for (int row : rows) {
			AppDriver.click(setting, row);
		}
		assertFalse(PreferenceUtils.getAutoUpdate(main));
		assertFalse(PreferenceUtils.getStudyNotify(main));
		assertFalse(PreferenceUtils.getAutoAddUnknownBook(main));
		assertFalse(PreferenceUtils.getAutoRemoveUnknownBook(main));
		assertFalse(PreferenceUtils.getAutoShowNext(main));
		assertTrue(PreferenceUtils.getDisplaySimpleMode(main));

		back(setting);
		setting = open(more(main), R.id.layout_setting);
		assertFalse(((CheckBox) setting.findViewById(R.id.checkBox_auto_update)).isChecked());
		assertFalse(((CheckBox) setting.findViewById(R.id.checkBox_auto_show_next)).isChecked());
		assertTrue(((CheckBox) setting.findViewById(R.id.checkBox_display_simple_mode)).isChecked());
		// The checkbox itself flips and stores the setting, as the row does.
		AppDriver.click(setting.findViewById(R.id.checkBox_auto_show_next));
		assertTrue(PreferenceUtils.getAutoShowNext(main));
	}

	// Job 5, a reader: the main screen checks for an update a second after start only while the
	// switch is on.
	@Test
	public void autoUpdateCheckOnStartFollowsTheSwitch() throws Exception {
		Activity main = AppDriver.launch();
		// The check is posted about a second after start, so it is counted only after idling 1000
		// ms.
		AppDriver.idle(1000);
		assertEquals(1, ShadowUpdate.checks);

		AppDriver.click(open(more(main), R.id.layout_setting), R.id.layout_auto_update);
		AppDriver.launch();
		AppDriver.idle(1000);
		// Still 1: the second launch, with the switch off, adds no check to the one from the
		// first.
		assertEquals(1, ShadowUpdate.checks);
	}

	// Job 5, readers in test mode: a wrong answer adds the word to the unknown book, a right one
	// lowers its degree there and shows the next word a second later, each only while its switch is on.
	@Test
	public void testModeAnswersFollowTheSwitches() throws Exception {
		Activity main = AppDriver.launch();
		// Start study opens mode select, whose test-mode row opens the test screen.
		TestModeActivity test = open(open(main, R.id.button_start_study), R.id.layout_test_mode);
		UnknownWordsProvider unknown = new UnknownWordsProvider(main);
		assertEquals("apple", test.questionView.getText().toString());
		AppDriver.click(test, R.id.button_addunknowword);
		AppDriver.click(test.answerButton);
		// The word goes into the unknown book at degree 3 and the right answer lowers it by one to
		// 2.
		assertEquals(2, unknown.getDegree("apple"));
		AppDriver.idle(1000);
		// With auto-show-next on, the next word appears a second after a right answer.
		assertEquals("book", test.questionView.getText().toString());
		AppDriver.click(wrongOption(test));
		assertTrue(unknown.containsWord("book"));

		SettingActivity setting = open(more(main), R.id.layout_setting);
		AppDriver.click(setting, R.id.layout_auto_addunknowbook);
		AppDriver.click(setting, R.id.layout_auto_removeunknowbook);
		AppDriver.click(setting, R.id.layout_auto_show_next);
		// With auto-show-next now off, the test moves on by hand.
		AppDriver.click(test, R.id.button_next);
		assertEquals("happy", test.questionView.getText().toString());
		AppDriver.click(test, R.id.button_addunknowword);
		AppDriver.click(test.answerButton);
		// Auto-remove is off, so the right answer leaves the degree at 3.
		assertEquals(3, unknown.getDegree("happy"));
		AppDriver.idle(1000);
		// A second later the same word is still shown.
		assertEquals("happy", test.questionView.getText().toString());
		AppDriver.click(test, R.id.button_next);
		AppDriver.click(wrongOption(test));
		// Auto-add is off, so a wrong answer leaves "travel" out of the unknown book.
		assertFalse(unknown.containsWord("travel"));
	}

	// Job 6: a new study order asks first; cancel keeps all, OK stores it, resets today's study and
	// play mode then starts the book in that order.
	@Test
	public void studyOrderAsksThenStoresResetsAndPlayUsesIt() throws Exception {
		Activity main = AppDriver.launch();
		// Today's count and the book position are set to 4 so the reset to 0 can be seen.
		StudyPlanUtil.updateTodayStudy(main, PreferenceUtils.getBookId(main), 4, 4);
		SettingActivity setting = open(more(main), R.id.layout_setting);
		assertEquals("课文顺序", text(setting, R.id.tv_study_order));

		// The order already in use asks nothing.
		AppDriver.click(setting, R.id.layout_study_order);
		Dialog orders = ShadowDialog.getLatestDialog();
		AppDriver.click(orders.findViewById(R.id.layout_book_order));
		assertFalse(orders.isShowing());
		// Picking the order already in use closes the list and opens no confirm dialog.
		assertEquals(orders, ShadowDialog.getLatestDialog());

		AppDriver.click(setting, R.id.layout_study_order);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_alphabetic_order));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("修改单词学习顺序，会重新设置学习进度，是否确认修改?", text(confirm, R.id.tv_message));
		AppDriver.click(confirm.findViewById(R.id.button_cancel));
		// Cancel keeps book order (0) and position 4.
		assertEquals(0, PreferenceUtils.getStudyOrder(main));
		assertEquals(4, PreferenceUtils.getLastBookPos(main));

		AppDriver.click(setting, R.id.layout_study_order);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_alphabetic_order));
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
		// Alphabetic order is stored as 1.
		assertEquals(1, PreferenceUtils.getStudyOrder(main));
		assertEquals("字母顺序", text(setting, R.id.tv_study_order));
		assertEquals(0, PreferenceUtils.getLastBookPos(main));
		assertEquals(0, StudyPlanUtil.getTodayStudyCount(main));

		back(setting);
		resume(main);
		// Today's count is back to 0 of the daily 10.
		assertEquals("0/10个", text(main, R.id.tv_today_wordcount));
		Activity select = open(main, R.id.button_start_study);
		PlayModeActivity play = open(select, R.id.layout_play_mode);
		// In alphabetic order the sample book starts at "about", in play and test mode alike.
		assertEquals("about", text(play, R.id.textview_word));
		TestModeActivity test = open(select, R.id.layout_test_mode);
		assertEquals("about", test.questionView.getText().toString());
	}

	// Job 7: a new theme colour restarts the settings screen in it, and the other screens on return;
	// the colour in use changes nothing.
	@Test
	public void themeColourRestartsScreensInThatColour() throws Exception {
		Activity main = AppDriver.launch();
		MoreActivity more = more(main);
		SettingActivity setting = open(more, R.id.layout_setting);
		// Default title bar colour.
		assertEquals(0xFF2E9E58, titleBarColor(setting));

		AppDriver.click(setting, R.id.layout_change_themecolor);
		Dialog colours = ShadowDialog.getLatestDialog();
		// Green is the colour already in use, so the dialog closes and nothing restarts.
		AppDriver.click(colours.findViewById(R.id.layout_green));
		assertFalse(colours.isShowing());
		assertFalse(setting.isFinishing());

		AppDriver.click(setting, R.id.layout_change_themecolor);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_orange));
		assertEquals("orange", PreferenceUtils.getThemeColor(main));
		SettingActivity orange = restart(setting);
		assertEquals(0xFFF08A24, titleBarColor(orange));

		back(orange);
		// More restarts on resume, then the main screen does the same.
		resume(more);
		assertEquals(0xFFF08A24, titleBarColor(restart(more)));
		resume(main);
		restart(main);
	}

	// Job 8: About shows the version; Weibo, WeChat and home hand their intents on; "check update"
	// answers through the update stand-in with the app's message; "feedback" opens the feedback screen.
	@Test
	public void aboutShowsVersionAndHandsItsLinksOn() throws Exception {
		AboutActivity about = open(more(AppDriver.launch()), R.id.layout_about);
		assertEquals("关于", text(about, R.id.tv_TitleName));
		assertEquals("DDWord v1.0", text(about, R.id.tv_app_version));

		AppDriver.click(about, R.id.tv_sina_weibo);
		Intent chooser = shadowOf(about).getNextStartedActivity();
		// This link goes through a chooser that wraps the view intent.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent weibo = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("sinaweibo://userinfo/?uid=1234567890", weibo.getDataString());
		AppDriver.click(about, R.id.tv_weixin_public);
		Intent weixin = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, weixin.getAction());
		// The package is set, so only that app receives the intent.
		assertEquals("com.tencent.mm", weixin.getPackage());
		AppDriver.click(about, R.id.tv_home_url);
		Intent home = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, home.getAction());
		assertEquals("http://www.wordapp.example/", home.getDataString());

		AppDriver.click(about, R.id.layout_checkupdate);
		assertEquals("已经是最新的软件版本", ShadowToast.getTextOfLatestToast());
		Activity feedback = open(about, R.id.layout_feedback);
		assertTrue(feedback instanceof ConversationActivity);
	}

	// Job 9: the app recommendation opens the repeater app's page in the browser.
	@Test
	public void appRecommendationOpensRepeaterPage() throws Exception {
		AppRecommentionActivity apps = open(more(AppDriver.launch()), R.id.layout_app_recommention);
		assertEquals("应用推荐", text(apps, R.id.tv_TitleName));
		AppDriver.click(apps, R.id.layout_download_diandi_repeator);
		Intent page = shadowOf(apps).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.wandoujia.com/apps/com.dalbelix.ddrepeator", page.getDataString());
	}

	// Job 10: More's share dialog hands the text to the share stand-in for each platform; "others"
	// opens the system chooser with the text (ShareToOthersListener mend); rate opens the market
	// chooser.
	@Test
	public void shareHandsTextToEachPlatformOthersAndRate() throws Exception {
		MoreActivity more = more(AppDriver.launch());
		int[] buttons = { R.id.btnToSina, R.id.btnToTenc, R.id.btnToRenR, R.id.btnToWX, R.id.btnToWXCircle };
		for (int button : buttons) {
			// Each tap closes the dialog, so it is opened again for every platform.
			AppDriver.click(more, R.id.layout_share);
			Dialog share = ShadowDialog.getLatestDialog();
			AppDriver.click(share.findViewById(button));
			assertFalse(share.isShowing());
		}
		assertEquals(Arrays.asList("SINA:" + SHARE_TEXT, "TENCENT:" + SHARE_TEXT, "RENREN:" + SHARE_TEXT,
				"WEIXIN:" + SHARE_TEXT, "WEIXIN_CIRCLE:" + SHARE_TEXT), ShadowShare.posted);

		AppDriver.click(more, R.id.layout_share);
		Dialog share = ShadowDialog.getLatestDialog();
		AppDriver.click(share.findViewById(R.id.btnToOthers));
		assertFalse(share.isShowing());
		Intent chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals(SHARE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));
		// "Others" posts nothing through the share service; the list keeps its five earlier posts.
		assertEquals(5, ShadowShare.posted.size());

		AppDriver.click(more, R.id.layout_ask_comment);
		chooser = shadowOf(more).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("软件评价", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent market = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("market://details?id=com.dalbelix.ddword", market.getDataString());
	}

	// Job 10: play mode's study-complete dialog shares the result the same way (lesson 50 holds the
	// book's last 10 words).
	@Test
	public void studyCompleteDialogSharesTheResult() throws Exception {
		Activity select = open(AppDriver.launch(), R.id.button_start_study);
		View lessons = select.findViewById(R.id.numberpicker_course);
		// 49 presses from lesson 1 reach lesson 50, the last 10 words of the 500-word book.
		for (int i = 0; i < 49; i++) {
			AppDriver.click(lessons.findViewById(R.id.button_increment));
		}
		PlayModeActivity play = open(select, R.id.layout_play_mode);
		// Ten nexts run through the lesson and bring up the complete dialog.
		for (int i = 0; i < 10; i++) {
			AppDriver.click(play, R.id.button_next);
		}
		Dialog complete = ShadowDialog.getLatestDialog();
		assertEquals("恭喜,本课学习完成!", AppDriver.texts(complete.getWindow().getDecorView()).get(0));
		AppDriver.click(complete.findViewById(R.id.layout_share));
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btnToWX));
		assertEquals(Arrays.asList("WEIXIN:我用点滴背单词完成了10个单词学习。加油！"), ShadowShare.posted);
	}

	// Job 11: back from More, Settings, About and the app recommendation slides back.
	@Test
	public void backFromTheseScreensSlidesBack() throws Exception {
		MoreActivity more = more(AppDriver.launch());
		assertEquals(R.anim.in_from_right, shadowOf(more).getPendingTransitionEnterAnimationResourceId());
		// All opened from More while it is still open; More is last so backing out of it comes
		// after the others.
		Activity[] screens = { open(more, R.id.layout_setting), open(more, R.id.layout_about),
				open(more, R.id.layout_app_recommention), more };
		for (Activity screen : screens) {
			pressBack(screen);
			assertTrue(screen.getClass().getSimpleName(), screen.isFinishing());
			// Back slides in from the left and out to the right, the reverse of the slide-in when
			// More opened.
			assertEquals(R.anim.in_from_left, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
			assertEquals(R.anim.out_to_right, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
		}
		// The title bar's back button does the same.
		AboutActivity about = open(more, R.id.layout_about);
		AppDriver.click(about, R.id.tv_TitleBtnLeft);
		assertTrue(about.isFinishing());
		assertEquals(R.anim.in_from_left, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
	}
}
