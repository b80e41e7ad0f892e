/*
 * Supplies default title-bar settings that implementers may override: title shown, no title text
 * and the trade_c_bg background.
 */
package com.talrevel.trade.normal.activity

import android.support.annotation.ColorRes
import android.view.View
import com.talrevel.trade.R

interface TitleBarStyle {

     /**
      * 是否显示标题
      */
     fun shouldShowTitle(): Boolean = true

     /**
      * 获取标题内容
      */
     fun getTitleText(): String? = null

     /**
      * 获取标题背景色
      */
     @ColorRes
     fun getBackgroundColor(): Int = R.color.trade_c_bg

     /**
      * The default does nothing; implementers can adjust the title view here.
      */
     fun onTitleViewReady(titleView: View){}
}
