/*
 * Holds process-wide network state in static fields. systemConnection is -1 when unknown, 0 for
 * direct HTTP and 1 for the proxy route; it is written here from ConnectivityManager and
 * TelephonyManager data and also by CheckNetwork probes. init classifies the current network once.
 * setPhoneListener registers a listener that, after a data reconnect and only while PhoneStatBoo
 * is true, classifies again and starts a probe. The static phoneMgr must be assigned before
 * setPhoneListener, because registration is skipped while it is null.
 */
package com.talrevel.stock.network;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.talrevel.stock.activity.basic.SystemBasicActivity;

/**
 * 检测网络管理类
 */
public class CheckNetworkManager {
    public static final int OPTION_NET_HTTP = 0;
    public static final int OPTION_NET_CMWAP_PROXY = 1;
    public static boolean PhoneStatBoo = false;
    public static int systemConnection = -1;
    public static TelephonyManager  phoneMgr;
    public static PhoneStateListener pStateListener;
    /**
     * Kept static so the listener can reach it later; each call to setPhoneListener replaces it
     * with the activity last passed.
     */
    private static SystemBasicActivity tempActivity;
    
    public static void init(Activity activity, TelephonyManager  tefMgr) {
    	Object objTemp = activity.getSystemService(Context.TELEPHONY_SERVICE);
		// Prefers the TelephonyManager obtained from the activity and falls back to tefMgr
		// otherwise. It does not store either one in the static phoneMgr.
		checkNetwork(activity, (objTemp!=null && objTemp instanceof TelephonyManager)?(TelephonyManager)objTemp:tefMgr);
    }
    
    public static void setPhoneListener(SystemBasicActivity activity){
    	tempActivity = activity;
    	
    	pStateListener = new PhoneStateListener(){

			@Override
			public void onDataConnectionStateChanged(int state) {
				super.onDataConnectionStateChanged(state);
				switch (state) {
				case TelephonyManager.DATA_DISCONNECTED://网络断开
					// Sets 0, the same value as OPTION_NET_HTTP, rather than -1.
					systemConnection = 0;
					break;
				case TelephonyManager.DATA_CONNECTING://网络正在连接
					break;
				case TelephonyManager.DATA_CONNECTED://网络连接上
					// After reclassifying, the CheckNetwork probe only runs if the classification
					// left systemConnection at -1.
					if(PhoneStatBoo){
						checkNetwork(tempActivity, phoneMgr);
						CheckNetwork cnw = new CheckNetwork();
						cnw.startCheckNetwork();
					}
					break;
				case TelephonyManager.DATA_SUSPENDED://网络挂起
					break;
				}
			}
    	};
    	if(phoneMgr!=null){
    		phoneMgr.listen(pStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
    	}
    }
    
    /**
     * Returns false, leaving systemConnection unchanged, when there is no available active network
     * or a non-WiFi network has no TelephonyManager. Examples: GPRS with "cmwap" gives 1; GPRS
     * with "cmnet" gives -1, which leaves the choice to the probes; UMTS with "3gwap" gives -1;
     * UMTS with any other or empty extra info gives 0; any other type gives 0.
     */
    public static boolean checkNetwork(Activity activity, TelephonyManager tefMgr) {
        boolean isAvailable = true;
    	ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();  
        if ((info != null) && info.isAvailable()) {
            String name = info.getTypeName();
            //wifi
            if (name.equalsIgnoreCase("WIFI")) {
            	systemConnection = 0;
            } else if (null == tefMgr) {
                isAvailable = false;
            } else {
                int typeI = tefMgr.getNetworkType();
                String eInfo = info.getExtraInfo();
                // The 2G types: for these, only the proxy access points "3gwap" and "cmwap" choose
                // the proxy route.
                if (typeI == TelephonyManager.NETWORK_TYPE_GPRS
                	|| typeI == TelephonyManager.NETWORK_TYPE_EDGE
                	|| typeI == TelephonyManager.NETWORK_TYPE_CDMA) {
                	if (eInfo != null && !"".equals(eInfo)) {
                		if ("3gwap".equalsIgnoreCase(eInfo) || "cmwap".equalsIgnoreCase(eInfo)) {
                			systemConnection = 1;
                        } else {
                        	systemConnection = -1;
                        }
                    } else {
                    	systemConnection = -1;
                    }
				} else if (typeI == TelephonyManager.NETWORK_TYPE_UMTS
						|| typeI == TelephonyManager.NETWORK_TYPE_HSDPA) {
					// For UMTS and HSDPA, "3gwap" is left undecided (-1) instead of being marked
					// as proxy.
					if (eInfo != null && !"".equals(eInfo)) {
						if ("3gwap".equalsIgnoreCase(eInfo)) {
							systemConnection = -1;
						} else {
							systemConnection =0;
						}
					} else {
						systemConnection =0;
					}
					
				} else {
					systemConnection =0;
				}
            }
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }
}
