/*
 * Feeds a list of recent trades, one row per trade showing its time, its price without sign
 * characters and its volume colored by the trade's B or S flag. setTrades loads the list and
 * insertTrade pushes a new trade while keeping the row count fixed, and both refresh the view.
 * While binding, getView checks each trade's day volume against a rolling record of at most 45
 * values. It flashes the row once, through HighlightAnimationListener, for a value it has not yet
 * recorded.
 */
package com.teldavan.library.ui.stock;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldavan.library.R;
import com.talrevel.stock.data.entity.TradePositionData;
import com.teldavan.library.utils.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class DetailFiveAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * 成交数据源
     */
    private List<TradePositionData> trades = new ArrayList<>();

    /**
     * 已播放过高亮动画的成交量标识
     */
    private List<String> recentDayVolumes = new ArrayList<>();

    /**
     * 五档成交明细字号／即成交表格字号
     */
    private float textSize = 9;

    public DetailFiveAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * 向成交表格里插入一条数据，并移除集合最后一个
     *
     * @param tpData       插入的数据
     * @param direction    插入的位置
     * @param removeSwitch 未使用，总是移除集合最后一个
     */
    public void insertTrade(TradePositionData tpData, int direction, boolean removeSwitch) {
        // Adding before removing keeps the size fixed: with 20 trades, inserting at 0 gives 21 and
        // dropping index 20 returns to 20, so the entry at the end falls off. On an empty list the
        // new trade is added at 0 and at once removed again. A direction outside 0..size throws
        // IndexOutOfBoundsException.
        trades.add(direction, tpData);
        trades.remove(trades.size() - 1);
        notifyDataSetChanged();
    }

    public void setTrades(List<TradePositionData> detailsList) {
        // Copies the elements into the adapter's own list, so later changes to detailsList are not
        // shown until setTrades is called again.
        trades.clear();
        trades.addAll(detailsList);
        notifyDataSetChanged();
    }

    /**
     * 设置五档成交明细字号
     */
    public void setTextSize(float fiveDetailsTextSize) {
        // No refresh is triggered here; the size is applied to each row the next time getView
        // binds it.
        this.textSize = fiveDetailsTextSize;
    }

    /**
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        return trades == null ? 0 : trades.size();
    }

    /**
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Rows are bound straight from trades in getView, so no item object or id is exposed.
        return null;
    }

    /**
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * @see android.widget.Adapter#getView(int, View, ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.detail_five_item_dt, null);

            holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.tradeRlayout);
            holder.tradeName = (TextView) convertView.findViewById(R.id.tradeName);
            holder.tradePrice = (TextView) convertView.findViewById(R.id.tradePrice);
            holder.tradeVol = (TextView) convertView.findViewById(R.id.tradeVol);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!StringUtils2.isEmpty(trades)) {
            TradePositionData ctpData = trades.get(position);
            if (ctpData != null) {
                // Sizes are set on every bind so that recycled rows also pick up a size changed by
                // setTextSize.
                holder.tradePrice.setTextSize(textSize);
                holder.tradeVol.setTextSize(textSize);
                holder.tradeName.setTextSize(textSize);
                holder.tradeName.setText(ctpData.getTime());
                // For example, "+12.35" and "-12.35" both show as 12.35.
                String price = ctpData.getPrice().replace("+", "").replace("-", "");
                holder.tradePrice.setText(price);
                String vol = ctpData.getVol();
                holder.tradeVol.setText(vol);
                // Stays 0, which is fully transparent, when the flag is neither B nor S, so those
                // rows flash with no visible tint.
                int colorValue = 0;
                if ("B".equals(ctpData.getBs())) {
                    holder.tradeVol.setTextColor(ContextCompat.getColor(context,
                            R.color.color_main_red));
                    colorValue = 0x33FF424A;
                } else if ("S".equals(ctpData.getBs())) {
                    holder.tradeVol.setTextColor(ContextCompat.getColor(context,
                            R.color.color_profit_green_bg));
                    colorValue = 0x3322BB71;
                } else {
                    holder.tradeVol.setTextColor(ContextCompat.getColor(context,
                            R.color.color_first_text));
                }

                // The first day volume ever seen only seeds the record and does not flash. After
                // that, a value not yet in the record starts the animation on the price text and
                // is then recorded.
                if (!StringUtils2.isEmpty(ctpData.getDayvolume())) {
                    int length = recentDayVolumes.size();
                    boolean repeat = false;
                    if (length > 0) {
                        for (int i = 0; i < recentDayVolumes.size(); i++) {
                            String rData = recentDayVolumes.get(i);
                            if (rData.equals(ctpData.getDayvolume())) {

                                repeat = true;
                            }
                        }
                        if (!repeat) {
                            Animation anim = AnimationUtils.loadAnimation(context, R.anim
                                    .stock_alpha_scoket);
                            // The listener tints the whole row layout, not just the animated price
                            // text, and clears the tint when the animation ends.
                            anim.setAnimationListener(new HighlightAnimationListener(holder
                                    .rowLayout, colorValue));
                            holder.tradePrice.startAnimation(anim);
                            // 记录达到45条则删除最久的一条数据
                            if (recentDayVolumes.size() == 45) {
                                recentDayVolumes.remove(0);
                            }
                            recentDayVolumes.add(ctpData.getDayvolume());
                        }
                    } else {
                        recentDayVolumes.add(ctpData.getDayvolume());
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * 储存行的视图对象
     */
    public class ViewHolder {
        RelativeLayout rowLayout;
        TextView tradeName;
        TextView tradePrice;
        TextView tradeVol;
    }

}
