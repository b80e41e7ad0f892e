/*
 * Builds a scrollable page with three titled list sections, two image carousels and a
 * pull-to-refresh wrapper. onViewCreated first wires every view (refresh listener, each section's
 * title strip and row list, both carousels) and then calls requestData, which is also what a
 * pull-down triggers. requestData fires five independent requests. Each response refills one of
 * the fragment's backing lists in place and notifies the matching adapter or carousel. The
 * per-section sort state (sort index and order) is shared by the title-strip adapters, which
 * change it on click, and by loadFirstList/loadSecondList, which turn it into request parameters.
 */
package com.talrevel.stock.bond

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.activity.main.fragment.find.top.MineBannerViewHolder
import com.talrevel.stock.data.entity.ADLinkData
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.ReverseIntroData
import com.talrevel.stock.data.entity.kotlinData.ReverseIntroInfoEntity
import com.talrevel.stock.data.entity.kotlinData.StockRiseFail
import com.talrevel.stock.data.manager.AdLinkHandler
import com.talrevel.stock.data.manager.MarketTypeUtil
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment
import com.talrevel.stock.image.basic.ImageUtil
import com.talrevel.stock.network.RxHttpRequest
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_bond_home.*

class BondHomeFragment : BaseLazyLoadFragment() {

    companion object {

        @JvmStatic
        fun newInstance(): BondHomeFragment {
            return BondHomeFragment()
        }
    }

    // Rows of the first section, refilled in place by loadFirstList; this val is the list object
    // handed to the row adapter in initFirstList.
    private val firstListData = arrayListOf<StockRiseFail.ItemData>()
    // Adapter position of the title column currently sorted in the first section; it picks the
    // "sort" request value in loadFirstList and which title shows the arrow.
    private var firstSortIndex = 1
    // Sort direction for the first section, always 0 or 1; a click on the active column flips it
    // with 1 - firstOrder.
    private var firstOrder = 1

    private val secondListData = arrayListOf<StockRiseFail.ItemData>()
    // Same roles as firstSortIndex/firstOrder, for the second section and loadSecondList.
    private var secondSortIndex = 1
    private var secondOrder = 1

    //国债逆回购
    private val thirdListData = arrayListOf<ReverseIntroInfoEntity>()
    // Sent as "exchangeId" by loadThirdList; the radio group sets it to 2 when radio1 is checked
    // and to 1 otherwise, and it starts at 2.
    private var thirdSelection = 2

    //轮播图数据
    private val firstBanners = arrayListOf<ADLinkData>()
    // Backing lists for the two carousels; the click listeners index into them with the carousel
    // position, so they must stay the same objects given to setPages.
    private val secondBanners = arrayListOf<ADLinkData>()


