package com.talrevel.stock.detail;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talrevel.stock.R;
import com.talrevel.stock.chart.callback.ChartActionListener;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.EntranceData;
import com.talrevel.stock.data.entity.IElementData;
import com.talrevel.stock.data.entity.IEntityData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.kotlinData.ChangeStockQuoteEvent;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockTargetManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.detail.bottom_chart.BottomChartFragment;
import com.talrevel.stock.detail.hk_us_trade_bottom_dialog.TradeBottomHKUSFragmentDialog;
import com.talrevel.stock.detail.trade_bottom_dialog.TradeBottomFragmentDialog;
import com.talrevel.stock.event.IndexHolder;
import com.talrevel.stock.fragment.TradeFragment;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.listener.DayTradeIndexListener;
import com.talrevel.stock.hkus.trade_page.quick_trade.TradeHKUSFragment;
import com.talrevel.stock.image.basic.TimeImageView;
import com.talrevel.stock.image.basic.KLineLoadMoreListener;
import com.talrevel.stock.quotes.BitmapCallback;
import com.talrevel.stock.socket.SocketListener;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.ui.component.AdjustListView;
import com.talrevel.stock.ui.component.QuoteDetailsFloatingWindowView;
import com.talrevel.stock.util.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class StockDetailFragment extends BaseLazyLoadFragment
		implements
			ChartActionListener,
			SocketListener,
			KLineLoadMoreListener,
			StockDetailActivity.BackInterceptor,
			com.talrevel.stock.chart.callback.InfoDataCallback,
			StockDetailHorizontalTopView.TopViewClickListener,
			TargetLayout.TargetClickListener,
			BitmapCallback,
			DayTradeIndexListener {

	@BindView(R.id.marketSwitchBtn)
	ImageView marketSwitchBtn;

	@BindView(R.id.timeImageView)
	TimeImageView timeImageView;

	@BindView(R.id.DKBtn)
	RelativeLayout DKBtn;

	@BindView(R.id.klBtn)
	RelativeLayout dayBtn;

	@BindView(R.id.rtBtn)
	RelativeLayout rtBtn;

	@BindView(R.id.rvMenu)
	RecyclerView rvMenu;

	private QuoteChartLayoutManager presenter;

	@BindView(R.id.horizontal_stock_list)
	AdjustListView horizontalStockList;

	private GuideViewHost guideView;

	private StockDetailView quoteHelper;

	/**
	 * 指标资讯视图
	 */
	private QuoteDetailsFloatingWindowView floatingWindowView;

	private AcrossStockListAdapter stockListAdapter;

	private BottomChartFragment bottomChartFragment;

	private TradeBottomHKUSFragmentDialog hkusTradeBottomDialog;

	private TradeBottomFragmentDialog tradeBottomDialog;

	public TradeHKUSFragment hkusTradeFragment;

	private TradeFragment tradeFragment;

	private EntranceData entranceData;

	private ADLinkData adLinkData;

	private IEntityData entityData;

	protected String innerCode;
	protected String stockCode;
	protected String stockName;
	protected String stockMarket;

	private int currentIndex;
	private int[] targetIndexes;

	private boolean canViewHkLevel2;

	public int currentPeriod = 0;
	/**
	 * Stays -1 until a time switch event arrives in period 6.
	 */
	private int dkTargetIndex = -1;

	private RelativeLayout bottomBarLayout;

	protected boolean isDataLoaded = false;

	private int selectedPosition = -1;

	private StockDetailHorizontalTopView horizontalTopView;
	private TargetLayout targetLayout;
	private LinearLayout contentLayout;
	private TextView hDKQSButton;
	private TextView tipsTextView;
	protected int adjustType = 1;

	private int screenMode = 1;

	private String buyBtnText = "\u4e70\u5165";
	private String sellBtnText = "\u5356\u51fa";
	private String buyLabelHk = "\u4e70\u5165";
	private String sellLabelHk = "\u5356\u51fa";

	private int requestType = -1;

	private TextView captionTextView;

	private boolean isFragmentHidden = false;

	private boolean isFromDK = false;

	private ActivityRequestContext pendingRequest = null;

	// ============================= 菜单相关 ========================================

	private List<MenuItem2> menuItems = new ArrayList<>();
	private List<MenuItem2> collapsedMenu = new ArrayList<>();
	private List<MenuItem2> expandedMenu = new ArrayList<>();

	class MenuItem2 {
		int resId;
		boolean enabled;

		public MenuItem2(int resId, boolean enabled) {
			this.resId = resId;
			this.enabled = enabled;
		}
	}

	private void onBackButton(View view) {
		// Screen mode 1 switches to landscape, and any other mode reuses the close button's
		// handler.
		if (screenMode == 1) {
			setLandscapeOrientation();
		} else {
			// 点击横屏顶部视图的关闭按钮
			if (horizontalTopView != null && horizontalTopView.quoteCloseBtn != null) {
				horizontalTopView.quoteCloseBtn.performClick();
			}
		}
	}

	private void setAdLinkData(ADLinkData adLinkData) {
		this.adLinkData = adLinkData;
		showAdLink(adLinkData);
	}

	/**
	 * 弹出交易
	 */
	private void showTradeDialog() {
		removeBottomChartFragment();
		// When openAccountPage returns true, no trade dialog is shown. The bottom chart has
		// already been removed either way.
		if (UserSessionManager.openAccountPage(baseActivity)) {
			return;
		}
		if (MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
			if (tradeBottomDialog == null) {
				tradeBottomDialog = TradeBottomFragmentDialog.newInstance(stockCode, stockName, stockMarket, innerCode,
						canViewHkLevel2, buyBtnText, sellBtnText, buyLabelHk, sellLabelHk);
				tradeBottomDialog.setActionCallBack(new TradeBottomFragmentDialog.TradeActionCallback() {
					@Override
					public void onBuy() {
						startBuySell(0, 0);
					}

					@Override
					public void onSell() {
						startBuySell(1, 0);
					}
				});
			}
			// The A-share dialog is built once and reused. If it is still added, showing it again
			// would fail, so the call returns instead.
			if (tradeBottomDialog.isAdded()) {
				return;
			}

			tradeBottomDialog.show(getChildFragmentManager(), "bottom");
		} else {
			boolean isDLP = false;
			// tradeType is 1 for HK ETF or US stock or index markets. entityData.isDlp() is only
			// read for those markets, and it stays false otherwise.
			int tradeType = MarketTypeUtil.isHkEtfMarket(stockMarket)
					|| MarketTypeUtil.isUsStockOrIndex(stockMarket) ? 1 : 0;
			if (entityData != null && tradeType != 0) {
				isDLP = entityData.isDlp();
			}

			try {
				// The HK/US dialog is also built once, so the isDLP value at first creation stays
				// in effect for later shows.
				if (hkusTradeBottomDialog == null) {
					hkusTradeBottomDialog = TradeBottomHKUSFragmentDialog.newInstance(isDLP, stockMarket, buyBtnText,
							sellBtnText, buyLabelHk, sellLabelHk);
					hkusTradeBottomDialog.setActionCallBack(new TradeBottomHKUSFragmentDialog.TradeActionCallBack() {
						@Override
						public void onRealBuy() {
							startBuySell(1, 0);
						}

						@Override
						public void onRealSell() {
							startBuySell(0, 0);

						}

						@Override
						public void onSimulationBuy() {
							startBuySell(0, 1);
						}

						@Override
						public void onSimulationSell() {
							startBuySell(1, 1);
						}

					});
				}
				// An instance that is still attached is removed before show. Any exception here is
				// only logged, and no dialog appears.
				if (hkusTradeBottomDialog.isAdded()) {
					getChildFragmentManager().beginTransaction().remove(hkusTradeBottomDialog).commit();
				}

				hkusTradeBottomDialog.show(getChildFragmentManager(), hkusTradeBottomDialog.getClass().getName());
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	public void onStart2() {
		StockTargetManager.switchTarget(2);
	}


	/**
	 * 关闭横向股票列表
	 */
	@Override
	public void onQuoteCloseClicked(TextView stockNameView, View stockNameRightView, View stockNameBottomView) {
		presenter.setShowStockList(false);
		// The K line is only re-requested when the adjust type was not already 1.
		if (adjustType != 1) {
			adjustType = 1;
			addRequestToRequestCache(ActivityRequestContextFactory.createWithStartDate(initRequest.getRequestID(),
					innerCode, stockCode, stockName, stockMarket, "", adjustType));
		}
		// The screen is restored to portrait only if it is not already in portrait.
		if (baseActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			baseActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			StatusBarUtil.clearFullScreen(baseActivity);
			StatusBarUtil.resetStatusBar(baseActivity);
			horizontalStockList.setVisibility(View.GONE);
			if (horizontalStockList.getAdapter() != null && horizontalStockList.getAdapter().getCount() >= 0) {
				ImageUtil2.updateStockArrow(1, stockNameView, stockNameRightView, stockNameBottomView,
						stockListAdapter == null);
			}
			presenter.setShowStockList(false);
		}
	}

	@Override
	public void onStop2() {
		StockTargetManager.switchTarget(5);

	}

	@Override
	public void onFinish() {
		StockTargetManager.switchTarget(4);
	}

	@Override
	public void onSelect(int targetType) {
		switch (targetType) {
			case 18 :
				// Target type 18 replays the pending request as a fragment request. When nothing
				// is pending, nothing is sent.
				if (pendingRequest != null) {
					pendingRequest.setFragmentRequest(true);
					addRequestToRequestCache(pendingRequest);
				}

				break;

			default :
				break;
		}

	}

	@Override
	public void onBitmapReady(Bitmap bitmap) {
		// processBitmap runs on the calling thread, since there is no subscribeOn, and only the
		// result is delivered on the main thread. The disposable is kept in mDisposables.
		Disposable disposable = Observable.<Bitmap>create(emitter -> processBitmap(bitmap, emitter))
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(bitmap1 -> onBitmapProcessed(
						bitmap1));
		mDisposables.add(disposable);
	}

	public void onTimeSwitchEvent(IndexHolder event) {
		if (currentPeriod == 6) {
			// In period 6 the header index goes to the DK target instead of the normal target
			// selection.
			dkTargetIndex = event.getHeaderIndex();
			StockTargetManager.setDkTarget(false, event.getHeaderIndex());

		} else {
			selectTarget(event.getHeaderIndex(), false, false);
		}

		int[] indexs = event.getFooterIndexs();
		if (indexs != null) {
			// The shared footerIndexes array is only replaced by a longer one, so it never
			// shrinks. Each incoming index is still applied by position.
			if (StockTargetManager.footerIndexes.length < indexs.length) {
				StockTargetManager.footerIndexes = indexs;
			}
			for (int i = 0; i < indexs.length; i++) {
				timeImageView.setIndicatorTarget(i, indexs[i], false);
			}
		}

	}

	@Override
	public void onRefresh2() {
		if (this.entranceData != null && this.entranceData.getDkInfo() != null
				&& !CommonUtils.isEmpty(this.entranceData.getDkInfo().getIntroduceurl())) {
			RequestManager2.openWebUrl(this.entranceData.getDkInfo().getIntroduceurl());
			return;
		}

	}

	@Override
	public void onReset() {
		StockTargetManager.switchTarget(3);

	}

	public void requestStockInfo() {
		RequestManager2.requestFragment(402, innerCode, stockMarket);
	}

	public void requestUserData(String stockMarket) {
		// Markets other than index or block send no request and hide the DK views. The null check
		// covers calls made before the chart view is bound.
		if (!MarketTypeUtil.isIndexOrBlockMarket(stockMarket)) {
			if (timeImageView != null) {
				timeImageView.setHighlighted(false);
				setDkViewsVisible(false);
				hideDkViews();
			}
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(519);
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		keyValueDatas.add(new KeyValueData("code", innerCode));
		requestContext.setKeyValueDatas(keyValueDatas);
		requestContext.setFragmentRequest(true);
		addRequestToRequestCache(requestContext);
	}

	public void refreshSelectedStock() {
		if (initRequest != null) {
			// An empty selection type loads the list locally. Otherwise the request depends on
			// market type 0, 2 or 1, and any other type sends nothing.
			if (CommonUtils.isEmpty(initRequest.getSelType())) {
				loadHorizontalStockList(null);
			} else if (MarketTypeUtil.getMarketType(stockMarket) == 0) {
				RequestManager2.requestSelection506(initRequest.getSelType(), initRequest.getSelid());
			} else if (2 == MarketTypeUtil.getMarketType(stockMarket)) {
				RequestManager2.requestSelection507(initRequest.getSelType(), initRequest.getSelid());
			} else if (1 == MarketTypeUtil.getMarketType(stockMarket)) {
				RequestManager2.requestSelectionList508(initRequest.getSelType(), initRequest.getSelid());
			}
		}

	}

	public void requestUserInfo() {
		// 当股票不是A股，场内基金，债券一样，则不发请求
		if (!MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(1006);
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("code", innerCode));
		keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		requestContext.setKeyValueDatas(keyValueDatas);
		requestContext.setFragmentRequest(true);
		addRequestToRequestCache(requestContext);
	}

	public void requestStockStatus() {
		// 当股票不是A股，场内基金，债券一样，则不发请求
		if (!MarketTypeUtil.isAShareOrFundOrBond(stockMarket)) {
			return;
		}

		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(484);
		List<KeyValueData> keyValueDatas = new ArrayList<>();
		keyValueDatas.add(new KeyValueData("code", innerCode));
		keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
		requestContext.setKeyValueDatas(keyValueDatas);
		requestContext.setFragmentRequest(true);
		addRequestToRequestCache(requestContext);
	}

	@Override
	public void onTargetClick(int index, View view) {

		switch (view.getId()) {
			case R.id.reverseTextBtn :
				timeImageView.selectIndicator(index, 2);
				break;
			case R.id.muiltyTextBtn :
				timeImageView.selectIndicator(index, 3);
				break;
			case R.id.trendTextBtn :
				timeImageView.selectIndicator(index, 5);
				break;
			case R.id.bullBearTextBtn :
				timeImageView.selectIndicator(index, 4);
				break;

			case R.id.volBtn :
				timeImageView.selectIndicator(index, 6);
				break;
			case R.id.macdBtn :
				timeImageView.selectIndicator(index, 7);
				break;
			case R.id.kdjBtn :
				timeImageView.selectIndicator(index, 8);
				break;
			case R.id.rsiBtn :
				timeImageView.selectIndicator(index, 9);
				break;
			case R.id.dkqsTextBtn :
				timeImageView.selectIndicator(index, 12);
				break;
			case R.id.dkdnTextBtn :
				timeImageView.selectIndicator(index, 13);
				break;
			case R.id.zidnBtn :
				timeImageView.selectIndicator(index, 17);
				break;
			case R.id.swdBtn :
				timeImageView.selectIndicator(index, 16);
				break;
			case R.id.dbjjBtn :
				timeImageView.selectIndicator(index, 19);
				break;
			// The rights buttons re-request the K line with adjust type 0, 1 or 2. Unmatched ids
			// still reach layoutDkButtons.
			case R.id.noRightsBtn :
				requestKlineByType(0);
				break;

			case R.id.beforeRightsBtn :
				requestKlineByType(1);
				break;

			case R.id.afterRightsBtn :
				requestKlineByType(2);
				break;
		}

		layoutDkButtons();

	}

	/**
	 * 设置引导视图的回调
	 */
	public void setGuideViewListener(GuideViewHost guideViewListener) {
		this.guideView = guideViewListener;
	}

	public void onFollowChanged(String followIsShortValue, String followNumValue, boolean isDlp) {
		showTradeDialog();
	}

	@Override
	public void cancelInfoData() {
		if (this.floatingWindowView != null) {
			this.floatingWindowView.hideWindow();
		}
	}

	@Override
	public void changeTargetBtn(int btnIndex) {
		if (this.targetLayout != null) {
			targetLayout.selectButtonForIndex(btnIndex, TargetLayout.TREND_BTN_IDS);
		}

		layoutDkButtons();

	}

	@Override
	public void onIndexChanged(int type) {
		openTradeFragment(type);
	}

	public void onDkMenuClick(EntranceData.Menu dkInfo) {
		// Only DK status 2 opens the DK chart. A null menu or any other status opens the day
		// chart.
		if (dkInfo != null && dkInfo.getStatus() == 2) {
			this.DKBtn.performClick();
		} else {
			dayBtn.performClick();
		}

	}

	@Override
	public void onInfoData(IElementData elementData, int drawType, IEntityData imageData) {

		// A null element is ignored. The floating window is inflated before binding.
		if (elementData == null) {
			return;
		}

		inflateFloatingWindow();
		floatingWindowView.bindTouchData(imageData, elementData, drawType, this.initRequest.getRequestID(),
				stockMarket);

		if (MarketTypeUtil.isIndexOrBlockMarket(stockMarket) && entranceData != null && entranceData.getDkInfo() != null) {
			//右对齐
			floatingWindowView.setDkRight(entranceData.getDkInfo().getStatus() == 2);
		}
	}

	protected void refreshIndicators() {
		shareScreenshot();
	}

	private class IndicatorClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			updateTabSelection((TextView) view);
			switch (view.getId()) {
				case R.id.hMABtn :
					selectQuantType(0);
					break;
				case R.id.qlxBtn :
					selectQuantType(20);
					break;
				case R.id.hDKBtn :
					selectQuantType(14);
					break;
				case R.id.hDKQSBtn :
					selectQuantType(18);
					break;
			}

		}
	}

	@Override
	protected void initView(View view) {
		// Each menu keeps its own list, and menuItems is refilled from one of them. The enlarge
		// item is only appended to the initial collapsed state.
		collapsedMenu.add(new MenuItem2(R.drawable.market_chart_open_menu, true));

		expandedMenu.add(new MenuItem2(R.drawable.market_chart_close_menu, true));
		expandedMenu.add(new MenuItem2(R.drawable.selector_market_chart_subtract, true));
		expandedMenu.add(new MenuItem2(R.drawable.selector_market_chart_plus, true));
		expandedMenu.add(new MenuItem2(R.drawable.selector_market_chart_left, true));
		expandedMenu.add(new MenuItem2(R.drawable.selector_market_chart_right, true));

		rvMenu.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

		menuItems.addAll(collapsedMenu);
		menuItems.add(new MenuItem2(R.drawable.market_chart_enlarge, true));

		rvMenu.setAdapter(new BaseQuickAdapter<MenuItem2, BaseViewHolder>(R.layout.item_rv_img, menuItems) {
			@Override
			protected void convert(@NonNull BaseViewHolder helper, MenuItem2 item) {
				ImageButton view = helper.getView(R.id.image);
				view.setImageResource(item.resId);
				view.setEnabled(item.enabled);
				view.setOnClickListener(v -> {
					onMenuItemClick(item, v);
				});
			}

			private void onMenuItemClick(MenuItem2 item, View v) {
				switch (item.resId) {
					case R.drawable.market_chart_open_menu :
						// Taps are ignored while an expand or collapse animation is running, so
						// the list contents and the change notifications cannot get out of step.
						if (rvMenu.isAnimating()) {
							return;
						}

						// 展开
						menuItems.clear();
						menuItems.addAll(expandedMenu);
						notifyItemChanged(0);
						notifyItemRangeInserted(1, menuItems.size() - 1);

						break;

					case R.drawable.market_chart_close_menu : // 关闭菜单
						if (rvMenu.isAnimating()) {
							return;
						}
						// 移除的范围基于收起前的列表大小
						int size = menuItems.size();

						menuItems.clear();
						menuItems.addAll(collapsedMenu);

						notifyItemChanged(0);
						// The removed range is based on the list size captured before the clear.
						// With five expanded items, slot 0 is rebound in place to the open icon
						// and the four after it are removed.
						notifyItemRangeRemoved(1, size - 1);
						break;

					case R.drawable.market_chart_enlarge : // 放大
						setLandscapeOrientation();
						break;

					case R.drawable.selector_market_chart_subtract : // -
						if (timeImageView.zoomKLine(-1) == -1) {
							Toast.makeText(baseActivity, "\u5df2\u7ecf\u6700\u5c0f\u663e\u793aK\u7ebf", Toast.LENGTH_SHORT).show();
							item.enabled = false;
						}
						// The indexes 1 to 4 assume the order of expandedMenu set in initView: 0
						// close, 1 subtract, 2 plus, 3 left, 4 right. Reaching the lower zoom
						// limit (a return of -1) disables this button and always re-enables plus.
						menuItems.get(2).enabled = true;
						notifyDataSetChanged();
						break;

					case R.drawable.selector_market_chart_plus : // +
						if (timeImageView.zoomKLine(1) == 1) {
							Toast.makeText(baseActivity, "\u5df2\u7ecf\u6700\u5927\u663e\u793aK\u7ebf", Toast.LENGTH_SHORT).show();
							item.enabled = false;
						}
						// A return of 1 is treated as the upper zoom limit. That disables plus,
						// and subtract at index 1 is re-enabled.
						menuItems.get(1).enabled = true;
						notifyDataSetChanged();
						break;

					case R.drawable.selector_market_chart_left : // 左移,老K线
						if (timeImageView.scrollByOffset(-1) == -1) {
							Toast.makeText(baseActivity, "\u5df2\u7ecf\u663e\u793a\u6700\u65e7K\u7ebf", Toast.LENGTH_SHORT).show();
							item.enabled = false;
						}
						// A return of -1 marks the oldest K line. Left is disabled and right at
						// index 4 is re-enabled.
						menuItems.get(4).enabled = true;
						notifyDataSetChanged();
						break;

					case R.drawable.selector_market_chart_right : // 右移, 新K线
						if (timeImageView.scrollByOffset(1) == 1) {
							Toast.makeText(baseActivity, "\u5df2\u7ecf\u663e\u793a\u6700\u65b0K\u7ebf", Toast.LENGTH_SHORT).show();
							item.enabled = false;
						}
						// A return of 1 marks the newest K line. Right is disabled and left at
						// index 3 is re-enabled.
						menuItems.get(3).enabled = true;
						notifyDataSetChanged();
						break;
				}
			}
		});

		switchMenuMode(false);
	}

	@Override
	public void loadMoreKLine() {
		presenter.requestData(this, innerCode, stockCode, stockName, stockMarket, initRequest.getRequestID(),
				adjustType);
	}

	@Override
	public boolean canConsumeBack() {
		// Back is consumed in this order: a hidden trade fragment, the HK/US trade fragment, then
		// the bottom chart. Returning false leaves back handling to the activity.
		if (tradeFragment != null && tradeFragment.isAdded() && isFragmentHidden) {
			getChildFragmentManager().beginTransaction().remove(tradeFragment).commit();
			return true;
		}

		if (hkusTradeFragment != null && hkusTradeFragment.isAdded()) {
			getChildFragmentManager().beginTransaction().remove(hkusTradeFragment).commit();
			isFragmentHidden = false;
			return true;
		}

		if (bottomChartFragment != null && bottomChartFragment.isAdded()) {
			return removeBottomChartFragment();
		}

		return false;
	}

	@Override
	public void nestedFragmentResponseCallBack(int requestID, String resultStr, String tag) {
		updateViewData(requestID, resultStr, tag);
	}

	@Override
	public void onPause2() {
		// Marks the quote as closed and resets the switch icon before the image and time chart are
		// reloaded.
		StockTargetManager.isQuoteOpen = false;
		if (marketSwitchBtn != null) {
			marketSwitchBtn.setImageResource(R.drawable.market_quote_close);
		}

		presenter.reloadImage();
		presenter.reloadTime(initRequest.getTimeType());
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		FragmentActivity activity = getActivity();
		// quoteHelper is only set when the host is a StockDetailActivity, and it stays null
		// otherwise.
		if (activity instanceof StockDetailActivity) {
			quoteHelper = (StockDetailActivity) activity;
		}

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onChangeQuoteView(ChangeStockQuoteEvent event) {

		if (rtBtn != null) {
			rtBtn.performClick();
		}
	}
}
