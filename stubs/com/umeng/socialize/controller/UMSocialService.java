// Stand-in for the umeng social SDK service com.umeng.socialize.controller.UMSocialService.
// Nothing leaves the device: share content is dropped, and postShare reports through the
// listener that nothing was shared (a code other than 200, the success code).
package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {

	private static final int NOT_SHARED = -1;

	private final SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setAppWebSite(SHARE_MEDIA platform, String url) {
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMediaObject media) {
	}

	public void postShare(Activity activity, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		if (listener != null) {
			listener.onStart();
			listener.onComplete(platform, NOT_SHARED, null);
		}
	}
}
