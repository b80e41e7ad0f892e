/*
 * Captures String as a Gson TypeToken so its type property supplies the matching runtime Type.
 */
package com.talrevel.stock.find.fragment

import com.google.gson.reflect.TypeToken

class ResponseStringType internal constructor() : TypeToken<String>()
