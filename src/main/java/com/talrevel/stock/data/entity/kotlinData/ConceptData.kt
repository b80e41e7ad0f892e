/*
 * Wraps a single concept name as a one-field data class.
 */
package com.talrevel.stock.data.entity.kotlinData

data class ConceptData(val conceptName: String)
