/*
 * Builds and runs the quote detail screen for one security. It shows a chart with time-share, day,
 * week and month periods, a price panel, a five-level panel, and tabbed sections (news, notices,
 * company data, fund holdings, warrants, bonds, US reports), and the mix of sections is chosen
 * from stockMark and the request ID in initRequest. Start-up is deferred: onCreate posts message
 * 13, and the handler then inflates the view stub and runs initView, which binds views, relabels
 * the panel and sends the first requests. Requests go out through addRequestToRequestCache or
 * RequestManager, and every reply comes back to updateViewData, which switches on the request ID
 * and fills the matching views. Tab clicks, popup choices and the share flow (scroll, capture,
 * save, upload, share) all pass through clickListener and the handler's message codes, while
 * cached lists in fields decide whether a tab requests again.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicImageActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.DetailFiveData;
import com.talrevel.stock.data.entity.FinacialUsData;
import com.talrevel.stock.data.entity.FinanceData;
import com.talrevel.stock.data.entity.FundFlowData;
import com.talrevel.stock.data.entity.FundPortfolioData;
import com.talrevel.stock.data.entity.FundProfilesData;
import com.talrevel.stock.data.entity.HKTIPS;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.NewsData;
import com.talrevel.stock.data.entity.ProfilesData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.ShareholderData;
import com.talrevel.stock.data.entity.StockGeniusData;
import com.talrevel.stock.data.entity.WarrantsBrief;
import com.talrevel.stock.data.entity.XsbCompanyBrief;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.ChartTypeManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.SelectedManager;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.F10DataParseUtil;
import com.talrevel.stock.data.resolver.impl.GeniusRankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.ImageDataParseUtil;
import com.talrevel.stock.data.resolver.impl.NewsDataParseUtil;
import com.talrevel.stock.data.resolver.impl.RankingDataParseUtil;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.TradeDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.PopwindowWarrants;
import com.talrevel.stock.ui.component.StockDetailsPopWindow;
import com.talrevel.stock.ui.component.TurnoverView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Many members used here, such as stockMark, innerCode, stockCode, stockName, initRequest,
 * timeType, screenType, timeImageView, mScrollView, and the title and bottom-bar buttons, are
 * inherited from SystemBasicImageActivity and not declared in this class.
 */
public class QuoteDetailsActivity extends SystemBasicImageActivity{

	private RelativeLayout rtBtn,dayBtn,weekBtn,monthBtn;
	private LinearLayout periodLayout;
	private LinearLayout quoteinnerLayout;
	private RelativeLayout moreBtn;
	private ImageView titleStockTypeImg;
	/**
	 * Index 0 to 3 stand for time-share, day, week and month. The same index picks the request ID
	 * from curRequestIDs in the period branch of clickListener, so this array, periodLineIds and
	 * the columns of requestIDs must keep one order.
	 */
	private static int[] periodBtnIds={R.id.rtBtn,R.id.klBtn,R.id.weekKlBtn,R.id.monthKlBtn};
	private static int[] periodLineIds={R.id.rtBtnLine,R.id.klBtnLine,R.id.weekKlBtnLine,R.id.monthKlBtnLine};
	private RelativeLayout geniusBtn,briefWarrantsBtn,newsBtn,noticeBtn,f10Btn,warrantsBtn;
	/**
	 * Tab positions passed to SelectedManager: 0 genius, 1 warrant brief, 2 news, 3 notice, 4 the
	 * f10 tab, 5 warrant list. The click branches and the default selection at the end of initView
	 * use these indices, and periodLineIds-style underline ids must stay parallel in newsLineIds.
	 */
	private static int[] newsBtnIds={R.id.stockGeniusBtn,R.id.briefWarrantsBtn,R.id.newsBtn,R.id.noticeBtn,R.id.f10Btn,R.id.warrantsBtn};
	private static int[] newsLineIds={R.id.stockGeniusLine,R.id.briefWarrantsLine,R.id.stockNewsLine,R.id.stockNoticeLine,R.id.stockF10Line,R.id.warrantsLine};
	private RelativeLayout volBtn,macdBtn,kdjBtn,rsiBtn;
	private RelativeLayout fundProfilesBtn,fundPositionBtn;
	/**
	 * Index 0 is the fund profile tab and 1 the fund holdings tab; clickListener and initView
	 * select by these positions.
	 */
	private static int[] fundBtnIds={R.id.fundProfilesBtn,R.id.fundPositionBtn};
	private static int[] fundLineIds={R.id.fundProfilesBtnLine,R.id.fundPositionBtnLine};
	/**
	 * Indicator buttons for the landscape chart. They are selected with the three-argument
	 * setSelected, so unlike the other button groups they have no underline array, and their order
	 * matches TYPE_6 to TYPE_9 in clickListener.
	 */
	private static int[] targetBtnIds = {R.id.volText,R.id.macdText,R.id.kdjText,R.id.rsiText};// 切换
	
	private RelativeLayout markUpBtn,markDownBtn,markHsBtn;
	/**
	 * Mark tab index 0, 1 and 2 correspond to setMarkCompent(1), (2) and (3), and so to upList,
	 * downList and ratioList.
	 */
	private static int[] markBtnIds={R.id.markUpBtn,R.id.markDownBtn,R.id.markHsBtn};
	private static int[] markLineIds={R.id.markUpLine,R.id.markDownLine,R.id.markHsLine};
	private TextView mark1Title,mark2Title,mark3Title;
	
	private RelativeLayout flowBtn,companyBtn,financialBtn,holderBtn;
	/**
	 * The index equals the type argument of showF10Layout and showF10Info: 0 fund flow, 1 profile,
	 * 2 finance, 3 holders.
	 */
	private static int[] f10BtnIds={R.id.flowBtn,R.id.companyBtn,R.id.financialBtn,R.id.holderBtn};
	private static int[] f10LineIds={R.id.flowLine,R.id.companyLine,R.id.financialLine,R.id.holderLine};
	/**
	 * Two-tab header used only for marks "22" and "7"; the selected index is mirrored in
	 * usSelectIndex so replies can check which tab is current.
	 */
	private static int[] twoBtnIds={R.id.firstBtn,R.id.secondBtn};
	private static int[] bondLineIds={R.id.firstLine,R.id.secondLine};
	private LinearLayout infoLayout,markInfoLayout,fundF10Layout;
	private TableRow xsb_quoteInfoRow4Layout;
	// 美股财报数据
	private List<FinacialUsData> finacialUsList;
	private RelativeLayout itemTitle3Layout,itemTitle4Layout;
	
	private ProfilesData profilesData;
	private FinanceData financeData;
	private ShareholderData shareholderData;
	/**
	 * Null until a reply to request 103 is parsed. The fund profile tab requests again only while
	 * this is null, and onNewIntent sets it back to null for the next security.
	 */
	private FundProfilesData fpDate;
	private LayoutInflater inflater;
	
	/** 快讯 */
	private List<NewsData> newsList = new ArrayList<>();
	/** 公告数据 */
	private List<NewsData> noticeList = new ArrayList<>();
	/**天天牛股**/
	private List<StockGeniusData> geniusList = new ArrayList<>();
	/** 基金持仓数据 */
	private Map<String,List<FundPortfolioData>> holderMap = new HashMap<>();
	/** 涨跌排行榜 */
	private List<StockDataContext> upList = new ArrayList<>();
	/**
	 * Like upList, downList and ratioList are replaced by whatever reply 150 maps under "downData"
	 * and "ratioData", so they can become null; setMarkCompent checks for null before using them.
	 */
	private List<StockDataContext> downList = new ArrayList<>();
	private List<StockDataContext> ratioList = new ArrayList<>();
	/** 认沽认购列表 */
	private List<StockDataContext> warrantsList = new ArrayList<>();
	/** 权证概要 */
	private List<WarrantsBrief> warrantsBriefList;
	/** 新三板简介 */
	private XsbCompanyBrief xsbBrief;
	/** 详细五档数据*/
	private DetailFiveData detailData;
	/**
	 * Copied from initRequest's request ID in initView. It picks the row of requestIDs and decides
	 * which titles the quote panel relabels, and unlike initRequest it does not change when the
	 * user switches chart period.
	 */
	private int curCommand;
	
	/**
	 * Latest accepted time-share reply. Besides filling the panel it feeds setLastData, setCurData
	 * (decimal point and previous close), the linked-security jump on ahLayout and the share text
	 * in handler case 10001.
	 */
	private IEntityData mImageEntity;
	/**
	 * Latest accepted K-line reply. K-line replies never touch mImageEntity, so the panel and
	 * setCurData keep reading the time-share quote while a K-line chart is shown.
	 */
	private IEntityData mImageEntityKL;
	/**
	 * Price text from the previous time-share reply. When the next reply carries a different
	 * newPrice, the stock_alpha animation flashes newPriceView; a null or empty value means there
	 * is nothing to compare yet.
	 */
	private String prePrice;
	
	private LinearLayout priceLayout;
	private LinearLayout quoteInfoLayout,targetLayout,quoteVDataLayout;
	private TextView delayTextView;
	private TextView volTitleView,hsTitleView,turnoverTitleView,sellTitleView,buyTitleView,stockTotalValueTitleView,peTitleView,amplitudeTitleView,canTradeTitleView;
	private TextView premiumTitleView;
	private TextView newPriceView,updownView,updownRateView,turnoverView,sellView;
	private TextView buyView,stockTotalValue,volView,hsView,highView,lowView,canTradeValue,openView,closeView;
	private TextView peView,amplitudeView;
	
	private TextView ahTitleView,ahNewPriceView,ahUpDownRateView,ahTimeView,ahPremiumView;
	private RelativeLayout ahLayout;
	
	private TableRow quoteInfoRow3,quoteInfoRow2;
	
	/**横屏行情信息**/
	private TextView hStockNameView,hStockCode,hNewPriceView,hUpDownView,hUpDownRateView;
	private TextView hOpenView,hHighView,hVolView,hLowView,hHsView,hAmplitudeView;
	
	/**五档显示**/
	private LinearLayout positionLayout;
	/**
	 * Type read from initRequest in initView and passed unchanged to the trade screen by
	 * toTradePage. It stays -1 until initView runs.
	 */
	private int statType=-1;
	private TextView suspendedText;
	
	/**基金数据部分*/
	private LinearLayout fundProfilesLayout,fundHolderLayout;
	
	private TextView fundManagerView,trusteeView,fundTotalView,tradeTotalView,fundTypeView,fundStartDateView;
	private TextView fundYearView,fundCityView,fundCreateDateView;
	private TextView fundDateView,fundDate1View;
	private LinearLayout stockHolderLayout,bondHolderLayout;
	
	private LinearLayout f10InfoLayout,f10TitleLayout; //f10信息外部容器
	private TextView f10Text,holderText;
	private TextView companyNameView,publishDateView,pulishStockPrice,pulishStockNum,industryName;
	private LinearLayout fundflowLayout,profilesLayout,financeLayout,shareholderLayout; // f10信息子容器
	private LinearLayout dividendLayout,holderLayout; //分红，股东

	private TextView dataView,valuepershareView,revenuesView,operatprofitView,netprofitView;
	private TextView date1View,earningpershareView,assetsView,liabilitiesView,holdersequityView;
	private TextView date2View,operatingView,investView,financingView;
	private TextView toltalstockView,astockView,shareholderDate; //股本结构
	private TurnoverView daysVolView;
	
	/**港股详情界面框架**/
	private LinearLayout hkF10InfoLayout,hkprofilesLayout,hk_financeLayout,hkshareholderLayout,hkHolderTitleLayout;
	private LinearLayout hkdividendListLayout;
	private TextView hkdividendListTitle;
	private TextView hk_publishDate,hk_dataView,hk_valupershare,hk_asset,hk_totoallib,hk_holdersequity,hk_date1View;
	private TextView hk_earningpershare,hk_revenues,hk_operating,hk_netProfit,hk_date2View,hk_operatingView,hk_investView,hk_financingView;
	
	/**港股简介界面数据*/
	private TextView hk_companyName,hk_industryName,hk_chairMan,hk_mainShareHolder,hk_totalStock,hk_totalStockHK,hk_stockPerSum;
	
	private LinearLayout hk_holderListLayout;
	
	private LinearLayout geniusLayout,newsLayout,briefWarrantsLayout,noticeLayout,reportLayout,xsb_companyBriefLayout,warrantsLayout;
	private RelativeLayout reportBtn;
	private TextView xsb_tradeTypeValue,xsb_typeValue,xsb_shishangNum;
	/**权证**/
	private Button warrantsTypeBtn,warrantsTimeBtn;
	private LinearLayout warrantsListLayout,warrantsListViewLayout,warrantsTitleLayout,warrantsSelectLayout;
	private ImageView title3RiseImg,title3Sign;
	/**
	 * Sent as the type of request 153. initView raises it to 2 for marks "17" and "18".
	 */
	private int warrantsType = 1;
	/**
	 * Set by handler cases 4 to 8 to values 0 to 4, and reset to 0 whenever the warrant list tab
	 * is opened.
	 */
	private int warrantsDertype = 0;//权证类型
	/**
	 * Set by handler cases 9 to 11 to values 0 to 2, and reset to 0 on opening the warrant tab.
	 * Together with warrantsDertype it decides whether the filter row stays visible when a reply
	 * is empty.
	 */
	private int warrantsDate = 0;//有效时间
	/**
	 * sort and rise are sent with request 153 and cycle through 15/1, 15/0 and 6/0 in
	 * changeWarrantsListRanking; both start at 0.
	 */
	private int sort = 0;
	private int rise=0;
	private LinearLayout twoTitleLayout;
	private RelativeLayout secondBtn,firstBtn;
	private TextView secondText,firstText;
	/**
	 * 0 after firstBtn and 1 after secondBtn. Reply 193 only unhides the news panel while this is
	 * 0, and reply 194 is dropped unless it is 1, so a late reply for the other tab does not pop
	 * up.
	 */
	private int usSelectIndex = 0;
	private LinearLayout hQuoteLastInfo,nggBondSameTypeLayout,nggBondBriefLayout;
	private List<StockDataContext>  bondSimilarList;
	private List<KeyValueData>  bondBriefList;
	/**
	 * Holds only the most recently inflated no_data view. Each empty reply inflates a fresh one
	 * into its own container.
	 */
	private View noResultView;

	// 各行情类型对应的分时、日K、周K、月K请求ID
	private int[][] requestIDs={
			{5,9,10,11},
			{6,12,13,14},
			{102,9,10,11},
			{146,9,10,11},
			{7,9,10,11},
	};
	/**
	 * Row of requestIDs chosen in initView: command 6 takes row 1, 102 row 2, 146 row 3, 7 row 4,
	 * and any other command row 0. For example, with command 146 the time-share button sends 146
	 * and the week button sends 10. Row 1 is the only one with K-line IDs 12 to 14.
	 */
	private int[] curRequestIDs;

