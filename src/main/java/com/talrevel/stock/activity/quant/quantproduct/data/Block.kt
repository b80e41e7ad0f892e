/*
 * All fields are var and stocks is a mutable ArrayList, so instances can change in place.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.util.ArrayList

data class Block (
        var innercode : String,
        var platecode : String,
        var platename : String,
        var market : String,
        var updownrate : String,
        var platetype : Int,
        var stocks : ArrayList<CloseStock>
)
