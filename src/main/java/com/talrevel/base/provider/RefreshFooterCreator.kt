/*
 * Builds the default load-more footer for SmartRefreshLayout: a ClassicsFooter with drawable size
 * 21, title size 14 and the same accent color as the header.
 */
package com.talrevel.base.provider

import android.content.Context
import android.graphics.Color
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter

internal object RefreshFooterCreator : DefaultRefreshFooterCreator {
    override fun createRefreshFooter(context: Context, layout: RefreshLayout): ClassicsFooter {
        val classicsFooter = ClassicsFooter(context)
        classicsFooter.setDrawableSize(21f)
        classicsFooter.setTextSizeTitle(14f)
        classicsFooter.setAccentColor(Color.parseColor("#8997A5"))
        return classicsFooter
    }
}
