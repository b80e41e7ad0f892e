/*
 * Row holder for an EntrustStock order. ButterKnife binds the views of the delegate_position
 * layout at construction, and bindData fills in the name, code, order type and its colour, price,
 * amount, total and time. The header block shows only on the row bound at position 0, using the
 * position the adapter sets before each bind.
 */
package com.talrevel.stock.strategy.rank.adapter.viewholer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.manager.TradeDisplayUtils;
import com.talrevel.stock.strategy.rank.adapter.StockBaseViewHolder;

public class DelegateHolder extends StockBaseViewHolder {

    /**
     * These fields must not be private, because DelegateHolder_ViewBinding assigns them directly.
     */
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(com.hz.hkus.R.id.title_layout)
    LinearLayout mTitleLayout;
    @BindView(R.id.stock_name_tv)
    TextView mStockNameTv;
    @BindView(R.id.stock_code_tv)
    TextView mStockCodeTv;
    @BindView(R.id.buy_sale_tv)
    TextView mBuySaleTv;
    @BindView(R.id.key1_tv)
    TextView mKey1Tv;
    @BindView(R.id.value1_tv)
    TextView mValue1Tv;
    @BindView(R.id.key2_tv)
    TextView mKey2Tv;
    @BindView(R.id.value2_tv)
    TextView mValue2Tv;
    @BindView(R.id.key3_tv)
    TextView mKey3Tv;
    @BindView(R.id.value3_tv)
    TextView mValue3Tv;
    @BindView(R.id.key4_tv)
    TextView mKey4Tv;
    @BindView(R.id.value4_tv)
    TextView mValue4Tv;
    @BindView(R.id.delegate_content_layout)
    LinearLayout mDelegateContentLayout;
    @BindView(R.id.cancel_btn)
    TextView mCancelBtn;
    @BindView(R.id.space_line)
    View mSpaceLine;
    @BindView(R.id.bottom_line)
    View mBottomLine;

    public DelegateHolder(Context content) {
        super(content, R.layout.delegate_position);
        // Must follow super, which inflates itemView. ButterKnife.bind looks up
        // DelegateHolder_ViewBinding for this class.
        ButterKnife.bind(this, itemView);
    }

    private void q(EntrustStock delegate) {
        if (delegate == null) {
            return;
        }
        if (position == 0) {
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            mTitleLayout.setVisibility(View.GONE);
        }

        // The order is stored as a tag on both the content layout and the cancel button, so their
        // click handlers can read it from the view.
        mDelegateContentLayout.setTag(delegate);
        mStockNameTv.setText(delegate.getStockName());
        mStockCodeTv.setText("(" + delegate.getStockCode() + ")");
        mBuySaleTv.setText(TradeDisplayUtils.getOrderTypeText(delegate.getDelegateType()));

        // Only type "1" is red; any other value, including null, is green.
        if ("1".equals(delegate.getDelegateType())) {
            mBuySaleTv.setTextColor(getColor4(R.color.color_standard_red));
        } else {
            mBuySaleTv.setTextColor(getColor4(R.color.color_standard_green));
        }
        mValue1Tv.setText(delegate.getDelegateUnitPrice());
        mValue2Tv.setText(delegate.getDelegateAmount());
        mValue3Tv.setText(delegate.getDelegateTotalPrice());
        mValue4Tv.setText(delegate.getDelegateTime());
        mCancelBtn.setTag(delegate);
    }

    @Override
    protected void bindData(Object data) {
        // Null or any other type leaves the views as they were last bound.
        if (!(data instanceof EntrustStock)) return;
        q((EntrustStock) data);
    }
}
