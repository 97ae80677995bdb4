/*
 * Steps the attached number picker up by one on each tap; it stops at the picker's maximum.
 */
package com.dalbelix.ddword.views;

import android.view.View;

class IncrementClickListener implements View.OnClickListener {
	final MyNumberPicker picker;

	IncrementClickListener(MyNumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onClick(View v) {
		picker.increment();
	}
}
