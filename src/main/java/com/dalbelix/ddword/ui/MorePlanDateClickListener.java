/*
 * Click handler that delegates to MoreActivity.showPlanDateDialog to choose the plan end date.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class MorePlanDateClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MorePlanDateClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showPlanDateDialog();
	}

}
