/*
 * Handles the confirm button of the delete dialog. The current word is removed from the store by
 * its text, and the dialog closes. A toast then names the removed word. Finally the word's
 * in-memory flag and the button background are reset so the screen matches the store.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.dalbelix.ddword.R;

/**
 * Removes the current word from the unknown-word store and resets its unknown state and button.
 */
class DeleteWordDialogListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final Dialog dialog;

    DeleteWordDialogListener(PlayModeActivity playModeActivity, Dialog dialog) {
        activity = playModeActivity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.unknownWordStore.deleteByWord(activity.currentWord.word);
        dialog.dismiss();

        Toast.makeText(activity, "已从生词本删除单词" + activity.currentWord.word, 1000).show();

        // These two steps run after the store call, so the word object and the add-style button
        // agree with what was just deleted.
        activity.currentWord.inWordBook = false;
        activity.addUnknownButton.setBackgroundResource(R.drawable.selector_button_add);
    }
}
