/*
 * Lists the profile entries of one fund. Each row is a key and a value that may also carry a
 * title, a red highlight or a struck-through old value. refreshData queues request 217 for
 * innerCode, updateViewData replaces profileList with the parsed reply and notifies the adapter,
 * and getView formats each FundProfileData. The adapter reads profileList directly, so the list
 * shows whatever was parsed last.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.FundProfileData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.fragment.basic.BaseLazyFragment;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FundProfilesFragment extends BaseLazyFragment {

	private FundProfilesAdapter adapter;
	/**
	 * Starts empty, so the adapter reports zero rows before the first reply arrives.
	 */
	private List<FundProfileData> profileList = new ArrayList<FundProfileData>();
	private String innerCode;
	
	public FundProfilesFragment() {

	}

	@SuppressLint("ValidFragment")
	public FundProfilesFragment(String innerCode) {
		this.innerCode = innerCode;
	}

	@SuppressWarnings("unchecked")
	public void updateViewData(int requestID, String resultStr) {
		switch (requestID) {
		case 217:
			// If parsing throws, profileList keeps its previous rows and the exception is only
			// printed; the adapter is notified only after the new list is in place.
			try {
				profileList = StockJsonParser.parseFundProfileList(resultStr);
				adapter.notifyDataSetChanged();
				setList();
			}catch(Exception e){
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		listView.setDivider(null);
		// updateViewData calls notifyDataSetChanged on this adapter, so it relies on this method
		// having run first.
		adapter = new FundProfilesAdapter(activity);
		listView.setAdapter(adapter);
		setEnd();
	}

	private class FundProfilesAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public FundProfilesAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			if (profileList != null) {
				return profileList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (profileList != null && profileList.size() > 0) {
				return profileList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FundProfileViewHolder viewHolder;
			View view;
			if (convertView == null) {
				viewHolder = new FundProfileViewHolder();
				view = inflater.inflate(R.layout.item_fund_profile_fee, null);
				viewHolder.leftView = (TextView) view.findViewById(R.id.item_fund_left);
				viewHolder.rightView = (TextView) view.findViewById(R.id.item_fund_right);
				viewHolder.titleView=(TextView) view.findViewById(R.id.item_fund_title);
				viewHolder.middleView = (TextView) view.findViewById(R.id.item_fund_middle);
				view.setTag(viewHolder);
			} else {
				view = convertView;
				viewHolder = (FundProfileViewHolder) view.getTag();
			}
			
			FundProfileData data = profileList.get(position);
			if(data!=null){
				// Empty titles are hidden, and non-empty ones are made visible again because the
				// row may be recycled from one that hid its title.
				if(CommonUtils.isEmpty(data.getTitle())){
					viewHolder.titleView.setVisibility(View.GONE);
				}else{
					viewHolder.titleView.setText(data.getTitle());
					viewHolder.titleView.setVisibility(View.VISIBLE);
				}
				
				if(data.getKeyValue()!=null){
					viewHolder.leftView.setText(data.getKeyValue().getKey());
					viewHolder.rightView.setText(data.getKeyValue().getValue());
					// The value colour is reset to the normal text colour on every bind, so a
					// recycled row does not keep an earlier red highlight.
					viewHolder.rightView.setTextColor(activity.getResColor(R.color.color_first_text));
					
					final String color=data.getKeyValue().getColor();
					String value1 = data.getKeyValue().getValue1();
					// Only colour code "1" changes anything; any other non-empty code keeps the
					// default colour.
					if(!CommonUtils.isEmpty(color)){
						if("1".equals(color)){ // highlight the value in red
							viewHolder.rightView.setTextColor(activity.getResColor(R.color.color_main_red));
						}
					}
					
					// For example, value "1.50%" with value1 "0.15%" shows 0.15% on the right and
					// 1.50% struck through in the middle view.
					if(!CommonUtils.isEmpty(value1)){
						// show value1 and strike through the original value
						viewHolder.rightView.setText(data.getKeyValue().getValue1());
						viewHolder.middleView.setVisibility(View.VISIBLE);
						// setFlags replaces the paint's whole flag set with strike-through plus
						// anti-aliasing.
						viewHolder.middleView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
						viewHolder.middleView.setText(data.getKeyValue().getValue());
					}else{
						// Hidden when value1 is empty, so a recycled row does not show a stale
						// struck-through value.
						viewHolder.middleView.setVisibility(View.GONE);
					}
				}
			}
			return view;
		}
	}
	
	private class FundProfileViewHolder {
		TextView leftView;
		TextView rightView;
		TextView titleView;
		TextView middleView;
	}

	/**
	 * A click on a profile row does nothing.
	 */
	@Override
	protected void itemClick(int position) {
		
	}

	@Override
	protected void lazyload() {
		refreshData();
	}
	
	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		
	}

	/**
	 * Queues request 217 for this fund with type 3 and index 0; updateViewData receives the reply.
	 */
	public void refreshData() {
		ActivityRequestContext rc = new ActivityRequestContext();
		rc.setRequestID(217);
		rc.setInnerCode(innerCode);
		rc.setType(3);
		rc.setIndex(0);
		RequestManager2.activity.addRequestToRequestCache(rc);
	}
}
