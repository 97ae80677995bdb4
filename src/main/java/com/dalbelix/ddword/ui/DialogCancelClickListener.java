/*
 * Click listener that dismisses the Dialog given to its constructor; UnknownWordsAdapter puts it
 * on the cancel button of the word details dialog.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;

/** 取消对话框Click监听器 */
class DialogCancelClickListener implements View.OnClickListener {
	final UnknownWordsAdapter adapter;
	private final Dialog dialog;

	DialogCancelClickListener(UnknownWordsAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
