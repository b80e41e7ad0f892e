/*
 * Routes a tapped ad record to a screen or a request according to its numeric type code, and logs
 * the view on a background thread. It also keeps two lists in shared preferences: the float ads,
 * stored as semicolon-separated records of comma-separated fields, and the banner IDs already
 * shown. showAdData combines the two lists and returns the first stored ad for a tab whose banner
 * ID is not yet in the shown list. An ad stays eligible until saveShowBannerID records its ID.
 */
package com.talrevel.stock.data.manager;

import android.content.Context;

import com.talrevel.stock.BrokerOpenActivity;
import com.talrevel.stock.Splash;
import com.talrevel.stock.TopicActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.request.UserPackage;
import com.talrevel.stock.network.Network;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 闪屏页广告操作类
 */
public class ADLinkManager {
    /**
     * 页面广告跳转
     * 
     * @param pageTitle 页面标题
     * @param url 展示url
     * @param type 展示类型
     */
    public static void toH5(String pageTitle, String url, int type, SystemBasicActivity activity) {
        // Builds the same fields as ad types 0 and 1 in toADContent. The caller's type is passed
        // unchanged to WebActivity.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(-1);
        requestContext.setUrl(url);
        requestContext.setTitle(pageTitle);
        requestContext.setType(type);
        activity.moveNextActivity(WebActivity.class, requestContext);
    }

