/*
 * Shows a paged list of posts and a panel of recommended users to follow. Requests go out through
 * subActivity.addRequestToRequestCache, and the responses come back through updateViewData or
 * onListLoaded. curPage is shared by every load path: pull-down and refreshData reset it to 1,
 * pull-up increments it, and the response handlers replace the list on page 1 but append on later
 * pages. The Android lifecycle runs onCreateView to find the views, then onActivityCreated to
 * build the adapter and header before wiring listeners. Toggling a recommended user rebuilds that
 * user's panel and its follow button, and following sends the selected IDs joined into one string.
 */
package com.talrevel.stock.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.widget.NestedScrollView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.R;
import com.talrevel.stock.StockTalkActivity;
import com.talrevel.stock.UserTopicActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.data.entity.DynamicRecommandGenius;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.DynamicDataParser;
import com.talrevel.stock.fragment.basic.SystemBasicListFragment;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.AnimationUtil;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.PullToRefreshBase;
import com.talrevel.stock.ui.component.PullToRefreshListView;
import com.talrevel.stock.ui.component.PullToRefreshScrollView;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.DynamicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
public class DynamicFragment extends SystemBasicListFragment {

    private PullToRefreshScrollView refreshScrollView;

    private ObservableScrollView contentScrollView;//展示内容ScrollView

    private FrameLayout listLayout;// 数据列表的容器

    private FrameLayout emptyRecommandLayout;// 推荐的容器

    private DynamicListAdapter adapter;

    private View recommandHeaderView;//推荐Header视图
    private LinearLayout geniusGroupLayout;//普通推荐列表
    private LinearLayout emptyGeniusView;//空数据推荐列表
    private LinearLayout geniusLayout;//空数据推荐列表

    private TextView followTextView;//关注按钮

    private LinearLayout followButtonLayout;//空数据的时候关注按钮

    private ImageView writeTopicButton;// 写一篇新主题

    /**
     * Parsed reply to request 376; refreshGeniusGroup and updateFollowButton read it and do
     * nothing visible when it or its list is empty.
     */
    private DynamicRecommandGenius recommandGenius;//推荐数据

    /**
     * Holds the list parsed from a 258/398 reply when the parser flags showEmpty as "1". Its
     * elements are cast to Genius wherever they are read.
     */
    private List<Object> emptyGeniusList;//空数据推荐列表

    /**
     * Index of the first visible row at the previous onScroll call, used to tell which way the
     * list moved between calls.
     */
    private int lastFirstVisibleItem;//上次滑动时第一个可见Item
    //浮动入口显示/隐藏所需的最小滑动距离
    private int touchSlop;
    /**
     * Top offset of the first child, recorded only after a move large enough to toggle the write
     * button; later offsets are compared against it.
     */
    private int lastScrollTop = 0;//上次记录的滑动位置
    /**
     * The adapter is built over this list, and setDynamicList replaces it with the caller's list
     * rather than copying it. Later appends therefore add to the list that was passed in.
     */
    private List<Object> dynamicList = new ArrayList<>();// 动态列表(本地)
    /**
     * Starts at 1. Response handlers use it to choose between replacing the list (1) and appending
     * to it (greater than 1).
     */
    private int curPage = 1;// 页码

    /**
     * Read from the "type" argument. Types 1 and 2 never show the recommendation header or the
     * write button, while -1 and any other value fall through to request 258.
     */
    private int fragmentType = -1;// 类型
    /**
     * Login state seen at the last onActivityCreated or onResume; a difference on resume forces a
     * reload.
     */
    boolean lastLoginState = false;//最近登录状态
    /**
     * Sent as the request type and used to pick the empty-list tip: 2, 3 and 4 each have their own
     * tip, and any other value gets the generic one.
     */
    private int dynamicType = 2;

    /**
     * 刷新数据
     */
    public void refreshData() {
        // Back to the first page, so the reply replaces the list instead of appending to it.
        curPage = 1;
        requestData();
        if (listView != null) {
            listView.setSelection(0);
        }
    }

    @Override
    protected void pullDownRefresh() {
        // Same as refreshData except the list position is left where it is.
        curPage = 1;
        requestData();
    }

