/*
 * When a daily word count is picked, stores it in MoreActivity and shows it with its count suffix.
 */
package com.dalbelix.ddword.ui;

import net.simonvt.numberpicker.NumberPicker;

import com.dalbelix.ddword.views.NumberPickerDialog;
import com.dalbelix.util.StudyPlanUtil;

class NumberPickerListener implements NumberPickerDialog.OnValueSelectedListener {
	final MoreActivity activity;
	NumberPickerListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueSelected(NumberPicker numberPicker, int value) {
		activity.everydayWordCount = value;
		String countString = activity.everydayWordCount + "个";
		activity.everydayCountText.setText(countString);
		// The end date and its label are derived from the new count through StudyPlanUtil, the
		// reverse of DatePickerListener. Nothing is written to preferences here.
		activity.planDate = StudyPlanUtil.getPlanEndDate(activity,
				activity.everydayWordCount);
		String planEndDateString = StudyPlanUtil.getPlanEndDateString(activity,
				activity.everydayWordCount);
		activity.planDateText.setText(planEndDateString);
	}
}
