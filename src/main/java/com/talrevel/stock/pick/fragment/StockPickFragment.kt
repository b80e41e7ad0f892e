/*
 * Builds a stock-picking screen from one combined response, split into a risk notice, a
 * non-looping banner of daily picks, a vertical list of index strategies and a two-column grid of
 * quantitative strategies. Views are set up once in onFirstVisible. After that, requestData runs
 * on every resume, on pull-to-refresh and when either subscribed EventBus event arrives. Each
 * index row has a follow button that sends a subscribe or unsubscribe request and updates that
 * item's issubscribe flag in place. Pending requests are held either in mDisposables, which is
 * cleared on pause, or in followRequests, which runs on view destruction.
 */
package com.talrevel.stock.pick.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.CommonData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.IndexStockPickItem
import com.talrevel.stock.data.entity.kotlinData.QuantitySelectionItem
import com.talrevel.stock.data.entity.kotlinData.StockPickTotal
import com.talrevel.stock.data.entity.kotlinData.TodaySelectItem
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.fragment.trade.UserLogInEvent
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.pick.activity.IndexStockPickActivity
import com.talrevel.stock.pick.adapter.IndexPickDetailAdapter
import com.talrevel.stock.pick.adapter.QuantityPickAdapter
import com.talrevel.stock.pick.adapter.TodayFeaturedAdapter
import com.talrevel.stock.tool.ToastTool
import com.talrevel.stock.ui.component.ItemDecoration.ItemDecorationBuilder
import com.talrevel.stock.util.dpToPx
import com.talrevel.stock.event.EmptyTypeFive
import com.talrevel.stock.unlock.ShareStateHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotterknife.bindView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The fragment is the click listener for both "more" buttons, and onClick tells them apart by view
 * id.
 */
class StockPickFragment : BaseLazyLoadFragment(), View.OnClickListener {

    companion object Factory {
        /**
         * Returns a fragment with an empty argument bundle and lazy inflation turned on.
         */
        fun createInstance(): StockPickFragment {
            val args = Bundle()
            val frag = StockPickFragment()
            frag.arguments = args
            frag.setInflateLazy(true)
            return frag
        }
    }

    private val riskText by bindView<TextView>(R.id.riskText) //风险信息
    private val indexPickMoreBtn by bindView<TextView>(R.id.indexPickMoreBtn) //指数选股按钮
    private val quantityPickMoreBtn by bindView<TextView>(R.id.quantPickMoreBtn) //量化策略的按钮

    private val bannerView by bindView<ConvenientBanner<TodaySelectItem>>(R.id.todayFeatured) //当日精选轮播图
    private val indicator by bindView<ViewGroup>(R.id.indicator) //轮播图指示器

    /**
     * The banner receives this exact list instance in initBanner, so new data must be copied into
     * it rather than replacing the reference.
     */
    private val todaySelectList = arrayListOf<TodaySelectItem>()
    private val quantityPickRv by bindView<RecyclerView>(R.id.quantPickRv) //量化策略的列表
    private val indexPickRv by bindView<RecyclerView>(R.id.indexPickRv) //精选指数的列表
    private lateinit var indexPickAdapter: IndexPickDetailAdapter //精选指数的适配器
    private lateinit var quantityPickAdapter: QuantityPickAdapter //量化策略的适配器
    /**
     * Each entry disposes one subscribe request, and onDestroyView runs and then empties the list.
     */
    private val followRequests = arrayListOf<() -> Unit>()

    private val refreshLayout by bindView<SmartRefreshLayout>(com.hz.hkus.R.id.refreshLayout)

