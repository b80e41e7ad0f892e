package com.talrevel.stock.strade.entity

import java.io.Serializable

/**
 * The five ask and five bid levels of a stock in the paper-trading buy/sell page.
 */
data class SimulateBSPositionsEntity(
    var ask1p: String = "",
    var ask1v: String = "",
    var ask2p: String = "",
    var ask2v: String = "",
    var ask3p: String = "",
    var ask3v: String = "",
    var ask4p: String = "",
    var ask4v: String = "",
    var ask5p: String = "",
    var ask5v: String = "",
    var bid1p: String = "",
    var bid1v: String = "",
    var bid2p: String = "",
    var bid2v: String = "",
    var bid3p: String = "",
    var bid3v: String = "",
    var bid4p: String = "",
    var bid4v: String = "",
    var bid5p: String = "",
    var bid5v: String = ""
) : Serializable
