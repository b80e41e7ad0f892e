/*
 * Turns the JSON response strings of the wealth-management screens into entity objects, with one
 * public static parser per response shape. Most parsers follow the same path. They return null
 * when CommonUtils.isNull rejects the input. Otherwise they create the result object, let
 * getBasicDate copy the shared result, message, action and alerttype keys, and then copy each
 * further key only when isNull reports it present. Arrays are mapped either field by field by hand
 * or in one step through the shared Gson instance into typed lists. Product entries in the list
 * responses go through getProductData. Most parsers catch exceptions themselves and hand back
 * whatever was filled in before the failure.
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
 * Holds only static parsers and one shared Gson instance, with no other state, so the methods can
 * be called in any order and from any caller without setup.
 */
public class TradeLCDataParseUtil {

    /**
     * Used by every Gson-based list mapping below. It is built with default settings, so a JSON
     * key must match an entity field name for its value to be copied; keys that match no field are
     * simply dropped.
     */
    private static Gson gson = new Gson();

    /**
     * Copies the four keys read from every response in this class into the given object. Every
     * caller passes its own result type here, so FinancialBalanceData, FinacialReChargeInfo and
     * the other response entities must all be TradeLCBasicData subtypes. The private try/catch
     * means a bad value ends only this helper: the basic keys after it are skipped, but the caller
     * goes on parsing its own keys.
     */
    private static void getBasicDate(TradeLCBasicData lcData, JSONObject json) {
        try {
            //result
            if (!json.isNull("result")) {
                // Read with getInt, so result must be numeric. If it cannot be read as an int,
                // message, action and alerttype are not set, although the caller still continues.
                lcData.setResult(json.getInt("result"));
            }
            //message
            if (!json.isNull("message")) {
                lcData.setMessage(json.getString("message"));
            }
            //action
            if (!json.isNull("action")) {
                lcData.setAction(json.getString("action"));
            }
            //alerttype
            if (!json.isNull("alerttype")) {
                lcData.setAlerttype(json.getString("alerttype"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the account status response (bank binding, real-name check, trade password). The
     * result is null only when CommonUtils.isNull(resultStr) holds. Malformed JSON still yields a
     * non-null, empty TradeLCBasicData, because the object is created before parsing starts and
     * the exception is only printed. parseProduct and parseProductNew also reuse this method for
     * their nested userstatusdatas block.
     */
    public static TradeLCBasicData getBasicData(String resultStr) {
        TradeLCBasicData lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new TradeLCBasicData();

        try {
            // A parse failure here jumps straight to the catch below, skipping getBasicDate as
            // well, so the caller sees an object with no fields set at all.
            JSONObject json = new JSONObject(resultStr);
            getBasicDate(lcData, json);

            //bank
            if (!json.isNull("bank")) {
                lcData.setBankName(json.getString("bank"));
            }
            //idcode
            if (!json.isNull("idcode")) {
                lcData.setIcCode(json.getString("idcode"));
            }
            //realname
            if (!json.isNull("realname")) {
                lcData.setRealName(json.getString("realname"));
            }
            //tradepwd
            if (!json.isNull("tradepwd")) {
                lcData.setTradePwdState(json.getString("tradepwd"));
            }
            //BankStatus
            if (!json.isNull("BankStatus")) {
                // The three status keys are read with getInt, unlike the string-valued tradepwd
                // above. A value that cannot be read as an int aborts the rest of this method, so
                // Mobile, the bank info and both agreement links stay unset.
                lcData.setBankStatus(json.getInt("BankStatus"));
            }
            //RealStatus
            if (!json.isNull("RealStatus")) {
                lcData.setRealStatus(json.getInt("RealStatus"));
            }
            //tradepwdStatus
            if (!json.isNull("tradepwdStatus")) {
                lcData.setTradepwdStatus(json.getInt("tradepwdStatus"));
            }
            //Mobile
            if (!json.isNull("Mobile")) {
                lcData.setMobile(json.getString("Mobile"));
            }
            //bankMaintain
            if (!json.isNull("bankMaintain")) {
                lcData.setBankMaintain(json.getString("bankMaintain"));
            }
            //banklastfour
            if (!json.isNull("banklastfour")) {
                // A nested bank info object is built only when banklastfour is present. bankname
                // and BankLogo are ignored otherwise, even when the response carries them, and
                // lcData.getBankInfo keeps whatever the entity defaults to.
                FinacialBankInfo bankInfo = new FinacialBankInfo();
                bankInfo.setBankcard(json.getString("banklastfour"));
                //bankname
                if (!json.isNull("bankname")) {
                    bankInfo.setBankname(json.getString("bankname"));
                }
                //BankLogo
                if (!json.isNull("BankLogo")) {
                    bankInfo.setBanklogo(json.getString("BankLogo"));
                }
                lcData.setBankInfo(bankInfo);
            }
            //Supportbank
            if (!json.isNull("Supportbank")) {
                lcData.setSupportbank(json.getString("Supportbank"));
            }
            //BankInfo
            if (!json.isNull("BankInfo")) {
                // setBankinfo stores the raw BankInfo string. It is a different setter from
                // setBankInfo above, which takes the FinacialBankInfo object, so the two can both
                // be filled from one response.
                lcData.setBankinfo(json.getString("BankInfo"));
            }
            //SurpportTel
            if (!json.isNull("SurpportTel")) {
                lcData.setSurpportTel(json.getString("SurpportTel"));
            }
            //payagreementlink
            if (!json.isNull("payagreementlink")) {

                lcData.setPayagreementlink(json.getString("payagreementlink"));


            }
            //authagreementlink
            if (!json.isNull("authagreementlink")) {
                lcData.setAuthagreementlink(json.getString("authagreementlink"));


            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception from a getString or getInt above has been printed and swallowed, so fields
        // after the failing key are missing and the fields before it are kept.
        return lcData;
    }

    /**
     * Builds a bare list of withdrawal records and does not read result or message at all. It
     * returns null for rejected input, for unparseable JSON, or when datas is missing or null. It
     * returns an empty list for an empty datas array, and a partial list when an element fails
     * midway. For example, with three elements where the second is not an object, only the first
     * is returned.
     */
    public static List<FinancialWithdraw> getWithdrawListData(String resultStr) {
        List<FinancialWithdraw> withdrawList = null;


        if (CommonUtils.isNull(resultStr)) return withdrawList;

        try {

            JSONObject json = new JSONObject(resultStr);

            //datas
            if (json.isNull("datas")) return withdrawList;

            // getJSONArray throws when datas is present but is not an array. The catch then leaves
            // withdrawList null, because the list is only created on the next line.
            JSONArray arrayJson = json.getJSONArray("datas");
            withdrawList = new ArrayList<FinancialWithdraw>();

            for (int i = 0; i < arrayJson.length(); i++) {

                // getJSONObject throws when an element is not a JSON object. The loop stops there,
                // and the records already added stay in the returned list.
                JSONObject withdrawJson = arrayJson.getJSONObject(i);
                FinancialWithdraw withdraw = new FinancialWithdraw();

                //addtime
                if (!withdrawJson.isNull("addtime")) {
                    withdraw.setAddtime(withdrawJson.getString("addtime"));
                }
                //amount
                if (!withdrawJson.isNull("amount")) {
                    withdraw.setAmount(withdrawJson.getString("amount"));
                }
                //status
                if (!withdrawJson.isNull("status")) {
                    withdraw.setStatus(withdrawJson.getString("status"));
                }
                //message
                if (!withdrawJson.isNull("message")) {
                    withdraw.setMessage(withdrawJson.getString("message"));
                }
                //bank
                if (!withdrawJson.isNull("bank")) {
                    withdraw.setBank(withdrawJson.getString("bank"));
                }

                // Each record is added even when none of its keys are present, so the list length
                // always matches the number of elements processed.
                withdrawList.add(withdraw);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return withdrawList;
    }

    /**
     * Parses the balance history response: the shared basic keys, the available balance as a
     * double, and the datas array of FinacialBalance records. The result is null only for rejected
     * input and is otherwise filled as far as parsing got.
     */
    public static TradeLCBasicData getBalanceListData(String resultStr) {
        TradeLCBasicData lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new TradeLCBasicData();
        try {
            JSONObject json = new JSONObject(resultStr);
            // Runs before avableBalance and datas are read, so the status fields are set even when
            // the list part fails later.
            getBasicDate(lcData, json);
            //avableBalance
            if (!json.isNull("avableBalance")) {
                // Kept as a double, while the per-record amount and totalAmount below stay as
                // strings. Callers have to handle both forms.
                lcData.setAvableBalance(json.getDouble("avableBalance"));
            }
            //datas
            if (!json.isNull("datas")) {

                JSONArray arrayJson = json.getJSONArray("datas");
                List<FinacialBalance> balanceList = new ArrayList<FinacialBalance>();


                for (int i = 0; i < arrayJson.length(); i++) {

                    JSONObject balanceJson = arrayJson.getJSONObject(i);
                    FinacialBalance balance = new FinacialBalance();
                    //amount
                    if (!balanceJson.isNull("amount")) {
                        balance.setAmount(balanceJson.getString("amount"));
                    }
                    //payType
                    if (!balanceJson.isNull("payType")) {
                        // payType is the one int in each record. A non-numeric value throws, which
                        // ends the loop and drops the whole list, not only this record.
                        balance.setPayType(balanceJson.getInt("payType"));
                    }
                    //payTypeString
                    if (!balanceJson.isNull("payTypeString")) {
                        balance.setPayTypeString(balanceJson.getString("payTypeString"));
                    }
                    //totalAmount
                    if (!balanceJson.isNull("totalAmount")) {
                        balance.setTotalAmount(balanceJson.getString("totalAmount"));
                    }
                    //tradeTime
                    if (!balanceJson.isNull("tradeTime")) {
                        balance.setTradeTime(balanceJson.getString("tradeTime"));
                    }
                    //state
                    if (!balanceJson.isNull("state")) {
                        balance.setState(balanceJson.getString("state"));
                    }

                    balanceList.add(balance);
                }

                // The list is attached only after the loop finishes. A failure inside the loop
                // therefore leaves balanceList unset on lcData, while avableBalance and the basic
                // keys stay filled. This differs from getWithdrawListData, which returns the
                // partial list.
                lcData.setBalanceList(balanceList);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return lcData;
    }

    /**
     * Parses the withdrawable-balance response. Every figure, including drawAmount, totalAmount
     * and noconfirm, is kept as the string the server sent, with no numeric parsing, so none of
     * these keys can make the method fail by type.
     */
    public static FinancialBalanceData getBalanceData(String resultStr) {
        FinancialBalanceData balance = null;

        if (CommonUtils.isNull(resultStr)) return balance;
        balance = new FinancialBalanceData();
        try {
            JSONObject json = new JSONObject(resultStr);
            // Passing FinancialBalanceData to getBasicDate relies on it being a TradeLCBasicData
            // subtype, so result and message are available on it like on the other responses.
            getBasicDate(balance, json);

            //drawAmount
            if (!json.isNull("drawAmount")) {
                balance.setDrawAmount(json.getString("drawAmount"));
            }
            //drawrelation
            if (!json.isNull("drawrelation")) {
                balance.setDrawrelation(json.getString("drawrelation"));
            }
            //drawsource
            if (!json.isNull("drawsource")) {
                balance.setDrawsource(json.getString("drawsource"));
            }
            //relationcontent
            if (!json.isNull("relationcontent")) {
                balance.setRelationcontent(json.getString("relationcontent"));
            }
            //sourcecontent
            if (!json.isNull("sourcecontent")) {
                balance.setSourcecontent(json.getString("sourcecontent"));
            }
            //totalAmount
            if (!json.isNull("totalAmount")) {
                balance.setTotalAmount(json.getString("totalAmount"));
            }
            //noconfirm
            if (!json.isNull("noconfirm")) {
                balance.setNoconfirm(json.getString("noconfirm"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return balance;
    }

    /**
     * Parses the recharge information response: the card shown for payment plus the amount limits.
     * All limit fields stay strings. The same bankcard, banklogo and bankname keys are read by
     * getWithdrawInfo, getTurnInfo, getBuyInfo and getTakeoutInfo into their own types.
     */
    public static FinacialReChargeInfo getChargeInfo(String resultStr) {
        FinacialReChargeInfo lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new FinacialReChargeInfo();
        try {
            JSONObject json = new JSONObject(resultStr);
            getBasicDate(lcData, json);
            //bankcard
            if (!json.isNull("bankcard")) {
                lcData.setBankcard(json.getString("bankcard"));
            }
            //banklogo
            if (!json.isNull("banklogo")) {
                lcData.setBanklogo(json.getString("banklogo"));
            }
            //bankname
            if (!json.isNull("bankname")) {
                lcData.setBankname(json.getString("bankname"));
            }
            //onelimit
            if (!json.isNull("onelimit")) {
                lcData.setOnelimit(json.getString("onelimit"));
            }
            //startmoney
            if (!json.isNull("startmoney")) {
                lcData.setStartmoney(json.getString("startmoney"));
            }
            //banklimit
            if (!json.isNull("banklimit")) {
                lcData.setBanklimit(json.getString("banklimit"));
            }
            //decimallimit
            if (!json.isNull("decimallimit")) {
                lcData.setDecimallimit(json.getString("decimallimit"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lcData;
    }

    /**
     * Parses the recharge confirmation type response: only the confirmType and mobilelast strings
     * beyond the shared basic keys.
     */
    public static FinacialChargeTypeData getChargeTypeInfo(String resultStr) {
        FinacialChargeTypeData lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new FinacialChargeTypeData();
        try {
            JSONObject json = new JSONObject(resultStr);
            getBasicDate(lcData, json);
            //confirmType
            if (!json.isNull("confirmType")) {
                lcData.setConfirmType(json.getString("confirmType"));
            }
            //mobilelast
            if (!json.isNull("mobilelast")) {
                lcData.setMobilelast(json.getString("mobilelast"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lcData;
    }

    /**
     * Parses the withdrawal information response into FinacialWithdrawInfo. Its ten string keys
     * include the limits, the fee and the paytype. Nothing is converted to a number, so a failure
     * can only come from the JSON structure itself.
     */
    public static FinacialWithdrawInfo getWithdrawInfo(String resultStr) {
        FinacialWithdrawInfo lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new FinacialWithdrawInfo();
        try {
            JSONObject json = new JSONObject(resultStr);
            getBasicDate(lcData, json);
            //bankcard
            if (!json.isNull("bankcard")) {
                lcData.setBankcard(json.getString("bankcard"));
            }
            //banklogo
            if (!json.isNull("banklogo")) {
                lcData.setBanklogo(json.getString("banklogo"));
            }
            //bankname
            if (!json.isNull("bankname")) {
                lcData.setBankname(json.getString("bankname"));
            }
            //everylimit
            if (!json.isNull("everylimit")) {
                lcData.setEverylimit(json.getString("everylimit"));
            }
            //rules
            if (!json.isNull("rules")) {
                lcData.setRules(json.getString("rules"));
            }
            //totalamount
            if (!json.isNull("totalamount")) {
                lcData.setTotalamount(json.getString("totalamount"));
            }
            //showamount
            if (!json.isNull("showamount")) {
                lcData.setShowamount(json.getString("showamount"));
            }
            //banklimit
            if (!json.isNull("banklimit")) {
                lcData.setBanklimit(json.getString("banklimit"));
            }
            //fee
            if (!json.isNull("fee")) {
                lcData.setFee(json.getString("fee"));
            }
            //paytype
            if (!json.isNull("paytype")) {
                lcData.setPaytype(json.getString("paytype"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lcData;
    }


    //理财产品列表
    public static TradeLCBasicData parseProduct(String resultStr) {
        // Parses the product list response into one TradeLCBasicData. It reads the header figures
        // and share texts first, then the carousel, then four product arrays. The order matters:
        // showString and structstring are read before the arrays because the first product of
        // datas and of structdatas takes its category label from them. Any non-empty input gives a
        // non-null result, filled as far as parsing got.
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        basicData = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            // The basic keys go onto the same object that will carry the product lists, so a
            // single result holds both the status and the data.
            getBasicDate(basicData, jsonObject);

            //newbuyflag
            if (!jsonObject.isNull("newbuyflag")) {
                basicData.setNewbuyflag(jsonObject.getString("newbuyflag"));
            }

            //pTotalCount
            if (!jsonObject.isNull("pTotalCount")) {
                basicData.setpTotalCount(jsonObject.getString("pTotalCount"));
            }
            //Insurance
            if (!jsonObject.isNull("Insurance")) {
                basicData.setInsurance(jsonObject.getString("Insurance"));
            }
            //totalFund
            if (!jsonObject.isNull("totalFund")) {
                // totalFund is the only header figure read with getDouble. The profit figures
                // below stay strings, so a non-numeric totalFund ends all parsing after it.
                basicData.setTotalFund(jsonObject.getDouble("totalFund"));
            }
            //totalProfit
            if (!jsonObject.isNull("totalProfit")) {
                basicData.setTotalProfit(jsonObject.getString("totalProfit"));
            }
            //yesterdayProfit
            if (!jsonObject.isNull("yesterdayProfit")) {
                basicData.setYesterdayProfit(jsonObject.getString("yesterdayProfit"));
            }
            //bankprofit
            if (!jsonObject.isNull("bankprofit")) {
                basicData.setBankProfit(jsonObject.getString("bankprofit"));
            }
            //showString
            if (!jsonObject.isNull("showString")) {
                basicData.setShowString(jsonObject.getString("showString"));
            }
            //structstring
            if (!jsonObject.isNull("structstring")) {
                basicData.setStructstring(jsonObject.getString("structstring"));
            }
            //userprofit
            if (!jsonObject.isNull("userprofit")) {
                basicData.setUserProfit(jsonObject.getString("userprofit"));
            }
            //shareTitle
            if (!jsonObject.isNull("shareTitle")) {
                basicData.setShareTitle(jsonObject.getString("shareTitle"));
            }
            //shareContent
            if (!jsonObject.isNull("shareContent")) {
                basicData.setShareContent(jsonObject.getString("shareContent"));
            }
            //shareUrl
            if (!jsonObject.isNull("shareUrl")) {
                basicData.setShareUrl(jsonObject.getString("shareUrl"));
            }
            //shareflag
            if (!jsonObject.isNull("shareflag")) {
                basicData.setShareflag(jsonObject.getString("shareflag"));
            }
            //userstatusdatas
            if (!jsonObject.isNull("userstatusdatas")) {
                // The nested user status block is handed to getBasicData as text and parsed again
                // into its own TradeLCBasicData. The result is stored separately from the
                // top-level status fields.
                basicData.setUserStatusInfo(getBasicData(jsonObject.getString("userstatusdatas").toString()));
            }
            //unLoginTip
            if (!jsonObject.isNull("unLoginTip")) {
                basicData.setUnLoginTip(jsonObject.getString("unLoginTip"));
            }
            //loginMes
            if (!jsonObject.isNull("loginMes")) {
                basicData.setLoginMes(jsonObject.getString("loginMes"));
            }
            //safeurl
            if (!jsonObject.isNull("safeurl")) {
                basicData.setSafeurl(jsonObject.getString("safeurl"));
            }
            //轮播数据解析
            if (!jsonObject.isNull("addatas")) {
                // addatas is mapped in one step by Gson into ADLinkData objects. If it is not an
                // array, getJSONArray throws and every product list after it is skipped.
                List<ADLinkData> list = gson.fromJson(jsonObject.getJSONArray("addatas").toString(), new TypeToken<List<ADLinkData>>() {
                }.getType());
                basicData.setCarouselList(list);
            }

            //datas
            if (!jsonObject.isNull("datas")) {

                // Each element goes through getProductData. That method never returns null, so the
                // isNull checks on getStartdate and getEnddate below can run safely.
                List<FinacialProductData> productList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);
                    FinacialProductData temp = getProductData(product);
                    // The countdown is computed only when both dates are present. They are parsed
                    // as epoch milliseconds because they are compared with
                    // System.currentTimeMillis. Example: with start 1000 and end 5000, now 3000
                    // gives 2000, now 500 gives 500, and now 6000 takes the else branch and gives
                    // -5000. A non-numeric date makes Long.parseLong throw, which silently ends
                    // the whole parse.
                    if (!CommonUtils.isNull(temp.getStartdate()) && !CommonUtils.isNull(temp.getEnddate())) {
                        Long startdate = Long.parseLong(temp.getStartdate());
                        Long endDate = Long.parseLong(temp.getEnddate());
                        Long tickTime;
                        //  倒计时：处于开始与结束之间时为 结束时间 - 当前时间，否则为 开始时间 - 当前时间
                        if (System.currentTimeMillis() >= startdate && System.currentTimeMillis() < endDate) {
                            tickTime = endDate - System.currentTimeMillis();
                        } else {
                            tickTime = startdate - System.currentTimeMillis();
                        }
                        temp.setTimeTick(tickTime);
                    }
                    // Every datas, startdatas and enddatas entry is tagged "Term". Only the
                    // structdatas entries are tagged "Float".
                    temp.setProductType("Term");
                    // Only the first element gets a category label, taken from showString, which
                    // was set above. If showString was absent, the first element receives whatever
                    // getShowString returns by default.
                    if (i == 0) {
                        temp.setFinancalCategory(basicData.getShowString());
                    }
                    productList.add(temp);
                }
                // This list is also the one that structdatas appends to further down, so setting
                // it here is what makes that append find a list.
                basicData.setProductList(productList);

            }
            //startdatas

            if (!jsonObject.isNull("startdatas")) {
                // Treated like datas, but stored in a separate list and given no category label on
                // any element.
                List<FinacialProductData> productList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("startdatas");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);
                    FinacialProductData temp = getProductData(product);
                    if (!CommonUtils.isNull(temp.getStartdate()) && !CommonUtils.isNull(temp.getEnddate())) {
                        Long startdate = Long.parseLong(temp.getStartdate());
                        Long endDate = Long.parseLong(temp.getEnddate());
                        Long tickTime;
                        //  倒计时：处于开始与结束之间时为 结束时间 - 当前时间，否则为 开始时间 - 当前时间
                        if (System.currentTimeMillis() >= startdate && System.currentTimeMillis() < endDate) {
                            tickTime = endDate - System.currentTimeMillis();
                        } else {
                            tickTime = startdate - System.currentTimeMillis();
                        }
                        temp.setTimeTick(tickTime);
                    }
                    temp.setProductType("Term");
                    productList.add(temp);

                }
                basicData.setProductStartList(productList);
            }
            //enddatas

            if (!jsonObject.isNull("enddatas")) {
                List<FinacialProductData> productList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("enddatas");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);
                    FinacialProductData temp = getProductData(product);
                    if (!CommonUtils.isNull(temp.getStartdate()) && !CommonUtils.isNull(temp.getEnddate())) {
                        Long startdate = Long.parseLong(temp.getStartdate());
                        Long endDate = Long.parseLong(temp.getEnddate());
                        Long tickTime;
                        //  倒计时：处于开始与结束之间时为 结束时间 - 当前时间，否则为 开始时间 - 当前时间
                        if (System.currentTimeMillis() >= startdate && System.currentTimeMillis() < endDate) {
                            tickTime = endDate - System.currentTimeMillis();
                        } else {
                            tickTime = startdate - System.currentTimeMillis();
                        }
                        temp.setTimeTick(tickTime);
                    }
                    temp.setProductType("Term");
                    if (i == 0) {
                        // Unlike the other arrays, the first enddatas element is labelled with the
                        // fixed text "enddatas" rather than with a value from the response.
                        temp.setFinancalCategory("enddatas");
                    }
                    productList.add(temp);
                }
                basicData.setProductEndList(productList);

            }

            //structdatas

            if (!jsonObject.isNull("structdatas")) {
                List<FinacialProductData> productList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("structdatas");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);
                    FinacialProductData temp = getProductData(product);
                    if (!CommonUtils.isNull(temp.getStartdate()) && !CommonUtils.isNull(temp.getEnddate())) {
                        Long startdate = Long.parseLong(temp.getStartdate());
                        Long endDate = Long.parseLong(temp.getEnddate());
                        Long tickTime;
                        //  倒计时：处于开始与结束之间时为 结束时间 - 当前时间，否则为 开始时间 - 当前时间
                        if (System.currentTimeMillis() >= startdate && System.currentTimeMillis() < endDate) {
                            tickTime = endDate - System.currentTimeMillis();
                        } else {
                            tickTime = startdate - System.currentTimeMillis();
                        }
                        temp.setTimeTick(tickTime);
                    }
                    // Marks the structured products as "Float", the only place in this class that
                    // sets this product type.
                    temp.setProductType("Float");
                    if (i == 0) {
                        // The label comes from structstring, read earlier among the header keys.
                        temp.setFinancalCategory(basicData.getStructstring());
                    }
                    productList.add(temp);
                }
                // The structured products are appended to the list returned by getProductList,
                // which the datas branch set above, so they follow the term products in one
                // combined list.
                basicData.getProductList().addAll(productList);
            }


        } catch (Exception e) {
        }


        // The catch above neither logs nor rethrows. Any failure returns the object as filled up
        // to that point, with no trace in the log.
        return basicData;
    }

    //理财产品列表
    public static TradeLCBasicData parseProductNew(String resultStr) {
        // A variant of parseProduct for a response with three extra descriptive arrays. It reads
        // no carousel, structstring, startdatas, enddatas or structdatas. Its datas products get a
        // countdown and a first-element label, but no productType.
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        basicData = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            getBasicDate(basicData, jsonObject);

            //fundsecurity、productintro、productdetail 三个数组
            if (!jsonObject.isNull("fundsecurity")) {
                // fundsecurity, productintro and productdetail all map through Gson into
                // FinancialSubscribeInfoData lists, one setter each. A non-array value in any of
                // them ends the parse before the header keys below.
                List<FinancialSubscribeInfoData> list = gson.fromJson(jsonObject.getJSONArray("fundsecurity").toString(), new TypeToken<List<FinancialSubscribeInfoData>>() {
                }.getType());
                basicData.setFundsecurityList(list);
            }
            if (!jsonObject.isNull("productintro")) {
                List<FinancialSubscribeInfoData> list = gson.fromJson(jsonObject.getJSONArray("productintro").toString(), new TypeToken<List<FinancialSubscribeInfoData>>() {
                }.getType());
                basicData.setProductintroList(list);
            }
            if (!jsonObject.isNull("productdetail")) {
                List<FinancialSubscribeInfoData> list = gson.fromJson(jsonObject.getJSONArray("productdetail").toString(), new TypeToken<List<FinancialSubscribeInfoData>>() {
                }.getType());
                basicData.setProductdetailList(list);
            }
            //newbuyflag
            if (!jsonObject.isNull("newbuyflag")) {
                basicData.setNewbuyflag(jsonObject.getString("newbuyflag"));
            }

            //pTotalCount
            if (!jsonObject.isNull("pTotalCount")) {
                basicData.setpTotalCount(jsonObject.getString("pTotalCount"));
            }
            //Insurance
            if (!jsonObject.isNull("Insurance")) {
                basicData.setInsurance(jsonObject.getString("Insurance"));
            }
            //totalFund
            if (!jsonObject.isNull("totalFund")) {
                basicData.setTotalFund(jsonObject.getDouble("totalFund"));
            }
            //totalProfit
            if (!jsonObject.isNull("totalProfit")) {
                basicData.setTotalProfit(jsonObject.getString("totalProfit"));
            }
            //yesterdayProfit
            if (!jsonObject.isNull("yesterdayProfit")) {
                basicData.setYesterdayProfit(jsonObject.getString("yesterdayProfit"));
            }
            //bankprofit
            if (!jsonObject.isNull("bankprofit")) {
                basicData.setBankProfit(jsonObject.getString("bankprofit"));
            }
            //showString
            if (!jsonObject.isNull("showString")) {
                basicData.setShowString(jsonObject.getString("showString"));
            }

            //userprofit
            if (!jsonObject.isNull("userprofit")) {
                basicData.setUserProfit(jsonObject.getString("userprofit"));
            }
            //shareTitle
            if (!jsonObject.isNull("shareTitle")) {
                basicData.setShareTitle(jsonObject.getString("shareTitle"));
            }
            //shareContent
            if (!jsonObject.isNull("shareContent")) {
                basicData.setShareContent(jsonObject.getString("shareContent"));
            }
            //shareUrl
            if (!jsonObject.isNull("shareUrl")) {
                basicData.setShareUrl(jsonObject.getString("shareUrl"));
            }
            //shareflag
            if (!jsonObject.isNull("shareflag")) {
                basicData.setShareflag(jsonObject.getString("shareflag"));
            }
            //userstatusdatas
            if (!jsonObject.isNull("userstatusdatas")) {
                // As in parseProduct, the nested block becomes its own TradeLCBasicData through
                // getBasicData.
                basicData.setUserStatusInfo(getBasicData(jsonObject.getString("userstatusdatas").toString()));
            }
            //unLoginTip
            if (!jsonObject.isNull("unLoginTip")) {
                basicData.setUnLoginTip(jsonObject.getString("unLoginTip"));
            }
            //loginMes
            if (!jsonObject.isNull("loginMes")) {
                basicData.setLoginMes(jsonObject.getString("loginMes"));
            }
            //safeurl
            if (!jsonObject.isNull("safeurl")) {
                basicData.setSafeurl(jsonObject.getString("safeurl"));
            }
            //datas
            if (!jsonObject.isNull("datas")) {

                List<FinacialProductData> productList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);
                    // The same countdown rules as in parseProduct apply here: start and end are
                    // epoch milliseconds compared with the current time.
                    FinacialProductData temp = getProductData(product);
                    if (!CommonUtils.isNull(temp.getStartdate()) && !CommonUtils.isNull(temp.getEnddate())) {
                        Long startdate = Long.parseLong(temp.getStartdate());
                        Long endDate = Long.parseLong(temp.getEnddate());
                        Long tickTime;
                        //  倒计时：处于开始与结束之间时为 结束时间 - 当前时间，否则为 开始时间 - 当前时间
                        if (System.currentTimeMillis() >= startdate && System.currentTimeMillis() < endDate) {
                            tickTime = endDate - System.currentTimeMillis();
                        } else {
                            tickTime = startdate - System.currentTimeMillis();
                        }
                        temp.setTimeTick(tickTime);
                    }


                    // No setProductType call is made here, so these products keep whatever product
                    // type FinacialProductData starts with, unlike the "Term" tagging in
                    // parseProduct.
                    if (i == 0) {
                        temp.setFinancalCategory(basicData.getShowString());
                    }
                    productList.add(temp);
                }
                basicData.setProductList(productList);

            }

        } catch (Exception e) {
        }


        // Exceptions were swallowed without logging, so a partly filled object is returned.
        return basicData;
    }

    /**
     * Parses the protocol list: sum becomes protocolSum as a string, and datas is mapped by Gson
     * into FinancialProtocol objects. The result is null only for rejected input.
     */
    public static TradeLCBasicData getProtocol(String resultStr) {
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        basicData = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            getBasicDate(basicData, jsonObject);

            //sum
            if (!jsonObject.isNull("sum")) {
                basicData.setProtocolSum(jsonObject.getString("sum"));
            }


            if (!jsonObject.isNull("datas")) {
                // Gson copies each protocol object by field name, so entity fields must match the
                // JSON keys.
                List<FinancialProtocol> datas = gson.fromJson(jsonObject.getJSONArray("datas").toString(), new TypeToken<List<FinancialProtocol>>() {
                }.getType());
                basicData.setProtocolList(datas);
            }
        } catch (Exception e) {
        }


        return basicData;
    }

    //单个产品数据
    public static FinacialProductData getProductData(JSONObject jsonObject) {
        // Maps one product JSON object onto a new FinacialProductData. It always returns a
        // non-null object; a null argument gives an empty one. Keys are read in the order written
        // here, so a failure keeps every field before the failing key and none after it.
        // parseProduct and parseProductNew call it for each array element.
        FinacialProductData productData = new FinacialProductData();

        // When the caller passes null, this check skips all key reads, and the empty product is
        // still returned rather than null.
        if (jsonObject != null) {

            try {
                //profitcaclink
                if (!jsonObject.isNull("profitcaclink")) {
                    productData.setProfitcaclink(jsonObject.getString("profitcaclink"));
                }
                //clearprofit
                if (!jsonObject.isNull("clearprofit")) {
                    productData.setClearprofit(jsonObject.getString("clearprofit"));
                }
                //baseprofit
                if (!jsonObject.isNull("baseprofit")) {
                    productData.setBaseprofit(jsonObject.getString("baseprofit"));
                }
                //maxprofit
                if (!jsonObject.isNull("maxprofit")) {
                    productData.setMaxprofit(jsonObject.getString("maxprofit"));
                }
                //agreementtype
                if (!jsonObject.isNull("agreementtype")) {
                    productData.setAgreementType(jsonObject.getString("agreementtype"));
                }
                //features
                if (!jsonObject.isNull("features")) {
                    // Several keys land in setters with different names: features goes to
                    // productFeature, floatingrate to profitTips, HowSafe to safeInfo and Risk to
                    // riskInfo. Search by JSON key, not by field name, when tracing a value.
                    productData.setProductFeature(jsonObject.getString("features"));
                }
                //floatingrate
                if (!jsonObject.isNull("floatingrate")) {

                    productData.setProfitTips(jsonObject.getString("floatingrate"));


                }
                //profitstarttime
                if (!jsonObject.isNull("profitstarttime")) {
                    productData.setProfitstarttime(jsonObject.getString("profitstarttime"));
                }
                //repayment
                if (!jsonObject.isNull("repayment")) {
                    productData.setRepayment(jsonObject.getString("repayment"));
                }
                //capitalaccount
                if (!jsonObject.isNull("capitalaccount")) {
                    productData.setCapitalaccount(jsonObject.getString("capitalaccount"));
                }
                //HowSafe
                if (!jsonObject.isNull("HowSafe")) {
                    productData.setSafeInfo(jsonObject.getString("HowSafe"));
                }
                //IsFull
                if (!jsonObject.isNull("IsFull")) {
                    productData.setIsFull(jsonObject.getString("IsFull"));
                }
                //PayType
                if (!jsonObject.isNull("PayType")) {
                    productData.setPayType(jsonObject.getString("PayType"));
                }
                //Risk
                if (!jsonObject.isNull("Risk")) {
                    productData.setRiskInfo(jsonObject.getString("Risk"));
                }
                //ShowPay
                if (!jsonObject.isNull("ShowPay")) {
                    productData.setShowPay(jsonObject.getString("ShowPay"));
                }
                //balance
                if (!jsonObject.isNull("balance")) {
                    productData.setBalance(jsonObject.getString("balance"));
                }

                //collectEndDay
                if (!jsonObject.isNull("collectEndDay")) {
                    // The collect*Day keys are stored through setters named *Date, and
                    // profitEndDay and profitStartDay below are treated the same way.
                    productData.setCollectEndDate(jsonObject.getString("collectEndDay"));
                }
                //collectStartDay
                if (!jsonObject.isNull("collectStartDay")) {
                    productData.setCollectStartDate(jsonObject.getString("collectStartDay"));
                }

                //collectStatus
                if (!jsonObject.isNull("collectStatus")) {
                    productData.setCollectStatus(jsonObject.getString("collectStatus"));
                }
                //hot
                if (!jsonObject.isNull("hot")) {
                    // hot goes to hotState, intro to info and investMan to invertNum.
                    productData.setHotState(jsonObject.getString("hot"));
                }
                //intro
                if (!jsonObject.isNull("intro")) {
                    productData.setInfo(jsonObject.getString("intro"));
                }
                //investMan
                if (!jsonObject.isNull("investMan")) {
                    productData.setInvertNum(jsonObject.getString("investMan"));
                }
                //orderNum
                if (!jsonObject.isNull("orderNum")) {
                    productData.setOrderNum(jsonObject.getString("orderNum"));
                }

                //payDate
                if (!jsonObject.isNull("payDate")) {
                    productData.setPayDate(jsonObject.getString("payDate"));
                }
                //PayType
                if (!jsonObject.isNull("PayType")) {
                    productData.setPayType(jsonObject.getString("PayType"));
                }
                //productID
                if (!jsonObject.isNull("productID")) {
                    productData.setProductId(jsonObject.getString("productID"));
                }
                //productName
                if (!jsonObject.isNull("productName")) {
                    productData.setProductName(jsonObject.getString("productName"));
                }
                //profit
                if (!jsonObject.isNull("profit")) {
                    productData.setProfit(jsonObject.getString("profit"));
                }
                //profitEndDay
                if (!jsonObject.isNull("profitEndDay")) {
                    productData.setProfitEndDate(jsonObject.getString("profitEndDay"));
                }
                //profitStartDay
                if (!jsonObject.isNull("profitStartDay")) {
                    productData.setProfitStartDate(jsonObject.getString("profitStartDay"));
                }
                //purchasePrize
                if (!jsonObject.isNull("purchasePrize")) {
                    // purchasePrize is stored through setPurchasePrice.
                    productData.setPurchasePrice(jsonObject.getString("purchasePrize"));
                }
                //status
                if (!jsonObject.isNull("status")) {
                    productData.setStatus(jsonObject.getString("status"));
                }
                //timeLimit
                if (!jsonObject.isNull("timeLimit")) {
                    productData.setTimeLimit(jsonObject.getString("timeLimit"));
                }
                //totalAmount
                if (!jsonObject.isNull("totalAmount")) {
                    productData.setTotalAmount(jsonObject.getString("totalAmount"));
                }

                //amount
                if (!jsonObject.isNull("amount")) {
                    productData.setAmount(jsonObject.getString("amount"));
                }
                //type
                if (!jsonObject.isNull("type")) {
                    productData.setType(jsonObject.getString("type"));
                }
                //valuedate
                if (!jsonObject.isNull("valuedate")) {
                    productData.setValueDate(jsonObject.getString("valuedate"));
                }
                //tips1
                if (!jsonObject.isNull("tips1")) {
                    productData.setTips1(jsonObject.getString("tips1"));
                }
                //tips2
                if (!jsonObject.isNull("tips2")) {
                    productData.setTips2(jsonObject.getString("tips2"));
                }
                //ProfitSure
                if (!jsonObject.isNull("ProfitSure")) {
                    productData.setProfitSure(jsonObject.getString("ProfitSure"));
                }
                //ProfitSure
                if (!jsonObject.isNull("ProfitSure")) {
                    productData.setProfitSure(jsonObject.getString("ProfitSure"));
                }
                //enddate
                if (!jsonObject.isNull("enddate")) {
                    // Both dates stay raw strings here. The product list parsers later read them
                    // with Long.parseLong, so they must be plain decimal longs for the countdown
                    // to work.
                    productData.setEnddate(jsonObject.getString("enddate"));
                }

                //startdate
                if (!jsonObject.isNull("startdate")) {
                    productData.setStartdate(jsonObject.getString("startdate"));
                }
                //showPurchase
                if (!jsonObject.isNull("showPurchase")) {
                    productData.setShowPurchase(jsonObject.getString("showPurchase"));
                }
                //showTimeLimit
                if (!jsonObject.isNull("showTimeLimit")) {
                    productData.setShowTimeLimit(jsonObject.getString("showTimeLimit"));
                }
                //showstartpur
                if (!jsonObject.isNull("showstartpur")) {
                    productData.setShowstartpur(jsonObject.getString("showstartpur"));
                }
                //limitday
                if (!jsonObject.isNull("limitday")) {
                    productData.setLimitday(jsonObject.getString("limitday"));
                }
                //showstartprofit
                if (!jsonObject.isNull("showstartprofit")) {
                    // showstartprofit is stored through setLeftDayTips, not through a setter named
                    // after the key.
                    productData.setLeftDayTips(jsonObject.getString("showstartprofit"));
                }
                //showhaspuruser
                if (!jsonObject.isNull("showhaspuruser")) {
                    productData.setShowhaspuruser(jsonObject.getString("showhaspuruser"));
                }
                //showinvestman
                if (!jsonObject.isNull("showinvestman")) {
                    productData.setShowinvestman(jsonObject.getString("showinvestman"));
                }
                //showprointro
                if (!jsonObject.isNull("showprointro")) {
                    productData.setShowprointro(jsonObject.getString("showprointro"));
                }
                //showprourl
                if (!jsonObject.isNull("showprourl")) {
                    productData.setShowprourl(jsonObject.getString("showprourl"));
                }
                //showsafe
                if (!jsonObject.isNull("showsafe")) {
                    productData.setShowsafe(jsonObject.getString("showsafe"));
                }
                //showsafeurl
                if (!jsonObject.isNull("showsafeurl")) {
                    productData.setShowsafeurl(jsonObject.getString("showsafeurl"));
                }

                //InvestAmount
                if (!jsonObject.isNull("InvestAmount")) {
                    productData.setInvestAmount(jsonObject.getString("InvestAmount"));
                }

                //startTimeTips
                if (!jsonObject.isNull("startTimeTips")) {
                    productData.setStartTimeTips(jsonObject.getString("startTimeTips"));
                }

                //showprofitstring
                if (!jsonObject.isNull("showprofitstring")) {
                    productData.setShowProfitString(jsonObject.getString("showprofitstring"));
                }

                //showtab
                if (!jsonObject.isNull("showtab")) {
                    // showtab is stored through setShowlabel.
                    productData.setShowlabel(jsonObject.getString("showtab"));
                }
                //bidtime
                if (!jsonObject.isNull("bidtime")) {
                    productData.setBidtime(jsonObject.getString("bidtime"));
                }
                //moneyunit
                if (!jsonObject.isNull("moneyunit")) {
                    productData.setMoneyunit(jsonObject.getString("moneyunit"));
                }
                //timeunit
                if (!jsonObject.isNull("timeunit")) {
                    productData.setTimeunit(jsonObject.getString("timeunit"));
                }
                //showbidtime
                if (!jsonObject.isNull("showbidtime")) {
                    productData.setShowbidtime(jsonObject.getString("showbidtime"));
                }
                //toptitle
                if (!jsonObject.isNull("toptitle")) {
                    productData.setToptitle(jsonObject.getString("toptitle"));
                }
                //newbuyflag
                if (!jsonObject.isNull("newbuyflag")) {
                    productData.setNewbuyflag(jsonObject.getString("newbuyflag"));
                }
                //centertitle
                if (!jsonObject.isNull("centertitle")) {
                    productData.setCentertitle(jsonObject.getString("centertitle"));
                }

                //centertitleurl
                if (!jsonObject.isNull("centertitleurl")) {
                    productData.setCentertitleurl(jsonObject.getString("centertitleurl"));
                }

            } catch (Exception e) {
                // The failure is printed, and the product is returned with the keys read before
                // it, so the calling loop still adds it to its list.
                e.printStackTrace();
            }

        }

        return productData;
    }

    //银行卡列表
    public static List<FinacialBankInfo> getAllBankList(String resultStr) {

        // Builds the list of supported banks with logo, name, limit and the manflag and manmessage
        // pair. It returns null for rejected input, unparseable JSON or a missing datas key, and
        // it does not read the basic keys.
        List<FinacialBankInfo> bankList = null;
        if (CommonUtils.isNull(resultStr)) return bankList;

        try {

            JSONObject json = new JSONObject(resultStr);

            if (json.isNull("datas")) return bankList;

            // The list is created before the loop, so an element that fails keeps the earlier
            // banks in the returned list.
            bankList = new ArrayList<FinacialBankInfo>();
            JSONArray dataArray = json.getJSONArray("datas");

            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject js = dataArray.getJSONObject(i);
                FinacialBankInfo bank = new FinacialBankInfo();
                //banklogo
                if (!js.isNull("banklogo")) {
                    bank.setBanklogo(js.getString("banklogo"));
                }
                //bankname
                if (!js.isNull("bankname")) {
                    bank.setBankname(js.getString("bankname"));
                }
                //limit
                if (!js.isNull("limit")) {
                    bank.setLimit(js.getString("limit"));
                }
                //manflag
                if (!js.isNull("manflag")) {
                    bank.setManflag(js.getString("manflag"));
                }
                //manmessage
                if (!js.isNull("manmessage")) {
                    bank.setManmessage(js.getString("manmessage"));
                }

                bankList.add(bank);
            }


        } catch (JSONException e) {
            // Only JSONException is caught in this method. Any other runtime exception reaches the
            // caller, unlike in the parsers that catch Exception.
            e.printStackTrace();
        }

        return bankList;
    }

    //支付方式
    public static TradeLCBasicData getPaymentList(String resultStr) {
        // Parses the payment method choices into FinacialBankInfo objects with bankcard, banklogo,
        // bankname and paytype. This is the same entity as getAllBankList, but with a different
        // set of keys filled.
        TradeLCBasicData lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new TradeLCBasicData();

        try {
            JSONObject json = new JSONObject(resultStr);
            getBasicDate(lcData, json);
            //datas
            if (!json.isNull("datas")) {
                List<FinacialBankInfo> paymentList = new ArrayList<FinacialBankInfo>();
                JSONArray dataArray = json.getJSONArray("datas");

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject js = dataArray.getJSONObject(i);
                    FinacialBankInfo payment = new FinacialBankInfo();
                    //bankcard
                    if (!js.isNull("bankcard")) {
                        payment.setBankcard(js.getString("bankcard"));
                    }
                    //banklogo
                    if (!js.isNull("banklogo")) {
                        payment.setBanklogo(js.getString("banklogo"));
                    }
                    //bankname
                    if (!js.isNull("bankname")) {
                        payment.setBankname(js.getString("bankname"));
                    }
                    //paytype
                    if (!js.isNull("paytype")) {
                        payment.setPaytype(js.getString("paytype"));
                    }

                    paymentList.add(payment);
                }

                // The list is attached only after every element has parsed. A failing element
                // leaves paymentList unset while the basic keys stay filled.
                lcData.setPaymentList(paymentList);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return lcData;
    }

    /**
     * Parses the transfer-in information: the paying card, the one-off limit, the starting amount
     * and the target product. All values are strings.
     */
    public static FinacialTransferInfo getTurnInfo(String resultStr) {
        FinacialTransferInfo lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new FinacialTransferInfo();

        try {
            JSONObject json = new JSONObject(resultStr);
            getBasicDate(lcData, json);
            //bankcard
            if (!json.isNull("bankcard")) {
                lcData.setBankcard(json.getString("bankcard"));
            }
            //banklogo
            if (!json.isNull("banklogo")) {
                lcData.setBanklogo(json.getString("banklogo"));
            }
            //bankname
            if (!json.isNull("bankname")) {
                lcData.setBankname(json.getString("bankname"));
            }
            //onelimit
            if (!json.isNull("onelimit")) {
                lcData.setOnelimit(json.getString("onelimit"));
            }
            //productid
            if (!json.isNull("productid")) {
                // Read from lowercase productid. getBuyInfo reads camel-case productId into a
                // setter of the same name, so the two responses cannot share a key name.
                lcData.setProductid(json.getString("productid"));
            }
            //productname
            if (!json.isNull("productname")) {
                lcData.setProductname(json.getString("productname"));
            }
            //profitstartday
            if (!json.isNull("profitstartday")) {
                lcData.setProfitstartday(json.getString("profitstartday"));
            }
            //startmoney
            if (!json.isNull("startmoney")) {
                lcData.setStartmoney(json.getString("startmoney"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lcData;
    }

    //我的资产列表
    public static TradeLCBasicData parseMyProduct(String resultStr) {
        // Parses the my assets response. Header figures come first, then three Gson-mapped arrays:
        // curdatas as held current products, regdatas as held term products, and recdatas as
        // recommended products. Each asset is tagged with an ownership flag and a category, and
        // the first of each array also gets a section label.
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        basicData = new TradeLCBasicData();
        try {
            JSONObject jsonObject = new JSONObject(resultStr);
            getBasicDate(basicData, jsonObject);
            //Insurance
            if (!jsonObject.isNull("Insurance")) {
                basicData.setInsurance(jsonObject.getString("Insurance"));
            }
            //totalFund
            if (!jsonObject.isNull("totalFund")) {
                basicData.setTotalFund(jsonObject.getDouble("totalFund"));
            }
            //累计收益
            if (!jsonObject.isNull("totalProfit")) {
                // Read as a number and formatted to two decimals before storing. For example,
                // 3.14159 becomes "3.14" and 7 becomes "7.00". A non-numeric value ends the parse
                // silently.
                String temp = String.format("%.2f", jsonObject.getDouble("totalProfit"));
                basicData.setTotalProfit(temp);
            }
            //可用余额
            if (!jsonObject.isNull("balance")) {
                // balance arrives as a string but is stored as a double through
                // Double.parseDouble. "100.5" becomes 100.5, while a non-numeric string throws and
                // silently drops discount, yesterdayProfit and all three lists.
                basicData.setAvableBalance(Double.parseDouble(jsonObject.getString("balance")));
            }
            //discount
            if (!jsonObject.isNull("discount")) {
                basicData.setDiscount(jsonObject.getString("discount"));
            }
            //昨日收益
            if (!jsonObject.isNull("yesterdayProfit")) {
                String temp = String.format("%.2f", jsonObject.getDouble("yesterdayProfit"));
                basicData.setYesterdayProfit(temp);
            }
            //isholdhis
            if (!jsonObject.isNull("isholdhis")) {
                basicData.setIsholdhis(jsonObject.getString("isholdhis"));
            }
            //curdatas 活期资产
            if (!jsonObject.isNull("curdatas")) {
                List<FinacialAssetsData> productList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("curdatas");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);
                    // Each element is mapped by Gson on its own, so the entity fields must match
                    // the JSON keys; unmatched keys are dropped.
                    FinacialAssetsData temp = gson.fromJson(product.toString(), FinacialAssetsData.class);
                    // 1 marks an asset the user holds. recdatas below uses 0 for recommended
                    // products.
                    temp.setIsUserHave(1);
                    temp.setProductCategory("活期");
                    if (i == 0) {
                        // Only the first element carries a section label. Later elements leave
                        // financalCategory as the entity default.
                        temp.setFinancalCategory("活期资产");
                    }
                    productList.add(temp);
                }
                basicData.setDemandList(productList);
            }

            //regdatas 定期资产
            if (!jsonObject.isNull("regdatas")) {
                List<FinacialAssetsData> productList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("regdatas");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);
                    FinacialAssetsData temp = gson.fromJson(product.toString(), FinacialAssetsData.class);
                    temp.setIsUserHave(1);
                    // Held term assets are tagged "定期" and labelled "持有资产", unlike the
                    // current-asset category used for curdatas and recdatas.
                    temp.setProductCategory("定期");
                    if (i == 0) {
                        temp.setFinancalCategory("持有资产");
                    }
                    productList.add(temp);
                }
                basicData.setDepositList(productList);

            }

            //recdatas 推荐列表
            if (!jsonObject.isNull("recdatas")) {
                List<FinacialAssetsData> productList = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("recdatas");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject product = jsonArray.getJSONObject(i);
                    FinacialAssetsData temp = gson.fromJson(product.toString(), FinacialAssetsData.class);
                    // Recommended products reuse the current-asset category and label, but are
                    // marked as not held.
                    temp.setIsUserHave(0);
                    temp.setProductCategory("活期");
                    if (i == 0) {
                        temp.setFinancalCategory("活期资产");
                    }
                    productList.add(temp);
                }
                basicData.setRecommendList(productList);
            }

        } catch (Exception e) {
        }


        // The catch above swallows errors without logging, so the caller gets a partly filled
        // object.
        return basicData;
    }

    /**
     * Parses the purchase confirmation response: the paying card, the product terms, the user's
     * balance, and a datas list of payment choices built exactly as in getPaymentList.
     */
    public static FinacialBuyInfo getBuyInfo(String resultStr) {
        FinacialBuyInfo lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new FinacialBuyInfo();

        try {
            JSONObject json = new JSONObject(resultStr);
            getBasicDate(lcData, json);
            //bankcard
            if (!json.isNull("bankcard")) {
                lcData.setBankcard(json.getString("bankcard"));
            }
            //banklogo
            if (!json.isNull("banklogo")) {
                lcData.setBanklogo(json.getString("banklogo"));
            }
            //bankname
            if (!json.isNull("bankname")) {
                lcData.setBankname(json.getString("bankname"));
            }
            //agreementlink
            if (!json.isNull("agreementlink")) {
                lcData.setAgreementlink(json.getString("agreementlink"));
            }
            //amount
            if (!json.isNull("amount")) {
                lcData.setAmount(json.getString("amount"));
            }
            //balance
            if (!json.isNull("balance")) {
                lcData.setBalance(json.getString("balance"));
            }
            //productId
            if (!json.isNull("productId")) {
                // The key here is camel-case productId, unlike the lowercase productid read by
                // getTurnInfo.
                lcData.setProductid(json.getString("productId"));
            }
            //productname
            if (!json.isNull("productname")) {
                lcData.setProductname(json.getString("productname"));
            }
            //profit
            if (!json.isNull("profit")) {
                lcData.setProfit(json.getString("profit"));
            }
            //purchaseprize
            if (!json.isNull("purchaseprize")) {
                lcData.setPurchaseprize(json.getString("purchaseprize"));
            }
            //region
            if (!json.isNull("region")) {
                lcData.setRegion(json.getString("region"));
            }
            //timelimit
            if (!json.isNull("timelimit")) {
                lcData.setTimelimit(json.getString("timelimit"));
            }
            //paytype
            if (!json.isNull("paytype")) {
                lcData.setPaytype(json.getString("paytype"));
            }

            //mybalance
            if (!json.isNull("mybalance")) {
                lcData.setMybalance(json.getString("mybalance"));
            }
            //datas
            if (!json.isNull("datas")) {
                // The payment list is attached only after all elements parse, so a failing element
                // leaves it unset while the scalar fields above remain.
                List<FinacialBankInfo> paymentList = new ArrayList<FinacialBankInfo>();
                JSONArray dataArray = json.getJSONArray("datas");

                for (int i = 0; i < dataArray.length(); i++) {

                    JSONObject js = dataArray.getJSONObject(i);
                    FinacialBankInfo payment = new FinacialBankInfo();
                    //bankcard
                    if (!js.isNull("bankcard")) {
                        payment.setBankcard(js.getString("bankcard"));
                    }
                    //banklogo
                    if (!js.isNull("banklogo")) {
                        payment.setBanklogo(js.getString("banklogo"));
                    }
                    //bankname
                    if (!js.isNull("bankname")) {
                        payment.setBankname(js.getString("bankname"));
                    }
                    //paytype
                    if (!js.isNull("paytype")) {
                        payment.setPaytype(js.getString("paytype"));
                    }

                    paymentList.add(payment);
                }
                lcData.setPaymentList(paymentList);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        return lcData;
    }

    /**
     * Parses the take-out information: the receiving card, the starting amount and turnouttime,
     * all as strings.
     */
    public static FinacialTakeoutInfo getTakeoutInfo(String resultStr) {
        FinacialTakeoutInfo lcData = null;

        if (CommonUtils.isNull(resultStr)) return lcData;
        lcData = new FinacialTakeoutInfo();
        try {
            JSONObject json = new JSONObject(resultStr);
            getBasicDate(lcData, json);
            //bankcard
            if (!json.isNull("bankcard")) {
                lcData.setBankcard(json.getString("bankcard"));
            }
            //banklogo
            if (!json.isNull("banklogo")) {
                lcData.setBanklogo(json.getString("banklogo"));
            }
            //bankname
            if (!json.isNull("bankname")) {
                lcData.setBankname(json.getString("bankname"));
            }
            //startmoney
            if (!json.isNull("startmoney")) {
                lcData.setStartmoney(json.getString("startmoney"));
            }
            //turnouttime
            if (!json.isNull("turnouttime")) {
                lcData.setTurnouttime(json.getString("turnouttime"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        return lcData;
    }


    //我的交易
    public static TradeLCBasicData getMyTransacton(String resultStr) {
        // Parses the transaction history. Beyond the basic keys, datas is mapped by Gson into
        // FinancialTransactionData. The result is null only for rejected input, and errors are
        // swallowed without logging.
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        else {
            basicData = new TradeLCBasicData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                getBasicDate(basicData, jsonObject);
                if (!jsonObject.isNull("datas")) {
                    // A datas value that is not an array throws here, leaving transactionList
                    // unset.
                    List<FinancialTransactionData> financialTransactionDatas = gson.fromJson(jsonObject.getJSONArray("datas").toString(), new TypeToken<List<FinancialTransactionData>>() {
                    }.getType());
                    basicData.setTransactionList(financialTransactionDatas);
                }

            } catch (Exception e) {

            }

            return basicData;

        }
    }


    //我的定期
    public static TradeLCBasicData getMyRegularTerm(String resultStr) {
        // Parses the held term products list: datas is mapped by Gson into FinancialMyTermData
        // objects. The return and error rules are the same as in getMyTransacton.
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        else {
            basicData = new TradeLCBasicData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                getBasicDate(basicData, jsonObject);
                if (!jsonObject.isNull("datas")) {
                    List<FinancialMyTermData> financialMyTermDatas = gson.fromJson(jsonObject.getJSONArray("datas").toString(), new TypeToken<List<FinancialMyTermData>>() {
                    }.getType());
                    basicData.setMyTermDataList(financialMyTermDatas);
                }

            } catch (Exception e) {

            }

            return basicData;

        }
    }

    //我的资产
    public static TradeLCBasicData getFinancialMyAssestData(String resultStr) {
        // Uses the same header rules as parseMyProduct: totalProfit and yesterdayProfit are
        // formatted to two decimals and balance goes through Double.parseDouble. It also reads the
        // product info texts and the tel and qq contacts, but no asset lists.
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        else {
            basicData = new TradeLCBasicData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                getBasicDate(basicData, jsonObject);
                //Insurance
                if (!jsonObject.isNull("Insurance")) {
                    basicData.setInsurance(jsonObject.getString("Insurance"));
                }
                //totalFund
                if (!jsonObject.isNull("totalFund")) {
                    basicData.setTotalFund(jsonObject.getDouble("totalFund"));
                }
                //累计收益
                if (!jsonObject.isNull("totalProfit")) {
                    String temp = String.format("%.2f", jsonObject.getDouble("totalProfit"));
                    basicData.setTotalProfit(temp);
                }
                //可用余额
                if (!jsonObject.isNull("balance")) {
                    // A non-numeric balance string throws here, and yesterdayProfit and every key
                    // after it are lost without any log entry.
                    basicData.setAvableBalance(Double.parseDouble(jsonObject.getString("balance")));
                }
                //昨日收益
                if (!jsonObject.isNull("yesterdayProfit")) {
                    String temp = String.format("%.2f", jsonObject.getDouble("yesterdayProfit"));
                    basicData.setYesterdayProfit(temp);
                }
                //prodouctinfo
                if (!jsonObject.isNull("prodouctinfo")) {
                    basicData.setProdouctinfo(jsonObject.getString("prodouctinfo"));
                }
                //structprodouctinfo
                if (!jsonObject.isNull("structprodouctinfo")) {
                    basicData.setStructprodouctinfo(jsonObject.getString("structprodouctinfo"));
                }
                //tel
                if (!jsonObject.isNull("tel")) {
                    basicData.setTel(jsonObject.getString("tel"));
                }
                //qq
                if (!jsonObject.isNull("qq")) {
                    basicData.setQq(jsonObject.getString("qq"));
                }

            } catch (Exception e) {

            }

            return basicData;

        }
    }

    /**
     * Parses the earnings history. Unlike parseMyProduct, the total comes from lowercase
     * totalprofit and is stored as the raw string without two-decimal formatting.
     */
    public static TradeLCBasicData getMyEarning(String resultStr) {
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        else {
            basicData = new TradeLCBasicData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                getBasicDate(basicData, jsonObject);
                //totalprofit
                if (!jsonObject.isNull("totalprofit")) {
                    basicData.setTotalProfit(jsonObject.getString("totalprofit"));
                }
                if (!jsonObject.isNull("datas")) {
                    // Each earning entry is mapped by Gson into FinancialEarningData;
                    // getDemandDetail reuses this type for its own datas array.
                    List<FinancialEarningData> financialEarningDatas = gson.fromJson(jsonObject.getJSONArray("datas").toString(), new TypeToken<List<FinancialEarningData>>() {
                    }.getType());
                    basicData.setEarningList(financialEarningDatas);
                }

            } catch (Exception e) {

            }

            return basicData;

        }
    }

    /**
     * Parses the investment records: datas is mapped by Gson into FinancialInvestData. Only the
     * basic keys are read besides it.
     */
    public static TradeLCBasicData getInvestRecord(String resultStr) {
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        else {
            basicData = new TradeLCBasicData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                getBasicDate(basicData, jsonObject);

                if (!jsonObject.isNull("datas")) {
                    List<FinancialInvestData> datas = gson.fromJson(jsonObject.getJSONArray("datas").toString(), new TypeToken<List<FinancialInvestData>>() {
                    }.getType());

                    basicData.setInvestList(datas);
                }

            } catch (Exception e) {

            }

            return basicData;

        }
    }

    /**
     * Parses the demand product detail. Its lowercase keys totalamount, totalprofit and
     * yesterdayprofit fill the same fields that parseMyProduct fills from the camel-case keys,
     * without any two-decimal formatting.
     */
    public static TradeLCBasicData getDemandDetail(String resultStr) {
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        else {
            basicData = new TradeLCBasicData();
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                getBasicDate(basicData, jsonObject);

                //totalamount
                if (!jsonObject.isNull("totalamount")) {
                    // totalamount is read as a double and stored in totalFund, so the same field
                    // serves both responses.
                    basicData.setTotalFund(jsonObject.getDouble("totalamount"));
                }
                //totalprofit
                if (!jsonObject.isNull("totalprofit")) {
                    basicData.setTotalProfit(jsonObject.getString("totalprofit"));
                }
                //yesterdayprofit
                if (!jsonObject.isNull("yesterdayprofit")) {
                    basicData.setYesterdayProfit(jsonObject.getString("yesterdayprofit"));
                }
                if (!jsonObject.isNull("datas")) {
                    List<FinancialEarningData> demandDatas = gson.fromJson(jsonObject.getJSONArray("datas").toString(), new TypeToken<List<FinancialEarningData>>() {
                    }.getType());
                    // The daily entries reuse FinancialEarningData through Gson and are stored as
                    // demandDateDatas.
                    basicData.setDemandDateDatas(demandDatas);
                }

            } catch (Exception e) {

            }

            return basicData;

        }
    }


    //历史记录

    public static TradeLCBasicData getHistoryData(String resultStr) {
        // Parses the purchase history into FinacialProductData entries by hand, using a small set
        // of keys that differ from those in getProductData.
        TradeLCBasicData basicData = null;

        if (CommonUtils.isNull(resultStr)) return basicData;
        else {
            basicData = new TradeLCBasicData();
            try {
                JSONObject json = new JSONObject(resultStr);
                getBasicDate(basicData, json);
                // The list is created before the datas check, so a response without datas still
                // ends with an empty list rather than no list, unless an exception comes first.
                List<FinacialProductData> productList = new ArrayList<FinacialProductData>();
                if (!json.isNull("datas")) {
                    JSONArray jsonArray = json.getJSONArray("datas");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject pJson = jsonArray.getJSONObject(i);
                        FinacialProductData productData = new FinacialProductData();
                        //productid
                        if (!pJson.isNull("productid")) {

                            productData.setProductId(pJson.getString("productid"));
                        }
                        //productname
                        if (!pJson.isNull("productname")) {

                            productData.setProductName(pJson.getString("productname"));
                        }
                        //amount
                        if (!pJson.isNull("amount")) {

                            // History keys are mapped onto product fields: amount goes to
                            // totalAmount, paystatus to status and paytime to payDate. Code
                            // reading these entries must use those fields.
                            productData.setTotalAmount(pJson.getString("amount"));
                        }
                        //profit
                        if (!pJson.isNull("profit")) {

                            productData.setProfit(pJson.getString("profit"));
                        }
                        //paystatus
                        if (!pJson.isNull("paystatus")) {

                            productData.setStatus(pJson.getString("paystatus"));
                        }
                        //paytime
                        if (!pJson.isNull("paytime")) {

                            productData.setPayDate(pJson.getString("paytime"));
                        }
                        productList.add(productData);
                    }
                }
                // Reached only when the loop completes. A failing element skips this call, so
                // productList stays unset even for the elements already added.
                basicData.setProductList(productList);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return basicData;

        }
    }


}
