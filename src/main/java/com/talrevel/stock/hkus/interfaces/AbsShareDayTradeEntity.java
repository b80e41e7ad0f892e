package com.talrevel.stock.hkus.interfaces;

import java.io.Serializable;

/**
 * Every accessor ends in ASDT except shareTitle; ShareDayTradeDefaults supplies fallback values
 * for eleven of them.
 */
public interface AbsShareDayTradeEntity extends Serializable {
    String stockCodeASDT();
    String stockNameASDT();
    boolean isShortASDT();
    boolean isHistoryPositionASDT();
    String leverageMultipleASDT(); // 杠杆倍数
    String tradeTimeASDT();
    String incomeASDT(); // 持有收益
    String incomeRateASDT(); // 持有收益率
    boolean isSevenDayHidingShareASDT();
    String transIdASDT();
    String costASDT();
    boolean isDlpASDT();
    boolean isFuturesASDT();
    String marketASDT();
    String currentPriceASDT();

    String innerCodeASDT();

    int dlpValueASDT();

    String shareTitle();

    int titleTypeASDT();
}
