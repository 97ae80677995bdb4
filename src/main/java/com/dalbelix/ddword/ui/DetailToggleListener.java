/*
 * Expands a row's detail section on click, then hides the clicked button with INVISIBLE so it
 * keeps its layout space.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class DetailToggleListener implements View.OnClickListener{

	final WordAdapter adapter;
	private final View detailView;

	DetailToggleListener(WordAdapter adapter, View detail) {
		this.adapter = adapter;
		this.detailView = detail;
	}

	@Override
	public void onClick(View argView) {
		this.detailView.setVisibility(View.VISIBLE);			
		argView.setVisibility(View.INVISIBLE);			
	}
	
}
