/*
 * Shows a fund company's header and description around a collapsible list of its funds. onCreate
 * reads innerCode and the market type from initRequest, adds the header and footer, then queues
 * request 217 for the company. updateViewData parses the reply into fullList, the company record
 * and displayList. displayList is what the adapter shows: at most the first two funds until the
 * user taps the more row on the last visible item, which swaps in the whole list. Any reload
 * collapses the list back to two.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundManagerData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.StockJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class FundCompanyActivity extends SystemBasicListActivity {

	/**
	 * Sent as the request type with request 217.
	 */
	public static final int FUND_COMPANY = 2;

	private Map<String, Object> extraData ;

	private FundManagerData manager;

	/**
	 * fullList holds every fund from the last reply. displayList is either the first two of them
	 * as a subList view of fullList, or fullList itself once expanded or when there are two or
	 * fewer.
	 */
	private List<StockDataContext> fullList;
	private List<StockDataContext> displayList;

	private LayoutInflater inflater;

	private CompanyFundAdapter adapter ;
	private ImageView avatarView ;
	private TextView basicInfoView ;
	private TextView nameView ;

	private View headerView = null ;
	private View footerView = null ;

	private boolean expanded = false ;

	private String marketType;



	/**
	 * The order matters: initData inflates the header and footer that initView searches, and
	 * refreshData needs the innerCode set by initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initData();
		initView();
		setEvent();
		refreshData();
	}


	@Override
	protected void itemClick(int position) {

	}

	/**
	 * Header and footer are added before setAdapter, which older ListView versions require. If
	 * initRequest is null, innerCode and marketType keep their current values.
	 */
	private void initData() {

		if (this.initRequest != null){
			innerCode = this.initRequest.getInnerCode();
			marketType = this.initRequest.getStockMark();
		}

		titleNameView.setText("基金公司");
		listView.setDivider(null);
		inflater = LayoutInflater.from(this);
		headerView = inflater.inflate(R.layout.header_fund_company, null);
		listView.addHeaderView(headerView);
		footerView = inflater.inflate(R.layout.footer_fund_company, null);
		listView.addFooterView(footerView);
		adapter = new CompanyFundAdapter(this);
		listView.setAdapter(adapter);

	}

	private void initView() {
		avatarView = (ImageView) headerView.findViewById(R.id.companyAvatar);
		nameView = (TextView) headerView.findViewById(R.id.companyName);
		basicInfoView = (TextView) footerView.findViewById(R.id.specContent);
	}

	private void setEvent() {
	}

	/**
	 * Pull-up does nothing. Each 217 reply calls setEnd, so the whole fund list comes in at once.
	 */
	@Override
	protected void pullUpRefresh() {
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		ActivityRequestContext ac = new ActivityRequestContext();
		ac.setRequestID(217);
		ac.setInnerCode(innerCode);
		ac.setType(FUND_COMPANY);
		addRequestToRequestCache(ac);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.base_listview);
	}

	@Override
	protected void updateViewData(int requestCode, final String responseString) {
		super.updateViewData(requestCode, responseString);
		if(requestCode==217){
			setEnd();
			extraData = StockJsonParser.parseHotFundMap(responseString);
			// An unparsable reply returns after setEnd without touching the list or the header.
			if (extraData == null) return ;
			fullList = (List<StockDataContext>) extraData.get("fundList");
			// When fullList is null or empty, displayList keeps its previous value. With 5 funds,
			// displayList is funds 0 and 1; with 2 funds, it is the whole list.
			if (fullList != null && fullList.size() > 0) {
			   if (fullList.size() > 2){
				displayList = fullList.subList(0, 2);
			   }else{
				displayList = fullList;
			   }
			}
			manager = (FundManagerData) extraData.get("company");
			bindManagerInfo();
			setList();
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Fills the header avatar and name and the footer text from the company record. It is skipped
	 * when the reply had no company.
	 */
	private void bindManagerInfo() {
		if (manager == null) return ;
		CommonUtils.showImage(manager.getUrl(),
				avatarView, R.drawable.fund_pic_idpic);
		basicInfoView.setText(manager.getBasicinfo());
		nameView.setText(manager.getManagername());
	}

	private class CompanyHolder {
		LinearLayout titleLayout, moreLayout;
		RelativeLayout itemLayout;
		TextView codeView,nameView ;
		TextView newValueView,newValueTipView ;
		TextView updownView, updownTipView ;
		View dividerView ;
	}
	
	private class CompanyFundAdapter extends BaseAdapter {
		
		private LayoutInflater inflater ;
		public CompanyFundAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			if (displayList !=null)
				return displayList.size();
			return 0;
		}

		@Override
		public Object getItem(int position) {
			if (displayList != null && displayList.size() > 0)
				return displayList.get(position);
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			CompanyHolder holder;
			if (view == null) {
				holder = new CompanyHolder();
				view = inflater.inflate(R.layout.item_fund_company, null);
				holder.titleLayout = (LinearLayout) view.findViewById(R.id.fundTitleLayout);
				holder.itemLayout = (RelativeLayout) view.findViewById(R.id.fundItemLayout);
				holder.codeView = (TextView) view.findViewById(R.id.fundCode);
				holder.nameView = (TextView) view.findViewById(R.id.fundName);
				holder.newValueView = (TextView) view.findViewById(R.id.newValue);
				holder.newValueTipView = (TextView) view.findViewById(R.id.newValueTip);
				holder.updownView = (TextView) view.findViewById(R.id.updownValue);
				holder.updownTipView = (TextView) view.findViewById(R.id.updownValueTip);
				holder.moreLayout = (LinearLayout) view.findViewById(R.id.moreFundLayout);
				holder.dividerView = view.findViewById(R.id.dividerLine);

				view.setTag(holder);
			} else {
				holder = (CompanyHolder) view.getTag();
			}
			final StockDataContext stock = displayList.get(position);
			// Only the first row shows the section title, and the divider is hidden under the last
			// visible row.
			if (position == 0){
				holder.titleLayout.setVisibility(View.VISIBLE);
			}else{
				holder.titleLayout.setVisibility(View.GONE);
			}
			if (position == displayList.size()-1){
				holder.dividerView.setVisibility(View.GONE);
			}else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}

			if (stock != null) {
				holder.nameView.setText(stock.getStockName());
				holder.codeView.setText(stock.getStockCode());
				holder.newValueView.setText(stock.getNewPrice());
				holder.updownView.setText(stock.getRaiseRate());
				holder.updownView.setTextColor(StockDisplayUtils.colorForChangeVariant(stock.getRaiseRate()));
				// Market type 20 shows both tip labels and 19 hides them. Any other value leaves
				// them as the recycled view had them.
				if ("20".equals(marketType)) {
					holder.updownTipView.setVisibility(View.VISIBLE);
					holder.newValueTipView.setVisibility(View.VISIBLE);
				} else if ("19".equals(marketType)) {
					holder.updownTipView.setVisibility(View.GONE);
					holder.newValueTipView.setVisibility(View.GONE);
				}
					
				// Collapsed means more than two funds exist and fewer are shown. For example, with
				// 5 funds and 2 shown, row 1 shows the more row. A tap sets displayList to all 5,
				// after which this check fails and every more row is hidden.
				if ((fullList != null && fullList.size() > 2) && (displayList.size() <fullList.size())){
					//折叠中
					if (position == displayList.size()-1){
						holder.moreLayout.setVisibility(View.VISIBLE);
						holder.moreLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								displayList = fullList ;
								adapter.notifyDataSetChanged();
								}
							});
						} else {
							holder.moreLayout.setVisibility(View.GONE);
						}
					}
				else {
					holder.moreLayout.setVisibility(View.GONE);
				}
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Opens the fund's page with code 170 and this row's identifiers, captured
						// in the final stock reference.
						RequestManager2.openFundOrStock(170,
								stock.getInnerCode(),stock.getStockCode(),stock.getStockName(),stock.getStockMarket());
					}
				});

			}

			return view;
		}

	}

}
