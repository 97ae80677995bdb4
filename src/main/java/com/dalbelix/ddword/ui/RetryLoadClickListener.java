/*
 * On each click, asks the fragment given at construction to run loadData again.
 */
package com.dalbelix.ddword.ui;

import android.view.View;

class RetryLoadClickListener implements View.OnClickListener {
	final OnlineWordBookFragment fragment;
	RetryLoadClickListener(final OnlineWordBookFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadData();
	}

}
