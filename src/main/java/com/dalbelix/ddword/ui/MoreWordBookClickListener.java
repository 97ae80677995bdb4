/*
 * Click handler that delegates to MoreActivity.openWordBookManager, which does all the work.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class MoreWordBookClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreWordBookClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openWordBookManager();
	}

}
