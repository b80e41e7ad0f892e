/*
 * Renders strategy-pick cards, each with a title, up to two filter tags, a description, an
 * optional footer, a mode-specific header area and a nested list of stocks. The constructor's type
 * picks the mode: subscribe and tryout show a subscribe button, while win-rate shows a coloured
 * win rate instead. Every bind builds a fresh InnerStockViewAdapter for the card's stocks and
 * copies in the card's lock flag. It also wires the inner follow buttons. On a card not yet
 * subscribed, they open a dialog whose confirm button clicks this card's own subscribe button. On
 * a subscribed card, they add the stock through MyStockManager, and FollowResultCallback then
 * refreshes the inner row.
 */
package com.talrevel.stock.pick.adapter

import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.os.Build
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.chatroom.ui.dialog.ChatCustomDialog
import com.talrevel.stock.data.entity.kotlinData.IndexStockPickItem
import com.talrevel.stock.data.entity.kotlinData.Stock
import com.talrevel.stock.data.manager.MyStockManager
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.image.basic.StockDisplayUtils
import com.talrevel.stock.unlock.ShareStateHolder

/**
 * activity is handed to MyStockManager and ShareStateHolder. A type other than the three constants
 * matches no branch of the when below, so myStockView and tv_follow keep whatever state the reused
 * view last had.
 */
