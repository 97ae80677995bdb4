/*
 * Hands the clicked view itself to the activity's showPopupMenu, leaving menu construction to
 * UnknowWordsActivity.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class TitleImageClickListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	TitleImageClickListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(final View v) {
		activity.showPopupMenu(v);
	}
}
