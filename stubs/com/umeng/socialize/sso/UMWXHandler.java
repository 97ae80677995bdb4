// Stand-in for the umeng social SDK's WeiXin platform handler (what SocializeConfig's
// supportWXPlatform/supportWXCirclePlatform return). Titles are accepted and dropped.
package com.umeng.socialize.sso;

public class UMWXHandler {

	public void setWXTitle(String title) {
	}

	public void setCircleTitle(String title) {
	}
}
