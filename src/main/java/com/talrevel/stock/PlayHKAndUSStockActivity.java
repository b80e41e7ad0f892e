/*
 * Builds a market screen: a scrolling list of recommended forum posts sits under one large header
 * that shows three market indexes, three hot stocks, two trade entry cards, a horizontal live list
 * and a horizontal strategy list. onCreate calls initView to inflate the header and look up its
 * views, then initData to wire the main list, attach the header and set up the strategy row;
 * initData depends on views that initView creates, so the order matters. Each onResume and
 * pull-down calls refreshData, which queues three requests. Their responses come back through
 * updateViewData, which picks a branch by request ID and fills the header, the live list, the
 * posts or the strategies. playInfo, the latest parsed page response, is shared with the post
 * adapter, which reads image size settings from it while binding.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.PlayHKAndUSStockInfo;
import com.talrevel.stock.data.entity.PlayHKUSHotStock;
import com.talrevel.stock.data.entity.StrategyData;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.ChannelManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.face.EmojiUtils;
import com.talrevel.stock.fragment.trade.HKTradeActivity;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.keybord.DisplayUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own LRecyclerView scroll listener, but all four scroll callbacks are empty, so
 * registering it has no visible effect.
 */
public class PlayHKAndUSStockActivity extends SystemBasicRecyclerActivity implements LRecyclerView.LScrollListener {

    private View topView;
    private LayoutInflater inflater;
    private RoundImageView roundImage1, roundImage2;
    /**
     * Index row views for the first index entry; updateHotStock fills them from index 0 of the
     * hot-stock response, and the hs and djia groups below take entries 1 and 2.
     */
    private TextView shIndexText, shIndexValue, shUpdown, shUpdownRate;
    private TextView hsIndexText, hsIndexValue, hsUpdown, hsUpdownRate;
    private TextView djiaIndexText, djiaIndexValue, djiaUpdown, djiaUpdownRate;
    private LinearLayout shIndexLayout, hsIndexLayout, djiaIndexLayout;
    private RelativeLayout moreHotStockLayout;
    /**
     * Hot-stock slot views; updateHotStock fills slot 1, 2 and 3 from list entries 0, 1 and 2 of
     * the same response.
     */
    private TextView rangTitle1, rangUpdownRate1, rangTitle2, rangUpdownRate2;
    private TextView rangTitle3,  rangUpdownRate3;
    private TextView shortRecReason1, shortRecReason2, shortRecReason3;

    private RelativeLayout openHKUSStockLayout;
    private TextView openHKUSTitleText, openHKUSBtnText;
    private LinearLayout headerLayout;
    private LinearLayout simulateMatchLayout, mockTradingLayout, liveTradingLayout;
    private ImageView arrowImage1, arrowImage2;
    private TextView simulateMatchTitle, unusedTitle, unusedTitle2, mockTradingTitle, liveTradingTitle;
    private TextView simulateDesc, mockDesc, liveTradingDesc;
    private TextView mockTradingText, liveTradingText;
    private TextView mockTradingDesc;
    private TextView hotTitle1, hotTitle2, hotTitle3;
    private RelativeLayout unusedLayout1, unusedLayout2;
    private LinearLayout hotStockLayout1, hotStockLayout2, hotStockLayout3;
    /**
     * Copied from the third text banner when a page response holds at least three banners.
     */
    private String relationId;
    private String relationName;

    private LinearLayout accountLayout;

    /**
     * Card images for the strategy row; StrategyAdapter picks entries 0, 1 and 2 by card position,
     * and the row never shows more than three cards.
     */
    public final int[] itemImgRes = {R.drawable.america_image_1,
            R.drawable.america_image_3, R.drawable.america_image_4,
            R.drawable.america_image_2};

    /**
     * Wraps bbsList at first; later responses replace or extend its data through setDataList and
     * addAll.
     */
    private BbsRecommendAdapter bbsAdapter = null;
    private List<PlayHKAndUSStockInfo.BbsRecommendBean> bbsList = new ArrayList<>();
    /**
     * Set only after a page response parses; bindImages reads image settings from it, and posts
     * reach the adapter only in the same branch that sets it.
     */
    private PlayHKAndUSStockInfo playInfo;
    /**
     * Reset to 1 on pull-down; updateViewData appends posts when it is above 1 and replaces them
     * otherwise.
     */
    private int pageIndex = 1;
    private int pageSize = 20;

    private static final int requestCode = 100;

    private List<ADLinkData> adLinks = new ArrayList<>();
    /**
     * Shared with LiveAdapter, whose item count is this list's size; updateViewData clears and
     * refills it in place, so the adapter keeps the same list object.
     */
    private List<PlayHKAndUSStockInfo.LiveRecommendBean> liveRecommendList = new ArrayList<>();
    private LiveAdapter liveAdapter;
    private RecyclerView liveRecycler;

    /**
     * Pixel gaps for the two horizontal rows, computed in initData from 15 dp and 5 dp and read by
     * their item decorations.
     */
    private int itemPadding;
    private int sidePadding;
    /**
     * Left uninflated until a page response carries live entries; initLiveList inflates it.
     */
    private ViewStub liveStub;

    //策略数据
    private RecyclerView quantRecycler;
    private StrategyAdapter quantAdapter;
    private RelativeLayout quantTitleLayout;

    private String bannerTitle;
    /**
     * The third text banner from the latest page response; the open-account button opens its URL,
     * and before such a response arrives the tap does nothing.
     */
    private PlayHKAndUSStockInfo.TextBannerBean textBanner;


