/*
 * Turns broker account-opening JSON responses into BrokerData and BrokerOpenData objects, and also
 * copies response-level values such as result, message, action, declaration and button captions
 * into the public static String fields of this class. Each parse method writes a static only when
 * its key is present and not JSON null. A value from an earlier response therefore survives a
 * later response that omits the key, and callers read the statics after the parse call returns.
 * Per-broker keys are mapped to BrokerData setters in the same way in three places, except that
 * getBrokerOpenData reads securityTag1 to securityTag3 where the other two read tag. Any exception
 * during parsing is printed and swallowed, and whatever was built so far is returned.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.BrokerData;
import com.talrevel.stock.data.entity.BrokerOpenData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p>
 * Title:OpenDataParseUtil
 * </p>
 * <p>
 * Description: 开户数据解析
 * </p>
 */
public class OpenDataParseUtil {

    /**
     * 请求结果
     */
    public static String result = "";
    /**
     * Like result above, these statics start as empty strings and are shared by every caller in
     * the process. Each is overwritten by whichever parse method last saw its key, and nothing
     * here resets them, so values from one request stay until another response replaces them.
     */
    public static String action = "";
    public static String message = "";
    public static String declaration = "";
    /**
     * selectState is filled from isSet by getBrokerData and from id by parse, so its content
     * depends on which of the two ran last.
     */
    public static String selectState = "";//是否选择
    public static String openInfo = "";//开户简介
    public static String openBtnText = "";//开户按钮
    /**
     * The virtual and real caption and info fields are written only by getTradeBrokerData: virtual
     * from the botbut keys and real from the topbut keys.
     */
    public static String virtualBtnText = "";
    public static String virtualInfo = "";
    public static String realBtnText = "";
    public static String realInfo = "";

