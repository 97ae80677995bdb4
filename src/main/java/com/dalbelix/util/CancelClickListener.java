package com.dalbelix.util;

import android.content.DialogInterface;

/**
 * The cancel button only closes the dialog; it never sets the extractor's cancelled flag, so
 * extraction goes on.
 */
class CancelClickListener implements android.content.DialogInterface.OnClickListener
{
	final ZipExtractor owner;

	CancelClickListener(ZipExtractor owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
