/*
 * Backs a list view of recent trades: each row shows a time, an unsigned price and a volume, with
 * the volume coloured by its buy or sell flag. setTradeData replaces the rows, and insertData adds
 * one row while keeping the row count the same. getView binds each recycled row through a
 * ViewHolder. It also keeps a list of cumulative day-volume strings it has already seen, shared by
 * every row, so that a row's price animates only the first time its day volume appears.
 */
package com.talrevel.base.layout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.base.R;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.base.util.CollectionUtils;
import com.talrevel.stock.tool.BackgroundColorAnimationListener;

import java.util.ArrayList;
import java.util.List;

public class DetailFiveAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Rows in display order. insertData keeps this list's length fixed, while setTradeData may
	 * change it.
	 */
	private List<TradePositionData> tradeData = new ArrayList<TradePositionData>();

	/**
	 * Day-volume strings getView has already seen, oldest first and capped at 45. While a value
	 * stays in this list, no other row bearing it animates again.
	 */
	private List<String> recentDayVolumes = new ArrayList<String>();

	private LayoutInflater inflater;

	/**
	 * All three text views get this size on every bind, so a setTextSize call shows only when rows
	 * are next bound.
	 */
	private float textSize = 9f;// 默认字号是9

	public void insertData(TradePositionData timeData, int insetPosition, boolean isPre) {
		// For example, a size of 5 becomes 6 after the insert and 5 again after the tail is
		// removed. On an empty list, the inserted row is itself the last one, so it is removed at
		// once.
		tradeData.add(insetPosition, timeData);
		// 插入后移除最后一条,保持条数不变
		tradeData.remove(tradeData.size() - 1);
		notifyDataSetChanged();
	}


	public int getItemLayoutRes() {
		return R.layout.base_detail_five_item_dt;
	}

	public DetailFiveAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setTradeData(List<TradePositionData> tradeData) {
		this.tradeData.clear();
		this.tradeData.addAll(tradeData);
		notifyDataSetChanged();
	}
	
	/**
	 * Triggers no refresh by itself.
	 */
	public void setTextSize(float ft){
		this.textSize = ft;
	}

	public class ViewHolder {
		TextView nameText;
		TextView priceText;
		TextView volumeText;
		View rowView;
	}

	@Override
	public int getCount() {
		return tradeData == null ? 0 : tradeData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is stored as the view's tag, so a recycled convertView skips these
			// lookups.
			convertView = inflater.inflate(getItemLayoutRes(), null);
			holder.rowView = convertView.findViewById(R.id.tradeRlayout);
			holder.nameText = convertView.findViewById(R.id.tradeName);
			holder.priceText = convertView.findViewById(R.id.tradePrice);
			holder.volumeText = convertView.findViewById(R.id.tradeVol);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (!CollectionUtils.isEmpty(tradeData)) {
			TradePositionData data = tradeData.get(position);
			if (data != null) {
				holder.priceText.setTextSize(textSize);
				holder.volumeText.setTextSize(textSize);
				holder.nameText.setTextSize(textSize);
				holder.nameText.setText(data.getTime());
				String price = data.getPrice();
				// Both sign characters are stripped, so "+12.50" and "-12.50" each display as
				// "12.50".
				String showPrice = price.replace("+", "");
				holder.priceText.setText(showPrice.replace("-", ""));
				String showValue = data.getVol();
				holder.volumeText.setText(showValue);
				// Stays 0 for rows flagged neither "B" nor "S", and that 0 is what the animation
				// listener receives.
				int bgcolour = 0;
				if ("B".equals(data.getBs())) {//买
					bgcolour = 0x33ff424a;
					holder.volumeText.setTextColor(ContextCompat.getColor(context, R.color.base_color_main_red));
				} else if ("S".equals(data.getBs())) {//卖
					bgcolour = 0x3322bb71;

					holder.volumeText.setTextColor(ContextCompat.getColor(context, R.color.base_color_profit_green_bg));

				} else {
					holder.volumeText.setTextColor(ContextCompat.getColor(context, R.color.base_color_first_text));
				}
				String dayvlume = data.getDayvolume();// 用累计成交量dayvolume对比,已存在则不闪烁,不存在则闪烁并放入容器,容器大小为 45
				if (!CollectionUtils.isEmpty(dayvlume)) {
					// The very first day volume seen is only recorded, with no animation.
					if (recentDayVolumes.size() > 0) {
						boolean isContanin = false;
						for (int i = 0; i < recentDayVolumes.size(); i++) {
							// The loop keeps scanning after a match; the result is only whether
							// any entry matches.
							if (recentDayVolumes.get(i).equals(dayvlume)) {
								isContanin = true;
							}
						}
						if (!isContanin) {
							Animation myFadeInAnimation_scoket = AnimationUtils.loadAnimation(context,
									R.anim.base_stock_alpha_scoket);
							myFadeInAnimation_scoket
									.setAnimationListener(new BackgroundColorAnimationListener(holder.rowView, bgcolour));
							holder.priceText.startAnimation(myFadeInAnimation_scoket);
							// At 45 entries the oldest is dropped before the add, so the list
							// never grows past 45.
							if (recentDayVolumes.size() == 45) {
								recentDayVolumes.remove(0);
							}
							recentDayVolumes.add(dayvlume);
						}

					} else {
						recentDayVolumes.add(dayvlume);
					}

				}
			
			}
		}
		return convertView;
	}
	
}