    private fun initRefresh() {
        // A pull-down reloads all five requests at once through requestData.
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestData()
            }

        })
        // Only pull-down is used; each section shows a fixed window of rows, so there is no
        // paging.
        refresh.setEnableLoadMore(false)
    }

    /**
     * 初始化国债
     */
    private fun initFirstList() {
        val title = arrayListOf("最新", "涨跌幅", "涨跌额")
        listFirst.findViewById<TextView>(R.id.tvTitle).text = "国债"
        listFirst.findViewById<TextView>(R.id.tvMore).visibility = View.VISIBLE
        listFirst.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            // Opens the full list screen; the first section passes 0 and the second passes 1.
            BondListActivity.intentStart(baseActivity, 0)
        }
        // The radio group in the shared section layout is used only by the third section.
        listFirst.findViewById<RadioGroup>(R.id.changeGroup).visibility = View.GONE
        val rvTitleContent = listFirst.findViewById<RecyclerView>(R.id.rvTitle)
        rvTitleContent.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        rvTitleContent.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bond_inner_title, title) {
            //可排序的子段下标
            private val highlightIndexes = intArrayOf(1)
            // Binds one title cell; sortable cells show either the arrow (active column) or an
            // invisible placeholder, and the rest drop both images.
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.itemView.layoutParams.let {
                    // Three equal cells fill the strip, with height matched to the strip, e.g. a
                    // 900 px wide strip gives 300 px cells.
                    it.width = rvTitleContent.measuredWidth / 3
                    it.height = rvTitleContent.measuredHeight
                    helper.itemView.layoutParams = it
                }
                helper.setText(R.id.tvTitle, item)
                // In this section only position 1 is clickable, so firstSortIndex stays 1 and
                // clicks only flip firstOrder.
                if (highlightIndexes.contains(helper.adapterPosition)) {
                    //如果可排序
                    if (firstSortIndex == helper.adapterPosition) {
                        // setVisible(false) leaves the view INVISIBLE so it keeps its space; this
                        // keeps the arrow and placeholder slots aligned across sortable columns.
                        helper.setVisible(R.id.imgHolder, false)
                        helper.setVisible(R.id.imgArrow, true)
                        if (firstOrder == 0) {//升序
                            helper.setImageResource(R.id.imgArrow, R.drawable.rise_img)
                        } else {
                            helper.setImageResource(R.id.imgArrow, R.drawable.fall_img)
                        }
                    } else {
                        helper.setVisible(R.id.imgHolder, true)
                        helper.setVisible(R.id.imgArrow, false)
                    }
                    // Clicking re-sorts: same column flips the order, a new column becomes active
                    // with order 1, and then the list is fetched again.
                    helper.itemView.setOnClickListener {
                        if (firstSortIndex == helper.adapterPosition) {
                            // Flips between 1 and 0, e.g. 1 becomes 0 and a second click makes it
                            // 1 again.
                            firstOrder = 1 - firstOrder
                            this.notifyItemChanged(firstSortIndex)
                        } else {
                            // Both the old and the new active cells are redrawn so that the arrow
                            // moves from one to the other.
                            val previousIndex = firstSortIndex
                            firstSortIndex = helper.adapterPosition
                            firstOrder = 1
                            this.notifyItemChanged(previousIndex)
                            this.notifyItemChanged(firstSortIndex)
                        }
                        // Sorting happens on the server; the new order only shows once this
                        // request returns.
                        loadFirstList()
                    }
                } else {
                    // setGone(false) makes the views GONE, so non-sortable titles take no space
                    // for icons.
                    helper.setGone(R.id.imgHolder, false)
                    helper.setGone(R.id.imgArrow, false)
                }
            }

        }
        val tvMainContent = listFirst.findViewById<RecyclerView>(R.id.rvMain)
        tvMainContent.layoutManager = LinearLayoutManager(baseActivity)
        // Each row opens its detail screen; all three value cells use the color derived from
        // updownrate.
        tvMainContent.adapter = object : BaseQuickAdapter<StockRiseFail.ItemData, BaseViewHolder>(R.layout.item_bond_stock_list, firstListData) {
            override fun convert(helper: BaseViewHolder, item: StockRiseFail.ItemData) {
                helper.setText(R.id.tvFundName, item.stockname)
                helper.setText(R.id.tvFundCode, item.stockcode)
                // One color, taken from the change rate, is reused for all three numbers in the
                // row.
                val textColor = ImageUtil.getChangeColor(item.updownrate)
                helper.setText(R.id.tvValue1, item.nowpx)
                helper.setText(R.id.tvValue2, item.updownrate)
                helper.setText(R.id.tvValue3, item.updown)
                helper.setTextColor(R.id.tvValue1, textColor)
                helper.setTextColor(R.id.tvValue2, textColor)
                helper.setTextColor(R.id.tvValue3, textColor)
                helper.itemView.setOnClickListener {
                    // The market type is derived from the item's market field and passed along
                    // with the same raw market value.
                    RequestManager2.openStockDetail(
                        MarketTypeUtil.getMarketType(item.market), item.innercode, item.stockcode,
                        item.stockname, item.market)
                }
            }
        }

    }

    /**
     * 初始化可转债
     */
    private fun initSecondList() {
        val title = arrayListOf("最新", "涨跌幅", "转股溢价率")
        listSecond.findViewById<TextView>(R.id.tvTitle).text = "可转债"
        listSecond.findViewById<TextView>(R.id.tvMore).visibility = View.VISIBLE
        listSecond.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            BondListActivity.intentStart(baseActivity, 1)
        }
        listSecond.findViewById<RadioGroup>(R.id.changeGroup).visibility = View.GONE
        val rvTitleContent = listSecond.findViewById<RecyclerView>(R.id.rvTitle)
        rvTitleContent.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        rvTitleContent.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bond_inner_title, title) {
            //可排序的子段下标
            val highlightIndexes = intArrayOf(1, 2)
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.itemView.layoutParams.let {
                    // The third column is 1.3 times as wide as the others; the divisor 3.3 makes
                    // the three widths sum to the strip width.
                    val rate = if (helper.adapterPosition == 2) 1.3f else 1f
                    // Worked example: for a 990 px strip, positions 0 and 1 get 300 px and
                    // position 2 gets (1.3 * 990 / 3.3) = 390 px.
                    it.width = (rate * rvTitleContent.measuredWidth / 3.3f).toInt()
                    helper.itemView.layoutParams = it
                }
                helper.setText(R.id.tvTitle, item)
                if (highlightIndexes.contains(helper.adapterPosition)) {
                    //如果可排序
                    if (secondSortIndex == helper.adapterPosition) {
                        helper.setVisible(R.id.imgHolder, false)
                        helper.setVisible(R.id.imgArrow, true)
                        if (secondOrder == 0) {//升序
                            helper.setImageResource(R.id.imgArrow, R.drawable.rise_img)
                        } else {
                            helper.setImageResource(R.id.imgArrow, R.drawable.fall_img)
                        }
                    } else {
                        helper.setVisible(R.id.imgHolder, true)
                        helper.setVisible(R.id.imgArrow, false)
                    }
                    helper.itemView.setOnClickListener {
                        if (secondSortIndex == helper.adapterPosition) {
                            secondOrder = 1 - secondOrder
                            this.notifyItemChanged(secondSortIndex)
                        } else {
                            val previousIndex = secondSortIndex
                            secondSortIndex = helper.adapterPosition
                            secondOrder = 1
                            this.notifyItemChanged(previousIndex)
                            this.notifyItemChanged(secondSortIndex)
                        }
                        loadSecondList()
                    }
                } else {
                    helper.setGone(R.id.imgHolder, false)
                    helper.setGone(R.id.imgArrow, false)
                }
            }

        }
        val tvMainContent = listSecond.findViewById<RecyclerView>(R.id.rvMain)
        tvMainContent.layoutManager = LinearLayoutManager(baseActivity)
        // Same row binding as the first section, but the third cell shows premiumRate and is still
        // colored by updownrate.
        tvMainContent.adapter = object : BaseQuickAdapter<StockRiseFail.ItemData, BaseViewHolder>(R.layout.item_bond_stock_list_, secondListData) {
            override fun convert(helper: BaseViewHolder, item: StockRiseFail.ItemData) {
                helper.setText(R.id.tvFundName, item.stockname)
                helper.setText(R.id.tvFundCode, item.stockcode)
                val textColor = ImageUtil.getChangeColor(item.updownrate)
                helper.setText(R.id.tvValue1, item.nowpx)
                helper.setText(R.id.tvValue2, item.updownrate)
                helper.setText(R.id.tvValue3, item.premiumRate)
                helper.setTextColor(R.id.tvValue1, textColor)
                helper.setTextColor(R.id.tvValue2, textColor)
                helper.setTextColor(R.id.tvValue3, textColor)
                helper.itemView.setOnClickListener {
                    RequestManager2.openStockDetail(MarketTypeUtil.getMarketType(item.market),
                        item.innercode, item.stockcode,
                        item.stockname, item.market)
                }
            }
        }

    }

    /**
     * 初始化国债逆回购
     */
    private fun initThirdList() {
        val title = arrayListOf("年化收益率", "千元收益", "计息天数")
        listThird.findViewById<TextView>(R.id.tvTitle).text = "国债逆回购"
        listThird.findViewById<TextView>(R.id.tvMore).visibility = View.INVISIBLE
        listThird.findViewById<RadioGroup>(R.id.changeGroup).visibility = View.VISIBLE
        // Switching the radio choice sets thirdSelection, rebuilds the title strip and refetches
        // only the third section.
        listThird.findViewById<RadioGroup>(R.id.changeGroup).setOnCheckedChangeListener { group, checkedId ->
            thirdSelection = if (checkedId == R.id.radio1) 2 else 1
            // Must run before loadThirdList reads thirdSelection? No: thirdSelection is already
            // set above, so this only refreshes the titles before the new rows arrive.
            updateThirdTitles(title)
            loadThirdList()
        }
        val rvTitleContent = listThird.findViewById<RecyclerView>(R.id.rvTitle)
        rvTitleContent.layoutManager = LinearLayoutManager(baseActivity, LinearLayoutManager.HORIZONTAL, false)
        rvTitleContent.adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_bond_inner_title, title) {
            override fun convert(helper: BaseViewHolder, item: String) {
                helper.itemView.layoutParams.let {
                    it.width = rvTitleContent.measuredWidth / 3
                    helper.itemView.layoutParams = it
                }
                helper.setText(R.id.tvTitle, item)
                // The third section has no sorting, so both icon slots are removed.
                helper.setGone(R.id.imgHolder, false)
                helper.setGone(R.id.imgArrow, false)
            }
        }
        val tvMainContent = listThird.findViewById<RecyclerView>(R.id.rvMain)
        tvMainContent.layoutManager = LinearLayoutManager(baseActivity)
        tvMainContent.adapter = object : BaseQuickAdapter<ReverseIntroInfoEntity, BaseViewHolder>(R.layout.item_bond_stock_list__, thirdListData) {
            override fun convert(helper: BaseViewHolder, item: ReverseIntroInfoEntity) {
                helper.setText(R.id.tvFundName, item.securityName)
                // Shows the term in parentheses next to the name, built from validityTerm.
                helper.setText(R.id.tvDay, "(" + item.validityTerm + "天期)")
                helper.setText(R.id.tvFundCode, item.securityId)
                helper.setText(R.id.tvValue1, item.annualYieldRText)
                // Text comes from the preformatted *Text fields, while the colors come from the
                // raw numeric fields.
                helper.setTextColor(R.id.tvValue1, ImageUtil.getChangeColor(item.annualYieldR))
                helper.setText(R.id.tvValue2, item.profitThousandText)
                helper.setTextColor(R.id.tvValue2, ImageUtil.getChangeColor(item.profitThousand))
                helper.setText(R.id.tvValue3, item.interestDay)
                helper.itemView.setOnClickListener {
                    RequestManager2.openStockDetail(MarketTypeUtil.getMarketType(item.market), item.innerCode, item.securityId,
                        item.securityName, item.market)
                }
            }

        }

    }

    private fun initFirstBanner() {
        // Unchecked cast so that setPages and the click listener can be typed with ADLinkData.
        val banner = cbFirst as ConvenientBanner<ADLinkData>
        banner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<*> {
                // Both carousels share the same holder and layout; only their backing lists
                // differ.
                return MineBannerViewHolder(itemView, this@BondHomeFragment)
            }
            override fun getLayoutId(): Int {
                return R.layout.layout_banner_img_mine
            }
        },firstBanners)
        banner.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(position:Int) {
                // The position refers to firstBanners, which was passed to setPages and is
                // refilled in place by loadBanners.
                val adLink=firstBanners[position]
                AdLinkHandler.handleAdClick(adLink,baseActivity)
            }

        })
    }

    private fun initSecondBanner() {
        val banner = cbSecond as ConvenientBanner<ADLinkData>
        banner.setPages(object : CBViewHolderCreator {
            override fun createHolder(itemView: View): Holder<*> {
                return MineBannerViewHolder(itemView, this@BondHomeFragment)
            }
            override fun getLayoutId(): Int {
                return R.layout.layout_banner_img_mine
            }
        },secondBanners)
        banner.setOnItemClickListener(object :OnItemClickListener{
            override fun onItemClick(position:Int) {
                val adLink=secondBanners[position]
                AdLinkHandler.handleAdClick(adLink,baseActivity)
            }

        })
    }

    fun scrollToTop() {
        nsvContent.scrollTo(0, 0)
    }

    /**
     * 广告栏
     */
    private fun loadBanners(bannerType: Int) {
        val params = arrayListOf(KeyValueData("bannerType", bannerType))
        // Loads the items for one carousel; bannerType 147 fills the first carousel and any other
        // value fills the second.
        mDisposables.add(RxHttpRequest.requestStringWithError(
            938, params,
            object : RxHttpRequest.ResultCallback<String> {
                override fun onResult(data: String) {
                    try {
                        // TypeToken keeps the generic element type so that Gson builds ADLinkData
                        // objects instead of untyped maps.
                        val type = object : TypeToken<ArrayList<ADLinkData>>() {}.type
                        val result = Gson().fromJson<ArrayList<ADLinkData>>(data, type)
                        val banner = if (bannerType == 147) cbFirst else cbSecond
                        val mBanners = if (bannerType == 147) firstBanners else secondBanners
                        // A carousel with no items is hidden entirely.
                        if (result.isEmpty()) {
                            banner.visibility = View.GONE
                        } else {
                            banner.visibility = View.VISIBLE
                            // Refilled in place so that the carousel's data and the click
                            // listener's list remain the same object.
                            mBanners.clear()
                            mBanners.addAll(result)
                            banner.notifyDataSetChanged()
                            // The turning timer starts only once, so repeated refreshes do not
                            // restart it; 5000 is passed as the auto-turn interval.
                            if (!banner.isTurning()) {
                                banner.startTurning(5000)
                            }
                            // Looping is enabled only with two or more items, e.g. a single image
                            // stays still.
                            banner.setCanLoop(mBanners.size > 1)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        adBanner.visibility = View.GONE
                    }
                }
            }, object : RxHttpRequest.ErrorCallback {
                override fun onError(e: Throwable) {
                    adBanner.visibility = View.GONE
                }

            }))
    }


    /**
     * 一块 - 国债
     */
    private fun loadFirstList() {
        val param = arrayListOf<KeyValueData>()
        // Section selector for this request; the second section sends "10" instead.
        param.add(KeyValueData("block", "9"))
        param.add(KeyValueData("type", firstOrder)) // 0升 1降
        // Maps the active title column to the server sort code, e.g. firstSortIndex 1 sends sort
        // 15.
        val sortValue = when (firstSortIndex) {
            0 -> 4
            1 -> 15
            else -> 14
        }
        param.add(KeyValueData("sort", sortValue))
        // Requests only the window from 0 to 10; the full list is reached through the "more"
        // button.
        param.add(KeyValueData("start", "0"))
        param.add(KeyValueData("end", "10"))
        mDisposables.add(RxHttpRequest.requestTyped(4, param,
            StockRiseFail::class.java, object : RxHttpRequest.ResultCallback<StockRiseFail> {
                override fun onResult(data: StockRiseFail) {
                    // Only this response swaps the loading view for the content, so the page
                    // appears once the first section arrives, whatever the state of the others.
                    loadingView.visibility = View.GONE
                    clContentView.visibility = View.VISIBLE
                    firstListData.clear()
                    firstListData.addAll(data.list)
                    listFirst.findViewById<RecyclerView>(R.id.rvMain).adapter?.notifyDataSetChanged()
                    // Each list response ends the refresh indicator, so the first response to
                    // arrive stops it.
                    refresh.finishRefresh()
                }

            }))
    }

    /**
     * 二块 - 可转债
     */
    private fun loadSecondList() {
        val param = arrayListOf<KeyValueData>()
        param.add(KeyValueData("block", "10"))
        param.add(KeyValueData("type", secondOrder)) // 0升 1降
        // Position 2 (the widened third column) maps to 49, e.g. clicking it sends sort 49 with
        // order 1.
        val sortValue = when (secondSortIndex) {
            0 -> 4
            1 -> 15
            else -> 49
        }
        param.add(KeyValueData("sort", sortValue))
        param.add(KeyValueData("start", "0"))
        param.add(KeyValueData("end", "10"))
        mDisposables.add(RxHttpRequest.requestTyped(4, param,
            StockRiseFail::class.java, object : RxHttpRequest.ResultCallback<StockRiseFail> {
                override fun onResult(data: StockRiseFail) {
                    secondListData.clear()
                    secondListData.addAll(data.list)
                    listSecond.findViewById<RecyclerView>(R.id.rvMain).adapter?.notifyDataSetChanged()
                    refresh.finishRefresh()
                }

            }))
    }

    /**
     * 三市场列表 - 逆回购
     */
    private fun loadThirdList() {
        // The only parameter is the selection from the radio group, so a switch sends a different
        // exchangeId and fetches the rows again.
        val param = listOf(KeyValueData("exchangeId", thirdSelection))
        mDisposables.add(RxHttpRequest.requestTyped(945, param,
            ReverseIntroData::class.java, object : RxHttpRequest.ResultCallback<ReverseIntroData> {
                override fun onResult(data: ReverseIntroData) {
                    thirdListData.clear()
                    thirdListData.addAll(data.data)
                    listThird.findViewById<RecyclerView>(R.id.rvMain).adapter?.notifyDataSetChanged()
                    refresh.finishRefresh()
                }

            }))
    }

    /**
     * 更新逆回购列表表头
     */
    private fun updateThirdTitles(title:ArrayList<String>) {
        // Mutates the list object that the title adapter was built with, then notifies that
        // adapter, instead of creating a new adapter.
        title.clear()
        if(this.thirdSelection==1){
            title.addAll(arrayListOf("年化收益率", "千元收益", "计息天数"))
        }else{
            title.addAll(arrayListOf("年化收益率", "千元收益", "计息天数"))
        }
        // Safe-call chain: nothing is redrawn if the strip or its adapter cannot be found.
        listThird.findViewById<RecyclerView>(R.id.rvTitle)?.adapter?.notifyDataSetChanged()
    }


    // Called once from onViewCreated and again on every pull-down; the five requests run
    // independently and may finish in any order.
    override fun requestData() {
        super.requestData()
        loadFirstList()
        loadSecondList()
        loadThirdList()
        loadBanners(147)
        loadBanners(148)
    }

    // All adapters and carousel pages must be set up before requestData, because every response
    // callback notifies an adapter or carousel that these init calls create.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRefresh()
        initFirstList()
        initSecondList()
        initThirdList()
        initFirstBanner()
        initSecondBanner()
        requestData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bond_home
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
