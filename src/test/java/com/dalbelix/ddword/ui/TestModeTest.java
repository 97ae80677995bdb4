/*
 * Drives the four-choice quiz screen under Robolectric along the path a user takes. It launches
 * the main screen, opens the mode-select screen, optionally steps the lesson picker, taps the test
 * tile and builds the started activity from that exact intent. The first open also reads the whole
 * sample book through BookDataProvider into the book map. The right and wrong helpers use that map
 * to tell the answer from distractors by matching question and option in either direction. The
 * controller field holds the live quiz screen so close can end it, and AppDriver.idle advances the
 * main looper so delayed work such as auto next runs.
 */
package com.dalbelix.ddword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalbelix.ddword.AppDriver.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalbelix.ddword.AppDriver;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.BookDataProvider;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Test mode (four-choice quiz) on the sample book, reached from the main screen's start button and
 * the mode-select screen's test tile.
 */
@RunWith(RobolectricTestRunner.class)
public class TestModeTest {

	/**
	 * Quiz screen opened last. It is set by openFrom and by the unopened-book test, and read by
	 * close and by tests that pause or destroy it themselves before checking saved preferences.
	 */
	private ActivityController<TestModeActivity> controller;
	/** word -> meaning of every word of the sample book, in book order */
	private final Map<String, String> book = new LinkedHashMap<String, String>();
	/**
	 * Main screen from the latest open call. It gives the context for BookDataProvider, and a
	 * later test reads its progress text after reopening.
	 */
	private Activity main;

