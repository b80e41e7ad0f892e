/*
 * Shows a fund-combination home screen: a header with total assets and yesterday's and cumulative
 * income, then one list that holds delegate rows, then a middle group section, then cleared-stock
 * rows. onResume reads accountMode from the application's open-account response and sends a
 * "getgroupassets" request. updateViewData sends that response to bindResponse, and sends a
 * request-352 response into geniusList. The middle section reads positionList when accountMode is
 * 1 and geniusList otherwise, so the adapter's counts and row binding both switch on accountMode.
 * Touching the list starts a background loop that, every 50 ms until onStop, sets a floating title
 * from the section at the top of the list.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FundMoreSelectResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundSelectItem;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.FundUniteHomeResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.FloatTipPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that the back, share and footer buttons registered in initView all
 * go through the single onClick dispatcher near the end of the class.
 */
public class FundUniteHomeActivity extends SystemBasicListActivity implements OnClickListener {

	// view
	private LayoutInflater inflater;
	private RelativeLayout titleLayout;
	private RelativeLayout titleBackBtn;
	private RelativeLayout titleShareBtn;
	private View topDivider;
	private TextView titleNameText;
	private ImageView titleImg;
	/**
	 * Added to the list before the adapter, so it takes list position 0 and every adapter position
	 * is the list position minus one; updateTitle relies on this offset.
	 */
	private View headerView; // 头（张总资产）
	/**
	 * Stays hidden until bindResponse finds rows in position-group mode, or until a combination
	 * response arrives.
	 */
	private View footerView; // 脚（更多）
	private View headerContainer;
	private ImageView leftIcon;
	private ImageView rightIcon;
	private TextView assetsText; // 总资产
	private TextView yestIncomeText; // 昨日收益
	private TextView addIncomeText; // 累计收益
	private TextView titleRightText; // 头部右侧文字
	private Button moreButton; // 底部更多按钮

	// data
	private UniteAdapter adapter; // 数据适配器
	/**
	 * Passed to FloatTipPopup; the refresh loop only calls updateTitle while this is non-null.
	 */
	private RelativeLayout floatLayout; // 漂浮容器

	// List
	private List<FundRealCompoundData> delegateList; // 委托数据列表
	/**
	 * Replaced by the response's own list in bindResponse, so its contents are whatever the parser
	 * returned, including null.
	 */
	private List<FundRealCompoundData> positionList; // 持仓数据列表
	private List<FundRealCompoundData> clearStockList; // 已清仓股票数据列表
	/**
	 * Backs the middle section whenever accountMode is not 1; it is filled from the request-352
	 * response, not from bindResponse.
	 */
	private List<FundSelectItem> geniusList;
	// 跳转相关
	private String userId;
	private String accountKey;
	private String accountName;
	/**
	 * Set in bindResponse to the session user id when logged in, otherwise to an empty string.
	 */
	private String accountTip;// 参赛账户文字提示

	//智能组合与持仓组合开关
	private int accountMode;

	private String mainTitleName;
	private String shareTitle; // 分享标题
	private String shareContent; // 分享内容
	private String shareUrl; // 分享连接

	// 三种布局类型
	private static final int TYPE_DELEGATE = 0;
	/**
	 * These values must stay within 0 to getViewTypeCount()-1, because ListView uses the view type
	 * to choose which pool of recycled row views to hand back.
	 */
	private static final int TYPE_POSITION = 1;
	private static final int TYPE_HISTORY = 2;

	// 定义一个线程，用于刷新标题头
	private Thread refreshThread;
	// 定义一个漂浮Title控制器
	private FloatTipPopup titleBarController;
	// 当前滑动时选中项
	private int selectedPosition;

