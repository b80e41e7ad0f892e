/*
 * Parses alert and push-setting responses with org.json into AlertData lists, fixed-size string
 * arrays, a status code or KeyValueData lists. Each method parses its own text independently and,
 * after printing the stack trace, turns parse failures into null, or into -1 for getAlertState.
 * getAlertInfo also writes the latest price and change rate into the static fields newPrice and
 * rate, which outlive the call and are shared by every caller.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.AlertData;
import com.talrevel.stock.data.entity.KeyValueData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertStockDataParseUtil{
    /**
     *
     * 方法名称：getAlertStock
     * 功能描述：解析提醒股票列表
     * 参数 String jsonStr, 可传入数据为空
     * 返回：AlertData 的list
     */
    public static List<AlertData> getAlertStock(String jsonStr){

        // Only null is rejected here. An empty or non-JSON string, a missing list array, or any
        // entry lacking one of its four keys returns null instead of a partial list.
        if (jsonStr == null) {//数据判空
            return null;
        }
        List<AlertData> list = new ArrayList<AlertData>();
        try
        {
            JSONObject object = new JSONObject(jsonStr);
            JSONArray alertArray=object.getJSONArray("list");
            AlertData alert=null;
            for (int i = 0; i < alertArray.length(); i++) {
                alert= new AlertData();
                JSONObject obj = alertArray.getJSONObject(i);
                alert.setStockName(obj.getString("name"));
                alert.setStockCode(obj.getString("stockcode"));
                // The JSON key code fills the inner code, while stockcode fills the stock code.
                alert.setInnerCode(obj.getString("code"));
                alert.setStockMarket(obj.getString("market"));
                list.add(alert);
            }

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return list;
    }

    /**
     * Written only by getAlertInfo, and only when the response carries a non-null value, so each
     * field keeps the value from the last response that had one until it is overwritten.
     */
    public static String rate;
    public static String newPrice;

    /**
     *
     * 方法名称：getAlertInfo
     * 功能描述：解析批量提醒信息，返回的数据做成一个array[] 存放数据 若是空 标识string 为为空
     *   0标识 最高价提醒 (最高价)
     *   1标识 最低价提醒 (最低价)
     *	 2标识 涨幅提醒  （最大涨幅)
       	 3标识 跌幅提醒 （最小涨幅)
         4标识 快报提醒（1 或0）
         5标识公告提醒  （0或1）
         6标识 定量提醒 (0或1)
         7 .持仓价提醒
     * 参数 String jsonStr, 可传入数据为空
     * 返回：String array  8个数据
     */
    public static String[] getAlertInfo(String jsonStr){

        if (jsonStr == null) {//数据判空
            return null;
        }
        String[] alertInfos=null;
        try
        {
            JSONObject object = new JSONObject(jsonStr);
            String status=object.getString("status");
            // These statics are updated before the status check, so even a response whose status
            // is not success can change them.
            if(!object.isNull("nowprice")){
                newPrice=object.getString("nowprice");
            }
            if(!object.isNull("updownrate")){
                rate=object.getString("updownrate");
            }
            // When status is anything other than success, no exception occurs and null is
            // returned; a missing status key throws and also yields null.
            if (status!=null&&"success".equals(status)){
                alertInfos=new String[8];
                // Slots 0 to 3 and slot 7 copy the values as given. If any of these keys is
                // missing, or any of report, annouce or quanti, the whole result is discarded as
                // null.
                alertInfos[0]=object.getString("maxprice");
                alertInfos[1]=object.getString("minprice");
                alertInfos[2]=object.getString("maxrate");
                alertInfos[3]=object.getString("minrate");
                String rState=object.getString("report");
                String nState=object.getString("annouce");
                String stockState=object.getString("quanti");
                // Flag slots 4 to 6 hold "1" when the matching flag is "1" and the empty string
                // otherwise, so "0" becomes empty; for example, report "0" and annouce "1" give
                // slot 4 as empty and slot 5 as "1".
                if (rState!=null&&"1".equals(rState)){
                    alertInfos[4]=rState;
                }else{
                    alertInfos[4]="";
                }
                if (nState!=null&&"1".equals(nState)){
                    alertInfos[5]=nState;
                }else{
                    alertInfos[5]="";
                }
                if (nState!=null&&"1".equals(stockState)){
                    alertInfos[6]=stockState;
                }else{
                    alertInfos[6]="";
                }
                alertInfos[7]=object.getString("posprice");

            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return alertInfos;
    }
    /**
     *
     * 方法名称：getAlertState
     * 功能描述：解析提醒是否成功
     * 参数 String jsonStr, 可传入数据为空
     * 返回：0 成功    -1 失败
     */
    public static int getAlertState(String jsonStr){

        if (jsonStr == null) {//数据判空
            return -1;
        }
        // The result is 0 only when status equals success; a different status, a missing status
        // key or unparsable text all give -1.
        int code=-1;
        try
        {
            JSONObject object = new JSONObject(jsonStr);
            String status=object.getString("status");
            if (status!=null&&"success".equals(status)){
                code=0;
            }
        }catch (Exception e){
            e.printStackTrace();
            return -1;
        }
        return code;
    }

    /**
     *
     * 方法名称：getPushState
     * 功能描述：解析推向是否打开
     * 参数 String jsonStr, 可传入数据为空
     * 返回：string 数组： [0] 策略池开关状态 [1]买卖提醒开关状态 [2]突发新闻开关状态
     */
    public static String[] getPushState(String jsonStr){

        if (jsonStr == null) {//数据判空
            return null;
        }

        // The array is always three slots long. A switch key that is absent or JSON null leaves
        // its slot null rather than empty, unlike getAlertInfo.
        String[] alertInfos=new String[3];
        try
        {
            JSONObject object = new JSONObject(jsonStr);
            if(!object.isNull("strategyswitch")){
                String strategyswitch=object.getString("strategyswitch");
                alertInfos[0]=strategyswitch;
            }
            if(!object.isNull("tradeswitch")){
                String tradeswitch=object.getString("tradeswitch");
                alertInfos[1]=tradeswitch;
            }
            if(!object.isNull("breakingnewsswitch")){
                String breakingnewsswitch=object.getString("breakingnewsswitch");
                alertInfos[2]=breakingnewsswitch;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return alertInfos;
    }

    public static List<KeyValueData> getNewPushState(String jsonStr) {
        if (jsonStr == null) {
            return null;
        }
        List<KeyValueData> returndataList = null;

        try {
            JSONObject object = new JSONObject(jsonStr);
            // Null comes back both when list is absent or JSON null and on a parse failure; an
            // empty list array gives an empty list.
            if(!object.isNull("list")){
                returndataList = new ArrayList<KeyValueData>();
                KeyValueData keyvalueData = null;
                JSONArray dataArray = object.getJSONArray("list");
                for (int i =0 ; i < dataArray.length(); i++) {
                    JSONObject keyvalueJson = dataArray.getJSONObject(i);
                    keyvalueData = new KeyValueData();
                    // Each field is set only when present, so a KeyValueData may have key, name or
                    // value unset.
                    if(!keyvalueJson.isNull("key")){
                        keyvalueData.setKey(keyvalueJson.getString("key"));
                    }
                    if (!keyvalueJson.isNull("name")){
                        keyvalueData.setName(keyvalueJson.getString("name"));
                    }
                    if (!keyvalueJson.isNull("value")){
                        keyvalueData.setValue(keyvalueJson.getString("value"));
                    }
                    returndataList.add(keyvalueData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            returndataList = null;
        }

        return returndataList;
    }

}
