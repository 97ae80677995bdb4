package com.dalbelix.ddword.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.ddword.AppDriver;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.model.WordItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/**
 * Issue 9: search on the current (sample) book from the main screen's search button, and the
 * word detail it opens: unknown-words book, pronunciation and notes.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/** Main screen's search button, as the user taps it. */
	private static SearchActivity openSearch() throws Exception {
		Activity main = AppDriver.launch();
		AppDriver.click(main, R.id.layout_titlebar_search);
		return AppDriver.follow(main);
	}

	/** Taps the search box, which takes the focus, and types the text. */
	private static void type(SearchActivity search, String text) {
		EditText box = (EditText) search.findViewById(R.id.editText_word);
		box.requestFocus();
		// Robolectric's Activity.getCurrentFocus() reads a field of its own, not the focused view.
		shadowOf(search).setCurrentFocus(box);
		box.setText(text);
		// The list is read only after this idle, so assertions see results for the new text.
		AppDriver.idle(100);
	}

	private static ListView resultList(SearchActivity search) {
		return (ListView) search.findViewById(R.id.listView_search);
	}

	/** The texts of each result row on screen. */
	private static List<List<String>> rows(SearchActivity search) {
		ListView list = resultList(search);
		List<List<String>> rows = new ArrayList<List<String>>();
		// Only rows laid out on screen are counted, unlike words(), which reads every adapter
		// item.
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(AppDriver.texts(list.getChildAt(i)));
		}
		return rows;
	}

	/** Types the prefix and taps the result with the given position. */
	private static View openDetail(SearchActivity search, String prefix, int position) {
		type(search, prefix);
		return tapResult(search, position);
	}

	private static View tapResult(SearchActivity search, int position) {
		ListView list = resultList(search);
		// The view is taken by child index, which matches the adapter position only while the list
		// is unscrolled; the id passed is the position too.
		list.performItemClick(list.getChildAt(position), position, position);
		AppDriver.idle(100);
		return search.findViewById(R.id.layout_word_detail);
	}

	private static Dialog tapForDialog(View detail, int id) {
		AppDriver.click(detail.findViewById(id));
		// getLatestDialog returns the last dialog shown in the test, so a tap that shows none
		// yields an earlier dialog, or null if none was shown yet.
		return ShadowDialog.getLatestDialog();
	}

	private static void tap(Dialog dialog, int id) {
		AppDriver.click(dialog.findViewById(id));
	}

	/** The number of words stored in the unknown-words book. */
	private static int unknownWords(Activity activity) {
		UnknownWordsProvider provider = new UnknownWordsProvider(activity);
		// Opened and closed on each call, so every count reads what the screen has stored up to
		// that point.
		provider.open("");
		int count = provider.getCount();
		provider.close();
		return count;
	}

	/** The part of the example that is coloured, or null when nothing is. */
	private static String highlighted(TextView example) {
		// Plain text without spans means nothing is coloured.
		if (!(example.getText() instanceof Spanned)) {
			return null;
		}
		Spanned text = (Spanned) example.getText();
		ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
		// Null unless exactly one span is coloured, so a second coloured match in the example also
		// fails the highlight checks.
		return spans.length == 1 ? text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString() : null;
	}

	/** The words the result list holds, first to last. */
	private static String words(SearchActivity search) {
		StringBuilder words = new StringBuilder();
		// getCount covers all items, including any not laid out on screen.
		for (int i = 0; i < resultList(search).getCount(); i++) {
			words.append(((WordItem) resultList(search).getItemAtPosition(i)).word).append(' ');
		}
		return words.toString().trim();
	}

	/**
	 * Job 1: a prefix lists matching words of the current book, at most 10; clearing or no match
	 * shows nothing.
	 */
	@Test
	public void typingPrefixListsMatchingWordsOfCurrentBook() throws Exception {
		SearchActivity search = openSearch();

		type(search, "bor");
		assertEquals("borrow boring", words(search));

		// More than 10 words start with "b": the first 10 in book order are listed.
		type(search, "b");
		assertEquals("book beautiful borrow brother baby body bread banana breakfast bed", words(search));
		List<List<String>> rows = rows(search);
		assertEquals(Arrays.asList("book", "[bʊk]", "n. 书；v. 预订",
				"This book is about the history of China.\n这本书讲的是中国的历史。"), rows.get(0));
		assertEquals("beautiful", rows.get(1).get(0));
		assertEquals("borrow", rows.get(2).get(0));
		// The second row's example colours its word.
		assertEquals("beautiful", highlighted((TextView) resultList(search).getChildAt(1).findViewById(R.id.textview_example)));

		type(search, "");
		// An empty box lists nothing.
		assertEquals(0, rows(search).size());

		type(search, "bx");
		assertEquals(0, rows(search).size());
	}

	/** Job 2: tapping a result shows its detail: the non-empty sections, decrypted, and its notes. */
	@Test
	public void tappingResultShowsDetailWithSectionsAndNotes() throws Exception {
		SearchActivity search = openSearch();
		UserNotesStore notes = new UserNotesStore(search);
		notes.saveNotes("remember", "to do / doing");
		notes.close();

		View detail = openDetail(search, "rem", 0);

		// Child 1 of the flipper is the detail and child 0 the result list.
		assertEquals(1, search.viewFlipper.getDisplayedChild());
		// Tapping a result puts the whole word into the search box.
		assertEquals("remember", ((EditText) search.findViewById(R.id.editText_word)).getText().toString());
		// Every text of the detail in view order; adding, hiding or moving a view there changes
		// this list.
		assertEquals(Arrays.asList("remember", "[rɪˈmembə]", "发音", "生词", "笔记", "笔记", "to do / doing",
				"释义", "v. 记得，记住",
				"例句", "Remember to close the door.\n记得关门。",
				"词组", "remember to do 记得去做\nremember doing 记得做过",
				"分析", "remember to do 表示记得要去做（还没做）；remember doing 表示记得做过。",
				"同义词", "recall", "反义词", "forget"), AppDriver.texts(detail));
	}

	/** Job 3: from the detail, add to and remove from the unknown-words book, pronounce, add and edit the note. */
	@Test
	public void detailAddsRemovesPronouncesAndKeepsNotes() throws Exception {
		SearchActivity search = openSearch();
		View detail = openDetail(search, "app", 0);

		AppDriver.click(detail.findViewById(R.id.button_addunknowword));
		assertEquals("apple已加入生词本", ShadowToast.getTextOfLatestToast());
		assertEquals(1, unknownWords(search));
		// The word is stored now, so the same button asks before removing it.
		Dialog confirm = tapForDialog(detail, R.id.button_addunknowword);
		assertEquals("确定从生词本删除apple?", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
		tap(confirm, R.id.button_ok);
		assertEquals("已从生词本删除单词apple", ShadowToast.getTextOfLatestToast());
		assertEquals(0, unknownWords(search));

		AppDriver.click(detail.findViewById(R.id.button_playvoice));
		assertEquals("apple", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		Dialog notes = tapForDialog(detail, R.id.button_addnotes);
		((EditText) notes.findViewById(R.id.edittext_notes)).setText("red fruit");
		tap(notes, R.id.button_ok);
		assertEquals("red fruit", ((TextView) detail.findViewById(R.id.textview_notes)).getText().toString());
		// Tapping the note text reopens the dialog filled with the saved note.
		notes = tapForDialog(detail, R.id.textview_notes);
		EditText box = (EditText) notes.findViewById(R.id.edittext_notes);
		assertEquals("red fruit", box.getText().toString());
		box.setText("a red fruit");
		tap(notes, R.id.button_ok);
		assertEquals("a red fruit", ((TextView) detail.findViewById(R.id.textview_notes)).getText().toString());
		UserNotesStore store = new UserNotesStore(search);
		assertEquals("a red fruit", store.getNotes("apple"));
		store.close();
		notes = tapForDialog(detail, R.id.button_addnotes);
		((EditText) notes.findViewById(R.id.edittext_notes)).setText("");
		tap(notes, R.id.button_ok);
		assertEquals(View.GONE, detail.findViewById(R.id.layout_notes).getVisibility());
	}

	/**
	 * Mend: the detail reads the word's unknown-words state, so a word found again after adding it
	 * offers removal (and cancelling keeps it) instead of storing it a second time.
	 */
	@Test
	public void wordAlreadyInUnknownWordsOffersRemovalWhenFoundAgain() throws Exception {
		SearchActivity search = openSearch();
		View detail = openDetail(search, "app", 0);
		AppDriver.click(detail.findViewById(R.id.button_addunknowword));

		type(search, "app");
		// Typing again returns the flipper to the result list.
		assertEquals(0, search.viewFlipper.getDisplayedChild());
		detail = tapResult(search, 0);
		Dialog confirm = tapForDialog(detail, R.id.button_addunknowword);
		// No dialog has been shown earlier in this test, so null here means the tap stored the
		// word instead of asking.
		assertNotNull("no removal confirm", confirm);
		assertEquals("删除确认", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
		tap(confirm, R.id.button_cancel);
		// Cancel closes the dialog and leaves the stored word in place.
		assertFalse(confirm.isShowing());
		assertEquals(1, unknownWords(search));
	}

	/**
	 * Mend: a result whose word has capitals is still highlighted in its example. The sample book
	 * has only lower-case words, so the row is built straight from the search screen's adapter.
	 */
	@Test
	public void resultHighlightsWordWithCapitals() throws Exception {
		SearchActivity search = openSearch();
		WordItem word = new WordItem();
		word.word = "English";
		word.phonetic = "[ˈɪŋɡlɪʃ]";
		word.explain = "n. 英语";
		word.example = "She speaks english well.";
		ArrayList<WordItem> items = new ArrayList<WordItem>(Arrays.asList(word));
		View row = new SearchResultAdapter(search, items).getView(0, null, resultList(search));

		// The example holds the word in lower case, so the highlight is expected to match
		// regardless of case.
		assertEquals("english", highlighted((TextView) row.findViewById(R.id.textview_example)));
	}
}
