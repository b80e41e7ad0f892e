/*
 * Shows a lazily loaded video list fetched page by page with the boundaryId cursor. The first time
 * the fragment becomes visible, onFirstVisible builds the RecyclerView and loads page one. Further
 * pages come from the adapter's load-more callback, while pull-to-refresh and every resume after
 * the first reset the list. A reset bumps loadGeneration, zeroes the cursor, clears items,
 * releases the adapter's players and reloads. Responses from earlier generations are dropped, and
 * a video whose url matches the pending push url is marked to autoplay and scrolled into view.
 */
package com.talrevel.stock.activity.main.fragment.find.video

import android.content.res.Configuration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.FindVideoBean
import com.talrevel.stock.data.entity.kotlinData.FindVideoListBean
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.push.PushManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_find_list.*

class VideoListFragment : BaseLazyLoadFragment(), BaseQuickAdapter.RequestLoadMoreListener,
    OnRefreshListener {

    private lateinit var adapter: VideoListAdapter


    private var refreshLayout: RefreshLayout? = null

    // Paging cursor: 0 asks for the first page. After each successful response it becomes
    // result.minboundaryid.
    private var boundaryId = 0L

    // Given to the adapter at creation. The fragment changes this list in place and then sends the
    // matching notify calls.
    private val items = arrayListOf<FindVideoListBean>()

    // Raised whenever the list restarts from the first page; responses to older requests are ignored.
    private var loadGeneration = 0


    companion object VideoListFactory {
        fun newInstance(): VideoListFragment {
            return VideoListFragment()
        }
    }


    private fun initRecyclerView() {
        rvContent.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        adapter = VideoListAdapter(items)
        adapter.setOnLoadMoreListener(this, rvContent)
        rvContent.adapter = adapter
    }


    private fun loadVideos() {
        val entities = ArrayList<KeyValueData>()
        entities.add(KeyValueData("boundaryId", boundaryId.toString()))
        entities.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        // Captured now so the callbacks can tell whether a reset happened while the request was in
        // flight.
        val generation = loadGeneration

        mDisposables.add(RxHttpRequest.requestTypedWithError(858, entities, FindVideoBean::class.java, object : RxHttpRequest.ResultCallback<FindVideoBean>{
            override fun onResult(result: FindVideoBean) {
                // Example: a page request starts at generation 0, and then a refresh raises
                // loadGeneration to 1. When the old response arrives its data is ignored, so it
                // cannot mix into the new list.
                if (generation != loadGeneration) return
                val previousSize = items.size
                items.addAll(result.data)
                // A full page is taken as 10 items. For example, 7 results end paging with
                // loadMoreEnd, while 10 results keep load-more enabled.
                adapter.setEnableLoadMore(result.data.size >= 10)
                if(result.data.size < 10){
                    adapter.loadMoreEnd()
                }else{
                    adapter.loadMoreComplete()
                }
                // find push one
                if(!TextUtils.isEmpty(PushManager.url)){
                    items.forEachIndexed { index, bean ->
                        if (bean.url == PushManager.url) {
                            bean.autoPlay = true
                            val layoutManager: LinearLayoutManager = rvContent.layoutManager as LinearLayoutManager
                            layoutManager.scrollToPositionWithOffset(index, 0)
                            PushManager.url = null
                        }

                    }
                }
                // The cursor still holds the value this request used, so 0 means a first page and
                // the whole list is refreshed. Otherwise only the new rows are inserted; with 10
                // old items and 10 new ones, positions 10 to 19 are inserted.
                if(boundaryId == 0L){
                    adapter.notifyDataSetChanged()
                }else{
                    adapter.notifyItemRangeInserted(previousSize, result.data.size)
                }
                // refreshLayout stays null until the first pull-to-refresh, so these calls do
                // nothing before then.
                refreshLayout?.finishLoadMore()
                refreshLayout?.finishRefresh()
                // The cursor moves only after the checks above that depend on its old value.
                boundaryId = result.minboundaryid
                updateEmptyState()
            }
        }, object : RxHttpRequest.ErrorCallback{
            override fun onError(e: Throwable) {
                e.printStackTrace()
                // The stack trace is printed even for stale errors, but the UI is updated only for
                // the current generation.
                if (generation != loadGeneration) return
                adapter.loadMoreFail()
                refreshLayout?.finishLoadMore()
                refreshLayout?.finishRefresh()
                updateEmptyState()
            }
        }))
    }


    // Swaps the list for the emptyData view whenever no items are loaded, after both success and
    // failure.
    private fun updateEmptyState() {
        if (items.isEmpty()) {
            rvContent.visibility = View.GONE
            emptyData.visibility = View.VISIBLE
        } else {
            rvContent.visibility = View.VISIBLE
            emptyData.visibility = View.GONE
        }

    }



    override fun getLayoutId(): Int {
        return R.layout.fragment_find_list
    }

    override fun getMyRecyclerView(): RecyclerView {
        return rvContent
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when(newConfig.orientation){
            Configuration.ORIENTATION_PORTRAIT -> {
                // Only after first visibility has the lateinit adapter been created. On returning
                // to portrait, the adapter reattaches its player to the list's view.
                if(hasFirstVisible()) {
                    adapter.attachPlayerToView()
                }
            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        initRecyclerView()
        loadVideos()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        adapter.pauseAll()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The first resume is skipped because onFirstVisible already loads page one.
        if(!firstResume){
            // The generation is raised before clearing, so any in-flight response is discarded.
            // The list is then emptied, its players released and page one requested.
            loadGeneration++
            boundaryId = 0L
            items.clear()
            adapter.notifyDataSetChanged()
            adapter.releaseAll()
            loadVideos()
        }
    }

    override fun onLoadMoreRequested() {
        loadVideos()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        // Kept so loadVideos can finish the refresh and load-more animations when the response
        // arrives.
        this.refreshLayout = refreshLayout
        loadGeneration++
        boundaryId = 0L
        items.clear()
        adapter.notifyDataSetChanged()
        adapter.releaseAll()
        loadVideos()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
