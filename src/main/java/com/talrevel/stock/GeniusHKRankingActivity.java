/*
 * Shows a ranked list of users in a pull-to-refresh list. refreshData queues initRequest, and
 * updateViewData parses the request 340 response into rank items, hands them to RankAdapter and
 * turns on its empty view. Scroll loading is off and pullUpRefresh does nothing, so the list
 * reloads only on pull-down. Tapping a row opens that user's page through RequestManager2.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.HKUSGeniusRank;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.GeniusJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.BaseListAdapter;

import java.util.List;

/**
 * 港美股排行
 */
public class GeniusHKRankingActivity extends SystemBasicListActivity {


	private RankAdapter rankAdapter;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		titleNameView.setText("\u6e2f\u7f8e\u80a1\u725b\u4eba");
		rankAdapter = new RankAdapter();
		listView.setAdapter(rankAdapter);
		// The empty view stays off until the first parsed response, so an empty list is not shown
		// while loading.
		rankAdapter.setShowEmpty(false);
		showDialog(0);

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Scroll loading is turned off again on every resume.
		this.pullRefreshList.setScrollLoadEnabled(false);
	}

	@Override
	protected void refreshData() {
		addRequestToRequestCache(initRequest);
	}

	@Override
	protected void pullDownRefresh() {
		this.refreshData();
	}

	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void itemClick(int position) {
		// Positions index straight into the adapter's data.
		HKUSGeniusRank.RankItem objItem = (HKUSGeniusRank.RankItem) rankAdapter.getItem(position);
		RequestManager2.openPersonPageOrLive(50, objItem.getUserID(), objItem.getUserName(), true);
	}

	@Override
	protected void setLayout() {
		this.setContentView(R.layout.commonlist);
	}

	@Override
	protected void updateViewData(int requestID, String paramString) {
		super.updateViewData(requestID, paramString);
		this.setList();
		if (requestID == 340) {
			HKUSGeniusRank rank = GeniusJsonParser.parseHKUSGeniusRank(paramString);
			// A response that fails to parse leaves the current rows and the empty-view setting as
			// they were.
			if (rank == null) {
				return;
			}
			List<HKUSGeniusRank.RankItem> userlist = rank.getUserlist();
			rankAdapter.setData(userlist);
			rankAdapter.setShowEmpty(true);
			rankAdapter.notifyDataSetChanged();
		}
	}


	/**
	 * Builds each row from item_hk_us_rank, reusing views through ViewHolder.get.
	 */
	class RankAdapter extends BaseListAdapter<HKUSGeniusRank.RankItem> {

		@Override
		protected ViewHolder getItemView(int position, View itemView, ViewGroup parent) {
			final HKUSGeniusRank.RankItem objItem = (HKUSGeniusRank.RankItem) getItem(position);
			HKUSGeniusRank.RankItem.DicInfoItem dicInfoItem = null;
			// Only the first dicInfo entry is shown. A null or empty list clears the rate views.
			if (objItem.getDicInfo()!=null && !objItem.getDicInfo().isEmpty()){
				dicInfoItem = objItem.getDicInfo().get(0);
			}
			 final ViewHolder holder = ViewHolder.get(itemView, parent, R.layout.item_hk_us_rank);
			ImageView rankImg = (ImageView) holder.findView(R.id.rankImg);
			TextView ranking = (TextView) holder.findView(R.id.rankingNum);
			String rankNum = objItem.getRankNum();
			// Ranks "1" to "3" show an image and hide the number with INVISIBLE, keeping its
			// space; any other value, including null, is shown as text.
			if ("1".equals(rankNum)) {
				rankImg.setImageResource(R.drawable.rank1);
				rankImg.setVisibility(View.VISIBLE);
				ranking.setVisibility(View.INVISIBLE);
			} else if ("2".equals(rankNum)) {
				rankImg.setImageResource(R.drawable.rank2);
				rankImg.setVisibility(View.VISIBLE);
				ranking.setVisibility(View.INVISIBLE);
			} else if ("3".equals(rankNum)) {
				rankImg.setImageResource(R.drawable.rank3);
				rankImg.setVisibility(View.VISIBLE);
				ranking.setVisibility(View.INVISIBLE);
			} else {
				rankImg.setVisibility(View.INVISIBLE);
				ranking.setVisibility(View.VISIBLE);
				ranking.setText(rankNum);
			}
			ImageView avatar = (ImageView) holder.findView(R.id.iv_avatar);
			CommonUtils.loadImage(objItem.getUserLogoUrl(), avatar, R.drawable.user_male);
			TextView nickName = (TextView) holder.findView(R.id.matchName);
			nickName.setText(objItem.getUserName());
			TextView rateText = (TextView) holder.findView(R.id.rateText);
			TextView rateValue = (TextView) holder.findView(R.id.rateValue);
			// Without a dicInfo entry both rate texts are cleared, so a reused row does not keep
			// stale values.
			if (dicInfoItem!=null){
				rateText.setText(dicInfoItem.getKey());
				// The value is shown without its plus sign and colored by StockDisplayUtils from
				// the raw value.
				rateValue.setText(StockDisplayUtils.stripPlusSign(dicInfoItem.getValue()));
				rateValue.setTextColor(StockDisplayUtils.colorForChangeVariant(dicInfoItem.getValue()));
			} else {
				rateText.setText("");
				rateValue.setText("");
			}
			ImageView rateImg = (ImageView) holder.findView(R.id.rateImg);
			// Glide loads the yield image on every bind and is tied to this activity's lifecycle.
			Glide.with(GeniusHKRankingActivity.this).load(objItem.getYieldUrl()).into(rateImg);
			return holder;
		}
	}
}
