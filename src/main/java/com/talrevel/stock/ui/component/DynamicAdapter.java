/*
 * Binds a mixed list of topic posts (TopicData) and trade records (TradeChanceStock) to list rows,
 * picking a layout from the runtime class of each element. getView inflates or recycles a row and
 * caches its child views in a holder. setDynamicData or setTradeData then fill the row and attach
 * the shared btnListener, storing the row's data object as the tag of each clickable view.
 * btnListener switches on the clicked view's id, reads that tag back and opens a user page, topic,
 * note, fund or trade screen. The context is cast to SystemBasicSubActivity or
 * SystemBasicActivity, so it must be one of the app's activities.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.OthersActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.TradeActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.main.DynamicActivity1;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.TradeForeignManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Both constructors and setData replace this reference instead of copying the list, so the
	 * adapter reads the caller's list directly. The same list is also handed to
	 * TopicHelper.bindTopicLikeAdapter.
	 */
	private List<Object> dynamicList = new ArrayList<Object>();
	/**
	 * View type codes returned by getItemViewType. Elements of any other class get -1 and are
	 * drawn with the empty layout.
	 */
	private static final int ITEM_DYNAMIC = 0;
	private static final int ITEM_TRADE = 1;
	/**
	 * Each field holds the holder of the row that getView is binding right now. It is reassigned
	 * on every call before use, so it is only meaningful inside that call.
	 */
	DynamicHolder dynamicHolder;
	TradeHolder tradeHolder;
	EmptyHolder emptyHolder;
	private String emptyText;

	/**
	 * When false, the spacer view is hidden on row 0 and shown on later rows. When true, getView
	 * never changes spacer visibility, so the layout's own setting applies.
	 */
	private boolean firstSpaceShowBoo = true;// 首个item是否显示为真
	
	// 空数据时的提示文字
	public void setEmptyText(String emptyText) {
		// The text is read when an empty-type row is bound, so a change only shows after the list
		// redraws.
		this.emptyText = emptyText;
	}

	// 列表内各控件的点击处理
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every view that gets this listener was tagged at bind time: trade-row views carry a
			// TradeChanceStock and topic-row views carry a TopicData. Each branch below casts the
			// tag to the type its view carries.
			int viewId = v.getId();
			// All three ids belong to trade rows. buySell and personStockLayout return early, so
			// only the buy button reaches the login check below.
			if (viewId == R.id.buy || viewId == R.id.buySell || viewId == R.id.personStockLayout) {
				//看到您操作的是： 交易
				if(viewId == R.id.buySell){
					// A record of type "1" uses the moveToStock overload with the extra argument
					// 7. Any other type, including null, uses the five-argument call.
					TradeChanceStock id_stock = (TradeChanceStock) v.getTag();
					String id_type = id_stock.getType();
					if (id_type!=null&&id_type.equals("1")) {
						RequestManager.moveToStock(
								StockManager.getRequestCommand(id_stock.getStockMarket()),
								id_stock.getInnerCode(), id_stock.getStockCode(),
								id_stock.getStockName(), id_stock.getStockMarket(),
								7);
					}else{
						RequestManager.moveToStock(
								StockManager.getRequestCommand(id_stock.getStockMarket()),
								id_stock.getInnerCode(), id_stock.getStockCode(),
								id_stock.getStockName(), id_stock.getStockMarket());
					}
					return ;
				}else if(viewId == R.id.personStockLayout){
					TradeChanceStock stockData = (TradeChanceStock) v.getTag();
					// Opens the user page of whoever posted the trade, using the id and name
					// stored on the record.
					RequestManager.requestUserMain(50,stockData.getUserId(),
							stockData.getUserName(), true);
					return ;
				}
				
				// The steps below run only when UserManager.isToLogin returns false for this
				// context.
				if (!UserManager.isToLogin(context)) {
					Object tag = v.getTag();
					if(tag instanceof  TradeChanceStock){
						TradeChanceStock stockData = (TradeChanceStock) v.getTag();
						// Types "10" and "11" copy the code, name, market and inner code into a
						// FundRealCompoundData for FundManager.goFundTabOperate. This happens only
						// inside DynamicActivity1 or OthersActivity, and only when
						// moveFundBindStep returns false.
						if ("10".equals(stockData.getType()) || "11".equals(stockData.getType())) {
							
							if (context instanceof DynamicActivity1 || context instanceof OthersActivity) {
								if (!((SystemBasicSubActivity)context).moveFundBindStep()) {
									FundRealCompoundData fundIndexData = new FundRealCompoundData();
									fundIndexData.setInnerCode(stockData.getInnerCode());
									fundIndexData.setFundcode(stockData.getStockCode());
									fundIndexData.setFundname(stockData.getStockName());
									fundIndexData.setMarket(stockData.getStockMarket());
									FundManager.goFundTabOperate(fundIndexData, 1, 1002);
								}
							}
						} else if("1".equals(stockData.getType())){
							// Type "1" opens the trade page only when the record has a non-empty
							// market. toTradePage reads and compares that market.
							String marketStr =stockData.getStockMarket();
							if(!CommonUtils.isNull(marketStr)){
								toTradePage(0, stockData);
							}
						}
					}
				}
			}else if(viewId == R.id.sourceUserName){
				// setDynamicData attaches this listener only when the source user name is
				// non-empty, so the tag is a TopicData here.
				TopicData stockData = (TopicData) v.getTag();
				RequestManager.requestUserMain(50,stockData.getSourceUserID(),
						stockData.getSourceUserName(), true);
				return ;
			}else if(viewId == R.id.userImg || viewId == R.id.personLayout){
				TopicData stockData = (TopicData) v.getTag();
				RequestManager.requestUserMain(50,stockData.getUserID(),
						stockData.getUserName(), true);
				return ;
			}else if(viewId == R.id.replyBtn){//回复
				TopicData stockData = (TopicData) v.getTag();
				// Opens the reply page for the tagged topic, then records the "statu_comment"
				// event.
				TopicHelper.openTalkPage((SystemBasicSubActivity)context,stockData);
				StatManager.onEvent(context,"statu_comment");
				 return ;
			}else if(viewId == R.id.itemLayout){
				// A dynamicType of "9" opens a note detail by plan id; any other value opens the
				// topic at level 1. The content statistic is recorded whether or not the tag was a
				// TopicData.
				Object tag = v.getTag();
				if (tag instanceof TopicData){
					TopicData topicData = (TopicData) v.getTag();
					String dynamicType = topicData.getDynamicType();
					if(!dynamicType.equals("9")){
						jumpLevel(topicData, 1);
					}else {
						RequestManager.toNoteDetail(topicData.getPlanID());
					}
				}
				StatManager.onEvent(context,"statu_content");
			}else if(viewId == R.id.contentLayout || viewId == R.id.title){
				Object tag = v.getTag();
				if (tag instanceof TopicData){
					TopicData topicData = (TopicData) v.getTag();
					jumpLevel(topicData, 1);
				}
				StatManager.onEvent(context,"statu_content");
				return ;
			}else if(viewId == R.id.sourceContentLayout){
				// The quoted source block opens at level 2, which makes jumpLevel request the
				// source id instead of the top id.
				TopicData stockData = (TopicData) v.getTag();
				jumpLevel(stockData, 2);
				StatManager.onEvent(context,"statu_content");
				return ;
			}
			
		}
	};


	/**
	 * The list is kept by reference. firstSpaceShowBoo stays true, so spacer visibility is left to
	 * the layout.
	 */
	public DynamicAdapter(Context context, List<Object> list) {
		this.context = context;
		this.dynamicList = list;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * booFlag becomes firstSpaceShowBoo. Passing false hides the spacer on the first row only.
	 */
	public DynamicAdapter(Context context, List<Object> list, boolean booFlag) {
		this.context = context;
		this.dynamicList = list;
		this.firstSpaceShowBoo = booFlag;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the reference. A BaseAdapter list redraws after notifyDataSetChanged, which this
	 * method does not call.
	 */
	public void setData(List<Object> list) {
		this.dynamicList = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView and getItemViewType are not called for it.
		return dynamicList != null ? dynamicList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Decides the layout from the element's class. For example, [TopicData, TradeChanceStock,
		// String] maps to 0, 1 and -1.
		Object object = dynamicList.get(position);
		if (object instanceof TopicData) {
			return ITEM_DYNAMIC;
		} else if (object instanceof TradeChanceStock) {
			return ITEM_TRADE;
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is computed first because both the inflate branch and the recycle branch pick
		// their layout and holder class from it.
		int type = getItemViewType(position);

		// A new row inflates the layout for its type, looks up its children once into a holder,
		// and stores the holder as the view's tag. A recycled row takes the holder back from that
		// tag instead.
		if (convertView == null) {

			switch (type) {
			case ITEM_DYNAMIC:
				convertView = inflater.inflate(R.layout.item_dynamic, null);
				dynamicHolder = new DynamicHolder();
				initDynamicView(dynamicHolder, convertView);
				convertView.setTag(dynamicHolder);
				break;
			case ITEM_TRADE:
				convertView = inflater.inflate(R.layout.item_dynamic_trade, null);
				tradeHolder = new TradeHolder();
				initTradeView(tradeHolder, convertView);
				convertView.setTag(tradeHolder);
				break;
			case -1:
				convertView = inflater.inflate(R.layout.emptypartview, null);
				emptyHolder = new EmptyHolder();
				initEmptyView(emptyHolder, convertView);
				convertView.setTag(emptyHolder);
				break;
			}

		} else {
			switch (type) {
			case ITEM_DYNAMIC:
				dynamicHolder = (DynamicHolder) convertView.getTag();
				break;
			case ITEM_TRADE:
				tradeHolder = (TradeHolder) convertView.getTag();
				break;
			case -1:
				emptyHolder = (EmptyHolder) convertView.getTag();
				break;
			}
		}
		// Binding runs on both paths, because a recycled row still shows the data of the element
		// it was last used for.
		Object object = dynamicList.get(position);
		switch (type) {
		case ITEM_DYNAMIC:
			// Example with the flag false: row 0 hides the spacer and row 3 shows it. The VISIBLE
			// branch matters because a recycled view may have been row 0 before.
			if(!firstSpaceShowBoo){
				if(position <= 0){
					dynamicHolder.dspaceItem.setVisibility(View.GONE);	
				}else{
					dynamicHolder.dspaceItem.setVisibility(View.VISIBLE);
				}
			}
			setDynamicData(dynamicHolder, object, position);
			break;
		case ITEM_TRADE:
			if(!firstSpaceShowBoo){
				if(position <= 0){
					tradeHolder.tradeSpaceItem.setVisibility(View.GONE);	
				}else{
					tradeHolder.tradeSpaceItem.setVisibility(View.VISIBLE);
				}
			}
			setTradeData(tradeHolder, object);
			break;
		case -1:
			emptyHolder.emptyTextView.setText(emptyText);
			break;
		}

		return convertView;
	}

	private void setDynamicData(DynamicHolder holder, Object object,
			int position) {
		// Fills a topic row. A null element or a non-TopicData element leaves the row untouched.
		if (object != null && object instanceof TopicData) {
			TopicData dynamicData = (TopicData) object;
			// userImg
			CommonUtils.showImage(dynamicData.getUserLogoUrl(),
					holder.userImg, R.drawable.bbs_img_default);
			
			// The same "9" value that hides this block makes a click on the row open a note detail
			// instead of a topic.
			if (dynamicData.getDynamicType().equals("9")) {
				holder.topicSpecialLayout.setVisibility(View.GONE);
			} else {
				holder.topicSpecialLayout.setVisibility(View.VISIBLE);
			}
			
			showText(holder.title, dynamicData.getTitleList());
			
			TopicHelper.bindUserIconsPrimary(dynamicData.getUserIcons(),
					holder.img1, holder.img2, holder.img3, holder.img4);
			// Shows the first image of the post, or hides the image view when the post has none.
			showImageContent(dynamicData, dynamicData.getImageList(),
					holder.content_img);
			
			if (!CommonUtils.isNull(dynamicData.getAddTime())) {
				holder.time.setText(dynamicData.getAddTime());
			}
			if (!CommonUtils.isNull(dynamicData.getUserName())) {
				holder.userName.setText(dynamicData.getUserName());
			}
			// When there is no source user, the text, tag and listener are all cleared. A recycled
			// row then shows no name and cannot open the previous item's user page.
			if (!CommonUtils.isNull(dynamicData.getSourceUserName())) {
				holder.sourceUserName.setText(dynamicData.getSourceUserName());
				holder.sourceUserName.setTag(dynamicData);
				holder.sourceUserName.setOnClickListener(btnListener);
			} else {
				holder.sourceUserName.setText("");
				holder.sourceUserName.setTag(null);
				holder.sourceUserName.setOnClickListener(null);
			}
			// Only the first content element is bound into the content view.
			List<TopicContentData> contentList = dynamicData.getContentList();
			if (contentList != null && contentList.size() > 0) {
				TopicHelper.bindTopicText((SystemBasicSubActivity) context,
						holder.content, contentList.get(0));
			}

			holder.itemLayout.setTag(dynamicData);
			holder.itemLayout.setOnClickListener(btnListener);

			// Type "1" hides the quoted source block, and "2" or "3" show it. Any other value
			// leaves its visibility as the recycled view had it.
			String type = dynamicData.getType();
			if ("1".equals(type)) {
				holder.sourceContentLayout.setVisibility(View.GONE);
			} else if ("2".equals(type) || "3".equals(type)) {
				holder.sourceContentLayout.setVisibility(View.VISIBLE);
				// 楼层
				if (!CommonUtils.isNull(dynamicData.getSourceSign())) {
					holder.sourceFloor.setVisibility(View.VISIBLE);
					holder.sourceFloor.setText(dynamicData.getSourceSign()
							+ "楼");
				} else {
					holder.sourceFloor.setVisibility(View.GONE);
				}
				holder.sourceContentLayout.setTag(dynamicData);
				holder.sourceContentLayout.setOnClickListener(btnListener);

				// source_content_img
				showImageContent(dynamicData,
						dynamicData.getSourceImageList(),
						holder.source_content_img);
				//hide title
				if ("2".equals(type)) {
					holder.sourceTitle.setVisibility(View.VISIBLE);
					holder.sourceTitle
							.setText(dynamicData.getSourceTitle());
				} else {
					holder.sourceTitle.setVisibility(View.GONE);
				}

				if ("3".equals(type)) {
					holder.sourceTopic.setVisibility(View.VISIBLE);
					holder.sourceTopic
							.setText(dynamicData.getSourceTitle());
					
					if (contentList != null && contentList.size() > 0) {
						TopicHelper.bindTopicText(
								(SystemBasicSubActivity) context,
								holder.content, contentList.get(0));
					}
				} else {
					holder.sourceTopic.setVisibility(View.GONE);
				}

			}

			// A reply count of "0" is replaced by the label "回复"; any other value such as "12" is
			// shown as is. An empty value leaves the view unchanged.
			if (!CommonUtils.isNull(dynamicData.getReplyNum())) {
				holder.replyNum.setVisibility(View.VISIBLE);
				holder.replyNum.setText(dynamicData.getReplyNum());
				
				if("0".equals(dynamicData.getReplyNum())){
					holder.replyNum.setText("回复");
				}
			}
			// The quoted source's first content element goes into sourceContent.
			List<TopicContentData> sContentList = dynamicData
					.getsContentList();
			if (sContentList != null && sContentList.size() > 0) {
				TopicHelper.bindTopicText((SystemBasicSubActivity) context,
						holder.sourceContent, sContentList.get(0));
			}

			holder.userImg.setTag(dynamicData);
			holder.userImg.setOnClickListener(btnListener);
			
			holder.personLayout.setTag(dynamicData);
			holder.personLayout.setOnClickListener(btnListener);
			//点赞
			TopicHelper.bindTopicLikeAdapter((SystemBasicSubActivity) context,
					position, dynamicList,holder.goodImg,holder.goodNum,holder.goodBtn,this, 0, TopicHelper.SOURCE_STATUS);
			holder.replyBtn.setTag(dynamicData);
			holder.replyBtn.setOnClickListener(btnListener);
			
			TopicHelper.bindTopicReplyButton((SystemBasicSubActivity) context,holder.replyBtn, TopicHelper.SOURCE_STATUS);
			
			
			// The source name is made visible first, because a recycled row may have hidden it. A
			// sourceDeleteSign of "1" then hides the source name, title and topic together.
			holder.sourceUserName.setVisibility(View.VISIBLE);
			if (!CommonUtils.isNull(dynamicData.getSourceDeleteSign())) {
				if(dynamicData.getSourceDeleteSign().equals("1")){
					holder.sourceUserName.setVisibility(View.GONE);
					holder.sourceTitle.setVisibility(View.GONE);
					holder.sourceTopic.setVisibility(View.GONE);
				}
			}
			
		}
	}

	/** 关注的股票交易描述 */
	private void setTradeData(TradeHolder holder, Object object) {
		// Fills a trade row. The poster's row gets a click listener only when a user name is
		// present.
		if (object != null && object instanceof TradeChanceStock) {
			TradeChanceStock stockData = (TradeChanceStock) object;

			CommonUtils.showImage(stockData.getUserLogoUrl(),
					holder.userImg, R.drawable.bbs_img_default);
			if (!CommonUtils.isNull(stockData.getAddTime())) {
				holder.time.setText(stockData.getAddTime());
			}
			if (!CommonUtils.isNull(stockData.getUserName())) {
				holder.userName.setText(stockData.getUserName());
				holder.personStockLayout.setTag(stockData);
				holder.personStockLayout.setOnClickListener(btnListener);
			}
			
			if (!CommonUtils.isNull(stockData.getDynamicType())
					&& !CommonUtils.isNull(stockData.getType())) {
				// With both type fields set, an empty message returns early. That skips the
				// buy/sell text and also the user icon binding at the end.
				if (CommonUtils.isNull(stockData.getMessage())) {
					return;
				}
				setTradeStockName(stockData,holder);
			}
			TopicHelper.bindUserIconsPrimary(stockData.getUserIcons(), holder.img1, holder.img2, holder.img3, holder.img4);
		}
	}

	
	/**
	 * Chooses the keyword to highlight and whether the buy button shows. dynamicType "5", "8" or
	 * "10" with type "1" shows the button and "买入"; other types there show "卖出". dynamicType "7"
	 * shows the button for types "10" or "11", uses two keywords for "13", and "卖出" otherwise.
	 * Other dynamicTypes change neither view.
	 */
	private void setTradeStockName(TradeChanceStock stockData,TradeHolder holder){
		holder.buySell.setTag(stockData);
		holder.buySell.setOnClickListener(btnListener);
		String dynamicType = stockData.getDynamicType();
		String stocktype = stockData.getType();
		// The buy button is tagged on every trade row, but it only gets a listener in the branches
		// that make it visible.
		holder.buy.setTag(stockData);
		if ("5".equals(dynamicType)||"8".equals(dynamicType)||"10".equals(dynamicType)) {
			if ("1".equals(stocktype)) {//买入
				holder.buy.setVisibility(View.VISIBLE);
				holder.buy.setOnClickListener(btnListener);
				showStockName("买入", stockData, holder);
			} else {
				holder.buy.setVisibility(View.GONE);
				showStockName("卖出", stockData, holder);
			}
		}else if("7".equals(dynamicType)){
			if ("10".equals(stocktype)||"11".equals(stocktype)) {
				holder.buy.setVisibility(View.VISIBLE);
				//展示买入
				showStockName("买入", stockData, holder);
				holder.buy.setOnClickListener(btnListener);
				holder.buySell.setTag(stockData);
				holder.buySell.setOnClickListener(btnListener);
				holder.buySell.setTag(stockData);
				holder.buySell.setOnClickListener(btnListener);
			} else if("13".equals(stocktype)){
				holder.buy.setVisibility(View.GONE);
				//展示卖出、转换买入
				showStockName("卖出", "转换买入",stockData, holder);
			}else{
				holder.buy.setVisibility(View.GONE);
				//展示卖出
				showStockName("卖出", stockData, holder);
				holder.buySell.setTag(stockData);
				holder.buySell.setOnClickListener(btnListener);
			}
		}
	}
	
	/**
	 * Colours the two-character keyword and then the stock name with its code. The name span ends
	 * at name length plus code length plus two more characters, capped at the message length.
	 * Example: in "已买入ABC(123)", "买入" spans 1 to 3 and the name spans 3 to 3+3+3+2=11. Nothing is
	 * set when the keyword is absent.
	 */
	private void showStockName(String keyword,TradeChanceStock stockData,TradeHolder holder) {
		if (!CommonUtils.isNull(stockData.getMessage())) {
			String message = stockData.getMessage();
			int  mIndex= message.indexOf(keyword);
			int sIndex = message.indexOf(stockData.getStockName());
			int endSindex = sIndex + stockData.getStockName().length()+stockData.getStockCode().length()+2;
			// Sell uses 0xFF5BB800, the keyword "买入" switches to 0xFFF02828, and the stock name
			// always uses 0xFF37589F.
			int fontColor = 0xFF5BB800;//绿色
			if("买入".equals(keyword)){
				fontColor = 0xFFF02828;
			}
			if (mIndex != -1) {
				SpannableStringBuilder style = new SpannableStringBuilder(message);
				style.setSpan(new ForegroundColorSpan(fontColor), mIndex,
						mIndex+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				if (sIndex != -1) {
					style.setSpan(new ForegroundColorSpan(0xFF37589F), sIndex, Math.min(endSindex, message.length()),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				holder.buySell.setText(style);
			}
		}
	}
	
	/**
	 * The first keyword is coloured over its two characters. The second keyword is coloured from
	 * two characters after its start to four, which covers the last two characters of "转换买入". The
	 * converted stock name is highlighted only for dynamicType "7".
	 */
	private void showStockName(String firstKeyword,String secondKeyword,TradeChanceStock stockData,TradeHolder holder) {
		if (!CommonUtils.isNull(stockData.getMessage())) {
			String message = stockData.getMessage();
			int  mIndex1= message.indexOf(firstKeyword);//卖出
			int  mIndex2= message.indexOf(secondKeyword);//转换买入
			int sIndex1 = message.indexOf(stockData.getStockName());//卖出的名称位置
			int sIndex2 = message.indexOf(stockData.getConvertStockName());//转换买入的股票名称位置
			int endSindex1 = sIndex1 + stockData.getStockName().length()+stockData.getStockCode().length()+2;
			int endSindex2 = sIndex2 + stockData.getConvertStockName().length()+stockData.getConvertStockCode().length()+2;
			int fontColor1 = 0xFF5BB800;//绿色
			int fontColor2 = 0xFF5BB800;//绿色
			if("买入".equals(firstKeyword)){
				fontColor1 = 0xFFF02828;
			}
			if("转换买入".equals(secondKeyword)){
				fontColor2 = 0xFFF02828;
			}
			if (mIndex1 != -1) {
				SpannableStringBuilder style = new SpannableStringBuilder(message);
				style.setSpan(new ForegroundColorSpan(fontColor1), mIndex1,
						mIndex1+2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				style.setSpan(new ForegroundColorSpan(fontColor2), mIndex2+2,
						mIndex2+4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				if("7".equals(stockData.getDynamicType()) && sIndex2 != -1){
					style.setSpan(new ForegroundColorSpan(0xFF37589F), sIndex2, Math.min(endSindex2, message.length()),
						Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				holder.buySell.setText(style);
				// Overwrites the record's code, name, market and inner code with the converted
				// stock's values, so a later buySell click opens the converted stock. The change
				// stays in the list element itself.
				stockData.setStockCode(stockData.getConvertStockCode());
				stockData.setStockName(stockData.getConvertStockName());
				stockData.setStockMarket(stockData.getConvertMarket());
				stockData.setInnerCode(stockData.getConvertInnerCode());
				holder.buySell.setTag(stockData);
				holder.buySell.setOnClickListener(btnListener);
			}
		}
	}
	
 
	/**
	 * Uses only the first image. When the topic has a small size suffix, the thumbnail URL gets it
	 * appended, while a click opens the browser with the unsuffixed URL. A new listener replaces
	 * the old one on every bind.
	 */
	private void showImageContent(TopicData topicData,List<TopicContentData> list,ImageView imageView){
		if (list != null && list.size() > 0) {
			imageView.setVisibility(View.VISIBLE);
			TopicHelper.sizeTopicImage(context,imageView,list.get(0));
			String imgUrl = list.get(0).getImgUrl();
			if(topicData.getSizeData()!=null&&topicData.getSizeData().getSmall()!=null){
				imgUrl += topicData.getSizeData().getSmall();
			}
				CommonUtils.showImage(imgUrl,imageView,
						R.drawable.bbs_img_default);
				
			final String browerUrl =  list.get(0).getImgUrl();
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonUtils.imageBrower(0, new String[]{browerUrl},context);
					}
				});
		}else{
			imageView.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * Repeats the login check before navigating. A Hong Kong market per StockManager, or market
	 * "7", goes to the foreign follow-buy flow. Other markets open TradeActivity with a request
	 * context built with -1 and type 3, adding userTradeType 1 only when type is 1; this file only
	 * passes 0.
	 */
	private void toTradePage(int type, TradeChanceStock object) {
		if (!UserManager.isToLogin(context)) {
			String stockMarket = object.getStockMarket();
			if(StockManager.isHKTrade(stockMarket)||stockMarket.equals("7")){
				TradeForeignManager.followBuyForeign((SystemBasicActivity)context, type, object.getStockName(),object.getStockCode(),object.getInnerCode(),stockMarket);
			}else{
				ActivityRequestContext requestContext = ActivityRequestContextFactory
						.createWithStock(
								-1,
								object.getInnerCode(),
								object.getStockCode(),
								object.getStockName(),
								stockMarket);
				requestContext.setBuySellType(type);
				requestContext
						.setType(3);
				if (type == 1) {
					requestContext
							.setUserTradeType(1);
				}
				((SystemBasicActivity) context).moveNextActivity(
						TradeActivity.class, requestContext);
			}
		}
	}

	/**
	 * 对象点击
	 */

	private void jumpLevel(TopicData topicData, int position) {

		// For topic types "1", "2" and "3", level 1 keeps the top id and level 2 uses the source
		// id. Other types always use the top id. Example: type "2" at level 2 requests getSourceID
		// with the topic's main id.
		if (topicData!=null) {
			
			String type = topicData.getType();
			String topID = topicData.getTopId();
			 if ("1".equals(type)) {
				if(position==1){
					topID=topicData.getTopId();
				}else if(position==2){
					topID=topicData.getSourceID();
				}
			} else if ("2".equals(type)) {
				if(position==1){
					topID=topicData.getTopId();
				}else if(position==2){
					topID=topicData.getSourceID();
				}
			} else if ("3".equals(type)) {
				if(position==1){
					topID=topicData.getTopId();
				}else if(position==2){
					topID=topicData.getSourceID();
				}
			}
			 RequestManager.requestTopic(topicData.getMainID(), topID,true);
		}
	}

/* ------------holder  委托类  ------------- */ 

	private class DynamicHolder {
		/**
		 * The row's child views are looked up once when it is inflated, so later rebinding of a
		 * recycled row skips findViewById.
		 */
		ImageView userImg, img1, img2, img3, img4 ;
		ImageView user_indentify;
		TextView userName, title, time, content, sourceUserName,sourceFloor, sourceTitle,
		sourceContent, sourceTopic,goodNum,replyNum;
		ImageView content_img, goodImg, source_content_img;
		LinearLayout sourceContentLayout, goodBtn,replyBtn;
		LinearLayout topicSpecialLayout;
		RelativeLayout personLayout;
		LinearLayout contentLayout;
		View dspaceItem;
		LinearLayout itemLayout;
	}
	
	private class TradeHolder extends DynamicHolder {
		/**
		 * initTradeView fills only some of the inherited fields. The others stay null, and
		 * setTradeData touches only the filled ones.
		 */
		TextView buySell;
		Button buy;
		RelativeLayout personStockLayout;
		View tradeSpaceItem;
	}
	
	private class EmptyHolder{
		TextView emptyTextView;
	}
	
	/**
	 * Each id must exist in item_dynamic. findViewById returns null for a missing id, and the row
	 * would then fail when it is bound.
	 */
	private void initDynamicView(DynamicHolder holder, View convertView) {
		holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
		holder.user_indentify = (ImageView) convertView.findViewById(R.id.user_indentify);
		holder.userName = (TextView) convertView.findViewById(R.id.userName);
		holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
		holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
		holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
		holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.title = (TextView) convertView.findViewById(R.id.title);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.content_img = (ImageView) convertView
				.findViewById(R.id.content_img);
		holder.sourceContentLayout = (LinearLayout) convertView.findViewById(R.id.sourceContentLayout);
		holder.sourceUserName = (TextView) convertView
				.findViewById(R.id.sourceUserName);
		holder.sourceFloor = (TextView) convertView
				.findViewById(R.id.sourceFloor);
		holder.sourceTitle = (TextView) convertView
				.findViewById(R.id.sourceTitle);
		holder.sourceContent = (TextView) convertView
				.findViewById(R.id.sourceContent);
		holder.source_content_img = (ImageView) convertView
				.findViewById(R.id.source_content_img);
		holder.sourceTopic = (TextView) convertView
				.findViewById(R.id.sourceTopic);
		holder.goodBtn = (LinearLayout) convertView.findViewById(R.id.goodBtn);
		holder.replyBtn = (LinearLayout) convertView.findViewById(R.id.replyBtn);
		holder.goodImg = (ImageView) convertView.findViewById(R.id.goodImg);
		holder.goodNum = (TextView) convertView.findViewById(R.id.goodNum);
		holder.replyNum = (TextView) convertView.findViewById(R.id.replyNum);
		holder.personLayout = (RelativeLayout) convertView.findViewById(R.id.personLayout);
		holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);
		holder.dspaceItem = convertView.findViewById(R.id.dspaceitem);
		holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.itemLayout);
		holder.topicSpecialLayout = (LinearLayout) convertView.findViewById(R.id.topicSpecialLayout);
		
	}
	
	/**
	 * Fills the views that item_dynamic_trade provides, including the buy/sell text, the button
	 * and the spacer.
	 */
	private void initTradeView(TradeHolder holder, View convertView) {
		holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);
		holder.user_indentify = (ImageView) convertView.findViewById(R.id.user_indentify);
		holder.userName = (TextView) convertView.findViewById(R.id.userName);
		holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
		holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
		holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
		holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.buySell = (TextView) convertView.findViewById(R.id.buySell);
		holder.buy = (Button) convertView.findViewById(R.id.buy);
		holder.personStockLayout = (RelativeLayout) convertView.findViewById(R.id.personStockLayout);
		holder.tradeSpaceItem = convertView.findViewById(R.id.tradespaceitem);
	}
	
	/**
	 * Holds the single text view that shows emptyText on rows of an unknown type.
	 */
	private void initEmptyView(EmptyHolder holder, View convertView) {
		holder.emptyTextView = (TextView) convertView.findViewById(R.id.emptytext);
	}

	/**
	 * 显示可能有多个连接类型的文本
	 * 
	 * @param textView
	 * @param list
	 */
	private void showText(TextView textView, List<TopicContentData> list) {
		// Each element of type "Complex" or "Text" is passed to bindTopicText with the same
		// TextView, in list order; other types are skipped. An empty or null list hides the view.
		// A list with no matching element leaves visibility as it was.
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				TopicContentData topicContentData = list.get(i);
				if (topicContentData.getType().equals("Complex")
						|| topicContentData.getType().equals("Text")) {
					TopicHelper.bindTopicText(
							(SystemBasicSubActivity) context, textView,
							topicContentData);
					textView.setVisibility(View.VISIBLE);
				}
			}
		} else {
			textView.setVisibility(View.GONE);
		}
	}
}