    @Override
    protected void pullUpRefresh() {
        // The page is incremented before the request goes out, so the reply handler sees curPage
        // greater than 1 and appends.
        curPage++;
        requestData();
    }

    /**
     * 点击控件事件
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each view carries the Genius it shows in its tag, so one listener serves every
            // generated item.
            switch (v.getId()) {

                case R.id.COMMAND_RECOMMAND_GENIUS://推荐牛人Item
                case R.id.rl_select: {
                    // The whole item and its selection area both flip the same flag. Rebuilding
                    // the group then redraws the check icon, and updating the button redraws the
                    // follow label.
                    DynamicRecommandGenius.Genius genius = (DynamicRecommandGenius.Genius) v.getTag();
                    if (genius.isCancelSelect()) {
                        genius.setCancelSelect(false);
                    } else {
                        genius.setCancelSelect(true);
                    }
                    refreshGeniusGroup();
                    updateFollowButton();
                }
                break;

                case R.id.itemEmptyGenius://推荐牛人Item
                case R.id.rl_empty_select: {
                    // Same toggle for the empty-state grid, which is rebuilt from emptyGeniusList.
                    DynamicRecommandGenius.Genius genius = (DynamicRecommandGenius.Genius) v.getTag();
                    if (genius.isCancelSelect()) {
                        genius.setCancelSelect(false);
                    } else {
                        genius.setCancelSelect(true);
                    }
                    refreshEmptyGeniusList();
                    updateEmptyFollowButton();
                }
                break;
                case R.id.ll_empty_follow_btn:
                    // Only users that are still selected end up in the request, because
                    // joinGeniusIds skips cancelled ones.
                    List geniusList = emptyGeniusList;
                    requestFollow(geniusList);
                    break;
                // 推荐关注
                case R.id.tv_follow_text:
                    // The label set by updateFollowButton decides the action. With "一键关注" the
                    // selected users are followed; with "暂不关注" (every user deselected) the header
                    // is dropped from the list.
                    if (followTextView.getText().toString().contains("一键关注")) {
                        if (recommandGenius != null) {
                            requestFollow(recommandGenius.getGeniusList());
                        }
                    } else if (followTextView.getText().toString().contains("暂不关注")) {
                        if (recommandHeaderView != null) {
                            listView.removeHeaderView(recommandHeaderView);

                        }
                    }
                    break;

                // 写新主题
                case R.id.writeNewTopic:
                    // When toLoginPage returns true the click stops here, and StockTalkActivity is
                    // not opened.
                    if (UserSessionManager.toLoginPage(subActivity, 1))
                        return;
                    ActivityRequestContext backContext1 = new ActivityRequestContext();
                    backContext1.setFid("null");
                    subActivity.moveNextActivity(StockTalkActivity.class, backContext1);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * 空数据下更新关注按钮
     */
    private void updateEmptyFollowButton() {
        // Enabled as soon as one user is still selected. An empty or null list leaves the button
        // exactly as it was.
        boolean isClickable = false;
        if (!CommonUtils.isEmpty(emptyGeniusList)) {
            for (int i = 0; i < emptyGeniusList.size(); i++) {
                DynamicRecommandGenius.Genius genius = (DynamicRecommandGenius.Genius) emptyGeniusList.get(i);
                if (!genius.isCancelSelect()) {
                    isClickable = true;
                }
            }

            // Background and clickability change together, so a greyed button also ignores taps.
            if (isClickable) {
                followButtonLayout.setBackgroundResource(R.drawable.btn_dynamic_clickable);
                followButtonLayout.setClickable(true);
            } else {
                followButtonLayout.setBackgroundResource(R.drawable.btn_dynamic_unclickable);
                followButtonLayout.setClickable(false);
            }
        }
    }

