// Stand-in for the umeng social SDK type com.umeng.socialize.media.UMediaObject: anything that
// UMSocialService.setShareMedia accepts (an image or a platform's share content).
package com.umeng.socialize.media;

public interface UMediaObject {
}