class IndexPickDetailAdapter(private var activity: SystemBasicActivity, private val type: Int) :
        BaseQuickAdapter<IndexStockPickItem, BaseViewHolder>(R.layout.layout_index_stock_pick_item) {

    override fun convert(helper: BaseViewHolder, item: IndexStockPickItem) {
        val strategyTitle = helper.getView<TextView>(R.id.strategyTitle)
        strategyTitle.text = item.name
        // The tag icon appears only when status is 1 and the mode is tryout or win-rate. Every
        // other case clears the compound drawables, so a reused title never shows a stale icon.
        if (item.status == 1) {
            var drawable: Drawable
            if (type == TYPE_TRYOUT || type == TYPE_WIN_RATE) {
                if (Build.VERSION.SDK_INT >= 21) {
                    // Drawables come from RequestManager2.activity, not from the adapter's own
                    // activity. The two-argument getDrawable overload needs API 21.
                    drawable = RequestManager2.activity.resources.getDrawable(R.drawable.tag_tryout_theme, RequestManager2.activity.theme)
                } else {
                    drawable = RequestManager2.activity.resources.getDrawable(R.drawable.tag_tryout_theme)
                }
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                strategyTitle.setCompoundDrawables(null, null, drawable, null)
            } else {
                strategyTitle.setCompoundDrawables(null, null, null, null)
            }
        } else {
            strategyTitle.setCompoundDrawables(null, null, null, null)
        }


        //标签的展示
        val tagSize = item.getFilterTags().size
        //显示两个Tag
        if (tagSize == 1) {
            // In BaseViewHolder, setGone(id, true) makes the view visible. Tags ["A","B","C"] take
            // the second branch and show only A and B.
            helper.setGone(R.id.tag_tv1, true)
            helper.setGone(R.id.tag_tv2, false)
            helper.setText(R.id.tag_tv1, item.getFilterTags()[0])
        } else if (tagSize >= 2) {
            helper.setGone(R.id.tag_tv1, true)
            helper.setGone(R.id.tag_tv2, true)
            helper.setText(R.id.tag_tv1, item.getFilterTags()[0])
            helper.setText(R.id.tag_tv2, item.getFilterTags()[1])
        } else {
            helper.setGone(R.id.tag_tv1, false)
            helper.setGone(R.id.tag_tv2, false)
        }

        helper.setText(R.id.strategyCourseDes, item.shortdesc)
        // A null or empty footer is removed with GONE; any other text is shown.
        if (item.strategecopy.isNullOrEmpty()) {
            helper.setGone(R.id.tv_verify_footer, false)
        } else {
            helper.setVisible(R.id.tv_verify_footer, true)
            helper.setText(R.id.tv_verify_footer, item.strategecopy)
        }


        when (type) {
            TYPE_SUBSCRIBE, TYPE_TRYOUT -> {
                helper.setVisible(R.id.myStockView, false)
                helper.setGone(R.id.tv_follow, true)
                // Registering tv_follow as a child click sends its taps to this adapter's
                // item-child listener. The dialog below reaches the same path through
                // performClick.
                helper.addOnClickListener(R.id.tv_follow)
                val tvFollow = helper.getView<TextView>(R.id.tv_follow)
                if (item.issubscribe == 1) {
                    tvFollow.text = "已订阅"
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.C4))
                    tvFollow.setBackgroundResource(R.drawable.rect_c4_edge_solid_translate_no_corner)
                } else {
                    tvFollow.text = "+订阅"
                    tvFollow.setTextColor(ContextCompat.getColor(mContext, R.color.C1))
                    tvFollow.setBackgroundResource(R.drawable.rect_c1_edge_solid_translate_no_corner)
                }

            }
            TYPE_WIN_RATE -> {
                helper.setVisible(R.id.myStockView, true)
                helper.setGone(R.id.tv_follow, false)

                helper.setText(R.id.winRate, item.winrate)
                helper.setTextColor(R.id.winRate, StockDisplayUtils.colorForAmount(item.winrate))
            }
        }

        val contentView = helper.getView<ConstraintLayout>(R.id.stockPickInner)
        // Resets the inner layout's minimum height to 0 on every bind.
        contentView.minHeight = 0
        helper.setNestView(R.id.stock_pick_item)

        val mRecyclerView = helper.getView<RecyclerView>(R.id.innerRecylerView)
        // A new layout manager and inner adapter are attached on every bind, so no inner state
        // carries over between cards.
        mRecyclerView.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView.setHasFixedSize(true)
        mRecyclerView.isNestedScrollingEnabled = false
        mRecyclerView.isFocusableInTouchMode = false
        // The one-argument constructor picks the normal row layout; the empty flag stays false.
        val innerAdapter = InnerStockViewAdapter(item.stocks)
        innerAdapter.lock = item.isLock
        (mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        innerAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (item.issubscribe != 1) {
                ChatCustomDialog.Builder(mContext)
                        .setTitle3("订阅后即可添加自选")
                        .setRightButton(true, "立即订阅")
                        .setLeftButton(true, "以后再说")
                        .setRightListener(object : DialogInterface.OnClickListener {
                            override fun onClick(di: DialogInterface?, which: Int) {
                                // Confirming clicks this card's outer subscribe button, so
                                // subscribing follows the same path as a direct tap. The dialog is
                                // then dismissed.
                                helper.getView<TextView>(R.id.tv_follow)!!.performClick()
                                di!!.dismiss()
                            }
                        })
                        .setLeftListener(DismissClickListener)
                        .create()
                        .show()
            } else {
                // Only stocks not yet in the watchlist are toggled, so a tap cannot remove a
                // stock.
                val stock = adapter.getItem(position) as Stock
                if (!stock.isMyStock()) {
                    MyStockManager.toggleMyStockWithListener(
                            stock.innercode,
                            "",
                            activity,
                            FollowResultCallback(stock, adapter, position)
                    )
                }
            }
        }
        // A tap on an inner row, rather than its follow button, is handled by ShareStateHolder
        // with this card's item and the activity.
        innerAdapter.onItemClickListener = ShareStateHolder(item, activity)
        mRecyclerView.adapter = innerAdapter

    }

    companion object {
        /**
         * Mode values compared against the constructor's type; TYPE_SUBSCRIBE and TYPE_TRYOUT
         * share one branch above.
         */
        const val TYPE_SUBSCRIBE = 1001
        const val TYPE_WIN_RATE = 1002
        const val TYPE_TRYOUT = 1003
    }
}
