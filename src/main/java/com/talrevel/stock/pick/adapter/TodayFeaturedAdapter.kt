/*
 * Binds one featured-strategy entry into a banner page and wires up its inner list of stocks.
 * initView must run before updateUI, because it assigns every lateinit view and creates the inner
 * adapter. updateUI then fills the texts and joins the tags. It shows at most three stocks and
 * loads a background image into the center layout. It attaches click handlers built from the
 * current item. Tapping a stock's child view toggles that stock in the user's list, and the row is
 * redrawn with the result.
 */
package com.talrevel.stock.pick.adapter

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bigkoo.convenientbanner.holder.Holder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.ViewTarget
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.data.entity.kotlinData.Stock
import com.talrevel.stock.data.entity.kotlinData.TodaySelectItem
import com.talrevel.stock.data.manager.MyStockManager
import com.talrevel.stock.unlock.ShareStateHolder

/**
 *
 * 今日精选列表项
 */
class TodayFeaturedAdapter(itemView: View, private var outActivity: SystemBasicActivity) : Holder<TodaySelectItem>(itemView) {
    /**
     * These are assigned in initView, so reading any of them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var centerLayout:View
    private lateinit var strategyTitle:TextView  //  标题
    private lateinit var winRate:TextView
    private lateinit var strategyCourseDes:TextView
    private lateinit var recommendReason:TextView  //推荐理由
    private lateinit var dkPoolLabel:TextView
    private lateinit var tryTag:ImageView  // status 为 1 时显示
    private lateinit var buttonTv:TextView
    private lateinit var tv_verify_footer:TextView
    /**
     * This is created once in initView and reused on every bind, with only its data replaced.
     */
    private lateinit var innerAdapter:InnerStockViewAdapter


    override fun updateUI(data: TodaySelectItem) {
        strategyTitle.text = data.name
        // Only a status of exactly 1 shows the tag, and every other value hides it.
        if (data.status == 1) {
            tryTag.visibility = View.VISIBLE
        }else {
            tryTag.visibility = View.GONE
        }
        buttonTv.text = data.button
        dkPoolLabel.text = data.shortdesc
        winRate.text = data.winrate
        strategyCourseDes.text = data.subshortdesc
        var builder = StringBuilder()
        // Tags are separated by " · " with nothing after the last one, so ["a","b","c"] gives "a ·
        // b · c". A null tags list throws here.
        data.tags!!.forEachIndexed { index, s ->
            builder.append(s)
            if (index != data.tags!!.size-1){
                builder.append(" ").append("·").append(" ")
            }
        }
        recommendReason.text = builder.toString()
        // 最多显示前三只股票
        var list = ArrayList<Stock>()
        // With five stocks, only the first three are copied. With null stocks, the list stays
        // empty.
        if (data.stocks !=null && data.stocks.size > 3) {
            list.addAll(data.stocks.subList(0,3))
        }else{
            if (data.stocks != null){
                list.addAll(data.stocks)
            }
        }
        tv_verify_footer.text = data.strategecopy
        // The footer is hidden when the copy is null or empty.
        if (data.strategecopy ==null || data.strategecopy.isEmpty()){
            tv_verify_footer.visibility = View.GONE
        }else {
            tv_verify_footer.visibility = View.VISIBLE
        }
        // 背景图片
        Glide.with(itemView.context)
                .load(data.backgroundpic)
                .error(R.drawable.niugu_dk_banner)
                .placeholder(R.drawable.niugu_dk_banner)
                .fallback(R.drawable.niugu_dk_banner)
                .into(object : ViewTarget<View, GlideDrawable>(centerLayout){
                    // The loaded drawable becomes the layout's background. When the URL is null or
                    // the load fails, the default banner drawable is used instead.
                    override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>?) {
                        this.view.background = resource?.current
                    }
                })


        // Lock is set before the new data is handed over, so the refresh that setNewData starts
        // sees the current value.
        innerAdapter.lock = data.isLock
        innerAdapter.setNewData(list)


        // Listeners are rebuilt on each bind, so a click always refers to the item most recently
        // bound.
        itemView.setOnClickListener(ShareStateHolder(data,outActivity))
        innerAdapter.onItemClickListener =  ShareStateHolder(data,outActivity)
        // 自选按钮点击
        innerAdapter.setOnItemChildClickListener(BaseQuickAdapter.OnItemChildClickListener{ adapter, view, position ->
            // 添加或删除自选
            val stock  = adapter.getItem(position) as Stock
            // The callback stores the toggle result as 1 or 0 and redraws only that row.
            MyStockManager.toggleMyStockWithListener(stock.innercode, "", outActivity, object : MyStockManager.ResultListener{
                override fun onResult(isUserStock: Boolean) {
                    if (isUserStock) {
                        stock.isuserstock = 1
                    } else {
                        stock.isuserstock = 0
                    }
                    adapter.notifyItemChanged(position)
                }
            })
        })

    }

    /**
     * This must run before updateUI, since it assigns every lateinit field.
     */
    override fun initView(itemView: View) {
        centerLayout = itemView.findViewById(R.id.centerLayout)
        strategyTitle = itemView.findViewById(R.id.strategyTitle)
        winRate = itemView.findViewById(R.id.winRate)
        strategyCourseDes = itemView.findViewById(R.id.strategyCourseDes)
        recommendReason = itemView.findViewById(R.id.recomandReason)
        dkPoolLabel = itemView.findViewById(R.id.dk_pool_label)
        tryTag = itemView.findViewById(R.id.try_tag)
        buttonTv = itemView.findViewById(R.id.button_tv)
        tv_verify_footer = itemView.findViewById(R.id.tv_verify_footer)
        val innerRv = itemView.findViewById<RecyclerView>(R.id.innerRecylerView)
        innerRv.layoutManager = LinearLayoutManager(itemView.context)
        innerRv.setHasFixedSize(true)
        // The inner list keeps a fixed size and does not scroll by itself inside the page.
        innerRv.isNestedScrollingEnabled = false
        innerAdapter = InnerStockViewAdapter()
        innerRv.adapter = innerAdapter
    }
}
