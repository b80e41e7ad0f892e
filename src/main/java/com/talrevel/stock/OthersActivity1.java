/*
 * Shows a user's profile page: a header with name, avatar, badges, counts and slogan, a list of
 * investment accounts, a list of plans, and a paged feed of activity items that three tabs filter.
 * onCreate wires the views and listeners, and onResume asks for the relation between viewer and
 * profile owner. Replies come back through updateViewData, where an int request code picks the
 * branch. Code 50 fills the header, accounts, plans and first feed page. Code 303 replaces or
 * appends feed pages, and codes 68, 46, 327 and 329 update the follow and subscribe buttons. The
 * fields relationState, isSubscribe, dynamicType and curPage tie the click handlers to those reply
 * branches, and a scroll listener fades the title bar in as the header scrolls away.
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicListActivity;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.NoteList;
import com.talrevel.stock.data.entity.PersonData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.entity.TradeAccountData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.FundManager;
import com.talrevel.stock.data.manager.RequestManager;
import com.talrevel.stock.data.manager.SelectedManager;
import com.talrevel.stock.data.manager.StatManager;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.DAttentionDataParseUtil;
import com.talrevel.stock.data.resolver.impl.PersonDataParseUtil;
import com.talrevel.stock.data.resolver.impl.SubscribeDataParseUtil;
import com.talrevel.stock.data.resolver.impl.UserDataParseUtil;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogTool;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CommonAdapter;
import com.talrevel.stock.ui.component.DynamicAdapter;
import com.talrevel.stock.ui.component.NoScrollListView;
import com.talrevel.stock.ui.component.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list activity whose main ListView carries two inflated header views above the feed adapter, so
 * the whole profile scrolls as one list.
 */
public class OthersActivity1 extends SystemBasicListActivity {
    /**
     * Id of the profile being shown, taken from the start request; every request and the isOwn
     * checks use it.
     */
    private String userId;
    private String userName;
    private String accountID;
    private RoundImageView userImg;
    private TextView userNameText;
    private TextView slognText;
    private TextView addUserText;
    private TextView subscribeText;
    private ImageView titleMoreImg;

    private View userNameLayout;
    private View mainTitleLayout;
    private LinearLayout actionLayout;
    private View addUserBtn;
    private View subscribeBtn;
    private View sletterBtn;

    private View myStockLayout;
    private View attentionLayout;
    private View fansLayout;
    private TextView myStockText;
    private TextView attentionText;
    private TextView fansText;

    private ImageView icon1Img;
    private ImageView icon2Img;
    private ImageView icon3Img;
    private ImageView icon4Img;
    private ImageView genderImg;
    private ImageView[] icons;

    /**
     * relationState starts at "0", so the follow button counts as "not followed" until a code 68
     * reply arrives; "1" and "2" both count as followed here and in setBtn.
     */
    private String relationState="0", isAuthFundUser;

    private String bbsSign;
    private String tradeSign;
    private String tradePushSign;

    private NoScrollListView accountListView;
    private OtherAdapter otherAdapter;
    /**
     * Read directly by OtherAdapter.getCount and getView, so setAccountList only has to swap this
     * reference and notify.
     */
    private List<TradeAccountData> accountList = new ArrayList<TradeAccountData>();

    private View dynamicSpace;
    private LinearLayout dynamicTitleLayout;
    private TextView dynamicTitle;
    private View dynamicBtnLayout;
    private DynamicAdapter dynamicAdapter;
    /**
     * Backing list for the feed; addDynamicList appends into whatever list setDynamicList last
     * stored here.
     */
    private List<Object> dynamicList = new ArrayList<>();
    private View headerView1;
    private View headerView2;

    private TextView allBtn;
    private TextView topicBtn;
    private TextView tradeBtn;
    /**
     * Page number of the feed, starting at 1; it is reset to 1 by pull-down and tab clicks and
     * raised by pull-up.
     */
    private int curPage=1;
    /**
     * Order of the tab views passed to SelectedManager.setSelected, so index 0 is "all", 1 is
     * topic and 2 is trade.
     */
    private int[] btnIds = {R.id.allBtn, R.id.topicBtn, R.id.tradeBtn};

