/*
 * Runs a stock question-and-answer chat: the user types or taps a question, it is shown as a
 * bubble, sent to the server, and the robot's replies are fetched and merged into the same list.
 * sendMessage chains these steps across the io and main schedulers, and the user bubble and a
 * loading placeholder are tied to the server's question id; showRobotReply then swaps the replies
 * in by that id. All screens share one list, the chatAdapter data list (the dataList field), which
 * every step reads and changes in place. The welcome header and tip footer are filled from the
 * chat-list response that arrives in updateViewData. Scrolling fades the title bar, list buttons
 * add or remove watchlist stocks, and the DK button opens a dialog or a payment flow that
 * re-fetches reply status afterwards.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.hz.hkus.network.RxTransformers;
import com.talrevel.stock.activity.askStock.adapter.AskStockChatAdapter;
import com.talrevel.stock.activity.askStock.adapter.WelcomePagerAdapter;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.data.entity.AskStockChatListResponse;
import com.talrevel.stock.data.entity.AskStockMsgSendResp;
import com.talrevel.stock.data.entity.AskStockReplyBaseData;
import com.talrevel.stock.data.entity.AskStockReplyBreakResistanceData;
import com.talrevel.stock.data.entity.AskStockReplyData;
import com.talrevel.stock.data.entity.AskStockReplyDkData;
import com.talrevel.stock.data.entity.AskStockReplyEmotionData;
import com.talrevel.stock.data.entity.AskStockRobotMsgResponse;
import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.TopicContentData;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.AskStockNavigator;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.MyStockManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;
import com.talrevel.stock.stockwatching.DingStatus;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.NetworkUtil;
import com.talrevel.stock.tool.WindowResizeWorkaround;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.util.ShareHelper;
import com.zhxh.xlibkit.parser.GsonParser;
import com.zhxh.xlibkit.rxbus.RxBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Registers itself as the list's LScrollListener in initData; only onScrolled does work, driving
 * the title-bar fade, while the other scroll callbacks are empty.
 */
