/*
 * Builds outgoing quote-server requests and parses incoming quote records. Each request is a
 * JSONObject holding the session token and device id. wrapWithHeader turns it into text and
 * prefixes it with a fixed tag plus the body length, zero-padded to 8 digits. Quote and detail
 * requests also list stocks as code.exchange pairs, built by joinSymbols and toExchangeCode.
 * parseResponse goes the other way: it splits a NUL-separated record, picks a field layout from
 * the leading numeric code, and fills one QuoteStockData, including trade-detail and order-book
 * lists built from nested ';' and ',' separated text. All methods are static and keep no state.
 */
package com.teldavan.library.data.remote.protocol;

import android.text.TextUtils;

import com.teldavan.library.SessionManager;
import com.teldavan.library.chart.SystemInfoUtils;
import com.talrevel.stock.data.entity.TradePositionData;
import com.teldavan.library.utils.StringUtils2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情协议打包/解析
 */
public class QuotePacket {

    // ========== 协议类型 ==========
    public static final int TYPE_QUOTE_SNAPSHOT = 101;
    /**
     * Codes 102 to 105 select the record layouts in parseResponse; 101 has no branch there, so
     * such a record comes back as an empty result.
     */
    public static final int TYPE_TRANSACTION = 102;
    public static final int TYPE_INTRADAY = 103;
    public static final int TYPE_DEPTH = 104;
    public static final int TYPE_TICK = 105;

    // ========== 内部方法 ==========

    private static String wrapWithHeader(String json) {
        // The length counts Java chars of the JSON text, not encoded bytes; for example, a 42-char
        // body is sent as the tag, then "00000042", then the body.
        return "HQSR" + padLeft(String.valueOf(json.length()), 8, '0') + json;
    }

    /**
     * Maps a numeric market id to its exchange abbreviation using the same table as
     * MarketUtils.toExchangeName, so "17" gives "HK". Unmatched ids, and null, pass through
     * unchanged because equals is called on the literals.
     */
    private static String toExchangeCode(String marketID) {
        if ("2".equals(marketID)) return "SZ";
        if ("1".equals(marketID)) return "SH";
        if ("5".equals(marketID) || "17".equals(marketID) ||
                "18".equals(marketID) || "21".equals(marketID) ||
                "6".equals(marketID)) return "HK";
        if ("7".equals(marketID) || "8".equals(marketID)) return "US";
        return marketID;
    }

    /**
     * Builds comma-joined "code.EXCH" pairs; for example, 600000 in market "1" and 00700 in market
     * "5" give "600000.SH,00700.HK". The list must hold at least one stock, because the trailing
     * comma is cut with substring(0, length - 1), which throws on an empty builder.
     */
    private static String joinSymbols(ArrayList<QuoteStockData> sotckList) {
        StringBuilder symbol = new StringBuilder();
        for (QuoteStockData stockData : sotckList) {
            symbol.append(stockData.getStockCode()).append(".")
                    .append(toExchangeCode(stockData.getStockMarket())).append(",");
        }
        return symbol.substring(0, symbol.length() - 1);
    }

    /**
     * Prepends padChar until the result is len chars long, so ("42", 8, '0') gives "00000042". A
     * string already len chars or longer is returned as is.
     */
    private static String padLeft(String oriStr, int len, char padChar) {
        String padded = "";
        int strlen = oriStr.length();
        if (strlen < len) {
            for (int i = 0; i < len - strlen; i++) {
                padded = padded + padChar;
            }
        }
        padded = padded + oriStr;
        return padded;
    }

    // ========== 解析 ==========

