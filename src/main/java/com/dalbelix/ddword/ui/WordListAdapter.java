/*
 * ListView adapter that pages through words from one of three sources chosen by mode (book data,
 * unknown words or review words), opened on a database name and moved to a start index. loadWords
 * fills a batch of up to the daily plan count and advances count, the absolute index just past the
 * last loaded word, and loadPreviousBatch rewinds from that index. getView binds each word with
 * its notes, highlighted example, explanation visibility and notebook state, then attaches small
 * listener classes that call back into editNotes, playVoice and toggleWordBook. releaseResources
 * closes the player and stores.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.ThemeUtil;
import com.dalbelix.ddword.DDWordApplication;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.audio.WordAudioPlayer;
import com.dalbelix.ddword.db.BookDataProvider;
import com.dalbelix.ddword.db.ReviewWordsProvider;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.db.WordProvider;
import com.dalbelix.ddword.model.WordItem;

import java.util.ArrayList;

public class WordListAdapter extends BaseAdapter {

	private WordProvider wordSource;
	/**
	 * Kept separate from wordSource even in mode 1; used for membership checks, inserts and
	 * deletes.
	 */
	UnknownWordsProvider wordNotebook;
	/**
	 * Read on every row bind and written by SaveNotesListener.
	 */
	UserNotesStore noteStore;
	private WordAudioPlayer audioPlayer;
	Context context;
	private LayoutInflater inflater;
	private int listType;
	/**
	 * 0, 1 and 2 choose the word source in initSources.
	 */
	int mode;
	String bookName = null;
	private int startIndex = 0;
	/**
	 * Absolute position just past the last loaded word; set to startIndex once the source opens.
	 */
	int count = 0;
	int batchSize = 10;// words per batch, replaced by the daily plan count
	/**
	 * When false, rows show the detail button and hide the detail layout; when true, the reverse.
	 */
	private boolean explainVisible = false;
	private ArrayList<WordItem> words = new ArrayList<WordItem>();

	public WordListAdapter(Context context, int type, int sourceMode, String dbName,
			int index) {
		super();
		mode = sourceMode;
		bookName = dbName;
		startIndex = index;
		listType = type;
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Replaces the default of 10 with the saved daily plan count.
		this.batchSize = PreferenceUtils.getPlanEveryDayWordCount(context);
		initSources();
	}

	private void initSources() {
		// A mode other than 0, 1 or 2 leaves wordSource null; the open call below then throws, and
		// the exception is only printed.
		switch (mode) {
		case 0:
			wordSource = new BookDataProvider(context);
			break;
		case 1:
			wordSource = new UnknownWordsProvider(context);
			break;
		case 2:
			wordSource = new ReviewWordsProvider(context);
			break;
		}

		// If open or skipTo throws, count stays at 0 instead of startIndex.
		try {
			wordSource.open(bookName);
			wordSource.skipTo(startIndex);
			count = startIndex;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// These are created even when opening the word source failed.
		audioPlayer = new WordAudioPlayer(context);
		wordNotebook = new UnknownWordsProvider(context);
		noteStore = new UserNotesStore(context);
	}

	public void releaseResources() {

		// Closes in order: source, then notebook, then notes store. An exception stops the closes
		// that follow it.
		audioPlayer.release();

		try {
			wordSource.close();

			wordNotebook.close();

			noteStore.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called after a save; null or empty notes hide the layout, the same rule getView applies.
	 */
	final void showNotes(String word, LinearLayout notesLayout,
			TextView notesView) {

		String notes = noteStore.getNotes(word);
		notesView.setText(notes);

		if (notes == null || notes.equalsIgnoreCase("")) {
			notesLayout.setVisibility(View.GONE);
		} else {
			notesLayout.setVisibility(View.VISIBLE);
		}

	}

	public void setExplainVisible(boolean visible) {

		if (explainVisible != visible) {
			explainVisible = visible;
		}

	}

	public boolean isExplainVisible() {
		return explainVisible;
	}

	/**
	 * For example, startIndex 20 followed by a full batch of 10 gives 30.
	 */
	public int getWordIndex() {
		return count;
	}

	/**
	 * Replaces the list with up to batchSize words from the current cursor position. It stops
	 * early on a null word or at the end; count is advanced for every word added.
	 */
	public void loadWords() {

		words.clear();
		for (int i = 0; i < batchSize; i++) {
			try {
				WordItem word = wordSource.getCurrentWord();
				// A null word ends the batch early, so the list may hold fewer than batchSize
				// words.
				if (word == null) {
					return;
				}
				word.inWordBook = isInWordBook(word.word);
				words.add(word);
				count++;

				// false means the source is exhausted; the word just added is kept.
				if (!wordSource.moveToNext()) {
					return;
				}

			} catch (Exception e) {
				// A failing call is printed and uses up one iteration; the cursor does not advance
				// on that pass.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Steps back one batch. count already points past the shown batch, so go back that batch and
	 * one more: count 36 after a 6-word page, batch 10 gives start 20. The start is clamped at 0.
	 */
	public void loadPreviousBatch() {
		int previousStart = count - words.size() - batchSize;
		words.clear();
		// On the first page, count 10 with 10 words and a batch of 10 gives -10, so the start is
		// clamped to 0 and the same page reloads.
		if (previousStart < 0) {
			previousStart = 0;
		}
		try {
			// If skipTo throws, count is still reset and loadWords reads from wherever the cursor
			// is.
			wordSource.skipTo(previousStart);
		} catch (Exception e) {
			e.printStackTrace();
		}

		count = previousStart;
		loadWords();
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions outside 0 to size - 1 throw IndexOutOfBoundsException.
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		WordViewHolder holder;

		// A new row inflates the layout and looks up its views once, storing the holder in the
		// tag; a recycled row reuses that holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.listitem_browsemode, null);

			holder = new WordViewHolder();

			holder.wordText = (TextView) convertView
					.findViewById(R.id.textview_word);
			holder.phoneticText = (TextView) convertView
					.findViewById(R.id.textview_phonetic);
			// The phonetic typeface is loaded from assets each time a new row is inflated.
			Typeface typeFace = Typeface.createFromAsset(
					context.getAssets(), "font/segoeui.ttf");
			holder.phoneticText.setTypeface(typeFace);
			holder.explainText = (TextView) convertView
					.findViewById(R.id.textview_explain);
			holder.exampleText = (TextView) convertView
					.findViewById(R.id.textview_example);
			holder.detailButton = (Button) convertView
					.findViewById(R.id.button_showdetail);
			holder.voiceButton = (Button) convertView
					.findViewById(R.id.button_playvoice);
			holder.addButton = (Button) convertView
					.findViewById(R.id.button_addunknow);

			holder.detailLayout = convertView
					.findViewById(R.id.layout_detail);
			holder.notesButton = (Button) convertView
					.findViewById(R.id.button_addnotes);
			holder.notesText = (TextView) convertView
					.findViewById(R.id.textview_notes);
			holder.notesLayout = (LinearLayout) convertView
					.findViewById(R.id.layout_notes);
			convertView.setTag(holder);
		} else {
			holder = (WordViewHolder) convertView.getTag();
		}

		WordItem wordItem = words.get(position);
		String word = wordItem.word;
		// Notes are read from the store on every bind rather than kept in WordItem, so saved edits
		// show on the next redraw.
		String notes = noteStore.getNotes(word);
		holder.notesText.setText(notes);
		if (notes == null || notes.equalsIgnoreCase("")) {
			holder.notesLayout.setVisibility(View.GONE);
		} else {
			holder.notesLayout.setVisibility(View.VISIBLE);
		}

		holder.wordText.setText(wordItem.word);
		holder.phoneticText.setText(wordItem.phonetic);
		holder.explainText.setText(wordItem.explain);

		if (wordItem.example != null) {
			holder.exampleText.setVisibility(TextView.VISIBLE);
			// Only the example is lowercased before the search. For example, the word "run" in
			// "Run fast" gives start 0 and end 3, colouring "Run". Only the first occurrence is
			// coloured, and a negative start skips the span.
			int start = wordItem.example.toLowerCase().indexOf(wordItem.word);
			int end = start + wordItem.word.length();
			if (start >= 0) {
				int theme = ThemeUtil.getThemeColor(context);
				SpannableString spannableStr = new SpannableString(
						wordItem.example);
				spannableStr.setSpan(new ForegroundColorSpan(theme), start,
						end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				holder.exampleText.setText(spannableStr);
			} else {
				holder.exampleText.setText(wordItem.example);
			}
		} else {
			holder.exampleText.setVisibility(TextView.GONE);
		}

		// set button background
		if (wordItem.inWordBook) {
			holder.addButton
					.setBackgroundResource(R.drawable.selector_button_remove);
		} else {
			holder.addButton
					.setBackgroundResource(R.drawable.selector_button_add);
		}

		// Rebinding resets any row opened by ShowDetailListener back to the shared flag.
		if (!explainVisible) {
			holder.detailLayout.setVisibility(View.GONE);
			holder.detailButton.setVisibility(View.VISIBLE);
		} else {
			holder.detailLayout.setVisibility(View.VISIBLE);
			holder.detailButton.setVisibility(View.INVISIBLE);
		}

		// New listeners are set on every bind so a recycled row acts on the word it now shows.
		holder.detailButton.setOnClickListener(new ShowDetailListener(this,
				holder.detailLayout));
		holder.voiceButton.setOnClickListener(new PlayVoiceListener(this,
				wordItem));
		holder.addButton.setOnClickListener(new ToggleWordBookListener(this,
				wordItem));
		LinearLayout notesLayout = holder.notesLayout;
		TextView notesText = holder.notesText;
		holder.notesButton.setOnClickListener(new EditNotesListener(this,
				wordItem, notesLayout, notesText));
		holder.notesLayout.setOnClickListener(new NotesLayoutClickListener(
				this, wordItem, notesLayout, notesText));
		return convertView;
	}

	/**
	 * Edit notes with the input method to type notes.
	 * 
	 * @param word
	 *            current to-be-edited word.
	 */
	final void editNotes(final String word, final LinearLayout notesLayout,
						 final TextView notesText) {

		final Dialog dialog = new Dialog(context,
				R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_wordnotes);
		dialog.setCancelable(true);

		final EditText notesInput = (EditText) dialog
				.findViewById(R.id.edittext_notes);
		// The input is prefilled with the stored notes; SaveNotesListener stores the edit and
		// CancelNotesListener discards it.
		notesInput.setText(noteStore.getNotes(word));

		Button okButton = (Button) dialog.findViewById(R.id.button_ok);
		okButton.setOnClickListener(new SaveNotesListener(this, notesInput,
				word, notesLayout, notesText, dialog));

		Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new CancelNotesListener(this, dialog));

		dialog.show();
	}

	void playVoice(String word) {
		// The warning appears when TTS is needed and DDWordApplication.enabled is false, but
		// playback is attempted in every case.
		if (audioPlayer.isTtsNeeded(word) && !DDWordApplication.enabled) {
			Toast.makeText(context, "语音数据不存在,请先下载语音包", 2000).show();
		}
		audioPlayer.play(word);
	}

	private boolean isInWordBook(final String word) {

		// Null or empty words are never looked up and count as not in the notebook.
		if (word == null || word.equals("")) {
			return false;
		}

		return wordNotebook.containsWord(word);
	}

	final void toggleWordBook(WordItem wordItem, Button addButton) {
		// Removal waits for confirmation in a dialog; adding happens at once, with a toast and the
		// button switched to its remove look.
		if (wordItem.inWordBook) {
			confirmRemoveWord(wordItem, addButton);
		} else {
			wordNotebook.insertWord(wordItem);
			Toast.makeText(context, wordItem.word + "已加入生词本", Toast.LENGTH_SHORT).show();
			wordItem.inWordBook = true;
			addButton.setBackgroundResource(R.drawable.selector_button_remove);
		}
	}

	/**
	 * The dialog's delete button removes the word through ConfirmDeleteListener, which also clears
	 * the flag and restores the add button; cancel leaves both unchanged.
	 */
	public void confirmRemoveWord(final WordItem wordItem, Button addButton) {

		final Dialog dialog = new Dialog(context,
				R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_custom_layout);
		dialog.setCancelable(true);

		TextView title = (TextView) dialog.findViewById(R.id.tv_title);
		title.setText("删除确认");

		TextView message = (TextView) dialog.findViewById(R.id.tv_message);
		message.setText("确定从生词本删除" + wordItem.word + "?");

		Button deleteButton = (Button) dialog.findViewById(R.id.button_ok);
		deleteButton.setOnClickListener(new ConfirmDeleteListener(this,
				wordItem, dialog, addButton));

		Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new CancelDeleteListener(this, dialog));

		dialog.show();
	}
}
