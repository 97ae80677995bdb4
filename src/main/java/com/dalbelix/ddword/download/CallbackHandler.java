/*
 * Delivers each message to its DownloadCallback's dispatchMessage, on the thread whose Looper the
 * handler was built on.
 */
package com.dalbelix.ddword.download;

import android.os.Handler;
import android.os.Message;

class  CallbackHandler extends Handler{
	final DownloadCallback callback;
	CallbackHandler(DownloadCallback callback) {
		this.callback = callback;
    }
	
	@Override
    public void handleMessage(Message msg) {
        callback.dispatchMessage(msg);
    }
}
