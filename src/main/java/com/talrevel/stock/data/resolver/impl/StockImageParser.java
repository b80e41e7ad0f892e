/*
 * Turns JSON quote responses into StockImageEntity objects, plus StockImageElement points read
 * from each response's "timedata" array. Each public parser copies optional keys into the entity
 * one at a time and skips any key that is absent or null. It then passes "timedata" to
 * fillTimeElements, which builds each point with parseElement, attaches running totals and an
 * average through one of three accumulators chosen by request ID and market code, and appends the
 * point. parseChartEntity keeps a single entity in static fields and extends it across calls until
 * its key changes, while parseFundEntity and parseDetailEntity build a new entity per call. The
 * public parsers return null when the JSON text or a top-level key fails to read; failures while
 * reading points, or in the "afterMkt" block, are logged and the parse goes on.
 */
package com.talrevel.stock.data.resolver.impl;

import android.text.TextUtils;

import com.talrevel.stock.chatroom.util.JsonHelper;
import com.talrevel.stock.data.entity.MarketImageBean;
import com.talrevel.stock.data.entity.StockAfterMkt;
import com.talrevel.stock.data.entity.StockImageElement;
import com.talrevel.stock.data.entity.StockImageEntity;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: every method is static, and the chart cache below is shared by every
 * caller of parseChartEntity.
 */
public class StockImageParser {
    /**
     * Last key values seen by parseChartEntity; together with lastInnerCode they decide whether
     * cachedEntity is reused or rebuilt. Starting at -1 means a first call with any other value
     * rebuilds.
     */
    private static int lastChartType = -1;
    private static int lastTimeType= -1;
    private static int lastFuQuanType = -1;
    /**
     * Public and initially null, so the first parseChartEntity call always rebuilds, because
     * innerCode.equals(null) is false; setting this to null from outside forces the next call to
     * rebuild.
     */
    public static String lastInnerCode;
    /**
     * The entity parseChartEntity returns; the same object is handed back on every call with an
     * unchanged key and keeps growing as new timedata arrives.
     */
    private static StockImageEntity cachedEntity;