	/**
	 * Base-class hook that sets the outer layout. The inner quote content is added later by
	 * initData and by inflating the view stub.
	 */
	@Override
	protected void setLayout() {
		setContentView(R.layout.quotedetails);
	}
	/**
	 * Reuses the activity for another security. Chart state and the cached tab data (fund profile,
	 * holdings, genius, news, notices, warrant brief) are cleared so the "request only when empty"
	 * checks fetch fresh data. getInitBundle must run before initView because initView reads
	 * stockMark, innerCode and initRequest. The view stub is not inflated again here, because a
	 * ViewStub replaces itself once inflated.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		 super.onNewIntent(intent);
		 clearDrawState();
		 fpDate = null;
		 holderMap = new HashMap<>();
		 geniusList.clear();
		 newsList.clear();
		 noticeList.clear();
		 warrantsBriefList = null;
		 super.getInitBundle(intent);
		 initView();
	}
	/**
	 * The rest of start-up is deferred. Message 13, sent 50 ms later, inflates the quote view stub
	 * and then runs initView and setFontSize on the handler, after onCreate has returned.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Message msg = new Message();
			msg.what = 13;
			handler.sendMessageDelayed(msg, 50);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Adds the quoteinnerdetails layout as the scroll view's content. initView later finds most of
	 * its views inside it by id.
	 */
	@Override
	protected void initData() {
		quoteinnerLayout = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.quoteinnerdetails, null);
		mScrollView.addView(quoteinnerLayout);
	}
	
	/**
	 * Runs only after quote_viewstub has been inflated, because every findViewById here expects
	 * those views. It binds views and listeners, relabels the quote panel for the command, shows
	 * the sections and sends the first requests for the market mark, sets the default tab
	 * highlights and sizes the fund-flow chart. onNewIntent calls it again for a new security.
	 */
	private void initView(){
		timeImageView.setIsShowAverageLine(true);
	    statType=initRequest.getType();
	    inflater= LayoutInflater.from(QuoteDetailsActivity.this);
		// 行情命令ID
	    curCommand = initRequest.getRequestID();
		// Same mapping as the rows of requestIDs. Command 5, or any command not listed, takes row
		// 0.
		if(curCommand == 6){
			curRequestIDs=requestIDs[1];
		}else if(curCommand == 102){
			curRequestIDs=requestIDs[2];
		}else if(curCommand == 146){
			curRequestIDs=requestIDs[3];
		}else if(curCommand == 7){
			curRequestIDs=requestIDs[4];
		}else{
			curRequestIDs=requestIDs[0];
		}
		titleRefreshBtn.setVisibility(View.VISIBLE);

		infoLayout= (LinearLayout)findViewById(R.id.infoLayout);
		markInfoLayout= (LinearLayout)findViewById(R.id.markInfoLayout);
		fundF10Layout=(LinearLayout)findViewById(R.id.fundF10Layout);
		
		xsb_quoteInfoRow4Layout=(TableRow)findViewById(R.id.quoteInfoRow4Layout);
		
		periodLayout=(LinearLayout)findViewById(R.id.periodLayout);
		
		xsb_typeValue=(TextView)findViewById(R.id.typeValue);
		xsb_shishangNum=(TextView)findViewById(R.id.shishangNum);
		xsb_tradeTypeValue=(TextView)findViewById(R.id.tradeTypeValue);
		f10Text=(TextView)findViewById(R.id.f10Text);
		holderText=(TextView)findViewById(R.id.holderText);
		
		titleNameView.setVisibility(View.GONE);
		quoteDetailTitleLayout.setVisibility(View.VISIBLE);
		titleStockNameView.setText(stockName+"("+stockCode+")");
		// The title first gets "name(code)". A name longer than 15 characters is also handed, with
		// the same text, to StockManager.setStockName.
		if(!CommonUtils.isNull(stockName)&&stockName.length()>15) {
			StockManager.setStockName(stockName + "(" + stockCode + ")", titleStockNameView);
		}
		
		priceLayout=(LinearLayout)findViewById(R.id.priceLayout);
		quoteInfoLayout=(LinearLayout)findViewById(R.id.quoteInfoLayout);
		targetLayout=(LinearLayout)findViewById(R.id.targetLayout);
		delayTextView=(TextView)findViewById(R.id.delayText);
		
		volTitleView=(TextView)findViewById(R.id.volTitle);//第三行
		hsTitleView=(TextView)findViewById(R.id.hsTitle);
		turnoverTitleView=(TextView)findViewById(R.id.turnoverTitle);
		sellTitleView=(TextView)findViewById(R.id.sellTitle);
		buyTitleView=(TextView)findViewById(R.id.buyTitle);
		stockTotalValueTitleView=(TextView)findViewById(R.id.stockTotalValueTitle);
		peTitleView=(TextView)findViewById(R.id.peTitle);
		amplitudeTitleView=(TextView)findViewById(R.id.amplitudeTitle);
		canTradeTitleView=(TextView)findViewById(R.id.canTradeTitle);
		quoteInfoRow3=(TableRow)findViewById(R.id.quoteInfoRow3Layout);
		
		quoteInfoRow2 = (TableRow)findViewById(R.id.quoteInfoRow2Layout);
		
		ahLayout=(RelativeLayout)findViewById(R.id.ahLayout);//第2行
		ahTitleView=(TextView)findViewById(R.id.ahTitle);
		ahNewPriceView=(TextView)findViewById(R.id.ahNewPrice);
		ahUpDownRateView=(TextView)findViewById(R.id.ahUpDownRate);
		ahTimeView=(TextView)findViewById(R.id.ahTime);
		ahPremiumView=(TextView)findViewById(R.id.premium);
		premiumTitleView=(TextView)findViewById(R.id.premiumTitle);
		ahLayout.setOnClickListener(clickListener);
		
		// The quote panel reuses one set of TextViews for different fields. Here only the titles
		// change, and updateViewData writes the matching values for requests 6 and 102 and for
		// request 5 with mark "22". A title change here needs the matching value change there:
		// command 6 titles the first cell 成交额, and updateViewData puts totalTurnover into volView.
		if(curCommand == 6){
			quoteInfoRow3.setVisibility(View.GONE);
			volTitleView.setText("成交额");
			hsTitleView.setText("振幅");
			turnoverTitleView.setText("成交量");
			sellTitleView.setText("涨家数");
			buyTitleView.setText("平家数");
			stockTotalValueTitleView.setText("跌家数");
			// For mark "8" under command 6, the first cell shows volume and the turnover cell is
			// hidden; updateViewData applies the same special case to the values.
			if("8".equals(stockMark)) {
				volTitleView.setText("成交量");
				turnoverTitleView.setVisibility(View.INVISIBLE);
			}
		}else if(curCommand == 102){
			quoteInfoRow3.setVisibility(View.GONE);
			volTitleView.setText("净值");
			hsTitleView.setText("溢价率");
			turnoverTitleView.setText("成交量");
			sellTitleView.setText("涨停价");
			buyTitleView.setText("跌停价");
			stockTotalValueTitleView.setText("成交额");
		}else if(curCommand == 7){
			// Under command 7, marks "5" and "21" relabel three cells, and other non-warrant marks
			// keep the layout's titles. Marks "17" and "18" take the warrant titles, and they
			// differ only in two cells. "17" shows 回收价 in the pe cell, while "18" ends with 引伸波幅
			// in the amplitude cell and 到期日 in the pe cell.
			if(!stockMark.equals("17") && !stockMark.equals("18")) {
				if(stockMark.equals("5") || stockMark.equals("21")) {
					sellTitleView.setText("52周高");
					buyTitleView.setText("52周低");
					canTradeTitleView.setText("每手份数");
				}
			}else{ //窝轮
				hsTitleView.setText("溢价");
				sellTitleView.setText("行权价");
				buyTitleView.setText("街货比");
				stockTotalValueTitleView.setText("实际杠杆");
				amplitudeTitleView.setText("到期日");
				canTradeTitleView.setText("每手份数");
				if(stockMark.equals("17")){
					peTitleView.setText("回收价");
				}else{
					amplitudeTitleView.setText("引伸波幅");
					peTitleView.setText("到期日");
				}
			}
		}else if(curCommand == 5){
			// Command 5 relabels only for marks "22" and "7", and both also hide the third row;
			// other marks keep the layout defaults.
			if(stockMark.equals("22")){//新股申购
				quoteInfoRow3.setVisibility(View.GONE);
				hsTitleView.setText("振幅");
				stockTotalValueTitleView.setText("委比");
			}else if(stockMark.equals("7")){
				quoteInfoRow3.setVisibility(View.GONE);
				hsTitleView.setText("市值");
				turnoverTitleView.setText("市盈率");
				sellTitleView.setText("52周高");
				buyTitleView.setText("52周低");
				stockTotalValueTitleView.setText("每股收益");
			}
		}
		
		newPriceView=(TextView)findViewById(R.id.newPrice);//行情面板
		updownView=(TextView)findViewById(R.id.updown);
		updownRateView=(TextView)findViewById(R.id.updownRate);
		openView=(TextView)findViewById(R.id.openPrice);//第二行
		closeView=(TextView)findViewById(R.id.closePrice);
		volView=(TextView)findViewById(R.id.vol);
		hsView=(TextView)findViewById(R.id.hsValue);
		highView=(TextView)findViewById(R.id.highPrice);//第三行
		lowView=(TextView)findViewById(R.id.lowPrice);
		turnoverView=(TextView)findViewById(R.id.turnover);
		sellView=(TextView)findViewById(R.id.sellValue);
		buyView=(TextView)findViewById(R.id.buyValue);
		stockTotalValue=(TextView)findViewById(R.id.stockTotalValue);
		peView=(TextView)findViewById(R.id.peValue);//第四行
		amplitudeView=(TextView)findViewById(R.id.amplitude);
		canTradeValue=(TextView)findViewById(R.id.canTradeValue);
		
		mark3Title=(TextView)findViewById(R.id.mark3Title);
		mark1Title=(TextView)findViewById(R.id.mark1Title);
		mark2Title=(TextView)findViewById(R.id.mark2Title);
		
		rtBtn=(RelativeLayout)findViewById(R.id.rtBtn);
		dayBtn=(RelativeLayout)findViewById(R.id.klBtn);
		weekBtn=(RelativeLayout)findViewById(R.id.weekKlBtn);
		monthBtn=(RelativeLayout)findViewById(R.id.monthKlBtn);
		rtBtn.setOnClickListener(clickListener);
		dayBtn.setOnClickListener(clickListener);
		weekBtn.setOnClickListener(clickListener);
		monthBtn.setOnClickListener(clickListener);

		volBtn=(RelativeLayout)findViewById(R.id.volBtn);
		macdBtn=(RelativeLayout)findViewById(R.id.macdBtn);
		kdjBtn=(RelativeLayout)findViewById(R.id.kdjBtn);
		rsiBtn=(RelativeLayout)findViewById(R.id.rsiBtn);
		volBtn.setOnClickListener(clickListener);
		macdBtn.setOnClickListener(clickListener);
		kdjBtn.setOnClickListener(clickListener);
		rsiBtn.setOnClickListener(clickListener);

		
		hStockNameView=(TextView)findViewById(R.id.hStockName);
		hStockCode=(TextView)findViewById(R.id.hStockCode);
		hNewPriceView=(TextView)findViewById(R.id.hNewPrice);
		hUpDownView=(TextView)findViewById(R.id.hUpDown);
		hUpDownRateView=(TextView)findViewById(R.id.hUpDownRate);
		hOpenView=(TextView)findViewById(R.id.hOpenPrice);
		hHighView=(TextView)findViewById(R.id.hHighPrice);
		hVolView=(TextView)findViewById(R.id.hVol);
		hLowView=(TextView)findViewById(R.id.hLowPrice);
		hHsView=(TextView)findViewById(R.id.hHs);
		hAmplitudeView=(TextView)findViewById(R.id.hAmplitude);
		hQuoteLastInfo= (LinearLayout)findViewById(R.id.hQuoteLastInfo);
		hStockNameView.setText(stockName);
		hStockCode.setText(stockCode);


		// Marks "5", "17", "18" and "21" hide this strip as well, further down in initView.
		if(CommonDataManager.screenHeight<900||"22".equals(stockMark)||"7".equals(stockMark)||"8".equals(stockMark)) {// 屏幕较矮或部分市场时隐藏
			hQuoteLastInfo.setVisibility(View.GONE);
		}
		
		positionLayout=(LinearLayout)findViewById(R.id.positionLayout);
		// Tapping the five-level panel asks for landscape; see the first branch of clickListener.
		positionLayout.setOnClickListener(clickListener);
		suspendedText=(TextView)findViewById(R.id.suspendedText);
		quoteVDataLayout=(LinearLayout)findViewById(R.id.quoteVDataLayout);
		
		fundProfilesBtn = (RelativeLayout)findViewById(R.id.fundProfilesBtn);
		fundPositionBtn = (RelativeLayout)findViewById(R.id.fundPositionBtn);
		fundProfilesBtn.setOnClickListener(clickListener);
		fundPositionBtn.setOnClickListener(clickListener);
		fundProfilesLayout = (LinearLayout)findViewById(R.id.fundProfilesLayout);
		fundHolderLayout = (LinearLayout)findViewById(R.id.fundHolderLayout);
		
		fundManagerView = (TextView)findViewById(R.id.fundManager);
		trusteeView = (TextView)findViewById(R.id.trustee);
		fundTotalView = (TextView)findViewById(R.id.fundTotal);
		tradeTotalView = (TextView)findViewById(R.id.tradeTotal);
		fundTypeView = (TextView)findViewById(R.id.fundType);
		fundStartDateView = (TextView)findViewById(R.id.fundStartDate);
		fundYearView = (TextView)findViewById(R.id.fundYear);
		fundCityView = (TextView)findViewById(R.id.fundCity);
		fundCreateDateView = (TextView)findViewById(R.id.fundCreateDate);
		 
		fundDateView = (TextView)findViewById(R.id.fundDateView);
		fundDate1View = (TextView)findViewById(R.id.fundDate1View);
		stockHolderLayout = (LinearLayout)findViewById(R.id.stockholderListLayout);
		bondHolderLayout = (LinearLayout)findViewById(R.id.bondholderListLayout);
		
		// buyStockBtn, alertStockBtn, shareBtn and myStockBtn come from the base class. Their
		// visibility and layout weights are set per mark further down.
		buyStockBtn.setOnClickListener(clickListener);
		alertStockBtn.setOnClickListener(clickListener);
		moreBtn = (RelativeLayout) findViewById(R.id.moreBtn);
		titleStockTypeImg = (ImageView) findViewById(R.id.titleStockTypeImg);
		moreBtn.setOnClickListener(clickListener);
		shareBtn.setOnClickListener(clickListener);
		// 显示滚动遮罩
		showDialog(0);
		f10TitleLayout = (LinearLayout)findViewById(R.id.f10TitleLayout);
		f10InfoLayout = (LinearLayout)findViewById(R.id.f10InfoLayout);
		
		flowBtn = (RelativeLayout)findViewById(R.id.flowBtn);
		companyBtn = (RelativeLayout)findViewById(R.id.companyBtn);
		financialBtn = (RelativeLayout)findViewById(R.id.financialBtn);
		holderBtn = (RelativeLayout)findViewById(R.id.holderBtn);
		flowBtn.setOnClickListener(clickListener);
		companyBtn.setOnClickListener(clickListener);
		financialBtn.setOnClickListener(clickListener);
		holderBtn.setOnClickListener(clickListener);
		companyNameView = (TextView)findViewById(R.id.companyName);
		publishDateView = (TextView)findViewById(R.id.publishDate);
		pulishStockPrice = (TextView)findViewById(R.id.pulishStockPrice);
		pulishStockNum = (TextView)findViewById(R.id.pulishStockNum);
		industryName = (TextView)findViewById(R.id.industryName);
		
		fundflowLayout = (LinearLayout)findViewById(R.id.fundflowLayout);
		fundF10Layout = (LinearLayout)findViewById(R.id.fundF10Layout);
		profilesLayout = (LinearLayout)findViewById(R.id.profilesLayout);
		financeLayout = (LinearLayout)findViewById(R.id.financeLayout);
		shareholderLayout = (LinearLayout)findViewById(R.id.shareholderLayout);
		
		dataView = (TextView)findViewById(R.id.dataView);
		valuepershareView = (TextView)findViewById(R.id.valuepershareView);
		revenuesView = (TextView)findViewById(R.id.revenuesView);
		operatprofitView = (TextView)findViewById(R.id.operatprofitView);
		netprofitView = (TextView)findViewById(R.id.netprofitView);
		date1View = (TextView)findViewById(R.id.date1View);
		earningpershareView = (TextView)findViewById(R.id.earningpershareView);
		assetsView = (TextView)findViewById(R.id.assetsView);
		liabilitiesView = (TextView)findViewById(R.id.liabilitiesView);
		holdersequityView = (TextView)findViewById(R.id.holdersequityView);
		
		date2View = (TextView)findViewById(R.id.date2View);
		operatingView = (TextView)findViewById(R.id.operatingView);
		investView = (TextView)findViewById(R.id.investView);
		financingView = (TextView)findViewById(R.id.financingView);
		
		toltalstockView = (TextView)findViewById(R.id.toltalstockView);
		astockView = (TextView)findViewById(R.id.astockView);
		shareholderDate = (TextView)findViewById(R.id.shareholderDate);
		
		dividendLayout = (LinearLayout)findViewById(R.id.dividendListLayout);
		holderLayout = (LinearLayout)findViewById(R.id.holderListLayout);
		
		twoTitleLayout = (LinearLayout)findViewById(R.id.twoTitleLayout);
		
		secondBtn = (RelativeLayout)findViewById(R.id.secondBtn);
		firstBtn = (RelativeLayout)findViewById(R.id.firstBtn);
		secondText = (TextView)findViewById(R.id.secondText);
		firstText = (TextView)findViewById(R.id.firstText);
		// 同类债券
		nggBondSameTypeLayout  = (LinearLayout)findViewById(R.id.bondSameTypeLayout);
		// 债券概要
		nggBondBriefLayout  = (LinearLayout)findViewById(R.id.bondBriefLayout);
		
		secondBtn.setOnClickListener(clickListener);
		firstBtn.setOnClickListener(clickListener);
		
		// 港股F10公司简介
		hkF10InfoLayout  = (LinearLayout)findViewById(R.id.hkF10InfoLayout);
		hk_companyName = (TextView)findViewById(R.id.hk_companyName);
		hk_chairMan = (TextView)findViewById(R.id.hk_chairMan);
		hk_industryName = (TextView)findViewById(R.id.hk_industryName);
		hk_mainShareHolder = (TextView)findViewById(R.id.hk_mainShareHolder);
		hk_totalStock = (TextView)findViewById(R.id.hk_totalStock);
		hk_totalStockHK = (TextView)findViewById(R.id.hk_totalStockHK);
		hk_stockPerSum = (TextView)findViewById(R.id.hk_stockPerSum);
		hk_publishDate = (TextView)findViewById(R.id.hk_publishDate);
		
		hkdividendListTitle = (TextView)findViewById(R.id.hkdividendListTitle);
		hkdividendListLayout = (LinearLayout)findViewById(R.id.hkdividendListLayout);
		hkHolderTitleLayout = (LinearLayout)findViewById(R.id.hkHolderTitleLayout);
		

		hk_financeLayout = (LinearLayout)findViewById(R.id.hk_financeLayout);
		hkprofilesLayout = (LinearLayout)findViewById(R.id.hkprofilesLayout);
		hkshareholderLayout = (LinearLayout)findViewById(R.id.hkshareholderLayout);
		
		hk_dataView = (TextView)findViewById(R.id.hk_dataView);
		hk_valupershare = (TextView)findViewById(R.id.hk_valupershare);
		hk_asset = (TextView)findViewById(R.id.hk_asset);
		hk_totoallib = (TextView)findViewById(R.id.hk_totoallib);
		hk_holdersequity = (TextView)findViewById(R.id.hk_holdersequity);
		hk_date1View = (TextView)findViewById(R.id.hk_date1View);
		hk_earningpershare = (TextView)findViewById(R.id.hk_earningpershare);
		hk_revenues = (TextView)findViewById(R.id.hk_revenues);
		hk_operating = (TextView)findViewById(R.id.hk_operating);
		hk_netProfit = (TextView)findViewById(R.id.hk_netProfit);
		hk_date2View = (TextView)findViewById(R.id.hk_date2View);
		hk_operatingView = (TextView)findViewById(R.id.hk_operatingView);
		hk_investView = (TextView)findViewById(R.id.hk_investView);
		hk_financingView = (TextView)findViewById(R.id.hk_financingView);
		
		hk_holderListLayout = (LinearLayout)findViewById(R.id.hk_holderListLayout);
		
		// 消息界面控制
		geniusLayout=(LinearLayout)findViewById(R.id.geniusLayout);
		newsLayout=(LinearLayout)findViewById(R.id.newsLayout);
		briefWarrantsLayout = (LinearLayout)findViewById(R.id.briefWarrantsLayout);
		noticeLayout=(LinearLayout)findViewById(R.id.noticeLayout);
		reportLayout =(LinearLayout)findViewById(R.id.reportLayout);
		xsb_companyBriefLayout = (LinearLayout)findViewById(R.id.xsb_companyBriefLayout);
		warrantsLayout = (LinearLayout)findViewById(R.id.warrantsLayout);
		
		geniusBtn = (RelativeLayout)findViewById(R.id.stockGeniusBtn);
		briefWarrantsBtn = (RelativeLayout)findViewById(R.id.briefWarrantsBtn);
		newsBtn = (RelativeLayout)findViewById(R.id.newsBtn);
		noticeBtn = (RelativeLayout)findViewById(R.id.noticeBtn);
		reportBtn = (RelativeLayout)findViewById(R.id.reportBtn);
		f10Btn = (RelativeLayout)findViewById(R.id.f10Btn);
		warrantsBtn = (RelativeLayout)findViewById(R.id.warrantsBtn);
	
		markUpBtn = (RelativeLayout)findViewById(R.id.markUpBtn);
		markDownBtn = (RelativeLayout)findViewById(R.id.markDownBtn);
		markHsBtn = (RelativeLayout)findViewById(R.id.markHsBtn);
		
		geniusBtn.setOnClickListener(clickListener);
		briefWarrantsBtn.setOnClickListener(clickListener);
		newsBtn.setOnClickListener(clickListener);
		noticeBtn.setOnClickListener(clickListener);
		reportBtn.setOnClickListener(clickListener);
		f10Btn.setOnClickListener(clickListener);
		warrantsBtn.setOnClickListener(clickListener);
		markUpBtn.setOnClickListener(clickListener);
		markDownBtn.setOnClickListener(clickListener);
		markHsBtn.setOnClickListener(clickListener);
		
		// 认购认沽刷选器
		warrantsTypeBtn = (Button)findViewById(R.id.warrantsTypeBtn);
		warrantsTimeBtn = (Button)findViewById(R.id.warrantsTimeBtn);
		warrantsListLayout = (LinearLayout)findViewById(R.id.warrantsListLayout);
		warrantsListViewLayout = (LinearLayout)findViewById(R.id.warrantsListViewLayout);
		warrantsTitleLayout= (LinearLayout)findViewById(R.id.warrantsTitleLayout);
		warrantsSelectLayout = (LinearLayout)findViewById(R.id.warrantsSelectLayout);
		title3Sign = (ImageView)findViewById(R.id.title3Sign);
		title3RiseImg = (ImageView)findViewById(R.id.title3RiseImg);
		itemTitle3Layout = (RelativeLayout)findViewById(R.id.itemTitle3Layout);
		itemTitle4Layout = (RelativeLayout)findViewById(R.id.itemTitle4Layout);
		
		// The warrant column header is clickable; changeWarrantsListRanking turns each tap into a
		// new sort and a new request 153.
		itemTitle3Layout.setOnClickListener(clickListener);
		
		// The padding values are raw pixels, not converted through getDensityValue.
		warrantsTitleLayout.setPadding(45, 0, 45, 0);
		warrantsTypeBtn.setOnClickListener(clickListener);
		warrantsTimeBtn.setOnClickListener(clickListener);
		
		// Marks "3" and "4" get no info or fund sections. The bottom bar keeps my-stock, alert and
		// share at equal weight, and request 150 loads the constituent rankings that
		// setMarkCompent later shows.
		if("3".equals(stockMark)||"4".equals(stockMark)){
			infoLayout.setVisibility(View.GONE);
			fundF10Layout.setVisibility(View.GONE);
			buyStockBtn.setVisibility(View.GONE);
			moreBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			alertStockBtn.setVisibility(View.VISIBLE);
			f10TitleLayout.setVisibility(View.GONE);
			
			// A width of 0 with weight 1.0 makes the visible buttons share the bar equally.
			// Buttons set to GONE take no space, whatever their params.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			myStockBtn.setLayoutParams(params);
			alertStockBtn.setLayoutParams(params);
			shareBtn.setLayoutParams(params);
			RequestManager.requestQuoteCommon(150, innerCode , stockCode, stockName , stockMark);
		}else if("10".equals(stockMark)||"11".equals(stockMark)) {//场内基金
			infoLayout.setVisibility(View.GONE);
			fundF10Layout.setVisibility(View.VISIBLE);
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(103);
			requestContext.setInnerCode(innerCode);
			addRequestToRequestCache(requestContext);
		}else if("1".equals(stockMark)||"2".equals(stockMark)){
			infoLayout.setVisibility(View.VISIBLE);
			fundF10Layout.setVisibility(View.GONE);
			positionLayout.setVisibility(View.VISIBLE);
			RequestManager.requestFive(innerCode, stockCode, stockName, stockMark);
			RequestManager.requestNews(33, innerCode, 1, "", false);
			RequestManager.requestStockGenius(138, innerCode, 1, 20, false);
			
			showF10Info(1);
			showF10Layout(1);
			
		}else{
			// Mark "14" gets news-first tabs without genius or warrant brief, and the f10 tab is
			// retitled 公司简介 so it opens the brief fetched by requestXsbBrief. It also shows the
			// extra fourth panel row, five-level data and news request 141.
			if("14".equals(stockMark)){
				infoLayout.setVisibility(View.VISIBLE);
				newsLayout.setVisibility(View.VISIBLE);
				fundF10Layout.setVisibility(View.GONE);				
				geniusBtn.setVisibility(View.GONE);
				briefWarrantsBtn.setVisibility(View.GONE);
				geniusLayout.setVisibility(View.GONE);
				moreBtn.setVisibility(View.GONE);
				shareBtn.setVisibility(View.VISIBLE);
				alertStockBtn.setVisibility(View.VISIBLE);
				buyStockBtn.setVisibility(View.GONE);
				positionLayout.setVisibility(View.VISIBLE);
				f10Btn.setVisibility(View.VISIBLE);
				f10Text.setText("公司简介");
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				myStockBtn.setLayoutParams(params);
				alertStockBtn.setLayoutParams(params);
				shareBtn.setLayoutParams(params);
				xsb_quoteInfoRow4Layout.setVisibility(View.VISIBLE);
				RequestManager.requestFive(innerCode, stockCode, stockName,stockMark);
				RequestManager.requestNews(141, innerCode, 1, "",false);
				
			}else if("5".equals(stockMark) || "18".equals(stockMark)
					|| stockMark.equals("17") || stockMark.equals("21")){ //港股
				// Marks "5", "18", "17" and "21" use news request 158 and the warrant list tab,
				// and show more and buy buttons instead of share and alert. "5" and "21" also show
				// the company-data block; "17" and "18" show the warrant brief instead of news and
				// five-level data.
				infoLayout.setVisibility(View.VISIBLE);
				geniusLayout.setVisibility(View.GONE);
				geniusBtn.setVisibility(View.GONE);
				briefWarrantsBtn.setVisibility(View.GONE);
				warrantsBtn.setVisibility(View.VISIBLE);
				fundF10Layout.setVisibility(View.GONE);
				newsLayout.setVisibility(View.VISIBLE);
				
				moreBtn.setVisibility(View.VISIBLE);
				shareBtn.setVisibility(View.GONE);
				alertStockBtn.setVisibility(View.GONE);
				buyStockBtn.setVisibility(View.VISIBLE);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				myStockBtn.setLayoutParams(params);
				moreBtn.setLayoutParams(params);
				
				RequestManager.requestNews(158, innerCode, 1,"", false);
				hQuoteLastInfo.setVisibility(View.GONE);
				if("5".equals(stockMark) || stockMark.equals("21")){
					f10TitleLayout.setVisibility(View.VISIBLE);
					hkF10InfoLayout.setVisibility(View.VISIBLE);
					f10Btn.setVisibility(View.GONE);
				}
				// 权证
				if("18".equals(stockMark) || stockMark.equals("17")){
					// For warrants the list request type becomes 2, and the brief (162) is queued
					// at once rather than on the first tab click.
					warrantsType = 2;
					briefWarrantsBtn.setVisibility(View.VISIBLE);
					briefWarrantsLayout.setVisibility(View.VISIBLE);
					f10Btn.setVisibility(View.GONE);
					positionLayout.setVisibility(View.GONE);
					newsLayout.setVisibility(View.GONE);
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setRequestID(162);
					requestContext.setInnerCode(innerCode);
					addRequestToRequestCache(requestContext);
				}

				// Relabels the holder tab. The F10 profile is requested only when
				// StockManager.isHKStock accepts the mark.
				holderText.setText("权益");
				if(StockManager.isHKStock(stockMark)){
					showF10Info(1);
					showF10Layout(1);
				}
				// Shows the market notice dialog at most once, as tracked by a stored preference.
				showHKTips();
				
			}else if("6".equals(stockMark)){
				infoLayout.setVisibility(View.GONE);
				fundF10Layout.setVisibility(View.GONE);
				moreBtn.setVisibility(View.GONE);
				shareBtn.setVisibility(View.VISIBLE);
				alertStockBtn.setVisibility(View.VISIBLE);
				buyStockBtn.setVisibility(View.GONE);
				mark3Title.setText("成分股成交额");
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1.0f;
				myStockBtn.setLayoutParams(params);
				shareBtn.setLayoutParams(params);
				alertStockBtn.setLayoutParams(params);
				
				RequestManager.requestQuoteCommon(150, innerCode, stockCode, stockName, stockMark);
			}else if("22".equals(stockMark)||"7".equals(stockMark)) {
				twoTitleLayout.setVisibility(View.VISIBLE);
				infoLayout.setVisibility(View.GONE);
				fundF10Layout.setVisibility(View.GONE);
				if("22".equals(stockMark)) {// 新股申购
					positionLayout.setVisibility(View.VISIBLE);
					RequestManager.requestFive(innerCode, stockCode, stockName, stockMark);
				}
			}else if("8".equals(stockMark)){
				infoLayout.setVisibility(View.GONE);
				fundF10Layout.setVisibility(View.GONE);
				mark3Title.setText("成分股成交额");
				RequestManager.requestQuoteCommon(150, innerCode, stockCode, stockName, stockMark);
			}else if("15".equals(stockMark)){
				infoLayout.setVisibility(View.GONE);
				fundF10Layout.setVisibility(View.GONE);
				mark3Title.setText("成分股成交额");
				moreBtn.setVisibility(View.GONE);
				shareBtn.setVisibility(View.GONE);
				alertStockBtn.setVisibility(View.VISIBLE);
				buyStockBtn.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT);
				params.weight = 1.5f;
				myStockBtn.setLayoutParams(params);
				alertStockBtn.setLayoutParams(params);
				
				RequestManager.requestQuoteCommon(150, innerCode, stockCode, stockName, stockMark);
			}else{
				infoLayout.setVisibility(View.GONE);
				fundF10Layout.setVisibility(View.GONE);
			}
		}
		// Default highlights: the time-share period, then the first tab per mark. News (2) for
		// "14", "5" and "21"; warrant brief (1) for "17" and "18"; the first of two tabs for "22"
		// and "7"; no news tab for "8"; genius (0) otherwise. The fund and mark tabs always start
		// at index 0.
		SelectedManager.setSelected(this, 0, periodBtnIds, periodLineIds, R.drawable.subbtnbg);
		if("14".equals(stockMark)){
			SelectedManager.setSelected(this, 2, newsBtnIds, newsLineIds, R.drawable.subbtnbg);
		}else if("5".equals(stockMark) || "21".equals(stockMark)){
			SelectedManager.setSelected(this, 2, newsBtnIds, newsLineIds, R.drawable.subbtnbg);
		}else if("18".equals(stockMark) || stockMark.equals("17")){
			SelectedManager.setSelected(this, 1, newsBtnIds, newsLineIds, R.drawable.subbtnbg);
		}else  if("22".equals(stockMark) || "7".equals(stockMark)) {
			// The two-tab marks also set up the bottom bar and send the first tab's request here.
			// "7" requests US news and titles the tabs 新闻 and 财务; "22" requests the bond brief.
			SelectedManager.setSelected(this, 0, twoBtnIds, bondLineIds, R.drawable.subbtnbg);
			buyStockBtn.setVisibility(View.GONE);
			moreBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			alertStockBtn.setVisibility(View.GONE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT);
			if("7".equals(stockMark)){
				buyStockBtn.setVisibility(View.VISIBLE);
				moreBtn.setVisibility(View.VISIBLE);
				shareBtn.setVisibility(View.GONE);
				alertStockBtn.setVisibility(View.GONE);
				params.weight = 1.0f;
				myStockBtn.setLayoutParams(params);
				moreBtn.setLayoutParams(params);
				firstText.setText("新闻");
				secondText.setText("财务");
				RequestManager.requestNewsUs(innerCode, 1);
			}else if("22".equals(stockMark)){
				params.weight = 1.5f;
				myStockBtn.setLayoutParams(params);
				shareBtn.setLayoutParams(params);
				RequestManager.requestBondBriefList(innerCode);
			}
		}else  if("8".equals(stockMark)){
			buyStockBtn.setVisibility(View.GONE);
			moreBtn.setVisibility(View.GONE);
			shareBtn.setVisibility(View.VISIBLE);
			alertStockBtn.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,RelativeLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1.0f;
			myStockBtn.setLayoutParams(params);
			shareBtn.setLayoutParams(params);
			alertStockBtn.setLayoutParams(params);
		}else{
			SelectedManager.setSelected(this, 0, newsBtnIds, newsLineIds, R.drawable.subbtnbg);
		}
		SelectedManager.setSelected(this, 0, fundBtnIds, fundLineIds, R.drawable.subbtnbg);
		SelectedManager.setSelected(this, 0, markBtnIds, markLineIds, R.drawable.subbtnbg);
		//应用界面引导
		if(CommonDataManager.guideQuote==1){
			// The guide overlay shows once per process, because the flag is moved to -1 before the
			// overlay is shown.
			CommonDataManager.guideQuote=-1;
			this.setImagebg(this.findViewById(R.id.fund6), R.drawable.fund6);
			guideLayout.setVisibility(View.VISIBLE);
		}
		// daysVolView 高度按屏幕宽度的一半为半径计算
		int radius = CommonDataManager.screenWight / 2;
		// The height is getDensityValue(170) plus 1.5 times the radius, with integer division. For
		// example, screenWight 1080 gives radius 540, adding 270 + 540 = 810 pixels.
		daysVolView = (TurnoverView) findViewById(R.id.daysVolView);
		daysVolView.getLayoutParams().height = CommonDataManager.getDensityValue(170, QuoteDetailsActivity.this)
				+ (radius / 2 + radius);
	}
	
	/**
	 * The K-line load-more flags and ImageDataParseUtil.tempInnerCode are static, so they are
	 * shared with other screens; they are cleared each time this screen comes back to the front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 判断是否再次请求更多，3-5K数据控制变量
		ImageUtil.isStartRequestMoreBoo = false;
		ImageUtil.isKLDataEndBoo = false;
		ImageDataParseUtil.tempInnerCode = "";
	}
	
	/**
	 * 切换F10子界面的显示
	 */
	private void showF10Layout(int type){
		// Hides all seven F10 sub-layouts first, so exactly one is visible afterwards for types 0
		// to 3. StockManager.isHKStock chooses between the HK and non-HK variant, and type 0 has
		// only one variant. The container and title row are forced visible, even for marks that
		// hid them in initView. A type outside 0 to 3 leaves every sub-layout hidden and the
		// highlight unchanged.
		f10InfoLayout.setVisibility(View.VISIBLE);
		f10TitleLayout.setVisibility(View.VISIBLE);
		profilesLayout.setVisibility(View.GONE);
        financeLayout.setVisibility(View.GONE);
        shareholderLayout.setVisibility(View.GONE);
        fundflowLayout.setVisibility(View.GONE);
        hkprofilesLayout.setVisibility(View.GONE);
        hk_financeLayout.setVisibility(View.GONE);
        hkshareholderLayout.setVisibility(View.GONE);
        switch(type){
        case 0://资金流向
        	fundflowLayout.setVisibility(View.VISIBLE);
        	SelectedManager.setSelected(this, 0, f10BtnIds, f10LineIds, R.drawable.subbtnbg);
        	break;
        case 1://简介
        	if(StockManager.isHKStock(stockMark)){
        		hkprofilesLayout.setVisibility(View.VISIBLE);
        	}else{
        		profilesLayout.setVisibility(View.VISIBLE);
        	}
        	
        	SelectedManager.setSelected(this, 1, f10BtnIds, f10LineIds, R.drawable.subbtnbg);
        	break;
        case 2://财务
        	if(StockManager.isHKStock(stockMark)){
        		hk_financeLayout.setVisibility(View.VISIBLE);
        	}else{
        		financeLayout.setVisibility(View.VISIBLE);
        	}
        	
        	SelectedManager.setSelected(this, 2, f10BtnIds, f10LineIds, R.drawable.subbtnbg);
        	break;
        case 3://股东
        	if(StockManager.isHKStock(stockMark)){
        		hkshareholderLayout.setVisibility(View.VISIBLE);
        	}else{
        		shareholderLayout.setVisibility(View.VISIBLE);
        	}
        	SelectedManager.setSelected(this, 3, f10BtnIds, f10LineIds, R.drawable.subbtnbg);
        	break;
        default:
        	break;
		}
	}
	
	/**
	 * f10请求
	 * @param type 0 资金流向，1 简介，2 财务，3 股本
	 */
	private void showF10Info(int type){
		// There is no cache check, so every call sends a new request and each company tab reloads
		// its data on every tap. The types map to request 179 through RequestManager, and to 15 or
		// 157, 16 or 160, and 17 or 156, where the second ID of each pair is for HK marks.
		if(type == 0){//资金流向
			RequestManager.requestQuoteCommon(179, innerCode , stockCode, stockName, stockMark);
		} else {//其他F10接口
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setInnerCode(innerCode);
			switch (type) {
				case 1:{//简介
					if(StockManager.isHKStock(stockMark)){
						requestContext.setRequestID(157);
					}else{
						requestContext.setRequestID(15);
					}
					break;
				}
				case 2:{//财务
					if(StockManager.isHKStock(stockMark)){
						requestContext.setRequestID(160);
					}else{
						requestContext.setRequestID(16);
					}
					break;
				}
				case 3:{//股本
					if(StockManager.isHKStock(stockMark)){
						requestContext.setRequestID(156);
					}else{
						requestContext.setRequestID(17);
					}
					break;
				}
				default:
					break;
			}
			addRequestToRequestCache(requestContext);
		}
	}
	
	/**
	 *  下拉刷新
	 */
	@Override
	protected void pullDownRefresh() {
		refreshData();
	}
	/**
	 * Repeats the current chart request (initRequest follows the chosen period), the five-level
	 * data when StockManager.isFive accepts the mark, and the topic count. tempInnerCode is
	 * cleared and the restart flag set before the chart request is queued.
	 */
	@Override
	protected void refreshData() {
		startRefresh();
		// 判断是否再次请求更多，3-5K数据控制变量
		ImageDataParseUtil.tempInnerCode = "";
		setReStartRequestBoo(true);
		addRequestToRequestCache(initRequest);
		if(StockManager.isFive(stockMark)) {
			RequestManager.requestFive(innerCode, stockCode, stockName, stockMark);
		}
		RequestManager.requestStockTopicCount(StockManager.getParentType(stockMark), innerCode);
	}
	
	/**
	 * screenType is saved here and read later by setTargetShowHide, goBack and the five-level
	 * reply. Landscape goes full screen, swaps the portrait panels for hQuoteInfoLayout and
	 * redraws the five-level rows with adapter type 36. Portrait undoes this, uses type 32 and
	 * resets the chart indicator to TYPE_6. An exception is printed, and the views may be left
	 * partly switched.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			screenType=newConfig.orientation;   
	        if(screenType == Configuration.ORIENTATION_LANDSCAPE)//横屏显示
	        {
	            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	            quoteInfoLayout.setVisibility(View.GONE);
	            quoteInfoTitleLayout.setVisibility(View.GONE);
	            hQuoteInfoLayout.setVisibility(View.VISIBLE);
				setTargetShowHide(initRequest.getTimeType());
				 quoteVDataLayout.setVisibility(View.GONE);
				 quoteBottomLayout.setVisibility(View.GONE);
				timeImageView.setHorizontalBoo(true);
			 	// Only the highlight returns to the first indicator here; the chart's indicator
			 	// itself is not changed in landscape.
			 	SelectedManager.setSelected(this, 0, targetBtnIds);
				 if(detailData!=null){
						ListViewTools.setData(this, positionLayout, R.layout.detailfiveitem, detailData.getFiveList(), 36);
				}
	        }  
	        else if(screenType == Configuration.ORIENTATION_PORTRAIT)  
	        {  
	        	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        	quoteInfoLayout.setVisibility(View.VISIBLE);
	        	quoteInfoTitleLayout.setVisibility(View.VISIBLE);
				hQuoteInfoLayout.setVisibility(View.GONE);
				targetLayout.setVisibility(View.GONE);
				quoteVDataLayout.setVisibility(View.VISIBLE);
				quoteBottomLayout.setVisibility(View.VISIBLE);
				timeImageView.setHorizontalBoo(false);
				timeImageView.setIndicatorTarget(0, ChartTypeManager.TYPE_6, true);
				 if(detailData!=null){
						ListViewTools.setData(this, positionLayout, R.layout.detailfiveitem, detailData.getFiveList(), 32);
				}
			 }
			 requestLayoutViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the notice held by MyApplication only while the "show_hk_tips" preference is 0.
	 * Nothing happens while hkTips is null.
	 */
	private void showHKTips(){
		if(MyApplication.getInstance().hkTips!=null){
			int showBoo = SharedPreferencesManager.getIntPreference(this, "show_hk_tips");
			if(showBoo==0){
				HKTIPS hkTips = MyApplication.getInstance().hkTips;
			    CustomDialog customDialog = new CustomDialog(this, 0,null,false, hkTips.getTitle(),hkTips.getContent());
			    customDialog.show();
			    // The preference is written right after show, so the dialog stays suppressed on
			    // later visits even if the user dismisses it at once.
			    SharedPreferencesManager.putIntPreference(this, "show_hk_tips", 1);
			}
		}
	}
	
	/**
	 * Dispatches on the clicked view's id. Each section tab hides its siblings and shows its own
	 * layout, and most tabs send a request only when their cached data is empty. Ids not matched
	 * earlier fall to the final branch, which handles the four period buttons.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int tid = v.getId();
			// This branch only requests landscape; the layout swap itself happens in
			// onConfigurationChanged.
			if (tid == R.id.positionLayout) {
				// 当前屏幕所处的位置
				if (QuoteDetailsActivity.this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					QuoteDetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 强制屏换成横屏
				}
		   }else if (tid == R.id.volBtn) {
				SelectedManager.setSelected(QuoteDetailsActivity.this, 0, targetBtnIds);
				timeImageView.setIndicatorTarget(0, ChartTypeManager.TYPE_6, true);
		   }else if (tid == R.id.macdBtn) {
				SelectedManager.setSelected(QuoteDetailsActivity.this, 1, targetBtnIds);
				timeImageView.setIndicatorTarget(0, ChartTypeManager.TYPE_7, true);
		   }else if (tid == R.id.kdjBtn) {
				SelectedManager.setSelected(QuoteDetailsActivity.this, 2, targetBtnIds);
				timeImageView.setIndicatorTarget(0, ChartTypeManager.TYPE_8, true);
		   }else if (tid == R.id.rsiBtn) {
				SelectedManager.setSelected(QuoteDetailsActivity.this, 3, targetBtnIds);
				timeImageView.setIndicatorTarget(0, ChartTypeManager.TYPE_9, true);
		}else if(tid == R.id.fundProfilesBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 0, fundBtnIds,fundLineIds,R.drawable.subbtnbg);
			fundProfilesLayout.setVisibility(View.VISIBLE);
			fundHolderLayout.setVisibility(View.GONE);
			
			// Only the first visit loads the profile; later visits show the fields already filled
			// by reply 103.
			if(fpDate == null){
				showDialog(0);
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(103);
				requestContext.setInnerCode(innerCode);
				addRequestToRequestCache(requestContext);
			}
		}else if(tid == R.id.warrantsTypeBtn){
			// The popup is given the handler. The handler's cases 4 to 8 apply a type choice and
			// cases 9 to 11 an expiry choice, and each case sends a new list request.
			PopwindowWarrants pop = new PopwindowWarrants(QuoteDetailsActivity.this,warrantsTypeBtn,handler,0);
			pop.show();
		}else if(tid == R.id.warrantsTimeBtn){
			PopwindowWarrants pop = new PopwindowWarrants(QuoteDetailsActivity.this,warrantsTimeBtn,handler,1);
			pop.show();
		}else if(tid == R.id.fundPositionBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 1, fundBtnIds,fundLineIds,R.drawable.subbtnbg);
			fundProfilesLayout.setVisibility(View.GONE);
			fundHolderLayout.setVisibility(View.VISIBLE);
			// onNewIntent replaces holderMap with an empty map, so the first holdings tap for a
			// new security requests 104 again.
			if(holderMap == null || holderMap.size()<=0){
				showDialog(0);
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(104);
				requestContext.setInnerCode(innerCode);
				addRequestToRequestCache(requestContext);
			}
		}else if(tid == R.id.buyStockBtn){
			// Buy uses type 0. The sell path goes through handler message 0, which calls
			// toTradePage(1).
			toTradePage(0);
		}else if(tid == R.id.moreBtn){
			// The popup shares the handler, whose cases 0, 1 and 2 run sell, alert and share.
			StockDetailsPopWindow popWindow = new StockDetailsPopWindow(QuoteDetailsActivity.this,moreBtn,handler);
			popWindow.show();
		}else if(tid == R.id.shareBtn){
			shareStock();
		}else if(tid == R.id.alertStockBtn){
			alert();
		}else if(tid == R.id.stockGeniusBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 0, newsBtnIds,newsLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.VISIBLE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
			xsb_companyBriefLayout.setVisibility(View.GONE);
			// An empty genius reply does not leave the tab empty: case 138 sends handler message
			// 3, which removes the tab.
			if(geniusList == null || geniusList.size()<=0){
				RequestManager.requestStockGenius(138, innerCode,1, 20, false);
			}
		}else if(tid == R.id.briefWarrantsBtn){

			SelectedManager.setSelected(QuoteDetailsActivity.this, 1, newsBtnIds,newsLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
			xsb_companyBriefLayout.setVisibility(View.GONE);
			warrantsLayout.setVisibility(View.GONE);
			briefWarrantsLayout.setVisibility(View.VISIBLE);
			// The brief is requested only while warrantsBriefList is null or empty. For marks "17"
			// and "18", initView has already queued it.
			if(warrantsBriefList == null || warrantsBriefList.size()<=0){
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setRequestID(162);
				requestContext.setInnerCode(innerCode);
				addRequestToRequestCache(requestContext);
			}
		}else if(tid == R.id.newsBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 2, newsBtnIds,newsLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.VISIBLE);
			noticeLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
			xsb_companyBriefLayout.setVisibility(View.GONE);
			warrantsLayout.setVisibility(View.GONE);
			briefWarrantsLayout.setVisibility(View.GONE);
			// Request ID by mark: "14" uses 141, "5", "18", "17" and "21" use 158, and any other
			// mark uses 33. Notices use the same grouping with 142, 159 and 72, and itemListener
			// repeats it.
			if(newsList == null || newsList.size()<=0){
				ActivityRequestContext requestNewsContext = new ActivityRequestContext();
				if("14".equals(stockMark)){
					requestNewsContext.setRequestID(141);
				}else if("5".equals(stockMark) || "18".equals(stockMark) 
						|| "17".equals(stockMark) || "21".equals(stockMark)) {
					requestNewsContext.setRequestID(158);
				}else{
					requestNewsContext.setRequestID(33);
				}
				requestNewsContext.setInnerCode(innerCode);
				addRequestToRequestCache(requestNewsContext);
			}
		}else if(tid == R.id.noticeBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 3, newsBtnIds,newsLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);
			reportLayout.setVisibility(View.GONE);
			xsb_companyBriefLayout.setVisibility(View.GONE);
			warrantsLayout.setVisibility(View.GONE);
			briefWarrantsLayout.setVisibility(View.GONE);
			if(noticeList == null || noticeList.size()<=0){
				ActivityRequestContext requestNewsContext = new ActivityRequestContext();
				if("14".equals(stockMark)){
					requestNewsContext.setRequestID(142);
				}else if("5".equals(stockMark) || "18".equals(stockMark) 
						|| "17".equals(stockMark) || "21".equals(stockMark)) {
					requestNewsContext.setRequestID(159);
				}else{
					requestNewsContext.setRequestID(72);
				}
				requestNewsContext.setInnerCode(innerCode);
				addRequestToRequestCache(requestNewsContext);
			}
		}else if(tid == R.id.f10Btn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 4, newsBtnIds,newsLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
			warrantsLayout.setVisibility(View.GONE);
			briefWarrantsLayout.setVisibility(View.GONE);
			RequestManager.requestXsbBrief(innerCode);
			xsb_companyBriefLayout.setVisibility(View.VISIBLE);
		}
		else if(tid == R.id.warrantsBtn){
			// Opening the warrant list resets both filters to 0 and requests page 1 with the
			// current sort and rise.
			SelectedManager.setSelected(QuoteDetailsActivity.this, 5, newsBtnIds,newsLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
			xsb_companyBriefLayout.setVisibility(View.GONE);
			briefWarrantsLayout.setVisibility(View.GONE);
			warrantsLayout.setVisibility(View.VISIBLE);
			warrantsDate = 0;// 重新进来 有效日期清空
			warrantsDertype = 0;
			requestWarrantsList();
		}else if(tid == R.id.briefWarrantsBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 5, newsBtnIds,newsLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.GONE);
			xsb_companyBriefLayout.setVisibility(View.GONE);
			warrantsLayout.setVisibility(View.GONE);
			briefWarrantsLayout.setVisibility(View.VISIBLE);
		}else if(tid == R.id.reportBtn){
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.GONE);
			reportLayout.setVisibility(View.VISIBLE);
		}else if(tid == R.id.markUpBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 0, markBtnIds,markLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.VISIBLE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.GONE);
			setMarkCompent(1);
		}else if(tid == R.id.markDownBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 1, markBtnIds,markLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.VISIBLE);
			noticeLayout.setVisibility(View.GONE);
			setMarkCompent(2);
		}else if(tid == R.id.markHsBtn){
			SelectedManager.setSelected(QuoteDetailsActivity.this, 2, markBtnIds,markLineIds,R.drawable.subbtnbg);
			geniusLayout.setVisibility(View.GONE);
			newsLayout.setVisibility(View.GONE);
			noticeLayout.setVisibility(View.VISIBLE);
			setMarkCompent(3);
		}else if(tid == R.id.flowBtn){
			showF10Layout(0);
			showF10Info(0);
		}else if(tid == R.id.companyBtn){
			showF10Layout(1);
			showF10Info(1);
		}else if(tid == R.id.financialBtn){
			showF10Layout(2);
			showF10Info(2);
		}else if(tid == R.id.holderBtn){
			showF10Layout(3);
			showF10Info(3);
		}else if(tid == R.id.ahLayout){
			if(mImageEntity!=null){
				RequestManager.moveToStock(StockManager.getRequestCommand(mImageEntity.ahMarket()), mImageEntity.ahInnerCode(), mImageEntity.ahStockCode(), mImageEntity.ahStockName(), mImageEntity.ahMarket());
			}
		}else if(tid == R.id.itemTitle3Layout || tid == R.id.itemTitle4Layout){
			changeWarrantsListRanking(v);
			
		}else if(tid == R.id.firstBtn){
			usSelectIndex = 0;
			SelectedManager.setSelected(QuoteDetailsActivity.this, 0, twoBtnIds,bondLineIds,R.drawable.subbtnbg);
			if("22".equals(stockMark)) {
				RequestManager.requestBondBriefList(innerCode);
				nggBondSameTypeLayout.setVisibility(View.GONE);
				
			}else if("7".equals(stockMark)) {
				noticeLayout.setVisibility(View.GONE);
				RequestManager.requestNewsUs(innerCode,1);
			}
		}else if(tid == R.id.secondBtn){
			usSelectIndex = 1;
			SelectedManager.setSelected(QuoteDetailsActivity.this, 1, twoBtnIds,bondLineIds,R.drawable.subbtnbg);
			if("22".equals(stockMark)) {
				nggBondBriefLayout.setVisibility(View.GONE);
				RequestManager.requestBondSimilarList(innerCode);
			}else if("7".equals(stockMark)){
				newsLayout.setVisibility(View.GONE);
				RequestManager.requestFinacialUs(innerCode);
			}
		}
		else {
			// Period switch. The five-level panel is hidden and the chart cleared, then the new
			// request becomes initRequest, so refreshData repeats it and updateViewData accepts
			// only its reply. For example, with curCommand 6 a tap on the day button sends 12, and
			// a late reply to 6 no longer matches and is dropped.
			positionLayout.setVisibility(View.GONE);
			ActivityRequestContext requestContext = null;
			clearDrawState();
			// Only the time-share view brings the five-level panel back, and only for marks that
			// StockManager.isFive accepts.
			if (tid == R.id.rtBtn) {
				// 最新五档数据
				if(StockManager.isFive(stockMark)) {
					positionLayout.setVisibility(View.VISIBLE);
					RequestManager.requestFive(innerCode, stockCode, stockName,stockMark);
				}
				SelectedManager.setSelected(QuoteDetailsActivity.this, 0, periodBtnIds, periodLineIds, R.drawable.subbtnbg);
				requestContext = ActivityRequestContextFactory.createWithTimeType(curRequestIDs[0], innerCode,stockCode, stockName, stockMark);
				timeType = requestContext.getTimeType();
				// The indicator row is hidden for time-share. For K-line periods,
				// setTargetShowHide below decides from the new time type.
				targetLayout.setVisibility(View.GONE);
			} else if (tid == R.id.klBtn) {
				SelectedManager.setSelected(QuoteDetailsActivity.this, 1, periodBtnIds, periodLineIds, R.drawable.subbtnbg);
				requestContext = ActivityRequestContextFactory.createWithTimeType(curRequestIDs[1], innerCode,stockCode, stockName, stockMark);
				timeType = requestContext.getTimeType();
				timeImageView.setKlDescription("日线");
			} else if (tid == R.id.weekKlBtn) {
				SelectedManager.setSelected(QuoteDetailsActivity.this, 2, periodBtnIds, periodLineIds, R.drawable.subbtnbg);
				requestContext = ActivityRequestContextFactory.createWithTimeType(curRequestIDs[2], innerCode,stockCode, stockName, stockMark);
				timeType = requestContext.getTimeType();
				timeImageView.setKlDescription("周线");
			} else if (tid == R.id.monthKlBtn) {
				SelectedManager.setSelected(QuoteDetailsActivity.this, 3, periodBtnIds, periodLineIds, R.drawable.subbtnbg);
				requestContext = ActivityRequestContextFactory.createWithTimeType(curRequestIDs[3], innerCode,stockCode, stockName, stockMark);
				timeType = requestContext.getTimeType();
				timeImageView.setKlDescription("月线");
			}
			// initRequest must be replaced before setTargetShowHide, which reads its time type,
			// and before later refreshes and replies compare against it.
			initRequest = requestContext;
			requestLayoutViews();
			setTargetShowHide(initRequest.getTimeType());
			showDialog(0);
			addRequestToRequestCache(requestContext);
		}
	}
};

	/**
	 * 跳转到下单界面
	 * @param type 0 买 其他卖
	 */
	private void toTradePage(int type){
		// Does nothing when UserManager.isToLogin returns true. HK-trade marks and mark "7" go to
		// TradeForeignManager with their own stat events. All other marks open TradeActivity with
		// request ID -1, the buy or sell type and statType.
		if(!UserManager.isToLogin(this)){
			if(StockManager.isHKTrade(stockMark)){
				TradeForeignManager.followBuyForeign(this, type, stockName,stockCode, innerCode, stockMark);
				StatManager.onEvent(this, "stock_Hbuy");
			}else if(stockMark.equals("7")){
				TradeForeignManager.followBuyForeign(this, type, stockName,stockCode, innerCode, stockMark);
				StatManager.onEvent(this, "stock_Mbuy");
			}else{
				ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1,
						innerCode,stockCode, stockName ,stockMark);
				requestContext.setBuySellType(type);
				requestContext.setType(statType);
				// A sell (type 1) also sets user trade type 1; a buy leaves it unset.
				if(type == 1){
					requestContext.setUserTradeType(1);
				}
				moveNextActivity(TradeActivity.class, requestContext);
				StatManager.onEvent(this, "stock_Abuy");
			}
		}
	}
	
	/**
	 * Single entry point for every reply. The base handler and the refresh indicators run first,
	 * then the reply is parsed and shown by request ID. The whole switch sits in one try block, so
	 * a parse or view error in any case is printed and the rest of that case is skipped.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected void updateViewData(int requestID,String resultStr)  {
		super.updateViewData(requestID, resultStr);
		refreshComplete();
		endRefresh();
		try {
		switch(requestID){
			// The time-share replies 5, 146, 6, 102 and 7 share one path; the request ID decides
			// the extra cell mapping further down.
			case 5: //分时图
			case 146:
			case 6:
			case 102:
			case 7:{
				// Drops a reply whose ID is not the current chart request, for example a
				// time-share reply that arrives after the user moved to a K-line period.
				if(initRequest.getRequestID() == requestID){
					mImageEntity = ImageDataParseUtil.parseRtImage(requestID, resultStr, timeType,stockMark);
					if (mImageEntity != null){
						// Only mark "7" reveals the delay note, and only when the reply carries
						// delay text.
						if(stockMark.equals("7")&&!CommonUtils.isNull(mImageEntity.delayText())){
							delayTextView.setVisibility(View.VISIBLE);
						}
						// Even with no chart points, the price fields below are still filled from
						// the reply.
						if (mImageEntity != null && mImageEntity.size() == 0) {
							clearDrawState();
						} else {
							setImageEntity(mImageEntity);
						}
						//更新股票名称
						if(!CommonUtils.isNull(mImageEntity.stockName())&&!CommonUtils.isNull(mImageEntity.stockCode())){
							// The title changes only when the reply has both a name and a code;
							// otherwise the name from the intent stays.
							titleStockNameView.setText(mImageEntity.stockName()+ "("+ mImageEntity.stockCode() + ")");
						}
						//更新交易状态
						titleStockCodeView.setText(getTradeState(mImageEntity.openStateText()));
						// If the panel views are not bound yet, the same request is queued again
						// instead of filling them.
						if (newPriceView == null) {
							addRequestToRequestCache(initRequest);
						}else{
							newPriceView.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
							// The first reply only records the price. Later replies flash
							// newPriceView when the price text changed: "10.20" followed by
							// "10.25" flashes, and "10.25" again does not.
							if(CommonUtils.isNull(prePrice)){
								prePrice = mImageEntity.newPrice();
							}else{
								if(!prePrice.equals(mImageEntity.newPrice())){
									Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.stock_alpha);  
									newPriceView.startAnimation(mAnimation);
								}
								prePrice = mImageEntity.newPrice();
							}
							newPriceView.setText(ImageUtil.getValue(mImageEntity.newPrice()));
							//涨跌隐藏显示，渲染颜色
							updownView.setTextColor(ImageUtil.getValueColor(mImageEntity.rise()));
							updownView.setText(ImageUtil.getCommonValue(mImageEntity.rise()));
							updownRateView.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
							updownRateView.setText(ImageUtil.getCommonValue(mImageEntity.markUp()));
							openView.setText(ImageUtil.getValue(mImageEntity.openPrice()));
							closeView.setText(ImageUtil.getValue(mImageEntity.lastClosePriceStr()));
							volView.setText(ImageUtil.getCommonValue(mImageEntity.totalVol()));
							hsView.setText(ImageUtil.getCommonValue(mImageEntity.turnoverRatio()));
							highView.setText(ImageUtil.getValue(mImageEntity.highPrice()));
							lowView.setText(ImageUtil.getValue(mImageEntity.lowPrice()));
							turnoverView.setText(ImageUtil.getCommonValue(mImageEntity.totalTurnover()));
							sellView.setText(ImageUtil.getCommonValue(mImageEntity.innerVol()));
							buyView.setText(ImageUtil.getCommonValue(mImageEntity.outerVol()));
							stockTotalValue.setText(ImageUtil.getCommonValue(mImageEntity.stockTotalValue()));
							peView.setText(ImageUtil.getCommonValue(mImageEntity.peratio()));
							amplitudeView.setText(ImageUtil.getCommonValue(mImageEntity.amplitude()));
							canTradeValue.setText(ImageUtil.getCommonValue(mImageEntity.circulation()));
							//title价格
							titlePrice.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
							titlePrice.setText( ImageUtil.getValue(mImageEntity.newPrice()));
							titleUpDown.setTextColor(ImageUtil.getValueColor(mImageEntity.rise()));
							titleUpDown.setText(ImageUtil.getCommonValue(mImageEntity.rise()));
							titleUpDownRate.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
							titleUpDownRate.setText(ImageUtil.getCommonValue(mImageEntity.markUp()));
							/**填充新数据*/
							if(!CommonUtils.isNull(mImageEntity.suspendclue())){
								suspendedText.setVisibility(View.VISIBLE);
								suspendedText.setText(mImageEntity.suspendclue());
							}else{
								suspendedText.setVisibility(View.GONE);
							}
							// These fourth-row fields are overwritten only when non-empty, so a
							// reply without them keeps the previous text.
							if(!CommonUtils.isNull(mImageEntity.stocktype())){
								xsb_typeValue.setText(mImageEntity.stocktype());
							}
							if(!CommonUtils.isNull(mImageEntity.transactiontype())){
								xsb_tradeTypeValue.setText(mImageEntity.transactiontype());
							}
							if(!CommonUtils.isNull(mImageEntity.zuoshishangnum())){
								xsb_shishangNum.setText(mImageEntity.zuoshishangnum());
							}
							// 标题处的市场标识
							if(!CommonUtils.isNull(mImageEntity.hugangtong()) && mImageEntity.hugangtong().equals("1")){
								titleStockTypeImg.setVisibility(View.VISIBLE);
								titleStockTypeImg.setImageResource(R.drawable.hgt);
							}else{
								// Reached only when hugangtong is not "1". The badge then follows
								// the mark, and marks with no badge hide the image.
								if(stockMark.equals("14") || stockMark.equals("15")){
									titleStockTypeImg.setVisibility(View.VISIBLE);
									titleStockTypeImg.setImageResource(R.drawable.xsb);
								}else if(stockMark.equals("5") || stockMark.equals("21")
										|| stockMark.equals("6")
										|| stockMark.equals("17")||stockMark.equals("18")){
									titleStockTypeImg.setVisibility(View.VISIBLE);
									titleStockTypeImg.setImageResource(R.drawable.hkimg);
								}else if(stockMark.equals("10")||stockMark.equals("11")){
									titleStockTypeImg.setVisibility(View.VISIBLE);
									titleStockTypeImg.setImageResource(R.drawable.fundimg_trade);
								}else if(stockMark.equals("7") || stockMark.equals("8")){
									titleStockTypeImg.setVisibility(View.VISIBLE);
									titleStockTypeImg.setImageResource(R.drawable.us);
								}else {
									titleStockTypeImg.setVisibility(View.GONE);
								}
							}
							
							// For a suspended security the rate cell shows the suspend text in
							// fixed grey 0xff383838, and the change cell is hidden.
							if(!CommonUtils.isNull(mImageEntity.suspend())){
								updownRateView.setTextColor(0xff383838);
								updownRateView.setText(mImageEntity.suspend());
								updownView.setVisibility(View.GONE);
							}else{
								updownView.setVisibility(View.VISIBLE);
							}
							// Overrides for relabelled panels. They mirror the titles set in
							// initView, so a new relabel there needs a matching branch here. For
							// command 6 with mark "8", volume moves into the first cell and the
							// turnover cell is hidden.
							if(requestID == 6){
								volView.setText(ImageUtil.getCommonValue(mImageEntity.totalTurnover()));
								hsView.setText(ImageUtil.getCommonValue(mImageEntity.amplitude()));
								turnoverView.setText(ImageUtil.getCommonValue(mImageEntity.totalVol()));
								sellView.setText(ImageUtil.getCommonValue(mImageEntity.bullish()));
								buyView.setText(ImageUtil.getCommonValue(mImageEntity.unchange()));
								stockTotalValue.setText(ImageUtil.getCommonValue(mImageEntity.bearish()));
								
								if("8".equals(stockMark)){
									volView.setText(ImageUtil.getCommonValue(mImageEntity.totalVol()));
									turnoverView.setVisibility(View.INVISIBLE);
								}
							}else  if(requestID == 102){//基金
								volView.setText(ImageUtil.getCommonValue(mImageEntity.pernetValue()));
								hsView.setText(ImageUtil.getCommonValue(mImageEntity.discount()));
								turnoverView.setText(ImageUtil.getCommonValue(mImageEntity.totalVol()));
								sellView.setText(ImageUtil.getCommonValue(mImageEntity.upLimit()));
								buyView.setText(ImageUtil.getCommonValue(mImageEntity.lowlimit()));
								stockTotalValue.setText(ImageUtil.getCommonValue(mImageEntity.totalTurnover()));
								
							}else  if(requestID == 5&&stockMark.equals("22")){//新股申购
								hsView.setText(ImageUtil.getCommonValue(mImageEntity.amplitude()));
								stockTotalValue.setText(ImageUtil.getCommonValue(mImageEntity.stockTotalValue()));
							}

							// 底部横屏更新
							hNewPriceView.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
							hNewPriceView.setText(ImageUtil.getValue(mImageEntity.newPrice()));
							hUpDownView.setTextColor(ImageUtil.getValueColor(mImageEntity.rise()));
							hUpDownView.setText(ImageUtil.getCommonValue(mImageEntity.rise()));
							String markUp = mImageEntity.markUp();
							hUpDownRateView.setTextColor(ImageUtil.getValueColor(markUp));
							hUpDownRateView.setText(ImageUtil.getCommonValue(markUp));
							// Rate text longer than 9 characters drops the landscape rate to text
							// size 12.
							if(markUp!=null&&markUp.length()>9){
								hUpDownRateView.setTextSize(12);
							}
							hOpenView.setText(ImageUtil.getValue(mImageEntity.openPrice()));
							hVolView.setText(ImageUtil.getCommonValue(mImageEntity.totalVol()));
							hHighView.setText(ImageUtil.getValue(mImageEntity.highPrice()));
							hLowView.setText(ImageUtil.getValue(mImageEntity.lowPrice()));
							hHsView.setText(ImageUtil.getCommonValue(mImageEntity.turnoverRatio()));
							hAmplitudeView.setText(ImageUtil.getCommonValue(mImageEntity.amplitude()));

							// The linked-security strip appears only when the reply carries a
							// linked price.
							if(!CommonUtils.isNull(mImageEntity.ahNewPrice())){
								ahLayout.setVisibility(View.VISIBLE);
								ahNewPriceView.setTextColor(ImageUtil.getValueColor(mImageEntity.ahUpDownRate()));
								ahNewPriceView.setText(ImageUtil.getValue(mImageEntity.ahNewPrice()));
								ahUpDownRateView.setTextColor(ImageUtil.getValueColor(mImageEntity.ahUpDownRate()));
								ahUpDownRateView.setText(ImageUtil.getCommonValue(mImageEntity.ahUpDownRate()));
								ahTimeView.setText(mImageEntity.ahTime());
								ahPremiumView.setText(mImageEntity.ahPremium());
								ahTitleView.setText(mImageEntity.ahType());
								// For mark "7", the change moves into the rate cell and the rate
								// moves into the time cell, each with its own colour.
								if("7".equals(stockMark)){//美股面板数据特殊处理
									ahUpDownRateView.setTextColor(ImageUtil.getValueColor(mImageEntity.ahUpDown()));
									ahUpDownRateView.setText(ImageUtil.getCommonValue(mImageEntity.ahUpDown()));
									ahTimeView.setTextColor(ImageUtil.getValueColor(mImageEntity.ahUpDownRate()));
									ahTimeView.setText(mImageEntity.ahUpDownRate());
								}
							}
							// Warrants reuse the same strip for their underlying: its name as
							// title, then price, change, and the rate in the premium cell. The
							// premium title and time cell are hidden.
							if(("17".equals(stockMark) || "18".equals(stockMark))&&!CommonUtils.isNull(mImageEntity.ahStockName())){//窝轮填充标的数据
								ahLayout.setVisibility(View.VISIBLE);
								premiumTitleView.setVisibility(View.GONE);
								ahTimeView.setVisibility(View.GONE);
								ahTitleView.setText(mImageEntity.ahStockName());
								ahNewPriceView.setTextColor(ImageUtil.getValueColor(mImageEntity.ahUpDownRate()));
								ahNewPriceView.setText(ImageUtil.getValue(mImageEntity.ahNewPrice()));
								ahUpDownRateView.setTextColor(ImageUtil.getValueColor(mImageEntity.ahUpDown()));
								ahUpDownRateView.setText(ImageUtil.getCommonValue(mImageEntity.ahUpDown()));
								ahPremiumView.setTextColor(ImageUtil.getValueColor(mImageEntity.ahUpDownRate()));
								ahPremiumView.setText(ImageUtil.getCommonValue(mImageEntity.ahUpDownRate()));
							}
							//自选股更新
							
							MyStockManager.recordStockCode(innerCode, 1);
							// Before this, each accepted time-share reply records innerCode with
							// MyStockManager. The open state then goes to stopRefresh, and the
							// success toast is shown.
							stopRefresh(mImageEntity.openState());
							showSuccessToast(true, requestID);
						}
						
					}
				}
				break;
			}
			// K-line replies for the day, week and month IDs of both request-ID rows share this
			// path.
			case 9: //K线
			case 10: 
			case 11: 
			case 12: 
			case 13: 
			case 14: {
					// Cleared for every K-line reply, including replies dropped by the check
					// below.
					ImageUtil.isStartRequestMoreBoo = false;
					if(initRequest.getRequestID() == requestID){
						mImageEntityKL = ImageDataParseUtil.parseKLImage(requestID, resultStr, innerCode, timeType);
						if(mImageEntityKL != null){
							if (mImageEntityKL != null && mImageEntityKL.size() == 0) {
								clearDrawState();
							} 
							else {
								setImageEntity(mImageEntityKL);
							}
							showSuccessToast(true, requestID);
						}
					}
				break;
			}
			// The four news request IDs share one renderer and one list.
			case 33: //快讯
			case 141:
			case 158:
			case 193:{
				List<NewsData> tempList = NewsDataParseUtil.parseNews(resultStr);
				// newsLayout is null only before initView has bound it, and in that case the news
				// is requested again.
				if(newsLayout == null){
					RequestManager.requestNews(requestID, innerCode,1,"", false);
				}else{
					// Reply 193 unhides the panel only when the first of the two tabs is selected;
					// it still refills the container otherwise.
					if((requestID == 193)&&usSelectIndex == 0) {
						newsLayout.setVisibility( View.VISIBLE);
					}
					// The container is emptied first. On an empty reply it shows no_data while
					// newsList keeps its old items, so the news tab does not request again.
					newsLayout.removeAllViews();
					if (tempList != null && tempList.size() > 0) {
						newsList.clear();
						newsList.addAll(tempList);
						// Adapter type 16 becomes each row's view id, which itemListener reads to
						// treat the tap as news.
						ListViewTools.setData(this, newsLayout, R.layout.newsitem,newsList , 16 , itemListener);
					}else {
						noResultView=inflater.inflate(R.layout.no_data, null);
						newsLayout.addView(noResultView);
					}
				}
				break;
			}
			// Notices follow the news pattern with adapter type 17 and their own list.
			case 72: //公告
			case 142:
			case 159:{
				 List<NewsData> tempList = NewsDataParseUtil.parseNews(resultStr);
				noticeLayout.removeAllViews();
				if (tempList != null && tempList.size() > 0) {
					noticeList.clear();
					noticeList.addAll(tempList);
					ListViewTools.setData(this, noticeLayout, R.layout.newsitem, noticeList, 17,itemListener);
				}else{
					noResultView=inflater.inflate(R.layout.no_data, null);
					noticeLayout.addView(noResultView);
				}
				break;
			}
			case 15:
			case 16:
			case 17:{
				// For the profile reply (15), if the profile views are not bound yet the request
				// is queued again. Otherwise the fields and the dividend list (adapter type 0) are
				// filled.
				if(requestID == 15){
					profilesData = F10DataParseUtil.parseFrofiles(resultStr);
					if(profilesData != null){
						if(companyNameView==null){
							ActivityRequestContext requestContext = new ActivityRequestContext();
							requestContext.setInnerCode(innerCode);
							requestContext.setRequestID(requestID);
							addRequestToRequestCache(requestContext);
						}else{
							companyNameView.setText(profilesData.getCompanyName());
							publishDateView.setText(profilesData.getPulishDate());
							pulishStockPrice.setText(profilesData.getPulishStockPrice());
							pulishStockNum.setText(profilesData.getPulishStockNum());
							industryName.setText(profilesData.getIndustry());
							ListViewTools.setData(this, dividendLayout, R.layout.dividenditem,
									profilesData.getDividendList(), 0);
						}
					}
				}else if(requestID == 16){
					// The finance reply (16) fills three groups, each under its own date: getDate
					// with revenues and profits, getDate1 with assets and liabilities, and
					// getDate2 with the operating, invest and financing fields.
					financeData = F10DataParseUtil.parseFinance(resultStr);
					if(financeData != null){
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
					}
				}else if(requestID == 17){
					// The shareholder reply (17) fills the share totals and date, then the holder
					// rows with adapter type 1.
					shareholderData = F10DataParseUtil.parseShareholder(resultStr);
					if(shareholderData != null){
						toltalstockView.setText(shareholderData.getToltalstock());
						astockView.setText(shareholderData.getAstock());
						
						shareholderDate.setText(shareholderData.getDate());
						ListViewTools.setData(this, holderLayout, R.layout.holderitem,
								shareholderData.getShareholderList(), 1);
					}
				}
				break;
			}
			case 103:{ //基金概况
				// Storing fpDate is what stops the fund profile tab from requesting again.
				fpDate = F10DataParseUtil.parseFundPData(resultStr);
				if(fpDate != null){
					fundManagerView.setText(fpDate.getBasicManager());
					trusteeView.setText(fpDate.getTrustManager());
					fundTotalView.setText(fpDate.getTotalShares());
					tradeTotalView.setText(fpDate.getcShares());
					fundTypeView.setText(fpDate.getType());
					fundStartDateView.setText(fpDate.getSetUpdate());
					fundYearView.setText(fpDate.getYears());
					fundCityView.setText(fpDate.getLocation());
					fundCreateDateView.setText(fpDate.getListingdate());
				}
				break;
			}
			case 104:{ //基金持仓
				// Holdings are split by key: "1" fills the stock list and "2" the bond list, both
				// with adapter 34, each dated from its first row. A missing or empty key leaves
				// that list and date as they were.
				holderMap = F10DataParseUtil.parseFundData(resultStr);
				if(holderMap != null){
					List<FundPortfolioData> pList = holderMap.get("1");
					if(pList != null && pList.size()>0){
						fundDateView.setText(pList.get(0).getDate());
						ListViewTools.setData(this, stockHolderLayout, R.layout.fundholderitem, pList, 34);
					}
					List<FundPortfolioData> pList1 = holderMap.get("2");
					if(pList1 != null && pList1.size()>0){
						fundDate1View.setText(pList1.get(0).getDate());
						ListViewTools.setData(this, bondHolderLayout, R.layout.fundholderitem, pList1, 34);
					}
				}
				break;
			}
			case 105:{ //五档
				// The latest five-level data is kept in detailData so onConfigurationChanged can
				// redraw it with the orientation's adapter type, 36 for landscape and 32 for
				// portrait.
				DetailFiveData detailData = TradeDataParseUtil.parseDetailFive(resultStr);
				if(detailData != null){
					this.detailData=detailData;
					if(screenType == Configuration.ORIENTATION_LANDSCAPE)//横屏显示
					{
					   ListViewTools.setData(this, positionLayout, R.layout.detailfiveitem, detailData.getFiveList(), 36);
					}else{
						ListViewTools.setData(this, positionLayout, R.layout.detailfiveitem, detailData.getFiveList(), 32);
					}
				}
				break;
			}
			case 138:{ //天天牛股
				List<StockGeniusData> tempList = GeniusRankingDataParseUtil.parseStockGenius(resultStr);
				// An empty or unparsable genius reply sends message 3, which hides the genius tab
				// and switches to news.
				if(tempList != null && tempList.size()>0){
					geniusList.clear();
					geniusList.addAll(tempList);
					ListViewTools.setData(this, geniusLayout, R.layout.stockgeniusitem, geniusList, 35,itemListener);
				}else{
					Message msg = new Message();
					msg.what = 3;
					handler.sendMessage(msg);
				}
				break;
			}
			case 150:{ // 成分股涨跌排行
				// A null markInfoLayout means the views are not bound, so the request is sent
				// again. A null map hides the section. Otherwise the three lists are replaced from
				// the keys "upData", "downData" and "ratioData", and the section shows only if the
				// up list has rows.
				Map<String,List<StockDataContext>> dataMap = RankingDataParseUtil.parseMarkCompent(resultStr, stockMark);
				if(markInfoLayout == null){
					RequestManager.requestQuoteCommon(requestID, innerCode, stockCode, stockName, stockMark);
				}else if(dataMap == null){
					markInfoLayout.setVisibility(View.GONE);
				}else{
					upList = dataMap.get("upData");
					downList = dataMap.get("downData");
					ratioList = dataMap.get("ratioData");
					if(upList != null && upList.size()>0){
						markInfoLayout.setVisibility(View.VISIBLE);
						// The thread only posts message 12 with a 250 ms delay. The handler then
						// fills the up list on the main thread through setMarkCompent(1).
						new Thread(new Runnable(){
							@Override
							public void run() {
								Message msg = new Message();
								msg.what = 12;
								handler.sendMessageDelayed(msg, 250);
							}
						}).start();
					}else{
						markInfoLayout.setVisibility(View.GONE);
					}
				}
				break;
			}
			case 153:{ //认购认沽列表
				// Each reply replaces warrantsList and the rows shown. The list and filter rows
				// are made visible before the empty check. List rows use adapter type 38, which
				// itemListener routes to the tapped warrant or, for a row without a tag, to the
				// full list screen.
				warrantsList = RankingDataParseUtil.parseWarrantsList(requestID, resultStr);
				warrantsListViewLayout.removeAllViews();
				warrantsListLayout.setVisibility(View.VISIBLE);
				warrantsSelectLayout.setVisibility(View.VISIBLE);
				// With no warrants, a no_data view replaces the list and the column titles are
				// hidden. The filter row is hidden too unless a filter is set.
				if(warrantsList==null||warrantsList.size()==0){
					noResultView = inflater.inflate(R.layout.no_data, null);
					warrantsListViewLayout.addView(noResultView);
					warrantsTitleLayout.setVisibility(View.GONE);
					if(warrantsDertype == 0 && warrantsDate == 0){
						warrantsSelectLayout.setVisibility(View.GONE);
					}
				}else {
					warrantsTitleLayout.setVisibility(View.VISIBLE);
					if (warrantsList != null && warrantsList.size() > 0) {
						ListViewTools.setData(this, warrantsListViewLayout, R.layout.item_warrants,
								warrantsList, 38, itemListener);
					}
				}
				break;
			}

			case 162:{ //概要
				// Brief rows use adapter type 40 with no click listener. An empty reply leaves any
				// rows already shown.
				warrantsBriefList = RankingDataParseUtil.parseWarrantsBrief(requestID, resultStr);
				if(warrantsBriefList != null && warrantsBriefList.size()>0){
					ListViewTools.setData(this, briefWarrantsLayout, R.layout.item_warrants_brief, warrantsBriefList, 40, null);
				}
				break;
			}
			case 176:{ //新三板简介
				 // A parsed brief rebuilds the panel from scratch; a null result leaves the old
				 // panel.
				 xsbBrief = F10DataParseUtil.parseXsbBrief(resultStr);
				if(xsbBrief != null){
					showXsbBriefLayout();
				}
				break;
			}
			case 157:{ //港股简介
			// The company fields fill the hk_ views, and the dividend title shows only when there
			// are dividend rows.
			profilesData = F10DataParseUtil.parseHKFrofiles(resultStr);
			if(profilesData != null){
				hk_companyName.setText(profilesData.getCompanyName());
				hk_chairMan.setText(profilesData.getRepresentative());
				hk_industryName.setText(profilesData.getIndustry());
				hk_mainShareHolder.setText(profilesData.getMainholder());
				hk_publishDate.setText(profilesData.getPulishDate());
				hk_stockPerSum.setText(profilesData.getLots());
				hk_totalStock.setText(profilesData.getTotalshares());
				hk_totalStockHK.setText(profilesData.getHkshare());
				
				//股息列表
				if(profilesData.getDividendList()!=null&&profilesData.getDividendList().size()>0){
					hkdividendListTitle.setVisibility(View.VISIBLE);
					ListViewTools.setData(this, hkdividendListLayout, R.layout.dividenditem,
							profilesData.getDividendList(), 0);
				}else{
					hkdividendListTitle.setVisibility(View.GONE);
				}
			}
			
			break;
		}case 160:{ //港股财务
			// Parsed with the same parseFinance as reply 16, but written to the hk_ views in a
			// single block.
			financeData = F10DataParseUtil.parseFinance(resultStr);
			if(financeData != null){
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
			
			break;
		}case 156:{ //港股股东
			// The holder list is emptied first. With no rows, the title row is hidden and no_data
			// is shown; otherwise rows use adapter type 37.
			shareholderData = F10DataParseUtil.parseShareholder(resultStr);
			hkHolderTitleLayout.setVisibility(View.VISIBLE);
			hk_holderListLayout.removeAllViews();
			if(shareholderData != null && shareholderData.getShareholderList()!=null && shareholderData.getShareholderList().size()!=0)
				ListViewTools.setData(this, hk_holderListLayout, R.layout.holderitem,
						shareholderData.getShareholderList(), 37);
			else{
				hkHolderTitleLayout.setVisibility(View.GONE);
				noResultView=inflater.inflate(R.layout.no_data, null);
				hk_holderListLayout.addView(noResultView);
			}
			break;
		}case 179:{ //资金流向
			// The parsed flow data drives daysVolView, whose height initView set from the screen
			// width.
			FundFlowData fundFlowData = F10DataParseUtil.parseFundFlow(resultStr);
			if(fundFlowData!=null){
				findViewById(R.id.fundflowLayout).setVisibility(View.VISIBLE);
				daysVolView.setData(fundFlowData);
			}
			

			break;
		}case 189:{ //    债券概要

			// The brief container is emptied and made visible before filling. showBondBriefView
			// adds the rows between two divider lines.
			bondBriefList = F10DataParseUtil.parseBondBriefList(resultStr);
			nggBondBriefLayout.setVisibility(View.VISIBLE);
			nggBondBriefLayout.removeAllViews();
			if (bondBriefList != null && bondBriefList.size() > 0) {
				showBondBriefView();
			}else{
				noResultView=inflater.inflate(R.layout.no_data, null);
				nggBondBriefLayout.addView(noResultView);
			}
			break;
		}case 190:{ //  同类债券
			// Similar bonds use adapter type 2, so itemListener opens a tapped bond the same way
			// as a ranking row.
			nggBondSameTypeLayout.setVisibility(View.VISIBLE);
			bondSimilarList = F10DataParseUtil.parseSimilarBondList(resultStr);
			if (bondSimilarList != null && bondSimilarList.size() > 0) {
				ListViewTools.setData(this, nggBondSameTypeLayout, R.layout.stockitem1,bondSimilarList , 2, itemListener);
			}else{
				noResultView=inflater.inflate(R.layout.no_data, null);
				nggBondSameTypeLayout.addView(noResultView);
			}
			
			break;
		}case 194:{ //美股财报
			// The reply is dropped unless the second tab is selected. The report panel reuses
			// noticeLayout, which is emptied before showUsFinance appends to it.
			if(usSelectIndex == 1){
				finacialUsList= F10DataParseUtil.parseFinacialUS(resultStr);
				
				noticeLayout.setVisibility(View.VISIBLE);
				noticeLayout.removeAllViews();
				if (finacialUsList != null && finacialUsList.size() > 0) {
					showUsFinance();
				}else{
					noResultView=inflater.inflate(R.layout.no_data, null);
					noticeLayout.addView(noResultView);
				}
			}
			break;
		}
		default :
			break;
		}
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * In landscape, back first returns to portrait; only a back press in portrait leaves the
	 * screen.
	 */
	@Override
	protected void goBack() {
		if(screenType == Configuration.ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 强制屏换成竖屏
		}else{
			super.goBack();
		}
	}
	
	/**
	 * Builds one company-brief view: four header fields, then a titled block for each financial
	 * group with one key/value row per entry. The container is emptied first, so a repeated reply
	 * replaces the view instead of stacking a second one.
	 */
	private void showXsbBriefLayout(){
		xsb_companyBriefLayout.removeAllViews();
		View briefView = inflater.inflate(R.layout.xsb_brief_layout, null);

		TextView companyName = (TextView)briefView.findViewById(R.id.companyName);
		TextView companyDate = (TextView)briefView.findViewById(R.id.companyDate);
		TextView companyGroup = (TextView)briefView.findViewById(R.id.companyGroup);
		TextView reportDate = (TextView)briefView.findViewById(R.id.reportDate);
		LinearLayout financialListLayout = (LinearLayout)briefView.findViewById(R.id.financialListLayout);
		
		companyName.setText(xsbBrief.getComabbr());
		companyDate.setText(xsbBrief.getListingdate());
		companyGroup.setText(xsbBrief.getGroups());
		reportDate.setText(xsbBrief.getReportdate());
		
		List<XsbCompanyBrief.Financial> financialList = xsbBrief.getFinancialList();
		if(financialList!=null&&financialList.size()>0){
			for(int i=0;i<financialList.size();i++){
				XsbCompanyBrief.Financial  financial = financialList.get(i);
				View financialView = inflater.inflate(R.layout.item_fee_rate_big, null);
				TextView typeTitle = (TextView)financialView.findViewById(R.id.typeTitle);
				LinearLayout feeListLayout = (LinearLayout)financialView.findViewById(R.id.feeListLayout);
				
				typeTitle.setText(financial.getTitle());
				List<XsbCompanyBrief.KeyValue> keyValueList = financial.getList();
				// Each group's list is read without a null check. A null list throws, and the try
				// block in updateViewData catches it, leaving the panel partly built.
				for(int j=0;j<keyValueList.size();j++){
					XsbCompanyBrief.KeyValue keyValue = keyValueList.get(j);
					
					View feeItemView = inflater.inflate(R.layout.item_fee_rate_small, null);
					TextView typeKey = (TextView)feeItemView.findViewById(R.id.typeKey);
					TextView typeValue = (TextView)feeItemView.findViewById(R.id.typeValue);
					
					typeKey.setText(keyValue.getKey());
					typeValue.setText(keyValue.getValue());
					
					feeListLayout.addView(feeItemView);
				}
				financialListLayout.addView(financialView);
			}
		}
		
		xsb_companyBriefLayout.addView(briefView);
		
	}
	/**
	 * Hides the indicator row for time types 0, 18 and 22, the same three values that setCurData
	 * handles with mImageEntity's previous close. Other time types show it only in landscape.
	 */
	private void setTargetShowHide(int timeType){
		if(timeType == 0||
				timeType == 18||
				timeType == 22){
			targetLayout.setVisibility(View.GONE);
		}else{
			if(screenType == Configuration.ORIENTATION_LANDSCAPE){
				targetLayout.setVisibility(View.VISIBLE);
			}else{
				targetLayout.setVisibility(View.GONE);
			}
		}
	}
	//显示债券概要布局
	private void showBondBriefView(){
		
			// Adds a one-pixel color_space_line divider, one key/value row per entry, then a
			// closing divider. The caller has already emptied the container.
			View viewLineTop = new View(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
			viewLineTop.setLayoutParams(params);
			viewLineTop.setBackgroundColor(getResColor(R.color.color_space_line));
			nggBondBriefLayout.addView(viewLineTop);
		
		for(int i=0;i<bondBriefList.size();i++){
			View briefView = inflater.inflate(R.layout.item_bond_brief, null);
			TextView typeKey = (TextView)briefView.findViewById(R.id.typeKey);
			TextView typeValue = (TextView)briefView.findViewById(R.id.typeValue);
			KeyValueData  keyValue = bondBriefList.get(i);
			
			typeKey.setText(keyValue.getKey());
			typeValue.setText(keyValue.getValue());
			
			nggBondBriefLayout.addView(briefView);
		}
		View viewLineBottom = new View(this);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		viewLineBottom.setLayoutParams(params1);
		viewLineBottom.setBackgroundColor(getResColor(R.color.color_space_line));
		nggBondBriefLayout.addView(viewLineBottom);
		
	}
	//美股财报
	private void showUsFinance(){
		// Each report adds an item_finacial_us view with only its header part visible, then one
		// more copy of the same layout per value with only the value part visible.
		for(int i=0;i<finacialUsList.size();i++){
			View view = inflater.inflate(R.layout.item_finacial_us, null);
			RelativeLayout financeTopLayout = (RelativeLayout)view.findViewById(R.id.financeTopLayout);
			TextView titleName = (TextView)view.findViewById(R.id.titleName);
			TextView datetime = (TextView)view.findViewById(R.id.datetime);
			
			FinacialUsData finacial= finacialUsList.get(i);
			financeTopLayout.setVisibility(View.VISIBLE);
			titleName.setText(finacial.getTitle());
			datetime.setText(finacial.getDatetime());
			
			noticeLayout.addView(view);
			
			List<KeyValueData> valueList = finacial.getValuesList();
			if(valueList!=null&&valueList.size()>0){				
				for(int j=0;j<valueList.size();j++){
					View v = inflater.inflate(R.layout.item_finacial_us, null);
					RelativeLayout vauleLayout = (RelativeLayout)v.findViewById(R.id.vauleLayout);
					TextView keyText = (TextView)v.findViewById(R.id.keyText);
					TextView valueText = (TextView)v.findViewById(R.id.valueText);
					
					vauleLayout.setVisibility(View.VISIBLE);
					KeyValueData key = valueList.get(j);
					keyText.setText(key.getKey());
					valueText.setText(key.getValue());
					
					noticeLayout.addView(v);
					
				}
			}
		}
	}
	
	/**
	 * 设置下方最后数据
	 */
	/**
	 * The cross-hair was released: the info panel goes back to the latest data.
	 */
	@Override
	public void cancelInfoData() {
		setLastData();
	}

	/**
	 * Restores the landscape strip from mImageEntity after the cross-hair is released. For time
	 * type 0, open, high and low are left as they are; other time types refill them too. Nothing
	 * happens before the first time-share reply.
	 */
	@Override
	public void setLastData(){
		try {
			if(mImageEntity!=null){
				if(initRequest.getTimeType()==0){
					hNewPriceView.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
					hNewPriceView.setText(ImageUtil.getValue(mImageEntity.newPrice()));
					hUpDownView.setTextColor(ImageUtil.getValueColor(mImageEntity.rise()));
					hUpDownView.setText(ImageUtil.getCommonValue(mImageEntity.rise()));
					hUpDownRateView.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
					hUpDownRateView.setText(ImageUtil.getCommonValue(mImageEntity.markUp()));
					hVolView.setText(ImageUtil.getCommonValue(mImageEntity.totalVol()));
					
					hHsView.setText(ImageUtil.getCommonValue(mImageEntity.turnoverRatio()));
					hAmplitudeView.setText(ImageUtil.getCommonValue(mImageEntity.amplitude()));
				}else{
					hNewPriceView.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
					hNewPriceView.setText(ImageUtil.getValue(mImageEntity.newPrice()));
					hUpDownView.setTextColor(ImageUtil.getValueColor(mImageEntity.rise()));
					hUpDownView.setText(ImageUtil.getCommonValue(mImageEntity.rise()));
					hUpDownRateView.setTextColor(ImageUtil.getValueColor(mImageEntity.markUp()));
					hUpDownRateView.setText(ImageUtil.getCommonValue(mImageEntity.markUp()));
					hOpenView.setText(ImageUtil.getValue(mImageEntity.openPrice()));
					hVolView.setText(ImageUtil.getCommonValue(mImageEntity.totalVol()));
					hHighView.setText(ImageUtil.getValue(mImageEntity.highPrice()));
					hLowView.setText(ImageUtil.getValue(mImageEntity.lowPrice()));
					hHsView.setText(ImageUtil.getCommonValue(mImageEntity.turnoverRatio()));
					hAmplitudeView.setText(ImageUtil.getCommonValue(mImageEntity.amplitude()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Fills the landscape strip for the element under the cross-hair. Prices are scaled longs
	 * turned into text with mImageEntity's decimal point. K-line time types use the element's own
	 * previous close and also fill open, high and low; time types 0, 18 and 22 compare with
	 * mImageEntity's previous close.
	 */
	@Override
	public void setCurData(IElementData elementData){
		if(elementData!=null){
			try {
				int point = mImageEntity.getPoint();
				if(initRequest.getTimeType()!=0
						&&initRequest.getTimeType()!=18
						&&initRequest.getTimeType()!=22){
					long heightPrice = elementData.getHigh();
					long closePrice = elementData.getClose();
					long openPrice = elementData.getOpen();
					long lowPrice = elementData.getLow();
					long yesterDataClose = elementData.getPreClose();
					long vol = elementData.getVol();
					// Example with close 1050 and previous close 1000: upDown is 50, and the raw
					// rate is 50 × 100 × 1000 / 1000 = 5000, which goes to int2Percentage. A
					// previous close of 0 throws ArithmeticException, which the catch prints,
					// leaving the strip unchanged.
					int upDown = (int)(closePrice - yesterDataClose);
					String heightPriceStr = ImageUtil.utilFuncIntToPrice(heightPrice,point);
					String closePriceStr = ImageUtil.utilFuncIntToPrice(closePrice,point);
					String openPriceStr = ImageUtil.utilFuncIntToPrice(openPrice,point);
					String lowPriceStr = ImageUtil.utilFuncIntToPrice(lowPrice,point);
					String upDownStr = ImageUtil.utilFuncIntToPrice(upDown,point);
					String markUp = ImageUtil.int2Percentage((closePrice - yesterDataClose)*100*1000/yesterDataClose);
					long aHandNum = 100;
					// For marks that StockManager.isStockNum rejects, volume becomes vol / 100
					// plus ImageUtil.getOver(vol / 10); for example, 12345 gives 123 plus
					// getOver(1234).
					if (!StockManager.isStockNum(stockMark)) {
						vol=(vol/aHandNum + ImageUtil.getOver(vol / 10));
					}
					String volStr = ImageUtil.utilFuncLongToVol(vol);
					hNewPriceView.setTextColor(ImageUtil.getValueColor(upDown));
					hNewPriceView.setText(ImageUtil.getValue(closePriceStr));
					hUpDownView.setTextColor(ImageUtil.getValueColor(upDown));
					hUpDownView.setText(ImageUtil.getCommonValue(upDownStr));
					hUpDownRateView.setTextColor(ImageUtil.getValueColor(upDown));
					hUpDownRateView.setText(markUp);
					hVolView.setText(ImageUtil.getCommonValue(volStr));
					hOpenView.setText(ImageUtil.getValue(openPriceStr));
					hHighView.setText(ImageUtil.getValue(heightPriceStr));
					hLowView.setText(ImageUtil.getValue(lowPriceStr));
					// Turnover and amplitude are not carried by the element, so K-line points show
					// "--".
					hHsView.setText("--");
					hAmplitudeView.setText("--");
				}else{
					// For these time types every point is compared with
					// mImageEntity.lastClosePrice() rather than with the element's getPreClose.
					long closePrice = elementData.getClose();
					long lastPrice = mImageEntity.lastClosePrice();
					long vol = elementData.getVol();
					int upDown = (int)(closePrice - lastPrice);
					String closePriceStr = ImageUtil.utilFuncIntToPrice(closePrice,point);
					String upDownStr = ImageUtil.utilFuncIntToPrice(upDown,point);
					String markUp = ImageUtil.int2Percentage((closePrice - lastPrice)*100*1000/lastPrice);
					long aHandNum = 100;
					if (!StockManager.isStockNum(stockMark)) {
						vol=(vol/aHandNum + ImageUtil.getOver(vol / 10));
					}
					String volStr = ImageUtil.utilFuncLongToVol(vol);
					hNewPriceView.setTextColor(ImageUtil.getValueColor(upDown));
					hNewPriceView.setText(ImageUtil.getValue(closePriceStr));
					hUpDownView.setTextColor(ImageUtil.getValueColor(upDown));
					hUpDownView.setText(ImageUtil.getCommonValue(upDownStr));
					hUpDownRateView.setTextColor(ImageUtil.getValueColor(upDown));
					hUpDownRateView.setText(markUp);
					hVolView.setText(ImageUtil.getCommonValue(volStr));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 获取交易状态
	 * @param tradeState
	 * @return
	 */
	private String getTradeState(String tradeState){
		if(tradeState==null)
			return "";
		return tradeState;
	}
	/**
	 * 请求权证列表
	 */
	private void requestWarrantsList(){
		// Sends request 153 for page 1 with the current type, type filter, expiry filter, sort and
		// rise. Every filter or sort change calls this again.
		ActivityRequestContext warrantsContext = new ActivityRequestContext();
		warrantsContext.setRequestID(153);
		warrantsContext.setInnerCode(innerCode);
		warrantsContext.setType(warrantsType);
		warrantsContext.setIndex(warrantsDertype);
		warrantsContext.setDays(warrantsDate);
		warrantsContext.setCurPage(1);
		warrantsContext.setSort(sort);
		warrantsContext.setRankingIndex(rise);
		addRequestToRequestCache(warrantsContext);
	}
	/**
	 * 到价提醒
	 */
	private void alert(){
		// Passes the price texts currently on screen, not values read from mImageEntity. Like
		// toTradePage, it does nothing when UserManager.isToLogin returns true.
		if(!UserManager.isToLogin(this)){
			ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName ,stockMark);
			requestContext.setNewPrice(newPriceView.getText().toString());
			requestContext.setUpdown(updownView.getText().toString());
			requestContext.setUpdownRate(updownRateView.getText().toString());
			moveNextActivity(AlertStockActivity.class, requestContext);
		}
	}
	/**
	 * 股票分享
	 */
	private void shareStock(){

		// First step of sharing. On a new main-thread Handler it shows the loading dialog, scrolls
		// to the top and, after 500 ms, sends 10003, which captures the screen in cutImage. Then
		// 10002 uploads the saved file, and 10001 or -1 ends the flow.
		Handler handler_d = new Handler();
		handler_d.post(new Runnable() {

			@Override
			public void run() {
				showDialog(0);
				mScrollView.fullScroll(View.FOCUS_UP);
				handler.sendEmptyMessageDelayed(10003, 500);
			}
		});
	}

	/**
	 * Captures the whole screen, then crops from below a 25 dp title band. The crop height is the
	 * info panel, period bar, chart, a 20 dp ruler and a 44 dp code band, capped at the capture's
	 * height minus the title band. Example: a 1920 px capture with a 75 px band allows 1845, so a
	 * 1512 px total is kept while a 2000 px total becomes 1845.
	 */
	private void cutImage() {
		Bitmap fullBitmap = ImageUtil2.captureScreen(this);

		int titleHeight = CommonDataManager.getDensityValue(25, this);//标题高度
		int infoHeight = quoteInfoLayout.getHeight();//信息高度
		int peroidHeight = periodLayout.getHeight();//周期高度
		int imgHeight = imageLayout.getHeight();//图形高度
		int rulerHeight = CommonDataManager.getDensityValue(20, this);//尺子高度
		int qrcodeHeight = CommonDataManager.getDensityValue(44, this);//二维码高度

		int distanceHeight = infoHeight + peroidHeight + imgHeight + rulerHeight + qrcodeHeight;
		// 从标题下方开始截取，高度不能超出截图范围
		if(distanceHeight > fullBitmap.getHeight() - titleHeight){
			distanceHeight = fullBitmap.getHeight() - titleHeight;
		}

		// The crop takes the full screenWight and starts at y = titleHeight.
		Bitmap bitmap = Bitmap.createBitmap(fullBitmap, 0, titleHeight, CommonDataManager.screenWight,distanceHeight);

		//保存图片用 - start
		FileOutputStream fos = null;
		// The PNG goes to one fixed file on external storage and is overwritten on each share. On
		// success, message 10002 carries the path after 300 ms; any failure closes the dialog and
		// shows a toast.
		String picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ngw.png";
		try {
			fos = new FileOutputStream(picPath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 30, fos);
			fos.close();
			Message msg = new Message();
			msg.obj = picPath;
			msg.what = 10002;
			handler.sendMessageDelayed(msg, 300);
		} catch (Exception e) {
			closeDialog(0);
			e.printStackTrace();
			ToastTool.showToast("保存图片失败");
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		//保存图片用 - end
	}

    /**
     * Upload endpoint handed to FileUploader together with the user token and innerCode.
     */
    private String uploadImgUrl = "https://upload.example/photo/sharestock.ashx";
	/**
	 * Uploads on a background thread. The token is empty when there is no user or no token.
	 * FileUploader receives the handler, whose case 10001 opens the share sheet and case -1 shows
	 * a failure toast.
	 */
	private void startUploadImage(final String fileImageUrl){
		showDialog(0);

		//上传图片用 - start
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = "";
				if(UserManager.userInfo != null && UserManager.userInfo.getUserToken() != null){
					token = UserManager.userInfo.getUserToken();
				}
				FileUploader.uploadFileWithInnerCode(new File(fileImageUrl), uploadImgUrl,token,innerCode, handler);
			}
		}).start();
		//上传图片用 - end
	}
	/**
	 * 列表项点击监听器，view id 为列表适配类型
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {
		
		// Each row arrives with its adapter type as view id and its data as tag. A null tag
		// requests the news or notice list with the final flag true, or opens StockGeniusActivity
		// or WarrantsListActivity. A non-null tag opens the article, the user page or the
		// security. Any exception is printed.
		@Override
		public void onClick(View v) {
			try {
			int tid = v.getId();
				// The news request ID per mark matches clickListener, except that mark "7" takes
				// 193 here.
				if(tid == 16){//快讯内容
					NewsData newsData = (NewsData)v.getTag();
					if(newsData == null){
						if("14".equals(stockMark)){
							RequestManager.requestNews(141, innerCode, 1, "新闻",true);
						}else if("5".equals(stockMark) || stockMark.equals("21") 
								|| stockMark.equals("17") || stockMark.equals("18")){
							RequestManager.requestNews(158, innerCode, 1, "新闻",true);
						}else if("7".equals(stockMark)) {
							RequestManager.requestNews(193,innerCode, 1, "新闻",true);
						}
						else{
							RequestManager.requestNews(33, innerCode, 1, "新闻",true);
						}
					}else{
						// Opens the article with its id, link, title and time, passing adapter
						// type 16 as well.
						RequestManager.requestNewsContent(newsData.getNewsId(), "新闻", tid,newsData.getCurl(),newsData.getNewsTitle(),newsData.getNewsTime());						
					}
				}else if(tid == 17){// 公告内容
					NewsData newsData = (NewsData)v.getTag();
					if(newsData == null){
						if("14".equals(stockMark)){
							RequestManager.requestNews(142, innerCode, 1, "公告",true);
						}else if("5".equals(stockMark) || stockMark.equals("21") 
								|| stockMark.equals("17") || stockMark.equals("18")){
							RequestManager.requestNews(159, innerCode, 1, "公告",true);
						}else{
							RequestManager.requestNews(72, innerCode, 1, "公告",true);
						}
					}else{
						RequestManager.requestNewsContent(newsData.getNewsId(), "公告", tid,newsData.getCurl(),newsData.getNewsTitle(),newsData.getNewsTime());						
					}
				}else if(tid == 35){// 天天牛股
					StockGeniusData geniusData = (StockGeniusData)v.getTag();
					if(geniusData == null){
						ActivityRequestContext requestContext = new ActivityRequestContext();
						requestContext.setInnerCode(innerCode);
						moveNextActivity(StockGeniusActivity.class, requestContext);
					}else{
						RequestManager.requestUserMain(50,geniusData.getUserId(),geniusData.getUserName(),true);
					}
				}
				else if(tid == 2||tid==3||tid==4||tid==39){//涨跌幅排行榜
					StockDataContext sdc = (StockDataContext)v.getTag();
					if(sdc != null){
						RequestManager.moveToStock(StockManager.getRequestCommand(sdc.getStockMarket()), sdc.getInnerCode(),
								sdc.getStockCode(), sdc.getStockName() ,sdc.getStockMarket());	
					}
				}else if(tid == 38){//牛熊证/界内证/认购/认沽
					StockDataContext sdc = (StockDataContext)v.getTag();
					if(sdc == null){
						ActivityRequestContext warrantsContext = new ActivityRequestContext();
						warrantsContext.setRequestID(153);
						warrantsContext.setInnerCode(innerCode);
						warrantsContext.setType(warrantsType);
						warrantsContext.setIndex(warrantsDertype);
						warrantsContext.setDays(warrantsDate);
						warrantsContext.setCurPage(1);
						warrantsContext.setTitle(stockName+"-窝轮");
						moveNextActivity(WarrantsListActivity.class, warrantsContext);						
					}else{
						RequestManager.moveToStock(StockManager.getRequestCommand(sdc.getStockMarket()), sdc.getInnerCode(),
							sdc.getStockCode(), sdc.getStockName() ,sdc.getStockMarket());	
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	};
	/**
	 * Created on the main thread, so every case runs there. Codes: 0 to 2 sell, alert and share; 3
	 * hides the genius tab; 4 to 8 set the warrant type filter; 9 to 11 set the expiry filter;
	 * 10003, 10002, 10001 and -1 run the share flow; 12 fills the first mark list; 13 finishes
	 * start-up.
	 */
	private Handler handler = new Handler(){
		  @Override
		public void handleMessage(Message msg) {

				switch (msg.what){
					case 0:
						toTradePage(1);
						break;
					case 1:
						alert();
						break;
					case 2:
						shareStock();
						break;
					// Sent when the genius reply is empty. The tab and its underline disappear,
					// and news becomes the selected tab and visible panel.
					case 3:
						SelectedManager.setSelected(QuoteDetailsActivity.this, 2, newsBtnIds,newsLineIds,R.drawable.subbtnbg);
						findViewById(R.id.stockGeniusBtnLine).setVisibility(View.GONE);
						geniusBtn.setVisibility(View.GONE);
						geniusLayout.setVisibility(View.GONE);
						newsLayout.setVisibility(View.VISIBLE);
						noticeLayout.setVisibility(View.GONE);
						reportLayout.setVisibility(View.GONE);
						xsb_companyBriefLayout.setVisibility(View.GONE);
						break;
					// Each filter case stores the value, requests the list again and sets the
					// button label; warrantsDertype 0 to 4 carry the labels 全部 through 熊证.
					case 4:{
						warrantsTypeBtn.setText("全部");
						warrantsDertype = 0;
						requestWarrantsList();
						break;
					}
					case 5:{
						warrantsTypeBtn.setText("认购");
						warrantsDertype = 1;
						requestWarrantsList();
						break;
					}
					case 6:{
						warrantsDertype = 2;
						requestWarrantsList();
						warrantsTypeBtn.setText("认沽");
						break;
					}
					case 7:{
						warrantsDertype = 3;
						requestWarrantsList();
						warrantsTypeBtn.setText("牛证");
						break;
					}
					case 8:{
						warrantsDertype = 4;
						requestWarrantsList();
						warrantsTypeBtn.setText("熊证");
						break;
					}
					// Expiry filter: warrantsDate 0 to 2 with labels 全部, 三个月内 and 三个月后.
					case 9:{
						warrantsDate = 0;
						requestWarrantsList();
						warrantsTimeBtn.setText("全部");
						break;
					}
					case 10:{
						warrantsDate = 1;
						requestWarrantsList();
						warrantsTimeBtn.setText("三个月内");
						break;
					}
					case 11:{
						warrantsDate = 2;
						requestWarrantsList();
						warrantsTimeBtn.setText("三个月后");
						break;
					}
					// Upload failure: the loading dialog from the share flow is closed before the
					// toast.
					case -1:
						closeDialog(0);
						ToastTool.showToast("上传图片失败");
					break;
					// msg.obj must be a non-empty String; it is passed to openShare with a text
					// built from the panel's price, rate and mImageEntity's open state. A null
					// mImageEntity throws, and the error is printed.
					case 10001:{//分享
						try{
							closeDialog(0);
							final String str = (String)msg.obj;
							if(!CommonUtils.isNull(str)){
								String  content = "最新价："+newPriceView.getText().toString()
										+"\n涨跌幅："+updownRateView.getText().toString()
										+"\n"+mImageEntity.openStateText();
						    	openShare(initRequest.getStockName()+"("+stockCode+")",content,str,ShareTypeEnum.STOCK_30.getValue(),initRequest.getInnerCode());
							}
						} catch (Exception e){
							e.printStackTrace();
						}
						break;
					  }
					// msg.obj is the saved file path from cutImage.
					case 10002:{
						final String fileImageUrl = (String)msg.obj;
						startUploadImage(fileImageUrl);
						break;
					}
					// Any capture error closes the dialog so the loading overlay does not stay up.
					case 10003:{
						//调用截图方法
						try {
							cutImage();
						} catch (Exception e) {
							closeDialog(0);
							e.printStackTrace();
						}
						break;
					}
					// Filled on the main thread after reply 150, since the up list is the first
					// mark tab.
					case 12://设置标签数据
						setMarkCompent(1);
						break;
					// Order matters: initView's findViewById calls need the inflated stub, and
					// setFontSize changes views that initView binds.
					case 13:{
						ViewStub viewStub = (ViewStub) findViewById(R.id.quote_viewstub);
						viewStub.inflate();
						initView();
						setFontSize();
						break;
					}
					default :
						break;
				}
		  }
	};

	/**
	 * 初始化 Touch 相关事件
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		// Returns false so the touch still reaches the view; the listener only triggers the title
		// check.
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			scrollListener();
			return false;
		}
	};

	/**
	 * scroll 监听的操作
	 */
	private void scrollListener() {
		// Posted to the scroll view, so it runs on a later pass of the main loop. Once
		// priceLayout's top reaches the screen top (y ≤ 0), the title switches from the stock name
		// to the price strip. The animations run only when the visible strip actually changes.
		mScrollView.post(new Runnable() {
			@Override
			public void run() {
				int[] location = new int[2];
				priceLayout.getLocationOnScreen(location);
				if (location[1] <= 0) {
					if(!titlePriceLayout.isShown()) {
						AnimationUtil.startAnimation(QuoteDetailsActivity.this, titleStockLayout, R.anim.bottom_out);
						AnimationUtil.startAnimation(QuoteDetailsActivity.this, titlePriceLayout, R.anim.bottom_in);
					}
					titleStockLayout.setVisibility(View.GONE);
					titlePriceLayout.setVisibility(View.VISIBLE);
				} else {
					if(!titleStockLayout.isShown()) {
						AnimationUtil.startAnimation(QuoteDetailsActivity.this, titleStockLayout, R.anim.top_in);
						AnimationUtil.startAnimation(QuoteDetailsActivity.this, titlePriceLayout, R.anim.top_out);
					}
					titleStockLayout.setVisibility(View.VISIBLE);
					titlePriceLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Replaces the stock title with 个股行情更新成功 or 个股行情更新失败 for 1 second, then restores it.
	 */
	@Override
	public void showUpdateToast(boolean isSuccessBoo,int requestID) {
		StringBuffer sb = new StringBuffer();
		sb.append("个股");
		if(isSuccessBoo){
			sb.append("行情更新成功");
		}else{
			sb.append("行情更新失败");
		}
		titleStockInfo.setText(sb.toString());
		titleStockLayout.setVisibility(View.GONE);
		titleStockInfo.setVisibility(View.VISIBLE);
		titleStockInfo.postDelayed(new Runnable(){
			@Override
			public void run() {
				titleStockLayout.setVisibility(View.VISIBLE);
				titleStockInfo.setVisibility(View.GONE);
			}
		}, 1000);
	}
	
	/**
	 * 认购认沽List排序
	 * @param v
	 */
	private void changeWarrantsListRanking(View v){
		// Three-step sort cycle kept in itemTitle3Layout's tag. null gives sort 15, rise 1, up
		// arrow and tag "0"; "0" gives sort 15, rise 0, down arrow and tag "1"; "1" gives sort 6,
		// rise 0, the default sign and tag null. A tag on itemTitle4Layout restarts the cycle. The
		// == checks work because the tags are the same interned literals set here.
		if(v.getId() == R.id.itemTitle3Layout){
			if(itemTitle4Layout.getTag() != null){
				v.setTag(null);
			}
			itemTitle4Layout.setTag(null);
			if(v.getTag() == null){
				title3RiseImg.setVisibility(View.VISIBLE);
				title3RiseImg.setImageResource(R.drawable.rise_img);
				title3Sign.setVisibility(View.INVISIBLE);
				sort = 15;
				rise = 1;
				requestWarrantsList();
				v.setTag("0");
			}else{
				if(v.getTag() == "0"){
					title3RiseImg.setVisibility(View.VISIBLE);
					title3RiseImg.setImageResource(R.drawable.fall_img);
					title3Sign.setVisibility(View.INVISIBLE);
					sort = 15;
					rise = 0;
					requestWarrantsList();
					v.setTag("1");
				}else if(v.getTag() == "1"){
					title3RiseImg.setVisibility(View.GONE);
					title3Sign.setVisibility(View.VISIBLE);
					sort = 6;
					rise = 0;
					requestWarrantsList();
					v.setTag(null);
				}
			}
		}
	}

	/**
	 *设置标签数据
	 */
	public void setMarkCompent(int typeIndex){
		// Fills one container per type, and only when it is empty. The up list goes into
		// geniusLayout (adapter 2), the down list into newsLayout (3), and the ratio list into
		// noticeLayout (4, or 39 for marks "6" and "8"). A later reply 150 therefore does not
		// redraw a container that already has rows.
		int layoutType = R.layout.stockitem1;

		if(upList != null) {
			if(typeIndex == 1 && geniusLayout.getChildCount() <=0) {
				ListViewTools.setData(this, geniusLayout, layoutType, upList, 2, itemListener);
			}
		}
		if(downList != null) {
			if(typeIndex == 2 && newsLayout.getChildCount()<=0) {
				ListViewTools.setData(this, newsLayout, layoutType, downList, 3, itemListener);
			}
		}
		if(ratioList != null) {
			if(typeIndex == 3 && noticeLayout.getChildCount()<=0) {
				int dataType = 4;
				if("6".equals(stockMark)||"8".equals(stockMark)) {
					dataType = 39;
				}
				ListViewTools.setData(this, noticeLayout, layoutType, ratioList, dataType, itemListener);
			}
		}
	}
	/**
	 * Applies larger fixed sizes to the title, mark titles and price only when isBigFont returns
	 * true; otherwise the layout sizes stay.
	 */
	private void setFontSize(){
		if(isBigFont()){
			// 个股名
			titleStockNameView.setTextSize(14f);
			mark1Title.setTextSize(12f);
			mark2Title.setTextSize(12f);
			mark3Title.setTextSize(12f);
			// 最新价
			newPriceView.setTextSize(36f);
		}
	}
}
