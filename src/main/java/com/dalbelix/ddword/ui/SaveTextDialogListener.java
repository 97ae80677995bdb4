/*
 * Saves the typed notes for the current word. The edit text's content is stored under the word,
 * the screen's notes view is refreshed from the store, and only then does the dialog close.
 */
package com.dalbelix.ddword.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class SaveTextDialogListener implements View.OnClickListener {
    final PlayModeActivity activity;
    private final EditText text;
    private final Dialog dialog;

    SaveTextDialogListener(PlayModeActivity playModeActivity, EditText editText, Dialog dialog) {
        activity = playModeActivity;
        text = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // An empty field still saves, as an empty string; the store call is not skipped.
        String inputValue = text.getText().toString();
        activity.notesStore.saveNotes(activity.currentWord.word, inputValue);
        activity.refreshNotes();
        dialog.dismiss();
    }
}
