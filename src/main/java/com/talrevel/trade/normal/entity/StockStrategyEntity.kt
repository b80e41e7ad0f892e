package com.talrevel.trade.normal.entity

import java.io.Serializable

class StockStrategyEntity : Serializable
