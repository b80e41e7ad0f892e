/*
 * Binds a mixed list of discovery-page cards into a RecyclerView grid: IPO stocks, today's strong
 * stocks, trading-activity entries with a line chart, strategy headers and their picked stocks,
 * section titles and an activity banner. The constructor maps each integer item type to a layout
 * and installs a span lookup. getSpanSize2 then decides how wide each row is in the grid, while
 * convert fills the inflated views. Both methods cast the item according to its type, so every
 * item of a given type must be the entity class its case expects, or binding throws
 * ClassCastException.
 */
package com.talrevel.stock.pick.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.entity.DiscoveryHomeEntity;
import com.hz.hkus.entity.StockUserInteractionListEntity;
import com.talrevel.stock.fragment.daytrade.entity.StrategyEntity;
import com.hz.hkus.entity.StrategyHeader;
import com.hz.hkus.entity.StrategyStock;
import com.hz.hkus.interaction.InteractionItemBinder;
import com.hz.hkus.util.DensityUtils;
import com.hz.hkus.widget.MarkLineChart;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;

public class DiscoveryHKUSSmartStockAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

//    1 : 新股申购 2 : 即将上市新股 4: 今日强势股 5: 策略选股 6: 策略选股查看更多 7: 策略选股标题 8: 分类标题 9：港股VIP提示 11/20: 交易动态 -10: 活动
    private int edgePadding;

    /**
     * Negative, unlike every other registered type code; items returning it render the activity
     * banner.
     */
    public static final int ACTIVITY_ITEM_TYPE =-10;
    public DiscoveryHKUSSmartStockAdapter(List<MultiItemEntity> data) {
        super(data);
        // Converted to pixels once here, then used in convert as the outer edge padding of IPO
        // grid cells.
        edgePadding = DensityUtils.dpToPx(8);
        addItemType(ACTIVITY_ITEM_TYPE, R.layout.item_discovery_home_activity);
        addItemType(8, R.layout.item_strategy_type_header);
        addItemType(9, R.layout.item_discovery_hk_vip_tip);
        addItemType(1, R.layout.item_discovery_home_new_stock);
        addItemType(2, R.layout.item_discovery_home_one_new_stock);
        addItemType(4, R.layout.item_discovery_home_today_stock);
        addItemType(20, R.layout.item_discovery_trading_dynamics);
        addItemType(11, R.layout.item_discovery_trading_dynamics_first);
        addItemType(7, R.layout.item_discovery_home_strategy_pick_stock_header);
        addItemType(5, R.layout.item_discovery_home_strategy_pick_stock);
        addItemType(6, R.layout.item_discovery_home_strategy_pick_stock_footer);

        // The library asks this lookup for each position's span, and the width rules live in
        // getSpanSize2 next to the type switch.
        setSpanSizeLookup((gridLayoutManager, position) -> {
            return getSpanSize2(gridLayoutManager, position);
        });
    }

    private int getSpanSize2(GridLayoutManager gridLayoutManager, int position) {
        int itemType = mData.get(position).getItemType();
        switch (itemType) {
            case 1:
                // Type 1 cells take the span stored on the entity, so the data decides how many
                // IPO cells share a row.
                return ((DiscoveryHomeEntity.DiscoveryIpoStock) mData.get(position)).getSpanSize();
            case 4:
                // Type 4 cells take 4 spans, a third of the 12 given to every other type, so three
                // of them fill the width of one full-row item.
                return 4;
            default:
                // Any other type, banner and headers included, takes 12 spans.
                return 12;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Type 9 has a layout but no case here, so it shows exactly as inflated, with nothing
        // bound.
        switch (item.getItemType()) {
            case 1:
            case 2:
                final DiscoveryHomeEntity.DiscoveryIpoStock discoveryIpoStock = (DiscoveryHomeEntity.DiscoveryIpoStock) item;
                helper.setText(R.id.stock_name, discoveryIpoStock.getStockName());
                helper.setText(R.id.stock_buy_last_day, discoveryIpoStock.getEndDate());
                // Registers the buy button as a child view, so its taps go to the adapter's
                // item-child-click listener instead of the row click.
                helper.addOnClickListener(R.id.stock_go_buy_btn);
                if (item.getItemType() == 1) {
                    final LinearLayout newStockLayout = helper.getView(R.id.new_stock_layout);
                    // Only type 1, the grid cell, gets this padding. Parent position 0 gets the
                    // 8dp edge at its start and 4dp at its end, position 1 gets the reverse, and
                    // any other position gets 4dp on both sides. Two adjacent cells therefore
                    // leave a 4+4 = 8dp inner gap, matching the outer edges.
                    int startPadding = discoveryIpoStock.getParentPosition() == 0 ? edgePadding : DensityUtils.dpToPx(4);
                    int endPadding = discoveryIpoStock.getParentPosition() == 1 ? edgePadding : DensityUtils.dpToPx(4);
                    newStockLayout.setPaddingRelative(startPadding, DensityUtils.dpToPx(20), endPadding, DensityUtils.dpToPx(23));
                }

                break;
            case 4:
                final DiscoveryHomeEntity.DiscoveryTodayStock todayStock = (DiscoveryHomeEntity.DiscoveryTodayStock) item;
                helper.setText(R.id.today_stock_name, todayStock.getStockname());
                helper.setText(R.id.today_stock_describe, todayStock.getShortrecreason());
                // One rate drives both the formatted text and the colour of the value and its
                // label, so the two stay in step.
                helper.setText(R.id.today_stock_updown_rate, MarketTypeUtil.formatChangeRate(todayStock.getRangupdownrate()));
                helper.setTextColor(R.id.today_stock_updown_rate, StockDisplayUtils.colorForChangeVariant(todayStock.getRangupdownrate()));
                helper.setText(R.id.today_stock_updown_rate_lable, todayStock.getRangtitle());
                helper.setTextColor(R.id.today_stock_updown_rate_lable, StockDisplayUtils.colorForChangeVariant(todayStock.getRangupdownrate()));
                break;
            case 20:
            case 11:
                final StockUserInteractionListEntity interactionListEntity = (StockUserInteractionListEntity) item;
               // 绑定数据
                InteractionItemBinder.bindItem(mContext, helper, interactionListEntity, true);
                final ConstraintLayout contentLayout = helper.getView(R.id.content_layout);
                // Type 20 rows get 16dp sides and an 8dp top. The bottom margin is 20dp only on
                // the entry flagged as bottom and 4dp otherwise. The params change only when they
                // support margins; type 11 keeps the layout's own margins.
                if (contentLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams &&
                        item.getItemType() == 20) {
                    ((ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams()).setMargins(DensityUtils.dpToPx(16), DensityUtils.dpToPx(8), DensityUtils.dpToPx(16),
                            DensityUtils.dpToPx(interactionListEntity.isBottom() ? 20 : 4));
                }

                if (item.getItemType() == 11) {
                    MarkLineChart lineChartGreen, lineChartRed;

                    // Picks which chart view is shown. With isDlp 1 and bsType "K" it is
                    // xlineChart_green. Otherwise isShort 1 shows xlineChart_green and any other
                    // value shows xlineChart_red. The variables mean hidden (lineChartRed) and
                    // shown (lineChartGreen), not colours.
                    if (interactionListEntity.getIsDlp() == 1 && "K".equals(interactionListEntity.getBsType())) {
                        lineChartGreen = helper.getView(R.id.xlineChart_green);
                        lineChartRed = helper.getView(R.id.xlineChart_red);
                    } else {
                        lineChartRed = helper.getView(interactionListEntity.getIsShort() == 1 ? R.id.xlineChart_red : R.id.xlineChart_green);
                        lineChartGreen = helper.getView(interactionListEntity.getIsShort() == 1 ? R.id.xlineChart_green : R.id.xlineChart_red);
                    }

                    // Both chart views get an explicit visibility on every bind, so a recycled
                    // holder never keeps another entry's chart; an empty line list hides both.
                    lineChartRed.setVisibility(View.GONE);
                    if (CommonUtils.isListEmpty(interactionListEntity.getLineData())) {
                        lineChartGreen.setVisibility(View.GONE);
                    } else {
                        lineChartGreen.setVisibility(View.VISIBLE);
                        lineChartGreen.setData(interactionListEntity.getLineData());
                        lineChartGreen.refresh();
                    }
                }
                break;
            case 5:
            case 6:
                // Types 5 and 6 share this binding from StrategyStock and differ only by layout.
                // The rate string is displayed as received and also picks its colour.
                final StrategyStock strategyStock = (StrategyStock) item;
                helper.setText(R.id.stock_name, strategyStock.getStockName());
                helper.setText(R.id.stock_code, strategyStock.getStockCode());
                helper.setText(R.id.stock_price, strategyStock.getPickPrice());
                helper.setText(R.id.stock_rate, strategyStock.getTotalUpDownRate());
                helper.setTextColor(R.id.stock_rate, StockDisplayUtils.colorForChangeVariant(strategyStock.getTotalUpDownRate()));
                helper.addOnClickListener(R.id.stock_add_status);
                break;
            case 7:
                // Strategy type and market are shown as their raw values here, whereas
                // MineStrategyAdapter maps them to labels.
                StrategyEntity strategyEntity = (StrategyEntity) item;
                helper.setText(R.id.strategy_name, strategyEntity.getStrategyName());
                helper.setText(R.id.strategy_tag_1, strategyEntity.getStrategyType());
                helper.setText(R.id.strategy_tag_2, strategyEntity.getMarket());
                helper.setText(R.id.strategy_description, strategyEntity.getMemo());
                helper.setText(R.id.strategy_rate, StockDisplayUtils.withPlusSign(strategyEntity.getDayReturnRate()));
                helper.setTextColor(R.id.strategy_rate, StockDisplayUtils.colorForChangeVariant(strategyEntity.getDayReturnRate()));
                helper.getView(R.id.bg).setClickable(false);
                // setVisible hides with INVISIBLE, so stock_header keeps its space even when the
                // strategy has no stats entries.
                helper.setVisible(R.id.stock_header, CommonUtils.isListEmpty(strategyEntity.getStatsList()) ? false : true);
                break;

            case 8:
                StrategyHeader entityHeader = (StrategyHeader) item;
                helper.setText(R.id.title, entityHeader.getTitle());
                // Despite its name, setGone takes a visibility flag. The divider is shown when the
                // header type is nonzero and removed with GONE for type 0.
                helper.setGone(R.id.line, entityHeader.getType() != 0);
                break;

            case ACTIVITY_ITEM_TYPE:
                final ADLinkData adLinkData = (ADLinkData) item;
                final String imageUrl = adLinkData.getDisplayContent();
                // The banner's image URL comes from getDisplayContent and is loaded with Glide; an
                // empty value skips the load.
                if (!CommonUtils.isEmptyString(imageUrl)) {
                    Glide.with(mContext).load(imageUrl).into((ImageView) helper.getView(R.id.activity_image));
                }
                break;
        }
    }
}
