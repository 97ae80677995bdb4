// Stand-in for the umeng social SDK class com.umeng.socialize.bean.SocializeEntity.
// Opaque: the project only receives it in listener callbacks.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
