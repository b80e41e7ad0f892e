/*
 * Shows a paged list of gold VIP items in a RecyclerView, loading 20 rows per request. onCreate
 * reads the arguments written by create into categoryId, isStrongWind and type, and initView
 * builds the adapter over the shared items list and attaches the footer. onFirstVisible, onRefresh
 * (which resets page to 1) and onLoadMore (which increments it) all call requestData9. Its success
 * callback passes the parsed page to bindPage, which replaces or appends items and decides whether
 * loading more is still enabled. Both the success and error callbacks stop the refresh and
 * load-more indicators.
 */
package com.talrevel.stock.goldvip

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.talrevel.stock.R
import com.talrevel.stock.data.entity.KeyValueData
import com.talrevel.stock.data.entity.kotlinData.BaseGoldVipBean
import com.talrevel.stock.data.entity.kotlinData.GoldVipListItem
import com.talrevel.stock.data.entity.kotlinData.GoldVipListPage
import com.talrevel.stock.data.manager.UserSessionManager
import com.talrevel.stock.network.RxHttpRequest
import com.talrevel.stock.ui.component.DrawableSpan
import com.talrevel.stock.util.LogUtil
import com.talrevel.stock.util.dpToPx
import kotlinx.android.synthetic.main.fragment_gold_vip_list.view.*

class GoldVipListFragment : BaseGoldVipFramgent() {


    companion object FragmentFactory {
        /**
         * Stores the three values under the keys "id", "isStrongWind" and "type", which onCreate
         * reads back.
         */
        fun create(id: String, isStrongWind: Boolean, type: Int): GoldVipListFragment {
            val fragment = GoldVipListFragment()
            val bundle = Bundle()
            bundle.putInt("type", type)
            bundle.putString("id", id)
            bundle.putBoolean("isStrongWind", isStrongWind)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * With TYPE_ALL no filter is sent, TYPE_TRY adds IsTry, and requestData9 sends any other
         * type as SubCategoryId.
         */
        const val TYPE_ALL = -2
        const val TYPE_TRY = -1
        @JvmStatic
        fun newInstance(id: String, isStrongWind: Boolean, type: Int): GoldVipListFragment {
            return create(id, isStrongWind, type)
        }
    }

    private var isStrongWind = false
    private var categoryId = ""
    private var type = TYPE_ALL
    // The 1-based page of the latest request, kept across calls so load-more can step forward from
    // it and a failed response can step back.
    private var page = 1
    // initView hands this same list to the adapter, so bindPage changes it in place and then
    // notifies the adapter.
    private val items = ArrayList<GoldVipListItem>()
    private var adapter: BaseQuickAdapter<GoldVipListItem, BaseViewHolder>? = null

    // Null data is ignored. Page 1 clears the list so a refresh replaces it, while later pages
    // append. For example, with total 45, page 1 leaves 20 items, so load-more stays on and the
    // footer stays hidden. Page 3 brings the count to 45, which turns load-more off and shows the
    // footer.
    private fun bindPage(data: GoldVipListPage?) {
        data ?: return
        if (data.page == 1) {
            items.clear()
        }
        data.items?.let { items.addAll(it) }
        adapter?.setEnableLoadMore(data.total > items.size)
        footer?.visibility = if (data.total > items.size) View.INVISIBLE else View.VISIBLE
        adapter?.notifyDataSetChanged()
    }

    // Created on first use in initView and starts hidden. It is shown once every item is loaded or
    // after a network error.
    private val footer: View? by lazy {
        val tv = layoutInflater.inflate(R.layout.gold_vip_footer, null)
        tv?.visibility = View.INVISIBLE
        tv
    }


    inner class GoldVipListAdapter(layoutResId: Int, data: List<GoldVipListItem>) : BaseQuickAdapter<GoldVipListItem, BaseViewHolder>(layoutResId, data) {
        /**
         * Created lazily, so one span instance is shared by every title this adapter builds.
         */
        private val textImageSpan: DrawableSpan by lazy {
            DrawableSpan(mContext, R.drawable.gold_vip_tag)
        }

        /**
         * The text colour and the translucent fill use the same red, and the right margin spaces
         * out neighbouring tags in the row.
         */
        private fun createTagView(text: String): TextView {
            val tv = TextView(mContext)
            tv.text = text
            tv.setTextColor(Color.parseColor("#F23030"))
            tv.setTextSize(10f)
            tv.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, dpToPx(8), 0)
            }
            tv.setPadding(dpToPx(4), dpToPx(2), dpToPx(4), dpToPx(2))

            val shape = GradientDrawable()
            shape.setColor(Color.parseColor("#1AF23030"))
            shape.cornerRadius = dpToPx(2).toFloat()

            tv.background = shape
            return tv
        }


