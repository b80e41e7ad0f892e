/*
 * Shows one user's paged activity list in a RecyclerView and loads it lazily. newInstance stores
 * userId and dynamicType in the arguments, and initView reads them and builds the adapter.
 * Requests go out on first visibility, on resume with an empty list and on load-more.
 * updateViewData parses each reply, replaces or appends items, and advances boundaryId so that the
 * next request continues after the last page.
 */
package com.talrevel.stock.find.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.DisplayItem
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.UserTrendResponse
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.zhxh.xlibkit.parser.GsonParser

class UserTrendTradeFragment : BaseLazyLoadFragment(), BaseQuickAdapter.RequestLoadMoreListener {


    //动态列表总适配器
    private lateinit var adapter: UserTrendNewAdapter
    private var recyclerView: RecyclerView? = null
    private var layoutManager: LinearLayoutManager? = null
    private var dynamicType = 1
    private var userId = ""//用户id
    /**
     * Paging cursor: "0" marks the first page, which is replaced rather than appended. After each
     * page it becomes the response's minBoundaryId.
     */
    private var boundaryId = "0" //分页边界id
    private var displayItems = mutableListOf<DisplayItem>()//显示动态列表数据


    /**
     * Needs recyclerView found in initView first. It also assigns the lateinit adapter, which
     * updateViewData relies on.
     */
    private fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(context)
        recyclerView!!.layoutManager = layoutManager

        adapter = UserTrendNewAdapter(displayItems)
        adapter.setOnLoadMoreListener(this, recyclerView)
        recyclerView!!.adapter = adapter

        adapter.setEmptyView(R.layout.ngw_list_empty, recyclerView)
    }


    /**
     * Queues a request for up to 20 items starting at boundaryId. The tag must match the check in
     * updateViewData, or the reply is ignored.
     */
    private fun requestDynamicList(dynamicType: Int) {
        this.dynamicType = dynamicType
        val keyValueDatas = mutableListOf<KeyValueData>()
        keyValueDatas.add(KeyValueData("userId", userId))
        keyValueDatas.add(KeyValueData("type", dynamicType))
        keyValueDatas.add(KeyValueData("boundaryId", boundaryId))
        keyValueDatas.add(KeyValueData("direction", -1))
        keyValueDatas.add(KeyValueData("order", -1))
        keyValueDatas.add(KeyValueData("size", 20))
        keyValueDatas.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        val request = ActivityRequestContext(473)
        request.keyValueDatas = keyValueDatas
        request.isFragmentRequest = true
        request.tag = "UserTrendTradeFragment"
        addRequestToRequestCache(request)
    }


    override fun initView(view: View?) {
        super.initView(view)
        recyclerView = view!!.findViewById(R.id.recycler_view)
        // These non-null assertions assume the fragment was built through newInstance, which puts
        // both keys.
        userId = arguments!!.getString("userId")!!
        dynamicType = arguments!!.getInt("dynamicType")
        setupRecyclerView()
    }


    override fun onFirstVisible() {
        super.onFirstVisible()
        requestDynamicList(dynamicType)
    }


    override fun getLayoutId(): Int {
        return R.layout.find_dynamic_tab_layout
    }

    /**
     * 创建实例
     */
    companion object {
        fun newInstance(userId: String, dynamicType: Int): UserTrendTradeFragment {
            val args = Bundle()
            val fragment = UserTrendTradeFragment()
            args.putString("userId", userId)
            args.putInt("dynamicType", dynamicType)
            fragment.arguments = args
            return fragment
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onLoadMoreRequested() {
        requestDynamicList(dynamicType)
    }

    override fun onResume() {
        super.onResume()
        if (displayItems.size == 0) {
            requestDynamicList(dynamicType)
        }

    }

    override fun updateViewData(requestID: Int, resultStr: String?, tag: String?) {
        super.updateViewData(requestID, resultStr, tag)
        if ("UserTrendTradeFragment" != tag) {
            return
        }
        if (requestID == 473 || requestID == 303) {
            //解析动态列表
            val selectType = object : TypeToken<String>() {

            }.type

            val resultData = GsonParser.parseWithTypeAdapter(resultStr, UserTrendResponse::class.java, selectType, GsonParser.StringAdapter())

            // An unparseable reply clears the list and ends load-more. The true flag asks the
            // adapter library to hide the load-more footer.
            if (resultData == null) {
                adapter.setNewData(null)
                adapter.loadMoreEnd(true)
                return
            }

            if (resultData.data.isEmpty()) {
                // An empty first page clears the list. An empty later page only ends paging and
                // keeps the items already shown.
                if ("0" == boundaryId) {
                    adapter.setNewData(null)
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreEnd()
                }
                return
            }

            // Example: a first page with maxBoundaryId "50" and minBoundaryId "31" replaces the
            // list, and the next request sends "31". Later pages are appended, as is a first page
            // whose maxBoundaryId is "0".
            if (("0" == boundaryId) && boundaryId != resultData.maxBoundaryId) {
                adapter.loadMoreComplete()
                adapter.setNewData(ArrayList<DisplayItem>(resultData.data))
            } else {
                adapter.loadMoreComplete()
                adapter.addData(resultData.data)
            }
            boundaryId = resultData.minBoundaryId
            // If a page's min and max boundaries are equal, for example both "12", load-more is
            // switched off.
            if (boundaryId == resultData.maxBoundaryId) {
                adapter.loadMoreEnd()
            }
        }
    }
}
