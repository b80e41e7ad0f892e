package com.talrevel.stock.tradecore.helper;

import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.math.BigDecimal;

/**
 * 下单价格的加减价位。
 * 港股按价位表取当前价所在区间的最小变动价位；美股 1 元以上 0.01，以下 0.0001。
 * 价格无法解析时返回 ""，由调用方自行兜底。
 */
public class PriceStepUtil {

    /** 港股价位表：区间上限（不含）与该区间的价位 */
    private static final String[][] HK_SPREAD_TABLE = {
            {"0.25", "0.001"},
            {"0.5", "0.005"},
            {"10", "0.01"},
            {"20", "0.02"},
            {"100", "0.05"},
            {"200", "0.1"},
            {"500", "0.2"},
            {"1000", "0.5"},
            {"2000", "1"},
            {"5000", "2"},
            {"9999999", "5"},
    };

    /**
     * 加价时的价位：取当前价所在区间（当前价等于区间下限时按该区间）。
     *
     * @param spread 行情给出的价位，港股以外且有值时直接使用
     */
    public static String getAddStep(String price, String market, String spread) {
        return getStep(price, market, spread, true);
    }

    /**
     * 减价时的价位：当前价正好是区间下限时按下一档（更低）区间。
     */
    public static String getMinusStep(String price, String market, String spread) {
        return getStep(price, market, spread, false);
    }

    private static String getStep(String price, String market, String spread, boolean isAdd) {
        if (CommonUtils.isEmpty(price)) {
            return "";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(price.replace("+", "").replace("-", "").trim());
        } catch (NumberFormatException e) {
            return "";
        }
        int marketType = MarketTypeUtil.getMarketType(market);
        if (marketType == MarketTypeUtil.MARKET_TYPE_HK) {
            for (String[] band : HK_SPREAD_TABLE) {
                int cmp = value.compareTo(new BigDecimal(band[0]));
                if (cmp < 0 || (!isAdd && cmp == 0)) {
                    return band[1];
                }
            }
            return HK_SPREAD_TABLE[HK_SPREAD_TABLE.length - 1][1];
        }
        if (!CommonUtils.isEmpty(spread)) {
            return spread;
        }
        if (marketType == MarketTypeUtil.MARKET_TYPE_US) {
            int cmp = value.compareTo(BigDecimal.ONE);
            return (cmp > 0 || (isAdd && cmp == 0)) ? "0.01" : "0.0001";
        }
        return "";
    }
}
