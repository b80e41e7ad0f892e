/*
 * Shows a user's fund account as a list: a header with total assets, yesterday's and accumulated
 * income and an optional pending-purchase amount, then one row per asset item. onCreate runs
 * initView, then initData, which attaches the header, footer and adapter. Each onResume and
 * pull-down calls refreshData, which queues request 307 with id "getassets". The reply arrives in
 * updateViewData, which parses it and either shows the not-found container or calls setViewInfo to
 * fill the header and set dataList, the list RecordAdapter reads. Row taps pick a FundManager
 * screen by matching the item name; title and footer buttons handle back, the risk test page and
 * the fund shop.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundAssetHomeResponse;
import com.talrevel.stock.data.entity.FundAssetItem;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.TradeFundManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DefaultDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class FundAssetHomeActivity extends SystemBasicListActivity implements OnClickListener{
	
	/**
	 * Created in initView and also used by RecordAdapter.getView, so the adapter depends on
	 * initView having run first.
	 */
	private LayoutInflater			inflater;
	
	/**
	 * Read from initRequest in initData and again in onNewIntent, then passed to the FundManager
	 * screens opened from rows.
	 */
	private String userId;
	private View fund_top_divider;
	private RelativeLayout fund_title_layout;
	private ImageView iv_left;
	private RelativeLayout fund_titleBackBtn;
	private TextView tv_titleName;
	private TextView tv_titleRight;
	private ImageView iv_right;
	private RelativeLayout fund_titleShareBtn;
	private ImageView titleImg;
	
	private View no_found_container;
	private TextView tv_no_found;
	
	private View tab_container;
	private TextView tv_sum_assets;
	private String onWayvalue;
	private TextView tv_way_value;
	private View way_value_container;
	
	private RecordAdapter	adapter;
	/**
	 * Stays null until a successful reply arrives; getCount guards against null, the other adapter
	 * methods do not.
	 */
	private List<FundAssetItem>	dataList;
	
	private View header,footer,header_fund_container;
	private Button btn_footer_more;
	private TextView tv_tab_value1,tv_tab_value3,tv_tab_value_title1;
	private String testUrl;//风险测试

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_asset_home);
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must come first: initData uses the header, footer and title views that initView
		// looks up.
		initView();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Both branches show the header and hide the title image, then the data is reloaded on
		// every resume.
		if(UserManager.isOwn(userId)){
			header_fund_container.setVisibility(View.VISIBLE);
			titleImg.setVisibility(View.GONE);
		}else{
			header_fund_container.setVisibility(View.VISIBLE);
			titleImg.setVisibility(View.GONE);
		}
		refreshData();
	}
	
	private void initView() {
		
		this.iv_left=(ImageView)findViewById(R.id.iv_left);
		this.iv_right=(ImageView)findViewById(R.id.iv_right);
		this.titleImg = (ImageView) findViewById(R.id.titleImg);
		this.fund_top_divider=(View)findViewById(R.id.fund_top_divider);
		this.fund_title_layout = (RelativeLayout)findViewById(R.id.fund_title_layout);
		this.fund_titleBackBtn = (RelativeLayout)findViewById(R.id.fund_titleBackBtn);
		this.tv_titleName = (TextView)findViewById(R.id.tv_titleName);
		this.tv_titleRight=(TextView)findViewById(R.id.tv_titleRight);
		this.fund_titleShareBtn = (RelativeLayout)findViewById(R.id.fund_titleShareBtn);
		
		no_found_container=findViewById(R.id.no_found_container);
		this.tv_no_found = (TextView) findViewById(R.id.tv_no_found);
		
		inflater = LayoutInflater.from(this);
		// Inflated with no parent because the header becomes a ListView header view, not a child
		// of an existing layout.
		header=inflater.inflate(R.layout.header_fund_asset_home, null);
		header_fund_container=header.findViewById(R.id.header_fund_container);
		this.way_value_container=header.findViewById(R.id.way_value_container);
		this.tab_container=header.findViewById(R.id.tab_container);
		this.tv_sum_assets = (TextView) header.findViewById(R.id.tv_sum_assets);
		this.tv_way_value = (TextView) header.findViewById(R.id.tv_way_value);
		
		footer=inflater.inflate(R.layout.footer_fund_asset_home, null);
		this.btn_footer_more=(Button)footer.findViewById(R.id.btn_footer_more);
		
		tv_tab_value1=(TextView)header.findViewById(R.id.tv_tab_value1);
		tv_tab_value_title1=(TextView)header.findViewById(R.id.tv_tab_value_title1);
		tv_tab_value3=(TextView)header.findViewById(R.id.tv_tab_value3);
		
		fund_titleBackBtn.setOnClickListener(this);
		fund_titleShareBtn.setOnClickListener(this);
		way_value_container.setOnClickListener(this);
		btn_footer_more.setOnClickListener(this);
	}

	private void initData() {
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);
		
		titleImg.setVisibility(View.GONE);
		fund_title_layout.setBackgroundResource(R.drawable.fund_asset_nav_title_bg);
		tv_titleName.setTextColor(getResColor(R.color.color_white));
		titleImg.setImageResource(R.drawable.icon_fund_title_revise);
		
		iv_left.setImageResource(R.drawable.icon_arrow_left);
		iv_right.setImageResource(R.drawable.icon_nav_test);
		iv_right.setVisibility(View.VISIBLE);
		this.tv_titleRight.setVisibility(View.GONE);
		fund_titleShareBtn.setVisibility(View.VISIBLE);
		fund_top_divider.setBackgroundColor(getResColor(R.color.color_fund_white_line));

		// The user id comes from the request bundle that the base activity has already read.
		userId=initRequest.getUserId();
		// Stays hidden until a reply carries a nonzero pending amount.
		this.way_value_container.setVisibility(View.GONE);
		this.tv_titleName.setText("基金账户");
		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));

		header.setVisibility(View.VISIBLE);
		// The footer stays hidden until setViewInfo finds items to list.
		footer.setVisibility(View.GONE);
		// Header and footer are added before setAdapter, an order that older ListView versions
		// require.
		listView.addHeaderView(header);
		listView.addFooterView(footer);
		adapter = new RecordAdapter();
		listView.setAdapter(adapter);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Re-reads the bundle from the new intent so userId follows it; the onResume that follows
		// in the activity lifecycle reloads the data.
		super.getInitBundle(intent);
		userId=initRequest.getUserId();
	}
	
	
	@Override
	protected void pullDownRefresh() {
		refreshData();
	}
	
	@Override
	protected void pullUpRefresh() {
		
	}
	
	@Override
	protected void itemClick(int position) {
		
	}
	
	@Override
	protected void refreshData() {
		requestData();
	}
	
	private void requestData() {
		// The request sends no key-value parameters; updateViewData recognises the reply by its
		// "getassets" action.
		List<KeyValueData> columns = new ArrayList<KeyValueData>();

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(307);
		requestContext.setId("getassets");
		requestContext.setKeyValueDatas(columns);
		addRequestToRequestCache(requestContext);
	}

	@Override
	public void updateViewData(int requestID, String resultStr) {
		// Replies to other actions are ignored here.
		if ("getassets".equals(TradeFundManager.getBasicAction(resultStr))) {
			FundAssetHomeResponse responseData=DefaultDataParseUtil.parseFundAssetHomeResponse(resultStr);
			if(responseData!=null){
				// Result -1 shows the server message in the not-found view; result 1 with at least
				// one item fills the screen; any other result, or result 1 with no items, shows
				// the not-found view with its current text.
				if(responseData.getResult()==-1){
					tv_no_found.setText(responseData.getMessage());
					pullListView.setVisibility(View.GONE);
					no_found_container.setVisibility(View.VISIBLE);
				}else if(responseData.getResult()==1){
					if(responseData.getDatas()!=null&&responseData.getDatas().size()>0){
						setViewInfo(responseData);
					}else{
						pullListView.setVisibility(View.GONE);
						no_found_container.setVisibility(View.VISIBLE);
					}
				}else{
					pullListView.setVisibility(View.GONE);
					no_found_container.setVisibility(View.VISIBLE);
				}
				// Runs for every parsed response. A null parse result only ends the refresh, in the
				// else below.
				setEnd();
				adapter.notifyDataSetChanged();
			}else{
				setEnd();
			}
		}
	}
	
	

	private void setViewInfo(FundAssetHomeResponse responseData) {
		
		testUrl=responseData.getTestUrl();
		tv_sum_assets.setText(responseData.getAssets());
		
		// The pending row appears only for a non-empty value other than "0" or "0.00", so "12.50"
		// shows it while "0.00" hides it.
		if(!CommonUtils.isNull(responseData.getOnpassage())&&!"0".equals(responseData.getOnpassage())&&!"0.00".equals(responseData.getOnpassage())){
			tv_way_value.setText("买入待确认："+responseData.getOnpassage());
			way_value_container.setVisibility(View.VISIBLE);
		}else{
			way_value_container.setVisibility(View.GONE);
		}
		
		onWayvalue=responseData.getOnpassage();
		tab_container.setVisibility(View.VISIBLE);
		tv_tab_value1.setText(responseData.getYestincome());
		tv_tab_value3.setText(responseData.getAddincome());
		// The update time is put in parentheses after the yesterday-income label.
		tv_tab_value_title1.setText("昨日收益("+responseData.getUpdatetime()+")");
		
		dataList=responseData.getDatas();
		// updateViewData calls this method only with a non-empty list, so the else branch runs on
		// that path.
		if(dataList.size()==0){
			pullListView.setVisibility(View.GONE);
			setEnd();
		}else{
			footer.setVisibility(View.VISIBLE);
			no_found_container.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class RecordAdapter extends BaseAdapter {

		@Override
		public int getCount()
		{
			// A zero count before the first reply lets the list show only its header and footer.
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return dataList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			FirstHolder firstHolder = null;
			// Row views are recycled: the holder stored in the tag saves the findViewById lookups
			// on reuse.
			if (convertView == null)
			{
				firstHolder = new FirstHolder();
				convertView = inflater.inflate(R.layout.item_fund_asset_home, null);
				
				firstHolder.title_container=convertView.findViewById(R.id.title_container);
				firstHolder.data_container=convertView.findViewById(R.id.data_container);
				firstHolder.tips_container=convertView.findViewById(R.id.tips_container);
				firstHolder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
				firstHolder.tv_tips=(TextView)convertView.findViewById(R.id.tv_tips);
				firstHolder.tv_left1=(TextView)convertView.findViewById(R.id.tv_left1);
				firstHolder.tv_left2=(TextView)convertView.findViewById(R.id.tv_left2);
				firstHolder.tv_right1=(TextView)convertView.findViewById(R.id.tv_right1);
				firstHolder.tv_right2=(TextView)convertView.findViewById(R.id.tv_right2);
				firstHolder.tv_no_found=(TextView)convertView.findViewById(R.id.tv_no_found);

				convertView.setTag(firstHolder);
			}
			else
			{
				firstHolder = (FirstHolder) convertView.getTag();
			}
			
			// A name of 12 or more characters gets 15sp text, a shorter one 17sp; an 11-character
			// name stays at 17.
			if(dataList.get(position).getName().length()>=12){
				firstHolder.tv_title.setTextSize(15);
			}else{
				firstHolder.tv_title.setTextSize(17);
			}
			
			firstHolder.tv_title.setText(dataList.get(position).getName());
			firstHolder.tv_left1.setText(dataList.get(position).getAssetsname());
			firstHolder.tv_left2.setText(dataList.get(position).getAssets());
			firstHolder.tv_right1.setText(dataList.get(position).getIncomename());
			// Both the text and the colour of the income figure are derived from the same income
			// value.
			firstHolder.tv_right2.setText(ImageUtil.getMarkValue(dataList.get(position).getIncome()));
			firstHolder.tv_right2.setTextColor(ImageUtil.getChangeColor(dataList.get(position).getIncome()));
			
			// When the application's identify step is not 4, each row shows its info tip instead
			// of the figures. Both containers are set in every bind because a recycled view keeps
			// the previous row's visibility.
			if(4!=((MyApplication)getApplication()).FUND_IDENTIFY_STEP){
				firstHolder.data_container.setVisibility(View.GONE);
				firstHolder.tips_container.setVisibility(View.VISIBLE);
				firstHolder.tv_tips.setText(dataList.get(position).getInfo());
			}else{
				firstHolder.data_container.setVisibility(View.VISIBLE);
				firstHolder.tips_container.setVisibility(View.GONE);
			}
			
			// A new listener is made on each bind and reads dataList at click time, so it uses
			// whatever list the latest reply set.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(!CommonUtils.isNull(dataList.get(position).getName())){
						// The substrings are tested in order, so a name matching the first test
						// never reaches the later ones. This branch passes UserManager.userID(),
						// while the other two pass the activity's userId.
						if(dataList.get(position).getName().contains("现金宝")){
							FundManager.goFundMoneyProfile(UserManager.userID());
						}else if(dataList.get(position).getName().contains("基金")){
							FundManager.goFundRealHome("基金实盘交易",userId);
						}else if(dataList.get(position).getName().contains("智能组合")){
							FundManager.goFundUniteHome(userId);
						}
					}
				}
			});
			
			return convertView;
		}

	
		
	}
	
	/**
	 * Caches the row's child views so a recycled row is rebound without new lookups.
	 */
	class FirstHolder
	{
		View title_container;
		View tips_container;
		View data_container;
		TextView tv_title,tv_no_found,tv_tips;
		TextView tv_left1,tv_left2,tv_right1,tv_right2;
	}

	
	
	/**
	 * Acts only on views with the title_container id and expects their tag to hold a
	 * FundRealCompoundData; it opens the stock screen with the command for that item's market and
	 * the "real" flag.
	 */
	OnClickListener itemListener = new OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId()){
				case R.id.title_container:
					FundRealCompoundData dataItem =(FundRealCompoundData) v.getTag();
					
					RequestManager.moveToStock(StockManager.getRequestCommand(dataItem.getMarket()), dataItem.getInnerCode(), dataItem.getFundcode(),
							dataItem.getFundname(), dataItem.getMarket(),"real");
					break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		ActivityRequestContext requestContext=new ActivityRequestContext();
		switch (id){
		case R.id.fund_titleBackBtn:
			finish();
			break;
		case R.id.fund_titleShareBtn:
			// The risk test page opens only when moveFundBindStep returns false. testUrl comes
			// from the latest reply, and it is empty before the first one, so goHtml5Activity then
			// does nothing.
			if(!moveFundBindStep()){
				goHtml5Activity("风险测试", testUrl);
			}
			break;
		case R.id.way_value_container:
			// The click is taken but starts no action.
			break;
		case R.id.btn_footer_more:
			// The fund shop opens only when isToLogin returns false.
			if(!UserManager.isToLogin(FundAssetHomeActivity.this, 1)){
				FundManager.goFundShopWindow();
			}
			
			break;
		}
	}
	
	private void goHtml5Activity(String title, String webUrl) {
		if(!CommonUtils.isNull(webUrl)){
			// The token is added as a new query string, so a URL u becomes u?usertoken=T.
			String wrapUrl=webUrl+"?usertoken="+UserManager.userToken();
			ActivityRequestContext requestContext = new ActivityRequestContext();
			// Request id -1 marks this as a plain page move with no data request.
			requestContext.setRequestID(-1);
			requestContext.setTitle(title);
			requestContext.setUrl(wrapUrl);
			moveNextActivity(WebActivity.class, requestContext);
		}
	}
}