        /**
         * Views are recycled, so every field is set on each bind. The cover views are hidden when
         * coverUrl is empty.
         */
        override fun convert(helper: BaseViewHolder, item: GoldVipListItem) {
            helper.setText(com.talrevel.stock.strade.R.id.tvTitle, buildTitle(item))
            helper.setGone(R.id.cvContent, !TextUtils.isEmpty(item.coverUrl))
            helper.setGone(R.id.ivContent, !TextUtils.isEmpty(item.coverUrl))
            Glide.with(mContext).load(item.coverUrl).into(helper.getView<ImageView>(R.id.ivContent))
            helper.setGone(R.id.llTags, !item.tags.isNullOrEmpty())

            val llTags = helper.getView<LinearLayout>(R.id.llTags)

            // Clearing the row first keeps tags from an earlier item from piling up when a holder
            // is reused.
            llTags.removeAllViews()
            if (!item.tags.isNullOrEmpty()) {
                item.tags!!.forEach {
                    llTags.addView(createTagView(it))
                }
            }

            helper.setText(R.id.tvTime, item.createTime)
            // Tapping a row opens its h5Url through baseActivity.toWebView.
            helper.itemView.setOnClickListener {
                baseActivity.toWebView(item.h5Url)
            }
        }

        fun buildTitle(item: GoldVipListItem): SpannableString {
            // The leading placeholder character is drawn as the member-only tag image
            return if (item.isMemberOnly)
                // The span range 0 to 1 covers only the placeholder character, and the space that
                // follows keeps a gap before the title.
                SpannableString("a " + item.title).apply {
                    setSpan(textImageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }
            else SpannableString(item.title);
        }
    }

    // Builds the request parameters. A type of 5 sends SubCategoryId 5, TYPE_TRY sends IsTry
    // "true", and TYPE_ALL sends neither. ReturnTotal asks for the total that bindPage compares
    // with items.size. The subscription is added to mDisposables.
    private fun requestData9() {
        val data = ArrayList<KeyValueData>()
        data.add(KeyValueData("UserToken", UserSessionManager.getUserTokenOrDevice()))
        data.add(KeyValueData("Category", categoryId))
        if (type == TYPE_TRY)
            data.add(KeyValueData("IsTry", "true"))
        if (type != TYPE_TRY && type != TYPE_ALL)
            data.add(KeyValueData("SubCategoryId", type))

        data.add(KeyValueData("Page", page))
        data.add(KeyValueData("Rows", 20))
        data.add(KeyValueData("ReturnTotal", "true"))
        // isStrongWind picks which of the two request codes is sent.
        val code = if (isStrongWind) 1033 else 942
        mDisposables.addAll(RxHttpRequest.requestStringWithError(code, data, object : RxHttpRequest.ResultCallback<String> {
            override fun onResult(result: String) {
                val goldVipBean = Gson().fromJson<BaseGoldVipBean<GoldVipListPage>>(result, object : TypeToken<BaseGoldVipBean<GoldVipListPage>>() {}.type)
                // On a null or unsuccessful response, page is moved back so the next load-more
                // asks for the same page again. Page 1 is never moved below 1.
                if (goldVipBean != null && goldVipBean.success) {
                    bindPage(goldVipBean.data)
                } else if (page > 1) {
                    page -= 1
                }
                refreshLayout?.finishRefresh()
                adapter?.loadMoreComplete()
            }

        }, object : RxHttpRequest.ErrorCallback {
            // After an error, load-more is disabled and the footer is shown, so the user must pull
            // to refresh to load again.
            override fun onError(e: Throwable?) {
                adapter?.setEnableLoadMore(false)
                footer?.visibility = View.VISIBLE
                refreshLayout?.finishRefresh()
                adapter?.loadMoreComplete()
            }

        }))
    }

    override fun initView(view: View) {
        view.rvContent.layoutManager = LinearLayoutManager(baseActivity)
        val adapter = GoldVipListAdapter(R.layout.item_gold_vip, items)
        adapter.setEmptyView(R.layout.layout_gold_vip_empty, view.rvContent)
        this.adapter = adapter
        // The listener is attached to rvContent and runs onLoadMore when the list scrolls near its
        // end.
        adapter.setOnLoadMoreListener({
            onLoadMore()
        }, view.rvContent)
        this.adapter?.addFooterView(footer)
        view.rvContent.adapter = this.adapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        if (bundle != null) {
            // Missing keys fall back to an empty category, false and TYPE_ALL.
            categoryId = bundle.getString("id", "")
            isStrongWind = bundle.getBoolean("isStrongWind")
            LogUtil.log("isStrongWind", isStrongWind.toString())
            type = bundle.getInt("type", TYPE_ALL)
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        requestData9()
    }

    override fun onLoadMore() {
        page += 1
        requestData9()
    }

    override fun onRefresh() {
        page = 1
        requestData9()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_gold_vip_list
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
