/*
 * Extracts a zip archive into a directory on a background thread and reports each entry,
 * completion or failure as Handler messages with what 1, 2 or 3. When no handler is passed, an
 * UnzipHandler built on the calling thread drives a horizontal ProgressDialog whose cancel button
 * sets cancelled. A passed handler receives the same messages, and no dialog is shown. unzip shows
 * the dialog and then starts an UnzipRunnable, which calls doUnzip and reports its exceptions. An
 * uncancelled, successful run deletes the zip.
 */
package com.dalbelix.util;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

@SuppressLint("HandlerLeak")
public class ZipExtractor {
	// Set by the dialog's cancel button, read by the unzip thread.
	volatile boolean cancelled=false;
	
	private ProgressDialog progressDialog;
	private Context context;
	
	/**
	 * False whenever the caller supplies a handler, since progressDialog is created only for the
	 * built-in UnzipHandler.
	 */
	boolean showDialog=true;
	
	/**
	 * Whole-percent progress, written by the worker thread and only logged.
	 */
	private int percent=0;
	Handler handler;

	public ZipExtractor(Context context,Handler handler) {
		this.context=context;
		
		if(handler!=null){
			showDialog=false;
			this.handler=handler;
		}
		else{
			showDialog=true;
			// Handler's no-argument constructor binds to the constructing thread's Looper. The
			// extractor must therefore be built on a thread that has one, normally the UI thread,
			// so the dialog updates run there.
			this.handler=new UnzipHandler();
		}
	}
	
