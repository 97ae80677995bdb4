/*
 * Thread that fetches one block of a file over HTTP with a Range request, writes it to a
 * RandomAccessFile and reports each chunk to its MultiThreadDownloader. Blocks are numbered from
 * 1: block n covers bytes (n-1)*blockSize through n*blockSize-1, and startPos may lie inside the
 * block to resume. After run, isFinished and getDownloaded tell the owner whether the block
 * completed or failed.
 */
package com.dalbelix.ddword.download;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread extends Thread {

	private URL url; 
    private int blockSize; 
    private int startPos; 
    private int threadIndex = -1;    	 
    private int downloadedBytes = 0;
    private boolean finished = false;  
    private boolean cancelled = false;
    private RandomAccessFile file;  
    private MultiThreadDownloader downloader; 
    

    public DownloadThread(MultiThreadDownloader downloader, URL url,
            RandomAccessFile file, int blockSize, int startPos, int nThreadIndex) {
        this.url = url;
        this.file = file;
        this.blockSize = blockSize;
        this.startPos = startPos;
        this.downloader = downloader;
        this.threadIndex = nThreadIndex;
        // Bytes of this block already on disk. With blockSize 1000, block 2 and startPos 1300,
        // this is 300.
        downloadedBytes = startPos - (nThreadIndex-1)*blockSize;
    }    

    public void run() {
    	 
        HttpURLConnection http = null;
        // A block that is already fully downloaded needs no request.
        if (downloadedBytes >= blockSize){
            finished = true;
        }else{
            try {
            	log("线程 "+threadIndex+"run startPos="+startPos+" block="+blockSize);
            	
                http = (HttpURLConnection) url.openConnection();
                http.setRequestMethod("GET");
                http.setRequestProperty(
                                "Accept",
                                "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
                http.setRequestProperty("Accept-Language", "zh-CN");
                http.setRequestProperty("Charset", "UTF-8");
                
                // Last byte of the block, inclusive as HTTP ranges are: block 2 of 1000 bytes
                // resuming at 1300 asks for bytes=1300-1999.
                int nEndPos = blockSize * threadIndex -1;  
                http.setRequestProperty("Range",
                        "bytes=" + startPos + "-"+ nEndPos);
                http.setRequestProperty(
                                "User-Agent",
                                "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
                http.setRequestProperty("Connection", "Keep-Alive");
                
                log("线程 "+threadIndex+"http.getInputStream begin");
                
                InputStream inStream = http.getInputStream();
                
               
                 
                log("线程 "+threadIndex+"从位置"+startPos+"开始下载 ,nEndPos="+nEndPos);	
 
                // Blocks of 1024 bytes or less are read in small steps: 10 bytes when the block is
                // larger than 10, else 1. A 500-byte block reads 10 at a time.
                int readSize = 1024;               
                if(blockSize<=readSize)
                {
                	if(blockSize>10)
                		 readSize = 10;
                	else
                		 readSize = 1;
                }
                
                byte[] buffer = new byte[readSize];
                int nRead = 0;
                
                // Stops at end of stream or once the block is full; the short-circuit means read
                // is never called after readSize has shrunk to zero.
                while (cancelled == false && downloadedBytes < blockSize && (nRead = inStream.read(buffer, 0,
                		readSize)) != -1) {  	 
                    file.write(buffer, 0, nRead);
                    downloadedBytes += nRead;
                    
                    // Saves the absolute file offset reached, so a restart can pass it back as
                    // startPos: 1000*(2-1)+300 = 1300 for the example above.
                    downloader.saveThreadProgress(threadIndex,blockSize*(threadIndex-1)+downloadedBytes);
                    downloader.addDownloaded(nRead);  
                     
                    //收尾的阶段，剩下的字节数很少了
                    int nRemain = blockSize - downloadedBytes;
                    // Shrinks the last read so it cannot run past the block end. With a 5000-byte
                    // block and 4900 bytes done, the next read asks for 100.
                    if(nRemain<readSize)
                    	readSize=nRemain;
                    
                    log("线程 "+threadIndex+"下载:"+downloadedBytes+" 剩下的字节数:"+nRemain);
                    
                }
                
                file.close();
                inStream.close();             
                
                http.disconnect();
                
                log("线程 "+threadIndex+"完成下载 ");
                
                finished = true;
                
                this.interrupt();
                
            } catch (Exception e) {
            	
            	// -1 marks the block as failed; finished stays false. The file and the connection
            	// (with its stream) are released here as on success.
            	downloadedBytes = -1;
            	try { file.close(); } catch (Exception closing) { }
            	if (http != null)
            		http.disconnect();
            	
            	log("线程"+threadIndex+":"+e );
            }
        }
    }

    public boolean isFinished() { 
        return finished;
    }    

    public long getDownloaded() {
        return downloadedBytes;
    }    
    
    private static void log(String info) {
	}
}
