/*
 * Converts JSON response text from the financial service into the app's entity objects. Most
 * public methods take the raw string and return null only when CommonUtils.isEmpty rejects it.
 * Otherwise they create a fresh result object and copy the shared result, message, action and
 * alerttype keys through parseCommonFields. They then copy each named key that is present and not
 * JSON null. Nested arrays are either walked by hand into entity lists or converted by the shared
 * Gson instance with a TypeToken. Parse errors are caught inside each method, so callers get a
 * partly filled object instead of an exception. parseProductOverview and parseSubscribeInfo build
 * on parseProductDetail and parseBankAccountInfo, and they add countdown values computed against
 * the device clock.
 */
package com.talrevel.stock.data.resolver.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.FinacialAssetsData;
import com.talrevel.stock.data.entity.FinacialBalance;
import com.talrevel.stock.data.entity.FinacialBankInfo;
import com.talrevel.stock.data.entity.FinacialBuyInfo;
import com.talrevel.stock.data.entity.FinacialChargeTypeData;
import com.talrevel.stock.data.entity.FinacialProductData;
import com.talrevel.stock.data.entity.FinacialReChargeInfo;
import com.talrevel.stock.data.entity.FinacialTakeoutInfo;
import com.talrevel.stock.data.entity.FinacialTransferInfo;
import com.talrevel.stock.data.entity.FinacialWithdrawInfo;
import com.talrevel.stock.data.entity.FinancialBalanceData;
import com.talrevel.stock.data.entity.FinancialEarningData;
import com.talrevel.stock.data.entity.FinancialInvestData;
import com.talrevel.stock.data.entity.FinancialMyTermData;
import com.talrevel.stock.data.entity.FinancialProtocol;
import com.talrevel.stock.data.entity.FinancialSubscribeInfoData;
import com.talrevel.stock.data.entity.FinancialTransactionData;
import com.talrevel.stock.data.entity.FinancialWithdraw;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and keep no per-call state. The Gson field is the only thing shared
 * between calls, and no method depends on another having been called first.
 */
public class FinancialResponseParser {

    /**
     * One Gson instance is reused by every array-to-list conversion below, and Gson supports this
     * kind of reuse across calls and threads. Gson fills entity fields whose names match JSON
     * keys, drops keys that have no matching field, and leaves missing keys at the field's default
     * value.
     */
    private static Gson gson= new Gson();

    /**
     * Returns null for empty input, for text that is not a JSON object, and when "datas" is absent
     * or JSON null. When "datas" is an empty array, it returns an empty list. If one entry is not
     * an object, for example the third of [{...},{...},5], the trace is printed and the first two
     * parsed banks are returned.
     */
    public static List<FinacialBankInfo> parseBankList(String resultStr) {
        if (CommonUtils.isEmpty(resultStr))
            return null;
        List<FinacialBankInfo> bankinfolist = null;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves bankinfolist null instead of empty.
            if (!jsonObject.isNull("datas")) {
                bankinfolist = new ArrayList<>();

                JSONArray dataArray = jsonObject.getJSONArray("datas");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject obj = dataArray.getJSONObject(i);
                    FinacialBankInfo data = new FinacialBankInfo();
                    // Each field is copied only when its key has a non-null value. A missing key
                    // leaves the setter uncalled, so the entity keeps whatever default its own
                    // class gives it.
                    if (!obj.isNull("banklogo"))
                        data.setBanklogo(obj.getString("banklogo"));
                    if (!obj.isNull("bankname"))
                        data.setBankname(obj.getString("bankname"));
                    if (!obj.isNull("limit"))
                        data.setLimit(obj.getString("limit"));
                    if (!obj.isNull("manflag"))
                        data.setManflag(obj.getString("manflag"));
                    if (!obj.isNull("manmessage"))
                        data.setManmessage(obj.getString("manmessage"));
                    // An entity is appended even when all five keys were missing, so the list has
                    // one element for every array entry that was a JSON object.
                    bankinfolist.add(data);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bankinfolist;
    }

    /**
     * Unlike parseBankList, this method creates the result before parsing, so text that is not
     * valid JSON still returns a non-null FinancialBalanceData with no fields set.
     * parseCommonFields accepts it, which means FinancialBalanceData is a TradeLCBasicData.
     */
    public static FinancialBalanceData parseBalanceData(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        FinancialBalanceData accountInfoData = new FinancialBalanceData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // Common fields are copied first. parseCommonFields has its own try block, so a bad
            // "result" value does not stop the draw and total fields below from being read.
            parseCommonFields(accountInfoData,jsonObject);
            if (!jsonObject.isNull("drawAmount"))
                accountInfoData.setDrawAmount(jsonObject.getString("drawAmount"));
            if (!jsonObject.isNull("drawrelation"))
                accountInfoData.setDrawrelation(jsonObject.getString("drawrelation"));
            if (!jsonObject.isNull("drawsource"))
                accountInfoData.setDrawsource(jsonObject.getString("drawsource"));
            if (!jsonObject.isNull("relationcontent"))
                accountInfoData.setRelationcontent(jsonObject.getString("relationcontent"));
            if (!jsonObject.isNull("sourcecontent"))
                accountInfoData.setSourcecontent(jsonObject.getString("sourcecontent"));
            if (!jsonObject.isNull("totalAmount"))
                accountInfoData.setTotalAmount(jsonObject.getString("totalAmount"));
            if (!jsonObject.isNull("noconfirm"))
                accountInfoData.setNoconfirm(jsonObject.getString("noconfirm"));
        } catch (Exception e) {
            // Any failure after parseCommonFields keeps the fields already copied, and the object
            // is still returned below.
            e.printStackTrace();
        }
        return accountInfoData;
    }

    /**
     * Reads the available balance as a number. Each "datas" entry becomes a FinacialBalance record
     * with amount, pay type, running total, time and state, and the records are attached as the
     * balance list.
     */
    public static TradeLCBasicData parseBalanceDetails(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData financialLicaiData = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(financialLicaiData,jsonObject);
            if (!jsonObject.isNull("avableBalance"))
                financialLicaiData.setAvableBalance(jsonObject.getDouble("avableBalance"));
            if (!jsonObject.isNull("datas")){
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                List<FinacialBalance> list = new ArrayList<>();
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialBalance accountInfoData = new FinacialBalance();
                    if (!obj.isNull("amount"))
                        accountInfoData.setAmount(obj.getString("amount"));
                    if (!obj.isNull("payType"))
                        accountInfoData.setPayType(obj.getInt("payType"));
                    if (!obj.isNull("payTypeString"))
                        accountInfoData.setPayTypeString(obj.getString("payTypeString"));
                    if (!obj.isNull("totalAmount"))
                        accountInfoData.setTotalAmount(obj.getString("totalAmount"));
                    if (!obj.isNull("tradeTime"))
                        accountInfoData.setTradeTime(obj.getString("tradeTime"));
                    if (!obj.isNull("state"))
                        accountInfoData.setState(obj.getString("state"));
                    list.add(accountInfoData);
                }
                // The list is attached only after the loop completes, so a failure partway through
                // leaves the balance list unset instead of partly filled.
                financialLicaiData.setBalanceList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return financialLicaiData;
    }

