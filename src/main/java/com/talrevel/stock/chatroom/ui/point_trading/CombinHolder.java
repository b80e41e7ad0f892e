/*
 * Binds one simulated-portfolio row from a CombinItem: the name, the tip's visibility, the month
 * yield with an enlarged last character and a colour derived from that yield, the total yield, the
 * win ratio, a rate image and an optional history section. Each bind sets every view state in both
 * branches, because RecyclerView reuses holders across rows. The fold state lives in CombinItem
 * rather than in the holder, so a row keeps it when it is scrolled away and bound again. Tapping
 * the item layout navigates according to the entity's target code.
 */
package com.talrevel.stock.chatroom.ui.point_trading;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.chatroom.model.entity.PointTradingEntity.DataResultEntity.SimulateCombinEntity.DataEntity;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;

public class CombinHolder extends RecyclerView.ViewHolder {

    ImageView foldImage;
    LinearLayout investItemLayout;
    TextView titleText;
    TextView tipText;
    ImageView rateImage;
    TextView monthEarningsText;
    TextView allEarningsText;
    TextView successText;
    TextView successTipText;

    LinearLayout warehouseLayout; //历史收益不为空才显示这个layout
    TextView tradeInfoText;
    TextView unlockText;

    View dataView;
    View dividerView;

    public CombinHolder(View itemView) {
        super(itemView);
        foldImage = itemView.findViewById(R.id.foldImg);
        investItemLayout = itemView.findViewById(R.id.rl_invest_item);
        titleText = itemView.findViewById(R.id.tv_invest_title);
        tipText = itemView.findViewById(R.id.tv_invest_tip);
        rateImage = itemView.findViewById(R.id.iv_invest_rate);
        warehouseLayout = itemView.findViewById(R.id.ll_warehouse);
        tradeInfoText = itemView.findViewById(R.id.tv_warehouse_tradeInfo);
        monthEarningsText = itemView.findViewById(R.id.tv_invest_month_earnings);
        allEarningsText = itemView.findViewById(R.id.tv_invest_all_earnings);
        successText = itemView.findViewById(R.id.tv_invest_success);
        successTipText = itemView.findViewById(R.id.tv_invest_success_txt);
        unlockText = itemView.findViewById(R.id.tv_warehouse_unlock);
        dataView = itemView.findViewById(R.id.dataLayout);
        dividerView = itemView.findViewById(R.id.divider);
    }

    /**
     * Only changes the views; callers must keep CombinItem.collapsed in step themselves.
     */
    private void setCollapsed(boolean collapsed) {
        if (collapsed) {
            dividerView.setVisibility(View.GONE);
            dataView.setVisibility(View.GONE);
            foldImage.setImageResource(R.drawable.live_unfold);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            dataView.setVisibility(View.VISIBLE);
            foldImage.setImageResource(R.drawable.live_close);
        }
    }

    // 收益率最后一个字符使用14的字号
    private Spannable buildYieldSpannable(Context context, String yield) {
        // A null or empty yield shows "--" with no span.
        if (TextUtils.isEmpty(yield)) {
            return new SpannableString("--");
        }
        Spannable spannable = new SpannableString(yield);
        // The span covers only the last character. For example, "3.2%" has length 4, so indices 3
        // to 4 cover "%", which is drawn at 14dp converted to pixels; the rest keeps the view's
        // own size.
        spannable.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 14.0F)), yield.length() - 1, yield.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Needs an item whose entity is non-null, since every field is read from it.
     */
    public void bind(final CombinItem item) {
        DataEntity dataEntity = item.entity;
        titleText.setText(dataEntity.getName());
        // The tip is hidden only for an exact "0"; null or any other value shows it.
        if ("0".equals(dataEntity.getIsShow())) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
        }
        monthEarningsText.setText(buildYieldSpannable(itemView.getContext(), dataEntity.getMonthYield()));
        allEarningsText.setText(dataEntity.getTotalYield());
        successText.setText(dataEntity.getWinRatio());
        //历史收益不为空才显示
        if (!CommonUtils.isNullOrEmpty(dataEntity.getHistoryinfo())) {
            warehouseLayout.setVisibility(View.VISIBLE);
            tradeInfoText.setText(dataEntity.getHistoryinfo());
        } else {
            warehouseLayout.setVisibility(View.GONE);
        }

        monthEarningsText.setTextColor(StockDisplayUtils.colorForChangeVariant(dataEntity.getMonthYield()));
        CommonUtils.loadImage(dataEntity.getYieldUrl(), rateImage, R.drawable.yeildimg);

        // A recycled holder may still carry the fold listener from an expandable row, so
        // non-expandable rows clear it, hide the icon and are forced open.
        if (!item.expandable) {
            titleText.setOnClickListener(null);
            titleText.setClickable(false);
            foldImage.setVisibility(View.GONE);
            setCollapsed(false);
        } else {
            foldImage.setVisibility(View.VISIBLE);
            setCollapsed(item.collapsed);
            // One listener serves both the title and the fold icon. It flips the views first and
            // then the stored flag, so the next rebind shows the same state.
            View.OnClickListener l = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.expandable) {
                        return;
                    }
                    setCollapsed(!item.collapsed);
                    item.collapsed = !item.collapsed;
                }
            };
            titleText.setOnClickListener(l);
            foldImage.setOnClickListener(l);
        }

        //设置布局的点击事件
        investItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String target = dataEntity.getTarget();
                // Target "40" does nothing, "50" and "60" open the trade screen with the account
                // ID, and "50" also passes the row's user id. Any other value is ignored.
                if ("40".equals(target)) {
                    // 40 不跳转
                } else if ("50".equals(target)) {
                    RequestManager2.openTradeVirtualWithType(53, dataEntity.getAccountID(), item.userId, "", true);
                } else if ("60".equals(target)) {
                    RequestManager2.openTradeVirtual(dataEntity.getAccountID());
                }
            }
        });
    }

    public static class CombinItem {
        boolean expandable = false;
        boolean collapsed = false;
        DataEntity entity;
        String userId;

        /**
         * defaultCol sets both flags: true makes a foldable row that starts collapsed, and false
         * makes a row that is always expanded and never folds.
         */
        public CombinItem(boolean defaultCol, String userId, DataEntity entity) {
            this.expandable = defaultCol;
            this.collapsed = defaultCol;
            this.entity = entity;
            this.userId = userId;
        }
    }
}
