/*
 * Renders one topic thread in a list: a main post, its replies, the post that a set of replies
 * answers, and a placeholder row for a thread with no replies. getItemViewType sorts each
 * TopicData into one of these kinds by comparing its top id with its main id and with replyMainId.
 * getView then inflates or reuses the matching layout and its holder, and hands off to a set*Data
 * method. Each set*Data method fills the shared user fields through setBaseData before adding its
 * own content, like avatars and like button. The caller-set page and replyMainId change both the
 * row kind and what each row shows. Clicks go through btnListener, the text span listener and the
 * image viewer, and a like click changes the TopicData in place before refreshing the list.
 */
package com.talrevel.stock.ui.component;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.ImagePagerActivity;
import com.talrevel.stock.R;
import com.talrevel.stock.StockRankingActivity;
import com.talrevel.stock.TopicActivity;
import com.talrevel.stock.WebActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.CommonDataManager;
import com.talrevel.stock.data.manager.LinkClickManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.StockManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.face.ParseEmojiMsgUtil;
import com.talrevel.stock.tool.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题适配器
 * 
 */
public class TopicAdapter extends BaseAdapter {

	/**
	 * View type for an entry whose top id equals its main id. The placeholder row does not use
	 * these constants; it uses -1.
	 */
	private static final int ITEM_TOPIC_MAIN = 0;
	/**
	 * View type for an ordinary reply row, used unless noReply says the list is only a main post
	 * plus a blank entry.
	 */
	private static final int ITEM_TOPIC_FOLLOW = 1;
	/**
	 * View type for the entry whose top id matches replyMainId.
	 */
	private static final int ITEM_TOPIC_REPLAY_MAIN = 2;
	/**
	 * Page number set through setPage. noReply can report the placeholder case only when this is
	 * 1.
	 */
	private int page=1;//页码
	/** 上下文 */
	private SystemBasicSubActivity activity;
	/** 布局加载 */
	private LayoutInflater inflater;
	/** 主帖数据空间 */
	MainHolder mainHolder;
	/** 回帖数据空间 */
	FollowHolder followHolder;
	/** 回帖主帖数据空间 */
	ReplyMainHolder replyMainHolder;
	
	/**
	 * Holder of the placeholder row that getView bound most recently. Like the other holder
	 * fields, it is overwritten on every getView call.
	 */
	EmptyHolder emptyHolder;
	/** 数据列表 */
	private List<TopicData> topicList;
	/** 回帖Id */
	private String replyMainId;
	/** 无回帖提示文字 */
	private String emptyText = "暂无回贴";

	/**
	 * Stores the caller's list reference itself, so later changes the caller makes to that list
	 * show up here once the list view is notified.
	 */
	public TopicAdapter(SystemBasicSubActivity context, List<TopicData> topicList) {
		this.activity = context;
		this.topicList = topicList;
		inflater = (LayoutInflater) context.getLayoutInflater();
	}

	/**
	 * Replaces the list reference only. This method does not notify the list view, so the caller
	 * has to do that.
	 */
	public void setData(List<TopicData> topicList) {
		this.topicList = topicList;
	}

	/**
	 * A non-empty id switches the adapter into a mode that shows replies to one post. Here the
	 * matching entry draws as a reply-main row, reply rows hide their floor and reply count, and
	 * the reply button opens the talk page directly.
	 */
	public void setReplyMainId(String replyMainId) {
		this.replyMainId = replyMainId;
	}

	/**
	 * Only page 1 lets noReply turn the trailing blank entry into a placeholder row.
	 */
	public void setPage(int page){
		this.page=page;
	}

	@Override
	public int getCount() {
		// The count is the list size, so the list must be set before the list view asks for it.
		return topicList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The type stays -1 when the list is null or empty.
		int type=-1;
		if (topicList != null && topicList.size() > 0) {
			TopicData topic = topicList.get(position);
			String topId = topic.getTopId();
			String mainId = topic.getMainID();
			// Example: top id "7" and main id "7" give a main row. Top id "9" and main id "7" fall
			// through to the checks below.
			if (topId != null && mainId != null && topId.equals(mainId))// 如果两个id相等，则为主帖
			{
				type=ITEM_TOPIC_MAIN;
			} else if (this.replyMainId != null && this.replyMainId.equals(topId)) {
				// Example: with replyMainId "9", the entry whose top id is "9" draws as a
				// reply-main row.
				type=ITEM_TOPIC_REPLAY_MAIN;
			} else {
				// Every entry that is not a main or reply-main row becomes the placeholder when
				// noReply holds for the whole list.
				if(this.noReply(topicList))
				{
					type=-1;
				}
				else
				{
					type=ITEM_TOPIC_FOLLOW;
				}
				
			}
		}
		return type;
	}
	
	/**
	 * Returns true only on page 1 when the list has exactly two entries and the last one has no
	 * top id, content, content list or image list. Example: [main post, blank entry] on page 1
	 * gives true, and the same list on page 2 gives false. The list must not be empty, because the
	 * last element is read first; getItemViewType checks this before calling.
	 */
	public boolean noReply(List<TopicData> list)
	{
		TopicData emptyTopic=list.get(list.size()-1);
		if(page==1&&list.size()==2&&CommonUtils.isNull(emptyTopic.getTopId())&&CommonUtils.isNull(emptyTopic.getContent())&&CommonUtils.isNull(emptyTopic.getContentList())&&CommonUtils.isNull(emptyTopic.getImageList()))
		{
			return true;
		}
		else
		{
			return false;	
		}
	}

