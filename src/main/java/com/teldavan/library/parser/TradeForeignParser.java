/*
 * Decodes encrypted trading responses for foreign-market pages into model objects. Each public
 * method runs its input through DecryptUtil.decrypt, then either copies known keys from an
 * org.json JSONObject into setters or lets the shared Gson instance map the text onto
 * TradeForeignRiskCaculator. A key is copied only when it is present and non-null, so absent
 * fields keep whatever the model's constructor left. Parse failures are printed and swallowed, and
 * each method copies its fields inside one try block, so a bad value stops copying at that key and
 * the caller gets an object holding only the fields read before it.
 */
package com.teldavan.library.parser;

import android.util.Log;

import com.google.gson.Gson;
import com.teldavan.library.base64.DecryptUtil;
import com.teldavan.library.data.model.ForeignBuyPageData;
import com.teldavan.library.data.model.ForeignTradeHistoryData;
import com.teldavan.library.data.model.TradeForeignAskData;
import com.teldavan.library.data.model.TradeForeignBasicData;
import com.teldavan.library.data.model.TradeForeignRiskCaculator;
import com.teldavan.library.utils.LogUtils2;
import com.teldavan.library.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TradeForeignParser {
    /**
     * One Gson instance shared by all calls; only parseRiskCalculator uses it, and Gson instances
     * can be reused across threads.
     */
    private static Gson gson = new Gson();

    /**
     * Decryption and parsing both sit inside the try, so this method never returns null: at worst
     * it returns the newly built object with nothing set.
     */
    public static TradeForeignBasicData parseTradeBasic(String resultStr) {
        // The declared type is TradeForeignBasicData but the instance is a
        // ForeignTradeHistoryData, so a caller's cast of the result to that class succeeds.
        TradeForeignBasicData basicData = new ForeignTradeHistoryData();
        try {
            String decryptStr = DecryptUtil.decrypt(resultStr);
            // The decrypted text goes to LogUtils2 before parsing, so it is logged even when it
            // turns out not to be valid JSON.
            LogUtils2.logError(decryptStr);
            JSONObject jsonObject = new JSONObject(decryptStr);
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the field unset; getInt still throws when the value cannot be read as a
            // number, and that ends the copying here.
            if (!jsonObject.isNull("error_no")) {
                basicData.setErrorNo(jsonObject.getInt("error_no"));
            }
            if (!jsonObject.isNull("error_info")) {
                basicData.setErrorInfo(jsonObject.getString("error_info"));
            }
            if (!jsonObject.isNull("tradeToken")) {
                basicData.setTradeToken(jsonObject.getString("tradeToken"));
            }
            if (!jsonObject.isNull("update")) {
                basicData.setAutoRefresh(jsonObject.getString("update"));
            }
            if (!jsonObject.isNull("h5Url")) {
                basicData.setH5Url(jsonObject.getString("h5Url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return basicData;
    }

    /**
     * Copies the shared status keys (error number, error text and the update flag into
     * autoRefresh) into any TradeForeignBasicData; unlike parseTradeBasic it does not read
     * tradeToken or h5Url. It catches its own exceptions, so a bad value quietly skips the
     * remaining keys.
     */
    private static void fillBasicData(TradeForeignBasicData basicData, JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("error_no")) {
                basicData.setErrorNo(jsonObject.getInt("error_no"));
            }
            if (!jsonObject.isNull("error_info")) {
                basicData.setErrorInfo(jsonObject.getString("error_info"));
            }
            if (!jsonObject.isNull("update")) {
                basicData.setAutoRefresh(jsonObject.getString("update"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns null only for empty input; any other string yields a ForeignBuyPageData, filled as
     * far as parsing succeeded.
     */
    public static ForeignBuyPageData parseBuyPage(String resultStr) {
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        // Decryption runs before the try block, so an exception thrown by DecryptUtil.decrypt
        // reaches the caller instead of being caught below.
        String decryptResultStr = DecryptUtil.decrypt(resultStr);
        Log.v("decryptStr", "decryptStr = " + decryptResultStr);
        ForeignBuyPageData result = new ForeignBuyPageData();
        // Keys are checked one by one in this fixed order; if one throws, for example a hasPosQty
        // value that is not numeric, every key after it in the sequence is skipped while the ones
        // before it stay set.
        try {
            JSONObject jsonObject = new JSONObject(decryptResultStr);
            // On Android, getString turns numeric JSON values into text, so prices and quantities
            // such as lastPrice stay strings in the model whether the server sends them quoted or
            // not.
            if (!jsonObject.isNull("fundAccount")) {
                result.setFundAccount(jsonObject.getString("fundAccount"));
            }
            if (!jsonObject.isNull("stockName")) {
                result.setStockName(jsonObject.getString("stockName"));
            }
            if (!jsonObject.isNull("lastPrice")) {
                result.setLastPrice(jsonObject.getString("lastPrice"));
            }
            if (!jsonObject.isNull("updownRate")) {
                result.setUpdownRate(jsonObject.getString("updownRate"));
            }
            if (!jsonObject.isNull("updownPrice")) {
                result.setUpdownPirce(jsonObject.getString("updownPrice"));
            }
            if (!jsonObject.isNull("suspend")) {
                result.setSuspend(jsonObject.getString("suspend"));
            }
            if (!jsonObject.isNull("amount")) {
                result.setAmount(jsonObject.getString("amount"));
            }
            if (!jsonObject.isNull("financingAmount")) {
                result.setFinancingAmount(jsonObject.getString("financingAmount"));
            }
            if (!jsonObject.isNull("maxQuantity")) {
                result.setMaxQuantity(jsonObject.getString("maxQuantity"));
            }
            if (!jsonObject.isNull("lots")) {
                result.setLots(jsonObject.getString("lots"));
            }
            if (!jsonObject.isNull("priceStep")) {
                result.setPriceStep(jsonObject.getString("priceStep"));
            }
            if (!jsonObject.isNull("market")) {
                result.setMarket(jsonObject.getString("market"));
            }
            if (!jsonObject.isNull("currency")) {
                result.setCurrency(jsonObject.getString("currency"));
            }
            if (!jsonObject.isNull("note")) {
                result.setNote(jsonObject.getString("note"));
            }
            if (!jsonObject.isNull("waipanAccountID")) {
                result.setWaipanAccountID(jsonObject.getString("waipanAccountID"));
            }
            if (!jsonObject.isNull("waipanOpenUrl")) {
                result.setWaipanOpenUrl(jsonObject.getString("waipanOpenUrl"));
            }
            if (!jsonObject.isNull("loanTip")) {
                result.setNote(jsonObject.getString("loanTip"));
            }
            if (!jsonObject.isNull("maxQuantityWithLoan")) {
                result.setMaxQuantityWithLoan(jsonObject.getString("maxQuantityWithLoan"));
            }
            if (!jsonObject.isNull("networkTip")) {
                result.setNetworkTip(jsonObject.getString("networkTip"));
            }
            if (!jsonObject.isNull("imr")) {
                result.setImr(jsonObject.getString("imr"));
            }
            if (!jsonObject.isNull("imrnote")) {
                result.setImrnote(jsonObject.getString("imrnote"));
            }
            if (!jsonObject.isNull("warning")) {
                result.setWarning(jsonObject.getString("warning"));
            }
            if (!jsonObject.isNull("warningconfirm")) {
                result.setWarningconfirm(jsonObject.getString("warningconfirm"));
            }
            // hasPosQty and needConfirm are the only page fields read as int; getInt accepts a
            // number or a numeric string such as "1" and throws on other text.
            if (!jsonObject.isNull("hasPosQty")) {
                result.setHasPosQty(jsonObject.getInt("hasPosQty"));
            }
            if (!jsonObject.isNull("helpurl")) {
                result.setHelpurl(jsonObject.getString("helpurl"));
            }
            if (!jsonObject.isNull("helpurlcondition")) {
                result.setHelpurlcondition(jsonObject.getString("helpurlcondition"));
            }
            if (!jsonObject.isNull("fundtypeurl")) {
                result.setFundtypeurl(jsonObject.getString("fundtypeurl"));
            }
            if (!jsonObject.isNull("isshort")) {
                result.setIsshort(jsonObject.getString("isshort"));
            }
            if (!jsonObject.isNull("btn1title")) {
                result.setBtn1title(jsonObject.getString("btn1title"));
            }
            if (!jsonObject.isNull("btn2title")) {
                result.setBtn2title(jsonObject.getString("btn2title"));
            }
            if (!jsonObject.isNull("shortmsg")) {
                result.setShortmsg(jsonObject.getString("shortmsg"));
            }
            if (!jsonObject.isNull("buytitle")) {
                result.setBuytitle(jsonObject.getString("buytitle"));
            }
            if (!jsonObject.isNull("buyqty")) {
                result.setBuyqty(jsonObject.getString("buyqty"));
            }
            if (!jsonObject.isNull("shortbuymsg")) {
                result.setShortbuymsg(jsonObject.getString("shortbuymsg"));
            }
            if (!jsonObject.isNull("btnconfirmtitle")) {
                result.setBtnconfirmtitle(jsonObject.getString("btnconfirmtitle"));
            }
            if (!jsonObject.isNull("buyname")) {
                result.setBuyname(jsonObject.getString("buyname"));
            }
            if (!jsonObject.isNull("sellname")) {
                result.setSellname(jsonObject.getString("sellname"));
            }
            if (!jsonObject.isNull("feeRateTitle")) {
                result.setFeeRateTitle(jsonObject.getString("feeRateTitle"));
            }
            if (!jsonObject.isNull("feeRateValue")) {
                result.setFeeRateValue(jsonObject.getString("feeRateValue"));
            }
            if (!jsonObject.isNull("af")) {
                result.setAf(jsonObject.getString("af"));
            }
            if (!jsonObject.isNull("conditionEarnMsg")) {
                result.setConditionEarnMsg(jsonObject.getString("conditionEarnMsg"));
            }
            if (!jsonObject.isNull("conditionLossMsg")) {
                result.setConditionLossMsg(jsonObject.getString("conditionLossMsg"));
            }
            if (!jsonObject.isNull("notemargin")) {
                result.setNotemargin(jsonObject.getString("notemargin"));
            }
            if (!jsonObject.isNull("symbol")) {
                result.setSymbol(jsonObject.getString("symbol"));
            }
            if (!jsonObject.isNull("btnName")) {
                result.setBtnName(jsonObject.getString("btnName"));
            }
            if (!jsonObject.isNull("bsName")) {
                result.setBsName(jsonObject.getString("bsName"));
            }
            if (!jsonObject.isNull("conditionprice")) {
                result.setConditionprice(jsonObject.getString("conditionprice"));
            }
            if (!jsonObject.isNull("conditionqty")) {
                result.setConditionqty(jsonObject.getString("conditionqty"));
            }
            if (!jsonObject.isNull("lifeType")) {
                result.setLifeType(jsonObject.getString("lifeType"));
            }
            if (!jsonObject.isNull("cash")) {
                result.setCash(jsonObject.getString("cash"));
            }
            if (!jsonObject.isNull("qty")) {
                result.setQty(jsonObject.getString("qty"));
            }
            if (!jsonObject.isNull("bsType")) {
                result.setBsType(jsonObject.getString("bsType"));
            }
            if (!jsonObject.isNull("conditionbsname")) {
                result.setConditionbsname(jsonObject.getString("conditionbsname"));
            }
            if (!jsonObject.isNull("conditionbstype")) {
                result.setConditionbstype(jsonObject.getString("conditionbstype"));
            }
            if (!jsonObject.isNull("buyingPower")) {
                result.setBuyingPower(jsonObject.getString("buyingPower"));
            }
            if (!jsonObject.isNull("maxQtyBuy")) {
                result.setMaxQtyBuy(jsonObject.getString("maxQtyBuy"));
            }
            if (!jsonObject.isNull("maxQtyLoanBuy")) {
                result.setMaxQtyLoanBuy(jsonObject.getString("maxQtyLoanBuy"));
            }
            if (!jsonObject.isNull("maxQtySell")) {
                result.setMaxQtySell(jsonObject.getString("maxQtySell"));
            }
            if (!jsonObject.isNull("thisOrderCosefee")) {
                result.setThisOrderCosefee(jsonObject.getString("thisOrderCosefee"));
            }
            if (!jsonObject.isNull("innerCode")) {
                result.setInnerCode(jsonObject.getString("innerCode"));
            }
            if (!jsonObject.isNull("confirmmsg")) {
                result.setConfirmmsg(jsonObject.getString("confirmmsg"));
            }
            if (!jsonObject.isNull("closeTime")) {
                result.setCloseTime(jsonObject.getString("closeTime"));
            }
            if (!jsonObject.isNull("needConfirm")) {
                result.setNeedConfirm(jsonObject.getInt("needConfirm"));
            }
            if (!jsonObject.isNull("leverage")) {
                result.setLeverage(jsonObject.getString("leverage"));
            }
            if (!jsonObject.isNull("fundinurl")) {
                result.setFundinurl(jsonObject.getString("fundinurl"));
            }
            if (!jsonObject.isNull("closeRemind")) {
                result.setCloseRemind(jsonObject.getString("closeRemind"));
            }
            if (!jsonObject.isNull("autoCloseRemind")) {
                result.setAutoCloseRemind(jsonObject.getString("autoCloseRemind"));
            }
            if (!jsonObject.isNull("mktprice")) {
                result.setMktprice(jsonObject.getString("mktprice"));
            }
            if (!jsonObject.isNull("transactionCostsRate")) {
                result.setTransactionCostsRate(jsonObject.getString("transactionCostsRate"));
            }
            // asklist becomes the sell list; every element must be a JSON object, or getJSONObject
            // throws and the rest of the page is skipped.
            if (!jsonObject.isNull("asklist")) {
                List<TradeForeignAskData> sellList = new ArrayList<TradeForeignAskData>();
                JSONArray jsonArray = jsonObject.getJSONArray("asklist");
                // Builds one TradeForeignAskData per array entry in array order, copying title,
                // askp and askv when present; an empty array gives an empty list rather than
                // leaving the list unset.
                for (int i = 0; i < jsonArray.length(); i++) {
                    TradeForeignAskData data = new TradeForeignAskData();
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    if (!jObject.isNull("title")) {
                        data.setTitle(jObject.getString("title"));
                    }
                    if (!jObject.isNull("askp")) {
                        data.setAskp(jObject.getString("askp"));
                    }
                    if (!jObject.isNull("askv")) {
                        data.setAskv(jObject.getString("askv"));
                    }
                    sellList.add(data);
                }
                result.setSellList(sellList);
            }
            // bidlist becomes the buy list and reuses TradeForeignAskData, storing bidp and bidv
            // in the askp and askv fields, so the bid price and volume are read back through the
            // same ask fields.
            if (!jsonObject.isNull("bidlist")) {
                List<TradeForeignAskData> buyList = new ArrayList<TradeForeignAskData>();
                JSONArray jsonArray = jsonObject.getJSONArray("bidlist");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TradeForeignAskData data = new TradeForeignAskData();
                    JSONObject jObject = jsonArray.getJSONObject(i);
                    if (!jObject.isNull("title")) {
                        data.setTitle(jObject.getString("title"));
                    }
                    if (!jObject.isNull("bidp")) {
                        data.setAskp(jObject.getString("bidp"));
                    }
                    if (!jObject.isNull("bidv")) {
                        data.setAskv(jObject.getString("bidv"));
                    }
                    buyList.add(data);
                }
                result.setBuyList(buyList);
            }
            // Entries are copied in order as strings; for example the array [100, 200] becomes the
            // list "100", "200".
            if (!jsonObject.isNull("qtyList")) {
                List<String> qtyList = new ArrayList<String>();
                JSONArray jsonArray = jsonObject.getJSONArray("qtyList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    qtyList.add(jsonArray.getString(i));
                }
                result.setQtyList(qtyList);
            }
            // The key is read exactly as spelled here and must match the server's spelling; its
            // entries are copied as strings in order and stored through setClossLossRateList.
            if (!jsonObject.isNull("clossLossRateList")) {
                List<String> lossLossRateList = new ArrayList<String>();
                JSONArray jsonArray = jsonObject.getJSONArray("clossLossRateList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    lossLossRateList.add(jsonArray.getString(i));
                }
                result.setClossLossRateList(lossLossRateList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null for empty input or when Gson cannot map the decrypted text; the result's fields
     * are filled by Gson from matching JSON names rather than by explicit setters.
     */
    public static TradeForeignRiskCaculator parseRiskCalculator(String resultStr) {
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        if (StringUtils2.isEmpty(resultStr)) {
            return null;
        }
        // As in parseBuyPage, decryption sits outside the try, so only exceptions from Gson are
        // caught here.
        String decryptResultStr = DecryptUtil.decrypt(resultStr);
        Log.v("", "decryptStr = " + decryptResultStr);
        try {
            // Gson throws JsonSyntaxException on malformed text, which is caught and turned into a
            // null result, and it returns null itself when given a null string.
            return gson.fromJson(decryptResultStr, TradeForeignRiskCaculator.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
