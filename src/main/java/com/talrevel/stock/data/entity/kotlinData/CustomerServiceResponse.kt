/*
 * Response wrapper whose data field carries a TelBean.
 */
package com.talrevel.stock.data.entity.kotlinData

data class CustomerServiceResponse(
    val data: TelBean//客服电话
)