public class AskStockChatActivity extends SystemBasicRecyclerActivity
        implements LRecyclerView.LScrollListener{

    /**
     * Used by both the addBtn and addStockBtn flows, so onActivityResult handles either screen's
     * result the same way by reading its "stockText" extra.
     */
    private final int REQUEST_ADD_STOCK = 1001;//新增自选股的requestCode

    /**
     * These views are filled by the ButterKnife.bind call in setLayout, so they can only be used
     * after that call.
     */
    @BindView(R.id.title) TextView title;
    @BindView(R.id.space) Space space;
    @BindView(R.id.backImg) ImageView backImg;
    @BindView(R.id.titleLayout) View titleLayout;
    @BindView(R.id.inputET) EditText inputET;
    @BindView(R.id.sendBtn) Button sendBtn;
    @BindView(R.id.addBtn)ImageView addBtn;
    @BindView(R.id.root_layout) View root_layout;

    /**
     * Owns the reply list; it is wrapped by the LRecyclerViewAdapter in the adapter field, which
     * adds the welcome header and tip footer around it, so list positions in the RecyclerView are
     * offset by the header count.
     */
    AskStockChatAdapter chatAdapter;
    /**欢迎语视图**/
    View welcomeView;
    TextView welcomeTitleView;
    TextView welcomeContentView;
    ViewPager welcomePager;

    /**
     * Footer under the replies; its text comes from the quick-search tip and appendReply makes it
     * visible each time a bubble is added.
     */
    TextView footerTextView;
    /**
     * Stays null until the request-433 result has been parsed and bound; onScrolled ignores all
     * scroll events while it is null.
     */
    AskStockChatListResponse listResponse;

    /**待展示数据**/
    List<AskStockReplyBaseData> dataList = new ArrayList<>();
    /**
     * Reply whose DK status was "0" when its button was tapped; the CLOSE_REFRESH_CURRENT_PAGE
     * handler re-fetches its status later.
     */
    private AskStockReplyData pendingDkReply;
    /**
     * 启动页面的intent
     * @param context 上下文
     * @param stockCode 标的代码
     * @return 跳转的intent
     */
    public static Intent getStartIntent(Context context, String stockCode) {
        // onCreate reads this "stockCode" extra and sends it as a chat message 500 ms after the
        // screen is set up.
        Intent intent = new Intent(context, AskStockChatActivity.class);
        intent.putExtra("stockCode", stockCode);
        return intent;
    }

    @SuppressLint("CheckResult")
    private void sendStockCode(String stockCode) {
        // Passes true so the input box keeps whatever the user has typed; only messages sent from
        // the send button clear it.
        sendMessage(stockCode, true);
    }

    @SuppressLint("CheckResult")
    private void sendMessage(String msg, boolean isfromGuideLayout) {
            // Chain order: build the user bubble, show it, send the question, show a loading
            // placeholder, fetch the robot reply, then hand it to showRobotReply. A blank or
            // whitespace-only message is dropped by the filter, so the stream completes with no
            // items and only the completion toast appears. Any ApplicationException thrown in a
            // step skips the remaining steps and reaches the error toast.
            Observable.just(msg)
                .filter(input -> !TextUtils.isEmpty(input.trim()))
                .map((input) -> {
                    // Checked before the bubble is built, so when offline no user bubble appears
                    // and the "network error" text goes straight to the toast.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        throw new ApplicationException("网络异常");
                    }
                    return buildUserReply(input);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(reply -> {
                    // Guide and recommendation taps pass true and leave the input box untouched;
                    // only the send button clears it.
                    if(!isfromGuideLayout){
                        inputET.setText("");
                    }
                    CommonUtils.hideKeyboard(this, inputET);
                    // Runs on the main thread because it changes the adapter's list and notifies
                    // the view.
                    appendReply(reply);
                })
                .observeOn(Schedulers.io())
                .map(reply -> {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        throw new ApplicationException("网络异常");
                    }
                    AskStockMsgSendResp sendResp = null;
                    try {
                        // Sends the raw message, not the trimmed one; any exception is printed and
                        // turned into the single send-failure error below.
                        sendResp = sendQuestion(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A result code other than 1, a null response or a thrown exception all end
                    // the chain with the same "send failed" message.
                    if (sendResp == null || sendResp.getResult() != 1) {
                        throw new ApplicationException("发送信息失败");
                    }
                    // Stamps the server's question id on the user's own bubble; replaceReply later
                    // finds this bubble by that id to swap in the first robot reply.
                    reply.setQuestionId(sendResp.getQuestionInfo().getQuestionId());
                    return sendResp;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(reply -> {
                    // The placeholder carries the same question id, which findLoadingReplyIndex
                    // uses to locate it when the reply arrives.
                    addLoadingReply(reply.getQuestionInfo().getQuestionId());
                })
                .observeOn(Schedulers.io())
                .map(replyData -> {
                    if (!NetworkUtil.isNetworkAvailable()) {
                        throw new ApplicationException("网络异常");
                    }
                    AskStockRobotMsgResponse robotMsgResp = null;
                    try {
                        robotMsgResp = requestRobotReply(replyData.getQuestionInfo().getQuestionId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty reply list counts as failure here, so showRobotReply can rely on at
                    // least one reply being present.
                    if (robotMsgResp == null || robotMsgResp.getReplyDatas() == null || robotMsgResp.getReplyDatas().size() <= 0) {
                        throw new ApplicationException("获取牛小量的回复失败");
                    }
                    return robotMsgResp;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (reply) -> {
                            // Only called once all three network steps succeeded; the user bubble
                            // and loading placeholder are already in the list at this point.
                            showRobotReply(reply);
                        },
                        (err) -> {
                            // Shows the exception's message; the empty-string prefix turns a null
                            // message into the text "null" instead of a crash.
                            ToastTool.showToast("" + err.getMessage());
                        },
                        () -> {
                            // onComplete runs after a successful send too, so the toast is limited
                            // to the case where the filter dropped a blank message.
                            if (TextUtils.isEmpty(msg.trim())) {
                                ToastTool.showToast("请输入内容后再发送");
                            }
                        });
    }

    private void clearDkReply(AskStockReplyData reply) {
    }

    /** 显示牛小量回复 */
    @SuppressLint("CheckResult")
    private void showRobotReply(AskStockRobotMsgResponse robotMsgResp) {
        // Reply layout: replies[0] replaces the user's bubble (only when there are two or more),
        // the second reply (or the only one) replaces the loading placeholder, and replies[2]
        // onward are inserted after the placeholder. Example with 4 replies: [0] replaces the
        // question bubble, [1] replaces the placeholder at index i, [2] and [3] go to i+1 and i+2.
        Observable.just(robotMsgResp)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(resp -> {
                    /* 显示第一条回复 */
                    handleFirstReply(resp);
                })
                .observeOn(Schedulers.io())
                .map(resp -> {
                    /* 取出用于替换loading的回复 */
                    AskStockReplyBaseData firstReply = null;
                    // Example: 3 replies pick index 1, a single reply picks index 0; sendMessage
                    // has already rejected an empty list.
                    if (resp.getReplyDatas().size() > 1) {
                        firstReply = resp.getReplyDatas().get(1);
                    } else if (resp.getReplyDatas().size() == 1) {
                        firstReply = resp.getReplyDatas().get(0);
                    }
                    // The response-level chart data is attached to the reply that takes the
                    // placeholder's slot.
                    firstReply.setChartData(resp.getChartData());
                    return firstReply;
                })
                .flatMap(firstReply -> findLoadingReplyIndex(firstReply))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> appendRobotReplies(robotMsgResp, integer));
    }

    /**
     * 查询loading回复的序号
     * @param firstReply 第一条回复
     * @return 逐条转发序号的Observable
     */
    private ObservableSource<Integer> findLoadingReplyIndex(AskStockReplyBaseData firstReply) throws Exception {
        // Iterates a copy of the list taken when the source is subscribed, so later changes to the
        // adapter list do not affect this pass. A placeholder always follows its own question
        // bubble, so its real index is at least 1; an indexOf result of -1 for a removed entry is
        // dropped by the filter. The swap happens in doOnNext before the index is passed on.
        return Observable.fromArray(chatAdapter.getDataList().toArray(new AskStockReplyBaseData[0]))
                .filter(reply -> reply.isLoadingMsg() && TextUtils.equals(reply.getQuestionId(), firstReply.getQuestionId()))
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::indexOfReply)
                .filter(index -> index > 0)
                .doOnNext(index -> {
                    // 替换loading回复
                    replaceLoadingReply(firstReply, index);
                });
    }

    /**
     * index is the placeholder's position in chatAdapter's list, already holding the new reply
     * when this runs.
     */
    private void appendRobotReplies(AskStockRobotMsgResponse robotMsgResp, Integer index) throws Exception {
        /* 追加其余的回复 */
        if (robotMsgResp.getReplyDatas().size() > 2) {
            // subList(2, size) holds every reply after the two that replaced the bubble and the
            // placeholder; with exactly 2 replies this block is skipped.
            List<AskStockReplyBaseData> replies = robotMsgResp.getReplyDatas().subList(2, robotMsgResp.getReplyDatas().size());
            /* 插入到loading回复之后 */
            chatAdapter.getDataList().addAll(index + 1, replies);
            chatAdapter.notifyItemRangeInserted(index + 1, replies.size());
        }

        // index is a position in chatAdapter's list. The replaced slot is refreshed here; the
        // inserted replies are announced right after they are added.
        chatAdapter.notifyItemChanged(index);
        // The 50 ms delay lets the list lay out the new rows before scrolling to the last one.
        recyclerView.postDelayed(this::scrollToBottom, 50);
    }

    /**
     * Returns -1 when the reply is no longer in the list; equality is whatever the reply class
     * defines.
     */
    private Integer indexOfReply(AskStockReplyBaseData reply) throws Exception {
        return chatAdapter.getDataList().indexOf(reply);
    }

    /**
     * Only swaps the list entry; appendRobotReplies sends the matching notifyItemChanged
     * afterwards.
     */
    private void replaceLoadingReply(AskStockReplyBaseData reply, Integer index) throws Exception {
        chatAdapter.getDataList().set(index, reply);
    }

    /* 显示第一条回复 */
    private void handleFirstReply(AskStockRobotMsgResponse resp) throws Exception {
        // With only one reply, that reply goes to the placeholder instead, so the user's bubble is
        // left as typed.
        if (resp.getReplyDatas().size() > 1) {
            replaceReply(resp.getReplyDatas().get(0));
        }
    }

    /**
     * Target position is the last reply in the wrapped adapter: e.g. 1 header and 5 replies give 5
     * + 1 - 1 = 5, which leaves the footer below; the row is placed 100 px from the top.
     */
    private void scrollToBottom() {
        ((LinearLayoutManager)recyclerView.getLayoutManager()).scrollToPositionWithOffset(chatAdapter.getItemCount() + adapter.getHeaderViewsCount() - 1, 100);
    }


    /** 追加回复 */
    private void appendReply(AskStockReplyData reply) {
        // Makes the tip footer visible as soon as the list holds any bubble.
        footerTextView.setVisibility(View.VISIBLE);
        chatAdapter.getDataList().add(reply);
        // Refreshes every row; the placeholder and bubble insertions both come through here.
        chatAdapter.notifyDataSetChanged();
    }

    /**
     * 替换指定的数据
     *
     * @param reply 待替换的数据
     */
    private void replaceReply(AskStockReplyBaseData reply) {
        // Replies without a question id cannot be matched to a bubble and are ignored.
        if (reply == null || CommonUtils.isBlank(reply.getQuestionId())) {
            return;
        }
        List<AskStockReplyBaseData> dataList = chatAdapter.getDataList();
        // Scans from the end so the newest non-loading entry with this question id is replaced,
        // which is the user's bubble stamped in sendMessage; only the first match is replaced.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            AskStockReplyBaseData data = dataList.get(i);
            if (!data.isLoadingMsg() && reply.getQuestionId().equals(data.getQuestionId())) {
                dataList.set(i, reply);
                chatAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    /* 添加Loading的回复 */
    private int addLoadingReply(String questionId) {
        /* 创建一个loading状态的回复 */
        AskStockReplyData loadingReply = new AskStockReplyData();
        loadingReply.setLoadingMsg(true);
        loadingReply.setQuestionId(questionId);
        appendReply(loadingReply);
        // Returns the placeholder's position, or -1 if it was not found; sendMessage does not use
        // the value.
        return chatAdapter.getDataList().indexOf(loadingReply);
    }

    /* 提问 */
    private AskStockMsgSendResp sendQuestion(String stockCode) throws Exception {
        List<KeyValueData> list = new ArrayList<>();
        // Example: a 1080 px screen at density 3 loses 336 px for 112 dp, giving width 744 and
        // height 744 * 11 / 15 = 545 after integer division; both are sent with the question.
        int width = AppEnvironment.screenWidth - AppEnvironment.dpToPx(112.0F, this);
        int height = width*11/15;
        list.add(new KeyValueData("ownerIds", ""));
        list.add(new KeyValueData("ownerNames", ""));
        // The question text is URL-encoded as UTF-8 before it is put into the request.
        list.add(new KeyValueData("content", URLEncoder.encode(stockCode, "utf-8")));
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("width", width));
        list.add(new KeyValueData("height", height));
        KeyValueRequest request = new KeyValueRequest(434, list, true);
        // The response text is read from request.getData() right after sendPacket returns, so this
        // method is only called from io-scheduler steps.
        NetworkClient2.sendPacket(request);

        AskStockMsgSendResp resp = CommonResolver.fromJson4((String) request.getData(), AskStockMsgSendResp.class);
        return resp;
    }

    private AskStockReplyData buildUserReply(String input) {
        AskStockReplyData reply = new AskStockReplyData();
        // Timestamp uses the device's default locale and time zone in month-day hour:minute form.
        reply.setAddTime(new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
        reply.setSendId(UserSessionManager.getUserIdOrDevice(true));
        reply.setSendName(UserSessionManager.getUserName());
        reply.setUserLogoUrl(UserSessionManager.getUserLogoUrl());

        // The typed text becomes the single content element of the bubble.
        TopicContentData content = new TopicContentData();
        content.setText(input);
        ArrayList<TopicContentData> list = new ArrayList<>();
        list.add(content);

        reply.setContent(list);
        return reply;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets a static shared field when the screen closes, so its value does not carry over to
        // other screens.
        MarketTypeUtil.selectedStockMarket = "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* 背景的伪状态栏 */
        translatedStatusBar();
        /* 文字为白色 */
        setStatusBarFontDark(false);

        // initData builds the adapter and header views that bindQuickSearch fills once the request
        // queued by refreshData returns.
        initData();
        refreshData();

        if (getIntent() != null && getIntent().hasExtra("stockCode")) {
            String stockCode = getIntent().getStringExtra("stockCode");
            // Sends the passed stock code as a guide-style message after 500 ms, so the input box
            // is not cleared.
            inputET.postDelayed(() -> sendStockCode(stockCode), 500);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.ask_stock_chat_layout);
        WindowResizeWorkaround.assistView(findViewById(R.id.root_layout));
        // Binding after setContentView lets ButterKnife find the views of ask_stock_chat_layout.
        ButterKnife.bind(this);
    }

    @SuppressLint("CheckResult")
    private void initData() {
        // The status-bar spacer is shown only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            space.setVisibility(View.VISIBLE);
        }

        addBtn.setOnClickListener(clickListener);
        sendBtn.setOnClickListener(clickListener);
        inputET.setOnClickListener(clickListener);
        backImg.setOnClickListener(clickListener);
        chatAdapter = new AskStockChatAdapter(this);
        chatAdapter.setOnClickListener(clickListener);
        chatAdapter.setDataList(dataList);
        // The wrapper must exist before initHeaderViews, which adds the footer and welcome header
        // to it.
        adapter = new LRecyclerViewAdapter(chatAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Paging and pull-to-refresh are both off; pullUpRefresh and pullDownRefresh are empty for
        // this reason.
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLScrollListener(this);
        recyclerView.setFocusableInTouchMode(false);

        initHeaderViews();
        // initRequest comes from the base activity; a non-blank stock code is inserted at the
        // cursor rather than sent.
        if (initRequest != null) {
            String stockCode = initRequest.getStockCode();
            if (!CommonUtils.isBlank(stockCode)) {
                Editable editable = inputET.getText();
                editable.insert(inputET.getSelectionStart(), stockCode);
            }
        }

        // When the event arrives the sticky copy is removed first, so it is not delivered again,
        // and then the pending DK reply is re-fetched; a null pending reply makes
        // fetchDkReplyStatus return at once.
        RxBus.getInstance().subscribe(this, "CLOSE_REFRESH_CURRENT_PAGE", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String s) {
                RxBus.getInstance().removeSticky("CLOSE_REFRESH_CURRENT_PAGE", String.class);
                fetchDkReplyStatus(pendingDkReply);
            }
        });

    }

    /**
     * 绑定快捷搜索数据
     *
     * @param info 快捷搜索的信息
     */
    private void bindQuickSearch(AskStockChatListResponse.QuickSearchInfo info, View.OnClickListener listener) {
        // The tip text is set even when the welcome block is missing and the header stays empty.
        footerTextView.setText(info.getTip());

        AskStockChatListResponse.Welcome welcome = info.getWelcome();
        if (welcome == null || welcome.getQuickSearchList() == null) {
            // 没有数据，不需要显示
            return;
        }

        welcomeTitleView.setText(welcome.getTitle());
        welcomeContentView.setText(welcome.getContent());
        // Page 0 gets the quick-search list and page 1 the smart-search list; the raw List lets
        // both groups sit in one list for the pager adapter.
        List groupList = new ArrayList<>();
        groupList.add(info.getWelcome().getQuickSearchList());
        groupList.add(info.getWelcome().getSmartSearchList());
        // 因为两个pageView都要显示，加载所有Item
        welcomePager.setOffscreenPageLimit(2);
        WelcomePagerAdapter pagerAdapter = new WelcomePagerAdapter(this, groupList, listener);
        welcomePager.setAdapter(pagerAdapter);
    }

    /**
     * 更新标题背景的透明度
     * @param a 透明度，1.0为不透明，0为全透明
     */
    private void updateTitleAlpha(double a) {
        // Maps 0..1 to 0..255, e.g. 0.4 becomes 102; the background stays white and only its alpha
        // changes.
        int alpha = (int)(a * 255);
        /* 更新标题背景的透明度 */
        titleLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        // Above half opacity the dark title text and back icon are used so they stay readable on
        // the lighter bar.
        if (a > 0.5) {
            title.setTextColor(getResColor(R.color.C1));
            backImg.setImageResource(R.drawable.titlebar_black_lefterbackicon_no_skin);
        } else {
            title.setTextColor(getResColor(R.color.white));
            backImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        }
    }

    @OnTextChanged(value = R.id.inputET, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    protected void OnInputChanged(Editable s) {
        // The send button shows its active background only while the input box holds text.
        if (TextUtils.isEmpty(s)) {
            sendBtn.setBackgroundResource(R.drawable.bar_send);
        } else {
            sendBtn.setBackgroundResource(R.drawable.bar_send_select);
        }
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
        // Until the chat-list response is bound, the title keeps whatever look onCreate set.
        if (listResponse == null) {
            // 列表数据未加载时不处理滚动事件
            return;
        }
        if (recyclerView.getLayoutManager() != null && chatAdapter != null) {
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            // Only while the item at position 1 is the first visible row does the title fade; any
            // other first position gives a fully opaque title with dark status-bar text.
            if (position == 1) {
                //在alpha的值变化的距离,即50dp
                int startChangeDistance = (int)(50.0F * getResources().getDisplayMetrics().density);
                View firstView = recyclerView.getChildAt(0);
                // Example with a 150 px range: top -60 gives 60 and alpha 60/150 = 0.4; beyond 150
                // it is opaque, and at 0 it is clear. In the middle range the status-bar font is
                // left as it was.
                int top = Math.abs(firstView.getTop());
                if (top > startChangeDistance) {
                    updateTitleAlpha(1.0);
                    setStatusBarFontDark(true);
                } else if (top > 0) {
                    updateTitleAlpha((double) top / startChangeDistance);
                } else {
                    updateTitleAlpha(0);
                    setStatusBarFontDark(false);
                }
            } else {
                updateTitleAlpha(1.0);
                setStatusBarFontDark(true);
            }
        }
    }

    /** 触摸列表时收起软键盘 */
    @OnTouch(2131298216)
    public boolean recyclerListOnTouch(View v, MotionEvent event) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onScrollUp() {

    }

    @Override
    public void onScrollDown() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD_STOCK && resultCode == RESULT_OK) {
            // The stock text returned by either add-stock screen is inserted at the cursor, not
            // sent.
            String stockText = data.getStringExtra("stockText");
            Editable editable = inputET.getText();
            editable.insert(inputET.getSelectionStart(), stockText);

            //延迟弹出软键盘
            inputET.postDelayed(() -> showInputKeyboard(), 500);
        }
    }

    /** 显示输入键盘 */
    private void showInputKeyboard(){
        CommonUtils.showKeyboard(this, inputET);
    }

    @Override
    public void onScrollStateChanged(int state) {
    }

    @Override
    protected void refreshData() {
        // Only queues request 433; its result comes back through updateViewData.
        requestChatList();
    }

    @Override
    protected void pullUpRefresh() {
    }

    @Override
    protected void pullDownRefresh() {
    }

    @Override
    protected void updateViewData(int request, String result) {
        super.updateViewData(request, result);
        // Parsing runs on the io scheduler and binding on the main thread; a parse failure is only
        // printed.
        if (request == 433) {
            Observable.just(result)
                    .map((input) -> {
                        AskStockChatListResponse chatData = CommonResolver.fromJson4(input, AskStockChatListResponse.class);
                        return chatData;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // A missing quick-search block leaves the header empty and listResponse
                        // null, so scroll handling stays off.
                        if (response == null || response.getQuickSearchInfo() == null) {
                            return;
                        }
                        AskStockChatListResponse.QuickSearchInfo info = response.getQuickSearchInfo();
                        bindQuickSearch(info, clickListener);
                        // Set after binding, which turns on the title fade in onScrolled.
                        listResponse = response;
                    }, err -> err.printStackTrace());
        }
    }

    @Override
    protected void itemClick(int position) {
    }

    /**
     * 点击事件监听器
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // List rows put their data in the view tag, so each case casts the tag to the type
            // that row's view carries.
            switch (v.getId()) {
                case R.id.backImg: /* 返回按钮 */
                    finish();
                    break;
                case R.id.addBtn: /* 添加股票 */
                    Intent addIntent = new Intent();
                    // Opens the add-stock screen; its result returns through onActivityResult with
                    // REQUEST_ADD_STOCK.
                    addIntent.setClass(AskStockChatActivity.this, AskStockAddStockActivity.class);
                    startActivityForResult(addIntent, REQUEST_ADD_STOCK);
                    break;
                case R.id.addStockBtn: /* 搜索添加股票 */
                    // Opens the local search screen through jump2AddStock with the same request
                    // code.
                    jump2AddStock();
                    break;
                case R.id.sendBtn: /* 发送按钮点击事件 */
                    sendMessage(inputET.getText().toString(), false);
                    break;
                case R.id.inputET: /********点击输入框*********/
                    // Scrolls to the list's end when the input box is tapped.
                    recyclerView.smoothScrollToPosition(recyclerView.getAdapter().getItemCount());
                    break;

                case R.id.replay_layout_left:/*左侧回复的点击布局*/
                    AskStockReplyBaseData.AskStockReplySrcData srcData = (AskStockReplyBaseData.AskStockReplySrcData) v.getTag();
                    AskStockNavigator.openQuestionChat(AskStockChatActivity.this,srcData.getQuestionId(),srcData.getAssignId());
                    break;
                case R.id.recommend_tv_1:/*中间模块推荐文字点击*/
                case R.id.recommend_tv_2:
                case R.id.recommend_tv:
                case R.id.guide_layout:
                    // The tag holds the question text; passing true keeps the user's typing in the
                    // input box.
                    String showMessage = (String) v.getTag();
                    sendMessage(showMessage,true);
                    break;
                case R.id.add_stock_btn:/*左侧模块的添加自选*/
                case R.id.add_stock_btn_inner:/*内部的添加自选*/
                    AskStockReplyBaseData.StockTitleData stockTitleData=(AskStockReplyBaseData.StockTitleData)v.getTag();
                    if(stockTitleData==null){
                        return;
                    }
                    // The tag view itself is the watchlist button whose text is updated after
                    // adding or removing.
                    toggleOptionalStock(stockTitleData.getInnerCode(), stockTitleData.getMarket(),(TextView)v);
                    break;
                case R.id.stock_info_item_layout:/*内部的列表布局*/
                    AskStockReplyBaseData.StockTitleData stockTitleData2=(AskStockReplyData.RobotReplayBlockData)v.getTag();
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockTitleData2.getMarket()), stockTitleData2.getInnerCode(),stockTitleData2.getStockCode(),stockTitleData2.getStockName(),stockTitleData2.getMarket());
                    break;
                case R.id.stock_info_layout:/*股票详情点击跳转分时和板块*/
                case R.id.pic_iv:
                    // Plate rows carry RobotReplayBlockData and stock rows carry StockTitleData;
                    // the type check is done first because the casts differ. A plate type other
                    // than "1" or "2" does nothing.
                    if(v.getTag() instanceof AskStockReplyData.RobotReplayBlockData){
                        AskStockReplyData.RobotReplayBlockData robotReplayBlockData=(AskStockReplyData.RobotReplayBlockData)v.getTag();
                        if(robotReplayBlockData==null){
                            return;
                        }
                        if("1".equals(robotReplayBlockData.getType())){/*跳转到概念板块*/
                            RequestManager2.openConceptStocksById(robotReplayBlockData.getStockPlateId(), robotReplayBlockData.getStockPlateName());
                        }else if("2".equals(robotReplayBlockData.getType())){/*跳转到行业板块*/
                            RequestManager2.openBlockRankingById(robotReplayBlockData.getStockPlateId(),robotReplayBlockData.getStockPlateName());
                        }
                    }else  if(v.getTag() instanceof AskStockReplyBaseData.StockTitleData){
                        AskStockReplyBaseData.StockTitleData stockTitleData1=(AskStockReplyBaseData.StockTitleData)v.getTag();
                        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(stockTitleData1.getMarket()), stockTitleData1.getInnerCode(),stockTitleData1.getStockCode(),stockTitleData1.getStockName(),stockTitleData1.getMarket());
                    }
                    break;
                case R.id.message_layout_left://左侧分享信息的
                    AskStockReplyData.RobotReplayBlockData data=(AskStockReplyData.RobotReplayBlockData)v.getTag();
                    if(data==null){
                        return;
                    }
                    // The jump type picks the action; values other than "1", "2" and "3" do
                    // nothing.
                    String jumpType=data.getJumpType();
                    if("1".equals(jumpType)){/*1：复制微信并且跳转到微信*/
                        ShareHelper helper=ShareHelper.getInstance(AskStockChatActivity.this);
                        if(helper.isWeChatInstalled()){/*安装了微信*/
                            // The account id is copied to the clipboard before the dialog opens,
                            // so it is there even if the user cancels.
                            CommonUtils.copyToClipboard(data.getWx(),AskStockChatActivity.this);
                            DialogHelper.showConfirmDialogOnCurrent("微信号"+data.getWx()+"复制成功，马上跳转至微信加好友","复制成功","取消","跳转微信", R.color.C1, R.color.C12, null, new DialogHelper.DialogActionListener() {
                                @Override
                                public void onDialogClick() {
                                    Intent intent=new Intent();
                                    ComponentName cmp = new ComponentName("com.tencent.mm","com.tencent.mm.ui.LauncherUI");
                                    intent.setAction(Intent.ACTION_MAIN);
                                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setComponent(cmp);
                                    // Uses request code 0, which onActivityResult ignores because
                                    // only REQUEST_ADD_STOCK is handled there.
                                    startActivityForResult(intent, 0);
                                }
                            });
                        }else{
                            ToastTool.showToast("没有安装微信客户端");
                        }
                    }else if("2".equals(jumpType)){/*2：开起文字直播间*/
                        LiveManager.moveToTextLive(AskStockChatActivity.this,data.getUserId(),null,0);
                    }else if("3".equals(jumpType)){/*3：跳转到h5*/
                        ActivityRequestContext context = new ActivityRequestContext();
                        context.setRequestID(-1);
                        context.setUrl(data.getJumpUrl());
                        moveNextActivity(WebActivity.class, context);
                    }
                    break;
                case R.id.bt_use_total_dk_chart:/*DK大盘使用按钮事件*/
                    // The DK button's tag must be a full AskStockReplyData, since its status
                    // fields are read below.
                    if (v.getTag() == null || !(v.getTag() instanceof AskStockReplyData)) return;
                    AskStockReplyData reply= (AskStockReplyData)v.getTag();
                    // Status "0" shows the dialog and keeps the reply in pendingDkReply so the
                    // CLOSE_REFRESH_CURRENT_PAGE handler can refresh it; every other status starts
                    // payment.
                    if ("0".equals(reply.getDkStatus())) {
                        /** 状态为0，弹出提示框 */
                        pendingDkReply = reply;
                        DingStatus.Companion companion = DingStatus.Companion;
                        companion.setStatus(reply.getDkStatus());
                        companion.showDialog(AskStockChatActivity.this,
                                reply.getDkAlertTitle(), reply.getDkAlertText(), "18");
                    } else {
                        /** 其它状态走支付流程 */
                        CoursePayManager.payCourse(AskStockChatActivity.this,
                                "4357",new PayResultCallBack(){
                                    @Override
                                    public void onResult(final int resultCode, Object resultData) {
                                        // Only result code 0 triggers a refresh; any other code
                                        // leaves the reply unchanged.
                                        if (resultCode == 0) {
                                            // 支付成功。重新发送请求，获取最新的状态
                                            fetchDkReplyStatus(reply);
                                        }
                                    }
                                });
                    }
                    break;
            }
        }
    };

    /**
     * 支付成功后，重新获取reply的状态
     * @param reply 问题匹配的回复
     */
    @SuppressLint("CheckResult")
    private void fetchDkReplyStatus(AskStockReplyData reply) {
        if (reply == null) {
            return;
        }
        // Fetches the same question's reply again, picks index 1 or the only reply as
        // showRobotReply does, and copies its DK status, privilege and guide onto every list entry
        // with isFormate "1" and replyType "15". A failed request ends the chain and onError is
        // empty, so nothing visible changes.
        Observable.just(reply)
                .map(replyData -> {
                    AskStockRobotMsgResponse resp = null;
                    try {
                        resp = requestRobotReply(replyData.getQuestionId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return resp;
                })
                .map(resp -> {
                    AskStockReplyBaseData replyData = null;
                    if (resp != null) {
                        if (resp.getReplyDatas().size() > 1) {
                            replyData = resp.getReplyDatas().get(1);
                        } else if (resp.getReplyDatas().size() == 1) {
                            replyData = resp.getReplyDatas().get(0);
                        }

                    }
                    // An empty response leaves replyData null; an empty base object is emitted so
                    // the chain still reaches onNext and refreshes the list.
                    if (replyData == null) {
                        replyData = new AskStockReplyBaseData();
                    } else {
                        // apply reply to adapter list
                        List<AskStockReplyBaseData> dataList = chatAdapter.getDataList();
                        if (!CommonUtils.isEmptyList(dataList)) {
                        for (AskStockReplyBaseData data : dataList) {
                                // Every matching entry is updated, not only the one with this
                                // reply's question id.
                                if (TextUtils.equals("1", data.getIsFormate())      // 是否格式化回复
                                    && TextUtils.equals("15", data.getReplyType())) {       // 回复类型
                                        data.setDkStatus(replyData.getDkStatus());
                                        data.setHasDkPri(replyData.getHasDkPri());
                                        data.setDkGuide(replyData.getDkGuide());
                                    }
                                }
                        }
                    }
                    return replyData;
                })
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new Observer<AskStockReplyBaseData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AskStockReplyBaseData replyData) {
                        // The whole list is redrawn because the changed entries were updated in
                        // place without positions.
                        chatAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 跳到新增自选
     */
    private void jump2AddStock() {
        // Request context with type 2 is passed to the search screen as the serialized
        // "initRequest" extra.
        ActivityRequestContext context=new ActivityRequestContext();
        context.setRequestID(-1);
        context.setType(2);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("initRequest", context);
        intent.putExtras(bundle);
        intent.setClass(this, LocalSearchActivity.class);
        startActivityForResult(intent, REQUEST_ADD_STOCK);
    }

    /** 初始化界面的头和脚 */
    private void initHeaderViews() {
        // Footer is created before the welcome header; both go into the wrapper adapter, not
        // chatAdapter's list.
        footerTextView = new TextView(this);
        footerTextView.setGravity(Gravity.CENTER);
        footerTextView.setTextColor(getResources().getColor(R.color.color_standard_gray));
        footerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10.0F);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, AppEnvironment.dpToPx(15.0F, this));
        footerTextView.setLayoutParams(layoutParams);
        adapter.addFooterView(footerTextView);

        // Inflated with the list as parent only for layout params; the wrapper adapter attaches it
        // as a header.
        welcomeView = LayoutInflater.from(this).inflate(R.layout.ask_stock_chat_welcome, recyclerView, false);
        welcomeTitleView = welcomeView.findViewById(R.id.text1);
        welcomeContentView = welcomeView.findViewById(R.id.text2);
        welcomePager = welcomeView.findViewById(R.id.viewPager);
        int pagerMargin = getResources().getDimensionPixelOffset(R.dimen.space_width);
        welcomePager.setPageMargin(pagerMargin);
        adapter.addHeaderView(welcomeView);

        welcomePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Posted so the padding change runs on a later main-thread pass instead of inside
                // the page-change callback. The left page gets 15 dp left and 40 dp right, and the
                // right page the mirror, so the other page shows at the edge.
                welcomePager.post(new Runnable() {
                    @Override
                    public void run() {
                        if (position == 0) { // left page
                            welcomePager.setPadding(
                                    DensityUtils.dipToPx(welcomePager.getContext(), 15.0F),
                                    0,
                                    DensityUtils.dipToPx(welcomePager.getContext(), 40.0F),
                                    0);
                        } else { // right page
                            welcomePager.setPadding(
                                    DensityUtils.dipToPx(welcomePager.getContext(), 40.0F),
                                    0,
                                    DensityUtils.dipToPx(welcomePager.getContext(), 15.0F),
                                    0
                                    );
                        }
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 加自选
     * @param stockCode 股票代码InnerCode
     * @param myStockText 自选按钮
     */
    @SuppressLint("CheckResult")
    private void addOptionalStock(final String stockCode, final String marketType, final TextView myStockText) {
        // Runs on the io scheduler; offline gives a "network error" message and any request
        // exception gives a "server error" message, both shown as toasts.
        Observable.create(new ObservableOnSubscribe<CommonData>() {
            @Override
            public void subscribe(ObservableEmitter<CommonData> emitter) throws Exception {
                if (NetworkUtil.isNetworkAvailable()) {
                    try {
                        emitter.onNext(requestAddOptional(stockCode));
                        emitter.onComplete();
                    } catch (Exception e) {
                        e.printStackTrace();
                        emitter.onError(new ApplicationException("服务器异常"));
                    }
                } else {
                    emitter.onError(new ApplicationException("网络异常"));
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonData>() {
                    @Override
                    public void accept(CommonData data) throws Exception {
                        if (data == null) {
                            return;
                        }
                        // On success the stock is recorded locally, the button text changes and
                        // matching list entries are marked; otherwise the server's info text is
                        // shown.
                        if (data.isSuccessBoo()) {
                            MyStockManager.recordStockCode(stockCode, 0);
                            if (myStockText != null) {
                                myStockText.setText("已添加");
                            }
                            syncOptionalState(stockCode, marketType, true);
                            ToastTool.showToast("已添加自选");
                        } else {
                            ToastTool.showToast(data.getInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastTool.showToast(throwable.getMessage());
                    }
                });
    }

    /**
     * Blank code or market returns without changes; otherwise every list entry whose stock title
     * matches both is given the new status, and the list is redrawn only if something changed.
     */
    private void syncOptionalState(String stockCode, String marketType, boolean isOptional) {
        if (TextUtils.isEmpty(stockCode) || TextUtils.isEmpty(marketType)) {
            return;
        }
        List<AskStockReplyBaseData> dataList = chatAdapter.getDataList();
        // "1" marks a watchlist stock and "0" one that is not.
        String status = isOptional ? "1" : "0";
        boolean changed = false;
        if (!CommonUtils.isEmptyList(dataList)) {
            for (AskStockReplyBaseData reply : dataList) {
                AskStockReplyBaseData.StockTitleData stockTitleData = reply.getStockTitle();
                if (stockTitleData != null
                    && stockCode.equals(stockTitleData.getInnerCode())
                    && marketType.equals(stockTitleData.getMarket())
                    && !status.equals(stockTitleData)) {
                    stockTitleData.setIsOptional(status);
                    changed = true;
                }
            }
        }
        if (changed) {
            chatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加自选的请求
     * @param stockCode 股票代码InnerCode
     * @return 请求结果
     * @throws Exception 网络异常
     */
    private CommonData requestAddOptional(final String stockCode) throws Exception {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        list.add(new KeyValueData("code", stockCode));
        list.add(new KeyValueData("op", "0"));
        // Request 30 with op "0" is parsed as a plain status result.
        KeyValueRequest request = new KeyValueRequest(30, list);
        NetworkClient2.sendPacket(request);
        return CommonResolver.parseStatusResult((String)request.getData());
    }

    /**
     * 取消自选
     * @param stockCode 股票代码InnerCode
     * @param myStockText 自选按钮
     */
    @SuppressLint("CheckResult")
    private void removeOptionalStock(final String stockCode, final String marketType, final TextView myStockText) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The local watchlist is updated first and an item is emitted before the server
                // request is sent, so the button and list entries change without waiting for that
                // request.
                MyStockManager.removeStockCode(stockCode, 0);
                emitter.onNext("");
                MyStockManager.sendMyStockRequest(AskStockChatActivity.this, 31, stockCode, marketType, 0, "");
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        if (myStockText != null) {
                            myStockText.setText("+自选");
                        }
                        syncOptionalState(stockCode, marketType, false);
                        ToastTool.showToast("已删除自选");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void toggleOptionalStock(final String stockCode, final String marketType, final TextView myStockText) {
        // Chooses add or remove from the local watchlist record, so the button toggles whichever
        // state that record shows.
        if (MyStockManager.containsStock(stockCode, 0)) {
            removeOptionalStock(stockCode, marketType, myStockText);
        } else {
            addOptionalStock(stockCode, marketType, myStockText);
        }
    }

    /**
     * 请求机器人的回复
     * @return 回复的结构
     */
    private AskStockRobotMsgResponse requestRobotReply(String questionID) throws Exception {
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("questionId", questionID));
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        KeyValueRequest request = new KeyValueRequest(435, list, true);
        NetworkClient2.sendPacket(request);

        // Type for the base reply class, so the deserializer below is used for every element
        // declared as that type.
        final Type baseListType = new TypeToken<AskStockReplyBaseData>(){}.getType();
        // Picks the concrete class per element: with isFormate "1", replyType 14 gives emotion
        // data, 8, 9, 11, 12 and 13 give break-resistance data, 10 gives DK data; any other pair
        // gives plain reply data. A fresh Gson with no custom adapter parses the chosen subclass,
        // since going through the context for the base type would re-enter this deserializer.
        JsonDeserializer<AskStockReplyBaseData> deserializer = new JsonDeserializer<AskStockReplyBaseData>() {
            @Override
            public AskStockReplyBaseData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                JsonObject rootObj = json.getAsJsonObject();
                String isFormate = rootObj.get("isFormate").getAsString();
                String replyType = rootObj.get("replyType").getAsString();
                if (TextUtils.equals("1", isFormate)      // 是否格式化回复
                        && TextUtils.equals("14", replyType)) {       // 回复类型
                    // 如果是情绪的回复
                    return new Gson().fromJson(json, AskStockReplyEmotionData.class);
                } else if (TextUtils.equals("1", isFormate)      // 是否格式化回复
                        && TextUtils.equals("8", replyType)) {       // 回复类型
                    return new Gson().fromJson(json, AskStockReplyBreakResistanceData.class);
                }else if (TextUtils.equals("1", isFormate)      // 是否格式化回复
                        && TextUtils.equals("9", replyType)) {       // 回复类型
                    return new Gson().fromJson(json, AskStockReplyBreakResistanceData.class);
                } else if (TextUtils.equals("1", isFormate)      // 是否格式化回复
                        && TextUtils.equals("11", replyType)) {       // 回复类型
                    return new Gson().fromJson(json, AskStockReplyBreakResistanceData.class);
                }
                else if(TextUtils.equals("1", isFormate)      // 是否格式化回复
                        && TextUtils.equals("12", replyType)) {       // 回复类型
                    return new Gson().fromJson(json, AskStockReplyBreakResistanceData.class);
                }
                else if(TextUtils.equals("1", isFormate)      // 是否格式化回复
                        && TextUtils.equals("13", replyType)) {       // 回复类型
               return new Gson().fromJson(json, AskStockReplyBreakResistanceData.class);
                 }
                else if (TextUtils.equals("1", isFormate)      // 是否格式化回复
                        && TextUtils.equals("10", replyType)) {       // 回复类型
                    // 如果是DK回复
                    return new Gson().fromJson(json, AskStockReplyDkData.class);
                }
                else {
                    return new Gson().fromJson(json, AskStockReplyData.class);
                }
            }
        };
        // Passes the response text, the base type and the deserializer together so each reply
        // element is routed to its subclass.
        return GsonParser.parseWithAdapter((String) request.getData(), AskStockRobotMsgResponse.class, baseListType, deserializer);
    }

    /**
     * 请求所有的对话列表
     */
    private void requestChatList() {
        // Page index and size are both sent as "0"; the request is queued under id 433, and its
        // result is handled in updateViewData under the same id.
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        list.add(new KeyValueData("pageIndex", "0"));
        list.add(new KeyValueData("pageSize", "0"));
        list.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(433);
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }
}
