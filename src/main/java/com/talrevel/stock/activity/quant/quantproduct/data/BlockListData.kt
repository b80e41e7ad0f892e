/*
 * Holds three mutable lists of Block, one each for territories, concepts and industries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

data class BlockListData(
    var territories : ArrayList<Block>,
    var concepts : ArrayList<Block>,
    var industries : ArrayList<Block>

)
