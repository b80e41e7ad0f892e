/*
 * One titled phone number entry, held in TelBean's list.
 */
package com.talrevel.stock.data.entity.kotlinData

data class TelData(val telTitle: String, val tel: String) {

}
