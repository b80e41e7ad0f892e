/*
 * Shows a stock's discussion board: a paged list of topic posts, headed by a WebView that loads an
 * embedded topic page, with inline replies, likes, image grids, a long-press report/copy popup and
 * a quick-reply bar. refreshData and pullUpRefresh send request 121 for pages of 20.
 * updateViewData parses the result, replaces or extends topicDataList, loads the embedded page
 * when the parser supplies a URL, and can scroll to a requested topic. A reply starts in
 * handleClick, which records mainId, topId and replyType and opens the draft box. publishBtn sends
 * the reply on a worker thread, and onReplySent shows it locally, then posts message 1, which
 * brings back the button bar and reloads page one. The JavaScript bridge returns the user token
 * only while the WebView's current host matches the host of the loaded topic page.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicTopicActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.ImageSizeData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicReplyData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.resolver.impl.StockDataContext;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.ui.component.MultiGridView;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.StockFastReplyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股主贴
 */
public class StockTopicActivity extends SystemBasicTopicActivity {
	/**
	 * Opens the compose screen for a new topic on this stock.
	 */
	private RelativeLayout stockTopicBtn;
	/**
	 * Bottom button bar, hidden while the reply box is open and shown again by message 1 in
	 * messageHandler.
	 */
	private LinearLayout btnLayout;

	private TextView reportButton;
	private TextView copyButton;
	private TextView cancelButton;
	/**
	 * Overlay holding the report, copy and cancel buttons; a long press on a post shows it, and a
	 * tap on the overlay itself hides it.
	 */
	private RelativeLayout popupLayout;

	/**
	 * Created in code and added as the list's header view, so the embedded topic page scrolls
	 * together with the posts.
	 */
	private WebView webView;

	/**
	 * Set by loadTopicPage and read by JsBridge methods, which WebView calls on a thread of its
	 * own; volatile makes writes from the UI thread visible there.
	 */
	private volatile String topicPageHost; // 主贴页面所在的主机
	/**
	 * Updated in SslWebViewClient.onPageStarted each time a page starts loading, so it follows any
	 * navigation inside the WebView.
	 */
	private volatile String currentPageHost; // 当前显示页面的主机

	/**
	 * Endpoint passed to FileUploader.publishShare when a reply is sent.
	 */
	private String apiUrl = "https://bbsapi.example/api/bbspost_app.ashx";

	/**
	 * Cleared once the topic has been found and scrolled to, so later pages do not scroll again.
	 */
	private String targetTopicId; // 目标主贴Id 

	// 下面的字段为回复相关
	private String topId;
	/**
	 * mainId and topId are set by the reply branches of handleClick, then read by the publish
	 * thread and by appendReply.
	 */
	private String mainId;
	/**
	 * Captured on the UI thread before the publish thread starts, and reused by appendReply for
	 * the locally shown copy.
	 */
	private String replyContent;

	private StockFastReplyView fastReplyView;
	/**
	 * Set only when a reply to a comment starts; appendReply reads its user only when replyType is
	 * 1.
	 */
	private TopicReplyData selectedReply; // 被选中的回复

	/**
	 * Image URL suffixes taken from the first item of the latest page; ImageGridAdapter.getItem
	 * appends them to each image URL.
	 */
	private ImageSizeData sizeData;

	private View noDataView;
	private TextView noDataText;

	private String stockName;
	private String stockCode;

	/**
	 * 0 means a reply to the topic itself and 1 a reply to a comment; appendReply chooses sourceId
	 * from it.
	 */
	private int replyType;
	/**
	 * Carried into every page request and into the compose screen's request context.
	 */
	private int topicType;

	private TopicListAdapter topicAdapter;

