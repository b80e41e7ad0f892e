/*
 * Holds the app's channel info, read from the installed package by the Walle library's
 * WalleChannelReader, and falls back to a "_test" ChannelInfo when none is found. initChannel also
 * parses an optional "channelId" extra into channelType for the isChannelType1/2/3 checks. If
 * initChannel never runs, channelType stays 0 and the name getters create the test channel lazily.
 * A preference flag separately records whether the agreement identifiers have been reported.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道管理器
 * 用户app管理渠道相关信息和渠道参数值
 */
public class ChannelManager {

    private static final int CHANNEL_TYPE_0 = 0;
    private static final int CHANNEL_TYPE_1 = 1;
    private static final int CHANNEL_TYPE_2 = 2;
    private static final int CHANNEL_TYPE_3 = 3;


    /**
     * Stays 0 (CHANNEL_TYPE_0) unless initChannel finds a "channelId" extra, so none of
     * isChannelType1/2/3 is true by default.
     */
    private static int channelType;
    /**
     * 当前渠道信息
     */
    private static ChannelInfo channelInfo;

    /**
     * 得到渠道附加参数值
     * @param mContext 上下文
     * @param sKey key
     *
     */
    public static String getChannelParam(Context mContext, String sKey) {
        // The channel is created lazily so getExtraInfo is never called on null; an absent key
        // gives null from Map.get.
        if (channelInfo == null) {
            channelInfo = createTestChannel();
        }
        return channelInfo.getExtraInfo().get(sKey);
    }

    /**
     * Unlike the other getters, this does not create the fallback, so it returns null before
     * initChannel or a name lookup has run.
     */
    public static ChannelInfo getChannelInfo() {
            return channelInfo;
    }

    public static String getChannelName(Context mContext) {
        if (channelInfo == null) {
            channelInfo = createTestChannel();
            return channelInfo.getChannel();
        } else {
            return channelInfo.getChannel();
        }
    }
    /**
     * 若无渠道信息，则生成一个测试渠道
     */
    private static ChannelInfo createTestChannel() {
        Map<String, String> mapParams = new HashMap<String, String>();
        mapParams.put("umengAppKey", "YOUR_UMENG_APP_KEY");
        return new ChannelInfo("_test", mapParams);
    }

    //从安装包读取渠道信息和渠道号
    public static void initChannel(Context mContext) {
        // The application context is passed to the reader; a null result falls through to the test
        // channel below.
        channelInfo = WalleChannelReader.getChannelInfo(mContext.getApplicationContext());
        if (channelInfo != null){
            Map<String,String> map = channelInfo.getExtraInfo();
            if(map.containsKey("channelId")){
                // For example, channelId "3" sets channelType to 3 and makes isChannelType3 true.
                // A non-numeric value makes Integer.parseInt throw out of initChannel.
                channelType = Integer.parseInt(map.get("channelId"));
            }
        } else {
            channelInfo = createTestChannel();
        }
    }


    public static boolean isBaiduChannel(Context activity){
        // TextUtils.equals is null-safe and case-sensitive, so only the exact name "baidu"
        // matches; the same applies to the other name checks.
        return TextUtils.equals(getChannelName(activity), "baidu");
    }
    public static boolean isChannelType3(){
        return (CHANNEL_TYPE_3 == channelType);
    }
    public static boolean isQQChannel(Context activity){
        return TextUtils.equals(getChannelName(activity), "QQ");
    }

    public static boolean isTestChannel(Context activity){
        // True whenever the fallback channel is in use, whether initChannel found no channel or
        // was never called.
        return TextUtils.equals(getChannelName(activity), "_test");
    }

    public static boolean isVivoChannel(Context activity){
        return TextUtils.equals(getChannelName(activity), "vivo");
    }
    public static boolean isChannelType2(){
        return (CHANNEL_TYPE_2 == channelType);
    }
    public static boolean isChannelType1(){
        return (CHANNEL_TYPE_1 == channelType);
    }

    public static boolean isDianyiChannel(Context activity){
        return TextUtils.equals(getChannelName(activity), "dianyi_1");
    }

    private static final String AGREEMENT_REPORTED = "agreement_ids_reported";

    /**
     * 同意隐私协议后的设备标识是否还未上报（上报成功后记下，不再重复上报）
     */
    public static boolean needReportAgreement(Context context) {
        // The preference defaults to false, so this returns true until markAgreementReported has
        // stored true.
        return !SharedPreferencesManager.getBooleanPreference(context, AGREEMENT_REPORTED, false);
    }

    public static void markAgreementReported(Context context) {
        SharedPreferencesManager.putBooleanPreference(context, AGREEMENT_REPORTED, true);
    }

}
