// Stand-in for the umeng social SDK class com.umeng.socialize.media.SinaShareContent.
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {

	public SinaShareContent(UMImage image) {
	}

	public void setAppWebSite(String url) {
	}
}
