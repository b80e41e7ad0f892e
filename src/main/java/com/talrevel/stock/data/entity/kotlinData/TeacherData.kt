/*
 * Wraps a list of teacher records, each holding profile details, follower count, watch flag and
 * labels.
 */
package com.talrevel.stock.data.entity.kotlinData

class TeacherData(val data: List<Data>) {


    /**
     * labels may be absent and then defaults to null; as an array, it compares by reference in the
     * generated equals.
     */
    data class Data(
        val id: String,
        val userid: String,
        val labels: Array<String>? = null,
        val certificateno: String,
        val username: String,
        val userlogourl: String,
        val slogan: String,
        val followernumber: String,
        val iswatch: Boolean,
        val icontype: Int //1V标签 非1老师
    )

}
