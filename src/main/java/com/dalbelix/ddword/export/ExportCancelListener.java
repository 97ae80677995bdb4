/*
 * Click handler for the export result dialog's cancel button: it only dismisses the dialog and
 * leaves the exported file unopened.
 */
package com.dalbelix.ddword.export;

import android.app.Dialog;
import android.view.View;

class ExportCancelListener implements View.OnClickListener{
	private final Dialog dialog;
	final WordExportTask exportTask;
    ExportCancelListener(WordExportTask exportTask, Dialog dialog) {
        this.exportTask=exportTask;
    	this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
