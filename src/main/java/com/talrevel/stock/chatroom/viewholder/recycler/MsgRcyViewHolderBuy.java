/*
 * Shows a trade-call message built from the StrategyEntity carried by the custom message. It fills
 * in the call id, time, stock name and code, four price and position values, and two optional
 * reasons. Before the stock label is set, fitTextSize shrinks it so it fits the space next to the
 * fixed-width items. The button opens the trade screen through ForeignTradeManager, and tapping
 * the label opens the stock page through BrokerActionManager. initViews binds the fields with
 * ButterKnife, so bindContent depends on it having run first.
 */
package com.talrevel.stock.chatroom.viewholder.recycler;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tordevik.trade.data.manager.BrokerActionManager;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.chatroom.model.entity.StrategyEntity;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.ui.component.ExpandableTextView;

/**
 * 调仓消息
 */
public class MsgRcyViewHolderBuy extends ChatMsgRcyWrapViewHolderBase320 {

    @BindView(R.id.text1)
    TextView mText1;

    @BindView(R.id.text2)
    TextView mText2;

    @BindView(R.id.text3)
    TextView mText3;

    @BindView(R.id.value1)
    TextView mValue1;

    @BindView(R.id.value2)
    TextView mValue2;

    @BindView(R.id.value3)
    TextView mValue3;

    @BindView(R.id.value4)
    TextView mValue4;

    @BindView(R.id.text5)
    TextView mText5;

    @BindView(R.id.button1)
    Button mButton1;

    @BindView(R.id.layout1)
    View mLayout1;

    @BindView(R.id.layout2)
    View mLayout2;

    @BindView(R.id.tvReason)
    ExpandableTextView tvReason;

    @BindView(R.id.tvClearReason)
    ExpandableTextView tvClearReason;

    public MsgRcyViewHolderBuy(Context context) {
        super(context);
    }

    /**
     * Prevent stock name and code from exceeding the container's width.
     */
    private void fitTextSize(TextView view, int containerWidth, String content) {
        // Starts at 17 times the density in px and lowers the size 1 px at a time until the text
        // fits the container minus padding and a 10 px margin. For example, a 300 px container
        // with no padding must fit 290 px. If the available width is zero or less, the view's size
        // is left unchanged. A copy of the view's paint is measured, so the view is only resized
        // at the end.
        int layoutWidth = containerWidth - view.getPaddingLeft() - view.getPaddingRight() - 10;
        if (layoutWidth <= 0) {
            return;
        }

        DisplayMetrics metrics = view.getResources().getDisplayMetrics();
        TextPaint textPaint = new TextPaint(view.getPaint());
        float fontSize = 17 * metrics.density;
        textPaint.setTextSize(fontSize);
        while (textPaint.measureText(content) > layoutWidth) {
            fontSize--;
            textPaint.setTextSize(fontSize);
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    private void openTrade(final StrategyEntity strategyEntity, View v) {
        // A direction of 1 is passed on as 0, and any other value as 1. The item's context is cast
        // to SystemBasicActivity, so this holder must be shown inside one.
        ForeignTradeManager.moveToBuyByUserType((SystemBasicActivity) itemView.getContext(),
                strategyEntity.getDirection() == 1 ? 0 : 1, strategyEntity.getStockInfo().getStockName(),
                strategyEntity.getStockInfo().getStockCode(), strategyEntity.getStockInfo().getInnerCode(),
                strategyEntity.getStockInfo().getMarket(), 0);
    }

    @Override
    protected void initViews() {
        // Fills every @BindView field from the item view through the generated binding class.
        ButterKnife.bind(this, itemView);
    }

    @Override
    protected void bindContent() {
        StrategyEntity strategyEntity = customMessage.getStrategy();

        mText1.setText("调入：单号"+strategyEntity.getCallId());
        mText2.setText(strategyEntity.getAddTime());

        DisplayMetrics metrics = mText3.getResources().getDisplayMetrics();
        // The available width is the screen width minus 135 dp: at 1080 px and density 3.0 that
        // leaves 675 px. The size is fitted to the same name(code) string that is set on the next
        // line.
        fitTextSize(mText3,
                (int) (metrics.widthPixels - 135 * metrics.density),
                strategyEntity.getStockInfo().getStockName() + "(" + strategyEntity.getStockInfo().getStockCode() + ")");

        mText3.setText(strategyEntity.getStockInfo().getStockName() + "(" + strategyEntity.getStockInfo().getStockCode() + ")");

        mValue1.setText(strategyEntity.getOpeningPrice());
        mValue2.setText(strategyEntity.getPosition());
        mValue3.setText(strategyEntity.getTargetProfitPrice());
        mValue4.setText(strategyEntity.getStopLossPrice());

        // The label is set every time. Only its visibility depends on whether the reason is null
        // or empty, and the same holds for the clear reason below.
        tvReason.setContent("调入理由：" + strategyEntity.getReason(), true);
        if (TextUtils.isEmpty(strategyEntity.getReason())) {
            tvReason.setVisibility(View.GONE);
        } else {
            tvReason.setVisibility(View.VISIBLE);
        }

        tvClearReason.setContent("调出理由：" + strategyEntity.getClearReson(), true);
        if (TextUtils.isEmpty(strategyEntity.getClearReson())) {
            tvClearReason.setVisibility(View.GONE);
        } else {
            tvClearReason.setVisibility(View.VISIBLE);
        }

        // Both listeners are replaced on every bind, so they act on the strategy from the current
        // message.
        mButton1.setOnClickListener(v -> openTrade(strategyEntity, v));
        mText3.setOnClickListener(v -> BrokerActionManager.realAction.moveToStock(
                strategyEntity.getStockInfo().getInnerCode(),
                strategyEntity.getStockInfo().getStockCode(),
                strategyEntity.getStockInfo().getStockName(),
                strategyEntity.getStockInfo().getMarket()));
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_msg_buy_item;
    }

    /**
     * Keeps the base bubble background and avatar for this row type.
     */
    @Override
    protected boolean showBackground() {
        return true;
    }

    @Override
    protected boolean showAvatar() {
        return true;
    }

    protected void onBindHook() {

    }

    @Override
    protected boolean shouldInterceptAvatarClick() {
        return true;
    }

}
