/*
 * Holds one refund response: status fields (action, result, code, message) plus three nullable
 * lists that callers must null-check before use.
 */
package com.talrevel.stock.data.entity.kotlinData

data class RefundData(var action:String,
                      var result: Int,
                      var code: Int,
                      var message:String,
                      var courseData:List<RefundCourseData>?,
                      var reasonData: List<RefundReasonData>?,
                      var refundListItems: List<RefundOrderData>?)