	@Override
	public int getViewTypeCount() {
		// The three types are the constants. -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the
		// list view never recycles placeholder rows and they need no slot here.
		return 3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// On first creation, the layout for the type is inflated and its holder is built and
		// stored as the tag. A recycled view then needs no findViewById calls.
		if (convertView == null) {
			switch (getItemViewType(position)) {
			case -1:
				convertView = inflater.inflate(R.layout.emptypartview, null);
				emptyHolder = new EmptyHolder();
				initEmptyView(emptyHolder,convertView);
				convertView.setTag(emptyHolder);
				break;
			case ITEM_TOPIC_MAIN:
				convertView = inflater.inflate(R.layout.item_topic_main, null);
				mainHolder = new MainHolder();
				initMainView(convertView, mainHolder);
				convertView.setTag(mainHolder);
				break;
			case ITEM_TOPIC_FOLLOW:
				convertView = inflater.inflate(R.layout.item_topic_follow, null);
				followHolder = new FollowHolder();
				initFollowView(convertView, followHolder);
				convertView.setTag(followHolder);
				break;
			case ITEM_TOPIC_REPLAY_MAIN:
				convertView = inflater.inflate(R.layout.item_topic_reply_main, null);
				replyMainHolder = new ReplyMainHolder();
				initReplyMainView(convertView, replyMainHolder);
				convertView.setTag(replyMainHolder);
				break;
			default:
				break;
			}
		} else {
			// 显示可见区域
			switch (getItemViewType(position)) {
			// The list view only passes back a view of the same type, so the tag's holder class
			// matches the case.
			case -1:
				emptyHolder = (EmptyHolder) convertView.getTag();
				break;
			case ITEM_TOPIC_MAIN:
				mainHolder = (MainHolder) convertView.getTag();
				break;
			case ITEM_TOPIC_FOLLOW:
				followHolder = (FollowHolder) convertView.getTag();
				break;
			case ITEM_TOPIC_REPLAY_MAIN:
				replyMainHolder = (ReplyMainHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		// Binding reads the holder fields that were just assigned above. Because those fields are
		// shared across the adapter, binding has to stay in the same getView call.
		TopicData topicData = topicList.get(position);// 当前话题数据
		if (topicData != null) {
			switch (getItemViewType(position)) {
			case -1:
				// The placeholder row shows only the fixed emptyText.
				emptyHolder.emptyTextView.setText(this.emptyText);
				break;
			case ITEM_TOPIC_MAIN:
				setMainData(topicData, position, mainHolder);
				break;
			case ITEM_TOPIC_FOLLOW:
				setFollowData(topicData, position, followHolder);
				break;
			case ITEM_TOPIC_REPLAY_MAIN:
				setReplyMainData(topicData, position, replyMainHolder);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/*
	 * ****************************************** 主帖界面
	 * *******************************************
	 */

	/**
	 * 初始化主帖视图
	 * 
	 * @param convertView
	 * @param holder
	 */
	private void initMainView(View convertView, MainHolder holder) {
		// The shared user and like views are looked up first, then the views only the main layout
		// has.
		initBaseHolderView(convertView, holder);
		holder.topicTitle = convertView.findViewById(R.id.topicTitle);// 标题
		holder.replyNumLayout = (LinearLayout) convertView.findViewById(R.id.replyNumLayout);
		holder.img1 = (ImageView) convertView.findViewById(R.id.img1);// 用户等级标识1
		holder.img2 = (ImageView) convertView.findViewById(R.id.img2);// 用户等级标识2
		holder.img3 = (ImageView) convertView.findViewById(R.id.img3);// 用户等级标识3
		holder.img4 = (ImageView) convertView.findViewById(R.id.img4);// 用户等级标识4
		holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.contentLayout);// 内容父容器
		holder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.likeLayout);// 点赞头像容器
		holder.likeImageLayout = (LinearLayout) convertView.findViewById(R.id.likeImageLayout);// 点赞头像滚动容器
		holder.moreImge = (ImageView) convertView.findViewById(R.id.moreImge);// 更多箭头
		holder.statement = (TextView) convertView.findViewById(R.id.statement);// 用户声明
	}

	/**
	 * 设置主题数据
	 * 
	 * @param topicData
	 * @param holder
	 */
	private void setMainData(TopicData topicData, int position, MainHolder holder) {
		// Base fields are filled first, then level icons, declaration, title, body content, like
		// avatars and the like button.
		setBaseData(topicData, position, holder);
		// 用户等级
		TopicHelper.bindUserIconsPrimary(topicData.getUserIcons(),holder.img1,holder.img2,holder.img3,holder.img4);
		holder.statement.setText(topicData.getDeclaration());
		// 话题标题显示
		showText(holder.topicTitle, topicData.getTitle(), topicData.getTitleList());
		// Comes after showText because showText resets the size to TOPIC_TEXTSIZE; the title ends
		// up 2 sp larger.
		setTitleTextSize(holder.topicTitle);
		/** 设定内容 content [start] 需要动态添加内容 */
		showMainContent(holder.contentLayout, topicData, topicData.getContentList());// 动态添加
		setLikeUserList(topicData.getLikeList(), holder.likeImageLayout);// 点赞用户设置
		// 点赞按钮
		List<Object> dataList=new ArrayList<Object>();
		// The list is copied into a List<Object> for setGoodBtn. The TopicData objects are the
		// same ones, so changes a like click makes to an entry reach topicList.
		dataList.addAll(topicList);
		setGoodBtn(position, dataList, holder.goodImg, holder.goodNum, holder.goodBtn, TopicAdapter.this);
	}

	/*
	 * ************************************ 回帖界面
	 * ***************************************
	 */

	/**
	 * 初始化回帖布局
	 * 
	 * @param convertView
	 * @param holder
	 */
	private void initFollowView(View convertView, FollowHolder holder) {
		// The follow layout may lack the floor view and the source user name view, which is why
		// their later uses check for null.
		initBaseHolderView(convertView, holder);
		// floor 楼层
		holder.floor = convertView.findViewById(R.id.floor);
		holder.spaceView = convertView.findViewById(R.id.spaceView);
		holder.replyBtn = (LinearLayout) convertView.findViewById(R.id.replyBtn);
		holder.repyImg = (ImageView) convertView.findViewById(R.id.repyImg);
		holder.topicImgLayout = (LinearLayout) convertView.findViewById(R.id.topicImgLayout);
		holder.replyContent = convertView.findViewById(R.id.replyContent);
		holder.imgGridView = (MultiGridView) convertView.findViewById(R.id.imgGridView);
		holder.sourceContentLayout = (LinearLayout) convertView.findViewById(R.id.sourceContentLayout);
		holder.sourceUserName = convertView.findViewById(R.id.sourceUserName);
		holder.sourceFloor = convertView.findViewById(R.id.sourceFloor);
		holder.sourceContent = convertView.findViewById(R.id.sourceContent);
		holder.sourceImgGridView = (MultiGridView) convertView.findViewById(R.id.sourceImgGridView);
	}

	/**
	 * 设置回帖数据
	 * 
	 * @param topic
	 *            回帖数据
	 * @param holder
	 *            固定
	 */
	private void setFollowData(TopicData topic, int position, FollowHolder holder) {
		// Base fields are filled first, then floor, mode-dependent spacing, content and images,
		// the like button and the reply count.
		setBaseData(topic, position, holder);// 基本数据设定
		// 楼层
		if (!CommonUtils.isNull(topic.getSign())&& holder.floor!=null)
		{
			// Example: sign "0" shows 楼主, "1" shows 沙发, and "5" shows 5楼.
			holder.floor.setText(getFloorStr(topic.getSign()));
		}
		// 内容设定
		if (!CommonUtils.isNull(this.replyMainId)) 
		{
			// In the mode for replies to one post the floor is hidden and the spacer before the
			// reply button is shown; otherwise the reverse.
			holder.floor.setVisibility(View.GONE);// 回帖楼层隐藏
			holder.spaceView.setVisibility(View.VISIBLE);// 回复按钮前间隔布局显示
		} else {
			holder.floor.setVisibility(View.VISIBLE);// 回帖楼层显示
			holder.spaceView.setVisibility(View.GONE);// 回复按钮前间隔布局隐藏
		}
		/** 设定内容 [start] 需要动态添加内容 */
		showFollowContent(holder, topic);
		// 设定点赞按钮事件
		List<Object> dataList=new ArrayList<Object>();
		dataList.addAll(topicList);
		// Reply rows bind the like button through TopicHelper.bindTopicLikeAdapter, while main and
		// reply-main rows use setGoodBtn below.
		TopicHelper.bindTopicLikeAdapter(activity,position, dataList, holder.goodImg, holder.goodNum, holder.goodBtn, TopicAdapter.this,2,TopicHelper.SOURCE_TOPIC_DETAIL);
		// 评论数
		if (!CommonUtils.isNull(topic.getReplyNum())) {
			// This replaces the count setBaseData wrote. Example: "3" with no replyMainId shows 3,
			// "3" with replyMainId "12" shows nothing, and "0" always shows nothing.
			holder.replyNum.setText(topic.getReplyNum());
			if ("0".equals(topic.getReplyNum())||!CommonUtils.isNull(this.replyMainId)) {
				holder.replyNum.setText("");
			}
		}
	}

	/*
	 * ************************************** 回帖的主贴界面
	 * ************************************
	 */

	/**
	 * 初始化回帖主帖布局
	 * 
	 * @param convertView
	 * @param holder
	 */
	private void initReplyMainView(View convertView, ReplyMainHolder holder) {
		// Looks up the base views, then the level icons, content and image grid, the source block
		// and the like avatar containers.
		initBaseHolderView(convertView, holder);
		holder.replyNumLayout = (LinearLayout) convertView.findViewById(R.id.replyNumLayout);
		holder.img1 = (ImageView) convertView.findViewById(R.id.img1);// 用户等级标识1
		holder.img2 = (ImageView) convertView.findViewById(R.id.img2);// 用户等级标识2
		holder.img3 = (ImageView) convertView.findViewById(R.id.img3);// 用户等级标识3
		holder.img4 = (ImageView) convertView.findViewById(R.id.img4);// 用户等级标识4
		holder.content = convertView.findViewById(R.id.content);
		holder.imgGridView = (MultiGridView) convertView.findViewById(R.id.imgGridView);
		holder.sourceContentLayout = (LinearLayout) convertView.findViewById(R.id.sourceContentLayout);
		holder.sourceUserName = convertView.findViewById(R.id.sourceUserName);
		holder.sourceFloor = convertView.findViewById(R.id.sourceFloor);
		holder.sourceTitle = convertView.findViewById(R.id.sourceTitle);
		holder.sourceTopic = convertView.findViewById(R.id.sourceTopic);
		holder.sourceContent = convertView.findViewById(R.id.sourceContent);
		holder.sourceImgGridView = (MultiGridView) convertView.findViewById(R.id.sourceImgGridView);
		holder.likeLayout = (RelativeLayout) convertView.findViewById(R.id.likeLayout);// 点赞头像容器
		holder.likeImageLayout = (LinearLayout) convertView.findViewById(R.id.likeImageLayout);// 点赞头像滚动容器
	}

	/**
	 * 设置主帖数据
	 * 
	 * @param topic
	 *            主帖数据
	 * @param holder
	 *            固定
	 */
	private void setReplyMainData(TopicData topic, int position, ReplyMainHolder holder) {
		// Base fields are filled first, then content with source block, like avatars and the like
		// button. There is no floor or reply button.
		setBaseData(topic, position, holder);// 基本数据设定
		/** 设定内容 [start] 需要动态添加内容 */
		showReplyMainContent(holder, topic);
		setLikeUserList(topic.getLikeList(), holder.likeImageLayout);// 点赞用户设置
		List<Object> dataList=new ArrayList<Object>();
		dataList.addAll(topicList);
		setGoodBtn(position, dataList, holder.goodImg, holder.goodNum, holder.goodBtn, TopicAdapter.this);
	}

	/**
	 * 基本数据添加
	 * 
	 * @param topic
	 * @param holder
	 */
	private void setBaseData(final TopicData topic, int position, BaseHolder holder) {
		// A null topic leaves the whole row as it was. An empty name, time or count skips setText,
		// so that view keeps the text it already shows.
		if (topic != null) {
			// 用户头像图片
			CommonUtils.showImage(topic.getUserLogoUrl(), holder.userImg, R.drawable.user_male);
			// 用户名
			if (!CommonUtils.isNull(topic.getUserName())) {
				holder.userName.setText(topic.getUserName());
			}
			// 时间
			if (!CommonUtils.isNull(topic.getAddTime())) {
				holder.time.setText(topic.getAddTime());
			}
			// 评论数
			if (!CommonUtils.isNull(topic.getReplyNum())) {
				// A count of "0" is shown as an empty label.
				holder.replyNum.setText(topic.getReplyNum());
				if ("0".equals(topic.getReplyNum())) {
					holder.replyNum.setText("");
				}
			}
			// 用户信息展示界面设定
			holder.personLayout.setTag(topic);// 讲话题数据存于personLayout标签中
			holder.personLayout.setOnClickListener(btnListener);
		}
	}

	/**
	 * 点赞用户设定
	 * 
	 * @param likeList
	 * @param imageLayout
	 */
	private void setLikeUserList(List<UserData> likeList, LinearLayout imageLayout) {
		// Cleared first because a recycled row may still hold the avatars of another topic.
		imageLayout.removeAllViews();
		if (likeList != null && likeList.size() != 0) {
			// Avatar size and spacer width are in pixels.
			int imgWidth = 65;
			int imgSpace = 30;
			// Before the layout is measured, the available width comes from screenWight minus 155.
			// Once measured, it is the layout width minus 20.
			int screenWidth = CommonDataManager.screenWight;
			screenWidth = screenWidth - 155;
			// 控制有几个图像可以显示
			int layWidth=imageLayout.getMeasuredWidth();
			if(layWidth>0)
			{
				screenWidth=layWidth-20;
			}
			// Example: measured width 800 gives 780 / 95 = 8 slots, and with 5 likers the count
			// drops to 5.
			int count = screenWidth / (imgWidth + imgSpace);
			if (count > likeList.size())// 若一行中的图像数量大于数据的长度，则按数据长度
			{
				count = likeList.size();
			}

			// Each avatar is followed by a 30-pixel spacer view, so the row alternates avatar and
			// gap.
			for (int i = 0; i < count; i++) {
				// 添加被赞用户
				RoundImageView roundImage = new RoundImageView(activity);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(imgWidth, imgWidth);
				roundImage.setLayoutParams(lp);
				final UserData user = likeList.get(i);
				// 被赞用户头像
				CommonUtils.showImage(user.getPhotoUrl(), roundImage, R.drawable.user_male);
				imageLayout.addView(roundImage);
				View v = new View(activity);
				lp = new LinearLayout.LayoutParams(imgSpace, 20);
				v.setLayoutParams(lp);
				imageLayout.addView(v);
				// 点赞用户点击事件
				roundImage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the liker's user page and sets the shared TopicHelper.spanClicked
						// flag, as the avatar, image and link handlers here do.
						RequestManager.requestUserMain(50, user.getUserId(), "", true);
						TopicHelper.spanClicked = true;
					}
				});
			}
		}
	}

	/**
	 * 设置标题的文字大小
	 * @param textview
	 */
	private void setTitleTextSize(TextView textview)
	{
		// Body text uses TOPIC_TEXTSIZE, so titles read 2 sp larger.
		textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonDataManager.TOPIC_TEXTSIZE + 2);
	}
	