    /**
     * 更新关注按钮
     */
    private void updateFollowButton() {
        // Set when at least one user is still selected. For example, three users with two
        // cancelled still gives the blue "一键关注" state.
        boolean isChanged = false;
        if (recommandGenius != null && !CommonUtils.isEmpty(recommandGenius.getGeniusList())) {
            for (int i = 0; i < recommandGenius.getGeniusList().size(); i++) {
                DynamicRecommandGenius.Genius genius = recommandGenius.getGeniusList().get(i);
                if (!genius.isCancelSelect()) {
                    isChanged = true;
                }
            }
            // The click handler reads this label text back, so the two strings must stay in step
            // with the checks there.
            if (isChanged) {
                Drawable drawable = subActivity.getResources().getDrawable(R.drawable.follow_img);
                followTextView.setBackgroundResource(R.drawable.shape_button_blue);
                // setCompoundDrawables draws with the drawable's own bounds, so these must be set
                // first or the icon has no size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followTextView.setCompoundDrawables(drawable, null, null, null);
                followTextView.setText("一键关注");
                followTextView.setTextColor(subActivity.getResColor(R.color.color_white));
            } else {
                Drawable drawable = subActivity.getResources().getDrawable(R.drawable.follow_cancel_img);
                followTextView.setBackgroundResource(R.drawable.shape_button_gray_n);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                followTextView.setCompoundDrawables(drawable, null, null, null);
                followTextView.setText("暂不关注");
                followTextView.setTextColor(subActivity.getResColor(R.color.color_white));
            }
        }
    }