    private fun bindListeners() {
        quantityPickMoreBtn.setOnClickListener(this)
        indexPickMoreBtn.setOnClickListener(this)
        // A pull gesture reruns the full page request, and requestData's callbacks end the refresh
        // animation.
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                requestData()
            }
        })
    }

    /**
     * 精选指数列表
     */
    private fun initIndexPickList() {
        indexPickRv.layoutManager = LinearLayoutManager(context)
        indexPickRv.setHasFixedSize(true)
        // Nested scrolling is off so the list scrolls with its parent. The next line turns off
        // change animations so rows redrawn by notifyItemChanged after a follow toggle are not
        // animated.
        indexPickRv.isNestedScrollingEnabled = false
        (indexPickRv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        indexPickAdapter = IndexPickDetailAdapter(baseActivity, 1003)
        indexPickRv.adapter = indexPickAdapter
        indexPickRv.addItemDecoration(createIndexItemDecoration())
        indexPickAdapter.onItemClickListener = IndexItemClickListener
        // Only the follow button is handled here, and clicks on any other child view are ignored.
        indexPickAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.tv_follow -> {
                    // The request is sent only when toLoginAfterPrivacy returns false. On true,
                    // nothing is sent and the item is left unchanged.
                    if (!UserSessionManager.toLoginAfterPrivacy(baseActivity)) {
                        val item = adapter.getItem(position) as IndexStockPickItem
                        // The flag picks the action. For example, issubscribe 0 sends a subscribe
                        // request, while 1 or any other value sends an unsubscribe request.
                        if (item.issubscribe == 0) {
                            requestSubscribe(item, position)
                        } else {
                            requestUnsubscribe(item, position)
                        }
                    }
                }
            }
        }
    }

    /**
     * 量化智能匹配列表
     */
    private fun initQuantityPickList() {
        // A two-column grid in which each item takes one cell.
        quantityPickRv.layoutManager = GridLayoutManager(context,2)
        quantityPickRv.setHasFixedSize(true)
        quantityPickRv.isNestedScrollingEnabled = false
        quantityPickAdapter = QuantityPickAdapter()
        quantityPickRv.addItemDecoration(createQuantityItemDecoration())
        // Grid item clicks go to a ShareStateHolder built with a null first argument and the
        // hosting activity.
        quantityPickAdapter.onItemClickListener =
                ShareStateHolder(null, baseActivity)
        quantityPickRv.adapter = quantityPickAdapter
    }

    /**
     * 初始化banner
     */
    private fun initBanner() {
        // The list passed here is later mutated by setTodaySelectData, followed by
        // notifyDataSetChanged, to refresh the pages.
        val convenientBanner = bannerView.setPages(object : CBViewHolderCreator {
            override fun getLayoutId(): Int {
                return R.layout.layout_stock_pick_today_feature
            }

            override fun createHolder(itemView: View): Holder<TodaySelectItem> {
                return TodayFeaturedAdapter(itemView, baseActivity)
            }
        }, todaySelectList)
                .setPageIndicator(indicator, intArrayOf(R.drawable.rect_red_banner_dot, R.drawable.rect_red_banner_focused))
        // Looping is turned off, so the banner stops at its first and last pages.
        convenientBanner.setCanLoop(false)
    }

    /**
     * 精选指数配置整个列表
     */
    private fun setIndexPickData(strategySelectionIndex: List<IndexStockPickItem>?) {
        indexPickAdapter.setNewData(strategySelectionIndex)
    }

    /**
     * 量化策略配置整个列表
     */
    private fun setQuantityPickData(quantitySelectionIndexVm: List<QuantitySelectionItem>?) {
        quantityPickAdapter.setNewData(quantitySelectionIndexVm)
    }

    /**
     * 当日精选配置轮播数据，数据未变化时不刷新
     */
    private fun setTodaySelectData(todaySelect: List<TodaySelectItem>?) {
        // A null list keeps the current pages. The != check is List equality by element, so a
        // response with the same items in the same order skips the clear, copy and redraw.
        if (todaySelect != null && todaySelect != todaySelectList) {
            todaySelectList.clear()
            todaySelectList.addAll(todaySelect)
            bannerView.notifyDataSetChanged()
        }
    }

    /**
     * 配置风险提示文字，为空时使用默认文字
     */
    private fun setRiskText(risktext: String?) {
        // Only null falls back to the default string resource, so an empty string from the server
        // is shown as empty text.
        riskText.text = risktext ?: getString(R.string.stock_pick_risk)
    }


    /**
     * A stateless singleton holds no fragment reference and only reads the clicked item's id from
     * the adapter.
     */
    private object IndexItemClickListener: BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
            val item = adapter.getItem(position) as IndexStockPickItem
            RequestManager2.openStrategy(item.id)
        }
    }

    /**
     * 申请订阅
     */
    private fun requestSubscribe(item: IndexStockPickItem, position: Int) {
        // The body is two pairs, the user token (or device value) and the strategy id.
        val requestList = arrayListOf<KeyValueData>(
                KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice())
        )
        requestList.add(KeyValueData("strategyId", item.id))
        // Success sets the flag to 1 and error resets it to 0, and both redraw only the row at
        // position.
        val disposable = RxHttpRequest.requestTypedWithError(748, requestList, CommonData::class.java,
                object : RxHttpRequest.ResultCallback<CommonData> {
                    override fun onResult(t: CommonData) {
                        // The server message is shown only when it is non-empty, but the flag is
                        // updated either way.
                        if (!TextUtils.isEmpty(t.message)) {
                            ToastTool.showToast(t.message)
                        }
                        item.issubscribe = 1
                        indexPickAdapter.notifyItemChanged(position)
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(throwable: Throwable?) {
                        ToastTool.showToast("订阅失败")
                        item.issubscribe = 0
                        indexPickAdapter.notifyItemChanged(position)
                    }
                }
        )
        // This request is tracked in followRequests rather than mDisposables, so the pause-time
        // clear does not reach it. It is disposed only in onDestroyView.
        followRequests.add { disposable.dispose() }
    }

    /**
     * 申请取消订阅
     */
    private fun requestUnsubscribe(item: IndexStockPickItem, position: Int) {
        val requestList = arrayListOf<KeyValueData>(
                KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice())
        )
        requestList.add(KeyValueData("strategyId", item.id))
        // The unsubscribe request goes into mDisposables, which onFragmentPause clears.
        mDisposables.add(RxHttpRequest.requestTypedWithError(749, requestList, CommonData::class.java,
                object : RxHttpRequest.ResultCallback<CommonData> {
                    override fun onResult(t: CommonData) {
                        if (!TextUtils.isEmpty(t.message)) {
                            ToastTool.showToast(t.message)
                        }
                        // Success sets the flag to 0, and the error callback restores it to 1.
                        item.issubscribe = 0
                        indexPickAdapter.notifyItemChanged(position)
                    }
                },
                object : RxHttpRequest.ErrorCallback {
                    override fun onError(throwable: Throwable?) {
                        ToastTool.showToast("取消订阅失败")
                        item.issubscribe = 1
                        indexPickAdapter.notifyItemChanged(position)
                    }
                }
        ))
    }

    /**
     * 创建精选指数的间距
     */
    private fun createIndexItemDecoration(): RecyclerView.ItemDecoration {
        // Gives list type 4 a 15dp middle space and a 20dp bottom space.
        return ItemDecorationBuilder(context)
                .listType(4)
                .middleSpace(15.dpToPx())
                .bottomSpace(20.dpToPx())
                .build()
    }



    /**
     * 创建量化策略的间距
     */
    private fun createQuantityItemDecoration(): RecyclerView.ItemDecoration {
        // Gives list type 3 15dp left and right spaces and a 10dp middle space.
        return ItemDecorationBuilder(context)
                .listType(3)
                .leftSpace(15.dpToPx())
                .rightSpace(15.dpToPx())
                .middleSpace(10.dpToPx())
                .build()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_stock_pick
    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches neither branch.
        when (v?.id) {
            //指数选股
            R.id.indexPickMoreBtn -> {
                baseActivity.moveNextActivity(IndexStockPickActivity::class.java, null)
            }
            //量化详情
            R.id.quantPickMoreBtn -> {
                // The user id (or device value) is fetched with true and passed together with 2.
                RequestManager2.openQuantTacticsHome(UserSessionManager.getUserIdOrDevice(true), 2)
            }
        }
    }

    override fun onDestroyView() {
        // Runs each stored dispose lambda before the view goes away, then empties the list so no
        // lambda runs twice.
        followRequests.forEach { it() }
        followRequests.clear()
        super.onDestroyView()
    }

    /**
     * Order matters here. Adapters and the banner must exist before listeners can trigger
     * requestData, and setTipView must run before tipsHelper.showLoading.
     */
    override fun onFirstVisible() {
        super.onFirstVisible()
        initBanner()
        initIndexPickList()
        initQuantityPickList()
        bindListeners()
        setTipView(refreshLayout)
        tipsHelper.showLoading(true)
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // Empties mDisposables when the fragment pauses. The page request and any unsubscribe
        // request are tracked there, and onFragmentResume issues a new page request.
        mDisposables.clear()
    }

    override fun onFragmentResume(firstResume: Boolean) {
        super.onFragmentResume(firstResume)
        // Reloads the whole page on every resume, including the first one.
        requestData()
    }

    override fun onStart() {
        super.onStart()
        // Both handlers are sticky, so a matching event posted earlier is delivered as soon as
        // registration happens here, and that triggers requestData.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        // Unregistering in onStop pairs with the registration in onStart, so events are received
        // only between those two calls.
        EventBus.getDefault().unregister(this)
    }

    /**
     * A login event reloads the page so the token or device value sent in requestData is read
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onUserLogIn(event: UserLogInEvent) {
        requestData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun refreshFinish(event: EmptyTypeFive) {
        requestData()
    }

    /**
     * Sends one cached request with action "index" and the user token or device value, then
     * spreads the single StockPickTotal across all four sections.
     */
    override fun requestData() {
        super.requestData()
        val disposable = RxHttpRequest.requestTypedCachedWithError(744,
                arrayListOf(KeyValueData("action", "index"),
                        KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice())),
                true,
                StockPickTotal::class.java, object : RxHttpRequest.ResultCallback<StockPickTotal> {

            override fun onResult(t: StockPickTotal) {
                // tipsHelper is called with a null-safe call. Ending the refresh with true marks
                // the pull-to-refresh as successful.
                tipsHelper?.hideLoading()
                refreshLayout.finishRefresh(true)
                setRiskText(t.risktext)
                // Unchanged banner data is skipped inside setTodaySelectData, while both list
                // adapters receive their new data on every call.
                setTodaySelectData(t.todaySelect)
                setIndexPickData(t.strategySelectionIndex)
                setQuantityPickData(t.quantitySelectionIndexVm)
            }
        }, object : RxHttpRequest.ErrorCallback {
            override fun onError(throwable: Throwable?) {
                // On failure, the empty tip is shown and the refresh ends with false, and the
                // existing section data is not changed.
                tipsHelper?.showEmpty()
                refreshLayout.finishRefresh(false)
            }
        })
        mDisposables.add(disposable)
    }


}
