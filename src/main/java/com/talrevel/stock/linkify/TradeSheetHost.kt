/*
 * Carries the optional parameters attached to a Linkify2 entry, parsed by Gson from the keys named
 * in each SerializedName. All properties are private and are exposed only through matching
 * get…Value functions, and nothing here changes after construction.
 */
package com.talrevel.stock.linkify

import com.google.gson.annotations.SerializedName

/**
 * @param url 链接
 * @param  telephone 电话号码
 * @param  userid 用户iD
 * @param  username 用户名
 * @param  secuname 股名称
 * @param  secucode 股票代码
 * @param  market 市场
 * @param  plateid 板块id
 */


data class TradeSheetHost(@SerializedName("telephone") private val telephone: String? = "",
        @SerializedName("src") private val src: String? = "",
        @SerializedName("width") private val width: String? = "", @SerializedName("height") private val height: String? = "",
        @SerializedName("color") private val color: String? = "", @SerializedName("style") private val style: String? = "",
        @SerializedName("size") private val size: String? = "", @SerializedName("urltype") private val urltype: Int? = -1,
        @SerializedName("url") private val url: String? = "", @SerializedName("userid") private val userid: String? = "",
        @SerializedName("username") private val username: String? = "", @SerializedName("innercode") private val innercode: String? = "",
        @SerializedName("secucode") private val secucode: String? = "", @SerializedName("secuname") private val secuname: String? = "",
        @SerializedName("market") private val market: String? = "", @SerializedName("platetype") private val platetype: Int? = -1,
        @SerializedName("plateid") private val plateid: Int? = -1, @SerializedName("platename") private val platename: String? = "",
        @SerializedName("mainid") private val mainid: Int = -1, @SerializedName("id") private val itemId: String? = "",
        @SerializedName("articleid")private val articleId:String? = ""
) {


    /**
     * Every constructor parameter has a default, so Kotlin emits a no-arg constructor that Gson
     * uses. Keys missing from the JSON keep "" or -1 (urltype, platetype, plateid), while an
     * explicit JSON null still stores null in the nullable properties.
     */
    fun getTelephoneValue(): String? = telephone

    fun getSrcValue(): String? = src

    fun getWidthValue(): String? = width

    fun getHeightValue(): String? = height

    fun getColorValue(): String? = color

    fun getStyleValue(): String? = style

    fun getSizeValue(): String? = size

    fun getUrltypeValue(): Int? = urltype

    fun getUrlValue(): String? = url

    fun getUseridValue(): String?= userid

    fun getUsernameValue(): String? = username

    fun getInnercodeValue(): String? = innercode

    fun getSecucodeValue(): String? = secucode

    fun getSecunameValue(): String? = secuname

    fun getMarketValue(): String? = market

    fun getPlatetypeValue(): Int? = platetype

    fun getPlateidValue(): Int? = plateid

    fun getPlatenameValue(): String? = platename

    /**
     * mainid is the only non-null property. Gson skips a JSON null for it, which leaves -1.
     */
    fun getMainidValue(): Int = mainid

    /**
     * itemId is filled from the JSON key "id" and articleId from "articleid", so the Kotlin names
     * differ from the keys.
     */
    fun getItemIdValue(): String? = itemId

    fun getArticleIdValue():String? = articleId

    override fun toString(): String {
        // The text names each value by its JSON key, so itemId appears as id and articleId as
        // articleid, under the prefix Params.
        return "Params(telephone=$telephone, src=$src, width=$width, height=$height, color=$color, style=$style, size=$size, urltype=$urltype, url=$url, userid=$userid, username=$username, innercode=$innercode, secucode=$secucode, secuname=$secuname, market=$market, platetype=$platetype, plateid=$plateid, platename=$platename, mainid=$mainid, id=$itemId, articleid=$articleId)"
    }


}
