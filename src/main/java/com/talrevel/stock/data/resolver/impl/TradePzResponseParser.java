/*
 * Turns encoded server responses into entity objects for margin-financed trading screens: account
 * opening terms, bank cards, account summaries with holdings, orders and settlements, quotes with
 * a ten-level order book, fill history, trust accounts, and lists of accounts, cards, trade
 * details, blacklisted stocks and cities. Each public parser first decodes the raw string with
 * ResponseDecoder, then reads it with org.json. It then copies each key into a setter only when
 * the key is present and not JSON null. All entities except the history list pass through
 * fillBasicData, which copies the shared envelope of error code, message, bizcode and account
 * flags. Parse errors are printed and swallowed, so callers get a partly filled object rather than
 * an exception. The class keeps no state between calls.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.crypto.ResponseDecoder;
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
 * 配资响应解析工具类
 */
public class TradePzResponseParser {

    /**
     * Returns null only for an empty input string; otherwise it returns a new
     * TradePzOpenAccountData, even when the JSON is malformed, carrying whatever fields were set
     * before the first failing read. Callers therefore judge success by the envelope fields set in
     * fillBasicData (error_no, error_info) rather than by a null check. Passing this object to
     * fillBasicData compiles only because TradePzOpenAccountData is a TradePzBasicData.
     */
    public static TradePzOpenAccountData parseOpenAccountInfo(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        TradePzOpenAccountData tradePzOpenAccountData = new TradePzOpenAccountData();
        // The decode call sits outside the try block, so an exception thrown while decoding
        // reaches the caller; only JSON parsing and the field reads below are covered by the
        // catch.
        json = ResponseDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // The envelope is filled first, so the result carries error_no, error_info and bizcode
            // even if one of the later key reads throws and ends parsing early.
            fillBasicData(tradePzOpenAccountData, jsonObject);

            // isNull is true both when the key is absent and when it holds JSON null, so in either
            // case the setter is skipped and the entity keeps its default. A present value such as
            // "7,14,30" is split on commas into three strings; String.split drops trailing empty
            // items, so "7,14," also yields two.
            if (!jsonObject.isNull("grantDay")) {
                String s = jsonObject.getString("grantDay");
                if (s != null) {
                    tradePzOpenAccountData.setGrantDays(s.split(","));
                }
            }
            if (!jsonObject.isNull("grantMonth")) {
                String s = jsonObject.getString("grantMonth");
                if (s != null) {
                    tradePzOpenAccountData.setGrantMonths(s.split(","));
                }
            }
            if (!jsonObject.isNull("dayInterest10k")) {
                tradePzOpenAccountData.setDayFee(jsonObject.getString("dayInterest10k"));
            }
            if (!jsonObject.isNull("monthInterest")) {
                tradePzOpenAccountData.setMonthFee(jsonObject.getString("monthInterest"));
            }
            // The five keys suffixed 1:1 through 1:5 each feed their own setter and are split on
            // semicolons rather than commas, so a value "a;b;c" becomes a three-element array. A
            // value containing commas stays in one element here.
            if (!jsonObject.isNull("monthInterest1:1")) {
                String s = jsonObject.getString("monthInterest1:1");
                if (s != null) {
                    tradePzOpenAccountData.setMonthOneFee(s.split(";"));
                }
            }
            if (!jsonObject.isNull("monthInterest1:2")) {
                String s = jsonObject.getString("monthInterest1:2");
                if (s != null) {
                    tradePzOpenAccountData.setMonthTwoFee(s.split(";"));
                }
            }
            if (!jsonObject.isNull("monthInterest1:3")) {
                String s = jsonObject.getString("monthInterest1:3");
                if (s != null) {
                    tradePzOpenAccountData.setMonthThreeFee(s.split(";"));
                }
            }
            if (!jsonObject.isNull("monthInterest1:4")) {
                String s = jsonObject.getString("monthInterest1:4");
                if (s != null) {
                    tradePzOpenAccountData.setMonthFourFee(s.split(";"));
                }
            }
            if (!jsonObject.isNull("monthInterest1:5")) {
                String s = jsonObject.getString("monthInterest1:5");
                if (s != null) {
                    tradePzOpenAccountData.setMonthFiveFee(s.split(";"));
                }
            }
            // The end lists use the same comma split as grantDay and grantMonth but are stored as
            // separate arrays with no length check between them, so any pairing of a start entry
            // with an end entry by index is left to whoever reads the entity.
            if (!jsonObject.isNull("grantDayEnd")) {
                String s = jsonObject.getString("grantDayEnd");
                if (s != null) {
                    tradePzOpenAccountData.setGrantDayEnds(s.split(","));
                }
            }
            if (!jsonObject.isNull("grantMonthEnd")) {
                String s = jsonObject.getString("grantMonthEnd");
                if (s != null) {
                    tradePzOpenAccountData.setGrantMonthEnds(s.split(","));
                }
            }
            if (!jsonObject.isNull("clearDate")) {
                tradePzOpenAccountData.setClearDate(jsonObject.getString("clearDate"));
            }
            if (!jsonObject.isNull("grantMoney")) {
                tradePzOpenAccountData.setGrantMoney(jsonObject.getString("grantMoney"));
            }
            // alertRate, stopRate and realMoneyRange are kept as raw string arrays; nothing here
            // converts them to numbers, so a malformed entry only shows up where the entity's
            // values are used.
            if (!jsonObject.isNull("alertRate")) {
                String s = jsonObject.getString("alertRate");
                if (s != null) {
                    tradePzOpenAccountData.setAlertRates(s.split(","));
                }
            }
            if (!jsonObject.isNull("stopRate")) {
                String s = jsonObject.getString("stopRate");
                if (s != null) {
                    tradePzOpenAccountData.setStopRates(s.split(","));
                }
            }
            if (!jsonObject.isNull("realMoneyRange")) {
                String s = jsonObject.getString("realMoneyRange");
                if (s != null) {
                    tradePzOpenAccountData.setRealMoneyRanges(s.split(","));
                }
            }
            if (!jsonObject.isNull("maxGrantMoney")) {
                tradePzOpenAccountData.setMaxGrantMoney(jsonObject.getString("maxGrantMoney"));
            }
            // The balance comes from sina_balance in this response, while parseBasicData reads
            // Balance and parseTrustAccountData reads balance; the key spelling differs per
            // response, so copy the exact key when adding a field to one of these parsers.
            if (!jsonObject.isNull("sina_balance")) {
                tradePzOpenAccountData.setBalance(jsonObject.getString("sina_balance"));
            }
            if (!jsonObject.isNull("openAccountTip")) {
                tradePzOpenAccountData.setOpenAccountTip(jsonObject.getString("openAccountTip"));
            }
            if (!jsonObject.isNull("deposit_rule")) {
                tradePzOpenAccountData.setDepositRule(jsonObject.getString("deposit_rule"));
            }
            //协议地址
            if (!jsonObject.isNull("loan_url")) {
                tradePzOpenAccountData.setAgreementUrl(jsonObject.getString("loan_url"));
            }
            //是否已经实名
            if (!jsonObject.isNull("realnameverify")) {
                // getBoolean accepts a JSON boolean or the strings "true" and "false"; any other
                // value throws, and because every read shares one try block, all later fields in
                // this method are then skipped.
                tradePzOpenAccountData.setRealNameVerifyBoo(jsonObject.getBoolean("realnameverify"));
            }
            //是否已绑卡
            if (!jsonObject.isNull("hasBankcard")) {
                tradePzOpenAccountData.setHasBankCard(jsonObject.getBoolean("hasBankcard"));
            }
            if (!jsonObject.isNull("realMoneyUnit")) {
                tradePzOpenAccountData.setMultiple(jsonObject.getString("realMoneyUnit"));
            }
            //能否续约到期资金配资
            if (!jsonObject.isNull("canRenewal")) {
                tradePzOpenAccountData.setCanRenewal(jsonObject.getBoolean("canRenewal"));
            }
            //能否续约到期资金配资时的状态
            if (!jsonObject.isNull("canRenewalStatus")) {
                tradePzOpenAccountData.setCanRenewalStatus(jsonObject.getString("canRenewalStatus"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradePzOpenAccountData;
    }

    /**
     * Same contract as parseOpenAccountInfo: null for an empty string, otherwise a bank entity
     * filled from the single card object at the top level. These keys (BankCode, bankName,
     * mobileNo, bankpic) differ from the list form read in parseBankCardList, which uses BankName
     * and PhoneNo, so the two parsers are not interchangeable.
     */
    public static TradePzBankData parseBankInfo(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        TradePzBankData tradePzBankData = new TradePzBankData();
        json = ResponseDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            fillBasicData(tradePzBankData, jsonObject);
            if (!jsonObject.isNull("BankCode")) {
                tradePzBankData.setBankCode(jsonObject.getString("BankCode"));
            }
            if (!jsonObject.isNull("BankCardNo")) {
                tradePzBankData.setCardNo(jsonObject.getString("BankCardNo"));
            }
            if (!jsonObject.isNull("bankName")) {
                tradePzBankData.setBankName(jsonObject.getString("bankName"));
            }
            if (!jsonObject.isNull("mobileNo")) {
                tradePzBankData.setMobileNo(jsonObject.getString("mobileNo"));
            }

            if (!jsonObject.isNull("bankpic")) {
                tradePzBankData.setBankLogoUrl(jsonObject.getString("bankpic"));
            }

            if (!jsonObject.isNull("CardID")) {
                tradePzBankData.setCardId(jsonObject.getString("CardID"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradePzBankData;
    }

    /**
     * Builds an account summary plus three lists from one response: holdings from data2, pending
     * orders from data1 and settled trades from data3. Each list has its own try block, so a
     * broken list does not disturb the scalar fields or the other lists; a scalar read that
     * throws, however, skips all three lists because they come after it in the outer try.
     */
    public static TradePzAccInfoData parseAccountInfo(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        TradePzAccInfoData tradePzAccInfoData = new TradePzAccInfoData();
        json = ResponseDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            fillBasicData(tradePzAccInfoData, jsonObject);
            // For the cancel, sellall and earlycloseaccount bizcodes the response is an action
            // result, and only the envelope is returned. If the envelope had no bizcode and
            // getBizcode returns null, the first equals call throws, the outer catch prints it,
            // and the same envelope-only object is returned.
            if (tradePzAccInfoData.getBizcode().equals("cancel") || tradePzAccInfoData.getBizcode().equals("sellall") || tradePzAccInfoData.getBizcode().equals("earlycloseaccount")) {
                return tradePzAccInfoData;
            }

            // At the top level, available is read into setAvailable; inside each holding below,
            // the same key goes to setTodaySellAmount. The meaning of a key therefore depends on
            // its nesting level.
            if (!jsonObject.isNull("available")) {
                tradePzAccInfoData.setAvailable(jsonObject.getString("available"));
            }
            if (!jsonObject.isNull("pendingval")) {
                tradePzAccInfoData.setPendingVal(jsonObject.getString("pendingval"));
            }
            if (!jsonObject.isNull("totalmktval")) {
                tradePzAccInfoData.setTotalMarket(jsonObject.getString("totalmktval"));
            }

            if (!jsonObject.isNull("totalAsset")) {
                tradePzAccInfoData.setTotalAsset(jsonObject.getString("totalAsset"));
            }
            if (!jsonObject.isNull("grantMoney")) {
                tradePzAccInfoData.setGrantMoney(jsonObject.getString("grantMoney"));
            }
            if (!jsonObject.isNull("alertMoney")) {
                tradePzAccInfoData.setAlertMoney(jsonObject.getString("alertMoney"));
            }
            if (!jsonObject.isNull("stopMoney")) {
                tradePzAccInfoData.setStopMoney(jsonObject.getString("stopMoney"));
            }

            if (!jsonObject.isNull("clearDate")) {
                tradePzAccInfoData.setClearDate(jsonObject.getString("clearDate"));
            }
            if (!jsonObject.isNull("profit")) {
                tradePzAccInfoData.setProfit(jsonObject.getString("profit"));
            }
            if (!jsonObject.isNull("stock_rate")) {
                tradePzAccInfoData.setStockRate(jsonObject.getString("stock_rate"));
            }
            if (!jsonObject.isNull("initRealMoney")) {
                tradePzAccInfoData.setInitMomey(jsonObject.getString("initRealMoney"));
            }
            // canEarlyClose, canAddRealMoney, turnGray and displayRongziInfo go through
            // getBoolean, which throws on anything other than a boolean or a "true"/"false"
            // string. Such a throw jumps to the outer catch, leaving every later scalar and all
            // three lists unset.
            if (!jsonObject.isNull("canEarlyClose")) {
                tradePzAccInfoData.setCanEarlyClose(jsonObject.getBoolean("canEarlyClose"));
            }
            if (!jsonObject.isNull("earlyCloseReturnInterest")) {
                //提前返还的管理费
                tradePzAccInfoData.setEarlyCloseReturnInterest(jsonObject.getString("earlyCloseReturnInterest"));
            }
            if (!jsonObject.isNull("realMoneyUnit")) {
                //加保证金的单位
                tradePzAccInfoData.setMultiple(jsonObject.getString("realMoneyUnit"));
            }
            if (!jsonObject.isNull("addrealmoney_rule")) {
                //追加保证金规则
                tradePzAccInfoData.setAddRealMoneyRule(jsonObject.getString("addrealmoney_rule"));
            }
            if (!jsonObject.isNull("sina_balance")) {
                tradePzAccInfoData.setBalance(jsonObject.getString("sina_balance"));
            }
            if (!jsonObject.isNull("rewardtip")) {
                tradePzAccInfoData.setRewardTip(jsonObject.getString("rewardtip"));
            }
            if (!jsonObject.isNull("totalAddRealMoney")) {
                tradePzAccInfoData.setTotalAddRealMoney(jsonObject.getString("totalAddRealMoney"));
            }
            //保证金
            if (!jsonObject.isNull("totalRealMoney")) {
                tradePzAccInfoData.setTotalRealMoney(jsonObject.getString("totalRealMoney"));
            }
            //提前平仓将返回的保证金
            if (!jsonObject.isNull("closeReturnMoney")) {
                tradePzAccInfoData.setCloseReturnMoney(jsonObject.getString("closeReturnMoney"));
            }
            if (!jsonObject.isNull("canAddRealMoney")) {
                //是否可以追加保证金
                tradePzAccInfoData.setCanAddRealMoney(jsonObject.getBoolean("canAddRealMoney"));

            }
            if (!jsonObject.isNull("canAddRealMoneyStatus")) {
                //追加保证金的状态
                tradePzAccInfoData.setCanAddRealMoneyStatus(jsonObject.getString("canAddRealMoneyStatus"));
            }
            if (!jsonObject.isNull("returnProfit")) {
                //提前结束需要返还的盈亏
                tradePzAccInfoData.setReturnProfit(jsonObject.getString("returnProfit"));
            }
            if (!jsonObject.isNull("returnRealMoney")) {
                //提前结束需要返还的保证金
                tradePzAccInfoData.setReturnRealMoney(jsonObject.getString("returnRealMoney"));
            }
            if (!jsonObject.isNull("canEarlyCloseStatus")) {
                //一键清仓是否能清仓
                tradePzAccInfoData.setCanEarlyCloseStatus(jsonObject.getString("canEarlyCloseStatus"));
            }
            if (!jsonObject.isNull("turnGray")) {
                tradePzAccInfoData.setTurnGrayBoo(jsonObject.getBoolean("turnGray"));
            }
            //是否显示资金资产
            if (!jsonObject.isNull("displayRongziInfo")) {
                tradePzAccInfoData.setDisplayInfoBoo(jsonObject.getBoolean("displayRongziInfo"));
            }

            //持仓
            try {
                // getJSONArray throws when data2 is absent or is not an array, and a non-object
                // element makes getJSONObject throw. In both cases setPositionList is never
                // reached, so a partly built list is discarded and the position list keeps the
                // entity's default. The two lists below are instead set to null explicitly on
                // failure.
                List<PositionStock> list = new ArrayList<>();
                JSONArray jsonArray = jsonObject.getJSONArray("data2");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // One PositionStock is added per array element even when the element has none
                    // of the keys, so on success the list length equals the data2 length and keeps
                    // its order.
                    PositionStock positionStockInfo = new PositionStock();
                    JSONObject item = jsonArray.getJSONObject(i);
                    if (!item.isNull("innerCode")) {
                        positionStockInfo.setInnerCode(item.getString("innerCode"));
                    }
                    if (!item.isNull("detailMarket")) {
                        positionStockInfo.setStockMarket(item.getString("detailMarket"));
                    }

                    if (!item.isNull("symbol")) {
                        positionStockInfo.setStockCode(item.getString("symbol"));
                    }

                    if (!item.isNull("stockName")) {
                        positionStockInfo.setStockName(item.getString("stockName"));
                    }

                    if (!item.isNull("market_value")) {
                        positionStockInfo.setMarketTotalPrice(item.getString("market_value"));
                    }
                    if (!item.isNull("market_price")) {
                        positionStockInfo.setNewPrice(item.getString("market_price"));
                    }
                    // quantity becomes the holding's total amount and available its sellable
                    // amount; both stay as strings exactly as the server sent them.
                    if (!item.isNull("quantity")) {
                        positionStockInfo.setActionAmount(item.getString("quantity"));
                    }
                    if (!item.isNull("available")) {
                        positionStockInfo.setTodaySellAmount(item.getString("available"));
                    }
                    // Holdings are identified by transactionStockListID, whereas settlements below
                    // use listID; both are stored as plain strings.
                    if (!item.isNull("transactionStockListID")) {
                        positionStockInfo.setListId(item.getString("transactionStockListID"));
                    }
                    if (!item.isNull("cost_price")) {
                        positionStockInfo.setPerStockCost(item.getString("cost_price"));
                    }
                    if (!item.isNull("profit_rate")) {
                        positionStockInfo.setFloatYield(item.getString("profit_rate"));
                    }
                    list.add(positionStockInfo);
                }
                tradePzAccInfoData.setPositionList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                //委托
                List<EntrustStock> list = new ArrayList<>();
                // Pending orders come from data1. When data1 is present but empty, the result is
                // an empty list; when it is missing or malformed, the catch below sets the list to
                // null. An empty list and a null therefore mean different outcomes.
                JSONArray jsonArray = jsonObject.getJSONArray("data1");
                for (int i = 0; i < jsonArray.length(); i++) {
                    EntrustStock entrustStockInfo = new EntrustStock();
                    JSONObject item = jsonArray.getJSONObject(i);
                    if (!item.isNull("innerCode")) {
                        entrustStockInfo.setInnerCode(item.getString("innerCode"));
                    }
                    if (!item.isNull("detailMarket")) {
                        entrustStockInfo.setStockMarket(item.getString("detailMarket"));
                    }
                    if (!item.isNull("symbol")) {
                        entrustStockInfo.setStockCode(item.getString("symbol"));
                    }
                    if (!item.isNull("stockName")) {
                        entrustStockInfo.setStockName(item.getString("stockName"));
                    }
                    // orderNo becomes the order id, and orderStatusName and bstypeName are stored
                    // as display names, not codes; createTimeStr is kept as the server formatted
                    // it.
                    if (!item.isNull("orderNo")) {
                        entrustStockInfo.setDelegateID(item.getString("orderNo"));
                    }
                    if (!item.isNull("orderStatusName")) {
                        entrustStockInfo.setDelegateState(item.getString("orderStatusName"));
                    }
                    if (!item.isNull("bstypeName")) {
                        entrustStockInfo.setDelegateType(item.getString("bstypeName"));
                    }
                    if (!item.isNull("createTimeStr")) {
                        entrustStockInfo.setDelegateTime(item.getString("createTimeStr"));
                    }

                    if (!item.isNull("quantity")) {
                        entrustStockInfo.setDelegateAmount(item.getString("quantity"));
                    }
                    if (!item.isNull("price")) {
                        entrustStockInfo.setDelegateUnitPrice(item.getString("price"));
                    }
                    if (!item.isNull("amount")) {
                        entrustStockInfo.setDelegateTotalPrice(item.getString("amount"));
                    }
                    list.add(entrustStockInfo);
                }
                tradePzAccInfoData.setEntrustList(list);
            } catch (Exception e) {
                e.printStackTrace();
                tradePzAccInfoData.setEntrustList(null);
            }

            try {
                // 结算
                List<ClearStock> list = new ArrayList<>();
                // Settled trades come from data3 and follow the same rule as data1: an empty array
                // gives an empty list, while an absent or malformed array makes the catch set the
                // history list to null.
                JSONArray jsonArray = jsonObject.getJSONArray("data3");
                for (int i = 0; i < jsonArray.length(); i++) {
                    ClearStock clearStock = new ClearStock();
                    JSONObject item = jsonArray.getJSONObject(i);
                    if (!item.isNull("innerCode")) {
                        clearStock.setInnerCode(item.getString("innerCode"));
                    }
                    if (!item.isNull("detailMarket")) {
                        clearStock.setStockMarket(item.getString("detailMarket"));
                    }
                    if (!item.isNull("symbol")) {
                        clearStock.setStockCode(item.getString("symbol"));
                    }
                    if (!item.isNull("stockName")) {
                        clearStock.setStockName(item.getString("stockName"));
                    }
                    // totalBuy and totalSell are the settlement's buy and sell amounts; profit and
                    // profit_rate go to setIncome and setYield, whereas holdings store profit_rate
                    // through setFloatYield.
                    if (!item.isNull("totalBuy")) {
                        clearStock.setBuyAmountOfSettlement(item.getString("totalBuy"));
                    }
                    if (!item.isNull("totalSell")) {
                        clearStock.setSellAmountOfSettlement(item.getString("totalSell"));
                    }
                    if (!item.isNull("listID")) {
                        clearStock.setListID(item.getString("listID"));
                    }
                    if (!item.isNull("profit")) {
                        clearStock.setIncome(item.getString("profit"));
                    }
                    if (!item.isNull("profit_rate")) {
                        clearStock.setYield(item.getString("profit_rate"));
                    }
                    list.add(clearStock);
                }
                tradePzAccInfoData.setHistoryList(list);
            } catch (Exception e) {
                e.printStackTrace();
                tradePzAccInfoData.setHistoryList(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return tradePzAccInfoData;
    }

    /**
     * Generic parser for responses whose payload depends on bizcode. Optional scalar fields are
     * copied whenever present, the data array is routed by bizcode to one of four list setters,
     * and citylist is parsed from a delimited string. Like the other parsers, it returns null only
     * for an empty string.
     */
    public static TradePzBasicData parseBasicData(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        TradePzBasicData tradePzBasicData = new TradePzBasicData();
        json = ResponseDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            fillBasicData(tradePzBasicData, jsonObject);

            // Scalars, the data dispatch and the city list share this inner try. A failure at any
            // step skips the steps after it and sets the account list to null, regardless of which
            // list or field actually failed.
            try {
                if (!jsonObject.isNull("ticket")) {
                    tradePzBasicData.setTicketInfo(jsonObject.getString("ticket"));
                }
                if (!jsonObject.isNull("validationCode")) {
                    tradePzBasicData.setvCode(jsonObject.getString("validationCode"));
                }
                if (!jsonObject.isNull("totalProfit")) {
                    tradePzBasicData.setTotalProfit(jsonObject.getString("totalProfit"));
                }
                if (!jsonObject.isNull("closeStatus")) {
                    tradePzBasicData.setCloseStatus(jsonObject.getString("closeStatus"));
                }
                if (!jsonObject.isNull("Balance")) {
                    tradePzBasicData.setBalance(jsonObject.getString("Balance"));
                }
                if (!jsonObject.isNull("realName")) {
                    tradePzBasicData.setRealName(jsonObject.getString("realName"));
                }
                if (!jsonObject.isNull("deposit_rule")) {
                    tradePzBasicData.setDepositRule(jsonObject.getString("deposit_rule"));
                }

                if (!jsonObject.isNull("deposit_note")) {
                    tradePzBasicData.setDepositNote(jsonObject.getString("deposit_note"));
                }
                if (!jsonObject.isNull("deposit_fee")) {
                    tradePzBasicData.setDepositFee(jsonObject.getString("deposit_fee"));
                }
                if (!jsonObject.isNull("deposit_fee_zerotip")) {
                    tradePzBasicData.setDepositFeeText(jsonObject.getString("deposit_fee_zerotip"));
                }
                if (!jsonObject.isNull("withdraw_fee")) {
                    tradePzBasicData.setWithdrawFee(jsonObject.getString("withdraw_fee"));
                }
                if (!jsonObject.isNull("withdraw_fee_zerotip")) {
                    tradePzBasicData.setWithdrawFeeText(jsonObject.getString("withdraw_fee_zerotip"));
                }
                if (!jsonObject.isNull("bindcardPhoneTip")) {
                    tradePzBasicData.setBindCardPhoneTip(jsonObject.getString("bindcardPhoneTip"));
                }
                if (!jsonObject.isNull("depositPhoneTip")) {
                    tradePzBasicData.setDepositPhoneTip(jsonObject.getString("depositPhoneTip"));
                }

                if (!jsonObject.isNull("rongzi_help_url")) {
                    tradePzBasicData.setHelpUrl(jsonObject.getString("rongzi_help_url"));
                }

                if (!jsonObject.isNull("rongzi_title")) {
                    tradePzBasicData.setHelpTitle(jsonObject.getString("rongzi_title"));
                }
                if (!jsonObject.isNull("deposit_range_Min")) {
                    tradePzBasicData.setDepositMin(jsonObject.getString("deposit_range_Min"));
                }
                if (!jsonObject.isNull("deposit_range_Max")) {
                    tradePzBasicData.setDepositMax(jsonObject.getString("deposit_range_Max"));
                }
                // canRongzi is stored through setCanUsed; a value other than a boolean or
                // "true"/"false" throws here and skips the data and citylist handling below.
                if (!jsonObject.isNull("canRongzi")) {
                    tradePzBasicData.setCanUsed(jsonObject.getBoolean("canRongzi"));
                }
                if (!jsonObject.isNull("user_protocol_url")) {
                    tradePzBasicData.setUserProtocolUrl(jsonObject.getString("user_protocol_url"));
                }
                if (!jsonObject.isNull("rongzi_support_tip")) {
                    tradePzBasicData.setSupportTip(jsonObject.getString("rongzi_support_tip"));
                }

                // queryusersummary, queryuseraccounthistory and getbuysellaccountlist fill the
                // account list; sina_querybankcardlist and sina_querybanklist fill the bank list;
                // sina_querytrade fills trade details; getstockblacklist fills the blacklist. For
                // any other bizcode, data is not read. For example, bizcode sina_querytrade with a
                // two-element data array yields two TradePzDetailsData entries. If data is an
                // object rather than an array, getJSONArray throws and the catch nulls the account
                // list.
                if (!jsonObject.isNull("data")) {
                    String bizcode = tradePzBasicData.getBizcode();
                    if (bizcode.equals("queryusersummary")) {
                        tradePzBasicData.setPzAccountList(parseAccountList(jsonObject.getJSONArray("data")));
                    } else if (bizcode.equals("queryuseraccounthistory")) {
                        tradePzBasicData.setPzAccountList(parseAccountList(jsonObject.getJSONArray("data")));
                    } else if (bizcode.equals("sina_querytrade")) {
                        tradePzBasicData.setTradeDetailsList(parseTradeDetailList(jsonObject.getJSONArray("data")));
                    } else if (bizcode.equals("sina_querybankcardlist")) {
                        tradePzBasicData.setBankList(parseBankCardList(jsonObject.getJSONArray("data")));
                    } else if (bizcode.equals("sina_querybanklist")) {
                        tradePzBasicData.setBankList(parseBankCardList(jsonObject.getJSONArray("data")));
                    }else if (bizcode.equals("getstockblacklist")) {
                        tradePzBasicData.setBlockStockList(parseBlackStockList(jsonObject.getJSONArray("data")));
                    }else if (bizcode.equals("getbuysellaccountlist")) {
                        tradePzBasicData.setPzAccountList(parseAccountList(jsonObject.getJSONArray("data")));
                    }
                }
                // citylist is read as a single string rather than an array and is split by
                // parseCityList on semicolons, colons and commas.
                if (!jsonObject.isNull("citylist")) {
                    tradePzBasicData.setCityList(parseCityList(jsonObject.getString("citylist")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                tradePzBasicData.setPzAccountList(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradePzBasicData;
    }


    /**
     * @duration 返回持仓及历史成交的基础数据
     */
    public static PositionBasic parsePositionBasic(String json) {
        // Parses one stock's holding summary from top-level keys and its fill history from the
        // data array. The history list is created outside the inner try that reads data and is
        // stored after it, so an absent data key gives an empty list, and a bad element keeps the
        // entries added before it. parseAccountInfo behaves differently and discards partial
        // lists.
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        PositionBasic positionBasicData = new PositionBasic();
        json = ResponseDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);

            fillBasicData(positionBasicData, jsonObject);

            try {
                // The top-level keys here are lowercase innercode and stockname, whereas list
                // items elsewhere in this class use innerCode and stockName; use the exact
                // spelling when adding keys.
                if (!jsonObject.isNull("innercode")) {
                    positionBasicData.setInnerCode(jsonObject.getString("innercode"));
                }
                if (!jsonObject.isNull("detailMarket")) {
                    positionBasicData.setStockMarket(jsonObject.getString("detailMarket"));
                }

                if (!jsonObject.isNull("symbol")) {
                    positionBasicData.setStockCode(jsonObject.getString("symbol"));
                }

                if (!jsonObject.isNull("stockname")) {
                    positionBasicData.setStockName(jsonObject.getString("stockname"));
                }

                if (!jsonObject.isNull("firstTradingTime")) {
                    positionBasicData.setFirstTradingTime(jsonObject.getString("firstTradingTime"));
                }
                if (!jsonObject.isNull("lastTradingTime")) {
                    positionBasicData.setLastTradingTime(jsonObject.getString("lastTradingTime"));
                }
                if (!jsonObject.isNull("totalBuy")) {
                    positionBasicData.setBuyTotalPrice(jsonObject.getString("totalBuy"));
                }
                if (!jsonObject.isNull("totalSell")) {
                    positionBasicData.setSellTotalPrice(jsonObject.getString("totalSell"));
                }
                if (!jsonObject.isNull("totalBuyQty")) {
                    positionBasicData.setBuyTotal(jsonObject.getString("totalBuyQty"));
                }
                if (!jsonObject.isNull("totalSellQty")) {
                    positionBasicData.setSellTotal(jsonObject.getString("totalSellQty"));
                }
                if (!jsonObject.isNull("days")) {
                    positionBasicData.setCycleDays(jsonObject.getString("days"));
                }
                if (!jsonObject.isNull("aveBuyPx")) {
                    positionBasicData.setBuyUnitPrice(jsonObject.getString("aveBuyPx"));
                }
                if (!jsonObject.isNull("aveSellPx")) {
                    positionBasicData.setSellUnitPrice(jsonObject.getString("aveSellPx"));
                }
                if (!jsonObject.isNull("position_rate")) {
                    positionBasicData.setPosition(jsonObject.getString("position_rate"));
                }
                if (!jsonObject.isNull("profit")) {
                    positionBasicData.setFloatIncome(jsonObject.getString("profit"));
                }
                if (!jsonObject.isNull("profit_rate")) {
                    positionBasicData.setFloatYield(jsonObject.getString("profit_rate"));
                }

                if (!jsonObject.isNull("market_value")) {
                    positionBasicData.setMarketTotalPrice(jsonObject.getString("market_value"));
                }
                // quantity is read twice, into setActionAmount and later into setPositionNum, so
                // both fields always hold the same string.
                if (!jsonObject.isNull("quantity")) {
                    positionBasicData.setActionAmount(jsonObject.getString("quantity"));
                }
                // nowv is stored as the unit market price and cost_price as the unit cost price;
                // updownrate is kept as the server's string, with no arithmetic done on it here.
                if (!jsonObject.isNull("nowv")) {
                    positionBasicData.setUnitMarketPrice(jsonObject.getString("nowv"));
                }

                if (!jsonObject.isNull("updownrate")) {
                    positionBasicData.setUpdown(jsonObject.getString("updownrate"));
                }
                if (!jsonObject.isNull("cost_price")) {
                    positionBasicData.setUnitPrice(jsonObject.getString("cost_price"));
                }
                if (!jsonObject.isNull("available")) {
                    positionBasicData.setTodaySellAmount(jsonObject.getString("available"));
                }
                if (!jsonObject.isNull("quantity")) {
                    positionBasicData.setPositionNum(jsonObject.getString("quantity"));
                }

                // The list is created before the inner try, so even when data is absent or an
                // element throws, setHistoryList still runs and stores the entries built so far,
                // which may be none.
                List<HistoryData> list = new ArrayList<>();
                try {
                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        HistoryData historyData = new HistoryData();
                        JSONObject item = array.getJSONObject(i);
                        if (!item.isNull("exeTime")) {
                            historyData.setAddTime(item.getString("exeTime"));
                        }
                        if (!item.isNull("bstypeName")) {
                            historyData.setType(item.getString("bstypeName"));
                        }
                        if (!item.isNull("lastFillPrice")) {
                            historyData.setTransactionUnitPrice(item.getString("lastFillPrice"));
                        }
                        if (!item.isNull("lastFillQty")) {
                            historyData.setTransactionAmount(item.getString("lastFillQty"));
                        }
                        if (!item.isNull("totalFare")) {
                            historyData.setFee(item.getString("totalFare"));
                        }
                        // Here the fill total comes from amount, while parseHistoryList reads
                        // lastFillAmount for the same setter.
                        if (!item.isNull("amount")) {
                            historyData.setTotalPrice(item.getString("amount"));
                        }
                        list.add(historyData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                positionBasicData.setHistoryList(list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return positionBasicData;
    }

    /**
     * * @duration 返回买卖的基础数据
     */
    public static TradeData parseTradeData(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        TradeData tradeData = new TradeData();
        json = ResponseDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            fillBasicData(tradeData, jsonObject);
            // A null bizcode makes equals throw; the catch prints it, and the envelope-only object
            // is returned.
            if (tradeData.getBizcode().equals("buysell")) {
                //下单结果
                return tradeData;
            }
            // These eleven keys are read without isNull checks, so each one is required. The first
            // absent key throws, the catch prints it, and every later field, including minBuyQty,
            // maxBuyPx and the order book, stays unset. rasinglimit is spelled that way in the
            // response and is stored as the upper limit.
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

            if (!jsonObject.isNull("minBuyQty")) {
                //涨停买入的最大数量
                tradeData.setUpLimitVol(jsonObject.getString("minBuyQty"));
            }
            if (!jsonObject.isNull("maxBuyPx")) {
                //最高买入价格
                tradeData.setMaxBuyPx(jsonObject.getString("maxBuyPx"));
            }

            // Ten levels are built, ask 1 to 5 and bid 1 to 5, each with a price and a volume read
            // without isNull checks. Any missing key throws before setPositionList, so the list is
            // stored either complete or not at all.
            List<TradePositionData> list = new ArrayList<>();
            TradePositionData upperPositionData1 = new TradePositionData();
            upperPositionData1.setPrice(jsonObject.getString("ask1p"));
            upperPositionData1.setVol(jsonObject.getString("ask1v"));

            TradePositionData upperPositionData2 = new TradePositionData();
            upperPositionData2.setPrice(jsonObject.getString("ask2p"));
            upperPositionData2.setVol(jsonObject.getString("ask2v"));

            TradePositionData upperPositionData3 = new TradePositionData();
            upperPositionData3.setPrice(jsonObject.getString("ask3p"));
            upperPositionData3.setVol(jsonObject.getString("ask3v"));

            TradePositionData upperPositionData4 = new TradePositionData();
            upperPositionData4.setPrice(jsonObject.getString("ask4p"));
            upperPositionData4.setVol(jsonObject.getString("ask4v"));

            TradePositionData upperPositionData5 = new TradePositionData();
            upperPositionData5.setPrice(jsonObject.getString("ask5p"));
            upperPositionData5.setVol(jsonObject.getString("ask5v"));

            TradePositionData drowPositionData1 = new TradePositionData();
            drowPositionData1.setPrice(jsonObject.getString("bid1p"));
            drowPositionData1.setVol(jsonObject.getString("bid1v"));

            TradePositionData drowPositionData2 = new TradePositionData();
            drowPositionData2.setPrice(jsonObject.getString("bid2p"));
            drowPositionData2.setVol(jsonObject.getString("bid2v"));

            TradePositionData drowPositionData3 = new TradePositionData();
            drowPositionData3.setPrice(jsonObject.getString("bid3p"));
            drowPositionData3.setVol(jsonObject.getString("bid3v"));

            TradePositionData drowPositionData4 = new TradePositionData();
            drowPositionData4.setPrice(jsonObject.getString("bid4p"));
            drowPositionData4.setVol(jsonObject.getString("bid4v"));

            TradePositionData drowPositionData5 = new TradePositionData();
            drowPositionData5.setPrice(jsonObject.getString("bid5p"));
            drowPositionData5.setVol(jsonObject.getString("bid5v"));

            // Asks are added in reverse and bids in order, so index 0 is ask5, index 4 is ask1,
            // index 5 is bid1 and index 9 is bid5. The two sides meet in the middle of the list,
            // and code that reads the list by index depends on this order.
            list.add(upperPositionData5);
            list.add(upperPositionData4);
            list.add(upperPositionData3);
            list.add(upperPositionData2);
            list.add(upperPositionData1);

            list.add(drowPositionData1);
            list.add(drowPositionData2);
            list.add(drowPositionData3);
            list.add(drowPositionData4);
            list.add(drowPositionData5);
            tradeData.setPositionList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tradeData;
    }

    /**
     * @duration 返回成交，资金明细返回列表
     */
    public static List<HistoryData> parseHistoryList(String json, int type) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        List<HistoryData> list = new ArrayList<>();
        json = ResponseDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Missing envelope keys fall back to -1 for the error number and empty strings for the
            // message and bizcode, so every item always has non-null values for these three
            // fields.
            int errorNo = -1;
            if (!jsonObject.isNull("error_no")) {
                errorNo = jsonObject.getInt("error_no");
            }
            String errorInfo = "";
            if (!jsonObject.isNull("error_info")) {
                errorInfo = jsonObject.getString("error_info");
            }
            String bizcode = "";
            if (!jsonObject.isNull("bizcode")) {
                bizcode = jsonObject.getString("bizcode");
            }
            // getJSONArray throws when data is absent or not an array; the catch then returns the
            // list as built so far, which is empty in that case.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < jsonArray.length(); i++) {
                HistoryData historyData = new HistoryData();
                JSONObject item = jsonArray.getJSONObject(i);
                historyData.setErrorNo(errorNo);
                historyData.setErrorInfo(errorInfo);
                historyData.setBizcode(bizcode);

                // type 1 or 2 takes the timestamp from time, and any other value takes it from
                // date. For example, with type 3 and an item that has only time, addTime stays
                // unset.
                if (type == 1 || type == 2) {
                    if (!item.isNull("time")) {
                        historyData.setAddTime(item.getString("time"));
                    }
                } else {
                    if (!item.isNull("date")) {
                        historyData.setAddTime(item.getString("date"));
                    }
                }
                if (!item.isNull("innerCode")) {
                    historyData.setInnerCode(item.getString("innerCode"));
                }
                if (!item.isNull("detailMarket")) {
                    historyData.setStockMarket(item.getString("detailMarket"));
                }
                if (!item.isNull("symbol")) {
                    historyData.setStockCode(item.getString("symbol"));
                }
                if (!item.isNull("stockName")) {
                    historyData.setStockName(item.getString("stockName"));
                }
                if (!item.isNull("bstypeName")) {
                    historyData.setType(item.getString("bstypeName"));
                }
                if (!item.isNull("lastFillPrice")) {
                    historyData.setTransactionUnitPrice(item.getString("lastFillPrice"));
                }
                if (!item.isNull("lastFillQty")) {
                    historyData.setTransactionAmount(item.getString("lastFillQty"));
                }
                if (!item.isNull("totalFare")) {
                    historyData.setFee(item.getString("totalFare"));
                }
                // The fill total comes from lastFillAmount here, whereas parsePositionBasic uses
                // amount for the same setter.
                if (!item.isNull("lastFillAmount")) {
                    historyData.setTotalPrice(item.getString("lastFillAmount"));
                }
                if (!item.isNull("price")) {
                    //委托时的单价
                    historyData.setDelegateUnitPrice(item.getString("price"));
                }
                if (!item.isNull("qty")) {
                    historyData.setDelegateAmount(item.getString("qty"));
                }
                // filled is read after lastFillQty and goes to the same setter, so when both are
                // present it wins. For example, lastFillQty "100" with filled "300" leaves "300".
                if (!item.isNull("filled")) {
                    //已成交数量
                    historyData.setTransactionAmount(item.getString("filled"));
                }
                if (!item.isNull("orderStatusName")) {
                    historyData.setStateName(item.getString("orderStatusName"));
                }
                list.add(historyData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * Parses the trust account screen: title, deposit and withdraw rules, balance from the
     * lowercase balance key, and verification flags. It returns null only for an empty input
     * string.
     */
    public static TradePzTrustAccountData parseTrustAccountData(String json) {
        if (CommonUtils.isEmpty(json)) {
            return null;
        }
        TradePzTrustAccountData trustAccountData = new TradePzTrustAccountData();
        json = ResponseDecoder.decode(json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            fillBasicData(trustAccountData, jsonObject);
            if (!jsonObject.isNull("title")) {
                trustAccountData.setTitle(jsonObject.getString("title"));
            }
            if (!jsonObject.isNull("deposit_rule")) {
                trustAccountData.setDepositRule(jsonObject.getString("deposit_rule"));
            }
            if (!jsonObject.isNull("withdraw_rule")) {
                trustAccountData.setWithdrawRule(jsonObject.getString("withdraw_rule"));
            }
            // withdraw_rule_third_item is stored as the withdraw time; it is a separate key from
            // withdraw_rule and does not come from splitting it.
            if (!jsonObject.isNull("withdraw_rule_third_item")) {
                trustAccountData.setWithdrawTime(jsonObject.getString("withdraw_rule_third_item"));
            }
            if (!jsonObject.isNull("balance")) {
                trustAccountData.setBalance(jsonObject.getString("balance"));
            }
            if (!jsonObject.isNull("mobileVerify")) {
                trustAccountData.setMobileVerifyBoo(jsonObject.getBoolean("mobileVerify"));
            }
            // realnameverify and hasBankcard are also set by fillBasicData through the base
            // setters setRealNameVerifyBoo and setHasBankCard. Here they go into this entity's own
            // setters, setRealnameVerifyBoo and setHaveBnakCardBoo, so both pairs hold the same
            // values.
            if (!jsonObject.isNull("realnameverify")) {
                trustAccountData.setRealnameVerifyBoo(jsonObject.getBoolean("realnameverify"));
            }
            if (!jsonObject.isNull("hasBankcard")) {
                trustAccountData.setHaveBnakCardBoo(jsonObject.getBoolean("hasBankcard"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return trustAccountData;
    }


    /**
     * 填充基础属性
     *
     * @param pzData   基础结果类
     * @param jsonObject 源json数据
     */
    private static void fillBasicData(TradePzBasicData pzData, JSONObject jsonObject) {

        // This method has its own try block, so a failure stops only the remaining envelope
        // fields; the calling parser carries on with its own keys. bizcode is set here, so any
        // caller that branches on getBizcode must call this method first, as every caller in this
        // class does.
        try {
            if (!jsonObject.isNull("error_no")) {
                // getInt accepts a number or a numeric string. Anything else throws, and
                // tradecert, bizcode, accountID and the three flags after it are then left unset.
                pzData.setErrorNo(jsonObject.getInt("error_no"));
            }
            if (!jsonObject.isNull("error_info")) {
                pzData.setErrorInfo(jsonObject.getString("error_info"));
            }
            if (!jsonObject.isNull("tradecert")) {
                pzData.setTradecert(jsonObject.getString("tradecert"));
            }
            if (!jsonObject.isNull("bizcode")) {
                pzData.setBizcode(jsonObject.getString("bizcode"));
            }
            if (!jsonObject.isNull("ref_flowno")) {
                pzData.setRefFlowno(jsonObject.getInt("ref_flowno"));
            }
            if (!jsonObject.isNull("accountID")) {
                pzData.setAccountId(jsonObject.getString("accountID"));
            }

            // The three flags use getBoolean, so a non-boolean value at haspassword also skips
            // realnameverify and hasBankcard.
            if (!jsonObject.isNull("haspassword")) {
                pzData.setHasPasswordBoo(jsonObject.getBoolean("haspassword"));
            }
            if (!jsonObject.isNull("realnameverify")) {
                pzData.setRealNameVerifyBoo(jsonObject.getBoolean("realnameverify"));
            }
            if (!jsonObject.isNull("hasBankcard")) {
                pzData.setHasBankCard(jsonObject.getBoolean("hasBankcard"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 账户列表解析
     *
     * @param array 源json数据
     * @return 账户列表
     */
    private static List<TradePzAccountData> parseAccountList(JSONArray array) {
        // A null array gives an empty list, never null. Exceptions are printed and swallowed,
        // so a bad element truncates the list at that point and the caller cannot tell.
        List<TradePzAccountData> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                TradePzAccountData accountData = new TradePzAccountData();
                JSONObject item = array.getJSONObject(i);
                // Each element becomes one TradePzAccountData in array order. A few keys are
                // renamed on the way: initTradeDate goes to setStartDate, isreward to setRewardBoo
                // and turnGray to setTurnGrayBoo.
                if (!item.isNull("accountID")) {
                    accountData.setAccountID(item.getString("accountID"));
                }
                if (!item.isNull("accountName")) {
                    accountData.setAccountName(item.getString("accountName"));
                }
                if (!item.isNull("availableCash")) {
                    accountData.setAvailableCash(item.getString("availableCash"));
                }
                if (!item.isNull("initRealMoney")) {
                    accountData.setInitRealMoney(item.getString("initRealMoney"));
                }
                if (!item.isNull("grantMoney")) {
                    accountData.setGrantMoney(item.getString("grantMoney"));
                }
                if (!item.isNull("totalAsset")) {
                    accountData.setTotalAsset(item.getString("totalAsset"));
                }
                if (!item.isNull("totalMarketValue")) {
                    accountData.setTotalMarketValue(item.getString("totalMarketValue"));
                }
                if (!item.isNull("position_rate")) {
                    accountData.setPositionRate(item.getString("position_rate"));
                }
                if (!item.isNull("profit")) {
                    accountData.setProfit(item.getString("profit"));
                }
                if (!item.isNull("clearDate")) {
                    accountData.setClearDate(item.getString("clearDate"));
                }
                // isreward and turnGray use getBoolean; a non-boolean value throws, which ends the
                // loop for this and all later elements.
                if (!item.isNull("isreward")) {
                    accountData.setRewardBoo(item.getBoolean("isreward"));
                }
                if (!item.isNull("closeStatus")) {
                    accountData.setCloseStatus(item.getString("closeStatus"));
                }
                if (!item.isNull("finalMoney")) {
                    accountData.setFinalMoney(item.getString("finalMoney"));
                }
                if (!item.isNull("initTradeDate")) {
                    accountData.setStartDate(item.getString("initTradeDate"));
                }
                if (!item.isNull("closeDate")) {
                    accountData.setCloseDate(item.getString("closeDate"));
                }


                if (!item.isNull("turnGray")) {
                    accountData.setTurnGrayBoo(item.getBoolean("turnGray"));
                }
                if (!item.isNull("accountStatus")) {
                    accountData.setAccountStatus(item.getString("accountStatus"));
                }
                if (!item.isNull("accountStatusText")) {
                    accountData.setAccountStatusText(item.getString("accountStatusText"));
                }
                list.add(accountData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Same contract as parseAccountList: a null array gives an empty list, and an exception keeps
     * the entries added before it. Each entry holds only the four stock-identity keys, which are
     * read as strings even when the server sends numbers.
     */
    private static List<TradePzBlackStockData> parseBlackStockList(JSONArray array) {
        List<TradePzBlackStockData> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                TradePzBlackStockData bankInfo = new TradePzBlackStockData();
                JSONObject item = array.getJSONObject(i);
                // {"innerCode":14423,"detailMarket":21,"symbol":"300467","stockName":"迅游科技"}
                if (!item.isNull("innerCode")) {
                    bankInfo.setInnerCode(item.getString("innerCode"));
                }
                if (!item.isNull("detailMarket")) {
                    bankInfo.setStockMarket(item.getString("detailMarket"));
                }
                if (!item.isNull("symbol")) {
                    bankInfo.setStockCode(item.getString("symbol"));
                }
                if (!item.isNull("stockName")) {
                    bankInfo.setStockName(item.getString("stockName"));
                }


                list.add(bankInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * 绑定卡列表解析
     *
     * @param array 源json数据
     * @return 银行卡列表
     */
    private static List<TradePzBankData> parseBankCardList(JSONArray array) {
        // A null array gives an empty list. Errors are printed and swallowed, so a bad element
        // truncates the list.
        List<TradePzBankData> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        try {
            for (int i = 0; i < array.length(); i++) {
                TradePzBankData bankInfo = new TradePzBankData();
                JSONObject item = array.getJSONObject(i);
                // List items use BankName and PhoneNo where the single-card response in
                // parseBankInfo uses bankName and mobileNo, yet both land in the same setters, so
                // the two forms fill the same fields from different keys.
                if (!item.isNull("BankCardNo")) {
                    bankInfo.setCardNo(item.getString("BankCardNo"));
                }
                if (!item.isNull("BankCardType")) {
                    bankInfo.setCardType(item.getString("BankCardType"));
                }
                if (!item.isNull("BankCardAttribute")) {
                    bankInfo.setCardAttribute(item.getString("BankCardAttribute"));
                }
                if (!item.isNull("BankName")) {
                    bankInfo.setBankName(item.getString("BankName"));
                }
                if (!item.isNull("BankCode")) {
                    bankInfo.setBankCode(item.getString("BankCode"));
                }
                if (!item.isNull("CardID")) {
                    bankInfo.setCardId(item.getString("CardID"));
                }
                if (!item.isNull("bankpic")) {
                    bankInfo.setBankLogoUrl(item.getString("bankpic"));
                }
                if (!item.isNull("PhoneNo")) {
                    bankInfo.setMobileNo(item.getString("PhoneNo"));
                }
                // daylimit, singleLimit and singleLimit_deposit are stored as raw strings; no
                // limit is parsed or checked here.
                if (!item.isNull("daylimit")) {
                    bankInfo.setDayLimit(item.getString("daylimit"));
                }
                if (!item.isNull("singleLimit")) {
                    bankInfo.setSingleLimit(item.getString("singleLimit"));
                }
                if (!item.isNull("singleLimit_deposit")) {
                    bankInfo.setSingleLimitDeposit(item.getString("singleLimit_deposit"));
                }
                list.add(bankInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 成交资金明细列表解析
     *
     * @param array 源json数据
     * @return 成交，资金明细列表
     */
    private static List<TradePzDetailsData> parseTradeDetailList(JSONArray array) {
        // A null array gives an empty list. Errors are printed and swallowed, so a bad element
        // truncates the list.
        List<TradePzDetailsData> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        try {

            for (int i = 0; i < array.length(); i++) {
                TradePzDetailsData tradePzDetailsData = new TradePzDetailsData();
                JSONObject item = array.getJSONObject(i);
                // Trade detail keys start with an uppercase letter, and the direction key contains
                // a slash as part of its name; it is looked up as a single key, not as a path.
                if (!item.isNull("Summary")) {
                    tradePzDetailsData.setBrief(item.getString("Summary"));
                }
                if (!item.isNull("Time")) {
                    tradePzDetailsData.setTradeTime(item.getString("Time"));
                }

                if (!item.isNull("Income/Expenditure")) {
                    tradePzDetailsData.setDirection(item.getString("Income/Expenditure"));
                }

                if (!item.isNull("Change")) {
                    tradePzDetailsData.setAmount(item.getString("Change"));
                }
                if (!item.isNull("Balance")) {
                    tradePzDetailsData.setBalance(item.getString("Balance"));
                }
                list.add(tradePzDetailsData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 城市列表解析
     *
     * @param citylist 源数据
     * @return 城市列表
     */
    private static List<CityData> parseCityList(String citylist) {
        // A null string gives an empty list. Any other string gives at least one entry, because
        // splitting an empty string yields one empty segment, and that segment becomes a CityData
        // with nothing set.
        List<CityData> list = new ArrayList<>();
        if (citylist == null) {
            return list;
        }
        try {
            // For example, "P1:a,b;P2:c" gives two entries: P1 with cities [a, b] and P2 with [c].
            // A trailing semicolon adds no entry, because split drops trailing empty segments.
            String[] s = citylist.split(";");// 省名:城市,城市;省名:城市
            for (int i = 0; i < s.length; i++) {
                CityData cityData = new CityData();
                String[] cs = s[i].split(":");// 省名:城市
                // A segment without a colon still adds a CityData, but with no province and no
                // city list. In a segment with extra colons, such as "P:a:b", only the part
                // between the first and second colon is used, giving cities [a].
                if (cs.length >= 2) {
                    cityData.setProvinceName(cs[0]);
                    String[] cityL = cs[1].split(",");
                    List<String> cityList = new ArrayList<>();
                    for (int j = 0; j < cityL.length; j++) {
                        cityList.add(cityL[j]);
                    }
                    cityData.setCityList(cityList);
                }
                list.add(cityData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
