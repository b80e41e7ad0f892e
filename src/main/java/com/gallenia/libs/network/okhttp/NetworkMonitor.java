/*
 * Tracks whether the device has an active network and keeps NetworkClient instances keyed by
 * string id, all through one lazily created shared instance. registMonitor registers a receiver
 * for connectivity broadcasts. Each broadcast updates the shared availability flag, calls every
 * status listener, then resets each client's sites when the network is up and passes the flag to
 * every client. createClient gives new clients the current flag, so they start in step with the
 * monitor, and unregistMonitor destroys the clients, drops the listeners and unregisters the
 * receiver. Static helpers query the system directly to classify the mobile network or test
 * availability without the receiver.
 */
package com.gallenia.libs.network.okhttp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.gallenia.libs.log.Tracer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * @file com.gallenia.libs.network.okhttp.NetworkMonitor.java
 * @desc 网络状态监视类
 */
public class NetworkMonitor {
    /**
     * Set on the first getInstance call and never cleared, so unregistMonitor leaves the same
     * instance in use.
     */
    private static NetworkMonitor mInstance;
    /**
     * Values passed as networkType to OnNetworkStatusChangedListener.
     */
    public static final int NETWOTK_TYPE_UNKNOWN = -1;
    public static final int NETWOTK_TYPE_MOBILE = 0;
    public static final int NETWOTK_TYPE_WIFI = 1;

    /**
     * Results of getMobileType. NETWORK_CLASS_UNKNOWN is also what it returns when the type is not
     * listed or the lookup throws.
     */
    public static final int NETWORK_CLASS_UNKNOWN = 0;
    public static final int NETWORK_CLASS_2_G = 1;
    public static final int NETWORK_CLASS_3_G = 2;
    public static final int NETWORK_CLASS_4_G = 3;

    /**
     * Copies of TelephonyManager's network type constants, used as switch labels in getMobileType.
     * NETWORK_TYPE_UNKNOWN is not a label there, so a value of 0 falls through to the default
     * case.
     */
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_GPRS = TelephonyManager.NETWORK_TYPE_GPRS;//2G
    public static final int NETWORK_TYPE_EDGE = TelephonyManager.NETWORK_TYPE_EDGE;//2G
    public static final int NETWORK_TYPE_UMTS = TelephonyManager.NETWORK_TYPE_UMTS; //3G
    public static final int NETWORK_TYPE_CDMA = TelephonyManager.NETWORK_TYPE_CDMA;//2G
    public static final int NETWORK_TYPE_EVDO_0 = TelephonyManager.NETWORK_TYPE_EVDO_0;//3G
    public static final int NETWORK_TYPE_EVDO_A = TelephonyManager.NETWORK_TYPE_EVDO_A;//3G
    public static final int NETWORK_TYPE_1xRTT = TelephonyManager.NETWORK_TYPE_1xRTT;//2G
    public static final int NETWORK_TYPE_HSDPA = TelephonyManager.NETWORK_TYPE_HSDPA;//3G
    public static final int NETWORK_TYPE_HSUPA = TelephonyManager.NETWORK_TYPE_HSUPA;//3G
    public static final int NETWORK_TYPE_HSPA = TelephonyManager.NETWORK_TYPE_HSPA;//3G
    public static final int NETWORK_TYPE_IDEN = TelephonyManager.NETWORK_TYPE_IDEN;//2G
    public static final int NETWORK_TYPE_EVDO_B = TelephonyManager.NETWORK_TYPE_EVDO_B;//3G
    public static final int NETWORK_TYPE_LTE = TelephonyManager.NETWORK_TYPE_LTE;//4G
    public static final int NETWORK_TYPE_EHRPD = TelephonyManager.NETWORK_TYPE_EHRPD;//3G
    public static final int NETWORK_TYPE_HSPAP = TelephonyManager.NETWORK_TYPE_HSPAP;//3G
    public static final int NETWORK_TYPE_GSM = TelephonyManager.NETWORK_TYPE_GSM;//2G
    public static final int NETWORK_TYPE_TD_SCDMA = TelephonyManager.NETWORK_TYPE_TD_SCDMA;//3G
    public static final int NETWORK_TYPE_IWLAN = TelephonyManager.NETWORK_TYPE_IWLAN;//4G
    /**
     * Not taken from TelephonyManager; getMobileType matches the same number with a literal case
     * 19.
     */
    public static final int NETWORK_TYPE_LTE_CA = 19;//4G