	/**
	 * initView must run before initData, because initData configures the views that initView looks
	 * up; both also use listView and initRequest, which the base class must already have set up in
	 * super.onCreate.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_real_home);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the floating title so that its window does not outlive this activity.
		if (titleBarController != null) {
			titleBarController.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume so the request and the adapter both use the current mode: 1 means
		// position groups; a missing response gives 0, the smart-group mode.
		if (((MyApplication)getApplication()).openAccountResponse != null)
			accountMode = ((MyApplication)getApplication()).openAccountResponse.getIsGroupisPosition();
		else
			accountMode = 0;  //0 智能组合,1 持仓组合
		refreshData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Ends the title loop after its current pass; the next touch on the list restarts it
		// through startTitleRefresh.
		keepRefreshing = false;
	}

	// 控件赋值
	private void initView() {
	    leftIcon = (ImageView) findViewById(R.id.iv_left);
	    rightIcon = (ImageView) findViewById(R.id.iv_right);
		titleImg=(ImageView) findViewById(R.id.titleImg);
		topDivider = findViewById(R.id.fund_top_divider);
		titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		titleBackBtn = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		titleRightText = (TextView) findViewById(R.id.tv_titleRight);
		titleShareBtn = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);

		floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);

		inflater = LayoutInflater.from(this);

		// 整体容器
		headerView = inflater.inflate(R.layout.header_fund_unite_home, null);
		headerContainer = headerView.findViewById(R.id.header_fund_container);
		assetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets); // 总资产

		// 加载文字
		footerView = inflater.inflate(R.layout.footer_fund_asset_home, null);
		moreButton = (Button) footerView.findViewById(R.id.btn_footer_more); // 查看更多

		// Yesterday's income is read from tv_tab_value1 and cumulative income from tv_tab_value3;
		// both views live in the header, not in the footer.
		yestIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value1);
		addIncomeText = (TextView) headerView.findViewById(R.id.tv_tab_value3);

		// 自身控件事件绑定
		titleBackBtn.setOnClickListener(this); // 返回按钮
		titleShareBtn.setOnClickListener(this);
		moreButton.setOnClickListener(this);
	}

	// 数据赋值
	private void initData() {
		listView.setVerticalFadingEdgeEnabled(false); // 取消纵向渐变
		listView.setCacheColorHint(this.getResColor(R.color.transparent)); // 设置拖动背景为透明色
		this.listView.setDivider(null); // 去除列表项下划线

		titleImg.setVisibility(View.GONE);
		titleLayout.setBackgroundColor(this.getResColor(R.color.fund_home_header_blue_bg)); // title渐变背景
		titleNameText.setTextColor(this.getResColor(R.color.color_white)); // title字体颜色
		leftIcon.setImageResource(R.drawable.icon_arrow_left);

		rightIcon.setVisibility(View.GONE);
		titleRightText.setText("交易记录"); // 交易记录
		titleRightText.setTextColor(this.getResColor(R.color.color_white)); // title交易记录字体颜色
		
		titleRightText.setVisibility(View.VISIBLE);
		titleShareBtn.setVisibility(View.VISIBLE);
		topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line)); //top线

		userId = initRequest.getUserId();
		mainTitleName = initRequest.getMainTitleName();
		// The title is fixed text, even though mainTitleName was just read from the request.
		titleNameText.setText("智能组合");

		// 初始化集合
		positionList = new ArrayList<FundRealCompoundData>();
		delegateList = new ArrayList<FundRealCompoundData>();
		clearStockList = new ArrayList<FundRealCompoundData>();
		geniusList = new ArrayList<FundSelectItem>();

		findViewById(R.id.pull_to_load_footer_content).setBackgroundColor(getResColor(R.color.color_fund_bg));
		headerView.setVisibility(View.VISIBLE);
		footerView.setVisibility(View.GONE);
		// Because the header sits at list position 0, list positions and adapter positions differ
		// by one.
		listView.addHeaderView(headerView); // 添加头到listView，一定要在setAdapter()前
		listView.addFooterView(footerView);

		adapter = new UniteAdapter(); // 列表适配器
		listView.setAdapter(adapter);

		// Returning false leaves scrolling to ListView. Each touch event calls startTitleRefresh,
		// but a new thread only starts when no earlier one is still alive.
		listView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 一旦有View在滑动，显示title
				startTitleRefresh();
				return false;
			}
		});

		titleBarController = new FloatTipPopup(this, titleLayout, floatLayout, 1);

		moreButton.setText("查看智能组合");
	}

	@Override
	protected void itemClick(int index) {
	}

	/**
	 * 申请资产界面数据
	 */
	private void requestData() {

		// Both branches queue the same request, ID 342 with action "getgroupassets" and no
		// parameters; smart-group mode first calls FundPageNavigator.requestEmptyListA.
		if (accountMode == 1) {  //持仓组合
			ArrayList<KeyValueData> tempList = new ArrayList<KeyValueData>();
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(342);
			requestContext.setId("getgroupassets");
			requestContext.setKeyValueDatas(tempList);
			addRequestToRequestCache(requestContext);
		}
		else      //智能组合
		{
			FundPageNavigator.requestEmptyListA();
			ArrayList<KeyValueData> tempList = new ArrayList<KeyValueData>();
			ActivityRequestContext requestContext = new ActivityRequestContext();
			requestContext.setRequestID(342);
			requestContext.setId("getgroupassets");
			requestContext.setKeyValueDatas(tempList);
			addRequestToRequestCache(requestContext);
		}
	}

