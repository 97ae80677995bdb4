// Stand-in for the umeng social SDK class com.umeng.socialize.sso.SinaSsoHandler.
package com.umeng.socialize.sso;

public class SinaSsoHandler extends UMSsoHandler {
}
