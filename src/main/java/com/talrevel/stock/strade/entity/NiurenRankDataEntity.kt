package com.talrevel.stock.strade.entity

import java.io.Serializable

/**
 * The expert ranking list as the server sends it: a JSON array of rows.
 */
class NiurenRankDataEntity : ArrayList<SimulateTradeBestListEntityItem>(), Serializable