    /**
     * 广告对象跳转显示
     * 
     * @param adData
     */
    public static void toADContent(ADLinkData adData, SystemBasicActivity activity) {
        if (adData == null) {
            return;
        }
        // Any exception, including a non-numeric type string rejected by parseInt, is printed and
        // skips logAD, so nothing is logged for that ad.
        try {

            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setTitle(adData.getTitle());
            // The parsed type picks the target. Code 103 and any code not listed open nothing but
            // still reach logAD.
            int type = Integer.parseInt(adData.getType());
            switch (type) {
                case 0:
                case 1:
                    // A fresh context replaces the one built above, so only the fields set here
                    // reach WebActivity. The ad's own type, 0 or 1, becomes the context type.
                    requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(-1);
                    requestContext.setUrl(adData.getUrl());
                    requestContext.setTitle(adData.getTitle());
                    requestContext.setType(type);
                    activity.moveNextActivity(WebActivity.class, requestContext);
                    break;
                case 2:
                    RequestManager.requestMatch(99, "", 1, true);
                    break;
                case 3:// 赛事排名
                    RequestManager.requestMatchRanking(85, adData.getMatchID(), adData.getTitle(), "0", "", true);
                    break;
                case 4:// 话题
                    requestContext = new ActivityRequestContext();
                    requestContext.setRequestID(120);
                    requestContext.setMid(adData.getMainID());
                    requestContext.setType(0);
                    requestContext.setContent(adData.getTitle());
                    requestContext.setIndex(1);
                    requestContext.setSize(20);
                    activity.moveNextActivity(TopicActivity.class, requestContext);
                    break;
                case 100:
                    RequestManager.toFinancialHome();
                    break;
                case 101:
                    String productId = adData.getProductID();
                    // Nothing opens when CommonUtils.isNull rejects the product ID. Types 101 and
                    // 102 differ only in the first argument, "1" or "2".
                    if (!CommonUtils.isNull(productId)) {
                        RequestManager.toFinancialDetails("1", productId);
                    }
                    break;
                case 102:
                    String productId2 = adData.getProductID();
                    if (!CommonUtils.isNull(productId2)) {
                        RequestManager.toFinancialDetails("2", productId2);
                    }
                    break;
                case 103:
                    break;
                case 200:
                    activity.moveNextActivity(BrokerOpenActivity.class, null);
                    break;
                // This assumes the activity is a Splash whenever moveFundBindStep returns false.
                // Any other activity raises ClassCastException, which the catch below prints, and
                // logAD is then skipped.
                case 401:
                    if (!(activity.moveFundBindStep())) {
                        ((Splash) activity).nextActivity();
                    }
                    break;
            }

            // This is reached only when the branch above returned normally, so each routed ad is
            // logged once per call, including ads with unknown types.
            logAD(adData.getBannerID());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 广告浏览统计
     * 
     * @param bannerID
     */
    public static void logAD(final String bannerID) {

        // An ID that CommonUtils.isNull rejects is never sent and no thread is started.
        if (CommonUtils.isNull(bannerID)) {
            return;
        }
        // The request runs on its own thread, so the blocking network call stays off the caller's
        // thread. Failures are printed and not retried.
        new Thread(new Runnable() {

            @Override
            public void run() {

                try {
                    UserPackage userPackage = new UserPackage(297, bannerID);
                    Network.processPackage(userPackage);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * 保存浮动广告数据
     * 
     * @param context
     * @param floatAdList
     */
    public static void saveFloatAdData(Context context, List<ADLinkData> floatAdList) {
        // A null or empty list is stored as "", which readFloatAdData turns back into an empty
        // list.
        String adStr = getFloatAdStr(floatAdList);
        SharedPreferencesManager.putStringPreference(context, "save_float_ad_data", adStr);
    }

    /**
     * 读取浮动广告数据
     * 
     * @param context
     */
    public static List<ADLinkData> readFloatAdData(Context context) {

        String searchStr = SharedPreferencesManager.getStringPreference(context, "save_float_ad_data");
        // Never returns null. A missing or unparsable value gives an empty or partial list.
        return getList(searchStr);
    }

    /**
     * 保存浮动广告展示数据
     * 
     * @param context
     * @param bannerID
     */
    public static void saveShowBannerID(Context context, final String bannerID) {
        if (CommonUtils.isNull(bannerID)) {
            return;
        }
        // The shown IDs are kept as one comma-joined string. An ID already present, compared
        // without case, is not appended again. For example, "a,b" plus "B" stays "a,b", while
        // "a,b" plus "c" becomes "a,b,c".
        String idStr = SharedPreferencesManager.getStringPreference(context, "save_show_bannerid_data");
        if (!CommonUtils.isNull(idStr)) {
            String[] idArr = idStr.split(",");
            for (String id : idArr) {
                if (bannerID.equalsIgnoreCase(id)) {
                    return;
                }
            }
            StringBuffer idBuffer = new StringBuffer(idStr);
            idBuffer.append(",").append(bannerID);
            SharedPreferencesManager.putStringPreference(context, "save_show_bannerid_data", idBuffer.toString());
        } else {
            SharedPreferencesManager.putStringPreference(context, "save_show_bannerid_data", bannerID);
        }

    }

    public static String[] readShowBannerID(Context context) {
        String idStr = SharedPreferencesManager.getStringPreference(context, "save_show_bannerid_data");
        // Only null gives an empty array. An empty stored string splits into one empty element,
        // which matches no real ID.
        if (idStr == null) {
            return new String[] {};
        }
        return idStr.split(",");
    }

    public static boolean hasShow(Context context, String bannerID) {
        // A missing banner ID counts as already shown, so showAdData never offers such an ad.
        if (CommonUtils.isNull(bannerID)) {
            return true;
        }
        boolean flag = false;
        String[] arr = readShowBannerID(context);
        for (String id : arr) {
            if (bannerID.equalsIgnoreCase(id)) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    public static ADLinkData showAdData(Context context, int tabid) {
        List<ADLinkData> adList = readFloatAdData(context);
        // Ads are checked in stored order. The first ad with a matching tab and an unshown banner
        // wins; if none qualifies, the result is null.
        for (ADLinkData data : adList) {
            if (data.getTabid() == tabid) {
                if (!hasShow(context, data.getBannerID())) {
                    return data;
                }
            }
        }
        return null;
    }

    /**
     * Each ad's toString becomes one record, and records are joined with ";" with no trailing
     * separator. getList reads each record back as seven comma fields, so that output has to
     * follow the same field order. Any exception yields "".
     */
    private static String getFloatAdStr(List<ADLinkData> floatAdList) {
        StringBuffer floatAdBuffer = new StringBuffer();
        String str = "";
        try {
            if (floatAdList == null || floatAdList.size() <= 0) {
                return "";
            }
            int length = floatAdList.size();
            for (int i = 0; i < length; i++) {
                String msgStr = floatAdList.get(i).toString();
                floatAdBuffer.append(msgStr);
                if (i != length - 1) {
                    floatAdBuffer.append(";");
                }
            }
            str = floatAdBuffer.toString();
        } catch (Exception e) {
        }
        return str;
    }

    private static List<ADLinkData> getList(String searchStr) {
        List<ADLinkData> floatAdList = new ArrayList<ADLinkData>();
        try {
            if (searchStr != null && !"".equals(searchStr)) {
                // Records are split on ";" and fields on ",". The field order is: display content,
                // display type, type, banner ID, tab ID, title, URL.
                String[] array = searchStr.split(";");
                for (int i = 0, length = array.length; i < length; i++) {
                    ADLinkData adData = new ADLinkData();
                    String[] data = array[i].split(",");
                    adData.setDisplayContent(data[0]);
                    adData.setDisplayType(Integer.parseInt(data[1]));
                    adData.setType(data[2]);
                    adData.setBannerID(data[3]);
                    adData.setTabid(Integer.parseInt(data[4]));
                    adData.setTitle(data[5]);
                    adData.setUrl(data[6]);
                    floatAdList.add(adData);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return floatAdList;
    }
}
