/*
 * Holds one robot account record read by Gson, where brokerUserId accepts either key casing, and
 * serves as a multi-type list item. The maxValue and minValue getters turn amounts into whole
 * numbers on first read and cache them in private fields.
 */
package com.talrevel.trade.t0.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlin.math.floor

/**
 * @param maxValue 最大出金额度
 * @param minValue 最小出金额度
 * @param upperLimit 上限
 * @param isSuccess  1成功  0 失败
 */
data class RobotData(
        val state: Int,
        val stateText: String,
        val result: Int,//标识是否登录过 1已经登录
        val userId: String,
        val bankName: String,
        val securityId: String,
        @SerializedName(value = "BrokerUserId", alternate = ["brokerUserId"])
        val brokerUserId: String,
        val isSuccess: Int,
        val availableCapital: Double,
        val availableCapitalText: String,
        val minAmountOfFunds: Double,
        val minAmountOfFundsText: String,
        val maxAmountOfFunds: Double,
        val maxAmountOfFundsText: String,
        val upperLimit: Int,
        val strategyName: String,
        val text: String,
        /*策略的token*/
        val strategyToken: String,
        val basicToken: String,
        //升级标志
        var showMinTrustFailed: Boolean,
        //升级提示文本
        var minTrustFailedText: String?,
        //上面的文本或者风险提示文本
        var topText: String?,
        //下面的文本: 最后一笔操作文本或者审核失败文本提示
        var bottomText: String?,
        //推荐的股票
        var recommendStockInfo: List<RecommendStock>?,
        //不具备购买资格的股票
        var notRecommendStockInfo: List<SupportStock>?,
        //不支持的股票
        var notSupportedStockInfo: List<NotSupportStock>?,
        //机器人登录的信息
        var customerInfo: RobotLoginInfo?
) : MultiItemEntity {

    /**
     * Every instance reports view type 4.
     */
    override fun getItemType(): Int = 4

    /**
     * Cache for maxValue; null means it has not been computed yet.
     */
    private var availableValue: Long? = null
    private var minAvailableValue: Long? = null
    val maxValue: Long
        get() {
            if (availableValue == null) {
                try {
                    // The text is tried first, so "1500" gives 1500, while "1500.75" or any
                    // non-integer text throws.
                    availableValue = availableCapitalText.toLong()
                } catch (e: Exception) {
                    // In that case availableCapital is floored instead, so 1500.75 becomes 1500.
                    availableValue = floor(availableCapital).toLong()
                }
            }
            return availableValue!!
        }
    val minValue: Long
        get() {
            if (minAvailableValue == null) {
                // toLong truncates toward zero, so 99.9 becomes 99; this runs once and the result
                // is reused.
                minAvailableValue = minAmountOfFunds.toLong()
            }
            return minAvailableValue!!
        }
}
