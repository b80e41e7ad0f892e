/*
 * Runs a chat screen about one question between the current user and the account held in
 * geniusUser. Pages of replies come back from request 438 in updateViewData, which fills the
 * reversed chat list, the header for geniusUser, the follow button and the grid of live and course
 * links; scrolling to the oldest loaded reply asks for the next page. sendReply shows the typed
 * text at once and posts it with request 439 on a worker thread. The TextWatcher keeps the
 * character ranges of inserted live and course links in step with edits, so they go out with the
 * message. Following uses request 46 and then request 68, which refreshes the relation shown on
 * the button.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.AskStockChatRecommendBaseData;
import com.talrevel.stock.data.entity.AskStockChatRecommendCourseData;
import com.talrevel.stock.data.entity.AskStockChatRecommendLiveData;
import com.talrevel.stock.data.entity.AskStockGeniusChatListResponse;
import com.talrevel.stock.data.entity.AskStockGeniusListResp;
import com.talrevel.stock.data.entity.AskStockMsgSendResp;
import com.talrevel.stock.data.entity.AskStockRecommendCourseSendData;
import com.talrevel.stock.data.entity.AskStockRecommendLiveSendData;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.entity.FriendData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TopicHelper;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.AskStockDataFHAdapter;
import com.talrevel.stock.ui.component.AskStockDataNewsAdapter;
import com.talrevel.stock.ui.component.AskStockDataSectionAdapter;
import com.talrevel.stock.ui.component.AskStockDataStockAdapter;
import com.talrevel.stock.ui.component.AskStockDataZJAdapter;
import com.talrevel.stock.ui.component.GridSpacingItemDecoration;
import com.talrevel.stock.ui.component.MsgLoadingView;
import com.talrevel.stock.ui.component.NoScrollRecyclerView;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.StockAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.RecyclerListBaseAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * 问股对话界面
 */
public class AskStockChatGeniusActivity extends SystemBasicRecyclerActivity implements LRecyclerView.LScrollListener {
    /**
     * Input bar controls, wired in initView. addButton stays hidden unless updateViewData finds
     * the screen opened from a question and the page offers courses.
     */
    EditText  inputEdit;
    ImageView atButton;
    ImageView addButton;
    ImageView addStockButton;
    Button    sendButton;

    /**
     * Header for geniusUser. It stays hidden until a loaded page shows it for a sender who is the
     * current user, and it is hidden again when the user name is empty.
     */
    LinearLayout  geniusLayout;
    RoundImageView geniusImage;
    TextView      usernameView;
    TextView      userDescView;
    TextView      followButton;

    /**
     * Last parsed page response. setBtn returns early while it is null, so follow-state updates
     * wait for the first successful page load.
     */
    AskStockGeniusChatListResponse chatResponse;
    /**
     * geniusUser and senderUser are replaced from each page response. watchUser carries the follow
     * flag, which the follow click reads and setBtn rewrites to "1" or "0".
     */
    AskStockGeniusListResp.UserData geniusUser, watchUser, senderUser;

    /**
     * pageIndex starts at 1 and only grows, in onScrolled. pageSize 10 is also the threshold for
     * hasMore: a page shorter than 10 ends paging.
     */
    int    pageIndex = 1, pageSize = 10;
    ChatAdapter chatAdapter;

    /**
     * Both start empty and are filled from the launch request in initView. A send response with a
     * non-empty assign id replaces assignId, and goBack returns it only when it is non-empty.
     */
    String questionId = "", assignId = "";
    /**
     * hasMore turns false for good once a page comes back short. pageLoading is true from
     * refreshData until the 438 response or error arrives, so onScrolled cannot stack page
     * requests.
     */
    boolean hasMore=true;
    boolean pageLoading = false;

    /**
     * Row types returned by ChatAdapter.getItemViewType. onCreateViewHolder maps stock, section,
     * news, fund and dividend to DataViewHolder and all others to MessageViewHolder.
     */
    private final int typeNone    = -1;
    private final int typeNormal  = 0;
    private final int typeImage   = 1;
    private final int typeQuote   = 2;
    private final int typeAt      = 3;
    private final int typeStock   = 4;
    private final int typeSection = 5;
    private final int typeNews    = 6;
    private final int typeFund    = 7;
    private final int typeDividend = 8;
    private final int typeLive    = 9;
    private final int typeCourse  = 10;

    /**
     * Set to 1 for a screen opened from a question and to 0 when the sender is the current user;
     * otherwise it stays -1.
     */
    private int     replyMode      = -1;
    TextView headerTipView;
    /**
     * fromQuestion is set when the launch request type is 1. keyboardVisible tracks which icon
     * addButton shows, not the real keyboard state.
     */
    boolean fromQuestion = false, keyboardVisible = false;

    /**
     * Three-column grid of live and course links. Its adapter reads liveCount, courseCount,
     * liveData and courseList directly, so those must be set before its notifyDataSetChanged.
     */
    LinearLayout recommendLayout;
    RecyclerView recommendRecycler;

    /**
     * Request code for the stock search screen. onActivityResult only acts on results that come
     * back under this code with RESULT_OK.
     */
    private final int requestCodeAddStock = 1001;

    /**
     * Holds the reply list of the last loaded page. For later pages, the replies already shown are
     * appended to it before it becomes the adapter list.
     */
    List<AskStockReplyData> replyList = new ArrayList<>();
    List<AskStockChatRecommendCourseData> courseList  = new ArrayList<>(); //问答推荐课程数据源
    List<AskStockRecommendLiveSendData>   liveSendList    = new ArrayList<>();//发送数据 live数据源
    List<AskStockRecommendCourseSendData> courseSendList   = new ArrayList<>();//发送数据 course数据源

    AskStockChatRecommendLiveData liveData; //问答推荐直播数据源

    /**
     * liveCount is 0 or 1 and courseCount is the course list size. RecommendAdapter uses their sum
     * as its item count and shows the live entry first.
     */
    int liveCount = 0;
    int courseCount = 0;

