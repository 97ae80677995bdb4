/*
 * Click handler that delegates to MoreActivity.openMarket, which does all the work.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class MoreMarketClickListener implements View.OnClickListener {
	final MoreActivity activity;
	MoreMarketClickListener(final MoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openMarket();
	}

}
