/*
 * Checks connectivity through the system ConnectivityManager, once for any active connection and
 * once for Wi-Fi alone.
 */
package com.dalbelix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context ctx){
    	ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo ni = cm.getActiveNetworkInfo();
    	if(ni != null && ni.isConnected()){
	       	return true;
	     }else{
	    	 // Besides returning false, every failed check shows a short toast asking the user to
	    	 // check the connection. Using the application context keeps the toast independent of
	    	 // the calling component.
	    	 Toast.makeText(ctx.getApplicationContext(), "当前网络不可用，请检查网络连接",
	    			 Toast.LENGTH_SHORT).show();

	       	return false;
	     }
	}
	
	public static boolean isWifiConnected(Context ctx){
		ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo wifiNetworkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// A device without Wi-Fi has no network info of that type.
		return wifiNetworkInfo != null && wifiNetworkInfo.isConnectedOrConnecting();
	}
}
