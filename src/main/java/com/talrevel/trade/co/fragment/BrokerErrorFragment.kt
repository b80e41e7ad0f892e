/*
 * Displays a single error message in the shared status-layout error screen and hides its retry
 * button. newInstance stores the message under ARG_ERROR_MSG, and initView reads it back, using a
 * built-in default text when the argument is missing. Views found through findCachedView are kept
 * until onDestroyView clears them.
 */
package com.talrevel.trade.co.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.talrevel.base.base.BaseFragment
import com.talrevel.trade.R

/**
 * 券商错误页 Fragment，用于展示券商对应的错误信息。
 */
class BrokerErrorFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.base_layout_status_layout_manager_error

    override fun initView(view: View?) {
        // A null or absent argument falls back to the built-in message. An empty string is not
        // null, so it is shown as it is.
        val errorMsg = arguments?.getString(ARG_ERROR_MSG) ?: "暂无该券商数据"

        view?.findViewById<TextView>(R.id.status_layout_manager_tv_status_error_content)?.text = errorMsg
        // 隐藏重试按钮
        view?.findViewById<android.view.View>(R.id.status_layout_manager_bt_status_error_click)?.visibility = android.view.View.GONE
    }

    private var viewCache: HashMap<Int, View>? = null

    fun findCachedView(id: Int): View? {
        viewCache ?: HashMap<Int, View>().also { viewCache = it }
        return viewCache!![id] ?: view?.findViewById<View>(id)?.also { viewCache!![id] = it }
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        const val ARG_ERROR_MSG = "BUNDLE_ERROR_MSG"

        /**
         * Passing the message through arguments, not a field, keeps it in the Bundle that initView
         * reads.
         */
        fun newInstance(errorMsg: String): BrokerErrorFragment {
            return BrokerErrorFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ERROR_MSG, errorMsg)
                }
            }
        }
    }
}
