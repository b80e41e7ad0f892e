/*
 * Converts JSON quote responses into StockImageEntity objects that hold header fields and chart
 * points. The three public parsers copy header fields out of the JSON according to the request ID
 * and market code, then hand the "timedata" array to setImageEntityBytes. That method builds one
 * StockImageElement per entry through arrayToImageElement and, for stock requests, computes
 * running totals and an average through calcAverage. The two real-time parsers build a new entity
 * on every call, while parseKLImage keeps one entity in static fields and appends to it as long as
 * the inner code and time type stay the same. Exceptions are caught, printed and turned into a
 * null result, except for the K-line cache check, which runs outside its try block.
 */
package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.HisDataDecoder;
import com.talrevel.stock.data.entity.StockImageElement;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.image.basic.ImageUtil;

import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 走势图数据对象转换
 */
public class ImageDataParseUtil
{
    /**
     * Entity cached between parseKLImage calls. Successive pages for the same inner code and time
     * type are appended to this one object, and it is replaced only when either key changes.
     */
    private static StockImageEntity imageEntity;
    /**
     * Inner code of the cached K-line entity. It is public, so any write to it from outside
     * changes whether the next parseKLImage call reuses imageEntity or replaces it.
     */
    public static String tempInnerCode;
    /**
     * Time type of the cached K-line entity. With tempInnerCode still null, the first parseKLImage
     * call never matches and so always builds a new entity.
     */
    private static int tempTimetype = -1;