    /**
     * 解析返回的券商列表
     *
     * @param result
     * @return
     */
    public static List<BrokerData> getBrokerData(String result) {
        // The list is created before the empty check so that empty input gives an empty list
        // rather than null. A parse failure returns whichever entries were added before the
        // exception.
        List<BrokerData> list = new ArrayList<BrokerData>();
        if (CommonUtils.isNull(result)) {
            return list;
        }
        // The top-level statics are set before datas is read, so a malformed datas array still
        // leaves result, message and the other top-level values updated.
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("result")) {
                OpenDataParseUtil.result = jsonObj.getString("result");
            }
            if (!jsonObj.isNull("message")) {
                OpenDataParseUtil.message = jsonObj.getString("message");
            }
            if (!jsonObj.isNull("action")) {
                OpenDataParseUtil.action = jsonObj.getString("action");
            }
            if (!jsonObj.isNull("declaration")) {
                OpenDataParseUtil.declaration = jsonObj.getString("declaration");
            }
            // isSet is stored into selectState, and openInfo and openBtnText come from
            // bottomlittxt and bottombigtxt.
            if (!jsonObj.isNull("isSet")) {
                OpenDataParseUtil.selectState = jsonObj.getString("isSet");
            }
            if (!jsonObj.isNull("bottomlittxt")) {
                OpenDataParseUtil.openInfo = jsonObj.getString("bottomlittxt");
            }
            if (!jsonObj.isNull("bottombigtxt")) {
                OpenDataParseUtil.openBtnText = jsonObj.getString("bottombigtxt");
            }
            // A missing or null datas key leaves the list empty. getJSONArray throws if datas
            // holds something other than an array, which ends parsing with an empty list.
            if (!jsonObj.isNull("datas")) {
                JSONArray jsonArr = jsonObj.getJSONArray("datas");
                for (int i = 0; i < jsonArr.length(); i++) {
                    BrokerData enty = new BrokerData();
                    // getJSONObject throws when an element is not an object, which aborts the
                    // loop; entries after it are dropped, but the earlier ones stay in the list.
                    JSONObject obj = jsonArr.getJSONObject(i);
                    if (!obj.isNull("securityId")) {
                        String securityId = obj.getString("securityId");
                        enty.setBrokerID(securityId);
                    }
                    if (!obj.isNull("securityName")) {
                        enty.setBrokerName(obj.getString("securityName"));
                    }
                    if (!obj.isNull("securityImg")) {
                        String logStr = obj.getString("securityImg");

                        enty.setBrokerImg(logStr);

                    }
                    if (!obj.isNull("androidURL")) {
                        enty.setDownUrl(obj.getString("androidURL"));
                    }
                    if (!obj.isNull("androidPage")) {
                        enty.setPackageName(obj.getString("androidPage"));
                    }
                    if (!obj.isNull("scheme")) {
                        enty.setScheme(obj.getString("scheme"));
                    }
                    if (!obj.isNull("channel")) {
                        enty.setChannel(obj.getString("channel"));
                    }
                    if (!obj.isNull("tradeUrl")) {
                        enty.setTradeUrl(obj.getString("tradeUrl"));
                    }
                    if (!obj.isNull("linkUrl")) {
                        enty.setBrokerInfoUrl(obj.getString("linkUrl"));
                    }
                    if (!obj.isNull("tag")) {
                        enty.setTag(obj.getString("tag"));
                    }
                    if (!obj.isNull("tradetag")) {
                        enty.setTradeTag(obj.getString("tradetag"));
                    }
                    // isOpenAccount is kept as a string on isSelected; no conversion to a boolean
                    // happens here.
                    if (!obj.isNull("isOpenAccount")) {
                        enty.setIsSelected(obj.getString("isOpenAccount"));
                    }
                    if (!obj.isNull("tradeBuy")) {
                        enty.setTradeBuyUrl(obj.getString("tradeBuy"));
                    }
                    if (!obj.isNull("tradesale")) {
                        enty.setTradeSellUrl(obj.getString("tradesale"));
                    }
                    // Every object element becomes an entry even if none of its keys were present,
                    // and such an entry keeps BrokerData's default field values.
                    list.add(enty);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 获取解析开通模拟交易券商数据
     *
     * @param result
     * @return
     */
    public static BrokerData getTradeBrokerData(String result) {
        // Unlike getBrokerData, empty input returns null here. A parse failure still returns a
        // non-null BrokerData holding whatever fields were set before the exception.
        if (CommonUtils.isNull(result)) {
            return null;
        }
        BrokerData enty = new BrokerData();
        try {
            // The whole response is treated as one broker object. The declaration and caption keys
            // are read from the same object after the broker fields.
            JSONObject obj = new JSONObject(result);
            if (!obj.isNull("securityId")) {
                String securityId = obj.getString("securityId");
                enty.setBrokerID(securityId);
            }
            if (!obj.isNull("securityName")) {
                enty.setBrokerName(obj.getString("securityName"));
            }
            if (!obj.isNull("securityImg")) {
                String logStr = obj.getString("securityImg");

                enty.setBrokerImg(logStr);

            }
            if (!obj.isNull("androidURL")) {
                enty.setDownUrl(obj.getString("androidURL"));
            }
            if (!obj.isNull("androidPage")) {
                enty.setPackageName(obj.getString("androidPage"));
            }
            if (!obj.isNull("scheme")) {
                enty.setScheme(obj.getString("scheme"));
            }
            if (!obj.isNull("channel")) {
                enty.setChannel(obj.getString("channel"));
            }
            if (!obj.isNull("tradeUrl")) {
                enty.setTradeUrl(obj.getString("tradeUrl"));
            }
            if (!obj.isNull("linkUrl")) {
                enty.setBrokerInfoUrl(obj.getString("linkUrl"));
            }
            if (!obj.isNull("tag")) {
                enty.setTag(obj.getString("tag"));
            }
            if (!obj.isNull("tradetag")) {
                enty.setTradeTag(obj.getString("tradetag"));
            }
            if (!obj.isNull("isOpenAccount")) {
                enty.setIsSelected(obj.getString("isOpenAccount"));
            }
            if (!obj.isNull("tradeBuy")) {
                enty.setTradeBuyUrl(obj.getString("tradeBuy"));
            }
            if (!obj.isNull("tradesale")) {
                enty.setTradeSellUrl(obj.getString("tradesale"));
            }
            if (!obj.isNull("declaration")) {
                OpenDataParseUtil.declaration = obj.getString("declaration");
            }
            // topbut keys fill the real captions and botbut keys fill the virtual ones; a response
            // missing them keeps the captions from an earlier call.
            if (!obj.isNull("topbutbigtxt")) {
                OpenDataParseUtil.realBtnText = obj.getString("topbutbigtxt");
            }
            if (!obj.isNull("topbutlittxt")) {
                OpenDataParseUtil.realInfo = obj.getString("topbutlittxt");
            }
            if (!obj.isNull("botbutbigtxt")) {
                OpenDataParseUtil.virtualBtnText = obj.getString("botbutbigtxt");
            }
            if (!obj.isNull("botbutlittxt")) {
                OpenDataParseUtil.virtualInfo = obj.getString("botbutlittxt");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return enty;
    }

    /**
     * 解析请求结果
     *
     * @param result
     */
    public static void parse(String result) {
        // parse only updates statics and returns nothing, so callers read result, message, action
        // or selectState afterwards. Empty input leaves every static unchanged.
        if (CommonUtils.isNull(result)) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("result")) {
                OpenDataParseUtil.result = jsonObj.getString("result");
            }
            if (!jsonObj.isNull("message")) {
                OpenDataParseUtil.message = jsonObj.getString("message");
            }
            if (!jsonObj.isNull("action")) {
                OpenDataParseUtil.action = jsonObj.getString("action");
            }
            // The id key is stored into selectState, the same static that getBrokerData fills from
            // isSet.
            if (!jsonObj.isNull("id")) {
                OpenDataParseUtil.selectState = jsonObj.getString("id");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取解析返回数据
     *
     * @param result
     * @return
     */
    public static BrokerOpenData getBrokerOpenData(String result) {
        // The returned object is never null. For empty input or an early parse failure, its
        // service tel, broker list and ad list stay unset unless they were reached before the
        // failure.
        BrokerOpenData brokerOpenData = new BrokerOpenData();
        if (CommonUtils.isNull(result)) {
            return brokerOpenData;
        }
        try {
            JSONObject jsonObj = new JSONObject(result);
            if (!jsonObj.isNull("result")) {
                OpenDataParseUtil.result = jsonObj.getString("result");
            }
            if (!jsonObj.isNull("message")) {
                OpenDataParseUtil.message = jsonObj.getString("message");
            }
            if (!jsonObj.isNull("action")) {
                OpenDataParseUtil.action = jsonObj.getString("action");
            }
            // servicetel goes on the returned object rather than into a static, unlike result,
            // message and action above.
            if (!jsonObj.isNull("servicetel")) {
                String servicetel = jsonObj.getString("servicetel");
                brokerOpenData.setServiceTel(servicetel);
            }
            // When datas is absent, setBrokerList is never called, so the broker list keeps
            // whatever default BrokerOpenData gives it.
            if (!jsonObj.isNull("datas")) {
                List<BrokerData> list = new ArrayList<BrokerData>();
                JSONArray jsonArr = jsonObj.getJSONArray("datas");
                for (int i = 0; i < jsonArr.length(); i++) {
                    BrokerData enty = new BrokerData();
                    JSONObject obj = jsonArr.getJSONObject(i);
                    if (!obj.isNull("securityId")) {
                        String securityId = obj.getString("securityId");
                        enty.setBrokerID(securityId);
                    }
                    if (!obj.isNull("securityName")) {
                        enty.setBrokerName(obj.getString("securityName"));
                    }
                    if (!obj.isNull("securityImg")) {
                        String logStr = obj.getString("securityImg");

                        enty.setBrokerImg(logStr);

                    }
                    if (!obj.isNull("androidURL")) {
                        enty.setDownUrl(obj.getString("androidURL"));
                    }
                    if (!obj.isNull("androidPage")) {
                        enty.setPackageName(obj.getString("androidPage"));
                    }
                    if (!obj.isNull("scheme")) {
                        enty.setScheme(obj.getString("scheme"));
                    }
                    if (!obj.isNull("channel")) {
                        enty.setChannel(obj.getString("channel"));
                    }
                    if (!obj.isNull("tradeUrl")) {
                        enty.setTradeUrl(obj.getString("tradeUrl"));
                    }
                    if (!obj.isNull("linkUrl")) {
                        enty.setBrokerInfoUrl(obj.getString("linkUrl"));
                    }
                    // The numbered tags map with a shift: securityTag1 to tag, securityTag2 to
                    // tag1 and securityTag3 to tag2.
                    if (!obj.isNull("securityTag1")) {
                        enty.setTag(obj.getString("securityTag1"));
                    }
                    if (!obj.isNull("securityTag2")) {
                        enty.setTag1(obj.getString("securityTag2"));
                    }
                    if (!obj.isNull("securityTag3")) {
                        enty.setTag2(obj.getString("securityTag3"));
                    }
                    if (!obj.isNull("tradetag")) {
                        enty.setTradeTag(obj.getString("tradetag"));
                    }
                    if (!obj.isNull("isOpenAccount")) {
                        enty.setIsSelected(obj.getString("isOpenAccount"));
                    }
                    if (!obj.isNull("tradeBuy")) {
                        enty.setTradeBuyUrl(obj.getString("tradeBuy"));
                    }
                    if (!obj.isNull("tradesale")) {
                        enty.setTradeSellUrl(obj.getString("tradesale"));
                    }
                    list.add(enty);
                }
                // This line is reached only when every element parsed. An exception inside the
                // loop skips this call, so the partial list is discarded rather than attached.
                brokerOpenData.setBrokerList(list);
            }
            // Banner parsing is delegated to BbsDataParseUtil.getBbsActivityList and runs only if
            // datas did not throw, since an earlier exception jumps straight to the catch.
            if (!jsonObj.isNull("banner")) {
                JSONArray jsonArray = jsonObj.getJSONArray("banner");
                brokerOpenData.setAdList(BbsDataParseUtil.getBbsActivityList(jsonArray));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return brokerOpenData;
    }

}