	/** 设定内容 [start] 需要动态添加内容 */
	/**
	 * 主帖内容展示
	 * 
	 * @param contentView
	 * @param topicdata
	 * @param contentData
	 */
	private void showMainContent(LinearLayout contentView, TopicData topicdata, List<TopicContentData> contentData) {
		// Without a segment list, the raw content with emoji markup parsed goes into a single
		// TextView. With one, each Text or Complex segment becomes its own clickable TextView and
		// each Image segment becomes an ImageView, in list order. An exception is printed, and the
		// segments added before it stay.
		if (topicdata != null) {
			try {
				contentView.removeAllViews();
				// When content is also null, nothing is added and the layout stays empty.
				if (contentData == null) {
					// 无分段内容时直接显示原文
					TextView content = addTextViewToContent();
					if (topicdata.getContent() != null) {
						content.setText( ParseEmojiMsgUtil.getExpressionString(activity, topicdata.getContent()));
						contentView.addView(content);
					}
					return;
				}
				int datalen = contentData.size();
				if (contentData == null || datalen <= 0) {
					return;
				}
				for (int i = 0; i < datalen; i++) {
					TopicContentData element = contentData.get(i);
					// Types are matched as exact strings and other types are skipped. A null type
					// throws and is caught below, which stops the remaining segments.
					if (element.getType().equals("Complex") || element.getType().equals("Text")) {
						// 添加文字
						TextView textView = addTextViewToContent();
						textView.setText(TopicHelper.buildClickableText(element,activity,textView.getTextSize()));
						// The movement method lets the spans that buildClickableText produced
						// react to taps.
						textView.setMovementMethod(LinkMovementClickMethod.getInstance());
						// The ARGB color is shown behind a span while it is pressed.
						textView.setHighlightColor(0xffc6cedc);
						contentView.addView(textView);
					} else if (element.getType().equals("Image")) {
						// 添加图片
						addImageViewToContent(contentView, element);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * 回帖信息展示
	 * 
	 * @param holder
	 * @param data
	 */
	private void showFollowContent(FollowHolder holder, TopicData data) {
		// Fills the reply text and the quoted source text, fills both image grids, and sets the
		// source block's visibility and the reply button's tag and listener.
		if (data != null) {
			// 原用户名显示
			if (!CommonUtils.isNull(data.getSourceUserName())&& holder.sourceUserName !=null) {
				holder.sourceUserName.setText(data.getSourceUserName());
			}
			// Example: source sign "3" shows 3楼. Unlike getFloorStr, "0" shows 0楼 here.
			if (!CommonUtils.isNull(data.getSourceSign())) {
				holder.sourceFloor.setVisibility(View.VISIBLE);
				holder.sourceFloor.setText(data.getSourceSign() + "楼");
			} else {
				holder.sourceFloor.setVisibility(View.GONE);
			}
			// getImageList sets the text view and returns only the Image segments. Both content
			// lists must be non-null because their size is read.
			List<TopicContentData> list = getImageList(holder.replyContent, data.getContent(), data.getContentList());
			List<TopicContentData> sourceList = getImageList(holder.sourceContent, data.getSourceContent(),
					data.getsContentList());
			// A fresh grid adapter is built on every bind, so a recycled row never shows images
			// left over from another reply.
			if (holder.imgGridView != null) {
				MyGridAdapter adapter = new MyGridAdapter(list, activity);
				holder.imgGridView.setAdapter(adapter);
			}
			if (holder.sourceImgGridView != null) {
				MyGridAdapter adapter = new MyGridAdapter(sourceList, activity);
				holder.sourceImgGridView.setAdapter(adapter);
			}
			// Grid columns and width are set only when there are images; an empty adapter draws no
			// cells.
			if (list.size() > 0) {
				showMultiImages(holder.imgGridView, list);
			}
			// Visibility follows the whole source segment list, not just its images, so a
			// text-only source still shows the block.
			if (data.getsContentList().size() > 0) {
				holder.sourceContentLayout.setVisibility(View.VISIBLE);
				showMultiImages(holder.sourceImgGridView, sourceList);
			} else {
				holder.sourceContentLayout.setVisibility(View.GONE);
			}
			// 回贴按钮事件
			holder.replyBtn.setTag(data);
			// The reply data travels in the tag to btnListener's replyBtn case.
			holder.replyBtn.setOnClickListener(btnListener);
		}
	}

	/**
	 * 回帖主贴展示
	 * 
	 * @param holder
	 * @param data
	 */
	private void showReplyMainContent(ReplyMainHolder holder, TopicData data) {
		// Same flow as showFollowContent, plus choosing between the source title and the source
		// topic label. There is no reply button.
		if (data != null) {
			// 原用户名显示
			if (!CommonUtils.isNull(data.getSourceUserName())&& holder.sourceUserName !=null) {
				holder.sourceUserName.setText(data.getSourceUserName());
			}
			if (!CommonUtils.isNull(data.getSourceTitle())) {
				String sourceId = data.getSourceID();
				String mainId = data.getMainID();

				// 无主帖标题
				if ("0".equals(sourceId)) {
					holder.sourceTitle.setVisibility(View.VISIBLE);
					holder.sourceTitle.setText(data.getSourceTitle());

					holder.sourceTopic.setVisibility(View.GONE);
				} else if (!sourceId.equals(mainId)) {
					// Here the source differs from this post's main post, so its title goes in the
					// topic label instead.
					holder.sourceTitle.setVisibility(View.GONE);

					holder.sourceTopic.setVisibility(View.VISIBLE);
					holder.sourceTopic.setText(data.getSourceTitle());
				}
			}
			List<TopicContentData> list = getImageList(holder.content, data.getContent(), data.getContentList());
			List<TopicContentData> sourceList = getImageList(holder.sourceContent, data.getSourceContent(),
					data.getsContentList());
			if (holder.imgGridView != null) {
				MyGridAdapter adapter = new MyGridAdapter(list, activity);
				holder.imgGridView.setAdapter(adapter);
			}
			if (holder.sourceImgGridView != null) {
				MyGridAdapter adapter = new MyGridAdapter(sourceList, activity);
				holder.sourceImgGridView.setAdapter(adapter);
			}
			if (list.size() > 0) {
				showMultiImages(holder.imgGridView, list);
			}
			if (data.getsContentList().size() > 0) {
				holder.sourceContentLayout.setVisibility(View.VISIBLE);
				showMultiImages(holder.sourceImgGridView, sourceList);
			} else {
				holder.sourceContentLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 话题图片九宫格展示
	 * @param imgGridView
	 * @param list
	 */
	private void showMultiImages(MultiGridView imgGridView, List<TopicContentData> list) {
		// URLs are collected in grid order so a tap index maps straight to the viewer's index.
		String urlList[] = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			urlList[i] = list.get(i).getImgUrl();
		}
		final String[] imageUrls = urlList;
		// Four images use 2 columns at two thirds of the 3-column width. Example: screenWight 1080
		// and dd 351 give (729 / 3) * 2 - 10 = 476. Any other count uses 3 columns at 729 - 10 =
		// 719.
		if (list.size() == 4) // 宫格为4个
		{
			imgGridView.setNumColumns(2);
			int dd = CommonDataManager.getDensityValue(117, activity);
			int width = (CommonDataManager.screenWight - dd) / 3 * 2 - 10;
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			imgGridView.setLayoutParams(lp1);
		} else // 宫格为3个
		{
			imgGridView.setNumColumns(3);
			int dd = CommonDataManager.getDensityValue(117, activity);
			int width = (CommonDataManager.screenWight - dd) - 10;
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
			imgGridView.setLayoutParams(lp1);
		}

		imgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the viewer on the tapped image with all the grid's URLs.
				imageBrower(position, imageUrls);
				TopicHelper.spanClicked = true;
			}
		});
	}

	/**
	 * 获取图片信息
	 * 
	 * @param content
	 * @param originStr
	 * @param list
	 */
	private List<TopicContentData> getImageList(TextView content, String originStr,
			List<TopicContentData> list) {
		// The text view is always filled, even when the list has no images. Images are taken in
		// list order.
		showText(content, originStr, list);
		List<TopicContentData> images = new ArrayList<TopicContentData>();
		for (int i = 0; i < list.size(); i++) {
			TopicContentData element = list.get(i);
			if (element.getType().equals("Image")) {
				images.add(element);
			}
		}
		return images;
	}

	/**
	 * 添加文字
	 * 
	 * @return
	 */
	private TextView addTextViewToContent() {
		// Builds a styled TextView with a 10-pixel bottom margin; the caller adds it to a parent.
		TextView item = new TextView(activity);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(0, 0, 0, 10);
		item.setLayoutParams(itemParams);
		item.setTextColor(activity.getResColor(R.color.color_first_text));
		item.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonDataManager.TOPIC_TEXTSIZE);
		// One extra pixel between lines, with a multiplier of 1.
		item.setLineSpacing(1f, 1f);
		return item;
	}

	/**
	 * 添加图片
	 * 
	 * @param view
	 * @param element
	 */
	private void addImageViewToContent(LinearLayout view, TopicContentData element) {
		// Sizes the image to the content width minus 30 density units, keeping the aspect ratio.
		// Small originals stay at their own size.
		int h;
		int w;
		int picw, oph;// 原始图片宽 高
		// 添加一张图片
		ImageView iv = new ImageView(activity);
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		itemParams.setMargins(0, 0, 0, 10);
		// Layout params are set before displayImage so it can change their width and height.
		view.addView(iv);
		iv.setLayoutParams(itemParams);
		picw = element.getBitmapWidth();
		oph = element.getBitmapHeight();
		w = CommonDataManager.screenWight -CommonDataManager.getDensityValue(30, activity);
		// Example: w 1000 and an original of 500x300 give h 600. An unknown width of 0 gives a
		// square 1000x1000.
		h = picw > 0 ? w * oph / picw : w;
		// 原始图片宽不超过显示宽的1/3时按原尺寸显示
		if (picw <= w / 3) {
			w = picw;
			h = oph;
		}
		displayImage(element.getImgUrl(), iv, w, h);
	}

	/*
	 * ********************************** 工具方法
	 * *******************************************
	 */

	/**
	 * 基类视图抽象
	 * 
	 * @param convertView
	 * @param holder
	 */
	private void initBaseHolderView(View convertView, BaseHolder holder) {

		// personLayout 用户基本信息
		holder.personLayout = (RelativeLayout) convertView.findViewById(R.id.personLayout);// 用户信息展示界面
		// The main, follow and reply-main layouts each need all these ids, because every holder
		// goes through here.
		holder.userImgLayout = (RelativeLayout) convertView.findViewById(R.id.userImgLayout);// 头像框
		holder.userImg = (ImageView) convertView.findViewById(R.id.userImg);// 用户头像
		holder.user_indentify = (ImageView) convertView.findViewById(R.id.user_indentify);// icon
		holder.userName = convertView.findViewById(R.id.userName);// 用户名
		holder.time = convertView.findViewById(R.id.time);// 发帖时间

		// good & repley
		holder.goodBtn = (LinearLayout) convertView.findViewById(R.id.goodBtn);// 点赞按钮
		holder.goodImg = (ImageView) convertView.findViewById(R.id.goodImg);// 点赞图标
		holder.goodNum = convertView.findViewById(R.id.goodNum);// 点赞数量
		holder.replyNum = convertView.findViewById(R.id.replyNum);// 评论数

	}

	/**
	 * Empty View View decl
	 * 
	 * @param convertView
	 * @param holder
	 */
	private void initEmptyView(EmptyHolder holder, View convertView) {
		// The placeholder layout needs only the emptytext view.
		holder.emptyTextView = (TextView) convertView.findViewById(R.id.emptytext);
	}

	/* ********************************** 图片展示功能 ******************************************** */

	/**
	 * 显示图片
	 * 
	 * @param url
	 * @param imageView
	 */
	private void displayImage(final String imageUrl, final ImageView imageView, int width, int height) {
		// The tag holds the URL last shown. When it differs, the default image is set first, so a
		// recycled view does not show the old picture while loading.
		String imageOriginUrl = (String) imageView.getTag();
		if (imageOriginUrl != null && !imageOriginUrl.equals(imageUrl)) {
			imageView.setImageResource(R.drawable.bbs_img_default);
		}

		/*
		 * 固定图片宽高 避免高度跳动
		 */
		if (width > 0 && height > 0) {
			// Both sizes must be positive. Fixing them now keeps the row height from jumping when
			// the bitmap arrives.
			imageView.getLayoutParams().width = width;
			imageView.getLayoutParams().height = height;
			imageView.setBackgroundColor(0xfff5f4f2);
		}
		// Saved for the URL comparison at the next bind.
		imageView.setTag(imageUrl);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A single image opens the viewer on a one-item array at index 0.
				imageBrower(0, new String[] { imageUrl });
				TopicHelper.spanClicked = true;
			}

		});
		CommonUtils.showImage(imageUrl, imageView, R.drawable.bbs_img_default_rect);
	}

