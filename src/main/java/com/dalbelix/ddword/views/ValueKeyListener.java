package com.dalbelix.ddword.views;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Reparses the text on every key event. Empty or non-numeric text keeps the previous value, and
 * a typed number is kept within the picker's bounds, as the buttons keep it.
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
			int typed = Integer.parseInt(((EditText)v).getText().toString());
			picker.value = Math.max(picker.getMinValue(), Math.min(picker.getMaxValue(), typed));
		}
		catch (NumberFormatException e) {
			picker.value = oldValue;
		}
		return false;
	}
}