    /**
     * Collects real-name, trade-password and bank-binding status, plus support text and agreement
     * links, into one TradeLCBasicData. parseProductOverview and parseSubscribeInfo also call this
     * method on the text of their nested "userstatusdatas" value, so its result can be embedded in
     * another TradeLCBasicData.
     */
    public static TradeLCBasicData parseBankAccountInfo(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData financialLicaiData = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(financialLicaiData,jsonObject);
            if (!jsonObject.isNull("bank"))
                financialLicaiData.setBankName(jsonObject.getString("bank"));
            if (!jsonObject.isNull("idcode"))
                financialLicaiData.setIcCode(jsonObject.getString("idcode"));
            if (!jsonObject.isNull("realname"))
                financialLicaiData.setRealName(jsonObject.getString("realname"));
            if (!jsonObject.isNull("tradepwd"))
                financialLicaiData.setTradePwdState(jsonObject.getString("tradepwd"));
            // The three status keys are read with getInt, which accepts 1 or "1". Non-numeric text
            // throws, and every key after it in this method is skipped.
            if (!jsonObject.isNull("BankStatus"))
                financialLicaiData.setBankStatus(jsonObject.getInt("BankStatus"));
            if (!jsonObject.isNull("RealStatus"))
                financialLicaiData.setRealStatus(jsonObject.getInt("RealStatus"));
            if (!jsonObject.isNull("tradepwdStatus"))
                financialLicaiData.setTradepwdStatus(jsonObject.getInt("tradepwdStatus"));
            if (!jsonObject.isNull("Mobile"))
                financialLicaiData.setMobile(jsonObject.getString("Mobile"));
            if (!jsonObject.isNull("bankMaintain"))
                financialLicaiData.setBankMaintain(jsonObject.getString("bankMaintain"));
            // A card object is built only when "banklastfour" has a value. "bankname" and
            // "BankLogo" are read only inside this branch, so without the last four digits the
            // bank name and logo are not kept anywhere.
            if (!jsonObject.isNull("banklastfour")){
                FinacialBankInfo bankInfo = new FinacialBankInfo();
                bankInfo.setBankcard(jsonObject.getString("banklastfour"));
                if (!jsonObject.isNull("bankname"))
                    bankInfo.setBankname(jsonObject.getString("bankname"));
                if (!jsonObject.isNull("BankLogo"))
                    bankInfo.setBanklogo(jsonObject.getString("BankLogo"));
                financialLicaiData.setBankInfo(bankInfo);
            }
            // "Supportbank" and "BankInfo" are stored as plain strings. setBankinfo with a
            // lowercase i is a different setter from setBankInfo above, which holds the card
            // object.
            if (!jsonObject.isNull("Supportbank"))
                financialLicaiData.setSupportbank(jsonObject.getString("Supportbank"));
            if (!jsonObject.isNull("BankInfo"))
                financialLicaiData.setBankinfo(jsonObject.getString("BankInfo"));
            if (!jsonObject.isNull("SurpportTel"))
                financialLicaiData.setSurpportTel(jsonObject.getString("SurpportTel"));
            if (!jsonObject.isNull("payagreementlink"))
                financialLicaiData.setPayagreementlink(jsonObject.getString("payagreementlink"));
            if (!jsonObject.isNull("authagreementlink"))
                financialLicaiData.setAuthagreementlink(jsonObject.getString("authagreementlink"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return financialLicaiData;
    }


    /**
     * Every method that returns a TradeLCBasicData, or a type accepted as one, calls this first.
     * The caller must pass a non-null object and an already parsed JSONObject. getInt takes 0 or
     * "0" for "result". A non-numeric value throws and skips message, action and alerttype, but
     * the exception stays inside this method, so the caller continues with its own fields.
     */
    private static void parseCommonFields(TradeLCBasicData financialLicaiData,JSONObject jsonObject){
        try {
            if (!jsonObject.isNull("result"))
                financialLicaiData.setResult(jsonObject.getInt("result"));
            if (!jsonObject.isNull("message"))
                financialLicaiData.setMessage(jsonObject.getString("message"));
            if (!jsonObject.isNull("action"))
                financialLicaiData.setAction(jsonObject.getString("action"));
            if (!jsonObject.isNull("alerttype"))
                financialLicaiData.setAlerttype(jsonObject.getString("alerttype"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds purchase-screen data. The top-level keys describe the bound card, the product and the
     * amounts. "datas" holds the payment methods, read with the same per-entry mapping as
     * parsePaymentList.
     */
    public static FinacialBuyInfo parseBuyInfo(String resultStr) {
        if (CommonUtils.isEmpty(resultStr))
            return null;
        FinacialBuyInfo data = new FinacialBuyInfo();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("bankcard"))
                data.setBankcard(jsonObject.getString("bankcard"));
            if (!jsonObject.isNull("banklogo"))
                data.setBanklogo(jsonObject.getString("banklogo"));
            if (!jsonObject.isNull("bankname"))
                data.setBankname(jsonObject.getString("bankname"));
            if (!jsonObject.isNull("agreementlink"))
                data.setAgreementlink(jsonObject.getString("agreementlink"));
            if (!jsonObject.isNull("amount"))
                data.setAmount(jsonObject.getString("amount"));
            if (!jsonObject.isNull("balance"))
                data.setBalance(jsonObject.getString("balance"));
            // The response key is camel-case "productId" while the setter is setProductid.
            // Renaming either side breaks the match silently, because a missing key is simply
            // skipped.
            if (!jsonObject.isNull("productId"))
                data.setProductid(jsonObject.getString("productId"));
            if (!jsonObject.isNull("productname"))
                data.setProductname(jsonObject.getString("productname"));
            if (!jsonObject.isNull("profit"))
                data.setProfit(jsonObject.getString("profit"));
            if (!jsonObject.isNull("purchaseprize"))
                data.setPurchaseprize(jsonObject.getString("purchaseprize"));
            if (!jsonObject.isNull("region"))
                data.setRegion(jsonObject.getString("region"));
            if (!jsonObject.isNull("timelimit"))
                data.setTimelimit(jsonObject.getString("timelimit"));
            if (!jsonObject.isNull("paytype"))
                data.setPaytype(jsonObject.getString("paytype"));
            if (!jsonObject.isNull("mybalance"))
                data.setMybalance(jsonObject.getString("mybalance"));

            // Each payment entry becomes a FinacialBankInfo with card, logo, name and paytype. The
            // list is attached only after every entry has parsed.
            if (!jsonObject.isNull("datas")){
                List<FinacialBankInfo> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                for (int i =0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialBankInfo bankInfo = new FinacialBankInfo();
                    if (!obj.isNull("bankcard"))
                        bankInfo.setBankcard(obj.getString("bankcard"));
                    if (!obj.isNull("banklogo"))
                        bankInfo.setBanklogo(obj.getString("banklogo"));
                    if (!obj.isNull("bankname"))
                        bankInfo.setBankname(obj.getString("bankname"));
                    if (!obj.isNull("paytype"))
                        bankInfo.setPaytype(obj.getString("paytype"));
                    list.add(bankInfo);
                }
                data.setPaymentList(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads recharge form data: the bound card plus per-transaction limit, starting amount, bank
     * limit and decimal limit. All of them stay text, so no numeric conversion can fail here; only
     * non-object JSON can.
     */
    public static FinacialReChargeInfo parseRechargeInfo(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        FinacialReChargeInfo data = new FinacialReChargeInfo();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("bankcard"))
                data.setBankcard(jsonObject.getString("bankcard"));
            if (!jsonObject.isNull("banklogo"))
                data.setBanklogo(jsonObject.getString("banklogo"));
            if (!jsonObject.isNull("bankname"))
                data.setBankname(jsonObject.getString("bankname"));
            if (!jsonObject.isNull("onelimit"))
                data.setOnelimit(jsonObject.getString("onelimit"));
            if (!jsonObject.isNull("startmoney"))
                data.setStartmoney(jsonObject.getString("startmoney"));
            if (!jsonObject.isNull("banklimit"))
                data.setBanklimit(jsonObject.getString("banklimit"));
            if (!jsonObject.isNull("decimallimit"))
                data.setDecimallimit(jsonObject.getString("decimallimit"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Beyond the common fields, only the confirmation type and the last digits of the mobile
     * number are read.
     */
    public static FinacialChargeTypeData parseChargeType(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        FinacialChargeTypeData data = new FinacialChargeTypeData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("confirmType"))
                data.setConfirmType(jsonObject.getString("confirmType"));
            if (!jsonObject.isNull("mobilelast"))
                data.setMobilelast(jsonObject.getString("mobilelast"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Returns totals and a list of daily earnings. Failures here print nothing, so a malformed
     * response looks the same to the caller as one whose later keys were absent.
     */
    public static TradeLCBasicData parseEarningsSummary(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            // The lowercase "totalamount" key goes to the total fund through getDouble.
            // Non-numeric text throws, and both profit strings and the list are skipped.
            if (!jsonObject.isNull("totalamount"))
                data.setTotalFund(jsonObject.getDouble("totalamount"));
            if (!jsonObject.isNull("totalprofit"))
                data.setTotalProfit(jsonObject.getString("totalprofit"));
            if (!jsonObject.isNull("yesterdayprofit"))
                data.setYesterdayProfit(jsonObject.getString("yesterdayprofit"));
            if (!jsonObject.isNull("datas")){
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                // The array is serialised back to text so Gson can map each element by field name.
                // The anonymous TypeToken keeps the List<FinancialEarningData> element type that
                // erasure would otherwise lose, and the cast only satisfies the compiler.
                data.setDemandDateDatas((List<FinancialEarningData>)gson.fromJson(jsonArray.toString(),new TypeToken<List<FinancialEarningData>>(){}.getType()));
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Reads account summary figures. The two profit values are turned into two-decimal text, and
     * the cash balance is turned from text into a double.
     */
    public static TradeLCBasicData parseAccountSummary(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("Insurance"))
                data.setInsurance(jsonObject.getString("Insurance"));
            if (!jsonObject.isNull("totalFund"))
                data.setTotalFund(jsonObject.getDouble("totalFund"));
            // String.format rounds half-up to two places, so 7.125 becomes "7.13" and 3 becomes
            // "3.00". getDouble throws on non-numeric text, and every later key is skipped without
            // a trace.
            if (!jsonObject.isNull("totalProfit"))
                data.setTotalProfit(String.format("%.2f", jsonObject.getDouble("totalProfit")));
            // The balance is read as text and then parsed, so "12.50" becomes 12.5. Text that
            // Double.parseDouble rejects throws NumberFormatException, which is caught below.
            if (!jsonObject.isNull("balance"))
                data.setAvableBalance(Double.parseDouble(jsonObject.getString("balance")));
            if (!jsonObject.isNull("yesterdayProfit"))
                data.setYesterdayProfit(String.format("%.2f", jsonObject.getDouble("yesterdayProfit")));
            // "prodouctinfo" and "structprodouctinfo" are the key spellings this code expects.
            // They must match the response exactly.
            if (!jsonObject.isNull("prodouctinfo"))
                data.setProdouctinfo(jsonObject.getString("prodouctinfo"));
            if (!jsonObject.isNull("structprodouctinfo"))
                data.setStructprodouctinfo(jsonObject.getString("structprodouctinfo"));
            if (!jsonObject.isNull("tel"))
                data.setTel(jsonObject.getString("tel"));
            if (!jsonObject.isNull("qq"))
                data.setQq(jsonObject.getString("qq"));
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * The product list is created before "datas" is checked and is set either way. A response with
     * no "datas" therefore yields an empty list, and the list stays unset only when the JSON or
     * one of its entries fails to parse.
     */
    public static TradeLCBasicData parseProductList(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            List<FinacialProductData> list = new ArrayList<>();
            if (!jsonObject.isNull("datas")){
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialProductData productInfo = new FinacialProductData();
                    // Several keys land in differently named fields: "productid" goes to
                    // ProductId, "amount" to TotalAmount, "paystatus" to Status and "paytime" to
                    // PayDate.
                    if (!obj.isNull("productid"))
                        productInfo.setProductId(obj.getString("productid"));
                    if (!obj.isNull("productname"))
                        productInfo.setProductName(obj.getString("productname"));
                    if (!obj.isNull("amount"))
                        productInfo.setTotalAmount(obj.getString("amount"));
                    if (!obj.isNull("profit"))
                        productInfo.setProfit(obj.getString("profit"));
                    if (!obj.isNull("paystatus"))
                        productInfo.setStatus(obj.getString("paystatus"));
                    if (!obj.isNull("paytime"))
                        productInfo.setPayDate(obj.getString("paytime"));
                    list.add(productInfo);
                }
            }
            // Because this runs after the loop, an exception inside the loop skips it, and the
            // caller sees no product list at all.
            data.setProductList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Converts "datas" straight into FinancialInvestData objects with Gson. Any failure is dropped
     * without a trace, leaving only the common fields.
     */
    public static TradeLCBasicData parseInvestList(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("datas"))
                data.setInvestList((List<FinancialInvestData>)gson.fromJson(jsonObject.getJSONArray("datas").toString(),new TypeToken<List<FinancialInvestData>>(){}.getType()));

        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Reads the total profit as text and converts the earnings entries with Gson. A conversion
     * failure leaves the list unset but keeps the total already read.
     */
    public static TradeLCBasicData parseEarningList(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("totalprofit"))
                data.setTotalProfit(jsonObject.getString("totalprofit"));
            if (!jsonObject.isNull("datas"))
                data.setEarningList((List<FinancialEarningData>)gson.fromJson(jsonObject.getJSONArray("datas").toString(),new TypeToken<List<FinancialEarningData>>(){}.getType()));
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Converts "datas" into FinancialMyTermData entries with Gson. Failures are dropped without a
     * trace.
     */
    public static TradeLCBasicData parseMyTermList(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("datas"))
                data.setMyTermDataList((List<FinancialMyTermData>)gson.fromJson(jsonObject.getJSONArray("datas").toString(),new TypeToken<List<FinancialMyTermData>>(){}.getType()));
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Converts "datas" into FinancialTransactionData entries with Gson. Failures are dropped
     * without a trace.
     */
    public static TradeLCBasicData parseTransactionList(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("datas"))
                data.setTransactionList((List<FinancialTransactionData>)gson.fromJson(jsonObject.getJSONArray("datas").toString(),new TypeToken<List<FinancialTransactionData>>(){}.getType()));
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Uses the same per-entry mapping as the payment part of parseBuyInfo, but returns a plain
     * TradeLCBasicData. The list is set only when "datas" is present and every entry is an object.
     */
    public static TradeLCBasicData parsePaymentList( String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("datas")){
                List<FinacialBankInfo> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                for (int i =0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialBankInfo bankInfo = new FinacialBankInfo();
                    if (!obj.isNull("bankcard"))
                        bankInfo.setBankcard(obj.getString("bankcard"));
                    if (!obj.isNull("banklogo"))
                        bankInfo.setBanklogo(obj.getString("banklogo"));
                    if (!obj.isNull("bankname"))
                        bankInfo.setBankname(obj.getString("bankname"));
                    if (!obj.isNull("paytype"))
                        bankInfo.setPaytype(obj.getString("paytype"));
                    list.add(bankInfo);
                }
                data.setPaymentList(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Takes an already parsed object instead of response text, and never returns null: a null
     * argument gives an empty entity. parseProductOverview and parseSubscribeInfo call it once per
     * product entry. Many keys land in differently named fields, for example "HowSafe" goes to
     * SafeInfo, "intro" to Info, "floatingrate" to ProfitTips and "showtab" to Showlabel.
     */
    public static FinacialProductData parseProductDetail(JSONObject jsonObject) {
        FinacialProductData data = new FinacialProductData();
        if (jsonObject == null)
            return data;
        try {
            if (!jsonObject.isNull("profitcaclink"))
                data.setProfitcaclink(jsonObject.getString("profitcaclink"));
            if (!jsonObject.isNull("clearprofit"))
                data.setClearprofit(jsonObject.getString("clearprofit"));
            if (!jsonObject.isNull("baseprofit"))
                data.setBaseprofit(jsonObject.getString("baseprofit"));
            if (!jsonObject.isNull("maxprofit"))
                data.setMaxprofit(jsonObject.getString("maxprofit"));
            if (!jsonObject.isNull("agreementtype"))
                data.setAgreementType(jsonObject.getString("agreementtype"));

            if (!jsonObject.isNull("features"))
                data.setProductFeature(jsonObject.getString("features"));
            if (!jsonObject.isNull("floatingrate"))
                data.setProfitTips(jsonObject.getString("floatingrate"));
            if (!jsonObject.isNull("profitstarttime"))
                data.setProfitstarttime(jsonObject.getString("profitstarttime"));
            if (!jsonObject.isNull("repayment"))
                data.setRepayment(jsonObject.getString("repayment"));
            if (!jsonObject.isNull("capitalaccount"))
                data.setCapitalaccount(jsonObject.getString("capitalaccount"));
            if (!jsonObject.isNull("HowSafe"))
                data.setSafeInfo(jsonObject.getString("HowSafe"));
            // Key spelling and case matter: "IsFull", "PayType" and "productID" differ from the
            // lowercase forms other methods read.
            if (!jsonObject.isNull("IsFull"))
                data.setIsFull(jsonObject.getString("IsFull"));
            if(!jsonObject.isNull("PayType"))
                data.setPayType(jsonObject.getString("PayType"));
            if (!jsonObject.isNull("Risk"))
                data.setRiskInfo(jsonObject.getString("Risk"));
            if (!jsonObject.isNull("ShowPay"))
                data.setShowPay(jsonObject.getString("ShowPay"));
            if (!jsonObject.isNull("balance"))
                data.setBalance(jsonObject.getString("balance"));
            if (!jsonObject.isNull("collectEndDay"))
                data.setCollectEndDate(jsonObject.getString("collectEndDay"));
            if (!jsonObject.isNull("collectStartDay"))
                data.setCollectStartDate(jsonObject.getString("collectStartDay"));
            if (!jsonObject.isNull("collectStatus"))
                data.setCollectStatus(jsonObject.getString("collectStatus"));
            if (!jsonObject.isNull("hot"))
                data.setHotState(jsonObject.getString("hot"));
            if (!jsonObject.isNull("intro"))
                data.setInfo(jsonObject.getString("intro"));
            // "investMan" is stored through setInvertNum, and "purchasePrize" below goes to
            // setPurchasePrice.
            if (!jsonObject.isNull("investMan"))
                data.setInvertNum(jsonObject.getString("investMan"));
            if (!jsonObject.isNull("orderNum"))
                data.setOrderNum(jsonObject.getString("orderNum"));
            if (!jsonObject.isNull("payDate"))
                data.setPayDate(jsonObject.getString("payDate"));
            if (!jsonObject.isNull("PayType"))
                data.setPayType(jsonObject.getString("PayType"));
            if (!jsonObject.isNull("productID"))
                data.setProductId(jsonObject.getString("productID"));
            if (!jsonObject.isNull("productName"))
                data.setProductName(jsonObject.getString("productName"));
            if (!jsonObject.isNull("profit"))
                data.setProfit(jsonObject.getString("profit"));
            if (!jsonObject.isNull("profitEndDay"))
                data.setProfitEndDate(jsonObject.getString("profitEndDay"));
            if (!jsonObject.isNull("profitStartDay"))
                data.setProfitStartDate(jsonObject.getString("profitStartDay"));
            if (!jsonObject.isNull("purchasePrize"))
                data.setPurchasePrice(jsonObject.getString("purchasePrize"));
            if (!jsonObject.isNull("status"))
                data.setStatus(jsonObject.getString("status"));
            if (!jsonObject.isNull("timeLimit"))
                data.setTimeLimit(jsonObject.getString("timeLimit"));
            if (!jsonObject.isNull("totalAmount"))
                data.setTotalAmount(jsonObject.getString("totalAmount"));
            if (!jsonObject.isNull("amount"))
                data.setAmount(jsonObject.getString("amount"));
            if (!jsonObject.isNull("type"))
                data.setType(jsonObject.getString("type"));
            if (!jsonObject.isNull("valuedate"))
                data.setValueDate(jsonObject.getString("valuedate"));
            if (!jsonObject.isNull("tips1"))
                data.setTips1(jsonObject.getString("tips1"));
            if (!jsonObject.isNull("tips2"))
                data.setTips2(jsonObject.getString("tips2"));
            if (!jsonObject.isNull("ProfitSure"))
                data.setProfitSure(jsonObject.getString("ProfitSure"));
            if (!jsonObject.isNull("ProfitSure"))
                data.setProfitSure(jsonObject.getString("ProfitSure"));
            // The start and end dates are read as text here. The calling list parsers later feed
            // them to Long.parseLong and compare them with System.currentTimeMillis, so they are
            // expected to be millisecond timestamps.
            if (!jsonObject.isNull("enddate"))
                data.setEnddate(jsonObject.getString("enddate"));
            if (!jsonObject.isNull("startdate"))
                data.setStartdate(jsonObject.getString("startdate"));
            if (!jsonObject.isNull("showPurchase"))
                data.setShowPurchase(jsonObject.getString("showPurchase"));
            if (!jsonObject.isNull("showTimeLimit"))
                data.setShowTimeLimit(jsonObject.getString("showTimeLimit"));
            if (!jsonObject.isNull("showstartpur"))
                data.setShowstartpur(jsonObject.getString("showstartpur"));
            if (!jsonObject.isNull("limitday"))
                data.setLimitday(jsonObject.getString("limitday"));
            // "showstartprofit" feeds setLeftDayTips, not a setter with a matching name.
            if (!jsonObject.isNull("showstartprofit"))
                data.setLeftDayTips(jsonObject.getString("showstartprofit"));
            if (!jsonObject.isNull("showhaspuruser"))
                data.setShowhaspuruser(jsonObject.getString("showhaspuruser"));
            if (!jsonObject.isNull("showinvestman"))
                data.setShowinvestman(jsonObject.getString("showinvestman"));
            if (!jsonObject.isNull("showprointro"))
                data.setShowprointro(jsonObject.getString("showprointro"));
            if (!jsonObject.isNull("showprourl"))
                data.setShowprourl(jsonObject.getString("showprourl"));
            if (!jsonObject.isNull("showsafe"))
                data.setShowsafe(jsonObject.getString("showsafe"));
            if (!jsonObject.isNull("showsafeurl"))
                data.setShowsafeurl(jsonObject.getString("showsafeurl"));
            if (!jsonObject.isNull("InvestAmount"))
                data.setInvestAmount(jsonObject.getString("InvestAmount"));
            if (!jsonObject.isNull("startTimeTips"))
                data.setStartTimeTips(jsonObject.getString("startTimeTips"));
            if (!jsonObject.isNull("showprofitstring"))
                data.setShowProfitString(jsonObject.getString("showprofitstring"));
            if (!jsonObject.isNull("showtab"))
                data.setShowlabel(jsonObject.getString("showtab"));
            if (!jsonObject.isNull("bidtime"))
                data.setBidtime(jsonObject.getString("bidtime"));
            if (!jsonObject.isNull("moneyunit"))
                data.setMoneyunit(jsonObject.getString("moneyunit"));
            if (!jsonObject.isNull("timeunit"))
                data.setTimeunit(jsonObject.getString("timeunit"));
            if (!jsonObject.isNull("showbidtime"))
                data.setShowbidtime(jsonObject.getString("showbidtime"));
            if (!jsonObject.isNull("toptitle"))
                data.setToptitle(jsonObject.getString("toptitle"));
            if (!jsonObject.isNull("newbuyflag"))
                data.setNewbuyflag(jsonObject.getString("newbuyflag"));
            if (!jsonObject.isNull("centertitle"))
                data.setCentertitle(jsonObject.getString("centertitle"));
            if (!jsonObject.isNull("centertitleurl"))
                data.setCentertitleurl(jsonObject.getString("centertitleurl"));
        } catch (Exception e) {
            // An exception stops copying at the failing key but still returns the partial entity.
            // Because the start and end dates are read late, an earlier failure leaves them unset,
            // and callers then skip the countdown for that product.
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads the protocol count as text and converts the protocol entries with Gson. Failures are
     * dropped without a trace.
     */
    public static TradeLCBasicData parseProtocolList( String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("sum"))
                data.setProtocolSum(jsonObject.getString("sum"));
            if (!jsonObject.isNull("datas")){
                data.setProtocolList((List<FinancialProtocol>)gson.fromJson(jsonObject.getJSONArray("datas").toString(),new TypeToken<List<FinancialProtocol>>(){}.getType()));
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Reads withdrawal-out form data: the bound card, the starting amount and the transfer-out
     * time, all as text.
     */
    public static FinacialTakeoutInfo parseTakeoutInfo( String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        FinacialTakeoutInfo data = new FinacialTakeoutInfo();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("bankcard"))
                data.setBankcard(jsonObject.getString("bankcard"));
            if (!jsonObject.isNull("banklogo"))
                data.setBanklogo(jsonObject.getString("banklogo"));
            if (!jsonObject.isNull("bankname"))
                data.setBankname(jsonObject.getString("bankname"));
            if (!jsonObject.isNull("startmoney"))
                data.setStartmoney(jsonObject.getString("startmoney"));
            if (!jsonObject.isNull("turnouttime"))
                data.setTurnouttime(jsonObject.getString("turnouttime"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads transfer form data: card, limit, product id and name, profit start day and starting
     * amount, all as text.
     */
    public static FinacialTransferInfo parseTransferInfo(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        FinacialTransferInfo data = new FinacialTransferInfo();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("bankcard"))
                data.setBankcard(jsonObject.getString("bankcard"));
            if (!jsonObject.isNull("banklogo"))
                data.setBanklogo(jsonObject.getString("banklogo"));
            if (!jsonObject.isNull("bankname"))
                data.setBankname(jsonObject.getString("bankname"));
            if (!jsonObject.isNull("onelimit"))
                data.setOnelimit(jsonObject.getString("onelimit"));
            if (!jsonObject.isNull("productid"))
                data.setProductid(jsonObject.getString("productid"));
            if (!jsonObject.isNull("productname"))
                data.setProductname(jsonObject.getString("productname"));
            if (!jsonObject.isNull("profitstartday"))
                data.setProfitstartday(jsonObject.getString("profitstartday"));
            if (!jsonObject.isNull("startmoney"))
                data.setStartmoney(jsonObject.getString("startmoney"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Reads withdrawal form data. Card, limits, rules, totals, fee and pay type are all kept as
     * text, so only non-object JSON or a non-string value can interrupt it.
     */
    public static FinacialWithdrawInfo parseWithdrawInfo( String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        FinacialWithdrawInfo data = new FinacialWithdrawInfo();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("bankcard"))
                data.setBankcard(jsonObject.getString("bankcard"));
            if (!jsonObject.isNull("banklogo"))
                data.setBanklogo(jsonObject.getString("banklogo"));
            if (!jsonObject.isNull("bankname"))
                data.setBankname(jsonObject.getString("bankname"));
            if (!jsonObject.isNull("everylimit"))
                data.setEverylimit(jsonObject.getString("everylimit"));
            if (!jsonObject.isNull("rules"))
                data.setRules(jsonObject.getString("rules"));
            if (!jsonObject.isNull("totalamount"))
                data.setTotalamount(jsonObject.getString("totalamount"));
            if (!jsonObject.isNull("showamount"))
                data.setShowamount(jsonObject.getString("showamount"));
            if (!jsonObject.isNull("banklimit"))
                data.setBanklimit(jsonObject.getString("banklimit"));
            if (!jsonObject.isNull("fee"))
                data.setFee(jsonObject.getString("fee"));
            if (!jsonObject.isNull("paytype"))
                data.setPaytype(jsonObject.getString("paytype"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Like parseBankList, this returns null when the text is not a JSON object or "datas" is
     * missing. An entry that is not an object ends the loop, and the records added before it are
     * kept.
     */
    public static List<FinancialWithdraw> parseWithdrawList(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        List<FinancialWithdraw> list = null;
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            if (!jsonObject.isNull("datas")){
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                list = new ArrayList<>();
                for (int i =0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinancialWithdraw data = new FinancialWithdraw();
                    if (!obj.isNull("addtime"))
                        data.setAddtime(obj.getString("addtime"));
                    if (!obj.isNull("amount"))
                        data.setAmount(obj.getString("amount"));
                    if (!obj.isNull("status"))
                        data.setStatus(obj.getString("status"));
                    if (!obj.isNull("message"))
                        data.setMessage(obj.getString("message"));
                    if (!obj.isNull("bank"))
                        data.setBank(obj.getString("bank"));
                    // Each record is appended even if all five keys are missing, so the list
                    // preserves the array's order and count up to any failure.
                    list.add(data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads an assets summary with figures and three product groups: "curdatas" holdings,
     * "regdatas" holdings and "recdatas" recommendations. Each group is tagged for display as it
     * is read. Groups are read in that order, so a failure in one group leaves that group and all
     * later ones unset, and nothing is printed.
     */
    public static TradeLCBasicData parseAssetsSummary(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("Insurance"))
                data.setInsurance(jsonObject.getString("Insurance"));
            if (!jsonObject.isNull("totalFund"))
                data.setTotalFund(jsonObject.getDouble("totalFund"));
            if (!jsonObject.isNull("totalProfit"))
                data.setTotalProfit(String.format("%.2f", jsonObject.getDouble("totalProfit")));
            // The balance is parsed from text as in parseAccountSummary. "discount" and
            // "isholdhis" stay text.
            if (!jsonObject.isNull("balance"))
                data.setAvableBalance(Double.parseDouble(jsonObject.getString("balance")));
            if (!jsonObject.isNull("discount"))
                data.setDiscount(jsonObject.getString("discount"));
            if (!jsonObject.isNull("yesterdayProfit"))
                data.setYesterdayProfit(String.format("%.2f", jsonObject.getDouble("yesterdayProfit")));
            if (!jsonObject.isNull("isholdhis"))
                data.setIsholdhis(jsonObject.getString("isholdhis"));
            if (!jsonObject.isNull("curdatas")){
                List<FinacialAssetsData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("curdatas");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject obj =jsonArray.getJSONObject(i);
                    // Each element is serialised and converted on its own, instead of the whole
                    // array at once, so its tags can be set on it before it is appended.
                    FinacialAssetsData product = gson.fromJson(obj.toString(),FinacialAssetsData.class);
                    // The flag value 1 marks products the user holds. The "recdatas" group below
                    // uses 0 for the same field.
                    product.setIsUserHave(1);
                    product.setProductCategory("活期");
                    // Only the first element gets the group header text. With three demand items,
                    // item 0 gets 活期资产, and items 1 and 2 keep the entity's default.
                    if (i==0)
                        product.setFinancalCategory("活期资产");
                    list.add(product);
                }
                data.setDemandList(list);
            }
            if (!jsonObject.isNull("regdatas")){
                List<FinacialAssetsData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("regdatas");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject obj =jsonArray.getJSONObject(i);
                    FinacialAssetsData product = gson.fromJson(obj.toString(),FinacialAssetsData.class);
                    product.setIsUserHave(1);
                    // Fixed-term holdings are tagged 定期, and their first element carries the
                    // header 持有资产.
                    product.setProductCategory("定期");
                    if (i==0)
                        product.setFinancalCategory("持有资产");
                    list.add(product);
                }
                data.setDepositList(list);
            }
            if (!jsonObject.isNull("recdatas")){
                List<FinacialAssetsData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("recdatas");
                for (int i = 0;i<jsonArray.length();i++){
                    JSONObject obj =jsonArray.getJSONObject(i);
                    FinacialAssetsData product = gson.fromJson(obj.toString(),FinacialAssetsData.class);
                    // Recommended items use the same category and header text as demand holdings.
                    // Only the user-have flag of 0 tells them apart.
                    product.setIsUserHave(0);
                    product.setProductCategory("活期");
                    if (i==0)
                        product.setFinancalCategory("活期资产");
                    list.add(product);
                }
                data.setRecommendList(list);
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Builds the product overview. It reads account figures, share settings, nested user status,
     * carousel ads and four product arrays, and each product gets a countdown and a type tag.
     * "showString" and "structstring" are read before the arrays because they become the header
     * labels of the first products. Failures are dropped without a trace, and every step after the
     * failing one is skipped.
     */
    public static TradeLCBasicData parseProductOverview(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            if (!jsonObject.isNull("newbuyflag"))
                data.setNewbuyflag(jsonObject.getString("newbuyflag"));
            if (!jsonObject.isNull("pTotalCount"))
                data.setpTotalCount(jsonObject.getString("pTotalCount"));
            if (!jsonObject.isNull("Insurance"))
                data.setInsurance(jsonObject.getString("Insurance"));
            if (!jsonObject.isNull("totalFund"))
                data.setTotalFund(jsonObject.getDouble("totalFund"));
            if (!jsonObject.isNull("totalProfit"))
                data.setTotalProfit(jsonObject.getString("totalProfit"));
            if (!jsonObject.isNull("yesterdayProfit"))
                data.setYesterdayProfit(jsonObject.getString("yesterdayProfit"));
            if (!jsonObject.isNull("bankprofit"))
                data.setBankProfit(jsonObject.getString("bankprofit"));
            // These two labels must be copied before the "datas" and "structdatas" loops, which
            // read them back through data.getShowString and data.getStructstring. If they were
            // moved after the loops, those first items would get no header text.
            if (!jsonObject.isNull("showString"))
                data.setShowString(jsonObject.getString("showString"));
            if (!jsonObject.isNull("structstring"))
                data.setStructstring(jsonObject.getString("structstring"));
            if (!jsonObject.isNull("userprofit"))
                data.setUserProfit(jsonObject.getString("userprofit"));
            if (!jsonObject.isNull("shareTitle"))
                data.setShareTitle(jsonObject.getString("shareTitle"));
            if (!jsonObject.isNull("shareContent"))
                data.setShareContent(jsonObject.getString("shareContent"));
            if (!jsonObject.isNull("shareUrl"))
                data.setShareUrl(jsonObject.getString("shareUrl"));
            if (!jsonObject.isNull("shareflag"))
                data.setShareflag(jsonObject.getString("shareflag"));
            // The nested user status is taken as text and parsed again by parseBankAccountInfo.
            // The result is a separate TradeLCBasicData with its own common fields, stored on this
            // one.
            if (!jsonObject.isNull("userstatusdatas"))
                data.setUserStatusInfo(parseBankAccountInfo(jsonObject.getString("userstatusdatas").toString()));
            if (!jsonObject.isNull("unLoginTip"))
                data.setUnLoginTip(jsonObject.getString("unLoginTip"));
            if (!jsonObject.isNull("loginMes"))
                data.setLoginMes(jsonObject.getString("loginMes"));
            if (!jsonObject.isNull("safeurl"))
                data.setSafeurl(jsonObject.getString("safeurl"));
            // Carousel entries are converted by Gson into ADLinkData, with the same TypeToken
            // pattern as the other lists.
            if (!jsonObject.isNull("addatas"))
                data.setCarouselList((List<ADLinkData>)gson.fromJson(jsonObject.getJSONArray("addatas").toString(),new TypeToken<List<ADLinkData>>() {}.getType()));

            // Regular products: each entry goes through parseProductDetail, then gets a countdown
            // and the "Term" type. The first entry carries the showString header.
            if (!jsonObject.isNull("datas")){
                List<FinacialProductData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialProductData productData = parseProductDetail(obj);
                    // A countdown is computed only when both dates are non-empty. For start 1000
                    // and end 5000: at now 3000 the product is inside the window and the tick is
                    // 2000 until the end. At now 500 the tick is 500 until the start. At now 6000
                    // the else branch gives -5000. A non-numeric date throws
                    // NumberFormatException, which abandons this and every later array.
                    if (!CommonUtils.isEmpty(productData.getStartdate()) && !CommonUtils.isEmpty(productData.getEnddate())){
                        Long startTime = Long.parseLong(productData.getStartdate());
                        Long endTime = Long.parseLong(productData.getEnddate());
                        Long nowTime = System.currentTimeMillis();
                        if(nowTime >=startTime && nowTime <endTime){
                            productData.setTimeTick(endTime-nowTime);
                        }else{
                            productData.setTimeTick(startTime-nowTime);
                        }
                    }
                    productData.setProductType("Term");    //定期
                    if (i==0)
                        productData.setFinancalCategory(data.getShowString());
                    list.add(productData);
                }
                data.setProductList(list);
            }
            // Products in "startdatas" get the same countdown and "Term" type but no header label.
            // They are kept in their own start list.
            if (!jsonObject.isNull("startdatas")){
                List<FinacialProductData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("startdatas");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialProductData productData = parseProductDetail(obj);
                    if (!CommonUtils.isEmpty(productData.getStartdate()) && !CommonUtils.isEmpty(productData.getEnddate())){
                        Long startTime = Long.parseLong(productData.getStartdate());
                        Long endTime = Long.parseLong(productData.getEnddate());
                        Long nowTime = System.currentTimeMillis();
                        if(nowTime >=startTime && nowTime <endTime){
                            productData.setTimeTick(endTime-nowTime);
                        }else{
                            productData.setTimeTick(startTime-nowTime);
                        }
                    }
                    productData.setProductType("Term");    //定期
                    list.add(productData);
                }
                data.setProductStartList(list);
            }
            // Products in "enddatas" are kept in their own end list. The first one carries the
            // literal header "enddatas" instead of a label from the response.
            if (!jsonObject.isNull("enddatas")){
                List<FinacialProductData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("enddatas");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialProductData productData = parseProductDetail(obj);
                    if (!CommonUtils.isEmpty(productData.getStartdate()) && !CommonUtils.isEmpty(productData.getEnddate())){
                        Long startTime = Long.parseLong(productData.getStartdate());
                        Long endTime = Long.parseLong(productData.getEnddate());
                        Long nowTime = System.currentTimeMillis();
                        if(nowTime >=startTime && nowTime <endTime){
                            productData.setTimeTick(endTime-nowTime);
                        }else{
                            productData.setTimeTick(startTime-nowTime);
                        }
                    }
                    productData.setProductType("Term");    //定期
                    if (i==0)
                        productData.setFinancalCategory("enddatas");
                    list.add(productData);
                }
                data.setProductEndList(list);
            }
            // Structured products get the "Float" type and the structstring header on their first
            // item. They are not kept in a list of their own.
            if (!jsonObject.isNull("structdatas")){
                List<FinacialProductData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("structdatas");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialProductData productData = parseProductDetail(obj);
                    if (!CommonUtils.isEmpty(productData.getStartdate()) && !CommonUtils.isEmpty(productData.getEnddate())){
                        Long startTime = Long.parseLong(productData.getStartdate());
                        Long endTime = Long.parseLong(productData.getEnddate());
                        Long nowTime = System.currentTimeMillis();
                        if(nowTime >=startTime && nowTime <endTime){
                            productData.setTimeTick(endTime-nowTime);
                        }else{
                            productData.setTimeTick(startTime-nowTime);
                        }
                    }
                    productData.setProductType("Float");     //浮动收益产品
                    if(i==0)
                        productData.setFinancalCategory(data.getStructstring());
                    list.add(productData);
                }
                // These are appended to the list set from "datas". For example, 2 regular and 3
                // structured products give 5 entries, with headers at index 0 from showString and
                // index 2 from structstring.
                data.getProductList().addAll(list);
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Reads the subscription page. Three arrays of FinancialSubscribeInfoData are converted with
     * Gson, and the account, share and user-status fields match parseProductOverview. Products
     * come only from "datas". Unlike the overview, no product type is set and "structstring" is
     * not read. Failures are dropped without a trace.
     */
    public static TradeLCBasicData  parseSubscribeInfo(String resultStr){
        if (CommonUtils.isEmpty(resultStr))
            return null;
        TradeLCBasicData data = new TradeLCBasicData();
        try{
            JSONObject jsonObject = new JSONObject(resultStr);
            parseCommonFields(data,jsonObject);
            // All three info arrays share the FinancialSubscribeInfoData element type and are
            // converted the same way. A failure in the first skips the other two and everything
            // after them.
            if (!jsonObject.isNull("fundsecurity"))
                data.setFundsecurityList((List<FinancialSubscribeInfoData>)gson.fromJson(jsonObject.getJSONArray("fundsecurity").toString(),new TypeToken<List<FinancialSubscribeInfoData>>() {}.getType()));
            if (!jsonObject.isNull("productintro"))
                data.setProductintroList((List<FinancialSubscribeInfoData>)gson.fromJson(jsonObject.getJSONArray("productintro").toString(),new TypeToken<List<FinancialSubscribeInfoData>>() {}.getType()));
            if (!jsonObject.isNull("productdetail"))
                data.setProductdetailList((List<FinancialSubscribeInfoData>)gson.fromJson(jsonObject.getJSONArray("productdetail").toString(),new TypeToken<List<FinancialSubscribeInfoData>>() {}.getType()));
            if (!jsonObject.isNull("newbuyflag"))
                data.setNewbuyflag(jsonObject.getString("newbuyflag"));
            if (!jsonObject.isNull("pTotalCount"))
                data.setpTotalCount(jsonObject.getString("pTotalCount"));
            if (!jsonObject.isNull("Insurance"))
                data.setInsurance(jsonObject.getString("Insurance"));
            if (!jsonObject.isNull("totalFund"))
                data.setTotalFund(jsonObject.getDouble("totalFund"));
            if (!jsonObject.isNull("totalProfit"))
                data.setTotalProfit(jsonObject.getString("totalProfit"));
            if (!jsonObject.isNull("yesterdayProfit"))
                data.setYesterdayProfit(jsonObject.getString("yesterdayProfit"));
            if (!jsonObject.isNull("bankprofit"))
                data.setBankProfit(jsonObject.getString("bankprofit"));
            // showString must be read before the "datas" loop below, because the first product
            // takes it as its header.
            if (!jsonObject.isNull("showString"))
                data.setShowString(jsonObject.getString("showString"));
            if (!jsonObject.isNull("userprofit"))
                data.setUserProfit(jsonObject.getString("userprofit"));
            if (!jsonObject.isNull("shareTitle"))
                data.setShareTitle(jsonObject.getString("shareTitle"));
            if (!jsonObject.isNull("shareContent"))
                data.setShareContent(jsonObject.getString("shareContent"));
            if (!jsonObject.isNull("shareUrl"))
                data.setShareUrl(jsonObject.getString("shareUrl"));
            if (!jsonObject.isNull("shareflag"))
                data.setShareflag(jsonObject.getString("shareflag"));
            // As in parseProductOverview, the nested status text is parsed again into its own
            // TradeLCBasicData.
            if (!jsonObject.isNull("userstatusdatas"))
                data.setUserStatusInfo(parseBankAccountInfo(jsonObject.getString("userstatusdatas").toString()));
            if (!jsonObject.isNull("unLoginTip"))
                data.setUnLoginTip(jsonObject.getString("unLoginTip"));
            if (!jsonObject.isNull("loginMes"))
                data.setLoginMes(jsonObject.getString("loginMes"));
            if (!jsonObject.isNull("safeurl"))
                data.setSafeurl(jsonObject.getString("safeurl"));

            if (!jsonObject.isNull("datas")){
                List<FinacialProductData> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject obj = jsonArray.getJSONObject(i);
                    FinacialProductData productData = parseProductDetail(obj);
                    // This countdown follows the same rules and example numbers as
                    // parseProductOverview. A value inside the window counts down to the end, and
                    // any other value is the start minus now, which is negative once the start has
                    // passed.
                    if (!CommonUtils.isEmpty(productData.getStartdate()) && !CommonUtils.isEmpty(productData.getEnddate())){
                        Long startTime = Long.parseLong(productData.getStartdate());
                        Long endTime = Long.parseLong(productData.getEnddate());
                        Long nowTime = System.currentTimeMillis();
                        if(nowTime >=startTime && nowTime <endTime){
                            productData.setTimeTick(endTime-nowTime);
                        }else{
                            productData.setTimeTick(startTime-nowTime);
                        }
                    }
                    // Only the first product carries the showString header. No other labelling or
                    // type tagging happens in this method.
                    if (i==0)
                        productData.setFinancalCategory(data.getShowString());
                    list.add(productData);
                }
                data.setProductList(list);
            }
        }catch (Exception e){
        }
        return data;
    }
}