    /**
     * Written only by the receiver, so it stays false until the first connectivity broadcast after
     * registMonitor.
     */
    private boolean mIsNetworkAvailable;
    /**
     * For a known id, createClient returns the stored client; the receiver and unregistMonitor
     * both walk every entry.
     */
    private Map<String,NetworkClient> mMapClients;
    private ConnectionChangeReceiver mConnectionChangeReceiver;
    private List<OnNetworkStatusChangedListener> mLstNetworkStatusChangedListeners;

    /**
     * Called on every broadcast, even when the availability and type are the same as last time.
     */
    public interface OnNetworkStatusChangedListener{
        void onNetworkStatusChanged(boolean isConnected, int networkType);
    }

    public interface OnClientMonitoringListener{
        void onClientConnected(NetworkClient client, boolean isConnected);
    }

    private NetworkMonitor() {
        mConnectionChangeReceiver = null;
        mIsNetworkAvailable = false;
        mMapClients = new HashMap<>();
        mLstNetworkStatusChangedListeners = new ArrayList<>();
    }

    /**
     * The first call creates the instance; later calls return that same object.
     */
    public static NetworkMonitor getInstance(){
        if (mInstance == null){
            mInstance = new NetworkMonitor();
        }
        return mInstance;
    }

    /**
     * Null listeners and listeners already in the list (by equals) are skipped, so a listener is
     * called at most once per broadcast.
     */
    public void addOnNetworkStatusChangedListener(OnNetworkStatusChangedListener listener){
        if (listener == null){
            return;
        }
        if (mLstNetworkStatusChangedListeners.contains(listener)){
            return;
        }
        this.mLstNetworkStatusChangedListeners.add(listener);
    }

    /**
     * A duplicate id returns the existing client and ignores the config passed in. A new client
     * reloads its config, then gets the current flag before it is stored, so it matches what the
     * other clients were last told.
     */
    public NetworkClient createClient(String id, NetworkConfig config){
        if (mMapClients.containsKey(id)){
            return mMapClients.get(id);
        }
        NetworkClient client = new NetworkClient(config);
        client.reloadConfig();
        client.notifyClientAvailable(mIsNetworkAvailable);
        mMapClients.put(id, client);
        return client;
    }

    /**
     *
     * @desc 判断通过网络手机的网络类型2G/3G /4G
     * @param  context
     * @return
     */
    public static int getMobileType(Context context) {
        // Starting at unknown means an unlisted type, or an exception from the lookup, returns
        // NETWORK_CLASS_UNKNOWN.
        int networkType = NETWORK_CLASS_UNKNOWN;
        try{
            // A null context throws inside the try, the exception is caught, and the result is
            // unknown.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
            switch (telephonyManager.getNetworkType()) {
                case NETWORK_TYPE_GSM:
                case NETWORK_TYPE_GPRS:
                case NETWORK_TYPE_EDGE:
                case NETWORK_TYPE_CDMA:
                case NETWORK_TYPE_1xRTT:
                case NETWORK_TYPE_IDEN:
                    networkType = NETWORK_CLASS_2_G;
                    break;
                case NETWORK_TYPE_EVDO_A:
                case NETWORK_TYPE_UMTS:
                case NETWORK_TYPE_EVDO_0:
                case NETWORK_TYPE_HSUPA:
                case NETWORK_TYPE_HSDPA:
                case NETWORK_TYPE_HSPA:
                case NETWORK_TYPE_EVDO_B:
                case NETWORK_TYPE_EHRPD:
                case NETWORK_TYPE_HSPAP:
                case NETWORK_TYPE_TD_SCDMA:
                    networkType = NETWORK_CLASS_3_G;
                    break;
                case NETWORK_TYPE_LTE:
                case NETWORK_TYPE_IWLAN:
                // Same value as NETWORK_TYPE_LTE_CA.
                case 19:
                    networkType = NETWORK_CLASS_4_G;
                    break;
                default:
                    break;
            }
        }catch (Exception e){
            Tracer.printStackTrace(e);
        }
        return networkType;
    }

    /**
     * Each of is2G, is3G and is4G queries the system again, and a failed lookup makes all three
     * false.
     */
    public static boolean is2G(Context context){
        return getMobileType(context) == NETWORK_CLASS_2_G;
    }

    public static boolean is3G(Context context){
        return getMobileType(context) == NETWORK_CLASS_3_G;
    }

    public static boolean is4G(Context context){
        return getMobileType(context) == NETWORK_CLASS_4_G;
    }

    /**
     * 判断网络是否可用
     * @return
     */
    public boolean isNetworkAvailable(){
        // Returns the flag kept by the receiver rather than a fresh query; the static
        // isNetworkAvailable(Context) asks the system instead.
        return mIsNetworkAvailable;
    }