    /**
     * @Description 解析定时推送的走势图/闪电图数据
     * @param requestID 请求ID
     * @param theData 解析的json数据
     * @param timeType 时间类型
     */
    public static StockImageEntity parseRtImage(int requestID, String theData, int timeType)
    {
        // A fresh entity per call, so nothing from earlier pushes carries over. This local also
        // hides the static cached field.
        StockImageEntity imageEntity = new StockImageEntity(timeType);
        try
        {
            JSONObject jo = new JSONObject(theData);

            // Only requests 264, 225 and 337 read header fields here. Any other ID still gets the
            // default market and its timedata elements.
            if (requestID == 264)
            {
                if (!jo.isNull("firstTradeTime"))
                {
                    imageEntity.setDateTime(jo.getString("firstTradeTime"));
                }
                if (!jo.isNull("minABS"))
                {
                    imageEntity.setVol(jo.getString("minABS"));
                }
            } else if ((requestID == 225) || (requestID == 337))
            {
                if (!jo.isNull("updownrate"))
                {
                    imageEntity.setMarkUp(jo.getString("updownrate"));
                }
            }

            // market 默认赋值
            imageEntity.setStockMarkt("19");

            // setImageEntityBytes passes imageEntity.stockMarkt() down to the element parser, so
            // the default market set just above is already in place when the elements are built.
            if (!jo.isNull("timedata"))
            {
                JSONArray timeDataJson = jo.getJSONArray("timedata");
                setImageEntityBytes(requestID, timeDataJson, imageEntity);
            }
            // A response without timedata still returns an entity, with header fields only and no
            // elements.
            return imageEntity;
        } catch (Exception ex)
        {
            // Any failure, for example theData not being a JSON object or a key holding the wrong
            // type, ends here, and the partly filled entity is discarded in favour of null.
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * @param requestID request id.
     * @param theData json data
     * @param timeType 时间类型
     * @param stockmarket 市场
     * @Description 解析快照的走势图/闪电图数据
     */
    public static StockImageEntity parseRtImage(int requestID, String theData, int timeType, String stockmarket)
    {
        // A new entity per call, as in the push parser. This local also hides the static K-line
        // cache.
        StockImageEntity imageEntity = new StockImageEntity(timeType);
        try
        {
            JSONObject jo = new JSONObject(theData);

            // Three branches choose the field set. Request 6 reads a quote with up, flat and down
            // counts. Every other ID except 170 and 185 reads the full quote plus market-specific
            // extras. Requests 170 and 185 fall through to the last branch, which reads fund-style
            // keys.
            if (requestID == 6)
            {
                if (!jo.isNull("update"))
                {
                    imageEntity.setOpenState(jo.getString("update"));
                }
                if (!jo.isNull("time"))
                {
                    imageEntity.setDateTime(jo.getString("time"));
                }
                if (!jo.isNull("innercode"))
                {
                    imageEntity.setInnerCode(jo.getString("innercode"));
                }
                if (!jo.isNull("stockcode"))
                {
                    imageEntity.setStockCode(jo.getString("stockcode"));
                }
                if (!jo.isNull("market"))
                {
                    imageEntity.setStockMarkt(jo.getString("market"));
                }
                if (!jo.isNull("stockname"))
                {
                    imageEntity.setStockName(jo.getString("stockname"));
                }
                if (!jo.isNull("nowv"))
                {
                    imageEntity.setNewPrice(jo.getString("nowv"));
                }
                if (!jo.isNull("updown"))
                {
                    imageEntity.setRise(jo.getString("updown"));
                }
                if (!jo.isNull("updownrate"))
                {
                    imageEntity.setMarkUp(jo.getString("updownrate"));
                }
                if (!jo.isNull("highp"))
                {
                    imageEntity.setHighPrice(jo.getString("highp"));
                }
                if (!jo.isNull("openp"))
                {
                    imageEntity.setOpenPrice(jo.getString("openp"));
                }
                if (!jo.isNull("lowp"))
                {
                    imageEntity.setLowPrice(jo.getString("lowp"));
                }
                // 昨收
                if (!jo.isNull("preclose"))
                {
                    imageEntity.setLastClosePriceStr(jo.getString("preclose"));
                }

                // 总量
                if (!jo.isNull("litotalvolumetrade"))
                {
                    imageEntity.setTotalVol(jo.getString("litotalvolumetrade"));
                }
                // 总额
                if (!jo.isNull("litotalvaluetrade"))
                {
                    imageEntity.setTotalTurnover(jo.getString("litotalvaluetrade"));
                }
                // 量比
                if (!jo.isNull("qratio"))
                {
                    imageEntity.setVolumeRate(jo.getString("qratio"));
                }

                // 下跌
                if (!jo.isNull("downcount"))
                {
                    imageEntity.setBearish(jo.getString("downcount"));
                }
                // 平盘
                if (!jo.isNull("midcount"))
                {
                    imageEntity.setUnchange(jo.getString("midcount"));
                }
                // 上涨
                if (!jo.isNull("upcount"))
                {
                    imageEntity.setBullish(jo.getString("upcount"));
                }
                // 振幅
                if (!jo.isNull("amplitude"))
                {
                    imageEntity.setAmplitude(jo.getString("amplitude"));
                }
                // 大盘 闭市 状态
                if (!jo.isNull("openstatustext"))
                {
                    imageEntity.setOpenStateText(jo.getString("openstatustext"));
                }
                // 大盘 时间 状态
                if (!jo.isNull("timestatus"))
                {
                   imageEntity.setTimeStatus(jo.getString("timestatus"));
                }
            } else if ((requestID != 170) && (requestID != 185))
            {
                // Reached for any request ID other than 6, 170 and 185. Several fields set in this
                // general part are set again by the market-specific blocks further down, and the
                // later setter call wins.
                if (!jo.isNull("update"))
                {
                    imageEntity.setOpenState(jo.getString("update"));
                }
                if (!jo.isNull("time"))
                {
                    imageEntity.setDateTime(jo.getString("time"));
                }
                if (!jo.isNull("innercode"))
                {
                    imageEntity.setInnerCode(jo.getString("innercode"));
                }
                if (!jo.isNull("stockcode"))
                {
                    imageEntity.setStockCode(jo.getString("stockcode"));
                }
                if (!jo.isNull("market"))
                {
                    imageEntity.setStockMarkt(jo.getString("market"));
                }
                if (!jo.isNull("stockname"))
                {
                    imageEntity.setStockName(jo.getString("stockname"));
                }
                if (!jo.isNull("nowv"))
                {
                    imageEntity.setNewPrice(jo.getString("nowv"));
                }
                if (!jo.isNull("stocktype"))
                {
                    imageEntity.setStocktype(jo.getString("stocktype"));
                }
                if (!jo.isNull("transactiontype"))
                {
                    imageEntity.setTransactiontype(jo.getString("transactiontype"));
                }
                if (!jo.isNull("zuoshishangnum"))
                {
                   imageEntity.setZuoshishangnum(jo.getString("zuoshishangnum"));
                }
                if (!jo.isNull("suspendclue"))
                {
                    imageEntity.setSuspendclue(jo.getString("suspendclue"));
                }
                if (!jo.isNull("hugangtong"))
                {
                    imageEntity.setHugangtong(jo.getString("hugangtong"));
                }
                if (!jo.isNull("updown"))
                {
                    imageEntity.setRise(jo.getString("updown"));
                }
                if (!jo.isNull("updownrate"))
                {
                    imageEntity.setMarkUp(jo.getString("updownrate"));
                }
                if (!jo.isNull("highp"))
                {
                    imageEntity.setHighPrice(jo.getString("highp"));
                }
                if (!jo.isNull("openp"))
                {
                    imageEntity.setOpenPrice(jo.getString("openp"));
                }
                if (!jo.isNull("lowp"))
                {
                    imageEntity.setLowPrice(jo.getString("lowp"));
                }

                if (!jo.isNull("preclose"))
                {
                    imageEntity.setLastClosePriceStr(jo.getString("preclose"));
                }

                // For markets 17 and 18 this value is replaced by "premium", and for market 7 it
                // is replaced by "totalstockvalue", further down.
                if (!jo.isNull("turnoverrate"))
                {
                    imageEntity.setTurnoverRatio(jo.getString("turnoverrate"));
                }

                // 总量
                if (!jo.isNull("litotalvolumetrade"))
                {
                    imageEntity.setTotalVol(jo.getString("litotalvolumetrade"));
                }
                // 总额
                if (!jo.isNull("litotalvaluetrade"))
                {
                    imageEntity.setTotalTurnover(jo.getString("litotalvaluetrade"));
                }
                // 量比
                if (!jo.isNull("qratio"))
                {
                    imageEntity.setVolumeRate(jo.getString("qratio"));
                }
                // 总市值
                if (!jo.isNull("totalstockvalue"))
                {
                   imageEntity.setStockTotalValue(jo.getString("totalstockvalue"));
                }
                // 流通率
                if (!jo.isNull("earningsrate"))
                {
                    imageEntity.setCirculation(jo.getString("earningsrate"));
                }
                // 市盈率
                if (!jo.isNull("cantransactionvalue"))
                {
                    imageEntity.setPeratio(jo.getString("cantransactionvalue"));
                }
                // 振幅
                if (!jo.isNull("amplitude"))
                {
                    imageEntity.setAmplitude(jo.getString("amplitude"));
                }
                // 内盘
                if (!jo.isNull("innervol"))
                {
                    imageEntity.setInnerVol(jo.getString("innervol"));
                }
                // 外盘
                if (!jo.isNull("outervol"))
                {
                    imageEntity.setOuterVol(jo.getString("outervol"));
                }
                //暂停 收市 提示
                if (!jo.isNull("suspendtext"))
                {
                    imageEntity.setSuspend(jo.getString("suspendtext"));
                }
                // 大盘 闭市 状态
                if (!jo.isNull("openstatustext"))
                {
                 imageEntity.setOpenStateText(jo.getString("openstatustext"));
                }
                // 涨停
                if (!jo.isNull("uplimit"))
                {
                    imageEntity.setUplimit(jo.getString("uplimit"));
                }
                // 跌停
                if (!jo.isNull("lowlimit"))
                {
                    imageEntity.setLowlimit(jo.getString("lowlimit"));
                }

                //基金净值
                if (!jo.isNull("pernetvalue"))
                {
                    imageEntity.setPernetValue(jo.getString("pernetvalue"));
                }
                //基金折价
                if (!jo.isNull("discount"))
                {
                    imageEntity.setDiscount(jo.getString("discount"));
                }
                //基金折价文字
                if (!jo.isNull("discounttxt"))
                {
                    imageEntity.setDiscountText(jo.getString("discounttxt"));
                }
                //时间状态
                if (!jo.isNull("timestatus"))
                {
                    imageEntity.setTimeStatus(jo.getString("timestatus"));
                }

                // When both ainfo and hkinfo are present, only ainfo is read. Either object fills
                // the same Ah* fields.
                if (!jo.isNull("ainfo") || !jo.isNull("hkinfo"))
                {
                    JSONObject temp = null;
                    if (!jo.isNull("ainfo"))
                    {
                        temp = jo.getJSONObject("ainfo");
                    } else if (!jo.isNull("hkinfo"))
                    {
                        temp = jo.getJSONObject("hkinfo");
                    }

                    if (temp != null)
                    {
                        // 溢价表示文字
                        if (!temp.isNull("type"))
                        {
                            imageEntity.setAhType(temp.getString("type"));
                        }
                        // 当前价格
                        if (!temp.isNull("nowv"))
                        {
                            imageEntity.setAhNewPrice(temp.getString("nowv"));
                        }
                        if (!temp.isNull("innercode"))
                        {
                            imageEntity.setAhInnerCode(temp.getString("innercode"));
                        }
                        if (!temp.isNull("stockcode"))
                        {
                            imageEntity.setAhStockCode(temp.getString("stockcode"));
                        }
                        if (!temp.isNull("stockname"))
                        {
                            imageEntity.setAhStockName(temp.getString("stockname"));
                        }
                        if (!temp.isNull("market"))
                        {
                            imageEntity.setAhMarket(temp.getString("market"));
                        }
                        if (!temp.isNull("updownrate"))
                        {
                            imageEntity.setAhUpDownRate(temp.getString("updownrate"));
                        }
                        if (!temp.isNull("time"))
                        {
                            imageEntity.setAhTime(temp.getString("time"));
                        }
                        // 当前溢价率
                        if (!temp.isNull("premium"))
                        {
                            imageEntity.setAhPremium(temp.getString("premium"));
                        }
                    }

                }

                // Markets 17 and 18 reuse general setters for other values. The turnover ratio
                // takes premium, inner volume takes the strike price, outer volume takes the
                // outstanding ratio, total value takes the lever and circulation takes the lot.
                // Each of these replaces what the general block stored.
                if (("17".equals(stockmarket)) || ("18".equals(stockmarket)))
                {
                    if (!jo.isNull("premium"))
                    {
                        imageEntity.setTurnoverRatio(jo.getString("premium"));
                    }
                    if (!jo.isNull("strikeprc"))
                    { // 执行价
                        imageEntity.setInnerVol(jo.getString("strikeprc"));
                    }
                    if (!jo.isNull("outstandingratio"))
                    {
                        imageEntity.setOuterVol(jo.getString("outstandingratio"));
                    }
                    if (!jo.isNull("lever"))
                    { // 杠杆
                        imageEntity.setStockTotalValue(jo.getString("lever"));
                    }
                    if (!jo.isNull("lot"))
                    {
                        imageEntity.setCirculation(jo.getString("lot"));
                    }

                    // Market 17 stores the maturity date in amplitude and the call price in the
                    // P/E ratio. Market 18 stores the maturity date in the P/E ratio and keeps the
                    // real amplitude.
                    if ("17".equals(stockmarket))
                    {
                        if (!jo.isNull("maturedate"))
                        {
                            //  到期日
                            imageEntity.setAmplitude(jo.getString("maturedate"));
                        }
                        if (!jo.isNull("callbackprc"))
                        { // 回收价
                            imageEntity.setPeratio(jo.getString("callbackprc"));
                        }
                    } else
                    {
                        // 到期日
                        if (!jo.isNull("maturedate"))
                        {
                            imageEntity.setPeratio(jo.getString("maturedate"));
                        }
                        if (!jo.isNull("amplitude"))
                        {
                            imageEntity.setAmplitude(jo.getString("amplitude"));
                        }
                    }

                    // stockinfo is read after ainfo/hkinfo, so any Ah* value present in both ends
                    // up with the stockinfo value.
                    if (!jo.isNull("stockinfo"))
                    {
                        JSONObject temp = jo.getJSONObject("stockinfo");
                        if (!temp.isNull("stockname"))
                        {
                            imageEntity.setAhStockName(temp.getString("stockname"));
                        }
                        if (!temp.isNull("nowv"))
                        {
                            imageEntity.setAhNewPrice(temp.getString("nowv"));
                        }
                        if (!temp.isNull("updown"))
                        {
                            imageEntity.setAhUpDown(temp.getString("updown"));
                        }
                        if (!temp.isNull("updownrate"))
                        {
                            imageEntity.setAhUpDownRate(temp.getString("updownrate"));
                        }
                        if (!temp.isNull("innercode"))
                        {
                            imageEntity.setAhInnerCode(temp.getString("innercode"));
                        }
                        if (!temp.isNull("stockcode"))
                        {
                            imageEntity.setAhStockCode(temp.getString("stockcode"));
                        }
                        if (!temp.isNull("stockname"))
                        {
                            imageEntity.setAhStockName(temp.getString("stockname"));
                        }
                        if (!temp.isNull("market"))
                        {
                            imageEntity.setAhMarket(temp.getString("market"));
                        }
                    }
                } else if (("5".equals(stockmarket)) || ("21".equals(stockmarket)))
                {
                    // Markets 5 and 21 put the 52-week high and low into inner and outer volume
                    // and the lot size into circulation, replacing the volume and circulation
                    // values read above.
                    if (!jo.isNull("52high"))
                    { // 52周最高
                        imageEntity.setInnerVol(jo.getString("52high"));
                    }
                    if (!jo.isNull("52low"))
                    { // 52周最低
                        imageEntity.setOuterVol(jo.getString("52low"));
                    }
                    if (!jo.isNull("lots"))
                    { // 每手股数
                        imageEntity.setCirculation(jo.getString("lots"));
                    }
                } else if ("22".equals(stockmarket))
                {
                    // Market 22 keeps its "wb" value in the total-value field, replacing
                    // totalstockvalue.
                    if (!jo.isNull("wb"))
                    {
                        imageEntity.setStockTotalValue(jo.getString("wb"));
                    }
                } else if ("7".equals(stockmarket))
                {
                    // 延时提示
                    if (!jo.isNull("dalaytext"))
                    {
                        imageEntity.setDelayText(jo.getString("dalaytext"));
                    }
                    // 52周最高，52周最低
                    if (!jo.isNull("52weekhigh"))
                    {
                        imageEntity.setInnerVol(jo.getString("52weekhigh"));
                    }
                    if (!jo.isNull("52weeklow"))
                    {
                        imageEntity.setOuterVol(jo.getString("52weeklow"));
                    }
                    // For market 7, total value holds per-unit income, total turnover holds pe and
                    // turnover ratio holds totalstockvalue, each replacing the general value read
                    // above. The ex* keys fill the Ah* slots, with the update time kept in
                    // AhPremium.
                    if (!jo.isNull("perunitincome"))
                    {
                        imageEntity.setStockTotalValue(jo.getString("perunitincome"));
                    }
                    if (!jo.isNull("pe"))
                    {
                        imageEntity.setTotalTurnover(jo.getString("pe"));
                    }
                    if (!jo.isNull("totalstockvalue"))
                    {
                        imageEntity.setTurnoverRatio(jo.getString("totalstockvalue"));
                    }

                    if (!jo.isNull("extitle"))
                    {
                        imageEntity.setAhType(jo.getString("extitle"));
                    }
                    if (!jo.isNull("exvalue"))
                    {
                        imageEntity.setAhNewPrice(jo.getString("exvalue"));
                    }
                    if (!jo.isNull("exupdown"))
                    {
                        imageEntity.setAhUpDown(jo.getString("exupdown"));
                    }
                    if (!jo.isNull("exupdownrate"))
                    {
                        imageEntity.setAhUpDownRate(jo.getString("exupdownrate"));
                    }
                    // 更新时间
                    if (!jo.isNull("exustime"))
                    {
                        imageEntity.setAhPremium(jo.getString("exustime"));
                    }
                }
            } else
            {
                // Reached only for requests 170 and 185. The market-19 and market-20 keys are read
                // first, and the common fund keys below are read for every market. The two groups
                // set different fields, so their order does not decide any value.
                if ("19".equals(stockmarket))
                {
                    if (!jo.isNull("newnetvalue"))
                    {
                        imageEntity.setNewPrice(jo.getString("newnetvalue"));
                    }
                    if (!jo.isNull("updownrate"))
                    {
                        imageEntity.setMarkUp(jo.getString("updownrate"));
                    }
                    if (!jo.isNull("riserate"))
                    {
                        imageEntity.setUnchange(jo.getString("riserate"));
                    }
                    if (!jo.isNull("riserate1"))
                    {
                        imageEntity.setBullish(jo.getString("riserate1"));
                    }
                    if (!jo.isNull("riserate2"))
                    {
                        imageEntity.setBearish(jo.getString("riserate2"));
                    }
                } else if ("20".equals(stockmarket))
                {
                    if (!jo.isNull("wanfen"))
                    {
                        imageEntity.setNewPrice(jo.getString("wanfen"));
                    }
                    if (!jo.isNull("qiri"))
                    {
                        imageEntity.setMarkUp(jo.getString("qiri"));
                    }
                }

                // Fund keys are mapped onto stock setters. fundcode and fundname become the stock
                // code and name, and date goes to the delay text. tag0 to tag3 go to type,
                // turnover ratio, total volume and total value, and status goes to total turnover.
                if (!jo.isNull("update"))
                {
                    imageEntity.setOpenState(jo.getString("update"));
                }
                if (!jo.isNull("innercode"))
                {
                    imageEntity.setInnerCode(jo.getString("innercode"));
                }
                if (!jo.isNull("fundcode"))
                {
                    imageEntity.setStockCode(jo.getString("fundcode"));
                }
                if (!jo.isNull("market"))
                {
                    imageEntity.setStockMarkt(jo.getString("market"));
                }
                if (!jo.isNull("fundname"))
                {
                    imageEntity.setStockName(jo.getString("fundname"));
                }
                if (!jo.isNull("time"))
                {
                    imageEntity.setDateTime(jo.getString("time"));
                }
                if (!jo.isNull("date"))
                {
                    imageEntity.setDelayText(jo.getString("date"));
                }
                if (!jo.isNull("tag0"))
                {
                    imageEntity.setStocktype(jo.getString("tag0"));
                }
                if (!jo.isNull("tag1"))
                {
                    imageEntity.setTurnoverRatio(jo.getString("tag1"));
                }
                if (!jo.isNull("tag2"))
                {
                    imageEntity.setTotalVol(jo.getString("tag2"));
                }
                if (!jo.isNull("tag3"))
                {
                    imageEntity.setStockTotalValue(jo.getString("tag3"));
                }
                if (!jo.isNull("status"))
                {
                    imageEntity.setTotalTurnover(jo.getString("status"));
                }
                // The eval* keys fill the Ah* slots: the title in AhType, then value, rate and
                // date, the up/down value in AhPremium and the visibility flag in AhMarket.
                if (!jo.isNull("evaltitle"))
                {
                    imageEntity.setAhType(jo.getString("evaltitle"));
                }
                if (!jo.isNull("evalvalue"))
                {
                    imageEntity.setAhNewPrice(jo.getString("evalvalue"));
                }
                if (!jo.isNull("evalrate"))
                {
                    imageEntity.setAhUpDownRate(jo.getString("evalrate"));
                }
                if (!jo.isNull("evaldate"))
                {
                    imageEntity.setAhTime(jo.getString("evaldate"));
                }
                if (!jo.isNull("evalupdown"))
                {
                    imageEntity.setAhPremium(jo.getString("evalupdown"));
                }
                if (!jo.isNull("evalvisiable"))
                {
                    imageEntity.setAhMarket(jo.getString("evalvisiable"));
                }

                if (!jo.isNull("yestprice"))
                {
                    // 昨日单位净值
                    imageEntity.setLastClosePriceStr(jo.getString("yestprice"));
                }
                // isshow300 is stored in the suspend field and rate3 in the rise field, again
                // reusing stock setters for fund values.
                if (!jo.isNull("isshow300"))
                {
                    imageEntity.setSuspend(jo.getString("isshow300"));
                }
                if (!jo.isNull("rate3"))
                {
                    imageEntity.setRise(jo.getString("rate3"));
                }


            }

            // Element parsing reads the market stored on the entity, which comes from the JSON
            // "market" key if present, not from the stockmarket argument, so the two can differ
            // when the JSON names another market.
            if (!jo.isNull("timedata"))
            {
                JSONArray timeDataJson = jo.getJSONArray("timedata");
                setImageEntityBytes(requestID, timeDataJson, imageEntity);
            }
            return imageEntity;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * @param requestID request id.
     * @param theData   json data
     * @param innerCode 股票id
     * @param timeType  时间类型
     * @Description 解析K线
     */
    public static StockImageEntity parseKLImage(int requestID, String theData, String innerCode, int timeType)
    {
        // innerCode must not be null: this comparison runs outside the try block, so a null throws
        // to the caller instead of returning null. Example: two calls with the same code and
        // timeType append to one entity, while a third call with another timeType starts a fresh
        // one.
        if (!innerCode.equals(tempInnerCode) || tempTimetype != timeType)
        {
            imageEntity = null;
            imageEntity = new StockImageEntity(timeType);
            tempInnerCode = innerCode;
            tempTimetype = timeType;
        }
        try
        {
            JSONObject jo = new JSONObject(theData);
            if (!jo.isNull("innercode"))
            {
                imageEntity.setInnerCode(jo.getString("innercode"));
            }
            if (!jo.isNull("stockcode"))
            {
                imageEntity.setStockCode(jo.getString("stockcode"));
            }
            if (!jo.isNull("stockname"))
            {
                imageEntity.setStockName(jo.getString("stockname"));
            }
            if (!jo.isNull("market"))
            {
                imageEntity.setStockMarkt(jo.getString("market"));
            }
            // Unlike the real-time parsers, a missing timedata throws here and the method returns
            // null. The cached entity keeps the header fields already written to it.
            JSONArray timeDataJson = jo.getJSONArray("timedata");
            setImageEntityBytes(requestID, timeDataJson, imageEntity);

            // sort() runs over the whole cached entity, including elements appended by earlier
            // calls, so every page is ordered together.
            imageEntity.sort();
            // The caller receives the shared cached instance, so later calls for the same code and
            // time type keep changing this same object.
            return imageEntity;
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * @param requestID
     * @param timeDataJson
     * @param imageEntity
     * @Description 将 timedata 数组转换为元素加入 imageEntity
     */
    private static void setImageEntityBytes(int requestID, JSONArray timeDataJson, StockImageEntity imageEntity)
    {
        // A null array adds nothing and leaves the entity untouched.
        if (timeDataJson != null)
        {
            try
            {
                // 返回数据 int索引
                int[] imageIds = HisDataDecoder.RETURN_IMAGE_DATA.get(requestID);
                // The key ids come from the request ID. An ID with no registered ids adds no
                // elements at all.
                if (imageIds != null)
                {
                    int size = timeDataJson.length();
                    if (StockManager.isKLine(requestID))
                    {
                        // A K-line page smaller than the entity's capability sets the shared
                        // static flag. For example, capability 100 with 40 entries gives true, and
                        // 100 entries gives false, so the flag reflects the last K-line page
                        // parsed.
                        if (size < imageEntity.capability())
                        {
                            ImageUtil.isKLDataEndBoo = true;
                        } else
                        {
                            ImageUtil.isKLDataEndBoo = false;
                        }

                        // If isElement reports that the first array entry matches the element at
                        // the entity's last index, the whole page is skipped, so a repeated page
                        // is not appended twice. With an empty entity the index checked is -1.
                        if (size > 0)
                        {
                            StockImageElement tempElement = arrayToImageElement(requestID, imageIds, timeDataJson.getJSONObject(0), imageEntity.stockMarkt());
                            if (tempElement != null && imageEntity.isElement(tempElement, imageEntity.size() - 1))
                            {
                                return;
                            }
                        }


                    }

                    // Entries are added from the end of the array to the start, so the last JSON
                    // entry is added first. The running totals in calcAverage follow this order.
                    for (int ii = size - 1; ii >= 0; ii--)
                    {
                        StockImageElement element = arrayToImageElement(requestID, imageIds, timeDataJson.getJSONObject(ii), imageEntity.stockMarkt());
                        if (element != null)
                        {
                            // Stock requests get running totals and an average, except markets 22
                            // and 7, which get 0. Request 6 scales the parsed average by 10. Every
                            // other request keeps the values as parsed.
                            if (StockManager.isStock(requestID))
                            {
                                if (("22".equals(imageEntity.stockMarkt())) || ("7".equals(imageEntity.stockMarkt())))
                                {
                                    element.setAverage(0);
                                } else
                                {
                                    // imageEntity.size() is read before addElement, so it equals
                                    // the index the new element will take, and calcAverage uses
                                    // the element just before it.
                                    calcAverage(imageEntity.size(), imageEntity, element);
                                }
                            } else if (requestID == 6)
                            {
                                element.setAverage(element.getAverage() * 10);
                            }

                            imageEntity.addElement(element);
                        }
                    }
                }
            } catch (Exception ex)
            {
                ex.printStackTrace();
            }

        }
    }


    /**
     * @param imageDataLength
     * @param imageEntity
     * @param element
     * @Description 计算分时均价
     */
    private static void calcAverage(int imageDataLength, StockImageEntity imageEntity, StockImageElement element)
    {

        // -1 marks an unknown value. If the previous element is missing, both totals and the
        // average stay -1 on the new element.
        long totalVol = -1;
        long totalTurnover = -1;
        long average = -1;
        if (imageDataLength == 0)
        {
            // The first element starts the running totals with its own volume and turnover.
            totalVol = element.getVol();
            totalTurnover = element.getTurnover();
        } else
        {
            StockImageElement preElement = imageEntity.elementAt(imageDataLength - 1);
            if (preElement != null)
            {
                // Running sums over the elements in the order they were added. Example: previous
                // totals of 300 volume and 6000 turnover plus a new 100 and 2100 give 400 and
                // 8100.
                totalVol = element.getVol() + preElement.getTotalVol();
                totalTurnover = element.getTurnover() + preElement.getTotalTurnover();
            }
        }

        // A zero or negative total, including the -1 marker, leaves the average at -1 instead of
        // dividing.
        if (totalTurnover > 0 && totalVol > 0)
        {
            // Turnover is scaled by 1000 before the integer division. With 8100 turnover and 400
            // volume the average is 8100 * 1000 / 400 = 20250.
            average = totalTurnover * 10 * 100 / totalVol;
        }
        element.setTotalVol(totalVol);
        element.setTotalTurnover(totalTurnover);
        element.setAverage(average);
    }

    /**
     * @param requestID
     * @param imageIds
     * @param json
     * @param stockMarket
     * @Description 返回数据转换
     */
    private static StockImageElement arrayToImageElement(int requestID, int[] imageIds, JSONObject json, String stockMarket)
    {
        // Stays null when there are fewer keys than ids, or when any lookup or parse below throws.
        StockImageElement element = null;
        if (imageIds == null || json == null)
        {
            return null;
        }
        try
        {
            // Six key lists, positionally aligned with imageIds: the value under the i-th key is
            // stored in the table under imageIds[i].
            String[][] jsonKeys = {
                    {"times", "curp", "curvalue", "curvol"},
                    {"times", "curp", "lingxian", "curvol"},
                    {"times", "highp", "openp", "lowp", "nowv", "preclose", "curvol"},
                    {"date", "value", "risingrate"},
                    {"date", "value", "value1", "value2", "updownrate","updownrate1","updownrate2"},
                    {"date", "value"}
            };
            // 当前请求ID对应的key数组
            String[] tempKeys;
            // The stock check comes first, so it takes precedence over the specific request IDs
            // tested after it.
            if (StockManager.isStock(requestID))
            {
                tempKeys = jsonKeys[0];
            } else if (requestID == 6)
            {
                tempKeys = jsonKeys[1];
            } else if (requestID == 185)
            {
                tempKeys = jsonKeys[3];
            }  else if (requestID == 170 ||(requestID == 225) ||requestID == 337)
            {
                tempKeys = jsonKeys[4];

            } else if (requestID == 264)
            {
                tempKeys = jsonKeys[5];
            } else
            {
                // All remaining requests, K-line ones among them, use the seven-key list of high,
                // open, low, now, preclose and volume.
                tempKeys = jsonKeys[2];
            }
            // If more ids are registered than there are keys, no element is built. Keys beyond
            // imageIds.length are ignored.
            if (tempKeys.length >= imageIds.length)
            {
                Hashtable<Integer, Object> table = new Hashtable<Integer, Object>(imageIds.length);
                for (int ii = 0; ii < imageIds.length; ii++)
                {
                    // Missing or null keys are stored as empty strings, so one table can mix
                    // strings and Long values.
                    if (json.isNull(tempKeys[ii]))
                    {
                        table.put(imageIds[ii], "");
                    } else
                    {
                        // Requests 185 and 264 parse only index 1, the value, as a long. The date
                        // and any rates stay strings.
                        if (requestID == 185 || requestID == 264)
                        {
                            if (ii == 1)
                            {
                                table.put(imageIds[ii], Long.parseLong(json.getString(tempKeys[ii])));
                            } else
                            {
                                table.put(imageIds[ii], json.getString(tempKeys[ii]));
                            }

                        } else if (requestID == 170)
                        {
                            // For request 170, market 20 parses only the first value as a long.
                            // Other markets parse the three values at indexes 1 to 3, and the date
                            // and rates stay strings.
                            if ("20".equals(stockMarket))
                            {
                                if (ii== 1)
                                {
                                    table.put(imageIds[ii], Long.parseLong(json.getString(tempKeys[ii])));
                                }else
                                {
                                    table.put(imageIds[ii], json.getString(tempKeys[ii]));
                                }
                            } else
                            {
                                if (ii == 1 || ii == 2 || ii ==3)
                                {
                                    table.put(imageIds[ii], Long.parseLong(json.getString(tempKeys[ii])));
                                } else
                                {
                                    table.put(imageIds[ii], json.getString(tempKeys[ii]));
                                }
                            }
                        } else
                        {
                            // Every other request parses each present value as a long, including
                            // the times or date key. A decimal such as "12.5" throws
                            // NumberFormatException, the element stays null and
                            // setImageEntityBytes skips that entry.
                            table.put(imageIds[ii], Long.parseLong(json.getString(tempKeys[ii])));
                        }
                    }
                }
                // The element is built from the id-keyed table. Entries missing from the JSON are
                // present in the table as empty strings rather than absent.
                element = new StockImageElement(table);
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return element;
    }
}
