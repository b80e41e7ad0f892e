/*
 * Binds up to ten order-book levels, sell 5 down to buy 5, into RecyclerView rows showing price
 * and volume. setTradeData copies the levels in and, on its first non-empty call, also takes them
 * as the baseline. Each bind compares the row's volume with the baseline entry, flashes the volume
 * block on a change, then stores the new level there. Rows are left unbound for market types 1 and
 * 2 and for data older than what the row already shows.
 */
package com.talrevel.stock.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.BackgroundColorAnimationListener;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AFiveAdapter extends RecyclerView.Adapter<BaseViewHolder> {
	private LayoutInflater inflater;
	/** 当前显示的Item视图高度 **/
	private float itemHeight = 0;
	/** 卖5至买5的标签 **/
	private String[] levelLabels = new String[] { "卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2", "买3", "买4", "买5" };
	/** 交易数据列表(显示的数据列表) **/
	private List<TradePositionData> tradeList = new ArrayList<>();
	/** 上下文对象 **/
	Context context;

	String stockMarket;

	/**
	 * Per-position baseline of the last bound level, used only to detect volume changes between
	 * binds.
	 */
	private List<TradePositionData> previousTradeList = new ArrayList<>();

	/**
	 * Full-width (-1 is MATCH_PARENT) strip of h pixels in one colour, appended under rows as
	 * spacing in landscape.
	 */
	public static LinearLayout createColorBlock(Context cxt, int h, int color) {
		LinearLayout ll = new LinearLayout(cxt);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, h);
		ll.setLayoutParams(lp);
		ll.setBackgroundColor(color);
		return ll;
	}

	/** 点击事件 **/
	View.OnClickListener clickListener;

	public AFiveAdapter(Context cxt) {
		super();
		this.context = cxt;
		inflater = LayoutInflater.from(cxt);
	}

	/**
	 * 注册点击事件
	 * 
	 * @param onCLickListener
	 */
	public void setOnCLickListener(View.OnClickListener onCLickListener) {
		this.clickListener = onCLickListener;
	}

	public interface ItemClickCallback {
		void onClick(View v);
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View convertView = inflater.inflate(R.layout.a_detailfiveitem, parent, false);
		return new BaseViewHolder(convertView);
	}

	@Override
	public int getItemCount() {
		return tradeList.size();
	}

	public void setItemHeight(float itemHeight) {
		this.itemHeight = itemHeight;
		notifyDataSetChanged();
	}

	/**
	 * 设置交易数据列表
	 * @param tradeList 显示的数据列表
	 * @param stockMarket 市场
	 */
	public void setTradeData(List<TradePositionData> tradeList, String stockMarket) {
		if(tradeList != null && tradeList.size()>0) {
			this.tradeList.clear();
			this.tradeList.addAll(tradeList);
			this.stockMarket = stockMarket;
			// The baseline is only taken while empty, and then holds the passed list itself; after
			// that it is updated per row in onBindViewHolder, not here.
			if (previousTradeList == null || previousTradeList.size() <= 0) {
				previousTradeList = tradeList;
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * Item视图绑定处理
	 * @param holder
	 * @param i
	 */
	@Override
	public void onBindViewHolder(BaseViewHolder holder, int i)
	{
		try {
			// Holders are kept out of recycling, so the time tag and the views appended below stay
			// with their own row.
			holder.setIsRecyclable(false);
			// 获取当前手机屏幕方向
			int currentOrientation = context.getResources().getConfiguration().orientation;
			// 市场类型为1或2时不处理
			if (1 == MarketTypeUtil.getMarketType(stockMarket) || 2 == MarketTypeUtil.getMarketType(stockMarket)) {
				return;
			}
			TradePositionData oBean =this.tradeList.get(i);
			TextView nameText = (TextView) holder.getView(R.id.tradeName);// 名字

			// The name tag holds the time last bound to this row; a smaller incoming time returns
			// early, e.g. tag 1005 and bean time 1000. A time that is not an integer throws
			// NumberFormatException, and the catch below ends the bind.
			if (nameText.getTag() != null && !CommonUtils.isEmptyString(String.valueOf(nameText.getTag()))) {
				int cTime = Integer.parseInt(oBean.getTime());
				int nTime = Integer.parseInt(String.valueOf(nameText.getTag()));
				if (cTime < nTime) {
					return;
				}
			}

			TextView priceText = (TextView) holder.getView(R.id.tradePrice);// 价格
			TextView volText = (TextView) holder.getView(R.id.tradeVol);// 量
			LinearLayout llayoutvalue = (LinearLayout) holder.getView(R.id.llayout_tradeVol);// value块
			RelativeLayout rlayout = (RelativeLayout) holder.getView(R.id.tradeRlayout);
			LinearLayout itemLayout = (LinearLayout) holder.getView(R.id.llayout);

			nameText.setTag(oBean.getTime());

			nameText.setTextColor(context.getResources().getColor(R.color.C4_skin));
			priceText.setTextColor(StockDisplayUtils.colorForChangeText(oBean.getPrice()));
			volText.setTextColor(context.getResources().getColor(R.color.C4_skin));
			// Any non-positive itemHeight falls back to 21.5dp converted to pixels.
			rlayout.setLayoutParams(new LinearLayout.LayoutParams(-1, itemHeight <= 0 ? DensityUtils.dipToPx(context,21.5f) : (int) itemHeight));
			// Labels follow position, so index 4 is sell 1 and index 5 is buy 1; positions past 9
			// have no label.
			nameText.setText(levelLabels[i]);
			priceText.setText(StockDisplayUtils.stripSignSafe(oBean.getPrice()));
			volText.setText(oBean.getVol());
			// 设置闪动效果
			for (int index = 0; index < previousTradeList.size(); index++) {
				TradePositionData atBean = previousTradeList.get(index);
					if(index==i) {
						if(atBean != null && atBean.getVol() != null && !atBean.getVol().equals(oBean.getVol())) {
							Animation animation = AnimationUtils.loadAnimation(context, R.anim.stock_alpha_scoket);
							animation.setAnimationListener(new BackgroundColorAnimationListener(llayoutvalue, StockDisplayUtils.flashColorForChange(atBean.getVol(), oBean.getVol())));
							llayoutvalue.startAnimation(animation);
						}
						// Writing the shown level back means one volume change flashes once rather
						// than on every rebind.
						previousTradeList.set(index, oBean);
					}
			}
			// 卖1下方添加1像素的分隔线
			if (i == 4) {// 卖1
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new LinearLayout.LayoutParams(-1, 1));
				if (MyApplication.SKIN_MODE==1) {
					// 夜间模式
					layout.setBackgroundColor(context.getResources().getColor(R.color.line_divider_line_color_skin_night));
				}else {
					// 日间模式
					layout.setBackgroundColor(context.getResources().getColor(R.color.line_divider_line_color_skin));
				}
				itemLayout.addView(layout);
			}
			else if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
				itemLayout.addView(createColorBlock(context, 15, 0x00FFFFFF));
			}
			// 点击时将数据放入tag后回调
			rlayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					v.setTag(oBean);
					clickListener.onClick(v);
				}
			});
		}catch (NumberFormatException e){
			e.printStackTrace();
		}catch (Resources.NotFoundException e){
			e.printStackTrace();
		}

	}
}
