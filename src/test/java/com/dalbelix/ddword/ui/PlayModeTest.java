/*
 * Robolectric tests drive the app from its main screen into the mode-select and play screens, then
 * check what is shown, what is spoken and what is stored. Most tests reach the play screen through
 * modeSelect, playController or play, which launch the main activity, press start and build
 * whichever activity was started; playFrom, follow and assertStarted consume the next started
 * intent, so clicks and these calls must stay in step. Timed behaviour is advanced with
 * AppDriver.idle, speech and audio are read through shadows, and stored progress is read back
 * through PreferenceUtils, StudyPlanUtil and UnknownWordsProvider.
 */
package com.dalbelix.ddword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static com.dalbelix.ddword.AppDriver.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalbelix.ddword.AppDriver;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.views.PopupMenuItem;
import com.dalbelix.ddword.views.MyNumberPicker;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StorageUtils;
import com.dalbelix.util.StudyPlanUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * Issue 5: mode select and play mode on the sample book, driven from the main screen's start
 * button.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayModeTest {

	// Job 1: book info, lesson picker (-/+ and typed value) and the three tiles.
	@Test
	public void modeSelectPicksLessonAndMode() throws Exception {
		ModeSelectActivity select = modeSelect();
		int words = PreferenceUtils.getBookWordCount(select);
		// The lesson count is the word count divided by ten with integer division, so a book of
		// 500 words reads as 50 lessons.
		assertEquals("共" + words + "个单词,分为" + words / 10 + "课", text(select, R.id.textview_bookinfo));
		MyNumberPicker picker = (MyNumberPicker) select.findViewById(R.id.numberpicker_course);
		assertEquals("1", picker.valueEdit.getText().toString());
		// Two increments and one decrement move the picker from 1 to 3 and back to 2, which checks
		// both buttons.
		AppDriver.click(picker.findViewById(R.id.button_increment));
		AppDriver.click(picker.findViewById(R.id.button_increment));
		AppDriver.click(picker.findViewById(R.id.button_decrement));
		assertEquals("2", picker.valueEdit.getText().toString());
		AppDriver.click(select, R.id.layout_play_mode);
		PlayModeActivity play = playFrom(select).get();
		assertEquals("village", text(play, R.id.textview_word));
		// Lesson 2 starts at book position 10, so its first word is shown as item 1 of 10.
		assertEquals("第2课(1/10)", title(play));

		// Starting the play screen finishes the mode-select screen, so each later part of the test
		// builds a fresh one through modeSelect.
		assertTrue(select.isFinishing());

		select = modeSelect();
		type(((MyNumberPicker) select.findViewById(R.id.numberpicker_course)).valueEdit, "3");
		AppDriver.click(select, R.id.layout_browser_mode);
		// Typed lesson 3 maps to book position (3 - 1) * 10 = 20; assertStarted consumes this
		// intent, so the next check needs a new mode-select screen.
		assertEquals(20, assertStarted(select, BrowseModeActivity.class).getIntExtra("bookpos", -1));
		select = modeSelect();
		type(((MyNumberPicker) select.findViewById(R.id.numberpicker_course)).valueEdit, "3");
		AppDriver.click(select, R.id.layout_test_mode);
		assertEquals(20, assertStarted(select, TestModeActivity.class).getIntExtra("bookpos", -1));
	}

	// Job 2: the word with its details, next/previous by buttons and swipes, the first page.
	@Test
	public void playShowsWordsAndMovesByButtonsAndSwipes() throws Exception {
		// The default lesson 1 starts at the first word of the book.
		PlayModeActivity play = play();
		assertEquals("apple", text(play, R.id.textview_word));
		assertEquals("[ˈæpl]", text(play, R.id.textview_phonetic));
		assertEquals("n. 苹果", text(play, R.id.textview_explain));
		assertEquals("第1课(1/10)", title(play));
		// The detail texts are checked after this click because they are hidden until the detail
		// button is pressed.
		AppDriver.click(play, R.id.button_showdetail);
		assertEquals("She eats an apple every morning.\n她每天早上吃一个苹果。", text(play, R.id.textview_example));
		assertTrue(AppDriver.texts(play.findViewById(R.id.scrollview_detail)).contains("apple pie 苹果派\nthe apple of one's eye 掌上明珠"));

		AppDriver.click(play, R.id.button_next);
		assertEquals("book", text(play, R.id.textview_word));
		assertEquals("第1课(2/10)", title(play));
		// A negative dx flings left and moves forward, from item 2 to item 3; the positive fling
		// below goes back to item 2.
		swipe(play, -150);
		assertEquals("happy", text(play, R.id.textview_word));
		assertEquals("第1课(3/10)", title(play));
		swipe(play, 150);
		assertEquals("book", text(play, R.id.textview_word));
		AppDriver.click(play, R.id.button_previous);
		assertEquals("apple", text(play, R.id.textview_word));

		// On the first word "previous" stays there and says so (the providers' isFirst mend).
		AppDriver.click(play, R.id.button_previous);
		assertEquals("已经是第一页.", ShadowToast.getTextOfLatestToast());
		assertEquals("apple", text(play, R.id.textview_word));
		assertEquals("第1课(1/10)", title(play));
	}

	// Job 3: reveal buttons in the recall modes, the display-mode dialog and the simple-mode setting.
	@Test
	public void displayModesAndSimpleModeChangeWhatIsShown() throws Exception {
		// The controller is kept so the activity can later be paused and resumed after the setting
		// changes.
		ActivityController<PlayModeActivity> controller = playController();
		PlayModeActivity play = controller.get();
		// Meaning recall (default): the word shows, the details wait behind their button.
		assertEquals(View.VISIBLE, play.findViewById(R.id.layout_word).getVisibility());
		assertEquals(View.INVISIBLE, play.findViewById(R.id.scrollview_detail).getVisibility());
		AppDriver.click(play, R.id.button_showdetail);
		assertEquals(View.VISIBLE, play.findViewById(R.id.scrollview_detail).getVisibility());
		assertEquals(View.INVISIBLE, play.findViewById(R.id.button_showdetail).getVisibility());

		popup(play, "显示模式(词义回想)");
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_word_recall));
		assertEquals(View.INVISIBLE, play.findViewById(R.id.layout_word).getVisibility());
		assertEquals(View.VISIBLE, play.findViewById(R.id.textview_explain).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.textview_example).getVisibility());
		AppDriver.click(play, R.id.button_showword);
		assertEquals(View.VISIBLE, play.findViewById(R.id.layout_word).getVisibility());

		popup(play, "显示模式(单词回想)");
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_fullshow));
		assertEquals(View.VISIBLE, play.findViewById(R.id.layout_word).getVisibility());
		assertEquals(View.VISIBLE, play.findViewById(R.id.scrollview_detail).getVisibility());
		assertEquals(View.VISIBLE, play.findViewById(R.id.textview_wordgroup).getVisibility());

		// Settings > simple display mode hides the extra sections from the next word on.
		popup(play, "设置");
		Activity more = AppDriver.follow(play);
		AppDriver.click(more, R.id.layout_setting);
		Activity setting = AppDriver.follow(more);
		AppDriver.click(setting, R.id.layout_display_simple_mode);
		// Pausing and resuming puts the play screen through onResume after the setting was changed
		// on the other screen, before the next word is shown.
		controller.pause().resume();
		AppDriver.click(play, R.id.button_next);
		assertEquals("book", text(play, R.id.textview_word));
		assertEquals(View.VISIBLE, play.findViewById(R.id.textview_example).getVisibility());
		// The example stays visible in simple mode while the word group and synonyms are gone,
		// which shows that only the extra sections are dropped.
		assertEquals(View.GONE, play.findViewById(R.id.textview_wordgroup).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.textview_synonyms).getVisibility());
	}

	// Job 4: auto-play speaks each word playtimes times at the interval and stops at the end.
	@Test
	public void autoPlaySpeaksEachWordAndStopsAtTheEnd() throws Exception {
		ModeSelectActivity select = modeSelect();
		// Lesson 50 is the last lesson, which keeps the run short and makes it end with the
		// completion dialog.
		type(((MyNumberPicker) select.findViewById(R.id.numberpicker_course)).valueEdit, "50");
		AppDriver.click(select, R.id.layout_play_mode);
		PlayModeActivity play = playFrom(select).get();
		assertEquals("第50课(1/10)", title(play));
		popup(play, "播放次数(1次)");
		// Play times is set to 2 and the interval to 2 seconds, so each word takes two plays plus
		// the loop's own gap before the next word.
		pickNumber(ShadowDialog.getLatestDialog(), 2);
		popup(play, "播放间隔(1秒)");
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_2_seconds));
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();

		// Two plays, 2 s apart plus the loop's 2 s, then the next word.
		AppDriver.click(play, R.id.button_play);
		// 3500 ms falls before the move to the next word, so both plays of the first word are in
		// the list while it is still on screen; the extra 1000 ms below crosses that move.
		AppDriver.idle(3500);
		assertEquals(list("outside", "outside"), shadowOf(tts).getSpokenTextList());
		assertEquals("outside", text(play, R.id.textview_word));
		AppDriver.idle(1000);
		assertEquals("through", text(play, R.id.textview_word));
		// Ten 10 s steps run the clock well past the nine remaining words of the lesson at a few
		// seconds each, so the loop has reached the last word and the completion dialog.
		for (int i = 0; i < 10; i++) {
			AppDriver.idle(10000);
		}
		// Ten words spoken twice each give the 20 entries in lesson order.
		assertEquals(list("outside", "outside", "through", "through", "under", "under", "until", "until", "without",
				"without", "because", "because", "although", "although", "everyone", "everyone", "nothing", "nothing",
				"something", "something"), shadowOf(tts).getSpokenTextList());
		assertEquals("something", text(play, R.id.textview_word));
		Dialog complete = ShadowDialog.getLatestDialog();
		assertTrue(AppDriver.texts(complete.getWindow().getDecorView()).contains("恭喜,本课学习完成!"));
		// The loop ends with the dialog: one dialog, no more speech (PlayLoopRunnable mend).
		AppDriver.idle(20000);
		assertEquals(1, completeDialogs());
		assertEquals(20, shadowOf(tts).getSpokenTextList().size());
		// The play button's background is built from the play selector again, which shows that
		// auto-play has stopped.
		assertEquals(R.drawable.selector_button_play, shadowOf(play.findViewById(R.id.button_play).getBackground())
				.getCreatedFromResId());

		AppDriver.click(complete.findViewById(R.id.layout_share));
		// Share opens its own dialog, so the completion dialog is no longer the latest one and
		// moveToEnd brings a new one up before the next click.
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnToSina));
		moveToEnd(play);
		// Study again restarts the same lesson at its first word, lesson 50 item 1.
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_study_again));
		assertEquals("outside", text(play, R.id.textview_word));
		assertEquals("第50课(1/10)", title(play));
		moveToEnd(play);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_return_home));
		// Return home starts the main activity and finishes the play screen.
		assertEquals(MainActivity.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		assertTrue(play.isFinishing());
	}

	// Job 5: the voice button speaks the word (TTS without audio pack, the file with it); mute.
	@Test
	public void pronounceByTtsOrAudioFileAndMute() throws Exception {
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Every MediaPlayer the app creates is collected, so the last one in the list is the one
		// created by the latest voice click.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		PlayModeActivity play = play();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Two seconds of idle time let the first word be spoken once by itself before the voice
		// button is pressed.
		AppDriver.idle(2000);
		assertEquals(list("apple"), shadowOf(tts).getSpokenTextList());
		AppDriver.click(play, R.id.button_playvoice);
		assertEquals(list("apple", "apple"), shadowOf(tts).getSpokenTextList());

		// With the word's file in the audio pack, the file is played instead.
		File file = new File(StorageUtils.getAudioDir(play) + "/b/book.dat");
		file.getParentFile().mkdirs();
		file.createNewFile();
		DataSource source = DataSource.toDataSource(file.getPath());
		// MediaInfo registers a 500 ms duration with no preparation delay, so the shadow player
		// can be prepared and started on this data source.
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(500, 0));
		AppDriver.click(play, R.id.button_next);
		AppDriver.click(play, R.id.button_playvoice);
		MediaPlayer player = players.get(players.size() - 1);
		assertEquals(source, shadowOf(player).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		// The speech list is unchanged from before, which shows the word was played from the file
		// and not through TTS.
		assertEquals(list("apple", "apple"), shadowOf(tts).getSpokenTextList());

		// Muted, the next word is not spoken by itself; the button still speaks it.
		popup(play, "语音(开)");
		assertEquals("已经关闭语音播放", ShadowToast.getTextOfLatestToast());
		AppDriver.click(play, R.id.button_next);
		// Five seconds would have been enough for an automatic play, so an unchanged list shows
		// mute suppressed it.
		AppDriver.idle(5000);
		assertEquals(list("apple", "apple"), shadowOf(tts).getSpokenTextList());
		AppDriver.click(play, R.id.button_playvoice);
		// The voice button still speaks while muted; happy is spoken through TTS because only book
		// has a file in the audio pack.
		assertEquals(list("apple", "apple", "happy"), shadowOf(tts).getSpokenTextList());
	}

	// Job 6: add the word to the unknown-words book and remove it after confirming.
	@Test
	public void addAndRemoveUnknownWord() throws Exception {
		PlayModeActivity play = play();
		AppDriver.click(play, R.id.button_addunknowword);
		assertEquals("apple已加入生词本", ShadowToast.getTextOfLatestToast());
		assertTrue(unknownBookHas("apple"));
		// The button's background switches to the remove selector, so a second press on the same
		// word asks to delete it.
		assertEquals(R.drawable.selector_button_remove, shadowOf(play.findViewById(R.id.button_addunknowword)
				.getBackground()).getCreatedFromResId());

		// Clicking while the word is already in the book opens a confirm dialog instead of adding
		// it again.
		AppDriver.click(play, R.id.button_addunknowword);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定从生词本删除apple?", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
		AppDriver.click(confirm.findViewById(R.id.button_ok));
		assertEquals("已从生词本删除单词apple", ShadowToast.getTextOfLatestToast());
		assertFalse(unknownBookHas("apple"));
		assertEquals(R.drawable.selector_button_add, shadowOf(play.findViewById(R.id.button_addunknowword)
				.getBackground()).getCreatedFromResId());
	}

	// Job 7: notes from the notes button, the note text and the notes panel.
	@Test
	public void notesAreSavedAndShownOnTheWord() throws Exception {
		PlayModeActivity play = play();
		assertEquals(View.GONE, play.findViewById(R.id.layout_notes).getVisibility());
		AppDriver.click(play, R.id.button_addnotes);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext_notes)).setText("red fruit");
		AppDriver.click(dialog.findViewById(R.id.button_ok));
		// OK closes the notes dialog after saving, and the notes panel appears with the typed
		// text.
		assertFalse(dialog.isShowing());
		assertEquals(View.VISIBLE, play.findViewById(R.id.layout_notes).getVisibility());
		assertEquals("red fruit", text(play, R.id.textview_notes));

		AppDriver.click(play, R.id.button_next);
		// Notes belong to a word: the next word has none, so the panel is gone, and going back
		// brings the note up again.
		assertEquals(View.GONE, play.findViewById(R.id.layout_notes).getVisibility());
		AppDriver.click(play, R.id.button_previous);
		assertEquals("red fruit", text(play, R.id.textview_notes));
		AppDriver.click(play, R.id.textview_notes);
		// Clicking the note text opens the dialog filled with the saved note; cancel below leaves
		// it unchanged.
		assertEquals("red fruit", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_notes)).getText()
				.toString());
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel));
		// The whole notes panel also opens the editor, and saving replaces the earlier text.
		AppDriver.click(play, R.id.layout_notes);
		dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext_notes)).setText("a fruit");
		AppDriver.click(dialog.findViewById(R.id.button_ok));
		assertEquals("a fruit", text(play, R.id.textview_notes));
	}

	// Job 8a: each item of the title popup does what its label says.
	@Test
	public void titlePopupItems() throws Exception {
		PlayModeActivity play = play();
		popup(play, "语音(开)");
		assertEquals("已经关闭语音播放", ShadowToast.getTextOfLatestToast());
		// Popup labels show the current state, so after muting the item reads as off, and clicking
		// it again turns sound back on.
		assertTrue(popupLabels(play).contains("语音(关)"));
		popup(play, "语音(关)");
		assertTrue(popupLabels(play).contains("语音(开)"));

		popup(play, "显示模式(词义回想)");
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_fullshow));
		popup(play, "播放间隔(1秒)");
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_5_seconds));
		popup(play, "播放次数(1次)");
		// The play-times dialog shows only the count, not the plan's finish date (mend).
		Dialog times = ShadowDialog.getLatestDialog();
		assertEquals("播放次数:1", ((TextView) times.findViewById(R.id.tv_title)).getText().toString());
		// The message panel is gone, so the play-times dialog shows only its title with the
		// current count.
		assertEquals(View.GONE, times.findViewById(R.id.msgPanel).getVisibility());
		pickNumber(times, 3);
		// The three labels now reflect the chosen display mode, interval and count.
		assertTrue(popupLabels(play).containsAll(list("显示模式(全显)", "播放间隔(5秒)", "播放次数(3次)")));

		popup(play, "测试模式");
		// Each mode item starts its activity; assertStarted consumes the intent, so the following
		// checks each see the next start.
		assertStarted(play, TestModeActivity.class);
		popup(play, "浏览模式");
		assertStarted(play, BrowseModeActivity.class);
		popup(play, "设置");
		assertStarted(play, MoreActivity.class);
	}

	// Job 8b: each item of the options menu does what its label says.
	@Test
	public void optionsMenuItems() throws Exception {
		PlayModeActivity play = play();
		// The options menu is driven through the shadow, so the same actions are reached without
		// the title popup.
		shadowOf(play).clickMenuItem(R.id.menu_mute);
		assertEquals("已经关闭语音播放", ShadowToast.getTextOfLatestToast());
		shadowOf(play).clickMenuItem(R.id.menu_play_mode);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_word_recall));
		assertEquals(View.INVISIBLE, play.findViewById(R.id.layout_word).getVisibility());
		shadowOf(play).clickMenuItem(R.id.menu_play_delay);
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.layout_8_seconds));
		shadowOf(play).clickMenuItem(R.id.menu_play_times);
		pickNumber(ShadowDialog.getLatestDialog(), 4);
		// The menu actions change the same settings as the popup, so the popup labels show all
		// three new values.
		assertTrue(popupLabels(play).containsAll(list("语音(关)", "播放间隔(8秒)", "播放次数(4次)")));

		shadowOf(play).clickMenuItem(R.id.menu_testmode);
		Intent test = assertStarted(play, TestModeActivity.class);
		// The test-mode intent carries the current book's database name under the key dbname.
		assertEquals(PreferenceUtils.getBookDbName(play), test.getStringExtra("dbname"));
		shadowOf(play).clickMenuItem(R.id.menu_browsemode);
		assertStarted(play, BrowseModeActivity.class);
	}

	// Job 9: leaving records today's progress and the position; coming back resumes there.
	@Test
	public void leavingRecordsProgressAndComingBackResumes() throws Exception {
		ActivityController<PlayModeActivity> controller = playController();
		PlayModeActivity play = controller.get();
		// Three presses of next move from position 0 to 3.
		for (int i = 0; i < 3; i++) {
			AppDriver.click(play, R.id.button_next);
		}
		play.onBackPressed();
		// Progress is read after the full pause, stop and destroy sequence, so the values come
		// from what leaving the screen stored.
		controller.pause().stop().destroy();
		assertEquals(3, StudyPlanUtil.getTodayStudyCount(play));
		// Position 3 is the zero-based index of the fourth word, so the new play screen resumes at
		// item 4 of 10.
		assertEquals(3, PreferenceUtils.getLastBookPos(play));

		// Leaving also takes the word loop off the handler, so no step runs on the released player
		// and the closed book (loop removal mend).
		assertFalse(play.handler.hasCallbacks(play.autoPlayRunnable));

		play = play();
		assertEquals("travel", text(play, R.id.textview_word));
		assertEquals("第1课(4/10)", title(play));
	}

	// Mend: pausing auto-play removes the pending loop step, so the word is not spoken again.
	@Test
	public void pauseStopsTheLoop() throws Exception {
		PlayModeActivity play = play();
		popup(play, "播放次数(1次)");
		// A count of 3 makes the loop still have plays left when it is paused, so any later speech
		// would come from a leftover step.
		pickNumber(ShadowDialog.getLatestDialog(), 3);
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		AppDriver.click(play, R.id.button_play);
		AppDriver.idle(2500);
		assertEquals(list("apple", "apple"), shadowOf(tts).getSpokenTextList());
		AppDriver.click(play, R.id.button_play);
		// The spoken count is taken right after pausing and must stay the same over the next 20 s,
		// and the word must not move.
		int spoken = shadowOf(tts).getSpokenTextList().size();
		AppDriver.idle(20000);
		assertEquals(spoken, shadowOf(tts).getSpokenTextList().size());
		assertEquals("apple", text(play, R.id.textview_word));
	}

	// Mend: "previous" on the first word of the unknown-words list (reached from the review entry).
	@Test
	public void previousOnFirstUnknownWord() throws Exception {
		ActivityController<PlayModeActivity> controller = playController();
		PlayModeActivity play = controller.get();
		// apple and book are added to the unknown-words book, so the review list holds two words
		// and the title reads 1 of 2.
		AppDriver.click(play, R.id.button_addunknowword);
		AppDriver.click(play, R.id.button_next);
		AppDriver.click(play, R.id.button_addunknowword);
		controller.pause().stop().destroy();

		Activity main = AppDriver.launch();
		AppDriver.click(main, R.id.layout_review_unkownword);
		// The review entry asks for confirmation first; OK starts the play screen on the
		// unknown-words list.
		AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_ok));
		play = playFrom(main).get();
		assertEquals("生词本(1/2)", title(play));
		// The first word is read from the screen rather than assumed, so the check does not depend
		// on how the list is ordered.
		String first = text(play, R.id.textview_word);
		AppDriver.click(play, R.id.button_previous);
		assertEquals("已经是第一页.", ShadowToast.getTextOfLatestToast());
		assertEquals(first, text(play, R.id.textview_word));
		assertEquals("生词本(1/2)", title(play));
	}

	// Mend: a position just past the last word (play mode from browsing the last lesson) is refused
	// by skipTo, not shown blank.
	@Test
	public void lessonPastTheLastWordShowsNoBlankWord() throws Exception {
		ModeSelectActivity select = modeSelect();
		type(((MyNumberPicker) select.findViewById(R.id.numberpicker_course)).valueEdit, "50");
		AppDriver.click(select, R.id.layout_browser_mode);
		Activity browse = AppDriver.follow(select);
		shadowOf(browse).clickMenuItem(R.id.menu_playmode);
		// Browsing lesson 50 starts at position 490, and the play-mode menu hands over 500, ten
		// words further on.
		assertEquals(500, shadowOf(browse).peekNextStartedActivity().getIntExtra("bookpos", -1));
		PlayModeActivity play = playFrom(browse).get();
		// The play screen does not show that position; it starts at the book's first word instead.
		assertEquals("apple", text(play, R.id.textview_word));
	}

	// Mend: a typed lesson is kept within the picker's bounds (1 to the lesson count).
	@Test
	public void typedLessonStaysWithinTheLessonCount() throws Exception {
		ModeSelectActivity select = modeSelect();
		// The field keeps 99 as typed, and the play screen still opens on lesson 50, the highest
		// lesson.
		type(((MyNumberPicker) select.findViewById(R.id.numberpicker_course)).valueEdit, "99");
		AppDriver.click(select, R.id.layout_play_mode);
		assertEquals("第50课(1/10)", title(playFrom(select).get()));
		select = modeSelect();
		type(((MyNumberPicker) select.findViewById(R.id.numberpicker_course)).valueEdit, "0");
		AppDriver.click(select, R.id.layout_play_mode);
		// A typed 0 ends as lesson 1, whose start position is (1 - 1) * 10 = 0.
		assertEquals(0, shadowOf(select).peekNextStartedActivity().getIntExtra("bookpos", -1));
	}

	// Mend: an empty book file, as a failed first copy leaves it, is copied again, not kept as the book.
	@Test
	public void emptyBookFileIsCopiedAgain() throws Exception {
		// A zero-length file is put at the copy path before the app starts, so the app finds a
		// book file that holds nothing.
		assertTrue(bookCopy().createNewFile());
		assertEquals("apple", text(play(), R.id.textview_word));
	}

	// Mend: a copy kept from the app's older database version is replaced by the bundled book, and
	// the play screen reads the new copy, not the deleted one.
	@Test
	public void olderBookCopyIsReplacedOnUpgrade() throws Exception {
		// A version-1 database with one different word is left at the copy path; the play screen
		// must show apple from the bundled book, not old.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(bookCopy(), null);
		old.execSQL("CREATE TABLE wordslite (_id INTEGER PRIMARY KEY, word TEXT, phonetic TEXT, explain TEXT, example TEXT)");
		old.execSQL("INSERT INTO wordslite VALUES (1, 'old', '[old]', 'adj. 旧的', '')");
		old.setVersion(1);
		old.close();
		assertEquals("apple", text(play(), R.id.textview_word));
	}

	/**
	 * Returns the path the app uses for its copy of the sample book, creating the databases folder
	 * so a file can be written there before the app starts.
	 */
	private static File bookCopy() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath("examplewords.db");
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * Launches the main screen, presses start study and returns the activity that the click
	 * started.
	 */
	private static ModeSelectActivity modeSelect() throws Exception {
		Activity main = AppDriver.launch();
		AppDriver.click(main, R.id.button_start_study);
		return AppDriver.follow(main);
	}

	/**
	 * Opens mode select and picks play mode with the lesson shown by default, lesson 1.
	 */
	private static ActivityController<PlayModeActivity> playController() throws Exception {
		ModeSelectActivity select = modeSelect();
		AppDriver.click(select, R.id.layout_play_mode);
		return playFrom(select);
	}

	private static PlayModeActivity play() throws Exception {
		return playController().get();
	}

	/** Brings up the play screen that the given screen started, keeping its lifecycle at hand. */
	private static ActivityController<PlayModeActivity> playFrom(Activity from) {
		// getNextStartedActivity removes the intent from the queue, so each started activity can
		// be built only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(PlayModeActivity.class.getName(), next.getComponent().getClassName());
		// setup runs the activity through create, start and resume, and idle(0) then runs whatever
		// it posted for the current moment, such as showing the first word.
		ActivityController<PlayModeActivity> controller = Robolectric.buildActivity(PlayModeActivity.class, next).setup();
		AppDriver.idle(0);
		return controller;
	}

	/**
	 * Checks that the next started activity is of the given class and returns its intent so extras
	 * can be read; it consumes the intent like playFrom.
	 */
	private static Intent assertStarted(Activity from, Class<?> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return next;
	}

	private static String title(Activity activity) {
		return text(activity, R.id.tv_TitleName);
	}

	private static List<String> list(String... texts) {
		List<String> list = new ArrayList<String>();
		Collections.addAll(list, texts);
		return list;
	}

	/** Opens the title-bar popup and returns its item labels, leaving it open. */
	private static List<String> popupLabels(PlayModeActivity play) {
		// Opens the popup from the title bar's right button and reads the latest popup window the
		// application shadow recorded.
		AppDriver.click(play, R.id.tv_TitleBtnRightImage);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) window.getContentView().findViewById(R.id.items);
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// Each adapter item is a PopupMenuItem, and its title is the label shown to the user.
			labels.add(((PopupMenuItem) items.getAdapter().getItem(i)).getTitle());
		}
		// The popup is dismissed so the next helper call opens and finds a fresh window.
		window.dismiss();
		return labels;
	}

	/** Opens the title-bar popup and clicks the item with the given label. */
	private static void popup(PlayModeActivity play, String label) {
		AppDriver.click(play, R.id.tv_TitleBtnRightImage);
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());
		ListView items = (ListView) window.getContentView().findViewById(R.id.items);
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (((PopupMenuItem) items.getAdapter().getItem(i)).getTitle().equals(label)) {
				// The item's view is built from the adapter and passed to performItemClick, which
				// fires the list's item listener with that position and id.
				items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
				AppDriver.idle(0);
				// After the posted work has run, the item's action must have closed the popup.
				assertFalse(window.isShowing());
				return;
			}
		}
		// Reached only when no label matched, which fails the test with the label it looked for.
		fail("no popup item " + label);
	}

	/** Types a number into the number picker dialog's field and presses OK. */
	private static void pickNumber(Dialog dialog, int value) {
		NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		// The value is set in the picker's own input field by setText, not by key presses, and OK
		// then takes it.
		EditText input = (EditText) picker.findViewById(net.simonvt.numberpicker.R.id.np__numberpicker_input);
		input.requestFocus();
		input.setText(Integer.toString(value));
		AppDriver.click(dialog.findViewById(R.id.button_ok));
	}

	/** Types the digits into the field as key presses, replacing its text. */
	private static void type(EditText edit, String digits) {
		edit.requestFocus();
		// Selecting all first makes the first key press replace the text already in the field,
		// such as the default 1.
		edit.selectAll();
		for (char c : digits.toCharArray()) {
			// Only digits are supported: '3' gives KEYCODE_0 + 3, which is KEYCODE_3.
			int code = KeyEvent.KEYCODE_0 + (c - '0');
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
			edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		}
		AppDriver.idle(0);
		// Checks the field holds exactly the typed digits, so any limit on the lesson is applied
		// later and not while typing.
		assertEquals(digits, edit.getText().toString());
	}

	/** A horizontal fling over the word row: negative dx goes left (next), positive right. */
	private static void swipe(Activity activity, int dx) {
		View row = activity.findViewById(R.id.layout_wordtext);
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// The gesture starts at the centre of the word row in window coordinates.
		float x = at[0] + row.getWidth() / 2f;
		float y = at[1] + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// Down, a move halfway and up over 40 ms give a short, fast horizontal gesture; for dx =
		// -150 the finger ends 150 pixels left of where it started.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y, 0));
		AppDriver.idle(0);
	}

	private static void moveToEnd(PlayModeActivity play) {
		// Presses next until the latest dialog is showing and has the study-again view, which is
		// the completion dialog at the end of the lesson.
		while (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()
				|| ShadowDialog.getLatestDialog().findViewById(R.id.layout_study_again) == null) {
			AppDriver.click(play, R.id.button_next);
		}
	}

	private static int completeDialogs() {
		int count = 0;
		// Counts every shown dialog that is still showing and has a study-again view, so a second
		// completion dialog would raise the count above one.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.layout_study_again) != null) {
				count++;
			}
		}
		return count;
	}

	private static boolean unknownBookHas(String word) {
		// Reads the unknown-words book through its own provider and closes it in finally, even if
		// the lookup throws.
		UnknownWordsProvider provider = new UnknownWordsProvider(RuntimeEnvironment.getApplication());
		try {
			return provider.containsWord(word);
		} finally {
			provider.close();
		}
	}
}