    /**
     * 启动网络状态监听
     * @param context
     */
    public void registMonitor(Context context){
        // A non-null receiver field marks the monitor as registered, so repeated calls register
        // only once.
        if (mConnectionChangeReceiver == null){
            mConnectionChangeReceiver = new ConnectionChangeReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.setPriority(Integer.MAX_VALUE);
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            try {
                context.registerReceiver(mConnectionChangeReceiver, intentFilter);
            } catch (Exception e) {
                Tracer.printStackTrace(e);
            }
        }
    }

    /**
     * 停止网络状态监听
     * @param context
     */
    public void unregistMonitor(Context context){
        try {
            // Clients are destroyed and removed from the map. All steps share one try, so an exception
            // from any client skips clearing the listeners and unregistering the receiver.
            for(Map.Entry<String,NetworkClient> entry : mMapClients.entrySet()){
                NetworkClient client = entry.getValue();
                if (client != null){
                    client.destory();
                }
            }
            mMapClients.clear();
            mLstNetworkStatusChangedListeners.clear();
            // Clearing the field after unregistering lets a later registMonitor call register
            // again.
            if (mConnectionChangeReceiver != null) {
                context.unregisterReceiver(mConnectionChangeReceiver);
                mConnectionChangeReceiver = null;
            }
        } catch (Exception e) {
            Tracer.printStackTrace(e);
        }
    }

    /**
     * 判断当前网络是否连接可用的状态
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context){
        // Queries ConnectivityManager on each call. A null context or no active network returns
        // false; otherwise the result is the active network's isAvailable().
        if (context == null){
            return false;
        }else{
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null) {
                return networkInfo.isAvailable();
            }else{
                return false;
            }
        }
    }

    /**
     * Declared as an inner class so that it can write the monitor's flag and read its listener
     * list and client map directly.
     */
    class ConnectionChangeReceiver extends BroadcastReceiver {
        final String TAG = "ConnectionChangeReceiver";
        @Override
        public void onReceive(Context context, Intent intent) {
            Tracer.D(TAG, "网络状态改变");
            ConnectivityManager mConnMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = mConnMgr.getActiveNetworkInfo();
            // No active network: the flag becomes false and listeners get NETWOTK_TYPE_UNKNOWN.
            if (networkInfo == null){
                mIsNetworkAvailable = false;
                for (int i=0; i<mLstNetworkStatusChangedListeners.size(); i++){
                    mLstNetworkStatusChangedListeners.get(i).onNetworkStatusChanged(mIsNetworkAvailable, NETWOTK_TYPE_UNKNOWN);
                }
            }else{
                // Mobile and Wi-Fi are reported with their own type. Any other active type sets the
                // flag and is reported to the listeners as NETWOTK_TYPE_UNKNOWN.
                switch (networkInfo.getType()){
                    case ConnectivityManager.TYPE_MOBILE:
                        mIsNetworkAvailable = true;
                        for (int i=0; i<mLstNetworkStatusChangedListeners.size(); i++){
                            mLstNetworkStatusChangedListeners.get(i).onNetworkStatusChanged(mIsNetworkAvailable, NETWOTK_TYPE_MOBILE);
                        }
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        mIsNetworkAvailable = true;
                        for (int i=0; i<mLstNetworkStatusChangedListeners.size(); i++){
                            mLstNetworkStatusChangedListeners.get(i).onNetworkStatusChanged(mIsNetworkAvailable, NETWOTK_TYPE_WIFI);
                        }
                        break;
                    default:
                        mIsNetworkAvailable = true;
                        for (int i=0; i<mLstNetworkStatusChangedListeners.size(); i++){
                            mLstNetworkStatusChangedListeners.get(i).onNetworkStatusChanged(mIsNetworkAvailable, NETWOTK_TYPE_UNKNOWN);
                        }
                        break;
                }
            }
            // Clients are updated after the listeners. When the network is up, each client's sites
            // are reset before the flag is passed on. Every client, up or down, then receives the
            // flag. Map values are never null here, because createClient stores only newly built
            // clients.
            Iterator iter = mMapClients.entrySet().iterator();
            while (iter.hasNext()){
                Map.Entry entry = (Map.Entry)iter.next();
                NetworkClient client = (NetworkClient) entry.getValue();
                if (mIsNetworkAvailable){
                    client.getSiteHelper().resetSites();
                }
                client.notifyClientAvailable(mIsNetworkAvailable);
            }
        }
    }
}
