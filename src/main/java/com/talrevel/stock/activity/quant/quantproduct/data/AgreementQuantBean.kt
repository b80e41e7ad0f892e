/*
 * Holds a success flag and a response made of strings plus an ArrayList of named url entries.
 */
package com.talrevel.stock.activity.quant.quantproduct.data

import java.io.Serializable
import java.util.ArrayList

data class AgreementQuantBean(var success:Boolean,var response:Response):Serializable{
    data class Response(var content:String,var agreetext:String,var buttontext:String,var courseid:String,var agreedata:ArrayList<AgreementData>):Serializable
    /**
     * Must stay Serializable, or serializing the outer bean throws NotSerializableException.
     */
    data class AgreementData(var length: Int,var start: Int,var name: String,var url:String):Serializable
  }
