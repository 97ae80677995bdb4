/*
 * Plain holder for an icon view and a label text view.
 */
package com.dalbelix.ddword.ui;

import android.widget.ImageView;
import android.widget.TextView;

class ImageItemViewHolder {
	ImageView icon;
	TextView label;
}
