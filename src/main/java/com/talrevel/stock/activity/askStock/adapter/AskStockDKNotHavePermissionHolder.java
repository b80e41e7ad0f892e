/*
 * Binds one reply row about a DK signal inside the layout given by getLayoutId. initViews looks up
 * the row's own views and hides the inherited recommend and add-stock layouts. bindData then runs
 * bindContent and, only when the reply has no DK guide text, bindReplySource. bindContent fills
 * the stock info, picks the signal text from getHasDkPri(), binds the auto answers, and then shows
 * either the chart-guide block with its own add-stock button or the inherited addStockLayout,
 * never both.
 */
package com.talrevel.stock.activity.askStock.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.AskStockReplyData;

public class AskStockDKNotHavePermissionHolder extends AskStockBaseHolder {

    TextView dkContent, dkChartButton;
    private View dkChartLayout, line1, line;
    private TextView addStockButton;

    private Context context;

    public AskStockDKNotHavePermissionHolder(Context context, ViewGroup parent) {
        super(context, parent);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ask_stock_dk_not_have_permission;
    }

    @Override
    protected void initViews() {
        dkContent = (TextView) itemView.findViewById(R.id.dk_content);
        dkChartButton = (TextView) itemView.findViewById(R.id.bt_use_total_dk_chart);
        dkChartLayout = (View) itemView.findViewById(R.id.bt_use_total_dk_chart_layout);
        addStockButton = (TextView) itemView.findViewById(R.id.add_stock_btn_inner);
        line1 = itemView.findViewById(R.id.line1);
        // Both inherited layouts start hidden; bindContent shows addStockLayout again only for
        // replies without a DK guide.
        recommendLayout.setVisibility(View.GONE);
        addStockLayout.setVisibility(View.GONE);
        line = itemView.findViewById(R.id.line);
    }

    @Override
    public void bindData(AskStockReplyData data) {
        bindContent(data);
        if (data != null && TextUtils.isEmpty(data.getDkGuide())) {
            bindReplySource(data);
        }
    }

    @Override
    protected void bindContent(AskStockReplyData data) {
        bindStockInfo(data);

        AskStockReplyBaseData.DkSignalReplyEntity signalEntity = data.getDkSignalReply();
        AskStockReplyBaseData.DkSignalReplyEntity realSignalEntity = data.getDkRealSignalReply();

        // When getHasDkPri() is 1 the real signal is preferred, otherwise the plain signal. Each
        // falls back to the other, and if both are null the text is cleared.
        dkContent.setText("");
        if (data.getHasDkPri() == 1) {//有完整的权限
            if (realSignalEntity != null) {
                dkContent.setText(realSignalEntity.getReplycontent());//显示真实的信号
            } else if (signalEntity != null) {
                dkContent.setText(signalEntity.getReplycontent());
            }
        } else {
            if (signalEntity != null) {
                dkContent.setText(signalEntity.getReplycontent());//显示伪信号
            } else if (realSignalEntity != null) {
                dkContent.setText(realSignalEntity.getReplycontent());
            }
        }
        bindAutoAnswer(data);

        if (!TextUtils.isEmpty(data.getDkGuide())) {
            dkChartLayout.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            addStockButton.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
            addStockLayout.setVisibility(View.GONE);
            dkChartButton.setText(data.getDkGuide());
            // The chart button carries the whole reply as its tag and the add-stock button carries
            // only the stock title, so the shared listener receives different objects depending on
            // which view was tapped.
            dkChartButton.setTag(data);
            dkChartButton.setOnClickListener(listener);

            // isOptional "0" shows the add button and its divider line1. "1" keeps line1 but hides
            // the button. A null title or any other value, such as "2", hides both.
            if (data.getStockTitle() == null) {
                addStockButton.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            } else if (data.getStockTitle() != null && "0".equals(data.getStockTitle().getIsOptional())) {//不是自选股
                addStockButton.setVisibility(View.VISIBLE);
                addStockButton.setTag(data.getStockTitle());
                addStockButton.setOnClickListener(listener);
                line1.setVisibility(View.VISIBLE);
            } else if (data.getStockTitle() != null && "1".equals(data.getStockTitle().getIsOptional())) {//已是自选股
                addStockButton.setVisibility(View.GONE);
                line1.setVisibility(View.VISIBLE);
            } else {
                addStockButton.setVisibility(View.GONE);
                line1.setVisibility(View.GONE);
            }
        } else {
            // With an empty or null guide, the whole chart-guide block and both dividers are
            // hidden and the inherited addStockLayout takes their place, the reverse of the
            // visibility set in the branch above.
            dkChartLayout.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            addStockButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            addStockLayout.setVisibility(View.VISIBLE);
        }
    }


}
