/*
 * Collects device, network and app-package details for the host app through one shared instance
 * from getInstance(). load(context) must run before any getter that uses mContext: it stores the
 * Context those getters use to reach system services and the package manager, and it fills the
 * static version fields read by the static getters. getDeviceId chains fallbacks from the
 * telephony device id to the Android ID to the MAC address. getMacAddress reads the wlan0
 * interface on API 23 and above and WifiInfo below that. The channel and test-mode values come
 * from manifest meta-data, and getChannel falls back to G_CHANNEL.
 */
package cn.ixrira.data;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.gallenia.libs.log.Tracer;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class ConfigInfo {
    /**
     * 默认渠道编码
     */
    public static String G_CHANNEL = "YOUR_APP_ID";
    /**
     * 平台名称 android(0)
     */
    public static String G_PLATFORM = "android";

    /**
     * Public terminal type, fixed at the same value 20 as TER_APHONE.
     */
    public static final int G_TERM_TYPE = 20;
    /**
     * 终端类型 Android Phone(20)
     */
    private static final int TER_APHONE = 20;
    /**
     * 终端类型 Android Pad(21)
     */
    private static final int TER_APAD = 21;

    /**
     * Written only by load(); stays at the int default of 0 until load() succeeds.
     */
    private static int mVersionCode;

    /**
     * Replaced by the package's versionName when load() finds the package.
     */
    private static String mVersionName = "";
    /**
     * 获得版本号
     *
     * @return int
     */
    public static int getVersionCode() {
        return mVersionCode;
    }

    /**
     * These three switches are public and mutable, and nothing in this class writes them, so they
     * keep whatever the caller last assigned.
     */
    public static boolean DEBUG;

    /** 内测开关，由宿主通过 key_innertest 传入 */
    public static boolean INNERTEST;
    /**
     * 是否输出日志
     */
    public static boolean LOG;
    /**
     * 获取版本名称
     *
     * @return String
     */
    public static String getVersionName() {
        return mVersionName;
    }

    public static ConfigInfo getInstance() {
        // The instance is created lazily on the first call with no Context, so callers must still
        // call load() before using context-based getters.
        if (mInstance == null) {
            mInstance = new ConfigInfo();
        }
        return mInstance;
    }

    private String getMacAddressAfterSdk23() {
        // Scans every network interface for one named wlan0, ignoring case, and returns its
        // hardware address as lowercase colon-separated hex; if no such interface exists or
        // enumeration throws, it falls through to the WifiInfo lookup at the end.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (intf.getName().equalsIgnoreCase("wlan0")) {
                    byte[] mac = intf.getHardwareAddress();
                    if (mac == null) {
                        // A wlan0 interface with no readable hardware address gives "" here and
                        // does not fall back to WifiInfo.
                        return "";
                    }

                    StringBuilder buf = new StringBuilder();
                    for (byte aMac : mac) {
                        // Masking with 0xFF widens the signed byte to 0..255, so a byte of -1
                        // prints as ff; for example, six bytes 0x0a, 0x1b, ... build "0a:1b:...:"
                        // before the trailing colon is removed.
                        buf.append(String.format("%02x", aMac & 0xFF) + ":");
                    }
                    // The guard keeps an empty address array from calling deleteCharAt(-1); such
                    // an array returns "".
                    if (buf.length() > 0) {
                        buf.deleteCharAt(buf.length() - 1);
                    }
                    return buf.toString();
                }
            }
        } catch (Exception ex) {
            Tracer.printStackTrace(ex);
        }
        // Reached only when no interface is named wlan0 or when enumeration threw; the result may
        // be null, and getMacAddress maps null to "".
        WifiInfo wifiInfo = ((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        return wifiInfo.getMacAddress();
    }

    /**
     * Set only by load(); every instance getter that reaches system services or the package
     * manager reads it.
     */
    private Context mContext = null;
    private static ConfigInfo mInstance = null;

    /**
     * 得到客户端标识,优先采用DeviceId(IMEI),当设备Id为空时,采用AndroidId,如果AndroidId为空,
     * 采用网卡Mac
     *
     * @return String
     */
    public String getDeviceId() {
        String deviceId = "";
        // Any exception in this block is logged and stops the chain, so if the telephony call
        // throws, neither the Android ID nor the MAC address is tried and "" is returned.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
            // DeviceId为空
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getAndroidId();
            }
            // TextUtils.isEmpty treats null as empty, so a null Android ID also moves on to the
            // MAC address.
            if (TextUtils.isEmpty(deviceId)) {
                // 此时换成网卡Mac
                deviceId = getMacAddress();
            }
        } catch (Exception ex) {
            Tracer.printStackTrace(ex);
        }
        return deviceId;
    }

    /**
     * 获取当前系统版本
     *
     * @return String
     */
    public String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取设备型号
     *
     * @return String 例如: SGH-I537, GT-P1000
     */
    public String getModel() {
        return Build.MODEL;
    }

    /**
     * 获取设备名字
     *
     * @return String
     */
    public String getDeviceName() {
        // Joins the manufacturer and the model with a single space.
        return Build.MANUFACTURER + " " + getModel();
    }

    /**
     * 获取设备品牌
     *
     * @return String 例如: Samsung,GALAXY NOTE
     */
    public String getBand() {
        return Build.BRAND;
    }

    /**
     * 获取设备平台
     *
     * @return String 例如: android
     */
    public String getPlatform() {
        // Returns the public mutable G_PLATFORM, so any reassignment elsewhere changes this
        // result.
        return G_PLATFORM;
    }

    /**
     * 返回SDK版本
     *
     * @return int Android API 级别 例如: 10
     */
    public int getSDK() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * 获取AndroidID
     *
     * @return String
     */
    public String getAndroidId() {
        String androidId = "";
        try {
            // Only a thrown Throwable leaves androidId as ""; a null returned by Settings.Secure
            // is passed through unchanged.
            androidId = Settings.Secure.getString(mContext.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable ex) {
            Tracer.printStackTrace(ex);
        }
        return androidId;
    }

    /**
     * 获取MAC地址
     *
     * @return String
     */
    public String getMacAddress() {
        String macAddress;

        // API 23 (M) is the split point: at or above it the interface scan is used, below it
        // WifiInfo is read directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            macAddress = getMacAddressAfterSdk23();
        } else {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            macAddress = wifiInfo.getMacAddress();
        }
        // Null from either path becomes "" here, so callers get an empty string rather than null.
        if (macAddress == null) {
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * 获取IMSI编号
     *
     * @return
     */
    public String getIMSI() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "" only when no telephony service exists; whatever getSubscriberId returns,
        // including null, is passed through, and exceptions are not caught here.
        if (telephonyManager != null) {
            return telephonyManager.getSubscriberId();
        }
        return "";
    }

    /**
     * 获取IMEI号
     *
     * @return String
     */
    public String getIMEI() {
        TelephonyManager telephonyManager = (TelephonyManager) mContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Does the same as the first step of getDeviceId, but without its fallbacks or its
        // exception handling.
        if (telephonyManager != null) {
            return telephonyManager.getDeviceId();
        }
        return "";
    }

    /**
     * 得到Ip地址
     *
     * @return int
     */
    public int getIpAddress() {
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Returns the Wi-Fi address in the packed int form that Formatter.formatIpAddress expects.
        return wifiInfo.getIpAddress();
    }

    /**
     * getIpAddressString
     *
     * @return String
     */
    public String getIpAddressString() {
        String ipString = "";
        try {
            int ipAddress = getIpAddress();
            ipString = Formatter.formatIpAddress(ipAddress);
        } catch (Exception ex) {
            Tracer.printStackTrace(ex);
        }
        return ipString;
    }

    /**
     * getNetworkType
     *
     * @return int
     */
    public int getNetworkType() {
        // -1 means there is no active network; otherwise the value is a ConnectivityManager type
        // constant.
        int result = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            result = networkInfo.getType();
        }
        return result;
    }

    public String getNetworkTypeName() {
        // Stays "" when there is no active network; otherwise it is the platform's type name, such
        // as "WIFI" or "MOBILE".
        String networkTypeName = "";
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            networkTypeName = networkInfo.getTypeName();
        }
        return networkTypeName;
    }

    /**
     * 获取应用程序名称
     *
     * @return String
     */
    public String getAppName() {
        ApplicationInfo applicationInfo = mContext.getApplicationInfo();
        PackageManager packageManager = mContext.getPackageManager();
        String appName = packageManager.getApplicationLabel(applicationInfo)
                .toString();
        return appName;
    }

    /**
     * 获取App Channel
     *
     * @return
     */
    public String getAppChannel() {
        String channelId = "";

        String metaKey = "TD_CHANNEL_ID";
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get(metaKey);
                if (value != null) {
                    // String.valueOf turns a meta-data value stored as a number into its decimal
                    // text.
                    channelId = String.valueOf(value);
                }
            }

        } catch (Exception ex) {
            Tracer.printStackTrace(ex);
        }
        return channelId;
    }

    /**
     * 获取App的包名
     *
     * @return String
     */
    public String getPackageName() {
        return mContext.getPackageName();
    }

    /**
     * 获取App的ID 即渠道编码
     *
     * @return String
     */
    public String getChannel() {
        String channelId = "";

        String metaKey = "IXRIRA_APP_ID";
        // Same meta-data lookup as getAppChannel, but for the IXRIRA_APP_ID key.
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get(metaKey);
                if (value != null) {
                    channelId = String.valueOf(value);
                }
            }
        } catch (Exception ex) {
            Tracer.printStackTrace(ex);
        }

        // A missing, null or empty IXRIRA_APP_ID falls back to G_CHANNEL.
        if (TextUtils.isEmpty(channelId)) {
            channelId = G_CHANNEL;
        }
        return channelId;
    }



    /**
     * 加载Context并读取App的版本名称和版本号
     *
     * @param context
     */
    public void load(Context context) {
        // The context is stored before the version lookup, so context-based getters work even when
        // the lookup fails.
        mContext = context;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            // 版本名称
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    packageName, 0);
            mVersionName = packageInfo.versionName;
            mVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            // On failure, the static version fields keep their previous values, which are 0 and ""
            // if no earlier load() succeeded.
            Tracer.printStackTrace(ex);
        }
    }


    /**
     * 测试模式状态
     *
     * @return boolean
     */
    public boolean getAppTestMode() {
        // Returns true only when IXRIRA_TESTMODE parses as "true", ignoring case ("TRUE" also
        // counts). Any other value, a missing key or a failed lookup gives false.
        try {
            ApplicationInfo appInfo = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                Object value = appInfo.metaData.get("IXRIRA_TESTMODE");
                if (value != null) {
                    String valueString = String.valueOf(value);
                    return Boolean.parseBoolean(valueString);
                }
            }
        } catch (Exception ex) {
            Tracer.printStackTrace(ex);
        }

        return false;
    }

    /**
     * 获取手机的基本信息 IMEI、IMSI 等参数
     *
     * @return String
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    public String getPhoneInfo() {
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // Builds a multi-line "Name = value" report, one line per TelephonyManager getter; a null
        // value prints as the text null through string concatenation.
        StringBuilder sb = new StringBuilder();
        sb.append("DeviceId(IMEI) = " + tm.getDeviceId());
        sb.append("\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion());
        sb.append("\nLine1Number = " + tm.getLine1Number());
        sb.append("\nNetworkCountryIso = " + tm.getNetworkCountryIso());
        sb.append("\nNetworkOperator = " + tm.getNetworkOperator());
        sb.append("\nNetworkOperatorName = " + tm.getNetworkOperatorName());
        sb.append("\nNetworkType = " + tm.getNetworkType());
        sb.append("\nPhoneType = " + tm.getPhoneType());
        sb.append("\nSimCountryIso = " + tm.getSimCountryIso());
        sb.append("\nSimOperator = " + tm.getSimOperator());
        sb.append("\nSimOperatorName = " + tm.getSimOperatorName());
        sb.append("\nSimSerialNumber = " + tm.getSimSerialNumber());
        sb.append("\nSimState = " + tm.getSimState());
        sb.append("\nSubscriberId(IMSI) = " + tm.getSubscriberId());
        sb.append("\nVoiceMailNumber = " + tm.getVoiceMailNumber());

        // Per-SIM lines need SubscriptionManager, which exists only from API 22 (LOLLIPOP_MR1) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager sm = (SubscriptionManager) mContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> sis = sm.getActiveSubscriptionInfoList();
            // getActiveSubscriptionInfoList may return null, and then no SIM lines are added.
            if (sis != null) {
                for (int i = 0; i < sis.size(); i++) {
                    SubscriptionInfo si = sis.get(i);
                    // The slot index is zero-based, so slot 0 prints as 卡1, followed by the
                    // carrier name in brackets and then the number.
                    sb.append("\n卡" + (1 + si.getSimSlotIndex()) + "(" + si.getCarrierName() + ") = " + si.getNumber());
                }
            }
        }
        return sb.toString();
    }

    public void save(Context context) {

    }
}
