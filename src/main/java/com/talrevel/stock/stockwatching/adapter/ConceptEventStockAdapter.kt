/*
 * Binds each event item into a list row with the event title, up to four colored tags, the
 * creation time, the event text and up to three related plates. Tapping a tag opens a dialog built
 * from that tag's name, color and content. Tapping a plate passes the plate's type, id and name to
 * RequestManager2.openPlate, and tapping elsewhere on the row opens EventWindDetailsActivity for
 * the event id. The activity passed in supplies resource colors, the dialog context and
 * navigation, and outside MainActivity in skin mode 1 it recolors a few views after the data is
 * bound.
 */
package com.talrevel.stock.stockwatching.adapter

import android.graphics.Color
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.MyApplication
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.ActivityRequestContext
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.activity.main.MainActivity
import com.talrevel.stock.data.entity.kotlinData.EventData
import com.talrevel.stock.data.manager.RequestManager2
import com.talrevel.stock.stockwatching.EventWindDetailsActivity
import com.talrevel.stock.ui.component.CustomDialogWithBuilderMode

class ConceptEventStockAdapter (var activity: SystemBasicActivity) : BaseQuickAdapter<EventData.Event, BaseViewHolder>(R.layout.item_stockwatching_event){


    /**
     * Runs for every bound or recycled row, so every optional view is reset and every listener is
     * set again, replacing the one left from the item this holder showed before.
     */
    override fun convert(helper: BaseViewHolder, item: EventData.Event) {
        helper.setText(R.id.eventConceptName,item.eventtitle)
        // 先隐藏全部标签，再按数据逐个显示
        helper.setGone(R.id.tag1,false)
        helper.setGone(R.id.tag2,false)
        helper.setGone(R.id.tag3,false)
        helper.setGone(R.id.tag4,false)
        // Only indices 0 to 3 have a slot, so a fifth tag is never shown and an empty list leaves
        // all four hidden. Each tag's color must be a string Color.parseColor accepts, or binding
        // the row throws.
        for (i in item.eventtags.indices){
            when(i){
                //标签可点击，弹出弹窗，显示具体标签内容
                0->{
                    helper.setVisible(R.id.tag1,true)
                    helper.setText(R.id.tag1,item.eventtags[i].name)
                    helper.setBackgroundColor(R.id.tag1, Color.parseColor(item.eventtags[i].color))
                    helper.getView<TextView>(R.id.tag1).tag = item.eventtags[i].content
                    helper.getView<TextView>(R.id.tag1).setOnClickListener {
                        // The lambda captures this item and index, so the dialog shows the tag of
                        // the row as last bound, not the tag an earlier item had in this slot.
                        showTagDialog(item.eventtags[i])
                    }
                }
                1->{
                    helper.setVisible(R.id.tag2,true)
                    helper.setText(R.id.tag2,item.eventtags[i].name)
                    helper.setBackgroundColor(R.id.tag2, Color.parseColor(item.eventtags[i].color))
                    helper.getView<TextView>(R.id.tag2).tag = item.eventtags[i].content
                    helper.getView<TextView>(R.id.tag2).setOnClickListener {
                        showTagDialog(item.eventtags[i])
                    }
                }
                2->{
                    helper.setVisible(R.id.tag3,true)
                    helper.setText(R.id.tag3,item.eventtags[i].name)
                    helper.setBackgroundColor(R.id.tag3, Color.parseColor(item.eventtags[i].color))
                    helper.getView<TextView>(R.id.tag3).tag = item.eventtags[i].content
                    helper.getView<TextView>(R.id.tag3).setOnClickListener {
                        showTagDialog(item.eventtags[i])
                    }
                }
                3->{
                    helper.setVisible(R.id.tag4,true)
                    helper.setText(R.id.tag4,item.eventtags[i].name)
                    helper.setBackgroundColor(R.id.tag4, Color.parseColor(item.eventtags[i].color))
                    helper.getView<TextView>(R.id.tag4).setOnClickListener {
                        showTagDialog(item.eventtags[i])
                    }
                }
            }
        }
        helper.setText(R.id.conceptUpdateTime,item.createtime)
        helper.setText(R.id.conceptInfo,item.eventcontent)
        // With no plates, the caption and all three slots are hidden. Otherwise the caption shows
        // and the slots are reset and refilled: two plates make relatedTag1 and relatedTag2
        // visible and leave relatedTag3 gone, and any plate past the third is dropped.
        if (item.topicplates.isEmpty()){
            helper.setGone(R.id.relatedTag1,false)
            helper.setGone(R.id.relatedTag2,false)
            helper.setGone(R.id.relatedTag3,false)
            helper.setGone(R.id.relatedConceptTips,false)
        }else{
            helper.setVisible(R.id.relatedConceptTips,true)
            helper.setGone(R.id.relatedTag1,false)
            helper.setGone(R.id.relatedTag2,false)
            helper.setGone(R.id.relatedTag3,false)
            for (i in item.topicplates.indices){
                when(i){
                    0->{
                        helper.setVisible(R.id.relatedTag1,true)
                        helper.setText(R.id.relatedTag1,item.topicplates[i].platename)
                        helper.getView<TextView>(R.id.relatedTag1).setOnClickListener {
                            // Opens the tapped plate by its type, id and name; the other two slots
                            // repeat this with their own index.
                            RequestManager2.openPlate(
                                item.topicplates[i].platetype,
                                item.topicplates[i].plateid,
                                item.topicplates[i].platename)
                        }
                    }
                    1->{
                        helper.setVisible(R.id.relatedTag2,true)
                        helper.setText(R.id.relatedTag2,item.topicplates[i].platename)
                        helper.getView<TextView>(R.id.relatedTag2).setOnClickListener {
                            RequestManager2.openPlate(
                                item.topicplates[i].platetype,
                                item.topicplates[i].plateid,
                                item.topicplates[i].platename)
                        }
                    }
                    2->{
                        helper.setVisible(R.id.relatedTag3,true)
                        helper.setText(R.id.relatedTag3,item.topicplates[i].platename)
                        helper.getView<TextView>(R.id.relatedTag3).setOnClickListener {
                            RequestManager2.openPlate(
                                item.topicplates[i].platetype,
                                item.topicplates[i].plateid,
                                item.topicplates[i].platename)
                        }
                    }
                }
            }
        }
        applySkinColors(helper)
        // The event id travels to the next screen inside ActivityRequestContext, and the adapter's
        // activity performs the navigation.
        helper.itemView.setOnClickListener {
            val bundle = ActivityRequestContext()
            bundle.id = item.eventid
            activity.moveNextActivity(EventWindDetailsActivity::class.java, bundle)
        }
    }

