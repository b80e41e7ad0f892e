/*
 * Shows the user's picked stocks in a refreshable list and, when that list is empty, a promotional
 * view with a banner, texts, a button and a small recommended-stock list. onFirstVisible builds
 * the views once. onFragmentResume then fires two separate requests: requestData fills
 * indexPickAdapter and chooses between the loading view and the empty view, and loadTodaySelect
 * fills the recommendation block inside that empty view. A tap either starts a course payment
 * through CoursePayManager, and both requests rerun when it succeeds, or is handled by a
 * ShareStateHolder. Pull-to-refresh reruns only requestData.
 */
package com.talrevel.stock.pick.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.PayResultCallBack
import com.talrevel.stock.data.entity.kotlinData.IndexStockPick
import com.talrevel.stock.data.entity.kotlinData.StockPickTotal
import com.talrevel.stock.data.entity.kotlinData.TodaySelectItem
import com.talrevel.stock.data.manager.CoursePayManager
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.pick.adapter.IndexPickDetailAdapter
import com.talrevel.stock.pick.adapter.InnerStockViewAdapter
import com.talrevel.stock.tool.DensityUtils
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.ui.component.rounded.RoundedCornersTransformation
import com.talrevel.stock.unlock.ShareStateHolder
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.dpToPx
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import viewbinder.bind

@SuppressLint("CheckResult")
class MyPickedStockFragment : BaseLazyLoadFragment() {

    companion object {
        /**
         * Sets an empty Bundle as the arguments and turns on lazy inflation before the fragment is
         * returned.
         */
        fun newInstance(): MyPickedStockFragment {
            val args = Bundle()
            val fragment = MyPickedStockFragment()
            fragment.setInflateLazy(true)
            fragment.arguments = args
            return fragment
        }

    }

