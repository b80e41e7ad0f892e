/*
 * Shows a contest ranking screen: a list whose header is an ad carousel, a title bar that starts
 * transparent and turns opaque as the list scrolls, and a pinned panel with the user's own rank.
 * Results for request 413 fill adList, which reaches the carousel through carouselHandler, and
 * rankList, which RankAdapter shares by reference. They also pick which of two row layouts the
 * adapter uses. Pull-down refresh and onRestart queue the ranking request again. A follow button
 * on a row leads to request 46, whose reply shows a toast and reloads the initial request.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.ADLinkData;
import com.talrevel.stock.data.entity.MatchRankData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.RankDisplayHelper;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.topic.NewTopicActivity;
import com.talrevel.stock.ui.component.CarouselView;
import com.talrevel.stock.ui.component.CircleImageView;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the list scroll listener only to drive the title bar fade in onScrolled; the other
 * scroll callbacks are left empty.
 */
public class MatchRankingActivity1 extends SystemBasicRecyclerActivity implements LRecyclerView.LScrollListener {

    private View headerView;
    /**
     * startCarousel sends the literal 100, which equals this constant, so carouselHandler acts on
     * that message.
     */
    private static final int CAROUSEL_MSG = 100;
    private CarouselView carousel;
    /**
     * RankAdapter is given this same list instance, so updateViewData has to change it in place
     * with clear and addAll; assigning a new list here would leave the adapter showing the old
     * one.
     */
    private List<MatchRankData.TopListBean> rankList = new ArrayList<>();

    private RankAdapter rankAdapter;


    private View matchInfoView;
    private TextView matchInfoText;
    private RelativeLayout myRankView;
    private CircleImageView rankAvatar;
    private TextView rankEarningsText;
    private TextView myRankText;
    /**
     * Null until the first request 413 reply parses; itemClick reads its state.
     */
    private MatchRankData rankData;
    /**
     * Taken from initRequest in onCreate and reused by onRestart to rebuild request 413 for the
     * same contest.
     */
    private String activityId;
    private String matchType;

