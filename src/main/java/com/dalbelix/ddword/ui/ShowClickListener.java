/*
 * Flips the adapter's show-explain flag and refreshes the list. It then picks the show button's
 * label from the flag value read before the flip.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class ShowClickListener implements View.OnClickListener {
	final UnknowWordsActivity activity;
	ShowClickListener(UnknowWordsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		boolean showExplain = activity.adapter.isShowExplain();
		activity.adapter.setShowExplain(!showExplain);
		activity.adapter.notifyDataSetChanged();
		if (showExplain)
			activity.showButton.setText("显示释义");
		else
			activity.showButton.setText("隐藏释义");
	}
}
