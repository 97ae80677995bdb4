/*
 * Exports the unknown-words book to a timestamped CSV file on a background thread and reports the
 * outcome on the UI thread. doInBackground reads the rows of the unknowwords table in the order
 * set by the study-order preference. For each row it writes word, explanation, example and the
 * user's note to a UTF-8 temp file, then converts that file to GBK as the final CSV. Two fields
 * carry the outcome to onPostExecute: exportFailed for an exception, and exportFilePath, which
 * stays null when there are no rows. On success a dialog shows the path, and its OK listener uses
 * createOpenFileIntent and canHandleIntent to open the file.
 */
package com.dalbelix.ddword.export;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import au.com.bytecode.opencsv.CSVWriter;

import com.dalbelix.ddword.R;
import com.dalbelix.ddword.db.UnknownWordsDbHelper;
import com.dalbelix.ddword.db.UserNotesStore;
import com.dalbelix.util.FileEncodingConverter;
import com.dalbelix.util.Logger;
import com.dalbelix.util.PreferenceUtils;
import com.dalbelix.util.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 导出单词本功能
 */
public class WordExportTask extends AsyncTask<Void, Void, Long> {
    /**
     * Created in the constructor and closed in exportUnknownWordsToCsv's finally block; readRow
     * looks up each word's note in it while the rows are written.
     */
    UserNotesStore notesStore;
    /**
     * Assigned only after rows are found, so null after the run means nothing was exported;
     * ExportOkListener reads it to build the open-file intent.
     */
    String exportFilePath;
    /**
     * Set by any exception during the export and checked first in onPostExecute.
     */
    boolean exportFailed;
    /**
     * Used for database access, the export directory, preferences, dialogs and toasts;
     * ExportOkListener also starts the viewer activity with it.
     */
    Context context;

    public WordExportTask(Context context) {
        super();
        Logger.debug("ExportTask", "ExportTask() IN");
        this.context = context;
        notesStore = new UserNotesStore(this.context);

    }

