/*
 * Wraps MessageData as section-list entries: one constructor makes a data row, the other a header
 * row with its title.
 */
package com.talrevel.stock.data.entity.kotlinData

import com.chad.library.adapter.base.entity.SectionEntity
import com.talrevel.stock.data.entity.MessageData

class StockNoticeSection : SectionEntity<MessageData> {

    constructor(data: MessageData) : super(data)

    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)

}
