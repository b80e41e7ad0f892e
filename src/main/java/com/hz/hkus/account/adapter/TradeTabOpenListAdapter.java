/*
 * Renders a mixed list of section titles and stock rows for a trade tab, picking the layout from
 * each item's type code. Title rows show a title and a description. Stock rows accept either of
 * two bean classes with the same getters and show name, market tag, code, change range, change
 * value and a close-price chart. Both row kinds place two layout guidelines according to login
 * state. Stock rows also show a buy button only to logged-in users and route its clicks to the
 * adapter's child-click listener.
 */
package com.hz.hkus.account.adapter;

import android.support.constraint.Guideline;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.R;
import com.hz.hkus.account.ui.PriceYearChartVIew;
import com.hz.hkus.entity.TradeTabMultiTitle;
import com.hz.hkus.entity.TradeTabNeedOpenBean;
import com.hz.hkus.util.MarketTagUtils;
import com.hz.hkus.util.ui.density.DensityUtil;
import com.teldavan.library.UserHelper;
import com.teldavan.library.utils.StockFormatter;

public class TradeTabOpenListAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * These are the type codes mapped to layouts in the constructor; convert has no default case,
     * so an item with any other code is not bound.
     */
    public static final int ITEM_TYPE_TITLE = 0x00;
    public static final int ITEM_TYPE_ITEM = 0x01;

    public TradeTabOpenListAdapter() {
        // The adapter starts with no data; items are supplied later through the base adapter's
        // data methods.
        super(null);
        addItemType(ITEM_TYPE_TITLE, R.layout.trade_tab_need_open_list_title);
        addItemType(ITEM_TYPE_ITEM, R.layout.trade_tab_need_open_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        switch (item.getItemType()) {
            case ITEM_TYPE_TITLE:{
                // The type code does not guarantee the class, so each branch checks it. A
                // mismatched item is not bound, and a recycled row keeps the texts it showed
                // before.
                if (item instanceof TradeTabMultiTitle) {
                    TradeTabMultiTitle title = (TradeTabMultiTitle) item;
                    helper.setText(R.id.titleTv,title.getTitle());
                    helper.setText(R.id.describeTv,title.getDescribe());
                    Guideline gl2 = helper.getView(R.id.gl2);
                    Guideline gl1 = helper.getView(R.id.gl1);
                    // Logged-in users get gl2 at 0.76 and gl1 at 0.45. Logged-out users get gl2
                    // placed 13 dp from the end and gl1 at 0.5. Stock rows below apply the same
                    // values.
                    if (UserHelper.isLoggedIn()) {
                        gl2.setGuidelinePercent(0.76f);
                        gl2.setGuidelineEnd(0);
                        gl1.setGuidelinePercent(0.45f);
                    } else {
                        gl2.setGuidelinePercent(-1);
                        gl2.setGuidelineEnd(DensityUtil.dpToPx(mContext,13));
                        gl1.setGuidelinePercent(0.5f);
                    }
                }
                break;
            }
            case ITEM_TYPE_ITEM:{
                // The stock and ETF branches differ only in bean class, so any view added or
                // changed must be set in both.
                if (item instanceof TradeTabNeedOpenBean.DataBean.TendencyListBean){
                    TradeTabNeedOpenBean.DataBean.TendencyListBean tendencyListBean = (TradeTabNeedOpenBean.DataBean.TendencyListBean) item;
                    helper.setText(R.id.nameTv, tendencyListBean.getStockName());
                    TextView marketTv = helper.getView(R.id.marketTv);
                    MarketTagUtils.applyMarketTag(String.valueOf(tendencyListBean.getDetailmarket()), marketTv);
                    helper.setText(R.id.codeTv, tendencyListBean.getStockCode());
                    helper.setText(R.id.changeRangeTv, tendencyListBean.getChangeRange());
                    helper.setText(R.id.changeValueTv, String.valueOf(tendencyListBean.getChangeValue()));
                    // The colour is derived from the change-range text through StockFormatter;
                    // only the range view is coloured, not the change value.
                    helper.setTextColor(R.id.changeRangeTv, StockFormatter.getRiseFallColorSuspend(tendencyListBean.getChangeRange()));
                    PriceYearChartVIew trendRecentYearImg = helper.getView(R.id.trendRecentYearImg);
                    // setDates ignores a null or empty list. In that case a recycled chart keeps
                    // drawing the previous row's line.
                    trendRecentYearImg.setDates(tendencyListBean.getLines());
                }else if (item instanceof TradeTabNeedOpenBean.DataBean.EtfTendencyListBean){
                    TradeTabNeedOpenBean.DataBean.EtfTendencyListBean etfTendencyListBean = (TradeTabNeedOpenBean.DataBean.EtfTendencyListBean) item;
                    helper.setText(R.id.nameTv, etfTendencyListBean.getStockName());
                    TextView marketTv = helper.getView(R.id.marketTv);
                    MarketTagUtils.applyMarketTag(String.valueOf(etfTendencyListBean.getDetailmarket()), marketTv);
                    helper.setText(R.id.codeTv, etfTendencyListBean.getStockCode());
                    helper.setText(R.id.changeRangeTv, etfTendencyListBean.getChangeRange());
                    helper.setText(R.id.changeValueTv, String.valueOf(etfTendencyListBean.getChangeValue()));
                    helper.setTextColor(R.id.changeRangeTv, StockFormatter.getRiseFallColorSuspend(etfTendencyListBean.getChangeRange()));
                    PriceYearChartVIew trendRecentYearImg = helper.getView(R.id.trendRecentYearImg);
                    trendRecentYearImg.setDates(etfTendencyListBean.getLines());
                }

                // INVISIBLE, not GONE, keeps the button's space in the layout, so the row does not
                // shift between login states.
                View tradeBtn = helper.getView(R.id.oneSharePurchaseTv);
                if (UserHelper.isLoggedIn()){
                    tradeBtn.setVisibility(View.VISIBLE);
                }else {
                    tradeBtn.setVisibility(View.INVISIBLE);
                }
                Guideline gl2 = helper.getView(R.id.gl2);
                Guideline gl1 = helper.getView(R.id.gl1);
                if (UserHelper.isLoggedIn()) {
                    gl2.setGuidelinePercent(0.76f);
                    gl2.setGuidelineEnd(0);
                    gl1.setGuidelinePercent(0.45f);
                } else {
                    gl2.setGuidelinePercent(-1);
                    gl2.setGuidelineEnd(DensityUtil.dpToPx(mContext,13));
                    gl1.setGuidelinePercent(0.5f);
                }
                // Clicks on the button reach the host through the base adapter's item-child-click
                // listener, together with the row position.
                helper.addOnClickListener(R.id.oneSharePurchaseTv);

                break;
            }
        }

    }
}
