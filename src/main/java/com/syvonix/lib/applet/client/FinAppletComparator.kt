/*
 * Supplies a comparator ordering FinApplet entries by miniAppletId, largest first.
 */
package com.syvonix.lib.applet.client

import com.syvonix.lib.applet.db.entity.FinApplet

///比较 miniAppletId
internal object FinAppletComparator : Function0<Comparator<FinApplet>> {

    /**
     * Each invocation builds a new comparator.
     */
    override fun invoke(): Comparator<FinApplet> {
        return compareByDescending<FinApplet> { o -> o.miniAppletId }
                .thenByDescending { o -> o.miniAppletId }
    }
}