    /**
     * 股票、周期、复权或图表类型变化时重建缓存，否则在已有走势数据后追加新数据
     */
    public static StockImageEntity parseChartEntity(int requestID, String jsonData, String innerCode, int timeType, int fuQuan, int chartType) {

        // innerCode must be non-null because equals is called on it. One differing key value is
        // enough to discard the cache: switching only fuQuan from 0 to 1 while stock, period and
        // chart type stay the same still yields a new empty entity. Calls that alternate between
        // two stocks therefore rebuild on every call.
        if (!innerCode.equals(lastInnerCode) || lastTimeType != timeType || lastFuQuanType!= fuQuan || lastChartType != chartType) {
            cachedEntity = null;
            cachedEntity = new StockImageEntity(timeType);
            cachedEntity.setChartType(chartType);
            // The key fields are updated before any parsing, so if the JSON below fails, the next
            // call with the same key reuses this new entity instead of rebuilding it.
            lastInnerCode = innerCode;
            lastTimeType = timeType;
            lastFuQuanType = fuQuan;
            lastChartType = chartType;
        }
        try {
            // Any failure below returns null, but the fields already written to cachedEntity stay,
            // and later calls with the same key continue from that partly updated object.
            JSONObject json = new JSONObject(jsonData);

            // Because the entity is reused, header keys overwrite the cached values on each call,
            // and a key missing from a later response keeps the value an earlier response gave it.
            if (!json.isNull("innercode")) {
                cachedEntity.setInnerCode(json.getString("innercode"));
            }
            if (!json.isNull("stockcode")) {
                cachedEntity.setStockCode(json.getString("stockcode"));
            }
            if (!json.isNull("stockname")) {
                cachedEntity.setStockName(json.getString("stockname"));
            }
            // Must be set before timedata is parsed, because fillTimeElements reads
            // entity.stockMarkt() to pick the average calculation for list requests.
            if (!json.isNull("market")) {
                cachedEntity.setStockMarkt(json.getString("market"));
            }
            if (!json.isNull("hqvisible")) {
                cachedEntity.setHqVisable(json.getString("hqvisible"));
            }
            // The same "market" string is also stored as the data capacity.
            if (!json.isNull("market")) {
                cachedEntity.setDataCapacity(json.getString("market"));
            }
            if (!json.isNull("timedata")) {
                // Each batch is appended to whatever the cache already holds, which is why sort
                // and distinct run after every append here and in none of the other parsers.
                fillTimeElements(requestID, json.getJSONArray("timedata"), cachedEntity);
                cachedEntity.sort();
                cachedEntity.distinct();//去重
            }
            // getBoolean accepts a boolean or the text "true"/"false"; any other value throws and
            // the call returns null.
            if (!json.isNull("isshowdkcolor")){
                cachedEntity.setIsshowdkcolor(json.getBoolean("isshowdkcolor"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        // Returns the shared cached object, not a copy, so a caller holding it sees it change on
        // later calls with the same key.
        return cachedEntity;
    }

    /**
     * Builds a fresh entity per call and reads header keys that depend on requestID, then the
     * timedata points.
     */
    public static StockImageEntity parseFundEntity(int requestID, String jsonData, int timeType) {
        StockImageEntity entity = new StockImageEntity(timeType);
        try {
            JSONObject json = new JSONObject(jsonData);

            // Request 264 stores "firstTradeTime" as the date time and "minABS" in the volume
            // field; requests 225 and 337 read only "updownrate". Any other ID reads no header key
            // here.
            if (requestID == 264) {
                if (!json.isNull("firstTradeTime")) {
                    entity.setDateTime(json.getString("firstTradeTime"));
                }
                if (!json.isNull("minABS")) {
                    entity.setVol(json.getString("minABS"));
                }
            } else if (requestID == 225 || requestID == 337) {
                if (!json.isNull("updownrate")) {
                    entity.setMarkUp(json.getString("updownrate"));
                }
            }
            // The market code is fixed before fillTimeElements runs, because that method reads
            // entity.stockMarkt() to choose an accumulator for list requests.
            entity.setStockMarkt("19");
            if (!json.isNull("timedata")) {
                // Unlike parseChartEntity, no sort or distinct follows, so the points stay in the
                // order fillTimeElements adds them.
                fillTimeElements(requestID, json.getJSONArray("timedata"), entity);
            }
            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            // Null here comes from the JSON text, a header key or a "timedata" value that is not
            // an array; failures while reading individual points are caught inside
            // fillTimeElements.
            return null;
        }
    }


    /**
     * Builds a fresh entity for a quote detail response. Keys read for every request come first,
     * then one of three branches picked by requestID: the full set for IDs other than 6, 577, 170
     * and 185, a shorter set for 6 and 577, and a set built on keys such as "fundcode" and
     * "fundname" for 170 and 185. Inside the branches the stockmarkt argument, not the parsed
     * "market" key, decides which market-specific keys are read. Keys read later overwrite earlier
     * ones that share a setter.
     */
    public static StockImageEntity parseDetailEntity(int requestID, String jsonData, int timeType, String stockmarkt) {
        StockImageEntity entity = new StockImageEntity(timeType);
        try {
            JSONObject json = new JSONObject(jsonData);
            // Missing keys keep the entity's defaults. getInt accepts numbers or numeric strings;
            // any other value throws, and the whole method then returns null and discards the
            // partly filled entity.
            if (!json.isNull("timelineCount")) {
                entity.setTimelineCount(json.getInt("timelineCount"));
            }
            if (!json.isNull("boardname")) {
                entity.setBoardName(json.getString("boardname"));
            }
            if (!json.isNull("tag")) {
                entity.setTag(json.getInt("tag"));
            }
            if (!json.isNull("tagDisplay")) {
                entity.setTagDisplay(json.getString("tagDisplay"));
            }

            if (!json.isNull("pe")) {//市盈率
                entity.setPe(json.getString("pe"));
            }
            if (!json.isNull("pb")) {//市净率PB
                entity.setPb(json.getString("pb"));
            }
            // "pefy" is a fallback: it fills the same field only when "pelyr" is null or absent.
            if (!json.isNull("pelyr")) {
                entity.setPelyr(json.getString("pelyr"));
            } else if (!json.isNull("pefy")) {
                entity.setPelyr(json.getString("pefy"));
            }
            if (!json.isNull("epsttm")) {
                entity.setEpsttm(json.getString("epsttm"));
            }

            if (!json.isNull("naps")) {
                entity.setNaps(json.getString("naps"));
            }
            if (!json.isNull("avgvalue")) {
                entity.setAvgvalue(json.getString("avgvalue"));
            }
            if (!json.isNull("upmax")) {
                entity.setUpmax(json.getString("upmax"));
            }
            if (!json.isNull("downmax")) {
                entity.setDownmax(json.getString("downmax"));
            }
            if (!json.isNull("wb")) {//委比
                entity.setWb(json.getString("wb"));
            }
            if (!json.isNull("eps")) {//每股收益(TTM)
                entity.setEps(json.getString("eps"));
            }
            if (!json.isNull("pettm")) {
                entity.setPettm(json.getString("pettm"));
            }

            if (!json.isNull("exchangeMarket")) {//交易所标识

                entity.setExchangeMarket(json.getString("exchangeMarket"));
            }

            if (!json.isNull("secuAbbrEx")) {//证券简称
                entity.setSecuAbbrEx(json.getString("secuAbbrEx"));
            }

            if (!json.isNull("isRegistration")) {//是否注册制
                entity.setIsRegistration(json.getInt("isRegistration"));
            }

            if (!json.isNull("weightedVotingRights")) {//是否加权
                entity.setWeightedVotingRights(json.getInt("weightedVotingRights"));
            }

            if (!json.isNull("isVIE")) {//可变利益实体(VIE)
                entity.setIsVIE(json.getInt("isVIE"));
            }

            if (!json.isNull("noProfit")) {//是否未盈利
                entity.setNoProfit(json.getInt("noProfit"));
            }


            // getBoolean accepts a boolean or the text "true"/"false"; anything else ends the
            // parse with null.
            if (!json.isNull("isEnableRegistration")) {
                entity.setEnableRegistration(json.getBoolean("isEnableRegistration"));
            }

            //获取美股盘前盘后信息
            try {
                // This block has its own try: a failure converting "afterMkt" is logged and
                // parsing continues. Without it, the outer catch would return null for the whole
                // response.
                if (!json.isNull("afterMkt")) {
                    entity.setAfterMkt(JsonHelper.getInstance().fromJson(json.getJSONObject("afterMkt").toString
                            (), StockAfterMkt.class));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!json.isNull("roe")) {//净资产收益率(roe)
                entity.setRoe(json.getString("roe"));
            }
            if (!json.isNull("netoperatecashflow")) {//经营现金流量净额
                entity.setNetoperatecashflow(json.getString("netoperatecashflow"));
            }
            if (!json.isNull("netinvestcashflow")) {//投资活动现金流量净额
                entity.setNetinvestcashflow(json.getString("netinvestcashflow"));
            }
            if (!json.isNull("netfinancecashflow")) {//筹资活动现金流量净额
                entity.setNetfinancecashflow(json.getString("netfinancecashflow"));
            }
            if (!json.isNull("ps")) {//每股销售额
                entity.setPs(json.getString("ps"));
            }
            if (!json.isNull("debt")) {//资产负债比率(完整的)
                entity.setDebt(json.getString("debt"));
            }
            if (!json.isNull("relationConvertibleBondCode")) {//对应可转债代码
                entity.setRelationConvertibleBondCode(json.getString("relationConvertibleBondCode"));
            }
            if (!json.isNull("relationConvertibleBondName")) {//可转债名称
                entity.setRelationConvertibleBondName(json.getString("relationConvertibleBondName"));
            }
            if (!json.isNull("relationConvertibleBondLastPx")) {//可转债现价
                entity.setRelationConvertibleBondLastPx(json.getString("relationConvertibleBondLastPx"));
            }
            if (!json.isNull("relationConvertibleBondPremiumrate")) {//转股溢价率
                entity.setRelationConvertibleBondPremiumrate(json.getString("relationConvertibleBondPremiumrate"));
            }
            if (!json.isNull("relationConvertibleBondUpDownRate")) {//可转债涨跌幅
                entity.setRelationConvertibleBondUpDownRate(json.getString("relationConvertibleBondUpDownRate"));
            }
            if (!json.isNull("relationConvertibleBondInnerCode")) {//可转债innercode
                entity.setRelationConvertibleBondInnerCode(json.getString("relationConvertibleBondInnerCode"));
            }

            if (!json.isNull("historyMaxPrice")) {// 历史最高股价
                entity.setHistoryMaxPrice(json.getString("historyMaxPrice"));
            }
            if (!json.isNull("yearUpDownRate")) {//近一年涨跌幅
                entity.setYearUpDownRate(json.getString("yearUpDownRate"));
            }
            if (!json.isNull("monthUpDownRate")) {//近一月涨跌幅
                entity.setMonthUpDownRate(json.getString("monthUpDownRate"));
            }
            if (!json.isNull("weekUpDownRate")) {//近一周涨跌幅
                entity.setWeekUpDownRate(json.getString("weekUpDownRate"));
            }

            // This is the only branch for IDs other than 6, 577, 170 and 185. The else-if below
            // takes 6 and 577, so the final else handles only 170 and 185.
            if (requestID != 6 && requestID != 577
                    && requestID != 170 && requestID != 185) {
                if (!json.isNull("lvtwoadvertising")) {// 新3广告位
                    entity.setLvtwoadvertising(json.getString("lvtwoadvertising"));
                }
                if (!json.isNull("lvtwoadvertisingjumpurl")) {//新3广告位跳转url
                    entity.setLvtwoadvertisingjumpurl(json.getString("lvtwoadvertisingjumpurl"));
                }
                if (!json.isNull("isIPO")) {
                    entity.setIsIPO(json.getString("isIPO"));
                }
                if (!json.isNull("totalcount")) {
                    entity.setTotalcount(json.getString("totalcount"));
                }
                if (!json.isNull("isanpan")) {
                    entity.setIsAnPan(json.getString("isanpan"));
                }
                if (!json.isNull("IPOStartDate")) {
                    entity.setIPOStartDate(json.getString("IPOStartDate"));
                }
                if (!json.isNull("IPOEndDate")) {
                    entity.setIPOEndDate(json.getString("IPOEndDate"));
                }
                if (!json.isNull("IPOEndTime")) {
                    entity.setIPOEndTime(json.getString("IPOEndTime"));
                }
                if (!json.isNull("IPOPublishDate")) {
                    entity.setIPOPublishDate(json.getString("IPOPublishDate"));
                }
                if (!json.isNull("IPOAnpanTime")) {
                    entity.setIPOAnpanTime(json.getString("IPOAnpanTime"));
                }
                if (!json.isNull("IPOAnpanDate")) {
                    entity.setIPOAnpanDate(json.getString("IPOAnpanDate"));
                }
                if (!json.isNull("IPOdate")) {
                    entity.setIPOdate(json.getString("IPOdate"));
                }
                if (!json.isNull("anpanStartTime")) {
                    entity.setAnpanStartTime(json.getString("anpanStartTime"));
                }
                if (!json.isNull("anpanEndTime")) {
                    entity.setAnpanEndTime(json.getString("anpanEndTime"));
                }
                if (!json.isNull("isKlineShow")) {
                    entity.setIsKlineShow(json.getString("isKlineShow"));
                }
                if (!json.isNull("isdlp")) {//是否是dlp活动
                    entity.setIsDlp(json.getInt("isdlp"));
                }
                if (!json.isNull("showmyquote")) {
                    entity.setShowmyquote(json.getString("showmyquote"));
                }
                if (!json.isNull("myquoteurl")) {
                    entity.setMyquoteurl(json.getString("myquoteurl"));
                }
                if (!json.isNull("quotelevel")) {
                    entity.setQuotelevel(json.getString("quotelevel"));
                }
                if (!json.isNull("unlogshowtxt")) {
                    entity.setUnlogshowtxt(json.getString("unlogshowtxt"));
                }
                if (!json.isNull("update")) {// 市场状态 0收市 1开市前 2交易中 3已收市
                    entity.setOpenState(json.getString("update"));
                }
                if (!json.isNull("time")) {// 数据时间
                    entity.setDateTime(json.getString("time"));
                }
                if (!json.isNull("innercode")) {// 股票的innercode
                    entity.setInnerCode(json.getString("innercode"));
                }
                if (!json.isNull("stockcode")) {//股票代码
                    entity.setStockCode(json.getString("stockcode"));
                }
                if (!json.isNull("market")) {// 股票所属市场
                    entity.setStockMarkt(json.getString("market"));
                }
                if (!json.isNull("stockname")) {// 股票名称
                    entity.setStockName(json.getString("stockname"));
                }
                if (!json.isNull("nowv")) {// 现价
                    entity.setNewPrice(json.getString("nowv"));
                }

                if (!json.isNull("stocktype")) {// 股票类型
                    entity.setStocktype(json.getString("stocktype"));
                }

                if (!json.isNull("transactiontype")) {//交易类型
                    entity.setTransactiontype(json.getString("transactiontype"));
                }
                if (!json.isNull("zuoshishangnum")) {
                    entity.setZuoshishangnum(json.getString("zuoshishangnum"));
                }
                if (!json.isNull("suspendclue")) {// 停牌提示字符串
                    entity.setSuspendclue(json.getString("suspendclue"));
                }
                if (!json.isNull("hugangtong")) {// 沪港通标志
                    entity.setHugangtong(json.getString("hugangtong"));
                }
                if (!json.isNull("shengangtong")) {// 深港通标志
                    entity.setShengangtong(json.getString("shengangtong"));
                }
                if (!json.isNull("updown")) {// 涨跌
                    entity.setRise(json.getString("updown"));
                }
                if (!json.isNull("updownrate")) {// 涨跌幅
                    entity.setMarkUp(json.getString("updownrate"));
                }
                if (!json.isNull("highp")) {// 股票的最高价
                    entity.setHighPrice(json.getString("highp"));
                }
                if (!json.isNull("openp")) {// 股票的开盘价
                    entity.setOpenPrice(json.getString("openp"));
                }
                if (!json.isNull("lowp")) {// 股票的最低价
                    entity.setLowPrice(json.getString("lowp"));
                }
                if (!json.isNull("preclose")) {// 股票的昨收
                    entity.setLastClosePriceStr(json.getString("preclose"));
                }
                if (!json.isNull("preclose5")) {// 股票的5日前收
                    entity.setLast5DayClosePrice(json.getString("preclose5"));
                }

                if (!json.isNull("turnoverrate")) {// 换手率
                    entity.setTurnoverRatio(json.getString("turnoverrate"));
                }
                if (!json.isNull("litotalvolumetrade")) {// 成交股数
                    entity.setTotalVol(json.getString("litotalvolumetrade"));
                }
                if (!json.isNull("litotalvaluetrade")) {// 成交金额
                    entity.setTotalTurnover(json.getString("litotalvaluetrade"));
                }
                if (!json.isNull("qratio")) {// 量比
                    entity.setVolumeRate(json.getString("qratio"));
                }
                // "totalstockvalue" fills stockTotalValue here and is read again below into
                // totalstockvalue. For stockmarkt 17, 18 and 22, later keys may overwrite
                // stockTotalValue.
                if (!json.isNull("totalstockvalue")) {// 总股本
                    entity.setStockTotalValue(json.getString("totalstockvalue"));
                }
                // circulation can be written up to three times in this branch: "earningsrate"
                // here, "lots" below, then "lot" for stockmarkt 17 or 18, or "lots" again for 5
                // and 21. The last key present wins, so a response carrying both "earningsrate"
                // and "lots" ends with the "lots" value.
                if (!json.isNull("earningsrate")) {
                    entity.setCirculation(json.getString("earningsrate"));
                }
                // "cantransactionvalue" goes into the peratio field. For stockmarkt 17 and 18 it
                // is replaced by "callbackprc" or "maturedate" when those keys are present.
                if (!json.isNull("cantransactionvalue")) {// 流通市值
                    entity.setPeratio(json.getString("cantransactionvalue"));
                }
                if (!json.isNull("amplitude")) {// 振幅
                    entity.setAmplitude(json.getString("amplitude"));
                }
                // innerVol and outerVol are reused fields. stockmarkt 17/18 may overwrite them
                // with "strikeprc" and "outstandingratio", 5/21 with "52high"/"52low", and 7 with
                // "52weekhigh"/"52weeklow".
                if (!json.isNull("innervol")) {// 内盘（卖盘）
                    entity.setInnerVol(json.getString("innervol"));
                }
                if (!json.isNull("outervol")) {// 外盘（买盘）
                    entity.setOuterVol(json.getString("outervol"));
                }
                if (!json.isNull("suspendtext")) {// 停牌标记
                    entity.setSuspend(json.getString("suspendtext"));
                }
                if (!json.isNull("openstatustext")) {//  交易状态提示
                    entity.setOpenStateText(json.getString("openstatustext"));
                }
                // uplimit and lowlimit must be read before the rasinglimit/limitdown fallbacks
                // below, which copy these values when their own keys are missing.
                if (!json.isNull("uplimit")) {//  涨停价格
                    entity.setUplimit(json.getString("uplimit"));
                }
                if (!json.isNull("lowlimit")) {// 跌停价格
                    entity.setLowlimit(json.getString("lowlimit"));
                }
                if (!json.isNull("pernetvalue")) {// 净资产(亿)
                    entity.setPernetValue(json.getString("pernetvalue"));
                }
                if (!json.isNull("discount")) {// 折溢价
                    entity.setDiscount(json.getString("discount"));
                }
                if (!json.isNull("discounttxt")) {// 折溢价
                    entity.setDiscountText(json.getString("discounttxt"));
                }
                if (!json.isNull("timestatus")) {// 开盘状态 open 开盘 close收盘 preopen 8:55分前
                    entity.setTimeStatus(json.getString("timestatus"));
                }
                if (!json.isNull("level2warning")) {//level2提示语
                    entity.setLevel2warning(json.getString("level2warning"));
                }

                // When "rasinglimit" is absent, the "uplimit" value is copied. If both are absent,
                // whatever upLimit() already held is copied, which is the entity's default.
                if (!json.isNull("rasinglimit")) {//涨停价
                    entity.setRasinglimit(json.getString("rasinglimit"));
                } else {
                    entity.setRasinglimit(entity.upLimit());
                }
                if (!json.isNull("limitdown")) {//跌停价
                    entity.setLimitdown(json.getString("limitdown"));
                } else {
                    entity.setLimitdown(entity.lowlimit());
                }
                if (!json.isNull("downcount")) {//绿盘
                    entity.setBearish(json.getString("downcount"));
                }
                if (!json.isNull("midcount")) {//平盘
                    entity.setUnchange(json.getString("midcount"));
                }
                if (!json.isNull("upcount")) {//红盘
                    entity.setBullish(json.getString("upcount"));
                }
                if (!json.isNull("pinnercode")) {// 板块innercode
                    entity.setPinnercode(json.getString("pinnercode"));
                }
                if (!json.isNull("pmarket")) {// 板块market
                    entity.setPmarket(json.getString("pmarket"));
                }
                if (!json.isNull("platetype")) {// 板块类型
                    entity.setPlatetype(json.getInt("platetype"));
                }
                if (!json.isNull("plateid")) {
                    entity.setPlateid(json.getString("plateid"));
                }
                if (!json.isNull("platename")) {//板块名称
                    entity.setPlatename(json.getString("platename"));
                }
                if (!json.isNull("platecode")) {//板块代码
                    entity.setPlatecode(json.getString("platecode"));
                }
                if (!json.isNull("plateupdownrate")) {//板块涨跌幅
                    entity.setPlateupdownrate(json.getString("plateupdownrate"));
                }
                // "qratio" is read twice, once into volumeRate above and once into qratio here, so
                // both fields carry the same string.
                if (!json.isNull("qratio")) {//量比
                    entity.setQratio(json.getString("qratio"));
                }
                if (!json.isNull("wratio")) {//委比
                    entity.setWratio(json.getString("wratio"));
                }
                if (!json.isNull("callbackdate")) {//回售日期
                    entity.setCallbackdate(json.getString("callbackdate"));
                }

                if (!json.isNull("restdaycount")) {
                    entity.setRestdaycount(json.getString("restdaycount"));//强赎剩余天数
                }
                if (!json.isNull("lots")) {// 流通股本
                    entity.setCirculation(json.getString("lots"));
                }

                if (!json.isNull("switchhastempcode")) {
                    entity.setSwitchhastempcode(json.getInt("switchhastempcode"));
                }

                if (!json.isNull("switchtype")) {
                    entity.setSwitchtype(json.getInt("switchtype"));
                }

                if (!json.isNull("switchsymbol")) {
                    entity.setSwitchsymbol(json.getString("switchsymbol"));
                }

                if (!json.isNull("switchtitle")) {
                    entity.setSwitchtitle(json.getString("switchtitle"));
                }
                if (!json.isNull("switchinncode")) {
                    entity.setSwitchinncode(json.getInt("switchinncode"));
                }
                if (!json.isNull("switchmarket")) {
                    entity.setSwitchmarket(json.getInt("switchmarket"));
                }
                if (!json.isNull("switchnowv")) {
                    entity.setSwitchnowv(json.getString("switchnowv"));
                }
                if (!json.isNull("switchupdown")) {
                    entity.setSwitchupdown(json.getString("switchupdown"));
                }
                if (!json.isNull("switchupdownrate")) {
                    entity.setSwitchupdownrate(json.getString("switchupdownrate"));
                }

                if (!json.isNull("switchshowtitle")) {
                    entity.setSwitchshowtitle(json.getString("switchshowtitle"));
                }
                if (!json.isNull("switchsuspend")) {
                    entity.setSwitchsuspend(json.getString("switchsuspend"));
                }

                if (!json.isNull("switchstockname")) {
                    entity.setSwitchstockname(json.getString("switchstockname"));
                }

                if (!json.isNull("indexcode")) {
                    entity.setIndexcode(json.getString("indexcode"));//股票对标指数代码
                }
                if (!json.isNull("indexname")) {
                    entity.setIndexname(json.getString("indexname"));//股票对标指数名称
                }

                if (!json.isNull("indexinnercode")) {
                    entity.setIndexinnercode(json.getString("indexinnercode"));//股票对标指数内部代码
                }
                if (!json.isNull("indexmarket")) {
                    entity.setIndexmarket(json.getString("indexmarket"));//股票对标指数market
                }
                if (!json.isNull("indexupdownrate")) {
                    entity.setIndexupdownrate(json.getString("indexupdownrate"));//股票对标指数涨跌幅
                }
                if (!json.isNull("isfinancial")) {
                    entity.setIsfinancial(json.getInt("isfinancial"));//该股票是否是金融股
                }
                if (!json.isNull("isshortsell")) {
                    entity.setIsshortsell(json.getInt("isshortsell"));//是否做空
                }
                if (!json.isNull("isShowDetail")) {
                    entity.setIsShowDetail(json.getInt("isShowDetail"));
                }
                if (!json.isNull("catips")) {// 集合竞价tips
                    entity.setCatips(json.getString("catips"));
                }

                // If "warnlist" is not an array, getJSONArray throws and the whole method returns
                // null.
                if (!json.isNull("warnlist")) {// 预警列表
                    entity.setWanlist(WarnListParser.parseWarnList(json.getJSONArray("warnlist")));
                }

                if (!json.isNull("reminderid")) {
                    entity.setReminderid(json.getString("reminderid"));
                }

                if (!json.isNull("listingstatecode")) {
                    entity.setListingstatecode(json.getInt("listingstatecode"));
                }
                if (!json.isNull("delistingtext")) {
                    entity.setDelistingtext(json.getString("delistingtext"));
                }

                if (!json.isNull("wb")) {// 委比
                    entity.setWb(json.getString("wb"));
                }

                if (!json.isNull("totalstocknum")) {//总股本数
                    entity.setTotalstocknum(json.getString("totalstocknum"));
                }
                if (!json.isNull("totalstockvalue")) {//总股本市值
                    entity.setTotalstockvalue(json.getString("totalstockvalue"));
                }
                if (!json.isNull("publicfloatshareqty")) {//公众流通股数(万股)
                    entity.setPublicfloatshareqty(json.getString("publicfloatshareqty"));
                }
                if (!json.isNull("totalfloatshareval")) {//公众流通股本市值(元)
                    entity.setTotalfloatshareval(json.getString("totalfloatshareval"));
                }
                if (!json.isNull("flowsharevalue")) {//流通市值
                    entity.setFlowsharevalue(json.getString("flowsharevalue"));
                }
                if (!json.isNull("flowsharenum")) {//流通股本数
                    entity.setFlowsharenum(json.getString("flowsharenum"));
                }

                //集合竞价
                if (!json.isNull("callAuction")) {
                    entity.setCallAuction(json.getString("callAuction"));
                }
                //参考值
                if (!json.isNull("callAuctionRV")) {
                    entity.setCallAuctionRV(json.getString("callAuctionRV"));
                }
                //个股详情展示内容
                if (!json.isNull("noticeContent")) {
                    entity.setNoticeContent(json.getString("noticeContent"));
                }
                //个股详情展示内容 跳转类型
                if (!json.isNull("noticeJumpType")) {
                    entity.setNoticeJumpType(json.getString("noticeJumpType"));
                }
                //个股详情展示内容 跳转地址
                if (!json.isNull("noticeJumpAddr")) {
                    entity.setNoticeJumpAddr(json.getString("noticeJumpAddr"));
                }

                //数据源
                if (!json.isNull("dataSource")) {
                    entity.setDataSource(json.getString("dataSource"));
                }

                //个股页面 广告展示内容
                if (!json.isNull("advertiseTitle")) {
                    entity.setAdvertiseTitle(json.getString("advertiseTitle"));
                }

                //个股页面 提示内容
                if (!json.isNull("advertiseTip")) {
                    entity.setAdvertiseTip(json.getString("advertiseTip"));
                }

                //个股页面 广告跳转类型
                if (!json.isNull("advertiseSkipType")) {
                    entity.setAdvertiseSkipType(json.getString("advertiseSkipType"));
                }

                //个股页面 广告跳转地址
                if (!json.isNull("advertiseSkipValue")) {
                    entity.setAdvertiseSkipValue(json.getString("advertiseSkipValue"));
                }

                //个股页面 广告展示iconurl
                if (!json.isNull("advertiseIcon")) {
                    entity.setAdvertiseIcon(json.getString("advertiseIcon"));
                }

                // "ainfo" takes priority over "hkinfo". Only one of the two objects is read, so
                // when both are present the "hkinfo" values are ignored.
                if (!json.isNull("ainfo") || !json.isNull("hkinfo")) {//AH股对应股票信息
                    JSONObject ex = null;
                    if (!json.isNull("ainfo")) {
                        ex = json.getJSONObject("ainfo");
                    } else if (!json.isNull("hkinfo")) {
                        ex = json.getJSONObject("hkinfo");
                    }

                    if (ex != null) {
                        if (!ex.isNull("type")) {
                            entity.setAhType(ex.getString("type"));
                        }
                        if (!ex.isNull("nowv")) {
                            entity.setAhNewPrice(ex.getString("nowv"));
                        }


                        if (!ex.isNull("innercode")) {
                            entity.setAhInnerCode(ex.getString("innercode"));
                        }


                        if (!ex.isNull("stockcode")) {
                            entity.setAhStockCode(ex.getString("stockcode"));
                        }


                        if (!ex.isNull("stockname")) {
                            entity.setAhStockName(ex.getString("stockname"));
                        }


                        if (!ex.isNull("market")) {
                            entity.setAhMarket(ex.getString("market"));
                        }

                        if (!ex.isNull("updownrate")) {
                            entity.setAhUpDownRate(ex.getString("updownrate"));
                        }
                        if (!ex.isNull("time")) {
                            entity.setAhTime(ex.getString("time"));
                        }
                        if (!ex.isNull("premium")) {
                            entity.setAhPremium(ex.getString("premium"));
                        }

                    }
                }

                if (!json.isNull("hasuserdefwarning")) {
                    entity.setHasUserDefWarning(json.getInt("hasuserdefwarning"));
                }

                // Market choice here comes from the stockmarkt argument. For 17 and 18, generic
                // fields carry other values: turnoverRatio holds "premium", innerVol "strikeprc",
                // outerVol "outstandingratio", stockTotalValue "lever" and circulation "lot". Code
                // that reads these fields has to know the market to interpret them.
                if ("17".equals(stockmarkt) || "18".equals(stockmarkt)) {
                    if (!json.isNull("premium")) {//溢价率
                        entity.setTurnoverRatio(json.getString("premium"));
                    }
                    if (!json.isNull("strikeprc")) {
                        entity.setInnerVol(json.getString("strikeprc"));
                    }
                    if (!json.isNull("outstandingratio")) { //剩余比例
                        entity.setOuterVol(json.getString("outstandingratio"));
                    }
                    if (!json.isNull("lever")) {//杠杆
                        entity.setStockTotalValue(json.getString("lever"));
                    }
                    if (!json.isNull("lot")) {
                        entity.setCirculation(json.getString("lot"));
                    }
                    // Market 17 puts "maturedate" into amplitude and "callbackprc" into peratio.
                    // Market 18 puts "maturedate" into peratio and keeps "amplitude" in amplitude.
                    if ("17".equals(stockmarkt)) {
                        if (!json.isNull("maturedate")) {//到期日
                            entity.setAmplitude(json.getString("maturedate"));
                        }
                        if (!json.isNull("callbackprc")) {// 回售触发价
                            entity.setPeratio(json.getString("callbackprc"));
                        }
                    } else {
                        if (!json.isNull("maturedate")) {//到期日
                            entity.setPeratio(json.getString("maturedate"));
                        }
                        if (!json.isNull("amplitude")) {// 振幅
                            entity.setAmplitude(json.getString("amplitude"));
                        }
                    }

                    // "stockinfo" is read after "ainfo"/"hkinfo", so its values overwrite any Ah*
                    // fields those objects set above.
                    if (!json.isNull("stockinfo")) {
                        JSONObject exinfo = null;
                        exinfo = json.getJSONObject("stockinfo");
                        if (!exinfo.isNull("stockname")) {// 正股名称
                            entity.setAhStockName(exinfo.getString("stockname"));
                        }
                        if (!exinfo.isNull("nowv")) {// 正股现价
                            entity.setAhNewPrice(exinfo.getString("nowv"));
                        }
                        if (!exinfo.isNull("updown")) {// 正股涨跌
                            entity.setAhUpDown(exinfo.getString("updown"));
                        }
                        if (!exinfo.isNull("updownrate")) {// 正股涨跌幅
                            entity.setAhUpDownRate(exinfo.getString("updownrate"));
                        }
                        if (!exinfo.isNull("innercode")) {// 正股innercode
                            entity.setAhInnerCode(exinfo.getString("innercode"));
                        }
                        if (!exinfo.isNull("stockcode")) {// 正股stockcode
                            entity.setAhStockCode(exinfo.getString("stockcode"));
                        }
                        if (!exinfo.isNull("stockname")) {// 正股stockname
                            entity.setAhStockName(exinfo.getString("stockname"));
                        }
                        if (!exinfo.isNull("market")) {// 正股market
                            entity.setAhMarket(exinfo.getString("market"));
                        }
                    }
                } else if ("5".equals(stockmarkt) || "21".equals(stockmarkt)) {
                    // For 5 and 21, innerVol and outerVol hold "52high"/"52low". Re-reading
                    // "lots", "epsttm" and "pettm" stores the same strings into the same setters
                    // as earlier.
                    if (!json.isNull("52high")) {
                        entity.setInnerVol(json.getString("52high"));
                    }
                    if (!json.isNull("52low")) {
                        entity.setOuterVol(json.getString("52low"));
                    }
                    if (!json.isNull("lots")) {
                        entity.setCirculation(json.getString("lots"));
                    }

                    if (!json.isNull("pefy")) {
                        entity.setPefy(json.getString("pefy"));
                    }
                    if (!json.isNull("epsttm")) {
                        entity.setEpsttm(json.getString("epsttm"));
                    }
                    if (!json.isNull("pettm")) {
                        entity.setPettm(json.getString("pettm"));
                    }
                    if (!json.isNull("peh5")) {
                        entity.setPeh5(json.getString("peh5"));
                    }
                } else if ("7".equals(stockmarkt)) {//美股补充其他字段
                    if (!json.isNull("catips")) {
                        entity.setCatips(json.getString("catips"));
                    }
                    if (!json.isNull("dalaytext")) {
                        entity.setDelayText(json.getString("dalaytext"));
                    }
                    if (!json.isNull("52weekhigh")) {
                        entity.setInnerVol(json.getString("52weekhigh"));
                    }
                    if (!json.isNull("52weeklow")) {
                        entity.setOuterVol(json.getString("52weeklow"));
                    }
                    if (!json.isNull("totalstockvalue")) {// 总股本
                        entity.setStockTotalValue(json.getString("totalstockvalue"));
                    }
                    if (!json.isNull("perunitincome")) {// 每股收益
                        entity.setPerunitincome(json.getString("perunitincome"));
                    }
                    // "litotalvaluetrade" is stored both as totalTurnover and, next, as
                    // litotalvaluetrade. "turnoverrate" gets its own field in addition to the
                    // turnoverRatio set earlier.
                    if (!json.isNull("litotalvaluetrade")) {// 成交金额
                        entity.setTotalTurnover(json.getString("litotalvaluetrade"));
                    }
                    if (!json.isNull("litotalvaluetrade")) {// 成交金额
                        entity.setLitotalvaluetrade(json.getString("litotalvaluetrade"));
                    }
                    if (!json.isNull("turnoverrate")) {// 换手率
                        entity.setTurnoverrate(json.getString("turnoverrate"));
                    }
                    if (!json.isNull("exvisible")) {// 扩展字段是否展示
                        entity.setExvisible(json.getString("exvisible"));
                    }
                    // The ex* keys reuse the Ah* fields that the AH branch also fills; the
                    // "exustime" time goes into AhPremium.
                    if (!json.isNull("extitle")) {// 扩展字段标题
                        entity.setAhType(json.getString("extitle"));
                    }
                    if (!json.isNull("exvalue")) {// 扩展字段值
                        entity.setAhNewPrice(json.getString("exvalue"));
                    }
                    if (!json.isNull("exupdown")) {// 扩展字段涨跌
                        entity.setAhUpDown(json.getString("exupdown"));
                    }
                    if (!json.isNull("exupdownrate")) {// 扩展字段涨跌幅
                        entity.setAhUpDownRate(json.getString("exupdownrate"));
                    }
                    if (!json.isNull("exustime")) {// 扩展字段时间
                        entity.setAhPremium(json.getString("exustime"));
                    }
                    if (!json.isNull("hqvisible")) {//行情条是否展示
                        entity.setHqVisable(json.getString("hqvisible"));
                    }
                    if (!json.isNull("isetf")) {//是否为ETF
                        entity.setIsetf(json.getInt("isetf"));
                    }


                    if (!json.isNull("pefy")) {
                        entity.setPefy(json.getString("pefy"));
                    }
                    if (!json.isNull("epsttm")) {//每股收益
                        entity.setEpsttm(json.getString("epsttm"));
                    }
                    if (!json.isNull("pettm")) {//市盈率
                        entity.setPettm(json.getString("pettm"));
                    }
                    if (!json.isNull("peh5")) {
                        entity.setPeh5(json.getString("peh5"));
                    }

                } else if ("22".equals(stockmarkt)) { //wb字段显示为对应股票的总市值
                    if (!json.isNull("wb")) {
                        entity.setStockTotalValue(json.getString("wb"));
                    }
                }

            } else if (requestID == 6 || requestID == 577) {
                // This shorter set is used for requests 6 and 577. No IPO, plate, switch, AH or
                // market-specific keys are read, and "52weekhigh"/"52weeklow" go into
                // innerVol/outerVol whatever the market.
                if (!json.isNull("lvtwoadvertising")) {// 新3广告位
                    entity.setLvtwoadvertising(json.getString("lvtwoadvertising"));
                }
                if (!json.isNull("lvtwoadvertisingjumpurl")) {//新3广告位跳转url
                    entity.setLvtwoadvertisingjumpurl(json.getString("lvtwoadvertisingjumpurl"));
                }
                if (!json.isNull("isdlp")) {//是否是dlp活动
                    entity.setIsDlp(json.getInt("isdlp"));
                }
                if (!json.isNull("update")) {// 市场状态 0收市 1开市前 2交易中 3已收市
                    entity.setOpenState(json.getString("update"));
                }
                if (!json.isNull("time")) {// 数据时间
                    entity.setDateTime(json.getString("time"));
                }
                if (!json.isNull("innercode")) {// 股票的innercode
                    entity.setInnerCode(json.getString("innercode"));
                }

                if (!json.isNull("stockcode")) {//股票代码
                    entity.setStockCode(json.getString("stockcode"));
                }
                if (!json.isNull("market")) {// 股票所属市场
                    entity.setStockMarkt(json.getString("market"));
                }
                if (!json.isNull("stockname")) {// 股票名称
                    entity.setStockName(json.getString("stockname"));
                }
                if (!json.isNull("nowv")) {// 现价
                    entity.setNewPrice(json.getString("nowv"));
                }


                if (!json.isNull("updown")) {// 涨跌
                    entity.setRise(json.getString("updown"));
                }
                if (!json.isNull("updownrate")) {// 涨跌幅
                    entity.setMarkUp(json.getString("updownrate"));
                }
                if (!json.isNull("highp")) {// 股票的最高价
                    entity.setHighPrice(json.getString("highp"));
                }
                if (!json.isNull("openp")) {// 股票的开盘价
                    entity.setOpenPrice(json.getString("openp"));
                }
                if (!json.isNull("lowp")) {// 股票的最低价
                    entity.setLowPrice(json.getString("lowp"));
                }
                if (!json.isNull("preclose")) {// 股票的昨收
                    entity.setLastClosePriceStr(json.getString("preclose"));
                }
                if (!json.isNull("preclose5")) {// 股票的5日前收
                    entity.setLast5DayClosePrice(json.getString("preclose5"));
                }


                if (!json.isNull("litotalvolumetrade")) {// 成交股数
                    entity.setTotalVol(json.getString("litotalvolumetrade"));
                }
                if (!json.isNull("litotalvaluetrade")) {// 成交金额
                    entity.setTotalTurnover(json.getString("litotalvaluetrade"));
                }
                if (!json.isNull("qratio")) {// 量比
                    entity.setVolumeRate(json.getString("qratio"));
                }

                if (!json.isNull("downcount")) {//绿盘
                    entity.setBearish(json.getString("downcount"));
                }
                if (!json.isNull("midcount")) {//平盘
                    entity.setUnchange(json.getString("midcount"));
                }
                if (!json.isNull("upcount")) {//红盘
                    entity.setBullish(json.getString("upcount"));
                }


                if (!json.isNull("amplitude")) {// 振幅
                    entity.setAmplitude(json.getString("amplitude"));
                }
                if (!json.isNull("openstatustext")) {//  交易状态提示
                    entity.setOpenStateText(json.getString("openstatustext"));
                }

                if (!json.isNull("timestatus")) {// 开盘状态 open 开盘 close收盘 preopen 8:55分前
                    entity.setTimeStatus(json.getString("timestatus"));
                }
                if (!json.isNull("hqvisible")) {
                    entity.setHqVisable(json.getString("hqvisible"));
                }

                if (!json.isNull("52weekhigh")) {//52周高
                    entity.setInnerVol(json.getString("52weekhigh"));
                }
                if (!json.isNull("52weeklow")) {//52周低
                    entity.setOuterVol(json.getString("52weeklow"));
                }

                if (!json.isNull("hasuserdefwarning")) {
                    entity.setHasUserDefWarning(json.getInt("hasuserdefwarning"));
                }


                //数据源
                if (!json.isNull("dataSource")) {
                    entity.setDataSource(json.getString("dataSource"));
                }

                //个股页面 广告展示内容
                if (!json.isNull("advertiseTitle")) {
                    entity.setAdvertiseTitle(json.getString("advertiseTitle"));
                }

                //个股页面 提示内容
                if (!json.isNull("advertiseTip")) {
                    entity.setAdvertiseTip(json.getString("advertiseTip"));
                }

                //个股页面 广告跳转类型
                if (!json.isNull("advertiseSkipType")) {
                    entity.setAdvertiseSkipType(json.getString("advertiseSkipType"));
                }

                //个股页面 广告跳转地址
                if (!json.isNull("advertiseSkipValue")) {
                    entity.setAdvertiseSkipValue(json.getString("advertiseSkipValue"));
                }

                //个股页面 广告展示iconurl
                if (!json.isNull("advertiseIcon")) {
                    entity.setAdvertiseIcon(json.getString("advertiseIcon"));
                }

            } else {
                // Reached only for requests 170 and 185. The code and name come from "fundcode"
                // and "fundname" and are stored in the stock code and name fields.
                if (!json.isNull("update")) {// 市场状态 0收市 1开市前 2交易中 3已收市
                    entity.setOpenState(json.getString("update"));
                }
                if (!json.isNull("time")) {// 数据时间
                    entity.setDateTime(json.getString("time"));
                }
                if (!json.isNull("innercode")) {// 股票的innercode
                    entity.setInnerCode(json.getString("innercode"));
                }
                if (!json.isNull("fundcode")) {//基金代码
                    entity.setStockCode(json.getString("fundcode"));
                }
                if (!json.isNull("market")) {// 所属市场
                    entity.setStockMarkt(json.getString("market"));
                }
                if (!json.isNull("fundname")) {// 基金名称
                    entity.setStockName(json.getString("fundname"));
                }

                // stockmarkt 19 uses "newnetvalue" as the price and fills unchange, bullish and
                // bearish from "riserate", "riserate1" and "riserate2". Market 20 uses "wanfen" as
                // the price and "qiri" as markUp. Any other code skips both.
                if ("19".equals(stockmarkt)) {
                    if (!json.isNull("newnetvalue")) {// 最新净值
                        entity.setNewPrice(json.getString("newnetvalue"));
                    }
                    if (!json.isNull("updownrate")) {// 涨跌幅
                        entity.setMarkUp(json.getString("updownrate"));
                    }
                    if (!json.isNull("riserate")) {
                        entity.setUnchange(json.getString("riserate"));
                    }
                    if (!json.isNull("riserate1")) {
                        entity.setBullish(json.getString("riserate1"));
                    }
                    if (!json.isNull("riserate2")) {
                        entity.setBearish(json.getString("riserate2"));
                    }
                } else if ("20".equals(stockmarkt)) {
                    if (!json.isNull("wanfen")) {
                        entity.setNewPrice(json.getString("wanfen"));
                    }
                    if (!json.isNull("qiri")) {
                        entity.setMarkUp(json.getString("qiri"));
                    }

                }


                // Most keys from here to the end of this branch land in fields named for something
                // else: "date" in delayText, tags 0–3 in stocktype, turnoverRatio, totalVol and
                // stockTotalValue, "status" in totalTurnover, the eval* keys in the Ah* fields,
                // "isshow300" in suspend and "rate3" in rise.
                if (!json.isNull("date")) {// 数据日期
                    entity.setDelayText(json.getString("date"));
                }

                if (!json.isNull("tag0")) {
                    entity.setStocktype(json.getString("tag0"));
                }
                if (!json.isNull("tag1")) {
                    entity.setTurnoverRatio(json.getString("tag1"));
                }
                if (!json.isNull("tag2")) {
                    entity.setTotalVol(json.getString("tag2"));
                }
                if (!json.isNull("tag3")) {
                    entity.setStockTotalValue(json.getString("tag3"));
                }
                if (!json.isNull("status")) {// 市场状态
                    entity.setTotalTurnover(json.getString("status"));
                }


                if (!json.isNull("evaltitle")) {// 估值类型
                    entity.setAhType(json.getString("evaltitle"));
                }
                if (!json.isNull("evalvalue")) {// 估值
                    entity.setAhNewPrice(json.getString("evalvalue"));
                }
                if (!json.isNull("evalrate")) {// 估值涨跌幅
                    entity.setAhUpDownRate(json.getString("evalrate"));
                }
                if (!json.isNull("evaldate")) {// 估值时间
                    entity.setAhTime(json.getString("evaldate"));
                }

                if (!json.isNull("evalupdown")) {// 估值涨跌
                    entity.setAhPremium(json.getString("evalupdown"));
                }

                if (!json.isNull("evalvisiable")) {//估值条是否可见
                    entity.setAhMarket(json.getString("evalvisiable"));
                }
                if (!json.isNull("yestprice")) {
                    entity.setLastClosePriceStr(json.getString("yestprice"));
                }

                if (!json.isNull("isshow300")) {
                    entity.setSuspend(json.getString("isshow300"));
                }

                if (!json.isNull("rate3")) {//近3日
                    entity.setRise(json.getString("rate3"));
                }

            }


            // "imglist" is read after "jsicon" and replaces it. parseMarketImageList returns null
            // for an empty array, so an empty "imglist" clears the icons parsed from "jsicon". A
            // non-object item in either array throws, and the method returns null.
            if (!json.isNull("jsicon")) {
                entity.setStockImageIcon(parseMarketImageList(json.getJSONArray("jsicon")));
            }

            if (!json.isNull("imglist")) {
                entity.setStockImageIcon(parseMarketImageList(json.getJSONArray("imglist")));
            }

            // Set after the branches, so the raw "market" key fills this field for every request
            // ID.
            if (!json.isNull("market")) {
                entity.setDataCapacity(json.getString("market"));
            }
            // Points are parsed only after every branch has stored "market" into stockMarkt,
            // because fillTimeElements reads it to choose an accumulator.
            if (!json.isNull("timedata")) {
                fillTimeElements(requestID, json.getJSONArray("timedata"), entity);
            }

            // The keys from here on are read for every request ID. "secucategorycode",
            // "underlyingstockinnercode" and "underlyingstockmarket" use getInt, so a non-numeric
            // value in any of them makes the method return null.
            if (!json.isNull("secucategorycode")) {
                entity.setSecucategorycode(json.getInt("secucategorycode"));//股票所属类别
            }

            if (!json.isNull("convertvalue")) {
                entity.setConvertvalue(json.getString("convertvalue"));//转股价值
            }

            if (!json.isNull("convertpremiumrate1")) {
                entity.setConvertpremiumrate1(json.getString("convertpremiumrate1"));
            }

            if (!json.isNull("underlyingstockcode")) {
                entity.setUnderlyingstockcode(json.getString("underlyingstockcode"));
            }


            if (!json.isNull("underlyingstockinnercode")) {
                entity.setUnderlyingstockinnercode(json.getInt("underlyingstockinnercode"));
            }

            if (!json.isNull("underlyingstockname")) {
                entity.setUnderlyingstockname(json.getString("underlyingstockname"));
            }

            if (!json.isNull("underlyingstocklastpx")) {
                entity.setUnderlyingstocklastpx(json.getString("underlyingstocklastpx"));
            }

            if (!json.isNull("underlyingstockupdownrate")) {
                entity.setUnderlyingstockupdownrate(json.getString("underlyingstockupdownrate"));
            }

            if (!json.isNull("convertpremiumrate2")) {
                entity.setConvertpremiumrate2(json.getString("convertpremiumrate2"));
            }

            if (!json.isNull("underlyingstockmarket")) {
                entity.setUnderlyingstockmarket(json.getInt("underlyingstockmarket"));
            }


            return entity;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // 解析市场图片列表
    private static List<MarketImageBean> parseMarketImageList(JSONArray jsonArray) throws JSONException {
        // A null array and an empty array both give null rather than an empty list, so callers
        // must treat null as no images.
        if (jsonArray == null || jsonArray.length() < 1) {
            return null;
        }
        List<MarketImageBean> lists = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            MarketImageBean bean = new MarketImageBean();
            // getJSONObject throws for any non-object item; the exception reaches the calling
            // parser, which then returns null.
            JSONObject json = jsonArray.getJSONObject(i);
            if (!json.isNull("littlePic")) {
                bean.littlePic = json.getString("littlePic");
            }
            if (!json.isNull("bigPic")) {
                bean.bigPic = json.getString("bigPic");
            }
            if (!json.isNull("imgtype")) {
                bean.imgtype = json.getString("imgtype");
            }
            if (!json.isNull("imgurl")) {
                bean.imgurl = json.getString("imgurl");
            }
            if (!json.isNull("imgtext")) {
                bean.imgtext = json.getString("imgtext");
            }
            // Every item yields a bean, even one with none of the five keys; such a bean keeps all
            // fields at their defaults.
            lists.add(bean);
        }
        return lists;
    }


    /**
     * Appends parsed points to the entity and attaches running totals and an average to each point
     * before it is added. A null array is ignored. An exception is logged and stops the loop:
     * points added before the failure stay, the rest are skipped, and callers do not see the
     * failure.
     */
    private static void fillTimeElements(int requestID, JSONArray jsonArray, StockImageEntity entity) {
        if (jsonArray == null) {
            return;
        }
        try {
            int size = jsonArray.length();
            // Only detail requests touch the shared StockDisplayUtils.rateReady flag. It becomes
            // true when the batch has fewer points than entity.capability() and false otherwise;
            // with a capability of 240, a batch of 120 sets it true and a batch of 240 sets it
            // false.
            if (MarketTypeUtil.isDetailRequest(requestID)) {
                if (size < entity.capability()) {
                    StockDisplayUtils.rateReady = true;
                } else {
                    StockDisplayUtils.rateReady = false;
                }
                // Duplicate guard for detail requests: item 0 of the batch is compared with the
                // entity's current last element, and if isElement reports a match the whole batch
                // is dropped, not just that item.
                if (size > 0) {
                    StockImageElement element = parseElement(requestID, jsonArray.getJSONObject(0));
                    if (element != null && entity.isElement(element, entity.size() - 1)) {// 已有该数据时不再追加
                        return;
                    }
                }
            }

            StockImageElement element = null;
            // Array item size−1 is added first and item 0 last. Each accumulator gets
            // entity.size() as its offset, which is the index the new element is about to take,
            // and reads totals from the element added just before it.
            for (int i = size - 1; i >= 0; i--) {// 倒序循环
                element = parseElement(requestID, jsonArray.getJSONObject(i));
                // parseElement returns null only for a null JSON object, so an element that was
                // only partly parsed is still added.
                if (element != null) {
                    // For list requests, market "22" and markets that are not blocks use the
                    // volume-weighted average, while block markets use the per-day close average
                    // for request 5 and the fixed-window close average otherwise. Outside list
                    // requests, 6 uses the per-day close average and 577 the fixed-window one; any
                    // other ID adds points with no average.
                    if (MarketTypeUtil.isListRequest(requestID)) {
                        if ("22".equals(entity.stockMarkt())) {
                            accumulateVolumeAverage(entity.size(), entity, element);
                        }else if (MarketTypeUtil.isBlockMarket(entity.stockMarkt())) {// 如果是板块市场
                            if (requestID == 5){
                                accumulateCloseAverage(entity.size(), entity, element);

                            }else {
                                accumulateDailyCloseAverage(entity.size(), entity, element);
                            }
                        } else {
                            accumulateVolumeAverage(entity.size(), entity, element);
                        }
                    } else if (requestID == 6){
                        accumulateCloseAverage(entity.size(), entity, element);
                    } else if(requestID == 577){

                        accumulateDailyCloseAverage(entity.size(), entity, element);

                    }
                    // The element is added after its accumulator runs, so the next element's
                    // offset points back to this one.
                    entity.addElement(element);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // 解析单个走势数据点，部分字段的含义取决于请求ID
    private static StockImageElement parseElement(int requestID, JSONObject jsonTime) {
        StockImageElement element = new StockImageElement();

        // Null input gives null, which fillTimeElements skips.
        if (jsonTime == null) {
            return null;
        }

        // All reads share one try. The first key that fails, such as a non-numeric "curp" in
        // Long.parseLong, stops parsing and is logged, and the element is still returned with only
        // the fields set before that key.
        try {
            // "indexPrice" is read only when it is non-empty, because getLong on empty text would
            // throw and end parsing of this element.
            if (!jsonTime.isNull("indexPrice") && !TextUtils.isEmpty(jsonTime.getString("indexPrice"))) {
                element.setIndexPrice(jsonTime.getLong("indexPrice"));
            }
            if (!jsonTime.isNull("goldUpType")) {
                element.setGoldUpType(jsonTime.getInt("goldUpType"));
            }
            if (!jsonTime.isNull("goldUpColor")) {
                element.setGoldUpColor(jsonTime.getInt("goldUpColor"));
            }
            if (!jsonTime.isNull("quickenPoint")) {
                element.setQuickenPoint(jsonTime.getInt("quickenPoint"));
            }
            if (!jsonTime.isNull("operationLine")) {
                element.setOperationLine(jsonTime.getLong("operationLine"));
            }

            // When several keys feed one setter, the later key wins: "date" replaces "times", and
            // close comes from "nowv" if present, else "value", else "curp". An item with "curp"
            // 1000 and "nowv" 1005 therefore gets close 1005.
            if (!jsonTime.isNull("times")) {
                element.setTimes(jsonTime.getString("times"));
            }
            if (!jsonTime.isNull("date")) {
                element.setTimes(jsonTime.getString("date"));
            }
            if (!jsonTime.isNull("curp")) {
                // Prices and volume arrive as strings and go through Long.parseLong, so they must
                // be integer text; a decimal such as "10.5" throws and ends parsing.
                element.setClose(Long.parseLong(jsonTime.getString("curp")));
            }
            if (!jsonTime.isNull("value")) {
                element.setClose(Long.parseLong(jsonTime.getString("value")));
            }
            if (!jsonTime.isNull("curvol")) {
                element.setVol(Long.parseLong(jsonTime.getString("curvol")));
            }
            if (!jsonTime.isNull("highp")) {
                element.setHigh(Long.parseLong(jsonTime.getString("highp")));
            }
            if (!jsonTime.isNull("openp")) {
                element.setOpen(Long.parseLong(jsonTime.getString("openp")));
            }
            if (!jsonTime.isNull("lowp")) {
                element.setLow(Long.parseLong(jsonTime.getString("lowp")));
            }
            if (!jsonTime.isNull("nowv")) {
                element.setClose(Long.parseLong(jsonTime.getString("nowv")));
            }
            if (!jsonTime.isNull("preclose")) {
                element.setPreClose(Long.parseLong(jsonTime.getString("preclose")));
            }
            if (!jsonTime.isNull("dkWarnType")) {
                element.setSignType(jsonTime.getString("dkWarnType"));
            }
            if (!jsonTime.isNull("shippingspace")) {
                element.setShippingspace(jsonTime.getInt("shippingspace"));
            }
            if (!jsonTime.isNull("dkcolor")) {
                element.setDkColor(jsonTime.getString("dkcolor"));
            }
            if (!jsonTime.isNull("curvalue")) {
                // Turnover goes through BigDecimal, so decimal text is accepted; longValue drops
                // the fraction, turning "1234.9" into 1234.
                String turnover = jsonTime.getString("curvalue");
                BigDecimal bigDecimal = new BigDecimal(turnover);
                element.setTurnover(bigDecimal.longValue());
            }
            if (!jsonTime.isNull("multivashowvalue")) {
                element.setMultivashowvalue(jsonTime.getString("multivashowvalue"));
            }
            if (!jsonTime.isNull("multivavalue")) {

                // "multivavalue" must be an array of integers; each entry is copied in order.
                List<Integer> multivavalues = new ArrayList<>();
                JSONArray multivavlue = jsonTime.getJSONArray("multivavalue");
                for (int i = 0; i < multivavlue.length(); i++){
                    multivavalues.add(multivavlue.getInt(i));
                }
                element.setMultivavalue(multivavalues);
            }

            //空实心柱
            if (!jsonTime.isNull("DNHollowSolid")) {
                element.setDNHollowSolid(jsonTime.getInt("DNHollowSolid"));
            }

            //dn线颜色
            if (!jsonTime.isNull("DNcolor")) {
                element.setDNcolor(jsonTime.getInt("DNcolor"));
            }

            //dn均值线数据
            if (!jsonTime.isNull("DNmean")) {
                element.setDNmean(jsonTime.getString("DNmean"));
            }

            //dn线数据
            if (!jsonTime.isNull("DNvalue")) {
                element.setDNvalue(jsonTime.getString("DNvalue"));
            }

            if (!jsonTime.isNull("QSLLR")) {
                element.setQSLLR(jsonTime.getString("QSLLR"));
            }
            //收盘
            if (!jsonTime.isNull("QSclose")) {
                element.setQSclose(jsonTime.getString("QSclose"));
            }
            //最高
            if (!jsonTime.isNull("QShigh")) {
                element.setQShigh(jsonTime.getString("QShigh"));
            }
            //最低
            if (!jsonTime.isNull("QSlow")) {
                element.setQSlow(jsonTime.getString("QSlow"));
            }
            //开盘
            if (!jsonTime.isNull("QSopen")) {
                element.setQSopen(jsonTime.getString("QSopen"));
            }

            if (!jsonTime.isNull("klinecolor")) {
                element.setKlinecolor(jsonTime.getInt("klinecolor"));
            }

            if (!jsonTime.isNull("updownrate")) {
                element.setUpDownRate(jsonTime.getString("updownrate"));
            }

            if (!jsonTime.isNull("updownrate1")) {
                element.setUpDownRate1(jsonTime.getString("updownrate1"));
            }

            if (!jsonTime.isNull("updownrate2")) {
                element.setUpDownRate2(jsonTime.getString("updownrate2"));
            }

            // "risingrate" is read after "updownrate" and overwrites it when both are present.
            if (!jsonTime.isNull("risingrate")) {
                element.setUpDownRate(jsonTime.getString("risingrate"));
            }

            if (!jsonTime.isNull("bonusInfo")) {
                element.setBonusInfo(jsonTime.getString("bonusInfo"));
            }

            // Some keys change meaning with requestID. For 170, "value1" becomes the average and
            // "value2" the open; for 225 and 337, "value1" goes into open; for 6 and 577,
            // "lingxian" becomes the average. In fillTimeElements, every path that adds a 6 or 577
            // point first runs an accumulator, which overwrites this average.
            if (requestID == 170) {
                if (!jsonTime.isNull("value1")) {
                    long turnoverAvg = Long.parseLong(jsonTime.getString("value1"));
                    element.setAverage(turnoverAvg);
                }
                if (!jsonTime.isNull("value2")) {
                    long turnoverHold = Long.parseLong(jsonTime.getString("value2"));
                    element.setOpen(turnoverHold);
                }
            } else if ((requestID == 225
                    || requestID == 337)) {
                if (!jsonTime.isNull("value1")) {
                    long todayHold = Long.parseLong(jsonTime.getString("value1"));
                    element.setOpen(todayHold);
                }
            } else if (requestID == 6 || requestID == 577) {
                if (!jsonTime.isNull("lingxian")) {
                    element.setAverage(Long.parseLong(jsonTime.getString("lingxian")));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return element;
    }

    /**
     * Volume-weighted running average. offset is the index the element will take. A point at index
     * 0, or one that starts a new day according to isOneDayFirst, restarts the totals; any other
     * point adds its volume and turnover to the previous element's totals. totalTurnover holds the
     * cumulative volume and preTotalTurnover the cumulative turnover.
     */
    private static void accumulateVolumeAverage(int offset, StockImageEntity entity, StockImageElement element) {
        int preEndIndex = offset;
        if (entity.isOneDayFirst(offset, entity.imageType())) {
            preEndIndex = 0;
        }

        // 处理平均价格
        long preTotalTurnover = -1, avg = -1, totalTurnover = -1;
        if (preEndIndex == 0) {// 处理第一个
            totalTurnover = element.getVol();
            preTotalTurnover = element.getTurnover();
        } else {
            // If elementAt returns null, both totals stay -1 and are stored as -1, and the average
            // is -1.
            StockImageElement preElement = entity.elementAt(preEndIndex - 1);
            if (preElement != null) {
                totalTurnover = element.getVol() + preElement.getTotalVol();
                preTotalTurnover = element.getTurnover() + preElement.getTotalTurnover();
            }
        }

        // 均价 = 累计成交额 / 累计成交量
        if (preTotalTurnover > 0 && totalTurnover > 0) {
            // For a first point with volume 200 and turnover 2,000: 10 × 2,000 × 100 / 200 =
            // 10,000. A next point with volume 100 and turnover 1,300 gives totals 300 and 3,300,
            // so 10 × 3,300 × 100 / 300 = 11,000. When either total is zero or negative, the
            // average stays -1.
            avg = 10L * preTotalTurnover * 100L / totalTurnover;
        }
        element.setTotalVol(totalTurnover);
        element.setTotalTurnover(preTotalTurnover);
        element.setAverage(avg);
    }

    /**
     * Close average over fixed windows of oneDaySize points. num = offset % oneDaySize is the
     * position inside the window, and num 0 restarts the total. Unlike the other two accumulators
     * it ignores isOneDayFirst, so a window boundary falls every oneDaySize points whatever the
     * element times are. A oneDaySize of 0 makes the modulo throw ArithmeticException, which ends
     * the loop in fillTimeElements.
     */
    private static void accumulateDailyCloseAverage(int offset, StockImageEntity entity, StockImageElement element) {//处理平均价线
        int onedaysize  = entity.oneDaySize();
        int num = offset % onedaysize ;
        // 处理平均价格
        long avg = -1, totalClose = -1;
        if (num == 0) {// 处理第一个
            totalClose = element.getClose();
        } else {
            StockImageElement preElement = entity.elementAt(offset - 1);
            if (preElement != null) {
                totalClose = element.getClose() + preElement.getTotalClose();
            }
        }

        // 均价 = 累计收盘价 / 点数
        if (totalClose > 0) {
            // Divides by num + 1, the number of points so far in the window. With oneDaySize 240,
            // index 240 with close 1000 gives total 1000 and average 10,000; index 241 with close
            // 1010 gives total 2010 and 10 × 2010 / 2 = 10,050.
            avg = 10L * totalClose / (num + 1) ;
        }

        element.setTotalClose(totalClose);
        element.setAverage(avg);
    }

    /**
     * Close average that restarts at index 0 or at each day's first point, found with
     * isOneDayFirst. The running close total builds on the previous element's totalClose; a null
     * previous element leaves both total and average at -1.
     */
    private static void accumulateCloseAverage(int offset, StockImageEntity entity, StockImageElement element) {
        int preEndIndex = offset;
        if (entity.isOneDayFirst(offset, entity.imageType())) {
            preEndIndex = 0;
        }
        // 处理平均价格
        long avg = -1, totalClose = -1;
        if (preEndIndex == 0) {// 处理第一个
            totalClose = element.getClose();
        } else {
            StockImageElement preElement = entity.elementAt(preEndIndex - 1);
            if (preElement != null) {
                totalClose = element.getClose() + preElement.getTotalClose();
            }
        }

        // 均价 = 累计收盘价 / 点数
        if (totalClose > 0) {
            // The divisor is the number of points from the current day's first point up to and
            // including this element. Example: closes 1000, 1010 and 1020 at offsets 0, 1 and 2
            // give total 3030 and average 10 × 3030 / 3 = 10,100.
            int dayStart = offset;
            // Walks back from offset to the nearest day start, or to 0, to count this day's
            // points. When offset is itself a day's first point the loop does not move and the
            // divisor is 1. The scan repeats for every new point.
            while (dayStart > 0 && !entity.isOneDayFirst(dayStart, entity.imageType())) {
                dayStart--;
            }
            avg = 10L * totalClose / (offset - dayStart + 1) ;
        }

        element.setTotalClose(totalClose);
        element.setAverage(avg);
    }
}
