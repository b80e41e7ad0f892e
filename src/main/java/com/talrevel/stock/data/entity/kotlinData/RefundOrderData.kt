/*
 * Describes one refund order entry as Gson reads it from JSON, mapping most properties from
 * capitalized keys through SerializedName.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.google.gson.annotations.SerializedName

data class RefundOrderData(@SerializedName("CourseName") var courseName: String,
                           @SerializedName("LogoUrl") var logoUrl: String,
                           @SerializedName("Id") var id: String,
                           @SerializedName("MessageTip") var messageTip: String,
                           var ReasonId: String,
                           @SerializedName("ReasonText") var reasonText: String,
                           @SerializedName("ServiceTel") var serviceTel: String,
                           @SerializedName("Status") var status: String,
                           var addTime: String)
