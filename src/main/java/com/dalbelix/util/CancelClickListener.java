package com.dalbelix.util;

import android.content.DialogInterface;

/**
 * The cancel button closes the dialog and sets the extractor's cancelled flag, so extraction stops
 * after the entry being written.
 */
class CancelClickListener implements DialogInterface.OnClickListener
{
	final ZipExtractor owner;

	CancelClickListener(ZipExtractor owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		owner.cancelled = true;
		dialog.cancel();
	}
}