    /**
     * Wires the chat list. This must run before initView, which adds a header to adapter and so
     * needs it already created.
     */
    private void initData() {
        titleNameView.setText("牛人观点");
        // The list does not take focus in touch mode, so taps on it do not pull focus away from
        // the input.
        recyclerView.setFocusableInTouchMode(false);
        chatAdapter = new ChatAdapter(this);
        adapter = new LRecyclerViewAdapter(chatAdapter);
        recyclerView.setAdapter(adapter);
        // A reversed vertical layout draws position 0 at the bottom, as chats do. ChatAdapter maps
        // positions back to list indexes from the end.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Built-in load-more and pull-to-refresh stay off; older pages load through onScrolled
        // instead.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLScrollListener(this);


        // Any touch on the list hides the soft keyboard. Returning false leaves the event to the
        // list, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    /**
     * Reads the launch request and binds the views. It must run after initData because it adds
     * headerTipView to adapter.
     */
    private void initView() {

        // Null ids become empty strings, so the request key values never carry null.
        questionId = initRequest.getId() == null ? "" : initRequest.getId();
        assignId = initRequest.getRelationId() != null ? initRequest.getRelationId() : "";
        // Launch type 1 sets fromQuestion, which updateViewData uses to choose reply mode 1.
        if (initRequest.getType() == 1) {
            fromQuestion = true;
        }

        geniusLayout = (LinearLayout) findViewById(R.id.genius_layout);
        geniusImage = (RoundImageView) findViewById(R.id.genius_img);
        usernameView = (TextView) findViewById(R.id.username_tv);
        userDescView = (TextView) findViewById(R.id.user_desc_tv);

        followButton = (TextView) findViewById(R.id.followBtn);

        // The header stays hidden until a loaded page decides whether to show it.
        geniusLayout.setVisibility(View.GONE);
        followButton.setOnClickListener(clickListener);

        inputEdit = (EditText) findViewById(R.id.inputEdit);
        inputEdit.addTextChangedListener(textWatcher);
        atButton = (ImageView) findViewById(R.id.atBtn);
        atButton.setOnClickListener(clickListener);
        atButton.setVisibility(View.GONE);
        addButton = (ImageView) findViewById(R.id.addBtn);
        addButton.setOnClickListener(clickListener);
        addButton.setVisibility(View.GONE);   //当开通课程与直播后 add按钮才显示
        addStockButton = (ImageView) findViewById(R.id.addStockBtn);
        addStockButton.setOnClickListener(clickListener);
        sendButton = (Button) findViewById(R.id.sendBtn);
        sendButton.setOnClickListener(clickListener);

        // Centered gray tip row added as the list header; each loaded page sets its text from the
        // page's tip.
        headerTipView = new TextView(this);
        headerTipView.setGravity(Gravity.CENTER);
        headerTipView.setTextColor(getResources().getColor(R.color.color_standard_gray));
        headerTipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        int marginLeft = AppEnvironment.dpToPx(15, this);
        int marginVertical = AppEnvironment.dpToPx(30, this);
        headerParams.setMargins(marginLeft, marginVertical, marginLeft, marginVertical);
        headerTipView.setLayoutParams(headerParams);
        adapter.addHeaderView(headerTipView);

        // A tap on the input goes to the inputEdit case of clickListener, which scrolls to the
        // newest reply and closes the link grid.
        inputEdit.setOnClickListener(clickListener);

        recommendLayout = (LinearLayout) findViewById(R.id.recommend_link_layout);

        recommendRecycler = (RecyclerView) findViewById(R.id.recommend_link_recyclerView);

        // Spacing decoration built for 3 columns, matching the span count of the GridLayoutManager
        // below.
        recommendRecycler.addItemDecoration(new GridSpacingItemDecoration(3, AppEnvironment.dpToPx(7.5f, this), AppEnvironment.dpToPx(15, this)));

        GridLayoutManager mGroupLayoutManager = new GridLayoutManager(this, 3);
        recommendRecycler.setLayoutManager(mGroupLayoutManager);
        recommendRecycler.setAdapter(new RecommendAdapter());
    }

    /**
     * Adds a locally built reply at the end of the adapter's list. With the reversed layout and
     * the index mapping it appears at the bottom, as the newest message.
     */
    private void addReplyItem(AskStockReplyData replyData) {

        // The adapter's own list is changed in place, so the new item is among the shown replies
        // that a later page load appends to replyList.
        List<AskStockReplyData> commitList = chatAdapter.getDataList();
        commitList.add(replyData);
        chatAdapter.notifyDataSetChanged();

        // Waits for the next layout pass, so the scroll check sees the new item. The listener
        // removes itself, so it runs only once.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //判断评论是否可以滚动
                boolean canScrollDown = recyclerView.canScrollVertically(-1);
                // If the list cannot scroll up, the content fits, and the list wraps its content
                // under the header. Once it can scroll, it fills the space between the header and
                // the input bar.
                if (!canScrollDown) {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                    recyclerView.setLayoutParams(params);
                } else {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                    params.addRule(RelativeLayout.ABOVE, R.id.inputLayout);
                    recyclerView.setLayoutParams(params);
                }

            }
        });
    }

    /**
     * One listener for every clickable view on the screen and in list rows. Cases go by view id,
     * and most read their data from the view tag set during binding.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.genius_layout:
                    if (geniusUser != null) {

                        // Opens the profile of geniusUser. It is null until a page has loaded, so
                        // early taps do nothing.
                        RequestManager2.openPersonPageOrLive(50, geniusUser.getUserId(), geniusUser.getUserName(), true);
                    }
                    break;
                case R.id.followBtn:

                    // Without a loaded genius id no request is sent. Otherwise the toggle reads
                    // watchUser: "1" sends a remove and anything else, including a missing
                    // watchUser, sends an add. Both use request 46, answered in updateViewData.
                    if (geniusUser != null && !CommonUtils.isEmpty(geniusUser.getUserId())) {
                        if (watchUser != null && "1".equals(watchUser.getIsWatch()))
                            RequestManager2.requestOperate(46, "del", geniusUser.getUserId());
                        else
                            RequestManager2.requestOperate(46, "add", geniusUser.getUserId());
                    } else {
                        return;
                    }
                    break;
                case R.id.addBtn:
                    // Toggles between the grid of recommend links and plain typing. The icon swaps
                    // between the add and keyboard drawables, and keyboardVisible records which
                    // one is shown.
                    if (keyboardVisible) {
                        //收起选择列表
                        recommendRecycler.setVisibility(View.GONE);
                        CommonUtils.hideKeyboard(AskStockChatGeniusActivity.this, inputEdit);
                        addButton.setImageResource(R.drawable.askstock_add_button);
                        keyboardVisible = false;

                    } else {
                        //弹出选择列表
                        recommendRecycler.setVisibility(View.VISIBLE);
                        CommonUtils.showKeyboard(AskStockChatGeniusActivity.this, inputEdit);
                        addButton.setImageResource(R.drawable.askstock_keyboard_button);
                        keyboardVisible = true;

                    }
                    break;
                case R.id.addStockBtn:
                    // Opens the stock search screen with request type 2 and request id -1. The
                    // chosen text comes back through onActivityResult under requestCodeAddStock.
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setRequestID(-1);
                    activityRequestContext.setType(2);
                    Intent intent1 = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("initRequest", activityRequestContext);
                    intent1.putExtras(bundle);
                    intent1.setClass(AskStockChatGeniusActivity.this, LocalSearchActivity.class);
                    startActivityForResult(intent1, requestCodeAddStock);

                    break;
                // The send button runs sendReply, which checks the input first.
                case R.id.sendBtn:
                    sendReply();
                    break;
                case R.id.user_img_right:
                case R.id.user_img_left:
                    // Avatar taps: the tag is the bound reply. Replies with userType "1" never
                    // open a profile; others open the sender's page with the sender id and name.
                    AskStockReplyData askStockReplyData = (AskStockReplyData) view.getTag();
                    if (askStockReplyData != null) {
                        if ("1".equals(askStockReplyData.getUserType())) //系统不跳转
                            return;

                        RequestManager2.openPersonPageOrLive(50, askStockReplyData.getSendId(), askStockReplyData.getSendName(), true);
                    }
                    break;
                // Image bubbles carry their source URL as tag, set in bindMessageHolder. It opens
                // as a preview of that one image.
                case R.id.img_message_iv_left:
                case R.id.img_message_iv_right:
                    String url = (String) view.getTag();
                    CommonUtils.openImagePreview(0, new String[]{url}, AskStockChatGeniusActivity.this);
                    break;
                // Tapping the input jumps to position 0, the newest reply in the reversed list,
                // hides the link grid and keyboard, and resets addButton to its add icon.
                case R.id.inputEdit:
                    recyclerView.scrollToPosition(0);
                    //收起选择列表
                    recommendRecycler.setVisibility(View.GONE);
                    CommonUtils.hideKeyboard(AskStockChatGeniusActivity.this, inputEdit);
                    addButton.setImageResource(R.drawable.askstock_add_button);
                    keyboardVisible = false;
                    break;
                // Both views share a case but carry different tags. Dividend rows tag the first
                // robot block, and bindStockTitle tags the stock title. Robot blocks open by type
                // "1" or "2", and any other type does nothing. Stock titles open the fund or stock
                // page with the market id derived from the market string.
                case R.id.pic_iv:
                case R.id.stock_info_layout:
                    //问股方式5数据
                    if (view.getTag() instanceof AskStockReplyData.RobotReplayBlockData) {
                        AskStockReplyData.RobotReplayBlockData robotReplayBlockDatas = (AskStockReplyData.RobotReplayBlockData) view.getTag();
                        if (robotReplayBlockDatas == null)
                            return;

                        if ("1".equals(robotReplayBlockDatas.getType())) {
                            RequestManager2.openConceptStocksById(robotReplayBlockDatas.getStockPlateId(), robotReplayBlockDatas.getStockPlateName());

                        } else if ("2".equals(robotReplayBlockDatas.getType())) {
                            RequestManager2.openBlockRankingById(robotReplayBlockDatas.getStockPlateId(), robotReplayBlockDatas.getStockPlateName());

                        }
                        return;
                    } else if (view.getTag() instanceof AskStockReplyBaseData.StockTitleData) {
                        AskStockReplyBaseData.StockTitleData titleData = (AskStockReplyBaseData.StockTitleData) view.getTag();
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(titleData.getMarket()), titleData.getInnerCode(), titleData.getStockCode(), titleData.getStockName(), titleData.getMarket());
                    }
                    break;

            }
        }
    };


    /**
     * Sends the typed text. Input that is only whitespace shows a toast and sends nothing; text
     * with content is sent untrimmed.
     */
    private void sendReply() {
        if (inputEdit.getText().toString().trim().length() > 0) {
            // The input and the recorded links are read, and the lists emptied, on the UI thread.
            // The message is then built and sent off the UI thread, on a new cached pool for each
            // send. Only the UI changes are posted back with runOnUiThread.
            final String content = inputEdit.getText().toString();
            // The link lists are turned into JSON strings here, before clearing. The worker gets a
            // snapshot, and links added while it runs start a fresh list.
            final String courseInfo = new Gson().toJson(courseSendList);
            final String liveInfo = new Gson().toJson(liveSendList);
            liveSendList.clear();
            courseSendList.clear();
            Executors.newCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // The local echo. userType "0" makes getItemViewType choose typeNormal, or
                    // typeCourse for reply type "6". No reply type is set here.
                    final AskStockReplyData askStockReplyData = new AskStockReplyData();

                    // The time is stamped on the device as month-day hour:minute. Rows show it
                    // only when isShowTime is "1", which is not set here.
                    SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
                    askStockReplyData.setAddTime(format.format(new Date()));
                    askStockReplyData.setSendId(UserSessionManager.getUserId());
                    askStockReplyData.setSendName(UserSessionManager.getUserName());
                    askStockReplyData.setUserType("0");
                    askStockReplyData.setUserLogoUrl(UserSessionManager.getUserLogoUrl());
                    TopicContentData topicContentData = new TopicContentData();
                    topicContentData.setText(content);
                    ArrayList<TopicContentData> contentDatas = new ArrayList<>();
                    contentDatas.add(topicContentData);
                    askStockReplyData.setContent(contentDatas);

                    List<KeyValueData> requestList = new ArrayList<>();
                    try {
                        requestList.add(new KeyValueData("questionId", questionId));
                        requestList.add(new KeyValueData("assignId", assignId));
                        // The text is URL-encoded as UTF-8 before sending; for example, "a b&c"
                        // becomes "a+b%26c".
                        requestList.add(new KeyValueData("content", URLEncoder.encode(content, "utf-8")));
                        requestList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                        // The live and course entries recorded for the current text go out with
                        // this message as JSON. The lists were emptied before the task started, so
                        // links never carry over into the next message.
                        requestList.add(new KeyValueData("courseInfo", courseInfo));
                        requestList.add(new KeyValueData("liveInfo", liveInfo));

                        // The echo and input reset are posted before the network call, so the
                        // reply shows whether or not the send later succeeds. Clearing the input
                        // fires the TextWatcher, and the link lists were already emptied before
                        // the task started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                inputEdit.setText("");
                                addReplyItem(askStockReplyData);
                            }
                        });

                        // Request 439 is sent from this worker thread. The response text is read
                        // from request.getData() right after sendPacket returns.
                        KeyValueRequest request = new KeyValueRequest(439, requestList);
                        NetworkClient2.sendPacket(request);

                        AskStockMsgSendResp response = CommonResolver.fromJson4((String) request.getData(), AskStockMsgSendResp.class);
                        // A send response with result 1 and a non-empty assign id replaces
                        // assignId. Later sends, page loads and the result from goBack then use
                        // it.
                        if (response != null && response.getResult() == 1 && response.getQuestionInfo() != null && !CommonUtils.isEmpty(response.getQuestionInfo().getAssignId())) {
                            assignId = response.getQuestionInfo().getAssignId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        } else {
            ToastTool.showToast("请输入内容后再发送");
        }
    }

    /**
     * Fills the stock header of a data row from the reply's stock title. Rows without a title, or
     * with an empty stock name, hide it. The sign of the up-down rate picks the look: "+2.1%"
     * gives an up arrow on red, "-0.5%" a down arrow on green, and "0.00%" no arrow on gray.
     */
    private void bindStockTitle(DataViewHolder holder, AskStockReplyData replyData) {
        try {
            if (replyData.getStockTitle() != null && !CommonUtils.isEmpty(replyData.getStockTitle().getStockName())) {
                holder.stockInfoLayout.setVisibility(View.VISIBLE);
                // The tag sends a click to the stock title branch of the pic_iv and
                // stock_info_layout case.
                holder.stockInfoLayout.setOnClickListener(clickListener);
                holder.stockInfoLayout.setTag(replyData.getStockTitle());
                holder.stockNameTv.setText(replyData.getStockTitle().getStockName());
                holder.stockCodeTv.setText(replyData.getStockTitle().getStockCode());
                holder.priceTv.setText(replyData.getStockTitle().getLastPrice());
                holder.upDownPriceTv.setText(replyData.getStockTitle().getUpDownValue());
                holder.upDownRateTv.setText(replyData.getStockTitle().getUpDownRate());
                if (replyData.getStockTitle().getUpDownRate().startsWith("+")) {
                    holder.upDownImage.setVisibility(View.VISIBLE);
                    holder.upDownImage.setImageResource(R.drawable.askstock_white_uparrow);
                    holder.stockInfoLayout.setBackgroundResource(R.drawable.askstock_red_box);
                } else if (replyData.getStockTitle().getUpDownRate().startsWith("-")) {
                    holder.upDownImage.setVisibility(View.VISIBLE);
                    holder.upDownImage.setImageResource(R.drawable.askstock_white_downarrow);
                    holder.stockInfoLayout.setBackgroundResource(R.drawable.askstock_green_box);
                } else {
                    holder.upDownImage.setVisibility(View.GONE);
                    holder.stockInfoLayout.setBackgroundResource(R.drawable.askstock_gray_box);
                }
                // Padding of 12 dp at the sides, 20 dp at the top and 15 dp at the bottom is set
                // after the background resource, since setting a background drawable can reset a
                // view's padding.
                int horizontal = AppEnvironment.dpToPx(12, this);
                int top = AppEnvironment.dpToPx(20, this);
                int bottom = AppEnvironment.dpToPx(15, this);
                holder.stockInfoLayout.setPadding(horizontal, top, horizontal, bottom);
            } else {
                holder.stockInfoLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }


    /**
     * The order matters. initData creates the adapters, initView reads the launch request and adds
     * the header, and refreshData requests page 1 with the ids initView set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        refreshData();
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
        // With the reversed layout, being unable to scroll toward -1 means the oldest loaded
        // message is in view. Each such scroll event moves to the next page and requests it while
        // hasMore is still true and no page request is pending.
        if(hasMore&&!pageLoading&&!recyclerView.canScrollVertically(-1)){
            pageIndex++;
            refreshData();
        }
    }


    /**
     * Queues request 438 for pageIndex with the current ids. The answer comes back through
     * updateViewData or onRequestErrorCallBack, and both clear pageLoading.
     */
    @Override
    protected void refreshData() {
        List<KeyValueData> requestList = new ArrayList<>();

        requestList.add(new KeyValueData("pageIndex", "" + pageIndex));
        requestList.add(new KeyValueData("pageSize", "" + pageSize));
        requestList.add(new KeyValueData("questionId", questionId));
        requestList.add(new KeyValueData("assignId", assignId));
        requestList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));

        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(438);
        activityRequestContext.setKeyValueDatas(requestList);
        // Set just before queuing, so a scroll event arriving meanwhile cannot start a second page
        // request.
        pageLoading = true;
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * Shows the follow state from a relation code. "1" and "2" count as following; any other value
     * counts as not following. Nothing happens before a page has loaded or without a code, and the
     * button is hidden when geniusUser is the current user.
     */
    public void setBtn(String relation) {
        if (relation == null || chatResponse == null)
            return;

        if (!UserSessionManager.isCurrentUser(geniusUser.getUserId())) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
            return;
        }
        if (relation.equals("1") || relation.equals("2")) {
            // watchUser is updated too, so the next follow click sends the opposite operation.
            watchUser.setIsWatch("1");
            followButton.setText("已关注");
            followButton.setTextAppearance(this, R.style.base_gray_button_short);
            followButton.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);

        } else {
            watchUser.setIsWatch("0");
            followButton.setText("关注");
            followButton.setTextAppearance(this, R.style.base_blue_button_short);
            followButton.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ask_stock_chat_genius_layout);
    }

    @Override
    protected void itemClick(int position) {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    public void onScrollStateChanged(int state) {

    }

    @Override
    public void onScrollUp() {

    }

    @Override
    protected void pullDownRefresh() {

    }

    @Override
    protected void pullUpRefresh() {

    }


    /**
     * Clears pageLoading after a failed page request, so onScrolled can ask again on a later
     * scroll.
     */
    @Override
    protected void onRequestErrorCallBack(int requestId, Exception e) {
        super.onRequestErrorCallBack(requestId, e);
        if (requestId == 438)
            pageLoading = false;
    }

    /**
     * Handles three responses: 438 for page data, 46 for the follow result and 68 for the relation
     * state.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 438) {
            // Cleared before parsing, so even an unreadable response allows the next page request.
            pageLoading = false;
            try {
                chatResponse = CommonResolver.fromJson4(result, AskStockGeniusChatListResponse.class);

                // A page without genius data or sender info is dropped before any view changes.
                if (chatResponse == null || chatResponse.getDataResult() == null || chatResponse.getDataResult().getGeniusData() == null || chatResponse.getDataResult().getSenderInfo() == null)
                    return;

                // The header is refilled on every page from the latest response.
                geniusUser = chatResponse.getDataResult().getGeniusData();
                usernameView.setText(geniusUser.getUserName());
                userDescView.setText(geniusUser.getSlogan());
                CommonUtils.loadImage(geniusUser.getUserLogoUrl(), geniusImage, R.drawable.user_male);
                geniusLayout.setOnClickListener(clickListener);

                senderUser = chatResponse.getDataResult().getSenderInfo();
                // Opened from a question (launch type 1): the header is hidden, the title names
                // the sender and addButton appears, though a later check hides it again when there
                // are no courses. Otherwise the header shows only when the sender is the current
                // user.
                if (fromQuestion) {
                    replyMode = 1;
                    geniusLayout.setVisibility(View.GONE);
                    inputEdit.setHint("回复...");
                    titleNameView.setText(senderUser.getUserName() + "的问题");
                    addButton.setVisibility(View.VISIBLE);
                } else {
                    if (UserSessionManager.isCurrentUser(senderUser.getUserId())) {
                        replyMode = 0;
                        geniusLayout.setVisibility(View.VISIBLE);
                        inputEdit.setHint("回复 " + geniusUser.getUserName());
                        addButton.setVisibility(View.GONE);
                    }
                }

                // The follow button is hidden when geniusUser is the current user.
                if (UserSessionManager.isCurrentUser(geniusUser.getUserId())) {
                    followButton.setVisibility(View.GONE);
                }

                // An empty genius name hides the header even in reply mode 0.
                if(CommonUtils.isEmpty(geniusUser.getUserName())){
                    geniusLayout.setVisibility(View.GONE);
                }

                // The follow button look comes from watchUser's isWatch flag, where "1" means
                // followed. A missing watchUser shows the follow style.
                watchUser = chatResponse.getDataResult().getUserInfo();
                if (watchUser != null && "1".equals(watchUser.getIsWatch())) {
                    followButton.setText("已关注");
                    followButton.setTextAppearance(this, R.style.base_gray_button_short);
                    followButton.setBackgroundResource(R.drawable.shape_button_transparent_gray_edge);
                } else {
                    followButton.setText("关注");
                    followButton.setTextAppearance(this, R.style.base_blue_button_short);
                    followButton.setBackgroundResource(R.drawable.shape_button_transparent_blue_edge);
                }



                if (chatResponse != null && chatResponse.getDataResult() != null&&chatResponse.getDataResult().getReplyList()!=null) {
                    AskStockGeniusChatListResponse.AskStockReplyList listData=chatResponse.getDataResult().getReplyList();
                    headerTipView.setText(listData.getTip());
                    // A missing list counts as empty. A page with fewer than pageSize items ends
                    // paging: with pageSize 10, a page of 7 sets hasMore to false, and so does an
                    // empty first page.
                    replyList = listData.getReplyList() == null ? new ArrayList<AskStockReplyData>() : listData.getReplyList();
                    if(replyList.size()<pageSize)
                        hasMore=false;
                    // getPage must parse as an integer; if it does not, the exception skips the
                    // rest of this block into the empty catch.
                    if (Integer.parseInt(listData.getPage()) <= 1) {
                        // Page 1 or lower replaces the adapter's list with this one and jumps to
                        // the newest reply at position 0. The list is then resized the same way as
                        // in addReplyItem.
                        chatAdapter.setDataList(replyList);
                        recyclerView.scrollToPosition(0);
                        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                //判断评论是否可以滚动
                                boolean canScrollDown = recyclerView.canScrollVertically(-1);
                                if (!canScrollDown) {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                    params.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                                    recyclerView.setLayoutParams(params);
                                } else {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    params.addRule(RelativeLayout.BELOW, R.id.genius_layout);
                                    params.addRule(RelativeLayout.ABOVE, R.id.inputLayout);
                                    recyclerView.setLayoutParams(params);
                                }

                            }
                        });

                    } else {
                        // For a later page, the replies already shown are appended after the ones
                        // just loaded. The new page takes the lower indexes, which the reversed
                        // mapping draws above the existing rows. With 10 new and 10 shown, the new
                        // ones sit at indexes 0 to 9.
                        replyList.addAll(chatAdapter.getDataList());
                        chatAdapter.setDataList(replyList);
                    }

                    // The grid holds at most one live entry, counted only when it has a name, plus
                    // every course. addButton is hidden when there are no courses, even if a live
                    // entry exists.
                    liveData = listData.getLiveData();
                    courseList = listData.getCourseData() == null ? new ArrayList<AskStockChatRecommendCourseData>() : listData.getCourseData();
                    liveCount = liveData == null || CommonUtils.isEmpty(liveData.getLiveName()) ? 0 : 1;
                    courseCount = courseList.size();
                    if (courseCount < 1) {
                        addButton.setVisibility(View.GONE);
                    }
                    // Refreshes the grid after the counts and sources change together, since
                    // RecommendAdapter reads them directly.
                    recommendRecycler.getAdapter().notifyDataSetChanged();
                }


            } catch (Exception e) {

            }
        } else if (requestID == 46) {
            // A follow result shows the message from the parsed user data, then request 68 fetches
            // the new relation so the button shows the server's state.
            Object object = UserResolver.parseUserAuth(result);
            if (object == null)
                return;
            UserData data = (UserData) object;
            // Without a genius id there is nothing to refresh, so even the toast is skipped.
            if (geniusUser == null || CommonUtils.isEmpty(geniusUser.getUserId()))
                return;

            ToastTool.showToast(data.getMessage());
            //关注后再次获取基本信息
            RequestManager2.requestOperate(68, "", geniusUser.getUserId());
        } else if (requestID == 68) {
            // The relation state from request 68 goes to setBtn, which sets both the button look
            // and watchUser.
            Object object = UserResolver.parseRelationStatus(result);
            if (object == null)
                return;

            FriendData friendData = (FriendData) object;
            setBtn(friendData.getRelation());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked stock's text is inserted at the cursor. The TextWatcher then shifts any
        // recorded link ranges that lie after it.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCodeAddStock && resultCode == RESULT_OK) {
            String stockText = data.getStringExtra("stockText");
            inputEdit.getText().insert(inputEdit.getSelectionStart(), stockText);
            // The keyboard is hidden 500 ms later on the UI thread. The search screen's return
            // may otherwise reopen it.
            inputEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.hideKeyboard(AskStockChatGeniusActivity.this, inputEdit);
                }
            }, 500);
        }
    }


    /**
     * Holder for ask_stock_chat rows, used for the quote, normal, image, at, course and live
     * types. bindMessageHolder switches the left and right parts on and off by type.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView           timeTv;//时间
        RoundImageView     userImageLeft;//用户头像 左边
        RoundImageView     userImageRight;//用户头像 右边

        LinearLayout messageLayoutLeft;
        TextView     usernameLeftTv;//用户名 左边
        TextView     messageTextLeft;//信息 左边
        NoScrollRecyclerView stockBlockList;


        TextView              messageTextRight;//信息 右边
        MsgLoadingView        loadingView;
        LinearLayout          personMessageLayoutLeft;
        TextView              personMessageTextLeft;
        RelativeLayout        replayLayoutLeft;
        ImageView             imageMessageLeft;  //图片信息 左边
        View                  imageLayoutRight;  //图片信息 右边 layout
        ImageView             imageMessageRight;  //图片信息 右边
        RoundImageView        geniusImageLeft;
        TextView              recommendTv;
        TextView           replayTipTv;
        TextView           replayShortTv;

        /**
         * Views are looked up once per inflated row and reused when the row is recycled.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
            loadingView = (MsgLoadingView) itemView.findViewById(R.id.loading_layout);

            userImageRight = (RoundImageView) itemView.findViewById(R.id.user_img_right);
            messageTextRight = (TextView) itemView.findViewById(R.id.message_tv_right);

            personMessageLayoutLeft = (LinearLayout) itemView.findViewById(R.id.person_message_layout_left);
            personMessageTextLeft = (TextView) itemView.findViewById(R.id.person_message_tv_left);

            stockBlockList=itemView.findViewById(R.id.stock_block_listview);


            userImageLeft = (RoundImageView) itemView.findViewById(R.id.user_img_left);

            messageLayoutLeft = (LinearLayout) itemView.findViewById(R.id.message_layout_left);
            usernameLeftTv = (TextView) itemView.findViewById(R.id.username_tv_left);
            messageTextLeft = (TextView) itemView.findViewById(R.id.message_tv_left);

            replayLayoutLeft = (RelativeLayout) itemView.findViewById(R.id.replay_layout_left);
            geniusImageLeft = (RoundImageView) itemView.findViewById(R.id.genius_img_left);
            recommendTv = (TextView) itemView.findViewById(R.id.recommend_tv);

            replayTipTv = (TextView) itemView.findViewById(R.id.replay_tip_tv);
            replayShortTv = (TextView) itemView.findViewById(R.id.replay_short_tv);

            imageMessageLeft = (ImageView) itemView.findViewById(R.id.img_message_iv_left);

            imageLayoutRight = itemView.findViewById(R.id.img_message_layout_right);
            imageMessageRight = (ImageView) itemView.findViewById(R.id.img_message_iv_right);
        }

    }


    /**
     * Holder for ask_stock_chat_data rows, used for the stock, section, news, fund and dividend
     * types. bindDataHolder and bindStockTitle fill it.
     */
    class DataViewHolder extends RecyclerView.ViewHolder {
        TextView           timeTv;//时间
        TextView           usernameLeftTv;//用户名 左边
        MsgLoadingView     loadingView;


        RelativeLayout fenhongTitleLayout; //分红头部
        RelativeLayout zijinTitleLayout;//资金流向头部
        NoScrollRecyclerView dataBlockList; //数据区域

        RoundImageView userImageLeft;//用户头像 左边

        LinearLayout messageLayoutLeft;
        TextView     messageTextLeft;
        LinearLayout recommendLayout;
        TextView     recommendTv;

        //股票区域
        LinearLayout sectionLayout;//板块区域
        RelativeLayout stockInfoLayout;
        TextView       stockNameTv;
        TextView       stockCodeTv;
        TextView       priceTv;
        ImageView      upDownImage;
        TextView       upDownPriceTv;
        TextView       upDownRateTv;
        //图片
        ImageView pic_iv;
        //股票列表
        NoScrollRecyclerView stock_listview;
        //板块列表
        NoScrollRecyclerView section_listview;


        public DataViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);

            usernameLeftTv = (TextView) itemView.findViewById(R.id.username_tv_left);
            loadingView = (MsgLoadingView) itemView.findViewById(R.id.loading_layout);

            fenhongTitleLayout = itemView.findViewById(R.id.fenhong_title_layout);
            zijinTitleLayout = itemView.findViewById(R.id.zijin_title_layout);
            dataBlockList = itemView.findViewById(R.id.data_block_listview);

            userImageLeft = (RoundImageView) itemView.findViewById(R.id.user_img_left);

            messageLayoutLeft = (LinearLayout) itemView.findViewById(R.id.message_layout_left);
            messageTextLeft = (TextView) itemView.findViewById(R.id.message_tv_left);
            recommendLayout = itemView.findViewById(R.id.recommend_layout);
            recommendTv = (TextView) itemView.findViewById(R.id.recommend_tv);

            sectionLayout = itemView.findViewById(R.id.section_layout);

            stockInfoLayout = (RelativeLayout) itemView.findViewById(R.id.stock_info_layout);
            stockNameTv = (TextView) itemView.findViewById(R.id.stock_name);
            stockCodeTv = (TextView) itemView.findViewById(R.id.stock_code);
            priceTv = (TextView) itemView.findViewById(R.id.price_tv);
            upDownImage = (ImageView) itemView.findViewById(R.id.up_down_img);
            upDownPriceTv = (TextView) itemView.findViewById(R.id.updownPrice);
            upDownRateTv = (TextView) itemView.findViewById(R.id.updownRate);

            pic_iv = itemView.findViewById(R.id.pic_iv);

            stock_listview = itemView.findViewById(R.id.stock_listview);
            section_listview = itemView.findViewById(R.id.section_listview);
        }

    }

    /**
     * Adapter for the chat rows. Every method turns the adapter position into a list index as
     * |position - size| - 1, reading the list from its end.
     */
    class ChatAdapter extends RecyclerListBaseAdapter {
        public ChatAdapter(Context context) {
            mContext = context;
        }

        /**
         * Chooses the row type from the reply's fields. userType "0" gives typeCourse for reply
         * type "6", else typeNormal. userType "1" with isFormate "1" maps reply types "0" to "5"
         * to at, stock, section, news, fund and dividend; isFormate "0" or any other mix gives
         * typeQuote. Any other userType gives typeLive for reply type "6", else typeImage. For
         * example, userType "1", isFormate "1" and reply type "3" give typeNews.
         */
        @Override
        public int getItemViewType(int position) {

            // For 3 items, positions 0, 1 and 2 give indexes 2, 1 and 0.
            int commitViewPosition = Math.abs(position - mDataList.size()) - 1;
            AskStockReplyBaseData replyData = (AskStockReplyBaseData) mDataList.get(commitViewPosition);
            if ("0".equals(replyData.getUserType())) {
                if ("6".equals(replyData.getReplyType())) {
                    return typeCourse;
                }
                return typeNormal;
            } else if ("1".equals(replyData.getUserType())) {
                if ("0".equals(replyData.getIsFormate())) {
                    return typeQuote;
                } else if ("1".equals(replyData.getIsFormate()) && "0".equals(replyData.getReplyType())) {
                    return typeAt;
                } else if (("1".equals(replyData.getIsFormate())) && "1".equals(replyData.getReplyType())) {
                    return typeStock;
                } else if (("1".equals(replyData.getIsFormate())) && "2".equals(replyData.getReplyType())) {
                    return typeSection;
                } else if (("1".equals(replyData.getIsFormate())) && "3".equals(replyData.getReplyType())) {
                    return typeNews;
                } else if (("1".equals(replyData.getIsFormate())) && "4".equals(replyData.getReplyType())) {
                    return typeFund;
                } else if (("1".equals(replyData.getIsFormate())) && "5".equals(replyData.getReplyType())) {
                    return typeDividend;
                } else {
                    return typeQuote;
                }
            }else if("6".equals(replyData.getReplyType())){
                return typeLive;
            }else{
                return typeImage;
            }


        }

        /**
         * The type is worked out again from the position and decides which binder casts the
         * holder. It matches the holder onCreateViewHolder built for the same type.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int type = getItemViewType(position);
            switch (type) {
                case typeDividend:
                case typeFund:
                case typeNews:
                case typeSection:
                case typeStock:
                    bindDataHolder(holder, position, type);
                    break;
                case typeNone:
                case typeNormal:
                case typeImage:
                case typeQuote:
                case typeAt:
                case typeCourse:
                case typeLive:
                    bindMessageHolder(holder, position, type);
                    break;
            }
        }

        /**
         * Binds a data row. Any exception is swallowed by the empty catch at the end.
         */
        private void bindDataHolder(RecyclerView.ViewHolder holder, int position, int type) {
            try {
                final DataViewHolder itemHolder = (DataViewHolder) holder;
                //列表倒序展示
                int commitViewPosition = Math.abs(position - mDataList.size()) - 1;

                final AskStockReplyData replyData = (AskStockReplyData) mDataList.get(commitViewPosition);
                // The row is set to full width and wrap height because onCreateViewHolder inflates
                // without a parent, which leaves the row without the layout params of its XML
                // root.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                itemHolder.itemView.setLayoutParams(layoutParams);
                if ("1".equals(replyData.getIsShowTime()))//判断当前是否要展示时间
                {
                    itemHolder.timeTv.setText(replyData.getAddTime());
                    itemHolder.timeTv.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.timeTv.setVisibility(View.GONE);
                }

                // Data rows hide the loading dots.
                itemHolder.loadingView.setVisibility(View.GONE);

                CommonUtils.loadImage(replyData.getUserLogoUrl(), itemHolder.userImageLeft, R.drawable.user_male);

                // The avatar tag is the reply, read back by the avatar case in clickListener.
                itemHolder.userImageLeft.setTag(replyData);
                itemHolder.userImageLeft.setOnClickListener(clickListener);

                itemHolder.usernameLeftTv.setText(replyData.getSendName());

                // Defaults applied to every data row before the type switch: a 15 dp bottom
                // padding, which news rows remove, and no adapter, so a recycled row whose reply
                // has no robot block lists nothing from an earlier reply.
                itemHolder.dataBlockList.setPadding(0, 0, 0, AppEnvironment.dpToPx(15, AskStockChatGeniusActivity.this));
                itemHolder.dataBlockList.setAdapter(null);

                switch (type) {
                    // Fund rows show the zijin title header and list every robot block through
                    // AskStockDataZJAdapter under the stock header.
                    case typeFund:
                        itemHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        itemHolder.zijinTitleLayout.setVisibility(View.VISIBLE);
                        itemHolder.messageTextLeft.setVisibility(View.GONE);
                        itemHolder.dataBlockList.setVisibility(View.VISIBLE);
                        itemHolder.sectionLayout.setVisibility(View.GONE);
                        itemHolder.stockInfoLayout.setVisibility(View.VISIBLE);
                        bindStockTitle(itemHolder, replyData);

                        if (replyData.getRobotReplyBlock() != null) {
                            AskStockDataZJAdapter dataZJAdapter = new AskStockDataZJAdapter(AskStockChatGeniusActivity.this);
                            itemHolder.dataBlockList.setAdapter(dataZJAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            itemHolder.dataBlockList.setLayoutManager(linearLayoutManager);
                            dataZJAdapter.setDataList(replyData.getRobotReplyBlock());
                        }

                        break;
                    // Section rows show the fenhong title header and list the robot blocks through
                    // AskStockDataFHAdapter.
                    case typeSection:
                        itemHolder.fenhongTitleLayout.setVisibility(View.VISIBLE);
                        itemHolder.zijinTitleLayout.setVisibility(View.GONE);
                        itemHolder.messageTextLeft.setVisibility(View.GONE);
                        itemHolder.dataBlockList.setVisibility(View.VISIBLE);
                        itemHolder.sectionLayout.setVisibility(View.GONE);
                        itemHolder.stockInfoLayout.setVisibility(View.VISIBLE);
                        bindStockTitle(itemHolder, replyData);


                        if (replyData.getRobotReplyBlock() != null) {
                            AskStockDataFHAdapter dataFHAdapter = new AskStockDataFHAdapter(AskStockChatGeniusActivity.this);
                            itemHolder.dataBlockList.setAdapter(dataFHAdapter);
                            LinearLayoutManager linearLayoutManager4 = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            itemHolder.dataBlockList.setLayoutManager(linearLayoutManager4);
                            dataFHAdapter.setDataList(replyData.getRobotReplyBlock());
                        }
                        break;
                    // News rows have no title header and no bottom padding; they list the blocks
                    // through AskStockDataNewsAdapter.
                    case typeNews:
                        itemHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        itemHolder.zijinTitleLayout.setVisibility(View.GONE);
                        itemHolder.messageTextLeft.setVisibility(View.GONE);
                        itemHolder.dataBlockList.setVisibility(View.VISIBLE);
                        itemHolder.dataBlockList.setPadding(0, 0, 0, 0);
                        itemHolder.sectionLayout.setVisibility(View.GONE);
                        itemHolder.stockInfoLayout.setVisibility(View.VISIBLE);
                        bindStockTitle(itemHolder, replyData);


                        if (replyData.getRobotReplyBlock() != null) {
                            AskStockDataNewsAdapter dataNewsAdapter = new AskStockDataNewsAdapter(AskStockChatGeniusActivity.this);
                            itemHolder.dataBlockList.setAdapter(dataNewsAdapter);
                            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            itemHolder.dataBlockList.setLayoutManager(linearLayoutManager2);
                            dataNewsAdapter.setDataList(replyData.getRobotReplyBlock());
                        }
                        break;
                    case typeStock: //问股 股票数据


                        itemHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        itemHolder.zijinTitleLayout.setVisibility(View.GONE);
                        itemHolder.messageTextLeft.setVisibility(View.VISIBLE);
                        itemHolder.dataBlockList.setVisibility(View.GONE);
                        itemHolder.sectionLayout.setVisibility(View.GONE);
                        itemHolder.stockInfoLayout.setVisibility(View.VISIBLE);
                        bindStockTitle(itemHolder, replyData);


                        // Stock rows show only the content of the first robot block under the
                        // stock header, with no block list.
                        if (replyData.getRobotReplyBlock() != null && replyData.getRobotReplyBlock().size() > 0) {
                            AskStockReplyData.RobotReplayBlockData replayBlockData = replyData.getRobotReplyBlock().get(0);
                            itemHolder.messageTextLeft.setText(replayBlockData.getContent());
                        }
                        break;
                    // Dividend rows skip the stock title. They build the header from the first
                    // robot block: the plate name, the up-down rate in priceTv, an arrow by sign,
                    // a chart image and two nested lists.
                    case typeDividend:

                        // The message area sits below user_layout with 15 dp side margins and a 5
                        // dp top margin.
                        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        int horizontal2 = AppEnvironment.dpToPx(15, AskStockChatGeniusActivity.this);
                        layoutParams2.setMargins(horizontal2, AppEnvironment.dpToPx(5, AskStockChatGeniusActivity.this), horizontal2, 0);
                        layoutParams2.addRule(RelativeLayout.BELOW, R.id.user_layout);
                        itemHolder.messageLayoutLeft.setLayoutParams(layoutParams2);

                        itemHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        itemHolder.zijinTitleLayout.setVisibility(View.GONE);
                        itemHolder.messageTextLeft.setVisibility(View.GONE);
                        itemHolder.dataBlockList.setVisibility(View.GONE);
                        itemHolder.sectionLayout.setVisibility(View.VISIBLE);
                        itemHolder.stockInfoLayout.setVisibility(View.VISIBLE);
                        // Only the name and the rate in priceTv show in this header.
                        itemHolder.stockCodeTv.setVisibility(View.GONE);
                        itemHolder.upDownPriceTv.setVisibility(View.GONE);
                        itemHolder.upDownRateTv.setVisibility(View.GONE);
                        if (replyData.getRobotReplyBlock() != null && replyData.getRobotReplyBlock().size() > 0) {
                            // The first block is the tag on both the header and the chart, so a
                            // click takes the robot block branch of clickListener and opens by the
                            // block type.
                            itemHolder.stockInfoLayout.setTag(replyData.getRobotReplyBlock().get(0));
                            itemHolder.stockInfoLayout.setOnClickListener(clickListener);
                            itemHolder.pic_iv.setTag(replyData.getRobotReplyBlock().get(0));
                            itemHolder.pic_iv.setOnClickListener(clickListener);

                            itemHolder.stockNameTv.setText(replyData.getRobotReplyBlock().get(0).getStockPlateName());
                            itemHolder.priceTv.setText(StockDisplayUtils.stripPlusSign(replyData.getRobotReplyBlock().get(0).getUpDownRate()));

                            // Here the sign sets only the arrow; the background stays as it is,
                            // unlike in bindStockTitle.
                            if (replyData.getRobotReplyBlock().get(0).getUpDownRate().startsWith("+")) {
                                itemHolder.upDownImage.setVisibility(View.VISIBLE);
                                itemHolder.upDownImage.setImageResource(R.drawable.askstock_white_uparrow);

                            } else if (replyData.getRobotReplyBlock().get(0).getUpDownRate().startsWith("-")) {
                                itemHolder.upDownImage.setVisibility(View.VISIBLE);
                                itemHolder.upDownImage.setImageResource(R.drawable.askstock_white_downarrow);

                            } else {
                                itemHolder.upDownImage.setVisibility(View.GONE);
                            }

                            // Chart image from the block's chart URL, with the default logo as
                            // placeholder.
                            CommonUtils.loadImage(replyData.getRobotReplyBlock().get(0).getChartUrl(), itemHolder.pic_iv, R.drawable.default_logo);

                            AskStockDataStockAdapter questionReplyStockAdapter = new AskStockDataStockAdapter(AskStockChatGeniusActivity.this);
                            itemHolder.stock_listview.setAdapter(questionReplyStockAdapter);
                            LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            itemHolder.stock_listview.setLayoutManager(linearLayoutManager3);
                            itemHolder.stock_listview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            // The stock and section lists each get a new adapter; a null list
                            // leaves that adapter empty.
                            if (replyData.getRobotReplyBlock().get(0).getStockListDatas() != null) {
                                questionReplyStockAdapter.setDataList(replyData.getRobotReplyBlock().get(0).getStockListDatas());
                            }

                            AskStockDataSectionAdapter questionReplySectionAdapter1 = new AskStockDataSectionAdapter(AskStockChatGeniusActivity.this);
                            itemHolder.section_listview.setAdapter(questionReplySectionAdapter1);
                            LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            itemHolder.section_listview.setLayoutManager(linearLayoutManager1);
                            if (replyData.getRobotReplyBlock().get(0).getSectionListDatas() != null) {
                                questionReplySectionAdapter1.setDataList(replyData.getRobotReplyBlock().get(0).getSectionListDatas());
                            }

                        }

                        RelativeLayout.LayoutParams layoutParams4 = (RelativeLayout.LayoutParams) itemHolder.messageLayoutLeft.getLayoutParams();
                        layoutParams4.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                        layoutParams4.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        itemHolder.messageLayoutLeft.setLayoutParams(layoutParams4);

                        break;
                    case typeNone:
                        itemHolder.loadingView.setVisibility(View.VISIBLE);
                        itemHolder.fenhongTitleLayout.setVisibility(View.GONE);
                        itemHolder.zijinTitleLayout.setVisibility(View.GONE);
                        itemHolder.messageTextLeft.setVisibility(View.GONE);
                        itemHolder.dataBlockList.setVisibility(View.GONE);
                        itemHolder.sectionLayout.setVisibility(View.GONE);
                        itemHolder.stockInfoLayout.setVisibility(View.GONE);
                        itemHolder.loadingView.startDotAnimations();
                        break;
                }
                // The recommend text is hidden for every data type.
                itemHolder.recommendTv.setVisibility(View.GONE);
            } catch (Exception e) {

            }

        }

        private void bindMessageHolder(RecyclerView.ViewHolder holder, int position, int type) {
            MessageViewHolder itemHolder = (MessageViewHolder) holder;

            // The same index mapping and full-width reset as in bindDataHolder.
            int commitViewPosition = Math.abs(position - mDataList.size()) - 1;
            final AskStockReplyData replyData = (AskStockReplyData) mDataList.get(commitViewPosition);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            itemHolder.itemView.setLayoutParams(layoutParams);


            // The time line shows only when the reply has isShowTime set to "1".
            if ("1".equals(replyData.getIsShowTime()))//判断当前是否要展示时间
            {
                itemHolder.timeTv.setText(replyData.getAddTime());
                itemHolder.timeTv.setVisibility(View.VISIBLE);
            } else {
                itemHolder.timeTv.setVisibility(View.GONE);
            }

            switch (type) {
                // Quote: left avatar, sender name and the plain text of the first content part. An
                // empty content list clears the text.
                case typeQuote:
                    itemHolder.loadingView.setVisibility(View.GONE);
                    CommonUtils.loadImage(replyData.getUserLogoUrl(), itemHolder.userImageLeft, R.drawable.user_male);//文字头像在左边
                    itemHolder.userImageLeft.setTag(replyData);
                    itemHolder.userImageLeft.setOnClickListener(clickListener);

                    itemHolder.userImageRight.setVisibility(View.GONE);
                    itemHolder.messageTextRight.setVisibility(View.GONE);
                    itemHolder.imageLayoutRight.setVisibility(View.GONE);
                    itemHolder.imageMessageRight.setVisibility(View.GONE);

                    itemHolder.usernameLeftTv.setVisibility(View.VISIBLE);
                    itemHolder.messageTextLeft.setVisibility(View.VISIBLE);

                    itemHolder.stockBlockList.setVisibility(View.GONE);


                    //隐藏
                    itemHolder.replayLayoutLeft.setVisibility(View.GONE);
                    itemHolder.personMessageLayoutLeft.setVisibility(View.GONE);
                    itemHolder.imageMessageLeft.setVisibility(View.GONE);

                    itemHolder.usernameLeftTv.setText(replyData.getSendName());
                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        itemHolder.messageTextLeft.setText(replyData.getContent().get(0).getText());
                    } else {
                        itemHolder.messageTextLeft.setText("");
                    }


                    break;
                // Normal: right avatar and bubble. The first content part goes through
                // TopicHelper.bindTopicText instead of a plain setText.
                case typeNormal:
                    itemHolder.userImageRight.setVisibility(View.VISIBLE);
                    itemHolder.messageTextRight.setVisibility(View.VISIBLE);
                    itemHolder.imageLayoutRight.setVisibility(View.GONE);
                    itemHolder.imageMessageRight.setVisibility(View.GONE);

                    itemHolder.userImageLeft.setVisibility(View.GONE);
                    itemHolder.messageLayoutLeft.setVisibility(View.GONE);
                    itemHolder.personMessageLayoutLeft.setVisibility(View.GONE);
                    itemHolder.usernameLeftTv.setVisibility(View.GONE);
                    itemHolder.imageMessageLeft.setVisibility(View.GONE);


                    // The avatar tag is the reply; clickListener opens the sender's page unless
                    // userType is "1".
                    CommonUtils.loadImage(replyData.getUserLogoUrl(), itemHolder.userImageRight, R.drawable.user_male);
                    itemHolder.userImageRight.setTag(replyData);
                    itemHolder.userImageRight.setOnClickListener(clickListener);

                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        TopicHelper.bindTopicText(AskStockChatGeniusActivity.this, itemHolder.messageTextRight, replyData.getContent().get(0));
                    } else {
                        itemHolder.messageTextRight.setText("");
                    }
                    break;
                // Image type: left avatar with the person message text, bound by TopicHelper like
                // normal replies. No name and no image view are shown.
                case typeImage:

                    itemHolder.userImageRight.setVisibility(View.GONE);
                    itemHolder.messageTextRight.setVisibility(View.GONE);
                    itemHolder.imageLayoutRight.setVisibility(View.GONE);
                    itemHolder.imageMessageRight.setVisibility(View.GONE);

                    itemHolder.userImageLeft.setVisibility(View.VISIBLE);
                    itemHolder.messageLayoutLeft.setVisibility(View.GONE);
                    itemHolder.messageTextLeft.setVisibility(View.GONE);
                    itemHolder.stockBlockList.setVisibility(View.GONE);
                    itemHolder.personMessageLayoutLeft.setVisibility(View.VISIBLE);
                    itemHolder.personMessageTextLeft.setVisibility(View.VISIBLE);
                    itemHolder.usernameLeftTv.setVisibility(View.GONE);
                    itemHolder.imageMessageLeft.setVisibility(View.GONE);


                    CommonUtils.loadImage(replyData.getUserLogoUrl(), itemHolder.userImageLeft, R.drawable.user_male);
                    itemHolder.userImageLeft.setTag(replyData);
                    itemHolder.userImageLeft.setOnClickListener(clickListener);

                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {

                        TopicHelper.bindTopicText(AskStockChatGeniusActivity.this, itemHolder.personMessageTextLeft, replyData.getContent().get(0));
                    } else {
                        itemHolder.personMessageTextLeft.setText("");
                    }
                    break;
                // At type: left avatar and name above a StockAdapter list of the robot blocks.
                case typeAt:

                    itemHolder.userImageRight.setVisibility(View.GONE);
                    itemHolder.messageTextRight.setVisibility(View.GONE);
                    itemHolder.imageLayoutRight.setVisibility(View.GONE);
                    itemHolder.imageMessageRight.setVisibility(View.GONE);

                    itemHolder.userImageLeft.setVisibility(View.VISIBLE);
                    itemHolder.messageLayoutLeft.setVisibility(View.VISIBLE);
                    itemHolder.personMessageLayoutLeft.setVisibility(View.GONE);


                    itemHolder.imageMessageLeft.setVisibility(View.GONE);
                    itemHolder.loadingView.setVisibility(View.GONE);
                    CommonUtils.loadImage(replyData.getUserLogoUrl(), itemHolder.userImageLeft, R.drawable.user_male);
                    itemHolder.userImageLeft.setTag(replyData);
                    itemHolder.userImageLeft.setOnClickListener(clickListener);


                    itemHolder.usernameLeftTv.setVisibility(View.VISIBLE);
                    itemHolder.messageTextLeft.setVisibility(View.GONE);
                    itemHolder.stockBlockList.setVisibility(View.VISIBLE);
                    itemHolder.usernameLeftTv.setText(replyData.getSendName());
                    if (replyData.getRobotReplyBlock() != null) {
                        // The StockAdapter is built once per holder; recycled holders reuse it
                        // with its data replaced.
                        if(itemHolder.stockBlockList.getAdapter()==null){
                            StockAdapter stockAdapter= new StockAdapter(AskStockChatGeniusActivity.this,"");
                            itemHolder.stockBlockList.setAdapter(stockAdapter);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AskStockChatGeniusActivity.this);
                            itemHolder.stockBlockList.setLayoutManager(linearLayoutManager);
                            stockAdapter.setDataList(replyData.getRobotReplyBlock());
                        }else{
                            ((StockAdapter)itemHolder.stockBlockList.getAdapter()).setDataList(replyData.getRobotReplyBlock());
                        }

                    }

                    break;
                // Live type: a left image from the first content part's src. The src is also the
                // tag that clickListener opens as a preview.
                case typeLive:
                    //图片消息 左边
                    itemHolder.userImageRight.setVisibility(View.GONE);
                    itemHolder.messageTextRight.setVisibility(View.GONE);
                    itemHolder.imageLayoutRight.setVisibility(View.GONE);
                    itemHolder.imageMessageRight.setVisibility(View.GONE);

                    itemHolder.userImageLeft.setVisibility(View.VISIBLE);
                    itemHolder.messageLayoutLeft.setVisibility(View.GONE);
                    itemHolder.messageTextLeft.setVisibility(View.GONE);
                    itemHolder.stockBlockList.setVisibility(View.GONE);
                    itemHolder.personMessageLayoutLeft.setVisibility(View.VISIBLE);
                    itemHolder.personMessageTextLeft.setVisibility(View.GONE);
                    itemHolder.usernameLeftTv.setVisibility(View.GONE);
                    itemHolder.imageMessageLeft.setVisibility(View.VISIBLE);

                    CommonUtils.loadImage(replyData.getUserLogoUrl(), itemHolder.userImageLeft, R.drawable.user_male);
                    itemHolder.userImageLeft.setTag(replyData);
                    itemHolder.userImageLeft.setOnClickListener(clickListener);

                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        CommonUtils.loadImage(replyData.getContent().get(0).getSrc(), itemHolder.imageMessageLeft, 0);
                        itemHolder.imageMessageLeft.setTag(replyData.getContent().get(0).getSrc());
                        itemHolder.imageMessageLeft.setOnClickListener(clickListener);
                    }
                    break;
                // Course type: the same image loading and preview tag as the live type, on the
                // right side.
                case typeCourse:
                    //图片消息 右边
                    itemHolder.userImageRight.setVisibility(View.VISIBLE);
                    itemHolder.messageTextRight.setVisibility(View.GONE);
                    itemHolder.imageLayoutRight.setVisibility(View.VISIBLE);
                    itemHolder.imageMessageRight.setVisibility(View.VISIBLE);

                    itemHolder.userImageLeft.setVisibility(View.GONE);
                    itemHolder.messageLayoutLeft.setVisibility(View.GONE);
                    itemHolder.personMessageLayoutLeft.setVisibility(View.GONE);
                    itemHolder.usernameLeftTv.setVisibility(View.GONE);
                    itemHolder.imageMessageLeft.setVisibility(View.GONE);

                    CommonUtils.loadImage(replyData.getUserLogoUrl(), itemHolder.userImageRight, R.drawable.user_male);
                    itemHolder.userImageRight.setTag(replyData);
                    itemHolder.userImageRight.setOnClickListener(clickListener);

                    if (replyData.getContent() != null && replyData.getContent().size() > 0) {
                        CommonUtils.loadImage(replyData.getContent().get(0).getSrc(), itemHolder.imageMessageRight, 0);
                        itemHolder.imageMessageRight.setTag(replyData.getContent().get(0).getSrc());
                        itemHolder.imageMessageRight.setOnClickListener(clickListener);
                    }
                    break;
                case typeNone:
                    itemHolder.loadingView.setVisibility(View.VISIBLE);
                    itemHolder.messageTextLeft.setVisibility(View.GONE);
                    itemHolder.stockBlockList.setVisibility(View.GONE);
                    itemHolder.usernameLeftTv.setVisibility(View.GONE);
                    itemHolder.replayLayoutLeft.setVisibility(View.GONE);
                    itemHolder.personMessageLayoutLeft.setVisibility(View.GONE);
                    itemHolder.imageMessageLeft.setVisibility(View.GONE);
                    itemHolder.loadingView.startDotAnimations();
                    break;


            }
            // After every type, the reply and recommend parts are hidden.
            itemHolder.replayLayoutLeft.setVisibility(View.GONE);
            itemHolder.recommendTv.setVisibility(View.GONE);
        }

        /**
         * Two layouts back all twelve type constants; any other value returns null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case typeNone:
                case typeNormal:
                case typeImage:
                case typeQuote:
                case typeAt:
                case typeCourse:
                case typeLive:
                    // Inflated with a null parent, so the binders set each row's layout params
                    // themselves.
                    return new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ask_stock_chat, null));
                case typeStock:
                case typeSection:
                case typeNews:
                case typeFund:
                case typeDividend:
                    return new DataViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ask_stock_chat_data, null));
                default:
                    return null;

            }
        }


    }

    /**
     * Keeps each recorded live and course link range in liveSendList and courseSendList aligned
     * with the input text. A range is [low, high] in character positions. An edit that touches a
     * range drops its entry, and an edit before a range shifts it.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        // count characters starting at start replaced before old ones. Any edit with before
        // greater than 0, including a replacement, takes the deletion branch.
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            if (before > 0) { //删除
                // Index of the last removed character: deleting 3 characters at 5 gives 5 + 3 - 1
                // = 7.
                int iEnd = start + before - 1;

                List<Integer> listRemove1 = new ArrayList<>();
                List<Integer> listRemove2 = new ArrayList<>();

                boolean deleteSuccess = false;
                for (int a = 0; a < liveSendList.size(); a++) {
                    AskStockRecommendLiveSendData data = liveSendList.get(a);
                    if (start <= data.getHigh() && iEnd >= data.getLow()) { //与当前文字区间有重叠 则移除
                        listRemove1.add(a);
                    }

                    // A single backspace right at a link's high end deletes the whole link text
                    // from low to high. With a link at 3..8, deleting at 8 calls delete(3, 8).
                    // That fires this watcher again with start 3 and before 5, and the inner call
                    // drops the entry through the overlap test. deleteSuccess stops the outer call
                    // from removing entries as well.
                    if (before == 1 && count == 0 && start == data.getHigh()) {
                        inputEdit.getText().delete(data.getLow(), data.getHigh());
                        deleteSuccess = true;
                    }

                }
                // Entries are removed from the highest index down, so the earlier indexes stay
                // valid.
                if (!deleteSuccess) {
                    for (int a = listRemove1.size() - 1; a >= 0; a--) {
                        liveSendList.remove((int) listRemove1.get(a));
                    }
                }

                // The same pass runs again for course links, with the flag reset.
                deleteSuccess = false;
                for (int c = 0; c < courseSendList.size(); c++) {
                    AskStockRecommendCourseSendData data = courseSendList.get(c);
                    if (start <= data.getHigh() && iEnd >= data.getLow()) { //与当前文字区间有重叠 则移除
                        listRemove2.add(c);
                    }
                    if (before == 1 && count == 0 && start == data.getHigh()) {
                        inputEdit.getText().delete(data.getLow(), data.getHigh());
                        deleteSuccess = true;
                    }
                }
                if (!deleteSuccess) {
                    for (int a = listRemove2.size() - 1; a >= 0; a--) {
                        courseSendList.remove((int) listRemove2.get(a));
                    }
                }

            } else if (before == 0) { //插入

                List<Integer> listRemoveLive = new ArrayList<>();
                List<Integer> listRemoveCourse = new ArrayList<>();
                // Typing strictly inside a link breaks it. With a link at 3..8, inserting at 5
                // drops the entry, while inserting at 3 or 8 keeps it.
                for (int a = 0; a < liveSendList.size(); a++) {
                    AskStockRecommendLiveSendData data = liveSendList.get(a);
                    if (start > data.getLow() && start < data.getHigh()) { //当前文字区间 插入在中间
                        listRemoveLive.add(a);
                    }
                }

                //移除
                for (int b = listRemoveLive.size() - 1; b >= 0; b--) {
                    liveSendList.remove((int) listRemoveLive.get(b));
                }

                for (int b = 0; b < courseSendList.size(); b++) {
                    AskStockRecommendCourseSendData data = courseSendList.get(b);
                    if (start > data.getLow() && start < data.getHigh()) { //当前文字区间 插入在中间
                        listRemoveCourse.add(b);
                    }
                }
                //移除
                for (int b = listRemoveCourse.size() - 1; b >= 0; b--) {
                    courseSendList.remove((int) listRemoveCourse.get(b));
                }

            }

            //移位 位于变化位置之后的区间按变化量平移

            for (AskStockRecommendLiveSendData data : liveSendList) {
                // Ranges that start after the edit move by count - before. Typing 2 characters at
                // 0 moves a 3..8 range to 5..10, and deleting 2 at 0 moves it to 1..6.
                if (start < data.getLow()) {
                    int change = count - before;
                    int low = data.getLow() + change;
                    int high = data.getHigh() + change;
                    data.setLow(low);
                    data.setHigh(high);
                }
            }

            for (AskStockRecommendCourseSendData data : courseSendList) {
                if (start < data.getLow()) {
                    int change = count - before;
                    int low = data.getLow() + change;
                    int high = data.getHigh() + change;
                    data.setLow(low);
                    data.setHigh(high);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void goBack() {
        // When an assignment id exists, it and the question id go back as a RESULT_OK result
        // before the screen closes.
        if (!CommonUtils.isEmpty(assignId)) {
            Intent intent = new Intent();
            intent.putExtra("questionID", questionId);
            intent.putExtra("assignID", assignId);
            setResult(RESULT_OK, intent);
        }
        super.goBack();
    }

    /**
     * Holder with no fields; RecommendAdapter casts itemView to TextView directly.
     */
    class RecommendViewHolder extends RecyclerView.ViewHolder {

        public RecommendViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Grid adapter for the live and course links. A tap inserts the link's text into the input and
     * records its range for the TextWatcher and the next send.
     */
    class RecommendAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecommendViewHolder(LayoutInflater.from(AskStockChatGeniusActivity.this).inflate(R.layout.recommend_item, null));
        }

        @Override
        public int getItemCount() {
            // For example, one named live entry and 3 courses give 4 cells.
            return liveCount + courseCount;
        }

        @Override
        public int getItemViewType(int position) {
            //直播在前 课程在后
            if (position < liveCount) {
                return 0;
            }
            // With liveCount 1, position 0 is the live entry and position 2 is course index 1.
            return 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            if (getItemViewType(position) == 0) {
                ((TextView) holder.itemView).setText(liveData.getLiveAlias());
                // The tag holds the source data that onClick reads back.
                holder.itemView.setTag(liveData);
            } else if (getItemViewType(position) == 1) {
                int courseIndex = position - liveCount;
                ((TextView) holder.itemView).setText(courseList.get(courseIndex).getCourseAlias());
                holder.itemView.setTag(courseList.get(courseIndex));
            }
            holder.itemView.setOnClickListener(this);
        }

        /**
         * Inserts the tapped link's text at the cursor and records where it lies.
         */
        @Override
        public void onClick(View view) {
            //插入推荐文本 并记录其在输入框中的区间

            Object object = view.getTag();

            StringBuilder text = new StringBuilder();
            AskStockChatRecommendBaseData baseData = (AskStockChatRecommendBaseData) object;
            // With the cursor at 4 and a text of length 4, low is 4 and high is 8; the + 1 - 1
            // cancels out.
            int low = inputEdit.getSelectionStart();
            int high = low + baseData.getText().length() + 1 - 1;

            if (object instanceof AskStockChatRecommendLiveData) {
                // A live entry or course already in the list is not inserted twice, and the tap
                // does nothing.
                for (AskStockRecommendLiveSendData data : liveSendList) {
                    if (data.getLiveId().equals(((AskStockChatRecommendLiveData) baseData).getLiveId())) {
                        return;
                    }
                }
                // The entry is recorded before the text is inserted. The insert then reaches the
                // TextWatcher with start equal to low, which is neither inside the range nor
                // before it. So the new entry is kept unshifted, while ranges after the cursor
                // move.
                AskStockRecommendLiveSendData data = new AskStockRecommendLiveSendData();
                data.setLiveId(((AskStockChatRecommendLiveData) baseData).getLiveId());
                data.setLiveText(((AskStockChatRecommendLiveData) baseData).getLiveName());
                data.setUserId(UserSessionManager.getUserId());
                data.setLow(low);
                data.setHigh(high);
                liveSendList.add(data);
            } else if (object instanceof AskStockChatRecommendCourseData) {
                for (AskStockRecommendCourseSendData data : courseSendList) {
                    if (data.getCourseId().equals(((AskStockChatRecommendCourseData) baseData).getCourseId())) {
                        return;
                    }
                }
                AskStockRecommendCourseSendData data = new AskStockRecommendCourseSendData();
                data.setCourseId(((AskStockChatRecommendCourseData) baseData).getCourseId());
                data.setCourseText(((AskStockChatRecommendCourseData) baseData).getCourseName());
                data.setLow(low);
                data.setHigh(high);
                courseSendList.add(data);
            }
            // A space follows the text, so the insert is the text length plus one character.
            text.append(baseData.getText()).append(" ");

            inputEdit.getText().insert(inputEdit.getSelectionStart(), text.toString());
            // The cursor moves to high + 1, just after the space: 9 in the example above.
            inputEdit.setSelection(high + 1);


        }
    }
}
