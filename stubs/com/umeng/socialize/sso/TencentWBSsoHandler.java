// Stand-in for the umeng social SDK class com.umeng.socialize.sso.TencentWBSsoHandler.
package com.umeng.socialize.sso;

public class TencentWBSsoHandler extends UMSsoHandler {
}
