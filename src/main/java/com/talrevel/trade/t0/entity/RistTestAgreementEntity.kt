/*
 * Holds a title and URL pair, either of which may be null.
 */
package com.talrevel.trade.t0.entity

data class RistTestAgreementEntity(val title: String?, val url: String?)