	@Override
	protected void setLayout() {
		setContentView(R.layout.stocktopic);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
		
		WindowResizeWorkaround.assistActivity(this);
		// Stock and topic values come from initRequest, which the screen that opened this one
		// supplies.
		innerCode = initRequest.getInnerCode();
		stockName = initRequest.getStockName();
		stockCode = initRequest.getStockCode();
		topicType = initRequest.getType();
		targetTopicId = initRequest.getId();

		titleNameView.setText(stockName);

		if (!CommonUtils.isEmpty(stockCode)) {
			// / 个股代码
			titleNameView.setText(stockName + "(" + stockCode + ")");
			// Long titles get a smaller font, for example a 10-character name plus a 6-character
			// code gives 16, which is over 15, so the size drops to 14.
			if (stockName.length() + stockCode.length() > 15) {
				titleNameView.setTextSize(14);
			}
		}

		webView = new WebView(this); // 动态创建WebView
		// Rows of a ListView, header views included, are laid out with AbsListView.LayoutParams.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		webView.setLayoutParams(lp);

		topicAdapter = new TopicListAdapter(this);
		// The header goes in before setAdapter, because older Android versions reject
		// addHeaderView after an adapter has been set.
		listView.addHeaderView(webView);
		listView.setAdapter(topicAdapter);

		btnLayout = (LinearLayout) findViewById(R.id.btnLayout);
		stockTopicBtn = (RelativeLayout) findViewById(R.id.stockTopicBtn);
		fastReplyView = (StockFastReplyView) findViewById(R.id.fastReplyLayout);

		noDataView = (View) findViewById(R.id.noDataView);
		noDataText = (TextView) findViewById(R.id.dataText);

		fastReplyView.clearIcon.setOnClickListener(clickListener);
		fastReplyView.replyLayout.setOnClickListener(clickListener);
		stockTopicBtn.setOnClickListener(clickListener);

		popupLayout = (RelativeLayout) findViewById(R.id.functionLayout);
		reportButton = (TextView) findViewById(R.id.reportBtn);
		copyButton = (TextView) findViewById(R.id.copyBtn);
		cancelButton = (TextView) findViewById(R.id.cancelBtn);

		// The popup buttons use their own listener, not the clickListener used by the list rows
		// and the reply bar.
		popupLayout.setOnClickListener(popupClickListener);
		reportButton.setOnClickListener(popupClickListener);
		copyButton.setOnClickListener(popupClickListener);
		cancelButton.setOnClickListener(popupClickListener);

	}

	protected void onResume() {
		super.onResume();
		// Reloads only while the first page is current; after paging on, for example pageIndex 3,
		// coming back to the screen keeps the loaded list.
		if (pageIndex == 1) {
			refreshData();
		}
	}

	@Override
	protected boolean hasNetworkUnavailableLayout() {
		return true;
	}

	/** 刷新 */
	@Override
	protected void refreshAdapter() {
		if (topicAdapter != null)
			topicAdapter.notifyDataSetChanged();

	}

	@Override
	protected void pullDownRefresh() {
		refreshData();
	}

	@Override
	protected void refreshData() {
		// Resetting pageIndex before the request makes updateViewData treat the response as page
		// one and replace the list; 20 is the page size.
		pageIndex = 1;
		RequestManager2.requestPaged(121, innerCode, pageIndex, 20, topicType);
	}

	@Override
	protected void pullUpRefresh() {
		// Increments first, so the response counts as a later page and updateViewData appends it.
		pageIndex++;
		RequestManager2.requestPaged(121, innerCode, pageIndex, 20, topicType);
	}

	@Override
	protected void updateViewData(final int requestID, final String result) {
		super.updateViewData(requestID, result);
		// Responses with other request ids are handled only by the superclass.
		if (requestID == 121) {
			List<TopicData> list = TopicJsonParser.parseTopicPageResult(result);
			if (list != null && list.size() > 0) {
				sizeData = list.get(0).getSizeData();

				noDataView.setVisibility(View.GONE);
				listView.setBackgroundColor(0xFFF9F9F9);
				// Clears any earlier end-of-list state before this page decides it again.
				setStart(); // 重置状态

				// embedUrl is a static field filled while parsing; clearing it after use keeps
				// later pages from reloading the header page.
				if (!CommonUtils.isEmpty(TopicJsonParser.embedUrl)) {
					loadTopicPage(TopicJsonParser.embedUrl); // 主贴的动态加载
					TopicJsonParser.embedUrl = null;
				}

				// A first page shorter than 20 marks the end at once. Later pages are only
				// appended, so the end is found when a later request returns nothing: 45 topics
				// load as 20, 20 and 5, and the fourth, empty page hits setEnd in the else branch.
				if (pageIndex <= 1) { // 第一页
					setTopicList(list);
					if (list.size() < 20) {
						setEnd(); // 已到末尾
					}
				} else {
					addTopicList(list);
				}

				// List positions count the WebView header, so the selection adds
				// getHeaderViewsCount. With one header and a match at i = 4 the row selected is 5;
				// post defers this until after the data change.
				if (!CommonUtils.isEmpty(targetTopicId)) {
					for (int i = 0; i < topicDataList.size(); i++) {
						if (targetTopicId.equals(topicDataList.get(i).getTopId())) {
							final int position = i;
							listView.post(new Runnable() {
								@Override
								public void run() {
									// 选中某一特定主贴
									listView.requestFocusFromTouch();
									listView.setSelection(listView.getHeaderViewsCount() + position);
								}
							});
							targetTopicId = null;
							break;
						}
					}

				}
			} else {
				// An empty or unparseable page shows the empty-state text only when nothing has
				// loaded yet; otherwise it just ends paging.
				if (topicDataList == null || topicDataList.size() == 0) { // 第一页没有数据
					noDataView.setVisibility(View.VISIBLE);
					noDataText.setText("还没有人评论，快来说两句吧！");
				}
				setEnd(); //已到尾页
			}
		}
	}

	public void addTopicList(List<TopicData> data) {
		// Appends to the current list in place.
		this.topicDataList.addAll(data);
		topicAdapter.notifyDataSetChanged();
		setList();
	}