    /**
     * Feed filter sent with each page request: 0 for all, 3 for topics, 1 for trades, as the tab
     * handlers set it; setEmptyText also keys off it.
     */
    private int dynamicType = 0;


    private NoScrollListView planListView;
    private NoteAdapter noteAdapter;
    private View noteSubTitle;


    /**
     * Binds one plan row: the plan name, a state label and either a progress badge or a tag image,
     * chosen by the plan's state code.
     */
    private class NoteAdapter extends CommonAdapter<NoteList.PlanListDataBean>{

        @Override
        protected CommonAdapter.ViewHolder bindView(int position, View convertView, ViewGroup parent) {
            NoteList.PlanListDataBean planListDataBean = (NoteList.PlanListDataBean) getItem(position);
            ViewHolder viewHolder = ViewHolder.get(convertView, parent, R.layout.item_other_invest_note);

            TextView tv_title = viewHolder.getView(R.id.tv_title);
            tv_title.setText(planListDataBean.getPlanName());
            ImageView iv_complete = viewHolder.getView(R.id.iv_complete);

            TextView tv_progress = viewHolder.getView(R.id.tv_progress);
            TextView tv_planState = viewHolder.getView(R.id.tv_progress);
            tv_planState.setText(planListDataBean.getPlanState());
            // Codes -2, -1 and 2 hide the progress badge and show a tag image, while 0 and 1 show
            // the badge in yellow or red and hide the image. Any other code leaves both views as
            // this call found them.
            if(planListDataBean.getStateCode()==-2){
                tv_progress.setVisibility(View.INVISIBLE);
                iv_complete.setVisibility(View.VISIBLE);
                iv_complete.setImageResource(R.drawable.note_tag_failed);
            }else if(planListDataBean.getStateCode()==-1){
                //-1:未成交
                tv_progress.setVisibility(View.INVISIBLE);
                iv_complete.setVisibility(View.VISIBLE);
                iv_complete.setImageResource(R.drawable.note_tag_no_deal);
            }else if (planListDataBean.getStateCode()==0){
                tv_progress.setBackgroundResource(R.drawable.state_yellow);
                tv_progress.setVisibility(View.VISIBLE);
                iv_complete.setVisibility(View.INVISIBLE);
            }else if(planListDataBean.getStateCode()==1){
                tv_progress.setBackgroundResource(R.drawable.state_red);
                tv_progress.setVisibility(View.VISIBLE);
                iv_complete.setVisibility(View.INVISIBLE);
            }else if(planListDataBean.getStateCode()==2){
                //2:已完成
                tv_progress.setVisibility(View.INVISIBLE);
                iv_complete.setVisibility(View.VISIBLE);
                iv_complete.setImageResource(R.drawable.note_tag_finish);
            }
            return viewHolder;

        }
    }
    /**
     * Called by the base activity to install the page layout.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.other_list_overlay_title);
    }

    /**
     * Sets up the whole page once: adds headers, adapters and click listeners, then installs the
     * layout and scroll listeners that drive the title bar. It finally switches between the
     * owner's own view and a visitor's view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = initRequest.getUserId();
        userName = initRequest.getUserName();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Both headers are added before setAdapter is called further down, which ListView requires
        // on older platform releases.
        headerView1 = inflater.inflate(R.layout.other_header2_item1, null);
        listView.addHeaderView(headerView1);
        headerView2 = inflater.inflate(R.layout.other_header2_item2, null);
        listView.addHeaderView(headerView2);

        accountListView = (NoScrollListView) findViewById(R.id.accountListView);
        // Accounts and plans sit in NoScrollListView instances inside the header, so they show all
        // rows instead of scrolling on their own.
        accountListView.setDivider(getBasicDrawable(R.drawable.line));
        accountListView.setDividerHeight(1);
        otherAdapter = new OtherAdapter(this);
        accountListView.setAdapter(otherAdapter);



        noteSubTitle = findViewById(R.id.noteSubTitle);
        planListView = (NoScrollListView) findViewById(R.id.planListView);
        noteAdapter = new NoteAdapter();
        noteAdapter.setIsShowEmpty(false);
        planListView.setAdapter(noteAdapter);

        // The clicked plan's delegate id is turned into a string and passed on to open that plan's
        // detail.
        planListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转计划详情
                NoteList.PlanListDataBean planListDataBean = (NoteList.PlanListDataBean) parent.getItemAtPosition(position);
                RequestManager.toNoteDetail(planListDataBean.getDelegateID() + "");
            }
        });

        // The feed adapter starts on the empty dynamicList field; later updates hand it new lists
        // via setData.
        dynamicAdapter = new DynamicAdapter(this, dynamicList, false);
        listView.setAdapter(dynamicAdapter);
        listView.setDividerHeight(0);


        userImg = (RoundImageView) findViewById(R.id.userImg);
        userNameLayout = findViewById(R.id.userNameLayout);
        myStockLayout = findViewById(R.id.mystockLayout);
        attentionLayout = findViewById(R.id.attentionLayout);
        fansLayout = findViewById(R.id.fansLayout);
        addUserBtn = findViewById(R.id.addUserBtn);
        subscribeBtn = findViewById(R.id.subscribeBtn);
        sletterBtn = findViewById(R.id.otherLetterBtn);
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        userNameText = (TextView) findViewById(R.id.userName);
        slognText = (TextView) findViewById(R.id.userSlogn);
        addUserText = (TextView) findViewById(R.id.addUserText);
        subscribeText = (TextView) findViewById(R.id.subscribeText);
        myStockText = (TextView) findViewById(R.id.mystockText);
        attentionText = (TextView) findViewById(R.id.attentionText);
        fansText = (TextView) findViewById(R.id.fansText);

        // Counts show 0 until the code 50 reply fills them in.
        myStockText.setText("0");
        attentionText.setText("0");
        fansText.setText("0");

        // One shared listener serves every header button; btnListener tells them apart by view id.
        userNameLayout.setOnClickListener(btnListener);
        userImg.setOnClickListener(btnListener);
        titleMoreBtn.setOnClickListener(btnListener);
        myStockLayout.setOnClickListener(btnListener);
        attentionLayout.setOnClickListener(btnListener);
        fansLayout.setOnClickListener(btnListener);
        addUserBtn.setOnClickListener(btnListener);
        subscribeBtn.setOnClickListener(btnListener);
        sletterBtn.setOnClickListener(btnListener);
        slognText.setOnClickListener(btnListener);
        noteSubTitle.setOnClickListener(btnListener);


        icon1Img = (ImageView) findViewById(R.id.icon1Img);

        icon2Img = (ImageView) findViewById(R.id.icon2Img);
        icon3Img = (ImageView) findViewById(R.id.icon3Img);
        icon4Img = (ImageView) findViewById(R.id.icon4Img);
        genderImg = (ImageView) findViewById(R.id.gender);
        // Grouped so the code 50 branch can scan all four badge views for a click target after
        // TopicHelper has bound them.
        icons = new ImageView[]{icon1Img, icon2Img, icon3Img, icon4Img};

        dynamicSpace = findViewById(R.id.dynamicSpace);
        dynamicTitleLayout = (LinearLayout) findViewById(R.id.dynamicTitle);
        dynamicTitle = (TextView) dynamicTitleLayout.findViewById(R.id.subTitle);
        dynamicTitle.setText("动态");


        dynamicBtnLayout = (RelativeLayout) findViewById(R.id.dynamicBtnLayout);
        allBtn = (TextView) findViewById(R.id.allBtn);
        topicBtn = (TextView) findViewById(R.id.topicBtn);
        tradeBtn = (TextView) findViewById(R.id.tradeBtn);
        allBtn.setOnClickListener(btnListener);
        topicBtn.setOnClickListener(btnListener);
        tradeBtn.setOnClickListener(btnListener);


        mainTitleLayout = findViewById(R.id.mainTitleLayout);
        titleMoreImg = (ImageView) findViewById(R.id.titleMoreImg);


        // Starts with the transparent title style, matching the header's unscrolled position.
        setTitleBar(true);


        // Records the header's screen position once, after the first layout pass, as the reference
        // for the scroll listener.
        headerView1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                headerView1.getLocationOnScreen(initPos);

                // Removing itself keeps later layout passes from overwriting initPos.
                headerView1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Fires on every scroll of the tree and fades the title bar from transparent to white as
        // the first header moves up.
        headerView1.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            // The last three header top values, newest first, are used to spot a header that has
            // stopped moving.
            private int top1 = 0;
            private int top2 = 0;
            private int top3 = 0;

            @Override
            public void onScrollChanged() {

                headerView1.getLocationOnScreen(pos);
                // Below its starting screen position, as during an over-pull, the header hides the
                // title bar; otherwise it is shown.
                if (pos[1] > initPos[1]) {
                    mainTitleLayout.setVisibility(View.INVISIBLE);
                } else {
                    mainTitleLayout.setVisibility(View.VISIBLE);
                }
                // While the header's top is at or below the list's top, the bar stays transparent
                // with light icons.
                if (headerView1.getTop() >= 0) {
                    mainTitleLayout.setBackgroundColor(getResColor(R.color.transparent));
                    setTitleBar(true);
                } else {
                    // Shifts the history before reading the new top, so top1 is current and top3
                    // is two callbacks old.
                    top3 = top2;
                    top2 = top1;
                    top1 = headerView1.getTop();
                    float alpha;
                    // When three readings in a row match, the header has stopped moving, and the
                    // bar snaps fully opaque instead of using the ratio.
                    if (top1 == top2 && top2 == top3 && top1 <= 0) {
                        alpha = 1.0f;
                    } else {
                        // Opacity is the distance scrolled over the header height minus the bar
                        // height, capped at 1. For example, a top of -150 with a 400 header and a
                        // 100 bar gives 150 / 300 = 0.5.
                        alpha = Math.min((float) Math.abs(headerView1.getTop()) / (headerView1.getHeight() - mainTitleLayout.getHeight()), 1.0f);
                    }

                    // The divider line under the bar appears from half opacity up.
                    if (alpha >= 0.5f) {
                        mainTitleLine.setVisibility(View.VISIBLE);
                    } else {
                        mainTitleLine.setVisibility(View.GONE);
                    }

                    // An alpha of 0.5 gives (int)(255 * 0.5) = 127, so the bar is half-transparent
                    // white.
                    int bgColor = Color.argb((int) (255 * alpha), 255, 255, 255);
                    mainTitleLayout.setBackgroundColor(bgColor);
                    setTitleBar(false);
                }


            }
        });

        // Marks the "all" tab as selected, matching dynamicType 0.
        SelectedManager.setSelected(this, 0, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);

        // On the viewer's own page, the follow, subscribe and message row and the more button are
        // hidden. Visitors lose the settings button instead.
        if (UserManager.isOwn(userId)) {
            actionLayout.setVisibility(View.GONE);
            titleMoreBtn.setVisibility(View.GONE);
            titleNameView.setText("我的主页");
        } else {
            settingsBtn.setVisibility(View.GONE);
            actionLayout.setVisibility(View.VISIBLE);
            titleNameView.setText("Ta的主页");
        }
    }
    /**
     * Switches the title bar between light icons and text over a transparent header, and dark ones
     * for the white bar. Only the transparent style hides the divider line; the dark style leaves
     * it to the scroll listener.
     */
    private void setTitleBar(boolean isTransparent) {
        titleBackBtn.setBackgroundColor(getResColor(R.color.transparent));
        titleMoreBtn.setBackgroundColor(getResColor(R.color.transparent));
        if (isTransparent) {
            mainTitleLine.setVisibility(View.GONE);
            titleBackImg.setImageResource(R.drawable.back_white);
            titleNameView.setTextColor(Color.parseColor("#ddffffff"));
            titleMoreImg.setImageResource(R.drawable.icon_nav_more);
        } else {
            titleBackImg.setImageResource(R.drawable.back);
            titleNameView.setTextColor(getResColor(R.color.color_first_text));
            titleMoreImg.setImageResource(R.drawable.more);
        }
    }
    /**
     * Buffers for getLocationOnScreen: initPos holds the first measured position and pos is reused
     * on each scroll callback.
     */
    int[] initPos = new int[2];
    int[] pos = new int[2];

