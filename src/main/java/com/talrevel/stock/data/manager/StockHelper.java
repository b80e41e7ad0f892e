/*
 * Turns a quote entity into the shared label/value row format used for display. resolveStockType
 * classifies the entity into a StockType, checking its board name first and then its market code
 * string. buildSections assembles three ordered groups of rows by calling buildKeyValue once per
 * label. buildKeyValue is the single place that maps a display label to the entity getter that
 * supplies its value, and that decides the showType and formatValue flags on the resulting
 * KeyValueData.
 */
package com.talrevel.stock.data.manager;

import android.text.TextUtils;

import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 这个类的主要作用是将数据进行一次转换，转换到统一的格式
 */
public class StockHelper {

    //当前是啥股票类型
    public enum StockType {
        //A 股
        HS,
        //板块
        BOARD,
        //反向
        REVERSE,
        //债券
        DEBT,
        //基金
        FUND,
        //指数
        INDEX,
        //科创板
        KECHUANG,
        BLOCK,
        //港股
        HK,
        //港股 指数
        HK_INDEX,
        //港股 权证
        HK_WARRANT,
        //港股 牛熊证
        HK_BULL_BEAR,
        //港股 ETF
        HK_ETF,
        HK_RIGHTS,
        //US  股票
        US,
        //US 指数
        US_INDEX,
        //US etf
        US_ETF,
        //A 板块
        A_BLOCK
    }

    /**
     * 解析股票类型
     */
    public static StockType resolveStockType(IEntityData mImageEntity, int isUSEtf) {
        // The market code is read before the board check but is only used once that check fails,
        // so a 科创板 board name wins over any market code, including an empty or unknown one.
        String market = mImageEntity.stockMarkt();
        //首先判断是否是科创板
        if ("科创板".equals(mImageEntity.boardName())) {
            return StockType.KECHUANG;
        }

        //为空时按A股处理
        if (CommonUtils.isEmpty(market)) {
            return StockType.HS;
        }

        // Codes are matched as exact strings with equals, so a padded or reformatted code such as
        // " 1" or "01" matches no case and ends in the exception below.
        switch (market) {
            case "1":
            case "2":
                return StockType.HS;
            case "3":
            case "4":
            case "15":
                return StockType.INDEX;
            case "5":
                return StockType.HK;
            case "6":
                return StockType.HK_INDEX;
            case "7":
                // The ETF flag is consulted only for code "7" and only the exact value 1 selects
                // US_ETF; any other value, such as 0 or 2, gives plain US.
                if (isUSEtf == 1) {
                    return StockType.US_ETF;
                }
                return StockType.US;
            case "8":
                return StockType.US_INDEX;
            case "10":
            case "11":
                return StockType.FUND;
            case "12":
            case "13":
                return StockType.DEBT;
            case "14":
                return StockType.BOARD;
            case "17":
                return StockType.HK_BULL_BEAR;
            case "18":
                return StockType.HK_WARRANT;
            case "21":
                return StockType.HK_ETF;
            case "22":
                return StockType.REVERSE;
            case "26":
            case "27":
            case "28":
            case "29":
            case "50":
                return StockType.A_BLOCK;
            default:
                // Unknown market codes are not mapped to a fallback type: an unchecked
                // RuntimeException carrying the code propagates to the caller, so a new code from
                // the data source must be added here or callers must catch it.
                throw new RuntimeException("没有规定的股票类型,stockMarket 为" + market);
        }
    }

