/*
 * Shows a strategy sell card built from customMessage's StrategyEntity: the call id, times, stock
 * name and code, profit or loss, prices, targets and the entry and exit reasons. The views are
 * filled by ButterKnife in initViews through MsgRcyViewHolderSell_ViewBinding. bindContent assumes
 * the strategy and its stock info are non-null. The profit-or-loss value sets the colour of three
 * of the texts, and tapping the stock name opens the stock page through BrokerActionManager.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordevik.trade.data.manager.BrokerActionManager;
import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.StrategyEntity;
import com.talrevel.stock.ui.component.ExpandableTextView;

public class MsgRcyViewHolderSell extends ChatMsgRcyWrapViewHolderBase320 {

    @BindView(R.id.text1)
    TextView mText1;
    @BindView(R.id.text2)
    TextView mText2;
    @BindView(R.id.text3)
    TextView mText3;
    @BindView(R.id.text4)
    TextView mText4;
    @BindView(R.id.text5)
    TextView mText5;
    @BindView(R.id.text6)
    TextView mText6;
    @BindView(R.id.text7)
    TextView mText7;
    @BindView(R.id.value1)
    TextView mValue1;
    @BindView(R.id.value2)
    TextView mValue2;
    @BindView(R.id.value3)
    TextView mValue3;
    @BindView(R.id.value4)
    TextView mValue4;
    @BindView(R.id.value5)
    TextView mValue5;
    @BindView(R.id.layout1)
    View mLayout1;
    @BindView(R.id.layout2)
    View mLayout2;
    @BindView(R.id.tvReason)
    ExpandableTextView tvReason;
    @BindView(R.id.tvClearReason)
    ExpandableTextView tvClearReason;

    public MsgRcyViewHolderSell(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_msg_sell_item;
    }

    // Shrinks the text size until the text fits the given width, capped at 17dp.
    private void fitTextSize(TextView tv, int maxWidth, String text) {
        int paddingLeft = tv.getPaddingLeft();
        int paddingRight = tv.getPaddingRight();

        // The usable width is the given width minus both paddings minus 10 more pixels; if that is
        // zero or less, the current text size is kept.
        int leftWidth = maxWidth - paddingLeft - paddingRight - 10;
        if (leftWidth <= 0) {
            return;
        }
        DisplayMetrics dm = tv.getResources().getDisplayMetrics();
        // A copy of the view's paint is measured, so the view itself is only changed by the final
        // setTextSize call.
        TextPaint paint = new TextPaint(tv.getPaint());
        float size = 17 * dm.density;
        paint.setTextSize(size);
        // The size starts at 17dp in pixels (51 px at density 3.0) and drops by 1 px per pass
        // until the measured text fits; there is no lower bound in the loop.
        while (paint.measureText(text) > leftWidth) {
            size = size - 1;
            paint.setTextSize(size);
        }
        if (size > 17 * dm.density) {
            size = 17 * dm.density;
        }
        // The size is applied in pixels because it was computed in pixels.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void initViews() {
        // This fills every @BindView field and must happen before bindContent uses them.
        ButterKnife.bind(this, itemView);

    }

    @Override
    protected boolean shouldInterceptAvatarClick() {
        return true;
    }

    @Override
    protected boolean showBackground() {
        return true;
    }

    @Override
    protected boolean showAvatar() {
        return true;
    }

    @Override
    protected void bindContent() {
        StrategyEntity strategy = customMessage.getStrategy();
        mText1.setText("调出：单号" + strategy.getCallId());
        mText2.setText(strategy.getAddTime());

        DisplayMetrics dm = mText3.getResources().getDisplayMetrics();
        // The stock label is sized to fit the screen width minus 185dp, which is 1080 - 555 = 525
        // px at density 3.0. The same "name(code)" string is then set as the text.
        fitTextSize(mText3, (int) (dm.widthPixels - 185 * dm.density), strategy.getStockInfo()
                .getStockName() + "(" + strategy.getStockInfo()
                .getStockCode() + ")");
        mText3.setText(strategy.getStockInfo()
                .getStockName() + "(" + strategy.getStockInfo()
                .getStockCode() + ")");
        mText4.setText(strategy.getProfitAndLoss());
        mValue1.setText(strategy.getAddTimeExt());
        mValue2.setText(strategy.getOpeningPrice());
        mValue3.setText(strategy.getSellingTimeExt());
        mValue4.setText(strategy.getExitPrice());
        // Take-profit price, stop-loss price and position are joined into one line with " · "
        // separators.
        mValue5.setText("止盈 " + strategy.getTargetProfitPrice() + " · 止损 " + strategy.getStopLossPrice() + " · 仓位 " + strategy.getPosition());

        tvReason.setContent("调入理由：" + strategy.getReason(), true);
        // The reason view gets its prefixed content first and is then hidden when the raw reason
        // is empty; the exit reason below follows the same pattern.
        if(TextUtils.isEmpty(strategy.getReason())){
            tvReason.setVisibility(View.GONE);
        }else{
            tvReason.setVisibility(View.VISIBLE);
        }

        tvClearReason.setContent("调出理由：" + strategy.getClearReson(), true);
        if(TextUtils.isEmpty(strategy.getClearReson())){
            tvClearReason.setVisibility(View.GONE);
        }else{
            tvClearReason.setVisibility(View.VISIBLE);
        }

        try {
            // A positive profit or loss uses C12, a negative one C14 and zero uses C4, applied to
            // text4 through text6. A non-numeric string throws NumberFormatException, which is
            // caught, and the earlier colours stay.
            Float v = Float.valueOf(strategy.getProfitAndLoss());
            int color = itemView.getResources()
                    .getColor(R.color.C4);
            if (v > 0) {
                color = itemView.getResources()
                        .getColor(R.color.C12);
            } else if (v < 0) {
                color = itemView.getResources()
                        .getColor(R.color.C14);
            }
            mText4.setTextColor(color);
            mText5.setTextColor(color);
            mText6.setTextColor(color);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        mText3.setOnClickListener(v -> {
            // The stock page is opened with the stock's inner code, code, name and market.
            BrokerActionManager.realAction.moveToStock(strategy.getStockInfo().getInnerCode(), strategy.getStockInfo().getStockCode(), strategy.getStockInfo().getStockName(), strategy.getStockInfo().getMarket());
        });

    }


    protected void onRecycled() {

    }

}