    /**
     * Asks again for the relation data (code 68) on every resume, so follow state and push signs
     * are current after returning from other screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        RequestManager.requestFriendOperate(68, "", userId);
    }

    /**
     * A full reload goes back to the "all" tab and page 1 and re-queues the original start
     * request, whose reply rebuilds the whole page.
     */
    @Override
    protected void pullDownRefresh() {
        dynamicType = 0;
        curPage = 1;
        SelectedManager.setSelected(this, 0, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
        setStart();
        addRequestToRequestCache(initRequest);
    }

    /**
     * Moves to the next page and requests it with the current filter; the code 303 branch appends
     * it because curPage is then above 1.
     */
    @Override
    protected void pullUpRefresh() {
        curPage++;
        requestDynamic(dynamicType);
    }

    /**
     * Stores the filter before sending, so later pages and the empty text use the same type.
     * Callers set curPage first, since it is read here.
     */
    private void requestDynamic(int type) {
        dynamicType = type;
        ActivityRequestContext requstContent = new ActivityRequestContext();
        requstContent.setRequestID(303);
        requstContent.setUserId(userId);
        requstContent.setCurPage(curPage);
        requstContent.setType(type);
        addRequestToRequestCache(requstContent);
    }

    /**
     * Subscription state: 0 not subscribed, 1 subscribed, 2 hides the button. It starts at 2 until
     * the person data sets it.
     */
    private int isSubscribe = 2;
    View.OnClickListener btnListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Follow and message actions first send a logged-out user to login and stop there.
            if (id == R.id.addUserBtn) {
                if (UserManager.isToLogin(OthersActivity1.this)) return;
                // The toggle reads relationState, so a click adds when state is neither "1" nor
                // "2" and deletes otherwise. The result comes back as code 46.
                if (!("1".equals(relationState) || "2".equals(relationState))) {
                    RequestManager.requestFriendOperate(46, "add", userId);
                } else {
                    RequestManager.requestFriendOperate(46, "del", userId);
                }
            }else if (id==R.id.mystockLayout){
                RequestManager.requestMyStock(userId,0,true);
            }
            else if (id == R.id.attentionLayout) {
                RequestManager.requestGeniusFriend(61, userId, 2, 1, true);
            } else if (id == R.id.fansLayout) {
                RequestManager.requestGeniusFriend(61, userId, 3, 1, true);
            } else if (id == R.id.otherLetterBtn) {
                if (UserManager.isToLogin(OthersActivity1.this)) return;
                RequestManager.requestUserMessage(1, userId, userName, true);

            } else if (id == R.id.userNameLayout || id == R.id.userImg || id == R.id.userLayout || id == R.id.userSlogn) {
                RequestManager.requestUserInfo(67, userId, true);
            } else if (id == R.id.titleMoreBtn) {
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setUserId(userId);
                requestContext.setFid(bbsSign);
                requestContext.setMid(tradeSign);
                requestContext.setSid(tradePushSign);
                requestContext.setRelationId(relationState);
                moveNextActivity(FriendPushSettingActivity.class, requestContext);

            } else if (id == R.id.allBtn) {
                SelectedManager.setSelected(OthersActivity1.this, 0, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
                curPage = 1;
                requestDynamic(0);

            } else if (id == R.id.topicBtn) {
                SelectedManager.setSelected(OthersActivity1.this, 1, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
                curPage = 1;
                requestDynamic(3);
            } else if (id == R.id.tradeBtn) {
                SelectedManager.setSelected(OthersActivity1.this, 2, btnIds, R.color.color_main_red, R.drawable.subbtnbg_red);
                curPage = 1;
                requestDynamic(1);
            } else if (id == R.id.subscribeBtn) {
                if (UserManager.isToLogin(OthersActivity1.this)) return;
                if (UserManager.isOwn(userId)) {
                    return;
                }
                if (isSubscribe == 0) {
                    StatManager.onEvent(OthersActivity1.this, "person-subscirbe");
                    RequestManager.requestSubscribe(userId);
                } else if (isSubscribe == 1) {
                    RequestManager.requestRevokesub(userId);
                }

            }else if (id == R.id.noteSubTitle) {
                //查看全部计划
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setId(userId);
                moveNextActivity(OtherNoteListActivity.class, requestContext);
            }
        }
    };

    @Override
    protected void itemClick(int position) {

    }

    @Override
    protected void refreshData() {

    }

    /**
     * Stores the list the adapter reads and redraws the account rows.
     */
    private void setAccountList(List<TradeAccountData> list) {
        this.accountList = list;
        otherAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the feed, updates the empty text for the current filter, then refreshes the adapter
     * and the list.
     */
    private void setDynamicList(List<Object> dynamicList) {
        this.dynamicList = dynamicList;
        dynamicAdapter.setData(dynamicList);
        setEmptyText();
        dynamicAdapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Appends a page to the stored feed and hands the whole list back to the adapter.
     */
    private void addDynamicList(List<Object> list) {
        this.dynamicList.addAll(list);
        dynamicAdapter.setData(this.dynamicList);
        dynamicAdapter.notifyDataSetChanged();
        setList();
    }

    /**
     * Maps the current filter to its empty-feed text; a type other than 0, 1 or 3 keeps the
     * generic default.
     */
    private void setEmptyText() {
        String str = "暂无数据";
        if (dynamicType == 0) {
            str = "暂无动态";
        } else if (dynamicType == 1) {
            str = "暂无交易";
        } else if (dynamicType == 3) {
            str = "暂无主贴";
        }
        dynamicAdapter.setEmptyText(str);
    }


    /**
     * Runs once per finished request and uses the request code to pick how result is parsed and
     * which views change. The superclass handles the reply first.
     */
    @Override
    protected void updateViewData(int requstCode, String result) {
        super.updateViewData(requstCode, result);
        // Code 50 carries the whole profile, and a null parse leaves the page untouched.
        if (requstCode == 50) {
            PersonData person = PersonDataParseUtil.parseOther(result);
            if (person == null) return;
            isAuthFundUser = person.getIsAuthFundUser();
            // The server's show flag is used as is for the subscribe state, which is 0, 1 or 2.
            isSubscribe = person.getIsShow();
            setSubscribeBtn(isSubscribe);
            accountID = person.getAccountID();
            userNameText.setText(person.getUserName());
            CommonUtils.showImage(person.getLogoPhoneUrl(), userImg, R.drawable.user_male);
            TopicHelper.bindUserIconsPrimary(person.getUserIcons(), icon1Img, icon2Img, icon3Img, icon4Img);
            // Only a badge whose tag is the Integer 6 gets a click handler, which opens the
            // person's blue diamond URL.
            for (ImageView icon : icons) {
                Integer type = (Integer) icon.getTag();
                if (type != null && type == 6) {
                    icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RequestManager.requestBlueDiamondH5(person.getBlueDiamondUrl());
                        }
                    });
                }
            }
            myStockText.setText(person.getTotalStock());
            attentionText.setText(person.getInterestedNum());
            fansText.setText(person.getFollowNum());
            // VIP info takes priority over the slogan; if both are empty, the slogan view keeps
            // its text.
            if (CommonUtils.isNull(person.getVipInfo())) {
                if (!CommonUtils.isNull(person.getSlogan())) {
                    slognText.setText(person.getSlogan());
                }
            } else {
                slognText.setText(person.getVipInfo());
            }
            UserManager.setGender(genderImg, person.getGenderType());
            setAccountList(person.getAccountList());


            // The "all plans" link shows only when at least one plan came back; the adapter still
            // gets the list, even a null one.
            if(person.getPlanList()!=null&&!person.getPlanList().isEmpty()){
                noteSubTitle.setVisibility(View.VISIBLE);
            }else{
                noteSubTitle.setVisibility(View.GONE);
            }
            noteAdapter.setList(person.getPlanList());
            noteAdapter.notifyDataSetChanged();

            // The feed title and tabs show in both cases. An empty first page gets a one-item list
            // holding a plain Object in place of feed items, and paging is ended.
            dynamicSpace.setVisibility(View.GONE);
            List<Object> dynamicList = person.getDynamicList();
            if (dynamicList != null && dynamicList.size() > 0) {
                dynamicTitleLayout.setVisibility(View.VISIBLE);
                dynamicBtnLayout.setVisibility(View.VISIBLE);
                setDynamicList(dynamicList);
            } else {
                dynamicTitleLayout.setVisibility(View.VISIBLE);
                dynamicBtnLayout.setVisibility(View.VISIBLE);
                List<Object> list = new ArrayList<>();
                list.add(new Object());
                setDynamicList(list);
                setEnd();
            }
        } else if (requstCode == 303) {
            List<Object> dynamicList = DAttentionDataParseUtil.parseDynamicList(result);
            if (dynamicList != null && dynamicList.size() > 0) {
                if (curPage <= 1) {
                    setDynamicList(dynamicList);
                } else {
                    addDynamicList(dynamicList);
                }
                setStart();
            } else {
                setEnd();
                if (curPage == 1) {
                    List<Object> list = new ArrayList<>();
                    list.add(new Object());
                    setDynamicList(list);
                }
            }
        } else if (requstCode == 68) {
            FriendData friendData = UserDataParseUtil.parseFriendRelation(result);
            if (friendData != null) {
                bbsSign = friendData.getBbsSign();
                tradeSign = friendData.getTradeSign();
                tradePushSign = friendData.getTradePushSign();
                relationState = friendData.getRelation();
                setBtn(relationState);
                closeDialog(0);
            }

        } else if (requstCode == 46) {
            UserData userData = UserDataParseUtil.getUserResultData(result);
            if (userData != null) {
                String msg = userData.getMessage();
                ToastTool.showToast(msg);
                RequestManager.requestFriendOperate(68, "", userId);
                closeDialog(0);
            }
        } else if (requstCode == 327) {
            SubscribeResponse subscribeResponse = SubscribeDataParseUtil.parseSubscribeGenius(result);
            if (subscribeResponse != null) {
                DialogTool.showSubscribeDialog(subscribeResponse.getCode(),
                        subscribeResponse.getTitle(), subscribeResponse.getContent(), subscribeResponse.getUrl());
                // For example, result 1 with code 0 switches the button to the subscribed style,
                // while result 1 with any other code only shows the dialog.
                if (subscribeResponse.getResult() == 1 && subscribeResponse.getCode() == 0) {
                    RequestManager.requestFriendOperate(68, "", userId);
                    isSubscribe = 1;
                    setSubscribeBtn(isSubscribe);
                }
            }
            closeDialog(0);

        } else if (requstCode == 329) {
            SubscribeResponse subscribeResponse = SubscribeDataParseUtil.parseSubscribeGenius(result);
            if (subscribeResponse != null) {
                if (subscribeResponse.getResult() == 1) {
                    isSubscribe = 0;
                    setSubscribeBtn(isSubscribe);
                    ToastTool.showToast("取消订阅成功");
                } else {
                    ToastTool.showToast(subscribeResponse.getMessage());
                }
            }
            closeDialog(0);

        }
    }

