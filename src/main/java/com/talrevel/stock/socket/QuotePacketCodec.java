/*
 * Encodes requests to a quote server as length-framed JSON text and decodes the server's
 * NUL-separated responses into QuoteStockData. Each request builder turns one stock or a list of
 * stocks into a "code.MARKET" symbol string through joinSymbols and marketCode. It adds the
 * session token and device id, sets a msgType ("0" login, "1" snapshot, "2" realtime, "3" cancel),
 * then frames the JSON through wrapPacket. Decoding runs the other way in parsePacket, which picks
 * a field layout from the leading response code. For codes 104 and 105 it also breaks nested
 * fields into TradePositionData lists for trade details and order-book rows.
 */
package com.talrevel.stock.socket;

import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotePacketCodec
{
    /**
     * Values of the first NUL-separated field that choose a field layout in parsePacket; codes -1
     * through 2 are handled there separately as status replies.
     */
    public static final int RESPONSE_TYPE_101 = 101;
    public static final int RESPONSE_TYPE_102 = 102;
    public static final int RESPONSE_TYPE_103 = 103;
    public static final int RESPONSE_TYPE_104 = 104;
    public static final int RESPONSE_TYPE_105 = 105;
    public static final int RESPONSE_TYPE_113 = 113;


    public static StringBuffer buffer = new StringBuffer();

    // Header "HQSR" followed by the JSON length left-padded to 8 digits
    private static String wrapPacket(String json)
    {
        String prefix = "HQSR";
        // The length is json.length(), a count of Java chars rather than encoded bytes. A 57-char
        // body gives "HQSR00000057" followed by the body, so a reader can take 12 header chars and
        // then exactly that many body chars.
        return prefix + padLeft(String.valueOf(json.length()), 8, '0') + json;
    }


    /**
     * Maps a numeric market id to the suffix used in request symbols; for example "11" gives "SZ"
     * and "19" gives "OPF". Any id not listed, including one that is already a suffix, is returned
     * unchanged.
     */
    private static String marketCode(String marketId)
    {
        String market = marketId;
        switch (marketId)
        {
            case "1":
            case "3":
            case "10":
            case "12":
                market = "SH";
                break;
            case "2":
            case "4":
            case "11":
            case "13":
                market = "SZ";
                break;
            case "5":
            case "6":
            case "17":
            case "18":
            case "21":
                market = "HK";
                break;
            case "7":
            case "8":
                market = "US";
                break;

            case "14":
            case "15":
            case "16":
                market = "SB";
                break;

            case "19":
            case "20":
                market = "OPF";
                break;


            case "22":
            case "100":
                market = "Others";
                break;
        }
        return market;
    }

    /**
     * Builds a comma-separated list of "code.MARKET" entries: stock "600000" with market "1" gives
     * "600000.SH", and two stocks give "A.SH,B.SZ". When CommonUtils.isEmptyList reports the list
     * empty it returns "" at once, which also keeps the substring below from running on an empty
     * buffer.
     */
    private static String joinSymbols(ArrayList<QuoteStockData> stockList)
    {
        String symbols = "";
        if (CommonUtils.isEmptyList(stockList))
        {
            return symbols;
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (QuoteStockData stockData : stockList)
        {
            stringBuffer.append(stockData.getStockCode() + "." + marketCode(stockData.getStockMarket()) + ",");
        }
        // Drops the comma appended after the last entry; the list is non-empty here, so the buffer
        // ends with at least one comma.
        symbols = stringBuffer.substring(0, stringBuffer.length() - 1);
        return symbols;
    }


    /**
     * Prepends padChar until the result is len chars long, so padLeft("57", 8, '0') gives
     * "00000057". A string already len chars or longer is returned whole, not cut, so a body of
     * 100,000,000 chars or more would give a header longer than eight digits.
     */
    private static String padLeft(String oriStr, int len, char padChar)
    {
        String str = "";
        int strlen = oriStr.length();
        if (strlen < len)
        {
            for (int i = 0; i < len - strlen; i++)
            {
                str = str + padChar;
            }
        }
        str = str + oriStr;
        return str;
    }

    /**
     * Reads field 0 as the response code and fills a QuoteStockData using that code's layout; a
     * code not listed leaves the new object with nothing set. Any exception inside the try is
     * printed and the partly filled object is still returned. Examples are a non-numeric code, a
     * null content string, or fewer fields than the layout reads. Callers therefore always get an
     * object back and must check its fields rather than catch an error.
     */
    public static QuoteStockData parsePacket(String content)
    {
        QuoteStockData quoteStockData = new QuoteStockData();
        try
        {
            // Fields are separated by the NUL character. String.split drops trailing empty
            // strings, so empty fields at the end of a packet shorten vals instead of appearing as
            // "".
            String[] vals = content.split("\0");
            int code = Integer.parseInt(vals[0]);
            switch (code)
            {
                // Status replies carry only the code and a message in field 1.
                case -1:
                case 0:
                case 1:
                case 2:
                    quoteStockData.setCode(code);
                    quoteStockData.setMsg(vals[1]);
                    break;
                case RESPONSE_TYPE_101:
                    quoteStockData.setCode(Integer.parseInt(vals[0]));
                    quoteStockData.setStockCode(vals[1]);
                    quoteStockData.setStockMarket(vals[2]);
                    quoteStockData.setStockTime(vals[3]);
                    quoteStockData.setNewPrice(vals[4]);
                    quoteStockData.setVolume(vals[5]);
                    quoteStockData.setOpenPrice(vals[6]);
                    quoteStockData.setHighestPrice(vals[7]);
                    quoteStockData.setLowestPrice(vals[8]);
                    quoteStockData.setYesterdayPrice(vals[9]);
                    quoteStockData.setUpdown(vals[10]);
                    quoteStockData.setUpdownRate(vals[11]);

                    break;
                // Code 102 is the short form: after market and time it has only price, change and
                // change rate, at fields 4 to 6.
                case RESPONSE_TYPE_102:
                    quoteStockData.setCode(Integer.parseInt(vals[0]));
                    quoteStockData.setStockCode(vals[1]);
                    quoteStockData.setStockMarket(vals[2]);
                    quoteStockData.setStockTime(vals[3]);
                    quoteStockData.setNewPrice(vals[4]);
                    quoteStockData.setUpdown(vals[5]);
                    quoteStockData.setUpdownRate(vals[6]);
                    break;
                // Code 103 follows 101 without volume, which moves open through change rate down
                // one place, and adds an open status as field 11.
                case RESPONSE_TYPE_103:
                    quoteStockData.setCode(Integer.parseInt(vals[0]));
                    quoteStockData.setStockCode(vals[1]);
                    quoteStockData.setStockMarket(vals[2]);
                    quoteStockData.setStockTime(vals[3]);
                    quoteStockData.setNewPrice(vals[4]);
                    quoteStockData.setOpenPrice(vals[5]);
                    quoteStockData.setHighestPrice(vals[6]);
                    quoteStockData.setLowestPrice(vals[7]);
                    quoteStockData.setYesterdayPrice(vals[8]);
                    quoteStockData.setUpdown(vals[9]);
                    quoteStockData.setUpdownRate(vals[10]);
                    // The open status is field 11. When it is empty, split has dropped it, so an
                    // empty status is stored.
                    quoteStockData.setOpenStatus(vals.length > 11 ? vals[11] : "");
                    break;
                // Code 104 starts with the same twelve fields as 101. Field 12 then holds trade
                // details, field 13 the order book and field 14 the buy/sell ratio.
                case RESPONSE_TYPE_104:
                    quoteStockData.setCode(Integer.parseInt(vals[0]));
                    quoteStockData.setStockCode(vals[1]);
                    quoteStockData.setStockMarket(vals[2]);
                    quoteStockData.setStockTime(vals[3]);
                    quoteStockData.setNewPrice(vals[4]);
                    quoteStockData.setVolume(vals[5]);
                    quoteStockData.setOpenPrice(vals[6]);
                    quoteStockData.setHighestPrice(vals[7]);
                    quoteStockData.setLowestPrice(vals[8]);
                    quoteStockData.setYesterdayPrice(vals[9]);
                    quoteStockData.setUpdown(vals[10]);
                    quoteStockData.setUpdownRate(vals[11]);
                    // Open status comes from the last field that split kept, not from a fixed
                    // index, so its position depends on how many trailing fields were empty.
                    quoteStockData.setOpenStatus(vals[vals.length - 1]);
                    // Trade details are ";"-separated entries of "dayvolume,time,price,vol,bs".
                    // Entries without exactly five fields, and repeats of the previous dayvolume, are skipped.
                    if (!CommonUtils.isEmpty(vals[12]))
                    {
                        //成交明细
                        String details = vals[12];
                        // Malformed entries are dropped one by one, so a bad entry does not lose
                        // the rest of the list.
                        String[] detailsArr = details.split(";");
                        // dayVolume holds the dayvolume of the previous five-field entry and
                        // starts empty, so only back-to-back repeats are dropped. For example
                        // "100,…;100,…;120,…" keeps the first 100 entry and the 120 entry.
                        String dayVolume = "";
                        ArrayList<TradePositionData> detailsList = new ArrayList<TradePositionData>();
                        for (String detail : detailsArr)
                        {
                            String[] detailArr = detail.split(",");
                            if (detailArr.length == 5)
                            {
                                TradePositionData tradePositionData = new TradePositionData();
                                tradePositionData.setDayvolume(detailArr[0]);
                                tradePositionData.setTime(detailArr[1]);
                                tradePositionData.setPrice(detailArr[2]);
                                tradePositionData.setVol(detailArr[3]);
                                tradePositionData.setBs(detailArr[4]);
                                if (!dayVolume.equals(tradePositionData.getDayvolume()))
                                {
                                    detailsList.add(tradePositionData);
                                }
                                // Updated even when the entry was skipped, so a run of equal
                                // dayvolumes shrinks to its first entry and a later, non-adjacent
                                // 100 would be kept again.
                                dayVolume = tradePositionData.getDayvolume();
                            }

                        }
                        // setDetailsList is called only when at least one entry survived, so an
                        // all-malformed or all-duplicate field leaves the details untouched.
                        if (detailsList.size() > 0)
                        {

                            quoteStockData.setDetailsList(detailsList);
                        }
                    }
                    if (!CommonUtils.isEmpty(vals[13]))
                    {
                        //委买委卖信息
                        String fiveRate = vals[13];
                        // Order-book entries are ";"-separated "nameN,price,volume" triples. The
                        // name is "bid" or "ask", and N is one trailing digit taken as the level,
                        // so "bid3,10.5,200" gives level "3".
                        String[] fiveRateArr = fiveRate.split(";");
                        int len = fiveRateArr.length;
                        ArrayList<TradePositionData> fiveList = new ArrayList<TradePositionData>();
                        // The check compares field 2 itself with "US" and "HK", not a value mapped
                        // through marketCode.
                        if ("US".equals(vals[2]) || "HK".equals(vals[2]))
                        {
                            //美国和香港的行情逻辑是买卖五档在一起，数据包含index，生成五档的数据
                            for (int i = 0; i < len; i++)
                            {
                                TradePositionData tradePositionData;
                                String[] fiveRateItemArr = fiveRateArr[i].split(",");
                                // A new row is made for every entry. Entries in the first half add
                                // whatever row results, so a malformed entry there still adds an
                                // empty row, while entries in the second half add nothing and only
                                // fill rows already in the list.
                                tradePositionData = new TradePositionData();
                                if (fiveRateItemArr.length == 3)
                                {
                                    // The level is the last character and the flag is the rest, so
                                    // only one-digit levels match: "bid10" gives flag "bid1",
                                    // which matches neither branch.
                                    String indexStr = fiveRateItemArr[0].substring(fiveRateItemArr[0].length() - 1, fiveRateItemArr[0].length());
                                    String flag = fiveRateItemArr[0].substring(0, fiveRateItemArr[0].length() - 1);
                                    //买
                                    if ("bid".equals(flag))
                                    {
                                        //买盘买一买五
                                        tradePositionData.setIndex(Integer.parseInt(indexStr));
                                        tradePositionData.setBidp(fiveRateItemArr[1]);
                                        tradePositionData.setBidv(fiveRateItemArr[2]);
                                    }
                                    else if ("ask".equals(flag))
                                    {
                                        // Asks are expected after all bids, each pairing with the
                                        // bid row of the same position. With 10 entries, ask1 at
                                        // i=5 fills row 5-5=0 made by bid1, so each row ends up
                                        // holding the bid and ask of one level.
                                        tradePositionData = fiveList.get(i - (len / 2));
                                        if (tradePositionData != null)
                                        {
                                            tradePositionData.setAskp(fiveRateItemArr[1]);
                                            tradePositionData.setAskv(fiveRateItemArr[2]);
                                        }
                                    }
                                }
                                //取五档数据
                                if (i < len / 2) fiveList.add(tradePositionData);
                            }
                        }
                        else
                        {
                            // 生成五档的数据
                            for (int i = 0; i < len; i++)
                            {
                                // Other markets keep price and volume per row without pairing.
                                // Bids are added at the end in order and each ask is put at the
                                // front, so "ask1;ask2;bid1;bid2" becomes rows ask2, ask1, bid1,
                                // bid2.
                                TradePositionData tradePositionData;
                                String[] fiveRateItemArr = fiveRateArr[i].split(",");
                                tradePositionData = new TradePositionData();
                                if (fiveRateItemArr.length == 3)
                                {
                                    String indexStr = fiveRateItemArr[0].substring(fiveRateItemArr[0].length() - 1, fiveRateItemArr[0].length());
                                    String flag = fiveRateItemArr[0].substring(0, fiveRateItemArr[0].length() - 1);
                                    if ("bid".equals(flag))
                                    {
                                        tradePositionData.setPrice(fiveRateItemArr[1]);
                                        tradePositionData.setVol(fiveRateItemArr[2]);
                                        fiveList.add(tradePositionData);
                                    }
                                    else if ("ask".equals(flag))
                                    {
                                        tradePositionData.setPrice(fiveRateItemArr[1]);
                                        tradePositionData.setVol(fiveRateItemArr[2]);
                                        fiveList.add(0, tradePositionData);
                                    }
                                }
                            }
                        }

                        // Set only when at least one row was built; an order-book field with no
                        // three-part entries leaves fiveList unset.
                        if (fiveList.size() > 0)
                        {
                            quoteStockData.setFiveList(fiveList);
                        }
                    }
                    // Field 14 is "buyRatio,sellRatio"; both parts must be non-empty for either to
                    // be stored, so one empty part leaves both ratios unset.
                    if (!CommonUtils.isEmpty(vals[14]))
                    {
                        String powerRateStr = vals[14];
                        String[] powerRateArr = powerRateStr.split(",");
                        if (powerRateArr != null && powerRateArr.length > 0)
                        {
                            //买卖力量
                            if (!CommonUtils.isEmpty(powerRateArr[0]) && !CommonUtils.isEmpty(powerRateArr[1]))
                            {
                                quoteStockData.setBuyRatio(powerRateArr[0]);
                                quoteStockData.setSellRatio(powerRateArr[1]);
                            }
                        }
                    }
                    break;
                // Code 105 has no volume, open, high, low or trade details. Field 7 is the order
                // book and field 8 the buy/sell ratio, parsed as in 104 but with bid/ask pairing
                // used for every market.
                case RESPONSE_TYPE_105:
                    quoteStockData.setCode(Integer.parseInt(vals[0]));
                    quoteStockData.setStockCode(vals[1]);
                    quoteStockData.setStockMarket(vals[2]);
                    quoteStockData.setStockTime(vals[3]);
                    quoteStockData.setNewPrice(vals[4]);

                    quoteStockData.setUpdown(vals[5]);
                    quoteStockData.setUpdownRate(vals[6]);
                    if (!CommonUtils.isEmpty(vals[7]))
                    {
                        //委买委卖信息
                        String fiveRate = vals[7];
                        String[] fiveRateArr = fiveRate.split(";");
                        int lenArr = fiveRateArr.length;
                        ArrayList<TradePositionData> fiveList = new ArrayList<TradePositionData>();
                        for (int i = 0; i < lenArr; i++)
                        {
                            TradePositionData tradePositionData;
                            String[] fiveRateItemArr = fiveRateArr[i].split(",");
                            tradePositionData = new TradePositionData();
                            if (fiveRateItemArr.length == 3)
                            {
                                String indexStr = fiveRateItemArr[0].substring(fiveRateItemArr[0].length() - 1, fiveRateItemArr[0].length());
                                String flag = fiveRateItemArr[0].substring(0, fiveRateItemArr[0].length() - 1);
                                if ("bid".equals(flag))
                                {
                                    //买盘买一买五
                                    tradePositionData.setIndex(Integer.parseInt(indexStr));
                                    tradePositionData.setBidp(fiveRateItemArr[1]);
                                    tradePositionData.setBidv(fiveRateItemArr[2]);
                                }
                                else if ("ask".equals(flag))
                                {
                                    // Same half-split pairing as in 104: with 6 entries, the ask
                                    // at i=4 fills row 4-3=1, the row made by the second bid.
                                    tradePositionData = fiveList.get(i - (lenArr / 2));
                                    if (tradePositionData != null)
                                    {
                                        tradePositionData.setAskp(fiveRateItemArr[1]);
                                        tradePositionData.setAskv(fiveRateItemArr[2]);
                                    }
                                }
                            }
                            //取五档数据
                            if (i < lenArr / 2) fiveList.add(tradePositionData);
                        }
                        if (fiveList.size() > 0)
                        {
                            quoteStockData.setFiveList(fiveList);
                        }
                    }
                    // Field 8 has the same "buyRatio,sellRatio" form and the same rule that both
                    // parts must be non-empty.
                    if (!CommonUtils.isEmpty(vals[8]))
                    {
                        String powerRateStr = vals[8];
                        String[] powerRateArr = powerRateStr.split(",");
                        if (powerRateArr != null && powerRateArr.length > 0)
                        {
                            //买卖力量
                            if (!CommonUtils.isEmpty(powerRateArr[0]) && !CommonUtils.isEmpty(powerRateArr[1]))
                            {
                                quoteStockData.setBuyRatio(powerRateArr[0]);
                                quoteStockData.setSellRatio(powerRateArr[1]);
                            }
                        }
                    }
                    break;
                // Code 113 adds an inner code at field 1, which moves stock code and market to
                // fields 2 and 3. It reads nineteen fields, through field 18, so a shorter packet
                // stops at the first missing field.
                case RESPONSE_TYPE_113:
                    quoteStockData.setCode(Integer.parseInt(vals[0]));
                    quoteStockData.setInnerCode(vals[1]);
                    quoteStockData.setStockCode(vals[2]);//股票代码
                    quoteStockData.setStockMarket(vals[3]);//股票市场
                    quoteStockData.setNewPrice(vals[4]);//最新价
                    quoteStockData.setOpenPrice(vals[5]);//开盘价
                    quoteStockData.setHighestPrice(vals[6]);//最高价
                    quoteStockData.setLowestPrice(vals[7]);//最低价
                    quoteStockData.setYesterdayPrice(vals[8]);//昨收
                    quoteStockData.setVolume(vals[9]);
                    quoteStockData.setVolumValue(vals[10]);
                    quoteStockData.setInner(vals[11]);//内盘
                    quoteStockData.setOuter(vals[12]);//外盘
                    quoteStockData.setUpdown(vals[13]);//涨跌额
                    quoteStockData.setUpdownRate(vals[14]);//涨跌幅
                    quoteStockData.setAmplitude(vals[15]);//振幅
                    quoteStockData.setIsShowQuotationInfo(vals[16]);//是否展示行情信息
                    quoteStockData.setExtraInfo(vals[17]);
                    quoteStockData.setQuotationUpdownRate(vals[18]);

                    break;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return quoteStockData;
    }

    /**
     * The login packet carries only the token, the device id and msgType "0", with no packettype,
     * pageID or symbols. If a JSONException occurs, the keys already put are still framed and
     * returned.
     */
    public static String buildLoginPacket()
    {
        JSONObject packetInfo = new JSONObject();
        try
        {
            // The token and device id are read each time a packet is built, so each packet carries
            // the values current at that moment.
            packetInfo.put("niuguToken", UserSessionManager.getUserToken());
            packetInfo.put("deviceID", CommonUtils.toDeviceIdString(AppEnvironment.deviceId));
            packetInfo.put("msgType", "0");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return wrapPacket(packetInfo.toString());
    }

    /**
     * Wraps one symbol and market in a one-item list so that single and multi-stock snapshot
     * requests both go through snapshotPacket.
     */
    public static String getSnapshotRequest(int pageId, String symbol, String market)
    {
        ArrayList<QuoteStockData> stockList = new ArrayList<QuoteStockData>();
        QuoteStockData quoteStockData = new QuoteStockData();
        quoteStockData.setStockCode(symbol);
        quoteStockData.setStockMarket(market);
        stockList.add(quoteStockData);
        return snapshotPacket(pageId, stockList);
    }

    public static String getSnapshotRequests(int pageId, ArrayList<QuoteStockData> stockList)
    {
        return snapshotPacket(pageId, stockList);
    }

    /**
     * Single-stock form of the realtime request, built the same way as getSnapshotRequest but sent
     * through realtimePacket.
     */
    public static String getRealtimeRequest(int pageId, String symbol, String market)
    {
        ArrayList<QuoteStockData> stockList = new ArrayList<QuoteStockData>();
        QuoteStockData quoteStockData = new QuoteStockData();
        quoteStockData.setStockCode(symbol);
        quoteStockData.setStockMarket(market);
        stockList.add(quoteStockData);
        return realtimePacket(pageId, stockList);
    }

    public static String getRealtimeRequests(int pageId, ArrayList<QuoteStockData> stockList)
    {
        return realtimePacket(pageId, stockList);
    }

    /**
     * Cancels the real-time push that getRealtimeRequest started for one stock.
     */
    public static String getCancelRealtimeRequest(int pageId, String symbol, String market)
    {
        ArrayList<QuoteStockData> stockList = new ArrayList<QuoteStockData>();
        QuoteStockData quoteStockData = new QuoteStockData();
        quoteStockData.setStockCode(symbol);
        quoteStockData.setStockMarket(market);
        stockList.add(quoteStockData);
        return getCancelRealtimeRequests(pageId, stockList);
    }

    /**
     * Cancels the real-time push that getRealtimeRequests started for these stocks: the same
     * packet with msgType "3".
     */
    public static String getCancelRealtimeRequests(int pageId, ArrayList<QuoteStockData> stockList)
    {
        JSONObject packetInfo = new JSONObject();
        try
        {
            packetInfo.put("niuguToken", UserSessionManager.getUserToken());
            packetInfo.put("deviceID", CommonUtils.toDeviceIdString(AppEnvironment.deviceId));
            packetInfo.put("packettype", "1");
            packetInfo.put("msgType", "3");
            packetInfo.put("pageID", String.valueOf(pageId));
            packetInfo.put("symbols", joinSymbols(stockList));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return wrapPacket(packetInfo.toString());
    }

    /**
     * Snapshot request with msgType "1". pageID is sent as a decimal string, and symbols comes
     * from joinSymbols, which gives "" for an empty list.
     */
    private static String snapshotPacket(int pageId, ArrayList<QuoteStockData> stockList)
    {
        JSONObject packetInfo = new JSONObject();
        try
        {
            packetInfo.put("niuguToken", UserSessionManager.getUserToken());
            packetInfo.put("deviceID", CommonUtils.toDeviceIdString(AppEnvironment.deviceId));
            packetInfo.put("packettype", "1");
            packetInfo.put("msgType", "1");
            packetInfo.put("pageID", String.valueOf(pageId));
            packetInfo.put("symbols", joinSymbols(stockList));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return wrapPacket(packetInfo.toString());
    }

    /**
     * Carries the same keys as snapshotPacket and differs only in msgType "2", so a caller
     * switching from snapshot to realtime for a page keeps the same pageID and stock list.
     */
    private static String realtimePacket(int pageId, ArrayList<QuoteStockData> stockList)
    {
        JSONObject packetInfo = new JSONObject();
        try
        {
            packetInfo.put("niuguToken", UserSessionManager.getUserToken());
            packetInfo.put("deviceID", CommonUtils.toDeviceIdString(AppEnvironment.deviceId));
            packetInfo.put("packettype", "1");
            packetInfo.put("msgType", "2");
            packetInfo.put("pageID", String.valueOf(pageId));
            packetInfo.put("symbols", joinSymbols(stockList));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return wrapPacket(packetInfo.toString());
    }

}