    /**
     * Replaced as a whole by updateViewData when the reply carries ad data; clickAd indexes into
     * whichever list is current.
     */
    private List<ADLinkData> adList = new ArrayList<>();
    private View toolbarLayout;
    private RelativeLayout titleLayout;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * carousel is updated there. With a non-empty adList the carousel gets the data and is shown.
     * With a null or empty list it is made INVISIBLE, so it keeps its space in the header.
     */
    private Handler carouselHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == CAROUSEL_MSG) {
                if (carousel == null)
                    return;
                carousel.setIsCarouseAutoPlay(true);
                if (adList != null && adList.size() > 0) {
                    carousel.setVisibility(View.VISIBLE);
                    carousel.setData(adList, carouselListener);
                    carousel.setEnabled(false);
                }
                // Worked separately from the branch above: for an empty list that branch is
                // skipped and only this check hides the carousel.
                int count = adList == null ? 0 : adList.size();
                if (count == 0) {
                    carousel.setVisibility(View.INVISIBLE);
                }
            }
        }
    };

    /**
     * A click hands the slide position to clickAd. Images load through Universal Image Loader,
     * with default_logo shown while loading, for an empty URI and on failure. RGB_565 halves the
     * bytes per pixel compared with ARGB_8888, and decoded images are cached in memory.
     */
    private CarouselView.OnCarouselItemListener carouselListener = new CarouselView.OnCarouselItemListener() {

        @Override
        public void onItemClick(int position, View carouselView) {
            clickAd(position);
        }

        @Override
        public void onDisplayImage(ADLinkData adLinkData, CarouselView.CarouselViewHolder holder, ImageView imageView) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.default_logo)
                    .showImageForEmptyUri(R.drawable.default_logo)
                    .showImageOnFail(R.drawable.default_logo)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .resetViewBeforeLoading(true).cacheInMemory(true)
                    .displayer(new SimpleBitmapDisplayer()).build();
            ImageLoader.getInstance().displayImage(adLinkData.getImg(), imageView, options);
        }
    };

    /**
     * The ad type string is parsed with Integer.valueOf, so a non-numeric type throws
     * NumberFormatException. Types 0 and 1 share the WebActivity path and pass the type through;
     * 2, 3 and 4 open their own screens, using the ad url as an id where needed. Any other number
     * does nothing. The position must be a valid index into adList.
     */
    private void clickAd(int position) {
        ADLinkData adLinkData = adList.get(position);
        ActivityRequestContext adContext = new ActivityRequestContext();
        adContext.setTitle(adLinkData.getTitle());
        int type = Integer.valueOf(adLinkData.getType());
        switch (type) {
            case 0:// 外链
            case 1:
                ActivityRequestContext context = new ActivityRequestContext();
                context.setRequestID(-1);
                context.setUrl(adLinkData.getUrl());
                context.setTitle(adLinkData.getTitle());
                context.setType(type);
                moveNextActivity(WebActivity.class, context);
                break;
            case 2:
                RequestManager2.openMyStockMatch(99, "", 1, true);
                break;
            case 3:// 牛人赛排行
                RequestManager2.openMatchRanking(85, adLinkData.getUrl(), adLinkData.getTitle(), "0", "", true);
                break;
            case 4:
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setRequestID(120);
                requestContext.setMid(adLinkData.getUrl());
                requestContext.setType(0);
                requestContext.setContent(adLinkData.getTitle());
                requestContext.setIndex(1);
                requestContext.setSize(20);
                moveNextActivity(NewTopicActivity.class, requestContext);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On KitKat and later the status bar is made translucent, so the transparent title area
        // sits under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }


        super.onCreate(savedInstanceState);
        // Kept in fields because onRestart builds a new request from them instead of reusing
        // initRequest.
        activityId = initRequest.getId();
        matchType = initRequest.getMatchType();
        initView();
    }

    @Override
    protected void pullDownRefresh() {
        // Queues the initial request again; its reply comes back through updateViewData.
        setList();
        addRequestToRequestCache(initRequest);
    }

    /**
     * The list has no paging: load-more is turned off in initView, so this stays empty.
     */
    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this screen refetches request 413 with the saved contest id and match
        // type, so the ranking and follow states are current.
        ActivityRequestContext requestContext = new ActivityRequestContext(413);
        requestContext.setId(activityId);
        requestContext.setMatchType(matchType);
        addRequestToRequestCache(requestContext);
    }

    /**
     * Finds the views and sets the starting title style, then wires the ranking adapter, wrapped
     * with the carousel header, into the list.
     */
    private void initView() {
        titleLayout = (RelativeLayout) findViewById(R.id.mainTitleLayout);
        titleLayout.setClickable(true);
        // The title and toolbar backgrounds start fully transparent, with white text and a white
        // back icon, so the carousel shows through. mutate() gives this view its own drawable
        // state, so the alpha change does not spread to other views sharing the same drawable.
        titleLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        titleNameView.setTextColor(0xffffffff);
        titleNameView.setTextSize(16);
        mainTitleLine.setVisibility(View.GONE);
        toolbarLayout = findViewById(R.id.toolbarLayout);
        toolbarLayout.getBackground().mutate().setAlpha(0);
        // Inflated with no parent and then added to the wrapping adapter as a header, so it
        // scrolls with the rows.
        headerView = LayoutInflater.from(this).inflate(R.layout.activity_match_header, null);
        carousel = (CarouselView) headerView.findViewById(R.id.carousel_find_main);
        matchInfoView = findViewById(R.id.view_match_info);
        matchInfoText = (TextView) findViewById(R.id.tv_match_info);
        myRankView = (RelativeLayout) findViewById(R.id.view_my_rank);
        rankAvatar = (CircleImageView) findViewById(R.id.iv_rank_avatar);
        rankEarningsText = (TextView) findViewById(R.id.tv_rank_earnings);
        myRankText = (TextView) findViewById(R.id.tv_mymatch_rank);

        carousel.setHighLightPointer(R.drawable.dot_focused);
        recyclerView.setFocusableInTouchMode(false);
        rankAdapter = new RankAdapter(this, rankList);
        // The wrapper adds header support around RankAdapter; the header is attached after the
        // adapter is set.
        adapter = new LRecyclerViewAdapter(rankAdapter);
        recyclerView.setBackgroundColor(getResColor(R.color.color_white));
        enableItemClick(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.addHeaderView(headerView);
        recyclerView.setLScrollListener(this);
        // Load-more is cleared and disabled; only pull-down refresh reloads data.
        recyclerView.setOnLoadMoreListener(null);
        recyclerView.setLoadMoreEnabled(false);

    }

    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
        int firstPos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // The fade is driven only while adapter position 1 is the first visible item and child 0
        // has scrolled to or above the list top. Once the first visible item is past position 1
        // the title turns opaque; other scroll states leave it as it is.
        if (firstPos == 1 && recyclerView.getChildAt(0).getTop() <= 0) {
            // Child 0 has a top of zero or less here, so its absolute value is how far it has
            // scrolled above the list top.
            int top = Math.abs(recyclerView.getChildAt(0).getTop());
            //渐变
            if (top <= 110) {
                // The alpha is round(top / 183.4 * 255): top 0 gives 0, top 55 gives 76, top 110
                // gives 153. The fade therefore peaks near 153 and jumps to 255 once top passes
                // 110.
                applyTitleStyle(0, Math.round(Math.abs(top) / 183.4F * 255F));

            } else {//纯色
                // Below KitKat the opaque style is applied on every scroll event. On KitKat and
                // later it is applied only while the title alpha is not yet 255, so repeated
                // events do not reset it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && titleLayout.getBackground().mutate().getAlpha() != 255) {
                    applyTitleStyle(1, 0);
                }

            }
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && titleLayout.getBackground().mutate().getAlpha() != 255) {
                // Only a first visible position past 1 forces the opaque style here; position 0
                // leaves the title as it is.
                if (firstPos > 1) {
                    applyTitleStyle(1, 0);
                }
            }

        }

    }

    /**
     * Resets the carousel and sets the pointer gravity, then sends a handler message instead of
     * setting the data directly, so the data is applied on the next pass of the handler's looper.
     */
    private void startCarousel() {
        carousel.reset();
        carousel.setPointerGravity(1);
        carouselHandler.sendEmptyMessage(100);
    }

    /**
     * 渐变，纯色
     *
     * @param type t 0 渐变  1 纯色
     */
    private void applyTitleStyle(int type, int top) {
        if (type == 0) {
            titleLayout.getBackground().mutate().setAlpha(top);
            toolbarLayout.getBackground().mutate().setAlpha(top);
            titleNameView.setTextColor(getResColor(R.color.color_white));
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        } else {
            titleNameView.setTextColor(getResColor(R.color.color_black_text));
            titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
            titleLayout.getBackground().mutate().setAlpha(255);
            toolbarLayout.getBackground().mutate().setAlpha(255);
        }
    }

    @Override
    public void onScrollStateChanged(int i) {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_match_ranking1);
    }

    @Override
    protected void itemClick(int position) {
        // Rows can be tapped only when the contest state is not "0"; a tap opens the tapped user's
        // page by user ID and name.
        if (!rankData.getCSEState().equals("0")) {
            MatchRankData.TopListBean topListBean = rankList.get(position);
            RequestManager2.openPersonPageOrLive(50, topListBean.getUserID(), topListBean.getUserName(), true);
        }
    }

    /**
     * Chooses one row layout for the whole list from cseState. True gives the no-rank rows, filled
     * from getTopComment before the contest starts. False gives ranked rows with a follow button.
     */
    private class RankAdapter extends RecyclerListBaseAdapter {
        private LayoutInflater inflater;
        private boolean cseState;
        /**
         * The constructor replaces this empty list with the activity's list, so both read the same
         * contents.
         */
        private List<MatchRankData.TopListBean> rankList = new ArrayList<>();

        RankAdapter(Context context, List<MatchRankData.TopListBean> rankList) {
            this.mContext = context;
            this.inflater = LayoutInflater.from(context);
            this.rankList = rankList;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return rankList != null ? rankList.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Every position gets the same type, so flipping cseState and calling
            // notifyDataSetChanged rebinds all rows with the other layout.
            return isCseState() ? 0 : 1;

        }

        public boolean isCseState() {
            return cseState;
        }

        public void setCseState(boolean cseState) {

            this.cseState = cseState;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof RankViewHolder) {
                final RankViewHolder vh = (RankViewHolder) holder;
                final MatchRankData.TopListBean item = rankList.get(position);
                RankDisplayHelper.bindMedalRank(vh.rankNumberIcon, vh.rankNumberText, item.getRank());
                vh.rankNameText.setText(item.getUserName());
                CommonUtils.loadImage(item.getUserLogoUrl(), vh.rankAvatar, R.drawable.user_male);
                vh.rankEarningsText.setText(item.getYieldInfo());
                vh.focusButton.setText(item.getBtnText());
                // isWatck "0" gives the orange button and a tap sends "add". "1" gives the
                // attention background and a tap sends "del". Any other value hides the button.
                if (item.getIsWatck().equals("0")) {
                    vh.focusButton.setBackgroundResource(R.drawable.find_btn_orange);
                    vh.focusButton.setVisibility(View.VISIBLE);
                } else if (item.getIsWatck().equals("1")) {
                    vh.focusButton.setBackgroundResource(R.drawable.redpacket_attention);
                    vh.focusButton.setVisibility(View.VISIBLE);
                } else {
                    vh.focusButton.setVisibility(View.GONE);

                }

                // Set again on every bind, so a recycled holder acts on its current item. The item
                // itself is not changed here; the follow state changes only after request 46
                // triggers a reload.
                vh.focusButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getIsWatck().equals("0")) {
                            RequestManager2.requestOperate(46, "add", item.getUserID());
                        } else if (item.getIsWatck().equals("1")) {
                            RequestManager2.requestOperate(46, "del", item.getUserID());
                        }
                    }
                });
            } else if (holder instanceof NoRankViewHolder) {
                NoRankViewHolder vh = (NoRankViewHolder) holder;
                final MatchRankData.TopListBean bean = rankList.get(position);
                RankDisplayHelper.bindMedalRank(vh.noRankNumberIcon, vh.noRankNumberText, bean.getRank());
                CommonUtils.loadImage(bean.getUserLogoUrl(), vh.noRankAvatar, R.drawable.user_male);
                // An empty title shows the name and earnings in the normal text views. A non-empty
                // title is written over the rank text after bindMedalRank has filled it, and the
                // name moves to the second name view.
                if (CommonUtils.isEmpty(bean.getTitle())) {
                    vh.noRankName1Text.setVisibility(View.GONE);
                    vh.noRankNameText.setVisibility(View.VISIBLE);
                    vh.noRankNameText.setText(bean.getUserName());
                    vh.noRankEarningsText.setText(bean.getYieldInfo());
                } else {
                    vh.noRankNumberText.setText(bean.getTitle()); //title不为空时，displayNumber显示title
                    vh.noRankNameText.setVisibility(View.GONE);
                    vh.noRankName1Text.setVisibility(View.VISIBLE);
                    vh.noRankName1Text.setText(bean.getUserName());
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder viewHolder;
            // View type 0 (cseState true) inflates the no-rank row; every other type inflates the
            // ranked row.
            if (viewType == 0) {
                viewHolder = new NoRankViewHolder(this.inflater.inflate(R.layout.item_match_no_ranking, parent, false));
            } else {
                viewHolder = new RankViewHolder(this.inflater.inflate(R.layout.item_match_ranking, parent, false));
            }
            return viewHolder;
        }

        /**
         * Looks up the ranked row's views once per inflated row, so binding does not search the
         * layout again.
         */
        class RankViewHolder extends RecyclerView.ViewHolder {

            ImageView rankNumberIcon;
            TextView rankNumberText;
            TextView rankNameText;
            TextView rankEarningsText;
            CircleImageView rankAvatar;
            Button focusButton;

            public RankViewHolder(View itemView) {
                super(itemView);
                rankNumberIcon = (ImageView) itemView.findViewById(R.id.iv_rank_number);
                rankNumberText = (TextView) itemView.findViewById(R.id.tv_rank_number);
                rankNameText = (TextView) itemView.findViewById(R.id.tv_rank_name);
                rankEarningsText = (TextView) itemView.findViewById(R.id.tv_rank_earnings);
                rankAvatar = (CircleImageView) itemView.findViewById(R.id.iv_rank_avatar);
                focusButton = (Button) itemView.findViewById(R.id.btn_rank_focus);
            }
        }

        /**
         * The same view cache for the no-rank row, which has a second name view used when the
         * entry has a title.
         */
        class NoRankViewHolder extends RecyclerView.ViewHolder {

            ImageView noRankNumberIcon;
            TextView noRankNumberText;
            TextView noRankNameText;
            TextView noRankName1Text;
            TextView noRankEarningsText;
            CircleImageView noRankAvatar;

            public NoRankViewHolder(View itemView) {
                super(itemView);
                noRankNumberIcon = (ImageView) itemView.findViewById(R.id.iv_no_rank_number);
                noRankNumberText = (TextView) itemView.findViewById(R.id.tv_no_rank_number);
                noRankNameText = (TextView) itemView.findViewById(R.id.tv_no_rank_name);
                noRankName1Text = (TextView) itemView.findViewById(R.id.tv_no_rank_name1);
                noRankEarningsText = (TextView) itemView.findViewById(R.id.tv_no_rank_earnings);
                noRankAvatar = (CircleImageView) itemView.findViewById(R.id.iv_no_rank_avatar);
            }
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // The base class handles the reply first; this method then acts only on request IDs 413
        // and 46.
        super.updateViewData(requestID, resultStr);
        if (requestID == 413) {
            // A reply that parses to null leaves the screen as it was. An ad list that is present,
            // even an empty one, restarts the carousel, and the handler hides it if empty.
            MatchRankData data = CommonResolver.fromJson4(resultStr, MatchRankData.class);
            rankData = data;
            if (rankData == null) {
                return;
            } else {
                //设置标题名字
                titleNameView.setText(rankData.getCSEName());
                if (rankData.getAddatas() != null) {
                    adList = rankData.getAddatas();
                    startCarousel();
                }
                // State "0" means the contest has not started. Any other state is treated as
                // started or finished, showing ranked rows from getTopList.
                if (rankData.getCSEState().equals("0")) {//未开赛
                    matchInfoView.setVisibility(View.VISIBLE);
                    // The Java literal "\\n" is a backslash followed by n, so escaped sequences in
                    // the info text become real line breaks.
                    matchInfoText.setText(rankData.getCseInfo().replace("\\n", "\n"));
                    rankAdapter.setCseState(true);
                    rankList.clear();
                    rankList.addAll(rankData.getTopComment());
                } else {//比赛已开始或结束
                    // The user's own rank panel appears only for a logged-in user whose join flag
                    // is "1". The list's layout parameters are replaced with full-size ones and a
                    // 50dp bottom margin, so the pinned panel does not cover the last rows.
                    if ((UserSessionManager.isLogin()) && (rankData.getIsJoin().equals("1"))) {//没登录和没参加比赛不显示
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.setMargins(0, 0, 0, DensityUtils.dipToPx(MatchRankingActivity1.this, 50.0F));
                        recyclerView.setLayoutParams(params);
                        myRankView.setVisibility(View.VISIBLE);
                    }

                    //我的案例非空时
                    MatchRankData.MyselfBean myself = rankData.getMyself();
                    // Filled whenever the reply carries the user's own entry, even when the panel
                    // above stays hidden.
                    if (myself != null) {
                        CommonUtils.loadImage(myself.getUserLogoUrl(), rankAvatar, R.drawable.user_male);
                        rankEarningsText.setText(myself.getYield());
                        myRankText.setText(myself.getRank());
                    }

                    rankAdapter.setCseState(false);

                    rankList.clear();
                    rankList.addAll(rankData.getTopList());
                }
                // One notify after either branch refills rankList, so the new row type and the
                // data are bound together.
                rankAdapter.notifyDataSetChanged();
            }
        } else if (requestID == 46) {
            // Reply to the follow or unfollow call from a row button. A parsed result shows its
            // message, then the initial request is queued again so every row's follow state comes
            // from the server.
            UserData result = UserResolver.parseUserAuth(resultStr);
            if (result == null) {
                return;
            } else {
                ToastTool.showToast(result.getMessage());
            }
            addRequestToRequestCache(initRequest);
        }
    }

}
