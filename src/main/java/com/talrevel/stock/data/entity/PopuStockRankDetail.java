/*
 * Wraps a single PopuStockRank under a public data field.
 */
package com.talrevel.stock.data.entity;

public class PopuStockRankDetail {
    public PopuStockRank data;
}
