/*
 * Turns response strings into entity objects. Each public method passes its input through
 * TripleDesUtil.decryptMode, parses the result as a JSONObject and copies the keys it recognizes
 * onto a new entity. Seven of the eight public parsers first call getBasicDate for the shared
 * status fields, so their entity types must be TradePzBasicData or a subtype of it. getPzData then
 * picks a private list parser from the bizcode that getBasicDate stored, so that call has to come
 * first. A public method returns null only when CommonUtils.isNull(jsonStr) is true; exceptions
 * inside the parse blocks are printed and swallowed, so callers may receive a partly filled
 * object.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.MD5.TripleDesUtil;
import com.talrevel.stock.data.entity.CityData;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.entity.PositionBasic;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.TradeData;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.entity.TradePzAccInfoData;
import com.talrevel.stock.data.entity.TradePzAccountData;
import com.talrevel.stock.data.entity.TradePzBankData;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.entity.TradePzBlackStockData;
import com.talrevel.stock.data.entity.TradePzDetailsData;
import com.talrevel.stock.data.entity.TradePzOpenAccountData;
import com.talrevel.stock.data.entity.TradePzTrustAccountData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class declares no fields and every member is static, so each call builds its own entity
 * objects and shares nothing with earlier or later calls through this class.
 */
public class TradePzDataParseUtil {


    /**
     * 获取基础数据
     *
     * @param basicData
     * @param jsonObject
     */
    private static void getBasicDate(TradePzBasicData basicData, JSONObject jsonObject) {
        // Each key is copied only when JSONObject.isNull reports it as present and not JSON null,
        // so absent keys leave the entity's existing values untouched. One try covers the whole
        // sequence: if a value has the wrong type, for example a non-numeric error_no or a
        // haspassword value that is neither a boolean nor the text true/false, the getter throws.
        // The keys after it are then skipped, and the fields set before it stay set.
        try {
            if (!jsonObject.isNull("error_no")) {
                // getInt throws a JSONException when the value cannot be read as a number, which
                // ends the sequence here before error_info or bizcode is read.
                basicData.setErrorNo(jsonObject.getInt("error_no"));
            }
            if (!jsonObject.isNull("error_info")) {
                basicData.setErrorInfo(jsonObject.getString("error_info"));
            }
            if (!jsonObject.isNull("tradecert")) {
                basicData.setTradecert(jsonObject.getString("tradecert"));
            }
            if (!jsonObject.isNull("bizcode")) {
                // bizcode is the value that getPzData, getPzAccountData and getTradeData compare
                // against to decide which further keys to parse or whether to return early. A
                // response whose bizcode is missing or unreadable therefore changes how those
                // callers continue.
                basicData.setBizcode(jsonObject.getString("bizcode"));
            }
            if (!jsonObject.isNull("ref_flowno")) {
                basicData.setRefFlowno(jsonObject.getInt("ref_flowno"));
            }
            if (!jsonObject.isNull("accountID")) {
                basicData.setAccountId(jsonObject.getString("accountID"));
            }
            if (!jsonObject.isNull("haspassword")) {
                // getBoolean accepts a JSON boolean or the strings true/false in any letter case;
                // any other value throws and stops the remaining basic fields from being read.
                basicData.setHasPasswordBoo(jsonObject.getBoolean("haspassword"));
            }
            if (!jsonObject.isNull("realnameverify")) {
                basicData.setRealNameVerifyBoo(jsonObject.getBoolean("realnameverify"));
            }
            if (!jsonObject.isNull("hasBankcard")) {
                basicData.setHasBankCard(jsonObject.getBoolean("hasBankcard"));
            }
        } catch (Exception e) {
            // The exception is only printed. The caller carries on with whatever fields were set
            // before the failure and gets no other signal that the basic section was incomplete.
            e.printStackTrace();
        }

    }

