/*
 * Binds a position detail list with three row kinds: one summary row for the held stock, a title
 * row, and one row per trade record. The constructor ties each type constant to a layout.
 * convert() casts each item to the bean that matches its type, so the owner must put a DataBean
 * under TYPE_TOP and DetailsBean items under TYPE_ITEM; title rows only get their layout. Taps on
 * the summary fields and on each record's detail link are only registered here and reach the
 * owner's child click listener, while the fee panel's expand toggle is handled inside the adapter.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.us.bean.TjzUSPositionDetailBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.mask.SpanTextBuilder;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ExpandableLayout;

import java.util.List;

/**
 * 美股持仓详情-adapter
 */
public class TjzUSPositionDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * 顶部
     */
    public static final int TYPE_TOP = 0;
    /**
     * 美股持仓详情-成交明细标题
     */
    public static final int TYPE_TITLE = 1;
    /**
     * 美股持仓详情-成交明细列表
     */
    public static final int TYPE_ITEM = 2;

    /**
     * Created from mContext the first time a fee row is needed, then reused for every fee row
     * after that.
     */
    private LayoutInflater inflater;

    public TjzUSPositionDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        // Every item type used in the list needs its layout registered here before any row is
        // bound.
        addItemType(TYPE_TOP, R.layout.stock_now_position_details_top);
        addItemType(TYPE_TITLE, R.layout.stock_now_position_details_title);
        addItemType(TYPE_ITEM, R.layout.stock_now_position_details_item);
    }

    /**
     * Flips the fee panel, then sets the arrow to match. After toggle() the expansion is read back
     * and cut to an int, so only a value of 1 picks the close icon, and anything below it, such as
     * 0 or 0.5, picks the open icon. Nothing happens if either view is missing.
     */
    private void toggleExpandLayout(ExpandableLayout expandableLayout, ImageView image) {
        if (expandableLayout == null || image == null) {
            return;
        }

        expandableLayout.toggle();
        boolean opened = (int) expandableLayout.getExpansion() == 1;
        if (opened) {
            image.setImageResource(R.drawable.history_list_item_close);
        } else {
            image.setImageResource(R.drawable.history_list_item_open);
        }

    }

    /**
     * The fee title and the arrow icon both lead to the same toggle, and the clicked view is not
     * used.
     */
    private void onTitleClick(final ExpandableLayout expandableLayout, final ImageView image, View view) {
        toggleExpandLayout(expandableLayout, image);
    }

    /**
     * Same toggle as the title click, so both the icon and the title move the one panel.
     */
    private void onIconClick(final ExpandableLayout expandableLayout, final ImageView image, View view) {
        toggleExpandLayout(expandableLayout, image);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // The item type decides which bean class the item is cast to. TYPE_TITLE falls to default,
        // so its layout is shown as inflated.
        switch (item.getItemType()) {
            case TYPE_TOP:
                // These ids are registered as child clicks, so taps reach the item child click
                // listener with this row's position instead of being handled here.
                helper.addOnClickListener(R.id.stockName);
                helper.addOnClickListener(R.id.marketType);
                helper.addOnClickListener(R.id.stockCode);
                helper.addOnClickListener(R.id.detailTV);
                helper.addOnClickListener(R.id.tipValueTV);
                TjzUSPositionDetailBean.DataBean dataBean = (TjzUSPositionDetailBean.DataBean) item;
                helper.setText(R.id.stockName, dataBean.getStockName());
                helper.setText(R.id.stockCode, dataBean.getSymbol());
                TextView marketTypeTV = helper.getView(R.id.marketType);
                // The market code is passed as text to the shared helper that fills in the market
                // label.
                StockDisplayUtils.setMarketLabel(String.valueOf(dataBean.getDetailMarket()), marketTypeTV);

                helper.setText(R.id.positionsValueTV, dataBean.getPositionRate());
                helper.setText(R.id.profitLossTV, dataBean.getProfit());
                helper.setText(R.id.earningsValueTV, StockDisplayUtils.stripPlus(dataBean.getProfitPercent()));
                helper.setText(R.id.costPriceValueTV, dataBean.getCost());
                // Both signs are removed so the current price shows as a bare number; for example,
                // "+12.30" and "-12.30" both become "12.30".
                helper.setText(R.id.nowPriceValueTV, dataBean.getNowPrice().replace("+", "").replace("-", ""));
                helper.setText(R.id.numValueTV, String.valueOf(dataBean.getQuantity()));
                helper.setText(R.id.canTradeValueTV, String.valueOf(dataBean.getAvailable()));
                // The colors come from parsing the profit texts, with a leading plus dropped from
                // the amount first. If the lookup throws, the exception is only printed and the
                // texts set above stay in place.
                try {
                    helper.setTextColor(R.id.profitLossTV, StockDisplayUtils.colorForPercentString(dataBean.getProfit().replace("+", "")));
                    helper.setTextColor(R.id.earningsValueTV, StockDisplayUtils.colorForPercentString(dataBean.getProfitPercent()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_ITEM:
                TjzUSPositionDetailBean.DataBean.DetailsBean detailsBean = (TjzUSPositionDetailBean.DataBean.DetailsBean) item;
                // The detail link is shown for every row type except 1.
                helper.setGone(R.id.detailTV, 1 != detailsBean.getType());
                // With this helper, setGone(id, true) makes a view visible and false sets it GONE.
                // Type 1 shows the quantity, position change and cost rows with a red type tag.
                // Type 2 shows position change, deal price and cost, with the tag color chosen by
                // whether the side is "S". Other types change no visibility here.
                switch (detailsBean.getType()) {
                    case 1:
                        helper.setBackgroundColor(R.id.typeNameTV, mContext.getResources().getColor(R.color.red));
                        helper.setGone(R.id.title1TV, true);
                        helper.setGone(R.id.title1ValueTV, true);
                        helper.setGone(R.id.positionChangeTitleTv, true);
                        helper.setGone(R.id.positionChangeValueTv, true);
                        helper.setGone(R.id.costTitleTV, true);
                        helper.setGone(R.id.costValueTV, true);
                        // The first generic row is relabelled as quantity and filled with the
                        // quantity after the trade.
                        helper.setText(R.id.title1TV, "数量");
                        helper.setText(R.id.title1ValueTV, String.valueOf(detailsBean.getToQty()));
                        break;
                    case 2:
                        helper.setBackgroundColor(R.id.typeNameTV, mContext.getResources().getColor("S".equals(detailsBean.getBsType()) ? R.color.C901 : R.color.C902));
                        helper.setGone(R.id.positionChangeTitleTv, true);
                        helper.setGone(R.id.positionChangeValueTv, true);
                        helper.setGone(R.id.clinchDealPriceTitleTV, true);
                        helper.setGone(R.id.clinchDealPriceValueTV, true);
                        helper.setGone(R.id.costTitleTV, true);
                        helper.setGone(R.id.costValueTV, true);
                        break;
                    default:
                }
                helper.setText(R.id.typeNameTV, detailsBean.getBsName());
                // The change reads as the from-quantity, an arrow image and the to-quantity, for
                // example 100, arrow, 150. imageResource is applied right after the placeholder
                // text, with the arrow drawable picked by day or night mode. If building fails,
                // the error is printed and the view's text is not set.
                try {
                    // 持仓变化
                    helper.setText(R.id.positionChangeValueTv, SpanTextBuilder.of(detailsBean.getFromQty() + " ")
                            .append("图片占位符").imageResource(MyApplication.isDayMode() ? R.drawable.change_arrow:R.drawable.black_change_arrow)
                            .append(" " + detailsBean.getToQty())
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 成交价格
                helper.setText(R.id.clinchDealPriceValueTV, StockDisplayUtils.stripSign(detailsBean.getExePrice()));
                // 成本
                helper.setText(R.id.costValueTV, detailsBean.getCostFee());
                // These run after the type switch, so the costPrice rows end up hidden for every
                // type, and the title1 rows show only for type 1.
                helper.setText(R.id.timeValueTV, detailsBean.getOrderTime());
                helper.setGone(R.id.costPriceTitleTV, false);
                helper.setGone(R.id.costPriceValueTV, false);
                helper.setGone(R.id.title1TV, 1 == detailsBean.getType());
                helper.setGone(R.id.title1ValueTV, 1 == detailsBean.getType());
                //佣金
                helper.setText(R.id.commissionValueTV, detailsBean.getCommissionFee());
                //总费用
                helper.setText(R.id.collectingFeesValueTV, detailsBean.getTotalFee());

                // The fee breakdown container is rebuilt on every bind. A recycled row may still
                // hold child views from another record, so it is emptied in both branches before
                // any new rows go in.
                LinearLayout content = (LinearLayout) helper.getView(R.id.collectingFeesTitleLLayout);
                if (!CommonUtils.isEmpty(detailsBean.getCharges())) {
                    // When charges exist, the expand arrow is shown and one inflated row per
                    // charge, holding its name and value, is appended in list order.
                    helper.setGone(R.id.collectingFeesTitleImg, true);
                    // 收费
                    content.removeAllViews();
                    for (TjzUSPositionDetailBean.DataBean.DetailsBean.ChargesBean chargesBean : detailsBean.getCharges()) {
                        if (inflater == null) {
                            inflater = LayoutInflater.from(mContext);
                        }
                        // Inflated without a parent, so the item file's root layout attributes are
                        // not applied and addView gives the row the container's default params.
                        View layout = inflater.inflate(R.layout.history_position_details_bottom_list, null);
                        TextView tagTV = layout.findViewById(R.id.tagTV);
                        TextView bottomTitle = layout.findViewById(R.id.bottomTitle);
                        TextView bottomValue = layout.findViewById(R.id.bottomValue);
                        bottomTitle.setText(chargesBean.getName());
                        bottomValue.setText(chargesBean.getValue());
                        // Text colors follow day or night mode each time a row is built, so a mode
                        // change shows on the next bind.
                        tagTV.setTextColor(mContext.getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
                        bottomTitle.setTextColor(mContext.getResources().getColor(MyApplication.isDayMode() ? R.color.C906 : R.color.C906_night));
                        bottomValue.setTextColor(mContext.getResources().getColor(MyApplication.isDayMode() ? R.color.C905 : R.color.C905_night));
                        content.addView(layout);
                    }
                } else {
                    // With no charges, the arrow is hidden and the container is left empty.
                    helper.setGone(R.id.collectingFeesTitleImg, false);
                    content.removeAllViews();
                }
                // Listeners are set again on every bind so they capture this row's panel and
                // arrow, not those of the record the view showed last.
                final ImageView img = helper.getView(R.id.collectingFeesTitleImg);
                final ExpandableLayout expandableLayout = helper.getView(R.id.expand_layout);
                helper.setOnClickListener(R.id.collectingFeesTitleTV, v -> onTitleClick(expandableLayout, img, v));
                img.setOnClickListener(v -> onIconClick(expandableLayout, img, v));

                // Registers the record's detail link for the child click listener, which reads the
                // order number from this row's item.
                helper.addOnClickListener(R.id.detailTV);
                break;
            default:
        }
    }
}