	/**
	 * 处理请求返回的数据
	 */
	@Override
	public void updateViewData(int requestID, String result) {
		// The base class handles the response first. The getgroupassets response is then matched
		// by the action parsed from the body, while the combination list is matched only by
		// request ID 352.
		super.updateViewData(requestID, result);
		String action = FundActionCodes.parseAction(result);
		if ("getgroupassets".equals(action)) {
			FundUniteHomeResponse responseData = GsonResponseParser.parseFundUniteHomeResponse(result);
			// If parsing fails, the method returns without a message and the screen keeps its
			// previous data.
			if (responseData == null) {
				return;
			}
			// A result of 1 means success; any other value shows the server's message in a dialog
			// and leaves the list unchanged.
			if (responseData.getResult() == 1) {
				bindResponse(responseData);
			} else {
				new CustomDialog(this, 0, null, false, "", responseData.getMessage()).show();
			}
		} else if (requestID == 352) {
			FundMoreSelectResponse responseData = GsonResponseParser.parseFundMoreSelectResponse(result);
			if (responseData==null) {
				pullRefreshList.setVisibility(View.GONE);
				return;
			}

			if (responseData.getCombinationData() == null) {
				pullRefreshList.setVisibility(View.GONE);
				return;
			}
			// The whole list is replaced and may be null; getGroupItemCount treats null as zero
			// rows.
			geniusList = responseData.getCombinationData().getComList();
			if (geniusList!=null && geniusList.size() > 0) {
				pullRefreshList.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
				setEnd();
			} else {
				// An empty combination list hides the footer, the more button and the whole
				// pull-to-refresh list.
				moreButton.setVisibility(View.GONE);
				footerView.setVisibility(View.GONE);
				pullRefreshList.setVisibility(View.GONE);
			}
		}
	}

	// 各代理方数据装载
	private void bindResponse(FundUniteHomeResponse responseData) {
		shareTitle = responseData.getShareTitle(); // 分享标题
		shareContent = responseData.getShareContent(); // 分享内容
		shareUrl = responseData.getShareUrl(); //分享连接
		// Resets the scroll selection to -1 for each new response.
		selectedPosition = -1;
		accountTip = UserSessionManager.isLogin() ? UserSessionManager.getUserId() : "";
		assetsText.setText(responseData.getAssets());

		List<FundRealCompoundData> delegateListTemp = responseData.getDelegateList();
		List<FundRealCompoundData> positionListTemp = responseData.getPositionList();
		List<FundRealCompoundData> clearStockListTemp = responseData.getClearStockList();

		// The response's lists are kept as they are, not copied. In position mode the empty check
		// below calls size() on all three, so the response must supply each list, even an empty
		// one.
		delegateList = delegateListTemp; // 委托列表
		positionList = positionListTemp;
		clearStockList = clearStockListTemp; // 已清仓列表

		yestIncomeText.setText(responseData.getYestincome());
		addIncomeText.setText(responseData.getAddincome());

		// In smart-group mode this notifies the adapter and returns early. The genius rows fill in
		// when the genius-list response arrives.
		if (accountMode != 1) //智能组合，不显示底部按钮
		{
			moreButton.setVisibility(View.GONE);
			footerView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			return;
		}

		// When all three lists are empty, one placeholder is added to positionList so the adapter
		// still returns one middle row; for example, counts of 0+0+0 become 1. bindPositionItem
		// shows noDataText only for rows whose dataType is "nullDataType".
		if (positionList.size()+clearStockList.size()+delegateList.size()==0) {
			pullRefreshList.setVisibility(View.VISIBLE);
			positionList.add(new FundRealCompoundData("暂无持仓记录"));
			setEnd();
		} else {
			moreButton.setVisibility(View.VISIBLE);
			footerView.setVisibility(View.VISIBLE);
			pullRefreshList.setVisibility(View.VISIBLE);
		}

		setEnd();
		adapter.notifyDataSetChanged();
	}


