/*
 * Base class for download and unzip event callbacks. The send methods package an event as a
 * Message with a code (0 start, 1 progress, 2 complete, 3 failure) and any argument wrapped in an
 * Object array. dispatchMessage unpacks it to the matching on-method, which subclasses override.
 * When the object is built on a thread with a Looper, events are queued to that thread through
 * CallbackHandler; otherwise they run at once on the sending thread.
 */
package com.dalbelix.ddword.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class DownloadCallback {

	    private Handler handler;      //发送消息的Handler
	     
	    public DownloadCallback() {
	        // This is decided once, at construction: building the callback on a thread without a
	        // Looper leaves handler null, so every event is dispatched synchronously by the
	        // sender.
	        if(Looper.myLooper() != null) {
	            handler = new CallbackHandler(this);
	        }
	    }   
	   
	    public void onStart() {}
	    public void onProgress(int progress) {}
	    public void onComplete() {}
	    public void onFailure(String error) {}
	     
	    /**
	     * 将消息分发到对应的回调方法
	     */
	    protected void dispatchMessage(Message message) {
	        // Codes other than 0 to 3 are ignored.
	        switch(message.what) {
	        case 0:  
	            onStart(); 
	            break; 
	        case 1:  
	            Object[] progressArgs =  (Object[]) message.obj;                
	            onProgress(  ((Integer)progressArgs[0]).intValue()  );               
	            break;
	        case 2:
	        	onComplete();
	        	break;
	        case 3:
	            Object[] failureArgs =  (Object[]) message.obj;             
	            onFailure( (String)failureArgs[0] ); 
	            break;
	        }
	    }
	     
	    
	    /**
	     * 将消息压入消息队列，没有Handler时直接分发
	     */
	    protected void postMessage(Message msg) {
	        if(handler != null) {
	            handler.sendMessage(msg);
	        } else {
	            dispatchMessage(msg);
	        }
	    } 
	    
	    protected void sendComplete() {
	    	 postMessage(obtainMessage(2, null));
	    }
	    
	    protected void sendFailure( String error) {
	        postMessage(obtainMessage(3, new Object[] { error }));
	    }
	     
	    protected void sendStart() {
	        postMessage(obtainMessage(0, null));
	    }
	     
	    protected void sendProgress(int progress) {
	        postMessage(obtainMessage(1, new Object[] { progress }));
	    }
	     
	     
	    /**
	     * 从消息池中抽取消息
	     */
	    protected Message obtainMessage(int responseMessage, Object response) {
	        Message msg = null;
	        if(handler != null){
	            msg = this.handler.obtainMessage(responseMessage, response);
	        }else{
	            msg = Message.obtain();
	            msg.what = responseMessage;
	            msg.obj = response;
	        }
	        return msg;
	    }
	
}
