/*
 * Shows a text-only reply: after the inherited bindStockInfo fills the stock header, the content
 * of the first reply block goes into a single left-side message text view.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyData;

public class AskStockChatFinanceHolder extends AskStockBaseHolder {

    private TextView contentText;

    public AskStockChatFinanceHolder(Context context, ViewGroup viewGroup) {
        super(context, viewGroup);
    }

    /**
     * Only block 0 is read and any further blocks are ignored. With a null or empty block list,
     * the text view keeps whatever text it was last given.
     */
    private void bindFinanceText(AskStockReplyData replyBaseData) {
        if (replyBaseData.getRobotReplyBlock() != null && replyBaseData.getRobotReplyBlock().size() > 0) {
            contentText.setText(replyBaseData.getRobotReplyBlock().get(0).getContent());
        }
    }

    @Override
    protected void initViews() {
        contentText = itemView.findViewById(R.id.message_tv_left);
    }

    @Override
    protected void bindContent(AskStockReplyData replyBaseData) {
        bindStockInfo(replyBaseData);
        bindFinanceText(replyBaseData);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_stock_finance;
    }
}
