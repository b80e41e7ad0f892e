package com.teldavan.library.data.model;

/**
 * Result of a foreign trade request, carrying only the common fields of TradeForeignBasicData.
 */
public class ForeignTradeHistoryData extends TradeForeignBasicData {
}
