/*
 * Gson type token that lets the page-info response be parsed with its generic payload type.
 */
package com.talrevel.stock.activity.main

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.CNPageInfo

internal class CNPageInfoResponseType : TypeToken<BaseDataResponse<CNPageInfo>>()
