// Stand-in for the umeng social SDK class com.umeng.socialize.media.WeiXinShareContent.
package com.umeng.socialize.media;

public class WeiXinShareContent extends BaseShareContent {

	public WeiXinShareContent(UMImage image) {
	}
}
