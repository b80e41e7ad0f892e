/*
 * Lists the live rooms handed over at launch as a serializable ArrayList under KEY_TYPE, which
 * intentStart puts into the intent. Each row shows a cover, an unread badge and a title, then
 * either the at-message in red or the description, plus a status image. Tapping a row opens that
 * text live. refreshData is empty, so the list stays as it was passed in.
 */
package com.talrevel.stock.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hz.hkus.util.SpanUtils
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicSubActivity
import com.talrevel.stock.chatroom.model.LiveManager
import com.talrevel.stock.data.entity.FindTopData
import com.talrevel.stock.tool.CommonUtils

class MyClassActivity:SystemBasicSubActivity() {
    private var liveList:ArrayList<FindTopData.FindLive>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translatedStatusBar()
        setStatusBarPaddingAndHeight(mainTitleLayout)
        titleNameView.text=""
        // The !! throws if the intent has no extras at all; the unchecked cast takes the list put
        // in by intentStart.
        liveList=intent.extras!!.getSerializable(KEY_TYPE) as ArrayList<FindTopData.FindLive>?
        val myLiveList=findViewById<RecyclerView>(R.id.recyclerView)
        myLiveList.layoutManager = LinearLayoutManager(this)
        // The adapter is created directly over liveList, so rows come straight from the launch
        // data.
        myLiveList.adapter=object:BaseQuickAdapter<FindTopData.FindLive,BaseViewHolder>(R.layout.item_my_live,liveList){
            override fun convert(helper: BaseViewHolder?, b: FindTopData.FindLive) {
                Glide.with(this@MyClassActivity).load(
                        b.myinfoimageurl).diskCacheStrategy(DiskCacheStrategy.ALL).into(
                        helper!!.getView<ImageView>(R.id.ivLiveCover))
                helper.getView<com.talrevel.stock.ui.component.BadgeView>(R.id.menu_badge).setBadgeCount(b.unreadcount)
                helper.setText(R.id.tvLiveName,b.livetitle)
                val atMessage = b.atmessage
                // A non-empty at-message takes the place of the description and is coloured
                // NNC_RED.
                if (atMessage.isNullOrEmpty()) {
                    helper.setText(R.id.tvLiveInfo, b.myinfodesc)
                } else {
                    helper.setText(R.id.tvLiveInfo, SpanUtils.from("")
                            .setForegroundColor(ContextCompat.getColor(mContext, R.color.NNC_RED)).appendText(b.atmessage).create())
                }
                CommonUtils.displayImage(b.myinfojumpimg, helper.getView(R.id.ivLiveStatus), 0)
                // Each tap opens the text live for this row's userid and liveid.
                helper.itemView.setOnClickListener {
                    LiveManager.moveToTextLive(this@MyClassActivity,b.userid,b.liveid)
                }
            }
        }
        myLiveList.adapter?.notifyDataSetChanged()
    }
    override fun setLayout() {
        setContentView(R.layout.activity_all_my_class)
    }

    override fun refreshData() {
    }

    companion object {
        const val KEY_TYPE = "TYPE"
        @JvmStatic
        fun intentStart(context: Context, livelist: java.util.ArrayList<FindTopData.FindLive> ) {
            Intent(context, MyClassActivity::class.java).run {
                val bundle = Bundle()
                bundle.putSerializable(KEY_TYPE, livelist)
                this.putExtras(bundle)
                context.startActivity(this)
            }
        }
    }
}