	/**
	 * 打开图片查看器
	 * 
	 * @param position
	 * @param urls2
	 *            当前图片地址
	 */
	private void imageBrower(int position, String[] urls2) {
		// The viewer reads the URL array from "image_urls" and the start position from
		// "image_index".
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		activity.startActivity(intent);
	}

	/* ************************************** 按钮方法 ********************************* */

	/**
	 * 话题按钮事件
	 */
	View.OnClickListener btnListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Handles only replyBtn and personLayout, both of which carry a TopicData in the tag.
			switch (v.getId()) {
			case R.id.replyBtn:
				TopicData data = (TopicData) v.getTag();
				if (data != null) {
					// In the mode for replies to one post, the talk page opens without checking
					// the reply count.
					if(!CommonUtils.isNull(replyMainId))
					{
						TopicHelper.openTalkPage(activity, data);
					}
					else
					{
						int num = 0;
						if (!CommonUtils.isNull(data.getReplyNum())) {
							// The count must be numeric text. Example: "4" calls
							// requestTopicMiddle with the top id, while "0" or an empty value
							// opens the talk page.
							num = Integer.parseInt(data.getReplyNum());
						}
						if (num > 0) {
							RequestManager.requestTopicMiddle(data.getTopId());
						} else {
							TopicHelper.openTalkPage(activity, data);
						}
					}
				}
				TopicHelper.spanClicked = true;
				break;

			case R.id.personLayout:
				TopicData userdata = (TopicData) v.getTag();
				// The tag was set by setBaseData for this row.
				RequestManager.requestUserMain(50, userdata.getUserID(), userdata.getUserName(), true);
				TopicHelper.spanClicked = true;
				break;
			}
		}
	};

	/* ************************************ 动态加载控件 ****************************************** */

	/**
	 * 绑定普通文字(回应、主帖类型)
	 * @param text
	 * @param str
	 * @param list
	 */
	private void showText(TextView text, String str, List<TopicContentData> list) {
		// The size is reset on every call, which is why setTitleTextSize has to run afterwards.
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, CommonDataManager.TOPIC_TEXTSIZE);// 设置文字大小
		// Text and Complex segments are joined into one spannable. Image segments are left out
		// here; callers show them in a grid instead.
		if (list != null && list.size() > 0) {
			SpannableStringBuilder builder = new SpannableStringBuilder();
			for (int i = 0; i < list.size(); i++) {
				TopicContentData element = list.get(i);
				if (element.getType().equals("Complex") || element.getType().equals("Text")) {
					builder.append(getClickableSpan(element));
					// The movement method and highlight color are set only when at least one text
					// segment exists.
					text.setMovementMethod(LinkMovementClickMethod.getInstance());
					text.setHighlightColor(0xffc6cedc);
				}

			}
			text.setText(builder);
		} else {
			// Without segments, the plain string is shown with no clickable spans.
			text.setText(str);
		}
	}

	/**
	 * 格式化楼层字符串
	 * 
	 * @param floor
	 * @return
	 */
	private String getFloorStr(String floor) {
		// Null or empty gives an empty string. "0" gives 楼主, "1" gives 沙发, and any other value n
		// gives n楼.
		String tempFloor = "";
		if(floor != null && !"".equals(floor)){
			if("0".equals(floor)){
				tempFloor = "楼主";
			} else if ("1".equals(floor)){
				tempFloor = "沙发";
			} else {
				tempFloor = floor + "楼";
			}
		}
		return tempFloor;
	}

	/*
	 * **************************************************************************
	 * ************** ***************************************** 设定点击显示
	 * **********************************
	 */

	private SpannableString getClickableSpan(final TopicContentData contentData) {
		// One listener serves every span of this segment; it tells them apart by the
		// TopicStockData that TextClickSpan places in the widget's tag.
		View.OnClickListener mListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					TopicStockData data = (TopicStockData) v.getTag();
					// Type 0 is a stock, 1 a web link, 2 a user, 3 a plate ranking, 4 a topic and
					// 5 a native link. Other values do nothing except set the flag.
					int type = data.getType();
					// The link text becomes the web page title, and the token type becomes the
					// request type.
					if (type == 1) {
						// 链接为网址 打开H5界面
							ActivityRequestContext request = new ActivityRequestContext();
							request.setRequestID(-1);
							request.setTitle(data.getText());
							request.setUrl(data.getUrl());
							request.setType(data.getTokenType());
							activity.moveNextActivity(WebActivity.class, request);
					} else if (type == 2) {

						RequestManager.requestUserMain(50, data.getUserId(), data.getUserName(), true);

					} else if (type == 3) {
						int requestID = -1;
						// Plate type 1 uses request id 4, type 2 uses 135, and any other type
						// keeps -1.
						if (data.getPlateType() == 1) {
							requestID = 4;
						} else if (data.getPlateType() == 2) {
							requestID = 135;
						}
						// The paging values are passed to the factory unchanged.
						ActivityRequestContext request = ActivityRequestContextFactory.createWithPaging(requestID,
								data.getPlateID(), 0, 45, 1, 15);
						request.setMainTitleName(data.getPlateName());
						request.setRankingIndex(1);
						activity.moveNextActivity(StockRankingActivity.class, request);
					} else if (type == 0) {

						// The market picks the request command through StockManager, and the codes
						// and name go to the stock page.
						String stockCode = data.getStockCode();
						String stockName = data.getStockName();
						String innerCode = data.getInnerCode();
						String market = data.getStockMarket();
						RequestManager.moveToStock(StockManager.getRequestCommand(market), innerCode, stockCode,
								stockName, market);
					} else if (type == 4) {
						//话题类型
						ActivityRequestContext request = new ActivityRequestContext();
						// Opens a topic page with its main and topic ids. Index 1 and size 20 are
						// passed along with the segment's text as content.
						request.setRequestID(120);
						request.setMid((data.getMainID())+"");
						request.setTopicId((data.getId())+"");
						request.setType(0);
						request.setContent(contentData.getText());
						request.setIndex(1);
						request.setSize(20);
						activity.moveNextActivity(TopicActivity.class, request);
					}else if(type == 5){
						//原生点击类型
						data.getNativeType();
						// Navigation is left to LinkClickManager with the whole TopicStockData.
						LinkClickManager.toLinkContent(data, activity);
					}
					// Set only when the navigation above did not throw.
					TopicHelper.spanClicked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// Each stock entry spans [index, index + length) on the segment text. Example: index 3 and
		// length 4 cover characters 3 to 6. An out-of-range entry throws; the catch then skips the
		// later entries and the emoji parsing.
		SpannableString spanableInfo = new SpannableString(contentData.getText());
		try {
			List<TopicStockData> list = contentData.getStockList();
			for (int i = 0; i < list.size(); i++) {
				TopicStockData data = list.get(i);
				spanableInfo.setSpan(new TextClickSpan(mListener, data), data.getIndex(),
						data.getIndex() + data.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			ParseEmojiMsgUtil.setExpressionString(activity, spanableInfo);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return spanableInfo;
	}

	/**
	 * 点赞按钮设定
	 * 
	 * @param position
	 * @param dynamicList
	 * @param goodImg
	 * @param goodNum
	 * @param goodLayout
	 * @param adapter
	 */
	private void setGoodBtn(final int position, final List<Object> dynamicList, final ImageView goodImg,
			final TextView goodNum, LinearLayout goodLayout, final BaseAdapter adapter) {
		try {
			// Reads the entry at the row position. The listener below captures that same object.
			final TopicData topic = (TopicData) dynamicList.get(position);
			String topDownValue = topic.getTopDownValue();
			// A null value leaves the icon unchanged.
			if (topDownValue != null) {
				// 加载
				if (topDownValue.equals("1")) {
					goodImg.setImageResource(R.drawable.dynamic_icon_red_dz);
				} else {
					goodImg.setImageResource(R.drawable.dynamic_icon_dz);
				}
			}

			// An empty or null value leaves the count and color as the recycled view had them.
			if (!CommonUtils.isNull(topic.getTopDownValue())) {
				if ("1".equals(topic.getTopDownValue())) {
					goodNum.setText("" + (topic.getTopNum()));
					goodImg.setImageResource(R.drawable.dynamic_icon_red_dz);
					goodNum.setTextColor(activity.getResColor(R.color.color_fund_f23030));
				} else {
					// A count of 0 or below shows "0".
					if (topic.getTopNum() > 0) {
						goodNum.setText("" + (topic.getTopNum()));
					} else {
						goodNum.setText("0");
					}
					goodImg.setImageResource(R.drawable.dynamic_icon_dz);
					goodNum.setTextColor(activity.getResColor(R.color.color_gray_text));
				}
			}

			goodLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//要求登录
					if(!UserManager.isToLogin(activity, 1))
					{
						// Runs only when UserManager.isToLogin returns false.
						String type = topic.getTopDownValue();
						String mainID = topic.getMainID();
						String topID = topic.getTopId();
						String sign = topic.getSign();
						// 点赞事件
						int num = topic.getTopNum();
						// Toggle example: liked with 5 likes becomes unliked with 4, and the
						// request gets 0. Unliked with 5 becomes liked with 6, and the request
						// gets 1. The local state changes without waiting on the request.
						if ("1".equals(type)) {
							topic.setTopDownValue("0");
							num = num - 1;
							RequestManager.requestTopicAction(89, mainID, topID, sign, 0, 0);
						} else {
							topic.setTopDownValue("1");
							num = num + 1;
							RequestManager.requestTopicAction(89, mainID, topID, sign, 0, 1);
						}
						topic.setTopNum(num);
						// Raises the shared TopicHelper.isSharePending flag after every toggle.
						TopicHelper.isSharePending = true;
						dynamicList.set(position, topic);
						// Redraws the rows so the changed TopicData shows its new icon, count and
						// color.
						adapter.notifyDataSetChanged();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 设定点击方法
	 * 
	 */
	class TextClickSpan extends ClickableSpan implements View.OnClickListener {

		// 标识点击内容
		private TopicStockData mData;
		// 设定点击动作
		private View.OnClickListener mListener;

		/**
		 * Pairs the shared listener with the entry this span covers.
		 */
		public TextClickSpan(View.OnClickListener mListener, TopicStockData mData) {
			this.mData = mData;
			this.mListener = mListener;
		}

		/**
		 * Leaves mData null, so clicks put a null tag on the widget.
		 */
		public TextClickSpan(View.OnClickListener mListener) {
			this.mListener = mListener;
		}

		@Override
		public void onClick(View widget) {
			// The widget is the TextView, so the shared listener reads this span's data from its
			// tag. The tag is overwritten on each click.
			widget.setTag(mData);
			// Sets a transparent background before the listener runs.
			widget.setBackgroundColor(0);
			mListener.onClick(widget);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			// The ARGB link color is drawn without an underline.
			ds.setColor(0xff37589f);
			ds.setUnderlineText(false);
		}

	}

	/* ********************************** 实体类 ********************************** */

	/**
	 * Empty holder declartion
	 * 
	 */
	private class EmptyHolder {
		/**
		 * Shows the emptyText message.
		 */
		TextView emptyTextView;
	}

	/** 基础数据持有类 */
	public class BaseHolder {
		// Basic Info
		RelativeLayout personLayout;// 用户数据展示界面
		RelativeLayout userImgLayout;// 头像框
		ImageView userImg;// 用户头像
		ImageView user_indentify;// 用户认证标识
		TextView userName;// 用户名称
		TextView time;// 时间
		// good btn
		LinearLayout goodBtn;// 点赞按钮
		ImageView goodImg;// 赞图
		TextView replyNum;// 回帖数量
		TextView goodNum;// 点赞数量
	}

	/* ****************** 主帖画面定义 *********************************** */
	/** 主贴数据持有类 */
	public class MainHolder extends BaseHolder {
		// 公共数据
		TextView topicTitle;// 话题标题
		LinearLayout replyNumLayout;// 回帖数量
		ImageView img1;// 用户等级标识1
		ImageView img2;// 用户等级标识2
		ImageView img3;// 用户等级标识3
		ImageView img4;// 用户等级标识4
		LinearLayout contentLayout;// 内容产容器
		TextView statement;// 身份声明

		// 点赞--》
		RelativeLayout likeLayout;// 点赞父容器
		LinearLayout likeImageLayout;// 点赞父容器
		// 更多箭头
		ImageView moreImge;
	}

	/* ******************** 回帖画面定义 ***************************************** */
	/** 回帖数据持有类 */
	public class FollowHolder extends BaseHolder {
		/**
		 * Hidden in the mode for replies to one post, shown otherwise.
		 */
		TextView floor;

		/**
		 * Shown before the reply button only in that mode.
		 */
		ImageView spaceView;
		// 主贴副数据
		LinearLayout topicImgLayout;

		TextView replyContent;// 回复内容
		MultiGridView imgGridView;// 回复图片

		LinearLayout sourceContentLayout;// 回复原文父亲
		TextView sourceUserName;// 原用户名
		TextView sourceFloor;// 原楼
		TextView sourceTitle;// 原标题
		TextView sourceTopic;// 原话题标题
		TextView sourceContent;// 原内容
		MultiGridView sourceImgGridView;// 原内容图片

		// 回帖按钮
		LinearLayout replyBtn;
		ImageView repyImg;
	}

	/* ******************* 回帖主贴画面定义 *************************************** */
	/** 回帖主贴持有类 */
	public class ReplyMainHolder extends BaseHolder {
		// 公共数据
		LinearLayout replyNumLayout;// 回帖数量
		ImageView img1;// 用户等级标识1
		ImageView img2;// 用户等级标识2
		ImageView img3;// 用户等级标识3
		ImageView img4;// 用户等级标识4

		TextView content;// 内容
		MultiGridView imgGridView;// 图片

		// 话题头
		LinearLayout sourceContentLayout;// 回复原文父亲
		TextView sourceUserName;// 原用户名
		TextView sourceFloor;// 原楼
		TextView sourceTitle;// 原标题
		TextView sourceTopic;// 原话题标题
		TextView sourceContent;// 原内容
		MultiGridView sourceImgGridView;// 原内容图片

		RelativeLayout likeLayout;// 点赞父容器
		LinearLayout likeImageLayout;// 点赞父容器
	}

	/* ******************** 内部类 ****************************** */

	public class MyGridAdapter extends BaseAdapter {
		/**
		 * Image segments to show. A null list gives a count of 0.
		 */
		private List<TopicContentData> files;
		private LayoutInflater mLayoutInflater;

		public MyGridAdapter(List<TopicContentData> files, Context mcontext) {
			this.files = files;
			mLayoutInflater = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount() {
			if (files == null) {
				return 0;
			} else {
                return files.size();
            }
		}

		@Override
		public String getItem(int position) {
			// A single image gets the small-size suffix, and several images get the thumbnail
			// suffix.
			if (files.size() == 1) {
                return files.get(position).getImgUrl() + TopicHelper.imageSizeData.getSmall();
            }
			return files.get(position).getImgUrl() + TopicHelper.imageSizeData.getThumbnail();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String url;
			MyGridViewHolder myGridViewHolder;
			int width;
			// Cell sizes are computed only when a cell is inflated; a recycled cell keeps its
			// earlier size.
			if (convertView == null) {
				myGridViewHolder = new MyGridViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.stockimgeitem, parent, false);
				myGridViewHolder.imageView = (ImageView) convertView.findViewById(R.id.stockimage);
				int dd = CommonDataManager.getDensityValue(117, activity);
				width = (CommonDataManager.screenWight - dd) / (3) - 10;
				new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
				// The minimum size is a square of one third of the width left after dd, minus 10.
				convertView.setMinimumWidth(width);
				convertView.setMinimumHeight(width);
				AbsListView.LayoutParams param = null;
				// Example: screenWight 1080 gives width 350. An original of 400x1000 scales to
				// 875, which reaches 700, so the height is capped at 525. An unknown width gives a
				// square.
				if (files.size() == 1) {
					int picw = files.get(position).getBitmapWidth();
					int oph = files.get(position).getBitmapHeight();
					width = CommonDataManager.screenWight / 3 - 10;
					int poh = picw > 0 ? width * oph / picw : width;

					if (poh >= width * 2) {
						poh = width * 3 / 2;
					}
					param = new AbsListView.LayoutParams(width, poh);
				} else {
					// Several images get square cells. Example: screenWight 1080 and dd 351 give
					// 243 - 10 = 233.
					width = (CommonDataManager.screenWight - dd) / (3) - 10;
					param = new AbsListView.LayoutParams(width, width);
				}
				convertView.setLayoutParams(param);
				convertView.setTag(myGridViewHolder);
			} else {
				myGridViewHolder = (MyGridViewHolder) convertView.getTag();
			}
			// Loads the segment's own URL with no size suffix.
			url = files.get(position).getImgUrl();
			CommonUtils.showImage(url, myGridViewHolder.imageView, R.drawable.bbs_img_default_rect);
			return convertView;
		}

		private class MyGridViewHolder {
			/**
			 * Image view found once when the cell is inflated.
			 */
			ImageView imageView;
		}
	}

}
