/*
 * Exercises the unknown-word book end to end under Robolectric, with the app package instrumented.
 * The app's clock follows the looper, so AppDriver.idle(DAY) or idle(HOUR) makes words age and
 * fall due. Words enter the book through UnknownWordsProvider directly. Screens are reached by
 * clicking a view and building the activity from the intent it started, through open and next.
 * Assertions read visible list and bar texts, dialogs, toasts, alarms, notifications and exported
 * files. Export results arrive later, so those tests poll with short sleeps while idling the
 * looper.
 */
package com.dalbelix.ddword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.dalbelix.ddword.AppDriver.text;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelix.ddword.AppDriver;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.model.WordItem;
import com.dalbelix.ddword.notify.ReviewNotifyService;
import com.dalbelix.ddword.views.PopupMenuItem;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 8: the unknown-words book, the review of due words, the review reminder and the export,
 * driven from the main screen. The app's classes are instrumented so that their
 * System.currentTimeMillis() follows the main looper's clock, which AppDriver.idle moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.dalbelix.ddword")
public class UnknownWordsTest {

	/**
	 * Time steps in milliseconds, passed to AppDriver.idle to move the app's clock.
	 */
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/** Job 1: the main tile opens the book; sort, meanings and expand/collapse; the view is remembered. */
	@Test
	public void bookGroupsByDateOrLetterAndRemembersItsView() throws Exception {
		Activity main = AppDriver.launch();
		String day1 = today();
		addWord("banana", "n. 香蕉", "A banana.");
		// One day of looper time puts banana in an earlier date group than apple and avocado.
		AppDriver.idle(DAY);
		String day2 = today();
		addWord("apple", "n. 苹果", "An apple.");
		// Avocado is added one second after apple. The date view lists the newest group first and
		// the newest word first within a group.
		AppDriver.idle(1000);
		addWord("avocado", "n. 鳄梨", "An avocado.");

		ActivityController<UnknowWordsActivity> book = open(main, R.id.layout_unkownword_book);
		assertEquals(Arrays.asList(day2, "avocado", "n. 鳄梨", "apple", "n. 苹果", day1, "banana", "n. 香蕉"),
				list(book.get()));
		// The bar offers the other sort order, start study, and the meanings toggle.
		assertEquals(Arrays.asList("字母顺序", "开始学习", "隐藏释义"), bar(book.get()));

		// Sorting by letter and hiding meanings flips both bar labels. The list then shows only
		// letter headers and words.
		AppDriver.click(book.get(), R.id.button_unknownwords_sort);
		AppDriver.click(book.get(), R.id.button_unknownwords_show);
		assertEquals(Arrays.asList("A", "apple", "avocado", "B", "banana"), list(book.get()));
		assertEquals(Arrays.asList("时间顺序", "开始学习", "显示释义"), bar(book.get()));

		// Collapse leaves only the group headers, and expand restores the words.
		popup(book.get(), "全部折叠");
		assertEquals(Arrays.asList("A", "B"), list(book.get()));
		popup(book.get(), "全部展开");
		assertEquals(Arrays.asList("A", "apple", "avocado", "B", "banana"), list(book.get()));

		// Reopening from main after destroy keeps letter order and hidden meanings.
		book.pause().stop().destroy();
		UnknowWordsActivity again = (UnknowWordsActivity) open(main, R.id.layout_unkownword_book).get();
		assertEquals(Arrays.asList("A", "apple", "avocado", "B", "banana"), list(again));
		assertEquals(Arrays.asList("时间顺序", "开始学习", "显示释义"), bar(again));
	}

