// Stand-in for the umeng social SDK class com.umeng.socialize.sso.UMSsoHandler (a platform's
// single sign-on handler). There is no sign-on: the stand-in config never hands one out.
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
