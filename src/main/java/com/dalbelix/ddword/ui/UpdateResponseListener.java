/*
 * Turns the Umeng update-check result into feedback on AboutActivity. Status 0 hands the response
 * to Umeng's update dialog, statuses 1 to 3 show a short toast, and any other status produces
 * nothing.
 */
package com.dalbelix.ddword.ui;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateResponseListener implements UmengUpdateListener {

	final AboutActivity activity;
	
	UpdateResponseListener(final AboutActivity owner) {
		activity = owner;
	}

	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        switch (updateStatus) {
        case 0: // has update
        	// The Umeng agent shows the dialog itself, using the activity as its host and the
        	// response as the update details; this is the only branch that reads updateInfo.
        	UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
            break;
        case 1: // has no update
            Toast.makeText(activity, "已经是最新的软件版本", Toast.LENGTH_SHORT)
                    .show();
            break;
        case 2: // none wifi
            Toast.makeText(activity, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT)
                    .show();
            break;
        case 3: // time out
            Toast.makeText(activity, "网络连接超时", Toast.LENGTH_SHORT)
                    .show();
            break;
        }
    }

}
