/*
 * Holds one browse row's views; WordListAdapter fills it once per inflated row and keeps it in
 * that row's tag.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class WordViewHolder {
	View detailLayout;
	TextView wordText;
	TextView phoneticText;
	TextView explainText;
	TextView exampleText;
	Button detailButton;
	Button voiceButton;
	Button addButton;
	TextView notesText;
	LinearLayout notesLayout;
	Button notesButton;
}