    /**
     * Sets up the main post list and must run after initView, because it attaches headerLayout and
     * builds the strategy row on quantRecycler, both found there.
     */
    private void initData() {
        titleNameView.setText("玩转港美股");

        // Converted to pixels once, since item decorations work in pixels.
        itemPadding = DensityUtils.dipToPx(this, 15);
        sidePadding = DensityUtils.dipToPx(this, 5);


        recyclerView.setFocusableInTouchMode(false);
        bbsAdapter = new BbsRecommendAdapter(this);
        bbsAdapter.setDataList(bbsList);
        // The LRecyclerViewAdapter wrapper is what lets the header view sit above the post rows in
        // the same list, so the whole header scrolls with the posts.
        adapter = new LRecyclerViewAdapter(bbsAdapter);
        enableItemClick(true);
        recyclerView.setBackgroundColor(PlayHKAndUSStockActivity.this.getResColor(R.color.color_standard_white));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Load-more is off and pullUpRefresh is empty, so the post list only changes on resume or
        // pull-down.
        recyclerView.setLoadMoreEnabled(false);

        adapter.addHeaderView(headerLayout);

        recyclerView.setLScrollListener(this);

        // Needs quantRecycler, which exists only after initView has inflated the strategy stub.
        initStrategyList();
    }

    /**
     * Finds views in two places: the open-account banner lives in the activity layout, while
     * everything else lives in the separately inflated header.
     */
    private void initView() {

        openHKUSStockLayout = findViewById(R.id.openHKUSStock);
        openHKUSTitleText = findViewById(R.id.openHKUSStock_title_text);
        openHKUSBtnText = findViewById(R.id.openHKUSStock_btn_text);


        inflater = LayoutInflater.from(this);
        // Inflated with a null root, so the header's own root layout_* attributes are not applied
        // here.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.play_hk_us_stock_top, null);
        shIndexText = headerLayout.findViewById(R.id.shIndex);
        shIndexValue = headerLayout.findViewById(R.id.shIndexValue);
        shUpdown = headerLayout.findViewById(R.id.shUpdown);
        shUpdownRate = headerLayout.findViewById(R.id.shUpdownRate);
        hsIndexText = headerLayout.findViewById(R.id.hsIndex);
        hsIndexValue = headerLayout.findViewById(R.id.hsIndexValue);
        hsUpdown = headerLayout.findViewById(R.id.hsUpdown);
        hsUpdownRate = headerLayout.findViewById(R.id.hsUpdownRate);
        djiaIndexText = headerLayout.findViewById(R.id.Index);
        djiaIndexValue = headerLayout.findViewById(R.id.djiaIndexValue);
        djiaUpdown = headerLayout.findViewById(R.id.djiaUpdown);
        djiaUpdownRate = headerLayout.findViewById(R.id.djiaUpdownRate);


        shIndexLayout = headerLayout.findViewById(R.id.shIndexLayout);
        hsIndexLayout = headerLayout.findViewById(R.id.hsIndexLayout);
        djiaIndexLayout = headerLayout.findViewById(R.id.djiaIndexLayout);
        simulateMatchLayout = headerLayout.findViewById(R.id.btn_simulate_match);
        simulateMatchTitle = headerLayout.findViewById(R.id.tv_simulate_match);
        simulateDesc = headerLayout.findViewById(R.id.tv_simulate_desc);
        mockDesc = headerLayout.findViewById(R.id.tv_mock_desc);
        liveTradingDesc = headerLayout.findViewById(R.id.tv_live_desc);
        mockTradingText = headerLayout.findViewById(R.id.tv_mock_trading);
        liveTradingText = headerLayout.findViewById(R.id.tv_live_trading);

        hotTitle1 = headerLayout.findViewById(R.id.hot_title);
        hotTitle2 = headerLayout.findViewById(R.id.hot_title2);
        hotTitle3 = headerLayout.findViewById(R.id.hot_title3);
        rangTitle1 = headerLayout.findViewById(R.id.rangtitle);
        rangTitle2 = headerLayout.findViewById(R.id.rangtitle2);
        rangTitle3 = headerLayout.findViewById(R.id.rangtitle3);
        rangUpdownRate1 = headerLayout.findViewById(R.id.rangupdownrate);
        rangUpdownRate2 = headerLayout.findViewById(R.id.rangupdownrate2);
        rangUpdownRate3 = headerLayout.findViewById(R.id.rangupdownrate3);
        shortRecReason1 = headerLayout.findViewById(R.id.shortrecreason);
        shortRecReason2 = headerLayout.findViewById(R.id.shortrecreason2);
        shortRecReason3 = headerLayout.findViewById(R.id.shortrecreason3);

        hotStockLayout1 = headerLayout.findViewById(R.id.hot_stock_llayout);
        hotStockLayout2 = headerLayout.findViewById(R.id.hot_stock_llayout2);
        hotStockLayout3 = headerLayout.findViewById(R.id.hot_stock_llayout3);
        moreHotStockLayout = headerLayout.findViewById(R.id.hot_stock_more);

        liveStub = headerLayout.findViewById(R.id.live_stub);
        mockTradingLayout = headerLayout.findViewById(R.id.mock_trading);
        liveTradingLayout = headerLayout.findViewById(R.id.live_trading);

        // These four header items share clickListener, which chooses the action by view ID.
        simulateMatchLayout.setOnClickListener(clickListener);
        moreHotStockLayout.setOnClickListener(clickListener);
        mockTradingLayout.setOnClickListener(clickListener);
        liveTradingLayout.setOnClickListener(clickListener);

        openHKUSBtnText.setOnClickListener(clickListener);

        // Making a ViewStub visible inflates it; rv_quant and quant_title_layout only exist after
        // this, so the two lookups below must follow it.
        ViewStub stub = (ViewStub)headerLayout.findViewById(R.id.stragy_layout);
        stub.setVisibility(View.VISIBLE);
        quantRecycler = headerLayout.findViewById(R.id.rv_quant);
        quantTitleLayout = headerLayout.findViewById(R.id.quant_title_layout);
        quantTitleLayout.setOnClickListener(clickListener);
    }

