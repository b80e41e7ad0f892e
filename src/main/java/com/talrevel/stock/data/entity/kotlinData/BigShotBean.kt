/*
 * Nested data classes model two screens. BigShot is a profile that bundles Share, Mock, Selection,
 * Theme and Live sections, each paired with an ADLinkData jump target and a message.
 * StockPoolPageDate is a page that holds stock pools and support phone numbers. Both reach stock
 * rows through Pool. No class here has logic, and most sections carry isShow and hasPermission Int
 * flags for the caller to read.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.talrevel.stock.data.entity.ADLinkData
import java.io.Serializable

class BigShotBean {
    /**
     * Of the four jump targets, only mocksSkip may be null. The generated equals and hashCode
     * compare tags by array reference, so two copies with the same tag contents are not equal.
     */
    data class BigShot(
        val share: Share,
        val topImage: String,  //头图
        val userId: String,
        val userName: String,

        val userAvatar: String,
        val certificateNo: String,//证书编号
        val tags: Array<String>,
        val description: String,//简要描述
        val idea: String, //投资理念
        val experience: String,//投资经验
        val skill: String, //投资技巧
        val investmentOrientation: String, //投资方向
        val mocks: Mock, //模拟盘
        val mocksSkip: ADLinkData?, //模拟盘的跳转
        val mocksSkipMessage: String,
        val selection: Selection, //选股
        val selectionSkip: ADLinkData,//选股的跳转
        val selectionSkipMessage: String,
        val theme: Theme,//主题
        val themeSkip: ADLinkData, //主题的跳转
        val themeSkipMessage: String,
        val liveSkip: ADLinkData, //直播的跳转
        val liveSkipMessage: String,
        val live: Live //直播

    )

    /**
     * Unlike in BigShot, liveSkip may be null here. liveVisitor is also compared by array
     * reference in equals.
     */
    data class StockPoolPageDate(
        val isShow: Int,
        val hasPermission: Int,
        val topImage: String,
        val avatar: String,
        val liveDescrition: String,
        val liveVisitor: Array<String>,
        val liveEnter: String,
        val liveSkip: ADLinkData?,
        val isLiving: Int, //是否直播中
        val liveSkipMessage: String,
        val pools: ArrayList<Pool>,//股票池
        val aboutTel: ArrayList<Tel>//答疑电话
    )


    data class Selection(
        val isShow: Int,
        val hasPermission: Int,
        val pools: ArrayList<Pool>
    )


    data class Theme(
        val isShow: Int,
        val hasPermission: Int,
        val title: String,
        val playNum: String,
        val videos: ArrayList<Video>
    )


    data class Live(
        val isShow: Int,
        val hasPermission: Int
    )


    /**
     * This is the only Serializable class here, and all its fields are String or Int.
     * mocksUserAvatar is its only var, so the avatar can be replaced after parsing.
     */
    data class Mock(
        val isShow: Int,
        val hasPermission: Int,
        val mocksUserId: String,
        val mocksUserName: String,//名称
        var mocksUserAvatar: String,//头像
        val mocksTopImage: String,//头图
        val isShowRecord: Int
    ) : Serializable



    data class Share(
        val titile: String,//标题
        val description: String,//描述
        val url: String,//跳转连接
        val thumbUrl: String //图标路径
    )



    data class Video(
        val vipUrl: String,
        val title: String, //标题
        val cover: String //封面

    )


    /**
     * stocks is a var, so a pool's list can be swapped as a whole or edited in place.
     */
    data class Pool(

        val poolId: String, //股票池ID
        val poolName: String, //股票池名称
        var stocks: ArrayList<Stock> //个股信息

    )



    /**
     * tag is the only nullable field. The price changes are kept as strings, so any arithmetic
     * must parse them first.
     */
    data class Stock(
        val innerCode: String,
        val stockName: String,//股票名称
        val market: String,//市场
        val stockCode: String,//股票代码
        val buyDate: String,//买入日期
        val sellDate: String,//卖出日期
        val updownVal: String,//涨跌额
        val updownRate: String,//涨跌幅
        val tag: String?,//标签
        val remark: String  //备注



    )


    data class Tel(
        val title: String,//标题
        val tel: String //电话


    )

}
