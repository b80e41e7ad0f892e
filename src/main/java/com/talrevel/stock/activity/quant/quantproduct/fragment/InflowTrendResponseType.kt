/*
 * Captures the full generic type LzyResponse<LhbInflowTrendInfo> so Gson can deserialize into it
 * despite type erasure.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.activity.quant.quantproduct.data.LhbInflowTrendInfo
import com.talrevel.stock.data.entity.LzyResponse

class InflowTrendResponseType : TypeToken<LzyResponse<LhbInflowTrendInfo>>()
