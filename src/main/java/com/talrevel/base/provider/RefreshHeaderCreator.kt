/*
 * Builds the default pull-to-refresh header: a ClassicsHeader with a labelled last-update time, an
 * arrow drawable loaded from the application context, fixed sizes and the footer's accent color.
 */
package com.talrevel.base.provider

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import com.talrevel.base.R
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import java.text.SimpleDateFormat
import java.util.Locale

internal class RefreshHeaderCreator(private val appContext: Context) : DefaultRefreshHeaderCreator {
    override fun createRefreshHeader(context: Context, layout: RefreshLayout): ClassicsHeader {
        val classicsHeader = ClassicsHeader(context)
                .setTimeFormat(SimpleDateFormat("上次更新 yyyy-MM-dd HH:mm", Locale.CHINA))
        classicsHeader.setTextSizeTitle(14f)
        classicsHeader.setArrowDrawable(ContextCompat.getDrawable(appContext, R.drawable.base_pull_arr_down))
        classicsHeader.setDrawableSize(21f)
        classicsHeader.setDrawableMarginRight(10f)
        // REFRESH_HEADER_UPDATE is a static field of ClassicsHeader, so this assignment affects
        // every header, not only this one, and it runs again for each header created.
        ClassicsHeader.REFRESH_HEADER_UPDATE = ""
        classicsHeader.setFinishDuration(0)
        classicsHeader.setAccentColor(Color.parseColor("#8997A5"))
        return classicsHeader
    }

}
