/*
 * Caches one list row's child views after inflation; getView stores it as the row's tag so
 * rebinding skips repeated findViewById lookups.
 */
package com.dalbelix.ddword.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

class WordAdapterViewHolder {
	TextView wordView;
	TextView phoneticView;
	TextView explainView;
	TextView exampleView;
	Button detailButton;
	Button voiceButton;
	Button notesButton;
	LinearLayout notesLayout;
	TextView notesView;
	Button addRemoveButton;
	View detailLayout;
}
