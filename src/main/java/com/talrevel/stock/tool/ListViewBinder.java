package com.talrevel.stock.tool;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.TradeAccountData;
import com.talrevel.stock.data.entity.WarrantsBrief;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.image.basic.ImageUtil;

import java.util.List;

/**
 * Fills a layout with one inflated row per entry, like ListViewTools, for the list types
 * added after it (56, 58, 59, 62, 64) and for fragments, which pass the big-font setting instead
 * of having it read from a SystemBasicSubActivity. Each call replaces the rows already shown.
 * Clickable rows get id = type and tag = entry, so one listener can serve several lists.
 */
public class ListViewBinder {
	public static final int TYPE_FUND_AUTH_STOCK = 56; //基金组合持仓股票
	public static final int TYPE_FUND_CHARGE_TABLE = 58; //基金费率表
	public static final int TYPE_FUND_TIPS_TABLE = 59; //基金提示弹框表
	public static final int TYPE_INVEST_ACCOUNT = 62; //个人主页投资账户
	public static final int TYPE_FUND_SCHEDULE_SEARCH = 64; //新增定投基金搜索列表

	public static void bindList(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener) {
		bindList(context, layout, id, dataList, type, listener, false);
	}

	public static void bindList(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener, boolean bigFont) {
		if (layout == null) {
			return;
		}
		layout.removeAllViews();
		if (dataList == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		int size = dataList.size();
		for (int i = 0; i < size; i++) {
			Object data = dataList.get(i);
			View item = inflater.inflate(id, layout, false);
			boolean clickable = true;
			boolean divider = false;
			if (ListViewTools.Type_StockRanking_UP == type || ListViewTools.Type_StockRanking_DOWN == type
					|| ListViewTools.Type_StockRanking_RATIO == type || ListViewTools.Type_StockRanking_Amplitude == type
					|| ListViewTools.Type_StockRanking_Price == type || ListViewTools.Type_StockRanking_TotalTrade == type) {
				bindRankingItem(context, item, (StockDataContext) data, type, bigFont);
				divider = true;
			} else if (ListViewTools.Type_FundSearch == type || TYPE_FUND_SCHEDULE_SEARCH == type) {
				StockDataContext stock = (StockDataContext) data;
				setText(item, R.id.tv_title, ImageUtil.getCommonValue(stock.getStockName()));
				setText(item, R.id.tv_left1, ImageUtil.getCommonValue(stock.getNewPrice()));
				TextView rateView = setText(item, R.id.tv_left2, ImageUtil.getRateValue(stock.getChangeRate()));
				if (rateView != null) {
					rateView.setTextColor(ImageUtil.getValueColor(stock.getChangeRate()));
				}
				// The right button shares the row's id, tag and listener.
				View rightBtn = item.findViewById(R.id.btn_right);
				if (rightBtn != null) {
					rightBtn.setId(type);
					rightBtn.setTag(stock);
					rightBtn.setOnClickListener(listener);
				}
				divider = true;
			} else if (ListViewTools.Type_Warrants_Brief == type) {
				WarrantsBrief brief = (WarrantsBrief) data;
				if (brief != null) {
					// A row with an item name opens a group, with its header and line shown.
					int groupVisibility = brief.getItemName() != null ? View.VISIBLE : View.GONE;
					setText(item, R.id.itemName, brief.getItemName());
					setVisibility(item, R.id.itemName, groupVisibility);
					setVisibility(item, R.id.headerLine, groupVisibility);
					setText(item, R.id.name, brief.getName());
					setText(item, R.id.value, brief.getValue());
				}
				item.setTag(brief);
				clickable = false;
				divider = true;
			} else if (TYPE_FUND_CHARGE_TABLE == type || TYPE_FUND_TIPS_TABLE == type) {
				FundTableData table = (FundTableData) data;
				// Rows without a key stay in the layout but hidden, so the child count matches.
				item.setVisibility(CommonUtils.isNull(table.getKey()) ? View.GONE : View.VISIBLE);
				setText(item, R.id.tv_table_title, table.getKey());
				setText(item, R.id.tv_table, table.getValue());
			} else if (TYPE_FUND_AUTH_STOCK == type) {
				FundRealCompoundData stock = (FundRealCompoundData) data;
				setText(item, R.id.stockName, stock.getStockname());
				setText(item, R.id.stockCode, stock.getStockcode());
				setText(item, R.id.position, stock.getPosition());
			} else if (TYPE_INVEST_ACCOUNT == type) {
				bindAccountItem(item, (TradeAccountData) data, type, listener);
			} else {
				continue;
			}
			if (clickable) {
				item.setId(type);
				item.setTag(data);
				if (listener != null) {
					item.setOnClickListener(listener);
				}
			}
			layout.addView(item);
			if (divider && i != size - 1) {
				View line = new View(context);
				line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
				line.setBackgroundColor(0xffd0d5de);
				layout.addView(line);
			}
		}
	}

	public static void fillStockList(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener, boolean bigFont) {
		bindList(context, layout, id, dataList, type, listener, bigFont);
	}

	public static void addItemViews(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener, boolean bigFont) {
		bindList(context, layout, id, dataList, type, listener, bigFont);
	}

	public static void addItemViews(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener) {
		bindList(context, layout, id, dataList, type, listener, false);
	}

	public static void bindItems(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener) {
		bindList(context, layout, id, dataList, type, listener, false);
	}

	public static void bindTableView(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener) {
		bindList(context, layout, id, dataList, type, listener, false);
	}

	public static void bindViews(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener) {
		bindList(context, layout, id, dataList, type, listener, false);
	}

	public static void bind(Context context, ViewGroup layout, int id, List<?> dataList, int type, View.OnClickListener listener) {
		bindList(context, layout, id, dataList, type, listener, false);
	}

	/**
	 * Ranking rows as in ListViewTools: the value column depends on type, and only markets 5, 21,
	 * 7 and 14 get a market badge.
	 */
	private static void bindRankingItem(Context context, View item, StockDataContext data, int type, boolean bigFont) {
		TextView nameView = setText(item, R.id.stockName, ImageUtil.getCommonValue(data.getStockName()));
		setText(item, R.id.stockCode, ImageUtil.getCommonValue(data.getStockCode()));
		TextView priceView = setText(item, R.id.newPrice, ImageUtil.getValue(data.getNewPrice()));
		TextView dataView = (TextView) item.findViewById(R.id.changeRate);
		if (nameView != null) {
			nameView.setTextSize(data.getStockName() != null && data.getStockName().length() >= 6 ? 14 : 16);
		}
		String market = data.getStockMarket();
		TextView marketView = (TextView) item.findViewById(R.id.stockTypeImg);
		if (marketView != null && context instanceof SystemBasicActivity
				&& ("5".equals(market) || "21".equals(market) || "7".equals(market) || "14".equals(market))) {
			StockManager.setMarketImg(market, marketView, (SystemBasicActivity) context);
		}
		if (dataView != null) {
			if (ListViewTools.Type_StockRanking_UP == type || ListViewTools.Type_StockRanking_DOWN == type) {
				dataView.setTextColor(ImageUtil.getValueColor(data.getChangeRate()));
				dataView.setText(ImageUtil.getCommonValue(data.getChangeRate()));
			} else if (ListViewTools.Type_StockRanking_Price == type) {
				dataView.setTextColor(ImageUtil.getValueColor(data.getChangeRateShow()));
				dataView.setText(ImageUtil.getCommonValue(data.getChangeRateShow()));
			} else if (ListViewTools.Type_StockRanking_RATIO == type) {
				dataView.setTextColor(0xff383838);
				if ("7".equals(market)) {
					dataView.setText(ImageUtil.getCommonValue(data.getTurnoverRate()));
				} else if ("14".equals(market)) {
					dataView.setText(ImageUtil.getCommonValue(data.getLiTotalValueTrade()));
				} else {
					dataView.setText(ImageUtil.getRateValue(data.getTurnoverRate(), false));
				}
			} else if (ListViewTools.Type_StockRanking_Amplitude == type) {
				dataView.setTextColor(0xff383838);
				dataView.setText(ImageUtil.getRateValue(data.getAmplitude(), true));
			} else {
				dataView.setTextColor(0xff383838);
				dataView.setText(ImageUtil.getCommonValue(data.getLiTotalValueTrade()));
			}
		}
		if (bigFont) {
			for (TextView view : new TextView[]{nameView, priceView, dataView}) {
				if (view != null) {
					view.setTextSize(14);
				}
			}
		}
	}

	/**
	 * Account rows as on the person pages: titles and values of the month, last month and win
	 * rate, the held stocks and the yield chart. The warehouse button carries the same tag and
	 * listener as the row.
	 */
	private static void bindAccountItem(View item, TradeAccountData data, int type, View.OnClickListener listener) {
		TextView tradeTitle = setText(item, R.id.tradeTitle, data.getTradeTitle());
		if (tradeTitle != null) {
			if ("40".equals(data.getTarget())) {
				tradeTitle.setBackgroundResource(R.drawable.account_fund);
			} else if ("50".equals(data.getTarget())) {
				tradeTitle.setBackgroundResource(R.drawable.account_astock);
			} else if ("60".equals(data.getTarget())) {
				tradeTitle.setBackgroundResource(R.drawable.account_foreign);
			}
		}
		setText(item, R.id.monthTitle, data.getMonthRateTitle());
		TextView monthText = setText(item, R.id.monthText, ImageUtil.getValue2(data.getMonthRateValue(), ""));
		if (monthText != null) {
			monthText.setTextColor(ImageUtil.getValueColor(data.getMonthRateValue()));
		}
		setText(item, R.id.lastMonthTitle, data.getLastMonthTitle());
		TextView lastMonthText = setText(item, R.id.lastMonthText, ImageUtil.getValue2(data.getLastMonthValue(), ""));
		if (lastMonthText != null) {
			lastMonthText.setTextColor(ImageUtil.getValueColor(data.getLastMonthValue()));
		}
		setText(item, R.id.winRateTitle, data.getWinRateTitle());
		setText(item, R.id.winRateText, ImageUtil.getValue(data.getWinRateValue(), ""));
		setText(item, R.id.postionStock, data.getStcoks());
		View rateImg = item.findViewById(R.id.rateImg);
		if (rateImg instanceof ImageView) {
			CommonUtils.showImage(data.getRateUrl(), (ImageView) rateImg, R.drawable.yeildimg);
		}
		View warehouse = item.findViewById(R.id.ll_warehouse);
		if (warehouse != null) {
			warehouse.setTag(data);
			if (listener != null) {
				warehouse.setOnClickListener(listener);
			}
		}
	}

	private static TextView setText(View item, int viewId, CharSequence text) {
		View view = item.findViewById(viewId);
		if (!(view instanceof TextView)) {
			return null;
		}
		((TextView) view).setText(text);
		return (TextView) view;
	}

	private static void setVisibility(View item, int viewId, int visibility) {
		View view = item.findViewById(viewId);
		if (view != null) {
			view.setVisibility(visibility);
		}
	}
}