	public void setTopicList(List<TopicData> data) {
		// Replaces the list reference with the parsed page.
		this.topicDataList = data;
		topicAdapter.notifyDataSetChanged();
		setList();
	}

	@Override
	protected void itemClick(int position) {

	}

	/**
	 * Handles message 1, which worker threads send after the reply box closes or a reply is sent.
	 * It shows the button bar again and reloads page one only while at most 20 topics are loaded,
	 * so someone with 35 topics loaded keeps their place. Created with no explicit Looper, the
	 * Handler uses the looper of the thread that built the activity.
	 */
	Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				btnLayout.setVisibility(View.VISIBLE);
				if (topicDataList != null && topicDataList.size() <= 20) {
					refreshData();
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.stockTopicBtn: // 主贴

			// When toLoginPage returns true the click stops here and the compose screen does not
			// open.
			if (UserSessionManager.toLoginPage(this, 1)) {
				return;
			}

			// The compose screen gets this stock and the same topicType.
			ActivityRequestContext context = ActivityRequestContextFactory.createWithStock(-1, innerCode, stockCode, stockName, "");
			context.setType(topicType);
			moveNextActivity(StockTalkActivity.class, context);

			this.overridePendingTransition(R.anim.bottom_in, R.anim.nochange_inout);

			break;
		// Reply to a topic: the button's tag is the row position set in getView. The draft key
		// innerCode + "&" + mainID gives each topic its own saved draft.
		case R.id.topicReplyBtn: // 点击回复按钮
			if (UserSessionManager.toLoginPage(this, 1)) {
				return;
			}
			replyPosition = (Integer) (v.getTag());
			TopicData t = topicDataList.get(replyPosition);

			replyType = 0;
			btnLayout.setVisibility(View.GONE);
			fastReplyView.showDraft(innerCode + "&" + t.getMainID());
			fastReplyView.replyEditText.requestFocus();
			CommonUtils.showKeyboard(this, fastReplyView.replyEditText);
			fastReplyView.replyEditText.setHint("评论 " + t.getUserName());

			// mainId and topId are recorded here because the publish thread reads them when the
			// reply is sent.
			mainId = t.getMainID();
			topId = t.getTopId();

			break;
		case R.id.topicMainLayout: // 点击帖子内容区域
			break;
		case R.id.replyText:
			// The "view all comments" row added by bindReplies carries its TopicData as a tag.
			TopicData button = (TopicData) (v.getTag());
			RequestManager2.openTopicDefault(button.getMainID(), button.getTopId(), true);
			break;
		case R.id.replyLayout:
			// Closing the reply box keeps the text as a draft under the current topic id, clears
			// the field, and about 500 ms later message 1 restores the button bar.
			fastReplyView.bindDraft(fastReplyView.topicId);
			CommonUtils.hideKeyboard(this, fastReplyView.replyEditText);
			fastReplyView.replyEditText.getText().clear();
			fastReplyView.replyEditText.setHint("");
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					Message msg = new Message();
					msg.what = 1;
					messageHandler.sendMessage(msg);
				}
			}).start();
			break;
		case R.id.publishBtn: // 回复
			// isSending blocks a second tap from starting another upload while one is flagged as
			// in progress.
			if (isSending) {
				return;
			}
			isSending = true;
			// The text is read on the UI thread, before the worker thread starts.
			replyContent = fastReplyView.replyEditText.getText().toString();
			if (!UserSessionManager.isLogin()) {
				return;
			}
			// The upload runs off the main thread and reports through replyResultHandler.
			new Thread(new Runnable() {
				@Override
				public void run() {
					FileUploader.publishShare(null, apiUrl,
							UserSessionManager.getUserTokenOrDevice(), innerCode, topicType, mainId, topId, "", replyContent, "1", "", "",
							replyResultHandler);
				}
			}).start();
			break;
		default:
			// Any other id is treated as a tap on an inline reply row. bindReplies tags those rows
			// with their TopicReplyData under tag_second and the topic position under tag_third.
			if (UserSessionManager.toLoginPage(this, 1)) {
				return;
			}
			selectedReply = (TopicReplyData) (v.getTag(R.id.tag_second));
			replyPosition = (Integer) (v.getTag(R.id.tag_third));
			replyType = 1;
			btnLayout.setVisibility(View.GONE);
			fastReplyView.showDraft(innerCode + "&" + selectedReply.getId());
			fastReplyView.replyEditText.requestFocus();
			CommonUtils.showKeyboard(this, fastReplyView.replyEditText);
			fastReplyView.replyEditText.setHint("回复 " + selectedReply.getUserName());

			// Moves row replyPosition to a top offset of minus the tapped view's bottom within its
			// parent.
			listView.setSelectionFromTop(replyPosition, -v.getBottom());

			// mainId comes from the reply, and topId becomes the reply's own id, so the publish
			// call is aimed at that comment.
			mainId = selectedReply.getMainId();
			topId = selectedReply.getId();

			break;
		}
	}

	// 返回上一级
	@Override
	protected void goBack() {

			// Each back press undoes one layer, in this order: the emoji panel, then the open
			// reply box, and only then the screen.
			if ( fastReplyView.emojiPanelShown ) {
				fastReplyView.hideEmojiPanel();
			} else if (fastReplyView.replyLayout.isShown()) { // 如果回复框正在显示
				fastReplyView.bindDraft(fastReplyView.topicId);
				CommonUtils.hideKeyboard(this, fastReplyView.replyEditText);
				fastReplyView.replyEditText.getText().clear();
				fastReplyView.replyEditText.setHint("");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
						}
						Message msg = new Message();
						msg.what = 1;
						messageHandler.sendMessage(msg);
					}
				}).start();

			} else {
				finish();
			}
		

	}

	// 发表回复成功后的处理
	@Override
	protected void onReplySent() {

		// After a send the input is cleared and hidden, the reply is shown locally, its draft is
		// deleted, and about 200 ms later message 1 restores the bar and reloads page one.
		CommonUtils.hideKeyboard(this, fastReplyView.replyEditText);
		fastReplyView.replyEditText.getText().clear();
		fastReplyView.replyEditText.setHint("");

		fastReplyView.replyLayout.setVisibility(View.GONE);

		appendReply(selectedReply, replyPosition, replyType);
		fastReplyView.deleteDraft();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
				}
				Message msg = new Message();
				msg.what = 1;
				messageHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Reads topicDataList directly; its positions are data positions, one lower than list
	 * positions because of the header.
	 */
	private class TopicListAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public TopicListAdapter(Context ctx) {
			inflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			// topicDataList must be non-null whenever the list asks for a count.
			return topicDataList.size();
		}

		@Override
		public Object getItem(int position) {

			// Rows read their data by position from topicDataList, so getItem and getItemId carry
			// no data.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			TopicViewHolder holder = null;
			// Inflates a row once and keeps its looked-up child views in the tag, so a recycled
			// row skips findViewById.
			if (convertView == null) {

				holder = new TopicViewHolder();
				convertView = inflater.inflate(R.layout.stocktopicitem, null);
				holder.avatar = (RoundImageView) convertView.findViewById(R.id.userImg);
				holder.content = (TextView) convertView.findViewById(R.id.topicContent);
				holder.lookAll = (TextView) convertView.findViewById(R.id.lookAll);
				holder.userName = (TextView) convertView.findViewById(R.id.topicUserName);
				holder.time = (TextView) convertView.findViewById(R.id.topicTime);
				holder.replyBtn = (RelativeLayout) convertView.findViewById(R.id.topicReplyBtn);
				holder.stockLink = (TextView) convertView.findViewById(R.id.stockLink);
				holder.stockLinkTip = (TextView) convertView.findViewById(R.id.stockLinkTip);
				holder.imgLayout = (LinearLayout) convertView.findViewById(R.id.topicImgLayout);
				holder.imgGrid = (com.talrevel.stock.ui.component.MultiGridView) convertView.findViewById(R.id.imgGridView);
				holder.imgHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.imgheaderLayout);
				holder.topicMainLayout = (RelativeLayout) convertView.findViewById(R.id.topicMainLayout);
				holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
				holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
				holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
				holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
				holder.goodBtn = (LinearLayout) convertView.findViewById(R.id.topicGoodBtn);
				holder.goodImg = (ImageView) convertView.findViewById(R.id.topicGoodImg);
				holder.goodNum = (TextView) convertView.findViewById(R.id.topicGoodNum);
				holder.sourceLayout = (LinearLayout) convertView.findViewById(R.id.sourceLayout);

				convertView.setTag(holder);

			} else {
				holder = (TopicViewHolder) convertView.getTag();

			}

			final TopicData data = topicDataList.get(position);
			TopicHelper.bindUserIconsPrimary(data.getUserIcons(), holder.img1, holder.img2, holder.img3, holder.img4);

			CommonUtils.loadImage(data.getUserLogoUrl(), holder.avatar, R.drawable.user_male);

			CommonUtils.loadImage(data.getUserLogoUrl(), holder.avatar, R.drawable.user_male);
			if (holder.imgGrid != null) {
				// A new grid adapter is made on every bind, so a recycled row always shows the
				// images of its current topic.
				ImageGridAdapter imageAdapter = new ImageGridAdapter(data.getImageList(), StockTopicActivity.this);
				holder.imgGrid.setAdapter(imageAdapter);
			}

			// The long-click listener carries the row position for the report/copy popup, and
			// receives its copy text through CopyTextHolder.
			bindTopicContent(data, holder.content, holder.lookAll, 0, new ItemLongClickListener(position));

			holder.content.setTag(position);
			// lookAll's tag is the content view, whose own tag is the row position.
			holder.lookAll.setTag(holder.content);
			holder.lookAll.setOnClickListener(clickListener);
			
			// 处理图片
			List<TopicContentData> imgs = data.getImageList();
			// getImageList must not return null here; the grid is set up only when there is at
			// least one image.
			if (imgs.size() > 0) {

				setupImageGrid(holder.imgGrid, imgs);

			}

			holder.userName.setText(data.getUserName());

			// timeType 1 shows the post time; any other value shows the time of the last reply.
			if ( data.getTimeType() == 1 ) {
				holder.time.setText(data.getAddTime());
			}else{
			    holder.time.setText(data.getLastReplyTime());
			}

			holder.replyBtn.setTag(position);
			holder.replyBtn.setOnClickListener(clickListener);

			holder.goodNum.setTag(position);
			int num = data.getTopNum();
			// A count of zero or less shows the label "赞" instead of a number.
			if (num <= 0) {
				holder.goodNum.setText("赞");
			} else {
				holder.goodNum.setText("" + num);
			}

			// The like button's tag is the count view, and the count view's tag is the position,
			// so one tag lookup reaches both.
			holder.goodBtn.setTag(holder.goodNum);
			holder.goodBtn.setOnClickListener(clickListener);

			// Only "1" shows the pressed icon. Null and every other value set the plain icon, and
			// both branches set it because recycled rows keep the last image.
			if (data.getTopDownValue() != null) {
				if (data.getTopDownValue().equals("1")) {
					holder.goodImg.setImageResource(R.drawable.find_like_press);

				} else {
					holder.goodImg.setImageResource(R.drawable.find_like);
				}

			} else {
				holder.goodImg.setImageResource(R.drawable.find_like);
			}

			List<TopicReplyData> replies = data.getReplyList();
			bindReplies(holder.sourceLayout, data, replies, position);

			holder.avatar.setTag(data);
			holder.imgHeaderLayout.setTag(data);

			holder.imgHeaderLayout.setOnClickListener(clickListener);
			holder.avatar.setOnClickListener(clickListener);

			// Only the first entry of the stock list is shown. INVISIBLE keeps the space the link
			// uses, and its tag holds the StockDataContext for the click.
			if (data.getStockList() != null && data.getStockList().size() > 0) { //内置行情
				holder.stockLink.setVisibility(View.VISIBLE);
				holder.stockLinkTip.setVisibility(View.VISIBLE);
				StockDataContext stockData = (StockDataContext) data.getStockList().get(0);
				holder.stockLink.setText(stockData.getStockName());
				holder.stockLink.setTag(stockData);
				holder.stockLink.setOnClickListener(clickListener);
			} else {
				holder.stockLink.setVisibility(View.INVISIBLE);
				holder.stockLinkTip.setVisibility(View.INVISIBLE);
			}

			holder.imgGrid.setOnTouchInvalidPositionListener(new MultiGridView.OnInvalidPositionListener() {
				@Override
				public boolean onInvalidPosition(int motionEvent) {
					return false;

				}
			});

			return convertView;
		}

		

	}
	
	/**
	 * One instance is made for each row bind. Its position and copy text are copied into activity
	 * fields only when a long press happens.
	 */
	public class ItemLongClickListener implements android.view.View.OnLongClickListener, CopyTextHolder {
		private int position = 0;

		public ItemLongClickListener(int position) {
			super();
			this.position = position;
		}

		private String copyText;

		public void setCopyText(String copyText) {
			this.copyText = copyText;
		}

		@Override
		public boolean onLongClick(View v) {
			// Returning true consumes the long press, so no ordinary click follows it.
			selectedPosition = position;
			copyContent = copyText;
			popupLayout.setVisibility(View.VISIBLE);
			return true;
		}

	}

	/** 长按监听 **/
	public static String copyContent;
	private int selectedPosition;
	private View.OnClickListener popupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.functionLayout:
				popupLayout.setVisibility(View.GONE);
				break;
			case R.id.reportBtn:
				// When toLoginAfterPrivacy returns true the report stops and the popup stays open.
				if(UserSessionManager.toLoginAfterPrivacy(StockTopicActivity.this))
				{
					return;
				}
				popupLayout.setVisibility(View.GONE);
				// The list may have been replaced since the long press. With 3 topics, limit is 2,
				// so a saved selectedPosition of 5 is ignored.
				int limit = topicDataList.size()-1;
				if(limit<0)
				{
					return;
				}
				if(selectedPosition>limit)
				{
					return;
				}
				// Request 90 is sent with the topId of the selected topic.
				RequestManager2.requestTopicType(90, topicDataList.get(selectedPosition).getTopId(), -1);
				break;
			case R.id.copyBtn:
				popupLayout.setVisibility(View.GONE);

				// Copy uses the same bounds check, though the text it copies is the one saved at
				// the long press.
				int limit2 = topicDataList.size()-1;
				if(limit2<0)
				{
					return;
				}
				
				if(selectedPosition>limit2)
				{
					return;
				}
				CommonUtils.copyToClipboard(copyContent, StockTopicActivity.this);
				ToastTool.showToast("复制成功");
				break;
			case R.id.cancelBtn:
				popupLayout.setVisibility(View.GONE);
				break;
			}
		}
	};

	/**
	 * -1 until a reply starts; handleClick sets it to the data position of the topic being replied
	 * to.
	 */
	private int replyPosition = -1;

	/**
	 * Feeds one post's image grid, building each image URL from the image's address and a size
	 * suffix from sizeData.
	 */
	public class ImageGridAdapter extends BaseAdapter {

		private List<TopicContentData> images = null;
		private LayoutInflater inflater;

		public ImageGridAdapter(List<TopicContentData> files, Context cx) {
			images = files;
			inflater = LayoutInflater.from(cx);
		}

		@Override
		public String getItem(int i) {
			// A single image uses the small suffix and several images use the thumbnail suffix;
			// sizeData must already be set by a loaded page.
			if (images.size() == 1) {
				return images.get(i).getImgUrl() + sizeData.getSmall();
			} else {
				return images.get(i).getImgUrl() + sizeData.getThumbnail();
			}

		}

		@Override
		public int getCount() {
			if (images == null) {
				return 0;
			} else {
				return images.size();
			}

		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int i, View view, ViewGroup parent) {
			ImageHolder holder;
			if (view == null) {
				holder = new ImageHolder();
				view = inflater.inflate(R.layout.stockimgeitem, parent, false);
				holder.image = (ImageView) view.findViewById(R.id.stockimage);

				// Cell side = (screenWidth - 117dp) / 3 - 10 px. With screenWidth 1080 and 117dp
				// giving 351 px, that is 729 / 3 - 10 = 233.
				int gap = AppEnvironment.dpToPx(117, StockTopicActivity.this);
				int h = (AppEnvironment.screenWidth - gap) / 3 - 10;

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				view.setMinimumWidth(h);
				view.setMinimumHeight(h);

				// For a single image, bh holds the bitmap width and bw its height, so height =
				// bitmapHeight * width / bitmapWidth. With width 350, an 800x600 bitmap gets 262;
				// a 400x1200 one gets 1050, which is at least 700 and is capped to 525; a width of
				// 0 gives a square.
				if (images.size() == 1) {
					int bh = images.get(i).getBitmapWidth();
					int bw = images.get(i).getBitmapHeight();

					int width = (AppEnvironment.screenWidth) / 3 - 10;
					int height = bh > 0 ? bw * width / bh : width;
					if (height >= width * 2) {
						height = width * 3 / 2;
					}
					lp = new AbsListView.LayoutParams(width, height);
				} else {
					int gaps = AppEnvironment.dpToPx(117, StockTopicActivity.this);
					int hs = (AppEnvironment.screenWidth - gaps) / 3 - 10;
					lp = new AbsListView.LayoutParams(hs, hs);
				}
				view.setLayoutParams(lp);
				view.setTag(holder);
			} else {
				holder = (ImageHolder) view.getTag();
			}

			// The image is loaded again on every bind, so a recycled cell shows its new URL.
			CommonUtils.displayImage(getItem(i), holder.image, R.drawable.bbs_img_default_rect, true);
			return view;
		}

		private class ImageHolder {
			ImageView image;
		}
	}

	/**
	 * Holds the child views of one topic row, looked up once in getView and reused when the row is
	 * recycled.
	 */
	public final class TopicViewHolder {
		RoundImageView avatar;
		TextView content;
		TextView userName;
		TextView time;
		TextView lookAll;
		TextView stockLinkTip;
		TextView stockLink;
		RelativeLayout replyBtn;
		LinearLayout imgLayout;
		MultiGridView imgGrid;
		LinearLayout goodBtn;
		ImageView goodImg;
		TextView goodNum;
		RelativeLayout imgHeaderLayout;
		RelativeLayout topicMainLayout;
		ImageView img1;
		ImageView img2;
		ImageView img3;
		ImageView img4;
		LinearLayout sourceLayout;
	}

	/**
	 * Builds "name回复source : content" and marks each name as a type-2 span by index and length.
	 * For "Ann" replying to "Bob", the first span is 0 to 3, and the second starts at 3 + 2 = 5
	 * because "回复" is two characters.
	 */
	private void bindReplyText(TopicReplyData data, TextView replyText) {
		if (data == null)
			return;
		String userId = data.getUserId();
		String userName = data.getUserName();
		String sourceUserName = data.getSourceUserName();
		String sourceUserId = data.getSourceUserId();
		int sourceId = data.getSourceId();
		String content = data.getContent();
		// A null or empty content leaves the TextView as it was.
		if (content == null || "".equals(content))
			return;

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(userName);
		if (sourceId > 0) {
			sbBuffer.append("回复");
			sbBuffer.append(sourceUserName);
		}
		sbBuffer.append(" : ").append(content);

		TopicContentData topicData = new TopicContentData();
		topicData.setText(sbBuffer.toString());
		try {
			if (!CommonUtils.isEmpty(userName)) {
				List<TopicStockData> stockList = new ArrayList<TopicStockData>();
				TopicStockData stockData = new TopicStockData();

				stockData.setType(2);
				stockData.setUserId(userId);
				stockData.setUserName(userName);
				stockData.setIndex(0);
				stockData.setLength(userName.length());
				stockList.add(stockData);

				if (sourceId > 0 && !CommonUtils.isEmpty(sourceUserName)) {

					int index = userName.length() + 2;
					TopicStockData stockSource = new TopicStockData();
					stockSource.setType(2);
					stockSource.setUserId(sourceUserId);
					stockSource.setUserName(sourceUserName);
					stockSource.setIndex(index);
					stockSource.setLength(sourceUserName.length());
					stockList.add(stockSource);
				}

				topicData.setStockList(stockList);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// LinkMovementMethod lets the clickable name spans respond to taps, and the highlight
		// color is the background shown while one is pressed.
		replyText.setText(buildContentSpan(topicData, 2, replyText.getTextSize()));
		replyText.setMovementMethod(LinkMovementMethod.getInstance());
		replyText.setHighlightColor(0xFFC6CEDC); //点击后的背景色
	}

	/**
	 * Rebuilds a row's comment area: one TextView per reply, then a "view all N comments" link
	 * when replyNum is above replyShowLimit. A null list returns without touching the layout, and
	 * an empty list hides it.
	 */
	protected void bindReplies(LinearLayout sourceLayout, TopicData topic, List<TopicReplyData> replies, int position) {
		if (replies == null) {
			return;
		}

		int size = replies.size();
		sourceLayout.setVisibility(View.VISIBLE);
		if (size > 0) {
			if (sourceLayout.getRootView() != null) {
				// Old children are removed first, because recycled rows still hold the previous
				// topic's replies.
				sourceLayout.removeAllViews();
			}

			int gap = AppEnvironment.dpToPx(2, this);
			for (int i = 0; i < size; i++) {
				TopicReplyData data = replies.get(i);
				TextView replyText = new TextView(this);
				replyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				replyText.setPadding(0, gap, 0, gap);
				bindReplyText(data, replyText);
				replyText.setTag(R.id.tag_second, data);
				replyText.setTag(R.id.tag_third, position);

				replyText.setOnClickListener(clickListener);
				sourceLayout.addView(replyText);
			}

			try {
				// replyNum arrives as a string; a non-numeric value is caught and only the link is
				// skipped.
				int replyNum = Integer.valueOf(topic.getReplyNum());
				if (replyNum > replyShowLimit) {
					TextView replyText = new TextView(this);
					replyText.setTextColor(StockDisplayUtils.colorC13());
					// The id R.id.replyText matches the handleClick case that opens the whole
					// thread for this topic.
					replyText.setId(R.id.replyText);
					replyText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
					replyText.setPadding(0, gap, 0, gap);
					replyText.setGravity(Gravity.RIGHT);
					replyText.setText("查看全部" + replyNum + "条评论>");
					replyText.setTag(topic);
					replyText.setOnClickListener(clickListener);
					sourceLayout.addView(replyText);

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			sourceLayout.setVisibility(View.GONE);
		}

	}

	private void openImagePager(int position, String[] urls) {
		// The pager receives the full URL array and the index of the tapped image.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Adds the sent reply to the topic's list without a reload. When the list already holds
	 * replyShowLimit entries, the oldest is dropped first, so with a limit of 3 it stays at 3.
	 * sourceId 1 makes bindReplyText show "回复" and the target's name. Any exception is only
	 * printed.
	 */
	private void appendReply(TopicReplyData toUser, int position, int replyType) {

		try {
			TopicReplyData data = new TopicReplyData();
			data.setUserId(UserSessionManager.getUserId());
			data.setUserName(UserSessionManager.getUserName());
			data.setMainId(mainId);
			data.setContent(replyContent);

			if (replyType == 0) { // 直接回复主贴
				data.setSourceId(0);
			} else if (replyType == 1) { // 回复某条评论
				data.setSourceId(1);
				data.setSourceUserId(toUser.getUserId());
				data.setSourceUserName(toUser.getUserName());
			}

			TopicData topic = topicDataList.get(position);
			List<TopicReplyData> tmpData = topic.getReplyList();
			if (tmpData != null) {
				int sizes = tmpData.size();
				if (sizes >= replyShowLimit) {
					tmpData.remove(0);
				}

				tmpData.add(data);
			}

			topicDataList.set(position, topic);
			topicAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** 处理图片尺寸 **/
	private void setupImageGrid(MultiGridView gridView, List<TopicContentData> datas) {

		// The pager gets the bare image URLs, without the size suffixes the grid uses.
		final String[] imageUrls = new String[datas.size()];
		for (int i = 0; i < datas.size(); i++) {
			imageUrls[i] = datas.get(i).getImgUrl();

		}
		// Exactly four images use two columns sized to two cells: with 1080 and 351, (729) / 3 * 2
		// - 10 = 476. Every other count uses three columns over 729 - 10 = 719 px.
		if (datas.size() == 4) {

			gridView.setNumColumns(2);
			int gap = AppEnvironment.dpToPx(117, this);
			int ww = (AppEnvironment.screenWidth - gap) / 3 * 2 - 10;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ww, LinearLayout.LayoutParams.WRAP_CONTENT);

			gridView.setLayoutParams(lp);
		} else {
			gridView.setNumColumns(3);
			int gap = AppEnvironment.dpToPx(117, this);
			int ww = (AppEnvironment.screenWidth - gap) - 10;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ww, LinearLayout.LayoutParams.WRAP_CONTENT);

			gridView.setLayoutParams(lp);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				openImagePager(position, imageUrls);

			}

		});
	}

	/**
	 * webview 与 java 相互调用的类
	 */
	class JsBridge {
		Context context;

		/** Instantiate the interface and set the context */
		public JsBridge(Context c) {
			context = c;
		}

		/** 已登录时返回用户token */
		@JavascriptInterface
		public String getUserToken() {
			String token = "";
			// Returns the empty string unless the user is logged in and the WebView is still on
			// the topic page's host.
			if (UserSessionManager.isLogin() && isTopicPageShown()) {
				token = UserSessionManager.getUserTokenOrDevice();
			}
			return token;
		}

		@JavascriptInterface
		public void login() {
			UserSessionManager.toLoginPage(StockTopicActivity.this, 1);
		}
		
		/**拨打电话**/
		@JavascriptInterface
		public void telPhone(String tel){
		    SubscribeStockHelper.dialPhone(StockTopicActivity.this, tel);
		}

		/** 绑定手机号 **/
		@JavascriptInterface
		public void bindMobile() {
			// Opens FindPwdNewActivity with type 2 and request code 1004.
			ActivityRequestContext context = new ActivityRequestContext();
			context.setBoo(true);
			context.setType(2);
			moveActivityForResult(FindPwdNewActivity.class, context, 1004);
		}

	}

	private boolean isTopicPageShown() {
		// Reads each volatile field once, so both checks use the same values; hosts are compared
		// case-insensitively.
		String expected = topicPageHost;
		String current = currentPageHost;
		return expected != null && current != null && expected.equalsIgnoreCase(current);
	}

	/**
	 * Returns null for a null URL, a URL Uri cannot parse, or one with no host part.
	 */
	private static String hostOf(String url) {
		if (url == null) {
			return null;
		}
		try {
			return Uri.parse(url).getHost();
		} catch (Exception e) {
			return null;
		}
	}

	private void loadTopicPage(final String url) {
		// The host is recorded before loading, so isTopicPageShown knows which host to expect.
		topicPageHost = hostOf(url);
		final String param = "s=" + AppEnvironment.channel //
				+ "&version=" + AppEnvironment.versionName //
				+ "&packtype=" + AppEnvironment.appType;
		
		// The parameters are always joined with "?", so the url is taken to carry no query of its
		// own.
		String urlString = url + "?" + param;

		if (webView == null) {
			return;
		}

		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		// LOAD_NO_CACHE makes every load fetch from the network.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		webView.addJavascriptInterface(new JsBridge(this), "android");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebViewClient(new SslWebViewClient());
		webView.loadUrl(urlString);
		// These three names are interfaces that some older platform WebViews register by
		// themselves; removing a name that is absent has no effect.
		removeDanderousInterface();
	}

	private void removeDanderousInterface() {
		if (webView == null) {
			return;
		}
		webView.removeJavascriptInterface("searchBoxJavaBridge_");
		webView.removeJavascriptInterface("accessibility");
		webView.removeJavascriptInterface("accessibilityTraversal");
	}

	/**
	 * Keeps currentPageHost in step with whatever page the WebView is loading.
	 */
	class SslWebViewClient extends WebViewClient {

		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The host is updated before super, so bridge calls from the new page are checked
			// against its host as soon as loading starts.
			currentPageHost = hostOf(url);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(final WebView view, int errorCode, String description, String failingUrl) {
		}

		@Override
		public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {

			super.onReceivedHttpAuthRequest(view, handler, host, realm);
		}

		@Override
		public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
			AlertDialog.Builder builder = new AlertDialog.Builder(StockTopicActivity.this);
			builder.setMessage(R.string.notification_error_ssl_cert_invalid);
			builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.proceed();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					handler.cancel();
				}
			});
			final AlertDialog dialog = builder.create();
			dialog.show();
		}

	}
}
