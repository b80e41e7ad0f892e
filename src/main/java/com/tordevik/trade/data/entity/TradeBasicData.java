package com.tordevik.trade.data.entity;

import java.io.Serializable;

/**
 * Common base of the trade data holders.
 */
public class TradeBasicData implements Serializable {
}
