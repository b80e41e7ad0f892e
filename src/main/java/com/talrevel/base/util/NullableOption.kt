package com.talrevel.base.util

/** The Option holding no value. */
object NullableOption : Option<Nothing>()