	/** Job 2: tapping a word shows its sections and note; the row's note opens for editing. */
	@Test
	public void wordDialogShowsSectionsAndRowEditsNote() throws Exception {
		Activity main = AppDriver.launch();
		// word() fills every text field, and synonyms is set so the dialog shows a synonyms
		// section.
		WordItem apple = word("apple", "n. 苹果", "An apple a day.");
		apple.synonyms = "pome";
		new UnknownWordsProvider(main).insertWord(apple);
		// The note is kept per word in UserNotesStore, apart from the book entry.
		new UserNotesStore(main).saveNotes("apple", "红色的水果");
		UnknowWordsActivity book = (UnknowWordsActivity) open(main, R.id.layout_unkownword_book).get();

		ExpandableListView list = book.getExpandableListView();
		// The row is found by its label and clicked at its flat position in the list.
		View row = row(list, R.id.textview_unknowwords_word, "apple");
		list.performItemClick(row, list.getPositionForView(row), 0);
		AppDriver.idle(0);
		Dialog info = ShadowDialog.getLatestDialog();
		// Sections appear in a fixed order as a heading followed by content. The phonetic is the
		// bracketed word built by word().
		assertEquals(Arrays.asList("apple", "[apple]", "释义", "n. 苹果", "例句", "An apple a day.", "同义词", "pome",
				"笔记", "红色的水果", "关闭"), AppDriver.texts(info.getWindow().getDecorView()));
		AppDriver.click(info.findViewById(R.id.button_cancel));
		assertFalse(info.isShowing());

		// The note area inside the row opens the editor, filled with the stored note.
		AppDriver.click(row(list, R.id.textview_unknowwords_word, "apple").findViewById(R.id.layout_notes));
		Dialog notes = ShadowDialog.getLatestDialog();
		EditText edit = (EditText) notes.findViewById(R.id.edittext_notes);
		assertEquals("红色的水果", edit.getText().toString());
		edit.setText("青苹果也有");
		AppDriver.click(notes.findViewById(R.id.button_ok));
		assertFalse(notes.isShowing());
		// subList(1, 5) skips the date header at index 0, and the saved edit is both shown in the
		// row and stored.
		assertEquals(Arrays.asList("apple", "n. 苹果", "笔记：", "青苹果也有"), list(book).subList(1, 5));
		assertEquals("青苹果也有", new UserNotesStore(main).getNotes("apple"));
	}

	/** Job 3: delete from the row popup, the long-press menus, multi-select and "clear", each confirmed. */
	@Test
	public void deleteWordsGroupsSelectionAndAll() throws Exception {
		Activity main = AppDriver.launch();
		// Letter groups: A holds apple and avocado, B holds banana, C holds cherry and cranberry,
		// D holds date.
		for (String w : new String[] { "apple", "avocado", "banana", "cherry", "cranberry", "date" }) {
			addWord(w, "n. " + w, "A " + w + ".");
		}
		UnknowWordsActivity book = (UnknowWordsActivity) open(main, R.id.layout_unkownword_book).get();
		// Letter order with meanings hidden, so the list texts are only letters and words.
		AppDriver.click(book, R.id.button_unknownwords_sort);
		AppDriver.click(book, R.id.button_unknownwords_show);
		ExpandableListView list = book.getExpandableListView();

		// The row's arrow opens the popup, and popupItem picks from the newest popup window.
		AppDriver.click(row(list, R.id.textview_unknowwords_word, "apple").findViewById(R.id.local_list_item_arrow_container));
		popupItem("删除");
		assertEquals("已删除单词apple", ShadowToast.getTextOfLatestToast());

		// A long press on a word opens the context menu dialog.
		row(list, R.id.textview_unknowwords_word, "avocado").performLongClick();
		contextItem("删除");
		assertEquals("已删除单词avocado", ShadowToast.getTextOfLatestToast());

		// A long press on a group header offers deleting the whole group, which removes banana and
		// group B.
		row(list, R.id.textview_unknowwords_groupname, "B").performLongClick();
		contextItem("删除组");
		assertEquals("已删除B组中全部单词", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("C", "cherry", "cranberry", "D", "date"), list(book));

		// Multi-select swaps the bar for delete and cancel.
		popup(book, "批量删除");
		assertEquals(Arrays.asList("删除", "取消"), bar(book));
		AppDriver.click(row(list, R.id.textview_unknowwords_word, "cherry").findViewById(R.id.checkbox_unknowwords_delete));
		AppDriver.click(row(list, R.id.textview_unknowwords_word, "date").findViewById(R.id.checkbox_unknowwords_delete));
		AppDriver.click(book, R.id.button_unknownwords_delete);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认删除所有选择的单词?", text(confirm, R.id.tv_message));
		// Cancel in the confirmation leaves every word in place.
		AppDriver.click(confirm.findViewById(R.id.button_cancel));
		assertEquals(Arrays.asList("C", "cherry", "cranberry", "D", "date"), list(book));
		AppDriver.click(book, R.id.button_unknownwords_delete);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
		assertEquals("已删除选择的单词", ShadowToast.getTextOfLatestToast());
		// Deleting cherry and date empties group D, so its header goes too, and the normal bar
		// returns.
		assertEquals(Arrays.asList("C", "cranberry"), list(book));
		assertEquals(Arrays.asList("时间顺序", "开始学习", "显示释义"), bar(book));

		shadowOf(book).clickMenuItem(R.id.menu_clear);
		confirm = ShadowDialog.getLatestDialog();
		assertEquals("确认清空生词本中所有单词?", text(confirm, R.id.tv_message));
		AppDriver.click(confirm.findViewById(R.id.button_ok));
		assertEquals("已清除所有单词", ShadowToast.getTextOfLatestToast());
		assertEquals(Collections.emptyList(), list(book));
		assertEquals(0, unknownCount());

		// Mend: exporting the emptied book writes no file and says so, with no success dialog.
		popup(book, "导出生词本");
		// Polls up to 200 times with 50 ms sleeps, about 10 s. Each round idles the looper 10 ms
		// so a posted result can show.
		for (int i = 0; i < 200 && !ShadowToast.showedToast("当前没有生词，请打开词库学习添加"); i++) {
			Thread.sleep(50);
			AppDriver.idle(10);
		}
		assertTrue(ShadowToast.showedToast("当前没有生词，请打开词库学习添加"));
		// The newest dialog is still the clear confirmation, so the export showed no dialog.
		assertEquals(confirm, ShadowDialog.getLatestDialog());
	}

