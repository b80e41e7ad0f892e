/*
 * Mutable holder for link targets such as stocks, users, forums, banners, live rooms and URLs; the
 * strings start null and the integers start with defaults.
 */
package com.talrevel.stock.data.entity.kotlinData

class LinkifyParam {
    var score: Int = 0
    var id: String? = null
    var innercode: String? = null
    var market: String? = null
    var stockcode: String? = null
    var stockname: String? = null
    var wechatpath: String? = null

    var masterid: String? = null
    var urlType: String? = null
    var url: String? = null
    var userid: String? = null
    var username: String? = null
    var fromtype: String? = null
    var bannerid: String? = null
    var bbsid: String? = null
    /**
     * index starts at 1, while the other integers start at 0.
     */
    var index: Int = 1
    var type: Int = 0
    var value: Int = 0

    var liveid: String? = null

}
