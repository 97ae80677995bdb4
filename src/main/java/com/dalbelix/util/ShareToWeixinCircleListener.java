/*
 * Click handler for the SHARE_MEDIA.WEIXIN_CIRCLE button in the share dialog. It passes its stored
 * activity, image flag, title and text to ShareUtils.shareToPlatform, then dismisses the dialog.
 */
package com.dalbelix.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareToWeixinCircleListener implements View.OnClickListener {
    private final Activity activity;
    /**
     * True shares the bundled default image; false makes shareToPlatform capture the activity's
     * screen instead.
     */
    private final boolean useDefaultImage;
    private final String title;
    private final String content;
    private final Dialog dialog;

    ShareToWeixinCircleListener(Activity activity, boolean useDefaultImage, String title, String content, Dialog dialog) {
        this.activity = activity;
        this.useDefaultImage = useDefaultImage;
        this.title = title;
        this.content = content;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ShareUtils.shareToPlatform(activity, SHARE_MEDIA.WEIXIN_CIRCLE, useDefaultImage, title, content);
        dialog.dismiss();
    }
}
