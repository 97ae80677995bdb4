// Stand-in for the umeng social SDK class com.umeng.socialize.media.QQShareContent.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {

	public void setShareImage(UMImage image) {
	}

	public void setTargetUrl(String url) {
	}
}
