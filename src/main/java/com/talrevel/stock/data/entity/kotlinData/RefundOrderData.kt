package com.talrevel.stock.data.entity.kotlinData

/**
 * Every field, including Id, Status and addTime, is a non-null String, and none is parsed here.
 */
data class RefundOrderData(var CourseName: String,
                           var LogoUrl: String,
                           var Id: String,
                           var MessageTip: String,
                           var ReasonId: String,
                           var ReasonText: String,
                           var ServiceTel: String,
                           var Status: String,
                           var addTime: String)
