// Stand-in for the umeng social SDK enum com.umeng.socialize.bean.SHARE_MEDIA (the platforms the
// project names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, TENCENT, RENREN, WEIXIN, WEIXIN_CIRCLE, QZONE
}
