package com.syvonix.lib.applet.api

import android.content.Context
import com.google.gson.JsonArray

/** The extra APIs the store registered for the running applet (its "apiInfo" list). */
class ApiRegistration(context: Context, val apiInfo: JsonArray?)
