package com.dalbelix.ddword.ui;

import android.view.View;

class SortClickListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	SortClickListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Any order other than 0 resets to 0. The button label changes with each switch.
		if (activity.adapter.getSortOrder() == 0) {
			activity.adapter.setSortOrder(1);
			activity.sortButton.setText("字母顺序");
		} else {
			activity.adapter.setSortOrder(0);
			activity.sortButton.setText("时间顺序");
		}
        activity.adapter.notifyDataSetChanged();
	}
}