    /**
     * 解析行情响应数据
     */
    public static QuoteStockData parseResponse(String data) {
        QuoteStockData result = new QuoteStockData();
        try {
            // String.split drops trailing empty fields, so a record whose last sections are empty
            // gives a shorter array. Reading a missing index then throws, and the catch below
            // returns whatever fields were already set.
            String[] arrayData = data.split("\0");
            int code = Integer.parseInt(arrayData[0]);

            // Status codes -1, 0, 1 and 2 carry only a message, in the second field.
            if (-1 == code || code == 0 || 1 == code || 2 == code) {
                result.setCode(code);
                result.setMsg(arrayData[1]);
                return result;
            } else if (TYPE_TRANSACTION == code) {
                result.setCode(Integer.parseInt(arrayData[0]));
                result.setStockCode(arrayData[1]);
                result.setStockMarket(arrayData[2]);
                result.setStockTime(arrayData[3]);
                result.setNewPrice(arrayData[4]);
                result.setUpdown(arrayData[5]);
                result.setUpdownRate(arrayData[6]);
                return result;
            } else if (TYPE_INTRADAY == code) {
                result.setCode(Integer.parseInt(arrayData[0]));
                result.setStockCode(arrayData[1]);
                result.setStockMarket(arrayData[2]);
                result.setStockTime(arrayData[3]);
                result.setNewPrice(arrayData[4]);
                result.setOpenPrice(arrayData[5]);
                result.setHighestPrice(arrayData[6]);
                result.setLowestPrice(arrayData[7]);
                result.setYesterdayPrice(arrayData[8]);
                result.setUpdown(arrayData[9]);
                result.setUpdownRate(arrayData[10]);
                return result;
            } else if (TYPE_DEPTH == code) {
                // The depth layout has fifteen fields: indices 0 to 11 are scalar values, 12 holds
                // trade details, 13 the order book and 14 the buy/sell ratio pair.
                result.setCode(Integer.parseInt(arrayData[0]));
                result.setStockCode(arrayData[1]);
                result.setStockMarket(arrayData[2]);
                result.setStockTime(arrayData[3]);
                result.setNewPrice(arrayData[4]);
                result.setVolume(arrayData[5]);
                result.setOpenPrice(arrayData[6]);
                result.setHighestPrice(arrayData[7]);
                result.setLowestPrice(arrayData[8]);
                result.setYesterdayPrice(arrayData[9]);
                result.setUpdown(arrayData[10]);
                result.setUpdownRate(arrayData[11]);

                // Details are ';'-separated entries of five ','-separated fields; an entry with
                // any other field count is skipped.
                if (!StringUtils2.isEmpty(arrayData[12])) {
                    String[] hisdata = arrayData[12].split(";");
                    String buff = "";
                    ArrayList<TradePositionData> hisList = new ArrayList<>();
                    for (String entry : hisdata) {
                        String[] his = entry.split(",");
                        if (his.length == 5) {
                            TradePositionData trade = new TradePositionData();
                            trade.setDayvolume(his[0]);
                            trade.setTime(his[1]);
                            trade.setPrice(his[2]);
                            trade.setVol(his[3]);
                            trade.setBs(his[4]);
                            // Drops an entry whose first field equals that of the previous
                            // well-formed entry. buff advances even for dropped entries, so only
                            // consecutive repeats go: first fields 100, 100, 120, 100 keep 100,
                            // 120, 100.
                            if (!TextUtils.equals(buff, trade.getDayvolume())) {
                                hisList.add(trade);
                            }
                            buff = trade.getDayvolume();
                        }
                    }
                    // An empty list is not stored, so a details field with no well-formed entries
                    // leaves the result's details list untouched.
                    if (hisList.size() > 0) {
                        result.setDetailsList(hisList);
                    }
                }

                if (!StringUtils2.isEmpty(arrayData[13])) {
                    // Order-book entries are named like bid1 or ask3: the last char is the level
                    // and the rest is the side, so only one-digit levels parse.
                    String[] wuDang = arrayData[13].split(";");
                    int length = wuDang.length;
                    ArrayList<TradePositionData> wdList = new ArrayList<>();
                    // The first half of the entries must be bids, each creating a row; an ask at
                    // position i fills row i - length/2. With ten entries bid1..bid5 then
                    // ask1..ask5, length/2 is 5, so ask1 at i=5 lands in row 0 beside bid1.
                    for (int i = 0; i < length; i++) {
                        String[] wd = wuDang[i].split(",");
                        TradePositionData row = new TradePositionData();
                        if (wd.length == 3) {
                            String level = wd[0].substring(wd[0].length() - 1, wd[0].length());
                            String side = wd[0].substring(0, wd[0].length() - 1);
                            if ("bid".equals(side)) {
                                row.setIndex(Integer.parseInt(level));
                                row.setBidp(wd[1]);
                                row.setBidv(wd[2]);
                            } else if ("ask".equals(side)) {
                                row = wdList.get(i - length / 2);
                                if (row != null) {
                                    row.setAskp(wd[1]);
                                    row.setAskv(wd[2]);
                                }
                            }
                        }
                        // A row is added for every index in the first half, even for a malformed
                        // entry, so later ask positions still line up. Asks in the second half
                        // update existing rows and are not added again.
                        if (i < length / 2) {
                            wdList.add(row);
                        }
                    }
                    if (wdList.size() > 0) {
                        result.setFiveList(wdList);
                    }
                }

                // The ratio field is "buy,sell" and both parts must be non-empty. A field without
                // a comma throws on split[1] and is caught, leaving both ratios unset.
                if (!StringUtils2.isEmpty(arrayData[14])) {
                    String[] split = arrayData[14].split(",");
                    if (split != null && split.length > 0
                            && !StringUtils2.isEmpty(split[0]) && !StringUtils2.isEmpty(split[1])) {
                        result.setBuyRatio(split[0]);
                        result.setSellRatio(split[1]);
                    }
                }
                return result;
            } else if (TYPE_TICK == code) {
                // The tick layout has nine fields: the same scalar prefix as a transaction, then
                // the order book at index 7 and the ratio pair at index 8. Both are parsed exactly
                // as in the depth branch, with no trade details and no volume, open, high or low.
                result.setCode(Integer.parseInt(arrayData[0]));
                result.setStockCode(arrayData[1]);
                result.setStockMarket(arrayData[2]);
                result.setStockTime(arrayData[3]);
                result.setNewPrice(arrayData[4]);
                result.setUpdown(arrayData[5]);
                result.setUpdownRate(arrayData[6]);

                if (!StringUtils2.isEmpty(arrayData[7])) {
                    String[] wuDang = arrayData[7].split(";");
                    int length = wuDang.length;
                    ArrayList<TradePositionData> wdList = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        String[] wd = wuDang[i].split(",");
                        TradePositionData row = new TradePositionData();
                        if (wd.length == 3) {
                            String level = wd[0].substring(wd[0].length() - 1, wd[0].length());
                            String side = wd[0].substring(0, wd[0].length() - 1);
                            if ("bid".equals(side)) {
                                row.setIndex(Integer.parseInt(level));
                                row.setBidp(wd[1]);
                                row.setBidv(wd[2]);
                            } else if ("ask".equals(side)) {
                                row = wdList.get(i - length / 2);
                                if (row != null) {
                                    row.setAskp(wd[1]);
                                    row.setAskv(wd[2]);
                                }
                            }
                        }
                        if (i < length / 2) {
                            wdList.add(row);
                        }
                    }
                    if (wdList.size() > 0) {
                        result.setFiveList(wdList);
                    }
                }

                if (!StringUtils2.isEmpty(arrayData[8])) {
                    String[] split = arrayData[8].split(",");
                    if (split != null && split.length > 0
                            && !StringUtils2.isEmpty(split[0]) && !StringUtils2.isEmpty(split[1])) {
                        result.setBuyRatio(split[0]);
                        result.setSellRatio(split[1]);
                    }
                }
                return result;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also reached for unmatched codes, which return the fresh object with not even the code
        // set.
        return result;
    }

    // ========== 请求构造 ==========

    public static String buildLoginRequest() {
        // The login message carries the token, the device id and msgType "0", with no page id or
        // symbols.
        JSONObject json = new JSONObject();
        try {
            json.put("niuguToken", SessionManager.getToken());
            json.put("deviceID", StringUtils2.getDeviceId(SystemInfoUtils.appContext));
            json.put("msgType", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapWithHeader(json.toString());
    }

    /**
     * Wraps one code and market id in a one-element list so single and batch requests share
     * buildQuoteMessage.
     */
    public static String buildSingleQuoteRequest(int mpageID, String codes, String type) {
        ArrayList<QuoteStockData> stockList = new ArrayList<>();
        QuoteStockData data = new QuoteStockData();
        data.setStockCode(codes);
        data.setStockMarket(type);
        stockList.add(data);
        return buildQuoteMessage(mpageID, stockList);
    }

    public static String buildQuoteRequest(int mpageID, ArrayList<QuoteStockData> stockList) {
        return buildQuoteMessage(mpageID, stockList);
    }

    /**
     * Detail counterpart of buildSingleQuoteRequest; the two differ only in the msgType that ends
     * up in the message.
     */
    public static String buildSingleDetailRequest(int mpageID, String codes, String type) {
        ArrayList<QuoteStockData> stockList = new ArrayList<>();
        QuoteStockData data = new QuoteStockData();
        data.setStockCode(codes);
        data.setStockMarket(type);
        stockList.add(data);
        return buildDetailMessage(mpageID, stockList);
    }

    public static String buildDetailRequest(int mpageID, ArrayList<QuoteStockData> stockList) {
        return buildDetailMessage(mpageID, stockList);
    }

    /**
     * Quote and detail messages differ only in msgType, "1" here and "2" in buildDetailMessage.
     * Both send packettype "1", the page id as a string and the joined symbol list.
     */
    private static String buildQuoteMessage(int mpageID, ArrayList<QuoteStockData> stockList) {
        JSONObject json = new JSONObject();
        try {
            json.put("niuguToken", SessionManager.getToken());
            json.put("deviceID", StringUtils2.getDeviceId(SystemInfoUtils.appContext));
            json.put("packettype", "1");
            json.put("msgType", "1");
            json.put("pageID", String.valueOf(mpageID));
            json.put("symbols", joinSymbols(stockList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapWithHeader(json.toString());
    }

    private static String buildDetailMessage(int mpageID, ArrayList<QuoteStockData> stockList) {
        JSONObject json = new JSONObject();
        try {
            json.put("niuguToken", SessionManager.getToken());
            json.put("deviceID", StringUtils2.getDeviceId(SystemInfoUtils.appContext));
            json.put("packettype", "1");
            json.put("msgType", "2");
            json.put("pageID", String.valueOf(mpageID));
            // Any exception from joinSymbols, such as the one on an empty list, is not a
            // JSONException, so it propagates out of this method.
            json.put("symbols", joinSymbols(stockList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wrapWithHeader(json.toString());
    }
}