	/** Job 4: the study order dialog is stored and the study modes follow it. */
	@Test
	public void studyOrderIsStoredAndUsedByStudy() throws Exception {
		Activity main = AppDriver.launch();
		// Three words added a second apart: apple, cherry, banana.
		addWord("apple", "n. 苹果", "I ate an apple.");
		AppDriver.idle(1000);
		addWord("cherry", "n. 樱桃", "The cherry is red.");
		AppDriver.idle(1000);
		addWord("banana", "n. 香蕉", "A banana is yellow.");
		UnknowWordsActivity book = (UnknowWordsActivity) open(main, R.id.layout_unkownword_book).get();

		// Time order starts with the newest word, banana, and alphabetic order with apple. Random
		// order is asserted to start with cherry, and choosing time order again restores banana.
		assertEquals("banana", firstStudied(book));
		studyOrder(book, R.id.layout_alphabetic_order);
		assertEquals("apple", firstStudied(book));
		studyOrder(book, R.id.layout_random_order);
		assertEquals("cherry", firstStudied(book));
		studyOrder(book, R.id.layout_time_order);
		assertEquals("banana", firstStudied(book));
	}

	/** Job 4: "start study" opens mode select on the whole book; browse pages through it; empty book says so. */
	@Test
	public void startStudyPassesWordCountSoBrowsePagesThroughBook() throws Exception {
		Activity main = AppDriver.launch();
		// Play on an empty book shows a toast and starts no activity.
		ActivityController<UnknowWordsActivity> empty = open(main, R.id.layout_unkownword_book);
		AppDriver.click(empty.get(), R.id.button_unknownwords_play);
		assertEquals("当前没有生词，请打开词库学习添加", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(empty.get()).getNextStartedActivity());
		empty.pause().stop().destroy();

		// Twelve words, worda to wordl.
		for (int i = 0; i < 12; i++) {
			addWord("word" + (char) ('a' + i), "n. 词" + i, "Example " + i + ".");
		}
		UnknowWordsActivity book = (UnknowWordsActivity) open(main, R.id.layout_unkownword_book).get();
		ModeSelectActivity select = (ModeSelectActivity) open(book, R.id.button_unknownwords_play).get();
		assertEquals("生词本", title(select));
		// Mode select receives the count of 12. Browse then shows pages of 10 and 2, and a third
		// next reports the last page.
		assertEquals(12, select.getIntent().getIntExtra("wordscount", 0));
		BrowseModeActivity browse = (BrowseModeActivity) open(select, R.id.layout_browser_mode).get();
		assertEquals(10, browse.getListView().getAdapter().getCount());
		AppDriver.click(browse, R.id.button_next);
		assertEquals(2, browse.getListView().getAdapter().getCount());
		AppDriver.click(browse, R.id.button_next);
		assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
	}

