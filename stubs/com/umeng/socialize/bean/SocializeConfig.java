// Stand-in for the umeng social SDK class com.umeng.socialize.bean.SocializeConfig.
// Settings are accepted and dropped; no SSO handler is ever registered, so getSsoHandler gives null.
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.sso.UMWXHandler;

public class SocializeConfig {

	public UMWXHandler supportWXPlatform(Activity activity, String appId, String url) {
		return new UMWXHandler();
	}

	public UMWXHandler supportWXCirclePlatform(Activity activity, String appId, String url) {
		return new UMWXHandler();
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}

	public UMSsoHandler getSsoHandler(int requestCode) {
		return null;
	}

	public void addFollow(SHARE_MEDIA platform, String uid) {
	}

	public void setOauthDialogFollowListener(SocializeListeners.MulStatusListener listener) {
	}
}
