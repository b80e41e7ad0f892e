/*
 * Shows strategy positions as one scrolling list in two sections: a history header with its rows,
 * then a current header with its rows, all drawn from one flat list of position beans.
 * getItemViewType turns each adapter position into one of four row kinds, onCreateViewHolder
 * inflates a header or item layout for that kind, and onBindViewHolder either adjusts a header or
 * passes the row's list index to initData. The subscription flag and the two section sizes are
 * shared state read by these methods, and their setters change how later positions are counted.
 */
package com.talrevel.stock.ui.component.lrecyclerview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.teldavan.library.data.model.HKUSStrategyData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Row-kind codes returned by getItemViewType and switched on when creating and binding holders.
 */
public class PlayOptimizationDetailAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final int HISTORY_HEADER = 1;
    private final int CURRENT_HEADER = 2;
    private final int HISTORY_DATA = 3;
    private final int CURRENT_DATA = 4;
    private final int NORMAL = 5;


    /**
     * Holds both sections in display order; the constructor replaces this empty list with the
     * caller's own list object.
     */
    private List<HKUSStrategyData.DataBean.PosListBean> mList = new ArrayList<>();
    private int mHistroyDataSize;
    private int mCurrentDataSize;
    private Context mContext;

    private boolean isSubscribed;

    /**
     * The sizes and the list are stored as given, with no check that they agree with each other.
     */
    public PlayOptimizationDetailAdapter(Context context, int currentSize, int histroySize, List<HKUSStrategyData.DataBean.PosListBean> allData, boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
        this.mCurrentDataSize = currentSize;
        this.mHistroyDataSize = histroySize;
        this.mList = allData;
        this.mContext = context;

    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        Log.e("onBindViewHolder", position+" ");
        int viewType = getItemViewType(position);
        // data positions are shifted by the header rows above them
        switch (viewType) {
            case HISTORY_HEADER:
                // When a section has no rows, the header's no_data_header panel is set to GONE;
                // otherwise the header is left as inflated.
                if (mHistroyDataSize == 0) {
                    ((HistroyViewHolder) holder).nodataRl.setVisibility(View.GONE);
                }
                break;
            case CURRENT_HEADER:
                if (mCurrentDataSize == 0) {
                    ((CurrentViewHolder) holder).nodataRl.setVisibility(View.GONE);
                }
                break;
            case HISTORY_DATA:
                // A history row sits one place below its list index because of the history header;
                // for example, position 1 reads list index 0.
                initData(holder, position - 1);
                break;
            case CURRENT_DATA:
                // A current row is shifted by both headers; for example, position 5 reads list
                // index 3.
                initData(holder, position - 2);
                break;

        }
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.e("onCreateViewHolder", viewType+" ");
        BaseViewHolder holder = null;
        // getItemViewType only returns these four codes, so each call here assigns a holder.
        switch (viewType) {
            case HISTORY_HEADER:
                holder = new HistroyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.strategy_histroy_header, parent, false));
                break;
            case CURRENT_HEADER:
                holder = new CurrentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.strategy_current_header, parent, false));
                break;
            case HISTORY_DATA:
                holder = new NormalDataHolder(LayoutInflater.from(mContext).inflate(R.layout.hkus_trategy_item, parent, false));
                break;
            case CURRENT_DATA:
                holder = new NormalDataHolder(LayoutInflater.from(mContext).inflate(R.layout.hkus_trategy_item, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Fills one shared item layout from the bean at list index position; several views show data
     * other than their ids suggest, such as the symbol in position_total_money and the position
     * type in stock_del_price.
     */
    private void initData(BaseViewHolder holder, int position) {
        ((TextView) holder.getView(R.id.tv_position_sysmbol)).setMaxEms(6);

        final HKUSStrategyData.DataBean.PosListBean positionStock = mList.get(position);
        // Text size is picked by a helper from the name and 16, and the name is capped at six ems
        // wide.
        holder.setTextSize(R.id.tv_position_sysmbol, StockDisplayUtils.textLengthLevel(positionStock.getName(), 16));
        holder.setText(R.id.tv_position_sysmbol, positionStock.getName());
        holder.setText(R.id.position_total_money, positionStock.getSymbol());
        // Price and income are colored by the sign helper; the price is shown through
        // stripSignSafe and an empty income through emptyToDash.
        holder.setTextColor(R.id.stock_current_price, ImageUtil.getChangeColor(positionStock.getPrice()));
        holder.setText(R.id.stock_current_price, StockDisplayUtils.stripSignSafe(positionStock.getPrice()));
        holder.setText(R.id.stock_del_price, positionStock.getPosType());

        holder.setTextSize(R.id.stock_position_count, StockDisplayUtils.textSizeByLength(String.valueOf(positionStock.getVol()), 14, 16, 5));
        holder.setText(R.id.stock_position_count, String.valueOf(positionStock.getVol()));

        holder.setTextColor(R.id.position_profit, ImageUtil.getChangeColor(positionStock.getIncome()));
        holder.setText(R.id.position_profit, StockDisplayUtils.emptyToDash(positionStock.getIncome()));
        // The income size is applied only when the helper returns a non-zero value; otherwise the
        // profit view keeps its current size.
        if (StockDisplayUtils.textSizeByLength(positionStock.getIncome(), 14, 16, 5) != 0) {
            holder.setTextSize(R.id.position_profit, StockDisplayUtils.textSizeByLength(positionStock.getIncome(), 14, 16, 5));
        }

        // The trade date is rewritten from yyyyMMdd to yyyy-MM-dd; on an empty date or a parse
        // failure the field is not set and keeps whatever text the view already had.
        if (!CommonUtils.isEmpty(positionStock.getTradeDate())) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

            Date date = null;
            try {
                date = sdf.parse(positionStock.getTradeDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                holder.setText(R.id.position_profit_percent, sdf1.format(date));
            }
        }
        ((LinearLayout) holder.getView(R.id.position_item)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's bean, so a recycled row opens the stock it
                // currently shows; the market is passed both as a request code and as its plain
                // string.
                RequestManager2.openStockDetail(MarketTypeUtil.getRequestCode(String.valueOf(positionStock.getMarket())),
                        String.valueOf(positionStock.getInnercode()),
                        positionStock.getSymbol(),
                        positionStock.getName(),
                        String.valueOf(positionStock.getMarket()));

            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("getItemcount", isSubscribed+" " + mList.size());
        // two header rows besides the data rows
        if (isSubscribed)
            return mList.size() + 2;
        else
            return 0;
    }

    /**
     * Position 0 is the history header, 1 through mCurrentDataSize are history rows, the next
     * position is the current header, and the rest are current rows; with mCurrentDataSize 3,
     * positions 1 to 3 are rows, 4 is the header and 5 onward are current rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HISTORY_HEADER;
        } else if (position > 0 && position <= mCurrentDataSize) {
            return HISTORY_DATA;
        } else if (position == mCurrentDataSize + 1) {
            return CURRENT_HEADER;
        } else {
            return CURRENT_DATA;
        }
    }

    public int getmHistroyDataSize() {
        return mHistroyDataSize;
    }

    public int getmCurrentDataSize() {
        return mCurrentDataSize;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * These setters change only fields; the RecyclerView is not notified here, so the list is not
     * redrawn by this call alone.
     */
    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }

    public void setmCurrentDataSize(int mCurrentDataSize) {
        this.mCurrentDataSize = mCurrentDataSize;
    }

    public void setmHistroyDataSize(int mHistroyDataSize) {
        this.mHistroyDataSize = mHistroyDataSize;
    }

    /**
     * Header holders keep the no-data panel so onBindViewHolder can hide it without looking it up
     * again.
     */
    class HistroyViewHolder extends BaseViewHolder {
        public RelativeLayout nodataRl;

        public HistroyViewHolder(View itemView) {
            super(itemView);
            nodataRl = (RelativeLayout) itemView.findViewById(R.id.no_data_header);
        }
    }

    class CurrentViewHolder extends BaseViewHolder {
        public RelativeLayout nodataRl;

        public CurrentViewHolder(View itemView) {
            super(itemView);
            nodataRl = (RelativeLayout) itemView.findViewById(R.id.no_data_header);
        }

    }
    /**
     * Item rows need no extra fields; initData reaches every view through BaseViewHolder's
     * id-based helpers.
     */
    class NormalDataHolder extends BaseViewHolder {


        public NormalDataHolder(View itemView) {
            super(itemView);
          
        }

    }


}
