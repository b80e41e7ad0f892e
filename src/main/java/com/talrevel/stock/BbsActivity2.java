/*
 * Shows a community feed: a list whose first rows are top ad links and whose later rows are
 * topics, under a header pager of forum blocks laid out eight per page in rows of four. onResume
 * and the pull-to-refresh hooks queue request 118 through requestHotListData, and updateViewData
 * parses its result into topicList, adLinkList and blockList. On page 1 it replaces all three
 * lists, and on later pages it only appends topics; then TopicListAdapter is refreshed. Every list
 * position method shares one mapping: positions below getAdCount() are ad rows, and later
 * positions index topicList after subtracting that count. Taps on titles, avatars, spans, images
 * and blocks go through itemClickListener2, spanTouchListener, StockSpan and inline listeners to
 * other screens.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.BbsBlockData;
import com.talrevel.stock.data.entity.ImageSizeData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.TopicData;
import com.talrevel.stock.data.entity.TopicStockData;
import com.talrevel.stock.data.entity.TradeChanceStock;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.AdLinkHandler;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.resolver.impl.AdLinkResolver;
import com.talrevel.stock.data.resolver.impl.TopicJsonParser;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.topic.NewTopicActivity;
import com.talrevel.stock.ui.component.MultiGridView;
import com.talrevel.stock.ui.component.TimedLinkMovementMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds on the base list activity, which supplies listView, the title views, the request cache,
 * setStart/setEnd/setList and the refresh hooks overridden here; it also acts as the click
 * listener for the publish button.
 */
