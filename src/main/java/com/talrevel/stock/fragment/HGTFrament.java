/*
 * Shows one scrolling list with three stock sections (hgt, ggt and AH) under a header row that
 * shows two balance strings. A single request, 165, returns all of it. updateViewData splits the
 * reply into hgtList, ggtList and ahList and copies the static balances from RankingDataParseUtil
 * into the header. The adapter lays the three lists end to end: hgt rows first, then ggt, then AH.
 * Each row's section is worked out from its position and the current list sizes alone, so every
 * lookup subtracts the sizes of the sections before it. The first row of each section also shows a
 * title bar that opens a full ranking, and stock taps open quote details.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.AhRankingActivity;
import com.talrevel.stock.QuoteDetailsActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.resolver.impl.RankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 沪港通
 */

public class HGTFrament extends BaseLazyFragment {

    /**
     * Each list starts empty and is replaced by updateViewData. A key missing from the reply
     * leaves the field null, which the count getters and row setters treat as empty.
     */
    private List<StockDataContext> hgtList = new ArrayList<>();
    private List<StockDataContext> ggtList = new ArrayList<>();
    private List<StockDataContext> ahList = new ArrayList<>();
    /**
     * Set in addHeader and reused by the adapter's getView, so addHeader must run before any row
     * is built.
     */
    private LayoutInflater inflater;
    /**
     * Header text views for the two balances, filled by addHeaderData after each reply.
     */
    private TextView hgtLeftText;
    private TextView ggtLeftText;
    private StockAdapter stockAdapter;

    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the list height from CommonDataManager.getRectHeight with 133 and the activity.
        pullListView.getLayoutParams().height = (CommonDataManager.getRectHeight(133, activity));
        // The header is added before setAdapter, because older ListView versions reject
        // addHeaderView once an adapter is set. The header becomes list position 0, which is why
        // itemClick shifts every index by one.
        addHeader();
        stockAdapter = new StockAdapter();
        listView.setAdapter(stockAdapter);
        // No data is requested here. The first load starts from lazyload.
        pullListView.setScrollLoadEnabled(false);

    }

    private void addHeader() {
        inflater = LayoutInflater.from(activity);
        View header = inflater.inflate(R.layout.item_header_hgt, null);
        hgtLeftText = (TextView) header.findViewById(R.id.hgtLeftText);
        ggtLeftText = (TextView) header.findViewById(R.id.ggtLeftText);
        listView.addHeaderView(header);
    }

    private void addHeaderData() {
        // Only balances that CommonUtils.isNull does not reject overwrite the header text. A reply
        // without a balance leaves the previous text showing.
        if (!CommonUtils.isNull(RankingDataParseUtil.hgtbalance)) {
            hgtLeftText.setText(RankingDataParseUtil.hgtbalance);
        }
        if (!CommonUtils.isNull(RankingDataParseUtil.ggtbalance)) {
            ggtLeftText.setText(RankingDataParseUtil.ggtbalance);
        }
        // The static balances are cleared once shown, so each parsed value is copied into the
        // header only once.
        RankingDataParseUtil.hgtbalance = null;
        RankingDataParseUtil.ggtbalance = null;
    }

    public void refreshData() {
        // Always queues request 165, even when data is already shown.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(165);
        activity.addRequestToRequestCache(activityRequestContext);

    }

    @Override
    protected void pullDownRefresh() {
        // Only the pull-down path sets setReStartRequestBoo(true) on the activity before queueing
        // the request.
        activity.setReStartRequestBoo(true);
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void itemClick(int index) {
        if (index == 0) {
            return;
        }
        // index 0 is the list header, so adapter positions are shifted by one
        if (stockAdapter.getItemViewType(index - 1) == 0) {
            // For an hgt row, index - 1 is also the hgtList index. The quote screen gets time type
            // 5 through ActivityRequestContextFactory.
            StockDataContext stockDataContext = hgtList.get(index - 1);
            ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithTimeType(5, stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext.getStockName(), stockDataContext.getStockMarket());
            activity.moveNextActivity(QuoteDetailsActivity.class, activityRequestContext);
        } else if (stockAdapter.getItemViewType(index - 1) == ITEM_GGT) {
            // Example: with 3 hgt rows, list index 4 is adapter position 3, the first ggt row, so
            // the ggtList index is 4 - 3 - 1 = 0. The stock is then opened through
            // RequestManager.moveToStock with the command for its market.
            StockDataContext stockDataContext = ggtList.get(index - getHgtCount() - 1);
            RequestManager.moveToStock(StockManager.getRequestCommand(stockDataContext.getStockMarket()), stockDataContext.getInnerCode(), stockDataContext.getStockCode(), stockDataContext
                    .getStockName(), stockDataContext.getStockMarket());
        }
    }

    public void updateViewData(int requestId, String result) {
        if (requestId == 165) {
            try {
                // Any exception here skips every step below, leaving the previous lists, header
                // and rows in place.
                Map<String, List<StockDataContext>> stockMap = RankingDataParseUtil.parseStockRankingMainHGT(requestId, result);
                // Each key may be absent from the map, giving a null list that the rest of the
                // class tolerates.
                hgtList = stockMap.get("hgtList");
                ggtList = stockMap.get("ggtList");
                ahList = stockMap.get("ahList");
                addHeaderData();
                stockAdapter.notifyDataSetChanged();
                setList();
                // The success toast appears only after the lists, header and adapter have all been
                // updated.
                activity.showSuccessToast(true, requestId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void lazyload() {
        // The first request of the screen is made here, since onActivityCreated does not call
        // refreshData.
        refreshData();
    }

    public class StockAdapter extends BaseAdapter {
        /**
         * Scratch holders shared across calls. getView reassigns the one matching the row type
         * before handing it to a setter, so their values between calls carry no meaning.
         */
        ViewHolder viewHolder;
        AhViewHolder ahHolder;

        @Override
        public int getCount() {

            // Sum of the three section sizes. The header row is not counted, because ListView adds
            // it on its own.
            int count = getAhCount() + getGgtCount() + getHgtCount();
            return count;
        }

        @Override
        public int getViewTypeCount() {
            // Three types let ListView recycle rows per type, so a convertView always carries the
            // holder class its type expects.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // Sections are matched in order by cumulative size. Example: with 3 hgt, 2 ggt and 4
            // AH rows, positions 0-2 are ITEM_HGT, positions 3-4 are ITEM_GGT (the last is 3 + 2 -
            // 1 = 4), and positions 5-8 are ITEM_AH. An empty section is skipped, so with no hgt
            // rows the ggt rows start at position 0. Any position beyond the hgt and ggt rows
            // falls to ITEM_AH.
            int type = ITEM_HGT;
            if (hgtList != null && hgtList.size() > 0) {
                //显示沪港通数据
                if (position <= hgtList.size() - 1) {
                    //显示沪港通
                    type = ITEM_HGT;
                } else {
                    //显示港股通或者AH
                    if (ggtList != null && ggtList.size() > 0) {
                        //显示港股通数据
                        if (position > ggtList.size() + hgtList.size() - 1) {
                            //显示AH股
                            type = ITEM_AH;
                        } else {
                            type = ITEM_GGT;
                        }
                    } else {
                        //显示AH股
                        type = ITEM_AH;
                    }
                }
            } else {
                //显示港股通或者AH
                if (ggtList != null && ggtList.size() > 0) {
                    //显示港股通数据
                    if (position > ggtList.size() - 1) {
                        //显示AH股
                        type = ITEM_AH;
                    } else {
                        type = ITEM_GGT;
                    }
                } else {
                    //显示AH股
                    type = ITEM_AH;
                }
            }
            return type;
        }

        @Override
        public Object getItem(int position) {
            // Always null. Rows read their data from the three lists by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // The type decides both which layout a new row inflates and which holder class a
            // recycled row's tag is cast to.
            int itemType = getItemViewType(position);

            if (convertView == null) {
                // hgt and ggt rows share the item_xsb layout and ViewHolder. They differ only in
                // what setHgtData and setGgtData write into them.
                switch (itemType) {
                    case ITEM_HGT:
                        //沪股通
                        convertView = inflater.inflate(R.layout.item_xsb, null);
                        viewHolder = new ViewHolder();
                        viewHolder.titleItemLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                        viewHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                        viewHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                        viewHolder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                        viewHolder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
                        viewHolder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
                        viewHolder.xsbTypeImg = (TextView) convertView.findViewById(R.id.xsbTypeImg);

                        convertView.setTag(viewHolder);
                        break;
                    case ITEM_GGT:
                        //港股通
                        convertView = inflater.inflate(R.layout.item_xsb, null);
                        viewHolder = new ViewHolder();
                        viewHolder.titleItemLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                        viewHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                        viewHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                        viewHolder.stockCode = (TextView) convertView.findViewById(R.id.stockCode);
                        viewHolder.newPrice = (TextView) convertView.findViewById(R.id.newPrice);
                        viewHolder.changeRate = (TextView) convertView.findViewById(R.id.changeRate);
                        viewHolder.xsbTypeImg = (TextView) convertView.findViewById(R.id.xsbTypeImg);

                        convertView.setTag(viewHolder);
                        break;
                    case ITEM_AH:
                        //AH股
                        convertView = inflater.inflate(R.layout.item_hgt_ah, null);
                        ahHolder = new AhViewHolder();
                        ahHolder.titleItemLayout = (RelativeLayout) convertView.findViewById(R.id.titleItemLayout);
                        ahHolder.subTitleView = (TextView) convertView.findViewById(R.id.subTitleView);
                        ahHolder.stockName = (TextView) convertView.findViewById(R.id.stockName);
                        ahHolder.ahTitleLayout = (LinearLayout) convertView.findViewById(R.id.ahTitleLayout);
                        ahHolder.premiumpx = (TextView) convertView.findViewById(R.id.premiumpx);
                        ahHolder.aPrice = (TextView) convertView.findViewById(R.id.aPrice);
                        ahHolder.aUpdownrate = (TextView) convertView.findViewById(R.id.aUpdownrate);
                        ahHolder.hUpdownrate = (TextView) convertView.findViewById(R.id.hUpdownrate);
                        ahHolder.hPrice = (TextView) convertView.findViewById(R.id.hPrice);
                        ahHolder.titleDivider = convertView.findViewById(R.id.titleDivider);
                        ahHolder.stockItemLayout = (LinearLayout) convertView.findViewById(R.id.stockItemLayout);
                        convertView.setTag(ahHolder);
                        break;

                    default:
                        break;
                }

            } else {

                switch (itemType) {
                    case ITEM_HGT:
                        //沪股通
                        viewHolder = (ViewHolder) convertView.getTag();
                        break;
                    case ITEM_GGT:
                        //港股通
                        viewHolder = (ViewHolder) convertView.getTag();
                        break;
                    case ITEM_AH:
                        //AH股
                        ahHolder = (AhViewHolder) convertView.getTag();
                        break;
                    default:
                        break;
                }
            }

            // The holder is filled the same way whether it was just created or recycled, so every
            // field a setter touches is rewritten.
            switch (itemType) {
                case ITEM_HGT:
                    //沪股通
                    setHgtData(viewHolder, position);
                    break;
                case ITEM_GGT:
                    //港股通
                    setGgtData(viewHolder, position);
                    break;
                case ITEM_AH:
                    //AH股
                    setAhData(ahHolder, position);
                    break;

                default:
                    break;
            }

            return convertView;
        }
    }

    /**
     * Values 0 to 2 stay below getViewTypeCount, which is 3, as ListView requires of view types.
     */
    private static final int ITEM_HGT = 0;
    private static final int ITEM_GGT = ITEM_HGT + 1;
    private static final int ITEM_AH = ITEM_GGT + 1;

    private int getHgtCount() {
        // Null and empty both count as 0. The two getters below follow the same rule.
        int hgtCount = hgtList != null && hgtList.size() > 0 ? hgtList.size() : 0;

        return hgtCount;
    }

    private int getGgtCount() {
        int ggtCount = ggtList != null && ggtList.size() > 0 ? ggtList.size() : 0;
        return ggtCount;
    }

    private int getAhCount() {

        int ahCount = ahList != null && ahList.size() > 0 ? ahList.size() : 0;
        return ahCount;
    }

    /**
     * 设置沪股通数据
     *
     * @param viewHolder
     * @param position
     */
    private void setHgtData(ViewHolder viewHolder, int position) {
        // hgt rows come first, so the position is the hgtList index directly. Only position 0
        // shows the section title. Every other row hides it explicitly, because a recycled row may
        // still have it visible.
        if (hgtList != null && hgtList.size() > 0) {
            final StockDataContext stockDataContext = hgtList.get(position);
            if (position == 0) {
                viewHolder.titleItemLayout.setVisibility(View.VISIBLE);
                viewHolder.subTitleView.setText("沪股通");
            } else {
                viewHolder.titleItemLayout.setVisibility(View.GONE);
            }
            viewHolder.stockName.setText(stockDataContext.getStockName());
            viewHolder.stockCode.setText(stockDataContext.getStockCode());
            // Only hgt prices pass through ImageUtil.getValue. ggt and AH prices are shown as
            // received.
            viewHolder.newPrice.setText(ImageUtil.getValue(stockDataContext.getNewPrice()));
            viewHolder.changeRate.setText(stockDataContext.getChangeRate());
            // The change rate is coloured by ImageUtil.getValueColor from the rate string itself.
            viewHolder.changeRate.setTextColor(ImageUtil.getValueColor
                    (stockDataContext.getChangeRate()));

            // INVISIBLE keeps the badge's space in the row, whereas ggt rows show the same view
            // with an HK label.
            viewHolder.xsbTypeImg.setVisibility(View.INVISIBLE);
            viewHolder.xsbTypeImg.setBackgroundColor(activity.getResColor(R.color.color_hk));

            // The listener is attached on every row, but the title bar is visible only on the
            // first row. It opens StockRankingActivity for request 166 with this row's market,
            // type 1, sort type 1 and ranking index 3.
            viewHolder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setRequestID(166);//排行请求
                    activityRequestContext.setStockMark(stockDataContext.getStockMarket());
                    activityRequestContext.setType(1);
                    activityRequestContext.setSortType(1);
                    activityRequestContext.setMainTitleName("沪股通");
                    activityRequestContext.setRankingIndex(3);
                    activity.moveNextActivity(StockRankingActivity.class, activityRequestContext);
                }
            });

        }
    }

    /**
     * 设置港股通数据
     *
     * @param viewHolder
     * @param position
     */
    private void setGgtData(ViewHolder viewHolder, int position) {
        if (ggtList != null && ggtList.size() > 0) {
            // Example: with 3 hgt rows, position 3 maps to ggtList index 0 and shows the title,
            // and position 4 maps to index 1.
            final StockDataContext stockDataContext = ggtList.get(position - getHgtCount());
            if (position == getHgtCount()) {
                viewHolder.titleItemLayout.setVisibility(View.VISIBLE);
                viewHolder.subTitleView.setText("港股通");
            } else {
                viewHolder.titleItemLayout.setVisibility(View.GONE);
            }
            viewHolder.stockName.setText(stockDataContext.getStockName());
            viewHolder.stockCode.setText(stockDataContext.getStockCode());
            viewHolder.newPrice.setText(stockDataContext.getNewPrice());
            viewHolder.changeRate.setText(stockDataContext.getChangeRate());
            viewHolder.changeRate.setTextColor(ImageUtil.getValueColor
                    (stockDataContext.getChangeRate()));
            viewHolder.xsbTypeImg.setVisibility(View.VISIBLE);
            // The visibility is set back to VISIBLE here, because a recycled row may have come
            // from an hgt row, where it was made INVISIBLE.
            viewHolder.xsbTypeImg.setText("HK");
            viewHolder.xsbTypeImg.setBackgroundColor(activity.getResColor(R.color.color_hk));
            viewHolder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    // Same request as the hgt title bar, except request 167 and the 港股通 title.
                    activityRequestContext.setRequestID(167);//排行请求
                    activityRequestContext.setStockMark(stockDataContext.getStockMarket());
                    activityRequestContext.setType(1);
                    activityRequestContext.setSortType(1);
                    activityRequestContext.setMainTitleName("港股通");
                    activityRequestContext.setRankingIndex(3);
                    activity.moveNextActivity(StockRankingActivity.class, activityRequestContext);
                }
            });
        }
    }

    /**
     * 设置AH股数据
     *
     * @param viewHolder
     * @param position
     */
    private void setAhData(AhViewHolder viewHolder, int position) {
        if (ahList != null && ahList.size() > 0) {
            // Example: with 3 hgt and 2 ggt rows, position 5 maps to ahList index 0 and shows the
            // title, the column headings and the divider. Position 6 maps to index 1 with all
            // three hidden.
            final StockDataContext stockDataContext = ahList.get(position - getHgtCount() - getGgtCount());
            if (position == getGgtCount() + getHgtCount()) {
                viewHolder.titleItemLayout.setVisibility(View.VISIBLE);
                viewHolder.ahTitleLayout.setVisibility(View.VISIBLE);
                viewHolder.titleDivider.setVisibility(View.VISIBLE);
                viewHolder.subTitleView.setText("AH股");
            } else {
                viewHolder.titleItemLayout.setVisibility(View.GONE);
                viewHolder.ahTitleLayout.setVisibility(View.GONE);
                viewHolder.titleDivider.setVisibility(View.GONE);
            }
            // Names longer than 5 characters drop from 16 to 14 sp. Both branches set a size,
            // because a recycled row may carry the other size.
            if (stockDataContext.getStockName().length() > 5) {
                //大于5个字
                viewHolder.stockName.setTextSize(14);
            } else {
                viewHolder.stockName.setTextSize(16);
            }
            viewHolder.stockName.setText(stockDataContext.getStockName());
            viewHolder.aPrice.setText(stockDataContext.getNewPrice());
            viewHolder.aUpdownrate.setText(stockDataContext
                    .getChangeRate());
            viewHolder.hPrice.setText(stockDataContext.getHnowv());
            viewHolder.hUpdownrate.setText(stockDataContext.getHupdownrate());
            viewHolder.premiumpx.setText(stockDataContext
                    .getPremiumpx());
            // Each of the four price and rate fields is coloured from its own value, so the A and
            // H sides can show different colours.
            viewHolder.aPrice.setTextColor(ImageUtil.getValueColor(stockDataContext.getNewPrice()));
            viewHolder.aUpdownrate.setTextColor(ImageUtil.getValueColor(stockDataContext.getChangeRate()));

            viewHolder.hPrice.setTextColor(ImageUtil.getValueColor(stockDataContext.getHnowv()));
            viewHolder.hUpdownrate.setTextColor(ImageUtil.getValueColor(stockDataContext.getHupdownrate()));
            // The title bar opens AhRankingActivity with no request context.
            viewHolder.titleItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    activity.moveNextActivity(AhRankingActivity.class, null);
                }
            });
            // Tapping the stock part of an AH row opens its quote details, using the request
            // command for the stock's market. hgt rows instead go through itemClick with time type
            // 5.
            viewHolder.stockItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityRequestContext activityRequestContext = ActivityRequestContextFactory
                            .createWithTimeType(StockManager.getRequestCommand(stockDataContext.getStockMarket()),
                                    stockDataContext.getInnerCode(),
                                    stockDataContext.getStockCode(),
                                    stockDataContext.getStockName(),
                                    stockDataContext.getStockMarket());
                    activity.moveNextActivity(QuoteDetailsActivity.class,
                            activityRequestContext);
                }
            });
        }
    }

    /**
     * Holder for item_xsb rows, shared by the hgt and ggt sections.
     */
    private class ViewHolder {

        private RelativeLayout titleItemLayout;
        private TextView subTitleView;
        private TextView stockName;
        private TextView stockCode;
        private TextView newPrice;
        private TextView changeRate;
        private TextView xsbTypeImg;

    }


    /**
     * Holder for item_hgt_ah rows. Besides the title views, it carries the A and H price and
     * change fields, premiumpx, the column heading layout and the tappable stockItemLayout.
     */
    private class AhViewHolder {
        private RelativeLayout titleItemLayout;
        private TextView subTitleView;
        private TextView stockName;
        private LinearLayout ahTitleLayout;
        private TextView premiumpx;
        private TextView aPrice;
        private TextView aUpdownrate;
        private TextView hPrice;
        private TextView hUpdownrate;
        private View titleDivider;
        private LinearLayout stockItemLayout;

    }

}
