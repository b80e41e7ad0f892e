/*
 * Shows a foreign-stock trading account screen. Summary figures sit in a list header. Below them
 * is one list that mixes pending orders and held positions, and each row can expand into action
 * buttons. refreshData sends request 224 or 243, chosen by TradeForeignManager.tradeType, in the
 * currency picked from a popup. updateViewData parses the reply, fills the summary views, stores
 * the order and position lists and tells PositionAdapter to redraw. itemClick, getView, onScroll
 * and onTouch share one position scheme, offset by one for the list header view added in onCreate.
 * Cancelling an order stores the tapped EntrustStock in a field, shows a confirm dialog and sends
 * the request from onDialogClick.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.ForeignAccountAllData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.TradeForeignBasicData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.PositionManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TradeForeignDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as touch and scroll listener on listView so the pinned section header in
 * topView can follow the first visible row.
 */
public class TradeForeignPositionActivity extends SystemBasicListActivity
		implements View.OnTouchListener,AbsListView.OnScrollListener {
	/**
	 * Last reply that passed handleErrorNo. The share, tip, account-detail and fund-status buttons
	 * read their URLs from it and do nothing while it is still null.
	 */
	private ForeignAccountAllData fAccountData;
	/**
	 * Orders exactly as received in the last reply. Only the pinned header's count reads it.
	 */
	private List<EntrustStock> entrustList = new ArrayList<EntrustStock>();
	/**
	 * The adapter's own copy of the orders. setTempEntrustList refills it in place, so the adapter
	 * always reads the same list object, and all row arithmetic uses its size.
	 */
	private List<EntrustStock> tempEntrustList = new ArrayList<EntrustStock>();
	/**
	 * Positions from the last reply. setStockList replaces this reference instead of copying into
	 * it.
	 */
	private List<PositionStock> stockList=new ArrayList<PositionStock>();

	/**
	 * View type codes returned by getItemViewType. They must stay below getViewTypeCount's 2
	 * because ListView uses them as indexes.
	 */
	private static final int ITEM_ENTRUST = 0;
	private static final int ITEM_POSITION = 1;
	
	
	/**
	 * List position, counting the header view, of the last tapped row. getView compares it with
	 * adapter position plus one. The starting value -1 matches no row.
	 */
	private int positionIndex = -1;
	/**
	 * List position whose buttons are open. It becomes -1 when the same row is tapped twice. A row
	 * shows its buttons only when this equals positionIndex as well.
	 */
	private int tempIndex = -1;
	/**
	 * Set true on the first row tap. Before that, getView leaves button visibility alone on the
	 * row matching positionIndex.
	 */
	private boolean indexShowBoo = false;

	private PositionAdapter positionAdapter;

	private TextView topTitle;
	private TextView depoistText;
	private TextView realTotalValue;
	private TextView realProfit;
	private TextView realTotalMarket;
	private TextView realusedValue;

	private RelativeLayout depoistLayout;
	private ImageView warningImg;
	private RelativeLayout accountDetailsBtn;
	private RelativeLayout sellBtn;
	private RelativeLayout tradeRecord;
	private RelativeLayout historyDetailsBtn;
	private TextView historyDetailsText;
	private RelativeLayout shareBtn;
	private RelativeLayout backBtn;

	private TextView title1;
	private TextView title2;
	private TextView title3;
	private TextView title4;

	private TextView buyPowerTitle;
	private TextView restTitle;
	
	private TextView realBuyPower;
	private TextView realRest;
	
	private LinearLayout topView;	
	
	private TextView pTitleName;
	
	/**
	 * Display labels and request codes, both indexed by currencyIndex. For example, index 1 shows
	 * "    美元" and requests "USD".
	 */
	private String[] currencyName = {"    港币","    美元","人民币"};
	private String[] currencyType = {"HKD","USD","CNY"};
	private TextView tradeCurrency;
	
	private TextView cHKText,cUSText,cNYText;
	/**
	 * Only setTradeCurrency writes this, and it also saves the value through TradeForeignManager.
	 */
	private int currencyIndex = 0;
	
	/**
	 * Currency picker dropdown, built once by initPopupWindow and toggled by the tradeCurrency
	 * label.
	 */
	private PopupWindow popupWindow;
	private RelativeLayout realBuyPowerLayout,realRestLayout;
	private RelativeLayout dataAnalysisBtn;
	
	private LinearLayout  historyDetailsLayout;
	
	/**
	 * True after a reply with zero positions. The position section header then shows its no-data
	 * view.
	 */
	private boolean positionNodDataBoo;

	private RelativeLayout buyBtn;
	private RelativeLayout buyNewStock;
	

	@Override
	protected void setLayout() {
		setContentView(R.layout.foreign_position);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// listView comes from the base class and is used below only after this call.
		super.onCreate(savedInstanceState);
		pTitleName = (TextView) findViewById(R.id.pTitleName);		
		backBtn = (RelativeLayout) findViewById(R.id.backBtn);
		shareBtn = (RelativeLayout) findViewById(R.id.shareBtn);
		
		LayoutInflater mInflater = LayoutInflater.from(this);

		View mTradeDetail = mInflater.inflate(	R.layout.foreign_positionheader, null);
		// The header view takes list position 0. Click and scroll positions are therefore one more
		// than adapter positions, which is why itemClick, getView and onScroll all shift by one.
		listView.addHeaderView(mTradeDetail);
		
		
		
		View foot = mInflater.inflate(	R.layout.foreign_positionfooter, null);
		listView.addFooterView(foot);

        // Header and footer are added before setAdapter, which older platform versions require for
        // addHeaderView.
        positionAdapter = new PositionAdapter(this);
        listView.setAdapter(positionAdapter);
        
        topView = (LinearLayout) findViewById(R.id.topView);
        topTitle = (TextView) findViewById(R.id.topTitle);
        title1 = (TextView) findViewById(R.id.top_title1);
        title2 = (TextView) findViewById(R.id.top_title2);
        title3 = (TextView) findViewById(R.id.top_title3);
        title4 = (TextView) findViewById(R.id.top_title4);
        // Both touch and scroll update the pinned section header in topView.
        listView.setOnTouchListener(this);
        listView.setOnScrollListener(this);
        depoistLayout = (RelativeLayout) findViewById(R.id.depoistLayout);
		
		buyBtn = (RelativeLayout) findViewById(R.id.buyBtn);
		buyNewStock = (RelativeLayout) findViewById(R.id.buyNewStock);
		tradeRecord = (RelativeLayout) findViewById(R.id.tradeRecord);
		accountDetailsBtn = (RelativeLayout) findViewById(R.id.accountDetails);
		historyDetailsBtn = (RelativeLayout) findViewById(R.id.historyDetailsBtn);
		sellBtn = (RelativeLayout) findViewById(R.id.sellBtn);
		dataAnalysisBtn = (RelativeLayout) findViewById(R.id.dataAnalysisBtn);
		
		historyDetailsLayout = (LinearLayout) findViewById(R.id.historyDetailsLayout);
		
		buyBtn.setOnClickListener(btnListener);
		buyNewStock.setOnClickListener(btnListener);
		tradeRecord.setOnClickListener(btnListener);
		accountDetailsBtn.setOnClickListener(btnListener);
		backBtn.setOnClickListener(btnListener);
		shareBtn.setOnClickListener(btnListener);
		historyDetailsBtn.setOnClickListener(btnListener);
		sellBtn.setOnClickListener(btnListener);
		dataAnalysisBtn.setOnClickListener(btnListener);
		// The history link stays hidden until a reply reports a history count other than empty or
		// "0".
		historyDetailsLayout.setVisibility(View.GONE);
		
		warningImg = (ImageView) findViewById(R.id.warningImg);
		depoistText = (TextView) findViewById(R.id.depoistText);
		historyDetailsText = (TextView) findViewById(R.id.historyDetailsText);
		
		realTotalValue = (TextView) findViewById(R.id.realTotalValue);
		realProfit = (TextView) findViewById(R.id.realProfit);
		realTotalMarket = (TextView) findViewById(R.id.realTotalMarket);
		realusedValue =  (TextView) findViewById(R.id.realusedValue);
		realBuyPower =  (TextView) findViewById(R.id.realBuyPower);
		realRest =  (TextView) findViewById(R.id.realRest);
		tradeCurrency =  (TextView) findViewById(R.id.tradeCurrency);
		realBuyPowerLayout =  (RelativeLayout) findViewById(R.id.realBuyPowerLayout);
		realRestLayout =  (RelativeLayout) findViewById(R.id.realRestLayout);
		
		buyPowerTitle =  (TextView) findViewById(R.id.buyPowerTitle);
		restTitle =  (TextView) findViewById(R.id.restTitle);
		tradeCurrency.setOnClickListener(btnListener);
		depoistLayout.setOnClickListener(btnListener);
		
		
		// Runs after all views are found because it retitles and wires them according to
		// tradeType.
		initRealVirtualLayout();
		// Must come before setTradeCurrency, which colours the popup's three TextViews and would
		// otherwise meet null fields.
		initPopupWindow();
		// Restores the saved currency index. setTradeCurrency writes it back again.
		setTradeCurrency(TradeForeignManager.readTradeCurrency(this));

		
		setEnd();
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Reloads account data each time the screen returns to the foreground.
		refreshData();
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	/**
	 * The list has no paging, so pull-up does nothing.
	 */
	@Override
	protected void pullUpRefresh() {
		
	}

	@Override
    public void onDialogClick() {
		// Runs when the cancel confirm dialog is accepted. It relies on entrustStock, which
		// itemListener set before showing the dialog.
		requestCancel();
	}


	/**
	 * Works in list positions, where 0 is the header view. With orders present, position 1 is the
	 * order section header and is ignored, and entrustCount+1 becomes the position section
	 * header's list position. With no orders, that header is position 1. Example: 2 orders give 1
	 * header, 2–3 orders, 4 position header and 5 onward holdings. A tap on 4 is ignored, and a
	 * tap on 5 stores positionIndex 5.
	 */
	@Override
	protected void itemClick(int paramInt) {
		if(paramInt>0){
			int entrustCount = tempEntrustList.size();
			if(entrustCount>0){
				if(paramInt<=1){
					return;
				}else{	
					entrustCount=entrustCount+1;		
				}
			}
			// The position section header never expands.
			if(paramInt!=entrustCount+1){
				//item被点击
				indexShowBoo=true;
				positionIndex = paramInt;
				// The redraw this schedules runs getView on a later layout pass of the UI thread,
				// so it sees tempIndex as updated just below.
				positionAdapter.notifyDataSetChanged();
					// A second tap on the same row sets tempIndex to -1 and collapses it. A tap on
					// another row moves the expansion there, so at most one row is open.
					if(paramInt!=tempIndex){
						tempIndex=paramInt;
					}else{
						tempIndex = -1;
					}
			}
		}
	}

	@Override
	protected void refreshData() {
		// Sends the code matching the picker index. For example, index 0 requests "HKD".
		requestAccount(currencyType[currencyIndex]);
	}


	/**
	 * The adapter reads this field on every call, so callers follow with notifyDataSetChanged.
	 */
	public void setStockList(List<PositionStock> stockList) {
		this.stockList = stockList;
	}
	
	/**
	 * Keeps the received list for the pinned count and refreshes the adapter's copy from it.
	 */
	public void setEntrustList(List<EntrustStock> entrustList) {
		this.entrustList = entrustList;
		setTempEntrustList(entrustList);
	}

	public void setTempEntrustList(List<EntrustStock> tempEntrustList) {
		// Clears and refills rather than reassigning, so the adapter keeps reading one list
		// object.
		this.tempEntrustList.clear();
		this.tempEntrustList.addAll(tempEntrustList);
	}

	
	@Override
	protected void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		
		setEnd();
		switch (requestID) {
		case 224:
			
			ForeignAccountAllData accountData = TradeForeignDataParseUtil.getAccountData(resultStr);

			if(!TradeForeignManager.handleErrorNo(accountData,TradeForeignPositionActivity.this,null)){
				
				fAccountData = accountData;
				pTitleName.setText(accountData.getGroupTitle());
				realTotalValue.setText(ImageUtil.getCommonValue(accountData.getTotalValue()));
				// Profit is shown as total followed by the rate in brackets, for example "120
				// (3%)".
				realProfit.setText(accountData.getTotalProfit()+"  ("+accountData.getTotalProfitRate()+")");
				realTotalMarket.setText(ImageUtil.getCommonValue(accountData.getMarketValue()));
				realusedValue.setText(ImageUtil.getCommonValue(accountData.getAvailableValue()));
				
				// tradeType 0 shows buying power, excess liquidity and the safety image, loaded
				// from a URL with tradenote as fallback. tradeType 1 puts available funds and
				// today's profit in the same two views and hides the image, matching the labels
				// set in initRealVirtualLayout.
				if(TradeForeignManager.tradeType==0){
				
					realBuyPower.setText(ImageUtil.getCommonValue(accountData.getBuyingPower()));
					realRest.setText(ImageUtil.getCommonValue(accountData.getExcessLiquidity()));
					
					warningImg.setVisibility(View.VISIBLE);
					CommonUtils.showImage(accountData.getSafeLeveUrl(), warningImg, R.drawable.tradenote);

				}else if(TradeForeignManager.tradeType==1){
					realBuyPower.setText(ImageUtil.getCommonValue(accountData.getAvailableValue()));
					realRest.setText(ImageUtil.getCommonValue(accountData.getTodayProfit()));
					warningImg.setVisibility(View.GONE);
				}
				//是否显示温馨提醒
				if(!CommonUtils.isNull(accountData.getUserTip())){
					depoistLayout.setVisibility(View.VISIBLE);
					depoistText.setText(accountData.getUserTip());
				}else{
					depoistLayout.setVisibility(View.GONE);
				}
				
				// Must run before notifyDataSetChanged because the adapter's counts and indexes
				// come from these lists.
				setEntrustList(accountData.getEntrustList());
				setStockList(accountData.getPositionList());
				// getPositionList must not be null here. Its size alone sets the no-data flag.
				if(accountData.getPositionList().size()==0){
					positionNodDataBoo=true;
				}else{
					positionNodDataBoo=false;
				}
				positionAdapter.notifyDataSetChanged();
				
				//是否显示历史持仓
				String historyCount = accountData.getHistoryCount();
				// Shows the history link only for a non-empty count other than "0". For example,
				// "3" shows "历史持仓  (3)".
				if(!CommonUtils.isNull(historyCount)&&!"0".equals(historyCount)){
					historyDetailsLayout.setVisibility(View.VISIBLE);
					historyDetailsText.setText("历史持仓  ("+accountData.getHistoryCount()+")");
				}
				setEnd();	
				// Hands the reply's autoRefresh value to stopRefresh after the views are filled.
				stopRefresh(accountData.getAutoRefresh());
			}
			break;
			
		case 243:
			// Same handling as 224, for the request requestAccount sends when tradeType is not 0.
			ForeignAccountAllData accountData2 = TradeForeignDataParseUtil.getAccountData(resultStr);
			if(!TradeForeignManager.handleErrorNo(accountData2,TradeForeignPositionActivity.this,null)){
				
				fAccountData = accountData2;
				pTitleName.setText(accountData2.getGroupTitle());
				realTotalValue.setText(ImageUtil.getCommonValue(accountData2.getTotalValue()));
				realProfit.setText(accountData2.getTotalProfit()+"  ("+accountData2.getTotalProfitRate()+")");
				realTotalMarket.setText(ImageUtil.getCommonValue(accountData2.getMarketValue()));
				realusedValue.setText(ImageUtil.getCommonValue(accountData2.getAvailableValue()));
				
				
				if(TradeForeignManager.tradeType==0){
					realBuyPower.setText(ImageUtil.getCommonValue(accountData2.getBuyingPower()));
					realRest.setText(ImageUtil.getCommonValue(accountData2.getExcessLiquidity()));
					warningImg.setVisibility(View.VISIBLE);
					CommonUtils.showImage(accountData2.getSafeLeveUrl(), warningImg, R.drawable.tradenote);

				}else if(TradeForeignManager.tradeType==1){
					realBuyPower.setText(ImageUtil.getCommonValue(accountData2.getAvailableValue()));
					realRest.setText(ImageUtil.getCommonValue(accountData2.getTodayProfit()));
					warningImg.setVisibility(View.GONE);

				}
				//是否显示温馨提示
				if(!CommonUtils.isNull(accountData2.getUserTip())){
					depoistLayout.setVisibility(View.VISIBLE);
					depoistText.setText(accountData2.getUserTip());
				}else{
					depoistLayout.setVisibility(View.GONE);
				}

				setEntrustList(accountData2.getEntrustList());
				setStockList(accountData2.getPositionList());
				
				if(accountData2.getPositionList().size()==0){
					positionNodDataBoo=true;
				}else{
					positionNodDataBoo=false;
				}
				positionAdapter.notifyDataSetChanged();
				
				//是否显示历史持仓
				String historyCount = accountData2.getHistoryCount();
				if(!CommonUtils.isNull(historyCount)&&!"0".equals(historyCount)){
					historyDetailsLayout.setVisibility(View.VISIBLE);
					historyDetailsText.setText("历史持仓  ("+accountData2.getHistoryCount()+")");
				}
				setEnd();
				stopRefresh(accountData2.getAutoRefresh());
			}
			break;
		// On success, toasts the server's message and reloads the account so the order's new state
		// shows.
		case 231://取消订单(实盘)
		case 247://取消订单(虚盘)

			TradeForeignBasicData cancelData = TradeForeignDataParseUtil.getBasicDate(resultStr);
			
			if(!TradeForeignManager.handleErrorNo(cancelData,	TradeForeignPositionActivity.this, null)){
				ToastTool.showToast(cancelData.getErrorInfo());
				refreshData();
			}
			break;
		case 232:
			// Passes initRequest, which requestCancel set to the cancel request, along with this
			// reply.
			TradeForeignManager.updateTradeToken(resultStr,initRequest, this);
			
			break;
		case 240://删除订单(实盘)
			// A delete reply gets the same toast and reload as a cancel. With no break, it
			// continues into default, which only breaks.
			TradeForeignBasicData delData = TradeForeignDataParseUtil.getBasicDate(resultStr);
			
			if(!TradeForeignManager.handleErrorNo(delData,TradeForeignPositionActivity.this, null)){
				ToastTool.showToast(delData.getErrorInfo());
				refreshData();
			}
			
			
		default:
			break;
		}
		
	}
	
	/**
	 * Adapter positions run as follows: the order header at 0 and orders at 1..n when there are n
	 * orders, then the position header, then the holdings. getCount adds one row for each header.
	 * Example: 2 orders and 3 holdings give 3 + 4 = 7 rows.
	 */
	class PositionAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Holder of the view being bound in the current getView call. It is reassigned whenever a
         * view of the matching type is created or recycled.
         */
        private StockHolder stockHolder;
        private EntrustHolder entrustHolder;

        public PositionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

		@Override
		public int getCount() {
			// The order section exists, header included, only when there are orders.
			int eCount = tempEntrustList.size();
			if(eCount>0){
				eCount=eCount+1;
			}
			int tCount = stockList.size();
			// size() is never negative, so the position header is always counted. With no holdings
			// it is the only position row and carries the no-data view.
			if(tCount>=0){
				tCount=tCount+1;
			}
			int k=eCount+tCount;
			return k;
		}

		@Override
		public Object getItem(int position) {
			// Rows are located by position in getView and itemClick, never through getItem or
			// getItemId.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public int getItemViewType(int position) {
			int eCount = tempEntrustList.size();
			// With n orders, positions 0..n form the order section. With none, every position is
			// ITEM_POSITION. When orders exist, the -1 index from onScroll and onTouch also lands
			// in the first branch.
			if(eCount>0&&position<=eCount){
				return ITEM_ENTRUST;
			}else{
				return ITEM_POSITION;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Two types make ListView hand a row only a recycled view of that row's own type.
			return 2;
		}

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	int type = getItemViewType(position);
            View view ;
            // A section's header and its ordinary rows share one layout and differ only in which
            // parts are visible. The holder is stored as the tag for reuse.
            if (convertView == null){
                if (type == ITEM_ENTRUST) {
                	entrustHolder = new EntrustHolder();
                    view = inflater.inflate(R.layout.foreign_item_entrust_data, null);
                    entrustHolder.entrustTitle = (TextView) view.findViewById(R.id.entrustTitle);
                    
                    entrustHolder.itemEntrustTitle = (LinearLayout) view.findViewById(R.id.itemEntrustTitle);
                    entrustHolder.title1 = (TextView) view.findViewById(R.id.title1);
                    entrustHolder.title2 = (TextView) view.findViewById(R.id.title2);
                    entrustHolder.title3 = (TextView) view.findViewById(R.id.title3);
                    entrustHolder.title4 = (TextView) view.findViewById(R.id.title4);
                    
        			entrustHolder.marketType = (TextView) view.findViewById(R.id.marketType);
        			entrustHolder.data11 = (TextView) view.findViewById(R.id.data11);
        			entrustHolder.data12 = (TextView) view.findViewById(R.id.data12);
        			entrustHolder.data21 = (TextView) view.findViewById(R.id.data21);
        			entrustHolder.data22 = (TextView) view.findViewById(R.id.data22);
        			entrustHolder.data31 = (TextView) view.findViewById(R.id.data31);
        			entrustHolder.data32 = (TextView) view.findViewById(R.id.data32);
        			entrustHolder.data41 = (TextView) view.findViewById(R.id.data41);
        			entrustHolder.data42 = (TextView) view.findViewById(R.id.data42);
        			entrustHolder.itemtradeSpace = (View) view.findViewById(R.id.itemtradeSpace);
        			
        			entrustHolder.itemEntrustLayout = (LinearLayout) view.findViewById(R.id.itemEntrustLayout);

        			entrustHolder.itemEntrustBtn = (RelativeLayout) view.findViewById(R.id.entrustBtn);
        			entrustHolder.itemQuoteBtn = (RelativeLayout) view.findViewById(R.id.itemQuoteBtn);
        			entrustHolder.itemCancelBtn = (RelativeLayout) view.findViewById(R.id.itemCancelBtn);
        			entrustHolder.itemCancelText = (TextView) view.findViewById(R.id.itemCancelText);
        			entrustHolder.itemEntrustNote = (TextView) view .findViewById(R.id.itemEntrustNote);
        			view.setTag(entrustHolder);

                }else {
                	stockHolder = new StockHolder();
                    view = inflater.inflate(R.layout.foreign_item_trade_data, null);
                    stockHolder.tradeTitle = (TextView) view.findViewById(R.id.tradeTitle);
                    
                    stockHolder.itemTradeTitle = (LinearLayout) view.findViewById(R.id.itemPositionTitle);
                    stockHolder.title1 = (TextView) view.findViewById(R.id.title1);
                    stockHolder.title2 = (TextView) view.findViewById(R.id.title2);
                    stockHolder.title3 = (TextView) view.findViewById(R.id.title3);
                    stockHolder.title4 = (TextView) view.findViewById(R.id.title4);
                    
                    stockHolder.marketType = (TextView) view.findViewById(R.id.marketType);
                    stockHolder.data11 = (TextView) view.findViewById(R.id.data11);
                    stockHolder.data12 = (TextView) view.findViewById(R.id.data12);
                    stockHolder.data21 = (TextView) view.findViewById(R.id.data21);
                    stockHolder.data22 = (TextView) view.findViewById(R.id.data22);
                    stockHolder.data31 = (TextView) view.findViewById(R.id.data31);
                    stockHolder.data32 = (TextView) view.findViewById(R.id.data32);
                    stockHolder.data41 = (TextView) view.findViewById(R.id.data41);
                    stockHolder.data42 = (TextView) view.findViewById(R.id.data42);
                    stockHolder.itemtradeSpace = (View) view.findViewById(R.id.itemtradeSpace);
                    
                    

                    stockHolder.itemPositionBtn = (LinearLayout) view.findViewById(R.id.positionBtn);
                    stockHolder.itemQuoteBtn = (RelativeLayout) view.findViewById(R.id.itemQuoteBtn);
                    stockHolder.itemDetailsBtn = (RelativeLayout) view.findViewById(R.id.itemDetailsBtn);
                    stockHolder.itemBuyBtn = (RelativeLayout) view.findViewById(R.id.itemBuyBtn);
                    stockHolder.itemSellBtn = (RelativeLayout) view.findViewById(R.id.itemSellBtn);
                    stockHolder.itemPositionLayout = (LinearLayout) view.findViewById(R.id.itemPositionLayout);
                    
                    stockHolder.positionNoData = (RelativeLayout) view.findViewById(R.id.positionNoData);
                    stockHolder.itemPositionBntLine = (View) view.findViewById(R.id.positionBtnLine);
                    view.setTag(stockHolder);

                }
            } else {
            	if (type == ITEM_ENTRUST) {
                    // The instanceof test guards the cast on recycled views, whose type matches
                    // because of getViewTypeCount.
                    if (convertView.getTag() instanceof EntrustHolder) {
                    	entrustHolder = (EntrustHolder) convertView.getTag();
                    }
                }else if (type == ITEM_POSITION) {
                    if (convertView.getTag() instanceof StockHolder) {
                    	stockHolder = (StockHolder) convertView.getTag();
                    }
                }
                view = convertView;
            }
            
            // Re-read on every bind so header counts and indexes follow the latest reply.
            int eCount = tempEntrustList.size();
            
            if(type==ITEM_ENTRUST){
            	// Position 0 is the order section header: title, column headings and spacer are
            	// shown, while row body, buttons and note are hidden. Every visibility is set
            	// because a recycled view may arrive in the other state.
            	if(eCount>0&&position==0){
            		//显示头部1
            		entrustHolder.entrustTitle.setVisibility(View.VISIBLE);
            		entrustHolder.itemEntrustTitle.setVisibility(View.VISIBLE);
            		entrustHolder.itemEntrustLayout.setVisibility(View.GONE);
            		entrustHolder.itemEntrustBtn.setVisibility(View.GONE);
            		entrustHolder.itemEntrustNote.setVisibility(View.GONE);
            		entrustHolder.itemtradeSpace.setVisibility(View.VISIBLE);
    				
            		entrustHolder.entrustTitle.setText("当前委托("+eCount+")");
            		entrustHolder.title1.setText("名称/价格");
            		entrustHolder.title2.setText("委托量/价");
            		entrustHolder.title3.setText("成交量/价");
            		entrustHolder.title4.setText("状态");
            	}else{
            		
            		//显示列表1
            		entrustHolder.entrustTitle.setVisibility(View.GONE);
            		entrustHolder.itemEntrustTitle.setVisibility(View.GONE);
            		entrustHolder.itemEntrustLayout.setVisibility(View.VISIBLE);
            		entrustHolder.itemEntrustBtn.setVisibility(View.GONE);
              		entrustHolder.itemtradeSpace.setVisibility(View.GONE);
            		
    				// Order rows start at adapter position 1, so position-1 indexes
    				// tempEntrustList.
    				EntrustStock entrustStock = tempEntrustList.get(position-1);
    				setMarketColor(entrustStock.getStockMarket(), entrustHolder.marketType);
    				entrustHolder.marketType.setText(entrustStock.getMarketCode());
    				StockManager.setStockName(entrustStock.getStockName(), entrustHolder.data11);
    				entrustHolder.data12.setTextColor(ImageUtil.getValueColor(entrustStock.getNewPrice() ));
    				entrustHolder.data12.setText(ImageUtil.getValue(entrustStock.getNewPrice()));
    				entrustHolder.data21.setText(entrustStock.getDelegateAmount());
    				entrustHolder.data22.setText(entrustStock.getDelegateUnitPrice());
    				entrustHolder.data31.setText(entrustStock.getDealAmount());
    				entrustHolder.data32.setText(entrustStock.getExecPrice());
    				
    				entrustHolder.data41.setTextColor(PositionManager.getHKColorBg(entrustStock.getType()));
    				entrustHolder.data41.setText(entrustStock.getDelegateType());
    				
    				entrustHolder.data42.setText(entrustStock.getDelegateState());
    				
    				entrustHolder.itemQuoteBtn.setTag(entrustStock);
    				entrustHolder.itemQuoteBtn.setOnClickListener(itemListener);
    				
    				entrustHolder.itemCancelBtn.setTag(entrustStock);
    				entrustHolder.itemCancelBtn.setOnClickListener(itemListener);
    				
					// State "6" turns the button into delete and shows the stateText note, while
					// any other state offers cancel. itemListener checks the same state to choose
					// between an immediate delete request and a confirm dialog.
					if ("6".equals(entrustStock.getState())) {
						entrustHolder.itemCancelText.setText("删除");
	    				Drawable dr = getResources().getDrawable(R.drawable.trade_del);
	    				// setCompoundDrawables draws using bounds the drawable already has, so the
	    				// bounds are set to its minimum size first.
	    				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
	    				entrustHolder.itemCancelText.setCompoundDrawables(dr, null, null, null);
	    				entrustHolder.itemEntrustNote.setVisibility(View.VISIBLE);
	    				entrustHolder.itemEntrustNote.setText(entrustStock.getStateText());
	    			} else {
	    				entrustHolder.itemCancelText.setText("撤单");
	    				Drawable dr = getResources().getDrawable(R.drawable.trade_cancel);
	    				dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
	    				entrustHolder.itemCancelText.setCompoundDrawables(dr, null, null, null);
	    				entrustHolder.itemEntrustNote.setVisibility(View.GONE);
	    				
	    			}
					// Adapter position plus one is the list position itemClick stored. Buttons
					// show only on the row that was last tapped and is still expanded. For
					// example, positionIndex and tempIndex 2 open the first order.
					if (position == positionIndex-1) {
						if(indexShowBoo){
							if (position == tempIndex-1) {
								entrustHolder.itemEntrustBtn.setVisibility(View.VISIBLE);
							} else {
								entrustHolder.itemEntrustBtn.setVisibility(View.GONE);
							}
						}
					}else{
						entrustHolder.itemEntrustBtn.setVisibility(View.GONE);
					}
            	}
            	
            }else if(type==ITEM_POSITION){
            	// i is the position section header's adapter position: eCount+1 with orders,
            	// otherwise 0. Order positions below it are the other view type, so only the
            	// header takes this branch.
            	int i = 0;
            	if(eCount>0){
            		i = eCount + 1;
            	}
            	if(position<=i){
            		//显示头部2
            		stockHolder.tradeTitle.setVisibility(View.VISIBLE);
            		stockHolder.itemTradeTitle.setVisibility(View.VISIBLE);
            		stockHolder.itemPositionLayout.setVisibility(View.GONE);
            		stockHolder.itemPositionBtn.setVisibility(View.GONE);
            		stockHolder.positionNoData.setVisibility(View.GONE);
            		
					int sCount = stockList.size();

            		stockHolder.tradeTitle.setText("当前持仓("+sCount+")");
            		// The header's no-data view shows only after a reply with zero holdings.
            		if(positionNodDataBoo){
            			stockHolder.positionNoData.setVisibility(View.VISIBLE);
            		}
            		stockHolder.title1.setText("名称/市值");
            		stockHolder.title2.setText("现价/成本");
            		stockHolder.title3.setText("持仓/可卖");
            		stockHolder.title4.setText("盈亏");
            		stockHolder.itemtradeSpace.setVisibility(View.VISIBLE);
            	}else{
            		stockHolder.itemtradeSpace.setVisibility(View.GONE);
            		//显示列表2
            		stockHolder.tradeTitle.setVisibility(View.GONE);
            		stockHolder.itemTradeTitle.setVisibility(View.GONE);
            		stockHolder.itemPositionLayout.setVisibility(View.VISIBLE);
            		stockHolder.positionNoData.setVisibility(View.GONE);
            		
    				// Without orders, position 1 maps to index 0. With 2 orders the header is at
    				// 3, so position 4 gives (4-3)-1 = 0.
    				int index = position-1;
    				if(eCount>0){
    					index = (position-(eCount+1))-1;
    				}
    				final PositionStock positionStock = stockList.get(index);
    				
    				setMarketColor(positionStock.getStockMarket(),stockHolder.marketType);
    				stockHolder.marketType.setText(positionStock.getMarketType());
    				StockManager.setStockName(positionStock.getStockName(),	stockHolder.data11);
    				stockHolder.data12.setText(positionStock.getMarketTotalPrice());
    				stockHolder.data21.setTextColor(ImageUtil.getValueColor(positionStock.getNewPrice()));
    				stockHolder.data21.setText(ImageUtil.getValue(positionStock.getNewPrice()));
    				stockHolder.data22.setText(positionStock.getPerStockCost());
    				stockHolder.data31.setText(positionStock.getActionAmount());
    				stockHolder.data32.setText(positionStock.getTodaySellAmount());
    				stockHolder.data41.setTextColor(ImageUtil.getValueColor(positionStock.getFloatIncome()));
    				stockHolder.data41.setText(ImageUtil.getValue2(positionStock.getFloatIncome()));
    				stockHolder.data42.setTextColor(ImageUtil.getValueColor(positionStock.getFloatYield()));
    				stockHolder.data42.setText(ImageUtil.getValue2(positionStock.getFloatYield()));

    				// Same expand rule as order rows. Here it also toggles the divider line above
    				// the buttons.
    				if(position==positionIndex-1){
        				if(indexShowBoo){
        					if(position==tempIndex-1){
        						stockHolder.itemPositionBntLine.setVisibility(View.VISIBLE);
        						stockHolder.itemPositionBtn.setVisibility(View.VISIBLE);
        					}else{
        						stockHolder.itemPositionBntLine.setVisibility(View.GONE);
        						stockHolder.itemPositionBtn.setVisibility(View.GONE);
        					}
        				}
        			}else{
        				stockHolder.itemPositionBntLine.setVisibility(View.GONE);
        				stockHolder.itemPositionBtn.setVisibility(View.GONE);
        			}

    				// Tags carry the row's stock to itemListener. Tags and listeners are set on
    				// every bind because a recycled view now shows a different stock.
    				stockHolder.itemQuoteBtn.setTag(positionStock);
    				stockHolder.itemQuoteBtn.setOnClickListener(itemListener);
    				stockHolder.itemDetailsBtn.setTag(positionStock);
    				stockHolder.itemDetailsBtn.setOnClickListener(itemListener);
    				stockHolder.itemBuyBtn.setTag(positionStock);
    				stockHolder.itemBuyBtn.setOnClickListener(itemListener);
    				stockHolder.itemSellBtn.setTag(positionStock);
    				stockHolder.itemSellBtn.setOnClickListener(itemListener);
    				
            	}
            	
            }
            return view;
        }
    }
	
	/**
	 * The background defaults to 0xfff23030. Market code "7" gets 0xff3a78f4, and "5", "17", "18"
	 * or "21" get 0xff9b7ee6. A null code keeps the default.
	 */
	private void setMarketColor(String type,TextView market){
		int color = 0xfff23030;
		if(type!=null){			
			if("7".equals(type)){
				color = 0xff3a78f4;
			}else if("5".equals(type)||"17".equals(type)||"18".equals(type)||"21".equals(type)){
				color = 0xff9b7ee6;
			}
		}
		
		market.setBackgroundColor(color);
	}
	
	private void initPopupWindow(){
		LayoutInflater sLayoutInflater = LayoutInflater.from(this);
		View sView = sLayoutInflater.inflate(R.layout.tradecurrencyselect, null);

        // The popup wraps its content. It is focusable and given a background so that outside
        // touches and the back key dismiss it.
        popupWindow = new PopupWindow(sView,  ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        
        cHKText = (TextView) sView.findViewById(R.id.currencyHK);
        cUSText = (TextView) sView.findViewById(R.id.currencyUS);
        cNYText = (TextView) sView.findViewById(R.id.currencyNY);
        
        cHKText.setOnClickListener(btnListener);
        cUSText.setOnClickListener(btnListener);
        cNYText.setOnClickListener(btnListener);
	}
	
	/**
	 * Highlights the chosen entry, updates the label, closes the popup and saves the index. It
	 * does not reload, so the popup handlers call refreshData afterward. A cIndex outside 0–2
	 * throws at currencyName[cIndex].
	 */
	private void setTradeCurrency(int cIndex){
		currencyIndex = cIndex;
		if(cIndex==0){
			cHKText.setTextColor(getResColor(R.color.color_fund_f23030));
			cUSText.setTextColor(getResColor(R.color.color_first_text));
			cNYText.setTextColor(getResColor(R.color.color_first_text));

		}else if(cIndex==1){
			cHKText.setTextColor(getResColor(R.color.color_first_text));
			cUSText.setTextColor(getResColor(R.color.color_fund_f23030));
			cNYText.setTextColor(getResColor(R.color.color_first_text));

		}else if(cIndex==2){
			cHKText.setTextColor(getResColor(R.color.color_first_text));
			cUSText.setTextColor(getResColor(R.color.color_first_text));
			cNYText.setTextColor(getResColor(R.color.color_fund_f23030));

		}
		tradeCurrency.setText(currencyName[cIndex]);
		if(popupWindow!=null){
			popupWindow.dismiss();
		}
		TradeForeignManager.saveTradeCurrency(this, cIndex);
	}
	
	/**
	 * Only tradeType 0 and 1 change anything. Other values leave the layout as inflated.
	 */
	private void initRealVirtualLayout(){

		if(TradeForeignManager.tradeType==0){


			
			pTitleName.setText("港美股实盘账户");
			pTitleName.setCompoundDrawables(null, null, null, null);
			// The buying-power and rest panels open a web page only for the real account,
			// tradeType 0.
			realBuyPowerLayout.setOnClickListener(btnListener);
			realRestLayout.setOnClickListener(btnListener);
			
			shareBtn.setVisibility(View.GONE);
			dataAnalysisBtn.setVisibility(View.GONE);
		}else if(TradeForeignManager.tradeType==1){



			pTitleName.setText("港美股模拟账户");
			buyPowerTitle.setText("可用资金");
			restTitle.setText("当日盈亏");
			restTitle.setCompoundDrawables(null, null, null, null);
			buyPowerTitle.setCompoundDrawables(null, null, null, null);
			shareBtn.setVisibility(View.VISIBLE);
			accountDetailsBtn.setVisibility(View.GONE);
		}
		
		
	}
	
	@SuppressLint("NewApi")
	View.OnClickListener btnListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.backBtn) {
				finish();
			} else if (id == R.id.shareBtn) {
				if(fAccountData!=null){
					openShare(fAccountData.getShareTitle(), fAccountData.getShareContent(), fAccountData.getShareUrl(), ShareTypeEnum.FOREIGN_POSITION_23.getValue(), UserManager.userInfo.getUserId());
				}
				
			} else if (id == R.id.depoistLayout) {
				if(fAccountData!=null){
					ActivityRequestContext addParam = new ActivityRequestContext();
					addParam.setRequestID(-1);
					addParam.setUrl(fAccountData.getUserTipUrl());
					moveNextActivity(WebActivity.class, addParam);
				}
			} else if (id == R.id.buyBtn) {
				ActivityRequestContext addParam = new ActivityRequestContext();
				addParam.setType(0);
				// The search screen receives type 0 from buy and type 1 from sell.
				moveNextActivity(TradeForeignStockSearchActivity.class,	addParam);
			} else if (id == R.id.sellBtn) {
				ActivityRequestContext addParam = new ActivityRequestContext();
				addParam.setType(1);
				moveNextActivity(TradeForeignStockSearchActivity.class,	addParam);
			}else if (id == R.id.dataAnalysisBtn) {
				ActivityRequestContext addParam = new ActivityRequestContext();
				addParam.setType(TradeForeignManager.tradeType);
				// Passes tradeType together with TradeForeignManager.accountVirtualID.
				addParam.setId(	TradeForeignManager.accountVirtualID);
				moveNextActivity(ForeignDataAnalysisActivity.class,	addParam);
			}else if (id == R.id.buyNewStock) {
				// no action for this button
			}else if (id == R.id.tradeRecord) {
				moveNextActivity(TradeForeignRecordActivity.class, null); 
			}else if (id == R.id.accountDetails) {
				if(fAccountData!=null){
					ActivityRequestContext addParam = new ActivityRequestContext();
					addParam.setRequestID(-1);
					addParam.setUrl(fAccountData.getAccountDetailsUrl());
					addParam.setTitle("账户详情");
					moveNextActivity(WebActivity.class, addParam);
				}
			}else if (id == R.id.historyDetailsBtn) {
				// Both trade types open the same history screen with no parameters.
				if(TradeForeignManager.tradeType==0){
					moveNextActivity(TradeForeignHistoryPositionActivity.class, null); 
					
				}else if(TradeForeignManager.tradeType==1){
					moveNextActivity(TradeForeignHistoryPositionActivity.class, null); 
				}
				
			}else if (id == R.id.realBuyPowerLayout) {//实盘购买力
				// Both panels open the same fund status URL.
				if(fAccountData!=null){
					ActivityRequestContext addParam = new ActivityRequestContext();
					addParam.setRequestID(-1);
					addParam.setUrl(fAccountData.getFundStatusUrl());
					moveNextActivity(WebActivity.class, addParam);
				}
			}else if (id == R.id.realRestLayout) {//实盘风险率
				if(fAccountData!=null){
					ActivityRequestContext addParam = new ActivityRequestContext();
					addParam.setRequestID(-1);
					addParam.setUrl(fAccountData.getFundStatusUrl());
					moveNextActivity(WebActivity.class, addParam);
				}
			} else if (id == R.id.tradeCurrency) {
				if(popupWindow.isShowing()){
					popupWindow.dismiss();
				}else{
					// The x offset is the label width minus getDensityValue(102), so when that
					// value exceeds the width the popup starts left of the label.
					int i=CommonDataManager.getDensityValue(102, TradeForeignPositionActivity.this);
					int j= tradeCurrency.getWidth()-i;
					popupWindow.showAsDropDown(tradeCurrency,j, 0);
				}
			} else if (id == R.id.currencyHK) {
				// Each currency entry saves its index and then reloads the account in that
				// currency.
				setTradeCurrency(0);
				refreshData();
			} else if (id == R.id.currencyUS) {
				setTradeCurrency(1);
				refreshData();
			} else if (id == R.id.currencyNY) {
				setTradeCurrency(2);
				refreshData();
			} else if (id == R.id.pTitleName) {
				ActivityRequestContext addParam = new ActivityRequestContext(-1);
				addParam.setType(2);
				addParam.setTitle(pTitleName.getText().toString());
				moveNextActivity(GroupEditActivity.class, addParam);
			}
		}
	};
	
	
	/**
	 * Handles the buttons inside expanded rows, reading the row's stock from the view tag set in
	 * getView.
	 */
	View.OnClickListener itemListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			if (id == R.id.itemQuoteBtn) {
				// Quote reads the same four fields from either row type. An empty innerCode skips
				// navigation, and any exception is printed instead of propagating.
				try {
					String stockName = "";
					String stockCode = "";
					String innerCode = "";
					String stockMark = "";
					Object tag = view.getTag();
					
					if(tag instanceof PositionStock){
						PositionStock stock = (PositionStock) tag;
						stockName = stock.getStockName();
						stockCode = stock.getStockCode();
						innerCode = stock.getInnerCode();
						stockMark = stock.getStockMarket();
					}else if(tag instanceof EntrustStock){
						EntrustStock stock = (EntrustStock) tag;
						stockName = stock.getStockName();
						stockCode = stock.getStockCode();
						innerCode = stock.getInnerCode();
						stockMark = stock.getStockMarket();
					}

					if(!CommonUtils.isNull(innerCode)){
						RequestManager.moveToStock(StockManager
								.getRequestCommand(stockMark), innerCode,
								stockCode, stockName,stockMark);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (id == R.id.itemDetailsBtn) {
				// Opens position details for the row's listId with type 0.
				PositionStock stock = (PositionStock) view.getTag();
				String transID = stock.getListId();
				ActivityRequestContext addParam = new ActivityRequestContext();
				addParam.setId(transID);
				addParam.setType(0);
				moveNextActivity(TradeForeignHistoryPositionDetailsActivity.class, addParam);
			} else if (id == R.id.itemBuyBtn) {
				// Buy and sell send identical parameters except type 0 versus 1.
				PositionStock stock = (PositionStock) view.getTag();
				ActivityRequestContext addParam = new ActivityRequestContext();
				addParam.setStockCode(stock.getStockCode());
				addParam.setStockName(stock.getStockName());
				addParam.setStockMark(stock.getMarketType());
				addParam.setNewPrice(stock.getNewPrice());
				addParam.setInnerCode(stock.getInnerCode());
				addParam.setUserTradeType(TradeForeignManager.tradeType);
				addParam.setType(0);
				moveNextActivity(TradeForeignBuyActivity.class, addParam);
			} else if (id == R.id.itemSellBtn) {
				PositionStock stock = (PositionStock) view.getTag();
				ActivityRequestContext addParam = new ActivityRequestContext();
				addParam.setStockCode(stock.getStockCode());
				addParam.setStockName(stock.getStockName());
				addParam.setStockMark(stock.getMarketType());
				addParam.setNewPrice(stock.getNewPrice());
				addParam.setInnerCode(stock.getInnerCode());
				addParam.setUserTradeType(TradeForeignManager.tradeType);
				addParam.setType(1);
				moveNextActivity(TradeForeignBuyActivity.class, addParam);
			} else if (id == R.id.itemCancelBtn) {
				Object tag = view.getTag();
				// Kept in a field because the cancel request is sent later from onDialogClick,
				// after the user confirms.
				entrustStock = (EntrustStock) tag;
				if ("6".equals(entrustStock.getState())) {
					requestDelOrder();
				} else {
					DialogTool.showDialog("确认撤单吗?", "");
				}
			}
		}
	};
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the shared static TradeForeignManager.flowNo to 1 when the screen is destroyed.
		TradeForeignManager.flowNo = 1;
	}

	/**
	 * View references for one order layout, stored as its tag so rebinding skips findViewById. It
	 * covers both the section-header parts and the row parts.
	 */
	public final class EntrustHolder {
		TextView entrustTitle;
		LinearLayout itemEntrustTitle;
		TextView title1;
		TextView title2;
		TextView title3;
		TextView title4;
		
		
		TextView marketType;
		TextView data11;
		TextView data12;
		TextView data21;
		TextView data22;
		TextView data31;
		TextView data32;
		TextView data41;
		TextView data42;
		
        View itemtradeSpace;
		
		RelativeLayout itemEntrustBtn;
		RelativeLayout itemCancelBtn;
		RelativeLayout itemQuoteBtn;
		LinearLayout itemEntrustLayout;
		
		TextView itemCancelText;
		TextView itemEntrustNote;
	} 
	