	/**
	 * Lays rows out as [delegates][group items][cleared stocks]; the group count comes from
	 * positionList or geniusList, depending on accountMode.
	 */
	class UniteAdapter extends BaseAdapter {
		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public int getCount() {
			return getDelegateCount() + getGroupItemCount() + getClearStockCount();
		}

		@Override
		public Object getItem(int position) {
			// Returns null because binding reads the lists directly by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// Example with 2 delegates, 3 group items and 1 cleared stock: positions 0–1 are
			// delegate rows, 2–4 are position rows and 5 is a history row. Any negative position
			// counts as a delegate row, since -1 <= delegateCount-1 even when delegateCount is 0;
			// updateTitle passes -1 while the header is visible.
			int delegateCount = getDelegateCount();
			int itemCount = getGroupItemCount();
			int historyCount = getClearStockCount();

			if (position <= delegateCount - 1) {
				return TYPE_DELEGATE;
			} else if (position >= delegateCount && position <= (delegateCount + itemCount - 1)) {
				return TYPE_POSITION;
			} else {
				return TYPE_HISTORY;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			// A new view gets its holder stored as its tag. A recycled convertView always comes
			// from the same type's pool, so casting its tag to that type's holder class works.
			if (convertView == null) {
				switch (type) {
				case TYPE_DELEGATE:
					convertView = inflater.inflate(R.layout.item_fund_real_home_delegate, null);
					delegateHolder = new DelegateHolder2();
					initDelegateHolder(delegateHolder, convertView);
					convertView.setTag(delegateHolder);
					break;

				case TYPE_POSITION:
					convertView = inflater.inflate(R.layout.item_fund_unite_home_position, null);
					positionHolder = new PositionHolder();
					initPositionHolder(positionHolder, convertView);
					convertView.setTag(positionHolder);
					break;

				case TYPE_HISTORY:
					convertView = inflater.inflate(R.layout.item_fund_real_home_history, null);
					historyHolder = new HistoryHolder2();
					initHistoryHolder(historyHolder, convertView);
					convertView.setTag(historyHolder);
					break;
				}
			} else {
				switch (type) {
				case TYPE_DELEGATE:
					delegateHolder = (DelegateHolder2) convertView.getTag();
					break;

				case TYPE_POSITION:
					positionHolder = (PositionHolder) convertView.getTag();
					break;

				case TYPE_HISTORY:
					historyHolder = (HistoryHolder2) convertView.getTag();
					break;
				}
			}

			switch (type) {
			case TYPE_DELEGATE:
				bindDelegateItem(delegateHolder, position);
				break;

			case TYPE_POSITION:
				bindPositionItem(positionHolder, position);
				break;

			case TYPE_HISTORY:
				bindHistoryItem(historyHolder, position);
				break;
			}

			return convertView;
		}
	}

	/**
	 * These holders are reassigned on every getView call and are only meaningful during that call.
	 */
	private DelegateHolder2 delegateHolder;
	private PositionHolder positionHolder;
	private HistoryHolder2 historyHolder;

	private int getDelegateCount() {
		if(delegateList!=null)
		return delegateList.size();
		else
			return 0;
	}

	/**
	 * Mode 1 counts positionList and any other mode counts geniusList; a null list gives 0.
	 */
	private int getGroupItemCount() {

		if (accountMode == 1) {
			if (positionList!=null) {
				return positionList.size();
			}
		}
		else if (geniusList!=null){
			return geniusList.size();
		}

		return 0;
	}

	private int getClearStockCount() {
		if(clearStockList!=null)
			return clearStockList.size();
		else
			return 0;
	}

	private void initDelegateHolder(DelegateHolder2 holder, View convertView) {
		holder.titleContainer = (LinearLayout) convertView.findViewById(R.id.title_container);
	}

	private void bindDelegateItem(DelegateHolder2 holder, int index) {
	}

	private void bindHistoryItem(HistoryHolder2 holder, final int index) {
	}

