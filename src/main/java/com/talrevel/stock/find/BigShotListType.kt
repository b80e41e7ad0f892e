package com.talrevel.stock.find

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.kotlinData.BigShotBean
import java.util.ArrayList

/**
 * 大V股票列表类型
 */
class BigShotListType internal constructor() : TypeToken<BaseDataResponse<ArrayList<BigShotBean.Stock>>>()
