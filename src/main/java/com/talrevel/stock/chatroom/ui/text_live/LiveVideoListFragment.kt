/*
 * Shows the live room's video tab, with pull-to-refresh and cursor-based paging. onInit wires the
 * refresh layout and the RecyclerView before the first request, because the result callback uses
 * both. Every load goes through requestVideoList, which appends the page to videoList, notifies
 * the adapter and advances boundaryId. Refresh and any resume after the first reset the cursor,
 * the list and the adapter, then reload from the first page; load-more reuses the current cursor.
 */
package com.talrevel.stock.chatroom.ui.text_live

import com.talrevel.base.ui.requireView
import android.content.res.Configuration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import com.talrevel.stock.R
import com.talrevel.stock.activity.main.fragment.find.video.VideoListAdapter
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.FindVideoBean
import com.talrevel.stock.data.entity.kotlinData.FindVideoListBean
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.push.PushManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 直播间视频列表Tab
 */
class LiveVideoListFragment : RoomTabFragment() {

    /**
     * Stays null until initRecyclerView runs; every use goes through ?. so notifications made
     * before setup are skipped.
     */
    private var adapter: VideoListAdapter? = null
    /**
     * The list instance handed to VideoListAdapter; this fragment mutates it and then calls the
     * matching notify method.
     */
    private val videoList = ArrayList<FindVideoListBean>()
    /**
     * Paging cursor sent as boundaryId: 0 asks for the first page, and after each successful load
     * it holds the response's minboundaryid.
     */
    private var boundaryId = 0L

    override fun onInit() {
        initRefreshLayout()
        initRecyclerView()
        requestVideoList()
    }

    private fun initRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.rvContent).let {
            it.layoutManager =
                LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            adapter = VideoListAdapter(videoList)
            it.adapter = adapter
        }
    }

    private fun initRefreshLayout() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(refreshLayout: RefreshLayout) {
                    // The cursor is reset first so the response counts as a first page and gets a
                    // full notifyDataSetChanged.
                    boundaryId = 0
                    videoList.clear()
                    adapter?.releaseAll()
                    requestVideoList()
                }

            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // Sends the cursor left by the last successful load, without resetting
                    // anything.
                    requestVideoList()
                }
            })
    }

    private fun requestVideoList() {
        // liveId comes from the fragment arguments and is added to the parameters even when null.
        val liveId = arguments?.getString("liveId")
        val keyValue = ArrayList<KeyValueData>()
        keyValue.add(KeyValueData("boundaryId", boundaryId.toString()))
        keyValue.add(KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()))
        keyValue.add(KeyValueData("liveId", liveId))
        // The subscription is registered in mDisposables from the base fragment.
        mDisposables.add(
            RxHttpRequest.requestTypedWithError(
                858, keyValue,
                FindVideoBean::class.java, object : RxHttpRequest.ResultCallback<FindVideoBean> {
                    override fun onResult(bean: FindVideoBean) {
                        // The old size is the insert position; for example, 10 rows followed by a
                        // 10-item page inserts positions 10 to 19.
                        val lastPosition = videoList.size
                        videoList.addAll(bean.data)
                        // A page with fewer than 10 items counts as the last one; for example, 7
                        // items disables load-more on both the adapter and the refresh layout.
                        adapter?.setEnableLoadMore(bean.data.size >= 10)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
                            .setEnableLoadMore(bean.data.size >= 10)

                        // When PushManager holds a video URL, the row with that URL is flagged to
                        // autoplay and scrolled to the top, and the shared URL is cleared at the
                        // match.
                        if (!TextUtils.isEmpty(PushManager.url)) {
                            videoList.forEachIndexed { index, findVideoListBean ->
                                if (findVideoListBean.url == PushManager.url) {
                                    findVideoListBean.autoPlay = true
                                    (requireView().findViewById<RecyclerView>(R.id.rvContent).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                        index, 0
                                    )
                                    PushManager.url = null
                                }
                            }
                        }

                        // boundaryId still holds the value sent with this request, so 0 means a
                        // first page and gets a full rebind; the cursor is updated only after this
                        // check.
                        if (boundaryId == 0L) {
                            adapter?.notifyDataSetChanged()
                        } else {
                            adapter?.notifyItemRangeInserted(lastPosition, bean.data.size)
                        }

                        // Both indicators are finished because this callback serves refresh and
                        // load-more alike.
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                        boundaryId = bean.minboundaryid
                        updateEmptyView()
                    }
                }, object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        // On failure the list and cursor stay as they were, so the next load-more
                        // asks for the same page again.
                        e.printStackTrace()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishLoadMore()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).finishRefresh()
                        updateEmptyView()
                    }
                })
        )
    }

    /**
     * Swaps the list for the llEmpty placeholder whenever videoList has no rows, including after a
     * failed first load.
     */
    private fun updateEmptyView() {
        if (videoList.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.rvContent).visibility = View.GONE
            requireView().findViewById<View>(R.id.llEmpty).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.rvContent).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.llEmpty).visibility = View.GONE
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reattaches the player only on a return to portrait, and only when the base-class
        // hasFirstVisible check passes.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && hasFirstVisible()) {
            adapter?.attachPlayerToView()
        }
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        adapter?.pauseAll()
    }


    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // The first resume is skipped because onInit already loads; later resumes reload from the
        // first page, just like pull-to-refresh.
        if (!firstResume) {
            boundaryId = 0
            videoList.clear()
            adapter?.releaseAll()
            requestVideoList()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