	/** Returning to the book ends multi-select the way "cancel" does: bars back, marks cleared. */
	@Test
	public void resumeLeavesMultiSelectLikeCancel() throws Exception {
		Activity main = AppDriver.launch();
		addWord("apple", "n. 苹果", "An apple.");
		addWord("banana", "n. 香蕉", "A banana.");
		ActivityController<UnknowWordsActivity> book = open(main, R.id.layout_unkownword_book);
		ExpandableListView list = book.get().getExpandableListView();
		// Enters multi-select from the options menu and marks apple.
		shadowOf(book.get()).clickMenuItem(R.id.menu_multidelete);
		AppDriver.click(row(list, R.id.textview_unknowwords_word, "apple").findViewById(R.id.checkbox_unknowwords_delete));

		// A full stop and restart cycle returns to the book, and resume ends multi-select: the
		// normal bar is back and checkboxes are hidden.
		book.pause().stop().restart().start().resume();
		AppDriver.idle(100);
		assertEquals(Arrays.asList("字母顺序", "开始学习", "隐藏释义"), bar(book.get()));
		assertEquals(View.GONE, row(list, R.id.textview_unknowwords_word, "apple")
				.findViewById(R.id.checkbox_unknowwords_delete).getVisibility());

		// Apple's earlier mark is gone, so deleting with only banana marked keeps apple as the
		// single word.
		shadowOf(book.get()).clickMenuItem(R.id.menu_multidelete);
		AppDriver.click(row(list, R.id.textview_unknowwords_word, "banana").findViewById(R.id.checkbox_unknowwords_delete));
		AppDriver.click(book.get(), R.id.button_unknownwords_delete);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
		assertEquals(Arrays.asList("apple", "n. 苹果"), list(book.get()).subList(1, 3));
		assertEquals(1, unknownCount());
	}

	/**
	 * Job 5: words fall due by the schedule, main counts them, the review tile reviews them (or asks
	 * and plays the whole book), and each review moves a word on to its next interval.
	 */
	@Test
	public void reviewFollowsScheduleAndMovesWordsOn() throws Exception {
		// Words are added before main launches, so its counts include them.
		addWord("apple", "n. 苹果", "An apple.");
		AppDriver.idle(1000);
		addWord("banana", "n. 香蕉", "A banana.");
		Activity main = AppDriver.launch();

		// Nothing is due yet: main shows 0 due and 2 in the book. The review tile asks before
		// playing the whole book.
		assertEquals("0words", text(main, R.id.tv_review_unknowword_info));
		assertEquals("2words", text(main, R.id.tv_unknowword_book_info));
		AppDriver.click(main, R.id.layout_review_unkownword);
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("没有需要复习的单词,是否复习所有生词本单词?", text(ask, R.id.tv_message));
		AppDriver.click(ask.findViewById(R.id.button_ok));
		ActivityController<PlayModeActivity> all = next(main);
		assertEquals("生词本(1/2)", title(all.get()));
		all.pause().stop().destroy();

		// After an hour and a minute both words are due, and reviewing moves each on so none is
		// due right after. Another hour and a minute makes them due again. After the second
		// review, an hour and a minute is not enough, but seven more hours is.
		AppDriver.idle(HOUR + MINUTE);
		assertEquals(Arrays.asList("生词复习(1/2)", "生词复习(2/2)"), review(2));
		assertEquals("0words", reviewCount());
		AppDriver.idle(HOUR + MINUTE);
		assertEquals(Arrays.asList("生词复习(1/2)", "生词复习(2/2)"), review(2));
		AppDriver.idle(HOUR + MINUTE);
		assertEquals("0words", reviewCount());
		AppDriver.idle(7 * HOUR);
		assertEquals("2words", reviewCount());
	}

