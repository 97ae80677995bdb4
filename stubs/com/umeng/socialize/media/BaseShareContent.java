// Stand-in for the common part of the umeng social SDK share-content classes
// (com.umeng.socialize.media.*ShareContent). Values are accepted and dropped: nothing is shared.
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {

	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}
}