    private val indexPickRv: RecyclerView by bind(R.id.myPickRv)
    /**
     * This id comes from com.hz.hkus.R, not from the app's own R class.
     */
    private val refreshLayout by bind<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)

    /**
     * Created in initViews. Kotlin throws UninitializedPropertyAccessException if it is read
     * before onFirstVisible has run.
     */
    private lateinit var indexPickAdapter: IndexPickDetailAdapter


    // 未订阅
    private lateinit var emptyView: View
    // 加载中
    private lateinit var loadingView: View
    /**
     * These views are found inside emptyView, not in the fragment layout. They are only visible
     * while emptyView is the adapter's empty view.
     */
    private lateinit var recommandLayout: View
    private lateinit var emptyDescription: TextView
    private lateinit var emptyBannerView: ImageView
    private lateinit var emptyBannerTips: TextView
    private lateinit var recommandStockRecyclerView: RecyclerView
    private lateinit var getBtn: TextView

    /**
     * Loads a fixed image into emptyBannerView. The corners chosen by the four flags are rounded
     * with a 15dp radius, converted to pixels.
     */
    private fun loadBanner(item: TodaySelectItem) {
        val url = "https://img.example/SavePhoto/2021/0115/24977/MA_6B55DACB17E9EC0E341A4648B4B64929.png"
        //添加圆角效果
        val roundedCornersTransformation = RoundedCornersTransformation(baseActivity, DensityUtils.dipToPx(baseActivity, 15.0f).toFloat())
        roundedCornersTransformation.setRoundedCorners(false, false, true, true)
        Glide.with(this).load(url).asBitmap()
                .skipMemoryCache(false).dontAnimate().transform(roundedCornersTransformation).into(emptyBannerView)
    }

    /**
     * Puts 15dp of space above, below and between the rows of the picked list.
     */
    private fun createItemDecoration(): RecyclerView.ItemDecoration {
        return ItemDecorationBuilder(context)
                .listType(4)
                .topSpace(dpToPx(15))
                .bottomSpace(dpToPx(15))
                .middleSpace(dpToPx(15))
                .build()
    }

    /**
     * Needs initViews to have run first, because recommandStockRecyclerView is assigned there.
     * Nested scrolling is turned off for this inner list.
     */
    private fun setupRecyclerView() {
        recommandStockRecyclerView.layoutManager = LinearLayoutManager(baseActivity)
        recommandStockRecyclerView.setHasFixedSize(true)
        recommandStockRecyclerView.isNestedScrollingEnabled = false
        recommandStockRecyclerView.isFocusableInTouchMode = false
    }

    private fun initViews() {
        indexPickRv.layoutManager = LinearLayoutManager(context)
        indexPickAdapter = IndexPickDetailAdapter(baseActivity,1002)
        indexPickRv.adapter = indexPickAdapter
        indexPickRv.addItemDecoration(createItemDecoration())
        // Taps in the picked list go to a ShareStateHolder that has no detail attached.
        indexPickAdapter.setOnItemClickListener(ShareStateHolder(null , baseActivity))

        // Both placeholder views are inflated without a parent, so their layout params are set by
        // hand. Their heights are set later in onFirstVisible to match refreshLayout.
        emptyView = LayoutInflater.from(context).inflate(R.layout.mygeniusstock_empty, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        loadingView = LayoutInflater.from(context).inflate(R.layout.ngw_tips_loading_without_skin, null)
        loadingView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The loading view acts as the empty view until requestData answers and puts emptyView in
        // its place.
        indexPickAdapter.emptyView = loadingView

        recommandLayout = emptyView.findViewById(R.id.recommandLayout)
        emptyDescription = emptyView.findViewById(R.id.emptyDescription)
        emptyBannerView = emptyView.findViewById(R.id.emptyBannerView)
        emptyBannerTips = emptyView.findViewById(R.id.emptyBannerTips)
        recommandStockRecyclerView = emptyView.findViewById(R.id.recommandStockRecyclerView)
        getBtn = emptyView.findViewById(R.id.getBtn)
    }

    /**
     * Fetches today's selection with a cached request. Failures go to IgnoreErrorCallback, so the
     * recommendation block stays as it was.
     */
    private fun loadTodaySelect() {
        val params = arrayListOf(
                KeyValueData("action", "index"),
                KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice())
        )
        val subs = RxHttpRequest.requestTypedCachedWithError(
                833,
                params,
                true,
                StockPickTotal::class.java,
                object : RxHttpRequest.ResultCallback<StockPickTotal> {
                    override fun onResult(result: StockPickTotal) {
                        // Only the first entry is used. A null or empty list hides the whole
                        // recommendation block.
                        result.todaySelect?.firstOrNull()?.let { detail ->
                            recommandLayout.visibility = View.VISIBLE
                            val recommandAdapter = InnerStockViewAdapter(detail.stocks, true)
                            recommandAdapter.lock = detail.isLock
                            (recommandStockRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
                            // If the button text equals this pay label, every stock tap starts
                            // payment for detail.id. Any other text sends taps to a
                            // ShareStateHolder with its share flag set.
                            if ("立即支付" == detail.button) {
                                recommandAdapter.setOnItemClickListener { _, _, _ ->
                                    CoursePayManager.payCourse(baseActivity, detail.id, object : PayResultCallBack {
                                        // A payResult of 0 counts as success. It reloads both the
                                        // picked list and this selection, so the bought content is
                                        // shown.
                                        override fun onResult(payResult: Int, data: Any?) {
                                            // 支付成功 刷新购买
                                            if (payResult == 0) {
                                                requestData()
                                                loadTodaySelect()
                                            }
                                        }
                                    })
                                }
                            }else{
                                val shareStateHolder = ShareStateHolder(detail,baseActivity)
                                shareStateHolder.setShareFlag(true)
                                recommandAdapter.setOnItemClickListener(shareStateHolder)
                            }
                            recommandStockRecyclerView.adapter = recommandAdapter
                            // Fills the banner, texts and button in emptyView from the same first
                            // entry.
                            bindTodaySelect(result)
                        }

                                ?: run {
                                    // Reached when todaySelect is null or empty.
                                    recommandLayout.visibility = View.GONE
                                }

                    }

                },
                IgnoreErrorCallback
        )
        mDisposables.add(subs)
    }

    /**
     * Does nothing until initViews has created emptyView. It is only called after firstOrNull
     * found an entry, so get(0) runs on a non-empty list.
     */
    private fun bindTodaySelect(data: StockPickTotal) {
        if (this::emptyView.isInitialized) {
            data.todaySelect?.get(0)?.let { detail ->
                loadBanner(detail)
                emptyDescription.text = detail.morestrtip
                emptyBannerTips.text = detail.subawardtip
                getBtn.text = detail.button

                // The check reads the text just copied from detail.button. Under the pay label,
                // both the button and the banner start payment for detail.id.
                if ("立即支付" == getBtn.text.toString()) {
                    getBtn.setOnClickListener {
                        CoursePayManager.payCourse(baseActivity, detail.id, object : PayResultCallBack {
                            override fun onResult(payResult: Int, data: Any?) {
                                // 支付成功 刷新购买
                                if (payResult == 0) {
                                    requestData()
                                    loadTodaySelect()
                                }
                            }
                        })
                    }
                    emptyBannerView.setOnClickListener {
                        CoursePayManager.payCourse(baseActivity, detail.id, object : PayResultCallBack {
                            override fun onResult(payResult: Int, data: Any?) {
                                // 支付成功 刷新购买
                                if (payResult == 0) {
                                    requestData()
                                    loadTodaySelect()
                                }
                            }
                        })
                    }
                }else{
                    // Otherwise a single ShareStateHolder, with its share flag set, handles taps
                    // on both the button and the banner.
                    val shareStateHolder = ShareStateHolder(detail,baseActivity)
                    shareStateHolder.setShareFlag(true)
                    getBtn.setOnClickListener(shareStateHolder)
                    emptyBannerView.setOnClickListener(shareStateHolder)
                }


            }
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        // initViews must come before setupRecyclerView, which uses the recommandStockRecyclerView
        // created here.
        initViews()
        setupRecyclerView()
        // Runs after the next layout pass. Both placeholder views take refreshLayout's measured
        // height so they fill the area. The listener then removes itself, so later layouts don't
        // change these heights again.
        refreshLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                LogUtil.d(" height ${refreshLayout.height}")
                emptyView.layoutParams.height = refreshLayout.height
                loadingView.layoutParams.height = refreshLayout.height
                refreshLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
        // Pull-to-refresh reloads only the picked list. The selection block is left as it is.
        refreshLayout.setOnRefreshListener {
            requestData()
        }
    }

    /**
     * 视图显示了都需要
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        // Both lists are fetched again on every resume, as two separate requests whose answers may
        // arrive in either order.
        requestData()
        loadTodaySelect()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_my_stock_pick
    }

    override fun requestData() {
        super.requestData()

        val params = arrayListOf(
                KeyValueData("action", "myselstock"),
                KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice())
        )

        // Ends any pull-to-refresh in progress on both the success path and the error path.
        val subs = RxHttpRequest.requestTypedWithError(771,
                params,
                IndexStockPick::class.java,
                object : RxHttpRequest.ResultCallback<IndexStockPick> {
                    override fun onResult(result: IndexStockPick) {
                        refreshLayout.finishRefresh()
                        // A null or empty result clears the list and puts emptyView in place of
                        // the loading view, which shows the recommendation block.
                        if (result.data.isNullOrEmpty()) {
                            indexPickAdapter.setNewData(result.data)
                            indexPickAdapter.emptyView = emptyView
                        } else {
                            indexPickAdapter.setNewData(result.data)
                            // When picks are present, the class-level ShareStateHolder.shareFlag
                            // is reset to false.
                            ShareStateHolder.shareFlag = false
                        }
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(e: Throwable) {
                        refreshLayout.finishRefresh()
                        // On failure, rows that are already loaded are kept. emptyView replaces
                        // the loading view only when nothing has been loaded before.
                        if (indexPickAdapter.data.isEmpty()) {
                            indexPickAdapter.emptyView = emptyView
                        }
                    }
                }
        )
        // Kept in mDisposables, like the selection request's subscription.
        mDisposables.add(subs)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
