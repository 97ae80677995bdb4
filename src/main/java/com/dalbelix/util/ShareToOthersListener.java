/*
 * Click handler for the generic share button in the share dialog. It sends the stored text as
 * plain text through the system app chooser, then dismisses the dialog.
 */
package com.dalbelix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ShareToOthersListener implements View.OnClickListener {
    private final String content;
    private final Activity activity;
    private final Dialog dialog;

    ShareToOthersListener(String content, Activity activity, Dialog dialog) {
        this.content = content;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // Only the text is passed; no title or image reaches this path.
        activity.startActivity(Intent.createChooser(intent, "分享到"));
        dialog.dismiss();
    }
}
