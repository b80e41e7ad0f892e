/*
 * RxJava BiFunction that copies the map's "bottom" and "titleText" strings into the wrapper's data
 * and returns the same wrapper.
 */
package com.talrevel.trade.normal.fragment

import com.talrevel.trade.co.entity.ResWrapper
import com.talrevel.trade.normal.entity.AutoMakeNewInfoEntity
import io.reactivex.functions.BiFunction

object NoteAndTitleMerger : BiFunction<ResWrapper<AutoMakeNewInfoEntity>, Map<String, Any?>, ResWrapper<AutoMakeNewInfoEntity>> {
    override fun apply(properties: ResWrapper<AutoMakeNewInfoEntity>, result: Map<String, Any?>): ResWrapper<AutoMakeNewInfoEntity> {
        // An absent or non-string value stores null; null data skips both writes.
        properties.data?.note = (result["bottom"] as? String)
        properties.data?.titleText = (result["titleText"] as? String)

        return properties
    }
}
