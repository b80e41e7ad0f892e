/*
 * Captures the generic type LzyResponse<DragonTigerRankInfoDTO> so Gson can deserialize into it
 * despite type erasure.
 */
package com.talrevel.stock.activity.quant.quantproduct.fragment

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.DragonTigerRankInfoDTO
import com.talrevel.stock.data.entity.LzyResponse

class RankInfoResponseType : TypeToken<LzyResponse<DragonTigerRankInfoDTO>>()
