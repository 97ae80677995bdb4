/*
 * Selects all text in the value field whenever it gains focus, so typing replaces the current
 * number.
 */
package com.dalbelix.ddword.views;

import android.view.View;
import android.widget.EditText;

class ValueFocusListener implements View.OnFocusChangeListener {
	final MyNumberPicker picker;

	ValueFocusListener(MyNumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) ((EditText)v).selectAll();
	}
}
