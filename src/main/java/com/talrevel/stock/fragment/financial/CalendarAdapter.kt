package com.talrevel.stock.fragment.financial

import android.text.SpannableStringBuilder
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talrevel.stock.R
import com.talrevel.stock.activity.basic.SystemBasicActivity
import com.talrevel.stock.linkify.ClickableContentHelper

/**
 * 财经日历列表：月份头（isShowDate）、日期（isShowTime）、事件类型、标题与正文，正文过长时可展开/收起
 */
class CalendarAdapter : BaseQuickAdapter<FinancialCalendarFragment.CalendarDayItem, BaseViewHolder>(
    R.layout.item_financial_calendar, ArrayList()) {

    companion object {
        /** 折叠时正文显示的行数 */
        private const val FOLD_LINES = 3

        /** 事件类型 1..7，与 FinancialTagView 的事件标签同序 */
        private val TYPE_NAMES = arrayOf("新股申购", "除权除息", "财报提醒", "财经事件", "经济数据", "重大会议", "休市提醒")
    }

    override fun convert(helper: BaseViewHolder, item: FinancialCalendarFragment.CalendarDayItem) {
        helper.setGone(R.id.tvCalendarMonth, item.isShowDate)
        helper.setText(R.id.tvCalendarMonth, item.yearStr + "-" + item.monthStr)
        helper.setGone(R.id.tvCalendarDay, item.isShowTime)
        helper.setText(R.id.tvCalendarDay, item.monthStr + "-" + item.dayStr)

        val typeName = TYPE_NAMES.getOrNull(item.tagIndex - 1)
        helper.setGone(R.id.tvCalendarTag, typeName != null)
        helper.setText(R.id.tvCalendarTag, typeName ?: "")

        val subtitle = item.item.subtitle
        helper.setGone(R.id.tvCalendarSubtitle, !subtitle.isNullOrEmpty())
        helper.setText(R.id.tvCalendarSubtitle, subtitle ?: "")

        val contentView = helper.getView<TextView>(R.id.tvCalendarContent)
        val formats = item.item.contentformat
        val activity = mContext as? SystemBasicActivity
        if (formats.isNullOrEmpty()) {
            contentView.text = ""
        } else if (activity != null) {
            // 每段格式化文本（带链接）按段落换行拼接
            val builder = SpannableStringBuilder()
            formats.forEachIndexed { index, format ->
                if (index > 0) builder.append("\n")
                builder.append(ClickableContentHelper.buildLinkedContent(format, activity, contentView.textSize))
            }
            contentView.text = builder
        } else {
            contentView.text = formats.joinToString("\n") { it.content ?: "" }
        }
        helper.setGone(R.id.tvCalendarContent, !formats.isNullOrEmpty())

        // 展开/收起：正文超过 FOLD_LINES 行才显示开关
        val foldView = helper.getView<TextView>(R.id.tvCalendarFold)
        contentView.maxLines = if (item.isFold) FOLD_LINES else Int.MAX_VALUE
        foldView.text = if (item.isFold) "展开" else "收起"
        foldView.visibility = android.view.View.GONE
        contentView.post {
            val layout = contentView.layout ?: return@post
            val lines = layout.lineCount
            // 折叠时末行被省略即说明正文更长；展开时超过 FOLD_LINES 行才可收起
            val canToggle = if (item.isFold) lines > 0 && layout.getEllipsisCount(lines - 1) > 0 else lines > FOLD_LINES
            foldView.visibility = if (canToggle) android.view.View.VISIBLE else android.view.View.GONE
        }
        foldView.setOnClickListener {
            item.isFold = !item.isFold
            val position = helper.adapterPosition
            if (position >= 0) notifyItemChanged(position)
        }
    }
}