	/** Job 6: the welcome's alarm runs the check, which posts the reminder; tapping it opens review. */
	@Test
	public void reminderAlarmPostsNotificationThatOpensReview() throws Exception {
		AppDriver.launch();
		Application app = RuntimeEnvironment.getApplication();
		// Launching main started ReviewNotifyService, and the shadow returns that start intent.
		Intent fromWelcome = shadowOf(app).getNextStartedService();
		assertEquals(ReviewNotifyService.class.getName(), fromWelcome.getComponent().getClassName());
		ServiceController<ReviewNotifyService> service = Robolectric.buildService(ReviewNotifyService.class, fromWelcome)
				.create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The scheduled alarm wakes the device and fires about 12 hours ahead. The delta form of
		// assertEquals allows a minute either way.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(12 * HOUR, alarm.getTriggerAtMs() - System.currentTimeMillis(), MINUTE);

		addWord("apple", "n. 苹果", "An apple.");
		addWord("banana", "n. 香蕉", "A banana.");
		// The words age past their first interval. Sending the alarm's pending intent starts the
		// service again, and that start is delivered to the same service instance.
		AppDriver.idle(HOUR + MINUTE);
		alarm.operation.send();
		service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
		AppDriver.idle(1000);

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 carries the app title and the due count of 2.
		Notification shown = shadowOf(nm).getNotification(1);
		assertEquals("晨光背单词", shadowOf(shown).getContentTitle().toString());
		assertEquals("有2个单词需要复习", shadowOf(shown).getContentText().toString());
		// Tapping the notification starts play mode on the due words.
		shown.contentIntent.send();
		Intent tapped = shadowOf(app).getNextStartedActivity();
		PlayModeActivity play = (PlayModeActivity) AppDriver.start(tapped);
		AppDriver.idle(0);
		assertEquals("生词复习(1/2)", title(play));
	}

	/** The check stays quiet when no word is due, and when reminders are off in the settings. */
	@Test
	public void reminderStaysQuietWhenNothingDueOrRemindersOff() throws Exception {
		Activity main = AppDriver.launch();
		Application app = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		addWord("apple", "n. 苹果", "An apple.");
		// The service runs right after apple is added, so nothing is due and no notification is
		// posted.
		ServiceController<ReviewNotifyService> service = Robolectric.buildService(ReviewNotifyService.class,
				new Intent(app, ReviewNotifyService.class)).create().startCommand(0, 1);
		AppDriver.idle(1000);
		assertEquals(0, shadowOf(nm).size());

		// Settings is reached through the more screen, and the reminder switch is turned off.
		// After an hour and a minute apple is due, but the check still posts nothing.
		Activity more = open(main, R.id.layout_titlebar_menu).get();
		Activity setting = open(more, R.id.layout_setting).get();
		AppDriver.click(setting, R.id.layout_study_notify);
		assertFalse(((CheckBox) setting.findViewById(R.id.checkBox_study_notify)).isChecked());
		AppDriver.idle(HOUR + MINUTE);
		service.startCommand(0, 2);
		AppDriver.idle(1000);
		assertEquals(0, shadowOf(nm).size());
	}

