/*
 * Runs ZipExtractor.doUnzip on a worker thread and turns any exception into an error message for
 * the owner's handler.
 */
package com.dalbelix.util;

import android.os.Message;
import android.util.Log;

class UnzipRunnable implements Runnable
{
	private final String zipPath, outPath;
	final ZipExtractor owner;

	UnzipRunnable(final ZipExtractor owner,final String zipPath,final String outPath)
	{
		this.owner = owner;
		this.zipPath = zipPath;
		this.outPath = outPath;
	}

	@Override
	public void run()
	{
		Log.e("ZipUtil", "Unzip Thread run IN");
		try
		{
			owner.doUnzip(zipPath, outPath);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Message msg = new Message();
			// what 3 is the error code. The built-in handler cancels the dialog and shows the text
			// under the error key. No completion message follows on this path.
			msg.what = 3;
			msg.getData().putString("error", "解压失败");
			owner.handler.sendMessage(msg);
		}
	}
	
}
