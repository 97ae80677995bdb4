/*
 * Shows one word book in a list through WordAdapter and can open a detail dialog for a word.
 * Intent extras select the book by source type, db name and id, and also give the starting
 * position. The adapter receives these values and the list scrolls to that position. Item clicks
 * go to BrowseAllItemClickListener, which is constructed with this activity. showWordDialog fills
 * in the word, phonetic and user notes, then hides each detail section whose text is null or
 * empty.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.ddword.model.WordItem;

public class BrowseAllActivity extends BaseListActivity {
	private final String tag = "BrowseAllActivity";
	String dbName = null;
	WordAdapter adapter;
	int sourceType;
	int wordsCount = 0;
	int bookId = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置反回音量键
		this.getWindow().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.activity_browseall);

		// select the brached word book
		Intent intent = getIntent();
		// Missing extras fall back to 0, and dbname to null, and the adapter receives those
		// defaults unchanged.
		this.sourceType = intent.getIntExtra("sourcetype", 0);
		this.dbName = intent.getStringExtra("dbname");
		int pos = intent.getIntExtra("bookpos", 0);
		this.wordsCount = intent.getIntExtra("wordscount", 0);
		this.bookId = intent.getIntExtra("bookid", 0);
		adapter = new WordAdapter(this, this.bookId, this.sourceType,
				this.dbName, pos);
		setListAdapter(adapter);

		// Runs after setListAdapter so that pos refers to the adapter's rows. The same pos is also
		// passed to the adapter.
		getListView().setSelection(pos);
		getListView().setOnItemClickListener(
				new BrowseAllItemClickListener(this));

	}

	@Override
	protected void onDestroy() {
		// The adapter, created in onCreate, is closed before the activity is torn down.
		adapter.close();
		super.onDestroy();
	}

	void showWordDialog(WordItem wordInfo) {
		// The dialog can be closed with Back, since it is cancelable, and also with the cancel
		// button, whose BrowseAllDismissListener receives this dialog.
		final Dialog wordDialog = new Dialog(this, R.style.NoTitleDialog);
		wordDialog.setContentView(R.layout.dialog_wordinfo);
		wordDialog.setCancelable(true);
		Button cancelButton = (Button) wordDialog
				.findViewById(R.id.button_cancel);
		cancelButton.setOnClickListener(new BrowseAllDismissListener(this,
				wordDialog));

		// The notes store is opened and closed around a single lookup, so no handle outlives this
		// method.
		UserNotesStore userNotesStore = new UserNotesStore(this);
		String userNotes = userNotesStore.getNotes(wordInfo.word);
		userNotesStore.close();

		LinearLayout linearLayout_notes = (LinearLayout) wordDialog
				.findViewById(R.id.layout_notes);
		if (userNotes == null || userNotes.equalsIgnoreCase("")) {
			linearLayout_notes.setVisibility(View.GONE);
		} else {
			linearLayout_notes.setVisibility(View.VISIBLE);
		}

		TextView textview_notes = (TextView) wordDialog
				.findViewById(R.id.textview_notes);
		// The text is set even when the section is hidden, so a null note leaves an empty view.
		textview_notes.setText(userNotes);

		TextView tvWord = (TextView) wordDialog
				.findViewById(R.id.textview_word);
		tvWord.setText(wordInfo.word);

		TextView tvSpelling = (TextView) wordDialog
				.findViewById(R.id.textview_phonetic);

		// The font is loaded from assets each time a dialog opens, so the file must be bundled at
		// that asset path.
		tvSpelling.setTypeface(Typeface.createFromAsset(getAssets(),
				"font/segoeui.ttf"));

		tvSpelling.setText(wordInfo.phonetic);
		TextView tvExplain = (TextView) wordDialog
				.findViewById(R.id.textview_explain);
		TextView tvExample = (TextView) wordDialog
				.findViewById(R.id.textview_example);
		TextView tvWordGroup = (TextView) wordDialog
				.findViewById(R.id.textview_wordgroup);
		TextView tvRelatedWords = (TextView) wordDialog
				.findViewById(R.id.textview_relatedwords);
		TextView tvRoot = (TextView) wordDialog.findViewById(R.id.textview_root);
		TextView tvAnalyze = (TextView) wordDialog
				.findViewById(R.id.textview_analyze);
		TextView tvSynonyms = (TextView) wordDialog
				.findViewById(R.id.textview_synonyms);
		TextView tvAntonym = (TextView) wordDialog
				.findViewById(R.id.textview_antonym);

		TextView tvExplainTitle = (TextView) wordDialog
				.findViewById(R.id.textview_explain_title);
		TextView tvExampleTitle = (TextView) wordDialog
				.findViewById(R.id.textview_example_title);
		TextView tvWordGroupTitle = (TextView) wordDialog
				.findViewById(R.id.textview_wordgroup_title);
		TextView tvRelatedWordsTitle = (TextView) wordDialog
				.findViewById(R.id.textview_relatedwords_title);
		TextView tvRootTitle = (TextView) wordDialog
				.findViewById(R.id.textview_root_title);
		TextView tvAnalyzeTitle = (TextView) wordDialog
				.findViewById(R.id.textview_analyze_title);
		TextView tvSynonymsTitle = (TextView) wordDialog
				.findViewById(R.id.textview_synonyms_title);
		TextView tvAntonymTitle = (TextView) wordDialog
				.findViewById(R.id.textview_antonym_title);

		// All eight section texts are set before the visibility checks below decide which sections
		// to show.
		tvExplain.setText(wordInfo.explain);
		tvExample.setText(wordInfo.example);
		tvWordGroup.setText(wordInfo.wordGroup);
		tvRelatedWords.setText(wordInfo.relatedWords);
		tvRoot.setText(wordInfo.root);
		tvAnalyze.setText(wordInfo.analyze);
		tvSynonyms.setText(wordInfo.synonyms);
		tvAntonym.setText(wordInfo.antonym);

		// Each field below hides its title and text when null or empty and shows both otherwise.
		if (wordInfo.explain == null || wordInfo.explain.equalsIgnoreCase("")) {
			tvExplainTitle.setVisibility(View.GONE);
			tvExplain.setVisibility(View.GONE);
		} else {
			tvExplainTitle.setVisibility(View.VISIBLE);
			tvExplain.setVisibility(View.VISIBLE);
		}

		if (wordInfo.example == null || wordInfo.example.equalsIgnoreCase("")) {
			tvExampleTitle.setVisibility(View.GONE);
			tvExample.setVisibility(View.GONE);
		} else {
			tvExampleTitle.setVisibility(View.VISIBLE);
			tvExample.setVisibility(View.VISIBLE);
		}

		if (wordInfo.wordGroup == null || wordInfo.wordGroup.equalsIgnoreCase("")) {
			tvWordGroupTitle.setVisibility(View.GONE);
			tvWordGroup.setVisibility(View.GONE);
		} else {
			tvWordGroupTitle.setVisibility(View.VISIBLE);
			tvWordGroup.setVisibility(View.VISIBLE);
		}

		if (wordInfo.relatedWords == null || wordInfo.relatedWords.equalsIgnoreCase("")) {
			tvRelatedWordsTitle.setVisibility(View.GONE);
			tvRelatedWords.setVisibility(View.GONE);
		} else {
			tvRelatedWordsTitle.setVisibility(View.VISIBLE);
			tvRelatedWords.setVisibility(View.VISIBLE);
		}

		if (wordInfo.root == null || wordInfo.root.equalsIgnoreCase("")) {
			tvRootTitle.setVisibility(View.GONE);
			tvRoot.setVisibility(View.GONE);
		} else {
			tvRootTitle.setVisibility(View.VISIBLE);
			tvRoot.setVisibility(View.VISIBLE);
		}

		if (wordInfo.analyze == null || wordInfo.analyze.equalsIgnoreCase("")) {
			tvAnalyzeTitle.setVisibility(View.GONE);
			tvAnalyze.setVisibility(View.GONE);
		} else {
			tvAnalyzeTitle.setVisibility(View.VISIBLE);
			tvAnalyze.setVisibility(View.VISIBLE);
		}

		if (wordInfo.synonyms == null || wordInfo.synonyms.equalsIgnoreCase("")) {
			tvSynonymsTitle.setVisibility(View.GONE);
			tvSynonyms.setVisibility(View.GONE);
		} else {
			tvSynonymsTitle.setVisibility(View.VISIBLE);
			tvSynonyms.setVisibility(View.VISIBLE);
		}

		if (wordInfo.antonym == null || wordInfo.antonym.equalsIgnoreCase("")) {
			tvAntonymTitle.setVisibility(View.GONE);
			tvAntonym.setVisibility(View.GONE);
		} else {
			tvAntonymTitle.setVisibility(View.VISIBLE);
			tvAntonym.setVisibility(View.VISIBLE);
		}

		// Shown only after every text and visibility has been set, so the dialog never appears
		// half filled.
		wordDialog.show();

	}

}
