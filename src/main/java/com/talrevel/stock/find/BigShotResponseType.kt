package com.talrevel.stock.find

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.kotlinData.BigShotBean

/**
 * 大V详情响应类型
 */
class BigShotResponseType internal constructor() : TypeToken<BaseDataResponse<BigShotBean.BigShot>>()
