/*
 * Captures the full generic response type so Gson can parse the rank data at runtime.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.DragonTigerRankInfoDTO
import com.talrevel.stock.data.entity.LzyResponse

internal class RankInfoTypeToken : TypeToken<LzyResponse<DragonTigerRankInfoDTO>>()