    /**
     * With isMove true, sends the user either to trading or to the open-account web page,
     * depending on the stored account info; a null account info does nothing.
     */
    private void checkOpenAccountStatus(boolean isMove) {
        // On the channel checked here the account layout is hidden and nothing else runs, but only
        // when that layout exists; with a null accountLayout the account checks below still run.
        if (ChannelManager.isChannelType1()) {
            LinearLayout layout = accountLayout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
                return;
            }
        }
        OpenAccountData userOpenAccountInfo = MyApplication.getInstance().userOpenAccountInfo;
        if (userOpenAccountInfo != null) {
            // An account counts as present only when its fund account ID is non-empty and not "0";
            // for example "0" falls through to the open-account page.
            if (!CommonUtils.isEmpty(userOpenAccountInfo.getFundAccountID()) && !"0".equals(userOpenAccountInfo.getFundAccountID())) {
                // An audit status of 0 is the only case that moves to trading.
                if (userOpenAccountInfo.getKhAuditStatus() == 0) {
                    if (isMove) {
                        ForeignTradeManager.moveToTrade(this, false);
                    }
                } else {
                    userOpenAccountInfo.getDepositStatus();
                }
            } else if (isMove) {
                ForeignTradeManager.moveToOpenAccountWeb(this);
            }
        }
    }


    private void noOp(int a, int b) { }

    @Override
    protected void itemClick(int position) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised before any view setup, since both adapters size items with
        // DisplayUtil.dpToPxInt.
        DisplayUtil.init(this);
        this.translatedStatusBar();
        // Pads the title bar by the status bar height, because the status bar is made translucent
        // just before.
        this.setStatusBarPaddingAndHeight(mainTitleLayout);
        // initView must come first: initData attaches the header and strategy row that initView
        // creates.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if(recyclerView != null){
            refreshData();
        }
    }

    @Override
    protected void pullDownRefresh() {
        pageIndex = 1;
        refreshData();
    }

    @Override
    protected void pullUpRefresh() { }

    @Override
    protected void refreshData() {
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(399);
        addRequestToRequestCache(requestContext);


        // Asks for page 0 with a page size of 3, matching the three hot-stock slots in the header.
        ActivityRequestContext requestContext2 = new ActivityRequestContext();
        requestContext2.setRequestID(400);
        requestContext2.setDir(0);
        requestContext2.setPage(0);
        requestContext2.setPageSize(3);
        addRequestToRequestCache(requestContext2);

        // The strategy request is built separately because it carries key-value parameters.
        requestStrategies();
    }


    /**
     * Required by LRecyclerView.LScrollListener; these scroll callbacks do nothing.
     */
    @Override
    public void onScrolled(int dx, int dy) {

    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    /**
     * Click handler for the header items and the open-account button, chosen by view ID.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.openHKUSStock_btn_text:
                    // A true result stops the action here, as it does in openMockTrading; only a
                    // false result goes on to open the banner page.
                    boolean isOpenAccount=UserSessionManager.toLoginAfterPrivacy(PlayHKAndUSStockActivity.this);
                    if(!isOpenAccount){
                        // Needs the third text banner from a page response and a non-null URL;
                        // otherwise the tap has no effect.
                        if(textBanner!=null&&textBanner.getUrl()!=null){
                            openWebPage(textBanner.getTitle(),textBanner.getUrl(),-1,PlayHKAndUSStockActivity.this);
                        }
                    }
                    break;
                case R.id.hot_stock_more:
                    ForeignTradeManager.moveToHotStocks(PlayHKAndUSStockActivity.this);
                    break;
                case R.id.btn_simulate_match:
                    moveNextActivity(GeniusSchoolActivity.class, null);
                    break;
                case R.id.mock_trading:
                    openMockTrading();
                    break;
                case R.id.live_trading:
                    ForeignTradeManager.moveToTrade(PlayHKAndUSStockActivity.this,false);
                    break;
                case R.id.quant_title_layout:
                    moveNextActivity(HkQuantActivity.class,null);
                    break;
            }
        }
    };

    /**
     * Opens simulated trading after login, choosing between the guide screen and the trade screen
     * from the stored virtual account.
     */
    private void openMockTrading() {
        // A true result ends here, before any shared trade state is touched.
        if (UserSessionManager.toLoginAfterPrivacy(this)) {
            return;
        }

        // Writes shared static trade state before moving on: a missing account info or an ID of 0
        // gives null, while an ID of 12345 gives "12345".
        ForeignTradeManager.virtualAccountId = MyApplication.getInstance().userOpenAccountInfo != null && MyApplication.getInstance().userOpenAccountInfo.getVirtualAccountID() != 0 ?
                String.valueOf(MyApplication.getInstance().userOpenAccountInfo.getVirtualAccountID()) : null;
        // Mode 1 is set on both paths, before the choice of screen.
        ForeignTradeManager.accountMode = 1;

        // Without a virtual account the guide screen opens instead of the trade screen.
        if(ForeignTradeManager.virtualAccountId == null){
            moveNextActivity(VirtualGuideActivity.class, null);
        } else {
            moveNextActivity(HKTradeActivity.class, null);
        }
    }


    /**
     * A clickable text span that carries one link bean; all spans share a single listener, which
     * learns which link was hit from the view tag.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {
        private PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean linkData;
        private int linkType;
        private View.OnClickListener listener;

        public LinkSpan(View.OnClickListener mListener, PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean stockData, int type) {
            this.linkData = stockData;
            this.listener = mListener;
            this.linkType = type;
        }

        /**
         * Leaves linkData null, so a listener reading the tag after a click gets null.
         */
        public LinkSpan(View.OnClickListener mListener) {
            this.listener = mListener;
        }

        @Override
        public void onClick(View v) {
            // The tag must be set before calling the listener, because the shared listener reads
            // the link bean from the tag of the view it receives.
            v.setTag(linkData);
            v.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // Fixed link colour and no underline, so a link differs from body text by colour
            // alone.
            ds.setColor(0xFF5470AD); // 设置颜色
            ds.setUnderlineText(false); // 设置下划线
        }
    }


    /**
     * Adapter for the recommended posts; each row shows the author, title, linked rich text, one
     * image, and like and reply buttons.
     */
    private class BbsRecommendAdapter extends RecyclerListBaseAdapter<PlayHKAndUSStockInfo.BbsRecommendBean> {

        /**
         * Hit-tests touches on link spans by hand: a DOWN or UP over a span is consumed and UP
         * runs the span's onClick, while touches elsewhere return false.
         */
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                TextView widget = (TextView) v;

                CharSequence text = widget.getText();

                // Wraps the text in a Spannable so getSpans works whatever CharSequence type the
                // view holds.
                Spannable sp = Spannable.Factory.getInstance().newSpannable(text);

                int action = event.getAction();

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                    int x = (int) event.getX();

                    int y = (int) event.getY();

                    // Turns view coordinates into layout coordinates: with a touch at x=120, a
                    // left padding of 20 and no scroll, x becomes 100.
                    x -= widget.getTotalPaddingLeft();

                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();

                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();

                    // Finds the line under y, then the character offset nearest x on that line.
                    int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);

                    ClickableSpan[] link = sp.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {

                        if (action == MotionEvent.ACTION_UP) {

                            link[0].onClick(widget);

                        }


                        // DOWN is consumed as well as UP, so the rest of the gesture keeps
                        // arriving here and the UP can fire the link.
                        return true;

                    }

                }
                // Outside any link the view's normal touch handling runs.
                return false;

            }
        };


        private LayoutInflater inflater;

        public BbsRecommendAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.mContext = context;
        }

        /**
         * 带链接的内容
         *
         * @param contentData 内容
         * @param type        类型
         * @param topic       主对象
         * @param textSize    文字大小
         */
        private SpannableString buildLinkedContent(PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean contentData, int type, final PlayHKAndUSStockInfo.BbsRecommendBean topic, float textSize) {


            // Shared by every link in a post and chosen by linkify type: 0 opens a stock, 1 a web
            // page, 2 the post author's page, 3 a plate ranking, 5 a native page; other types do
            // nothing.
            View.OnClickListener moveToLiveLis = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    try {
                        // The tag is the link bean set by LinkSpan.onClick; any failure, such as a
                        // null tag, is printed and ignored by the catch below.
                        PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean linkData = (PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean) view.getTag();
                        int linkType = linkData.getLinkifyType();
                        if (linkType == 0) {//股票
                            String code = linkData.getStockCode();
                            String stockName = linkData.getStockName();
                            String innerCode = linkData.getInnerCode();
                            String marketId = linkData.getMarket();
                            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(marketId), innerCode, code, stockName, marketId);
                        } else if (linkType == 1) {
                            ActivityRequestContext reqContent = new ActivityRequestContext();
                            reqContent.setRequestID(-1);
                            reqContent.setUrl(linkData.getUrl());
                            ((SystemBasicActivity) mContext).moveNextActivity(WebActivity.class, reqContent);
                        } else if (linkType == 2) {
                            // Uses the post's author rather than data from the link itself.
                            RequestManager2.openPersonPageOrLive(50, topic.getUserID(), topic.getUserName(), true);
                        } else if (linkType == 3) {

                            // Plate type 1 gives request type 4 and plate type 2 gives 135; any
                            // other plate type leaves -1.
                            int requestType = -1;
                            int plateType = linkData.getPlateType();
                            if(plateType ==1){
                                requestType = 4;
                            } else if(plateType == 2){
                                requestType = 135;
                            }
                            ActivityRequestContext reqContent = ActivityRequestContextFactory.createWithPaging(requestType, linkData.getPlateID(), 0, 45, 1, 15);
                            reqContent.setMainTitleName(linkData.getPlateName());
                            reqContent.setRankingIndex(1);
                            ((SystemBasicActivity) mContext).moveNextActivity(StockRankingActivity.class, reqContent);
                        } else if(linkType == 5){
                            int id = linkData.getNativeType();
                            if(id == 1){
                                RequestManager2.openMyStockMatch(99, UserSessionManager.getUserId(), id, true);
                            } else if (id == 2){
                                // Native type 2 needs at least one parameter and uses only the
                                // first value; type 1 needs none.
                                if(linkData.getNativeParams()!=null&&linkData.getNativeParams().size()>0){
                                    List<KeyValueData> nativeParams = linkData.getNativeParams();
                                    String p1 =nativeParams.get(0).getValue();
                                    RequestManager2.openMatchRanking(85, p1, "", "0", UserSessionManager.getUserId(), true);
                                }
                            }
                        }
                    } catch (Exception exx) {
                        exx.printStackTrace();
                    }
                }
            };


            // Each link spans [index0, index0 + length); for example index0 5 with length 4 covers
            // characters 5 to 8. An out-of-range span throws, and the catch then skips the
            // remaining links and the emoji step.
            SpannableString spannableString = new SpannableString(contentData.getContent());
            try {
                List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean> linkData = contentData.getLinkify();
                for (int i = 0; i < linkData.size(); i++) {
                    PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean.LinkifyBean link = linkData.get(i);
                    LinkSpan span = new LinkSpan(moveToLiveLis, link, type);
                    spannableString.setSpan(span, link.getIndex0(), link.getIndex0() + link.getLength(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // Emoji images are applied after the link spans, sized to the text size passed in.
                EmojiUtils.setExpressionText(mContext, spannableString, textSize);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return spannableString;
        }

        /**
         * Looks up all row views once per holder, so binding never calls findViewById.
         */
        private void bindViewHolderViews(final BbsViewHolder holder, View layoutView) {
            holder.contentLayout = layoutView.findViewById(R.id.dynamic_content_layout);
            holder.userAvatar = layoutView.findViewById(R.id.userImg);
            holder.identityIcon = layoutView.findViewById(R.id.user_indentify);
            holder.userName = layoutView.findViewById(R.id.userName);
            holder.image1 = layoutView.findViewById(R.id.img1);
            holder.image2 = layoutView.findViewById(R.id.img2);
            holder.image3 = layoutView.findViewById(R.id.img3);
            holder.image4 = layoutView.findViewById(R.id.img4);
            holder.timeText = layoutView.findViewById(R.id.time);
            holder.titleText = layoutView.findViewById(R.id.title);
            holder.contentText = layoutView.findViewById(R.id.content);
            holder.contentImage = layoutView.findViewById(R.id.content_img);

            holder.sourceLayout = layoutView.findViewById(R.id.sourceContentLayout);
            holder.sourceUserName = layoutView.findViewById(R.id.sourceUserName);
            holder.sourceTitle = layoutView.findViewById(R.id.sourceTitle);
            holder.sourceContent = layoutView.findViewById(R.id.sourceContent);
            holder.sourceImage = layoutView.findViewById(R.id.source_content_img);
            holder.sourceTopic = layoutView.findViewById(R.id.sourceTopic);

            holder.goodLayout = layoutView.findViewById(R.id.goodBtn);
            holder.replyLayout = layoutView.findViewById(R.id.replyBtn);

            holder.goodIcon = layoutView.findViewById(R.id.goodImg);
            holder.goodCount = layoutView.findViewById(R.id.goodNum);
            holder.replyCount = layoutView.findViewById(R.id.replyNum);
            holder.personLayout = (RelativeLayout) layoutView.findViewById(R.id.personLayout);
            holder.extraLayout = layoutView.findViewById(R.id.ll_extra_layout);
        }


        /**
         * Holds one post row's views; the constructor fills every field through
         * bindViewHolderViews.
         */
        class BbsViewHolder extends RecyclerView.ViewHolder {
            LinearLayout contentLayout;
            ImageView userAvatar, identityIcon, image1, image2, image3, image4, contentImage;
            TextView userName, timeText, titleText, contentText;
            RelativeLayout personLayout;

            LinearLayout sourceLayout;
            ImageView sourceImage;
            TextView sourceUserName, sourceTitle, sourceContent, sourceTopic;

            LinearLayout goodLayout;
            LinearLayout replyLayout;
            ImageView goodIcon;
            TextView goodCount, replyCount;

            LinearLayout extraLayout;

            public BbsViewHolder(View itemView) {
                super(itemView);
                bindViewHolderViews(this, itemView);
            }
        }

        /**
         * clickType 1 opens the post's own ID and 2 its source ID; types 1, 2 and 3 are handled
         * alike and any other type keeps getId. For example type 2 with clickType 2 opens
         * getSourceID.
         */
        private void openTopic(PlayHKAndUSStockInfo.BbsRecommendBean data, int clickType) {
            if (data != null) {
                String mainType = data.getType() + "";
                String sID = data.getId();
                if("1".equals(mainType)){
                    if (clickType==1){
                        sID = data.getId();
                    }else if (clickType==2){
                        sID = data.getSourceID();
                    }
                }else if("2".equals(mainType)){
                    if (clickType==1){
                        sID = data.getId();
                    }else if (clickType==2){
                        sID = data.getSourceID();
                    }
                }else if("3".equals(mainType)){
                    if (clickType==1){
                        sID = data.getId();
                    }else if (clickType==2){
                        sID = data.getSourceID();
                    }
                }

                RequestManager2.openTopicDefault(data.getMainID(), sID, true);
            }
        }


        /**
         * Binds one post; optional fields such as time, user name and source user name are only
         * written when non-empty.
         */
        private void bindItem(final BbsViewHolder holder, final int position) {

            // Guards against binding while the data list is empty.
            if (mDataList != null && mDataList.size() > 0) {
                final PlayHKAndUSStockInfo.BbsRecommendBean itemData = mDataList.get(position);
                CommonUtils.loadImage(itemData.getUserLogoUrl(), holder.userAvatar, R.drawable.bbs_img_default);
                if (!CommonUtils.isEmpty(itemData.getTitle())) {
                    holder.titleText.setVisibility(View.VISIBLE);
                    holder.titleText.setText(itemData.getTitle());
                } else {
                    holder.titleText.setVisibility(View.GONE);
                }
                TopicHelper.bindUserIconsPrimary(itemData.getUserIcons(), holder.image1, holder.image2, holder.image3, holder.image4);
                bindImages(itemData, itemData.getImageFormat(), holder.contentImage);

                if (!CommonUtils.isEmpty(itemData.getAddTime())) {
                    holder.timeText.setText(itemData.getAddTime());
                }

                if (!CommonUtils.isEmpty(itemData.getUserName())) {
                    holder.userName.setText(itemData.getUserName());
                }
                if (!CommonUtils.isEmpty(itemData.getSourceUserName())) {
                    holder.sourceUserName.setText(itemData.getSourceUserName());
                }

                List<PlayHKAndUSStockInfo.BbsRecommendBean.ContentFormatBean> formatBeans = itemData.getContentFormat();
                if (formatBeans != null && formatBeans.size() > 0) {
                    // Only the first content format is shown; the view's own text size is passed
                    // so emoji match the text.
                    holder.contentText.setText(buildLinkedContent(formatBeans.get(0), 0, itemData, holder.contentText.getTextSize()));
                    holder.contentText.setHighlightColor(0xFFC6CEDC);
                    // The touch listener lets links react, while taps outside links can still
                    // reach the content layout's click listener.
                    holder.contentText.setOnTouchListener(touchListener);
                    holder.contentLayout.setTag(itemData);
                    holder.contentLayout.setOnClickListener(clickListener);
                }
                if (!CommonUtils.isEmpty(itemData.getReplyNum())) {
                    holder.replyCount.setVisibility(View.VISIBLE);
                    holder.replyCount.setText(itemData.getReplyNum());
                    // A reply count of "0" is replaced by a fixed label instead of the number.
                    if("0".equals(itemData.getReplyNum())){
                        holder.replyCount.setText("回复");
                    }
                }
                holder.personLayout.setTag(itemData);
                holder.personLayout.setOnClickListener(clickListener);

                // Gets the position and the whole list, so the like state can be read and changed
                // for this item.
                TopicHelper.bindBbsLikeAdapter((SystemBasicSubActivity) mContext, position, mDataList, holder.goodIcon, holder.goodCount, holder.goodLayout, this, 0, TopicHelper.SOURCE_FIND_BBS);
                holder.replyLayout.setTag(itemData);

                // Reads the post from replyLayout's tag, which must therefore be set on the line
                // above first.
                TopicHelper.bindBbsReplyButton(PlayHKAndUSStockActivity.this, holder.replyLayout, TopicHelper.SOURCE_FIND_BBS, true);
            }
        }

        /**
         * Shows only the first image, or hides the view when there is none.
         */
        private void bindImages(PlayHKAndUSStockInfo.BbsRecommendBean bbsNewsData,
                                List<PlayHKAndUSStockInfo.BbsRecommendBean.ImageFormatBean> contentImages, ImageView imgView) {
            if (contentImages != null && contentImages.size() > 0) {
                imgView.setVisibility(View.VISIBLE);
                TopicHelper.sizeBbsImage(mContext, imgView, contentImages.get(0));
                String imgSrc = contentImages.get(0).getSrc();

                // Appends the small-size suffix from playInfo's settings to the thumbnail URL;
                // playInfo is always set before posts reach this adapter.
                if(playInfo.getBbsRecommend().getSettings().getImageSize()!=null&&playInfo.getBbsRecommend().getSettings().getImageSize().getSmall()!=null){
                    imgSrc = imgSrc +playInfo.getBbsRecommend().getSettings().getImageSize().getSmall();
                }

                CommonUtils.loadImage(imgSrc, imgView, R.drawable.bbs_img_default);

                // The full-screen viewer gets the original URL without the size suffix.
                final String url = contentImages.get(0).getSrc();
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.showImages(0,new String[]{url}, mContext);
                    }
                });

            } else {
                imgView.setVisibility(View.GONE);
            }
        }

        /**
         * Row click handler; both branches read the post from the tag that bindItem set on the
         * clicked layout.
         */
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {

                    case R.id.personLayout: {
                        PlayHKAndUSStockInfo.BbsRecommendBean playItem = (PlayHKAndUSStockInfo.BbsRecommendBean) v.getTag();
                        RequestManager2.openPersonPageOrLive(50, playItem.getUserID(), playItem.getUserName(), true);
                    }
                    break;
                    case R.id.dynamic_content_layout: {//进入帖子详情
                        // The instanceof check skips the click when the tag is missing or of
                        // another type.
                        if(v.getTag()instanceof PlayHKAndUSStockInfo.BbsRecommendBean){
                            ChannelEventReporter.reportEvent(PlayHKAndUSStockActivity.this, "find_bbs_content");
                            PlayHKAndUSStockInfo.BbsRecommendBean itemBean = (PlayHKAndUSStockInfo.BbsRecommendBean) v.getTag();
                            openTopic(itemBean,1);
                        }
                    }
                    break;
                }
            }
        };

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            BbsViewHolder bHolder = (BbsViewHolder) holder;
            bindItem(bHolder,position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BbsViewHolder((inflater.inflate(R.layout.item_find_dynamic_play_hk_us, parent, false)));
        }
    }


    /**
     * Adapter for the horizontal live row.
     */
    private class LiveAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PlayHKAndUSStockActivity.this).inflate(R.layout.play_hk_us_live_item, liveRecycler, false);
            // Each card is half of the screen width minus 35 dp; with the row's gaps of 15 + 5 +
            // 15 dp, two cards fill the screen width exactly.
            int width = DensityUtils.getScreenWidth(parent.getContext()) - DisplayUtil.dpToPxInt(35);
            int liveItemWidth = width/2;
            view.getLayoutParams().width = liveItemWidth;
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            if(position == getItemCount() - 1) {
                holder.getView(R.id.rl_live);
            }
            // Binds title, user name and status; the animated icon shows only when the status text
            // equals a fixed label and is otherwise INVISIBLE, so it still keeps its space.
            if (liveRecommendList != null) {
                final PlayHKAndUSStockInfo.LiveRecommendBean live = liveRecommendList.get(position);
                if (live != null) {
                    holder.setText(R.id.live_sub_title, live.getLiveTitle());
                    holder.setText(R.id.live_title, live.getUserName());
                    ImageView imageView = (ImageView) holder.getView(R.id.live_gif);
                    holder.setText(R.id.live_status, live.getBtnText());

                    if (!TextUtils.equals(live.getBtnText(),"直播中")) {
                        imageView.setVisibility(View.INVISIBLE);

                    } else {
                        Glide.with(getApplicationContext()).load(R.drawable.find_playicon_gif).asGif().into(imageView);
                        imageView.setVisibility(View.VISIBLE);
                    }
                    holder.setImageUrl(R.id.live_bg, live.getBgimg());


                    holder.setOnClickListener(R.id.rl_live, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LiveManager.moveToTextLive(PlayHKAndUSStockActivity.this, live.getUserId(), "");
                        }
                    });
                }
            }
        }

        @Override
        public int getItemCount() {
            return liveRecommendList.size();
        }
    }



    /**
     * Inflates the live stub and sets up the row; it runs on each page response that has live
     * data.
     */
    private void initLiveList(){
        try{
            // ViewStub.inflate throws once the stub has been inflated, so on later calls the catch
            // runs and the recycler and adapter from the first call remain in use.
            liveRecycler = (RecyclerView) liveStub.inflate().findViewById(R.id.live_listview);
            liveAdapter = new LiveAdapter();
            liveRecycler.setFocusableInTouchMode(false);
            // A GridLayoutManager with one span in horizontal mode lays the cards out as a single
            // scrolling row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(PlayHKAndUSStockActivity.this, 1, LinearLayoutManager.HORIZONTAL, false);
            liveRecycler.setLayoutManager(gridLayoutManager);
            liveRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    int position = parent.getChildAdapterPosition(view);
                    // The last card gets a right gap of itemPadding, the first a left itemPadding
                    // and a right sidePadding, and others only sidePadding; a single card counts
                    // as the last one, so it gets no left gap.
                    if(position == parent.getAdapter().getItemCount()-1) {
                        outRect.set(0, 0, itemPadding, 0);
                    } else if (position == 0){
                        outRect.set(itemPadding, 0, sidePadding, 0);
                    }else{
                        outRect.set( 0, 0, sidePadding, 0);
                    }
                }
            });
            liveRecycler.setAdapter(liveAdapter);
        } catch (Exception e){
            liveStub.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Adapter for the strategy cards; it keeps its own copy of the data and shows at most three
     * cards.
     */
    private class StrategyAdapter extends RecyclerView.Adapter<BaseViewHolder> {
        private List<StrategyData.Strategy> strategies = new ArrayList<>();

        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(PlayHKAndUSStockActivity.this)
                    .inflate(R.layout.play_hk_us_stragy_item, quantRecycler, false);

            // Cards are a third of the screen width minus 60 dp; with four 15 dp gaps from the
            // decoration, three cards fill the screen width.
            int width = DensityUtils.getScreenWidth(parent.getContext()) - DisplayUtil.dpToPxInt(60);

            int itemWidth = width/3;
            view.getLayoutParams().width = itemWidth;
            return new BaseViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BaseViewHolder holder, int position) {
            final StrategyData.Strategy strategy = strategies.get(position);
            if(position ==0){
                holder.setImageResource(R.id.itemImag,itemImgRes[0]);
            } else if(position ==1){
                holder.setImageResource(R.id.itemImag,itemImgRes[1]);
            }else if(position ==2){
                holder.setImageResource(R.id.itemImag,itemImgRes[2]);
            }
            holder.setText(R.id.tv_title, strategy.getStrategyName());
            holder.setText(R.id.tv_analyseType, "年化收益");
            // The profit text and its colour both come from the win rate value.
            holder.setTextColor(R.id.tv_title_profit_value, StockDisplayUtils.colorForChangeVariant(strategy.getWinRate()));
            holder.setText(R.id.tv_title_profit_value, StockDisplayUtils.emptyToDash(strategy.getWinRate()));

            holder.setOnClickListener(R.id.ll_qunant_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int strategyId = strategy.getStrategyId();
                    ForeignTradeManager.moveToStrategy(PlayHKAndUSStockActivity.this, strategyId);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Caps the count at three; for example five strategies show three cards.
            return strategies.size() <= 3 ? strategies.size() : 3;
        }

        /**
         * Copies the items into this adapter's own list, so later changes to the passed list don't
         * reach it.
         */
        public void setStrategies(List<StrategyData.Strategy> data) {
            strategies.clear();
            strategies.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Needs quantRecycler from initView; each card gets a left gap of itemPadding and the last one
     * a right gap too.
     */
    private void initStrategyList() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(PlayHKAndUSStockActivity.this, 1, LinearLayoutManager.HORIZONTAL, false);
        quantRecycler.setLayoutManager(gridLayoutManager);
        quantAdapter = new StrategyAdapter();
        quantRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getChildAdapterPosition(view);
                if (position == parent.getAdapter().getItemCount() - 1) {
                    outRect.set(itemPadding, 0, itemPadding, 0);
                } else {
                    outRect.set(itemPadding, 0, 0, 0);
                }
            }
        });
        quantRecycler.setAdapter(quantAdapter);
    }

    /**
     * Asks for strategies of type 2 for the current user ID, or a device value when there is none.
     */
    private void requestStrategies(){
        ActivityRequestContext req = new ActivityRequestContext();
        req.setRequestID(571);
        List<KeyValueData> params = new ArrayList<>();
        params.add(new KeyValueData("niuguId", UserSessionManager.getUserIdOrDevice(true)));
        params.add(new KeyValueData("strategyType", 2));
        req.setKeyValueDatas(params);
        addRequestToRequestCache(req);
    }


    /**
     * Fills the index row and hot-stock slots from a hot-stock response; a null response or a
     * short list just leaves the slots it lacks as they were.
     */
    private void updateHotStock(PlayHKUSHotStock hotStock){
        if (hotStock != null && hotStock.getUpdate() != null) {
            // Stops the pull-down indicator using the response's update value.
            stopRefresh(hotStock.getUpdate());
        }
        if (hotStock != null && hotStock.getIndexlist() != null) {
            final List<PlayHKUSHotStock.IndexlistBean> indexList = hotStock.getIndexlist();
            if (hotStock.getIndexlist().size() > 0) {
                shIndexText.setText(indexList.get(0).getIndexname());
                shIndexValue.setText(StockDisplayUtils.stripSignSafe(indexList.get(0).getNowv()));
                // All three fields of each index take their colour from the current value, not
                // from the change values.
                shIndexValue.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(0).getNowv()));
                shUpdown.setText(indexList.get(0).getUpdown());
                shUpdown.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(0).getNowv()));
                shUpdownRate.setText(indexList.get(0).getUpdownrate());
                shUpdownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(0).getNowv()));
                // The click listeners capture this response's list, so a tap opens the entry shown
                // at that moment.
                shIndexLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openIndexDetail(indexList, 0);
                    }
                });
            }

            if (hotStock.getIndexlist().size() > 1) {
                hsIndexText.setText(indexList.get(1).getIndexname());
                hsIndexValue.setText(StockDisplayUtils.stripSignSafe(indexList.get(1).getNowv()));
                hsIndexValue.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(1).getNowv()));
                hsUpdown.setText(indexList.get(1).getUpdown());
                hsUpdown.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(1).getNowv()));
                hsUpdownRate.setText(indexList.get(1).getUpdownrate());
                hsUpdownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(1).getNowv()));
                hsIndexLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openIndexDetail(indexList, 1);
                    }
                });
            }

            if (hotStock.getIndexlist().size() > 2) {
                djiaIndexText.setText(indexList.get(2).getIndexname());
                djiaIndexValue.setText(StockDisplayUtils.stripSignSafe(indexList.get(2).getNowv()));
                djiaIndexValue.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(2).getNowv()));
                djiaUpdown.setText(indexList.get(2).getUpdown());
                djiaUpdown.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(2).getNowv()));
                djiaUpdownRate.setText(indexList.get(2).getUpdownrate());
                djiaUpdownRate.setTextColor(StockDisplayUtils.colorForChangeVariant(indexList.get(2).getNowv()));
                djiaIndexLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openIndexDetail(indexList, 2);
                    }
                });
            }
        }

        // Hot-stock slots 1 to 3 take list entries 0 to 2; extra entries are not shown.
        if (hotStock != null && hotStock.getLists() != null && hotStock.getLists().size() > 0) {
            final List<PlayHKUSHotStock.ListsBean> lists = hotStock.getLists();
            if (hotStock.getLists().size() > 0) {
                hotTitle1.setText(lists.get(0).getStockname());
                rangTitle1.setText(lists.get(0).getRangtitle());
                rangUpdownRate1.setText(lists.get(0).getRangupdownrate());
                rangUpdownRate1.setTextColor(StockDisplayUtils.colorForChangeVariant(lists.get(0).getRangupdownrate()));
                shortRecReason1.setText(lists.get(0).getShortrecreason());
                hotStockLayout1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHotStockDetail(lists, 0);
                    }
                });
            }
            if (hotStock.getLists().size() > 1) {
                hotTitle2.setText(lists.get(1).getStockname());
                rangTitle2.setText(lists.get(1).getRangtitle());
                rangUpdownRate2.setText(lists.get(1).getRangupdownrate());
                rangUpdownRate2.setTextColor(StockDisplayUtils.colorForChangeVariant(lists.get(1).getRangupdownrate()));
                shortRecReason2.setText(lists.get(1).getShortrecreason());
                hotStockLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHotStockDetail(lists, 1);
                    }
                });
            }
            if (hotStock.getLists().size() > 2) {
                hotTitle3.setText(lists.get(2).getStockname());
                rangTitle3.setText(lists.get(2).getRangtitle());
                rangUpdownRate3.setText(lists.get(2).getRangupdownrate());
                rangUpdownRate3.setTextColor(StockDisplayUtils.colorForChangeVariant(lists.get(2).getRangupdownrate()));
                shortRecReason3.setText(lists.get(2).getShortrecreason());
                hotStockLayout3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openHotStockDetail(lists, 2);
                    }
                });
            }
        }
    }

    /**
     * Opens an index entry with its market ID taken from its market field.
     */
    private void openIndexDetail(List<PlayHKUSHotStock.IndexlistBean> lists, int index) {
        PlayHKUSHotStock.IndexlistBean bean = lists.get(index);
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(bean.getMarket()), String.valueOf(bean.getInnercode()), bean.getStockcode(), bean.getIndexname(), bean.getMarket());
    }

    /**
     * Converts the numeric inner code and market to strings before passing them on.
     */
    private void openHotStockDetail(List<PlayHKUSHotStock.ListsBean> lists, int index) {
        PlayHKUSHotStock.ListsBean bean = lists.get(index);
        moveToStock(MarketTypeUtil.getMarketId(bean.getMarket() + ""), bean.getInnercode() + "", bean.getStockcode(), bean.getStockname(), bean.getMarket() + "");
    }

    /**
     * Opens the given URL in WebActivity, with -1 as the request ID and the given type.
     */
    private void openWebPage(String title,String url,int requestType,SystemBasicActivity activity){
        ActivityRequestContext reqContent = new ActivityRequestContext();
        reqContent.setRequestID(-1);
        reqContent.setUrl(url);
        reqContent.setTitle(title);
        reqContent.setType(requestType);
        activity.moveNextActivity(WebActivity.class, reqContent);
    }

    /**
     * Does nothing for a null or empty inner code; an inner code of "0" still opens the stock.
     */
    public void moveToStock(int requestID, String innerCode, String stockCode, String stockName, String stockMarket) {
        if (innerCode != null && !"".equals(innerCode)) {
            RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockMarket), String.valueOf(innerCode), stockCode, stockName, stockMarket);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.play_hk_us_stock_layout);
    }

    /**
     * 根据返回的数据进行展示
     */
    @Override
    protected void updateViewData(int requestID, String response) {
        // Every response, whatever its ID, ends the refresh state first.
        super.updateViewData(requestID, response);
        setEnd();
        if (requestID == 399) {
            PlayHKAndUSStockInfo entity = CommonResolver.fromJson4(response, PlayHKAndUSStockInfo.class);
            // A response that fails to parse leaves the current screen unchanged.
            if (entity == null) {
                setEnd();
                return;
            } else {
                playInfo = entity;
                // Trade entry 0 fills the simulated-trading card and entry 1 the live-trading
                // card; each is filled only if it exists.
                if (playInfo.getStockTrade() != null && playInfo.getStockTrade().size() > 0) {
                    PlayHKAndUSStockInfo.StockTradeBean mockTrade = playInfo.getStockTrade().get(0);
                    mockTradingText.setText(mockTrade.getTitle());
                    mockDesc.setText(mockTrade.getDesc());
                }
                if (playInfo.getStockTrade() != null && playInfo.getStockTrade().size() > 1) {
                    PlayHKAndUSStockInfo.StockTradeBean liveTrade = playInfo.getStockTrade().get(1);
                    liveTradingText.setText(liveTrade.getTitle());
                    liveTradingDesc.setText(liveTrade.getDesc());
                }
                // Needs at least three banners because only the third is used.
                if(playInfo.getTextBanner()!=null && playInfo.getTextBanner().size()>=3){
                    textBanner=playInfo.getTextBanner().get(2);
                    relationId = textBanner.getRelationId();
                    relationName = textBanner.getRelationName();
                }

                // The live row is set up only when there is live data, so without it the stub
                // stays uninflated.
                if (playInfo.getLiveRecommend() != null && playInfo.getLiveRecommend().size() > 0) {
                    initLiveList();
                    liveRecommendList.clear();
                    liveRecommendList.addAll(playInfo.getLiveRecommend());
                    liveAdapter.notifyDataSetChanged();
                }

                if (playInfo.getBbsRecommend() != null
                        && playInfo.getBbsRecommend().getData() != null
                        && playInfo.getBbsRecommend().getData().size() > 0) {
                    // Appends only when paging past the first page; otherwise the new posts
                    // replace the old ones.
                    if (pageIndex > 1) {
                        bbsAdapter.addAll(playInfo.getBbsRecommend().getData());
                    } else {
                        bbsAdapter.setDataList(playInfo.getBbsRecommend().getData());
                    }
                } else {
                    setEnd();
                }
            }
        } else if (requestID == 400) {
            // updateHotStock handles a null result itself, so no check is made here.
            PlayHKUSHotStock entity = CommonResolver.fromJson4(response, PlayHKUSHotStock.class);
            updateHotStock(entity);
        } else if (requestID == 571){
            StrategyData entity = CommonResolver.fromJson4(response, StrategyData.class);
            if (entity != null) {
                List<StrategyData.Strategy> strategies = entity.getData();
                // Strategies update only when the list is present; a missing list keeps the
                // current cards.
                if (strategies != null) {
                    quantAdapter.setStrategies(strategies);
                }
            }
        }

    }


}