/**
 * Same idea for the position layout, plus the no-data view inside its header.
 */
public final class StockHolder {
	
		TextView tradeTitle;
		LinearLayout itemTradeTitle;
		TextView title1;
		TextView title2;
		TextView title3;
		TextView title4;
		
		TextView marketType;
		TextView data11;
		TextView data12;
		TextView data21;
		TextView data22;
		TextView data31;
		TextView data32;
		TextView data41;
		TextView data42;
		
		RelativeLayout itemQuoteBtn;
		RelativeLayout itemDetailsBtn;
		RelativeLayout itemBuyBtn;
		RelativeLayout itemSellBtn;

		LinearLayout itemPositionLayout;
		
		LinearLayout itemPositionBtn;
		RelativeLayout positionNoData;

        View itemtradeSpace;
        View itemPositionBntLine;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * Converts the first visible list position to an adapter position and fills topView with that
	 * section's headings and count. While the list header view is on top the index is -1, and the
	 * final check hides topView. That check must come last because -1 can still classify as an
	 * order row.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int index=firstVisibleItem-1;
		if (positionAdapter.getItemViewType(index)==ITEM_ENTRUST) {
			topView.setVisibility(View.VISIBLE);
			title1.setText("名称/价格");
			title2.setText("委托量/价");
			title3.setText("成交量/价");
			title4.setText("状态");
			// Uses entrustList, which after setEntrustList has the same size as the adapter's
			// copy.
			if (entrustList != null)
				topTitle.setText("当前委托(" + entrustList.size() + ")");
		} else if (positionAdapter.getItemViewType(index)==ITEM_POSITION) {
			topView.setVisibility(View.VISIBLE);
			title1.setText("名称/市值");
			title2.setText("现价/成本");
			title3.setText("持仓/可卖");
			title4.setText("盈亏");
			if (stockList != null)
				topTitle.setText("当前持仓(" + stockList.size() + ")");
		}