	/**
	 * Job 7: export writes words_list_<time>.csv in GBK, in the chosen order, under the export folder,
	 * shows the result and OK opens the file. A long Chinese meaning crosses the converter's 1 KB
	 * chunks and must come out whole.
	 */
	@Test
	public void exportWritesGbkCsvInChosenOrderAndOpensIt() throws Exception {
		Activity main = AppDriver.launch();
		// In GBK each of these characters takes two bytes, so the meaning is 3000 bytes and
		// crosses 1 KB boundaries twice.
		StringBuilder meaning = new StringBuilder();
		for (int i = 0; i < 1500; i++) {
			meaning.append("词");
		}
		addWord("banana", meaning.toString(), "A banana.");
		AppDriver.idle(1000);
		addWord("apple", "n. 苹果", "An apple.");
		new UserNotesStore(main).saveNotes("apple", "红色");
		UnknowWordsActivity book = (UnknowWordsActivity) open(main, R.id.layout_unkownword_book).get();
		// Alphabetic study order, so apple is written first.
		studyOrder(book, R.id.layout_alphabetic_order);
		// Registers an activity that views file-scheme CSV data, so the view intent from the OK
		// button can resolve.
		ComponentName viewer = new ComponentName("com.example.sheets", "com.example.sheets.View");
		IntentFilter csv = new IntentFilter(Intent.ACTION_VIEW);
		csv.addCategory(Intent.CATEGORY_DEFAULT);
		csv.addDataScheme("file");
		csv.addDataType("application/vnd.ms-excel");
		shadowOf(book.getPackageManager()).addActivityIfNotPresent(viewer);
		shadowOf(book.getPackageManager()).addIntentFilterForActivity(viewer, csv);

		popup(book, "导出生词本");
		Dialog result = null;
		// Polls for a dialog whose title is the export success text, idling the looper between
		// sleeps.
		for (int i = 0; i < 200 && result == null; i++) {
			Thread.sleep(50);
			AppDriver.idle(10);
			Dialog latest = ShadowDialog.getLatestDialog();
			if (latest != null && latest.findViewById(R.id.tv_title) != null
					&& "生词本导出成功".equals(text(latest, R.id.tv_title))) {
				result = latest;
			}
		}
		assertNotNull("no export result dialog", result);
		String message = text(result, R.id.tv_message);
		assertTrue(message, message.startsWith("成功导出生词本到文件:"));
		// The file path is the message text after its fixed prefix.
		File file = new File(message.substring("成功导出生词本到文件:".length()));
		File exportDir = new File(book.getExternalFilesDir(null), "diandi_word" + File.separator + "export");
		assertEquals(exportDir, file.getParentFile());
		// File name is a timestamp down to seconds, for example words_list_2000-01-02-03-04-05.csv
		// in form.
		assertTrue(file.getName(), file.getName().matches("words_list_\\d{4}-\\d{2}-\\d{2}-\\d{2}-\\d{2}-\\d{2}\\.csv"));
		String written = new String(Files.readAllBytes(file.toPath()), Charset.forName("GBK"));
		// Broken GBK byte pairs decode to '?', which the expected text never contains.
		assertFalse("a character split between chunks", written.contains("?"));
		// Each row holds word, meaning, example and note, all quoted and comma-separated, and ends
		// with a newline. Banana has no note, so its row ends with a comma and an empty field.
		assertEquals("\"apple\",\"n. 苹果\",\"An apple.\",\"红色\"\n\"banana\",\"" + meaning + "\",\"A banana.\",\n", written);
		// The temporary file is gone after the export finishes.
		assertFalse(new File(exportDir, "words.tmp").exists());

		// OK opens the file with a view intent of the sheet type and closes the dialog.
		AppDriver.click(result.findViewById(R.id.button_ok));
		Intent open = shadowOf(book).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.fromFile(file), open.getData());
		assertEquals("application/vnd.ms-excel", open.getType());
		assertFalse(result.isShowing());
	}

	/** Mend: a book kept from before database version 5 keeps its words and takes new ones. */
	@Test
	public void bookFromBeforeVersion5KeepsAndTakesWords() throws Exception {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("unknowwords.db");
		file.getParentFile().mkdirs();
		// Builds a version-4 database with the older unknowwords columns and one banana row before
		// the app launches. After the app opens it, banana is kept and apple is added, giving 2.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("CREATE TABLE unknowwords (_id integer primary key autoincrement, wordid INTEGER, word TEXT, "
				+ "phonetic TEXT, explain TEXT, example TEXT, analyze TEXT, antonym TEXT, relatedwords TEXT, root TEXT, "
				+ "synonyms TEXT, wordgroup TEXT, adddate INTEGER, times INTEGER, recentdate INTEGER)");
		old.execSQL("INSERT INTO unknowwords (word, explain, adddate, times, recentdate) VALUES ('banana', 'n. 香蕉', 0, 0, 0)");
		old.setVersion(4);
		old.close();
		AppDriver.launch();
		addWord("apple", "n. 苹果", "An apple.");
		assertEquals(2, unknownCount());
	}

	/** Mend: an export that cannot write its file says it failed, with no success dialog. */
	@Test
	public void exportThatCannotWriteSaysSo() throws Exception {
		Activity main = AppDriver.launch();
		addWord("apple", "n. 苹果", "An apple.");
		// Puts a plain file where the export directory goes, so nothing can be created under it.
		File exportDir = new File(main.getExternalFilesDir(null), "diandi_word" + File.separator + "export");
		exportDir.delete();
		exportDir.getParentFile().mkdirs();
		assertTrue(exportDir.createNewFile());
		UnknowWordsActivity book = (UnknowWordsActivity) open(main, R.id.layout_unkownword_book).get();
		popup(book, "导出生词本");
		for (int i = 0; i < 200 && !ShadowToast.showedToast("生词本导出失败"); i++) {
			Thread.sleep(50);
			AppDriver.idle(10);
		}
		assertTrue(ShadowToast.showedToast("生词本导出失败"));
		// A failed export shows no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	// ---- helpers ----

	private static WordItem word(String word, String explain, String example) {
		// Every text field gets a non-null value, and the phonetic is the word in brackets.
		WordItem item = new WordItem();
		item.word = word;
		item.phonetic = "[" + word + "]";
		item.explain = explain;
		item.example = example;
		item.synonyms = "";
		item.analyze = "";
		item.antonym = "";
		item.relatedWords = "";
		item.wordGroup = "";
		item.root = "";
		return item;
	}

	/** Adds a word to the book through the app's own provider, as the study screens do. */
	private static void addWord(String word, String explain, String example) {
		new UnknownWordsProvider(RuntimeEnvironment.getApplication()).insertWord(word(word, explain, example));
	}

	private static int unknownCount() {
		UnknownWordsProvider provider = new UnknownWordsProvider(RuntimeEnvironment.getApplication());
		provider.open("");
		// The provider is opened and closed around the single count.
		int count = provider.getCount();
		provider.close();
		return count;
	}

	/** The date as the book titles its date groups, on the app's clock. */
	private static String today() {
		// Formats the looper's uptime as a date, the clock the instrumented app reads for its date
		// groups.
		return android.text.format.DateFormat.format("yyyy-MM-dd", SystemClock.uptimeMillis()).toString();
	}

	/** Clicks the view and brings up the activity that the click started, keeping its lifecycle. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> open(Activity from, int id) throws Exception {
		// Clicks the view, then hands over to next to build whatever activity the click started.
		AppDriver.click(from, id);
		return next(from);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
		// Fails with the source activity's name when the click started nothing.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(from.getClass().getSimpleName() + " started no activity", intent);
		// The class comes from the intent's component name, so the cast to T is unchecked.
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		// Gives the new screen 100 ms of looper time to load its data.
		AppDriver.idle(100);
		return controller;
	}

	private static String title(Activity activity) {
		return text(activity, R.id.tv_TitleName);
	}

	/** The visible texts of the book's list, after the list has laid out its rows. */
	private static List<String> list(UnknowWordsActivity book) {
		// Idles first so the list has laid out its rows before the texts are read.
		AppDriver.idle(100);
		return AppDriver.texts(book.getExpandableListView());
	}

	/** The labels of the visible bottom bar (control bar or delete bar). */
	private static List<String> bar(UnknowWordsActivity book) {
		List<String> labels = new ArrayList<String>();
		// Both bars are read. The expected lists hold one bar's labels, so the hidden bar adds no
		// texts.
		labels.addAll(AppDriver.texts(book.findViewById(R.id.layout_unknownwords_controlmenu_menu)));
		labels.addAll(AppDriver.texts(book.findViewById(R.id.layout_unknownwords_controlmenu_delete)));
		return labels;
	}

	private static View row(ExpandableListView list, int textId, String text) {
		AppDriver.idle(100);
		// Only laid-out children are searched, so a row scrolled out of view is not found.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView label = (TextView) list.getChildAt(i).findViewById(textId);
			if (label != null && text.contentEquals(label.getText())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
	}

	/** Opens the book's title-bar popup and picks an item. */
	private static void popup(UnknowWordsActivity book, String item) {
		AppDriver.click(book, R.id.tv_TitleBtnRightImage);
		popupItem(item);
	}

	private static void popupItem(String item) {
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The popup's list is found by R.id.items, and items are matched on the PopupMenuItem
		// title.
		ListView items = (ListView) window.getContentView().findViewById(R.id.items);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.equals(((PopupMenuItem) items.getAdapter().getItem(i)).getTitle())) {
				// Clicks with a null view, then checks that picking an item closed the popup.
				items.performItemClick(null, i, i);
				AppDriver.idle(100);
				assertFalse(window.isShowing());
				return;
			}
		}
		throw new AssertionError("no popup item " + item);
	}

	/** Picks an item of the long-press menu that is showing. */
	private static void contextItem(String item) {
		Dialog menu = ShadowDialog.getLatestDialog();
		// The long-press menu is an AlertDialog whose adapter holds MenuItem entries.
		ListView items = ((android.app.AlertDialog) menu).getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (item.contentEquals(((android.view.MenuItem) items.getAdapter().getItem(i)).getTitle())) {
				items.performItemClick(null, i, i);
				AppDriver.idle(100);
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	private static void studyOrder(UnknowWordsActivity book, int option) {
		popup(book, "生词学习顺序");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Choosing an order closes the dialog at once.
		AppDriver.click(dialog.findViewById(option));
		assertFalse(dialog.isShowing());
	}

	/** Starts study from the book in play mode and returns the first word shown. */
	private static String firstStudied(UnknowWordsActivity book) throws Exception {
		// Goes from the book to mode select and then play mode. Each call expects exactly three
		// words in the book.
		Activity select = open(book, R.id.button_unknownwords_play).get();
		ActivityController<PlayModeActivity> play = open(select, R.id.layout_play_mode);
		String first = text(play.get(), R.id.textview_word);
		assertEquals("生词本(1/3)", title(play.get()));
		play.pause().stop().destroy();
		return first;
	}

	private static String reviewCount() throws Exception {
		// Relaunches main and reads its due-word count text.
		return text(AppDriver.launch(), R.id.tv_review_unknowword_info);
	}

	/** Opens the app, reviews the due words from the review tile in play mode and returns the titles seen. */
	private static List<String> review(int due) throws Exception {
		Activity main = AppDriver.launch();
		// Main must show the expected due count. Its review tile opens mode select titled as
		// review and passes that count.
		assertEquals(due + "words", text(main, R.id.tv_review_unknowword_info));
		Activity select = open(main, R.id.layout_review_unkownword).get();
		assertEquals("生词复习", title(select));
		assertEquals(due, select.getIntent().getIntExtra("wordscount", 0));
		ActivityController<PlayModeActivity> play = open(select, R.id.layout_play_mode);
		// "Previous" on the first due word stays on it.
		AppDriver.click(play.get(), R.id.button_previous);
		assertEquals("已经是第一页.", ShadowToast.getTextOfLatestToast());
		// Records the title for each due word, then presses next, so the titles show position over
		// the due count.
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < due; i++) {
			titles.add(title(play.get()));
			AppDriver.click(play.get(), R.id.button_next);
		}
		play.pause().stop().destroy();
		return titles;
	}
}
