// Stand-in for the umeng social SDK class com.umeng.socialize.media.CircleShareContent.
package com.umeng.socialize.media;

public class CircleShareContent extends BaseShareContent {

	public CircleShareContent(UMImage image) {
	}
}
