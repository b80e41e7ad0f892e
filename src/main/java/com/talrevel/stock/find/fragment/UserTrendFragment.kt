/*
 * Shows a paged list of one user's trend items, filtered by a type code, in a RecyclerView.
 * newInstance puts the user id and type into the arguments, and initView reads them and builds the
 * adapter. onFirstVisible, onResume while the list is empty, and pull-up loading all send request
 * 473 with the current boundaryId. updateViewData parses the reply, replaces the list for a first
 * page or appends later pages, and moves boundaryId to the reply's minBoundaryId, ending paging
 * once the min and max boundaries match.
 */
package com.talrevel.stock.find.fragment

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.UserTrendData
import com.talrevel.stock.data.entity.UserTrendResponse
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadRecyclerListFragment
import com.talrevel.stock.ui.component.UserTrendAdapter
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter
import com.zhxh.xlibkit.parser.GsonParser

class UserTrendFragment : BaseLazyLoadRecyclerListFragment() {

    private var userId: String = ""

    private var dynamicType: Int = 0

    /**
     * Paging cursor sent with every request; "0" marks the first page, and after each non-empty
     * reply it takes the reply's minBoundaryId.
     */
    private var boundaryId: String = "0"

    /**
     * Backing list handed to the adapter; after a first-page replace it is the reply's own list
     * object, and later pages are appended to it.
     */
    private var trendList: MutableList<UserTrendData> = ArrayList()

    private lateinit var dynamicNewAdapter: UserTrendAdapter

    companion object {
        /** Reads the fragment's dynamicNewAdapter; used by its property reference. */
        @JvmStatic
        fun getDynamicAdapter(fragment: UserTrendFragment): UserTrendAdapter = fragment.dynamicNewAdapter

        /** Replaces the fragment's dynamicNewAdapter; used by its property reference. */
        @JvmStatic
        fun setDynamicAdapter(fragment: UserTrendFragment, adapter: UserTrendAdapter) {
            fragment.dynamicNewAdapter = adapter
        }


        fun newInstance(userId: String, dynamicType: Int): UserTrendFragment {
            val bundle = Bundle()
            val fragment = UserTrendFragment()
            bundle.putString("userId", userId)
            bundle.putInt("dynamicType", dynamicType)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun initView(view: View?) {
        super.initView(view)
        // Throws if the arguments lack userId, so the fragment has to be created through
        // newInstance.
        userId = arguments!!.getString("userId")!!
        dynamicType = arguments!!.getInt("dynamicType")
        initRecyclerAdapter()
    }

    private fun initRecyclerAdapter() {
        // Pull-down refresh is switched off; more items arrive through pull-up loading.
        recyclerView.setPullRefreshEnabled(false)
        recyclerView.setNestedScrollingEnabled(true)
        dynamicNewAdapter = UserTrendAdapter(baseActivity)
        adapter = LRecyclerViewAdapter(dynamicNewAdapter)
        recyclerView.setAdapter(adapter)
        recyclerView.setLayoutManager(LinearLayoutManager(baseActivity))
    }

    override fun itemClick(position: Int) {
        TODO("not implemented")
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        requestTrendData(dynamicType)
    }

    override fun onResume() {
        super.onResume()
        // Re-requests only while the list holds nothing, so coming back to a page that already has
        // items does not fetch again.
        if (trendList.size == 0) {
            requestTrendData(dynamicType)
        }
    }

    override fun pullDownRefresh() {
        TODO("not implemented")
    }

    override fun pullUpRefresh() {
        requestTrendData(dynamicType)
    }

    /**
     * The tag set here must match the check in updateViewData or the reply is dropped; boundaryId
     * carries the cursor taken from the previous reply.
     */
    private fun requestTrendData(type: Int) {
        dynamicType = type
        val list = ArrayList<KeyValueData>()
        list.add(KeyValueData("userId", userId))
        list.add(KeyValueData("type", type))
        list.add(KeyValueData("boundaryId", boundaryId))
        list.add(KeyValueData("direction", -1))
        list.add(KeyValueData("order", -1))
        list.add(KeyValueData("size", 20))
        list.add(KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()))
        val context = ActivityRequestContext(473)
        context.keyValueDatas = list
        context.isFragmentRequest = true
        context.tag = "UserTrendFragment"
        addRequestToRequestCache(context)
    }

    override fun updateViewData(requestID: Int, resultStr: String?, tag: String?) {
        super.updateViewData(requestID, resultStr, tag)
        if ("UserTrendFragment" != tag) {
            return
        }
        // Replies to request ID 303 and to the 473 this fragment sends are handled the same way.
        if (requestID == 303 || requestID == 473) {
            val response: UserTrendResponse? = GsonParser.parseWithTypeAdapter(resultStr, UserTrendResponse::class.java, ResponseStringType().type, GsonParser.StringAdapter())
            // A reply that fails to parse stops further paging.
            if (response == null) {
                setEnd()
                return
            }
            if (response.data.isEmpty()) {
                setEnd()
                // On the first page an empty reply becomes one blank UserTrendData entry, and
                // replacing the list with it also sets the empty text for the current type.
                if ("0" == boundaryId) {
                    response.data.add(UserTrendData())
                    replaceTrendData(response.data)
                }
                return
            }
            // Example: with boundaryId "0" and a reply whose maxBoundaryId is "120", the else
            // branch marks the start and replaces the list; once boundaryId has moved to, say,
            // "101", the next reply is appended instead.
            if ("0" != boundaryId || boundaryId == response.maxBoundaryId) {
                setList()
                appendTrendData(response.data)
            } else {
                setStart()
                replaceTrendData(response.data)
            }
            val minId = response.minBoundaryId
            boundaryId = minId
            // Equal min and max boundaries end paging after this page is shown.
            if (minId == response.maxBoundaryId) {
                setEnd()
            }
        }
    }

    private fun appendTrendData(dynamicData: List<UserTrendData>?) {
        dynamicData?.let {
            // Builds the adapter if initView has not run yet, so the lateinit access below cannot
            // throw.
            if (!::dynamicNewAdapter.isInitialized) {
                initRecyclerAdapter()
            }
            trendList.addAll(it)
            dynamicNewAdapter!!.setData(trendList)
            dynamicNewAdapter!!.notifyDataSetChanged()
        }
    }

    private fun replaceTrendData(dynamicData: List<UserTrendData>?) {
        // Clearing happens before the null check, so a null argument still empties trendList.
        trendList.clear()
        dynamicData?.let {
            if (!::dynamicNewAdapter.isInitialized) {
                initRecyclerAdapter()
            }
            trendList = it as MutableList<UserTrendData>
            dynamicNewAdapter.setData(trendList)
            updateEmptyText()
            dynamicNewAdapter.notifyDataSetChanged()
        }
    }

    private fun updateEmptyText() {
        // Types 0, 1 and 3 each have their own empty-list message; 2 and any other type get the
        // default.
        val emptyText = when (dynamicType) {
            0 -> "暂无动态"
            1 -> "暂无交易"
            3 -> "暂无主帖"
            else -> "暂无数据"
        }
        if (!::dynamicNewAdapter.isInitialized) {
            initRecyclerAdapter()
        }
        dynamicNewAdapter.setEmptyText(emptyText)
    }

    override fun getLayoutId(): Int {
        return R.layout.recyclerfragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