    /**
     * The stockType argument is not read in this body; the sections depend only on the entity. The
     * map is created as a LinkedHashMap, so iterating the returned map yields 行情盘口, 市值体量, 财务数据 in
     * insertion order even though the declared type is HashMap.
     */
    public static HashMap<String, List<KeyValueData>> buildSections(StockType stockType, IEntityData mImageEntity) {
        LinkedHashMap<String, List<KeyValueData>> datas = new LinkedHashMap<>();
        //行情盘口的数据源
        List<KeyValueData> group0 = new ArrayList<>();
        // The quote group is unconditional: every call adds exactly these 22 rows in this order,
        // whatever the entity holds, and rows without data still appear with whatever value
        // buildKeyValue resolves.
        group0.add(buildKeyValue(mImageEntity, "最新"));
        group0.add(buildKeyValue(mImageEntity, "今开"));
        group0.add(buildKeyValue(mImageEntity, "最高"));
        group0.add(buildKeyValue(mImageEntity, "最低"));
        group0.add(buildKeyValue(mImageEntity, "涨幅"));
        group0.add(buildKeyValue(mImageEntity, "涨跌"));
        group0.add(buildKeyValue(mImageEntity, "外盘"));
        group0.add(buildKeyValue(mImageEntity, "内盘"));
        group0.add(buildKeyValue(mImageEntity, "均价"));
        group0.add(buildKeyValue(mImageEntity, "昨收"));
        group0.add(buildKeyValue(mImageEntity, "涨停"));
        group0.add(buildKeyValue(mImageEntity, "跌停"));
        group0.add(buildKeyValue(mImageEntity, "总手"));
        group0.add(buildKeyValue(mImageEntity, "金额"));
        group0.add(buildKeyValue(mImageEntity, "换手"));
        group0.add(buildKeyValue(mImageEntity, "量比"));
        group0.add(buildKeyValue(mImageEntity, "委比"));
        group0.add(buildKeyValue(mImageEntity, "振幅"));
        group0.add(buildKeyValue(mImageEntity, "今年涨幅"));
        group0.add(buildKeyValue(mImageEntity, "本月涨幅"));
        group0.add(buildKeyValue(mImageEntity, "本周涨幅"));
        group0.add(buildKeyValue(mImageEntity, "历史最高"));
        datas.put("行情盘口", group0);
        //市值体量
        List<KeyValueData> group1 = new ArrayList<>();

        // The market value group always starts with these 4 rows; the registration block below can
        // extend it to 7 for SH or 8 for SZ, and any other exchange value leaves it at 4.
        group1.add(buildKeyValue(mImageEntity, "总市值"));
        group1.add(buildKeyValue(mImageEntity, "流通市值"));
        group1.add(buildKeyValue(mImageEntity, "总股本"));
        group1.add(buildKeyValue(mImageEntity, "流通股"));
        // Both conditions must hold before extra rows are added. Because isRegistration() must
        // equal 1 here, the 是否注册制 row added below always resolves to 是 in this method, since
        // buildKeyValue maps 1 to 是.
        if (mImageEntity.isEnableRegistration() && mImageEntity.isRegistration() == 1) {
            //判断交易所类型
            if ("SH".equals(mImageEntity.getExchangeMarket())) {
                group1.add(buildKeyValue(mImageEntity, "是否盈利"));
                group1.add(buildKeyValue(mImageEntity, "投票权"));
                group1.add(buildKeyValue(mImageEntity, "是否注册制"));

            } else if ("SZ".equals(mImageEntity.getExchangeMarket())) {
                group1.add(buildKeyValue(mImageEntity, "是否盈利"));
                group1.add(buildKeyValue(mImageEntity, "表决权"));
                group1.add(buildKeyValue(mImageEntity, "是否注册制"));
                group1.add(buildKeyValue(mImageEntity, "是否具有VIE"));

            }
        }


        datas.put("市值体量", group1);


        //财务数据
        List<KeyValueData> group2 = new ArrayList<>();
        // The financial group is unconditional and always holds these 12 rows in this order.
        group2.add(buildKeyValue(mImageEntity, "每股收益"));
        group2.add(buildKeyValue(mImageEntity, "每股净资产"));
        group2.add(buildKeyValue(mImageEntity, "市盈率TTM"));
        group2.add(buildKeyValue(mImageEntity, "市盈动"));
        group2.add(buildKeyValue(mImageEntity, "市盈静"));
        group2.add(buildKeyValue(mImageEntity, "市净率TTM"));
        group2.add(buildKeyValue(mImageEntity, "市销率TTM"));
        group2.add(buildKeyValue(mImageEntity, "净资产收益率"));
        group2.add(buildKeyValue(mImageEntity, "经营性现金流净额"));
        group2.add(buildKeyValue(mImageEntity, "投资性现金流净额"));
        group2.add(buildKeyValue(mImageEntity, "筹资性现金流净额"));
        group2.add(buildKeyValue(mImageEntity, "资产负债率"));
        datas.put("财务数据", group2);

        return datas;
    }

