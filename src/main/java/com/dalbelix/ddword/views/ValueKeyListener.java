package com.dalbelix.ddword.views;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Reparses the text on every key event. Empty or non-numeric text keeps the previous value, and
 * the bounds are not applied here.
 */
class ValueKeyListener implements View.OnKeyListener {
	final MyNumberPicker picker;

	ValueKeyListener(MyNumberPicker picker) {
		this.picker = picker;
	}
	
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int oldValue = picker.value;
		try {
			picker.value = Integer.parseInt(((EditText)v).getText().toString());
		}
		catch (NumberFormatException e) {
			picker.value = oldValue;
		}
		return false;
	}
}