    /**
     * 请求关注牛人
     */
    private void requestFollow(List<DynamicRecommandGenius.Genius> geniusList) {
        // Builds a follow request whose user field holds the selected IDs. The reply comes back to
        // updateViewData under code 98.
        int request = 98;
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(request);
        // For three users with IDs 5, 7 and 9 where 9 is cancelled, this sends "5,7,".
        requestContext.setUserId(joinGeniusIds(geniusList));
        if (subActivity != null) {
            subActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * 拼接牛人ID串
     */
    private String joinGeniusIds(List<DynamicRecommandGenius.Genius> geniusList) {
        // Each selected ID is written followed by a comma, including the last one. A null or empty
        // list, or one where all users are cancelled, gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (!CommonUtils.isEmpty(geniusList)) {
            for (int i = 0; i < geniusList.size(); i++) {
                DynamicRecommandGenius.Genius genius = geniusList.get(i);
                if (!genius.isCancelSelect()) {
                    builder.append(genius.getUserID());
                    builder.append(",");
                }

            }
        }
        return builder.toString();
    }

    /**
     * 刷新无数据推荐牛人布局
     */
    private void refreshEmptyGeniusView() {
        // The empty-state layout is inflated and added only on the first call. Later calls reuse
        // geniusLayout found here.
        if (contentScrollView.getChildCount() == 0) {
            emptyGeniusView = (LinearLayout) LayoutInflater.from(subActivity).inflate(R.layout.dynamic_empty, null);
            contentScrollView.setScrollbarFadingEnabled(false);
            geniusLayout = (LinearLayout) emptyGeniusView.findViewById(R.id.geniusLayout);
            contentScrollView.addView(emptyGeniusView);
        }
        // The grid must be filled before the button is updated, and both read emptyGeniusList.
        refreshEmptyGeniusList();
        updateEmptyFollowButton();
    }

    /**
     * 提示性文字
     */
    private void updateEmptyText() {
        String emptyTip = "暂无数据";
        // Called from setDynamicList before the adapter is notified, so the tip is ready when the
        // list redraws.
        if (dynamicType == 2) {

            emptyTip = "暂无讨论";
        } else if (dynamicType == 3) {

            emptyTip = "暂无主帖";
        } else if (dynamicType == 4) {

            emptyTip = "暂无回复";
        }
        adapter.setEmptyText(emptyTip);
    }

    /**
     * 刷新一键关注
     */
    private void refreshGeniusGroup() {
        // With no data the header is removed from the list rather than hidden, and no item views
        // are built.
        if (recommandGenius == null || CommonUtils.isEmpty(recommandGenius.getGeniusList())) {
            if (recommandHeaderView != null) {
                listView.removeHeaderView(recommandHeaderView);
            }
            return;
        }
        // Every call rebuilds all item views from recommandGenius. This is how a toggle shows up
        // on screen.
        geniusGroupLayout.removeAllViews();
        for (int i = 0; i < recommandGenius.getGeniusList().size(); i++) {
            DynamicRecommandGenius.Genius genius = recommandGenius.getGeniusList().get(i);

            if (genius != null) {
                View itemView = subActivity.getLayoutInflater().inflate(R.layout.item_dynamic_geniusgroup_one, null);
                RelativeLayout rl_select = (RelativeLayout) itemView.findViewById(R.id.rl_select);
                RoundImageView iv_recommand_user = (RoundImageView) itemView.findViewById(R.id.iv_recommand_user);
                ImageView iv_select_status = (ImageView) itemView.findViewById(R.id.iv_select_status);
                TextView tv_geniusgroup_name = (TextView) itemView.findViewById(R.id.tv_geniusgroup_name);
                TextView tv_user_info = (TextView) itemView.findViewById(R.id.tv_user_info);
                CommonUtils.loadImage(genius.getUserLogoUrl(), iv_recommand_user, R.drawable.user_male);

                rl_select.setTag(genius);
                rl_select.setOnClickListener(clickListener);
                // The id lets the click switch route this item to the same toggle case as its
                // selection area.
                itemView.setId(R.id.COMMAND_RECOMMAND_GENIUS);
                itemView.setTag(genius);
                itemView.setOnClickListener(clickListener);

                // A cancelled user shows the cancel icon; every other user shows as selected.
                if (genius.isCancelSelect()) {
                    iv_select_status.setImageResource(R.drawable.follow_cancel);
                } else {
                    iv_select_status.setImageResource(R.drawable.follow_select);
                }

                tv_geniusgroup_name.setText(genius.getUserName());
                tv_user_info.setText(genius.getSlogan());
                geniusGroupLayout.addView(itemView);
            }

        }
        // The button is refreshed after the items so that it reflects the same selection state.
        updateFollowButton();
    }

    /**
     * 更新推荐牛人列表
     */
    private void refreshEmptyGeniusList() {
        if (!CommonUtils.isEmpty(emptyGeniusList)) {
            geniusLayout.removeAllViews();//不管如何重新刷新布局
            // The row count is the list size divided by two, rounded up. For 5 users, residue is 1
            // and viewCount = (5 - 1) / 2 + 1 = 3 rows.
            int listSize = emptyGeniusList.size();
            int viewCount = 0;
            int residue = listSize % 2;//余数
            if (residue == 0) {
                viewCount = listSize / 2;//一行两个Item
            } else {
                viewCount = (listSize - residue) / 2 + 1;//一行两个Item
            }
            // Each row is a horizontal LinearLayout with a weight sum of 2 that holds up to two
            // items.
            for (int i = 0; i < viewCount; i++) {
                LinearLayout geniusInItemLayout = new LinearLayout(subActivity);//每一行
                geniusInItemLayout.setOrientation(LinearLayout.HORIZONTAL);
                geniusInItemLayout.setGravity(Gravity.CENTER);
                geniusInItemLayout.setWeightSum(2);//每一行左右平分
                for (int j = 0; j < 2; j++) {//单行添加
                    // Stops the last row early when the list is odd. For 5 users, row 2 holds only
                    // index 4, because index 5 hits this break.
                    if (i * 2 + j >= listSize) {
                        break;
                    }
                    DynamicRecommandGenius.Genius geniusTag = (DynamicRecommandGenius.Genius) emptyGeniusList.get(i * 2 + j);//获取牛人

                    View itemView = subActivity.getLayoutInflater().inflate(R.layout.item_dynamic_empty_genius, null);
                    LinearLayout itemEmptyGenius = (LinearLayout) itemView.findViewById(R.id.itemEmptyGenius);//Item布局
                    RelativeLayout rl_empty_select = (RelativeLayout) itemView.findViewById(R.id.rl_empty_select);//选中状态外层布局
                    RoundImageView iv_empty_genius = (RoundImageView) itemView.findViewById(R.id.iv_empty_genius);//头像
                    ImageView iv_select_status = (ImageView) itemView.findViewById(R.id.iv_select_status);//选中状态
                    TextView tv_empty_geniusname = (TextView) itemView.findViewById(R.id.tv_empty_geniusname);//昵称
                    TextView tv_empty_fansnum = (TextView) itemView.findViewById(R.id.tv_empty_fansnum);//粉丝数
                    TextView tv_empty_introduce = (TextView) itemView.findViewById(R.id.tv_empty_introduce);//介绍
                    CommonUtils.loadImage(geniusTag.getUserLogoUrl(), iv_empty_genius, R.drawable.user_male);
                    tv_empty_geniusname.setText(geniusTag.getUserName());
                    tv_empty_fansnum.setText(geniusTag.getFollowerCount());//粉丝数量
                    tv_empty_introduce.setText(geniusTag.getSlogan());//介绍

                    //选中状态切换
                    if (geniusTag.isCancelSelect()) {
                        iv_select_status.setImageResource(R.drawable.follow_cancel);
                    } else {
                        iv_select_status.setImageResource(R.drawable.follow_select);
                    }

                    // With weight 1 against the row's weightSum of 2, each item takes half the row.
                    LinearLayout.LayoutParams itemlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    itemlp.weight = 1f;
                    itemView.setLayoutParams(itemlp);//重新设置比重

                    // A thin vertical divider goes in before the second item of a row, placing it
                    // between the two items.
                    if (j == 1) {
                        //设置分割线
                        View divider = new View(subActivity);
                        LinearLayout.LayoutParams vs = new LinearLayout.LayoutParams(1, 160);
                        divider.setBackgroundColor(subActivity.getResColor(R.color.color_space_line));
                        vs.setMargins(1, 30, 1, 30);
                        divider.setLayoutParams(vs);
                        geniusInItemLayout.addView(divider);
                    }
                    geniusInItemLayout.addView(itemView);

                    itemEmptyGenius.setTag(geniusTag);
                    rl_empty_select.setTag(geniusTag);
                    rl_empty_select.setOnClickListener(clickListener);
                    itemEmptyGenius.setOnClickListener(clickListener);
                }
                // A horizontal divider is added above the row when the row index is neither 0 nor
                // listSize - 1. For 5 users, rows 1 and 2 get one.
                if (i != 0 && i != listSize - 1) {
                    //设置分割线
                    View divider = new View(subActivity);
                    LinearLayout.LayoutParams divider_lp = new LinearLayout.LayoutParams(-1, 1);
                    divider.setBackgroundColor(subActivity.getResColor(R.color.color_space_line));
                    divider.setLayoutParams(divider_lp);
                    divider_lp.setMargins(12, 0, 12, 0);

                    geniusLayout.addView(divider);
                }

                geniusLayout.addView(geniusInItemLayout);
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Bundle.getInt returns 0 for a missing key, so a bundle without "type" gives fragmentType
        // 0, which still maps to request 258.
        if (getArguments() != null) {
            fragmentType = getArguments().getInt("type");
            dynamicType = getArguments().getInt("dynamicType");
        }

        // The adapter starts on the field list itself, which is empty at this point.
        adapter = new DynamicListAdapter(subActivity, dynamicList);
        listView.setDivider(null);
        recommandHeaderView = subActivity.getLayoutInflater().inflate(R.layout.header_dynamic_recommand_genius, null);
        // Paging touch slop is scaled for screen density. onScroll treats any smaller offset
        // change as noise.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(subActivity));
        listView.setAdapter(adapter);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Must run after initData, because it looks up children in the header that initData
        // inflates.
        geniusGroupLayout = (LinearLayout) recommandHeaderView.findViewById(R.id.ll_genius_group);
        followTextView = (TextView) recommandHeaderView.findViewById(R.id.tv_follow_text);
    }

    /**
     * 列表点击
     */
    @Override
    protected void itemClick(int position) {
    }

    /**
     * 网络请求
     */
    private void requestData() {
        int request = 0;

        // Maps fragmentType to a request code: 1 gives 300, 2 gives 398, and everything else gives
        // 258. updateViewData switches on these same codes.
        switch (fragmentType) {
            case 1:
                request = 300;
                break;

            case 2:
                request = 398;
                break;

            case 3:
            case 4:
            default:
                request = 258;
                break;
        }
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(request);
        // The page number travels with the request. The reply handler reads curPage again, so
        // curPage must not change while a request is in flight.
        requestContext.setCurPage(curPage);
        requestContext.setType(dynamicType);
        if (subActivity != null) {
            subActivity.addRequestToRequestCache(requestContext);
        }
    }

    /**
     * 设置事件监听
     */
    private void setEvent() {
        // These views are found in onCreateView and initView, so setEvent has to follow both.
        followTextView.setOnClickListener(clickListener);
        followButtonLayout.setOnClickListener(clickListener);
        writeTopicButton.setOnClickListener(clickListener);
        //下拉刷新
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnPullRefreshListener<ObservableScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
                // Pulling down the empty-state scroll view reloads from page 1, just like pulling
                // down the list.
                refreshData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ObservableScrollView> refreshView) {
            }
        });

        //滑动时显示或隐藏写主题入口
        pullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Types 1 and 2 keep the write button as updateViewData left it, so scrolling
                // there never toggles it.
                if (fragmentType == 1 || fragmentType ==2) {//这两种类型不隐藏

                } else if (absListView.getChildAt(0) != null) {
                    // The top of the first child is a negative offset that grows more negative as
                    // content scrolls up within the same item.
                    int nowTop = absListView.getChildAt(0).getTop();//获取现在滑动位置
                    // When the first visible index changes, the direction alone decides: a larger
                    // index hides the button, and a smaller one shows it. Each animation plays
                    // only when visibility actually changes.
                    if (firstVisibleItem != lastFirstVisibleItem) {//Item发生变化
                        if (firstVisibleItem > lastFirstVisibleItem) {//向上滑动
                            if (writeTopicButton.getVisibility() == View.VISIBLE) {
                                AnimationUtil.startAnimation(subActivity, writeTopicButton, R.anim.dynamic_bottom_out);//带动画的View渐变出局

                            }
                            writeTopicButton.setVisibility(View.GONE);
                        } else {//向下滑动
                            if (writeTopicButton.getVisibility() == View.GONE) {
                                AnimationUtil.startAnimation(subActivity, writeTopicButton, R.anim.dynamic_bottom_in);//带动画的View渐变进场
                            }
                            writeTopicButton.setVisibility(View.VISIBLE);
                        }
                        lastScrollTop = nowTop;//记录位置
                    } else {//其他同上
                        // Within the same first item, only a move beyond touchSlop counts. For
                        // example, with a slop of 16, a top moving from 0 to -20 differs by 20, so
                        // the button hides and lastScrollTop becomes -20.
                        if (Math.abs(nowTop - lastScrollTop) > touchSlop) {
                            // A growing top means the content moved down, so the button is shown;
                            // a shrinking top hides it.
                            if (nowTop > lastScrollTop) {
                                if (writeTopicButton.getVisibility() == View.GONE) {
                                    AnimationUtil.startAnimation(subActivity, writeTopicButton, R.anim.dynamic_bottom_in);
                                }
                                writeTopicButton.setVisibility(View.VISIBLE);
                            } else if (nowTop < lastScrollTop) {
                                if (writeTopicButton.getVisibility() == View.VISIBLE) {
                                    AnimationUtil.startAnimation(subActivity, writeTopicButton, R.anim.dynamic_bottom_out);
                                }
                                writeTopicButton.setVisibility(View.GONE);
                            }
                            lastScrollTop = nowTop;
                        }
                    }
                    // Recorded on every call after a child exists, so the next call compares
                    // against this index.
                    lastFirstVisibleItem = firstVisibleItem;
                }
            }
        });

    }

    /**
     * 重置列表
     */
    public void clearList() {
        // The adapter is used without a null check, so this assumes onActivityCreated has already
        // run.
        dynamicList.clear();
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        setList();
        curPage = 1;
    }

    public void resetList() {
        // Tolerates being called before initData has built the adapter; only the list and page are
        // reset then.
        if (dynamicList != null) {
            dynamicList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        }
        setList();
        curPage = 1;
    }

    /**
     * 得到列表中的数据数量
     */
    public int getListSize() {
        // Returns 0 rather than throwing when the list field was replaced by null.
        return dynamicList != null ? dynamicList.size() : 0;
    }

    /**
     * 设置当前页码
     */
    public void setCurPage(int curPage) {
        this.curPage = curPage;
    }

    /**
     * 设置数据
     */
    public void setDynamicList(List<Object> dynamicList) {
        // The adapter receives the new list before it is notified, so the redraw uses the new
        // data.
        this.dynamicList = dynamicList;
        adapter.updateData(dynamicList);
        // The empty tip is set even for a non-empty list, so it is already correct if the list
        // later empties.
        updateEmptyText();
        adapter.notifyDataSetChanged();
        setList();
    }

    /**
     * 动态加载更多数据(调用入口)
     */
    public void onListLoaded(int pageNo, String data) {
        // Page selection here comes from pageNo, not curPage, unlike updateViewData.
        List<Object> dynamicList = DynamicDataParser.parseDynamicList(data);
        if (null == dynamicList || dynamicList.size() <= 0) {
            setEnd();

            //主页按用户名搜索到本人时 没帖不显示加载更多
            if (this.dynamicList.size() <= 0 && subActivity instanceof UserTopicActivity) {
                // A single bare Object keeps the list from being empty. Because the size is then
                // 1, a later empty reply does not add a second placeholder.
                List<Object> placeholder = new ArrayList<Object>();
                placeholder.add(new Object());
                setDynamicList(placeholder);
            }
            return;
        }

        // Page 1 replaces the list and calls setStart, while later pages append to what is already
        // shown.
        if (pageNo > 1) {
            appendDynamicList(dynamicList);
        } else {
            setStart();
            setDynamicList(dynamicList);
        }

    }

    /**
     * 添加动态
     */
    public void appendDynamicList(List<Object> dynamicList) {
        this.dynamicList.addAll(dynamicList);
        adapter.updateData(this.dynamicList);
        adapter.notifyDataSetChanged();
        setList();
    }

    /**
     * 初始化界面
     */
    @SuppressLint("NewApi")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the adapter and header from initData are needed by initView, and
        // setEvent needs the views from both.
        initData();
        initView();
        setEvent();
        lastLoginState = UserSessionManager.isLogin();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only view lookups happen here; listView and the adapter are set up later in
        // onActivityCreated.
        View view = inflater.inflate(R.layout.dynamic_layout, null);

        emptyRecommandLayout = (FrameLayout) view.findViewById(R.id.emptyRecommandLayout);
        listLayout = (FrameLayout) view.findViewById(R.id.dynamicListLayout);
        refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.dataScrollView);
        pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pullRefreshListView);
        // The empty-state content lives inside the pull-to-refresh scroll view's own scrolling
        // child.
        contentScrollView = refreshScrollView.getRefreshableView();
        followButtonLayout = (LinearLayout) view.findViewById(R.id.ll_empty_follow_btn);
        writeTopicButton = (ImageView) view.findViewById(R.id.writeNewTopic);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setList();

        //登录状态变化时重新加载数据
        if (dynamicList == null || dynamicList.size() == 0 || lastLoginState != UserSessionManager.isLogin()) {
            // Reloads when there is nothing to show or the login state changed since the last
            // check. Type 1 is never auto-reloaded here.
            if (fragmentType != 1) {
                refreshData();
            }
        }
        // Updated after the reload check, so the next resume compares against the current state.
        if (lastLoginState != UserSessionManager.isLogin()) {
            lastLoginState = UserSessionManager.isLogin();
        }
    }

    /**
     * 更新数据
     */
    public void updateViewData(int requestCode, String dataStr) {

        switch (requestCode) {
            case 258:
            case 398: {
                // The empty-state panel is hidden first; only the showEmpty branch below turns it
                // back on.
                emptyRecommandLayout.setVisibility(View.GONE);
                List<Object> dynamicList = DynamicDataParser.parseDynamicList(dataStr);
                //动态为空且类型不是1和2时直接展示推荐
                if ("1".equals(DynamicDataParser.showEmpty)) {
                    // The parser's showEmpty flag switches the reply to recommendation data, and
                    // then the same list is treated as Genius items. Types 1 and 2 ignore the flag
                    // and keep the normal list.
                    if (fragmentType != 1 && fragmentType != 2) {
                        refreshScrollView.onPullDownRefreshComplete();
                        refreshScrollView.setLastUpdatedLabel(CommonUtils.getLastUpdatedTime());
                        // Pull-down completion is signalled on the scroll view, because in this
                        // mode it, not the list, was pulled.
                        emptyGeniusList = (List<Object>) dynamicList;
                        refreshEmptyGeniusView();
                        listLayout.setVisibility(View.GONE);
                        emptyRecommandLayout.setVisibility(View.VISIBLE);
                        writeTopicButton.setVisibility(View.GONE);
                        return;
                    }
                }
                // Reached for types 1 and 2, or when showEmpty is not "1". The list becomes
                // visible even if the reply is empty.
                listLayout.setVisibility(View.VISIBLE);
                pullRefreshListView.setVisibility(View.VISIBLE);
                if (curPage > 1) {
                    appendDynamicList(dynamicList);
                } else {
                    setStart();
                    setDynamicList(dynamicList);
                }
                // The header and write button are removed for types 1 and 2 on every page. Other
                // types show the button again only on page 1.
                if (fragmentType == 2 || fragmentType == 1) {
                    if (recommandHeaderView != null) {
                        listView.removeHeaderView(recommandHeaderView);
                    }

                    writeTopicButton.setVisibility(View.GONE);
                } else {
                    // Later pages leave the button as onScroll last set it.
                    if (curPage == 1)
                        writeTopicButton.setVisibility(View.VISIBLE);
                }
                // The reply has already passed through setDynamicList or appendDynamicList above,
                // so here only the end of paging is marked.
                if (null == dynamicList || dynamicList.size() <= 0) {
                    setEnd();
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
            break;

            case 300: {
                List<Object> dynamicList = DynamicDataParser.parseDynamicList(dataStr);
                // An empty reply stops paging. When a UserTopicActivity has nothing listed yet,
                // the list gets the same one-item placeholder as onListLoaded.
                if (null == dynamicList || dynamicList.size() <= 0) {
                    setEnd();

                    //主页按用户名搜索到本人时 没帖不显示加载更多
                    if (this.dynamicList.size() <= 0 && subActivity instanceof UserTopicActivity) {
                        List<Object> placeholder = new ArrayList<Object>();
                        placeholder.add(new Object());
                        setDynamicList(placeholder);
                    }
                    return;
                }

                // Same page rule as the 258/398 case, but without touching the header, the write
                // button or the empty-state panel.
                if (curPage > 1) {
                    appendDynamicList(dynamicList);
                } else {
                    setStart();
                    setDynamicList(dynamicList);
                }
            }
            break;

            //推荐牛人
            case 376:
                // fromJson4 fills recommandGenius, which the toggle clicks and follow button then
                // keep reading.
                recommandGenius = CommonResolver.fromJson4(dataStr, DynamicRecommandGenius.class);
                // With no recommendations, or for type 1 or 2, the header is detached from the
                // list instead of being left empty.
                if (recommandGenius == null || CommonUtils.isEmpty(recommandGenius.getGeniusList()) || fragmentType == 1 || fragmentType == 2) {
                    listView.removeHeaderView(recommandHeaderView);//移除推荐牛人头部
                } else {
                    recommandHeaderView.setVisibility(View.VISIBLE);
                    refreshGeniusGroup();
                }
                break;
            //关注结果
            case 98:
                //刷新页面
                UserData follow = UserResolver.parseUserAuth(dataStr);
                // An unparseable reply is dropped silently, with no toast.
                if (follow == null) {
                    return;
                }
                String result = follow.getResult();
                // Only the result "1" counts as success. On success the first page is reloaded so
                // the list reflects the new follows.
                if (result != null && "1".equals(result)) {
                    ToastTool.showToast("关注成功");
                    refreshData();

                } else {
                    ToastTool.showToast("关注失败");
                }
                break;
        }
    }
}
