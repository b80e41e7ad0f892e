/*
 * RxJava BiFunction that copies the map's "note" string into the wrapper's data and returns that
 * same wrapper.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.entity.AutoMakeNewInfoEntity
import io.reactivex.functions.BiFunction

object NoteMerger : BiFunction<ResWrapper<AutoMakeNewInfoEntity>, Map<String, Any?>, ResWrapper<AutoMakeNewInfoEntity>> {
    override fun apply(properties: ResWrapper<AutoMakeNewInfoEntity>, result: Map<String, Any?>): ResWrapper<AutoMakeNewInfoEntity> {
        // A missing or non-string value stores null.
        properties.data?.note = (result["note"] as? String)
        return properties
    }
}