	class UnzipHandler extends Handler
	{
		@Override  
        public void handleMessage(Message msg) {  
                Log.e("ZipUtil", "handler handleMessage :"+msg);
                if(Thread.currentThread().isInterrupted())  
                    return;  
                switch(msg.what)  
                {  
                case 1:  
                	int count = msg.getData().getInt("count");  
                	int index = msg.getData().getInt("index");  
                	String name=msg.getData().getString("name");
                    Log.e("ZipUtil","handleMessage UI_MSG_UNZIP_PROGRESS name="+name+" index:" + index + " count:"+count);  
                    // Max is the archive's entry count and progress is the 1-based entry index, so
                    // the bar fills by entries, not by bytes.
                    progressDialog.setMax(count); 
                    progressDialog.setProgress(index); 
                    progressDialog.setMessage(name);  
                    break;  
                case 3:  
                    progressDialog.cancel();  
                    String strError=msg.getData().getString("error");
                    Log.e("ZipUtil","handleMessage UI_MSG_UNZIP_ERROR error="+strError);
                    Toast.makeText(context,  strError, Toast.LENGTH_LONG).show();
                    break;  
                case 2:  
                	progressDialog.cancel();  
                    Log.e("ZipUtil","handleMessage UI_MSG_UNZIP_COMPLETE");
                    // After a cancel the dialog still closes, but the completion toast is skipped.
                    if(!cancelled)
                    Toast.makeText(context,  "解压完成", Toast.LENGTH_LONG).show();  
                    break;  
                }  
                super.handleMessage(msg);  
        }
	}
	
	
	/** 
     * 功能: 解压缩文件
     *
     * @param dstpath 解压目录 
     * @param zippath 需要解压缩的文件
     */  
    public void unzip(String zippath,String dstpath) throws Exception {  
    	
    	// With no context the call returns quietly: no dialog, no thread and no message.
    	if(context==null){
    		Log.e("ZipUtil","UnZipFile error:mContext==null");
            return;  
    	}
    	
    	if(showDialog)  
    	showProgressDialog();
        startUnzipThread(zippath,dstpath);  
    }  
    
private void startUnzipThread(final String strZipFile,final String strOutPath){  
        
        new Thread(new UnzipRunnable(this, strZipFile, strOutPath)).start();  
}  
    
  
    /** 
     * 功能: 解压缩文件.
     *
     * @param strZipFile 需要解压缩的文件
     * @param strOutPath 解压目录 
     * @throws Exception 
     */  
    public void doUnzip(String strZipFile,String strOutPath) throws Exception {  
    	Log.v("ZipUtil", "UnZipFile IN strZipFile="+strZipFile+" strOutPath="+strOutPath);
    	// Entries and their bytes are streamed from zis. The separate ZipFile is opened only for
    	// size(), the total shown in progress.
    	ZipInputStream zis = new ZipInputStream(new FileInputStream(strZipFile));
    	ZipFile zipFile = null;
    	try {
    	zipFile = new ZipFile(strZipFile);
        int nEntryCount=zipFile.size();
        int nEntryIndex=1;
        ZipEntry ze = null;
        // cancelled is checked before each entry, so a cancel lets the current entry finish and
        // stops before the next one.
        while (!cancelled&&(ze = zis.getNextEntry()) != null) {
        	String strName=ze.getName();
        	
            Message msg= new Message();
            msg.what = 1;  
            msg.getData().putString("name",strName);  
            msg.getData().putInt("count", nEntryCount);  
            msg.getData().putInt("index",nEntryIndex);  
            handler.sendMessage(msg);
            
    	    // Entry 3 of 4 gives (3/4.0)*100 = 75. The float cast keeps the quotient from
    	    // truncating to 0.
    	    if(nEntryCount>0)
            	percent=(int) ((nEntryIndex/(float)nEntryCount)*100);
            Log.d("ZipUtil","nEntryCount="+nEntryCount+" nEntryIndex="+nEntryIndex+" mUnzipPercent="+percent);
            nEntryIndex++;  
            
            
            if(ze.isDirectory()) {  
            	 //get the folder name  
	            String folderName = strName.substring(0, strName.length() - 1);
	            
	            File folder = new File(strOutPath + File.separator + folderName);  
	            // The check runs before anything is created, so a skipped entry leaves nothing on
	            // disk.
	            if(isOutsideDir(folder, strOutPath))
	            	continue;
	            folder.mkdirs();
            }  
            else 
            {  
                File file = new File(strOutPath +File.separator + strName);  
                if(isOutsideDir(file, strOutPath))
                	continue;
                // A zip need not hold an entry for each folder, so the file's folder is made here.
                file.getParentFile().mkdirs();
                file.createNewFile();  
                //get the output stream of the file  
                FileOutputStream fout = new FileOutputStream(file);
                try {
                //copy the entry's bytes from the zip-file-stream to the output-file  
                byte[] buffer = new byte[1024];
                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, not of the
                // archive, so this loop copies exactly one entry.
                while((len=zis.read(buffer))!=-1)
                {
	                    fout.write(buffer, 0, len);  
	                    fout.flush();  
                }  
                } finally {
                fout.close();  
                }
                
            }  
            
            
        }  
    	} finally {
        // Both streams are closed even when an entry fails. The exception then reaches
        // UnzipRunnable, which sends the error message, and no completion message or deletion
        // happens.
        zis.close(); 
        if(zipFile!=null)
        zipFile.close();
    	}
        
        Message msg= new Message();
        msg.what=2;
        // Completion is sent even after cancellation (its toast is skipped then); after a cancel
        // the zip is kept.
        handler.sendMessage(msg);
        
        if(!cancelled)
        deleteZipFile(strZipFile);
    }  
    
    // entries whose path leaves the output directory are skipped
    private boolean isOutsideDir(File file, String strOutPath) throws IOException {
    	// Canonical paths resolve ".." and symbolic links, and the appended separator stops a
    	// sibling such as /data/out2 from matching /data/out. An entry "../x" under /data/out
    	// resolves to /data/x, which lacks the /data/out/ prefix, so it is skipped.
    	String outDir = new File(strOutPath).getCanonicalPath() + File.separator;
    	return !file.getCanonicalPath().startsWith(outDir);
    }
    
    private void deleteZipFile(String strZipFile) {
		try{
			File file=new File(strZipFile);
			// A false return from delete is not logged; only thrown exceptions are.
			file.delete();
		}
		catch(Exception ex)
		{
			Log.e("ZipUtil", "deleteZipFile"+ex);
			ex.printStackTrace();
		}
		
	}
    
    private void showProgressDialog() {
		 progressDialog = new ProgressDialog(context);
		 progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		 progressDialog.setTitle("正在解压");
		 progressDialog.setMessage("");
		 // Placeholder values until the first progress message sets max to the entry count.
		 progressDialog.setMax(100);
		 progressDialog.setProgress(0);  
		 progressDialog.setIndeterminate(false);  
		 progressDialog.setCancelable(true);  
		 progressDialog.setButton("取消", new CancelClickListener(this));
		 progressDialog.show();
	}


}
