/*
 * Abstract lazy-loading fragment base that holds an optional SmartRefreshLayout and makes
 * subclasses supply refresh and load-more handlers.
 */
package com.talrevel.stock.goldvip

import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout

abstract class BaseGoldVipFramgent : BaseLazyLoadFragment() {

  /**
   * 刷新控件
   */
  var refreshLayout: SmartRefreshLayout? = null

  /**
   * 刷新操作
   */
  abstract fun onRefresh()

  /**
   * 加载更多
   */
  abstract fun onLoadMore()


  override fun onDestroyView() {
    super.onDestroyView()
  }

}