    /**
     * Builds one display row for a label. Several labels are aliases of one case, for example
     * 市盈率TTM, 市盈TTM and 市盈(TTM) all read pettm. Flags start as showType true and formatValue
     * false, and each case only overrides what it needs, so a case such as 涨幅 or 涨跌 that touches
     * no flag keeps true/false.
     */
    public static KeyValueData buildKeyValue(IEntityData mImageEntity, String key) {
        KeyValueData data = new KeyValueData();
        // The key is stored exactly as passed, so suffixed labels such as 外盘__HS or 金额__US keep
        // their suffix in the row's key.
        data.setKey(key);
        data.setItemType(1);
        // Value starts as an empty string rather than null. The "" case keeps that empty string,
        // while the default case sets null, so key "" gives value "", showType false, formatValue
        // true, and an unmatched key such as "abc" gives value null with the same flags.
        String value = "";
        String value1 = null;
        boolean shouType = true;
        boolean isFormatValue = false;
        // A Java switch on a String calls hashCode on the key, so a null key throws
        // NullPointerException here.
        switch (key) {
            case "外盘__HS":
            case "外盘":
            case "街货比":
                value = mImageEntity.outerVol();
                isFormatValue = true;
                break;
            case "内盘__HS":
            case "内盘":
            case "行权价":
                value = mImageEntity.innerVol();
                isFormatValue = true;
                break;
            case "市盈(TTM)":
            case "市盈率TTM":
            case "市盈TTM":
                value = mImageEntity.pettm();
                shouType = false;
                break;
            case "是否具有VIE":
                // Tri-state code mapping: 1 gives 是, 2 gives 否, and any other value, such as 0,
                // gives 未知.
                if (mImageEntity.isVIE() == 1) {
                    value = "是";
                } else if (mImageEntity.isVIE() == 2) {
                    value = "否";
                } else {
                    value = "未知";
                }
                shouType = false;
                break;
            case "是否注册制":
                if (mImageEntity.isRegistration() == 1) {
                    value = "是";
                } else if (mImageEntity.isRegistration() == 2) {
                    value = "否";
                } else {
                    value = "未知";
                }
                shouType = false;
                break;
            case "市销率TTM":
            case "市销率":
                value = mImageEntity.ps();
                shouType = false;
                break;
            case "筹资性现金流净额":
                value = mImageEntity.netfinancecashflow();
                shouType = false;
                break;
            case "到期日__WARRANT":
            case "回收价":
                value = mImageEntity.peratio();
                shouType = false;
                isFormatValue = true;
                break;
            case "经营性现金流净额":
                value = mImageEntity.netoperatecashflow();
                shouType = false;
                break;
            case "资产负债率":
                value = mImageEntity.debt();
                shouType = false;
                break;
            case "":
                shouType = false;
                isFormatValue = true;
                break;
            case "上涨":
            case "涨家":
            case "涨家数":
                value = mImageEntity.bullish();
                isFormatValue = true;
                break;
            case "今开":
                value = mImageEntity.openPrice();
                isFormatValue = true;
                break;
            case "下跌":
            case "跌家":
            case "跌家数":
                value = mImageEntity.bearish();
                isFormatValue = true;
                break;
            case "净值":
                value = mImageEntity.pernetValue();
                shouType = false;
                isFormatValue = true;
                break;
            case "均价":
                value = mImageEntity.avgvalue();
                isFormatValue = true;
                break;
            case "委比":
                // TextUtils.isEmpty is true for null or zero length, so wratio is used when it has
                // text and wb otherwise; the 委比__HS label further down always reads wb directly.
                value = TextUtils.isEmpty(mImageEntity.wratio()) ? mImageEntity.wb() : mImageEntity.wratio();
                isFormatValue = true;
                break;
            case "市值":
            case "总值":
            case "总市值":
            case "实际杠杆":
                value = mImageEntity.stockTotalValue();
                shouType = false;
                break;
            case "平家":
            case "平盘":
            case "平家数":
                value = mImageEntity.unchange();
                shouType = false;
                isFormatValue = true;
                break;
            case "市盈":
            case "市盈动":
            case "市盈率":
            case "市盈率(动)":
                // Dynamic P/E prefers pe and falls back to peratio only when pe is null or empty;
                // if both are empty, the row carries peratio's value.
                if (TextUtils.isEmpty(mImageEntity.pe())) {
                    value = mImageEntity.peratio();
                } else {
                    value = mImageEntity.pe();
                }
                shouType = false;
                break;
            case "总手":
            case "成交量":
                value = mImageEntity.totalVol();
                shouType = false;
                isFormatValue = true;
                break;
            case "振幅":
            case "到期日":
            case "引申波幅":
                value = mImageEntity.amplitude();
                shouType = false;
                isFormatValue = true;
                break;
            case "换手":
            case "换手率":
                value = mImageEntity.turnoverRatio();
                shouType = false;
                isFormatValue = true;
                break;
            case "昨收":
                value = mImageEntity.lastClosePriceStr();
                shouType = false;
                isFormatValue = true;
                break;
            case "最低":
                value = mImageEntity.lowPrice();
                isFormatValue = true;
                break;
            case "最新":
                // 最新 is the only case that also fills value1, with the rise amount; every other
                // label leaves value1 null.
                value = mImageEntity.newPrice();
                value1 = mImageEntity.rise();
                isFormatValue = true;
                break;
            case "最高":
                value = mImageEntity.highPrice();
                isFormatValue = true;
                break;
            case "每手":
                value = mImageEntity.circulation();
                shouType = false;
                isFormatValue = true;
                break;
            case "流值":
            case "流通":
            case "流通值":
                value = mImageEntity.circulation();
                // Circulation value defaults to circulation(), but for a code that
                // MarketTypeUtil.isBlockMarket accepts, it is replaced by totalfloatshareval(),
                // even if that is empty.
                if (MarketTypeUtil.isBlockMarket(mImageEntity.stockMarkt())) {
                    value = mImageEntity.totalfloatshareval();
                }
                shouType = false;
                isFormatValue = true;
                break;
            case "涨停":
            case "涨停价":
                // The limit-up price prefers upmax and falls back to upLimit when upmax is null or
                // empty, without checking the fallback; the limit-down case below follows the same
                // order with downmax and lowlimit.
                value = mImageEntity.upmax();
                if (TextUtils.isEmpty(value)) {
                    value = mImageEntity.upLimit();
                }
                shouType = false;
                isFormatValue = true;
                break;
            case "涨幅":
                value = mImageEntity.markUp();
                break;
            case "溢价":
                value = mImageEntity.turnoverRatio();
                isFormatValue = true;
                break;
            case "涨跌":
                value = mImageEntity.rise();
                break;
            case "类别":
                value = mImageEntity.stocktype();
                shouType = false;
                isFormatValue = true;
                break;
            case "跌停":
            case "跌停价":
                value = mImageEntity.downmax();
                if (TextUtils.isEmpty(value)) {
                    value = mImageEntity.lowlimit();
                }
                shouType = false;
                isFormatValue = true;
                break;
            case "量比":
                value = mImageEntity.qratio();
                shouType = false;
                isFormatValue = true;
                break;
            case "金额":
            case "成交额":
                value = mImageEntity.totalTurnover();
                shouType = false;
                isFormatValue = true;
                break;
            case "52周低":
            case "52周最低":
                value = mImageEntity.outerVol();
                isFormatValue = true;
                break;
            case "52周高":
            case "52周最高":
                value = mImageEntity.innerVol();
                isFormatValue = true;
                break;
            case "市净率":
            case "市净率TTM":
                value = mImageEntity.pb();
                shouType = false;
                break;
            case "市盈静":
            case "市盈率(静)":
            case "市盈率静":
                value = mImageEntity.pelyr();
                shouType = false;
                break;
            case "总股本":
                value = mImageEntity.totalstocknum();
                shouType = false;
                break;
            case "投票权":
            case "表决权":
                // Voting-rights code mapping: 1 gives 存在差异, 2 gives 无差异, and anything else gives
                // 未知.
                if (mImageEntity.weightedVotingRights() == 1) {
                    value = "存在差异";
                } else if (mImageEntity.weightedVotingRights() == 2) {
                    value = "无差异";
                } else {
                    value = "未知";
                }
                shouType = false;
                break;
            case "溢价率":
                value = mImageEntity.discount();
                shouType = false;
                isFormatValue = true;
                break;
            case "流通股":
            case "流通股本":
                // Float shares prefer flowsharenum and fall back to publicfloatshareqty only when
                // CommonUtils.isEmpty reports flowsharenum as empty.
                if (CommonUtils.isEmpty(mImageEntity.flowsharenum())) {
                    value = mImageEntity.publicfloatshareqty();
                } else {
                    value = mImageEntity.flowsharenum();
                }
                shouType = false;
                break;
            case "转股溢价率":
                value = mImageEntity.getConvertpremiumrate1();
                isFormatValue = true;
                break;
            case "今年涨幅":
                value = mImageEntity.yearUpDownRate();
                break;
            case "交易类型":
                value = mImageEntity.transactiontype();
                shouType = false;
                isFormatValue = true;
                break;
            case "剩余天数":
                value = mImageEntity.restdaycount();
                shouType = false;
                isFormatValue = true;
                break;
            case "历史最高":
                value = mImageEntity.historyMaxPrice();
                shouType = false;
                isFormatValue = true;
                break;
            case "每股净资产":
            case "每股净资":
                value = mImageEntity.naps();
                shouType = false;
                break;
            case "是否盈利":
                // This mapping runs opposite to the VIE and registration ones: noProfit 1 yields 否
                // and 2 yields 是, so a value of 1 displays as not profitable.
                if (mImageEntity.noProfit() == 1) {
                    value = "否";
                } else if (mImageEntity.noProfit() == 2) {
                    value = "是";
                } else {
                    value = "未知";
                }
                shouType = false;
                break;
            case "最后交易":
                value = mImageEntity.callbackdate();
                shouType = false;
                isFormatValue = true;
                break;
            case "本周涨幅":
                value = mImageEntity.weekUpDownRate();
                break;
            case "本月涨幅":
                value = mImageEntity.monthUpDownRate();
                break;
            case "每股收益":
            case "每股营收":
                // Both 每股收益 and 每股营收 read eps when it has text, otherwise epsttm; the separate
                // 每股收益TTM label always reads epsttm and also sets formatValue.
                if (TextUtils.isEmpty(mImageEntity.eps())) {
                    value = mImageEntity.epsttm();
                } else {
                    value = mImageEntity.eps();
                }
                shouType = false;
                break;
            case "流通市值":
                // Float market value reads totalfloatshareval for codes that
                // MarketTypeUtil.isAShareMarket accepts and flowsharevalue for all other markets.
                if (MarketTypeUtil.isAShareMarket(mImageEntity.stockMarkt())) {
                    value = mImageEntity.totalfloatshareval();
                } else {
                    value = mImageEntity.flowsharevalue();
                }
                shouType = false;
                break;
            case "委比__HS":
                value = mImageEntity.wb();
                isFormatValue = true;
                break;
            case "金额__US":
            case "金额__US_ETF":
                value = mImageEntity.litotalvaluetrade();
                shouType = false;
                isFormatValue = true;
                break;
            case "投资性现金流净额":
                value = mImageEntity.netinvestcashflow();
                shouType = false;
                break;
            case "转股价值":
                value = mImageEntity.getConvertvalue();
                shouType = false;
                isFormatValue = true;
                break;
            case "每股收益TTM":
                value = mImageEntity.epsttm();
                shouType = false;
                isFormatValue = true;
                break;
            case "净资产收益率":
                value = mImageEntity.roe();
                shouType = false;
                break;
            default:
                //未匹配的键没有取值
                value = null;
                shouType = false;
                isFormatValue = true;
                break;
        }
        // All four fields are written after the switch, so each row carries the final value and
        // flags chosen by exactly one case.
        data.setValue(value);
        data.setValue1(value1);
        data.setShowType(shouType);
        data.setFormatValue(isFormatValue);
        return data;
    }

}
