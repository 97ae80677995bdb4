// Stand-in for the umeng social SDK class com.umeng.socialize.bean.MultiStatus (the per-account
// results of a follow request; nothing is followed here, so it holds none).
package com.umeng.socialize.bean;

import java.util.HashMap;
import java.util.Map;

public class MultiStatus {

	public Map<String, Integer> getAllChildren() {
		return new HashMap<String, Integer>();
	}
}
