package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * A click on the home URL of the about screen opens it.
 */
class AboutHomeUrlClickListener implements View.OnClickListener {

	final AboutActivity activity;
	AboutHomeUrlClickListener(final AboutActivity activity) {
		this.activity = activity;
	}

	/**
	 * The clicked view is not used; any view wired here opens the home URL.
	 */
	@Override
	public void onClick(View v) {
		activity.openHomeUrl();	
	}

}
