// Stand-in for the umeng update SDK interface com.umeng.update.UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {

	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
