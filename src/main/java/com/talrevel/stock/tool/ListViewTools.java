/*
 * Builds rows of stock, fund, news, match and trading data into a caller-supplied LinearLayout: it
 * inflates one layout resource per list element, fills that row's views, and uses an int type code
 * to pick how each element is cast and shown. The setData, setTradeData, setListData and
 * setRowData builders clear the layout first and rebuild it, while addData and addTradeData append
 * below whatever rows are already there. Rows hand their data object to the caller's click
 * listener through setTag, and often the type code through setId, so one listener can serve
 * several lists. Spacing, text size and column width come from getSpace, getTextSize and
 * getTextWidth, which read the screen size and density held in CommonDataManager's static fields.
 * Each builder catches any exception and only logs it, so a bad element leaves the rows built
 * before it in place.
 */
package com.talrevel.stock.tool;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.FundMoreActivity;
import com.talrevel.stock.MD5.StringUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.ClearStock;
import com.talrevel.stock.data.entity.DividendElement;
import com.talrevel.stock.data.entity.EntrustStock;
import com.talrevel.stock.data.entity.FundHistoryData;
import com.talrevel.stock.data.entity.FundInfoData;
import com.talrevel.stock.data.entity.FundPortfolioData;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.FundValueData;
import com.talrevel.stock.data.entity.GeniusMenuData;
import com.talrevel.stock.data.entity.GeniusRankingData;
import com.talrevel.stock.data.entity.HistoryData;
import com.talrevel.stock.data.entity.MatchData;
import com.talrevel.stock.data.entity.NewsData;
import com.talrevel.stock.data.entity.PositionStock;
import com.talrevel.stock.data.entity.ShareholderElement;
import com.talrevel.stock.data.entity.StockGeniusData;
import com.talrevel.stock.data.entity.StockMatchData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.entity.TradePositionData;
import com.talrevel.stock.data.entity.UserLogoutData;
import com.talrevel.stock.data.entity.WarrantsBrief;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.GeniusRankingManager;
import com.talrevel.stock.data.manager.PositionManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.image.download.SmartImageView;

import java.util.List;

/**
 * Holds only static members and keeps no state between calls. A type code has an effect only in
 * the builder methods that test for it; passing it to any other builder leaves the row unbuilt.
 */
public class ListViewTools {

	/**
	 * Type codes are compared with == against the type argument, and each builder handles only its
	 * own subset. For example, Type_Dividend is handled only in the setData overload without a
	 * listener.
	 */
	public static final int Type_Dividend = 0;

	public static final int Type_ShareHolder = 1;

	public static final int Type_StockRanking_UP = 2;

	public static final int Type_StockRanking_DOWN = 3;

	public static final int Type_StockRanking_RATIO = 4;

	public static final int Type_StockRanking_Amplitude = 5;

	/**
	 * Both setData overloads handle this code. Rows take their labels from tradeTitles by index,
	 * so a list of this type must hold at most ten elements.
	 */
	public static final int Type_TradeInfo = 6;

	public static final int Type_Match = 7;

	public static final int Type_GeniusTitle = 8;

	public static final int Type_GeniusItem = 9;

	public static final int Type_Account = 10;

	public static final int Type_Topic = 11;

	public static final int Type_ReplyTopic = 12;

	public static final int Type_Position = 13;

	public static final int Type_Entrust = 14;

	/**
	 * Handled by the listener setData, addData, setTradeData and addTradeData, and in each case
	 * the elements are cast to ClearStock.
	 */
	public static final int Type_Histroy = 15;

	public static final int Type_News = 16;

	public static final int Type_Notice = 17;

	public static final int Type_Report = 18;

	public static final int Type_Topic_Main = 19;

	public static final int Type_Trade_Record = 20;

	public static final int Type_Trade_Chance = 21;

	public static final int Type_Position_Entrust = 22;

	public static final int Type_Account_Others = 23;

	public static final int Type_StockRanking_Price = 24;

	public static final int Type_StockMatch = 25;

	public static final int Type_Task = 26;

	public static final int Type_Gold = 27;

	public static final int Type_UnStartMatch = 28;

	public static final int Type_User_Match = 29;

	public static final int Type_User_Logout = 30;

	public static final int Type_Genius_Menu = 31;

	/**
	 * getSpace(int) tests the literals 32 and 33, which equal this code and Type_ItemPrice, so
	 * changing either value changes the spacing between rows.
	 */
	public static final int Type_DetailsFive = 32; //五档买卖

	/**
	 * The value 33 is also tested literally by getSpace(int). Rows of this type show each
	 * element's time where the order-book rows show a sell or buy label.
	 */
	public static final int Type_ItemPrice = 33;

	public static final int Type_Fund_ShareHolder = 34;//基金股票持仓

	public static final int Type_STOCK_GENIUS = 35;

	/**
	 * Shares its row-filling branch with Type_DetailsFive in setData. Only the separators added
	 * after each row differ, and they depend on screen height.
	 */
	public static final int Type_DetailsFive_More = 36; //扩展五档买卖

	public static final int Type_HKShareHolder = 37; // 港股盯盘，十大股东

	/**
	 * In the listener setData, lists of this code are cut to ten data rows plus one extra row that
	 * carries the more button.
	 */
	public static final int Type_Warrants_List = 38; // 权证列表

	public static final int Type_StockRanking_TotalTrade = 39; // 股票排名 总成交额

	public static final int Type_Warrants_Brief = 40; // 权证简介

	/**
	 * In setData both fund history codes show at most six rows and wire a more button that opens
	 * FundMoreActivity. That button sends request type 0 for this code and 1 for
	 * Type_Fund_History_Details.
	 */
	public static final int Type_Fund_History_Value = 41;//历史净值

	public static final int Type_Fund_History_Details = 42;//历史明细

	public static final int Type_Fund_Info = 43; //基金详情

	public static final int Type_Fund_Info_Managers = 44; //基金经理人

	public static final int Type_Fund_Position = 45; //基金持仓

	public static final int Type_Fund_Entrust = 46; //交易委托


	public static final int Type_Fund_History = 47; //基金交易历史

	public static final int Type_Fund_Trade_Record = 48; //基金交易记录
	public static final int Type_FundSearch = 49; //基金搜索列表

	public static final int Type_FundSearchTransform = 50; //转换基金搜索列表

	public static final int Type_Fund_Trade_Detail_Table = 51; //基金交易历史详情表


	public static final int Type_Fund_Dialog_Table = 52;

	public static final int Type_Fund_Real_Trade_Record = 53;// 基金真实交易账号交易记录

	/**
	 * Handled only in setListData. There each row shows just the element's value and is the only
	 * kind of row in that method with a click listener.
	 */
	public static final int TYPE_FUND_DIALOG_LIST_TABLE = 54;

	public static final int Type_Fund_Schedule_Detail_Table = 55; //基金定投详情

