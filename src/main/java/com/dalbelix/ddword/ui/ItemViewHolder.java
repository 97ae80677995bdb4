package com.dalbelix.ddword.ui;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds the views of one check-box list item for reuse.
 */
class ItemViewHolder {
	RelativeLayout rootLayout;
	LinearLayout container;
	TextView titleText;
	TextView subtitleText;
	TextView countText;
	CheckBox checkBox;
}
