/*
 * Shows a paged list of expert users' trades on one stock, named by the innerCode from the launch
 * request. refreshData and pullDownRefresh reset to page 1 and pullUpRefresh moves curPage on, and
 * each sends request 138 for 20 rows. updateViewData parses the reply and uses curPage to decide
 * whether to replace geniusList on page 1 or append to it, while an empty or unparseable page
 * marks the end of the list. The inner adapter reads geniusList directly and binds each row
 * through a ViewHolder, and tapping a row opens that user's page through request 50.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.StockGeniusData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.resolver.impl.GeniusRankingDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.download.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股牛人操作
 */
public class StockGeniusActivity extends SystemBasicListActivity {
	private GeniusAdapter geniusAdapter;
	/**
	 * Shared with the adapter. setGeniusList replaces it and addGeniusList appends to it.
	 */
	private List<StockGeniusData> geniusList = new ArrayList<StockGeniusData>();
	/**
	 * Page numbers start at 1. After a refresh and then two pull-ups it is 3.
	 */
	private int curPage = 1;
	
	@Override
	protected void setLayout() {
		this.setContentView(R.layout.commonlist);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		titleNameView.setText("牛人交易");
		innerCode = initRequest.getInnerCode();
		geniusAdapter = new GeniusAdapter(this);
		listView.setAdapter(geniusAdapter);
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		this.refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		// The page moves on before the request, so when the reply arrives curPage is above 1 and
		// the rows are appended.
		curPage++;
		RequestManager.requestStockGenius(138, innerCode, curPage, 20, false);

	}

	protected void refreshData() {
		curPage = 1;
		RequestManager.requestStockGenius(138, innerCode, curPage, 20, false);
	}

	@Override
	protected void itemClick(int position) {
		// A position outside geniusList throws inside get, and that exception is caught and
		// printed here.
		try {
			StockGeniusData geniusData=this.geniusList.get(position);
			RequestManager.requestUserMain(50,geniusData.getUserId(),geniusData.getUserName(),true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setGeniusList(List<StockGeniusData> geniusList) {
		// The field now points to the passed list itself. The adapter reads the field, so the
		// notify call picks up the new rows.
		this.geniusList = geniusList;
		geniusAdapter.notifyDataSetChanged();
		setList();
	}

	public void addGeniusList(List<StockGeniusData> geniusList) {
		this.geniusList.addAll(geniusList);
		geniusAdapter.notifyDataSetChanged();
		setList();
	}

	
	protected void updateViewData(int requestID, String result) {
		super.updateViewData(requestID, result);
		if(requestID==138) {
			List<StockGeniusData> tempList = GeniusRankingDataParseUtil.parseStockGenius(result);
			// A null or empty page calls setEnd on any page and leaves the rows already shown in
			// place.
			if (tempList == null || tempList.size()<=0) {
				this.setEnd();
			}else {			
				// A refresh sets curPage to 1, so its reply calls setStart and then replaces the
				// list. A pull-up to page 2 appends instead.
				if (curPage>1) {
					addGeniusList(tempList);
				}else {
					setStart();
					setGeniusList(tempList);
				}
			}
		}
	}

	// 牛人操作列表
	private class GeniusAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GeniusAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return geniusList.size();
		}

		/**
		 * getItem always returns null and getItemId always returns 0, so rows are looked up in
		 * geniusList by position.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.stockgeniusitem, null);
				holder.headLayout=(LinearLayout)convertView.findViewById(R.id.headLayout);
				holder.userImg = (SmartImageView) convertView.findViewById(R.id.userImg);
				holder.userName = (TextView) convertView.findViewById(R.id.userName);
				holder.monthRate = (TextView) convertView.findViewById(R.id.monthrate);
				holder.winRate = (TextView) convertView.findViewById(R.id.winrate);
				holder.actionText = (TextView) convertView.findViewById(R.id.actionText);			
				holder.timeText = (TextView) convertView.findViewById(R.id.timeText);		
				// The layout's own colours are saved once for each inflated view, so a recycled
				// row can have them put back later.
				holder.actionDefaultColors = holder.actionText.getTextColors();
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			StockGeniusData geniusData = geniusList.get(position);
			// user_male is passed as the fallback image for the logo URL.
			holder.userImg.setImageUrl(geniusData.getUserLogo(),R.drawable.user_male);
			holder.userName.setText(geniusData.getUserName());			
			// ImageUtil builds both the colour and the text from the same value, for the monthly
			// yield here and the win ratio below.
			holder.monthRate.setTextColor(ImageUtil.getValueColor(geniusData.getMonthYield()));			
			holder.monthRate.setText(ImageUtil.getValue(geniusData.getMonthYield()));	
			holder.winRate.setTextColor(ImageUtil.getValueColor(geniusData.getWinRatio()));
			holder.winRate.setText(ImageUtil.getValue(geniusData.getWinRatio()));
			String actionType = geniusData.getType();
			// Type "1" is drawn red and "2" green. Any other type gets the layout's default
			// text colour.
			if ("1".equals(actionType)) {
				holder.actionText.setTextColor(0xffef3c3c);
			} else if ("2".equals(actionType)) {
				holder.actionText.setTextColor(0xff1bc07d);
			} else {
				// A recycled view may still have red or green from an earlier row, so the saved
				// colours have to be set again here.
				holder.actionText.setTextColor(holder.actionDefaultColors);
			} 
			holder.actionText.setText(geniusData.getTypeText());
			holder.timeText.setText(geniusData.getAddTime());
			return convertView;
		}
	}

	/**
	 * Holds one row's views and is stored as that row's tag, so the findViewById lookups run only
	 * when a view is first inflated.
	 */
	public final class ViewHolder {
		LinearLayout headLayout;
		SmartImageView userImg;
		TextView userName;
		TextView monthRate;
		TextView winRate;
		TextView actionText;
		ColorStateList actionDefaultColors;
		TextView timeText;

	}
}