	/**
	 * Rebuilds layout from dataList for the row types that take no listener, inflating resource id
	 * once per element and choosing the branch by type. Element i must be of the class its branch
	 * casts to; otherwise a ClassCastException ends the build inside the catch. After each row it
	 * may add spacer views, so layout ends up with more children than dataList has elements. For a
	 * type code no branch handles, item stays null and addView throws, which is likewise only
	 * logged.
	 */
	public static void setData(final Activity context, LinearLayout layout, int id, List<?> dataList, int type) {
		try {
			// Removes the rows from any earlier call, so calling this again replaces the list
			// instead of appending to it.
			if (layout.getRootView() != null) {
				layout.removeAllViews();
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			// The loop runs over the full list size; only the fund history branch stops early,
			// through its break.
			for (int i = 0; i < dataList.size(); i++) {
				View item = null;
				if (type == Type_Dividend) {
					DividendElement element = (DividendElement) dataList.get(i);
					item = inflater.inflate(id, null);
					TextView dividendYearView = (TextView) item.findViewById(R.id.dividendYear);
					TextView dividendMethodView = (TextView) item.findViewById(R.id.dividendMethod);
					TextView dividendTimeView = (TextView) item.findViewById(R.id.dividendTime);
					View topLine = item.findViewById(R.id.topLine);
					View bottomLine = item.findViewById(R.id.bottomLine);
					// The top line shows on the first row only, so adjacent rows do not draw a
					// double line. A single-element list shows both top and bottom lines, while in
					// longer lists the bottom line keeps the visibility the layout resource gives
					// it.
					if (i == 0)
						topLine.setVisibility(View.VISIBLE);
					if (i > 0)
						topLine.setVisibility(View.GONE);
					if (dataList.size() == 1) {
						topLine.setVisibility(View.VISIBLE);
						bottomLine.setVisibility(View.VISIBLE);
					}
					// Year, method and time are shown exactly as the element supplies them, with
					// no formatting applied.
					dividendYearView.setText(element.getYear());
					dividendMethodView.setText(element.getMethod());
					dividendTimeView.setText(element.getTime());
				}
				else if (Type_ShareHolder == type) {
					ShareholderElement element = (ShareholderElement) dataList.get(i);
					item = inflater.inflate(id, null);
					TextView holderNameView = (TextView) item.findViewById(R.id.holderName);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView sharesrateView = (TextView) item.findViewById(R.id.sharesrate);
					View topLine = item.findViewById(R.id.topLine);
					View bottomLine = item.findViewById(R.id.bottomLine);
					if (i == 0)
						topLine.setVisibility(View.VISIBLE);
					if (i > 0)
						topLine.setVisibility(View.GONE);
					if (dataList.size() == 1) {
						topLine.setVisibility(View.VISIBLE);
						bottomLine.setVisibility(View.VISIBLE);
					}
					holderNameView.setText(element.getHoldName());
					stockNumView.setText(element.getSharesaccount());
					sharesrateView.setText(element.getSharesrate());

				}else if (Type_HKShareHolder == type) {
					// Same row shape as the Type_ShareHolder branch, except that the third column
					// shows getDate() instead of getSharesrate().
					ShareholderElement element = (ShareholderElement) dataList.get(i);
					item = inflater.inflate(id, null);
					TextView holderNameView = (TextView) item.findViewById(R.id.holderName);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView sharesrateView = (TextView) item.findViewById(R.id.sharesrate);
					View topLine = item.findViewById(R.id.topLine);
					View bottomLine = item.findViewById(R.id.bottomLine);
					if (i == 0)
						topLine.setVisibility(View.VISIBLE);
					if (i > 0)
						topLine.setVisibility(View.GONE);
					if (dataList.size() == 1) {
						topLine.setVisibility(View.VISIBLE);
						bottomLine.setVisibility(View.VISIBLE);
					}
					holderNameView.setText(element.getHoldName());
					stockNumView.setText(element.getSharesaccount());
					sharesrateView.setText(element.getDate());

				}else if (Type_Fund_ShareHolder == type) {
					// Fund holdings reuse the shareholder row views: the investment code goes in
					// the name column, the market value in the count column and the rate in the
					// last column.
					FundPortfolioData element = (FundPortfolioData) dataList.get(i);
					item = inflater.inflate(id, null);
					TextView holderNameView = (TextView) item.findViewById(R.id.holderName);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView sharesrateView = (TextView) item.findViewById(R.id.sharesrate);
					View topLine = item.findViewById(R.id.topLine);
					View bottomLine = item.findViewById(R.id.bottomLine);
					if (i == 0)
						topLine.setVisibility(View.VISIBLE);
					if (i > 0)
						topLine.setVisibility(View.GONE);
					if (dataList.size() == 1) {
						topLine.setVisibility(View.VISIBLE);
						bottomLine.setVisibility(View.VISIBLE);
					}
					holderNameView.setText(element.getInvestcode());
					stockNumView.setText(element.getMarkvalue());
					sharesrateView.setText(element.getRate());

				}
				else if (Type_TradeInfo == type) {
					// Order-book row: index i selects tradeTitles[i], so index 0 is labelled sell
					// 5 and index 9 buy 5. An eleventh element throws
					// ArrayIndexOutOfBoundsException, which ends the build with ten rows already
					// added.
					item = inflater.inflate(id, null);
					TradePositionData data = (TradePositionData) dataList.get(i);
					TextView tradeNameView = (TextView) item.findViewById(R.id.tradeName);
					TextView tradePriceView = (TextView) item.findViewById(R.id.tradePrice);
					TextView tradeVolView = (TextView) item.findViewById(R.id.tradeVol);
					// Text size and price column width both come from screen height, so the three
					// columns line up the same way across all rows.
					tradeNameView.setTextSize(getTextSize());
					tradePriceView.setTextSize(getTextSize());
					tradeVolView.setTextSize(getTextSize());
					tradePriceView.getLayoutParams().width = getTextWidth();
					tradeNameView.setTextColor(context.getResources().getColor(R.color.color_first_text));
					// ImageUtil formats the raw price string and picks its colour, while the name
					// and volume columns use the fixed first-text colour.
					tradePriceView.setTextColor(ImageUtil.getColor(data.getPrice()));
					tradeVolView.setTextColor(context.getResources().getColor(R.color.color_first_text));
					tradeNameView.setText(tradeTitles[i]);
					tradePriceView.setText(ImageUtil.getValue(data.getPrice()));
					tradeVolView.setText(data.getVol());
				} else if (Type_DetailsFive == type || Type_DetailsFive_More == type) {
					item = inflater.inflate(id, null);
					TradePositionData data = (TradePositionData) dataList.get(i);
					TextView tradeNameView = (TextView) item.findViewById(R.id.tradeName);
					TextView tradePriceView = (TextView) item.findViewById(R.id.tradePrice);
					TextView tradeVolView = (TextView) item.findViewById(R.id.tradeVol);
					// Uses a fixed 10sp size for the five-level view. The big-font check below
					// runs afterwards and lowers the size to 7sp, so that check must stay after
					// these calls.
					tradeNameView.setTextSize(10);
					tradePriceView.setTextSize(10);
					tradeVolView.setTextSize(10);
					tradePriceView.getLayoutParams().width = getTextWidth();
					tradeNameView.setTextColor(context.getResources().getColor(R.color.color_first_text));
					tradePriceView.setTextColor(ImageUtil.getColor(data.getPrice()));
					tradeVolView.setTextColor(context.getResources().getColor(R.color.color_first_text));
					tradeNameView.setText(tradeTitles[i]);
					tradePriceView.setText(ImageUtil.getValue(data.getPrice()));
					tradeVolView.setText(data.getVol());
					// This cast requires context to be a SystemBasicSubActivity; any other
					// Activity throws ClassCastException here, and the outer catch handles it.
					if (((SystemBasicSubActivity) context).isBigFont()) {
						tradeNameView.setTextSize(7);
						tradePriceView.setTextSize(7);
						tradeVolView.setTextSize(7);
					}
				} else if (Type_ItemPrice == type) {//分笔成交
					item = inflater.inflate(id, null);
					TradePositionData data = (TradePositionData) dataList.get(i);
					TextView tradeNameView = (TextView) item.findViewById(R.id.tradeName);
					TextView tradePriceView = (TextView) item.findViewById(R.id.tradePrice);
					TextView tradeVolView = (TextView) item.findViewById(R.id.tradeVol);
					tradeNameView.setTextSize(10);
					tradePriceView.setTextSize(10);
					tradeVolView.setTextSize(10);
					tradePriceView.getLayoutParams().width = getTextWidth();
					tradeNameView.setTextColor(context.getResources().getColor(R.color.color_first_text));
					tradePriceView.setTextColor(ImageUtil.getColor(data.getPrice()));
					tradeVolView.setTextColor(context.getResources().getColor(R.color.color_first_text));
					tradeNameView.setText(data.getTime());
					tradePriceView.setText(ImageUtil.getValue(data.getPrice()));
					tradeVolView.setText(data.getVol());
				} else if (Type_Trade_Record == type) {
					item = inflater.inflate(id, null);
					HistoryData data = (HistoryData) dataList.get(i);
					TextView tradeTimeView = (TextView) item.findViewById(R.id.tradeTime);
					TextView operateView = (TextView) item.findViewById(R.id.operate);
					TextView buyPriceView = (TextView) item.findViewById(R.id.buyPrice);
					TextView tradeValueView = (TextView) item.findViewById(R.id.tradeValue);
					TextView buyNumView = (TextView) item.findViewById(R.id.buyNum);
					TextView chargeView = (TextView) item.findViewById(R.id.charge);
					tradeTimeView.setText(data.getAddTime());
					// Background colour and label both come from the record's type;
					// getOperateValue maps "1" to the buy label and every other value to the sell
					// label.
					operateView.setBackgroundColor(PositionManager.getColorBg(data.getType()));
					operateView.setText(getOperateValue(data.getType()));
					buyPriceView.setText(data.getTransactionUnitPrice());
					tradeValueView.setText(data.getTotalPrice());
					buyNumView.setText(data.getTransactionAmount());
					chargeView.setText(data.getFee());
					// When CommonDataManager.screenHeight is below 900 the total-value text drops
					// to 14sp; otherwise it keeps the size from the resource.
					if (CommonDataManager.screenHeight < 900) {
						tradeValueView.setTextSize(14);
					}

				} else if(Type_Fund_Info == type){
					item = inflater.inflate(id, null);
					// Each element is a FundInfoData key/value pair shown in two text views. These
					// rows are in the excluded list below, so no spacer follows them.
					FundInfoData.KeyValue detailData = (FundInfoData.KeyValue) dataList.get(i);
					TextView nameView = (TextView) item.findViewById(R.id.name);
					TextView valueView = (TextView) item.findViewById(R.id.value);

					nameView.setText(detailData.getKey());
					valueView.setText(detailData.getValue());
				} else if (Type_Fund_History_Value == type || Type_Fund_History_Details == type) {
                    // Caps the number of shown rows at min(count, 6). Example: 10 elements give
                    // size 6, so rows 0 to 5 are built and the loop breaks at i = 6; 4 elements
                    // give size 4.
                    int size=dataList.size();
					if(size>5){
						size=6;
					}
					// The break ends the loop before inflating, so nothing is added for the hidden
					// elements; the sixth row still gets its own spacer.
					if(i>size-1){
						break;
					}
					item = inflater.inflate(id, null);
					final FundValueData value = (FundValueData) dataList.get(i);

					LinearLayout valueTitleLayout = (LinearLayout) item.findViewById(R.id.valueTitleLayout);
					LinearLayout detailsTitleLayout = (LinearLayout) item.findViewById(R.id.detailsTitleLayout);
					TextView dateView = (TextView) item.findViewById(R.id.fundValueDate);
					TextView perNetValueView = (TextView) item.findViewById(R.id.perValue);
					TextView totalNetValueView = (TextView) item.findViewById(R.id.totalValue);
					TextView raiseRateView = (TextView) item.findViewById(R.id.raiseRate);
					RelativeLayout moreBtn = item.findViewById(R.id.moreBtn); //more按钮

					// The more button appears on the last shown row only when some elements stay
					// hidden. With 10 elements it shows on row 5; with exactly 6 elements,
					// dataList.size() is not greater than size, so no button shows.
					if(i==size-1&&dataList.size()>size){
						moreBtn.setVisibility(View.VISIBLE);
					}else{
						moreBtn.setVisibility(View.GONE);
					}
					// Copy of the activity captured by the anonymous listeners below; onClick
					// casts it to SystemBasicActivity, so the caller's activity must be one.
					final Activity moveActivity = context;
					// Details rows hide the rise-rate column and put getWanfenincome() and
					// getSevendayincome() into the two value columns.
					if (type == Type_Fund_History_Details) {
						raiseRateView.setVisibility(View.GONE);
						// The column header is visible only on the first row, so the rows read as
						// one table under a single heading.
						if(i == 0)
							detailsTitleLayout.setVisibility(View.VISIBLE);
						else
							detailsTitleLayout.setVisibility(View.GONE);
						dateView.setText(value.getDate());
						perNetValueView.setText(value.getWanfenincome());
						totalNetValueView.setText(value.getSevendayincome());
						// Clicking more opens FundMoreActivity with request id 171, type 1, the
						// row's inner code and this title. The value branch below sends type 0 and
						// a different title, and nothing else differs.
						moreBtn.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ActivityRequestContext requestContext = new ActivityRequestContext();
								requestContext.setRequestID(171);
								requestContext.setType(1);
								// The listener captures this row's value, so the inner code sent
								// comes from the row that holds the button.
								requestContext.setInnerCode(value.getInnercode());
								requestContext.setMainTitleName("历史明细");
								((SystemBasicActivity)moveActivity).moveNextActivity(FundMoreActivity.class,requestContext);
							}
						});

					} else {
						if(i == 0)
							valueTitleLayout.setVisibility(View.VISIBLE);
						else
							valueTitleLayout.setVisibility(View.GONE);
						dateView.setText(value.getDate());
						perNetValueView.setText(value.getPernetvalue());
						totalNetValueView.setText(value.getTotalnetvalue());
						raiseRateView.setText(value.getRisingrate());
						// The rise rate is coloured by ImageUtil.getValueColor from its own
						// string, while the other value columns keep the resource's colour.
						raiseRateView.setTextColor(ImageUtil.getValueColor(value.getRisingrate()));
						moreBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								ActivityRequestContext requestContext = new ActivityRequestContext();
								requestContext.setRequestID(171);
								requestContext.setType(0);
								requestContext.setInnerCode(value.getInnercode());
								requestContext.setMainTitleName("历史净值");
								((SystemBasicActivity) moveActivity).moveNextActivity(FundMoreActivity.class, requestContext);
							}
						});
					}
				}

				// Every branch reaches this addView, so item must be non-null here; an unhandled
				// type makes this call throw.
				layout.addView(item);
				// Adds a spacer below each row except for the five table-style types listed, whose
				// rows draw their own lines. The spacer height comes from getSpace(int). The
				// colour 0xffffff has a zero alpha byte, so the spacer is transparent.
				if ((type != Type_Dividend) && (Type_ShareHolder != type) && (Type_Fund_ShareHolder != type) && (type != Type_Fund_Info)&&(Type_HKShareHolder!=type)) {
					int height = getSpace(type);
					layout.addView(getSpace(context, height, 0xffffff));
				}

				// After index 4, the sell 1 row, a 15px gap, a 1px main-background line and a 20px
				// gap split the sell levels from the buy levels.
				if (Type_TradeInfo == type) {
					if (i == 4) {
						layout.addView(getSpace(context, 15, 0xffffff));
						layout.addView(getSpace(context, 1, context.getResources().getColor(R.color.color_main_bg)));
						layout.addView(getSpace(context, 20, 0xffffff));
					}
				} else {
					// After index 4 the five-level view gets only the 1px split line; the spacer
					// after each row was already added from getSpace(32).
					if (Type_DetailsFive == type) {
						if (i == 4)
							layout.addView(getSpace(context, 1, context.getResources().getColor(R.color.color_main_bg)));
					} else if (Type_DetailsFive_More == type) {
						// On screens below 1000 the extended view behaves like Type_DetailsFive.
						// On taller screens each row gets an extra 10px transparent gap on top of
						// its 5-unit spacer, and index 4 gets a 5/1/10 split instead.
						if (CommonDataManager.screenHeight < 1000) {
							if (i == 4)
								layout.addView(getSpace(context, 1, context.getResources().getColor(R.color.color_main_bg)));
						} else {
							if (i == 4) {
								layout.addView(getSpace(context, 5, 0xffffff));
								layout.addView(getSpace(context, 1, context.getResources().getColor(R.color.color_main_bg)));
								layout.addView(getSpace(context, 10, 0xffffff));
							} else {
								layout.addView(getSpace(context, 10, 0xffffff));
							}
						}
					} else if(Type_Trade_Record == type){
						// Each trade record gets a line of height R.dimen.line_height in the main
						// background colour, added after the 5-unit spacer from getSpace(20).
						layout.addView(getSpace(context, context.getResources().getDimensionPixelOffset(R.dimen.line_height), context.getResources().getColor(R.color.color_main_bg)));
					}
				}

			}
		} catch (Exception e) {
			// A failure only prints the stack trace. Rows added before it stay in layout, and the
			// caller is not told.
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds layout for the clickable list types, wiring onItemClickListener onto each row or
	 * onto buttons inside it, and puts a divider between rows. Some types cap the list and turn
	 * the last slot into a more row that carries no data tag. As in the other overload, element
	 * classes must match the type, and an unhandled code leaves a null item that makes addView
	 * throw.
	 */
	public static void setData(final Activity context, LinearLayout layout, int id, List<?> dataList, int type, View.OnClickListener onItemClickListener) {
		try {
			if (layout.getRootView() != null) {
				layout.removeAllViews();
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			int size = dataList.size();
			// one extra row is reserved for the "more" button
			if (Type_News == type||Type_Topic_Main == type||Type_Notice==type||Type_STOCK_GENIUS==type) {
				// A count of five or more becomes six, so the loop visits one slot past the fifth.
				// Example: 5 or 20 elements give size 6, with rows 0 to 4 holding data and row 5
				// the more button; 4 elements stay at size 4 with no more row.
				if (size >= 5) {
					size = 6;
				}
			}
			else if (Type_Warrants_List == type)
			{
				// Warrant lists use the same rule with ten: 10 or more elements give size 11, with
				// rows 0 to 9 holding data and row 10 the more row.
				if (size >= 10) {
					size = 11;
				}
			}
			for (int i = 0; i < size; i++) {
				View item = null;
				if (Type_StockRanking_UP == type || Type_StockRanking_DOWN == type
						|| Type_StockRanking_RATIO == type || Type_StockRanking_Amplitude == type
						|| Type_StockRanking_Price == type || Type_StockRanking_TotalTrade == type) {
					StockDataContext data = (StockDataContext) dataList.get(i);
					item = inflater.inflate(id, null);
					TextView stockImgView = (TextView) item.findViewById(R.id.stockTypeImg);
					TextView stockNameView = (TextView) item.findViewById(R.id.stockName);
					TextView stockCodeView = (TextView) item.findViewById(R.id.stockCode);
					TextView newPriceView = (TextView) item.findViewById(R.id.newPrice);
					TextView dataView = (TextView) item.findViewById(R.id.changeRate);
					// Names of six or more characters get 14sp and shorter ones 16sp;
					// getStockName() must not be null here. In big-font mode the block at the end
					// of this branch resets the size to 14sp either way.
					if (data.getStockName().length() >= 6) {
						stockNameView.setTextSize(14);
					} else {
						stockNameView.setTextSize(16);
					}
					// Name and code go through getCommonValue, while the new price goes through
					// getValue, as the order-book prices do.
					stockNameView.setText(ImageUtil.getCommonValue(data.getStockName()));
					stockCodeView.setText(ImageUtil.getCommonValue(data.getStockCode()));
					newPriceView.setText(ImageUtil.getValue(data.getNewPrice()));
					// Only market codes "5", "21", "7" and "14" get a badge from StockManager;
					// other rows leave stockTypeImg as the resource defines it. The cast requires
					// a SystemBasicActivity.
					if ("5".equals(data.getStockMarket()) ||
						"21".equals(data.getStockMarket()) ||
						"7".equals(data.getStockMarket()) ||"14".equals(data.getStockMarket())) {
						StockManager.setMarketImg(data.getStockMarket(), stockImgView, (SystemBasicActivity) context);
					}
					// The up and down rankings show the change rate, coloured according to that
					// same string by getValueColor. The price ranking uses getChangeRateShow
					// instead.
					if (Type_StockRanking_UP == type) {
						dataView.setTextColor(ImageUtil.getValueColor(data.getChangeRate()));
						dataView.setText(ImageUtil.getCommonValue(data.getChangeRate()));
					} else if (Type_StockRanking_DOWN == type) {
						dataView.setTextColor(ImageUtil.getValueColor(data.getChangeRate()));
						dataView.setText(ImageUtil.getCommonValue(data.getChangeRate()));
					} else if (Type_StockRanking_Price == type) {
						dataView.setTextColor(ImageUtil.getValueColor(data.getChangeRateShow()));
						dataView.setText(ImageUtil.getCommonValue(data.getChangeRateShow()));
					} else if (Type_StockRanking_RATIO == type) {
						// The turnover ranking uses a fixed dark text colour. Market "7" shows the
						// raw turnover rate through getCommonValue, market "14" shows total trade
						// value instead, and every other market formats the rate with
						// getRateValue(..., false).
						dataView.setTextColor(0xff383838);
						if ("7".equals(data.getStockMarket())) {
							dataView.setText(ImageUtil.getCommonValue(data.getTurnoverRate()));
						} else if("14".equals(data.getStockMarket())) {
							dataView.setText(ImageUtil.getCommonValue(data.getLiTotalValueTrade()));
						} else {
							dataView.setText(ImageUtil.getRateValue(data.getTurnoverRate(), false));
						}
					} else if (Type_StockRanking_Amplitude == type) {
						dataView.setTextColor(0xff383838);
						// The amplitude ranking passes true to getRateValue, where the turnover
						// case passes false.
						dataView.setText(ImageUtil.getRateValue(data.getAmplitude(), true));
					}else if(Type_StockRanking_TotalTrade == type){
						dataView.setTextColor(0xff383838);
						dataView.setText(ImageUtil.getCommonValue(data.getLiTotalValueTrade()));
					}
					// When the row is clicked, its id gives the listener the list type and its tag
					// gives the row's StockDataContext.
					item.setId(type);
					item.setTag(data);
					item.setOnClickListener(onItemClickListener);
					// Runs after the length-based size, so big-font mode fixes the name, price and
					// change columns at 14sp.
					if (((SystemBasicSubActivity) context).isBigFont()) {
						stockNameView.setTextSize(14);
						newPriceView.setTextSize(14);
						dataView.setTextSize(14);
					}
				} else if (Type_FundSearch == type) {
					// The right button and the whole row share one listener and carry the same
					// tag. The listener can tell them apart by getId: the row gives 49, the button
					// its resource id R.id.btn_right.
					StockDataContext data = (StockDataContext) dataList.get(i);
					item = inflater.inflate(id, null);
					View btn_right = item.findViewById(R.id.btn_right);
					TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
					TextView tv_left1 = (TextView) item.findViewById(R.id.tv_left1);
					TextView tv_left2 = (TextView) item.findViewById(R.id.tv_left2);
					tv_title.setText(ImageUtil.getCommonValue(data.getStockName()));
					tv_left1.setText(ImageUtil.getCommonValue(data.getNewPrice()));
					tv_left2.setTextColor(ImageUtil.getValueColor(data.getChangeRate()));
					tv_left2.setText(ImageUtil.getRateValue(data.getChangeRate()));
					btn_right.setTag(data);
					btn_right.setOnClickListener(onItemClickListener);
					item.setId(type);
					item.setTag(data);
					item.setOnClickListener(onItemClickListener);
					if (((SystemBasicSubActivity) context).isBigFont()) {
						tv_title.setTextSize(14);
						tv_left1.setTextSize(14);
						tv_left2.setTextSize(14);
					}
				} else if (Type_FundSearchTransform == type) {
					// Fills the row the same way as Type_FundSearch; only the type code returned
					// through setId differs, 50 instead of 49.
					StockDataContext data = (StockDataContext) dataList.get(i);
					item = inflater.inflate(id, null);
					View btn_right = item.findViewById(R.id.btn_right);
					TextView tv_title = (TextView) item.findViewById(R.id.tv_title);
					TextView tv_left1 = (TextView) item.findViewById(R.id.tv_left1);
					TextView tv_left2 = (TextView) item.findViewById(R.id.tv_left2);
					tv_title.setText(ImageUtil.getCommonValue(data.getStockName()));
					tv_left1.setText(ImageUtil.getCommonValue(data.getNewPrice()));
					tv_left2.setTextColor(ImageUtil.getValueColor(data.getChangeRate()));
					tv_left2.setText(ImageUtil.getRateValue(data.getChangeRate()));
					btn_right.setTag(data);
					btn_right.setOnClickListener(onItemClickListener);
					item.setId(type);
					item.setTag(data);
					item.setOnClickListener(onItemClickListener);
					if (((SystemBasicSubActivity) context).isBigFont()) {
						tv_title.setTextSize(14);
						tv_left1.setTextSize(14);
						tv_left2.setTextSize(14);
					}
				} else if (Type_Warrants_List == type) {
					item = inflater.inflate(id, null);
					LinearLayout warrantsLayout=item.findViewById(R.id.warrantsLayout);
					TextView warrantsTitleView = (TextView) item.findViewById(R.id.warrantsTitle);
					TextView warrantsCodeView = (TextView) item.findViewById(R.id.warrantsCode);
					TextView warrantsPriceView = (TextView) item.findViewById(R.id.warrantsPrice);
					TextView warrantsUpdownView = (TextView) item.findViewById(R.id.warrantsUpdown);
					TextView warrantsVolumeView = (TextView) item.findViewById(R.id.warrantsVolume);
					RelativeLayout moreLayout = (RelativeLayout)item.findViewById(R.id.moreBtn);
					// In a capped list of size 11 the last slot is the more row: the data layout
					// is hidden and no tag is set, so the listener gets a null tag. Lists of ten
					// or fewer never reach this case.
					if (i >= size - 1 && size > 10) {
						moreLayout.setVisibility(View.VISIBLE);
						warrantsLayout.setVisibility(View.GONE);
					}else{
						moreLayout.setVisibility(View.GONE);
						// The cast happens after the more-row test, so the more slot never reads
						// element 10.
						StockDataContext data = (StockDataContext) dataList.get(i);
						warrantsTitleView.setText(data.getStockName());
						warrantsCodeView.setText(data.getStockCode());
						warrantsPriceView.setText(data.getNewPrice());
						warrantsUpdownView.setText(data.getChangeRate());
						warrantsVolumeView.setText(data.getLiTotalValueTrade());
						warrantsUpdownView.setTextColor(ImageUtil.getValueColor(data.getChangeRate()));
						// Names longer than five characters shrink to 13sp. The null check
						// protects only this length test.
						if(data.getStockName() != null && data.getStockName().length()>5){
							warrantsTitleView.setTextSize(13);
						}
						item.setTag(data);
					}
					item.setId(type);
					item.setOnClickListener(onItemClickListener);
				} else if (Type_Warrants_Brief == type) {
					item = inflater.inflate(id, null);
					TextView itemNameView = (TextView) item.findViewById(R.id.itemName);
					TextView nameView = (TextView) item.findViewById(R.id.name);
					TextView valueView = (TextView) item.findViewById(R.id.value);
					View headerLine = item.findViewById(R.id.headerLine);
					// A null element still gets an inflated row, which keeps the resource's
					// default texts and a null tag.
					WarrantsBrief data = (WarrantsBrief) dataList.get(i);
					if (data != null) {
						// An element with an item name shows a heading and a header line above its
						// name/value pair; an element without one has both hidden.
						if (data.getItemName() != null) {
							itemNameView.setVisibility(View.VISIBLE);
							headerLine.setVisibility(View.VISIBLE);
							itemNameView.setText(data.getItemName());
						} else {
							itemNameView.setVisibility(View.GONE);
							headerLine.setVisibility(View.GONE);
						}
						nameView.setText(data.getName());
						valueView.setText(data.getValue());
					}
					item.setTag(data);
				} else if (Type_Match == type) {
					item = inflater.inflate(id, null);
					final MatchData data = (MatchData) dataList.get(i);
					TextView matchNameView = (TextView) item.findViewById(R.id.matchName);
					matchNameView.setText(data.getMatchName());
					// The tag is the row index i, not the MatchData, so the listener has to look
					// the element up in its own list.
					item.setTag(i);
					item.setOnClickListener(onItemClickListener);
				} else if (Type_GeniusItem == type) {
					item = inflater.inflate(id, null);
					GeniusRankingData data = (GeniusRankingData) dataList.get(i);
					ImageView rankImg = (ImageView) item.findViewById(R.id.rankImg);
					SmartImageView rateImg =(SmartImageView) item.findViewById(R.id.rateImg);
					SmartImageView userImg = (SmartImageView) item.findViewById(R.id.userImg);
					TextView userNameView = (TextView) item.findViewById(R.id.userName);
					TextView matchNameView = (TextView) item.findViewById(R.id.matchName);
					TextView rankingNumView = (TextView) item.findViewById(R.id.rankingNum);
					TextView rateValueView = (TextView) item.findViewById(R.id.rateValue);
					TextView rateView = (TextView) item.findViewById(R.id.rateText);
					TextView winRateView = (TextView) item.findViewById(R.id.winRate);
					TextView holdstockView = (TextView) item.findViewById(R.id.holdstock);
					TextView holdDaysView = (TextView) item.findViewById(R.id.holdDays);
					TextView monthRateView = (TextView) item.findViewById(R.id.monthRate);
					TextView tradeNumView = (TextView) item.findViewById(R.id.tradeNum);
					TextView monthTradeView = (TextView) item.findViewById(R.id.monthTrade);
					RelativeLayout rankingNumLayout = (RelativeLayout) item.findViewById(R.id.rankingNumLayout);
					// Both branches make the same call, so the user image always loads
					// getLogoPhotoUrl() with user_male as the fallback drawable.
					if (StringUtils.isNull(data.getLogoPhotoUrl())) {
						userImg.setImageUrl(data.getLogoPhotoUrl(),R.drawable.user_male);
					} else {
						userImg.setImageUrl(data.getLogoPhotoUrl(),R.drawable.user_male);
					}
					rateImg.setImageUrl(data.getYeildUrl());
					// GeniusRankingManager.setRankNo receives the rank image, the number view and
					// its layout, and fills them from getRanked().
					GeniusRankingManager.setRankNo(rankImg,rankingNumView,rankingNumLayout,data.getRanked());
					userNameView.setText(data.getUserName());
					matchNameView.setText(data.getContestName());
					rateView.setText(data.getYieldTitle());
					rateView.setTextColor(ImageUtil.getColor(data.getYield()));
					rateValueView.setTextColor(ImageUtil.getColor(data.getYield()));
					rateValueView.setText(ImageUtil.getRateValue(data.getYield(), false));
					// The win ratio is shown as its raw string with a percent sign appended.
					winRateView.setText(data.getWinRatio() + "%");
					holdstockView.setText(data.getHoldStockNum());
					holdDaysView.setText(data.getAvgHoldingDay());
					monthRateView.setText(ImageUtil.getRateValue(data.getMonthYield(), false));
					tradeNumView.setText(ImageUtil.getRateValue(data.getPosition(), false));//仓位
					monthTradeView.setText(data.getMonthTradeNumber());
					item.setTag(data);
					item.setOnClickListener(onItemClickListener);
				} else if (Type_Topic == type) {
					item = inflater.inflate(id, null);
					final TopicData data = (TopicData) dataList.get(i);
					ImageView topicSignView = (ImageView) item.findViewById(R.id.topicSign);
					TextView topicTitleView = (TextView) item.findViewById(R.id.topicContent);
					TextView topicTimeView = (TextView) item.findViewById(R.id.topicTime);
					TextView topicReplyNumView = (TextView) item.findViewById(R.id.topicReplyNum);
					// Topic type "2" gets one icon and shows the content; any other type gets the
					// topic icon and shows the title. Emoji codes are turned into images sized to
					// the text view's current text size. A null topic type throws here.
					if(data.getTopicType().equals("2"))
					{
						topicSignView.setImageResource(R.drawable.huitie);
						topicTitleView.setText(EmojiUtils.parseEmoji(context, data.getContent(), topicTitleView.getTextSize()));
					}else{
						topicSignView.setImageResource(R.drawable.bbs_topic);
						topicTitleView.setText(EmojiUtils.parseEmoji(context, data.getTitle(), topicTitleView.getTextSize()));
					}

					topicTimeView.setText(data.getAddTime());
					topicReplyNumView.setText(data.getReplyNum());
					item.setTag(data);
					item.setOnClickListener(onItemClickListener);
					item.setId(type);
				} else if (Type_ReplyTopic == type) {
					item = inflater.inflate(id, null);
					final TopicData data = (TopicData) dataList.get(i);

					TextView nameTitleView = (TextView) item.findViewById(R.id.nameTitle);
					TextView topicTitleView = (TextView) item.findViewById(R.id.topicTitle);
					TextView topicTimeView = (TextView) item.findViewById(R.id.topicTime);
					TextView topicReplyNumView = (TextView) item.findViewById(R.id.topicReplyNum);
					TextView topicContentView = (TextView) item.findViewById(R.id.topicReplyContent);

					// Reply rows hide the title and name views and show the reply content. The
					// source title is still set, on the hidden view.
					topicTitleView.setVisibility(View.GONE);
					nameTitleView.setVisibility(View.GONE);
					topicContentView.setVisibility(View.VISIBLE);
					topicContentView.setText(data.getContent());
					topicTitleView.setText(data.getSourceTitle());
					topicTimeView.setText(data.getAddTime());
					topicReplyNumView.setText(data.getReplyNum());
					item.setTag(data);
					item.setOnClickListener(onItemClickListener);
					item.setId(type);
				} else if (Type_Position == type) {
					item = inflater.inflate(id, null);
					final PositionStock data = (PositionStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView stockNameView = (TextView) item.findViewById(R.id.stockName);
					TextView stockCodeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView newValueView = (TextView) item.findViewById(R.id.newValue);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView stockCostView = (TextView) item.findViewById(R.id.stockCost);
					TextView newPriceView = (TextView) item.findViewById(R.id.newPrice);
					TextView positionNumView = (TextView) item.findViewById(R.id.positionNum);
					Button sellBtn = (Button) item.findViewById(R.id.sellBtn);
					Button buyBtn = (Button) item.findViewById(R.id.buyBtn);
					Button details = (Button) item.findViewById(R.id.detailsBtn);
					stockNameView.setText(data.getStockName());
					stockCodeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getFloatYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getFloatYield(), false));
					newValueView.setText(data.getMarketTotalPrice());
					stockNumView.setText(data.getTodaySellAmount());
					stockCostView.setText(data.getPerStockCost());
					positionNumView.setText(data.getActionAmount());
					newPriceView.setTextColor(ImageUtil.getColor(data.getNewPrice()));
					newPriceView.setText(ImageUtil.getValue(data.getNewPrice()));
					sellBtn.setTag(data);
					sellBtn.setOnClickListener(onItemClickListener);
					buyBtn.setTag(data);
					buyBtn.setOnClickListener(onItemClickListener);
					// The sell button is hidden unless UserManager.isOwn accepts the row's user
					// id; the buy and details buttons stay visible.
					if (!UserManager.isOwn(data.getUserId())) {
						sellBtn.setVisibility(View.GONE);
					}
					details.setTag(data);
					details.setOnClickListener(onItemClickListener);
					// The stock area carries the type id, the data tag and the listener, and the
					// row itself gets none of them; the buttons carry only the data tag.
					stockLayout.setId(type);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onItemClickListener);
				} else if (Type_Entrust == type) {
					item = inflater.inflate(id, null);
					final EntrustStock data = (EntrustStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView stockNameView = (TextView) item.findViewById(R.id.stockName);
					TextView stockCodeView = (TextView) item.findViewById(R.id.stockCode);
					TextView operateView = (TextView) item.findViewById(R.id.opetate);
					TextView stateView = (TextView) item.findViewById(R.id.state);
					TextView priceView = (TextView) item.findViewById(R.id.price);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView tradeTimeView = (TextView) item.findViewById(R.id.tradeTime);
					TextView freezeFundView = (TextView) item.findViewById(R.id.freezeFund);
					Button cancelBtn = (Button) item.findViewById(R.id.cancelBtn);
					stockNameView.setText(data.getStockName());
					stockCodeView.setText(data.getStockCode());
					// Type and state go through PositionManager lookups, while prices, amounts and
					// times are shown raw.
					operateView.setText(PositionManager.getType(data.getDelegateType()));
					stateView.setText(PositionManager.getState(data.getDelegateState()));
					priceView.setText(data.getDelegateUnitPrice());
					stockNumView.setText(data.getDelegateAmount());
					tradeTimeView.setText(data.getDelegateTime());
					freezeFundView.setText(data.getDelegateTotalPrice());
					cancelBtn.setTag(data);
					cancelBtn.setOnClickListener(onItemClickListener);
					// Cancel is offered only on the user's own entrusts, using the same isOwn test
					// as the position branch.
					if (!UserManager.isOwn(data.getUserId())) {
						cancelBtn.setVisibility(View.GONE);
					}
					stockLayout.setId(type);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onItemClickListener);
				} else if (Type_Histroy == type) {
					item = inflater.inflate(id, null);
					final ClearStock data = (ClearStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView nameView = (TextView) item.findViewById(R.id.stockName);
					TextView codeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView profitView = (TextView) item.findViewById(R.id.profit);
					TextView buyTotalValueView = (TextView) item.findViewById(R.id.buyTotalValue);
					TextView sellTotalValueView = (TextView) item.findViewById(R.id.sellTotalValue);
					Button detailsBtn = (Button) item.findViewById(R.id.historyDetailsBtn);
					nameView.setText(data.getStockName());
					codeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getYield(), false));
					profitView.setText(data.getIncome());
					buyTotalValueView.setText(data.getBuyAmountOfSettlement());
					sellTotalValueView.setText(data.getSellAmountOfSettlement());
					detailsBtn.setTag(data);
					detailsBtn.setOnClickListener(onItemClickListener);
					stockLayout.setId(type);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onItemClickListener);
				}  else if (Type_News == type || Type_Notice == type) {
					// News and notice rows share this branch; the stock genius and main topic
					// branches below repeat the same last-slot more row.
					item = inflater.inflate(id, null);
					LinearLayout titleLayout = (LinearLayout) item.findViewById(R.id.titleLayout);
					RelativeLayout moreLayout = (RelativeLayout) item.findViewById(R.id.moreBtn);
					// The last slot of a capped size-6 list hides the title layout and shows more;
					// it leaves the row untagged and never reads element 5.
					if (i >= size - 1&&size > 5) {
						titleLayout.setVisibility(View.GONE);
						moreLayout.setVisibility(View.VISIBLE);
					} else {
						titleLayout.setVisibility(View.VISIBLE);
						moreLayout.setVisibility(View.GONE);
						NewsData data = (NewsData) dataList.get(i);
						TextView newsTitle = (TextView) item.findViewById(R.id.newsTitle);
						TextView newsTime = (TextView) item.findViewById(R.id.newsTime);
						newsTitle.setText(data.getNewsTitle());
						newsTime.setText(data.getNewsTime());
						item.setTag(data);
					}
					item.setId(type);
					item.setOnClickListener(onItemClickListener);
				} else if (Type_Topic_Main == type) {
					item = inflater.inflate(id, null);
					RelativeLayout titleLayout = (RelativeLayout) item.findViewById(R.id.titleLayout);
					RelativeLayout moreLayout = (RelativeLayout) item.findViewById(R.id.moreBtn);
					if (i >= size - 1 && size > 5) {
						titleLayout.setVisibility(View.GONE);
						moreLayout.setVisibility(View.VISIBLE);
					} else {
						titleLayout.setVisibility(View.VISIBLE);
						moreLayout.setVisibility(View.GONE);
						TopicData data = (TopicData) dataList.get(i);
						TextView topicUserNameTitle = (TextView) item.findViewById(R.id.topicUserName);
						TextView topicTitleView = (TextView) item.findViewById(R.id.topicTitle);
						TextView topicTimeView = (TextView) item.findViewById(R.id.topicTime);
						TextView topicReplyNumView = (TextView) item.findViewById(R.id.topicReplyNum);
						topicUserNameTitle.setVisibility(View.VISIBLE);
						topicUserNameTitle.setText(data.getUserName());
						topicTimeView.setText(data.getAddTime());
						topicReplyNumView.setText(data.getReplyNum());
						// Walks every content part, and each Complex or Text part with text
						// replaces the title, so the last such part is the one shown. Parts of
						// other types are skipped, and a part with a null type throws.
						List<TopicContentData> contentList = data.getContentList();
						if (contentList != null && contentList.size() > 0) {
							for (int f = 0; f < contentList.size(); f++) {
								TopicContentData cData = contentList.get(f);
								if (cData.getType().equals("Complex") || cData.getType().equals("Text")) {
									if (cData.getText() != null && type != 1) {
										topicTitleView.setText(EmojiUtils.parseEmoji(context, cData.getText(), topicTitleView.getTextSize()));
									}
								}
							}
						}
						item.setTag(data);
					}
					item.setId(type);
					item.setOnClickListener(onItemClickListener);
				} else if (Type_Trade_Chance == type) {
					// An inner try keeps a failure in one trade-chance row from ending the loop.
					// If inflation succeeded, the row is still added with whatever was filled in
					// before the error.
					try {
						item = inflater.inflate(id, null);
						final TradeChanceStock data = (TradeChanceStock) dataList.get(i);
						SmartImageView userImg = (SmartImageView) item.findViewById(R.id.userImg);
						TextView userName = (TextView) item.findViewById(R.id.userName);
						TextView buySell = (TextView) item.findViewById(R.id.buySell);
						TextView stockName = (TextView) item.findViewById(R.id.stockName);
						Button operateBtn = (Button) item.findViewById(R.id.operateBtn);
						RelativeLayout innerStockLayout=(RelativeLayout)item.findViewById(R.id.innerStockLayout);
						LinearLayout headLayout=(LinearLayout)item.findViewById(R.id.headLayout);
						TextView monthtext = (TextView) item.findViewById(R.id.monthtext);
						TextView monthrate = (TextView) item.findViewById(R.id.monthrate);
						TextView winratetext = (TextView) item.findViewById(R.id.winratetext);
						TextView winrate = (TextView) item.findViewById(R.id.winrate);
						TextView stockText = (TextView) item.findViewById(R.id.stockText);
						TextView timeText = (TextView) item.findViewById(R.id.tradeTime);
						userImg.setImageUrl(data.getLogoPhotoUrl(),R.drawable.user_male);
						userName.setText(data.getUserName());
						// Text size follows the stock name's length: 14sp from six characters up,
						// 15sp below. The same view is later given getMessage1(), which keeps this
						// size.
						if(data.getStockName().length()>=6){
							stockName.setTextSize(14);
						}else {
							stockName.setTextSize(15);
						}
						stockName.setText(data.getStockName());
						monthtext.setText(data.getMonthYieldTitle());
						monthrate.setTextColor(ImageUtil.getValueColor(data.getMonthYield()));
						monthrate.setText(ImageUtil.getValue(data.getMonthYield()));
						winratetext.setText(data.getWinRateTitle());
						winrate.setTextColor(ImageUtil.getValueColor(data.getWinRate()));
						winrate.setText(ImageUtil.getValue(data.getWinRate()));
						// This separate text combines name and code in the form name(code).
						stockText.setText(data.getStockName() + "(" + data.getStockCode() + ")");
						buySell.setText(data.getMessage0());
						stockName.setText(data.getMessage1());
						timeText.setText(data.getAddTime());
						operateBtn.setTag(data);
						operateBtn.setOnClickListener(onItemClickListener);
						innerStockLayout.setTag(data);
						innerStockLayout.setOnClickListener(onItemClickListener);
						headLayout.setTag(data);
						headLayout.setOnClickListener(onItemClickListener);
						if (((SystemBasicSubActivity) context).isBigFont()) {
							buySell.setTextSize(12);
							stockName.setTextSize(12);
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				} else if (Type_Position_Entrust == type) {
					item = inflater.inflate(id, null);
					final EntrustStock data = (EntrustStock) dataList.get(i);

					TextView tradeTimeView = (TextView) item.findViewById(R.id.tradeTime);
					TextView priceView = (TextView) item.findViewById(R.id.price);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView freezeFundView = (TextView) item.findViewById(R.id.freezeFund);
					TextView operateView = (TextView) item.findViewById(R.id.operate);
					TextView stateView = (TextView) item.findViewById(R.id.entrustState);
					TextView entrustTradeTime = (TextView) item.findViewById(R.id.entrustTradeTime);

					// The operation text puts the entrust label in front of the mapped type, and
					// the state is always the fixed reported text. The delegate time is shown
					// twice, raw and through CommonUtils.formatDate.
					operateView.setText("委托" + PositionManager.getType(data.getDelegateType()));
					stateView.setText("已报");
					priceView.setText(data.getDelegateUnitPrice());
					stockNumView.setText(data.getDelegateAmount());
					freezeFundView.setText(data.getDelegateTotalPrice());
					entrustTradeTime.setText(data.getDelegateTime());
					tradeTimeView.setText(CommonUtils.formatDate(data.getDelegateTime()));
				} else if (Type_StockMatch == type) {

					item = inflater.inflate(id, null);
					final StockMatchData data = (StockMatchData) dataList.get(i);
					LinearLayout unStartLayout = (LinearLayout) item.findViewById(R.id.unstartLayout);
					LinearLayout startLayout = (LinearLayout) item.findViewById(R.id.startLayout);
					SmartImageView matchLogoImg = (SmartImageView) item.findViewById(R.id.matchLogoImg);
					TextView matchName = (TextView) item.findViewById(R.id.matchName);
					TextView matchPeriod = (TextView) item.findViewById(R.id.matchPeriod);
					TextView nameView = (TextView) item.findViewById(R.id.nameView);
					TextView valueView = (TextView) item.findViewById(R.id.valueView);
					// Only the started layout is shown, and it carries the tag and the listener;
					// the unstarted layout stays hidden.
					unStartLayout.setVisibility(View.GONE);
					startLayout.setVisibility(View.VISIBLE);
					// States "0", "1" and "2" each pick the fallback drawable passed with the ad
					// photo URL. Any other state sets no image, and a null state throws.
					if(data.getState().equals("0")){
						matchLogoImg.setImageUrl(data.getAdPhotoUrl(),R.drawable.applymatch);
					}else if(data.getState().equals("1")){
						matchLogoImg.setImageUrl(data.getAdPhotoUrl(),R.drawable.startmatch);
					}else if(data.getState().equals("2")){
						matchLogoImg.setImageUrl(data.getAdPhotoUrl(),R.drawable.endmatch);
					}
					matchName.setText(data.getName());
					matchPeriod.setText(data.getTime());
					nameView.setText(data.getBonusTitle());
					valueView.setText(data.getBonus());
					startLayout.setTag(data);
					startLayout.setOnClickListener(onItemClickListener);
				}
				else if (Type_User_Match == type) {
					//我的比赛
					item = inflater.inflate(id, null);
					final StockMatchData data = (StockMatchData) dataList.get(i);
					LinearLayout startLayout = (LinearLayout) item.findViewById(R.id.startLayout);
					SmartImageView matchLogoImg = (SmartImageView) item.findViewById(R.id.matchLogoImg);
					TextView matchName = (TextView) item.findViewById(R.id.matchName);
					TextView matchPeriod = (TextView) item.findViewById(R.id.matchPeriod);
					TextView nameView = (TextView) item.findViewById(R.id.nameView);
					TextView valueView = (TextView) item.findViewById(R.id.valueView);
					// The bottom layout is hidden here. State "0" uses the unstartmatch drawable,
					// where Type_StockMatch uses applymatch.
					View bottomLayout=item.findViewById(R.id.bottomLayout);
					bottomLayout.setVisibility(View.GONE);
					if(data.getState().equals("1")){
						matchLogoImg.setImageUrl(data.getAdPhotoUrl(),R.drawable.startmatch);
					}else if(data.getState().equals("2")){
						matchLogoImg.setImageUrl(data.getAdPhotoUrl(),R.drawable.endmatch);
					}else if(data.getState().equals("0")){
						matchLogoImg.setImageUrl(data.getAdPhotoUrl(),R.drawable.unstartmatch);
					}
					matchName.setText(data.getName());
					matchPeriod.setText(data.getTime());
					nameView.setText(data.getBonusTitle());
					valueView.setText(data.getBonus());
					startLayout.setTag(data);
					startLayout.setOnClickListener(onItemClickListener);
				}else if(Type_STOCK_GENIUS==type){
					item = inflater.inflate(id, null);
					RelativeLayout geniusLayout=item.findViewById(R.id.geniusLayout);
					RelativeLayout moreBtn=item.findViewById(R.id.moreBtn);
					SmartImageView userImg = (SmartImageView) item.findViewById(R.id.userImg);
					TextView userName = (TextView) item.findViewById(R.id.userName);
					TextView monthrate = (TextView) item.findViewById(R.id.monthrate);
					TextView winrate = (TextView) item.findViewById(R.id.winrate);
					TextView winratetext = (TextView) item.findViewById(R.id.winratetext);
					TextView monthtext = (TextView) item.findViewById(R.id.monthtext);
					TextView actionText=item.findViewById(R.id.actionText);
					TextView timeText=item.findViewById(R.id.timeText);
					// Same last-slot more row as the news list. The big-font block below still
					// runs for that row, because its views exist either way.
					if (i >= size - 1&&size > 5) {
						geniusLayout.setVisibility(View.GONE);
						moreBtn.setVisibility(View.VISIBLE);
					} else {
						geniusLayout.setVisibility(View.VISIBLE);
						moreBtn.setVisibility(View.GONE);
						StockGeniusData data=(StockGeniusData)dataList.get(i);
						userImg.setImageUrl(data.getUserLogo(), R.drawable.user_male);
						userName.setText(data.getUserName());
						monthrate.setTextColor(ImageUtil.getValueColor(data.getMonthYield()));
						monthrate.setText(ImageUtil.getValue(data.getMonthYield()));
						winrate.setTextColor(ImageUtil.getValueColor(data.getWinRatio()));
						winrate.setText(ImageUtil.getValue(data.getWinRatio()));
						String actionType=data.getType();
						// Action types "1" and "2" each get a fixed opaque text colour; any other
						// type keeps the resource colour.
						if("1".equals(actionType)){
							actionText.setTextColor(0xffef3c3c);
						}else if("2".equals(actionType)){
							actionText.setTextColor(0xff1bc07d);
						}
						actionText.setText(data.getTypeText());
						timeText.setText(data.getAddTime());
						item.setTag(data);
					}
					if (((SystemBasicSubActivity) context).isBigFont()) {
						winrate.setTextSize(10);
						monthrate.setTextSize(10);
						winratetext.setTextSize(8);
						monthtext.setTextSize(8);
					}
					item.setId(type);
					item.setOnClickListener(onItemClickListener);

				}else if(Type_User_Logout==type) {
					item = inflater.inflate(id, null);
					final UserLogoutData data=(UserLogoutData) dataList.get(i);
					SmartImageView unStartImg=item.findViewById(R.id.unStartImg);
					View spaceView=item.findViewById(R.id.unStartMatchSpace);
					unStartImg.setImageUrl(data.getAdPhoto());
					// The spacer inside the row is hidden on the last element, so no gap follows
					// the end of the list.
					if(i==dataList.size()-1){
						spaceView.setVisibility(View.GONE);
					}
					item.setId(type);
					item.setTag(data);
					item.setOnClickListener(onItemClickListener);
				}else if(type==Type_UnStartMatch) {
					item = inflater.inflate(id, null);
					final StockMatchData data=(StockMatchData) dataList.get(i);
					RelativeLayout unStartLayout=item.findViewById(R.id.userUnStartMatchLayout);
					SmartImageView unStartImg=item.findViewById(R.id.unStartImg);
					// Only the image is filled in; its layout, not the row, gets the tag and the
					// listener.
					unStartImg.setImageUrl(data.getAdPhotoUrl());
					unStartLayout.setTag(data);
					unStartLayout.setOnClickListener(onItemClickListener);
				} else if (Type_TradeInfo == type) {
					// Listener version of the order-book row: it fills the same views as the other
					// setData, and also sets id, tag and listener on the row.
					item = inflater.inflate(id, null);
					TradePositionData data = (TradePositionData) dataList.get(i);
					TextView tradeNameView = (TextView) item.findViewById(R.id.tradeName);
					TextView tradePriceView = (TextView) item.findViewById(R.id.tradePrice);
					TextView tradeVolView = (TextView) item.findViewById(R.id.tradeVol);
					tradeNameView.setTextSize(getTextSize());
					tradePriceView.setTextSize(getTextSize());
					tradeVolView.setTextSize(getTextSize());
					tradePriceView.getLayoutParams().width = getTextWidth();
					tradeNameView.setTextColor(context.getResources().getColor(R.color.color_first_text));
					tradePriceView.setTextColor(ImageUtil.getColor(data.getPrice()));
					tradeVolView.setTextColor(context.getResources().getColor(R.color.color_first_text));
					tradeNameView.setText(tradeTitles[i]);
					tradePriceView.setText(ImageUtil.getValue(data.getPrice()));
					tradeVolView.setText(data.getVol());
					item.setId(type);
					item.setTag(data);
					item.setOnClickListener(onItemClickListener);
				}
				layout.addView(item);
				// Order-book rows keep the spacer and sell/buy split of the other setData, with
				// the spacer height from getSpace(6), which is 5.
				if (Type_TradeInfo == type) {
					int height = getSpace(type);
					layout.addView(getSpace(context, height, 0xffffff));
					if (i == 4) {
						layout.addView(getSpace(context, 15, 0xffffff));
						layout.addView(getSpace(context, 1, context.getResources().getColor(R.color.color_main_bg)));
						layout.addView(getSpace(context, 20, 0xffffff));
					}
				} else {
					// Other types get a 1-unit opaque divider between rows. It is skipped after
					// index size - 1, and size is the capped value, so in a capped list the
					// divider sits just above the more row.
					if (i != size - 1)
						layout.addView(getSpace(context, 1, 0xffd0d5de));
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends more rows below those already in layout without clearing it. Only Type_Histroy
	 * builds a row; any other type leaves item null and addView throws, which is logged.
	 */
	public static void addData(final Activity context, LinearLayout layout, int id, List<?> dataList, int type, View.OnClickListener onItemClickListener) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				View item = null;
				 // Fills the row the same way as the Type_Histroy branch of the listener setData.
				 if (Type_Histroy == type) {
					item = inflater.inflate(id, null);
					final ClearStock data = (ClearStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView nameView = (TextView) item.findViewById(R.id.stockName);
					TextView codeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView profitView = (TextView) item.findViewById(R.id.profit);
					TextView buyTotalValueView = (TextView) item.findViewById(R.id.buyTotalValue);
					TextView sellTotalValueView = (TextView) item.findViewById(R.id.sellTotalValue);
					Button detailsBtn = (Button) item.findViewById(R.id.historyDetailsBtn);
					nameView.setText(data.getStockName());
					codeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getYield(), false));
					profitView.setText(data.getIncome());
					buyTotalValueView.setText(data.getBuyAmountOfSettlement());
					sellTotalValueView.setText(data.getSellAmountOfSettlement());
					detailsBtn.setTag(data);
					detailsBtn.setOnClickListener(onItemClickListener);
					stockLayout.setId(type);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onItemClickListener);
				}
				layout.addView(item);
				// Dividers go only between the appended rows; none is placed between the rows
				// already in layout and the first new row.
				if (i != dataList.size() - 1)
					layout.addView(getSpace(context, 1, 0xffd0d5de));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds layout with trading rows whose look depends on subType: 0, 1, 2 and any other value
	 * choose different colours, labels and visible buttons in each branch. No dividers are added;
	 * each row's own spaceLine view gets a background colour chosen by subType instead.
	 * getResColor and isBigFont are called on context, so it must be a SystemBasicSubActivity.
	 */
	public static void setTradeData(SystemBasicSubActivity context, LinearLayout layout, int id, List<?> dataList, int type, int subType, View.OnClickListener onClickListener) {
		try {
			if (layout.getRootView() != null) {
				layout.removeAllViews();
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				View item = null;
				if (Type_Position == type) {
					item = inflater.inflate(id, null);
					final PositionStock data = (PositionStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView stockNameView = (TextView) item.findViewById(R.id.stockName);
					TextView stockCodeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitView = (TextView) item.findViewById(R.id.profit);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView newValueView = (TextView) item.findViewById(R.id.newValue);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView stockCostView = (TextView) item.findViewById(R.id.stockCost);
					TextView newPriceView = (TextView) item.findViewById(R.id.newPrice);
					TextView positionNumView = (TextView) item.findViewById(R.id.positionNum);
					RelativeLayout sellBtn = (RelativeLayout) item.findViewById(R.id.sellBtn);
					RelativeLayout buyBtn = (RelativeLayout) item.findViewById(R.id.buyBtn);
					RelativeLayout details = (RelativeLayout) item.findViewById(R.id.detailsBtn);
					View spaceline=item.findViewById(R.id.spaceLine);
					TextView newPriceText=item.findViewById(R.id.newPriceText);
					TextView newValueText=item.findViewById(R.id.newValueText);
					TextView positionNumText=item.findViewById(R.id.positionNumText);
					TextView profitValueText=item.findViewById(R.id.profitValueText);
					TextView stockCostText=item.findViewById(R.id.stockCostText);
					TextView stockNumText=item.findViewById(R.id.stockNumText);

					stockNameView.setText(data.getStockName());
					stockCodeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getFloatYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getFloatYield(), false));
					newValueView.setText(data.getMarketTotalPrice());
					stockNumView.setText(data.getTodaySellAmount());
					stockCostView.setText(data.getPerStockCost());
					positionNumView.setText(data.getActionAmount());
					// subType 0 makes details INVISIBLE, so its space is kept, and uses the real
					// background colour for the line. It shows the raw new price, plus a profit
					// banner whose background ImageUtil.getColor picks from the float income.
					if (subType == 0){
						details.setVisibility(View.INVISIBLE);
						spaceline.setBackgroundColor(context.getResColor(R.color.color_real_bg));
						newPriceView.setText(data.getNewPrice());
						profitView.setVisibility(View.VISIBLE);
						profitView.setText("盈亏  " + data.getFloatIncome());
						profitView.setBackgroundColor(ImageUtil.getColor(data.getFloatIncome()));
					}
					else if(subType == 2)
					{
						// subType 2 formats and colours the new price and keeps the sell button
						// visible whoever owns the position.
						newPriceView.setTextColor(ImageUtil.getColor(data.getNewPrice()));
						newPriceView.setText(ImageUtil.getValue(data.getNewPrice()));
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
					}
					else {
						newPriceView.setTextColor(ImageUtil.getColor(data.getNewPrice()));
						newPriceView.setText(ImageUtil.getValue(data.getNewPrice()));
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
						// Only subType values other than 0 and 2 hide sell for positions the user
						// does not own.
						if (!UserManager.isOwn(data.getUserId())) {
							sellBtn.setVisibility(View.GONE);
						}
					}
					sellBtn.setTag(data);
					sellBtn.setOnClickListener(onClickListener);
					buyBtn.setTag(data);
					buyBtn.setOnClickListener(onClickListener);
					details.setTag(data);
					details.setOnClickListener(onClickListener);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onClickListener);
					// Big-font mode sets all twelve label and value views in the row to 11sp.
					if (context.isBigFont()) {
						newPriceText.setTextSize(11);
						newValueText.setTextSize(11);
						positionNumText.setTextSize(11);
						profitValueText.setTextSize(11);
						stockCostText.setTextSize(11);
						stockNumText.setTextSize(11);
						newPriceView.setTextSize(11);
						profitRatioView.setTextSize(11);
						newValueView.setTextSize(11);
						stockNumView.setTextSize(11);
						stockCostView.setTextSize(11);
						positionNumView.setTextSize(11);
					}
 				} else if (Type_Histroy == type) {
					item = inflater.inflate(id, null);
					final ClearStock data = (ClearStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView nameView = (TextView) item.findViewById(R.id.stockName);
					TextView codeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView profitView = (TextView) item.findViewById(R.id.profit);
					TextView buyTotalValueView = (TextView) item.findViewById(R.id.buyTotalValue);
					TextView sellTotalValueView = (TextView) item.findViewById(R.id.sellTotalValue);
					RelativeLayout detailsBtn = (RelativeLayout) item.findViewById(R.id.historyDetailsBtn);
					View spaceline=item.findViewById(R.id.spaceLine);
					TextView profitText=item.findViewById(R.id.profitText);
					TextView buyTotalValueText=item.findViewById(R.id.buyTotalValueText);
					TextView profitValueText=item.findViewById(R.id.profitValueText);
					TextView sellTotalValueText=item.findViewById(R.id.sellTotalValueText);
					nameView.setText(data.getStockName());
					codeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getYield(), false));
					profitView.setText(data.getIncome());
					buyTotalValueView.setText(data.getBuyAmountOfSettlement());
					sellTotalValueView.setText(data.getSellAmountOfSettlement());
					// subType 0 removes the details button entirely (GONE) and uses the real
					// background line; subType 2 and all other values use the main background.
					if (subType == 0){
						detailsBtn.setVisibility(View.GONE);
						spaceline.setBackgroundColor(context.getResColor(R.color.color_real_bg));
					}
					else if(subType == 2)
					{
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
					}
					else
					{
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
					}
					detailsBtn.setTag(data);
					detailsBtn.setOnClickListener(onClickListener);
					stockLayout.setId(type);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onClickListener);
					if (context.isBigFont()) {
						profitText.setTextSize(11);
						buyTotalValueText.setTextSize(11);
						profitValueText.setTextSize(11);
						sellTotalValueText.setTextSize(11);
						profitView.setTextSize(11);
						buyTotalValueView.setTextSize(11);
						sellTotalValueView.setTextSize(11);
						profitRatioView.setTextSize(11);
					}
				} else if (Type_Entrust == type) {
					item = inflater.inflate(id, null);
					final EntrustStock data = (EntrustStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView stockNameView = (TextView) item.findViewById(R.id.stockName);
					TextView stockCodeView = (TextView) item.findViewById(R.id.stockCode);
					TextView operateView = (TextView) item.findViewById(R.id.opetate1);
					TextView stateView = (TextView) item.findViewById(R.id.state1);
					TextView priceView = (TextView) item.findViewById(R.id.price);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView tradeTimeView = (TextView) item.findViewById(R.id.tradeTime);
					TextView freezeFundView = (TextView) item.findViewById(R.id.freezeFund);
					RelativeLayout cancelBtn = (RelativeLayout) item.findViewById(R.id.cancelBtn);
					View spaceLine=item.findViewById(R.id.spaceLine);
					TextView priceText=item.findViewById(R.id.priceText);
					TextView tradeTimeText=item.findViewById(R.id.tradeTimeText);
					TextView stockNumText=item.findViewById(R.id.stockNumText);
					TextView freezeFundText=item.findViewById(R.id.freezeFundText);
					stockNameView.setText(data.getStockName());
					stockCodeView.setText(data.getStockCode());
					priceView.setText(data.getDelegateUnitPrice());
					stockNumView.setText(data.getDelegateAmount());
					tradeTimeView.setText(data.getDelegateTime());
					freezeFundView.setText(data.getDelegateTotalPrice());
					// subType 2 shows the raw delegate type and state, coloured through
					// getRealColorBg. subType 0 does the same with the state in parentheses and
					// the real background line. Other values map the type through
					// PositionManager.getType and show a fixed reported state.
					if(subType==2){
						operateView.setBackgroundColor(PositionManager.getRealColorBg(data.getDelegateType()));
						operateView.setText(data.getDelegateType());
						stateView.setText(data.getDelegateState());
					}
					else if(subType==0)
					{
						operateView.setBackgroundColor(PositionManager.getRealColorBg(data.getDelegateType()));
						operateView.setText(data.getDelegateType());
						stateView.setText("(" + data.getDelegateState() + ")");
						spaceLine.setBackgroundColor(context.getResColor(R.color.color_real_bg));
					}
					else {
						operateView.setBackgroundColor(PositionManager.getColorBg(data.getDelegateType()));
						operateView.setText(PositionManager.getType(data.getDelegateType()));
						stateView.setText("(已报)");
					}
					cancelBtn.setTag(data);
					cancelBtn.setOnClickListener(onClickListener);
					stockLayout.setId(type);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onClickListener);
					if (context.isBigFont()){
						priceText.setTextSize(11);
						tradeTimeText.setTextSize(11);
						stockNumText.setTextSize(11);
						freezeFundText.setTextSize(11);
						operateView.setTextSize(11);
						priceView.setTextSize(11);
						stockNumView.setTextSize(11);
						tradeTimeView.setTextSize(11);
						freezeFundView.setTextSize(11);
					}
				}
				else if (Type_Fund_Entrust == type) {
					item = inflater.inflate(id, null);
					final EntrustStock data = (EntrustStock) dataList.get(i);

					LinearLayout title_container = (LinearLayout) item.findViewById(R.id.title_container);
					TextView name = (TextView) item.findViewById(R.id.tv_title_name);
					TextView code = (TextView) item.findViewById(R.id.tv_title_code);
					TextView operateView = (TextView) item.findViewById(R.id.tv_title_operate);
					TextView stateView = (TextView) item.findViewById(R.id.tv_title_status);
					TextView tv_money_title = (TextView) item.findViewById(R.id.tv_money_title);
					TextView moneyView = (TextView) item.findViewById(R.id.tv_money);
					TextView tv_time_title = (TextView) item.findViewById(R.id.tv_time_title);
					TextView tradeTimeView = (TextView) item.findViewById(R.id.tv_time);
					// cancelContainer wraps cancelBtn: visibility is toggled on the container,
					// while the listener sits on the button.
					View cancelContainer = item.findViewById(R.id.cancelContainer);
					View cancelBtn = item.findViewById(R.id.cancelBtn);
					View spaceLine=item.findViewById(R.id.spaceLine);
					name.setText(data.getStockName());
					code.setText("(" + data.getStockCode() + ")");
					// Delegate type "11" and "12" each pick a money heading. The next if is a
					// separate statement, so a type text of "转换" overrides either heading with the
					// transfer-out one.
					if("11".equals(data.getDelegateType())){
						tv_money_title.setText("申购金额");
					}else if("12".equals(data.getDelegateType())){
						tv_money_title.setText("赎回份额");
					}if("转换".equals(data.getTypeText())){
						tv_money_title.setText("转出份额");
					}
					moneyView.setText(data.getDelegateAmount());
					tradeTimeView.setText(data.getDelegateTime());
					// isCancel "1" shows the cancel area and "0" hides it; any other value leaves
					// the resource's visibility.
					if ("1".equals(data.getIsCancel())) {
						cancelContainer.setVisibility(View.VISIBLE);
					} else if ("0".equals(data.getIsCancel())) {
						cancelContainer.setVisibility(View.GONE);
					}
					// subType 2 and 0 treat the delegate type as display text; the subType 0
					// branch also wraps the state in parentheses and sets the real background
					// line.
					if (subType == 2) {
						operateView.setBackgroundColor(PositionManager.getRealColorBg(data.getDelegateType()));
						operateView.setText(data.getDelegateType());
						stateView.setText(data.getDelegateState());
					} else if (subType == 0) {
						operateView.setBackgroundColor(PositionManager.getRealColorBg(data.getDelegateType()));
						operateView.setText(data.getDelegateType());
						stateView.setText("(" + data.getDelegateState() + ")");
						spaceLine.setBackgroundColor(context.getResColor(R.color.color_real_bg));
					} else if (subType == 1) {
						// subType 1 uses fund colours, red for delegate type "11" and blue for
						// every other type, and shows getTypeText() and getStateText().
						if("11".equals(data.getDelegateType())){
							operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_red));
						}else if("12".equals(data.getDelegateType())){
							operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_blue));
						}else{
							operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_blue));
						}
						operateView.setText(data.getTypeText());
						stateView.setText("(" + data.getStateText() + ")");
						spaceLine.setBackgroundColor(context.getResColor(R.color.color_real_bg));
					}else {
						operateView.setBackgroundColor(PositionManager.getColorBg(data.getDelegateType()));
						operateView.setText(PositionManager.getType(data.getDelegateType()));
						stateView.setText("(已报)");
					}
					cancelBtn.setTag(data);
					cancelBtn.setOnClickListener(onClickListener);
					// The title container, not the row, carries the type id and data for the
					// listener.
					title_container.setId(type);
					title_container.setTag(data);
					title_container.setOnClickListener(onClickListener);
				} else if (Type_Trade_Record == type) {
					item = inflater.inflate(id, null);
					HistoryData data = (HistoryData) dataList.get(i);
					TextView tradeTimeView = (TextView) item.findViewById(R.id.tradeTime);
					TextView operateView = (TextView) item.findViewById(R.id.operate);
					TextView buyPriceView = (TextView) item.findViewById(R.id.buyPrice);
					TextView tradeValueView = (TextView) item.findViewById(R.id.tradeValue);
					TextView buyNumView = (TextView) item.findViewById(R.id.buyNum);
					TextView chargeView = (TextView) item.findViewById(R.id.charge);
					TextView chargeTextView = (TextView) item.findViewById(R.id.chargeText);
					tradeTimeView.setText(data.getAddTime());
					operateView.setBackgroundColor(PositionManager.getColorBg(data.getType()));
					operateView.setText(getOperateValue(data.getType()));
					buyPriceView.setText(data.getTransactionUnitPrice());
					tradeValueView.setText(data.getTotalPrice());
					buyNumView.setText(data.getTransactionAmount());
					chargeView.setText(data.getFee());
					// subType 2 hides the charge pair and replaces the operate colour and label
					// with the raw type through getRealColorBg; other subTypes keep the values set
					// above.
					if (subType == 2) {
						chargeView.setVisibility(View.GONE);
						chargeTextView.setVisibility(View.GONE);
						operateView.setBackgroundColor(PositionManager.getRealColorBg(data.getType()));
						operateView.setText(data.getType());
					}
					if (CommonDataManager.screenHeight < 900) {
						tradeValueView.setTextSize(14);
					}
				} else if (Type_Fund_Position == type) {
					// Fills the row like the Type_Position branch and adds a transform button, but
					// no subType hides the sell button here.
					item = inflater.inflate(id, null);
					final PositionStock data = (PositionStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView stockNameView = (TextView) item.findViewById(R.id.stockName);
					TextView stockCodeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitView = (TextView) item.findViewById(R.id.profit);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView newValueView = (TextView) item.findViewById(R.id.newValue);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView stockCostView = (TextView) item.findViewById(R.id.stockCost);
					TextView newPriceView = (TextView) item.findViewById(R.id.newPrice);
					TextView positionNumView = (TextView) item.findViewById(R.id.positionNum);
					RelativeLayout sellBtn = (RelativeLayout) item.findViewById(R.id.sellBtn);
					RelativeLayout transformBtn = (RelativeLayout) item.findViewById(R.id.transformBtn);
					RelativeLayout buyBtn = (RelativeLayout) item.findViewById(R.id.buyBtn);
					RelativeLayout details = (RelativeLayout) item.findViewById(R.id.detailsBtn);
					View spaceline=item.findViewById(R.id.spaceLine);
					TextView newPriceText=item.findViewById(R.id.newPriceText);
					TextView newValueText=item.findViewById(R.id.newValueText);
					TextView positionNumText=item.findViewById(R.id.positionNumText);
					TextView profitValueText=item.findViewById(R.id.profitValueText);
					TextView stockCostText=item.findViewById(R.id.stockCostText);
					TextView stockNumText=item.findViewById(R.id.stockNumText);

					stockNameView.setText(data.getStockName());
					stockCodeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getFloatYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getFloatYield(), false));
					newValueView.setText(data.getMarketTotalPrice());
					stockNumView.setText(data.getTodaySellAmount());
					stockCostView.setText(data.getPerStockCost());
					positionNumView.setText(data.getActionAmount());
					if (subType == 0){
						details.setVisibility(View.INVISIBLE);
						spaceline.setBackgroundColor(context.getResColor(R.color.color_real_bg));
						newPriceView.setText(data.getNewPrice());
						profitView.setVisibility(View.VISIBLE);
						profitView.setText("盈亏  " + data.getFloatIncome());
						profitView.setBackgroundColor(ImageUtil.getColor(data.getFloatIncome()));
					}
					else if(subType == 2)
					{
						newPriceView.setTextColor(ImageUtil.getColor(data.getNewPrice()));
						newPriceView.setText(ImageUtil.getValue(data.getNewPrice()));
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
					}
					else {
						newPriceView.setTextColor(ImageUtil.getColor(data.getNewPrice()));
						newPriceView.setText(ImageUtil.getValue(data.getNewPrice()));
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
					}
					// Sell, transform, buy, details and the stock area all carry the same data
					// tag, so the listener tells them apart by the clicked view.
					sellBtn.setTag(data);
					sellBtn.setOnClickListener(onClickListener);
					transformBtn.setTag(data);
					transformBtn.setOnClickListener(onClickListener);
					buyBtn.setTag(data);
					buyBtn.setOnClickListener(onClickListener);
					details.setTag(data);
					details.setOnClickListener(onClickListener);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onClickListener);
					if (context.isBigFont()) {
						newPriceText.setTextSize(11);
						newValueText.setTextSize(11);
						positionNumText.setTextSize(11);
						profitValueText.setTextSize(11);
						stockCostText.setTextSize(11);
						stockNumText.setTextSize(11);
						newPriceView.setTextSize(11);
						profitRatioView.setTextSize(11);
						newValueView.setTextSize(11);
						stockNumView.setTextSize(11);
						stockCostView.setTextSize(11);
						positionNumView.setTextSize(11);
					}
				} else if (Type_Fund_History == type) {
					// Same filling and subType handling as the Type_Histroy branch of this method.
					item = inflater.inflate(id, null);
					final ClearStock data = (ClearStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView nameView = (TextView) item.findViewById(R.id.stockName);
					TextView codeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView profitView = (TextView) item.findViewById(R.id.profit);
					TextView buyTotalValueView = (TextView) item.findViewById(R.id.buyTotalValue);
					TextView sellTotalValueView = (TextView) item.findViewById(R.id.sellTotalValue);
					RelativeLayout detailsBtn = (RelativeLayout) item.findViewById(R.id.historyDetailsBtn);
					View spaceline=item.findViewById(R.id.spaceLine);
					TextView profitText=item.findViewById(R.id.profitText);
					TextView buyTotalValueText=item.findViewById(R.id.buyTotalValueText);
					TextView profitValueText=item.findViewById(R.id.profitValueText);
					TextView sellTotalValueText=item.findViewById(R.id.sellTotalValueText);
					nameView.setText(data.getStockName());
					codeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getYield(), false));
					profitView.setText(data.getIncome());
					buyTotalValueView.setText(data.getBuyAmountOfSettlement());
					sellTotalValueView.setText(data.getSellAmountOfSettlement());
					if (subType == 0){
						detailsBtn.setVisibility(View.GONE);
						spaceline.setBackgroundColor(context.getResColor(R.color.color_real_bg));
					}
					else if(subType == 2)
					{
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
					}
					else
					{
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
					}
					detailsBtn.setTag(data);
					detailsBtn.setOnClickListener(onClickListener);
					stockLayout.setId(type);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onClickListener);
					if (context.isBigFont()) {
						profitText.setTextSize(11);
						buyTotalValueText.setTextSize(11);
						profitValueText.setTextSize(11);
						sellTotalValueText.setTextSize(11);
						profitView.setTextSize(11);
						buyTotalValueView.setTextSize(11);
						sellTotalValueView.setTextSize(11);
						profitRatioView.setTextSize(11);
					}
				} else if (Type_Fund_Trade_Record == type) {
					// Fund trade records choose labels from getTypeText() and show
					// getHistoryTime() in the charge column.
					item = inflater.inflate(id, null);
					final FundHistoryData data = (FundHistoryData) dataList.get(i);
					View transformContainer = item.findViewById(R.id.transformContainer);
					View pRightRow1 = item.findViewById(R.id.pRightRow1);
					View pRightRow2 = item.findViewById(R.id.pRightRow2);
					View pLeftRow1 = item.findViewById(R.id.pLeftRow1);
					TextView tradeTimeView = (TextView) item.findViewById(R.id.tradeTime);
					TextView operateView = (TextView) item.findViewById(R.id.operate);
					TextView priceView = (TextView) item.findViewById(R.id.buyPrice);
					TextView tradeValueView = (TextView) item.findViewById(R.id.tradeValue);
					TextView tradeValueTextView = (TextView) item.findViewById(R.id.tradeValueText);
					TextView buyNumView = (TextView) item.findViewById(R.id.buyNum);
					TextView chargeView = (TextView) item.findViewById(R.id.charge);
					TextView chargeTextView = (TextView) item.findViewById(R.id.chargeText);
					TextView fundLeftView = (TextView) item.findViewById(R.id.tv_fund_left);
					TextView fundRightView = (TextView) item.findViewById(R.id.tv_fund_right);

					tradeTimeView.setText(data.getAddTime());
					// The type text picks the operate colour and label, the two headings, and
					// whether the transfer container shows. Subscriptions and purchases read as
					// buy, redemption as sell, and each transfer variant as in or out in yellow. A
					// dividend also hides three price rows; an unmatched type text keeps the
					// resource defaults.
					if("认购".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_red));
						operateView.setText("买入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("买入金额");
						transformContainer.setVisibility(View.GONE);
					}else if("申购".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_red));
						operateView.setText("买入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("买入金额");
						transformContainer.setVisibility(View.GONE);
					}else if("赎回".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_blue));
						operateView.setText("卖出");
						chargeTextView.setText("成交日期");
						tradeValueTextView.setText("卖出金额");
						transformContainer.setVisibility(View.GONE);
					}else if("转出".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转出");
						chargeTextView.setText("成交日期");
						tradeValueTextView.setText("转出金额");
						transformContainer.setVisibility(View.VISIBLE);

					}else if("转入".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("转入金额");
						transformContainer.setVisibility(View.VISIBLE);
					}else if("转换转出".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转出");
						chargeTextView.setText("成交日期");
						tradeValueTextView.setText("转出金额");
						transformContainer.setVisibility(View.VISIBLE);
					}else if("转换转入".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("转入金额");
						transformContainer.setVisibility(View.VISIBLE);
					}else if("超级转出".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转出");
						chargeTextView.setText("成交日期");
						tradeValueTextView.setText("转出金额");
						transformContainer.setVisibility(View.VISIBLE);
					}else if("超级转入".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("转入金额");
						transformContainer.setVisibility(View.VISIBLE);
					}else if("分红".equals(data.getTypeText())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_red));
						operateView.setText("分红");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("分红金额");
						transformContainer.setVisibility(View.GONE);
						pRightRow1.setVisibility(View.GONE);
						pRightRow2.setVisibility(View.GONE);
						pLeftRow1.setVisibility(View.GONE);
					}
					priceView.setText(data.getTransactionUnitPrice());
					tradeValueView.setText(data.getTotalPrice());
					buyNumView.setText(data.getTransactionAmount());
					// The charge view shows getHistoryTime(), under whichever date or accrual
					// heading was chosen above.
					chargeView.setText(data.getHistoryTime());
					// Fund names and their click wiring are set on every row, even when the
					// transfer container is hidden.
					fundLeftView.setText(data.getOldFundName());
					fundRightView.setText(data.getNewFundName());
					fundLeftView.setTag(data);
					fundLeftView.setOnClickListener(onClickListener);
					fundRightView.setTag(data);
					fundRightView.setOnClickListener(onClickListener);
					// subType 2 again hides the charge pair and overrides the operate view with
					// the raw type.
					if (subType == 2){
						chargeView.setVisibility(View.GONE);
						chargeTextView.setVisibility(View.GONE);
						operateView.setBackgroundColor(PositionManager.getRealColorBg(data.getType()));
						operateView.setText(data.getType());
					}
					if (CommonDataManager.screenHeight < 900) {
						tradeValueView.setTextSize(14);
					}
				}
				else if (Type_Fund_Trade_Detail_Table == type) {
					FundTableData data = (FundTableData) dataList.get(i);
					item = inflater.inflate(id, null);
					// The row is hidden when CommonUtils.isNull holds for the key, but its title
					// and value are still set.
					if(CommonUtils.isNull(data.getKey()) && CommonUtils.isNull(data.getKey())){
						item.setVisibility(View.GONE);
					}else{
						item.setVisibility(View.VISIBLE);
					}
					TextView title_text = (TextView) item.findViewById(R.id.tv_table_title);
					TextView tv_table = (TextView) item.findViewById(R.id.tv_table);
					title_text.setText(data.getKey());
					tv_table.setText(data.getValue());
				}else if (Type_Fund_Real_Trade_Record == type){
					item = inflater.inflate(id, null);
					final FundRealCompoundData data = (FundRealCompoundData) dataList.get(i);
					View transformContainer = item.findViewById(R.id.transformContainer);
					View pRightRow1 = item.findViewById(R.id.pRightRow1);
					View pRightRow2 = item.findViewById(R.id.pRightRow2);
					View pLeftRow1 = item.findViewById(R.id.pLeftRow1);
					TextView tradeTimeView = (TextView) item.findViewById(R.id.tradeTime);
					TextView operateView = (TextView) item.findViewById(R.id.operate);
					TextView priceView = (TextView) item.findViewById(R.id.buyPrice);
					TextView tradeValueView = (TextView) item.findViewById(R.id.tradeValue);
					TextView tradeValueTextView = (TextView) item.findViewById(R.id.tradeValueText);
					TextView buyNumView = (TextView) item.findViewById(R.id.buyNum);
					TextView chargeView = (TextView) item.findViewById(R.id.charge);
					TextView chargeTextView = (TextView) item.findViewById(R.id.chargeText);
					TextView fundLeftView = (TextView) item.findViewById(R.id.tv_fund_left);
					TextView fundRightView = (TextView) item.findViewById(R.id.tv_fund_right);

					// The trade time and the charge column below both show
					// getAppsheetserialdate().
					tradeTimeView.setText(data.getAppsheetserialdate());
					// Each equals call is made on the literal, so a null type does not throw and
					// can reach the last branch, which also takes any type for which
					// CommonUtils.isNull holds.
					if("买入".equals(data.getType()) || "认购".equals(data.getType())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_red));
						operateView.setText("买入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("买入金额");
						transformContainer.setVisibility(View.GONE);
					}else if("申购".equals(data.getType())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_red));
						operateView.setText("买入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("买入金额");
						transformContainer.setVisibility(View.GONE);
					}else if("卖出".equals(data.getType()) || "赎回".equals(data.getType())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_blue));
						operateView.setText("卖出");
						chargeTextView.setText("成交日期");
						tradeValueTextView.setText("卖出金额");
						transformContainer.setVisibility(View.GONE);
					}else if("转出".equals(data.getType())){
						// Only transfer rows set the fund names and wire them to the listener;
						// buy, sell and dividend rows leave both names unset and unwired.
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转出");
						chargeTextView.setText("成交日期");
						tradeValueTextView.setText("转出金额");
						transformContainer.setVisibility(View.VISIBLE);
						fundLeftView.setText(data.getOutfundname());
						fundRightView.setText(data.getInfundname());
						fundLeftView.setTag(data);
						fundLeftView.setOnClickListener(onClickListener);
						fundRightView.setTag(data);
						fundRightView.setOnClickListener(onClickListener);
					}else if("转入".equals(data.getType())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("转入金额");
						transformContainer.setVisibility(View.VISIBLE);
						fundLeftView.setText(data.getOutfundname());
						fundRightView.setText(data.getInfundname());
						fundLeftView.setTag(data);
						fundLeftView.setOnClickListener(onClickListener);
						fundRightView.setTag(data);
						fundRightView.setOnClickListener(onClickListener);
					}else if("转换转出".equals(data.getType())){
						// Conversion and super variants show the fixed this-fund text on one side.
						// Outgoing rows put it on the left with getInfundname() on the right,
						// incoming rows the reverse. Plain transfers take both names from the
						// data.
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转出");
						chargeTextView.setText("成交日期");
						tradeValueTextView.setText("转出金额");
						transformContainer.setVisibility(View.VISIBLE);
						fundLeftView.setText("本基金");
						fundRightView.setText(data.getInfundname());
						fundLeftView.setTag(data);
						fundLeftView.setOnClickListener(onClickListener);
						fundRightView.setTag(data);
						fundRightView.setOnClickListener(onClickListener);
					}else if("转换转入".equals(data.getType())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("转入金额");
						transformContainer.setVisibility(View.VISIBLE);
						fundLeftView.setText(data.getInfundname());
						fundRightView.setText("本基金");
						fundLeftView.setTag(data);
						fundLeftView.setOnClickListener(onClickListener);
						fundRightView.setTag(data);
						fundRightView.setOnClickListener(onClickListener);
					}else if("超级转出".equals(data.getType())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转出");
						chargeTextView.setText("成交日期");
						tradeValueTextView.setText("转出金额");
						transformContainer.setVisibility(View.VISIBLE);
						fundLeftView.setText("本基金");
						fundRightView.setText(data.getInfundname());
						fundLeftView.setTag(data);
						fundLeftView.setOnClickListener(onClickListener);
						fundRightView.setTag(data);
						fundRightView.setOnClickListener(onClickListener);
					}else if("超级转入".equals(data.getType())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_yellow));
						operateView.setText("转入");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("转入金额");
						transformContainer.setVisibility(View.VISIBLE);
						fundLeftView.setText(data.getInfundname());
						fundRightView.setText("本基金");
						fundLeftView.setTag(data);
						fundLeftView.setOnClickListener(onClickListener);
						fundRightView.setTag(data);
						fundRightView.setOnClickListener(onClickListener);
					}else if("分红".equals(data.getType()) || CommonUtils.isNull(data.getType())){
						operateView.setBackgroundColor(context.getResColor(R.color.fund_operate_red));
						operateView.setText("分红");
						chargeTextView.setText("收益计息");
						tradeValueTextView.setText("分红金额");
						transformContainer.setVisibility(View.GONE);
						pRightRow1.setVisibility(View.GONE);
						pRightRow2.setVisibility(View.GONE);
						pLeftRow1.setVisibility(View.GONE);
					}
					// Price, amount and volume come from the real-account fields getNav,
					// getConfirmedamount and getConfirmedvol.
					priceView.setText(data.getNav());
					tradeValueView.setText(data.getConfirmedamount());
					buyNumView.setText(data.getConfirmedvol());
					chargeView.setText(data.getAppsheetserialdate());
					if (subType == 2){
						chargeView.setVisibility(View.GONE);
						chargeTextView.setVisibility(View.GONE);
						operateView.setBackgroundColor(PositionManager.getRealColorBg(data.getType()));
						operateView.setText(data.getType());
					}

					if (CommonDataManager.screenHeight < 900) {
						tradeValueView.setTextSize(14);
					}
				}

				layout.addView(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds layout from FundTableData rows for three table types, with no dividers between
	 * rows. context must be a SystemBasicActivity, because getResColor is called on it.
	 */
	public static void setListData(SystemBasicActivity context, LinearLayout layout, int id, List<?> dataList, int type, View.OnClickListener onClickListener) {
		try {
			if (layout.getRootView() != null) {
				layout.removeAllViews();
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				View item = null;
				if (Type_Fund_Dialog_Table == type) {
					FundTableData data = (FundTableData) dataList.get(i);
					item = inflater.inflate(id, null);
					// Rows for which CommonUtils.isNull holds on the key stay in the layout but
					// are GONE, so they take no space.
					if(CommonUtils.isNull(data.getKey()) && CommonUtils.isNull(data.getKey())){
						item.setVisibility(View.GONE);
					}else{
						item.setVisibility(View.VISIBLE);
					}
					View table_line = item.findViewById(R.id.table_line);
					TextView title_text = (TextView) item.findViewById(R.id.tv_table_title);
					TextView tv_table = (TextView) item.findViewById(R.id.tv_table);
					// Dialog table values are shown in the fund red colour, and the table line is
					// hidden.
					tv_table.setTextColor(context.getResColor(R.color.fund_operate_red));
					table_line.setVisibility(View.GONE);
					title_text.setText(data.getKey());
					tv_table.setText(data.getValue());
				} else if (TYPE_FUND_DIALOG_LIST_TABLE == type) {
					FundTableData data = (FundTableData) dataList.get(i);
					item = inflater.inflate(id, null);
					if(CommonUtils.isNull(data.getKey()) && CommonUtils.isNull(data.getKey())){
						item.setVisibility(View.GONE);
					}else{
						item.setVisibility(View.VISIBLE);
					}
					View table_line = item.findViewById(R.id.table_line);
					TextView tv_table_middle = (TextView) item.findViewById(R.id.tv_table_middle);
					// List-table rows show the line and only the value, and they are the only rows
					// here that get an id, tag and listener.
					table_line.setVisibility(View.VISIBLE);
					tv_table_middle.setText(data.getValue());
					item.setId(type);
					item.setTag(data);
					item.setOnClickListener(onClickListener);
				} else if (Type_Fund_Schedule_Detail_Table == type) {
					FundTableData data = (FundTableData) dataList.get(i);
					item = inflater.inflate(id, null);
					if(CommonUtils.isNull(data.getKey()) && CommonUtils.isNull(data.getKey())){
						item.setVisibility(View.GONE);
					}else{
						item.setVisibility(View.VISIBLE);
					}
					TextView title_text = (TextView) item.findViewById(R.id.tv_table_title);
					TextView tv_table = (TextView) item.findViewById(R.id.tv_table);
					title_text.setText(data.getKey());
					tv_table.setText(data.getValue());
				}
				layout.addView(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends rows without clearing layout, and only for Type_Histroy and Type_Position. History
	 * rows get no subType handling and no line colour change, and other types leave item null so
	 * addView throws.
	 */
	public static void addTradeData(SystemBasicSubActivity context, LinearLayout layout, int id, List<?> dataList, int type, int subType, View.OnClickListener onClickListener) {
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			int size = dataList.size();
			for (int i = 0; i < size; i++) {
				View item = null;
				if (Type_Histroy == type) {
					item = inflater.inflate(id, null);
					final ClearStock data = (ClearStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView nameView = (TextView) item.findViewById(R.id.stockName);
					TextView codeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView profitView = (TextView) item.findViewById(R.id.profit);
					TextView buyTotalValueView = (TextView) item.findViewById(R.id.buyTotalValue);
					TextView sellTotalValueView = (TextView) item.findViewById(R.id.sellTotalValue);
					RelativeLayout detailsBtn = (RelativeLayout) item.findViewById(R.id.historyDetailsBtn);
					TextView profitText=item.findViewById(R.id.profitText);
					TextView buyTotalValueText=item.findViewById(R.id.buyTotalValueText);
					TextView profitValueText=item.findViewById(R.id.profitValueText);
					TextView sellTotalValueText=item.findViewById(R.id.sellTotalValueText);
					nameView.setText(data.getStockName());
					codeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getYield(), false));
					profitView.setText(data.getIncome());
					buyTotalValueView.setText(data.getBuyAmountOfSettlement());
					sellTotalValueView.setText(data.getSellAmountOfSettlement());
					detailsBtn.setTag(data);
					detailsBtn.setOnClickListener(onClickListener);
					stockLayout.setId(type);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onClickListener);
					if (context.isBigFont()) {
						profitText.setTextSize(11);
						buyTotalValueText.setTextSize(11);
						profitValueText.setTextSize(11);
						sellTotalValueText.setTextSize(11);
						profitView.setTextSize(11);
						buyTotalValueView.setTextSize(11);
						sellTotalValueView.setTextSize(11);
						profitRatioView.setTextSize(11);
					}
				} else if (Type_Position == type) {
					item = inflater.inflate(id, null);
					final PositionStock data = (PositionStock) dataList.get(i);
					LinearLayout stockLayout = (LinearLayout) item.findViewById(R.id.stockLayout);
					TextView stockNameView = (TextView) item.findViewById(R.id.stockName);
					TextView stockCodeView = (TextView) item.findViewById(R.id.stockCode);
					TextView profitView = (TextView) item.findViewById(R.id.profit);
					TextView profitRatioView = (TextView) item.findViewById(R.id.profitValue);
					TextView newValueView = (TextView) item.findViewById(R.id.newValue);
					TextView stockNumView = (TextView) item.findViewById(R.id.stockNum);
					TextView stockCostView = (TextView) item.findViewById(R.id.stockCost);
					TextView newPriceView = (TextView) item.findViewById(R.id.newPrice);
					TextView positionNumView = (TextView) item.findViewById(R.id.positionNum);
					RelativeLayout sellBtn = (RelativeLayout) item.findViewById(R.id.sellBtn);
					RelativeLayout buyBtn = (RelativeLayout) item.findViewById(R.id.buyBtn);
					RelativeLayout details = (RelativeLayout) item.findViewById(R.id.detailsBtn);
					View spaceline=item.findViewById(R.id.spaceLine);
					stockNameView.setText(data.getStockName());
					stockCodeView.setText(data.getStockCode());
					profitRatioView.setTextColor(ImageUtil.getColor(data.getFloatYield()));
					profitRatioView.setText(ImageUtil.getRateValue(data.getFloatYield(), false));
					newValueView.setText(data.getMarketTotalPrice());
					stockNumView.setText(data.getTodaySellAmount());
					stockCostView.setText(data.getPerStockCost());
					positionNumView.setText(data.getActionAmount());
					// subType 0 matches setTradeData. Every other subType formats the new price
					// but, unlike setTradeData, leaves its colour and the sell button as they are.
					if (subType == 0){
						details.setVisibility(View.INVISIBLE);
						spaceline.setBackgroundColor(context.getResColor(R.color.color_real_bg));
						newPriceView.setText(data.getNewPrice());
						profitView.setVisibility(View.VISIBLE);
						profitView.setText("盈亏  " + data.getFloatIncome());
						profitView.setBackgroundColor(ImageUtil.getColor(data.getFloatIncome()));
					}
					else {
						spaceline.setBackgroundColor(context.getResColor(R.color.color_main_bg));
						newPriceView.setText(ImageUtil.getValue(data.getNewPrice()));
					}
					sellBtn.setTag(data);
					sellBtn.setOnClickListener(onClickListener);
					buyBtn.setTag(data);
					buyBtn.setOnClickListener(onClickListener);
					details.setTag(data);
					details.setOnClickListener(onClickListener);
					stockLayout.setTag(data);
					stockLayout.setOnClickListener(onClickListener);
				}
				layout.addView(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Lays GeniusMenuData items out as a grid of four per row. Each row is a new horizontal
	 * LinearLayout added to layout.
	 */
	public static void setRowData(SystemBasicSubActivity context, LinearLayout layout, int id, List<?> dataList, int type, View.OnClickListener onClickListener) {
		try {
			int col = 4;
			int size = dataList.size();
			// Integer division keeps only full rows: 10 items give 2 rows, so items 8 and 9 are
			// not shown, and fewer than four items show nothing.
			int row = size / col;
			if (layout.getRootView() != null) {
				layout.removeAllViews();
			}
			LayoutInflater inflater = LayoutInflater.from(context);
			for (int r = 0; r < row; r++) {
				LinearLayout rowLayout = new LinearLayout(context);
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);
				LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				rowLayout.setLayoutParams(rowParams);
				for (int i = r * col; i < (r + 1) * col; i++) {
					View item = inflater.inflate(id, null);
					GeniusMenuData data = (GeniusMenuData) dataList.get(i);
					SmartImageView menuLogo = (SmartImageView) item.findViewById(R.id.menuLogo);
					TextView menuName = (TextView) item.findViewById(R.id.menuName);
					menuLogo.setImageUrl(data.getLogoUrl());
					menuName.setText(data.getText());
					item.setId(type);
					item.setTag(data);
					item.setOnClickListener(onClickListener);
					// Width MATCH_PARENT with weight 1 makes the four cells share the row equally.
					// The height is 70 passed through CommonDataManager.getDensityValue with
					// context.
					LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, CommonDataManager.getDensityValue(70, context), 1);
					rowLayout.addView(item, itemParams);
				}
				layout.addView(rowLayout);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//---------------------------------------------------------------------Tools----------------------------------------------------------------------------------------
	private static String getOperateValue(String type) {
		// Only "1" maps to the buy label; every other value, null included, maps to the sell
		// label.
		if ("1".equals(type)) {
			return "买入";
		} else {
			return "卖出";
		}
	}

	/**
	 * Returns a full-width filler view with the given height and background colour. The height
	 * goes straight into LayoutParams, so the 1, 15 and 20 used by callers are raw pixels. A
	 * colour with a zero alpha byte, such as 0xffffff, is transparent.
	 */
	public static LinearLayout getSpace(Activity activity, int height, int color) {
		LinearLayout space = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
		space.setLayoutParams(params);
		space.setBackgroundColor(color);
		return space;
	}

	/**
	 * Order-book text size in sp, from screen height: up to 480 gives 10, up to 1000 gives 11, and
	 * above that 12; for example, 1920 gives 12.
	 */
	public static int getTextSize() {
		int textSize = 10;
		if (CommonDataManager.screenHeight <= 480) {
			textSize = 10;
		} else if (CommonDataManager.screenHeight <= 1000) {
			textSize = 11;
		} else {
			textSize = 12;
		}
		return textSize;
	}

	/**
	 * Price column width in pixels: 50 times density rounded up for heights up to 1000, 60 times
	 * density above that. Example: density 2.0 and height 1920 give ceil(120.0) = 120; density 1.5
	 * and height 800 give 75.
	 */
	public static int getTextWidth() {
		int width = 30;
		if (CommonDataManager.screenHeight <= 480) {
			width = (int) Math.ceil(50 * CommonDataManager.displayMetrics.density);
		} else if (CommonDataManager.screenHeight <= 1000) {
			width = (int) Math.ceil(50 * CommonDataManager.displayMetrics.density);
		} else {
			width = (int) Math.ceil(60 * CommonDataManager.displayMetrics.density);
		}
		return width;
	}

	/**
	 * Spacer height below a row in setData is 5 for every type except 32 and 33. For those two it
	 * depends on screen height: 2 up to 1000, 3 up to 1500, and 5 above.
	 */
	public static int getSpace(int type) {
		int height = 5;
		if (type == 32 || type == 33) {
			if (CommonDataManager.screenHeight <= 1000) {
				height = 2;
			} else if (CommonDataManager.screenHeight <= 1500) {
				height = 3;
			} else {
				height = 5;
			}
		}
		return height;
	}

	/**
	 * Order-book labels by row index, from sell 5 down to sell 1 and then buy 1 up to buy 5. The
	 * sell/buy split that setData adds after index 4 falls between the two halves.
	 */
	private static String[] tradeTitles = { "卖5", "卖4", "卖3", "卖2", "卖1", "买1", "买2", "买3", "买4", "买5" };

	/**
	 * Appends a header row with one equally weighted, right-aligned column per name, followed by a
	 * horizontal divider. The first column is left-aligned with wider padding, the last has extra
	 * right padding, and both use smaller padding when the screen width is under 720.
	 */
	public static void addTitleLayout(Context context, List<String> colums, LinearLayout layout)
	{
		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setBackgroundColor(context.getResources().getColor(R.color.color_list_item_title_bg));
		for (int a = 0; a < colums.size(); a++) {
			TextView nameView = new TextView(context);
			nameView.setText(colums.get(a));
			nameView.setPadding(2, 15, 2, 15);
			nameView.setTextColor(context.getResources().getColor(R.color.color_second_text));
			nameView.setTextSize(12);
			nameView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			if (a == 0) {
				nameView.setPadding(30, 30, 2, 30);
				if (CommonDataManager.screenWight < 720) {
					nameView.setPadding(15, 30, 1, 30);
				}
				nameView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			} else {
				nameView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			// The last-column block runs after the first-column block, so a single-name list ends
			// up right-aligned with the last column's padding.
			if (a == colums.size() - 1) {
				nameView.setPadding(2, 15, 30, 15);
				if (CommonDataManager.screenWight < 720) {
					nameView.setPadding(0, 15, 15, 15);
				}
				nameView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Weight 1 on every column splits the row's width evenly among the names.
			lp.weight = 1;
			nameView.setLayoutParams(lp);
			titleLayout.addView(nameView);
		}
		layout.addView(titleLayout);
		layout.addView(getDividerLineHorizontal(context));//横向分隔线
	}


	//获得水平分割线
	public static View getDividerLineHorizontal(Context context){
		// Full-width view one pixel high in color_space_line. It carries
		// LinearLayout.LayoutParams, so it is meant to be added to a LinearLayout.
		View didverView = new View(context);
		didverView.setBackgroundColor(context.getResources().getColor(R.color.color_space_line));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		didverView.setLayoutParams(lp);
		return didverView;
	}
}
