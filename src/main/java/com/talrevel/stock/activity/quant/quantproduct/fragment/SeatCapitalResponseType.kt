/*
 * Captures the generic type LzyResponse<LhbSeatCapitalDTO> so Gson can deserialize into it despite
 * type erasure.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.LhbSeatCapitalDTO
import com.talrevel.stock.data.entity.LzyResponse

class SeatCapitalResponseType : TypeToken<LzyResponse<LhbSeatCapitalDTO>>()
