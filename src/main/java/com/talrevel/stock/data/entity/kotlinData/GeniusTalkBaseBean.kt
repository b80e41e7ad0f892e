/*
 * Wraps a response: a success flag, one PageData payload and a nullable message.
 */
package com.talrevel.stock.data.entity.kotlinData

data class GeniusTalkBaseBean(val success:Boolean,val data: PageData,val message:String?)
