/*
 * Extension that decides whether a possibly null string ends with any listed suffix.
 */
package com.talrevel.stock.tool

/**
 * 用于检测字符串是否以指定后缀结尾
 */

object SuffixMatcher {

    /**
     * 检查字符串是否以给定后缀列表中的任一后缀结尾（忽略大小写）
     * @param array 指定的后缀列表
     */
    @JvmStatic
    fun String?.endsWithAny( array: Array<String>):Boolean{
        if(CommonUtils.isEmpty(this)){
            return false
        }
        // The first case-insensitive match is returned, and an empty matched suffix gives false.
        return array.find {
            this!!.endsWith(it,true)
        }?.isNotEmpty()?:false
    }
}
