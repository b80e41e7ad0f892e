/*
 * Lists the condition order kinds, each pairing a numeric type code and a display title with
 * relative query, update and add endpoint paths. canSellAndBuy defaults to true, and only StopLoss
 * and AutoStopLoss pass false. Code that needs the type code should read it from the type field.
 */
package com.talrevel.trade.normal.logic

enum class ConditionSheetType(
    val type:Int,//条件单类型
    val title:String,//标题
    val queryUrl:String,//查询接口
    val updateUrl:String,//修改接口
    val addUrl:String,//添加接口
    val canSellAndBuy:Boolean = true//是否支持买入卖出
){
    /**
     * Declaration order does not follow the type codes: Regular (4) comes after StopLoss (6).
     * Because of this, ordinal can never stand in for type, and a lookup by code must compare type
     * directly.
     */
    Timing(3,"定时条件单","smartorder/v1/SmartOrder/GetLimitTimeSmartOrder","smartorder/v1/SmartOrder/UpdateLimitTimeSmartOrder","smartorder/v1/SmartOrder/AddLimitTimeSmartOrder"),
    LimitPrice(5,"限价条件单","smartorder/v1/SmartOrder/GetLimitPriceSmartOrder","smartorder/v1/SmartOrder/UpdateLimitPriceSmartOrder","smartorder/v1/SmartOrder/AddLimitPriceSmartOrder"),
    StopLoss(6,"止盈止损条件单","smartorder/v1/SmartOrder/GetStopSmartOrder","smartorder/v1/SmartOrder/UpdateStopSmartOrder","smartorder/v1/SmartOrder/AddStopSmartOrder",false),
    Regular(4,"定期定投条件单","smartorder/v1/SmartOrder/GetPeriodSmartOrder","smartorder/v1/SmartOrder/UpdatePeriodSmartOrder","smartorder/v1/SmartOrder/AddPeriodSmartOrder"),
    AutoStopLoss(7,"动态止盈止损条件单","smartorder/v1/SmartOrder/GetDynamicStopSmartOrder","smartorder/v1/SmartOrder/UpdateDynamicStopSmartOrder","smartorder/v1/SmartOrder/AddDynamicStopSmartOrder",false),
    UpAndDown(8,"涨跌幅条件单","smartorder/v1/SmartOrder/GetPercentChangeSmartOrder","smartorder/v1/SmartOrder/UpdatePercentChangeSmartOrder","smartorder/v1/SmartOrder/AddPercentChangeSmartOrder"),
    Up(9,"涨停条件单","smartorder/v1/SmartOrder/GetUpperLimitSmartOrder","smartorder/v1/SmartOrder/UpdateUpperLimitSmartOrder","smartorder/v1/SmartOrder/AddUpperLimitSmartOrder"),
    Down(10,"跌停条件单","smartorder/v1/SmartOrder/GetLowerLimitSmartOrder","smartorder/v1/SmartOrder/UpdateLowerLimitSmartOrder","smartorder/v1/SmartOrder/AddLowerLimitSmartOrder"),
    DingShi(11,"盯市条件单","","","");
}
