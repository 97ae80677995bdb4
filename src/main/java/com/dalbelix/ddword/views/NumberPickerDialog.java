/*
 * Shows a number wheel whose title carries the current value and whose optional message shows the
 * finish date that value gives for the word count read from preferences. Range, wrapping and
 * message visibility are read only in onCreate, so their setters count only when called before the
 * dialog is first shown. The message label, by contrast, is read on every update. The OK view and
 * the positive button pass the wheel's value to the listener, while cancel just closes the dialog.
 */
package com.dalbelix.ddword.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalbelix.ddword.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import net.simonvt.numberpicker.NumberPicker;

public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener, NumberPicker.OnValueChangeListener {

	public interface OnValueSelectedListener {

		void onValueSelected(NumberPicker view, int value);
	}

	private final OnValueSelectedListener listener;
	private NumberPicker numberPicker;
	private TextView titleView;
	private TextView messageView;
	private View messagePanel;

	/**
	 * Used only in onCreate; later choices are read from numberPicker.
	 */
	private int initialValue;
	private boolean showMessage = true;
	private int maxValue = 200;
	private int minValue = 1;
	private boolean wrapSelectorWheel = true;
	/**
	 * Title prefix. updateTitle appends a colon and the value, so a value of 30 shows this label,
	 * a colon and 30.
	 */
	private String message = "每日学习单词数";

	public NumberPickerDialog(Context context, int theme, OnValueSelectedListener listener, int initialValue) {
		super(context, theme);
		this.listener = listener;

		this.initialValue = initialValue;
		

		// The positive button routes to onClick, which notifies the listener in the same way the
		// layout's OK view does.
		setButton(BUTTON_POSITIVE, getContext().getText(R.string.date_time_done), this);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		notifyListener();
	}

	/**
	 * Package-private so NumberPickerOkListener can call it. It reads the value from the wheel at
	 * that moment.
	 */
	final void notifyListener() {
		if (listener != null) {
			numberPicker.clearFocus();
			listener.onValueSelected(numberPicker, numberPicker.getValue());
		}
	}

	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setShowMessage(boolean show) {
		showMessage = show;
	}
	
	public void setMaxValue(int value) {
		maxValue = value;
	}
	
	public void setMinValue(int value) {
		minValue = value;
	}

	public void setWrapSelectorWheel(boolean wrap) {
		wrapSelectorWheel = wrap;
	}

	private void updateTitle(int value) {
		// Writes titleView directly rather than through setTitle, so the dialog's own title keeps
		// whatever setTitle set last.
		titleView.setText(this.message + ":" + Integer.toString(value));
	}
	
	private String formatDate(int wordsPerDay) {
		// The pattern gives a four-digit year and a two-digit month and day separated by dots, in
		// the default locale.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd"); 
		return sdf.format(computeDate(wordsPerDay));
	}
	
	/**
	 * Adds bookWordCount / wordsPerDay days to today, rounded up as in StudyPlanUtil.getPlanEndDate; e.g.
	 * 1000 words at 30 a day gives 34 days. Any non-positive input gives today.
	 */
	private Date computeDate(int wordsPerDay) {
		int wordCount = com.dalbelix.util.PreferenceUtils.getBookWordCount(getContext());
		Calendar cal = Calendar.getInstance();
		Date date;
		if (wordsPerDay > 0 && wordCount > 0) {
			int days = (int) Math.ceil(wordCount / (double) wordsPerDay);
			cal.getTime();  
			cal.add(Calendar.DATE, days); 
			date = cal.getTime();
		}
		else {
			date = cal.getTime();
		}
		
		return date;
	}

	private void updateMessage(int value) {
		// The label before the date is 7 characters long, which the span below skips.
		String s = "计划完成日期:" + formatDate(value);
		
		int color = getContext().getResources().getColor(R.color.theme_green);
		TypedValue colorValue = new TypedValue();
		// A theme colour attribute that resolves to a colour int overrides the green from
		// resources; anything else keeps green.
		getContext().getTheme().resolveAttribute(R.attr.theme_color, colorValue, true);
		if (colorValue.type >= TypedValue.TYPE_FIRST_COLOR_INT && colorValue.type <= TypedValue.TYPE_LAST_COLOR_INT) {
		    color = colorValue.data;
		}
		
		SpannableString spannableString = new SpannableString(s);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
		// Runs from index 7 to the end, so the whole date is coloured.
		spannableString.setSpan(colorSpan, 7, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		this.messageView.setText(spannableString);
	}

	@Override
	public Bundle onSaveInstanceState() {
		Bundle state = super.onSaveInstanceState();
		// This key must match onRestoreInstanceState.
		state.putInt("value", numberPicker.getValue());
		return state;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		int value = savedInstanceState.getInt("value");
		// Sets only the wheel and relies on numberPicker already having been set by onCreate.
		this.numberPicker.setValue(value);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Clearing this flag lets the soft keyboard be shown for typing a value into the wheel.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		setContentView(R.layout.dialog_number_picker);
		this.numberPicker = (NumberPicker)findViewById(R.id.numberPicker);
		// Bounds and wrapping come from the setters and are applied before the initial value.
		this.numberPicker.setMaxValue(maxValue);
		this.numberPicker.setMinValue(minValue);
		this.numberPicker.setWrapSelectorWheel(wrapSelectorWheel);
		this.numberPicker.setValue(this.initialValue);
		this.numberPicker.setFocusable(true);
	    this.numberPicker.setFocusableInTouchMode(true);
		this.numberPicker.setOnValueChangedListener(this);
		findViewById(R.id.button_ok).setOnClickListener(new NumberPickerOkListener(this));
		findViewById(R.id.button_cancel).setOnClickListener(new NumberPickerCancelListener(this));
		
		messagePanel = findViewById(R.id.msgPanel);
		// GONE removes the panel from the layout, but the message text is still computed below.
		if (this.showMessage) 
			messagePanel.setVisibility(View.VISIBLE);
		else
			messagePanel.setVisibility(View.GONE);

		messageView = (TextView) findViewById(R.id.tv_msg);
		titleView = (TextView) findViewById(R.id.tv_title);
		// Both text views must be found before these calls.
		updateMessage(this.initialValue);
		updateTitle(this.initialValue);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Each wheel change recomputes the finish date and the title.
		updateMessage(newVal);
		updateTitle(newVal);
	}
	
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// Before the dialog shows there is no title view yet; onCreate then fills it.
		if (titleView != null)
			titleView.setText(title);
	}
}
