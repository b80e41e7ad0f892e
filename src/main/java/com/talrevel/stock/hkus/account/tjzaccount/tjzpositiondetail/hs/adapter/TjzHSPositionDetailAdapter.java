/*
 * Binds a mixed list for a stock position detail screen: a summary header row filled from a
 * DataBean, a title row with no bound data, and per-trade detail rows filled from DetailsBean. The
 * item type picks both the layout registered in the constructor and the cast applied in convert.
 * Detail rows show or hide field pairs by the record's type. They also rebuild a fee breakdown
 * into an expandable section, which the fee title or its arrow icon opens and closes. Clicks on
 * selected child views are reported through the base adapter's child-click callback rather than
 * handled here.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.adapter;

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
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hs.bean.TjzHSPositionDetailBean;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.mask.SpanTextBuilder;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ExpandableLayout;

import java.util.List;

/**
 * @desc: 持仓明细
 */
public class TjzHSPositionDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item type codes; each list item's getItemType must return one of these for a layout and a
     * binding branch to apply.
     */
    public static final int TYPE_DEFAULT = 0;//持仓item
    public static final int TYPE_DIVIDER = 1;//标题
    public static final int HOLD_POSITION_DETAILS_ITEM = 2;//持仓明细

    /**
     * Created from mContext on the first fee row and reused for every later one.
     */
    private LayoutInflater inflater;

    /**
     * The list is handed to the base adapter, and each item's type chooses one of the three
     * layouts registered below.
     */
    public TjzHSPositionDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_DEFAULT, R.layout.stock_now_position_details_top);
        addItemType(TYPE_DIVIDER, R.layout.stock_now_position_details_title);
        addItemType(HOLD_POSITION_DETAILS_ITEM,R.layout.stock_now_position_details_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int type = item.getItemType();
        switch (type) {
            case TYPE_DEFAULT:
                // These clicks go to the base adapter's item-child click callback, so whoever sets
                // that callback decides what they do.
                helper.addOnClickListener(R.id.stockName);
                helper.addOnClickListener(R.id.marketType);
                helper.addOnClickListener(R.id.stockCode);
                helper.addOnClickListener(R.id.detailTV);
                helper.addOnClickListener(R.id.tipValueTV);
                // Header rows must be DataBean instances; any other class throws
                // ClassCastException here.
                TjzHSPositionDetailBean.DataBean dataBean = (TjzHSPositionDetailBean.DataBean) item;
                helper.setText(R.id.stockName, dataBean.getStockName());
                helper.setText(R.id.stockCode, dataBean.getSymbol());
                TextView marketTypeTV = helper.getView(R.id.marketType);
                StockDisplayUtils.setMarketLabel(String.valueOf(dataBean.getDetailMarket()),marketTypeTV);

                helper.setText(R.id.positionsValueTV, dataBean.getPositionRate());//仓位
                helper.setText(R.id.profitLossTV, dataBean.getProfit());//盈亏
                helper.setText(R.id.earningsValueTV, StockDisplayUtils.formatPercentSuffix(dataBean.getProfitPercent()));//收益率
                helper.setText(R.id.costPriceValueTV, dataBean.getCost());//持仓成本价
                // Both signs are stripped so the price shows unsigned, e.g. "+12.30" and "-12.30"
                // both show as "12.30".
                helper.setText(R.id.nowPriceValueTV, dataBean.getNowPrice().replace("+","").replace("-",""));//当前价
                helper.setText(R.id.numValueTV, String.valueOf(dataBean.getQuantity()));//数量
                helper.setText(R.id.canTradeValueTV, String.valueOf(dataBean.getAvailable()));//可交易数量
                // Every "+" is removed from the profit before the color lookup, e.g. "+150.00"
                // becomes "150.00". If either lookup throws, the stack trace is printed and the
                // texts set above keep whatever color they had.
                try {
                    helper.setTextColor(R.id.profitLossTV, ImageUtil.getChangeColor(dataBean.getProfit().replace("+", "")));
                    helper.setTextColor(R.id.earningsValueTV, ImageUtil.getChangeColor(dataBean.getProfitPercent()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case TYPE_DIVIDER:
                // The title row shows its static layout only.
                break;
            case HOLD_POSITION_DETAILS_ITEM:
                // Detail rows must be DetailsBean instances, or the cast throws.
                TjzHSPositionDetailBean.DataBean.DetailsBean detailsBean = (TjzHSPositionDetailBean.DataBean.DetailsBean) item;


                // The detail link is visible on every row type except 1.
                helper.setGone(R.id.detailTV,1 != detailsBean.getType());

                // With BaseViewHolder.setGone, true makes a view visible and false hides it, so
                // each branch below lists the pairs shown for that record type.
                switch (detailsBean.getType()) {
                    case 1:
                        // Type-1 rows get a red label and show the first title pair, the quantity
                        // change and the cost. The first pair is labelled "数量" and holds the
                        // target quantity.
                        helper.setBackgroundColor(R.id.typeNameTV, mContext.getResources().getColor(R.color.red));

                        helper.setGone(R.id.title1TV,true);
                        helper.setGone(R.id.title1ValueTV,true);

                        helper.setGone(R.id.positionChangeTitleTv,true);
                        helper.setGone(R.id.positionChangeValueTv,true);

                        helper.setGone(R.id.costTitleTV,true);
                        helper.setGone(R.id.costValueTV,true);

                        helper.setText(R.id.title1TV,"数量");
                        helper.setText(R.id.title1ValueTV,String.valueOf(detailsBean.getToQty()));
                        break;
                    case 2:
                        // The label uses C901 when BsType is exactly "S", and C902 for any other
                        // value, including null.
                        helper.setBackgroundColor(R.id.typeNameTV,
                                mContext.getResources().getColor("S".equals(detailsBean.getBsType()) ? R.color.C901 : R.color.C902));

                        // Type-2 rows show the quantity change, the deal price and the cost pairs.
                        helper.setGone(R.id.positionChangeTitleTv,true);
                        helper.setGone(R.id.positionChangeValueTv,true);
                        helper.setGone(R.id.clinchDealPriceTitleTV,true);
                        helper.setGone(R.id.clinchDealPriceValueTV,true);
                        helper.setGone(R.id.costTitleTV,true);
                        helper.setGone(R.id.costValueTV,true);
                        break;
                        default:break;
                }

                // Applied after the switch for every detail type, including types that match
                // neither case.
                helper.setText(R.id.typeNameTV, detailsBean.getBsName());
                // Builds "from, arrow, to". For example, fromQty 100 and toQty 300 give "100 ",
                // then the arrow image in place of the placeholder text, then " 300". The day or
                // night arrow is picked by the current mode. If the builder throws, the stack
                // trace is printed and the field keeps its previous text.
                try {
                    // the placeholder text is replaced by the arrow drawable
                    helper.setText(R.id.positionChangeValueTv, SpanTextBuilder.of(detailsBean.getFromQty() + " ")
                            .append("图片占位符")
                            .imageResource(MyApplication.isDayMode() ? R.drawable.change_arrow : R.drawable.black_change_arrow)
                            .append(" " + detailsBean.getToQty())
                            .build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                helper.setText(R.id.clinchDealPriceValueTV,ImageUtil.getValue(detailsBean.getExePrice()));//成交价
                helper.setText(R.id.costValueTV, detailsBean.getCostFee());
                helper.setText(R.id.timeValueTV, detailsBean.getOrderTime());//时间

                // The cost price pair is hidden on every detail row.
                helper.setGone(R.id.costPriceTitleTV,false);
                helper.setGone(R.id.costPriceValueTV,false);
                // The first title pair stays visible only for type 1 and is hidden for all other
                // types.
                helper.setGone(R.id.title1TV,1 == detailsBean.getType());
                helper.setGone(R.id.title1ValueTV,1 == detailsBean.getType());
                helper.setText(R.id.commissionValueTV, detailsBean.getCommissionFee());//佣金
                helper.setText(R.id.collectingFeesValueTV, detailsBean.getTotalFee());//总费用

                // Container that holds one inflated row per fee charge.
                LinearLayout collectingFeesTitleLLayout = helper.getView(R.id.collectingFeesTitleLLayout);

                // With a non-empty charge list the arrow is shown and one row is built per charge.
                // Otherwise the arrow is hidden and the container is emptied.
                if (!CommonUtils.isEmpty(detailsBean.getCharges())) {
                    /*-----------------------收费明细  start-------------------------------*/

                    helper.setGone(R.id.collectingFeesTitleImg,true);
                    // Holders are recycled, so rows from a previous binding are cleared first;
                    // without this, fee rows would pile up on each rebind.
                    collectingFeesTitleLLayout.removeAllViews();

                    for (int i = 0; i < detailsBean.getCharges().size(); i++) {

                        TjzHSPositionDetailBean.DataBean.DetailsBean.ChargesBean chargesBean = detailsBean.getCharges().get(i);
                        if (inflater == null) {
                            inflater = LayoutInflater.from(mContext);
                        }

                        // Inflated with no parent and attached to the container at the end of the
                        // loop.
                        View itemLlayout = inflater.inflate(R.layout.history_position_details_bottom_list, null);
                        TextView tagTV = itemLlayout.findViewById(R.id.tagTV);
                        TextView bottomTitle = itemLlayout.findViewById(R.id.bottomTitle);
                        TextView bottomValue = itemLlayout.findViewById(R.id.bottomValue);

                        bottomTitle.setText(chargesBean.getName());
                        bottomValue.setText(chargesBean.getValue());
                        //--------------------------------------皮肤-------------------------------------
                        int colorId = R.color.C906;
                        // The tag and title use C906 by day and C906_night by night, and the value
                        // uses C905 or C905_night. The mode is read again for each charge.
                        if (MyApplication.isDayMode()) {
                            colorId = R.color.C906;
                        } else {
                            colorId = R.color.C906_night;
                        }
                        tagTV.setTextColor(mContext.getResources().getColor(colorId));
                        bottomTitle.setTextColor(mContext.getResources().getColor(colorId));
                        colorId = R.color.C905;

                        if (MyApplication.isDayMode()) {
                            colorId = R.color.C905;
                        } else {
                            colorId = R.color.C905_night;
                        }
                        bottomValue.setTextColor(mContext.getResources().getColor(colorId));

                        //--------------------------------------皮肤-------------------------------------
                        collectingFeesTitleLLayout.addView(itemLlayout);

                    }


                    /*-----------------------收费明细  end-------------------------------*/
                } else {
                    helper.setGone(R.id.collectingFeesTitleImg,false);
                    collectingFeesTitleLLayout.removeAllViews();
                }

                ImageView collectingFeesTitleImg = helper.getView(R.id.collectingFeesTitleImg);
                ExpandableLayout expand_layout = helper.getView(R.id.expand_layout);
                // The title text and the arrow both toggle the same section. The listeners are set
                // again on every bind, so each one captures the views of the row currently bound.
                helper.setOnClickListener(R.id.collectingFeesTitleTV, view -> onFeesTitleClick(expand_layout, collectingFeesTitleImg, view));
                collectingFeesTitleImg.setOnClickListener(view -> onFeesImageClick(expand_layout, collectingFeesTitleImg, view));



                // Detail link clicks on trade rows also go to the base adapter's child-click
                // callback.
                helper.addOnClickListener(R.id.detailTV);
                break;

            default:break;
        }
    }

    /**
     * 展开或收起收费明细
     */
    private void toggleChargeDetails(ExpandableLayout expand_layout, ImageView collectingFeesTitleImg) {

        // Does nothing if either view is absent from the row layout.
        if (expand_layout == null || collectingFeesTitleImg == null) {
            return ;
        }

        expand_layout.toggle();
        // The expansion is truncated to an int, so only a value of exactly 1 gives the close icon.
        // Any smaller value, e.g. 0.6, truncates to 0 and gives the open icon.
        if ((int) expand_layout.getExpansion() == 1) {
            collectingFeesTitleImg.setImageResource(R.drawable.history_list_item_close);
        } else {
            collectingFeesTitleImg.setImageResource(R.drawable.history_list_item_open);
        }
    }

    /**
     * Toggles the section and icon of the row whose fee title was clicked.
     */
    private void onFeesTitleClick(final ExpandableLayout expand_layout, final ImageView collectingFeesTitleImg, View view) {
        toggleChargeDetails(expand_layout, collectingFeesTitleImg);
    }

    /**
     * Toggles the section and icon of the row whose arrow was clicked.
     */
    private void onFeesImageClick(final ExpandableLayout expand_layout, final ImageView collectingFeesTitleImg, View view) {
        toggleChargeDetails(expand_layout, collectingFeesTitleImg);
    }
}
