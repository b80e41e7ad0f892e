/*
 * Shows a simulated fund account: a list header with account totals, then one list made of pending
 * orders, held funds and a paged list of cleared funds, in that order. onCreate runs initView and
 * then initData, which builds the adapter; onResume and pull-down call refreshData, which resets
 * pageNo and queues request 201. updateViewData hands that reply to setAccountData, which replaces
 * the three lists the adapter counts and indexes into. Pull-up queues request 208 to fetch or
 * append cleared funds. A touch on the list starts a background loop that posts updateFloatTitle
 * to the UI thread until onStop clears isPoll.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.FundAccountResponse;
import com.talrevel.stock.data.entity.FundClearListResponse;
import com.talrevel.stock.data.entity.FundPositionItemData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TradeDisplayUtils;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.ui.component.FloatTipPopup;
import com.talrevel.stock.ui.component.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Runnable supplies the polling loop, OnTouchListener starts that loop on list touches, and
 * OnClickListener serves the title bar, header buttons and choice layout wired in initView.
 */
public class FundVirtualHomeActivity extends SystemBasicListActivity implements Runnable, View.OnTouchListener,
		View.OnClickListener {

	private static final int TYPE_DELEGATE = 0;
	private static final int TYPE_POSITION = 1;
	private static final int TYPE_HISTORY = 2;

	private TextView selectCommonText;
	/**
	 * Pending order whose cancel button was tapped; it is stored before the confirm dialog opens,
	 * and onDialogClick reads it to send the cancel request.
	 */
	private EntrustStock delegateStock;
	private TextView selectSuperText;
	private FloatTipPopup stickyHeader;
	/**
	 * True while the position row bound most recently was the placeholder row; the position row
	 * buttons read it at click time and pullUpRefresh reads it to stop paging.
	 */
	private boolean hasNullData;
	private View bottomContainer;
	/**
	 * Polling thread; startPolling creates a new one only when this is null or has finished.
	 */
	private Thread commonThread;
	/**
	 * Copied from initRequest in initData and onResume; a value of 1 shows bottomContainer, any
	 * other value hides it.
	 */
	private int curPage;
	private View headerView;
	/**
	 * These three holders hold whatever getView inflated or took from a recycled row last, and are
	 * passed straight into the matching bind method.
	 */
	DelegateHolder2 delegateHolder;
	PositionHolder positionHolder;
	HistoryHolder2 historyHolder;
	private View headerContainer;
	private View buyInButton;
	private View tradeRecordButton;
	private View dataAnalyzeButton;
	/**
	 * A new popup is built on each share-button tap; popupClickListener dismisses it before acting
	 * on the choice.
	 */
	SelectPopupWindow sharePopup;
	private View wayValueTab;
	private TextView totalAssetsText;
	private TextView totalProfitText;
	private TextView positionValueText;
	private TextView wayValueText;
	private TextView monetaryFundText;
	private TextView profitLossText;
	private FundHomeAdapter homeAdapter;
	/**
	 * The three row sources, in display order delegates, positions, history; their sizes decide
	 * where each section starts in the adapter.
	 */
	private List<FundPositionItemData> positionList;
	private List<EntrustStock> delegateList;
	private List<FundCompoundData> clearList;
	private RelativeLayout floatLayout;
	private View fundGuideButton;
	/**
	 * Share fields are filled only from a 201 reply that has title, content and URL all non-empty;
	 * until then shareTitle stays null and the share choice does nothing.
	 */
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private LayoutInflater inflater;
	private String shareExtra;
	private RelativeLayout titleLayout;
	private RelativeLayout titleLeftButton;
	private RelativeLayout titleShareButton;
	private View topDivider;
	private TextView titleNameText;
	private TextView titleRightText;
	private ImageView titleImage;
	private ImageView leftIcon;
	private int shareType;
	private ImageView rightIcon;
	/**
	 * From initRequest; setAccountData shows titleImage only when this is "1".
	 */
	private String parentId;
	private View tipsLayout;
	private String accountId;
	private TextView tipsText;
	private String fundId;
	/**
	 * Profit and count strings from the 201 reply, written into the section headers by the bind
	 * methods.
	 */
	private String totalProfit;
	private String mainTitle;
	private String clearTotalProfit;
	private String userId;
	private String clearStockCount;
	private String fundName;
	private String fundCode;
	private View selectLayout;
	/**
	 * History page to request; refreshData resets it to 1, pullUpRefresh adds 1, and a reply with
	 * an unknown request ID steps it back by 1.
	 */
	private int pageNo = 1;
	/**
	 * Loop condition for run; startPolling sets it and onStop clears it.
	 */
	private boolean isPoll = true;
	/**
	 * Chooses the colouring and text branch in bindDelegateItem; 1 unless initRequest supplies
	 * another value.
	 */
	private int tradeType = 1;

	/**
	 * Shared row click handler that branches on the view's ID and reads the row object back from
	 * the view's tag. Each case casts the tag to one type, so a view must carry the object type
	 * its case expects, or the cast throws ClassCastException.
	 */
	View.OnClickListener itemClickListener4 = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.stockLayout: {
				PositionStock stock = (PositionStock) v.getTag();
				RequestManager2.openFundOrStockWithParent(MarketTypeUtil.parseMarket(stock.getStockMarket()),
						stock.getInnerCode(), stock.getStockCode(), stock.getStockName(), stock.getStockMarket(), "virtual");
				break;
			}
			case R.id.cancelBtn:
				// The cancel request goes out only once the user confirms it.
				delegateStock = (EntrustStock) v.getTag();
				DialogTool.showDialog("是否撤单?", true, new DialogTool.DialogAction() {
					@Override
					public void onDialogClick() {
						FundVirtualHomeActivity.this.onDialogClick();
					}
				});
				break;
			case R.id.transformBtn:
				// Copies the held stock's identity, first trading time and owner into a request of
				// type 1 for the transform screen.
				PositionStock stockTransform = (PositionStock) v.getTag();
				ActivityRequestContext transformRequest = new ActivityRequestContext();
				transformRequest.setRequestID(requestID);
				transformRequest.setId(stockTransform.getListId());
				transformRequest.setStockCode(stockTransform.getStockCode());
				transformRequest.setStockName(stockTransform.getStockName());
				transformRequest.setInnerCode(stockTransform.getInnerCode());
				transformRequest.setTime(stockTransform.getFirstTradingTime());
				transformRequest.setStockMark(stockTransform.getStockMarket());
				transformRequest.setUserId(stockTransform.getUserId());
				transformRequest.setType(1);
				moveNextActivity(FundVirtualTransformActivity.class, transformRequest);
				break;
			case 46: {
				EntrustStock stockEntrust = (EntrustStock) v.getTag();
				RequestManager2.openFundOrStockWithParent(MarketTypeUtil.parseMarket(stockEntrust.getStockMarket()),
						stockEntrust.getInnerCode(), stockEntrust.getStockCode(), stockEntrust.getStockName(),
						stockEntrust.getStockMarket(), "virtual");
				break;
			}
			case 47: {
				ClearStock clearStock = (ClearStock) v.getTag();
				RequestManager2.openFundOrStockWithParent(MarketTypeUtil.parseMarket(clearStock.getStockMarket()),
						clearStock.getInnerCode(), clearStock.getStockCode(), clearStock.getStockName(),
						clearStock.getStockMarket(), "virtual");
				break;
			}
			case R.id.historyDetailsBtn: {
				ClearStock clearStockDetails = (ClearStock) v.getTag();
				// Opens position detail for a cleared stock with this activity's userId, not the
				// logged-in user.
				RequestManager2.openVirtualPositionDetail(204, clearStockDetails.getListID(),
						clearStockDetails.getInnerCode(), clearStockDetails.getStockCode(), clearStockDetails.getStockName(),
						clearStockDetails.getStockMarket(), userId, 1);
				break;
			}
			default: {
				break;
			}
			}

		}
	};

	/**
	 * Dismisses the popup first so it closes whichever button was hit.
	 */
	private View.OnClickListener popupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			sharePopup.dismiss();
			switch (v.getId()) {
			case R.id.btn_pop_select1:// 分享
				// Share runs only once a 201 reply has filled the share fields.
				if (!CommonUtils.isEmpty(shareTitle)) {
					openShare(shareTitle, shareContent, shareUrl, shareType, shareExtra);
				}
				break;
			case R.id.btn_pop_select2:// 操作
				// Opens portfolio editing for this account with the current title and fund ID.
				FundPageNavigator.openPortfolioEdit(0, accountId, mainTitle, fundId);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Count helpers treat a null list as empty, so the adapter's sums never dereference null.
	 */
	private int getDelegateCount() {
		List<EntrustStock> list = delegateList;
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	private int getClearCount() {
		List<FundCompoundData> list = clearList;
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	private int getPositionCount() {
		List<FundPositionItemData> list = positionList;
		if (list != null) {
			return list.size();
		}
		return 0;
	}

	private String buildUserUrl(String userId) {
		return new StringBuffer().append("http://www.fund.example/fund/user.aspx?userid=").append(userId).toString();
	}

	/**
	 * Looks up each row view once per inflated delegate row, so recycled rows rebind without
	 * calling findViewById again.
	 */
	private void initDelegateHolder(DelegateHolder2 holder, View convertView) {
		holder.titleContainer = (LinearLayout) convertView.findViewById(R.id.title_container);
		holder.nameText = (TextView) convertView.findViewById(R.id.tv_title_name);
		holder.codeText = (TextView) convertView.findViewById(R.id.tv_title_code);
		holder.operateText = (TextView) convertView.findViewById(R.id.tv_title_operate);
		holder.statusText = (TextView) convertView.findViewById(R.id.tv_title_status);
		holder.moneyTitleText = (TextView) convertView.findViewById(R.id.tv_money_title);
		holder.moneyText = (TextView) convertView.findViewById(R.id.tv_money);
		holder.timeTitleText = (TextView) convertView.findViewById(R.id.tv_time_title);
		holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
		holder.cancelContainer = convertView.findViewById(R.id.cancelContainer);
		holder.cancelButton = convertView.findViewById(R.id.cancelBtn);
		holder.spaceLine = convertView.findViewById(R.id.spaceLine);
		holder.titleNumLayout = (RelativeLayout) convertView.findViewById(R.id.entrustNumLayout);
		holder.titleNumText = (TextView) convertView.findViewById(R.id.entrustNum);
	}

	/**
	 * Same lookup for a history row, which has no sell, transform or placeholder views.
	 */
	private void initHistoryHolder(HistoryHolder2 holder, View convertView) {
		holder.stockLayout = convertView.findViewById(R.id.stockLayout);
		holder.detailsButton = convertView.findViewById(R.id.detailsBtn);
		holder.buyButton = convertView.findViewById(R.id.buyBtn);
		holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
		holder.titleNumText = (TextView) convertView.findViewById(R.id.positionTitleNum);
		holder.profitSumText = (TextView) convertView.findViewById(R.id.positionProfitSum);
		holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
		holder.titleTipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
		holder.left1Text = (TextView) convertView.findViewById(R.id.tv_left1);
		holder.left2Text = (TextView) convertView.findViewById(R.id.tv_left2);
		holder.right1Text = (TextView) convertView.findViewById(R.id.tv_right1);
		holder.right2Text = (TextView) convertView.findViewById(R.id.tv_right2);
		holder.leftTitle1Text = (TextView) convertView.findViewById(R.id.tv_left_title1);
		holder.leftTitle2Text = (TextView) convertView.findViewById(R.id.tv_left_title2);
		holder.rightTitle1Text = (TextView) convertView.findViewById(R.id.tv_right_title1);
		holder.rightTitle2Text = (TextView) convertView.findViewById(R.id.tv_right_title2);
	}

	/**
	 * Position rows also carry the placeholder text and the sell and transform buttons.
	 */
	private void initPositionHolder(PositionHolder holder, View convertView) {
		holder.noFoundText = (TextView) convertView.findViewById(R.id.tv_no_found);
		holder.stockLayout = convertView.findViewById(R.id.stockLayout);
		holder.detailsButton = convertView.findViewById(R.id.detailsBtn);
		holder.transformButton = convertView.findViewById(R.id.transformBtn);
		holder.buyButton = convertView.findViewById(R.id.buyBtn);
		holder.sellButton = convertView.findViewById(R.id.sellBtn);
		holder.numTextLayout = convertView.findViewById(R.id.numTextLayout);
		holder.titleNumText = (TextView) convertView.findViewById(R.id.positionTitleNum);
		holder.profitSumText = (TextView) convertView.findViewById(R.id.positionProfitSum);
		holder.titleText = (TextView) convertView.findViewById(R.id.tv_title);
		holder.titleTipsText = (TextView) convertView.findViewById(R.id.tv_title_tips);
		holder.left1Text = (TextView) convertView.findViewById(R.id.tv_left1);
		holder.left2Text = (TextView) convertView.findViewById(R.id.tv_left2);
		holder.right1Text = (TextView) convertView.findViewById(R.id.tv_right1);
		holder.right2Text = (TextView) convertView.findViewById(R.id.tv_right2);
		holder.leftTitle1Text = (TextView) convertView.findViewById(R.id.tv_left_title1);
		holder.leftTitle2Text = (TextView) convertView.findViewById(R.id.tv_left_title2);
		holder.rightTitle1Text = (TextView) convertView.findViewById(R.id.tv_right_title1);
		holder.rightTitle2Text = (TextView) convertView.findViewById(R.id.tv_right_title2);
	}

	/**
	 * Queues request 208 for page pageNo of cleared funds at 20 per page. The account ID comes
	 * from initRequest, which initData also copied into accountId. The reply is handled in the 208
	 * branch of updateViewData.
	 */
	private void requestClearList() {
		List list = new ArrayList<>();
		list.add(new KeyValueData("aid", initRequest.getId()));
		list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
		list.add(new KeyValueData("page", "" + pageNo));
		list.add(new KeyValueData("pagesize", "20"));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(208);
		requestContext.setKeyValueDatas(list);
		addRequestToRequestCache(requestContext);
	}

	/**
	 * Delegates come first, so the adapter position is the delegateList index. A null entry
	 * returns at once and leaves the row's views as they were.
	 */
	private void bindDelegateItem(DelegateHolder2 holder, int position) {
		EntrustStock stock = delegateList.get(position);
		if (stock == null) {
			return;
		}
		// Only the first order row shows the section header with the count; for 3 orders, row 0
		// shows "(3)" and rows 1 and 2 hide it.
		if (position == 0) {
			holder.titleNumLayout.setVisibility(View.VISIBLE);
			holder.titleNumText.setText("\u5f53\u524d\u59d4\u6258(" + delegateList.size() + ")");
		} else {
			holder.titleNumLayout.setVisibility(View.GONE);
		}
		// Names of 6 or more characters drop the name and code to 15sp, so "ABCDEF" gets 15sp and
		// "ABCDE" gets 17sp.
		if (stock.getStockName().length() >= 6) {
			holder.nameText.setTextSize(15.0F);
			holder.codeText.setTextSize(15.0F);
		} else {
			holder.nameText.setTextSize(17.0F);
			holder.codeText.setTextSize(17.0F);
		}
		holder.nameText.setText(stock.getStockName());
		holder.codeText.setText("(" + stock.getStockCode() + ")");
		// Delegate types "10" and "11" show the total price under their own captions, and "12"
		// shows the amount. Any other type leaves the caption and value from the recycled row.
		if ("10".equals(stock.getDelegateType())) {
			holder.moneyTitleText.setText("\u8ba4\u8d2d\u91d1\u989d");
			holder.moneyText.setText(stock.getDelegateTotalPrice());
		} else if ("11".equals(stock.getDelegateType())) {
			holder.moneyTitleText.setText("\u7533\u8d2d\u91d1\u989d");
			holder.moneyText.setText(stock.getDelegateTotalPrice());
		} else if ("12".equals(stock.getDelegateType())) {
			holder.moneyTitleText.setText("\u8d4e\u56de\u4efd\u989d");
			holder.moneyText.setText(stock.getDelegateAmount());
		}
		// This check runs after the type check, so the two typeText values listed here override
		// the caption and value set above and show the amount.
		if ("\u8f6c\u51fa".equals(stock.getTypeText())) {
			holder.moneyTitleText.setText("\u8f6c\u51fa\u4efd\u989d");
			holder.moneyText.setText(stock.getDelegateAmount());
		} else if ("\u8f6c\u5165".equals(stock.getTypeText())) {
			holder.moneyTitleText.setText("\u8f6c\u5165\u4efd\u989d");
			holder.moneyText.setText(stock.getDelegateAmount());
		}
		holder.timeText.setText(stock.getDelegateTime());
		// "1" shows the cancel container and "0" hides it; any other value leaves its visibility
		// from the recycled row.
		if ("1".equals(stock.getIsCancel())) {
			holder.cancelContainer.setVisibility(View.VISIBLE);
		} else if ("0".equals(stock.getIsCancel())) {
			holder.cancelContainer.setVisibility(View.GONE);
		}
		// tradeType 2 and 0 colour by TradeDisplayUtils direction and show the raw delegate type;
		// 0 also wraps the state in parentheses and sets the spacer colour. 1 uses fund colours,
		// red for "11" and blue otherwise, with the type and state texts. Any other value uses
		// price colour, order-type text and a fixed status.
		int type = tradeType;
		if (type == 2) {
			holder.operateText.setBackgroundColor(TradeDisplayUtils.getDirectionColor(stock.getDelegateType()));
			holder.operateText.setText(stock.getDelegateType());
			holder.statusText.setText(stock.getDelegateState());
		} else if (type == 0) {
			holder.operateText.setBackgroundColor(TradeDisplayUtils.getDirectionColor(stock.getDelegateType()));
			holder.operateText.setText(stock.getDelegateType());
			holder.statusText.setText("(" + stock.getDelegateState() + ")");
			holder.spaceLine.setBackgroundColor(getResColor(R.color.color_real_bg));
		} else if (type == 1) {
			if ("11".equals(stock.getDelegateType())) {
				holder.operateText.setBackgroundColor(getResColor(R.color.fund_operate_red));
			} else if ("12".equals(stock.getDelegateType())) {
				holder.operateText.setBackgroundColor(getResColor(R.color.fund_operate_blue));
			} else {
				holder.operateText.setBackgroundColor(getResColor(R.color.fund_operate_blue));
			}
			holder.operateText.setText(stock.getTypeText());
			holder.statusText.setText("(" + stock.getStateText() + ")");
			holder.spaceLine.setBackgroundColor(getResColor(R.color.color_real_bg));
		} else {
			holder.operateText.setBackgroundColor(TradeDisplayUtils.getPriceColor(stock.getDelegateType()));
			holder.operateText.setText(TradeDisplayUtils.getOrderTypeText(stock.getDelegateType()));
			holder.statusText.setText("(\u5df2\u62a5)");
		}
		// Tags carry the EntrustStock that itemClickListener4 casts back from these views.
		holder.cancelButton.setTag(stock);
		holder.cancelButton.setOnClickListener(itemClickListener4);
		holder.titleContainer.setTag(stock);
		holder.titleContainer.setOnClickListener(itemClickListener4);
	}

	/**
	 * History follows delegates and positions, so index = position − delegates − positions; with 2
	 * delegates and 3 positions, position 5 maps to clearList index 0 and is the first history
	 * row.
	 */
	private void bindHistoryItem(HistoryHolder2 holder, final int position) {
		int index = position - getDelegateCount() - getPositionCount();
		final FundCompoundData item = clearList.get(index);
		if (position == getDelegateCount() + getPositionCount()) {
			holder.numTextLayout.setVisibility(View.VISIBLE);
			holder.titleNumText.setText("\u5386\u53f2\u4ea4\u6613(" + clearStockCount + ")");
			TextView profitSumText = holder.profitSumText;
			// colorizeSubstring colours only the clearTotalProfit part of the caption, using the
			// colour ImageUtil picks for that value.
			String profitText = "\u76c8\u4e8f\uff1a" + this.clearTotalProfit;
			String clearTotalProfit = this.clearTotalProfit;
			profitSumText.setText(StockDisplayUtils.colorizeSubstring(profitText, clearTotalProfit,
					ImageUtil.getChangeColorRes(clearTotalProfit)));
			holder.profitSumText.setVisibility(View.GONE);
		} else {
			holder.numTextLayout.setVisibility(View.GONE);
		}
		// History names shrink to 15sp at 9 or more characters, a higher threshold than the 6 used
		// for order rows.
		if (item.getStockName().length() >= 9) {
			holder.titleText.setTextSize(15.0F);
			holder.titleTipsText.setTextSize(15.0F);
		} else {
			holder.titleText.setTextSize(17.0F);
			holder.titleTipsText.setTextSize(17.0F);
		}
		holder.titleText.setText(item.getStockName());
		holder.titleTipsText.setText(item.getStockCode());
		holder.left1Text.setTextColor(ImageUtil.getChangeColor(item.getFloatYield()));
		holder.left1Text.setText(item.getFloatYield());
		holder.left2Text.setText(item.getHoldDate());
		holder.right1Text.setText(item.getFloatIncome());
		// Income colour is set only for a non-empty value; an empty one keeps the colour left on
		// the recycled row.
		if (!CommonUtils.isEmpty(item.getFloatIncome())) {
			holder.right1Text.setTextColor(ImageUtil.getChangeColor(item.getFloatIncome()));
		}
		holder.right2Text.setText(item.getClearDate());
		// New listeners are built on each bind and capture the final item, so a recycled row opens
		// the fund it currently shows.
		holder.stockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestManager2.openFundOrStockWithParent(MarketTypeUtil.parseMarket(item.getMarket()), item.getInnerCode(),
						item.getStockCode(), item.getStockName(), item.getMarket(), "virtual");
			}
		});
		holder.detailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Detail here passes the logged-in user's ID and a last argument of 1.
				RequestManager2.openVirtualPositionDetail(204, item.getListID(), item.getInnerCode(),
						item.getStockCode(), item.getStockName(), item.getMarket(), UserSessionManager.getUserId(), 1);
			}
		});
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When toLoginPage returns true, the purchase is not submitted.
				if (UserSessionManager.toLoginPage(FundVirtualHomeActivity.this, 1)) {
					return;
				}
				RequestManager2.submitFundPurchase(item.getInnerCode(), item.getStockCode(), item.getStockName(),
						item.getMarket(), "fundPurchase", 1);
			}
		});
	}

	/**
	 * Positions follow delegates, so index = position − delegates; with 2 delegates, position 2 is
	 * positionList index 0 and shows the section header.
	 */
	private void bindPositionItem(PositionHolder holder, final int position) {
		int index = position - getDelegateCount();
		final FundPositionItemData item = positionList.get(index);
		if (position == getDelegateCount()) {
			holder.numTextLayout.setVisibility(View.VISIBLE);
			holder.titleNumText.setText("\u6301\u4ed3\u57fa\u91d1(" + positionList.size() + ")");
			TextView profitSumText = holder.profitSumText;
			String profitText = "\u76c8\u4e8f\uff1a" + this.totalProfit;
			String totalProfit = this.totalProfit;
			profitSumText.setText(StockDisplayUtils.colorizeSubstring(profitText, totalProfit,
					ImageUtil.getChangeColorRes(totalProfit)));
			holder.profitSumText.setVisibility(View.GONE);
		} else {
			holder.numTextLayout.setVisibility(View.GONE);
		}
		// placeholder row shown when the account has no data
		if (!CommonUtils.isEmpty(item.getDataType()) && "nullDataType".equals(item.getDataType())) {
			// This instance-wide flag takes the value of the row bound last. The click handlers
			// below read it when tapped, not when bound.
			hasNullData = true;
			holder.noFoundText.setText(item.getHint());
			// The second setText replaces the first; the hint is prefixed with a label that
			// colorizeFirstMatch styles with color_first_text.
			holder.noFoundText.setText(StockDisplayUtils.colorizeFirstMatch("\u6e29\u99a8\u63d0\u793a\uff1a\n" + item.getHint(),
					"\u6e29\u99a8\u63d0\u793a\uff1a", R.color.color_first_text, 15));
			holder.noFoundText.setVisibility(View.VISIBLE);
		} else {
			hasNullData = false;
			holder.noFoundText.setVisibility(View.GONE);
		}
		// The transform button shows only when isBtnShow is "1".
		if (!CommonUtils.isEmpty(item.getIsBtnShow()) && "1".equals(item.getIsBtnShow())) {
			holder.transformButton.setVisibility(View.VISIBLE);
		} else {
			holder.transformButton.setVisibility(View.GONE);
		}
		holder.titleText.setText(item.getStockName());
		holder.titleTipsText.setText(item.getStockCode());
		holder.left1Text.setText(item.getMarketTotalPrice());
		holder.left2Text.setText(item.getActionAmount());
		holder.right1Text.setText(item.getFloatYield());
		holder.right1Text.setTextColor(ImageUtil.getChangeColor(item.getFloatYield()));
		holder.right2Text.setText(item.getFloatIncome());
		// The sell button hides for another user's item and shows for the current user's own.
		if (!UserSessionManager.isCurrentUser(item.getUserID())) {
			holder.sellButton.setVisibility(View.GONE);
		} else {
			holder.sellButton.setVisibility(View.VISIBLE);
		}
		holder.sellButton.setTag(item);
		// Sell submits through the same call as buy, but tags it "fundRedemption" instead of
		// "fundPurchase".
		holder.sellButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasNullData) {
					return;
				}
				if (UserSessionManager.toLoginPage(FundVirtualHomeActivity.this, 1)) {
					return;
				}
				RequestManager2.submitFundPurchase(item.getInnerCode(), item.getStockCode(), item.getStockName(),
						item.getMarket(), "fundRedemption", 1);
			}
		});
		holder.buyButton.setTag(item);
		holder.buyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasNullData) {
					return;
				}
				if (UserSessionManager.toLoginPage(FundVirtualHomeActivity.this, 1)) {
					return;
				}
				RequestManager2.submitFundPurchase(item.getInnerCode(), item.getStockCode(), item.getStockName(),
						item.getMarket(), "fundPurchase", 1);
			}
		});
		holder.transformButton.setTag(item);
		// This button opens the transform search screen, passing only the fund's identity and
		// market.
		holder.transformButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasNullData) {
					return;
				}
				ActivityRequestContext transformRequest = new ActivityRequestContext();
				transformRequest.setInnerCode(item.getInnerCode());
				transformRequest.setStockCode(item.getStockCode());
				transformRequest.setStockName(item.getStockName());
				transformRequest.setStockMark(item.getMarket());
				moveNextActivity(FundTransformSearchActivity.class, transformRequest);
			}
		});
		holder.detailsButton.setTag(item);
		// Detail here passes the row owner's user ID and a last argument of 0; history rows pass
		// the logged-in user and 1.
		holder.detailsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (hasNullData) {
					return;
				}
				RequestManager2.openVirtualPositionDetail(204, item.getListID(), item.getInnerCode(),
						item.getStockCode(), item.getStockName(), item.getMarket(), item.getUserID(), 0);
			}
		});
		holder.stockLayout.setTag(item);
		holder.stockLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestManager2.openFundOrStockWithParent(MarketTypeUtil.parseMarket(item.getMarket()), item.getInnerCode(),
						item.getStockCode(), item.getStockName(), item.getMarket(), "virtual");
			}
		});
		// An empty listener makes the section header clickable, so taps on it are absorbed and do
		// nothing.
		holder.numTextLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		// In big-font mode all eight value and caption texts shrink to 11sp; the other branch sets
		// no size.
		if (isBigFont()) {
			holder.left1Text.setTextSize(11.0F);
			holder.left2Text.setTextSize(11.0F);
			holder.right1Text.setTextSize(11.0F);
			holder.right2Text.setTextSize(11.0F);
			holder.leftTitle1Text.setTextSize(11.0F);
			holder.leftTitle2Text.setTextSize(11.0F);
			holder.rightTitle1Text.setTextSize(11.0F);
			holder.rightTitle2Text.setTextSize(11.0F);
		}
	}

	/**
	 * Copies the 201 reply's summary into the header and title, keeps the profit and count strings
	 * for the section headers, replaces the three lists, then refreshes the adapter.
	 */
	private void setAccountData(FundAccountResponse responseData) {
		fundCode = responseData.getFundCode();
		totalProfit = responseData.getTotalProfit();
		clearTotalProfit = responseData.getClearTotalProfit();
		clearStockCount = responseData.getClearStockListCount();
		// An empty title from the reply falls back to a fixed default title.
		if (!CommonUtils.isEmpty(responseData.getTitle())) {
			mainTitle = responseData.getTitle();
		} else {
			mainTitle = "\u57fa\u91d1\u6a21\u62df\u8d26\u6237";
		}
		titleNameText.setText(mainTitle);
		if ("1".equals(parentId)) {
			titleImage.setVisibility(View.VISIBLE);
		} else if ("0".equals(parentId)) {
			titleImage.setVisibility(View.GONE);
		} else {
			titleImage.setVisibility(View.GONE);
		}
		if (!CommonUtils.isEmpty(responseData.getDelegateHint())) {
			tipsText.setText(responseData.getDelegateHint());
			tipsLayout.setVisibility(View.VISIBLE);
		} else {
			tipsLayout.setVisibility(View.GONE);
		}
		totalAssetsText.setText(responseData.getTotalAssets());
		// The profit line is the profit, then the percentage in parentheses, each passed through
		// withPlusIfPositive; the same text goes to both totalProfitText and profitLossText.
		totalProfitText.setText(StockDisplayUtils.withPlusIfPositive(responseData.getProfitLoss()) + " ("
				+ StockDisplayUtils.withPlusIfPositive(responseData.getIncomePercent()) + ")");
		positionValueText.setText(responseData.getTotalMarketAssets());
		// The way-value tab shows only for a non-empty value other than the strings "0" and
		// "0.00"; because the check compares strings, "0.000" would still show.
		if (!CommonUtils.isEmpty(responseData.getTotalWayValue()) && !"0".equals(responseData.getTotalWayValue())
				&& !"0.00".equals(responseData.getTotalWayValue())) {
			wayValueText.setText(responseData.getTotalWayValue());
			wayValueTab.setVisibility(View.VISIBLE);
		} else {
			wayValueTab.setVisibility(View.GONE);
		}
		monetaryFundText.setText(responseData.getMoneyFundProfit());
		profitLossText.setText(StockDisplayUtils.withPlusIfPositive(responseData.getProfitLoss()) + " ("
				+ StockDisplayUtils.withPlusIfPositive(responseData.getIncomePercent()) + ")");
		delegateList = responseData.getDelegateList();
		positionList = responseData.getFundPositionItemDataList();
		clearList = responseData.getClearStockList();
		// When all three lists are empty, one position item built from the reply's hint is added,
		// so the list renders a single position row carrying that hint.
		if (positionList.size() + clearList.size() + delegateList.size() == 0) {
			pullRefreshList.setVisibility(View.VISIBLE);
			positionList.add(new FundPositionItemData(responseData.getHint()));
		} else {
			pullRefreshList.setVisibility(View.VISIBLE);
		}
		setStart();
		homeAdapter.notifyDataSetChanged();
	}

	// shows the section title of the first visible row in the floating header
	private void updateFloatTitle() {
		if (stickyHeader == null) {
			return;
		}
		// The list header occupies list position 0, so subtracting 1 gives the adapter position;
		// -1 means the header is still the top row, and the popup is then dismissed.
		int position = listView.getFirstVisiblePosition() - 1;
		int itemViewType = homeAdapter.getItemViewType(position);
		String profitHint = null;
		String titleText;
		// Types 0, 1 and 2 match the adapter's delegate, position and history sections; the
		// delegate branch and the fallback also pass a profit label.
		if (itemViewType == 0) {
			titleText = "\u5f53\u524d\u59d4\u6258(" + delegateList.size() + ")";
			profitHint = "\u76c8\u4e8f\uff1a";
		} else if (homeAdapter.getItemViewType(position) == 1) {
			titleText = "\u6301\u4ed3\u57fa\u91d1(" + positionList.size() + ")";
		} else if (homeAdapter.getItemViewType(position) == 2) {
			titleText = "\u5386\u53f2\u4ea4\u6613(" + clearStockCount + ")";
		} else {
			titleText = "";
			profitHint = "\u76c8\u4e8f\uff1a";
		}
		// The popup is shown only while the activity is not finishing and a data row is at the
		// top.
		if (!isFinishing() && position != -1) {
			stickyHeader.showWithRightValue(titleText, "", profitHint);
		} else {
			stickyHeader.dismiss();
		}
		if (position == -1) {
			stickyHeader.dismiss();
		}
	}

	private void startPolling() {
		// isPoll is set before the alive check, so a thread that is still running keeps looping
		// instead of exiting; a new thread starts only when none is running.
		isPoll = true;
		Thread thread = commonThread;
		if (thread == null || !thread.isAlive()) {
			(commonThread = new Thread(this)).start();
		}
	}

	/**
	 * Must run after initView, because it styles views that initView found. It reads the account,
	 * user, fund and trade type from initRequest. It starts the three lists empty so the adapter
	 * counts 0 before the first reply.
	 */
	private void initData() {
		hasNullData = false;
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setCacheColorHint(getResColor(R.color.transparent));
		listView.setDivider(null);
		titleLayout.setBackgroundResource(R.drawable.fund_home_title_bg);
		titleNameText.setTextColor(getResColor(R.color.color_white));
		titleImage.setImageResource(R.drawable.icon_fund_title_revise);
		leftIcon.setImageResource(R.drawable.icon_arrow_left);
		rightIcon.setImageResource(R.drawable.titlebar_white_moreicon);
		rightIcon.setVisibility(View.VISIBLE);
		titleRightText.setVisibility(View.GONE);
		topDivider.setBackgroundColor(getResColor(R.color.color_fund_white_line));
		parentId = initRequest.getParentId();
		accountId = initRequest.getId();
		userId = initRequest.getUserId();
		fundId = initRequest.getFid();
		mainTitle = initRequest.getMainTitleName();
		tradeType = initRequest.getUserTradeType();
		// Same curPage check as onResume: 1 shows the bottom bar.
		if ((curPage = initRequest.getCurPage()) == 1) {
			bottomContainer.setVisibility(View.VISIBLE);
		} else {
			bottomContainer.setVisibility(View.GONE);
		}
		if (CommonUtils.isEmpty(accountId)) {
			titleImage.setVisibility(View.GONE);
		} else {
			titleImage.setVisibility(View.GONE);
		}
		positionList = new ArrayList<>();
		delegateList = new ArrayList<>();
		clearList = new ArrayList<>();
		findViewById(R.id.pull_to_load_footer_content)
				.setBackgroundColor(getResColor(R.color.color_fund_bg));
		headerView.setVisibility(View.VISIBLE);
		// The header is added before setAdapter, which older ListView versions require; it becomes
		// list position 0, which updateFloatTitle skips.
		listView.addHeaderView(headerView);
		FundHomeAdapter adapter = homeAdapter = new FundHomeAdapter();
		listView.setAdapter(adapter);
		// Touches on the list reach onTouch, which starts the float-title polling.
		listView.setOnTouchListener(this);
		// The floating section header is built on the title bar and floatLayout, and
		// updateFloatTitle drives it.
		stickyHeader = new FloatTipPopup(this, titleLayout, floatLayout, 1);
	}

	/**
	 * Finds the title-bar and choice views and inflates the list header with no parent. The
	 * inflater is kept for row inflation in getView. Every clickable view is routed to this
	 * activity's onClick.
	 */
	private void initView() {
		leftIcon = (ImageView) findViewById(R.id.iv_left);
		rightIcon = (ImageView) findViewById(R.id.iv_right);
		titleImage = (ImageView) findViewById(R.id.titleImg);
		topDivider = findViewById(R.id.fund_top_divider);
		titleLayout = (RelativeLayout) findViewById(R.id.fund_title_layout);
		titleLeftButton = (RelativeLayout) findViewById(R.id.fund_titleBackBtn);
		titleNameText = (TextView) findViewById(R.id.tv_titleName);
		titleRightText = (TextView) findViewById(R.id.tv_titleRight);
		titleShareButton = (RelativeLayout) findViewById(R.id.fund_titleShareBtn);
		floatLayout = (RelativeLayout) findViewById(R.id.floatLayout);
		selectLayout = findViewById(R.id.selectLayout);
		selectCommonText = (TextView) findViewById(R.id.tv_select_common);
		selectSuperText = (TextView) findViewById(R.id.tv_select_super);
		bottomContainer = findViewById(R.id.bottom_container);
		// The chained assignment stores the inflater, then headerView, then the container inside
		// the header.
		headerContainer = (headerView = (inflater = LayoutInflater.from(this)).inflate(R.layout.header_fund_home, null))
				.findViewById(R.id.header_fund_container);
		buyInButton = headerView.findViewById(R.id.go_buy_in);
		tradeRecordButton = headerView.findViewById(R.id.go_trade_record);
		dataAnalyzeButton = headerView.findViewById(R.id.go_data_analyze);
		totalAssetsText = (TextView) headerView.findViewById(R.id.tv_sum_assets);
		totalProfitText = (TextView) headerView.findViewById(R.id.tv_sum_profit);
		positionValueText = (TextView) headerView.findViewById(R.id.tv_position_value);
		wayValueTab = headerView.findViewById(R.id.tab_way_value);
		wayValueText = (TextView) headerView.findViewById(R.id.tv_way_value);
		monetaryFundText = (TextView) headerView.findViewById(R.id.tv_monetary_fund);
		profitLossText = (TextView) headerView.findViewById(R.id.tv_profit_loss);
		fundGuideButton = headerView.findViewById(R.id.btn_fund_guide);
		tipsLayout = headerView.findViewById(R.id.tipsLayout);
		tipsText = (TextView) headerView.findViewById(R.id.tv_tips);
		titleNameText.setOnClickListener(this);
		titleLeftButton.setOnClickListener(this);
		titleShareButton.setOnClickListener(this);
		buyInButton.setOnClickListener(this);
		tradeRecordButton.setOnClickListener(this);
		dataAnalyzeButton.setOnClickListener(this);
		selectLayout.setOnClickListener(this);
		selectCommonText.setOnClickListener(this);
		selectSuperText.setOnClickListener(this);
		tipsLayout.setOnClickListener(this);
		bottomContainer.setOnClickListener(this);
		fundGuideButton.setOnClickListener(this);
	}

	/**
	 * Queues request 201 for this account at page pageNo with 20 per page; its reply replaces all
	 * three lists through setAccountData.
	 */
	private void requestData() {
		List list = new ArrayList<>();
		list.add(new KeyValueData("aid", accountId));
		list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
		list.add(new KeyValueData("page", "" + pageNo));
		list.add(new KeyValueData("pagesize", "20"));
		ActivityRequestContext requestContext = new ActivityRequestContext();
		requestContext.setRequestID(201);
		requestContext.setKeyValueDatas(list);
		addRequestToRequestCache(requestContext);
	}

	public String getAccountId() {
		return accountId;
	}

	@Override
	public void onClick(View v) {
		// A tap on tv_titleName matches no branch and does nothing.
		int id = v.getId();
		if (id == R.id.fund_titleShareBtn) {
			(sharePopup = new SelectPopupWindow(this, popupClickListener)).showAtLocation((View) findViewById(2131298216), 81, 0, 0);
		} else if (id == R.id.fund_titleBackBtn) {
			finish();
		} else if (id != R.id.tv_titleName) {
			if (id == R.id.go_buy_in) {
				moveNextActivity(FundSearchActivity.class, new ActivityRequestContext());
			} else if (id == R.id.go_trade_record) {
				// Trade record and data analysis open only when accountId is non-empty; the guide
				// button opens its screen with accountId whatever its value.
				if (!CommonUtils.isEmpty(accountId)) {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setId(accountId);
					moveNextActivity(FundTradeRecordActivity.class, requestContext);
				}
			} else if (id == R.id.go_data_analyze) {
				if (!CommonUtils.isEmpty(accountId)) {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setId(accountId);
					moveNextActivity(FundDataAnalysisActivity.class, requestContext);
				}
			} else if (id == R.id.btn_fund_guide) {
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setId(accountId);
				requestContext.setUserId(userId);
				requestContext.setType(1000);
				moveNextActivity(FundMoneyProfileActivity.class, requestContext);
			} else if (id == R.id.tipsLayout) {
				if (!CommonUtils.isEmpty(accountId)) {
					ActivityRequestContext requestContext = new ActivityRequestContext();
					requestContext.setId(accountId);
					moveNextActivity(FundTradeRecordActivity.class, requestContext);
				}
			} else if (id == R.id.selectLayout) {
				selectLayout.setVisibility(View.GONE);
			} else if (id == R.id.tv_select_common) {
				// Both choices read the position item stored as selectLayout's tag and differ only
				// in the type passed: 1 or 2.
				FundPositionItemData item = (FundPositionItemData) selectLayout.getTag();
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(item.getInnerCode());
				requestContext.setStockCode(item.getStockCode());
				requestContext.setStockName(item.getStockName());
				requestContext.setStockMark(item.getMarket());
				requestContext.setType(1);
				moveNextActivity(FundVirtualTransformActivity.class, requestContext);
				selectLayout.setVisibility(View.GONE);
			} else if (id == R.id.tv_select_super) {
				FundPositionItemData item = (FundPositionItemData) selectLayout.getTag();
				ActivityRequestContext requestContext = new ActivityRequestContext();
				requestContext.setInnerCode(item.getInnerCode());
				requestContext.setStockCode(item.getStockCode());
				requestContext.setStockName(item.getStockName());
				requestContext.setStockMark(item.getMarket());
				requestContext.setType(2);
				moveNextActivity(FundVirtualTransformActivity.class, requestContext);
				selectLayout.setVisibility(View.GONE);
			} else if (id == R.id.bottom_container) {
				// Opens virtual trading for this account with the logged-in user, then closes this
				// screen.
				RequestManager2.openTradeVirtualWithUser(accountId, UserSessionManager.getUserId());
				finish();
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData uses the views it finds.
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the floating header so it does not stay attached after the activity is gone.
		FloatTipPopup popup = stickyHeader;
		if (popup != null) {
			popup.dismiss();
		}
	}

	@Override
	public void onDialogClick() {
		// Sends the cancel for the order stored when its cancel button was tapped.
		RequestManager.requestTradeCancel(44, delegateStock.getDelegateID());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (UserSessionManager.isCurrentUser(userId)) {
			headerContainer.setVisibility(View.VISIBLE);
			titleImage.setVisibility(View.GONE);
		} else {
			headerContainer.setVisibility(View.VISIBLE);
			titleImage.setVisibility(View.GONE);
		}
		// Rechecks curPage and reloads page 1 on each resume, so returning from a trade screen
		// shows fresh data.
		if ((curPage = initRequest.getCurPage()) == 1) {
			bottomContainer.setVisibility(View.VISIBLE);
		} else {
			bottomContainer.setVisibility(View.GONE);
		}
		refreshData();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The polling loop ends after its current sleep; the next list touch starts it again.
		isPoll = false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		startPolling();
		// Returning false lets the list still handle the touch and scroll.
		return false;
	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void pullUpRefresh() {
		// In the placeholder state there is nothing to page, so loading just ends; otherwise,
		// after a refresh to page 1, the first pull-up asks for page 2.
		if (hasNullData) {
			setEnd();
		} else {
			pageNo++;
			requestClearList();
		}
	}

	@Override
	protected void refreshData() {
		// Resetting to page 1 before requestData makes the 201 reply start the lists over.
		pageNo = 1;
		requestData();
	}

	// refreshes the floating title every 10 ms while polling is on
	@Override
	public void run() {
		// Posts updateFloatTitle to the UI thread about every 10 ms while isPoll holds; an
		// interrupt only prints its trace and the loop continues.
		while (isPoll) {
			try {
				Thread.sleep(10L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (floatLayout != null) {
						updateFloatTitle();
					}
				}
			});
		}
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.fund_virtual_home);
	}

	@Override
	public void updateViewData(int requestID, String resultStr) {
		super.updateViewData(requestID, resultStr);
		String emptyExtra = "";
		if (requestID == 201) {
			FundAccountResponse response = CommonResolver.parse(resultStr, FundAccountResponse.class);
			if (response == null) {
				return;
			}
			// Share fields change only when all three parts are present; otherwise the earlier
			// values stay.
			if (!CommonUtils.isEmpty(response.getShareTitle()) && !CommonUtils.isEmpty(response.getShareContent())
					&& !CommonUtils.isEmpty(response.getShareUrl())) {
				shareTitle = response.getShareTitle();
				shareContent = response.getShareContent();
				shareUrl = response.getShareUrl();
				shareType = ShareTypeEnum.FUND_POSITION_22.getValue();
				// The share extra is the user ID when logged in and an empty string otherwise.
				shareExtra = UserSessionManager.isLogin() ? UserSessionManager.getUserId() : emptyExtra;
			}
			setAccountData(response);
			homeAdapter.notifyDataSetChanged();
		} else if (requestID == 208) {
			FundClearListResponse response = GsonResponseParser.parseFundClearListResponse(resultStr);
			if (response == null) {
				return;
			}
			// Page 1 replaces clearList. Later pages call setEnd, clear the first new item's
			// subtitle and append. An empty reply clears the list only on page 1 and always ends
			// loading.
			if (response.getClearStockList() != null && response.getClearStockList().size() > 0) {
				if (pageNo == 1) {
					pullRefreshList.setVisibility(View.VISIBLE);
					clearList = response.getClearStockList();
					setStart();
				} else {
					setEnd();
					((FundCompoundData) response.getClearStockList().get(0)).setSubTitle("");
					clearList.addAll(response.getClearStockList());
				}
			} else {
				if (pageNo == 1) {
					clearList.clear();
				}
				setEnd();
			}
			homeAdapter.notifyDataSetChanged();
		} else {
			// Steps the page back when above 1, so from pageNo 3 it becomes 2 and the next pull-up
			// asks for page 3 again.
			int page = pageNo;
			if (page > 1) {
				pageNo = page - 1;
			}
		}
	}

	@Override
	protected void itemClick(int position) {}

	/**
	 * Cached views of one history row, filled by initHistoryHolder and stored in the row's tag.
	 */
	private class HistoryHolder2 {
		View numTextLayout;
		TextView titleNumText;
		TextView profitSumText;
		TextView titleText;
		TextView titleTipsText;
		TextView left1Text;
		TextView left2Text;
		TextView right1Text;
		TextView right2Text;
		TextView leftTitle1Text;
		TextView leftTitle2Text;
		TextView rightTitle1Text;
		TextView rightTitle2Text;
		View stockLayout;
		View detailsButton;
		View buyButton;
	}

	/**
	 * Cached views of one position row, including the placeholder text and sell and transform
	 * buttons.
	 */
	private class PositionHolder {
		TextView noFoundText;
		View numTextLayout;
		TextView titleNumText;
		TextView profitSumText;
		TextView titleText;
		TextView titleTipsText;
		TextView left1Text;
		TextView left2Text;
		TextView right1Text;
		TextView right2Text;
		TextView leftTitle1Text;
		TextView leftTitle2Text;
		TextView rightTitle1Text;
		TextView rightTitle2Text;
		View stockLayout;
		View detailsButton;
		View transformButton;
		View buyButton;
		View sellButton;
	}

	/**
	 * Cached views of one pending-order row, filled by initDelegateHolder.
	 */
	private class DelegateHolder2 {
		RelativeLayout titleNumLayout;
		TextView titleNumText;
		LinearLayout titleContainer;
		TextView nameText;
		TextView codeText;
		TextView operateText;
		TextView statusText;
		TextView moneyTitleText;
		TextView moneyText;
		TextView timeTitleText;
		TextView timeText;
		View cancelContainer;
		View cancelButton;
		View spaceLine;
	}

	/**
	 * Rows run delegates first, then positions, then history; getItem returns null, and rows are
	 * bound from the activity's lists by position.
	 */
	class FundHomeAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Total rows are the three list sizes added together, each counted as 0 when its list
			// is null.
			return getDelegateCount() + getPositionCount() + getClearCount();
		}

		@Override
		public int getItemViewType(int position) {
			// With 2 delegates, 3 positions and 4 history rows, positions 0–1 give 0, 2–4 give 1
			// and 5–8 give 2; a negative position gives 0.
			int delegateCount = getDelegateCount();
			int positionCount = getPositionCount();
			getClearCount();
			if (position <= delegateCount - 1) {
				return 0;
			}
			if (position >= delegateCount && position <= delegateCount + positionCount - 1) {
				return 1;
			}
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated with no parent and its holder stored in the tag; a recycled
			// row reuses that holder. Rows come back by view type, so the cast matches the row's
			// layout.
			int itemViewType = getItemViewType(position);
			if (convertView == null) {
				if (itemViewType == 0) {
					convertView = inflater.inflate(R.layout.item_fund_home_delegate, null);
					delegateHolder = new DelegateHolder2();
					initDelegateHolder(delegateHolder, convertView);
					convertView.setTag(delegateHolder);
				} else if (itemViewType == 1) {
					convertView = inflater.inflate(R.layout.item_fund_home_position, null);
					positionHolder = new PositionHolder();
					initPositionHolder(positionHolder, convertView);
					convertView.setTag(positionHolder);
				} else if (itemViewType == 2) {
					convertView = inflater.inflate(R.layout.item_fund_home_history, null);
					historyHolder = new HistoryHolder2();
					initHistoryHolder(historyHolder, convertView);
					convertView.setTag(historyHolder);
				}
			} else if (itemViewType == 0) {
				delegateHolder = (DelegateHolder2) convertView.getTag();
			} else if (itemViewType == 1) {
				positionHolder = (PositionHolder) convertView.getTag();
			} else if (itemViewType == 2) {
				historyHolder = (HistoryHolder2) convertView.getTag();
			}
			if (itemViewType == 0) {
				bindDelegateItem(delegateHolder, position);
			} else if (itemViewType == 1) {
				bindPositionItem(positionHolder, position);
			} else if (itemViewType == 2) {
				bindHistoryItem(historyHolder, position);
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			// The row ID is just the position, so IDs shift whenever rows are added or removed.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of values getItemViewType returns, so ListView keeps a
			// separate recycle pool for each row layout.
			return 3;
		}
	}

}
