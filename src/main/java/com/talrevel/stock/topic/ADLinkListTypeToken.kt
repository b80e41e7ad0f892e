/*
 * Gson type token that keeps the ArrayList<ADLinkData> element type, so list JSON deserializes
 * into typed items.
 */
package com.talrevel.stock.topic

import com.google.gson.reflect.TypeToken
import com.talrevel.stock.data.entity.ADLinkData

class ADLinkListTypeToken : TypeToken<ArrayList<ADLinkData>>()
