/*
 * Shows one WordItem: the word, its phonetic spelling, the definition, an example with the word
 * highlighted, and optional sections that are hidden when empty. It also offers buttons to play
 * audio, to add or remove the word from the unknown-words book, and to edit personal notes. The
 * host calls updateViewsByWord, which sets currentWord. The listener classes read currentWord and
 * the package-private provider, store, player and button through the fragment. onCreate builds
 * those helpers, onCreateView wires the views and listeners, and onDestroy releases them, so
 * updateViewsByWord has to run after onCreateView and before any click is handled.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.util.Logger;
import com.dalbelix.util.ThemeUtil;
import com.dalbelix.ddword.R;
import com.dalbelix.ddword.audio.WordAudioPlayer;
import com.dalbelix.ddword.db.UnknownWordsProvider;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.model.WordItem;

public class WordDetailFragment extends Fragment {
	private TextView wordTextView;
	private TextView phoneticTextView;
	private TextView explainTextView;
	private TextView wordGroupTextView;
	private TextView relatedWordsTextView;
	private TextView rootTextView;
	private TextView analyzeTextView;
	private TextView synonymsTextView;
	private TextView antonymTextView;
	private TextView notesTextView;
	private TextView explainTitleTextView;
	private TextView exampleTitleTextView;
	private TextView wordGroupTitleTextView;
	private TextView relatedWordsTitleTextView;
	private TextView rootTitleTextView;
	private TextView analyzeTitleTextView;
	private TextView synonymsTitleTextView;
	private TextView antonymTitleTextView;
	private TextView exampleTextView;
	private LinearLayout notesLayout;
	/**
	 * Package-private so ConfirmDeleteWordListener can switch the button's icon after a delete.
	 */
	Button addWordButton;
	/**
	 * Package-private helpers shared with the listener classes: WordDetailSaveNotesListener writes
	 * through notesStore, PlayVoiceClickListener uses audioPlayer, and ConfirmDeleteWordListener
	 * deletes through unknownWordsProvider.
	 */
	UserNotesStore notesStore;
	WordAudioPlayer audioPlayer;
	UnknownWordsProvider unknownWordsProvider;
	/**
	 * The item last passed to updateViewsByWord, and null until then. Its inWordBook flag is what
	 * the add/remove button shows and what toggleWordInBook branches on.
	 */
	WordItem currentWord;

	/**
	 * Builds the audio player, the unknown-words provider and the notes store once, before any
	 * view exists; onDestroy() releases and closes them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		audioPlayer = new WordAudioPlayer(getActivity());
		unknownWordsProvider = new UnknownWordsProvider(getActivity());
		notesStore = new UserNotesStore(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("WordDetailFragment", "visible onPause IN");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle outState) {
		super.onActivityCreated(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot set to false because the fragment manager attaches the
		// returned view itself.
		View view = inflater.inflate(com.dalbelix.ddword.R.layout.fragment_worddetail, container, false);
		notesLayout = (LinearLayout) view.findViewById(R.id.layout_notes);
		notesTextView = (TextView) view.findViewById(R.id.textview_notes);
		// The notes area, the notes text and the add-notes button each open the same notes editor.
		notesLayout.setOnClickListener(new OpenNotesLabelListener(this));
		notesTextView.setOnClickListener(new OpenNotesTextListener(this));
		Button addNotesButton = (Button) view.findViewById(R.id.button_addnotes);
		addNotesButton.setOnClickListener(new OpenNotesButtonListener(this));
		wordTextView = (TextView) view.findViewById(R.id.textview_word);
		phoneticTextView = (TextView) view.findViewById(R.id.textview_phonetic);
		explainTextView = (TextView) view.findViewById(R.id.textview_explain);
		exampleTextView = (TextView) view.findViewById(R.id.textview_example);
		wordGroupTextView = (TextView) view.findViewById(R.id.textview_wordgroup);
		relatedWordsTextView = (TextView) view.findViewById(R.id.textview_relatedwords);
		rootTextView = (TextView) view.findViewById(R.id.textview_root);
		analyzeTextView = (TextView) view.findViewById(R.id.textview_analyze);
		synonymsTextView = (TextView) view.findViewById(R.id.textview_synonyms);
		antonymTextView = (TextView) view.findViewById(R.id.textview_antonym);
		explainTitleTextView = (TextView) view.findViewById(R.id.textview_explain_title);
		exampleTitleTextView = (TextView) view.findViewById(R.id.textview_example_title);
		wordGroupTitleTextView = (TextView) view.findViewById(R.id.textview_wordgroup_title);
		relatedWordsTitleTextView = (TextView) view.findViewById(R.id.textview_relatedwords_title);
		rootTitleTextView = (TextView) view.findViewById(R.id.textview_root_title);
		analyzeTitleTextView = (TextView) view.findViewById(R.id.textview_analyze_title);
		synonymsTitleTextView = (TextView) view.findViewById(R.id.textview_synonyms_title);
		antonymTitleTextView = (TextView) view.findViewById(R.id.textview_antonym_title);
		// Its background is later set by updateViewsByWord, toggleWordInBook and
		// ConfirmDeleteWordListener to match currentWord.inWordBook.
		addWordButton = (Button) view.findViewById(R.id.button_addunknowword);
		addWordButton.setOnClickListener(new AddWordClickListener(this));
		Button playVoiceButton = (Button) view.findViewById(R.id.button_playvoice);
		playVoiceButton.setOnClickListener(new PlayVoiceClickListener(this));
		return view;
	}

	/**
	 * Asks before removing currentWord from the book. Only ConfirmDeleteWordListener performs the
	 * delete; the cancel button or a back press leaves the book unchanged.
	 */
	public void showDeleteDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_custom_layout);
		dialog.setCancelable(true);
		TextView titleTv = (TextView) dialog.findViewById(R.id.tv_title);
		titleTv.setText("删除确认");
		TextView msgTv = (TextView) dialog.findViewById(R.id.tv_message);
		msgTv.setText("确定从生词本删除" + currentWord.word + "?");
		Button okButton = (Button) dialog.findViewById(R.id.button_ok);
		okButton.setOnClickListener(new ConfirmDeleteWordListener(this, dialog));
		Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new CancelDeleteWordListener(this, dialog));
		dialog.show();
	}

	/**
	 * Adding happens at once, while removing goes through the confirmation dialog. The in-memory
	 * flag and the button are updated here directly rather than read back from the provider.
	 */
	final void toggleWordInBook() {
		// A null or empty word is ignored, so nothing is inserted for a blank entry; currentWord
		// itself has to be set already.
		if (currentWord.word == null || currentWord.word.equalsIgnoreCase("")) {
			return;
		}
		if (currentWord.inWordBook) {
			showDeleteDialog();
		} else {
			unknownWordsProvider.insertWord(currentWord);
			Toast.makeText(getActivity(), currentWord.word + "已加入生词本", Toast.LENGTH_SHORT).show();
			currentWord.inWordBook = true;
			addWordButton.setBackgroundResource(R.drawable.selector_button_remove);
		}
	}

	/**
	 * Called after notes are saved. It reads back from notesStore so the view shows what was
	 * actually stored, and hides the whole notes area when nothing is stored.
	 */
	void updateNotes(String word) {
		String notes = notesStore.getNotes(word);
		notesTextView.setText(notes);
		if (notes == null || notes.equalsIgnoreCase("")) {
			notesLayout.setVisibility(View.GONE);
		} else {
			notesLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Opens an editor prefilled with the stored notes of currentWord; saving goes through
	 * WordDetailSaveNotesListener.
	 */
	final void showNotesDialog() {
		Dialog dialog = new Dialog(getActivity(), R.style.NoTitleDialog);
		dialog.setContentView(R.layout.dialog_wordnotes);
		dialog.setCancelable(true);
		EditText notesEditText = (EditText) dialog.findViewById(R.id.edittext_notes);
		notesEditText.setText(notesStore.getNotes(currentWord.word));
		Button okButton = (Button) dialog.findViewById(R.id.button_ok);
		// The save listener receives the EditText and the dialog so it can read the edited text on
		// save and close the editor afterwards.
		okButton.setOnClickListener(new WordDetailSaveNotesListener(this, notesEditText, dialog));
		Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new CancelDetailNotesListener(this, dialog));
		dialog.show();
	}

	/**
	 * Binds the item to every view. A null item is logged and ignored, which leaves the previous
	 * word on screen and currentWord unchanged.
	 */
	public void updateViewsByWord(WordItem data) {
		if (data == null) {
			Logger.warn("WordDetailFragment", "updateViewsByWord data==null");
			return;
		}
		currentWord = data;
		// Book membership is looked up again on every bind, overwriting whatever flag the incoming
		// item carried.
		data.inWordBook = unknownWordsProvider.containsWord(data.word);
		// Notes are read here through a separate store that is closed right away, not through the
		// long-lived notesStore.
		UserNotesStore store = new UserNotesStore(getActivity());
		String notesContent = store.getNotes(data.word);
		store.close();
		if (notesContent == null || notesContent.equalsIgnoreCase("")) {
			notesLayout.setVisibility(View.GONE);
		} else {
			notesLayout.setVisibility(View.VISIBLE);
		}
		notesTextView.setText(notesContent);
		wordTextView.setText(data.word);
		// The typeface is loaded from the app assets on every call and applied only to the
		// phonetic line.
		Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "font/segoeui.ttf");
		phoneticTextView.setTypeface(typeFace);
		phoneticTextView.setText(data.phonetic);
		explainTextView.setText(data.explain);
		// When example is null, the example view keeps its old text, but the visibility checks
		// below hide it.
		if (data.example != null) {
			// highlight the first occurrence of the word inside the example sentence
			int index = data.example.toLowerCase().indexOf(data.word.toLowerCase());
			int eIndex = index + data.word.length();
			if (index >= 0) {
				int nHighLightColor = ThemeUtil.getThemeColor(getActivity());
				SpannableString sp = new SpannableString(data.example);
				sp.setSpan(new ForegroundColorSpan(nHighLightColor), index, eIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				exampleTextView.setText(sp);
			} else {
				exampleTextView.setText(data.example);
			}
		}
		wordGroupTextView.setText(data.wordGroup);
		relatedWordsTextView.setText(data.relatedWords);
		rootTextView.setText(data.root);
		analyzeTextView.setText(data.analyze);
		synonymsTextView.setText(data.synonyms);
		antonymTextView.setText(data.antonym);
		// Each optional section hides its title and body together when the field is null or empty,
		// so no heading appears without content. The text has already been set above either way.
		if (data.explain == null || data.explain.equalsIgnoreCase("")) {
			explainTitleTextView.setVisibility(View.GONE);
			explainTextView.setVisibility(View.GONE);
		} else {
			explainTitleTextView.setVisibility(View.VISIBLE);
			explainTextView.setVisibility(View.VISIBLE);
		}
		if (data.example == null || data.example.equalsIgnoreCase("")) {
			exampleTitleTextView.setVisibility(View.GONE);
			exampleTextView.setVisibility(View.GONE);
		} else {
			exampleTitleTextView.setVisibility(View.VISIBLE);
			exampleTextView.setVisibility(View.VISIBLE);
		}
		if (data.wordGroup == null || data.wordGroup.equalsIgnoreCase("")) {
			wordGroupTitleTextView.setVisibility(View.GONE);
			wordGroupTextView.setVisibility(View.GONE);
		} else {
			wordGroupTitleTextView.setVisibility(View.VISIBLE);
			wordGroupTextView.setVisibility(View.VISIBLE);
		}
		if (data.relatedWords == null || data.relatedWords.equalsIgnoreCase("")) {
			relatedWordsTitleTextView.setVisibility(View.GONE);
			relatedWordsTextView.setVisibility(View.GONE);
		} else {
			relatedWordsTitleTextView.setVisibility(View.VISIBLE);
			relatedWordsTextView.setVisibility(View.VISIBLE);
		}
		if (data.root == null || data.root.equalsIgnoreCase("")) {
			rootTitleTextView.setVisibility(View.GONE);
			rootTextView.setVisibility(View.GONE);
		} else {
			rootTitleTextView.setVisibility(View.VISIBLE);
			rootTextView.setVisibility(View.VISIBLE);
		}
		if (data.analyze == null || data.analyze.equalsIgnoreCase("")) {
			analyzeTitleTextView.setVisibility(View.GONE);
			analyzeTextView.setVisibility(View.GONE);
		} else {
			analyzeTitleTextView.setVisibility(View.VISIBLE);
			analyzeTextView.setVisibility(View.VISIBLE);
		}
		if (data.synonyms == null || data.synonyms.equalsIgnoreCase("")) {
			synonymsTitleTextView.setVisibility(View.GONE);
			synonymsTextView.setVisibility(View.GONE);
		} else {
			synonymsTitleTextView.setVisibility(View.VISIBLE);
			synonymsTextView.setVisibility(View.VISIBLE);
		}
		if (data.antonym == null || data.antonym.equalsIgnoreCase("")) {
			antonymTitleTextView.setVisibility(View.GONE);
			antonymTextView.setVisibility(View.GONE);
		} else {
			antonymTitleTextView.setVisibility(View.VISIBLE);
			antonymTextView.setVisibility(View.VISIBLE);
		}
		// Shows the remove icon when the word is in the book and the add icon otherwise, matching
		// the branch toggleWordInBook will take.
		if (currentWord.inWordBook) {
			addWordButton.setBackgroundResource(R.drawable.selector_button_remove);
		} else {
			addWordButton.setBackgroundResource(R.drawable.selector_button_add);
		}
	}

	/**
	 * Releases the player, then closes the provider and the store. An exception from either close
	 * is printed and swallowed, and a failure while closing the provider skips closing notesStore.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		audioPlayer.release();
		try {
			unknownWordsProvider.close();
			notesStore.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
