/*
 * Toggles the adapter between sort modes 0 and 1, and any mode other than 0 falls back to 0. The
 * button label changes to match before notifyDataSetChanged redraws the list.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class SortClickListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	SortClickListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.adapter.getSortMode() == 0) {
			activity.adapter.setSortMode(1);
			activity.sortButton.setText("字母顺序");
		} else {
			activity.adapter.setSortMode(0);
			activity.sortButton.setText("时间顺序");
		}
        activity.adapter.notifyDataSetChanged();
	}
}
