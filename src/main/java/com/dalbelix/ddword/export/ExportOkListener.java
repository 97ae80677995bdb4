/*
 * Click handler for the export result dialog's OK button: it tries to open the exported CSV in
 * another app, then dismisses the dialog.
 */
package com.dalbelix.ddword.export;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class ExportOkListener implements View.OnClickListener {
	private final Dialog dialog;
	final WordExportTask exportTask;

	ExportOkListener(WordExportTask exportTask, Dialog dialog) {
		this.exportTask = exportTask;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		Intent intent = WordExportTask
				.createOpenFileIntent(exportTask.exportFilePath);
		// Starting the activity only when some app resolves the intent avoids an
		// ActivityNotFoundException; the dialog closes in either case.
		if (exportTask.canHandleIntent(exportTask.context, intent)) {
			exportTask.context.startActivity(intent);
		}
		dialog.dismiss();
	}
}