    /**
     * 解决日夜间模式下颜色不一致问题
     */
    private fun applySkinColors(helper: BaseViewHolder) {
        // Views are recolored only when the host is not MainActivity and the global skin mode is
        // 1; in every other case nothing here is touched and the layout's own colors stay.
        if (activity !is MainActivity) {
            if (MyApplication.SKIN_MODE == 1) {
                helper.setTextColor(R.id.eventConceptName,  activity.getResColor(R.color.C1))
                helper.setTextColor(R.id.seeFirstStock,  activity.getResColor(R.color.C1))
                helper.setBackgroundColor(R.id.conceptDivider,  activity.getResColor(R.color.divider))
                helper.setBackgroundRes(R.id.linearLayout7,  R.drawable.shape_solid_c18_edge_c19_nocorners)
                helper.getView<TextView>(R.id.seeFirstStock).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.find_arrow_black, 0)
            }
        }
    }

    /**
     * Builds the dialog from one tag: its name becomes the title, drawn on a background of the
     * tag's own color string, and its content becomes the body. The dialog is shown at once on the
     * adapter's activity.
     */
    private fun showTagDialog(tag: EventData.Tag) {
        // 弹窗，显示具体标签内容
        CustomDialogWithBuilderMode.Builder(activity)
            .setDialogBg(true, R.drawable.shape_white_dialog_bg)
            .setCloseBtnRes(R.drawable.popups_delete)
            .setTitleMargin(0, 20, 0, 0)
            .setTitle(tag.name, 12, R.color.C9)
            .setTitleBgColor(tag.color)
            .setContent(tag.content)
            .setContentTextStyle(R.color.C1, 14)
            .setContentMargin(25, 15, 25, 30)
            .show()
    }



}
