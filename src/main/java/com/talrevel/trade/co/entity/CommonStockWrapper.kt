package com.talrevel.trade.co.entity

/**
 * 交易服务 通用股票列表实体
 */
data class CommonStockWrapper(val list: List<CommonStockEntity>)
