/*
 * Shows a paged, lazily loaded list of videos for one tab of CaiNengVideoDetailActivity. initView
 * reads the arguments, wires the adapter and the load-more footer, and subscribes the adapter to
 * the activity's playVideoLive LiveData. It then loads page 1 through onRefresh. requestVideos
 * sends the page request, and VideoListCallback replaces or appends the data, sets the load-more
 * state and the tips, and records the page. On the tab whose position equals videoType, page 1
 * either scrolls to the video already playing or posts its first video as playing. Item clicks
 * post to that same LiveData.
 */
package com.talrevel.stock.activity.main.fragment

import android.arch.lifecycle.MutableLiveData
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import com.talrevel.base.display.DensityUtils
import com.talrevel.stock.R
import com.talrevel.stock.activity.main.CaiNengVideoDetailActivity
import com.talrevel.stock.activity.main.adapter.CaiNengVideoDetailAdapter
import com.talrevel.stock.data.entity.BaseDataResponse
import com.talrevel.stock.data.entity.CNVideoInfo
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.LoadMoreFooterView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class CNVideoChildFragment : BaseLazyLoadFragment(), BaseQuickAdapter.RequestLoadMoreListener, OnRefreshListener {

    /**
     * Tab index from the arguments. It is sent as Type = position + 1 and compared with videoType
     * to pick the tab that syncs with the player.
     */
    private var position = 0
    private var pageId = ""
    private var videoType = 0
    private var recyclerView: RecyclerView? = null
    private lateinit var adapter: CaiNengVideoDetailAdapter
    private val pageSize = 10
    /**
     * Last page that loaded successfully. Load more asks for page + 1, and only a successful
     * result updates this value, so a failed load-more retries the same page number.
     */
    private var page = 1
    private var hasMore = true


    companion object Factory {
        /**
         * The Bundle keys here must match the ones initView reads: "position", "type" and "id".
         */
        fun newInstance(position: Int, pageId: String, videoType: Int): CNVideoChildFragment {
            val bundle = Bundle()
            bundle.putInt("position", position)
            bundle.putInt("type", videoType)
            bundle.putString("id", pageId)
            return CNVideoChildFragment().apply {
                setInflateLazy(true)
                arguments = bundle
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_cn_video_child

    override fun initView(view: View?) {
        super.initView(view)
        // Missing arguments fall back to an empty page id, position 0 and type 0.
        pageId = arguments?.getString("id") ?: ""
        position = arguments?.getInt("position") ?: 0
        videoType = arguments?.getInt("type", 0) ?: 0
        recyclerView = view?.findViewById(R.id.cn_video_child_recyclerView)
        adapter = CaiNengVideoDetailAdapter()
        adapter.setLoadMoreView(LoadMoreFooterView())
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The listener's own adapter parameter shadows the field, so the fragment's typed
                // adapter is named explicitly to get a CNVideoInfo.
                this@CNVideoChildFragment.adapter.getItem(position)?.let {
                    playVideo(it)
                }
            }
        })
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        adapter.setOnLoadMoreListener(this, recyclerView)
        (activity as? CaiNengVideoDetailActivity)?.playVideoLive?.let {
            // The current value, which may be null, is pushed into the adapter first. Observing
            // then delivers later changes while this fragment's lifecycle is active.
            adapter.onChanged(it.value)
            it.observe(this, adapter)
        }
        setTipView(recyclerView)
        tipsHelper?.showLoading(true)
        // Shows the loading tip, then loads page 1 with no refresh layout, which onRefresh does
        // not use.
        onRefresh(null)
    }

    override fun onLoadMoreRequested() {
        requestVideos(page + 1)
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        page = 1
        requestVideos(1)
    }

    private fun requestVideos(pageNum: Int) {
        val args = ArrayList<KeyValueData>()
        args.add(KeyValueData("UserToken", UserSessionManager.getUserTokenOrDevice()))
        // Tab positions are zero-based, while the Type sent is one-based: position 0 requests Type
        // 1.
        args.add(KeyValueData("Type", position + 1))
        args.add(KeyValueData("Page", pageNum))
        args.add(KeyValueData("Size", pageSize))
        args.add(KeyValueData("PageId", pageId))
        mDisposables.add(RxHttpRequest.requestTokenCached<BaseDataResponse<List<CNVideoInfo>>>(false,
                false,
                1036,
                args, false,
                VideoListTypeToken(),
                VideoListCallback(this, pageNum),
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(throwable: Throwable) {
                        // A failed first page shows the empty tip. A failed later page ends load
                        // more, and page stays unchanged.
                        if (pageNum == 1) {
                            tipsHelper?.showEmpty()
                        } else {
                            adapter?.loadMoreEnd()
                        }
                    }
                }
        ))
    }

    /**
     * A concrete subclass keeps the generic response type available at runtime so Gson can parse
     * the list.
     */
    private class VideoListTypeToken : TypeToken<BaseDataResponse<List<CNVideoInfo>>>()

    /**
     * Keeps the requested page number so the result knows whether to replace the list (page 1) or
     * append to it.
     */
    private class VideoListCallback(private val fragment: CNVideoChildFragment, private val pageNum: Int)
        : RxHttpRequest.ResultCallback<BaseDataResponse<List<CNVideoInfo>>> {
        override fun onResult(result: BaseDataResponse<List<CNVideoInfo>>) {
            if (pageNum == 1) {
                fragment.adapter.setNewData(result.data)
                // Only the tab whose index equals the videoType argument syncs its list with the
                // player.
                if (fragment.videoType == fragment.position) {
                    (fragment.activity as? CaiNengVideoDetailActivity)?.playVideoLive?.run {
                        if (value != null) {
                            result.data?.let {
                                if (it.isNotEmpty()) {
                                    // Scroll to the entry of the video that is currently playing
                                    val iterator = it.listIterator()
                                    // The loop does not stop at a match, so every entry with the
                                    // playing videoId schedules its own scroll. previousIndex()
                                    // after next() is the index of the element just returned: a
                                    // match on the third entry gives 2.
                                    while (iterator.hasNext()) {
                                        val videoInfo = iterator.next()
                                        if (videoInfo.videoId == value!!.videoId) {
                                            // The scroll is posted with a 200 ms delay, so it runs
                                            // after the current work, including the setNewData
                                            // call above, has finished.
                                            fragment.recyclerView?.postDelayed(
                                                    ScrollToPositionTask(
                                                            iterator.previousIndex(),
                                                            this,
                                                            this@VideoListCallback,
                                                            result
                                                    ), 200
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // If nothing is playing yet, the first video of page 1 becomes the playing
                        // one. postValue delivers it asynchronously to the observers, including
                        // the adapter.
                        if (value == null && result.data != null && result.data.isNotEmpty()) {
                            postValue(result.data.get(0))
                        }
                    }
                }
            } else {
                if (!result.data.isNullOrEmpty()) {
                    fragment.adapter.addData(result.data)
                }
            }
            // A full page means more may follow. With pageSize 10, 10 items call loadMoreComplete,
            // while 7 items, or null data, call loadMoreEnd.
            if (!result.data.isNullOrEmpty() && result.data.size >= fragment.pageSize) {
                fragment.adapter.loadMoreComplete()
            } else {
                fragment.adapter.loadMoreEnd()
            }
            // The empty tip appears only when page 1 comes back empty. Any other result hides the
            // tips, which also clears the initial loading tip.
            if (pageNum == 1 && result.data.isNullOrEmpty()) {
                fragment.tipsHelper?.showEmpty()
            } else {
                fragment.tipsHelper?.hideTips()
            }
            fragment.page = pageNum
        }

        /**
         * Scrolls the list so the item at position sits 32 dp below the top, or does nothing if
         * the RecyclerView or its LinearLayoutManager is missing.
         */
        private class ScrollToPositionTask(
                private val position: Int,
                private val liveData: MutableLiveData<CNVideoInfo>,
                private val callback: VideoListCallback,
                private val result: BaseDataResponse<List<CNVideoInfo>>) : Runnable {
            override fun run() {
                (callback.fragment.recyclerView?.layoutManager as? LinearLayoutManager)
                        ?.scrollToPositionWithOffset(
                                position,
                                DensityUtils.dp(32))
            }
        }
    }

    /**
     * Does nothing unless the host is a CaiNengVideoDetailActivity. Otherwise every observer of
     * playVideoLive, including this list's adapter, receives the clicked video.
     */
    private fun playVideo(item: CNVideoInfo) {
        (activity as? CaiNengVideoDetailActivity)?.playVideoLive?.postValue(item)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
