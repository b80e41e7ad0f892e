/*
 * Renders a stock position's detail list with three row types: a top summary card, a static title
 * row, and one row per trade detail. The top card fills the name, code, market label and figures,
 * and colours the profit values. Detail rows show or hide labels by detail type, build the fee
 * breakdown inside a LinearLayout, and let the fee title or arrow toggle an ExpandableLayout.
 * Several views are registered as child clicks so the hosting screen can react to them.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hk.adapter;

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
import com.talrevel.stock.hkus.account.tjzaccount.tjzpositiondetail.hk.bean.TjzPositionDetailBean;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ExpandableLayout;
import com.talrevel.stock.mask.SpanTextBuilder;

import java.util.List;

public class TjzPositionDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public static final int TYPE_TOP=0;
    public static final int TYPE_TITLE=1;
    public static final int TYPE_ITEM=2;
    /**
     * Created from mContext the first time a fee row is inflated, then reused.
     */
    private LayoutInflater inflater;

    public TjzPositionDetailAdapter(List<MultiItemEntity> list) {
        super(list);
        addItemType(TYPE_TOP, R.layout.stock_now_position_details_top);
        addItemType(TYPE_TITLE, R.layout.stock_now_position_details_title);
        addItemType(TYPE_ITEM, R.layout.stock_now_position_details_item);
    }

    /**
     * Reads the expansion right after toggling, truncated by the int cast. Only a value of 1 or
     * more shows the close icon, and anything lower, such as 0.5, shows the open icon.
     */
    private void toggleExpand(ExpandableLayout expand_layout,ImageView collectingFeesTitleImg){
        if (expand_layout != null && collectingFeesTitleImg != null) {
            //切换展开收起状态
            expand_layout.toggle();
            //查看当前收起展开状态，是1就说明展开，0就是收起
            if ((int) expand_layout.getExpansion() == 1) {
                collectingFeesTitleImg.setImageResource(R.drawable.history_list_item_close);
            } else {
                collectingFeesTitleImg.setImageResource(R.drawable.history_list_item_open);
            }
        }
    }



    /**
     * The title text and the arrow image both lead to the same toggle, so either one flips the
     * section.
     */
    private void onTitleClick(final ExpandableLayout expand_layout, final ImageView collectingFeesTitleImg, View v) {
        toggleExpand(expand_layout,collectingFeesTitleImg);
    }

    private void onImageClick(final ExpandableLayout expand_layout, final ImageView collectingFeesTitleImg, View v) {
        toggleExpand(expand_layout,collectingFeesTitleImg);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int itemViewType=item.getItemType();
        switch (itemViewType){
            case TYPE_TOP:
                // These ids are reported as child clicks to whatever OnItemChildClickListener the
                // host sets.
                helper.addOnClickListener(R.id.stockName);
                helper.addOnClickListener(R.id.marketType);
                helper.addOnClickListener(R.id.stockCode);
                helper.addOnClickListener(R.id.detailTV);
                helper.addOnClickListener(R.id.tipValueTV);

                TjzPositionDetailBean.DataBean bean=(TjzPositionDetailBean.DataBean)item;
                helper.setText(R.id.stockName,bean.getStockName());
                helper.setText(R.id.stockCode,bean.getSymbol());
                TextView marketTView=helper.getView(R.id.marketType);
                StockDisplayUtils.setMarketLabel(String.valueOf(bean.getDetailMarket()),marketTView);
                helper.setText(R.id.positionsValueTV,bean.getPositionRate());
                helper.setText(R.id.profitLossTV,bean.getProfit());
                helper.setText(R.id.earningsValueTV,StockDisplayUtils.formatPercentSuffix(bean.getProfitPercent()));
                helper.setText(R.id.costPriceValueTV,bean.getCost());
                // Signs are stripped so the price shows unsigned: "-12.5" shows as "12.5", and an
                // empty value shows blank.
                helper.setText(R.id.nowPriceValueTV,CommonUtils.isEmptyString(bean.getNowPrice())?"":bean.getNowPrice().replace("+","").replace("-",""));
                helper.setText(R.id.numValueTV,String.valueOf(bean.getQuantity()));
                helper.setText(R.id.canTradeValueTV,String.valueOf(bean.getAvailable()));
                try {
                    // Profit loses its "+" before the colour lookup while the percent is passed as
                    // it is. Any exception is caught, so the texts stay set and only the colours
                    // are skipped.
                    helper.setTextColor(R.id.profitLossTV, ImageUtil.getChangeColor(bean.getProfit().replace("+","")));
                    helper.setTextColor(R.id.earningsValueTV,ImageUtil.getChangeColor(bean.getProfitPercent()));
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case TYPE_TITLE:

                break;
            case TYPE_ITEM:
                TjzPositionDetailBean.DataBean.DetailsBean detailsBean=(TjzPositionDetailBean.DataBean.DetailsBean)item;
                // BaseViewHolder.setGone(id, true) shows the view and false hides it, so detailTV
                // is hidden for type 1 and shown for every other type.
                helper.setGone(R.id.detailTV,1!=detailsBean.getType()); //根据类型添加
                switch (detailsBean.getType()){
                    // Type 1 gets a red tag, shows the quantity, position-change and cost views,
                    // and labels title1 with the target quantity. Type 2 colours its tag by bsType
                    // ("S" gives C901, anything else C902). Other types change no visibility here,
                    // so they keep the state from the layout or from the row this holder last
                    // bound.
                    case 1:
                        helper.setBackgroundColor(R.id.typeNameTV,mContext.getResources().getColor(R.color.red));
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
                        helper.setBackgroundColor(R.id.typeNameTV, mContext.getResources().getColor("S".equals(detailsBean.getBsType()) ? R.color.C901 : R.color.C902));
                        helper.setGone(R.id.positionChangeTitleTv,true);
                        helper.setGone(R.id.positionChangeValueTv,true);
                        helper.setGone(R.id.clinchDealPriceTitleTV,true);
                        helper.setGone(R.id.clinchDealPriceValueTV,true);
                        helper.setGone(R.id.costTitleTV,true);
                        helper.setGone(R.id.costValueTV,true);
                        break;
                }

                helper.setText(R.id.typeNameTV,detailsBean.getBsName());
                try {
                    // Shows "from ➝ to", with the placeholder text swapped for a day- or
                    // night-mode arrow drawable. A failure is printed and leaves the previous text
                    // in place.
                    helper.setText(R.id.positionChangeValueTv, SpanTextBuilder
                             .of(detailsBean.getFromQty() + " ")
                            .append("图片占位符").imageResource(MyApplication.isDayMode() ? R.drawable.change_arrow : R.drawable.black_change_arrow).append(" " + detailsBean.getToQty())
                            .build());
                }catch (Exception e){
                    e.printStackTrace();
                }

                helper.setText(R.id.clinchDealPriceValueTV,ImageUtil.getValue(detailsBean.getExePrice()));
                helper.setText(R.id.costValueTV,detailsBean.getCostFee());
                helper.setText(R.id.timeValueTV,detailsBean.getOrderTime());
                // This runs after the type switch, so it overrides the switch: the cost-price
                // views end hidden for every type, and the title1 views show only for type 1.
                helper.setGone(R.id.costPriceTitleTV,false);
                helper.setGone(R.id.costPriceValueTV, false);
                helper.setGone(R.id.title1TV,1==detailsBean.getType());
                helper.setGone(R.id.title1ValueTV,1==detailsBean.getType());
                helper.setText(R.id.commissionValueTV,detailsBean.getCommissionFee());
                helper.setText(R.id.collectingFeesValueTV,detailsBean.getTotalFee());
                LinearLayout linearLayout=(LinearLayout)helper.getView(R.id.collectingFeesTitleLLayout);
                // Fee rows are cleared before rebuilding, since a recycled holder would otherwise
                // pile up rows from earlier binds. The arrow shows only when there are charges,
                // and each charge becomes one inflated name/value row coloured for day or night
                // mode.
                if (!CommonUtils.isEmptyList(detailsBean.getCharges())){
                    helper.setGone(R.id.collectingFeesTitleImg,true);
                    linearLayout.removeAllViews();
                    View view;
                    for (TjzPositionDetailBean.DataBean.DetailsBean.ChargesBean chargesBean : detailsBean.getCharges()) {
                        if (inflater==null)inflater=LayoutInflater.from(mContext);
                        view=inflater.inflate(R.layout.history_position_details_bottom_list,null);
                        TextView tagTv=view.findViewById(R.id.tagTV);
                        TextView titleTv=view.findViewById(R.id.bottomTitle);
                        TextView valueTv=view.findViewById(R.id.bottomValue);
                        titleTv.setText(chargesBean.getName());
                        valueTv.setText(chargesBean.getValue());
                        tagTv.setTextColor(mContext.getResources().getColor(MyApplication.isDayMode()?R.color.C906:R.color.C906_night));
                        titleTv.setTextColor(mContext.getResources().getColor(MyApplication.isDayMode()?R.color.C906:R.color.C906_night));
                        valueTv.setTextColor(mContext.getResources().getColor(MyApplication.isDayMode()?R.color.C905:R.color.C905_night));
                        linearLayout.addView(view);
                    }
                }else{
                    linearLayout.removeAllViews();
                    helper.setGone(R.id.collectingFeesTitleImg,false);
                }

                final  ImageView collectingFeesTitleImg=(ImageView)helper.getView(R.id.collectingFeesTitleImg);
                final ExpandableLayout expand_layout = (ExpandableLayout) helper.getView(R.id.expand_layout);
                // Listeners are set again on every bind and capture this holder's own views, so a
                // recycled row toggles its own section.
                helper.setOnClickListener(R.id.collectingFeesTitleTV,view -> onTitleClick(expand_layout,collectingFeesTitleImg,view));
                collectingFeesTitleImg.setOnClickListener(view -> onImageClick(expand_layout,collectingFeesTitleImg,view));
                helper.addOnClickListener(R.id.detailTV);
                break;
        }
    }
}