	private void initHistoryHolder(HistoryHolder2 holder, View convertView) {
		holder.dataContainer = convertView.findViewById(R.id.data_container);
	}

	/**
	 * One layout holds both the position views (dataContainer) and the smart-group views
	 * (guideContainer); bindPositionItem shows one set and hides the other.
	 */
	private void initPositionHolder(PositionHolder holder, View convertView) {
		holder.noDataText = (TextView) convertView.findViewById(R.id.tv_no_found);

		holder.titleContainer = convertView.findViewById(R.id.title_container);
		holder.detailsBtn = convertView.findViewById(R.id.detailsBtn);
		holder.buyBtn = convertView.findViewById(R.id.buyBtn);
		holder.sellBtn = convertView.findViewById(R.id.sellBtn);
		holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
		holder.titleNumText = (TextView) convertView.findViewById(R.id.positionTitleNum);
		holder.profitSumText = (TextView) convertView.findViewById(R.id.positionProfitSum);
		holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
		holder.titleTipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
		holder.leftValue1 = (TextView) convertView.findViewById(R.id.tv_left1);
		holder.leftValue2 = (TextView) convertView.findViewById(R.id.tv_left2);
		holder.leftValue3 = (TextView) convertView.findViewById(R.id.tv_left3);
		holder.leftTitle1 = (TextView) convertView.findViewById(R.id.tv_left_title1);
		holder.leftTitle2 = (TextView) convertView.findViewById(R.id.tv_left_title2);
		holder.leftTitle3 = (TextView) convertView.findViewById(R.id.tv_left_title3);

		holder.dataContainer = convertView.findViewById(R.id.data_container);  //正常显示布局
		holder.guideContainer = convertView.findViewById(R.id.guide_container);  //引导页布局

		//智能组合item
		holder.groupTagImage = (ImageView) convertView.findViewById(R.id.iv_group_tag);
		holder.upDownRateText = (TextView) convertView.findViewById(R.id.tv_fund_group_updownrate);
		holder.upDownRateTagText = (TextView) convertView.findViewById(R.id.tv_fund_group_updownrate_tag);
		holder.upDownRateTipText = (TextView) convertView.findViewById(R.id.tv_fund_group_updownrate_tip);
		holder.fundNameText = (TextView) convertView.findViewById(R.id.tv_fund_group_fundname);
		holder.strategyText = (TextView) convertView.findViewById(R.id.tv_fund_group_strategy);
		holder.companyText = (TextView) convertView.findViewById(R.id.tv_fund_group_managecompany);
		holder.adviceText = (TextView) convertView.findViewById(R.id.tv_fund_group_advice);
	}

