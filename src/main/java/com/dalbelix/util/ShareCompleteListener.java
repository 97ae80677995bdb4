/*
 * Receives the start and completion callbacks of the post made by ShareUtils.shareToPlatform, and
 * does nothing on either.
 */
package com.dalbelix.util;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareCompleteListener implements SocializeListeners.SnsPostListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
    }
}
