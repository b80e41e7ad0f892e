/*
 * Shows a paged list of stock-trading matches, either all matches (request ID 99) or one user's
 * matches, and opens a match's ranking when a row is tapped. Pull-down and onResume reload page 1,
 * and pull-up requests the next page. Server responses arrive in updateViewData, which uses
 * curPage to decide whether to replace or extend matchList. MatchAdpater draws every row from that
 * shared list.
 */
package com.talrevel.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.StockMatchData;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.MatchParseUtil;
import com.talrevel.stock.image.download.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的比赛 全部比赛
 */
public class MyStockMatchActivity extends SystemBasicListActivity {
	private String userId;
	/**
	 * State of the last tapped match. It stays null until a row is tapped, so onResume does not
	 * reload on the first display.
	 */
	private String state;
	private List<StockMatchData> matchList = new ArrayList<StockMatchData>();
	private MatchAdpater matchAdapter;
	/**
	 * 1-based number of the last requested page. refreshData resets it to 1, pullUpRefresh raises
	 * it, and updateViewData reads it to choose between replacing and appending.
	 */
	private int curPage = 1;

	protected void setLayout() {
		setContentView(R.layout.mystockmatch);
	}
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both values come from the context that opened this screen; request ID 99 selects the
		// all-matches title, and any other ID selects an owner-dependent title.
		requestID = initRequest.getRequestID();
		userId = initRequest.getUserId();
		matchAdapter = new MatchAdpater(this);
		listView.setAdapter(matchAdapter);
		
		if (requestID == 99) {
			titleNameView.setText("全部比赛");
		} else {
			if (UserManager.isOwn(userId))
				titleNameView.setText("我的比赛");
			else
				titleNameView.setText("Ta的比赛");	
		}
	}

	protected void onResume() {
		super.onResume();
		
		// 只在点击过比赛且该比赛状态不为2时返回本界面才重新请求服务器
		if (state != null && !"2".equals(state)) {
			refreshData();
		}
	}
	

	/**
	 * 下拉刷新
	 */
	protected void pullDownRefresh() {
		refreshData();
	}

	/**
	 * 上拉加载
	 */
	protected void pullUpRefresh() {
		// The page number is raised before the request is sent, so the response for page 2 or
		// later is appended in updateViewData instead of replacing the list.
		curPage++;
		RequestManager.requestMatch(requestID, userId, curPage, false);
	}

	/**
	 * 条目点击事件
	 * 
	 * @param position
	 */
	protected void itemClick(int position) {
		StockMatchData matchData = matchList.get(position);
		//比赛详情跳转到竞赛排行
		state=matchData.getState();
		
		// Request ID 85 opens the ranking screen for the tapped match, identified by its ID and
		// name. The state is stored first so that onResume can decide later whether to reload.
		RequestManager.requestMatchRanking(85, matchData.getId(), matchData.getName(), "0", userId, true);
	}
	/**
	 * 刷新
	 */
	protected void refreshData() {
		curPage = 1;
		RequestManager.requestMatch(requestID, userId, curPage, false);
	}

	/**
	 * 绑定数据
	 */
	public void setMatchList(List<StockMatchData> matchList) {
		// The parsed list itself becomes the backing list, so pages loaded later are appended to
		// this same object by addMatchList.
		this.matchList = matchList;
		matchAdapter.notifyDataSetChanged();
		setList();
	}
	
	/**
	 * 动态加载
	 */
	public void addMatchList(List<StockMatchData> matchList){
		this.matchList.addAll(matchList);
		matchAdapter.notifyDataSetChanged();
		setList();
	}
	
	/**
	 * 更新界面
	 */
	@SuppressWarnings("unchecked")
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		// IDs 99 and 79 are handled the same way. A non-empty page 1 calls setStart and replaces
		// the list, and a non-empty later page is appended. A null or empty result calls setEnd;
		// for example, if page 3 returns no rows, the list is marked as ended and pages 1–2 stay.
		if (requestID == 99) {
			List<StockMatchData> tempList = MatchParseUtil.getMatch(resultStr);
			if (tempList != null && tempList.size() > 0) {
				if (curPage == 1) {
					setStart();
					setMatchList(tempList);
				} else {
					addMatchList(tempList);
				}
			} else {
				setEnd();
			}
		} else if (requestID == 79) {
			List<StockMatchData> tempList = MatchParseUtil.getMatch(resultStr);
			if (tempList != null && tempList.size() > 0) {
				if (curPage == 1) {
					setStart();
					setMatchList(tempList);
				} else {
					addMatchList(tempList);
				}
			} else {
				setEnd();
			}
		} 
	}
	/**
	 * 比赛列表适配器
	 * 
	 */
	private class MatchAdpater extends BaseAdapter {
		private LayoutInflater inflater;
		public MatchAdpater(Context context) {
			this.inflater = LayoutInflater.from(context);
		}
		public int getCount() {
			return matchList.size();
		}
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when there is no convertView, and its
			// child views are cached in a ViewHolder stored as the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.stockmatchitem, null);
				holder.matchImg =(SmartImageView)convertView.findViewById(R.id.matchLogoImg);
				holder.signImg = (ImageView) convertView.findViewById(R.id.matchSignImg);
				holder.matchName = (TextView) convertView.findViewById(R.id.matchName);
				holder.matchPeriod = (TextView) convertView.findViewById(R.id.matchPeriod);
				holder.nameView = (TextView)convertView.findViewById(R.id.nameView);
				holder.valueView = (TextView)convertView.findViewById(R.id.valueView);
				holder.topSpace = convertView.findViewById(R.id.topSpace);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			StockMatchData matchData = matchList.get(position);
			// States "0", "1" and "2" choose the not-started, running or ended placeholder shown
			// while the ad photo loads. For any other state the image view is not changed.
			if (matchData.getState().equals("0")) { // 未开始
				holder.matchImg.setImageUrl(matchData.getAdPhotoUrl(), R.drawable.unstartmatch);
			} else if (matchData.getState().equals("1")) { // 进行中
				holder.matchImg.setImageUrl(matchData.getAdPhotoUrl(), R.drawable.startmatch);
			} else if (matchData.getState().equals("2")) { // 已结束
				holder.matchImg.setImageUrl(matchData.getAdPhotoUrl(), R.drawable.endmatch);
			}
			String joinSign = matchData.getJoinSign();
			// The joined badge is hidden when the join sign is null, empty or "0". Any other value
			// shows it.
			if (joinSign==null || "".equals(joinSign) || joinSign.equals("0")) {
				holder.signImg.setVisibility(View.GONE);
			} else {
				holder.signImg.setVisibility(View.VISIBLE);
				holder.signImg.setImageResource(R.drawable.match_join);
			}
			holder.matchName.setText(matchData.getName());
			holder.matchPeriod.setText(matchData.getTime());
			holder.nameView.setText(matchData.getBonusTitle());
			holder.valueView.setText(matchData.getBonus());
			// With big font enabled, only the match name is enlarged, to size 15.
			if(isBigFont()) {
				holder.matchName.setTextSize(15);
			}
			return convertView;
		}
	}
	/**
	 * 缓存列表
	 * 
	 */
	public final class ViewHolder {
		TextView matchName;
		TextView matchPeriod;
		SmartImageView matchImg;
		ImageView signImg;
		TextView nameView;
		TextView valueView;
		View topSpace;
	}
}