	private void bindPositionItem(PositionHolder holder, final int index) {
		// Turns the adapter position into an index within the middle section; for example, with 2
		// delegate rows, adapter index 3 becomes position 1.
		final int position = index - getDelegateCount();
		FundRealCompoundData data = null;
		FundSelectItem geniusGroup = null;
		if (accountMode == 1) //持仓显示
		{
			data = positionList.get(position);
			holder.dataContainer.setVisibility(View.VISIBLE);
			holder.guideContainer.setVisibility(View.GONE);

			//设置列表首页标题
			if (index == getDelegateCount()) {
				holder.numTextLayout.setVisibility(View.VISIBLE);
				holder.titleNumText.setText("持仓组合");
			} else {
				holder.numTextLayout.setVisibility(View.GONE);
			}
			holder.profitSumText.setVisibility(View.GONE);

			if (!CommonUtils.isEmpty(data.getDataType()) && "nullDataType".equals(data.getDataType())) {
				holder.noDataText.setVisibility(View.VISIBLE);
				holder.dataContainer.setVisibility(View.GONE);
				holder.guideContainer.setVisibility(View.GONE);
			} else {
				holder.noDataText.setVisibility(View.GONE);
				holder.dataContainer.setVisibility(View.VISIBLE);
				holder.guideContainer.setVisibility(View.GONE);
			}

			// Names of 9 or more characters shrink both title views to 15sp, and shorter names use
			// 17sp; a 10-character name therefore gets 15sp.
			if (!CommonUtils.isEmpty(data.getName()) && data.getName().length() >= 9) {
				holder.titleText.setTextSize(15);
				holder.titleTipsText.setTextSize(15);
			} else {
				holder.titleText.setTextSize(17);
				holder.titleTipsText.setTextSize(17);
			}

			holder.titleText.setText(data.getName());
			holder.titleTipsText.setVisibility(View.GONE);
			holder.leftValue1.setText(data.getAssets());
			// Income values get a plus sign where the helper adds one, and a color chosen from the
			// same raw string.
			holder.leftValue2.setText(StockDisplayUtils.withPlusSign(data.getAddincome()));
			holder.leftValue2.setTextColor(StockDisplayUtils.colorForPercent(data.getAddincome()));
			holder.leftValue3.setText(StockDisplayUtils.withPlusSign(data.getYestincome()));
			holder.leftValue3.setTextColor(StockDisplayUtils.colorForPercent(data.getYestincome()));
		}
		else  //智能组合显示
		{
			geniusGroup = geniusList.get(position);
			// With data null, the buy, sell and details listeners below receive null in
			// smart-group mode.
			data = null; //清空持仓数据

			holder.noDataText.setVisibility(View.GONE);
			holder.dataContainer.setVisibility(View.GONE);
			holder.guideContainer.setVisibility(View.VISIBLE);

			//设置列表标题
			if (index == getDelegateCount()) {
				holder.numTextLayout.setVisibility(View.VISIBLE);
				holder.titleNumText.setText("智能组合");
			} else {
				holder.numTextLayout.setVisibility(View.GONE);
			}
			holder.profitSumText.setVisibility(View.GONE);

			//根据组合类型设置标签
			if ("1".equals(geniusGroup.getType()))
			{
				// Type "1" and any unrecognized type use tag1, "0" uses tag2 and "2" uses tag3.
				holder.groupTagImage.setBackgroundResource(R.drawable.genius_group_tag1);
			}
			else if ("0".equals(geniusGroup.getType()))
			{
				holder.groupTagImage.setBackgroundResource(R.drawable.genius_group_tag2);
			}
			else if ("2".equals(geniusGroup.getType()))
			{
				holder.groupTagImage.setBackgroundResource(R.drawable.genius_group_tag3);
			}
			else
				holder.groupTagImage.setBackgroundResource(R.drawable.genius_group_tag1);

			//填充数据
			if (!CommonUtils.isEmpty(geniusGroup.getName())){
				// Each text is set only when its value is non-empty, so a recycled row keeps the
				// previous row's text wherever the new value is empty.
				holder.fundNameText.setText(geniusGroup.getName());
			}
			if (!CommonUtils.isEmpty(geniusGroup.getTactics())) {
				holder.strategyText.setText(geniusGroup.getTactics());
			}
			if (!CommonUtils.isEmpty(geniusGroup.getAdvice())) {
				holder.adviceText.setText(geniusGroup.getAdvice());
			}
			if (!CommonUtils.isEmpty(geniusGroup.getCompany())) {
				holder.companyText.setText(geniusGroup.getCompany());
			}
			// Only the first dic entry is used: its key becomes the tip text, and its value is
			// shown with "+" and "%" removed, so "+3.25%" shows as "3.25". All three colors come
			// from the unstripped value.
			if (geniusGroup.getDic()!=null && geniusGroup.getDic().size()>0){
				String tag = ((FundTableData) geniusGroup.getDic().get(0)).getKey();
				String value = ((FundTableData) geniusGroup.getDic().get(0)).getValue();
				holder.upDownRateText.setText(value.replace("+", "").replace("%", ""));
				holder.upDownRateTipText.setText(tag);

				holder.upDownRateText.setTextColor(StockDisplayUtils.colorForChangeVariant(value));
				holder.upDownRateTagText.setTextColor(StockDisplayUtils.colorForChangeVariant(value));
				holder.upDownRateTipText.setTextColor(StockDisplayUtils.colorForChangeVariant(value));

			}
		}

		// listener
		//================ 卖出
		holder.sellBtn.setTag(data);
		// Listeners are rebuilt on every bind, so they capture the current row's data rather than
		// the data of the row this view showed before it was recycled.
		final FundRealCompoundData compound = data;
		holder.sellBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Operation code 2 is used for sell and 1 for buy.
				FundPageNavigator.openUniteOperate(compound, 2);
			}
		});
		//================ 买入
		holder.buyBtn.setTag(data);
		holder.buyBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FundPageNavigator.openUniteOperate(compound, 1);
			}
		});
		//================== 详情界面
		holder.detailsBtn.setTag(data);
		holder.detailsBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FundPageNavigator.openUniteProfile(compound);
			}
		});
		//================= 标题单元
		holder.titleContainer.setTag(data);
		holder.titleContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FundRealCompoundData realData = (FundRealCompoundData) v.getTag();
			}
		});

		// This is null in position mode; there guideContainer stays hidden, so its listener is not
		// reachable through the UI.
		final FundSelectItem selectedItem = geniusGroup;
		holder.guideContainer.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) {
				FundPageNavigator.openAuthPortfolio(selectedItem.getfID());
			}
		});
	}

	/**
	 * The back button finishes the activity, the share-button slot opens the real record screen
	 * with argument 1, and the footer button opens the unite list.
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		case R.id.fund_titleBackBtn:
			this.finish();
			break;

		case R.id.fund_titleShareBtn:
			FundPageNavigator.openRealRecord(1);
			break;

		case R.id.tipsLayout:
			break;

		case R.id.btn_footer_more:
			FundPageNavigator.openUniteList();
			break;

		default:
			break;
		}
	}

	private class DelegateHolder2 {
		LinearLayout titleContainer;

	}

	private class HistoryHolder2 {
		View dataContainer;

	}

	/**
	 * Holds the views for both modes, because position and smart-group rows share one layout and
	 * one view type.
	 */
	private class PositionHolder {
		TextView noDataText, titleNumText, profitSumText, titleText, titleTipsText, leftTitle1, leftTitle2, leftTitle3, leftValue1, leftValue2, leftValue3;
		View titleContainer, detailsBtn, buyBtn, sellBtn, numTextLayout, dataContainer, guideContainer;

		//智能组合数据holder
		TextView upDownRateText, upDownRateTagText, upDownRateTipText, fundNameText, strategyText, companyText, adviceText;
		ImageView groupTagImage;
	}

	/**
	 * Pull-down refresh sends the same request as onResume.
	 */
	@Override
	protected void pullDownRefresh() {
		// 下拉刷新代码加载
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {

	}

	@Override
	protected void refreshData() {
		requestData();
	}

	/**
	 * 定义列表更新线程
	 */
	private boolean keepRefreshing = true;

	/**
	 * Sets the flag before the alive check so a loop that is still running keeps going. The thread
	 * sleeps 50 ms, posts updateTitle to the UI thread and repeats until keepRefreshing is false.
	 * An interrupt is printed and the loop carries on.
	 */
	private void startTitleRefresh() {
		keepRefreshing = true;
		if (refreshThread == null || !refreshThread.isAlive()) {
			refreshThread = new Thread(new Runnable() {

				@Override
				public void run() {
					while (keepRefreshing) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
						// updateTitle touches views, so it must run on the UI thread and not on
						// this background thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (floatLayout != null) {
									updateTitle();
								}
							}
						});
					}
				}
			});
			refreshThread.start();
		}
	}
	
	/**
	 * 刷新头标题的数据
	 */
	private void updateTitle() {
		if (titleBarController == null) {
			return;
		}
		// Subtracts the header's slot: while the header is visible the value is -1; for example,
		// list position 3 with 2 delegates becomes adapter position 2, a position row.
		int first = listView.getFirstVisiblePosition() - 1;
		String text_temp = "";
		// Delegate rows show their count, such as "当前委托(2)"; position rows show the heading for
		// the current mode, and history rows show empty text.
		if (adapter.getItemViewType(first) == TYPE_DELEGATE) {
			text_temp = "当前委托(" + delegateList.size() + ")";
		} else if (adapter.getItemViewType(first) == TYPE_POSITION) {
			if (1 == accountMode)
				text_temp = "持仓组合";
			else
				text_temp = "智能组合";
		} else if (adapter.getItemViewType(first) == TYPE_HISTORY) {
			text_temp = "";
		}

		// The floating title shows only once the header has scrolled off and the activity is not
		// finishing; otherwise it is dismissed.
		if (!this.isFinishing() && first != -1) {
			titleBarController.showWithRightValue(text_temp, "", null);
		} else {
			titleBarController.dismiss();
		}

		if (first == -1) {
			titleBarController.dismiss();
		}
	}
}
