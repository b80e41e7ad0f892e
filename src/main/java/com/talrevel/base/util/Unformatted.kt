package com.talrevel.base.util

/**
 * A shared singleton that passes null to Option, typed as Option<Nothing>.
 */
object Unformatted: Option<Nothing>(null)
