/*
 * Switches the explanation visibility on the activity's word adapter, has the list redraw its
 * rows, and relabels the activity's detail button to offer the opposite action.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class BrowseModeExplainToggleListener implements View.OnClickListener {

	final BrowseModeActivity browseModeActivity;

	BrowseModeExplainToggleListener(BrowseModeActivity activity) {
		browseModeActivity = activity;
	}

	@Override
	public void onClick(View v) {

		boolean show = browseModeActivity.wordAdapter.isExplainVisible();
		browseModeActivity.wordAdapter.setExplainVisible(!show);
		// getView reads the flag only when rows are bound, so without this call the visible rows
		// would keep their old state.
		browseModeActivity.wordAdapter.notifyDataSetChanged();

		// show holds the state before the switch, so true means explanations are now hidden and
		// the button offers to show them.
		if (show) {
			browseModeActivity.showDetailButton.setText("显示释义");
		} else {
			browseModeActivity.showDetailButton.setText("隐藏释义");
		}
	}

}