		if (index == -1) {
			topView.setVisibility(View.GONE);
		}
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Same logic as onScroll, driven by touches. Returning false leaves the event unconsumed,
		// so the list still scrolls and clicks.
		int index=listView.getFirstVisiblePosition()-1;
		if (positionAdapter.getItemViewType(index)==ITEM_ENTRUST) {
			topView.setVisibility(View.VISIBLE);
			title1.setText("名称/价格");
			title2.setText("委托量/价");
			title3.setText("成交量/价");
			title4.setText("状态");
			if (entrustList != null)
				topTitle.setText("当前委托(" + entrustList.size() + ")");
		} else if (positionAdapter.getItemViewType(index)==ITEM_POSITION) {
			topView.setVisibility(View.VISIBLE);
			title1.setText("名称/市值");
			title2.setText("现价/成本");
			title3.setText("持仓/可卖");
			title4.setText("盈亏");
			if (stockList != null)
				topTitle.setText("当前持仓(" + stockList.size() + ")");
		}
		if (index == -1) {
			topView.setVisibility(View.GONE);
		}
		return false;
	}

	/**
	 * Picks 224 for tradeType 0 and 243 otherwise, puts the currency code in the stockMark slot
	 * and queues the request. The reply returns through updateViewData.
	 */
	private void requestAccount(String currencyType) {
		ActivityRequestContext addParam = new ActivityRequestContext();
		if (TradeForeignManager.tradeType == 0) {
			addParam.setRequestID(224);
		} else {
			addParam.setRequestID(243);
		}
		addParam.setStockMark(currencyType);
		super.addRequestToRequestCache(addParam);
	}
	private EntrustStock entrustStock;
	/**
	 * Needs entrustStock set by itemListener. Uses 231 or 247 by tradeType and stores the request
	 * as initRequest, which the 232 reply hands to updateTradeToken.
	 */
	private void requestCancel() {
		ActivityRequestContext addParam = new ActivityRequestContext();
		if (TradeForeignManager.tradeType == 0) {
			addParam.setRequestID(231);
		} else {
			addParam.setRequestID(247);
		}
		addParam.setOrderNO(entrustStock.getDelegateID());
		super.initRequest = addParam;
		super.addRequestToRequestCache(addParam);
	}
	/**
	 * Sets request ID 240 only for tradeType 0. The order number comes from entrustStock, as in
	 * requestCancel.
	 */
	private void requestDelOrder() {
		ActivityRequestContext addParam = new ActivityRequestContext();
		if (TradeForeignManager.tradeType == 0) {
			addParam.setRequestID(240);
		}
		addParam.setOrderNO(entrustStock.getDelegateID());
		super.addRequestToRequestCache(addParam);
	}

	
}
