package com.talrevel.base.util

/**
 * The Option holding no value: a shared singleton typed as Option<Nothing>.
 */
object Unformatted: Option<Nothing>()