public class BbsActivity2 extends SystemBasicListActivity implements
        OnClickListener {

    /**
     * Row view types of TopicListAdapter; AdClickListener reuses the same values as its click
     * kinds.
     */
    private final static int TYPE_TOP = 0;
    private final static int TYPE_ITEM = 1;

    private TopicListAdapter mainAdapter;
    /**
     * Replaced by the parsed list when page 1 loads and appended to on later pages; bindTopicItem
     * indexes it with the adapter position minus the ad count.
     */
    private List<TopicData> topicList = new ArrayList<TopicData>();
    /**
     * Ad rows fill adapter positions 0 to size-1; replaced only when page 1 loads.
     */
    private List<ADLinkData> adLinkList = new ArrayList<ADLinkData>();
    /**
     * Forum blocks shown in the header pager; replaced only when page 1 loads.
     */
    public List<BbsBlockData> blockList = new ArrayList<BbsBlockData>();
    private LayoutInflater inflater;
    private RelativeLayout publishLayout;
    /**
     * Page to request next; pullDownRefresh resets it to 1 and pullUpRefresh increments it before
     * requesting, and updateViewData reads it to choose between replacing and appending.
     */
    public int page = 1;
    private View headerView;
    private ViewPager viewPager;
    private MyPagerAdapter pagerAdapter;
    private LinearLayout dotLayout;
    /**
     * One indicator per block page, created only when there is more than one page.
     */
    private ImageView[] dotViews;
    /**
     * Page layouts built by buildBlockPages and handed to MyPagerAdapter.
     */
    private List<View> pageViews = new ArrayList<View>();
    /**
     * Taken from the first topic of each non-empty response; ImageGridAdapter appends its small or
     * thumbnail suffix to image URLs.
     */
    private ImageSizeData sizeData;

    /**
     * Creates a fresh adapter and attaches it, so rows are rebuilt from the current lists.
     */
    private void setupAdapter() {
        mainAdapter = new TopicListAdapter();
        listView.setAdapter(mainAdapter);
    }


    /**
     * Rebuilds the header pager from blockList: indicators first, then the pages. For example, 11
     * blocks give 2 pages, so two dots are added, the first one marked as selected; with 8 or
     * fewer blocks there is one page and no dots.
     */
    private void initPager() {
        // A new list is needed because buildBlockPages only appends; reusing the old list would
        // keep the pages from an earlier load.
        pageViews = new ArrayList<View>();
        dotLayout.removeAllViews();
        int blockPageCount = getBlockPageCount();
        if (blockList.size() > 0) {
            dotViews = new ImageView[blockPageCount];
            if (dotViews.length > 1) {
                for (int i = 0; i < dotViews.length; i++) {
                    ImageView imageView = new ImageView(this);
                    dotViews[i] = imageView;

                    if (i == 0) {
                        dotViews[i].setImageResource(R.drawable.fund_icon_dian1);
                    } else {
                        dotViews[i].setImageResource(R.drawable.fund_icon_dian2);
                    }
                    dotLayout.addView(dotViews[i]);

                    // 间距
                    View view = new View(this);
                    // Each dot is followed by a 10x10 px empty view that acts as the gap between
                    // dots.
                    LayoutParams params = new LayoutParams(10, 10);
                    view.setLayoutParams(params);
                    dotLayout.addView(view);
                }
            }
        }
        // Pages are built after the dot count is known, using the same page count.
        buildBlockPages(blockPageCount);

        pagerAdapter = new MyPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // Every rebuild starts on the first page, matching the dot that was marked as selected
        // above.
        viewPager.setCurrentItem(0, true);
        pagerAdapter.notifyDataSetChanged();

        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Looks up every child view of an item_bbs_main row once, so recycled rows reuse them through
     * the view tag instead of searching again.
     */
    private void bindHolderViews(TopicViewHolder holder, View view) {
        holder.avatar = (ImageView) view.findViewById(R.id.userImg);
        holder.userName = (TextView) view.findViewById(R.id.userName);
        holder.image1 = (ImageView) view.findViewById(R.id.img1);
        holder.image2 = (ImageView) view.findViewById(R.id.img2);
        holder.image3 = (ImageView) view.findViewById(R.id.img3);
        holder.image4 = (ImageView) view.findViewById(R.id.img4);
        holder.time = (TextView) view.findViewById(R.id.time);
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.content = (TextView) view.findViewById(R.id.content);

        holder.sourceLayout = (LinearLayout) view
                .findViewById(R.id.sourceContentLayout);
        holder.sourceUserName = (TextView) view.findViewById(R.id.sourceUserName);
        holder.sourceTitle = (TextView) view.findViewById(R.id.sourceTitle);
        holder.sourceContent = (TextView) view.findViewById(R.id.sourceContent);
        holder.sourceImage = (ImageView) view.findViewById(R.id.source_content_img);
        holder.sourceTopic = (TextView) view.findViewById(R.id.sourceTopic);
        holder.goodLayout = (LinearLayout) view.findViewById(R.id.goodBtn);
        holder.replyLayout = (LinearLayout) view.findViewById(R.id.replyBtn);
        holder.goodImage = (ImageView) view.findViewById(R.id.goodImg);
        holder.goodNum = (TextView) view.findViewById(R.id.goodNum);
        holder.replyNum = (TextView) view.findViewById(R.id.replyNum);
        holder.personLayout = (RelativeLayout) view
                .findViewById(R.id.personLayout);
        holder.bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        holder.imageGrid = (MultiGridView) view.findViewById(R.id.imgGridView);
        holder.geniusImage = (ImageView) view.findViewById(R.id.geniusTopicImg);

        holder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);
    }

    /**
     * Chooses which topic id to open. For types "1", "2" and "3", level 1 uses the top id and
     * level 2 uses the source id; other types or levels keep the top id. The topic then opens with
     * the main id.
     */
    private void openTopicByLevel(TopicData topicData, int level) {
        if (topicData != null) {
            String topicType = topicData.getType();
            String topID = topicData.getTopId();
            if ("1".equals(topicType)) {
                if (level == 1) {// 点击了标题或者第一级内容
                    topID = topicData.getTopId();
                } else if (level == 2) {
                    topID = topicData.getSourceID();
                }
            } else if ("2".equals(topicType)) {
                if (level == 1) {// 点击了标题或者第一级内容
                    topID = topicData.getTopId();
                } else if (level == 2) {
                    topID = topicData.getSourceID();
                }
            } else if ("3".equals(topicType)) {
                if (level == 1) {// 点击了标题或者第一级内容
                    topID = topicData.getTopId();
                } else if (level == 2) {
                    topID = topicData.getSourceID();
                }
            }
            // The main id is always passed unchanged; only the second id depends on the level.
            RequestManager2.openTopicDefault(topicData.getMainID(), topID, true);
        }
    }

    /**
     * Hides the whole header when there are no blocks; otherwise shows it and rebuilds the pager.
     */
    private void updateBlockSection() {
        if (blockList == null || blockList.size() == 0) {
            headerView.setVisibility(View.GONE);
        } else {
            headerView.setVisibility(View.VISIBLE);
            initPager();
        }
    }

    /**
     * Ad rows come first, so the adapter position is used directly as the index into adLinkList.
     */
    private void bindTopItem(TopHolder topHolder, int position) {
        topHolder.topTitle.setText(adLinkList.get(position).getDisplayContent());
        topHolder.topLayout.setOnClickListener(new AdClickListener(TYPE_TOP, position));
        // With no icon URL, the default drawable is set as the background instead of being loaded
        // as the image.
        if (!CommonUtils.isEmpty(adLinkList.get(position).getDisplayIcon())) {
            CommonUtils.loadImage(adLinkList.get(position).getDisplayIcon(), topHolder.topIcon, R.drawable.bbs_top);	//加载icon
        } else {
            topHolder.topIcon.setBackgroundResource(R.drawable.bbs_top);
        }
        mainAdapter.notifyDataSetChanged();
    }

    /**
     * Fills a topic row. pos is the adapter position, so the ad count is subtracted first; for
     * example, with 2 ads, position 5 maps to topicList index 3.
     */
    private void bindTopicItem(TopicViewHolder holder, int pos) {

        // 获取帖子内容data
        int topiceValuePosition = pos - getAdCount();
        TopicData data = topicList.get(topiceValuePosition);
        if (data != null) {

            // 加载头像
            CommonUtils.loadImage(data.getUserLogoUrl(), holder.avatar, R.drawable.bbs_img_default);

            // 标题
            List<TopicContentData> contentDataList_title = data.getTitleList();
            bindTitleText(holder.title, contentDataList_title);
            // The TopicData is stored in the tag because itemClickListener2 reads it back to open
            // the topic.
            holder.title.setTag(data);
            holder.title.setOnClickListener(itemClickListener2);


            //用户头像
            TopicHelper.bindUserIconsPrimary(data.getUserIcons(), holder.image1, holder.image2, holder.image3, holder.image4);
            // 时间
            if (!CommonUtils.isEmpty(data.getAddTime())) {
                holder.time.setText(data.getAddTime());
            }
            // 用户名
            if (!CommonUtils.isEmpty(data.getUserName())) {
                holder.userName.setText(data.getUserName());
            }
            // 被转发人
            if (!CommonUtils.isEmpty(data.getSourceUserName())) {
                holder.sourceUserName.setText(data.getSourceUserName());
            }

            // 内容列表
            List<TopicContentData> contentList = data.getContentList();
            if (contentList != null && contentList.size() > 0) {

                // Only the first content entry is rendered, with span type 0, so a tapped span
                // gets a transparent background rather than the selector.
                holder.content.setText(buildContentSpan(contentList.get(0), 0, holder.content.getTextSize()));
                holder.content.setHighlightColor(-3748132);
                // Spans in the content are dispatched by spanTouchListener instead of a movement
                // method, which keeps the row's own click handling.
                holder.content.setOnTouchListener(spanTouchListener); // 监听超级链接
            } else {
                holder.content.setText("");
            }

            // 跳转监听
            holder.itemLayout.setTag(data);
            holder.itemLayout.setOnClickListener(itemClickListener2);

            // 印章
            if (data.getLevelSign().equals("6")) {
                holder.geniusImage.setVisibility(View.VISIBLE);
            } else {
                holder.geniusImage.setVisibility(View.GONE);
            }

            // 评论按钮
            if (!CommonUtils.isEmpty(data.getReplyNum())) {
                holder.replyNum.setVisibility(View.VISIBLE);
                holder.replyNum.setText(data.getReplyNum());
                if ("0".equals(data.getReplyNum())) {
                    holder.replyNum.setText("回复");
                }
            }

            // 用户头像和用户名监听
            holder.avatar.setTag(data);
            holder.avatar.setOnClickListener(itemClickListener2);

            holder.personLayout.setTag(data);
            holder.personLayout.setOnClickListener(itemClickListener2);

            // 点赞评论
            List<Object> topicList = new ArrayList<Object>();
            topicList.addAll(this.topicList);
            // The index passed is the topicList index, not the adapter position.
            TopicHelper
                    .bindTopicLikeAdapter(this, topiceValuePosition, topicList,
                            holder.goodImage, holder.goodNum, holder.goodLayout,
                            mainAdapter, 0, TopicHelper.SOURCE_NEWS);

            // 评论跳转事件
            holder.replyLayout.setTag(data);
            TopicHelper.bindTopicReplyButton(this, holder.replyLayout,
                    TopicHelper.SOURCE_NEWS);
            // 失效转发

            if (!CommonUtils.isEmpty(data.getSourceDeleteSign())
                    && data.getSourceDeleteSign().equals("1")) {
                holder.sourceUserName.setVisibility(View.GONE);
                holder.sourceTitle.setVisibility(View.GONE);
                holder.sourceTopic.setVisibility(View.GONE);
            } else {
                holder.sourceUserName.setVisibility(View.VISIBLE);
                holder.sourceTitle.setVisibility(View.VISIBLE);
                holder.sourceTopic.setVisibility(View.VISIBLE);
            }

            if (holder.imageGrid != null) {
                // A new grid adapter is made on each bind, so a recycled row always shows the
                // current topic's images.
                ImageGridAdapter imageAdapter = new ImageGridAdapter(data.getImageList(), this);
                holder.imageGrid.setAdapter(imageAdapter);

            }


            // Grid sizing and image-tap handling are set up only when the topic has content
            // entries.
            if (contentList != null && contentList.size() > 0) {
                setupImageGrid(holder.imageGrid, data.getImageList());
                // Returning false from the invalid-position callback leaves taps outside the grid
                // cells unconsumed.
                holder.imageGrid.setOnTouchInvalidPositionListener(new MultiGridView.OnInvalidPositionListener() {
                    @Override
                    public boolean onInvalidPosition(int pos) {
                        return false;
                    }
                });
            }
        }

    }

    /**
     * Sizes the image grid and wires taps to the full-size preview. Four images get 2 columns; any
     * other count gets 3. For example, on a 1080 px screen where dpToPx returns 351 for the 117 dp
     * offset, four images give a width of (1080-351)/3*2-10 = 476 px and other counts give
     * 1080-351-10 = 719 px.
     */
    private void setupImageGrid(MultiGridView multiGridView, List<TopicContentData> imageList) {
        int[] columns = {2, 3};
        // All URLs are collected up front so the preview can page through every image of the
        // topic.
        final String[] imageUrl = new String[imageList.size()];
        for (int i = 0; i < imageList.size(); i++) {
            imageUrl[i] = imageList.get(i).getImgUrl();

        }

        if (imageList.size() == 4) {
            multiGridView.setNumColumns(columns[0]);
            int itemIdth = AppEnvironment.dpToPx(117.0F, BbsActivity2.this);

            int viewWidth = (AppEnvironment.screenWidth - itemIdth) / 3 * 2 - 10;
            multiGridView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT));

        } else {
            multiGridView.setNumColumns(columns[1]);
            int itemIdth = AppEnvironment.dpToPx(117.0F, BbsActivity2.this);
            int viewWidth = AppEnvironment.screenWidth - itemIdth - 10;
            multiGridView.setLayoutParams(new LinearLayout.LayoutParams(viewWidth, LayoutParams.WRAP_CONTENT));
        }

        multiGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The preview opens at the tapped cell's index within the same URL array.
                openImagePreview(position, imageUrl);
            }
        });
    }

    /**
     * Sets the title from entries of type "Complex" or "Text". Each match overwrites the text, so
     * the last match wins, and other types are skipped. A null or empty list hides the title; a
     * list with no matching entry leaves visibility unchanged.
     */
    private void bindTitleText(TextView contentTextView, List<TopicContentData> contentList) {
        if (contentList != null && contentList.size() > 0) {
            for (int j = 0; j < contentList.size(); j++) {
                TopicContentData contentData = contentList.get(j);
                if (contentData.getType().equals("Complex")
                        || contentData.getType().equals("Text")) {
                    contentTextView.setText(buildContentSpan(contentData, 0, contentTextView.getTextSize()));
                    // The title handles its span clicks through this movement method, while the
                    // content uses spanTouchListener.
                    contentTextView.setMovementMethod(TimedLinkMovementMethod.getInstance());
                    contentTextView.setHighlightColor(-3748132);
                    contentTextView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            contentTextView.setVisibility(View.GONE);
        }
    }


    /**
     * Must run after initView because it shows publishLayout. The inflater is set before
     * addHeaderPager uses it, and the header is added before the adapter is attached.
     */
    private void initData() {
        titleNameView.setText("社区");
        titleRefreshBtn.setVisibility(View.GONE);

        // 发表话题按钮
        publishLayout.setVisibility(View.VISIBLE);

        inflater = LayoutInflater.from(this);
        addHeaderPager();
        listView.setDivider(null);
        listView.setCacheColorHint(0);
        setupAdapter();
    }

    /**
     * Only the publish button is looked up here; setEvent later attaches its listener.
     */
    private void initView() {
        publishLayout = (RelativeLayout) findViewById(R.id.publishLayout);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.base_listview);
    }

    /**
     * Order matters: initView finds publishLayout, initData shows it and builds the list, and
     * setEvent attaches the click listener to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests the current page only while no topics are loaded, so returning to the screen keeps
     * the loaded list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (topicList == null || topicList.size() == 0) {
            requestHotListData(false, page);
        }
    }

    /**
     * Opens the tapped topic. When a header is present, the list position counts it, so one is
     * subtracted along with the ad count; for example, with a header and 2 ads, position 3 maps to
     * topic 0. Position 0 and negative results open nothing.
     */
    @Override
    protected void itemClick(int position) {
        switch (mainAdapter.getItemViewType(position)) {
            case TYPE_ITEM:
                TopicData data = null;
                // 有header的校正,index为0的位置不做跳转
                if (listView.getHeaderViewsCount() > 0 && position > 0) {

                    int itemPosition = position - 1 - getAdCount();
                    if (itemPosition >= 0) {
                        data = topicList.get(itemPosition);
                    }

                } else {
                    if (position == 0) {
                        return;
                    } else {
                        data = topicList.get(position - getAdCount());
                    }

                }
                if (data == null) {
                    return;
                }
                // Detail screen request: id 120 with the topic's main id, top id and title,
                // starting at index 1 with a size of 20.
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(120);
                requestContext.setMid(data.getMainID());
                requestContext.setTopicId(data.getTopId());
                requestContext.setType(0);
                requestContext.setContent(data.getTitle());
                requestContext.setIndex(1);
                requestContext.setSize(20);
                moveNextActivity(NewTopicActivity.class, requestContext);
                break;

            default:
                break;
        }
    }

    /**
     * Resetting page to 1 makes updateViewData replace the lists rather than append.
     */
    @Override
    protected void pullDownRefresh() {
        page = 1;
        requestHotListData(false, 1);
        setStart();
    }


    /**
     * The page is advanced before the request, so updateViewData sees page > 1 and appends.
     */
    @Override
    protected void pullUpRefresh() {
        page++;
        requestHotListData(false, page);
    }

    @Override
    protected void refreshData() {
    }

    /**
     * Fills the context with request id 117 and the block's id; the click handler in
     * buildBlockPages has already set days and reply type.
     */
    public void requestBlockTypeData(ActivityRequestContext requestContext, String fid) {
        RequestManager2.prepareFidRequest(requestContext, 117, 1, 1, fid, true);
    }


    /**
     * Queues request 118 for one page of 20 topics, but only while the refresh manager's activity
     * is this screen; the result arrives in updateViewData.
     */
    public void requestHotListData(boolean showProgress, int index) {
        if (refreshRequestManager.getActivity() instanceof BbsActivity2) {
            if (showProgress) {
                showDialog(0);
            }
            ActivityRequestContext requestContext = new ActivityRequestContext();
            requestContext.setRequestID(118);
            requestContext.setIndex(index);
            requestContext.setSize(20);
            addRequestToRequestCache(requestContext);
        }


    }

    /**
     * Handles request 118. Topics, top ad links and the "forumlist" blocks are all parsed from the
     * same result. An empty topic list calls setEnd and keeps the current data. Page 1 replaces
     * all three lists and rebuilds the header; later pages append topics only, and their ads and
     * blocks are ignored.
     */
    @Override
    public void updateViewData(int requestCode, String result) {
        if (requestCode == 118) {

            List<TopicData> list = TopicJsonParser.parseTopicPageResult(result);
            List<ADLinkData> adLinkData = AdLinkResolver.parseTopAdLinks(result);
            List<BbsBlockData> bbsBlockData = AdLinkResolver.parseNamedBbsBlocks(result, "forumlist");

            if (list == null || list.size() == 0) {
                setEnd();
            } else {
                // Image size suffixes are refreshed from the first topic of every non-empty page.
                sizeData = list.get(0).getSizeData();
                if (page == 1) {
                    // The old lists are cleared and then replaced by the parsed ones.
                    topicList.clear();
                    adLinkList.clear();
                    topicList = list;
                    adLinkList = adLinkData;
                    blockList = bbsBlockData;
                    setStart();

                    // 更新板块信息
                    updateBlockSection();

                } else if (page > 1) {
                    topicList.addAll(list);
                }
                setList();
                // The adapter is recreated if it is missing before the list is notified.
                if (mainAdapter == null) {
                    setupAdapter();
                }
                mainAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Returns 0 for a null or empty list, so getCount never dereferences null.
     */
    private int getTopicCount() {
        if (topicList != null && topicList.size() > 0) {
            return topicList.size();
        } else {
            return 0;
        }
    }

    /**
     * Ceiling of blocks divided by 8. For example, 17 blocks leave a remainder of 1, giving
     * (17-1)/8+1 = 3 pages; 16 blocks give 2; an empty list gives 0.
     */
    private int getBlockPageCount() {
        int page = 0;
        if (blockList.size() > 0) {
            int pageBlockCount = 8;
            int count = blockList.size();
            int yushu = count % pageBlockCount;
            if (yushu == 0) {
                page = count / pageBlockCount;
            } else {
                page = (count - yushu) / pageBlockCount + 1;
            }
        }
        return page;
    }

    /**
     * Inflates the block pager header and adds it to the list; initData calls this before the
     * adapter is set.
     */
    private void addHeaderPager() {
        headerView = inflater.inflate(R.layout.header_base_empty_viewpager, null);
        viewPager = (ViewPager) headerView.findViewById(R.id.viewPager);
        dotLayout = (LinearLayout) headerView.findViewById(R.id.dotLayout);
        listView.addHeaderView(headerView);
    }

    /**
     * Serves the prebuilt page views. destroyItem does nothing, so a page stays attached once it
     * has been added.
     */
    public class MyPagerAdapter extends PagerAdapter {
        public List<View> views;

        public MyPagerAdapter(List<View> mListViews) {
            this.views = mListViews;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * A page is added to the pager only when it has no parent, so revisiting a page that is
         * still attached doesn't add it twice.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            if (position >= 0 && position < views.size()) {
                if (views.get(position).getParent() == null) {
                    ((ViewPager) container).addView(views.get(position), 0);
                }
            }
            return views.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so page state isn't restored.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    /**
     * Keeps the dot indicators in step with the selected block page.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int index) {
            if (dotViews == null) {
                return;
            }
            for (int i = 0; i < dotViews.length; i++) {
                dotViews[index].setImageResource(R.drawable.fund_icon_dian1);
                if (index != i) {
                    dotViews[i].setImageResource(R.drawable.fund_icon_dian2);
                }
            }
        }

        @Override
        public void onPageScrolled(int a, float b, int c) {

        }

        @Override
        public void onPageScrollStateChanged(int a) {

        }
    }

    /**
     * Cached views of an ad row, filled in getView and stored in the row's tag.
     */
    public class TopHolder {
        RelativeLayout topLayout;
        ImageView topIcon;
        TextView topTitle;
    }

    /**
     * Cached views of a topic row, filled by bindHolderViews and stored in the row's tag.
     */
    public class TopicViewHolder {
        ImageView avatar;

        TextView userName;

        ImageView image1;

        ImageView image2;

        ImageView image3;

        ImageView image4;

        TextView time;

        TextView title;

        TextView content;

        LinearLayout sourceLayout;

        TextView sourceUserName;

        TextView sourceTitle;

        TextView sourceContent;

        ImageView sourceImage;

        TextView sourceTopic;

        LinearLayout goodLayout;

        LinearLayout replyLayout;

        ImageView goodImage;

        TextView goodNum;

        TextView replyNum;

        RelativeLayout personLayout;

        LinearLayout bottomLayout;

        MultiGridView imageGrid;

        ImageView geniusImage;

        LinearLayout itemLayout;

    }

    /**
     * Lists ads first and topics after, so getCount is the sum of both. The holder fields are
     * reassigned on every getView call and only hold the row currently being bound.
     */
    class TopicListAdapter extends BaseAdapter {

        TopicViewHolder holder;

        TopHolder topHolder;


        @Override
        public int getCount() {
            return getAdCount() + getTopicCount();
        }


        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Positions 0 to adLinkList.size()-1 are ad rows; for example, with 2 ads, positions 0 and
         * 1 are TYPE_TOP and position 2 is the first topic.
         */
        @Override
        public int getItemViewType(int position) {

            if (adLinkList != null && adLinkList.size() > 0 && position <= adLinkList.size() - 1) {
                return TYPE_TOP;
            } else {
                return TYPE_ITEM;
            }
        }


        @Override
        public Object getItem(int position) {

            // Rows are bound straight from the lists, so no item object is returned.
            return null;
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            // A new row is inflated for its type and its holder is stored as the tag; a recycled
            // row returns its holder from the tag. Declaring 2 view types lets the list recycle
            // each layout only for its own type.
            if (convertView == null) {
                switch (type) {
                    case TYPE_TOP:
                        convertView = inflater.inflate(
                                R.layout.item_bbs_hot_top_topic, null);
                        topHolder = new TopHolder();
                        topHolder.topLayout = (RelativeLayout) convertView.findViewById(R.id.topHotLayout);
                        topHolder.topIcon = (ImageView) convertView.findViewById(R.id.topicSign);
                        topHolder.topTitle = (TextView) convertView.findViewById(R.id.topicTitle);
                        convertView.setTag(topHolder);
                        break;
                    case TYPE_ITEM:
                        convertView = inflater.inflate(R.layout.item_bbs_main, null);
                        holder = new TopicViewHolder();
                        bindHolderViews(holder, convertView);
                        convertView.setTag(holder);
                        break;

                }

            } else {
                switch (type) {
                    case TYPE_TOP:
                        topHolder = (TopHolder) convertView.getTag();
                        break;
                    case TYPE_ITEM:
                        holder = (TopicViewHolder) convertView.getTag();
                        break;
                }
            }


            switch (type) {
                case TYPE_TOP:
                    bindTopItem(topHolder, position);
                    break;
                case TYPE_ITEM:

                    bindTopicItem(holder, position);

                    break;
            }


            return convertView;
        }

    }

    /**
     * A clickable span that carries its TopicStockData. On a tap it puts the data in the view's
     * tag and calls the shared listener, which reads the tag to decide where to go.
     */
    class StockSpan extends ClickableSpan implements OnClickListener {
        private TopicStockData stockData;
        private OnClickListener listener;
        private int spanType;

        public StockSpan(OnClickListener l) {
            listener = l;
        }

        public StockSpan(OnClickListener l, TopicStockData data, int type) {
            stockData = data;
            listener = l;
            spanType = type;
        }

        @Override
        public void onClick(View view) {
            // The tag must be set before the listener runs, because buildContentSpan's listener
            // reads the data from it.
            view.setTag(stockData);
            // 普通类型的选中背景色为透明
            if (spanType == 1) {
                // Type 1 gets the selector background on tap; any other type is given a
                // transparent background.
                view.setBackgroundResource(R.drawable.stextselector);
            } else {
                view.setBackgroundColor(0);
            }
            listener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Spans are drawn in the app's C13 color without an underline.
            ds.setColor(StockDisplayUtils.colorC13());
            ds.setUnderlineText(false);
        }
    }

    /**
     * Routes taps by view id. Tags hold a TradeChanceStock for the person stock layout and a
     * TopicData for the other ids; avatar and person layout open the user page, and title and item
     * layout open the topic at level 1.
     */
    OnClickListener itemClickListener2 = new OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.personStockLayout:
                    TradeChanceStock stockData = (TradeChanceStock) view.getTag();
                    RequestManager2.openPersonPageOrLive(50, stockData.getUserId(), stockData.getUserName(), true);
                    break;

                case R.id.userImg:
                case R.id.personLayout:
                    TopicData info = (TopicData) view.getTag();
                    RequestManager2.openPersonPageOrLive(50, info.getUserID(), info.getUserName(), true);
                    break;

                case R.id.replyBtn:
                    TopicData replyInfo = (TopicData) view.getTag();
                    TopicHelper.openTalkPage(BbsActivity2.this, replyInfo);
                    break;

                case R.id.itemLayout:
                case R.id.title:
                    // The type is checked because only TopicData tags can open a topic.
                    if (view.getTag() instanceof TopicData) {
                        TopicData topicData = (TopicData) view.getTag();
                        openTopicByLevel(topicData, 1);
                    }
                    break;
            }
        }
    };


    /**
     * Handles the publish button. When toLoginAfterPrivacy returns true, nothing more happens;
     * otherwise the compose screen opens and a "BBS-publish" event is reported.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.publishLayout:
                boolean b = UserSessionManager.toLoginAfterPrivacy(this);
                if (b) {
                    return;
                } else {
                    ActivityRequestContext requestContext = new ActivityRequestContext();
                    requestContext.setFid("null");
                    moveNextActivity(StockTalkActivity.class, requestContext);
                    ChannelEventReporter.reportEvent(this, "BBS-publish");
                }
                break;

            default:
                break;
        }

    }

    /**
     * Builds display text for one content entry. A StockSpan covers each stock's range [index,
     * index + length), and emoji are then applied at the given text size. The shared listener
     * reads the TopicStockData from the view tag and routes by type: 1 opens a web URL, 2 a user
     * page, 3 a plate ranking, 0 a stock or fund, and 5 a native match page.
     */
    private SpannableString buildContentSpan(final TopicContentData contentData, int type, float size) {
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    TopicStockData stock = (TopicStockData) view.getTag();
                    //股票，网页跳转
                    int spanType = stock.getType();
                    if (spanType == 1) {
                        ActivityRequestContext requestContext = new ActivityRequestContext();
                        requestContext.setRequestID(-1);
                        requestContext.setUrl(stock.getUrl());
                        moveNextActivity(WebActivity.class, requestContext);
                    } else if (spanType == 2) {
                        RequestManager2.openPersonPageOrLive(50, stock.getUserId(), stock.getUserName(), true);
                    } else if (spanType == 3) {

                        int requestID = -1;
                        // Plate type 1 maps to request 4 and type 2 to request 135; any other
                        // value uses -1.
                        if (stock.getPlateType() == 1) {
                            requestID = 4;
                        } else if (stock.getPlateType() == 2) {
                            requestID = 135;
                        } else {
                            requestID = -1;
                        }
                        // Opens the ranking for the plate id with fixed paging values, titled with
                        // the plate name.
                        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithPaging(requestID, stock.getPlateID(), 0, 45, 1, 15);
                        requestContext.setMainTitleName(stock.getPlateName());
                        requestContext.setRankingIndex(1);
                        moveNextActivity(StockRankingActivity.class, requestContext);

                    } else if (spanType == 0) {
                        String marketid = stock.getStockCode();
                        String innerCode = stock.getInnerCode();
                        String stockName = stock.getStockName();
                        String stockMarket = stock.getStockMarket();

                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), innerCode, marketid, stockName, stockMarket);
                    } else if (spanType == 5) {

                        int nativeType = stock.getNativeType();
                        // Native type 1 opens the current user's match page; type 2 needs at least
                        // one native parameter and uses the first one's value.
                        if (nativeType == 1) {
                            RequestManager2.openMyStockMatch(99, UserSessionManager.getUserId(), nativeType, true);
                        } else if (nativeType == 2) {
                            if (stock.getNativeParams() != null && stock.getNativeParams().size() > 0) {
                                RequestManager2.openMatchRanking(85, stock.getNativeParams().get(0).getValue(), "", "0", UserSessionManager.getUserId(), true);

                            }
                        }


                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        SpannableString spannable = new SpannableString(contentData.getText());
        // A null stock list or a range outside the text throws, and the exception is caught. Spans
        // set before the failure remain, the emoji step is skipped, and the text is still
        // returned.
        try {
            List<TopicStockData> stockList = contentData.getStockList();
            for (int k = 0; k < stockList.size(); k++) {
                TopicStockData stock = stockList.get(k);
                spannable.setSpan(new StockSpan(listener, stock, type),
                        stock.getIndex(), stock.getIndex() + stock.getLength(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
            EmojiUtils.setExpressionText(this, spannable, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

    /**
     * Performs span hit-testing by hand. A touch is mapped to a character offset, and the first
     * ClickableSpan found there fires on ACTION_UP. Down and up events on a span return true so
     * the touch is consumed; touches off a span, and all other actions, return false and fall
     * through to normal handling.
     */
    OnTouchListener spanTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            Spannable buffer = Spannable.Factory.getInstance().newSpannable(widget.getText());

            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                // The touch point is moved into layout coordinates: padding is subtracted and
                // scroll is added before looking up the line and offset.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    }
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    };

    /**
     * Supplies a topic's image cells. A single image keeps its aspect ratio; several images are
     * shown as equal squares.
     */
    public class ImageGridAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        private List<TopicContentData> images;

        public ImageGridAdapter(List<TopicContentData> images, Context context) {
            this.images = images;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Appends the small size suffix when there is one image and the thumbnail suffix
         * otherwise; sizeData must already have been set by updateViewData.
         */
        @Override
        public String getItem(int position) {

            if (images.size() == 1) {
                return images.get(position).getImgUrl() + sizeData.getSmall();
            } else {
                return images.get(position).getImgUrl() + sizeData.getThumbnail();
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getCount() {
            // A null image list gives 0 cells.
            return images == null ? 0 : images.size();

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            final ImageViewHolder holder;
            // Cell size is fixed when the cell is first created, and recycled cells keep it.
            if (convertView == null) {
                holder = new ImageViewHolder();
                view = inflater.inflate(R.layout.stockimgeitem, parent, false);
                holder.image = (ImageView) view.findViewById(R.id.stockimage);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
                int itemIdth = AppEnvironment.dpToPx(117.0F, BbsActivity2.this);
                // Square cell size for multiple images. For example, on a 1080 px screen where
                // dpToPx returns 351, it is (1080-351)/3-10 = 233 px.
                int viewWidth = (AppEnvironment.screenWidth - itemIdth) / 3 - 10;
                view.setMinimumWidth(viewWidth);
                view.setMinimumHeight(viewWidth);
                
                if (images.size() == 1) {
                    int bitmapWidth = images.get(position).getBitmapWidth();
                    int bitmapHeight = images.get(position).getBitmapHeight();
                    int viewW = AppEnvironment.screenWidth / 3 - 10;
                    // The height keeps the image's aspect ratio; a zero bitmapWidth gives a square
                    // cell. For example, on a 1080 px screen viewW is 350;
                    // a 400x1200 image gives viewH 1050.
                    int viewH = bitmapWidth > 0 ? bitmapHeight * viewW / bitmapWidth : viewW;
                    // Tall images are capped: a height of at least twice the width becomes 1.5
                    // times the width, so the 1050 px case becomes 525 px.
                    if( viewH >= 2 * viewW){
                    	viewH = 3*viewW/2;
                    }
                    //仅有一张图片时按随图片宽高比自适应显示高度
                    params = new AbsListView.LayoutParams(viewW, viewH);
                } else {
                    params = new AbsListView.LayoutParams(viewWidth, viewWidth);
                }

                view.setLayoutParams(params);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }

            // The image is loaded on every bind, so recycled cells show the current URL.
            CommonUtils.loadImage(getItem(position), holder.image, R.drawable.bbs_img_default_rect);
            return view;
        }

        private class ImageViewHolder {
            ImageView image;
        }

    }



    /**
     * Number of ad rows placed ahead of topics; 0 for a null or empty list, which makes topic
     * positions start at 0.
     */
    private int getAdCount() {
        if (adLinkList != null && adLinkList.size() > 0) {
            return adLinkList.size();
        } else {
            return 0;
        }
    }

    /**
     * Click handler for a row, holding its kind and adapter position. TYPE_TOP opens the ad and
     * reports "BBS-top" + position + "1", so position 2 reports "BBS-top21".
     */
    class AdClickListener implements OnClickListener {
        int clickType = 0;//TOP代表0，ITEM代表1
        int position = 0;

        public AdClickListener(int i, int p) {
            clickType = i;
            position = p;
        }

        @Override
        public void onClick(View v) {
            switch (clickType) {
                case TYPE_TOP:
                    openAdLink(position);
                    ChannelEventReporter.reportEvent(BbsActivity2.this, "BBS-top" + position + "1");
                    break;

                case TYPE_ITEM:
                    openTopicDetail(position);
                    ChannelEventReporter.reportEvent(BbsActivity2.this, "BBS-content");
                    break;
                default:
                    break;

            }

        }
    }

    /**
     * The position is a direct index into adLinkList, since ad rows come first.
     */
    private void openAdLink(int position) {
        AdLinkHandler.handleAdClick(adLinkList.get(position), this);
    }

    /**
     * Opens a topic from an adapter position, which has no header offset. The ad count is
     * subtracted, and the detail request is the same as in itemClick.
     */
    private void openTopicDetail(int position) {
        switch (mainAdapter.getItemViewType(position)) {
            case TYPE_ITEM:
                TopicData data = topicList.get(position - getAdCount());
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(120);
                requestContext.setMid(data.getMainID());
                requestContext.setTopicId(data.getTopId());
                requestContext.setType(0);
                requestContext.setContent(data.getTitle());
                requestContext.setIndex(1);
                requestContext.setSize(20);
                moveNextActivity(NewTopicActivity.class, requestContext);
                break;

            default:
                break;
        }
    }

    /**
     * Called last in onCreate, after initView has found publishLayout.
     */
    private void setEvent() {
        publishLayout.setOnClickListener(this);
    }
    /**
     * Starts the image viewer with all URLs under "image_urls" and the start index under
     * "image_index".
     */
    private void openImagePreview(int position, String[] images) {
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", images);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }
    /**
     * Appends one vertical layout per block page to pageViews. Each page holds up to 8 blocks in
     * rows of 4, and every row is followed by a 1 px divider. For example, 11 blocks on 2 pages
     * give 8 blocks (2 full rows) on page 0 and 3 blocks (one row of 3) on page 1. Block index =
     * page*8 + row*4 + column.
     */
    private void buildBlockPages(int pagecount) {

        //每个显示个数
        int showCount = 8;
        //每行显示个数
        int itemCount = 4;

        //分页
        for (int i = 0; i < pagecount; i++) {
            //当前页面显示个数
            int count = 0;
            // Only the last page can be partial; it takes the blocks left after the full pages,
            // for example 11 - 1*8 = 3.
            int lastcount_count = pagecount - 1;
            if (i == lastcount_count) {
                count = blockList.size() - lastcount_count * showCount;
            } else {
                count = showCount;
            }

            //当前页面行数
            int rowCount = 0;
            // Row count is the ceiling of count divided by 4; for example, 7 blocks give 2 rows.
            int yushu = count % itemCount;
            if (yushu == 0) {
                rowCount = count / itemCount;
            } else {
                rowCount = (count - yushu) / itemCount + 1;
            }

            //合成行
            LinearLayout pageLayout = new LinearLayout(this);
            pageLayout.setOrientation(LinearLayout.VERTICAL);
            // With a weight sum of 2 and a weight of 1 per row, each row takes half the page
            // height, so a one-row page fills only half of it.
            pageLayout.setWeightSum(itemCount / 2);
            for (int j = 0; j < rowCount; j++) {
                LinearLayout rowLayout = new LinearLayout(this);
                rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams pageparams = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
                pageparams.weight = 1;
                rowLayout.setLayoutParams(pageparams);
                rowLayout.setWeightSum(itemCount);


                int rowItemCount = 0;
                if (yushu == 0) {
                    rowItemCount = itemCount;
                } else {
                    // On a partial page, each row takes at most 4 of the blocks left; for example,
                    // with 7 blocks, row 1 gets min(4, 7-4) = 3.
                    rowItemCount = Math.min(itemCount, count - j * itemCount);
                }
                //每行显示的block个数
                for (int k = 0; k < rowItemCount; k++) {
                    final int temp_i = i;
                    final int temp_j = j;
                    final int temp_k = k;
                    // The flat index into blockList follows the page, row and column position; for
                    // example, page 1, row 0, column 2 is block 10.
                    final BbsBlockData data = blockList.get(i * showCount + j * itemCount + k);
                    View itemView = inflater.inflate(R.layout.item_bbs_header_block, null);
                    LayoutParams itemParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
                    itemParams.weight = 1;
                    itemView.setLayoutParams(itemParams);

                    ImageView img = (ImageView) itemView.findViewById(R.id.img_bbs_block_icon);
                    TextView name = (TextView) itemView.findViewById(R.id.tv_bbs_block_name);
                    name.setText(data.getForumName());
                    //设置股吧icon
                    CommonUtils.loadImage(data.getForumLogo(), img, 0);	//加载icon

                    //设置点击监听
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // A 1-based block number used for both the event name and the
                                // request context; for example, page 1, row 0, column 2 gives
                                // 8+0+2+1 = 11.
                                int days = (temp_i * 8) + (temp_j * 4) + temp_k + 1;
                                ChannelEventReporter.reportEvent(BbsActivity2.this, "BBS-topic" + days);
                                ActivityRequestContext requestContext = new ActivityRequestContext();
                                requestContext.setDays(days);
                                requestContext.setReplyType(data.getForumStatus());
                                requestBlockTypeData(requestContext, data.getId());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    rowLayout.addView(itemView);

                }

                //给每行添加到pageLayout
                pageLayout.addView(rowLayout);

                //添加分截线
                View lineView = new View(this);
                // A 1 px divider line after every row, including the last row of each page.
                LinearLayout.LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
                lineView.setBackgroundColor(getResColor(R.color.color_space_line));
                lineView.setLayoutParams(lineParams);
                pageLayout.addView(lineView);
            }

            // Pages are appended in order, so pager index i shows blocks i*8 onward.
            pageViews.add(pageLayout);
        }
    }

}
