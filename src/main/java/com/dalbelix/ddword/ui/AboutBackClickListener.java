package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Back area click on the about screen opens the home URL.
 */
class AboutBackClickListener implements View.OnClickListener {

	final AboutActivity activity;
	AboutBackClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openHomeUrl();	
	}

}
