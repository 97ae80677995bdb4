/*
 * Reveals one row's detail layout and hides the clicked button; INVISIBLE keeps the button's
 * space. This lasts until getView rebinds the row from the adapter's flag.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class ShowDetailListener implements View.OnClickListener {

	final WordListAdapter wordAdapter;
	private final View detailLayout;

	ShowDetailListener(WordListAdapter wordAdapter, View detailLayout) {
		this.wordAdapter = wordAdapter;
		this.detailLayout = detailLayout;
	}

	@Override
	public void onClick(View v) {
		detailLayout.setVisibility(View.VISIBLE);
		v.setVisibility(View.INVISIBLE);
	}

}
