package com.dalbelix.ddword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelix.ddword.AppDriver;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.util.PreferenceUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** Issue 7: browse mode and browse-all on the sample book (500 words, 10 a day), from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class BrowseModeTest {

	/** Main -> start study -> mode select, stepped up to the given lesson -> browse tile. */
	private BrowseModeActivity browse(Activity main, int lesson) throws Exception {
		AppDriver.click(main, R.id.button_start_study);
		Activity select = AppDriver.follow(main);
		// The selector starts at lesson 1, so reaching lesson n takes n-1 clicks.
		for (int i = 1; i < lesson; i++) {
			AppDriver.click(select, R.id.button_increment);
		}
		AppDriver.click(select, R.id.layout_browser_mode);
		return follow(select, BrowseModeActivity.class);
	}

	/**
	 * Controllers of the screens opened by follow, so that leave can take them through pause, stop
	 * and destroy.
	 */
	private final Map<Activity, ActivityController<?>> shown = new HashMap<Activity, ActivityController<?>>();

	/** As AppDriver.follow, but keeps the screen's controller so that the test can leave it. */
	private <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Built from the intent the screen really started, so extras such as dbname and bookpos
		// reach the new screen as in the app.
		ActivityController<T> controller = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup();
		AppDriver.idle(0);
		shown.put(controller.get(), controller);
		return controller.get();
	}

	private static String title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_TitleName)).getText().toString();
	}

	/** The shown row of the list at the given position, after the list has laid out. */
	private static View row(ListView list, int position) {
		// 100 ms of looper time lets the list lay out its rows before they are read.
		AppDriver.idle(100);
		// getChildAt counts from the first visible row. For example, position 10 with row 10 at
		// the top is child 0.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static List<String> rowTexts(ListView list, int position) {
		return AppDriver.texts(row(list, position));
	}

	/** Adds the first two words of lesson 1 to the unknown-words book with their row buttons. */
	private void addFirstTwoWordsToUnknownWords(Activity main) throws Exception {
		BrowseModeActivity browse = browse(main, 1);
		// A second click on the same row would ask to delete, so each word gets exactly one click.
		AppDriver.click(row(browse.getListView(), 0).findViewById(R.id.button_addunknow));
		AppDriver.click(row(browse.getListView(), 1).findViewById(R.id.button_addunknow));
		leave(browse);
	}

	/** Main -> unknown-words book -> study -> mode select -> browse tile. */
	private BrowseModeActivity browseUnknownWords(Activity main) throws Exception {
		AppDriver.click(main, R.id.layout_unkownword_book);
		Activity unknown = AppDriver.follow(main);
		AppDriver.click(unknown, R.id.button_unknownwords_play);
		Activity select = AppDriver.follow(unknown);
		AppDriver.click(select, R.id.layout_browser_mode);
		return follow(select, BrowseModeActivity.class);
	}

	/** Main -> More -> daily word count: types the count into the dialog's wheel and confirms. */
	private static void dailyCount(Activity main, int words) throws Exception {
		AppDriver.click(main, R.id.layout_titlebar_menu);
		Activity more = AppDriver.follow(main);
		AppDriver.click(more, R.id.layout_everyday_wordnum);
		Dialog daily = ShadowDialog.getLatestDialog();
		// The number picker's input field is typed into directly instead of scrolling the wheel.
		EditText count = (EditText) daily.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
		count.requestFocus();
		count.setText(Integer.toString(words));
		AppDriver.click(daily.findViewById(R.id.button_ok));
		// Pauses More as leaving it would; the test then goes on from main.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(more);
	}

	/** The words the page lists, first to last. */
	private static String words(BrowseModeActivity browse) {
		StringBuilder words = new StringBuilder();
		// Reads the adapter rather than the rows, so words below the visible area count too.
		for (int i = 0; i < browse.getListAdapter().getCount(); i++) {
			words.append(((WordItem) browse.getListAdapter().getItem(i)).word).append(' ');
		}
		return words.toString().trim();
	}

	private void leave(Activity activity) {
		// Only screens opened through follow(Activity, Class) are in the map; any other activity
		// finds no controller here.
		shown.get(activity).pause().stop().destroy();
	}

	private static List<String> dialogTexts() {
		// Reads the newest dialog's whole window, including headings and buttons.
		return AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
	}

	/** Job 1: one lesson's words with word, phonetic, meaning and example; pages and their ends. */
	@Test
	public void listsLessonAndTurnsPages() throws Exception {
		// The sample book pages 10 words per lesson, so lesson 1 is words 1 to 10.
		BrowseModeActivity browse = browse(AppDriver.launch(), 1);
		assertEquals("第1课", title(browse));
		assertEquals("apple book happy travel water friend answer beautiful remember quick", words(browse));
		// Row texts come in layout order: word, phonetic, button labels, then meaning and example.
		assertEquals(Arrays.asList("apple", "[ˈæpl]", "发音", "笔记", "生词", "n. 苹果", "She eats an apple every morning.\n她每天早上吃一个苹果。"),
				rowTexts(browse.getListView(), 0));

		// Previous on the first page only shows a toast and stays put.
		AppDriver.click(browse, R.id.button_previous);
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		assertEquals("第1课", title(browse));

		AppDriver.click(browse, R.id.button_next);
		assertEquals("第2课", title(browse));
		assertEquals("village weather important borrow library kitchen decide enjoy island journey", words(browse));
		assertEquals("village", rowTexts(browse.getListView(), 0).get(0));

		AppDriver.click(browse, R.id.button_previous);
		assertEquals("第1课", title(browse));
		assertEquals("apple", rowTexts(browse.getListView(), 0).get(0));
	}

	/**
	 * Mends: at 12 words a day (set in More) the last lesson (8 words) counts its last word, so it is
	 * titled lesson 42, and the previous page from it is lesson 41, not a page from the middle of 40.
	 * The first page is lesson 1 by the daily count, so "previous" there says so.
	 */
	@Test
	public void lastLessonTitleAndPreviousPage() throws Exception {
		Activity main = AppDriver.launch();
		// 500 words at 12 a day is 41 full lessons (492 words) plus 8 words, so there are 42
		// lessons.
		dailyCount(main, 12);
		BrowseModeActivity browse = browse(main, 42);
		assertEquals("第42课", title(browse));
		assertEquals("under until without because although everyone nothing something", words(browse));

		AppDriver.click(browse, R.id.button_previous);
		assertEquals("第41课", title(browse));
		// Lesson 41 is words 481 to 492, all 12 of them.
		assertEquals("after along around before behind below beside between during inside outside through", words(browse));

		// A fresh browse from main starts at lesson 1 again. The toast is reset so the check sees
		// only this click's toast.
		browse = browse(main, 1);
		ShadowToast.reset();
		AppDriver.click(browse, R.id.button_previous);
		assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
		assertEquals("第1课", title(browse));
	}

	/** Mend: paging the unknown-words book (1 word a day here) keeps its title, not a lesson's. */
	@Test
	public void unknownWordsPagesKeepTheirTitle() throws Exception {
		Activity main = AppDriver.launch();
		addFirstTwoWordsToUnknownWords(main);
		// Two unknown words at 1 a day give one word per page, so next really changes the page.
		dailyCount(main, 1);
		BrowseModeActivity browse = browseUnknownWords(main);
		// The first page's word, compared again after going back.
		String first = words(browse);
		AppDriver.click(browse, R.id.button_next);
		assertEquals("生词本", title(browse));
		AppDriver.click(browse, R.id.button_previous);
		assertEquals("生词本", title(browse));
		assertEquals(first, words(browse));
	}

	/**
	 * Mend: at the end of a source whose word count is right (the unknown-words book), "next"
	 * says it is the last page instead of reloading the last word.
	 */
	@Test
	public void nextAtTheEndSaysLastPage() throws Exception {
		Activity main = AppDriver.launch();
		addFirstTwoWordsToUnknownWords(main);
		BrowseModeActivity browse = browseUnknownWords(main);
		assertEquals("生词本", title(browse));
		// Both words fit on one page at the default 10 a day, so next has nowhere to go.
		assertEquals(2, browse.getListAdapter().getCount());

		ShadowToast.reset();
		AppDriver.click(browse, R.id.button_next);
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
		assertEquals(2, browse.getListAdapter().getCount());
	}

	/** Job 2: show/hide meanings for the whole list, remembered on the next visit. */
	@Test
	public void meaningsToggleForAllRowsAndAreRemembered() throws Exception {
		Activity main = AppDriver.launch();
		BrowseModeActivity browse = browse(main, 1);
		ListView list = browse.getListView();
		// Meanings start out shown, so the button offers to hide them.
		assertEquals("隐藏释义", browse.showDetailButton.getText().toString());
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.layout_detail).getVisibility());

		AppDriver.click(browse.showDetailButton);
		assertEquals("显示释义", browse.showDetailButton.getText().toString());
		// Only laid-out rows are children, so this checks the visible rows.
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(View.GONE, list.getChildAt(i).findViewById(R.id.layout_detail).getVisibility());
			assertEquals(View.VISIBLE, list.getChildAt(i).findViewById(R.id.button_showdetail).getVisibility());
		}
		leave(browse);

		// Leaving recorded progress, so this visit opens on the next lesson, whose first word is
		// village. The meaning button stands in for the hidden meaning.
		browse = browse(main, 1);
		assertEquals("显示释义", browse.showDetailButton.getText().toString());
		assertEquals(Arrays.asList("village", "[ˈvɪlɪdʒ]", "释义", "发音", "笔记", "生词"), rowTexts(browse.getListView(), 0));
	}

	/** Job 3: the row buttons (detail, pronounce, unknown-words book, notes) and the row's word dialog. */
	@Test
	public void rowButtonsAndWordDialog() throws Exception {
		BrowseModeActivity browse = browse(AppDriver.launch(), 1);
		// Meanings are hidden first, so the row's detail button has something to reveal.
		AppDriver.click(browse.showDetailButton);
		ListView list = browse.getListView();
		View row = row(list, 0);

		AppDriver.click(row.findViewById(R.id.button_showdetail));
		assertEquals(View.VISIBLE, row.findViewById(R.id.layout_detail).getVisibility());
		assertTrue(rowTexts(list, 0).contains("n. 苹果"));

		AppDriver.click(row.findViewById(R.id.button_playvoice));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		assertEquals("apple", shadowOf(tts).getLastSpokenText());

		// Reads the book directly, so the store itself is checked and not just the toast.
		UnknownWordsProvider unknownWords = new UnknownWordsProvider(browse);
		AppDriver.click(row.findViewById(R.id.button_addunknow));
		assertEquals("apple已加入生词本", ShadowToast.getTextOfLatestToast());
		assertTrue(unknownWords.containsWord("apple"));
		// A second click on the same button now asks to delete instead of adding again.
		AppDriver.click(row.findViewById(R.id.button_addunknow));
		assertEquals(Arrays.asList("删除确认", "确定从生词本删除apple?"), dialogTexts().subList(0, 2));
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
		assertEquals("已从生词本删除单词apple", ShadowToast.getTextOfLatestToast());
		assertFalse(unknownWords.containsWord("apple"));

		AppDriver.click(row.findViewById(R.id.button_addnotes));
		Dialog notes = ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.edittext_notes)).setText("a fruit");
		AppDriver.click(notes.findViewById(R.id.button_ok));
		assertFalse(notes.isShowing());
		assertTrue(rowTexts(list, 0).contains("a fruit"));

		// Tapping the row opens the word dialog, which also shows the note just saved.
		list.performItemClick(row(list, 0), 0, 0);
		AppDriver.idle(0);
		List<String> dialog = dialogTexts();
		assertEquals(Arrays.asList("apple", "[ˈæpl]", "释义", "n. 苹果", "例句",
				"She eats an apple every morning.\n她每天早上吃一个苹果。", "短语"), dialog.subList(0, 7));
		assertTrue(dialog.contains("相关词"));
		assertTrue(dialog.containsAll(Arrays.asList("笔记", "a fruit", "关闭")));
		assertFalse(dialog.contains("同义词"));
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Job 4: the title popup and the options menu open browse all, play, test and settings. */
	@Test
	public void popupAndOptionsMenuStartTheOtherScreens() throws Exception {
		BrowseModeActivity browse = browse(AppDriver.launch(), 1);
		AppDriver.click(browse, R.id.tv_TitleBtnRightImage);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView items = (ListView) popup.getContentView().findViewById(R.id.items);
		Class<?>[] started = { BrowseAllActivity.class, PlayModeActivity.class, TestModeActivity.class,
				MoreActivity.class };
		String[] labels = { "浏览全部", "播放模式", "测试模式", "设置" };
		for (int i = 0; i < 4; i++) {
			// getView with no recycled view builds each label row fresh.
			assertEquals(labels[i], AppDriver.texts(items.getAdapter().getView(i, null, items)).get(0));
			// Each item starts its screen. The intent is consumed, so the next loop step sees only
			// its own.
			items.performItemClick(null, i, i);
			Intent next = shadowOf(browse).getNextStartedActivity();
			assertEquals(started[i].getName(), next.getComponent().getClassName());
		}

		// A fresh browse screen is used for the options menu checks.
		browse = browse(AppDriver.launch(), 1);
		int[] menu = { R.id.menu_browseall, R.id.menu_playmode, R.id.menu_testmode };
		for (int i = 0; i < 3; i++) {
			shadowOf(browse).clickMenuItem(menu[i]);
			Intent next = shadowOf(browse).getNextStartedActivity();
			assertEquals(started[i].getName(), next.getComponent().getClassName());
			// Each started screen receives the book file and the position as extras.
			assertEquals("examplewords.db", next.getStringExtra("dbname"));
			assertEquals(10, next.getIntExtra("bookpos", -1));
		}
		assertTrue(browse.isFinishing());
	}

	/** Job 5: browse all lists the whole book scrolled to the current position; a row tap opens the word. */
	@Test
	public void browseAllListsWholeBookAndOpensWord() throws Exception {
		BrowseModeActivity browse = browse(AppDriver.launch(), 1);
		shadowOf(browse).clickMenuItem(R.id.menu_browseall);
		BrowseAllActivity all = AppDriver.follow(browse);
		ListView list = all.getListView();
		// Browse all holds the whole book of 500 rows and is scrolled to position 10, the start of
		// lesson 2.
		assertEquals(500, list.getCount());
		assertEquals(10, list.getFirstVisiblePosition());
		assertEquals("village", rowTexts(list, 10).get(0));

		list.performItemClick(row(list, 10), 10, 10);
		AppDriver.idle(0);
		assertEquals(Arrays.asList("village", "[ˈvɪlɪdʒ]", "释义", "n. 村庄", "例句",
				"My grandparents live in a small village.\n我的祖父母住在一个小村庄里。"), dialogTexts().subList(0, 6));
	}

	/** Mend: the word dialog of browse all hides the example heading (not the phrase heading) of a word without one. */
	@Test
	public void browseAllWordDialogHeadingsFollowTheirSections() throws Exception {
		BrowseModeActivity browse = browse(AppDriver.launch(), 1);
		shadowOf(browse).clickMenuItem(R.id.menu_browseall);
		BrowseAllActivity all = AppDriver.follow(browse);
		WordItem word = (WordItem) all.getListAdapter().getItem(0);
		// Clearing the example on the adapter's own item lets the heading be checked without
		// another book.
		word.example = "";
		all.showWordDialog(word);
		List<String> dialog = dialogTexts();
		assertTrue(dialog.containsAll(Arrays.asList("释义", "n. 苹果", "短语")));
		assertFalse(dialog.contains("例句"));
	}

	/** Job 6: leaving browse mode records today's progress, which the main screen then shows. */
	@Test
	public void leavingRecordsTodaysProgress() throws Exception {
		Activity main = AppDriver.launch();
		BrowseModeActivity browse = browse(main, 1);
		// Next moves on to lesson 2, so leaving records position 20, the end of the words shown.
		AppDriver.click(browse, R.id.button_next);
		leave(browse);
		assertEquals(20, PreferenceUtils.getLastBookPos(main));
		main = AppDriver.launch();
		// 20 words done against the 10-a-day target, and 20 of the book's 500.
		assertEquals("20/10个", ((TextView) main.findViewById(R.id.tv_today_wordcount)).getText().toString());
		assertEquals("20/500个", ((TextView) main.findViewById(R.id.tv_remain_wordcount)).getText().toString());
	}
}
