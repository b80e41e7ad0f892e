/*
 * A typed ArrayList of rank items that adds no members of its own.
 */
package com.talrevel.stock.strade.entity

class StockRankDataEntity : ArrayList<StockRankDataEntityItem>()
