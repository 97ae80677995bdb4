// Stand-in for the umeng update SDK interface com.umeng.update.UmengDownloadListener
// (the listener of an update download; the stand-in agent never downloads, so never calls it).
package com.umeng.update;

public interface UmengDownloadListener {

	void OnDownloadStart();

	void OnDownloadUpdate(int progress);

	void OnDownloadEnd(int result, String file);
}