    //获取配资账户信息
    private static List<TradePzAccountData> getAccountList(JSONArray jsonArray) {
        // Always returns a non-null list. It is empty when jsonArray is null or has no elements,
        // so getPzData can store the result without a null check.
        List<TradePzAccountData> list = new ArrayList<TradePzAccountData>();
        if (jsonArray != null) {
            try {
                // Builds one entity per array element, in array order. If element i is not a JSON
                // object, or one of its values has the wrong type, the exception ends the loop.
                // The list then holds only elements 0 to i-1; for a three-element array whose
                // second element fails, one entity is returned.
                for (int i = 0; i < jsonArray.length(); i++) {
                    TradePzAccountData data = new TradePzAccountData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (!jsonObject.isNull("accountID")) {
                        data.setAccountID(jsonObject.getString("accountID"));
                    }
                    if (!jsonObject.isNull("accountName")) {
                        data.setAccountName(jsonObject.getString("accountName"));
                    }
                    if (!jsonObject.isNull("availableCash")) {
                        data.setAvailableCash(jsonObject.getString("availableCash"));
                    }
                    if (!jsonObject.isNull("initRealMoney")) {
                        data.setInitRealMoney(jsonObject.getString("initRealMoney"));
                    }
                    if (!jsonObject.isNull("grantMoney")) {
                        data.setGrantMoney(jsonObject.getString("grantMoney"));
                    }
                    if (!jsonObject.isNull("totalAsset")) {
                        data.setTotalAsset(jsonObject.getString("totalAsset"));
                    }
                    if (!jsonObject.isNull("totalMarketValue")) {
                        data.setTotalMarketValue(jsonObject.getString("totalMarketValue"));
                    }
                    if (!jsonObject.isNull("position_rate")) {
                        data.setPositionRate(jsonObject.getString("position_rate"));
                    }
                    if (!jsonObject.isNull("profit")) {
                        data.setProfit(jsonObject.getString("profit"));
                    }
                    if (!jsonObject.isNull("clearDate")) {
                        data.setClearDate(jsonObject.getString("clearDate"));
                    }
                    // isreward and turnGray are read as booleans, so a value other than a boolean
                    // or the text true/false throws here. That discards this element and every
                    // later one, because the loop stops.
                    if (!jsonObject.isNull("isreward")) {
                        data.setRewardBoo(jsonObject.getBoolean("isreward"));
                    }
                    if (!jsonObject.isNull("closeStatus")) {
                        data.setCloseStatus(jsonObject.getString("closeStatus"));
                    }
                    if (!jsonObject.isNull("finalMoney")) {
                        data.setFinalMoney(jsonObject.getString("finalMoney"));
                    }
                    if (!jsonObject.isNull("initTradeDate")) {
                        data.setStartDate(jsonObject.getString("initTradeDate"));
                    }
                    if (!jsonObject.isNull("closeDate")) {
                        data.setCloseDate(jsonObject.getString("closeDate"));
                    }
                    if (!jsonObject.isNull("turnGray")) {
                        data.setTurnGrayBoo(jsonObject.getBoolean("turnGray"));
                    }
                    if (!jsonObject.isNull("accountStatus")) {
                        data.setAccountStatus(jsonObject.getString("accountStatus"));
                    }
                    if (!jsonObject.isNull("accountStatusText")) {
                        data.setAccountStatusText(jsonObject.getString("accountStatusText"));
                    }
                    // The entity is added only after all of its keys were read, so an element that
                    // fails partway never appears in the list, even partially filled.
                    list.add(data);
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    //获取资金记录详情
    private static List<TradePzDetailsData> getDetailsList(JSONArray jsonArray) {
        // Follows the same pattern as getAccountList: the result is never null, the order is
        // preserved, and the exception in the empty catch ends parsing silently, so the returned
        // list is the prefix of elements read before the failure.
        List<TradePzDetailsData> list = new ArrayList<TradePzDetailsData>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    TradePzDetailsData data = new TradePzDetailsData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (!jsonObject.isNull("Summary")) {
                        data.setBrief(jsonObject.getString("Summary"));
                    }
                    if (!jsonObject.isNull("Time")) {
                        data.setTradeTime(jsonObject.getString("Time"));
                    }
                    // The key is matched literally as one member name containing a slash; org.json
                    // does not treat it as a path, so the response must use exactly this spelling.
                    if (!jsonObject.isNull("Income/Expenditure")) {
                        data.setDirection(jsonObject.getString("Income/Expenditure"));
                    }
                    if (!jsonObject.isNull("Change")) {
                        data.setAmount(jsonObject.getString("Change"));
                    }
                    if (!jsonObject.isNull("Balance")) {
                        data.setBalance(jsonObject.getString("Balance"));
                    }
                    // Each element becomes one TradePzDetailsData, whether or not any of the five
                    // keys were present, so an empty JSON object yields an entity with no fields
                    // set.
                    list.add(data);
                }
            } catch (Exception e) {
            }
        }
        return list;
    }


    //获取银行卡列表
    private static List<TradePzBankData> getBankList(JSONArray jsonArray) {
        // Same prefix-on-failure rule as the other list parsers. An exception ends the loop
        // silently, and the cards read before it are returned.
        List<TradePzBankData> list = new ArrayList<TradePzBankData>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    TradePzBankData data = new TradePzBankData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // These keys use the capitalized spellings BankCardNo, BankName and PhoneNo.
                    // getBankData reads a single card from differently spelled keys (bankName,
                    // mobileNo) into the same entity type, so the two parsers must be kept in step
                    // separately.
                    if (!jsonObject.isNull("BankCardNo")) {
                        data.setCardNo(jsonObject.getString("BankCardNo"));
                    }
                    if (!jsonObject.isNull("BankCardType")) {
                        data.setCardType(jsonObject.getString("BankCardType"));
                    }
                    if (!jsonObject.isNull("BankCardAttribute")) {
                        data.setCardAttribute(jsonObject.getString("BankCardAttribute"));
                    }
                    if (!jsonObject.isNull("BankName")) {
                        data.setBankName(jsonObject.getString("BankName"));
                    }
                    if (!jsonObject.isNull("BankCode")) {
                        data.setBankCode(jsonObject.getString("BankCode"));
                    }
                    if (!jsonObject.isNull("CardID")) {
                        data.setCardId(jsonObject.getString("CardID"));
                    }
                    if (!jsonObject.isNull("bankpic")) {
                        data.setBankLogoUrl(jsonObject.getString("bankpic"));
                    }
                    if (!jsonObject.isNull("PhoneNo")) {
                        data.setMobileNo(jsonObject.getString("PhoneNo"));
                    }
                    if (!jsonObject.isNull("daylimit")) {
                        data.setDayLimit(jsonObject.getString("daylimit"));
                    }
                    if (!jsonObject.isNull("singleLimit")) {
                        data.setSingleLimit(jsonObject.getString("singleLimit"));
                    }
                    // singleLimit and singleLimit_deposit are separate keys that fill separate
                    // fields; a response carrying only one of them leaves the other field unset.
                    if (!jsonObject.isNull("singleLimit_deposit")) {
                        data.setSingleLimitDeposit(jsonObject.getString("singleLimit_deposit"));
                    }
                    list.add(data);
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * Reads innerCode, detailMarket, symbol and stockName per element, the same four
     * identification keys the position, entrust and history parsers in getPzAccountData read. It
     * returns the successfully read prefix when an element fails.
     */
    private static List<TradePzBlackStockData> getBlockStockList(JSONArray jsonArray) {
        List<TradePzBlackStockData> list = new ArrayList<TradePzBlackStockData>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    TradePzBlackStockData data = new TradePzBlackStockData();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (!jsonObject.isNull("innerCode")) {
                        data.setInnerCode(jsonObject.getString("innerCode"));
                    }
                    if (!jsonObject.isNull("detailMarket")) {
                        data.setStockMarket(jsonObject.getString("detailMarket"));
                    }
                    if (!jsonObject.isNull("symbol")) {
                        data.setStockCode(jsonObject.getString("symbol"));
                    }
                    if (!jsonObject.isNull("stockName")) {
                        data.setStockName(jsonObject.getString("stockName"));
                    }
                    list.add(data);
                }
            } catch (Exception e) {
                // Unlike the three list parsers above, which discard the exception silently, this
                // one prints the stack trace. The partial list is still returned to getPzData.
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * 获取配置数据
     *
     * @param jsonStr
     * @return
     */
    public static TradePzBasicData getPzData(String jsonStr) {
        // Stays null only when CommonUtils.isNull rejects the input; from the next line on the
        // caller always receives an object.
        TradePzBasicData basicData = null;
        if (!CommonUtils.isNull(jsonStr)) {
            basicData = new TradePzBasicData();
            // decryptMode is called outside both try blocks, so anything it throws goes straight
            // to the caller. If what it returns is not a JSON object, the constructor below throws
            // into the outer catch, leaving basicData created but empty.
            String content = TripleDesUtil.decryptMode(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Must run before the data branch further down, which reads the bizcode that this
                // call stores on basicData.
                getBasicDate(basicData, jsonObject);
                // Inner try: a failure anywhere below keeps the basic fields and every field set
                // before the failing key, then nulls the account list in the catch.
                try {
                    if (!jsonObject.isNull("ticket")) {
                        basicData.setTicketInfo(jsonObject.getString("ticket"));
                    }
                    if (!jsonObject.isNull("validationCode")) {
                        basicData.setvCode(jsonObject.getString("validationCode"));
                    }
                    if (!jsonObject.isNull("totalProfit")) {
                        basicData.setTotalProfit(jsonObject.getString("totalProfit"));
                    }
                    if (!jsonObject.isNull("closeStatus")) {
                        basicData.setCloseStatus(jsonObject.getString("closeStatus"));
                    }
                    if (!jsonObject.isNull("Balance")) {
                        basicData.setBalance(jsonObject.getString("Balance"));
                    }
                    if (!jsonObject.isNull("realName")) {
                        basicData.setRealName(jsonObject.getString("realName"));
                    }
                    if (!jsonObject.isNull("deposit_rule")) {
                        basicData.setDepositRule(jsonObject.getString("deposit_rule"));
                    }
                    if (!jsonObject.isNull("deposit_note")) {
                        basicData.setDepositNote(jsonObject.getString("deposit_note"));
                    }
                    if (!jsonObject.isNull("deposit_fee")) {
                        basicData.setDepositFee(jsonObject.getString("deposit_fee"));
                    }
                    if (!jsonObject.isNull("deposit_fee_zerotip")) {
                        basicData.setDepositFeeText(jsonObject.getString("deposit_fee_zerotip"));
                    }
                    if (!jsonObject.isNull("withdraw_fee")) {
                        basicData.setWithdrawFee(jsonObject.getString("withdraw_fee"));
                    }
                    if (!jsonObject.isNull("withdraw_fee_zerotip")) {
                        basicData.setWithdrawFeeText(jsonObject.getString("withdraw_fee_zerotip"));
                    }
                    if (!jsonObject.isNull("bindcardPhoneTip")) {
                        basicData.setBindCardPhoneTip(jsonObject.getString("bindcardPhoneTip"));
                    }
                    if (!jsonObject.isNull("depositPhoneTip")) {
                        basicData.setDepositPhoneTip(jsonObject.getString("depositPhoneTip"));
                    }
                    if (!jsonObject.isNull("rongzi_help_url")) {
                        basicData.setHelpUrl(jsonObject.getString("rongzi_help_url"));
                    }
                    if (!jsonObject.isNull("rongzi_title")) {
                        basicData.setHelpTitle(jsonObject.getString("rongzi_title"));
                    }
                    if (!jsonObject.isNull("deposit_range_Min")) {
                        basicData.setDepositMin(jsonObject.getString("deposit_range_Min"));
                    }
                    if (!jsonObject.isNull("deposit_range_Max")) {
                        basicData.setDepositMax(jsonObject.getString("deposit_range_Max"));
                    }
                    if (!jsonObject.isNull("canRongzi")) {
                        // canRongzi is the only boolean in this block; a non-boolean value throws
                        // here and skips every key after it, including data and citylist.
                        basicData.setCanUsed(jsonObject.getBoolean("canRongzi"));
                    }
                    if (!jsonObject.isNull("user_protocol_url")) {
                        basicData.setUserProtocolUrl(jsonObject.getString("user_protocol_url"));
                    }
                    if (!jsonObject.isNull("rongzi_support_tip")) {
                        basicData.setSupportTip(jsonObject.getString("rongzi_support_tip"));
                    }
                    // data is parsed only for the bizcodes tested below. Any other bizcode leaves
                    // all four lists unset, even when data is present. Each branch calls
                    // getJSONArray, which throws when data is not an array and sends control to
                    // the inner catch.
                    if (!jsonObject.isNull("data")) {
                        String bizCode = basicData.getBizcode();
                        // Three bizcodes share the account parser. For example, a response with
                        // bizcode getbuysellaccountlist and a data array of two objects yields a
                        // pzAccountList of two TradePzAccountData entries, while the details, bank
                        // and blacklist lists stay unset.
                        if (bizCode.equals("queryusersummary") || bizCode.equals("queryuseraccounthistory") || bizCode.equals("getbuysellaccountlist")) {
                            basicData.setPzAccountList(getAccountList(jsonObject.getJSONArray("data")));
                        } else if (bizCode.equals("sina_querytrade")) {
                            basicData.setTradeDetailsList(getDetailsList(jsonObject.getJSONArray("data")));
                        } else if (bizCode.equals("sina_querybankcardlist") || bizCode.equals("sina_querybanklist")) {
                            basicData.setBankList(getBankList(jsonObject.getJSONArray("data")));
                        }else if (bizCode.equals("getstockblacklist")){
                            basicData.setBlockStockList(getBlockStockList(jsonObject.getJSONArray("data")));
                        }
                    }
                    // citylist arrives as one delimited string, not a JSON array, and getCityList
                    // splits it into provinces and cities.
                    if (!jsonObject.isNull("citylist")) {
                        basicData.setCityList(getCityList(jsonObject.getString("citylist")));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Only the account list is reset on failure. A bank, details or blacklist list
                    // stored before the exception keeps its value, and fields read before the
                    // failing key remain.
                    basicData.setPzAccountList(null);
                }
            } catch (Exception e) {
                // Reached when the decrypted text is not a JSON object. basicData is returned
                // non-null with no fields set.
                e.printStackTrace();
            }
        }
        return basicData;
    }

    /**
     * 获取单个账户详情
     *
     * @param jsonStr
     * @return
     */
    public static TradePzAccInfoData getPzAccountData(String jsonStr) {
        // Non-null for every input that CommonUtils.isNull accepts, including responses that fail
        // to parse.
        TradePzAccInfoData pzData = null;
        if (!CommonUtils.isNull(jsonStr)) {
            pzData = new TradePzAccInfoData();
            String content = TripleDesUtil.decryptMode(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(content);
                getBasicDate(pzData, jsonObject);
                // For the action bizcodes cancel, sellall and earlycloseaccount, only the basic
                // status fields are parsed and the object returns immediately; the account figures
                // and the three lists stay unset.
                if (pzData.getBizcode().equals("cancel") || pzData.getBizcode().equals("sellall") || pzData.getBizcode().equals("earlycloseaccount")) {
                    return pzData;
                }
                // The account figures below sit directly in the outer try. A wrong-typed value in
                // any of them jumps to the outer catch and skips the remaining figures and all
                // three list sections.
                if (!jsonObject.isNull("available")) {
                    pzData.setAvailable(jsonObject.getString("available"));
                }
                if (!jsonObject.isNull("pendingval")) {
                    pzData.setPendingVal(jsonObject.getString("pendingval"));
                }
                if (!jsonObject.isNull("totalmktval")) {
                    pzData.setTotalMarket(jsonObject.getString("totalmktval"));
                }
                if (!jsonObject.isNull("totalAsset")) {
                    pzData.setTotalAsset(jsonObject.getString("totalAsset"));
                }
                if (!jsonObject.isNull("grantMoney")) {
                    pzData.setGrantMoney(jsonObject.getString("grantMoney"));
                }
                if (!jsonObject.isNull("alertMoney")) {
                    pzData.setAlertMoney(jsonObject.getString("alertMoney"));
                }
                if (!jsonObject.isNull("stopMoney")) {
                    pzData.setStopMoney(jsonObject.getString("stopMoney"));
                }
                if (!jsonObject.isNull("clearDate")) {
                    pzData.setClearDate(jsonObject.getString("clearDate"));
                }
                if (!jsonObject.isNull("profit")) {
                    pzData.setProfit(jsonObject.getString("profit"));
                }
                if (!jsonObject.isNull("stock_rate")) {
                    pzData.setStockRate(jsonObject.getString("stock_rate"));
                }
                if (!jsonObject.isNull("initRealMoney")) {
                    pzData.setInitMomey(jsonObject.getString("initRealMoney"));
                }
                if (!jsonObject.isNull("canEarlyClose")) {
                    // canEarlyClose, canAddRealMoney, turnGray and displayRongziInfo are read as
                    // booleans. The status keys beside them (canEarlyCloseStatus,
                    // canAddRealMoneyStatus) are read as strings into separate fields.
                    pzData.setCanEarlyClose(jsonObject.getBoolean("canEarlyClose"));
                }
                if (!jsonObject.isNull("earlyCloseReturnInterest")) {
                    pzData.setEarlyCloseReturnInterest(jsonObject.getString("earlyCloseReturnInterest"));
                }
                if (!jsonObject.isNull("realMoneyUnit")) {
                    pzData.setMultiple(jsonObject.getString("realMoneyUnit"));
                }
                if (!jsonObject.isNull("addrealmoney_rule")) {
                    pzData.setAddRealMoneyRule(jsonObject.getString("addrealmoney_rule"));
                }
                if (!jsonObject.isNull("sina_balance")) {
                    pzData.setBalance(jsonObject.getString("sina_balance"));
                }

                //分红提示
                if (!jsonObject.isNull("rewardtip")) {
                    pzData.setRewardTip(jsonObject.getString("rewardtip"));
                }
                //追加金额
                if (!jsonObject.isNull("totalAddRealMoney")) {
                    pzData.setTotalAddRealMoney(jsonObject.getString("totalAddRealMoney"));
                }
                //总配资金额
                if (!jsonObject.isNull("totalRealMoney")) {
                    pzData.setTotalRealMoney(jsonObject.getString("totalRealMoney"));
                }
                //提前还款退回利息
                if (!jsonObject.isNull("closeReturnMoney")) {
                    pzData.setCloseReturnMoney(jsonObject.getString("closeReturnMoney"));
                }
                //是否可以追加金额
                if (!jsonObject.isNull("canAddRealMoney")) {
                    pzData.setCanAddRealMoney(jsonObject.getBoolean("canAddRealMoney"));
                }
                //是否可以追加金额提示
                if (!jsonObject.isNull("canAddRealMoneyStatus")) {
                    pzData.setCanAddRealMoneyStatus(jsonObject.getString("canAddRealMoneyStatus"));
                }
                //提前还款利息
                if (!jsonObject.isNull("returnProfit")) {
                    pzData.setReturnProfit(jsonObject.getString("returnProfit"));
                }
                //提前还款金额
                if (!jsonObject.isNull("returnRealMoney")) {
                    pzData.setReturnRealMoney(jsonObject.getString("returnRealMoney"));
                }
                //是否可以提前还款
                if (!jsonObject.isNull("canEarlyCloseStatus")) {
                    pzData.setCanEarlyCloseStatus(jsonObject.getString("canEarlyCloseStatus"));
                }
                //是否网关灰度
                if (!jsonObject.isNull("turnGray")) {
                    pzData.setTurnGrayBoo(jsonObject.getBoolean("turnGray"));
                }
                //是否显示追加金额，还款信息
                if (!jsonObject.isNull("displayRongziInfo")) {
                    pzData.setDisplayInfoBoo(jsonObject.getBoolean("displayRongziInfo"));
                }
                // Positions come from data2. getJSONArray throws when data2 is missing or not an
                // array; the catch only prints, so positionList is left untouched rather than set
                // to null, and parsing continues with data1.
                try {
                    List<PositionStock> pList = new ArrayList<PositionStock>();
                    JSONArray array = jsonObject.getJSONArray("data2");
                    // Each element becomes one PositionStock carrying the four identification keys
                    // shared with the entrust and history rows, plus value, price, quantity,
                    // sellable amount, list id, cost and profit-rate strings.
                    for (int i = 0; i < array.length(); i++) {
                        PositionStock stock = new PositionStock();
                        JSONObject object = array.getJSONObject(i);
                        if (!object.isNull("innerCode")) {
                            stock.setInnerCode(object.getString("innerCode"));
                        }
                        if (!object.isNull("detailMarket")) {
                            stock.setStockMarket(object.getString("detailMarket"));
                        }
                        if (!object.isNull("symbol")) {
                            stock.setStockCode(object.getString("symbol"));
                        }
                        if (!object.isNull("stockName")) {
                            stock.setStockName(object.getString("stockName"));
                        }
                        if (!object.isNull("market_value")) {
                            stock.setMarketTotalPrice(object.getString("market_value"));
                        }
                        if (!object.isNull("market_price")) {
                            stock.setNewPrice(object.getString("market_price"));
                        }
                        if (!object.isNull("quantity")) {
                            stock.setActionAmount(object.getString("quantity"));
                        }
                        if (!object.isNull("available")) {
                            stock.setTodaySellAmount(object.getString("available"));
                        }
                        if (!object.isNull("transactionStockListID")) {
                            stock.setListId(object.getString("transactionStockListID"));
                        }
                        if (!object.isNull("cost_price")) {
                            stock.setPerStockCost(object.getString("cost_price"));
                        }
                        if (!object.isNull("profit_rate")) {
                            stock.setFloatYield(object.getString("profit_rate"));
                        }
                        pList.add(stock);
                    }
                    // The list is attached only after every element was read. A failure on any
                    // element discards all of them, unlike the private list parsers, which keep
                    // the elements read before the failure.
                    pzData.setPositionList(pList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Pending or past orders come from data1, in its own try so that a problem there
                // does not affect the positions already stored or the data3 section that follows.
                try {
                    List<EntrustStock> entrustList = new ArrayList<EntrustStock>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data1");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        EntrustStock stock = new EntrustStock();
                        JSONObject tempObject = jsonArray.getJSONObject(i);
                        if (!tempObject.isNull("innerCode")) {
                            stock.setInnerCode(tempObject.getString("innerCode"));
                        }
                        if (!tempObject.isNull("detailMarket")) {
                            stock.setStockMarket(tempObject.getString("detailMarket"));
                        }
                        if (!tempObject.isNull("symbol")) {
                            stock.setStockCode(tempObject.getString("symbol"));
                        }
                        if (!tempObject.isNull("stockName")) {
                            stock.setStockName(tempObject.getString("stockName"));
                        }
                        if (!tempObject.isNull("orderNo")) {
                            stock.setDelegateID(tempObject.getString("orderNo"));
                        }
                        if (!tempObject.isNull("orderStatusName")) {
                            stock.setDelegateState(tempObject.getString("orderStatusName"));
                        }
                        if (!tempObject.isNull("bstypeName")) {
                            stock.setDelegateType(tempObject.getString("bstypeName"));
                        }
                        if (!tempObject.isNull("createTimeStr")) {
                            stock.setDelegateTime(tempObject.getString("createTimeStr"));
                        }
                        if (!tempObject.isNull("quantity")) {
                            stock.setDelegateAmount(tempObject.getString("quantity"));
                        }
                        if (!tempObject.isNull("price")) {
                            stock.setDelegateUnitPrice(tempObject.getString("price"));
                        }
                        if (!tempObject.isNull("amount")) {
                            stock.setDelegateTotalPrice(tempObject.getString("amount"));
                        }
                        entrustList.add(stock);
                    }
                    // Attached only after the whole array was read. Any failure replaces it with
                    // an explicit null in the catch, so callers must null-check entrustList.
                    pzData.setEntrustList(entrustList);
                } catch (Exception e) {
                    e.printStackTrace();
                    pzData.setEntrustList(null);
                }
                // Settled per-stock results come from data3 and are stored as the history list. A
                // missing or malformed data3 sets historyList to null, while the positions and
                // entrust list already parsed are kept.
                try {
                    List<ClearStock> clearList = new ArrayList<ClearStock>();
                    JSONArray jsonArray = jsonObject.getJSONArray("data3");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ClearStock stock = new ClearStock();
                        JSONObject tempObject = jsonArray.getJSONObject(i);
                        if (!tempObject.isNull("innerCode")) {
                            stock.setInnerCode(tempObject.getString("innerCode"));
                        }
                        if (!tempObject.isNull("detailMarket")) {
                            stock.setStockMarket(tempObject.getString("detailMarket"));
                        }
                        if (!tempObject.isNull("symbol")) {
                            stock.setStockCode(tempObject.getString("symbol"));
                        }
                        if (!tempObject.isNull("stockName")) {
                            stock.setStockName(tempObject.getString("stockName"));
                        }
                        if (!tempObject.isNull("totalBuy")) {
                            stock.setBuyAmountOfSettlement(tempObject.getString("totalBuy"));
                        }
                        if (!tempObject.isNull("totalSell")) {
                            stock.setSellAmountOfSettlement(tempObject.getString("totalSell"));
                        }
                        if (!tempObject.isNull("listID")) {
                            stock.setListID(tempObject.getString("listID"));
                        }
                        if (!tempObject.isNull("profit")) {
                            stock.setIncome(tempObject.getString("profit"));
                        }
                        if (!tempObject.isNull("profit_rate")) {
                            stock.setYield(tempObject.getString("profit_rate"));
                        }
                        clearList.add(stock);
                    }
                    // Like the entrust list, this is set only on full success; the catch assigns
                    // null, so a partially read data3 never reaches the entity.
                    pzData.setHistoryList(clearList);
                } catch (Exception e) {
                    e.printStackTrace();
                    pzData.setHistoryList(null);
                }
            } catch (Exception e) {
                // Reached on a JSON parse failure or a wrong-typed account figure. Everything set
                // before that point stays on pzData, which is still returned.
                e.printStackTrace();
            }
        }
        return pzData;
    }


    /**
     * Reads a quote-and-limits payload for one stock and builds a ten-level order book; when
     * bizcode is buysell, only the status fields are filled.
     */
    public static TradeData getTradeData(String jsonStr) {
        TradeData tradeData = null;
        if (!CommonUtils.isNull(jsonStr)) {
            tradeData = new TradeData();
            String content = TripleDesUtil.decryptMode(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(content);
                getBasicDate(tradeData, jsonObject);
                // A buysell response returns with only the basic status fields, so no quote or
                // order-book fields are set.
                if (tradeData.getBizcode().equals("buysell")) {
                    return tradeData;
                }
                // Unlike the rest of the file, these eleven keys and the twenty order-book keys
                // below are read without isNull checks. getString throws a JSONException for any
                // absent key, the outer catch prints it, and every later field, including
                // positionList, stays unset.
                tradeData.setInnerCode(jsonObject.getString("innercode"));
                tradeData.setLimitDown(jsonObject.getString("limitdown"));
                tradeData.setLimitUp(jsonObject.getString("rasinglimit"));
                tradeData.setMaxBuy(jsonObject.getString("canBuy"));
                tradeData.setMaxSell(jsonObject.getString("canSell"));
                tradeData.setPrice(jsonObject.getString("nowv"));
                tradeData.setStockMarket(jsonObject.getString("market"));
                tradeData.setContestName(jsonObject.getString("marketName"));
                tradeData.setStockCode(jsonObject.getString("stockcode"));
                tradeData.setStockName(jsonObject.getString("stockname"));
                tradeData.setAvaliableAsset(jsonObject.getString("availableMoney"));
                // minBuyQty and maxBuyPx are the only optional quote keys; their absence does not
                // stop the order-book parsing that follows.
                if (!jsonObject.isNull("minBuyQty")) {
                    tradeData.setUpLimitVol(jsonObject.getString("minBuyQty"));
                }
                if (!jsonObject.isNull("maxBuyPx")) {
                    tradeData.setMaxBuyPx(jsonObject.getString("maxBuyPx"));
                }
                // Each TradePositionData pairs a price key ending in p with a volume key ending in
                // v for one level, for example ask1p and ask1v for the first ask level.
                List<TradePositionData> positionDataList = new ArrayList<>();
                TradePositionData ask1 = new TradePositionData();
                ask1.setPrice(jsonObject.getString("ask1p"));
                ask1.setVol(jsonObject.getString("ask1v"));

                TradePositionData ask2 = new TradePositionData();
                ask2.setPrice(jsonObject.getString("ask2p"));
                ask2.setVol(jsonObject.getString("ask2v"));

                TradePositionData ask3 = new TradePositionData();
                ask3.setPrice(jsonObject.getString("ask3p"));
                ask3.setVol(jsonObject.getString("ask3v"));

                TradePositionData ask4 = new TradePositionData();
                ask4.setPrice(jsonObject.getString("ask4p"));
                ask4.setVol(jsonObject.getString("ask4v"));

                TradePositionData ask5 = new TradePositionData();
                ask5.setPrice(jsonObject.getString("ask5p"));
                ask5.setVol(jsonObject.getString("ask5v"));

                TradePositionData bid1 = new TradePositionData();
                bid1.setPrice(jsonObject.getString("bid1p"));
                bid1.setVol(jsonObject.getString("bid1v"));

                TradePositionData bid2 = new TradePositionData();
                bid2.setPrice(jsonObject.getString("bid2p"));
                bid2.setVol(jsonObject.getString("bid2v"));

                TradePositionData bid3 = new TradePositionData();
                bid3.setPrice(jsonObject.getString("bid3p"));
                bid3.setVol(jsonObject.getString("bid3v"));

                TradePositionData bid4 = new TradePositionData();
                bid4.setPrice(jsonObject.getString("bid4p"));
                bid4.setVol(jsonObject.getString("bid4v"));

                TradePositionData bid5 = new TradePositionData();
                bid5.setPrice(jsonObject.getString("bid5p"));
                bid5.setVol(jsonObject.getString("bid5v"));
                // The order is ask5 down to ask1, then bid1 up to bid5. Index 0 is ask5, index 4
                // is ask1, index 5 is bid1 and index 9 is bid5, so the list always has exactly ten
                // entries whenever it is set.
                positionDataList.add(ask5);
                positionDataList.add(ask4);
                positionDataList.add(ask3);
                positionDataList.add(ask2);
                positionDataList.add(ask1);
                positionDataList.add(bid1);
                positionDataList.add(bid2);
                positionDataList.add(bid3);
                positionDataList.add(bid4);
                positionDataList.add(bid5);
                // Set only after all twenty order-book values were read, so positionList is either
                // absent or complete with ten levels.
                tradeData.setPositionList(positionDataList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tradeData;
    }

    /**
     * 获取交易历史
     *
     * @param jsonStr
     * @param type
     * @return
     */
    public static List<HistoryData> getTradeRecord(String jsonStr, int type) {
        // Returns null only for input that CommonUtils.isNull rejects; otherwise the result is a
        // list, possibly empty.
        List<HistoryData> historyData = null;
        if (!CommonUtils.isNull(jsonStr)) {
            historyData = new ArrayList<>();
            String content = TripleDesUtil.decryptMode(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(content);
                // Instead of calling getBasicDate, this method reads the status fields itself with
                // defaults of -1, an empty string and an empty string. It then copies them onto
                // every row, so a response without error_no gives each row an errorNo of -1.
                int error_no = -1;
                String errorInfo = "";
                String bizCode = "";
                if (!jsonObject.isNull("error_no")) {
                    error_no = jsonObject.getInt("error_no");
                }
                if (!jsonObject.isNull("error_info")) {
                    errorInfo = jsonObject.getString("error_info");
                }
                if (!jsonObject.isNull("bizcode")) {
                    bizCode = jsonObject.getString("bizcode");
                }
                // data is required: if it is missing or not an array, getJSONArray throws, the
                // catch prints it and an empty list is returned. If a row fails partway, the rows
                // already added are kept.
                JSONArray array = jsonObject.getJSONArray("data");
                for (int i = 0; i < array.length(); i++) {
                    HistoryData tradeData = new HistoryData();
                    JSONObject object = array.getJSONObject(i);
                    tradeData.setErrorNo(error_no);
                    tradeData.setErrorInfo(errorInfo);
                    tradeData.setBizcode(bizCode);
                    // type selects the timestamp key: 1 or 2 reads time, and every other value
                    // reads date. A call with type 3 on a row that has only time leaves addTime
                    // unset.
                    if (!(type == 1 || type == 2)) {
                        if (!object.isNull("date")) {
                            tradeData.setAddTime(object.getString("date"));
                        }
                    } else {
                        if (!object.isNull("time")) {
                            tradeData.setAddTime(object.getString("time"));
                        }
                    }

                    if (!object.isNull("innerCode")) {
                        tradeData.setInnerCode(object.getString("innerCode"));
                    }
                    if (!object.isNull("detailMarket")) {
                        tradeData.setStockMarket(object.getString("detailMarket"));
                    }
                    if (!object.isNull("symbol")) {
                        tradeData.setStockCode(object.getString("symbol"));
                    }
                    if (!object.isNull("stockName")) {
                        tradeData.setStockName(object.getString("stockName"));
                    }
                    if (!object.isNull("bstypeName")) {
                        tradeData.setType(object.getString("bstypeName"));
                    }
                    if (!object.isNull("lastFillPrice")) {
                        tradeData.setTransactionUnitPrice(object.getString("lastFillPrice"));
                    }
                    // lastFillQty and filled both write transactionAmount. When both are present,
                    // filled wins because it is read later; when only lastFillQty is present, that
                    // value is kept.
                    if (!object.isNull("lastFillQty")) {
                        tradeData.setTransactionAmount(object.getString("lastFillQty"));
                    }
                    if (!object.isNull("totalFare")) {
                        tradeData.setFee(object.getString("totalFare"));
                    }
                    if (!object.isNull("lastFillAmount")) {
                        tradeData.setTotalPrice(object.getString("lastFillAmount"));
                    }
                    if (!object.isNull("price")) {
                        tradeData.setDelegateUnitPrice(object.getString("price"));
                    }
                    if (!object.isNull("qty")) {
                        tradeData.setDelegateAmount(object.getString("qty"));
                    }
                    if (!object.isNull("filled")) {
                        tradeData.setTransactionAmount(object.getString("filled"));
                    }
                    if (!object.isNull("orderStatusName")) {
                        tradeData.setStateName(object.getString("orderStatusName"));
                    }
                    // Each row is added after all its keys were read, so a row that throws midway
                    // is dropped along with every row after it.
                    historyData.add(tradeData);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return historyData;
    }


    /**
     * 获取股票仓位详情
     *
     * @param jsonStr
     * @return
     */
    public static PositionBasic getStockDetails(String jsonStr) {
        // Non-null for every input that CommonUtils.isNull accepts; a parse failure yields an
        // object with only the fields read before the failure.
        PositionBasic basic = null;
        if (!CommonUtils.isNull(jsonStr)) {
            basic = new PositionBasic();
            String content = TripleDesUtil.decryptMode(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(content);
                // The status fields come first. The stock keys that follow are all optional, so
                // absent ones simply leave their fields unset.
                getBasicDate(basic, jsonObject);
                // The identification keys here are innercode and stockname in lower case, whereas
                // the list parsers use innerCode and stockName; each spelling must match its own
                // response.
                if (!jsonObject.isNull("innercode")) {
                    basic.setInnerCode(jsonObject.getString("innercode"));
                }
                if (!jsonObject.isNull("detailMarket")) {
                    basic.setStockMarket(jsonObject.getString("detailMarket"));
                }
                if (!jsonObject.isNull("symbol")) {
                    basic.setStockCode(jsonObject.getString("symbol"));
                }
                if (!jsonObject.isNull("stockname")) {
                    basic.setStockName(jsonObject.getString("stockname"));
                }
                if (!jsonObject.isNull("firstTradingTime")) {
                    basic.setFirstTradingTime(jsonObject.getString("firstTradingTime"));
                }
                if (!jsonObject.isNull("lastTradingTime")) {
                    basic.setLastTradingTime(jsonObject.getString("lastTradingTime"));
                }
                if (!jsonObject.isNull("totalBuy")) {
                    basic.setBuyTotalPrice(jsonObject.getString("totalBuy"));
                }
                if (!jsonObject.isNull("totalSell")) {
                    basic.setSellTotalPrice(jsonObject.getString("totalSell"));
                }
                if (!jsonObject.isNull("totalBuyQty")) {
                    basic.setBuyTotal(jsonObject.getString("totalBuyQty"));
                }
                if (!jsonObject.isNull("totalSellQty")) {
                    basic.setSellTotal(jsonObject.getString("totalSellQty"));
                }
                if (!jsonObject.isNull("days")) {
                    basic.setCycleDays(jsonObject.getString("days"));
                }
                if (!jsonObject.isNull("aveBuyPx")) {
                    basic.setBuyUnitPrice(jsonObject.getString("aveBuyPx"));
                }
                if (!jsonObject.isNull("aveSellPx")) {
                    basic.setSellUnitPrice(jsonObject.getString("aveSellPx"));
                }
                if (!jsonObject.isNull("position_rate")) {
                    basic.setPosition(jsonObject.getString("position_rate"));
                }
                if (!jsonObject.isNull("profit")) {
                    basic.setFloatIncome(jsonObject.getString("profit"));
                }
                if (!jsonObject.isNull("profit_rate")) {
                    basic.setFloatYield(jsonObject.getString("profit_rate"));
                }
                if (!jsonObject.isNull("market_value")) {
                    basic.setMarketTotalPrice(jsonObject.getString("market_value"));
                }
                // quantity is copied twice, into actionAmount here and into positionNum further
                // down, so both fields always hold the same value when the key is present.
                if (!jsonObject.isNull("quantity")) {
                    basic.setActionAmount(jsonObject.getString("quantity"));
                }
                if (!jsonObject.isNull("nowv")) {
                    basic.setUnitMarketPrice(jsonObject.getString("nowv"));
                }
                if (!jsonObject.isNull("updownrate")) {
                    basic.setUpdown(jsonObject.getString("updownrate"));
                }
                if (!jsonObject.isNull("cost_price")) {
                    basic.setUnitPrice(jsonObject.getString("cost_price"));
                }
                // available is stored as the amount that can be sold today, matching how the
                // position list in getPzAccountData maps the same key.
                if (!jsonObject.isNull("available")) {
                    basic.setTodaySellAmount(jsonObject.getString("available"));
                }
                if (!jsonObject.isNull("quantity")) {
                    basic.setPositionNum(jsonObject.getString("quantity"));
                }
                // Created before the inner try and attached afterwards regardless of the outcome.
                // historyList therefore holds the rows read before any failure, or an empty list
                // when data is missing.
                List<HistoryData> data = new ArrayList<>();
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        HistoryData record = new HistoryData();
                        JSONObject object = jsonArray.getJSONObject(i);
                        // The history rows here take their time from exeTime and their total from
                        // amount, unlike getTradeRecord, which uses time/date and lastFillAmount.
                        if (!object.isNull("exeTime")) {
                            record.setAddTime(object.getString("exeTime"));
                        }
                        if (!object.isNull("bstypeName")) {
                            record.setType(object.getString("bstypeName"));
                        }
                        if (!object.isNull("lastFillPrice")) {
                            record.setTransactionUnitPrice(object.getString("lastFillPrice"));
                        }
                        if (!object.isNull("lastFillQty")) {
                            record.setTransactionAmount(object.getString("lastFillQty"));
                        }
                        if (!object.isNull("totalFare")) {
                            record.setFee(object.getString("totalFare"));
                        }
                        if (!object.isNull("amount")) {
                            record.setTotalPrice(object.getString("amount"));
                        }
                        data.add(record);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Skipped only when an earlier stock field threw into the outer catch; in that
                // case historyList is not set at all.
                basic.setHistoryList(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return basic;
    }


    /**
     * Reads account rule texts, a balance and three verification flags on top of the basic status
     * fields, all optional.
     */
    public static TradePzTrustAccountData getTrustData(String jsonStr) {
        TradePzTrustAccountData data = null;
        if (!CommonUtils.isNull(jsonStr)) {
            data = new TradePzTrustAccountData();
            String content = TripleDesUtil.decryptMode(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(content);
                getBasicDate(data, jsonObject);
                if (!jsonObject.isNull("title")) {
                    data.setTitle(jsonObject.getString("title"));
                }
                if (!jsonObject.isNull("deposit_rule")) {
                    data.setDepositRule(jsonObject.getString("deposit_rule"));
                }
                if (!jsonObject.isNull("withdraw_rule")) {
                    data.setWithdrawRule(jsonObject.getString("withdraw_rule"));
                }
                if (!jsonObject.isNull("withdraw_rule_third_item")) {
                    data.setWithdrawTime(jsonObject.getString("withdraw_rule_third_item"));
                }
                if (!jsonObject.isNull("balance")) {
                    data.setBalance(jsonObject.getString("balance"));
                }
                // mobileVerify, realnameverify and hasBankcard are read as booleans. A non-boolean
                // value throws, skips the remaining flags and leaves the fields already read in
                // place.
                if (!jsonObject.isNull("mobileVerify")) {
                    data.setMobileVerifyBoo(jsonObject.getBoolean("mobileVerify"));
                }
                if (!jsonObject.isNull("realnameverify")) {
                    data.setRealnameVerifyBoo(jsonObject.getBoolean("realnameverify"));
                }
                if (!jsonObject.isNull("hasBankcard")) {
                    data.setHaveBnakCardBoo(jsonObject.getBoolean("hasBankcard"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Parses a single bank card response. It uses the keys bankName and mobileNo, while
     * getBankList reads BankName and PhoneNo into the same fields of TradePzBankData.
     */
    public static TradePzBankData getBankData(String jsonStr) {
        TradePzBankData data = null;
        if (!CommonUtils.isNull(jsonStr)) {
            data = new TradePzBankData();
            String content = TripleDesUtil.decryptMode(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(content);
                // The status fields are filled first, so callers can inspect errorNo and errorInfo
                // even when no card keys are present.
                getBasicDate(data, jsonObject);
                if (!jsonObject.isNull("BankCode")) {
                    data.setBankCode(jsonObject.getString("BankCode"));
                }
                if (!jsonObject.isNull("BankCardNo")) {
                    data.setCardNo(jsonObject.getString("BankCardNo"));
                }
                if (!jsonObject.isNull("bankName")) {
                    data.setBankName(jsonObject.getString("bankName"));
                }
                if (!jsonObject.isNull("mobileNo")) {
                    data.setMobileNo(jsonObject.getString("mobileNo"));
                }
                if (!jsonObject.isNull("bankpic")) {
                    data.setBankLogoUrl(jsonObject.getString("bankpic"));
                }
                if (!jsonObject.isNull("CardID")) {
                    data.setCardId(jsonObject.getString("CardID"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    //解析城市列表
    private static List<CityData> getCityList(String jsonStr) {
        // Never returns null. A null input gives an empty list, and a parse problem returns the
        // entries built so far.
        List<CityData> cityDatas = new ArrayList<CityData>();
        if (jsonStr != null) {
            try {
                // Entries are separated by ';' and each has the form province:city1,city2. For
                // example, A:x,y;B:z gives two CityData: A with [x, y] and B with [z].
                // String.split drops trailing empty parts, so a trailing ';' adds no entry, but an
                // empty input still yields one part and therefore one empty CityData.
                String[] citys = jsonStr.split(";");
                for (int i = 0; i < citys.length; i++) {
                    CityData data = new CityData();
                    String[] pro = citys[i].split(":");
                    // An entry without ':' is still added, as a CityData with no province or
                    // cities set. Because split drops trailing empty parts, an entry such as A:
                    // also gives length 1 and is added empty, and in A:x:y only x is kept as a
                    // city.
                    if (pro.length >= 2) {
                        data.setProvinceName(pro[0]);
                        // Cities are split on ','. A province with a single city, as in B:z,
                        // yields a one-element list.
                        String[] city = pro[1].split(",");
                        List<String> list = new ArrayList<String>();
                        for (int j = 0; j < city.length; j++) {
                            list.add(city[j]);
                        }
                        data.setCityList(list);
                    }
                    cityDatas.add(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cityDatas;
    }

    /**
     * 获取开户信息
     *
     * @param jsonStr
     * @return
     */
    public static TradePzOpenAccountData getOpenData(String jsonStr) {
        // Non-null for every input that CommonUtils.isNull accepts; each optional key that is
        // missing leaves its field unset.
        TradePzOpenAccountData data = null;
        if (!CommonUtils.isNull(jsonStr)) {
            data = new TradePzOpenAccountData();
            String content = TripleDesUtil.decryptMode(jsonStr);
            try {
                JSONObject jsonObject = new JSONObject(content);
                getBasicDate(data, jsonObject);
                if (!jsonObject.isNull("grantDay")) {
                    // grantDay is a comma-separated string turned into an array, so 1,2,3 becomes
                    // three elements. grantMonth, grantDayEnd, grantMonthEnd, alertRate, stopRate
                    // and realMoneyRange follow the same rule.
                    String str = jsonObject.getString("grantDay");
                    if (str != null) {
                        data.setGrantDays(str.split(","));
                    }
                }
                if (!jsonObject.isNull("grantMonth")) {
                    String str = jsonObject.getString("grantMonth");
                    if (str != null) {
                        data.setGrantMonths(str.split(","));
                    }
                }
                if (!jsonObject.isNull("dayInterest10k")) {
                    data.setDayFee(jsonObject.getString("dayInterest10k"));
                }
                if (!jsonObject.isNull("monthInterest")) {
                    data.setMonthFee(jsonObject.getString("monthInterest"));
                }
                // The keys contain a colon and are matched literally. The five monthInterest1:N
                // values are split on ';' rather than ',', so an entry such as a;b;c becomes three
                // elements.
                if (!jsonObject.isNull("monthInterest1:1")) {
                    String str = jsonObject.getString("monthInterest1:1");
                    if (str != null) {
                        data.setMonthOneFee(str.split(";"));
                    }
                }
                if (!jsonObject.isNull("monthInterest1:2")) {
                    String str = jsonObject.getString("monthInterest1:2");
                    if (str != null) {
                        data.setMonthTwoFee(str.split(";"));
                    }
                }
                if (!jsonObject.isNull("monthInterest1:3")) {
                    String str = jsonObject.getString("monthInterest1:3");
                    if (str != null) {
                        data.setMonthThreeFee(str.split(";"));
                    }
                }
                if (!jsonObject.isNull("monthInterest1:4")) {
                    String str = jsonObject.getString("monthInterest1:4");
                    if (str != null) {
                        data.setMonthFourFee(str.split(";"));
                    }
                }
                if (!jsonObject.isNull("monthInterest1:5")) {
                    String str = jsonObject.getString("monthInterest1:5");
                    if (str != null) {
                        data.setMonthFiveFee(str.split(";"));
                    }
                }
                if (!jsonObject.isNull("grantDayEnd")) {
                    String str = jsonObject.getString("grantDayEnd");
                    if (str != null) {
                        data.setGrantDayEnds(str.split(","));
                    }
                }
                if (!jsonObject.isNull("grantMonthEnd")) {
                    String str = jsonObject.getString("grantMonthEnd");
                    if (str != null) {
                        data.setGrantMonthEnds(str.split(","));
                    }
                }
                if (!jsonObject.isNull("clearDate")) {
                    data.setClearDate(jsonObject.getString("clearDate"));
                }
                if (!jsonObject.isNull("grantMoney")) {
                    data.setGrantMoney(jsonObject.getString("grantMoney"));
                }
                // The alert, stop and range values are kept as unparsed string arrays; converting
                // them to numbers is left to the code that reads TradePzOpenAccountData.
                if (!jsonObject.isNull("alertRate")) {
                    String str = jsonObject.getString("alertRate");
                    if (str != null) {
                        data.setAlertRates(str.split(","));
                    }
                }
                if (!jsonObject.isNull("stopRate")) {
                    String str = jsonObject.getString("stopRate");
                    if (str != null) {
                        data.setStopRates(str.split(","));
                    }
                }
                if (!jsonObject.isNull("realMoneyRange")) {
                    String str = jsonObject.getString("realMoneyRange");
                    if (str != null) {
                        data.setRealMoneyRanges(str.split(","));
                    }
                }
                if (!jsonObject.isNull("maxGrantMoney")) {
                    data.setMaxGrantMoney(jsonObject.getString("maxGrantMoney"));
                }
                if (!jsonObject.isNull("sina_balance")) {
                    data.setBalance(jsonObject.getString("sina_balance"));
                }
                if (!jsonObject.isNull("openAccountTip")) {
                    data.setOpenAccountTip(jsonObject.getString("openAccountTip"));
                }
                if (!jsonObject.isNull("deposit_rule")) {
                    data.setDepositRule(jsonObject.getString("deposit_rule"));
                }
                if (!jsonObject.isNull("loan_url")) {
                    data.setAgreementUrl(jsonObject.getString("loan_url"));
                }
                // These flags repeat realnameverify and hasBankcard, which getBasicDate already
                // copied through setRealNameVerifyBoo and setHasBankCard, so the same values are
                // written twice.
                if (!jsonObject.isNull("realnameverify")) {
                    data.setRealNameVerifyBoo(jsonObject.getBoolean("realnameverify"));
                }
                if (!jsonObject.isNull("hasBankcard")) {
                    data.setHasBankCard(jsonObject.getBoolean("hasBankcard"));
                }
                if (!jsonObject.isNull("realMoneyUnit")) {
                    data.setMultiple(jsonObject.getString("realMoneyUnit"));
                }
                // canRenewal is read as a boolean and canRenewalStatus as a separate string. A
                // non-boolean canRenewal throws, and canRenewalStatus is then never read.
                if (!jsonObject.isNull("canRenewal")) {
                    data.setCanRenewal(jsonObject.getBoolean("canRenewal"));
                }
                if (!jsonObject.isNull("canRenewalStatus")) {
                    data.setCanRenewalStatus(jsonObject.getString("canRenewalStatus"));
                }
            } catch (Exception e) {
                // Reached on a JSON parse failure or a wrong-typed value. Fields set before the
                // failure stay, and data is still returned non-null.
                e.printStackTrace();
            }
        }
        return data;
    }
}
