/*
 * Receives the results of extracting a downloaded audio pack: success marks the book's audio as
 * unzipped, and failure shows a toast asking the user to download the pack again. Start and
 * progress are only logged.
 */
package com.dalbelix.ddword.download;

import android.util.Log;

import com.dalbelix.ddword.model.BookData;
import com.dalbelix.util.ToastUtil;

class UnzipCallback extends DownloadCallback {      	
	
	/**
	 * Holds the zip file path passed by startUnzipTask and is used only in log lines.
	 */
	private final String url;
	final DownloadManager manager;
	private final BookData bookInfo; 
	
	UnzipCallback(DownloadManager mgr,String url,BookData bookinfo) {
		manager = mgr;
		this.url = url;
		this.bookInfo=bookinfo;
	}     		
	
	@Override
		public void onStart() {
			Log.v("DownloadManager","UnZipTask onStart() IN strUrl="+url);    				
			
		}    		
	@Override
		public void onProgress(int progress) {
			Log.v("DownloadManager","UnZipTask onProgress() IN nPercent="+progress);    				   				
			
		}    		
	@Override
		public void onComplete() {
			Log.v("DownloadManager","UnZipTask onComplete() IN strUrl="+url);   			
			
			manager.updateAudioUnzipped(bookInfo); //更新数据库中标识为已经解压
			
		}    		
	@Override
		public void onFailure(String error) {
		
			Log.e("DownloadManager","UnZipTask onFailure() IN error="+error);   	  
			ToastUtil.showToast(manager.context,"解压缩失败，请重新下载语音包");
			
		}
}