    /*
     * 3.在UI线程中执行，在doInBackground完成以后的后继操作，完成在doInBackground中完成任务时UI的改变 (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(Object)
     */
    @Override
    protected void onPostExecute(Long result) {
        super.onPostExecute(result);
        // Failure is tested before the null path because exportFilePath is assigned before writing
        // begins, so a later exception leaves it non-null and would otherwise show the success
        // dialog.
        if (exportFailed) {
            Toast.makeText(context, "生词本导出失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // No file is written for an empty unknown-words book.
        if (exportFilePath == null) {
            Toast.makeText(context, "当前没有生词，请打开词库学习添加", 1000).show();
            return;
        }
        showResultDialog();
    }

    /*
     * 1.在doInBackground前执行，进行一些任务的初始化。 (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.debug("ExportTask", "onPreExecute() IN ");

    }

    /*
     * 2.在onPreExecute完成后执行，用于完成耗时操作 (non-Javadoc) @see
     * android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Long doInBackground(Void... params) {
        // The Long result is always null; the outcome reaches onPostExecute through exportFailed
        // and exportFilePath instead.
        exportUnknownWordsToCsv();
        return null;
    }

    /**
     * CSV 格式
     */
    private void exportUnknownWordsToCsv() {
        Cursor cursor = null;
        UnknownWordsDbHelper unknownHelper = new UnknownWordsDbHelper(context);
        SQLiteDatabase db = unknownHelper.getReadableDatabase();
        String orderby = null;
        // Maps the study-order preference to an ORDER BY clause: 0 newest added first, 1
        // alphabetical ignoring case, 2 by example text descending; any other value leaves
        // SQLite's default order.
        switch (PreferenceUtils.getUnknownStudyOrder(context)) {
            case 0:
                orderby = "adddate DESC";
                break;
            case 1:
                orderby = "upper(word) ASC";
                break;
            case 2:
                orderby = "example DESC";
                break;
            default:
                orderby = null;
                break;
        }
        try {
            // All columns and no selection, so the loop below receives every row in the table.
            cursor = db.query("unknowwords",
                    null, null,
                    null, null, null, orderby);
            // With no rows, this returns before any file is made, and exportFilePath stays null.
            // onPostExecute then shows a toast instead of the success dialog.
            if (cursor == null || cursor.getCount() <= 0) {
                Logger.error("ExportTask",
                        "exportUnknowWordsToCSV cursor==null||cursor.getCount()<=0 failure");
                return;
            }
            // words.tmp has a fixed name in the export directory; it holds the UTF-8 output until
            // conversion.
            String tmpfile = StorageUtils.getExportDir(context)
                    + File.separator + "words.tmp";
            // Second-level timestamp: an export at 14:05:09 gives a name ending in -14-05-09.csv,
            // so two exports within the same second target the same file.
            SimpleDateFormat formatter = new SimpleDateFormat(
                    "yyyy-MM-dd-HH-mm-ss");
            String timestr = formatter.format(new Date());
            System.out.println(formatter.format(new Date()));
            exportFilePath = StorageUtils.getExportDir(context)
                    + File.separator + "words_list_" + timestr + ".csv";
            Logger.error("ExportTask", "exportUnknowWordsToCSV mStrExportFile="
                    + exportFilePath);
            // The stream replaces anything a failed earlier export left in words.tmp.
            OutputStreamWriter writer = new OutputStreamWriter(
                    new FileOutputStream(tmpfile), "UTF-8");
            CSVWriter csv = new CSVWriter(writer);
            String[] rowValues;
            // A fresh cursor sits before the first row, so moveToNext visits each row once and
            // stops after the last.
            while (cursor.moveToNext()) {
                rowValues = readRow(cursor);
                Logger.error("ExportTask", "exportUnknowWordsToCSV rowValue="
                        + rowValues);
                csv.writeNext(rowValues);
            }
            // Flushing and closing before conversion makes sure the temp file is complete on disk
            // when FileEncodingConverter reads it.
            writer.flush();
            csv.close();
            writer.close();
            // Re-encodes the UTF-8 temp file into the final CSV as GBK, and the temp file is then
            // deleted.
            FileEncodingConverter.convert(tmpfile, exportFilePath, "UTF-8",
                    "GBK");
            new File(tmpfile).delete();
        } catch (Exception e) {
            e.printStackTrace();
            // onPostExecute then reports the failure instead of the file.
            exportFailed = true;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            // The databases close in finally whether or not the export failed or had no rows.
            // notesStore is closed only after the loop, because readRow still uses it.
            db.close();
            notesStore.close();
        }
    }

    /**
     * Builds one CSV row from the cursor's current row with up to four columns: word, explain,
     * example and the word's user note. It returns an empty array when the cursor is null or not
     * positioned on a row. If reading a column throws, the row keeps only the columns read before
     * it, so a row can be shorter than four.
     */
    private String[] readRow(Cursor cursor) {
        List<String> stringList = new ArrayList<String>();
        if (cursor != null && !cursor.isAfterLast() && !cursor.isBeforeFirst()) {
            try {
                String word = cursor.getString(cursor
                        .getColumnIndex("word"));
                stringList.add(word);
                String explain = cursor
                        .getString(cursor.getColumnIndex("explain"));
                stringList.add(explain);
                String example = cursor.getString(cursor
                        .getColumnIndex("example"));
                stringList.add(example);
                // Notes are looked up by the word's text in a separate store rather than joined in
                // the query.
                String notes = notesStore.getNotes(word);
                stringList.add(notes);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return stringList.toArray(new String[stringList.size()]);
    }

    /**
     * Runs on the UI thread after a run that wrote a file.
     */
    private void showResultDialog() {
        Dialog dialog = new Dialog(context, R.style.NoTitleDialog);
        dialog.setContentView(R.layout.dialog_custom_layout);
        // Cancelable, so the back key dismisses the dialog without opening the file.
        dialog.setCancelable(true);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        title.setText("生词本导出成功");
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        tvMessage.setTextSize(14);
        // Ellipsizing is turned off, wrapping is enabled and up to ten lines are allowed, so a
        // long file path stays fully visible.
        tvMessage.setEllipsize(null);
        tvMessage.setMaxLines(10);
        tvMessage.setHorizontallyScrolling(false);
        tvMessage.setText("成功导出生词本到文件:" + exportFilePath);
        Button okButton = (Button) dialog.findViewById(R.id.button_ok);
        // The OK listener reads exportFilePath and context from this task when it builds and
        // starts the open-file intent.
        okButton.setOnClickListener(new ExportOkListener(this, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new ExportCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * Builds a VIEW intent for the file, typed as an Excel spreadsheet so spreadsheet apps can
     * match it; NEW_TASK lets it start from a non-activity context. On an exception the trace is
     * printed and whatever intent was built so far is returned, which may be null.
     */
    public static Intent createOpenFileIntent(String filePath) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.ms-excel");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * True when at least one installed activity matches the intent; the OK listener checks this
     * before calling startActivity.
     */
    boolean canHandleIntent(Context context, Intent intent) {
        PackageManager mgr = context.getPackageManager();
        List<?> list = mgr.queryIntentActivities(intent,
                PackageManager.GET_ACTIVITIES);
        return list.size() > 0;
    }
}
