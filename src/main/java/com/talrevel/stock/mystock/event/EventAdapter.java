/*
 * Turns a flat list of EventItemEntity rows into two kinds of views: type 1 rows are date headers
 * and type 2 rows carry one MyStockEvent.ItemsBean. convert picks the binder by the holder's view
 * type. An event row gets its texts, the visibility of its text views and a timeline mark, and
 * then, if one is set, bindDataListener receives the same holder for further changes.
 */
package com.talrevel.stock.mystock.event;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.MyStockEvent;
import com.talrevel.stock.data.entity.TopicContentData;
import com.oushangfeng.pinnedsectionitemdecoration.c.b_2;

import java.util.List;

public class EventAdapter extends BaseMultiItemQuickAdapter<EventItemEntity<MyStockEvent.ItemsBean>, BaseViewHolder> {


    /**
     * OnBind 的回调, 用于操作Item View的元素
     */
    public interface OnBindDataListener {
        /**
         * Called only for type 2 rows, after the adapter's own binding, so changes made here take
         * precedence.
         */
        void onBindData(final BaseViewHolder viewHolder, final EventItemEntity<MyStockEvent.ItemsBean> data);
    }

    private OnBindDataListener bindDataListener;

    /**
     * Types 1 and 2 match the ones EventFragment.buildItems gives its header rows and event rows.
     */
    public EventAdapter(List<EventItemEntity<MyStockEvent.ItemsBean>> data) {
        super(data);
        addItemType(1, R.layout.item_stock_event_header);
        addItemType(2, R.layout.item_stock_event);
    }

    private void bindContentItem(BaseViewHolder helper, MyStockEvent.ItemsBean item) {
        final TopicContentData topicContentData = item.getContentFormat();
        TextView contentV2 = helper.getView(R.id.remindText2);
        // With a null content format these three views keep the text and visibility the recycled
        // holder last had.
        if (topicContentData != null) {
            int baseType = item.getMessageType();
            // setGone(id, true) makes a view visible and false makes it gone, so types 1 to 3 show
            // stockText and remindText and hide remindText2, while other types do the reverse.
            if (baseType == 1 || baseType == 2 || baseType == 3) {
                helper.setGone(R.id.remindText,true);
                helper.setGone(R.id.stockText,true);
                helper.setGone(R.id.remindText2,false);
                helper.setText(R.id.stockText, item.getTitle());
                helper.setText(R.id.remindText, topicContentData.getText());
                // Routes stockText taps to the item-child click listener, which EventFragment uses
                // to open the stock.
                helper.addOnClickListener(R.id.stockText);
            } else {
                helper.setGone(R.id.remindText,false);
                helper.setGone(R.id.stockText,false);
                helper.setGone(R.id.remindText2,true);
                contentV2.setText(topicContentData.getText());
            }

        }

        helper.setText(R.id.tag, "" + item.getMessageDes());
        // The top timeline shows at position 0 and where the previous row is also an event, and is
        // gone right under a date header; for rows header, event, event it is gone at 1 and shown
        // at 2.
        if (helper.getAdapterPosition() < 1 || getItemViewType(helper.getAdapterPosition()) == getItemViewType(helper.getAdapterPosition() - 1)){
            helper.setGone(R.id.topTimeLine,true);
        } else {
            helper.setGone(R.id.topTimeLine,false);
        }
        helper.setText(R.id.tvSplitTime, item.getT1());
    }


    private void bindDateItem(BaseViewHolder helper, EventItemEntity<MyStockEvent.ItemsBean> item) {
        helper.setText(R.id.date, item.getPinnedHeaderName());
        helper.setText(R.id.dateExtra, item.getPinnedHeaderName());
        // A holder with no adapter position (below 0) hides dateExtra and leaves date invisible
        // but still taking space; otherwise both show the header name.
        if (helper.getAdapterPosition() < 0){
            helper.setGone(R.id.dateExtra,true);
            helper.setVisible(R.id.date,false);
        } else {
            helper.setGone(R.id.dateExtra,false);
            helper.setVisible(R.id.date,true);
        }


    }

    @Override
    protected void convert(BaseViewHolder helper, EventItemEntity<MyStockEvent.ItemsBean> item) {
        switch (helper.getItemViewType()) {
            case 1:
                bindDateItem(helper, item);
                break;
            case 2:
                bindContentItem(helper, item.getData());

                if (bindDataListener != null) {
                    bindDataListener.onBindData(helper, item);
                }
                break;
            default:
                break;
        }
    }

    public OnBindDataListener getBindDataListener() {
        return bindDataListener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        b_2.a(recyclerView, this, 1);
    }

    public void setOnBindDataListener(OnBindDataListener bindDataListener) {
        this.bindDataListener = bindDataListener;
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        b_2.b(holder, this, 1);
    }
}
