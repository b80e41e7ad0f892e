/*
 * Builds list rows by hand inside a LinearLayout rather than through an adapter. Each fill method
 * walks a loosely typed list, inflates one layout per element, casts the element to the data class
 * that matches the type code, writes its fields into views found by resource name through
 * getResId, and appends the row. setData and setTradeData clear the container first, while addData
 * and addTradeData append to the rows already there, which suits loading further pages. Buttons
 * and row layouts carry the data object as their tag and share one click listener, and several row
 * layouts also take the type code as their view id so that listener can tell a row tap from a
 * button tap. Spacing, text size and column width come from the screen height and density held in
 * RealCommonDataManager, and each fill method catches any Exception, so a bad element stops the
 * loop and leaves the rows built before it in place.
 */
package com.nortavo.trade;

import static com.nortavo.trade.RealSystemBasicActivity.getResId;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Holds only static helpers; the sole static state is the label array below, and screen metrics
 * are read from RealCommonDataManager on every call rather than cached here.
 */
public class RealListViewTools {
	/**
	 * Type codes passed as the type argument choose the data class and views a row uses; several
	 * branches also write the code into the row layout's id, so a listener can compare getId
	 * against these constants.
	 */
	public static final int Type_Position = 13;
	public static final int Type_Entrust = 14;
	public static final int Type_Histroy = 15;
	
	public static final int Type_Trade_Record = 20;
	public static final int Type_Trade_Chance = 21;
	
	public static final int Type_Position_Entrust = 22;
	
	/**
	 * Marks the five-level quote book, whose rows take their labels from tradeTitles by index and
	 * get extra spacers around the middle.
	 */
	public final static int Type_TradeInfo = 6;
	
	/**
	 * These two codes are read only by getSpace(int), where they get a smaller gap on shorter
	 * screens.
	 */
	public static final int Type_DetailsFive = 32;
	public static final int Type_ItemPrice = 33;
	
	/**
	 * Ten labels ordered from the fifth sell level down to the first, then from the first buy
	 * level up to the fifth; row i of a quote-book list takes label i, and index 4 is the last
	 * sell row, after which the mid-book divider goes.
	 */
	private static String[] tradeTitles = {"卖5","卖4","卖3","卖2","卖1","买1","买2","买3","买4","买5"};
	
