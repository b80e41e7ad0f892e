package com.talrevel.stock.data.entity.kotlinData

/**
 * A jump target: type selects the page LinkifyClickHandler opens and params carries its
 * arguments. Java callers create one with the no-argument constructor and set the type.
 */
class Linkify {
    var type: Int = 0
    var params: LinkifyParam? = null
}
