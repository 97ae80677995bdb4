/*
 * Plain holder for a row's arrow layout, notes layout, explanation, word and notes text views, and
 * a checkbox.
 */
package com.dalbelix.ddword.ui;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ItemViewHolder {
	RelativeLayout arrowLayout;
	LinearLayout notesLayout;
	TextView explainText;
	TextView wordText;
	TextView notesText;
	CheckBox checkBox;
}
