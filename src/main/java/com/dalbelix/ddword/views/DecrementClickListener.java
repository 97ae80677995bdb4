/*
 * Steps the attached number picker down by one on each tap; it stops at the picker's minimum.
 */
package com.dalbelix.ddword.views;

import android.view.View;

class DecrementClickListener implements View.OnClickListener {
	final MyNumberPicker picker;

	DecrementClickListener(MyNumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v) {
		picker.decrement();
	}
}
