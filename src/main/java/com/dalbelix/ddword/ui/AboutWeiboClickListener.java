package com.dalbelix.ddword.ui;

import android.view.View;

/**
 * Opens the Sina Weibo page when the view is clicked.
 */
class AboutWeiboClickListener implements View.OnClickListener {

	final AboutActivity aboutActivity;

	AboutWeiboClickListener(AboutActivity activity) {
		aboutActivity = activity;
	}

	/**
	 * Whatever view is clicked, the call goes to openSinaWeibo on the activity.
	 */
	@Override
	public void onClick(View v) {
		aboutActivity.openSinaWeibo();
	}

}
