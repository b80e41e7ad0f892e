/*
 * Shows trades with time, price and volume, tinting rows by buy or sell flag. The adapter keeps
 * its list reversed, with the last item passed at position 0. appendTrades and prependTrades undo
 * the reversal, insert, then reverse again. getView also remembers up to 200 recent day-volume
 * values and flashes a row the first time its value appears.
 */
package com.talrevel.stock.detail;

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

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.BackgroundColorAnimationListener;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ ClassName: DetailsAdapter
 * @ Description: 成交明细适配器
 * 
 */
public class DetailsAdapter extends BaseAdapter {
    public class ViewHolder {
        /** 价格 **/
        TextView priceText;
        /** 交易时间 **/
        TextView nameText;
        /** 当前的交易量 **/
        TextView volText;
        /** 行 **/
        RelativeLayout rowLayout;
    }

    /** 最近成交量集合的最大数 **/
    private static final int MAX_RECENT_VOLUMES = 200;
    /** 买的标志 **/
    private static final String BUY_FLAG = "B";
    /** 卖的标志 **/
    private static final String SELL_FLAG = "S";
    /** 交易数据列表 **/
    private List<TradePositionData> tradeList = new ArrayList<>();
    /** 最近的交易量 **/
    private List<String> recentDayVolumes = new ArrayList<>();

    /** 五档详细字体大小 **/
    private int detailTextSize = 11;

    private LayoutInflater inflater;

    public DetailsAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    private int resolveColor(int id, Context cxt) {
        return ContextCompat.getColor(cxt, id);
    }

    /**
     * 底部添加数据处理
     * @param dataList 待添加的数据列表
     */
    public void appendTrades(List<TradePositionData> dataList) {
        // 发生颠倒 再颠倒回来
        Collections.reverse(tradeList);
        // At this point tradeList is back in passed order. Example: stored [3,2,1] plus [4,5]
        // becomes [1,2,3], then [1,2,3,4,5], then [5,4,3,2,1], so new items appear at the top.
        if (dataList != null) {
            tradeList.addAll(dataList);
        }
        // 数据颠倒处理
        Collections.reverse(tradeList);
        notifyDataSetChanged();
    }

    /**
     * 顶部添加数据处理
     * @param dataList 待添加的数据列表
     */
    public void prependTrades(List<TradePositionData> dataList) {
        // 发生颠倒 再颠倒回来
        Collections.reverse(tradeList);
        // Inserting at the front of the passed order puts the batch at the bottom: stored [3,2,1]
        // plus [0] becomes [1,2,3], then [0,1,2,3], then [3,2,1,0].
        if (dataList != null) {
            tradeList.addAll(0, dataList);
        }
        // 数据颠倒处理
        Collections.reverse(tradeList);
        notifyDataSetChanged();
    }

    /**
     * 返回当前的数据列表（内部引用）
     * @return 当前的数据列表
     */
    public List<TradePositionData> getTradeList() {
        // The live list in display order; changes made through it alter rows without triggering a
        // refresh.
        return tradeList;
    }

    /**
     * 批量完整填充数据
     * @param dataList 当前的数据列表引用
     */
    public void setTradeList(List<TradePositionData> dataList) {
        // The adapter's own list is cleared and refilled, so the caller's list isn't held, and
        // null leaves it empty; reversing puts the last passed item at position 0.
        this.tradeList.clear();
        if (dataList != null) {
            this.tradeList.addAll(dataList);
            Collections.reverse(tradeList);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect from the next getView, since no refresh is triggered; setTextSize reads the
     * value as sp.
     */
    public void setDetailTextSize(int detailTextSize) {
        this.detailTextSize = detailTextSize;
    }

    @Override
    public int getCount() {
        return this.tradeList == null ? 0 :tradeList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View itemView;
        // 获取对象处理
        if(convertView==null)
        {
            holder=new ViewHolder();
            itemView = inflater.inflate(R.layout.detailfiveitem,parent,false);
            holder.rowLayout = (RelativeLayout) itemView.findViewById(R.id.tradeRlayout);
            holder.nameText = ((TextView) itemView.findViewById(R.id.tradeName));
            holder.priceText = ((TextView) itemView.findViewById(R.id.tradePrice));
            holder.volText = ((TextView) itemView.findViewById(R.id.tradeVol));

            itemView.setTag(holder);
        }
        else
        {
            itemView=convertView;
            holder = (ViewHolder) itemView.getTag();
        }

        // With an empty list nothing is bound, and a null bean leaves the recycled row's old
        // content in place.
        if(!CommonUtils.isEmptyList(tradeList)) {
            TradePositionData bean = tradeList.get(i);
            if(bean != null) {
                // 文本处理
                holder.priceText.setTextSize(detailTextSize);
                holder.volText.setTextSize(detailTextSize);
                holder.nameText.setTextSize(detailTextSize);
                holder.nameText.setText(bean.getTime());
                // Every '+' and '-' is removed for display, while the colour is chosen from the
                // signed price.
                holder.priceText.setText(bean.getPrice().replace("+", "").replace("-", ""));
                holder.priceText.setTextColor(StockDisplayUtils.colorForChangeText(bean.getPrice()));
                holder.volText.setText(bean.getVol());

                // 背景色设置
                int backgroundColor = 0;
                if (BUY_FLAG.equals(bean.getBs())) {
                    backgroundColor = 0x33ff424a;
                    holder.volText.setTextColor(resolveColor(R.color.color_main_red,itemView.getContext()));
                } else if (SELL_FLAG.equals(bean.getBs())) {
                    backgroundColor = 0x3322bb71;
                    holder.volText.setTextColor(resolveColor(R.color.color_profit_green_bg,itemView.getContext()));
                } else {
                    if (1 == MyApplication.SKIN_MODE) {
                        holder.volText.setTextColor(resolveColor(R.color.white,itemView.getContext()));
                    }else {
                        holder.volText.setTextColor(resolveColor(R.color.C1,itemView.getContext()));
                    }
                }

                if (!CommonUtils.isEmptyString(bean.getDayvolume())) {
                    boolean isEqual = false;

                    // The very first value is only recorded, with no flash. Later, a value not yet
                    // in the list flashes the row, and one already present clears the row
                    // background. Since every entry is checked, a row scrolled back into view with
                    // a remembered value isn't flashed again.
                    if (recentDayVolumes.size() > 0) {
                        // 判断该成交量是否已经出现过
                        for (int j = 0; j < recentDayVolumes.size(); j++) {
                            if (recentDayVolumes.get(j).equals(bean.getDayvolume())) {
                                isEqual = true;
                            }
                        }

                        if (!isEqual) {
                            // 新的成交量：播放闪动动画
                            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.stock_alpha_scoket);
                            // The animation runs on the price text, while the listener is handed
                            // the row layout and the buy or sell colour.
                            animation.setAnimationListener(new BackgroundColorAnimationListener(holder.rowLayout, backgroundColor));
                            holder.priceText.startAnimation(animation);
                            // 达到上限时先移除最早的一个
                            if (recentDayVolumes.size() == MAX_RECENT_VOLUMES) {
                                recentDayVolumes.remove(0);
                            }
                            recentDayVolumes.add(bean.getDayvolume());
                        } else {
                            // 已出现过：清除背景色
                            holder.rowLayout.setBackgroundColor(0);
                        }
                    } else {
                        recentDayVolumes.add(bean.getDayvolume());
                    }
                }
            }
        }
        return itemView;
    }
}