	/**
	 * Only the Type_TradeInfo case builds a row here; quote rows get fixed colors and scaled sizes
	 * but no tag or click handling.
	 */
	public static void setData(Activity activity,LinearLayout linear,int viewId,List<?> list,int type){
		try {
			// getRootView returns the view itself when it has no parent, so this test passes
			// whenever linear exists and old rows are removed before rebuilding.
			if (linear.getRootView()!=null) {
				linear.removeAllViews();	
			}
			View itemView = null;
			LayoutInflater inflate = LayoutInflater.from(activity);
			for (int i=0;i<list.size();i++) {
				// Reset at the top of each pass so no branch ever sees the row built for the
				// previous element.
				itemView = null;
				if (Type_TradeInfo == type){
					// Inflating with a null parent means the row root's layout_ attributes are not
					// applied; addView later gives it the container's default layout params.
					itemView = inflate.inflate(viewId, null);
					TradePositionData pData = (TradePositionData) list.get(i);
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"tradeName","id"));
					TextView priceText = (TextView) itemView.findViewById(getResId(activity,"tradePrice","id"));
					TextView volText = (TextView) itemView.findViewById(getResId(activity,"tradeVol","id"));
					
					// getTextSize picks 10, 11 or 12 from the screen height and setTextSize reads
					// it as sp; a screen 800 pixels high gets 11.
					nameText.setTextSize(getTextSize());
					priceText.setTextSize(getTextSize());
					volText.setTextSize(getTextSize());
					
					// Only the price column gets a computed width: a screen 800 high with density
					// 2.0 gives ceil(2.0*50) = 100 pixels. Changing the params in place is enough
					// because the row has not been laid out yet.
					priceText.getLayoutParams().width = getTextWidth(activity);
					
					nameText.setTextColor(activity.getResources().getColor(getResId(activity, "color_first_text", "color")));
					// The price color comes from RealImageUtil.getColor of the raw price string,
					// while name and volume use the fixed color_first_text resource.
					priceText.setTextColor(RealImageUtil.getColor(pData.getPrice()));
					volText.setTextColor(activity.getResources().getColor(getResId(activity, "color_first_text", "color")));
					
					// Row i takes label i, so the sixth element shows the first buy label; an
					// eleventh element throws ArrayIndexOutOfBoundsException and the catch ends
					// the loop with ten rows shown.
					nameText.setText(tradeTitles[i]);
					priceText.setText(RealImageUtil.getValue(pData.getPrice()));
					volText.setText(pData.getVol());
				}
				linear.addView(itemView);
				if (Type_TradeInfo == type){
					// After the fifth row three strips separate the sell half from the buy half:
					// 15 pixels, a 1-pixel rule in color_main_bg, then 20 pixels. 0xffffff has a
					// zero alpha byte, so the two outer strips are transparent and only add
					// height.
					if (i==4){
						linear.addView(getSpace(activity, 15,0xffffff));
						linear.addView(getSpace(activity, 1,activity.getResources().getColor(getResId(activity, "color_main_bg", "color"))));
						linear.addView(getSpace(activity, 20,0xffffff));
					}
				}
			}
		} catch (Exception e) {
			// Any failure, such as a list element of the wrong class, is printed and swallowed;
			// rows added before it stay in the container.
			e.printStackTrace();
		}
	
	}
	
	
	/**
	 * Full rebuild with click handling for position, entrust, cleared-history, position-entrust
	 * and quote-book lists. For each element one branch inflates viewId, casts the element to the
	 * class that matches type and fills named views, then a separator rule is appended after the
	 * row.
	 */
	public static void setData(Activity activity,LinearLayout linear,int viewId,List<?> list,int type,View.OnClickListener listener){
		try {
			if (linear.getRootView()!=null) {
				linear.removeAllViews();	
			}
			View itemView = null;
			LayoutInflater inflate = LayoutInflater.from(activity);
			// size is read once and also decides which row is last for the separator rule at the
			// end of the loop.
			int size = list.size();
			for (int i=0;i<size;i++) {
				itemView = null;
				// Position rows: the sell, buy and details buttons and the row layout all carry
				// the same RealPositionStock as tag, so the shared listener can fetch the stock
				// from whichever view was clicked.
				if (Type_Position == type){
					itemView = inflate.inflate(viewId, null);
					RealPositionStock psData = (RealPositionStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					TextView profitValue = (TextView) itemView.findViewById(getResId(activity,"profitValue","id"));
					TextView newValue = (TextView) itemView.findViewById(getResId(activity,"newValue","id"));
					TextView stockValue = (TextView) itemView.findViewById(getResId(activity,"stockNum","id"));
					TextView stockCost = (TextView) itemView.findViewById(getResId(activity,"stockCost","id"));
					
					TextView newPrice = (TextView) itemView.findViewById(getResId(activity,"newPrice","id"));
					TextView positionValue = (TextView) itemView.findViewById(getResId(activity,"positionNum","id"));
					
					Button sellBtn = (Button) itemView.findViewById(getResId(activity,"sellBtn","id"));
					Button buyBtn = (Button) itemView.findViewById(getResId(activity,"buyBtn","id"));
					Button detailsBtn = (Button) itemView.findViewById(getResId(activity, "detailsBtn", "id"));
					
					nameText.setText(psData.getStockName());
					codeText.setText(psData.getStockCode());
					// The floating yield drives both the text color and, through getRateValue with
					// false, the displayed rate text.
					profitValue.setTextColor(RealImageUtil.getColor(psData.getFloatYield()));
					profitValue.setText(RealImageUtil.getRateValue(psData.getFloatYield(),false));
					newValue.setText(psData.getMarketTotalPrice());
					// stockNum shows getTodaySellAmount and positionNum shows getActionAmount; ids
					// and getters pair up this way in every position branch of this class.
					stockValue.setText(psData.getTodaySellAmount());
					stockCost.setText(psData.getPerStockCost());
					positionValue.setText(psData.getActionAmount());
					
					newPrice.setTextColor(RealImageUtil.getColor(psData.getNewPrice()));
					newPrice.setText(RealImageUtil.getValue(psData.getNewPrice()));
					
					sellBtn.setTag(psData);
					sellBtn.setOnClickListener(listener);
					buyBtn.setTag(psData);
					buyBtn.setOnClickListener(listener);
					detailsBtn.setTag(psData);
					detailsBtn.setOnClickListener(listener);
					// Overwriting the inflated id with the type code lets the listener tell a tap
					// on the row body from a tap on a button, whose ids stay as inflated. It comes
					// after all findViewById calls because the old id no longer finds this layout.
					stockLayout.setId(type);
					stockLayout.setTag(psData);
					stockLayout.setOnClickListener(listener);
				} else if (Type_Entrust == type){
					itemView = inflate.inflate(viewId, null);
					RealEntrustStock esData = (RealEntrustStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					
					TextView opetateValue = (TextView) itemView.findViewById(getResId(activity, "opetate", "id"));
					TextView stateValue = (TextView) itemView.findViewById(getResId(activity, "state", "id"));
					
					TextView price = (TextView) itemView.findViewById(getResId(activity, "price", "id"));
					TextView stockValue = (TextView) itemView.findViewById(getResId(activity, "stockNum", "id"));
					TextView tradeTime = (TextView) itemView.findViewById(getResId(activity, "tradeTime", "id"));
					TextView freezeFund = (TextView) itemView.findViewById(getResId(activity, "freezeFund", "id"));
					
					Button cancelBtn = (Button) itemView.findViewById(getResId(activity,"cancelBtn","id"));
					
					nameText.setText(esData.getStockName());
					codeText.setText(esData.getStockCode());
					// getType and getState turn the raw delegate codes into display text; the
					// trading screens use the same mapping only when tradeType is neither 0 nor 2.
					opetateValue.setText(RealPositionManager.getType(esData.getDelegateType()));
					stateValue.setText(RealPositionManager.getState(esData.getDelegateState()));
					
					price.setText(esData.getDelegateUnitPrice());
					stockValue.setText(esData.getDelegateAmount());
					tradeTime.setText(esData.getDelegateTime());
					freezeFund.setText(esData.getDelegateTotalPrice());
					
					cancelBtn.setTag(esData);
					cancelBtn.setOnClickListener(listener);
					stockLayout.setId(type);
					stockLayout.setTag(esData);
					stockLayout.setOnClickListener(listener);
				} else if (Type_Histroy == type){
					itemView = inflate.inflate(viewId, null);
					RealClearStock csData = (RealClearStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					TextView profitValue = (TextView) itemView.findViewById(getResId(activity,"profitValue","id"));
					TextView profit = (TextView) itemView.findViewById(getResId(activity,"profit","id"));
					TextView buyTotalValue = (TextView) itemView.findViewById(getResId(activity,"buyTotalValue","id"));
					TextView sellTotalValue = (TextView) itemView.findViewById(getResId(activity,"sellTotalValue","id"));
					Button detailsBtn = (Button) itemView.findViewById(getResId(activity,"historyDetailsBtn","id"));
					
					nameText.setText(csData.getStockName());
					codeText.setText(csData.getStockCode());
					profitValue.setTextColor(RealImageUtil.getColor(csData.getYield()));
					profitValue.setText(RealImageUtil.getRateValue(csData.getYield(),false));
					profit.setText(csData.getIncome());
					buyTotalValue.setText(csData.getBuyAmountOfSettlement());
					sellTotalValue.setText(csData.getSellAmountOfSettlement());
					
					detailsBtn.setTag(csData);
					detailsBtn.setOnClickListener(listener);
					stockLayout.setId(type);
					stockLayout.setTag(csData);
					stockLayout.setOnClickListener(listener);
				} else if (Type_Position_Entrust == type){
					itemView = inflate.inflate(viewId, null);
					RealEntrustStock esData = (RealEntrustStock) list.get(i);
					
					TextView tradeTime = (TextView) itemView.findViewById(getResId(activity, "tradeTime", "id"));
					TextView price = (TextView) itemView.findViewById(getResId(activity, "price", "id"));
					TextView stockValue = (TextView) itemView.findViewById(getResId(activity, "stockNum", "id"));
					TextView freezeFund = (TextView) itemView.findViewById(getResId(activity, "freezeFund", "id"));
					
					TextView operate = (TextView) itemView.findViewById(getResId(activity, "operate", "id"));
					TextView entrustState = (TextView) itemView.findViewById(getResId(activity, "entrustState", "id"));
					TextView entrustTradeTime = (TextView) itemView.findViewById(getResId(activity, "entrustTradeTime", "id"));
					operate.setText("委托"+RealPositionManager.getType(esData.getDelegateType()));
					entrustState.setText("已报");
					
					price.setText(esData.getDelegateUnitPrice());
					stockValue.setText(esData.getDelegateAmount());
					freezeFund.setText(esData.getDelegateTotalPrice());
					entrustTradeTime.setText(esData.getDelegateTime());
					// The delegate time appears twice: raw in entrustTradeTime and passed through
					// RealTimeDataTools.getDateString in tradeTime.
					tradeTime.setText(RealTimeDataTools.getDateString(esData.getDelegateTime()));
				} else if (Type_TradeInfo == type){
					itemView = inflate.inflate(viewId, null);
					TradePositionData pData = (TradePositionData) list.get(i);
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"tradeName","id"));
					TextView priceText = (TextView) itemView.findViewById(getResId(activity,"tradePrice","id"));
					TextView volText = (TextView) itemView.findViewById(getResId(activity,"tradeVol","id"));
					
					nameText.setTextSize(getTextSize());
					priceText.setTextSize(getTextSize());
					volText.setTextSize(getTextSize());
					
					priceText.getLayoutParams().width = getTextWidth(activity);
					
					nameText.setTextColor(activity.getResources().getColor(getResId(activity, "color_first_text", "color")));
					priceText.setTextColor(RealImageUtil.getColor(pData.getPrice()));
					volText.setTextColor(activity.getResources().getColor(getResId(activity, "color_first_text", "color")));
					
					nameText.setText(tradeTitles[i]);
					priceText.setText(RealImageUtil.getValue(pData.getPrice()));
					volText.setText(pData.getVol());
					itemView.setId(type);
					itemView.setTag(pData);
					itemView.setOnClickListener(listener);
				}
				linear.addView(itemView);
				
				// Quote rows get a transparent gap after every row, the last included, plus the
				// three-part divider after the fifth; every other type gets a 1-pixel 0xffd0d5de
				// rule between rows only.
				if (Type_TradeInfo == type){
					// type is 6 here, which getSpace(int) does not single out, so each gap is 5
					// pixels on every screen.
					int space = getSpace(type);
					linear.addView(getSpace(activity, space,0xffffff));
				
					if (i==4){
						linear.addView(getSpace(activity, 15,0xffffff));
						linear.addView(getSpace(activity, 1,activity.getResources().getColor(getResId(activity, "color_main_bg", "color"))));
						linear.addView(getSpace(activity, 20,0xffffff));
					}
				} else {
					// No rule follows the last row: with three elements rules follow rows 0 and 1
					// only, and an empty list adds nothing after the clearing.
					if (i != size-1){
						linear.addView(getSpace(activity, 1,0xffd0d5de));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Appends cleared-history rows after those already in linear, without clearing; only the
	 * Type_Histroy case builds a row, matching the history branch of setData.
	 */
	public static void addData(Activity activity,LinearLayout linear,int viewId,List<?> list,int type,View.OnClickListener listener){
		try {
			View itemView = null;
			LayoutInflater inflate = LayoutInflater.from(activity);
			int size = list.size();
			for (int i=0;i<size;i++) {
				itemView = null;
				if (Type_Histroy == type){
					itemView = inflate.inflate(viewId, null);
					RealClearStock csData = (RealClearStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					TextView profitValue = (TextView) itemView.findViewById(getResId(activity,"profitValue","id"));
					TextView profit = (TextView) itemView.findViewById(getResId(activity,"profit","id"));
					TextView buyTotalValue = (TextView) itemView.findViewById(getResId(activity,"buyTotalValue","id"));
					TextView sellTotalValue = (TextView) itemView.findViewById(getResId(activity,"sellTotalValue","id"));
					Button detailsBtn = (Button) itemView.findViewById(getResId(activity,"historyDetailsBtn","id"));
					
					nameText.setText(csData.getStockName());
					codeText.setText(csData.getStockCode());
					profitValue.setTextColor(RealImageUtil.getColor(csData.getYield()));
					profitValue.setText(RealImageUtil.getRateValue(csData.getYield(),false));
					profit.setText(csData.getIncome());
					buyTotalValue.setText(csData.getBuyAmountOfSettlement());
					sellTotalValue.setText(csData.getSellAmountOfSettlement());
					
					detailsBtn.setTag(csData);
					detailsBtn.setOnClickListener(listener);
					stockLayout.setId(type);
					stockLayout.setTag(csData);
					stockLayout.setOnClickListener(listener);
				} 
				linear.addView(itemView);
				// Rules are counted within this batch only: a batch of three adds rules after its
				// first two rows, and none goes between the container's previous last row and this
				// batch's first row.
				if (i != list.size()-1){
					linear.addView(getSpace(activity, 1,0xffd0d5de));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Full rebuild for the trading screens; it takes a RealSystemBasicSubActivity because it needs
	 * getResColor and isBigFont. tradeType 0 adds profit details and hides the details button, 2
	 * shows raw type and state strings in entrust and record rows, and other values use mapped
	 * text. No separator strips are added; each inflated row has its own spaceLine view.
	 */
	public static void setTradeData(final RealSystemBasicSubActivity activity,LinearLayout linear,int viewId,List<?> list,int type,
			int tradeType,View.OnClickListener listener){
		try {
			// Cleared first, as in setData, so an empty list leaves linear empty.
			if (linear.getRootView()!=null) {
				linear.removeAllViews();	
			}
			View itemView = null;
			LayoutInflater inflate = LayoutInflater.from(activity);
			int size = list.size();
			for (int i=0;i<size;i++) {
				itemView = null;
				if (Type_Position == type){
					itemView = inflate.inflate(viewId, null);
					RealPositionStock psData = (RealPositionStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					TextView profit = (TextView) itemView.findViewById(getResId(activity,"profit","id"));
					TextView profitValue = (TextView) itemView.findViewById(getResId(activity,"profitValue","id"));
					
					TextView newValue = (TextView) itemView.findViewById(getResId(activity,"newValue","id"));
					TextView stockValue = (TextView) itemView.findViewById(getResId(activity,"stockNum","id"));
					TextView stockCost = (TextView) itemView.findViewById(getResId(activity,"stockCost","id"));
					
					TextView newPrice = (TextView) itemView.findViewById(getResId(activity,"newPrice","id"));
					TextView positionValue = (TextView) itemView.findViewById(getResId(activity,"positionNum","id"));
					
					// Here the three actions are RelativeLayouts under the ids sellBtn, buyBtn and
					// detailsBtn, so viewId must name a layout where those ids are
					// RelativeLayouts; a Button there would raise ClassCastException, which the
					// catch swallows.
					RelativeLayout sellBtn = (RelativeLayout) itemView.findViewById(getResId(activity,"sellBtn","id"));
					RelativeLayout buyBtn = (RelativeLayout) itemView.findViewById(getResId(activity,"buyBtn","id"));
					RelativeLayout detailsBtn = (RelativeLayout) itemView.findViewById(getResId(activity, "detailsBtn", "id"));
					// spaceLine's color shows the mode: color_real_bg when tradeType is 0,
					// color_main_bg otherwise.
					View spacelineView = itemView.findViewById(getResId(activity, "spaceLine", "id"));
					
					TextView newPriceText = (TextView) itemView.findViewById(getResId(activity,"newPriceText","id"));
					TextView newValueText = (TextView) itemView.findViewById(getResId(activity,"newValueText","id"));
					TextView positionNumText = (TextView) itemView.findViewById(getResId(activity,"positionNumText","id"));
					TextView profitValueText = (TextView) itemView.findViewById(getResId(activity,"profitValueText","id"));
					TextView stockCostText = (TextView) itemView.findViewById(getResId(activity,"stockCostText","id"));
					TextView stockNumText = (TextView) itemView.findViewById(getResId(activity,"stockNumText","id"));
					
					nameText.setText(psData.getStockName());
					codeText.setText(psData.getStockCode());
					profitValue.setTextColor(RealImageUtil.getColor(psData.getFloatYield()));
					profitValue.setText(RealImageUtil.getRateValue(psData.getFloatYield(),false));
					newValue.setText(psData.getMarketTotalPrice());
					stockValue.setText(psData.getTodaySellAmount());
					stockCost.setText(psData.getPerStockCost());
					positionValue.setText(psData.getActionAmount());
					// tradeType 0: details turns INVISIBLE so the action row keeps its width, the
					// latest price is shown raw without RealImageUtil formatting or color, and the
					// profit label appears with 盈亏 plus the floating income, its background set
					// from RealImageUtil.getColor of that income.
					if (tradeType == 0){
						detailsBtn.setVisibility(View.INVISIBLE);
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_real_bg", "color")));
						//显示最新价
						newPrice.setText(psData.getNewPrice());
						profit.setVisibility(View.VISIBLE);	
						profit.setText("盈亏  "+psData.getFloatIncome());
						profit.setBackgroundColor(RealImageUtil.getColor(psData.getFloatIncome()));
					} else if (tradeType == 2){
						newPrice.setTextColor(RealImageUtil.getColor(psData.getNewPrice()));
						newPrice.setText(RealImageUtil.getValue(psData.getNewPrice()));
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_main_bg", "color")));
					}else {
						newPrice.setTextColor(RealImageUtil.getColor(psData.getNewPrice()));
						newPrice.setText(RealImageUtil.getValue(psData.getNewPrice()));
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_main_bg", "color")));

					}
					
					sellBtn.setTag(psData);
					sellBtn.setOnClickListener(listener);
					buyBtn.setTag(psData);
					buyBtn.setOnClickListener(listener);
					detailsBtn.setTag(psData);
					detailsBtn.setOnClickListener(listener);
					// Unlike the other branches, this row layout keeps its inflated id, so the
					// listener has to recognise it by that id rather than by the type code.
					stockLayout.setTag(psData);
					stockLayout.setOnClickListener(listener);
					
					// Big-font mode sets captions and values to 11 sp; the caption views are
					// looked up only for this step.
					if (activity.isBigFont()){
						int textsize = 11;
						newPriceText.setTextSize(textsize);
						newValueText.setTextSize(textsize);
						positionNumText.setTextSize(textsize);
						profitValueText.setTextSize(textsize);
						stockCostText.setTextSize(textsize);
						stockNumText.setTextSize(textsize);
						
						newPrice.setTextSize(textsize);
						profitValue.setTextSize(textsize);
						newValue.setTextSize(textsize);
						stockValue.setTextSize(textsize);
						stockCost.setTextSize(textsize);
						positionValue.setTextSize(textsize);
					}
				} else if (Type_Histroy == type){
					itemView = inflate.inflate(viewId, null);
					RealClearStock csData = (RealClearStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					TextView profitValue = (TextView) itemView.findViewById(getResId(activity,"profitValue","id"));
					TextView profit = (TextView) itemView.findViewById(getResId(activity,"profit","id"));
					TextView buyTotalValue = (TextView) itemView.findViewById(getResId(activity,"buyTotalValue","id"));
					TextView sellTotalValue = (TextView) itemView.findViewById(getResId(activity,"sellTotalValue","id"));
					RelativeLayout detailsBtn = (RelativeLayout) itemView.findViewById(getResId(activity,"historyDetailsBtn","id"));
					
					View spacelineView = itemView.findViewById(getResId(activity, "spaceLine", "id"));
					TextView profitText = (TextView) itemView.findViewById(getResId(activity,"profitText","id"));
					TextView buyTotalValueText = (TextView) itemView.findViewById(getResId(activity,"buyTotalValueText","id"));
					TextView profitValueText = (TextView) itemView.findViewById(getResId(activity,"profitValueText","id"));
					TextView sellTotalValueText = (TextView) itemView.findViewById(getResId(activity,"sellTotalValueText","id"));
					
					nameText.setText(csData.getStockName());
					codeText.setText(csData.getStockCode());
					profitValue.setTextColor(RealImageUtil.getColor(csData.getYield()));
					profitValue.setText(RealImageUtil.getRateValue(csData.getYield(),false));
					profit.setText(csData.getIncome());
					buyTotalValue.setText(csData.getBuyAmountOfSettlement());
					sellTotalValue.setText(csData.getSellAmountOfSettlement());
					
					// tradeType 0 removes the details button with GONE, so here its space
					// collapses, unlike the INVISIBLE button in position rows.
					if (tradeType == 0){
						detailsBtn.setVisibility(View.GONE);
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_real_bg", "color")));
					}else if (tradeType == 2){				
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_main_bg", "color")));
					}else {
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_main_bg", "color")));
					}
					
					detailsBtn.setTag(csData);
					detailsBtn.setOnClickListener(listener);
					stockLayout.setId(type);
					stockLayout.setTag(csData);
					stockLayout.setOnClickListener(listener);
					
					if (activity.isBigFont()){
						int textsize = 11;
						profitText.setTextSize(textsize);
						buyTotalValueText.setTextSize(textsize);
						profitValueText.setTextSize(textsize);
						sellTotalValueText.setTextSize(textsize);
						
						profit.setTextSize(textsize);
						buyTotalValue.setTextSize(textsize);
						sellTotalValue.setTextSize(textsize);
						profitValue.setTextSize(textsize);
					}
				} else if (Type_Entrust == type){
					itemView = inflate.inflate(viewId, null);
					RealEntrustStock esData = (RealEntrustStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					
					// The trading layouts use the ids opetate1 and state1, not the opetate and
					// state read by setData.
					TextView opetateValue = (TextView) itemView.findViewById(getResId(activity, "opetate1", "id"));
					TextView stateValue = (TextView) itemView.findViewById(getResId(activity, "state1", "id"));
					
					TextView price = (TextView) itemView.findViewById(getResId(activity, "price", "id"));
					TextView stockValue = (TextView) itemView.findViewById(getResId(activity, "stockNum", "id"));
					TextView tradeTime = (TextView) itemView.findViewById(getResId(activity, "tradeTime", "id"));
					TextView freezeFund = (TextView) itemView.findViewById(getResId(activity, "freezeFund", "id"));
					
					RelativeLayout cancelBtn = (RelativeLayout) itemView.findViewById(getResId(activity,"cancelBtn","id"));
					View spacelineView = itemView.findViewById(getResId(activity, "spaceLine", "id"));
					
					TextView priceText = (TextView) itemView.findViewById(getResId(activity, "priceText", "id"));
					TextView tradeTimeText = (TextView) itemView.findViewById(getResId(activity, "tradeTimeText", "id"));
					TextView stockNumText = (TextView) itemView.findViewById(getResId(activity, "stockNumText", "id"));
					TextView freezeFundText = (TextView) itemView.findViewById(getResId(activity, "freezeFundText", "id"));
					
					nameText.setText(esData.getStockName());
					codeText.setText(esData.getStockCode());
					
					price.setText(esData.getDelegateUnitPrice());
					stockValue.setText(esData.getDelegateAmount());
					tradeTime.setText(esData.getDelegateTime());
					freezeFund.setText(esData.getDelegateTotalPrice());
					
					// 2: raw delegate type and state, background from getRealColorBg. 0: the same
					// with the state in parentheses and the color_real_bg spaceLine. Any other
					// value: type mapped through getType with a getColorBg background and the
					// fixed state (已报). Branches that skip spaceLine leave it in its layout color.
					if (tradeType == 2){
						opetateValue.setBackgroundColor(RealPositionManager.getRealColorBg(esData.getDelegateType()));
						opetateValue.setText(esData.getDelegateType());
						stateValue.setText(esData.getDelegateState());
					} else if (tradeType == 0){
						opetateValue.setBackgroundColor(RealPositionManager.getRealColorBg(esData.getDelegateType()));
						opetateValue.setText(esData.getDelegateType());
						stateValue.setText("("+esData.getDelegateState()+")");
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_real_bg", "color")));
					} else {
						opetateValue.setBackgroundColor(RealPositionManager.getColorBg(esData.getDelegateType()));
						opetateValue.setText(RealPositionManager.getType(esData.getDelegateType()));
						stateValue.setText("(已报)");
					}
					
					cancelBtn.setTag(esData);
					cancelBtn.setOnClickListener(listener);
					stockLayout.setId(type);
					stockLayout.setTag(esData);
					stockLayout.setOnClickListener(listener);
					
					if (activity.isBigFont()){
						int textsize = 11;
						priceText.setTextSize(textsize);
						tradeTimeText.setTextSize(textsize);
						stockNumText.setTextSize(textsize);
						freezeFundText.setTextSize(textsize);
						
						opetateValue.setTextSize(textsize);
						price.setTextSize(textsize);
						stockValue.setTextSize(textsize);
						tradeTime.setTextSize(textsize);
						freezeFund.setTextSize(textsize);
					}
				} else if (Type_Trade_Record == type){
					itemView = inflate.inflate(viewId, null);
					RealHistoryData hData = (RealHistoryData) list.get(i);
					TextView tradeTime = (TextView) itemView.findViewById(getResId(activity,"tradeTime","id"));
					TextView opetateValue = (TextView) itemView.findViewById(getResId(activity,"operate","id"));
					TextView buyPrice = (TextView) itemView.findViewById(getResId(activity,"buyPrice","id"));
					TextView tradeValue = (TextView) itemView.findViewById(getResId(activity,"tradeValue","id"));
					TextView buyNum = (TextView) itemView.findViewById(getResId(activity,"buyNum","id"));
					TextView chargeValue = (TextView) itemView.findViewById(getResId(activity,"charge","id"));
					TextView chargeText = (TextView) itemView.findViewById(getResId(activity,"chargeText","id"));
					
					tradeTime.setText(hData.getAddTime());
					opetateValue.setBackgroundColor(RealPositionManager.getColorBg(hData.getType()));
					opetateValue.setText(getOperateValue(hData.getType()));
					buyPrice.setText(hData.getTransactionUnitPrice());
					tradeValue.setText(hData.getTotalPrice());
					buyNum.setText(hData.getTransactionAmount());
					chargeValue.setText(hData.getFee());
					
					// tradeType 2 hides the fee and its caption with GONE and overwrites both the
					// background and the text set just above with the raw type, so these writes
					// must stay after the defaults.
					if (tradeType == 2){
						chargeValue.setVisibility(View.GONE);
						chargeText.setVisibility(View.GONE);
						opetateValue.setBackgroundColor(RealPositionManager.getRealColorBg(hData.getType()));
						opetateValue.setText(hData.getType());
					}
					
					// Screens under 900 pixels high drop the trade value to 14 sp; a height of
					// exactly 900 keeps the layout's size.
					if (RealCommonDataManager.screenHeight < 900){
						tradeValue.setTextSize(14);
					}
				} 
				// Rows are appended in list order with no divider between them.
				linear.addView(itemView);
			}
		} catch (Exception e) {
			// Swallows the failure; rows already added remain, so a partly filled list can be
			// shown.
			e.printStackTrace();
		}
	
	}
	
	/**
	 * Appends history or position rows without clearing, for further pages. History rows follow
	 * the setTradeData history branch without tradeType handling or spaceLine; position rows treat
	 * tradeType 0 as setTradeData does, give every other value, 2 included, the formatted price,
	 * and skip the big-font step.
	 */
	public static void addTradeData(RealSystemBasicSubActivity activity,LinearLayout linear,int viewId,List<?> list,int type,
			int tradeType,View.OnClickListener listener){
		try {
			View itemView = null;
			LayoutInflater inflate = LayoutInflater.from(activity);
			int size = list.size();
			for (int i=0;i<size;i++) {
				itemView = null;
				if (Type_Histroy == type){
					itemView = inflate.inflate(viewId, null);
					RealClearStock csData = (RealClearStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					TextView profitValue = (TextView) itemView.findViewById(getResId(activity,"profitValue","id"));
					TextView profit = (TextView) itemView.findViewById(getResId(activity,"profit","id"));
					TextView buyTotalValue = (TextView) itemView.findViewById(getResId(activity,"buyTotalValue","id"));
					TextView sellTotalValue = (TextView) itemView.findViewById(getResId(activity,"sellTotalValue","id"));
					RelativeLayout detailsBtn = (RelativeLayout) itemView.findViewById(getResId(activity,"historyDetailsBtn","id"));
					
					TextView profitText = (TextView) itemView.findViewById(getResId(activity,"profitText","id"));
					TextView buyTotalValueText = (TextView) itemView.findViewById(getResId(activity,"buyTotalValueText","id"));
					TextView profitValueText = (TextView) itemView.findViewById(getResId(activity,"profitValueText","id"));
					TextView sellTotalValueText = (TextView) itemView.findViewById(getResId(activity,"sellTotalValueText","id"));
					
					nameText.setText(csData.getStockName());
					codeText.setText(csData.getStockCode());
					profitValue.setTextColor(RealImageUtil.getColor(csData.getYield()));
					profitValue.setText(RealImageUtil.getRateValue(csData.getYield(),false));
					profit.setText(csData.getIncome());
					buyTotalValue.setText(csData.getBuyAmountOfSettlement());
					sellTotalValue.setText(csData.getSellAmountOfSettlement());
					
					detailsBtn.setTag(csData);
					detailsBtn.setOnClickListener(listener);
					// As in setData, the type id lets the listener tell a tap on the row from a
					// tap on the details button.
					stockLayout.setId(type);
					stockLayout.setTag(csData);
					stockLayout.setOnClickListener(listener);
					
					if (activity.isBigFont()){
						int textsize = 11;
						profitText.setTextSize(textsize);
						buyTotalValueText.setTextSize(textsize);
						profitValueText.setTextSize(textsize);
						sellTotalValueText.setTextSize(textsize);
						
						profit.setTextSize(textsize);
						buyTotalValue.setTextSize(textsize);
						sellTotalValue.setTextSize(textsize);
						profitValue.setTextSize(textsize);
					}
				} else if (Type_Position == type){
					itemView = inflate.inflate(viewId, null);
					RealPositionStock psData = (RealPositionStock) list.get(i);
					LinearLayout stockLayout = (LinearLayout) itemView.findViewById(getResId(activity,"stockLayout","id"));
					TextView nameText = (TextView) itemView.findViewById(getResId(activity,"stockName","id"));
					TextView codeText = (TextView) itemView.findViewById(getResId(activity,"stockCode","id"));
					TextView profit = (TextView) itemView.findViewById(getResId(activity,"profit","id"));
					TextView profitValue = (TextView) itemView.findViewById(getResId(activity,"profitValue","id"));
					
					TextView newValue = (TextView) itemView.findViewById(getResId(activity,"newValue","id"));
					TextView stockValue = (TextView) itemView.findViewById(getResId(activity,"stockNum","id"));
					TextView stockCost = (TextView) itemView.findViewById(getResId(activity,"stockCost","id"));
					
					TextView newPrice = (TextView) itemView.findViewById(getResId(activity,"newPrice","id"));
					TextView positionValue = (TextView) itemView.findViewById(getResId(activity,"positionNum","id"));
					
					RelativeLayout sellBtn = (RelativeLayout) itemView.findViewById(getResId(activity,"sellBtn","id"));
					RelativeLayout buyBtn = (RelativeLayout) itemView.findViewById(getResId(activity,"buyBtn","id"));
					RelativeLayout detailsBtn = (RelativeLayout) itemView.findViewById(getResId(activity, "detailsBtn", "id"));
					View spacelineView = itemView.findViewById(getResId(activity, "spaceLine", "id"));
					
					nameText.setText(psData.getStockName());
					codeText.setText(psData.getStockCode());
					profitValue.setTextColor(RealImageUtil.getColor(psData.getFloatYield()));
					profitValue.setText(RealImageUtil.getRateValue(psData.getFloatYield(),false));
					newValue.setText(psData.getMarketTotalPrice());
					stockValue.setText(psData.getTodaySellAmount());
					stockCost.setText(psData.getPerStockCost());
					positionValue.setText(psData.getActionAmount());
					// Only 0 is special here; there is no separate branch for 2.
					if (tradeType == 0){
						detailsBtn.setVisibility(View.INVISIBLE);
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_real_bg", "color")));
						//显示最新价
						newPrice.setText(psData.getNewPrice());
						profit.setVisibility(View.VISIBLE);	
						profit.setText("盈亏  "+psData.getFloatIncome());
						profit.setBackgroundColor(RealImageUtil.getColor(psData.getFloatIncome()));
					} else {
						spacelineView.setBackgroundColor(activity.getResColor(getResId(activity, "color_main_bg", "color")));
						newPrice.setTextColor(RealImageUtil.getColor(psData.getNewPrice()));
						newPrice.setText(RealImageUtil.getValue(psData.getNewPrice()));
					}
					
					sellBtn.setTag(psData);
					sellBtn.setOnClickListener(listener);
					buyBtn.setTag(psData);
					buyBtn.setOnClickListener(listener);
					detailsBtn.setTag(psData);
					detailsBtn.setOnClickListener(listener);
					
					stockLayout.setTag(psData);
					stockLayout.setOnClickListener(listener);
				} 
				// Appended in list order, with no divider, after whatever rows the container
				// already holds.
				linear.addView(itemView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	/**
	 * Maps a record type string to a side label: only "1" gives 买入 (buy); anything else, null
	 * included because equals is called on the literal, gives 卖出 (sell).
	 */
	private static String getOperateValue(String type){
		return "1".equals(type) ? "买入" : "卖出";
	}
	
	/**
	 * Builds an empty strip of full parent width and parme0 pixels high; LayoutParams sizes are
	 * raw pixels, so 15 is thinner on dense screens. color is an ARGB int, so a value with a zero
	 * alpha byte draws nothing.
	 */
	public static LinearLayout getSpace(Activity activity,int parme0,int color){
		LinearLayout layout = new LinearLayout(activity);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,parme0);
		layout.setLayoutParams(layoutParams);
		layout.setBackgroundColor(color);
		return layout;
	}
	
	public static int getTextSize(){
		// Height bands: up to 480 gives 10, 481 to 1000 gives 11, above 1000 gives 12; callers
		// pass the result to setTextSize, which reads it as sp.
		return RealCommonDataManager.screenHeight<=480?10:RealCommonDataManager.screenHeight<=1000?11:12;
	}
	
	public static int getTextWidth(Activity activity){
		// Initialises RealCommonDataManager from the activity when displayMetrics is still null,
		// since density is read from it just below.
		if(RealCommonDataManager.displayMetrics == null) RealCommonDataManager.init(activity);
		// Price column width in pixels is ceil(density*50) up to a screen height of 1000 and
		// ceil(density*60) above; density 3.0 on a 1920-high screen gives 180. The first two bands
		// yield the same value.
		return RealCommonDataManager.screenHeight<=480?(int)Math.ceil(RealCommonDataManager.displayMetrics.density*50):
			RealCommonDataManager.screenHeight<=1000?(int)Math.ceil(RealCommonDataManager.displayMetrics.density*50):
				(int)Math.ceil(RealCommonDataManager.displayMetrics.density*60);
	}
	
	/**
	 * Gap after a quote row in pixels: 5 by default; for Type_DetailsFive and Type_ItemPrice it is
	 * 2 up to height 1000 and 3 up to 1500. A 1280-high screen with Type_ItemPrice gets 3, while
	 * any other type gets 5 on every screen.
	 */
	public static int getSpace(int type){
		int space = 5;
		if (type==Type_DetailsFive || type == Type_ItemPrice){
			if (RealCommonDataManager.screenHeight<=1000){
				space = 2;
			}else if (RealCommonDataManager.screenHeight<=1500){
				space = 3;
			}
		} 
		return space;
	}

}
