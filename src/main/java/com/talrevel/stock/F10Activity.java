/*
 * Shows F10 data (company profile, finance, shareholders, fund profile or fund holdings) for the
 * one security described by initRequest. onCreate binds every view, then initData reads the type
 * and market code from initRequest and picks which top-level layout is visible. requestData turns
 * that type and market code into a request ID and queues it. The reply arrives later in
 * updateViewData, which dispatches on that ID to an F10DataParseUtil parser and fills the matching
 * views. The fields type and stockMarket are the state shared between the two steps, and every ID
 * requestData can send has a branch in updateViewData.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FinanceData;
import com.talrevel.stock.data.entity.FundPortfolioData;
import com.talrevel.stock.data.entity.FundProfilesData;
import com.talrevel.stock.data.entity.ProfilesData;
import com.talrevel.stock.data.entity.ShareholderData;
import com.talrevel.stock.data.resolver.impl.F10DataParseUtil;
import com.talrevel.stock.tool.ListViewTools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class F10Activity extends SystemBasicSubActivity {

	private LinearLayout stockF10Layout;//股票 F10布局
	private LinearLayout fundF10Layout;//基金 F10布局
	private LinearLayout hkF10Layout;//港股F10布局
	private LinearLayout profilesLayout,// F10
	financeLayout,// 财务
	shareholderLayout,// 股东
	fundProfilesLayout,// 基金资料
	fundHolderLayout; // 所持股票
	private TextView companyNameView,publishDateView,
	pulishStockPrice,
	pulishStockNum,industryName,// F10资料
	dataView, valuepershareView, 
	revenuesView, operatprofitView,
	netprofitView, date1View, earningpershareView, 
	assetsView,liabilitiesView, holdersequityView,date2View,
	operatingView,investView,financingView,
	toltalstockView,
	astockView,
	shareholderDate,// 股东资料
	fundManagerView,fundTotalView,tradeTotalView,
	fundTypeView,fundStartDateView,fundYearView, 
	fundCityView,fundCreateDateView,// 基金资料
	fundDateView,fundDate1View// 基金持仓
	;
	private LinearLayout dividendLayout, holderLayout,stockHolderLayout,bondHolderLayout;//分红，前10大股东，流通股东，债券持有者列表
	private ProfilesData profilesData;
	private FinanceData financeData;
	private ShareholderData shareholderData;
	private FundProfilesData fpDate;
	private TextView trusteeView;
	/**
	 * Starts as an empty map and is replaced by the result of parseFundData when request 104
	 * answers, which is why that branch checks it for null before reading keys "1" and "2".
	 */
	private Map<String, List<FundPortfolioData>> holderMap = new HashMap<String, List<FundPortfolioData>>();
	
	//港股F10信息
	private TextView hk_companyName,hk_chairMan,//公司名称
	hk_industryName,//行业分类
	hk_mainShareHolder,hk_publishDate,// 主要股东
	hk_totalStock,hk_totalStockHK,hk_stockPerSum,//总股本
	hk_date1View,//利润表
	hk_valupershare,//每股净资产
	hk_asset,//总资产
	hk_totoallib,//总负债
	hk_holdersequity,//股东权益
	hk_earningpershare,//每股收益
	hk_revenues,//营业收入
	hk_operating,//经营利润
	hk_netProfit,//净利润
	hk_date2View,//现金流量表
	hk_operatingView,//经营
	hk_investView,//投资
	hk_financingView,//融资
	hk_dataView;
	private LinearLayout hk_financeLayout;// 财务
	private LinearLayout hkprofilesLayout,hkshareholderLayout,hkdividendListLayout,hk_holderListLayout;//港股F10

	private int type = 0;//0：股票资料，1财务，2股东,3基金资料,4基金持仓
	/**
	 * Market code read from initRequest; "5" switches to the hk_ views, "14" switches to a
	 * separate set of request IDs, and any other value uses the default IDs.
	 */
	private String stockMarket;//股票市场

	@Override
	protected void setLayout() {
		setContentView(R.layout.f10);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView must bind the views before initData and requestData touch them,
		// and initData must set type and stockMarket before requestData reads them.
		initView();
		initData();
		requestData();
	}

	private void initView() {
		stockF10Layout=(LinearLayout) findViewById(R.id.stockF10Layout);
		fundF10Layout=(LinearLayout) findViewById(R.id.fundF10Layout);
		hkF10Layout=(LinearLayout) findViewById(R.id.hkF10Layout);
		
		profilesLayout = (LinearLayout) findViewById(R.id.profilesLayout);
		financeLayout = (LinearLayout) findViewById(R.id.financeLayout);
		shareholderLayout = (LinearLayout) findViewById(R.id.shareholderLayout);
		fundProfilesLayout = (LinearLayout) findViewById(R.id.fundProfilesLayout);
		fundHolderLayout = (LinearLayout) findViewById(R.id.fundHolderLayout);
		
		companyNameView = (TextView) findViewById(R.id.companyName);
		publishDateView= (TextView) findViewById(R.id.publishDate);
		pulishStockPrice= (TextView) findViewById(R.id.pulishStockPrice);
		pulishStockNum= (TextView) findViewById(R.id.pulishStockNum);
		industryName= (TextView) findViewById(R.id.industryName);
		fundManagerView= (TextView) findViewById(R.id.fundManager);
		trusteeView= (TextView) findViewById(R.id.trustee);
		fundTotalView= (TextView) findViewById(R.id.fundTotal);
		tradeTotalView= (TextView) findViewById(R.id.tradeTotal);
		fundTypeView= (TextView) findViewById(R.id.fundType);
		fundStartDateView= (TextView) findViewById(R.id.fundStartDate);
		fundYearView= (TextView) findViewById(R.id.fundYear);
		fundCityView= (TextView) findViewById(R.id.fundCity);
		fundCreateDateView= (TextView) findViewById(R.id.fundCreateDate);
		
		hk_companyName = (TextView) findViewById(R.id.hk_companyName);
		hk_chairMan = (TextView) findViewById(R.id.hk_chairMan);
		hk_industryName = (TextView) findViewById(R.id.hk_industryName);
		hk_mainShareHolder = (TextView) findViewById(R.id.hk_mainShareHolder);
		hk_totalStock = (TextView) findViewById(R.id.hk_totalStock);
		hk_totalStockHK = (TextView) findViewById(R.id.hk_totalStockHK);
		hk_stockPerSum = (TextView) findViewById(R.id.hk_stockPerSum);
		hk_publishDate= (TextView) findViewById(R.id.hk_publishDate);
		hkdividendListLayout= (LinearLayout) findViewById(R.id.hkdividendListLayout);
		
		
		fundDateView= (TextView) findViewById(R.id.fundDateView);
		fundDate1View= (TextView) findViewById(R.id.fundDate1View);
		dataView = (TextView) findViewById(R.id.dataView);
		valuepershareView = (TextView) findViewById(R.id.valuepershareView);
		revenuesView = (TextView) findViewById(R.id.revenuesView);
		operatprofitView = (TextView) findViewById(R.id.operatprofitView);
		netprofitView = (TextView) findViewById(R.id.netprofitView);
		date1View = (TextView) findViewById(R.id.date1View);
		earningpershareView = (TextView) findViewById(R.id.earningpershareView);
		assetsView = (TextView) findViewById(R.id.assetsView);
		liabilitiesView = (TextView) findViewById(R.id.liabilitiesView);
		holdersequityView = (TextView) findViewById(R.id.holdersequityView);
		date2View= (TextView) findViewById(R.id.date2View);
		operatingView= (TextView) findViewById(R.id.operatingView);		
		investView= (TextView) findViewById(R.id.investView);	
		financingView= (TextView) findViewById(R.id.financingView);	
		toltalstockView = (TextView) findViewById(R.id.toltalstockView);
		astockView = (TextView) findViewById(R.id.astockView);
		shareholderDate = (TextView) findViewById(R.id.shareholderDate);
		dividendLayout = (LinearLayout) findViewById(R.id.dividendListLayout);
		holderLayout = (LinearLayout) findViewById(R.id.holderListLayout);
		stockHolderLayout = (LinearLayout) findViewById(R.id.stockholderListLayout);
		bondHolderLayout= (LinearLayout) findViewById(R.id.bondholderListLayout);
		
		
		hk_financeLayout = (LinearLayout) findViewById(R.id.hk_financeLayout);// 港股财务
		hkprofilesLayout = (LinearLayout) findViewById(R.id.hkprofilesLayout);
		hkshareholderLayout = (LinearLayout) findViewById(R.id.hkshareholderLayout);
		
		hk_dataView = (TextView) findViewById(R.id.hk_dataView);
		hk_valupershare= (TextView) findViewById(R.id.hk_valupershare);
		hk_asset= (TextView) findViewById(R.id.hk_asset);
		hk_totoallib= (TextView) findViewById(R.id.hk_totoallib);
		hk_holdersequity= (TextView) findViewById(R.id.hk_holdersequity);
		
		hk_date1View= (TextView) findViewById(R.id.hk_date1View);
		hk_earningpershare= (TextView) findViewById(R.id.hk_earningpershare);
		hk_revenues= (TextView) findViewById(R.id.hk_revenues);
		hk_operating= (TextView) findViewById(R.id.hk_operating);
		hk_netProfit= (TextView) findViewById(R.id.hk_netProfit);
		hk_date2View= (TextView) findViewById(R.id.hk_date2View);
		hk_operatingView= (TextView) findViewById(R.id.hk_operatingView);
		hk_investView= (TextView) findViewById(R.id.hk_investView);
		hk_financingView= (TextView) findViewById(R.id.hk_financingView);
		
		hk_holderListLayout = (LinearLayout) findViewById(R.id.hk_holderListLayout);
	}

	private void initData() {
		// The refresh button is hidden because refreshData is empty and nothing can be reloaded
		// from here.
		titleRefreshBtn.setVisibility(View.GONE);
		// The fund layout is hidden by default and only shown again below for type 3 or 4.
		fundF10Layout.setVisibility(View.GONE);
		
		if (initRequest != null) {
			type = initRequest.getType();
			stockMarket=initRequest.getStockMark();
			titleNameView.setText(initRequest.getStockName() + "("
					+ initRequest.getStockCode() + ")");
			titleNameView.setTextSize(17);
			
			// Market code "5" swaps the stock layout for the hk_ layout.
			if("5".equals(stockMarket)){
				hkF10Layout.setVisibility(View.VISIBLE);
				stockF10Layout.setVisibility(View.GONE);
				fundF10Layout.setVisibility(View.GONE);
			}
			
			// This runs after the market check, so for market "5" with type 3 or 4 the hk_ layout
			// stays visible alongside the fund layout.
			if( type == 3 || type == 4){
				stockF10Layout.setVisibility(View.GONE);
				fundF10Layout.setVisibility(View.VISIBLE);
			}
		}
		
	}

	private void requestData() {
		// The request carries only the inner code and a request ID, and the ID alone tells
		// updateViewData how to parse the reply.
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setInnerCode(initRequest.getInnerCode());
		// The ID depends on both type and market. For example, type 1 with market "5" shows
		// hk_financeLayout and sends 160, type 1 with market "14" sends 144, and type 1 with any
		// other market sends 16.
		if (type == 0) {
			profilesLayout.setVisibility(View.VISIBLE);
			financeLayout.setVisibility(View.GONE);
			shareholderLayout.setVisibility(View.GONE);
			if("14".equals(stockMarket)){
				requestContext.setRequestID(143);
			}else{
				if("5".equals(stockMarket)){
					hkprofilesLayout.setVisibility(View.VISIBLE);
					hk_financeLayout.setVisibility(View.GONE);
					hkshareholderLayout.setVisibility(View.GONE);
					requestContext.setRequestID(157);
				}else{
					requestContext.setRequestID(15);
				}
			}
		} else if (type == 1) {
			profilesLayout.setVisibility(View.GONE);
			financeLayout.setVisibility(View.VISIBLE);
			shareholderLayout.setVisibility(View.GONE);
			if("14".equals(stockMarket)){
				requestContext.setRequestID(144);
			}else{
				if("5".equals(stockMarket)){
					hkprofilesLayout.setVisibility(View.GONE);
					hk_financeLayout.setVisibility(View.VISIBLE);
					hkshareholderLayout.setVisibility(View.GONE);
					requestContext.setRequestID(160);
				}else{
					requestContext.setRequestID(16);
				}
			}
		} else if (type == 2) {
			profilesLayout.setVisibility(View.GONE);
			financeLayout.setVisibility(View.GONE);
			shareholderLayout.setVisibility(View.VISIBLE);
			if("14".equals(stockMarket)){
				requestContext.setRequestID(145);
			}else{
				if("5".equals(stockMarket)){
					hkprofilesLayout.setVisibility(View.GONE);
					hk_financeLayout.setVisibility(View.GONE);
					hkshareholderLayout.setVisibility(View.VISIBLE);
					requestContext.setRequestID(156);
				}else{
					requestContext.setRequestID(17);
				}
			}
		} else if (type==3) {
			fundProfilesLayout.setVisibility(View.VISIBLE);
			fundHolderLayout.setVisibility(View.GONE);
			requestContext.setRequestID(103);
		} else if (type==4) {
			fundProfilesLayout.setVisibility(View.GONE);
			fundHolderLayout.setVisibility(View.VISIBLE);
			requestContext.setRequestID(104);
		}
		
		// The request is queued here, and its result is delivered asynchronously through
		// updateViewData with the same request ID.
		addRequestToRequestCache(requestContext);
	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void updateViewData(int requestID, String result) {
		// The base class handles the reply first; the branches below only bind data for the IDs
		// this activity sends.
		super.updateViewData(requestID, result);
		// 15 and 143 share one parser and one set of views; the market only changes which ID was
		// sent.
		if (requestID == 15 || requestID == 143) {
			profilesData = F10DataParseUtil.parseFrofiles(result);
			//批量显示股票F10资料
			if (profilesData != null) {
				companyNameView.setText(profilesData.getCompanyName());
				publishDateView.setText(profilesData.getPulishDate());
				pulishStockPrice.setText(profilesData.getPulishStockPrice());
				pulishStockNum.setText(profilesData.getPulishStockNum());
				industryName.setText(profilesData.getIndustry());
				// The dividend list is inflated row by row into dividendLayout using the
				// dividenditem layout.
				ListViewTools.setData(this, dividendLayout,
						R.layout.dividenditem, profilesData.getDividendList(),
						0);
			}
		} else if (requestID == 16 || requestID == 144 || requestID == 160) {
			// All three finance IDs use the same parser; only the target views differ.
			financeData = F10DataParseUtil.parseFinance(result);
			if (financeData != null) {
				// ID 160 is the only finance reply sent for market "5", so it fills the hk_ views
				// and the other two fill the default views.
				if(requestID != 160){
					dataView.setText(financeData.getDate());
					valuepershareView.setText(financeData.getEarningpershare());
					revenuesView.setText(financeData.getRevenues());
					operatprofitView.setText(financeData.getOperatprofit());
					netprofitView.setText(financeData.getNetprofit());
					
					
					date1View.setText(financeData.getDate1());
					earningpershareView.setText(financeData.getValuepershare());
					assetsView.setText(financeData.getAssets());
					liabilitiesView.setText(financeData.getLiabilities());
					holdersequityView.setText(financeData.getHoldersequity());
						
					date2View.setText(financeData.getDate2());
					operatingView.setText(financeData.getOperating());
					investView.setText(financeData.getInvest());
					financingView.setText(financeData.getFinancing());
				}else{
					//港股财务信息
					hk_dataView.setText(financeData.getDate()); 
					hk_date1View.setText(financeData.getDate1()); 
					hk_date2View.setText(financeData.getDate2()); 
					hk_valupershare.setText(financeData.getValuepershare()); 
					hk_asset.setText(financeData.getAssets()); 
					hk_totoallib.setText(financeData.getLiabilities()); 
					hk_holdersequity.setText(financeData.getHoldersequity()); 
					hk_earningpershare.setText(financeData.getEarningpershare()); 
					hk_revenues.setText(financeData.getRevenues()); 
					hk_operating.setText(financeData.getOperatprofit()); 
					hk_netProfit.setText(financeData.getNetprofit()); 
					hk_operatingView.setText(financeData.getOperating()); 
					hk_investView.setText(financeData.getInvest()); 
					hk_financingView.setText(financeData.getFinancing()); 
				}
			}
		} else if (requestID == 17 || requestID == 145 || requestID == 156) {
			// As with finance, one parser serves all three shareholder IDs.
			shareholderData = F10DataParseUtil.parseShareholder(result);
			if (shareholderData != null) {
				// For 156 only the holder list is filled, into hk_holderListLayout; the total
				// stock, A-share and date views are left untouched for that ID.
				if(requestID != 156){
					toltalstockView.setText(shareholderData.getToltalstock());
					astockView.setText(shareholderData.getAstock());
					shareholderDate.setText(shareholderData.getDate());
					ListViewTools.setData(this, holderLayout,
							R.layout.holderitem,
							shareholderData.getShareholderList(),
							1);
				}else{
					ListViewTools.setData(this, hk_holderListLayout,
							R.layout.holderitem,
							shareholderData.getShareholderList(),
							37);
				}
			}
		}else if(requestID==103){
			//批量绑定基金资料信息
			fpDate= F10DataParseUtil.parseFundPData(result);
			if(fpDate!=null){
					fundManagerView.setText(fpDate.getBasicManager());
					trusteeView.setText(fpDate.getTrustManager());
					fundTotalView.setText(fpDate.getTotalShares());
					tradeTotalView.setText(fpDate.getcShares());
					fundTypeView.setText(fpDate.getType());
					fundStartDateView.setText(fpDate.getListingdate());
					fundYearView.setText(fpDate.getYears());
					fundCityView.setText(fpDate.getLocation());
					fundCreateDateView.setText(fpDate.getSetUpdate());
			}
		}else if(requestID==104){
			//FundPortfolioData
			holderMap=F10DataParseUtil.parseFundData(result);
			if(holderMap != null ){
				//批量绑定股票持仓
				List<FundPortfolioData> pList=holderMap.get("1");
				// The date shown for each group comes from its first entry only. A missing or
				// empty list skips both the date and the list, so those views keep whatever they
				// held before.
				if(pList!=null && pList.size()>0){
					fundDateView.setText(pList.get(0).getDate());
					ListViewTools.setData(this, stockHolderLayout,
							R.layout.fundholderitem,
							pList,34);
				}
				//批量绑定债券持仓
				List<FundPortfolioData> pList2=holderMap.get("2");
				// Bond holdings use the same row layout and list mode as stock holdings, but go
				// into bondHolderLayout.
				if(pList2!=null && pList2.size()>0){
					fundDate1View.setText(pList2.get(0).getDate());
					ListViewTools.setData(this, bondHolderLayout,
							R.layout.fundholderitem,
							pList2,34);
				}
			}
		}else if(requestID == 157){//港股基本资料
			// Reuses the profilesData field with a different parser, which fills fields the
			// default branch does not read: representative, main holder, lots, total shares and hk
			// share.
			profilesData = F10DataParseUtil.parseHKFrofiles(result);
			if(profilesData != null){
				hk_companyName.setText(profilesData.getCompanyName());
				hk_chairMan.setText(profilesData.getRepresentative());
				hk_industryName.setText(profilesData.getIndustry());
				hk_mainShareHolder.setText(profilesData.getMainholder());
				hk_publishDate.setText(profilesData.getPulishDate());
				hk_stockPerSum.setText(profilesData.getLots());
				hk_totalStock.setText(profilesData.getTotalshares());
				hk_totalStockHK.setText(profilesData.getHkshare());
				// The dividend rows use the same item layout as the default profile, but go into
				// hkdividendListLayout.
				ListViewTools.setData(this, hkdividendListLayout,
						R.layout.dividenditem, profilesData.getDividendList(),
						0);
			}
		}

	}

}