    /**
     * Draws the follow button as followed for states "1" and "2" and as follow for any other
     * value. A null state or one's own page leaves it unchanged, and both branches show the more
     * button.
     */
    public void setBtn(String state) {

        if (state != null && !UserManager.isOwn(userId)) {
            if (state.equals("1") || state.equals("2")) {
                Drawable addImg = getResources().getDrawable(R.drawable.yijia);
                addImg.setBounds(0, 0, addImg.getMinimumWidth(), addImg.getMinimumHeight());
                addUserText.setCompoundDrawables(addImg, null, null, null);
                addUserText.setText("已关注");
                titleMoreBtn.setVisibility(View.VISIBLE);
            } else {
                Drawable addImg = getResources().getDrawable(R.drawable.jia);
                addImg.setBounds(0, 0, addImg.getMinimumWidth(), addImg.getMinimumHeight());
                addUserText.setCompoundDrawables(addImg, null, null, null);
                addUserText.setText("关注");
                titleMoreBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Draws the subscribe button for state 1 or 0, hides it for 2 and ignores other values; on
     * one's own page nothing changes.
     */
    public void setSubscribeBtn(int isSubscribe) {
        if (!UserManager.isOwn(userId)) {
            if (isSubscribe == 1) {
                subscribeBtn.setVisibility(View.VISIBLE);
                subscribeBtn.setBackgroundResource(R.drawable.functionselector);
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yidingyue, 0, 0, 0);
                subscribeText.setText("已订阅");
                subscribeText.setTextColor(getResColor(R.color.color_first_text));
            } else if (isSubscribe == 0) {
                subscribeBtn.setVisibility(View.VISIBLE);
                subscribeBtn.setBackgroundResource(R.drawable.blue_button_selector);
                subscribeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dingyue, 0, 0, 0);
                subscribeText.setText("订阅");
                subscribeText.setTextColor(getResColor(R.color.color_white));
            } else if (isSubscribe == 2) {
                subscribeBtn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Rows for the account list, read straight from the activity's accountList field.
     */
    private class OtherAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public OtherAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null accountList would throw here, so setAccountList expects a non-null list.
            return accountList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses recycled rows through the ViewHolder in the view tag and then binds the account
         * at this position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.otheraccountitem1, null);
                holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.subTitleLayout);
                holder.titleView = (TextView) holder.titleLayout.findViewById(R.id.subTitle);
                holder.itemAccountBtn = (RelativeLayout) convertView.findViewById(R.id.itemAccountBtn);
                holder.tradeTitle = (TextView) convertView.findViewById(R.id.tradeTitle);
                holder.monthTitle = (TextView) convertView.findViewById(R.id.monthTitle);
                holder.monthText = (TextView) convertView.findViewById(R.id.monthText);
                holder.rateImg = (ImageView) convertView.findViewById(R.id.rateImg);
                holder.itemSpaceView = convertView.findViewById(R.id.itemSpaceView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TradeAccountData data = accountList.get(position);

            // The section title shows only above an account whose index is 0, so it heads the
            // group once.
            if (data.getIndex() == 0) {
                holder.itemSpaceView.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText("投资组合");
            } else {
                holder.itemSpaceView.setVisibility(View.GONE);
                holder.titleLayout.setVisibility(View.GONE);
            }
            holder.tradeTitle.setText(data.getTradeTitle());
            holder.monthTitle.setText(data.getMonthRateTitle());
            holder.monthText.setTextColor(ImageUtil.getValueColor(data.getMonthRateValue()));
            holder.monthText.setText(ImageUtil.getValue2(data.getMonthRateValue(), ""));
            CommonUtils.showImage(data.getRateUrl(), holder.rateImg, R.drawable.yeildimg);
            // The row's account rides in the view tag so itemListener can read it back on click.
            holder.itemAccountBtn.setTag(data);
            holder.itemAccountBtn.setOnClickListener(itemListener);
            return convertView;
        }
    }

    /**
     * Opens an account by its target tag: "40" goes to a fund page, "50" sends an account request
     * and "60" opens the foreign portfolio screen. Any other tag does nothing.
     */
    View.OnClickListener itemListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.itemAccountBtn) {
                TradeAccountData account = (TradeAccountData) v.getTag();
                String gotoTag = account.getTarget();
                if ("40".equals(gotoTag)) {
                    FundManager.goFundOthersVirtual(account.getAccountID(), userId, isAuthFundUser, account.getFid());
                } else if ( "50".equals(gotoTag)) {
                    RequestManager.requestUserAccount(53, account.getAccountID(), userId, "", true);
                } else if ("60".equals(gotoTag)) {
                    ActivityRequestContext requestContext = new ActivityRequestContext(-1);
                    requestContext.setId(account.getAccountID());
                    moveNextActivity(ForeignPortfolioActivity.class,requestContext);

                }

            }
        }
    };


    /**
     * Holds the views of one account row, so getView skips findViewById on recycled rows.
     */
    public final class ViewHolder {
        LinearLayout titleLayout;
        TextView titleView;
        RelativeLayout itemAccountBtn;
        TextView tradeTitle;
        TextView monthTitle;
        TextView monthText;
        ImageView rateImg;
        View itemSpaceView;

    }
}