	@After
	public void close() {
		// Several tests destroy the activity themselves so they can check saved position or reopen
		// the screen. The isDestroyed check skips teardown then, instead of destroying it a second
		// time.
		if (controller != null && !controller.get().isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/** Main screen -> start study -> (lesson picker "+" clicks) -> test tile. */
	private TestModeActivity open(int lessonSteps) throws Exception {
		// Every call relaunches the main screen, so a second open in one test walks the whole path
		// again from a fresh main screen.
		main = AppDriver.launch();
		AppDriver.click(main, R.id.button_start_study);
		Activity select = AppDriver.follow(main);
		// Each increment click moves the lesson picker one lesson on. For example, open(49) starts
		// at lesson 50, as the end-of-list test asserts from the title.
		for (int i = 0; i < lessonSteps; i++) {
			AppDriver.click(select, R.id.button_increment);
		}
		return openFrom(select);
	}

	/** The mode-select screen's test tile. */
	private TestModeActivity openFrom(Activity select) throws Exception {
		AppDriver.click(select, R.id.layout_test_mode);
		// The click only records the start request. Building the activity from this intent hands
		// the screen the same extras the mode-select screen put in.
		Intent intent = shadowOf(select).getNextStartedActivity();
		assertEquals(TestModeActivity.class.getName(), intent.getComponent().getClassName());
		controller = Robolectric.buildActivity(TestModeActivity.class, intent).setup();
		// Runs work posted during setup before any assertion reads the screen.
		AppDriver.idle(0);
		// The map is filled only on the first open of a test, and later opens reuse it. The
		// do-while reads the row the provider stands on after open, then each following row until
		// moveToNext returns false. The LinkedHashMap keeps book order, and a repeated word would
		// keep only its last meaning.
		if (book.isEmpty()) {
			BookDataProvider provider = new BookDataProvider(main);
			provider.open(PreferenceUtils.getBookDbName(main));
			do {
				WordItem w = provider.getCurrentWord();
				book.put(w.word, w.explain);
			} while (provider.moveToNext());
			provider.close();
		}
		return controller.get();
	}

	/**
	 * The four answer buttons in A-to-D order, so options(a)[0] is option A.
	 */
	private static RadioButton[] options(Activity a) {
		return new RadioButton[] { (RadioButton) a.findViewById(R.id.radio_optionA),
				(RadioButton) a.findViewById(R.id.radio_optionB),
				(RadioButton) a.findViewById(R.id.radio_optionC),
				(RadioButton) a.findViewById(R.id.radio_optionD) };
	}

	private static List<String> optionTexts(Activity a) {
		List<String> texts = new ArrayList<String>();
		for (RadioButton rb : options(a)) {
			texts.add(rb.getText().toString());
		}
		return texts;
	}

	/** The option showing the right answer to the question on screen (word mode or meaning mode). */
	private RadioButton right(Activity a) {
		// Covers both quiz directions. In word mode the question is a key and the right option
		// equals book.get(question). In meaning mode the question is a meaning, and the right
		// option is the word whose book.get(option) equals it. For example, with question apple,
		// the option holding the meaning stored for apple is returned.
		String question = text(a, R.id.textview_question);
		for (RadioButton rb : options(a)) {
			String option = rb.getText().toString();
			if (option.equals(book.get(question)) || question.equals(book.get(option))) {
				return rb;
			}
		}
		// Fails with the question and all four option texts when no option matches, rather than
		// returning null.
		throw new AssertionError("no right option for " + question + " in " + optionTexts(a));
	}

	private RadioButton wrong(Activity a) {
		// Returns the first option in A-to-D order that is not the right one.
		RadioButton right = right(a);
		for (RadioButton rb : options(a)) {
			if (rb != right) {
				return rb;
			}
		}
		throw new AssertionError();
	}

	private static int icon(RadioButton rb) {
		// Index 0 of getCompoundDrawables is the left drawable. The shadow reports the resource it
		// was created from, so tests compare it with R.drawable ids.
		return shadowOf(rb.getCompoundDrawables()[0]).getCreatedFromResId();
	}

	private static int background(Activity a, int id) {
		// Same resource lookup as icon, applied to a view's background, so the unknown-word button
		// can be checked against its add and remove selectors.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String title(Activity a) {
		return text(a, R.id.tv_TitleName);
	}

	/** A horizontal fling across the answer area; dx < 0 flings to the left. */
	private static void fling(Activity a, float dx) {
		View view = a.findViewById(R.id.scrollview_answer);
		// Starts 10 px from the right edge for a left fling and 10 px from the left edge
		// otherwise, so the gesture runs across the view. For example, with dx = -300 on a view
		// 500 wide, the finger goes down at x 490 and lifts at x 190.
		float x = dx < 0 ? view.getWidth() - 10 : 10;
		float y = 10;
		// All events share the down time t, and later event times step 10 ms apart. The whole dx
		// is covered in 50 ms, which the view takes as a fast horizontal swipe.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Four MOVE events each add a quarter of dx, then UP lands at x + dx.
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 4, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Lets the screen act on the gesture before the caller asserts.
		AppDriver.idle(0);
	}

	private static void clickPopupItem(Activity a, String label) {
		// Tapping the title bar's right image shows the popup. The newest popup window is then
		// taken from the application shadow.
		AppDriver.click(a, R.id.tv_TitleBtnRightImage);
		PopupWindow popup = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// findList walks the popup's content view to the first ListView in it.
		ListView list = findList(popup.getContentView());
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is built from the adapter and matched on any of its texts. The click is
			// then sent with position and id both set to the row index.
			View row = list.getAdapter().getView(i, null, list);
			if (AppDriver.texts(row).contains(label)) {
				list.performItemClick(row, i, i);
				AppDriver.idle(0);
				return;
			}
		}
		throw new AssertionError("no popup item " + label);
	}

	/**
	 * Depth-first search in child order. It returns the first ListView found, or null when the
	 * tree has none.
	 */
	private static ListView findList(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				ListView found = findList(((android.view.ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	// Job 1
	@Test
	public void wordQuestionShowsItsMeaningAmongThreeMeaningsOfTheSameBook() throws Exception {
		TestModeActivity test = open(0);
		// Title format is lesson number, then position in the lesson over 10. Apple is the first
		// word of the sample book.
		assertEquals("第1课(1/10)", title(test));
		assertEquals("apple", text(test, R.id.textview_question));
		assertEquals("[ˈæpl]", text(test, R.id.textview_phonetic));
		List<String> texts = optionTexts(test);
		// Exactly one option shows apple's meaning, so the other three are distractors.
		assertEquals(1, texts.stream().filter("n. 苹果"::equals).count());
		for (String option : texts) {
			// Every option must be some meaning found in the sample book.
			assertTrue(option, book.containsValue(option));
			// distractors are meanings of the same kind (same first character)
			assertTrue(option, option.startsWith("n"));
		}
		assertEquals(View.VISIBLE, test.findViewById(R.id.button_playvoice).getVisibility());
	}

	// Job 2 (and the mode is kept for the next time)
	@Test
	public void meaningQuestionShowsItsWordAmongThreeWordsOfTheSameBookAndIsRemembered() throws Exception {
		TestModeActivity test = open(0);
		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(test).clickMenuItem(R.id.menu_explaintest));
		assertMeaningQuestion(test);

		// Destroying and reopening through the main screen checks that meaning mode survives a
		// restart of the screen.
		controller.pause().stop().destroy();
		test = open(0);
		assertMeaningQuestion(test);
	}

	private void assertMeaningQuestion(TestModeActivity test) {
		assertEquals("n. 苹果", text(test, R.id.textview_question));
		// Meaning mode hides the phonetic and the voice button, the reverse of word mode.
		assertEquals(View.GONE, test.findViewById(R.id.textview_phonetic).getVisibility());
		assertEquals(View.GONE, test.findViewById(R.id.button_playvoice).getVisibility());
		List<String> texts = optionTexts(test);
		assertEquals(1, texts.stream().filter("apple"::equals).count());
		for (String option : texts) {
			assertTrue(option, book.containsKey(option));
		}
	}

	// Job 3
	@Test
	public void answersAreMarkedAndCountedOncePerQuestion() throws Exception {
		TestModeActivity test = open(0);
		// The expected green comes from resources, because right options are checked by the text
		// color the screen sets.
		int green = test.getResources().getColor(R.color.color_right_green);
		RadioButton right = right(test);
		// First answer is right: 1 right and 0 wrong, so the rate is 1/1 = 100.0%.
		AppDriver.click(right);
		assertEquals(R.drawable.ic_radio_right, icon(right));
		assertEquals(green, right.getCurrentTextColor());
		assertEquals("正确:1", text(test, R.id.textView_right));
		assertEquals("错误:0", text(test, R.id.textView_wrong));
		assertEquals("正确率:100.0%", text(test, R.id.textView_rightrate));

		// On the second word a wrong answer gives 1 right and 1 wrong, so 50.0%. The wrong option
		// turns red and the right option is marked green at the same time.
		AppDriver.click(test, R.id.button_next);
		RadioButton wrong = wrong(test);
		right = right(test);
		// Before any answer, options show the off icon.
		assertEquals(R.drawable.ic_radio_off, icon(wrong));
		AppDriver.click(wrong);
		assertEquals(R.drawable.ic_radio_wrong, icon(wrong));
		assertEquals(Color.RED, wrong.getCurrentTextColor());
		assertEquals(R.drawable.ic_radio_right, icon(right));
		assertEquals(green, right.getCurrentTextColor());
		assertEquals("正确:1", text(test, R.id.textView_right));
		assertEquals("错误:1", text(test, R.id.textView_wrong));
		assertEquals("正确率:50.0%", text(test, R.id.textView_rightrate));

		// graded once: a second answer to the same question changes nothing
		AppDriver.click(right);
		assertEquals("正确:1", text(test, R.id.textView_right));
		assertEquals("错误:1", text(test, R.id.textView_wrong));
		assertEquals(R.drawable.ic_radio_wrong, icon(wrong));
	}

	// Job 4: auto next, buttons, swipes, lesson change
	@Test
	public void rightAnswerShowsNextWordByItselfAndWordsMoveByButtonsAndSwipes() throws Exception {
		TestModeActivity test = open(0);
		AppDriver.click(right(test));
		// With auto next on, a right answer moves on only after a delay. At 900 ms of looper time
		// apple is still shown, and 200 ms later book is shown. The switch therefore falls between
		// 900 and 1100 ms.
		AppDriver.idle(900);
		assertEquals("apple", text(test, R.id.textview_question));
		AppDriver.idle(200);
		assertEquals("book", text(test, R.id.textview_question));
		assertEquals("第1课(2/10)", title(test));
		// The new question resets option A to the off icon.
		assertEquals(R.drawable.ic_radio_off, icon(options(test)[0]));

		// With auto next off, the question stays put even 2000 ms after a right answer.
		PreferenceUtils.setAutoShowNext(test, false);
		AppDriver.click(right(test));
		AppDriver.idle(2000);
		assertEquals("book", text(test, R.id.textview_question));

		AppDriver.click(test, R.id.button_previous);
		assertEquals("apple", text(test, R.id.textview_question));
		AppDriver.click(test, R.id.button_next);
		assertEquals("book", text(test, R.id.textview_question));
		// A left fling moves one word forward and a right fling one word back. The options of the
		// unanswered word happy are enabled again.
		fling(test, -300);
		assertEquals("happy", text(test, R.id.textview_question));
		assertTrue(options(test)[0].isEnabled());
		fling(test, 300);
		assertEquals("book", text(test, R.id.textview_question));

		// From word 2, eight next clicks reach word 10 and the ninth rolls into lesson 2. A toast
		// announces the new lesson, and the title restarts at 1/10.
		for (int i = 2; i <= 10; i++) {
			AppDriver.click(test, R.id.button_next);
		}
		assertEquals("开始第2课学习", ShadowToast.getTextOfLatestToast());
		assertEquals("第2课(1/10)", title(test));
		assertEquals("village", text(test, R.id.textview_question));
	}

	/**
	 * Ten next clicks from word 1 go past the tenth word of the lesson.
	 */
	private void toEnd(TestModeActivity test) {
		for (int i = 0; i < 10; i++) {
			AppDriver.click(test, R.id.button_next);
		}
	}

	// Job 4: the end of the list opens "study complete" with share, study again and home
	@Test
	public void endOfListOpensStudyCompleteDialog() throws Exception {
		// Forty-nine increments select lesson 50, whose last word is where the list ends in this
		// test.
		TestModeActivity test = open(49);
		assertEquals("第50课(1/10)", title(test));
		assertEquals("outside", text(test, R.id.textview_question));
		// At the end the question stays on the last word and the completion dialog shows.
		toEnd(test);
		assertEquals("something", text(test, R.id.textview_question));
		Dialog done = ShadowDialog.getLatestDialog();
		assertTrue(done.isShowing());
		assertTrue(AppDriver.texts(done.getWindow().getDecorView()).contains("再学一遍"));

		// Study again closes the dialog and returns to the lesson's first word.
		AppDriver.click(done.findViewById(R.id.layout_study_again));
		assertFalse(done.isShowing());
		assertEquals("outside", text(test, R.id.textview_question));

		toEnd(test);
		done = ShadowDialog.getLatestDialog();
		// Share closes the completion dialog and shows a different dialog of its own.
		AppDriver.click(done.findViewById(R.id.layout_share));
		assertFalse(done.isShowing());
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share != done && share.isShowing());
		share.dismiss();

		// One more next on the last word shows the completion dialog again.
		AppDriver.click(test, R.id.button_next);
		done = ShadowDialog.getLatestDialog();
		// Home starts the main screen and finishes the quiz.
		AppDriver.click(done.findViewById(R.id.layout_return_home));
		assertEquals(MainActivity.class.getName(),
				shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		assertTrue(test.isFinishing());
	}

	// Job 5
	@Test
	public void wrongAnswerAddsOrRefreshesWordAndRightAnswersLowerAndRemoveIt() throws Exception {
		TestModeActivity test = open(0);
		// Auto next is off, so only the next and previous clicks below change the word on screen.
		PreferenceUtils.setAutoShowNext(test, false);
		UnknownWordsProvider unknown = new UnknownWordsProvider(test);
		AppDriver.click(wrong(test));
		assertEquals("apple已加入生词本", ShadowToast.getTextOfLatestToast());
		assertTrue(unknown.containsWord("apple"));
		// A wrong answer adds the word at degree 3 and switches the unknown button to its remove
		// look.
		assertEquals(3, unknown.getDegree("apple"));
		assertEquals(R.drawable.selector_button_remove, background(test, R.id.button_addunknowword));

		// A question is graded once, so each round moves next and back to show apple ungraded
		// again. Each right answer lowers the degree by one: 3, then 2, then 1.
		int[] degrees = { 2, 1 };
		for (int degree : degrees) {
			AppDriver.click(test, R.id.button_next);
			AppDriver.click(test, R.id.button_previous);
			AppDriver.click(right(test));
			assertEquals(degree, unknown.getDegree("apple"));
		}
		// a wrong answer for a word in the book refreshes it
		AppDriver.click(test, R.id.button_next);
		AppDriver.click(test, R.id.button_previous);
		// A wrong answer for a word already in the book sets its degree back to 3.
		AppDriver.click(wrong(test));
		assertEquals(3, unknown.getDegree("apple"));
		// From degree 3, the first two right answers give 2 and 1. The third, at degree 1, removes
		// the word with a toast and switches the button back to add.
		for (int i = 0; i < 3; i++) {
			AppDriver.click(test, R.id.button_next);
			AppDriver.click(test, R.id.button_previous);
			AppDriver.click(right(test));
		}
		assertEquals("apple已从生词本删除", ShadowToast.getTextOfLatestToast());
		assertFalse(unknown.containsWord("apple"));
		assertEquals(R.drawable.selector_button_add, background(test, R.id.button_addunknowword));
	}

	// Job 5: with both settings off, answers leave the unknown-word book alone
	@Test
	public void answersLeaveUnknownBookAloneWhenSettingsAreOff() throws Exception {
		TestModeActivity test = open(0);
		// Both automatic add and automatic remove are turned off.
		PreferenceUtils.setAutoAddUnknownBook(test, false);
		PreferenceUtils.setAutoRemoveUnknownBook(test, false);
		PreferenceUtils.setAutoShowNext(test, false);
		UnknownWordsProvider unknown = new UnknownWordsProvider(test);
		AppDriver.click(wrong(test));
		assertFalse(unknown.containsWord("apple"));

		// A manual add still stores the word at degree 3. With auto remove off, a later right
		// answer leaves both the entry and the degree unchanged.
		AppDriver.click(test, R.id.button_addunknowword);
		AppDriver.click(test, R.id.button_next);
		AppDriver.click(test, R.id.button_previous);
		AppDriver.click(right(test));
		assertEquals(3, unknown.getDegree("apple"));
		assertTrue(unknown.containsWord("apple"));
	}

	// Job 6
	@Test
	public void unknownButtonVoiceAndNotes() throws Exception {
		TestModeActivity test = open(0);
		UnknownWordsProvider unknown = new UnknownWordsProvider(test);
		// The button's background reflects whether the word on screen is in the unknown-word book.
		assertEquals(R.drawable.selector_button_add, background(test, R.id.button_addunknowword));
		AppDriver.click(test, R.id.button_addunknowword);
		assertEquals("apple已加入生词本", ShadowToast.getTextOfLatestToast());
		assertTrue(unknown.containsWord("apple"));
		assertEquals(R.drawable.selector_button_remove, background(test, R.id.button_addunknowword));

		// Removing asks for confirmation. Cancel keeps the word, and OK removes it with a toast.
		AppDriver.click(test, R.id.button_addunknowword);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定从生词本删除apple?", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
		AppDriver.click(confirm.findViewById(R.id.button_cancel));
		assertTrue(unknown.containsWord("apple"));
		AppDriver.click(test, R.id.button_addunknowword);
		confirm = ShadowDialog.getLatestDialog();
		AppDriver.click(confirm.findViewById(R.id.button_ok));
		assertFalse(confirm.isShowing());
		assertFalse(unknown.containsWord("apple"));
		assertEquals("已从生词本删除单词apple", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.selector_button_add, background(test, R.id.button_addunknowword));

		AppDriver.click(test, R.id.button_playvoice);
		// Voice goes through TextToSpeech, and the shadow records the last instance and the text
		// it spoke.
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertNotNull(tts);
		assertEquals("apple", shadowOf(tts).getLastSpokenText());

		// The notes area stays hidden until the word has a saved note.
		assertEquals(View.GONE, test.findViewById(R.id.layout_notes).getVisibility());
		AppDriver.click(test, R.id.button_addnotes);
		Dialog notes = ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.edittext_notes)).setText("a fruit");
		AppDriver.click(notes.findViewById(R.id.button_ok));
		assertFalse(notes.isShowing());
		assertEquals(View.VISIBLE, test.findViewById(R.id.layout_notes).getVisibility());
		assertEquals("a fruit", text(test, R.id.textview_notes));

		// Notes belong to a word. The next word hides the area, and going back shows apple's note
		// again. Tapping the note reopens the editor with the saved text.
		AppDriver.click(test, R.id.button_next);
		assertEquals(View.GONE, test.findViewById(R.id.layout_notes).getVisibility());
		AppDriver.click(test, R.id.button_previous);
		assertEquals("a fruit", text(test, R.id.textview_notes));
		AppDriver.click(test, R.id.textview_notes);
		notes = ShadowDialog.getLatestDialog();
		assertEquals("a fruit", ((EditText) notes.findViewById(R.id.edittext_notes)).getText().toString());
		AppDriver.click(notes.findViewById(R.id.button_cancel));
		assertFalse(notes.isShowing());
	}

	// Job 7: title popup
	@Test
	public void titlePopupSwitchesTestModesAndOpensOtherModesAndSettings() throws Exception {
		TestModeActivity test = open(0);
		// Popup items are picked by their string resources, so the checks follow the app's own
		// labels.
		clickPopupItem(test, test.getString(R.string.explain_test_mode));
		assertEquals("n. 苹果", text(test, R.id.textview_question));
		clickPopupItem(test, test.getString(R.string.word_test_mode));
		assertEquals("apple", text(test, R.id.textview_question));

		// Settings opens MoreActivity without finishing the quiz.
		clickPopupItem(test, test.getString(R.string.setting));
		assertEquals(MoreActivity.class.getName(), shadowOf(test).getNextStartedActivity().getComponent().getClassName());
		assertFalse(test.isFinishing());

		// After one next the position is 1. Browse mode receives it as bookpos, and the quiz
		// finishes.
		AppDriver.click(test, R.id.button_next);
		clickPopupItem(test, test.getString(R.string.browser_mode));
		Intent browse = shadowOf(test).getNextStartedActivity();
		assertEquals(BrowseModeActivity.class.getName(), browse.getComponent().getClassName());
		assertEquals(1, browse.getIntExtra("bookpos", -1));
		assertTrue(test.isFinishing());
	}

	// Job 7: options menu
	@Test
	public void optionsMenuSwitchesTestModesAndOpensPlayAndBrowseMode() throws Exception {
		TestModeActivity test = open(0);
		// as the phone does when the menu key is pressed
		Menu menu = new RoboMenu(test);
		// Calls the activity's menu callbacks directly on a RoboMenu. In word mode only the
		// meaning-test item is visible, and after switching modes the two items trade visibility.
		assertTrue(test.onCreateOptionsMenu(menu));
		test.onPrepareOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_wordtest).isVisible());
		assertTrue(menu.findItem(R.id.menu_explaintest).isVisible());
		shadowOf(test).clickMenuItem(R.id.menu_explaintest);
		test.onPrepareOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.menu_wordtest).isVisible());
		assertFalse(menu.findItem(R.id.menu_explaintest).isVisible());
		shadowOf(test).clickMenuItem(R.id.menu_wordtest);
		assertEquals("apple", text(test, R.id.textview_question));

		// At position 1, play mode receives bookpos 1 and the sample book's database name, and the
		// quiz finishes.
		AppDriver.click(test, R.id.button_next);
		shadowOf(test).clickMenuItem(R.id.menu_playmode);
		Intent play = shadowOf(test).getNextStartedActivity();
		assertEquals(PlayModeActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(1, play.getIntExtra("bookpos", -1));
		assertEquals("examplewords.db", play.getStringExtra("dbname"));
		assertTrue(test.isFinishing());

		// The finished screen is replaced by a fresh one, because open relaunches the main screen.
		test = open(0);
		shadowOf(test).clickMenuItem(R.id.menu_browsemode);
		assertEquals(BrowseModeActivity.class.getName(),
				shadowOf(test).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 8
	@Test
	public void leavingRecordsTodaysProgressAndPosition() throws Exception {
		TestModeActivity test = open(0);
		for (int i = 0; i < 3; i++) {
			AppDriver.click(test, R.id.button_next);
		}
		// Destroying after three next clicks stores position 3 and today's count of 3.
		controller.pause().stop().destroy();
		assertEquals(3, PreferenceUtils.getLastBookPos(test));
		assertEquals(3, PreferenceUtils.getTodayWordCount(test));

		test = open(0);
		// The newly launched main screen shows the count out of 10, and the quiz resumes at the
		// fourth word of lesson 1.
		assertTrue(AppDriver.texts(main.getWindow().getDecorView()).contains("3/10个"));
		assertEquals("第1课(4/10)", title(test));
		assertEquals("travel", text(test, R.id.textview_question));
	}

	// The unknown-word book as source: its words, distractors from the book last used, no book progress
	@Test
	public void unknownWordBookIsTestedWithMeaningsOfTheLastUsedBook() throws Exception {
		// Adds apple, moves to book and adds it too, so the unknown-word book holds two words and
		// the saved position is 1.
		TestModeActivity test = open(0);
		AppDriver.click(test, R.id.button_addunknowword);
		AppDriver.click(test, R.id.button_next);
		AppDriver.click(test, R.id.button_addunknowword);
		controller.pause().stop().destroy();
		assertEquals(1, PreferenceUtils.getLastBookPos(test));

		// Reaches the quiz through the unknown-word screen's play button and mode select. openFrom
		// is used because this path does not go through the start button.
		Activity home = AppDriver.start(new Intent(test, MainActivity.class));
		AppDriver.click(home, R.id.layout_unkownword_book);
		Activity unknown = AppDriver.follow(home);
		AppDriver.click(unknown, R.id.button_unknownwords_play);
		test = openFrom(AppDriver.follow(unknown));
		// Title shows the unknown-word book at 1 of 2. Previous on the first word stays there with
		// a toast.
		assertEquals("生词本(1/2)", title(test));
		AppDriver.click(test, R.id.button_previous);
		assertEquals("已经是第一页.", ShadowToast.getTextOfLatestToast());
		assertEquals("生词本(1/2)", title(test));
		// Answers and distractors come from the meanings of the sample book, the book last used.
		assertTrue(book.containsValue(right(test).getText().toString()));
		for (String option : optionTexts(test)) {
			assertTrue(option, book.containsValue(option));
		}
		AppDriver.click(test, R.id.button_next);
		assertEquals("生词本(2/2)", title(test));
		// Going past the second word shows the completion dialog. Pausing then leaves the sample
		// book's saved position at 1.
		AppDriver.click(test, R.id.button_next);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		controller.pause();
		assertEquals(1, PreferenceUtils.getLastBookPos(test));
	}

	// Fault: "previous" at the first word stepped the book before its first row
	@Test
	public void previousAtFirstWordStaysAndKeepsPosition() throws Exception {
		TestModeActivity test = open(0);
		AppDriver.click(test, R.id.button_previous);
		assertEquals("已经是第一页.", ShadowToast.getTextOfLatestToast());
		assertEquals("apple", text(test, R.id.textview_question));
		assertEquals("第1课(1/10)", title(test));
		AppDriver.click(test, R.id.button_next);
		assertEquals("book", text(test, R.id.textview_question));
		// The first previous returns to apple, and the second one stays there, so the saved
		// position is 0.
		AppDriver.click(test, R.id.button_previous);
		AppDriver.click(test, R.id.button_previous);
		controller.pause();
		assertEquals(0, PreferenceUtils.getLastBookPos(test));
	}

	// Mend: a book that does not open (its file is missing) leaves the screen's buttons working
	@Test
	public void bookThatDoesNotOpenLeavesTheButtonsWorking() throws Exception {
		AppDriver.newProcess();
		// Opens the quiz directly with a database name no book has, skipping the main and
		// mode-select screens.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestModeActivity.class).putExtra("dbname", "nobook.db");
		controller = Robolectric.buildActivity(TestModeActivity.class, intent).setup();
		AppDriver.idle(0);
		assertEquals("打开课本失败", ShadowToast.getTextOfLatestToast());
		// Voice and notes still respond after the failed open, and notes shows its dialog.
		AppDriver.click(controller.get(), R.id.button_playvoice);
		AppDriver.click(controller.get(), R.id.button_addnotes);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
