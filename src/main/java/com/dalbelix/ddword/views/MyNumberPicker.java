/*
 * A number field with minus and plus buttons that keeps an integer within a minimum and maximum,
 * by default 1 and 999. Each tap steps the value by one. A long press sets a flag and starts a
 * handler loop that keeps stepping every 50 ms until the touch listeners clear the flag on
 * release. The value, the text field and both flags are shared with the package's listeners, which
 * read and write them directly.
 */
package com.dalbelix.ddword.views;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalbelix.ddword.R;

public class MyNumberPicker extends LinearLayout  {
	Button incrementButton;
	Button decrementButton;
	public EditText valueEdit;
	/**
	 * Mirrored in valueEdit. It starts at 0 in setupListeners, below the default minimum, so the
	 * first decrement does nothing and the first increment gives 1.
	 */
	public Integer value;
	private final long repeatDelay = 50;
	private int minValue = 1;
	private int maxValue = 999;
	
	
	public MyNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.view_numberpicker, this, true);
		decrementButton = (Button) v.findViewById(R.id.button_decrement);
		incrementButton = (Button) v.findViewById(R.id.button_increment);
		valueEdit = (EditText) v.findViewById(R.id.edittext_value);
		

		setupListeners();
	}

	private void setupListeners() {

		incrementButton.setOnClickListener(new IncrementClickListener(this));
		incrementButton.setOnLongClickListener(new IncrementLongClickListener(this));
		incrementButton.setOnTouchListener(new IncrementTouchListener(this));
		valueEdit.setOnKeyListener(new ValueKeyListener(this));
		valueEdit.setOnFocusChangeListener(new ValueFocusListener(this));

		valueEdit.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		value = new Integer(0);
		valueEdit.setText(value.toString());
		valueEdit.setInputType(InputType.TYPE_CLASS_NUMBER);

		decrementButton.setOnClickListener(new DecrementClickListener(this));
		decrementButton.setOnLongClickListener(new DecrementLongClickListener(this));
		decrementButton.setOnTouchListener(new DecrementTouchListener(this));

	}

	public void increment() {
		if (value < maxValue) {
			value = value + 1;
			valueEdit.setText(value.toString());
		}
	}

	public void decrement() {
		if (value > minValue) {
			value = value - 1;
			valueEdit.setText(value.toString());
		}
	}

	public int getValue() {
		return value;
	}

	/**
	 * Only the upper bound is clamped, and a negative value is ignored, keeping the old one. With
	 * the default maximum, setValue(1200) shows 999.
	 */
	public void setValue(int value) {
		if (value > maxValue) value = maxValue;
		if (value >= 0) {
			this.value = value;
			valueEdit.setText(this.value.toString());
		}
	}
	
	/**
	 * Created on the constructing thread, so repeat steps run on that thread's looper.
	 */
	Handler handler = new Handler();
	
	// Keeps stepping the value while a long press is held
	class RepeatRunnable implements Runnable {
		@Override
		public void run() {
			// Incrementing wins if both flags are set. Each step posts a fresh runnable after 50
			// ms, giving about 20 steps a second, and the loop ends on the first run that finds
			// neither flag set.
			if (isIncrementing) {
				increment();
				handler.postDelayed(new RepeatRunnable(), repeatDelay);
			} 
			else if (isDecrementing) {
				decrement();
				handler.postDelayed(new RepeatRunnable(), repeatDelay);
			}
		}
	}
	
	boolean isIncrementing = false;
	boolean isDecrementing = false;
	
	public int getMinValue() {
		return minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}
	
	public void setMinValue(int value) {
		minValue = value;
	}

	public void setMaxValue(int value) {
		maxValue = value;
	}
	
}
