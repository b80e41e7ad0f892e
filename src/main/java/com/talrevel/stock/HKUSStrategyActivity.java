/*
 * Shows one strategy's detail page as a scrolling list: a header with the title, summary returns,
 * a return-rate chart with period tabs and subscribe and push controls, and position rows below
 * it. onCreate reads the strategy ID, inflates the header in setupRecyclerView, binds the header
 * views in initView and wires the adapters in initData. loadData then starts two service calls,
 * and their results fill the header, the chart and the combined position list. Subscribe and
 * push-switch actions go through the base class request cache and are answered in updateViewData
 * by request ID. Sharing runs as a chain of handler messages that capture, save, upload and share
 * the screen, and scrolling fades the title bar in as the header moves up.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.OpenAccountData;
import com.talrevel.stock.data.entity.ShareInfoData;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.FileUploader;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.ExpandableLayout;
import com.talrevel.stock.ui.component.lrecyclerview.BaseViewHolder;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.PlayOptimizationDetailAdapter;
import com.teldavan.library.base.ResultObserver;
import com.teldavan.library.data.model.HKUSStrategyChartData;
import com.teldavan.library.data.model.HKUSStrategyData;
import com.teldavan.library.network.AutoApiClient;
import com.teldavan.library.network.RemoteServices;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The one onClick switch serves every header button, the share button and the history sort row,
 * and the LScrollListener callbacks drive the title bar fade in onScrolled.
 */
public class HKUSStrategyActivity extends SystemBasicRecyclerActivity implements View.OnClickListener, LRecyclerView.LScrollListener {

    /**
     * Adapter behind the main list; setupRecyclerView builds it over allPositions, and
     * loadDescribe passes it the sizes of the current and history parts.
     */
    private PlayOptimizationDetailAdapter positionAdapter;

    /**
     * Last non-empty current and history lists from loadDescribe; a reply with an empty or missing
     * list leaves the earlier value in place.
     */
    private List<HKUSStrategyData.DataBean.PosListBean> currentPosList;
    private List<HKUSStrategyData.DataBean.PosListBean> historyPosList;
    /**
     * Refilled by loadDescribe with the current positions first and the history positions after
     * them, in that order.
     */
    private List<HKUSStrategyData.DataBean.PosListBean> allPositions = new ArrayList<>();

    TextView strategyNameView;      //策略名
    TextView strategyTimeView;
    TextView summaryView;
    LinearLayout strategyLayout;
    ExpandableLayout strategyExpandable;
    TextView strategyDescView;
    TextView strategyCreatorView;
    ImageView strategyImgView;
    TextView analyzeTypeView;
    LinearLayout strategyImgClickLayout;


    TextView dayEarningsView;
    TextView monthEarningsView;
    TextView yearEarningsView;
    ImageView dayUpDownView;
    ImageView monthUpDownView;
    ImageView yearUpDownView;
    LinearLayout subscriptionServeLayout;
    RelativeLayout newbieLayout;
    RelativeLayout historyRankLayout;
    RelativeLayout noDataNowLayout;
    RelativeLayout noDataHisLayout;
    TextView profitLossTimeView;
    String cachedKey;

    FrameLayout topBackgroundLayout;
    ImageView topImgView;
    RelativeLayout extraLayout;
    LinearLayout periodLayout;

    RelativeLayout pushLayout;
    TextView pushInfoView;
    ImageView pushSwitchView;
    Button subscribeBtn;

    LineChart returnChart;
    RecyclerView nowRecycler;
    RecyclerView historyRecycler;
    PositionListAdapter nowAdapter;
    PositionListAdapter historyAdapter;
    RelativeLayout noDataLayout;

    /**
     * Mirrors isAllowTradeTimePush: 1 when true, 0 when false. After a successful request 600 it
     * is flipped locally rather than read back from the server.
     */
    int sleepSwitch;        //安睡开关:0=关，1=开
    boolean isSubscribed;   //是否订阅
    int strategyId = 0;       //策略ID
    /**
     * Sent with loadReturnRateChart. The default 2 matches period tab 0, which initView selects,
     * and onClick sets the value for each tab.
     */
    int returnRateType = 2;       //收益率类型
    /**
     * Index last passed to setSelectedPeriod, so it follows the highlighted period tab.
     */
    public int selectedIndex;
    /**
     * Set only by the reply to request 563; captureAndShare and onSubscribeClick stop early while
     * it is null.
     */
    HKUSStrategyData strategyData;
    /**
     * Reused to parse the replies to requests 564, 557, 558 and 600, so it holds whichever of them
     * came last.
     */
    HKUSStrategyChartData chartData;

    private LRecyclerViewAdapter lRecyclerAdapter;

    private RelativeLayout rtBtnLayout, klBtnLayout, weekKlBtnLayout, monthKlBtnLayout, rt5DayBtnLayout;
    private View rtLine, klDayLine, klWeekLine, klMonthLine, rt5DayLine;
    /**
     * Endpoint that shareImage passes to FileUploader for the captured screen image.
     */
    private String shareUrl = "https://images.example/astock/createShareImage.ashx";
    private View headerView; //HeaderView
    FrameLayout toolbarLayout;
    RelativeLayout mainTitleLayout;

    /**
     * Three parallel arrays indexed by period tab position; setSelectedPeriod walks them by
     * btnIds.length, so they must stay the same length and order, and onClick's indices 0 to 4
     * must match them.
     */
    private static int periodBtnIds[] = {R.id.rtBtn, R.id.klBtn, R.id.weekKlBtn, R.id.monthKlBtn, R.id.rt5DayBtn};
    private static int periodTextIds[] = {R.id.rtTv, R.id.klDayTv, R.id.klWeekTv, R.id.klMonthTv, R.id.rt5DayTv};
    private static int periodLineIds[] = {R.id.rtTvLine, R.id.klDayTvLine, R.id.klWeekTvLine, R.id.klMonthTvLine, R.id.rt5DayTvLine};

    /**
     * Sort key for the history list: 0 sorts by trade date and 1 by income, both descending
     * through PositionListAdapter.sortPositions.
     */
    int historySortMode = 0;
    /**
     * Generic holder pairing a value with an int type tag, each with its own getter and setter.
     */
    public static class ValueHolder<T> {

        private T value;

        private int type;

        public T getValue() {
            return value;
        }

        public int getType() {
            return type;
        }

        public void setValue(T value) {
            this.value = value;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Flips the sort key between 0 and 1 and re-sorts the history rows, but only once a strategy
     * reply with at least one history position exists. sortPositions reorders that reply's list in
     * place before the adapter copies it.
     */
    private void toggleHistorySort() {
        if (historyAdapter != null && strategyData != null && strategyData.getData().getHistoryPosList() != null && strategyData.getData().getHistoryPosList().size() > 0) {
            if (historySortMode == 0) {
                historySortMode = 1;
            } else if (historySortMode == 1) {
                historySortMode = 0;
            }
            historyAdapter.setSortedPositions(strategyData.getData().getHistoryPosList(), historySortMode);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unchecked cast of a header lookup to the caller's expected type; it needs headerView to
     * exist, so it only works after setupRecyclerView.
     */
    private <K> K findHeaderView(int resID) {
        return (K) headerView.findViewById(resID);
    }

    /**
     * Caches the subscribed flag for the push switch and subscribe clicks, and forwards it to
     * positionAdapter.
     */
    private void updateSubscribeState(HKUSStrategyData.DataBean bean) {
        isSubscribed = bean.isIsSubscribed();

        //设置按钮UI
        if (positionAdapter != null) {
            positionAdapter.setSubscribed(isSubscribed);
        }
        if (isSubscribed) {
            subscribeBtn.setText("已订阅");
            subscribeBtn.setBackgroundColor(Color.parseColor("#97bef6"));
        } else {
            // A ViewStub leaves the hierarchy once inflated, so later calls find null here and
            // skip it. This inflates the subscription layout at most once.
            ViewStub des_vs = headerView.findViewById(R.id.strategy_vs);
            if (des_vs != null) {
                des_vs.inflate();
            }
            subscriptionServeLayout = findHeaderView(R.id.subscription_serve_show_llayout);
            subscriptionServeLayout.setVisibility(View.VISIBLE);
            subscribeBtn.setText("订阅");
            subscribeBtn.setBackgroundColor(getResColor(R.color.C13));
        }
    }


    /**
     * The push tip is shown in parentheses. The click listener ignores taps while unsubscribed and
     * otherwise asks for the opposite of the current switch state; the local switch only changes
     * when updateViewData sees a successful reply to request 600.
     */
    private void bindPushInfo(HKUSStrategyData.DataBean.PushInfo data) {
        pushInfoView.setText("(" + data.getTip() + ")");
        if (data.isAllowTradeTimePush()) {
            sleepSwitch = 1;
        } else {
            sleepSwitch = 0;
        }
        updatePushButton();
        pushSwitchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubscribed) return;
                if (sleepSwitch == 0) {
                    requestPushSwitch(true);
                } else if (1 == sleepSwitch) {
                    requestPushSwitch(false);
                }
            }
        });
    }

    /**
     * Shows a message for the new switch value and repaints the switch image. updateViewData calls
     * it after flipping sleepSwitch.
     */
    private void showPushToast() {
        if (1 == sleepSwitch) {//打开安睡开关
            ToastTool.showToast("您已打开安睡开关，盘中将没有调仓推送。");
        } else {
            ToastTool.showToast("您已关闭安睡开关，盘中将实时推送策略调仓。");
        }
        updatePushButton();
    }

    /**
     * Queued through the base class request cache; the reply comes back to updateViewData under ID
     * 600.
     */
    private void requestPushSwitch(boolean isTrue) {
        ActivityRequestContext aq = new ActivityRequestContext();
        aq.setRequestID(600);
        aq.setStrategyId(strategyId);
        aq.setAllowTradeTimePush(isTrue);
        addRequestToRequestCache(aq);
    }

    /**
     * The back and share buttons are hidden while the decor view's drawing cache is taken and
     * shown again afterwards. The returned bitmap is the view's drawing cache itself, not a
     * separate copy made here.
     */
    public Bitmap captureScreen(Activity activity) {
        titleBackBtn.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.GONE);
        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap bmp = activity.getWindow().getDecorView().getDrawingCache();
        titleBackBtn.setVisibility(View.VISIBLE);
        titleShareBtn.setVisibility(View.VISIBLE);
        return bmp;
    }

    /**
     * Colours characters 0 to 1 and 3 to 4 with swapped colours for up (1) and down (0); other
     * values leave the text plain. The text needs at least five characters, or setSpan throws
     * IndexOutOfBoundsException.
     */
    private void setUpDownColors(TextView txtView, int rankUpDow) {
        Spannable sp = new SpannableString(txtView.getText().toString());
        if (rankUpDow == 1) {
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C1)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C4)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (rankUpDow == 0) {
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C4)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.C1)), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txtView.setText(sp);
    }

    /**
     * Strategy IDs 4 to 7 each pick a banner; any other ID leaves the drawable null, which clears
     * the header background. It relies on strategyId being set in onCreate before initView calls
     * it.
     */
    private void applyHeaderBanner() {
        Drawable drawable = null;
        switch (strategyId) {
            case 4:
                drawable = getResources().getDrawable(R.drawable.tactics_sq_banner);
                break;
            case 5:
                drawable = getResources().getDrawable(R.drawable.tactics_di_banner);
                break;
            case 6:
                drawable = getResources().getDrawable(R.drawable.tactics_ds_banner);
                break;
            case 7:
                drawable = getResources().getDrawable(R.drawable.tactics_ie_banner);
                break;
        }
        topBackgroundLayout.setBackgroundDrawable(drawable);
    }

    /**
     * 设置百分比文字
     */
    private void setPercentText(TextView txtView, String text) {
        // Only a percent sign after the first character is resized. For "12.5%" the index is 4, so
        // the span covers 4 to 5 and only the sign is drawn at 14sp; a leading "%" or no sign sets
        // the plain text.
        if (text.indexOf("%") > 0) {
            int index = text.indexOf("%");
            SpannableString ss = new SpannableString(text);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(DensityUtils.spToPx(this, 14));
            ss.setSpan(span, index, index + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小
            txtView.setText(ss);

        } else {
            txtView.setText(text);
        }
    }

    /**
     * Three states: off shows the closed image, on and unsubscribed shows the greyed open image,
     * and on and subscribed shows the open image. A sleepSwitch value other than 0 or 1 leaves the
     * image unchanged.
     */
    private void updatePushButton() {
        if (sleepSwitch == 0) {
            pushSwitchView.setBackgroundResource(R.drawable.button_close);
        } else if (1 == sleepSwitch && !isSubscribed) {
            pushSwitchView.setBackgroundResource(R.drawable.button_open_unclickable);
        } else if (1 == sleepSwitch) {
            pushSwitchView.setBackgroundResource(R.drawable.button_open);
        }
    }

    private void bindSummaryReturn(HKUSStrategyData.DataBean.SummaryReturnRateBean data) {
        //日涨跌幅TextView
        dayEarningsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.chooseTextSize(data.getDayPercent(), 20, 28, 5));
        setPercentText(dayEarningsView, data.getDayPercent());
        //月涨跌幅TextView
        monthEarningsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.chooseTextSize(data.getMonthPercent(), 20, 28, 5));
        setPercentText(monthEarningsView, data.getMonthPercent());
        //年涨跌幅TextView
        yearEarningsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, StockDisplayUtils.chooseTextSize(data.getYearPercent(), 20, 28, 5));
        setPercentText(yearEarningsView, data.getYearPercent());
        // Arrows are chosen from the raw percent strings, so each value must parse as a double for
        // its arrow to change.
        setUpDownArrow(dayUpDownView, data.getDayUpDown());
        setUpDownArrow(monthUpDownView, data.getMonthUpDown());
        setUpDownArrow(yearUpDownView, data.getYearUpDown());
    }

    /**
     * Fills both the title bar and the collapsible description block, and registers this activity
     * for clicks on the block's header and image area.
     */
    private void bindTitleInfo(HKUSStrategyData.DataBean.TitleInfoBean titleData) {
        titleNameView.setText("///    " + titleData.getTitle().trim() + "    ///");
        titleStockTypeTxt.setText(titleData.getSubTitle());
        titleStockTypeTxt.setPadding(0, 5, 0, 0);
        summaryView.setText(titleData.getSummary());
        // The arrow image turns with the expansion: fraction 0 gives 0 degrees, 0.5 gives 90 and
        // fully open gives 180.
        strategyExpandable.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
            @Override
            public void onExpansionUpdate(float expansionFraction) {
                strategyImgView.setRotation(expansionFraction * 180);
            }
        });
        strategyLayout.setOnClickListener(this);
        strategyNameView.setText(titleData.getTitle());
        strategyTimeView.setText("(" + titleData.getEffectDate() + ")");
        strategyDescView.setText(titleData.getDescription());
        strategyCreatorView.setText(titleData.getCreaterInfo());
        strategyImgClickLayout.setOnClickListener(this);
    }

    /**
     * Mode 0 fades the title bar during the scroll: the toolbar takes alpha bgCl while the title
     * layout stays transparent and the white back icon is used. Any other mode makes both fully
     * opaque. mutate() gives the toolbar's colour drawable its own state, so the alpha change is
     * not shared with other drawables from the same resource.
     */
    private void updateTitleAlpha(int i, int bgCl) {
        if (i == 0) {
            toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
            toolbarLayout.getBackground().mutate().setAlpha(bgCl);
            mainTitleLayout.getBackground().setAlpha(0);
            titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
            mainTitleLine.setVisibility(View.GONE);
        } else {
            toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
            toolbarLayout.getBackground().setAlpha(255);
            mainTitleLayout.getBackground().setAlpha(255);
        }
    }

    /**
     * Zero clears the image and positive values get the red up arrow. Negative values get the
     * green arrow resource, and a string that fails to parse keeps whatever image was there
     * before.
     */
    private void setUpDownArrow(ImageView view, String percent) {
        try {
            double doubleNum = Double.parseDouble(percent);
            if (doubleNum == 0) {
                view.setImageResource(0);
            } else if (doubleNum >= 0) {
                view.setImageResource(R.drawable.askstock_red_uparrow);
            } else {
                view.setImageResource(R.drawable.askstock_green_uparrow);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Created on the main thread, so messages run on the UI thread. The open-account dialog built
     * in onSubscribeClick sends what 0 to open the account web page.
     */
    private Handler openAccountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ForeignTradeManager.moveToOpenAccountWeb(HKUSStrategyActivity.this);
            }
        }
    };
    /**
     * Passed to DialogHelper.showStrategyInfoDialog after a successful subscribe; message 1
     * expands the strategy description.
     */
    private Handler expandHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                strategyExpandable.setExpanded(true);
            }
        }
    };

    /**
     * Drives the share chain: 10003 captures the screen, 10002 uploads the saved file, 10001 opens
     * the share panel with the upload's ShareInfoData, and -1 closes the progress dialog with an
     * upload failure message.
     */
    private Handler shareHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 10001:
                    try {
                        closeDialog(0);
                        // A cast failure or a null payload is caught below, so a malformed 10001
                        // message only logs a stack trace.
                        ShareInfoData shareInfoData = (ShareInfoData) msg.obj;
                        closeDialog(0);
                        openShare(shareInfoData.getShareCircleOfFriends(), shareInfoData.getShareFriends(), shareInfoData.getShareUrl(), ShareTypeEnum.HKUS_STRATEGY.getValue(), UserSessionManager.getUserId());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10002:
                    //分享图片

                    String path = (String) msg.obj;
                    shareImage(path);
                    break;
                case 10003:
                    captureAndShare();
                    break;
                case -1:
                    closeDialog(0);
                    ToastTool.showToast("上传图片失败");
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog and uploads on a plain background thread, because the network call
     * must not run on the UI thread. shareHandler goes to the uploader, so its result returns as a
     * message handled on the main thread.
     */
    private void shareImage(final String path) {
        showDialog(0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUploader.uploadStrategyFile(new File(path), shareUrl, UserSessionManager.getUserTokenOrDevice(), shareHandler, strategyId);
            }
        }).start();
    }

    /**
     * 操作
     */
    private void onSubscribeClick() {
        // Leaves after a login redirect, before any strategy reply arrives, or when no
        // open-account info is cached. An empty or "0" fund account shows the open-account prompt
        // instead of subscribing.
        if (UserSessionManager.toLoginAfterPrivacy(this)) return;
        if (strategyData == null) return;
        OpenAccountData openAccountData = MyApplication.getInstance().userOpenAccountInfo;
        if (openAccountData != null) {
            String fundAccountId = openAccountData.getFundAccountID();
            if (CommonUtils.isEmpty(fundAccountId) || "0".equals(fundAccountId)) {
                //开户信息
                if (strategyData == null || strategyData.getData() == null || strategyData.getData().getTitleInfo() == null)
                    return;
                new CustomDialog(this, openAccountHandler, true, strategyData.getData().getTitleInfo().getTitle() + "提醒您:",
                        "实时调仓推送，持仓详情开户后立即可见哦", "", "立即开户", "取消", true).show();
            } else {
                requestSubscribe();
            }
        }
    }

    /**
     * Toggles the subscription: ID 557 subscribes when not subscribed and 558 unsubscribes
     * otherwise. Both carry the strategy ID and the user ID, and updateViewData handles each ID.
     */
    private void requestSubscribe() {
        List<KeyValueData> kv = new ArrayList<KeyValueData>();
        kv.add(new KeyValueData("strategyId", strategyId + ""));
        kv.add(new KeyValueData("niuguId", UserSessionManager.getUserId()));
        ActivityRequestContext aq = new ActivityRequestContext();
        if (!isSubscribed) {
            aq.setRequestID(557);
        } else {
            aq.setRequestID(558);
        }
        aq.setKeyValueDatas(kv);
        addRequestToRequestCache(aq);
    }

    /**
     * Must run after initView, which looks up the two recyclers, the subscribe button and the sort
     * row used here. Nested scrolling is off so the inner lists scroll with the outer page.
     */
    private void initData() {

        nowAdapter = new PositionListAdapter();
        nowRecycler.setLayoutManager(new LinearLayoutManager(this));
        nowRecycler.setNestedScrollingEnabled(false);
        nowRecycler.setAdapter(nowAdapter);

        historyAdapter = new PositionListAdapter();
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.setNestedScrollingEnabled(false);
        historyRecycler.setAdapter(historyAdapter);
        subscribeBtn.setOnClickListener(this);
        historyRankLayout.setOnClickListener(this);

    }

    /**
     * Depends on setupRecyclerView having inflated headerView. The title bar starts fully
     * transparent, matching the fade that onScrolled applies later.
     */
    private void initView() {
        toolbarLayout = findViewById(R.id.toolbarLayout);
        mainTitleLayout = findViewById(R.id.main_title_layout);
        toolbarLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        mainTitleLayout.setBackgroundResource(R.color.quant_tactics_title_bg);
        mainTitleLine.setVisibility(View.GONE);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);

        titleShareBtn = findViewById(R.id.titleShareBtn);
        titleShareBtn.setBackgroundResource(0);
        titleShareBtn.setOnClickListener(this);
        titleShareImg = findViewById(R.id.titleShareImg);
        titleShareImg.setImageResource(R.drawable.titlebar_white_shareicon);
        //Header
        topBackgroundLayout = (FrameLayout) headerView.findViewById(R.id.topBckgroudFlayout);
        topImgView = findHeaderView(R.id.top_img);
        summaryView = findHeaderView(R.id.summaryTxt);
        analyzeTypeView = findHeaderView(R.id.analyzeTypeTxt);
        newbieLayout = findHeaderView(R.id.newbie_rlayout);
        periodLayout = findHeaderView(R.id.periodLayout);

        dayEarningsView = findHeaderView(R.id.dayEarnings);
        monthEarningsView = findHeaderView(R.id.monthEarnings);
        yearEarningsView = findHeaderView(R.id.yearEarnings);
        dayUpDownView = findHeaderView(R.id.dayEarningsUpDowImg);
        monthUpDownView = findHeaderView(R.id.monthEarningsUpDowImg);
        yearUpDownView = findHeaderView(R.id.yearEarningsUpDowImg);
        strategyLayout = (LinearLayout) findHeaderView(R.id.strategy_llayout);
        strategyExpandable = findHeaderView(R.id.expandableFinancing);
        strategyNameView = findHeaderView(R.id.strategy_name);
        strategyTimeView = findHeaderView(R.id.strategy_time);
        strategyImgView = findHeaderView(R.id.strategy_img);
        strategyImgClickLayout = (LinearLayout) findHeaderView(R.id.strategyImagClickLlayout);
        strategyDescView = findHeaderView(R.id.strategy_description);
        strategyCreatorView = findHeaderView(R.id.strategy_createrInfo);
        pushLayout = findHeaderView(R.id.pushRlayout);
        pushInfoView = findHeaderView(R.id.pushInfo);
        pushSwitchView = findHeaderView(R.id.pushSplitbutton);

        subscribeBtn = findHeaderView(R.id.subscribedBtn);

        returnChart = findHeaderView(R.id.chart_info);
        noDataLayout = findHeaderView(R.id.no_data_ralayout);
        rtBtnLayout = findHeaderView(R.id.rtBtn);
        klBtnLayout = findHeaderView(R.id.klBtn);
        weekKlBtnLayout = findHeaderView(R.id.weekKlBtn);
        monthKlBtnLayout = findHeaderView(R.id.monthKlBtn);
        rt5DayBtnLayout = findHeaderView(R.id.rt5DayBtn);

        rtBtnLayout.setOnClickListener(this);
        klBtnLayout.setOnClickListener(this);
        weekKlBtnLayout.setOnClickListener(this);
        monthKlBtnLayout.setOnClickListener(this);
        rt5DayBtnLayout.setOnClickListener(this);

        rtLine = findHeaderView(R.id.rtTvLine);
        rt5DayLine = findHeaderView(R.id.rt5DayTvLine);
        klDayLine = findHeaderView(R.id.klDayTvLine);
        klWeekLine = findHeaderView(R.id.klWeekTvLine);
        klMonthLine = findHeaderView(R.id.klMonthTvLine);

        // These list views and empty-state layouts are looked up in the activity's content view,
        // not in the header.
        nowRecycler = findViewById(R.id.strategyNoewList);
        historyRecycler = findViewById(R.id.strategyHistoryList);
        noDataNowLayout = findViewById(R.id.no_data_now_list_ralayout);
        noDataHisLayout = findViewById(R.id.no_data_his_list_ralayout);
        profitLossTimeView = findViewById(R.id.profit_loss_time);
        historyRankLayout = findViewById(R.id.hisListTimePriceRankRalayout);

        applyHeaderBanner();
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setTextSize(16);
        titleNameView.setVisibility(View.VISIBLE);
        titleStockTypeTxt.setTextColor(Color.parseColor("#7fffffff"));

        StockChartHelper.styleNoDataLineChart(returnChart);

        // Selects tab 0 so the highlighted tab matches the default returnRateType of 2.
        setSelectedPeriod(this, 0, periodBtnIds, periodTextIds, periodLineIds);

    }

    /**
     * Starts both requests independently; each binds its own views when it succeeds and does
     * nothing on failure.
     */
    private void loadData() {
        loadDescribe();
        loadReturnRateChart();
    }

    /**
     * Posts the start to the main queue, shows the progress dialog, then waits 500 ms before
     * sending 10003, which captures the screen.
     */
    private void shareStock() {
        new android.os.Handler().post(new Runnable() {
            @Override
            public void run() {
                showDialog(0);
                shareHandler.sendEmptyMessageDelayed(10003, 500);
            }
        });


    }

    /**
     * Writes the capture to one fixed file at the external storage root, overwriting the previous
     * share image. PNG is lossless, so the quality argument 30 has no effect. The 10002 message
     * follows 300 ms later with the file path.
     */
    private void captureAndShare() {
        if (strategyData == null) {
            closeDialog(0);
            return;
        }
        Bitmap b = captureScreen(this);
        FileOutputStream fos = null;
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/strategy_share.png";
        try {
            fos = new FileOutputStream(path);
            b.compress(Bitmap.CompressFormat.PNG, 30, fos);
            fos.close();
            Message m = new Message();
            m.obj = path;
            m.what = 10002;
            shareHandler.sendMessageDelayed(m, 300);

        } catch (Exception e) {
            e.printStackTrace();
            closeDialog(0);
            ToastTool.showToast("分享失败");
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 策略详情
     */
    private void loadDescribe() {
        Log.e("getDscribe", strategyId + " " + UserSessionManager.getUserId());
        RemoteServices.getEmotionService().getDscribeInfo(strategyId, UserSessionManager.getUserId())
                .compose(AutoApiClient.ioToMainScheduler())
                .subscribe(new ResultObserver<HKUSStrategyData.DataBean>() {
                    @Override
                    public void onSuccess(HKUSStrategyData.DataBean data) {
                        if (data.getTitleInfo() != null) {
                            bindTitleInfo(data.getTitleInfo());
                        }
                        if (data.getSummaryReturnRate() != null) {
                            bindSummaryReturn(data.getSummaryReturnRate());
                        }
                        updateSubscribeState(data);
                        if (data.getPushInfo() != null) {
                            bindPushInfo(data.getPushInfo());

                        }
                        if (data.getCurrPosList() != null && data.getCurrPosList().size() > 0) {
                            currentPosList = data.getCurrPosList();
                        }
                        if (data.getHistoryPosList() != null && data.getHistoryPosList().size() > 0) {
                            historyPosList = data.getHistoryPosList();
                        }
                        // allPositions is refilled in place, so it is the same list object handed
                        // to positionAdapter's constructor.
                        allPositions.clear();
                        allPositions.addAll(currentPosList != null ? currentPosList : new ArrayList<HKUSStrategyData.DataBean.PosListBean>());
                        allPositions.addAll(historyPosList != null ? historyPosList : new ArrayList<HKUSStrategyData.DataBean.PosListBean>());

                        if (currentPosList != null) {
                            Log.e("arrarysize current", currentPosList.size() + " ");
                        } else {
                            Log.e("arrarysize current", 0 + " ");
                        }
                        if (historyPosList != null) {
                            Log.e("arrarysize history", historyPosList.size() + " ");
                        } else {
                            Log.e("arrarysize history", 0 + " ");
                        }
                        positionAdapter.setmCurrentDataSize(currentPosList != null ? currentPosList.size() : 0);
                        positionAdapter.setmHistroyDataSize(historyPosList != null ? historyPosList.size() : 0);
                        positionAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    /**
     * Requests the chart for the current returnRateType. The chart is redrawn only when the reply
     * has at least one line, so an empty reply keeps the previous drawing.
     */
    private void loadReturnRateChart() {
        RemoteServices.getEmotionService().getReturnRateInfo(strategyId, UserSessionManager.getUserId(), returnRateType)
                .compose(AutoApiClient.ioToMainScheduler())
                .subscribe(new ResultObserver<HKUSStrategyChartData.DataBean>() {
                    @Override
                    public void onSuccess(HKUSStrategyChartData.DataBean data) {
                        if (data != null && data.getLines() != null && data.getLines().size() > 0) {
                            StockChartHelper.renderStrategyChart(returnChart, data.getLines(), noDataLayout);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

    }

    /**
     * Inflates the header with no parent and wraps positionAdapter, which starts with zero current
     * and history rows, in the header-aware LRecyclerViewAdapter. It must run before initView and
     * initData, because both look up views through headerView.
     */
    protected void setupRecyclerView() {
        headerView = LayoutInflater.from(this).inflate(R.layout.strategy_details_header, null);
        positionAdapter = new PlayOptimizationDetailAdapter(this, 0, 0, allPositions, isSubscribed);
        lRecyclerAdapter = new LRecyclerViewAdapter(positionAdapter);
        lRecyclerAdapter.addHeaderView(headerView);
        recyclerView.setLoadMoreEnabled(false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(lRecyclerAdapter);
        recyclerView.setLScrollListener(this);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.strategy_layout);
    }

    /**
     * Each period tab sets its returnRateType, reloads the chart and highlights its tab: index 0
     * gives type 2, 1 gives 6, 2 gives 5, 3 gives 7 and 4 gives 4.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.strategy_llayout:
                strategyExpandable.toggle();
                break;
            case R.id.subscribedBtn:
                onSubscribeClick();
                break;
            case R.id.titleShareBtn:
                shareStock();
                break;
            case R.id.rtBtn:
                returnRateType = 2;
                loadReturnRateChart();
                setSelectedPeriod(this, 0, periodBtnIds, periodTextIds, periodLineIds);
                break;
            case R.id.klBtn:
                returnRateType = 6;
                loadReturnRateChart();
                setSelectedPeriod(this, 1, periodBtnIds, periodTextIds, periodLineIds);
                break;
            case R.id.weekKlBtn:
                returnRateType = 5;
                loadReturnRateChart();
                setSelectedPeriod(this, 2, periodBtnIds, periodTextIds, periodLineIds);
                break;
            case R.id.monthKlBtn:
                returnRateType = 7;
                loadReturnRateChart();
                setSelectedPeriod(this, 3, periodBtnIds, periodTextIds, periodLineIds);
                break;
            case R.id.rt5DayBtn:
                returnRateType = 4;
                loadReturnRateChart();
                setSelectedPeriod(this, 4, periodBtnIds, periodTextIds, periodLineIds);
                break;
            case R.id.hisListTimePriceRankRalayout:
                toggleHistorySort();
                break;
        }
    }

    /**
     * The order matters: strategyId must be read before the banner and the requests use it, and
     * the header must be inflated before any view lookup. The translucent status bar is only
     * requested above SDK 18, the first level that has this flag.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (android.os.Build.VERSION.SDK_INT > 18) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (initRequest != null) {
            strategyId = initRequest.getType();
        }
        setupRecyclerView();
        initView();
        initData();
        loadData();
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Only while list position 1 is first visible and its top has moved up by 110 px or less is
     * the bar faded, with alpha round(offset / 183.4 × 255). Offset 55 gives 76 and offset 110
     * gives 153. Every other case sets the bar fully opaque.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        int first = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        if (first == 1) {
            int top = recyclerView.getChildAt(0).getTop();
            if (top <= 0) {
                int topHeight = Math.abs(top);
                if (topHeight <= 110) {
                    updateTitleAlpha(0, Math.round(Math.abs(topHeight) / 183.4f * 255));
                } else {
                    // The SDK check comes first so Drawable.getAlpha, which the platform only
                    // provides from API 19, is not called on older devices; on 19 and above, an
                    // already opaque bar is not reset.
                    if (android.os.Build.VERSION.SDK_INT < 19 || mainTitleLayout.getBackground().getAlpha() != 255) {
                        updateTitleAlpha(1, 0);
                    }
                }
            } else {
                if (android.os.Build.VERSION.SDK_INT < 19 || mainTitleLayout.getBackground().getAlpha() != 255) {
                    updateTitleAlpha(1, 0);
                }
            }

        } else {
            if (android.os.Build.VERSION.SDK_INT < 19 || mainTitleLayout.getBackground().getAlpha() != 255) {
                updateTitleAlpha(1, 0);
            }
        }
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

    @Override
    protected void pullUpRefresh() {

    }

    /**
     * Both loads are started and the refresh indicator is stopped straight away, without waiting
     * for the replies.
     */
    @Override
    protected void pullDownRefresh() {
        loadData();
        recyclerView.refreshComplete();
    }
    /**
     * 设置 历史走势 时间段
     */
    public void setSelectedPeriod(Activity activity, int selectedIndex, int[] btnIds, int[] btntextIds, int[] btnLineIds) {
        for (int i = 0; i < btnIds.length; i++) {
            if (selectedIndex == i) {
                this.selectedIndex = selectedIndex;
                headerView.findViewById(btnLineIds[i]).setVisibility(View.VISIBLE);
                ((TextView) headerView.findViewById(btntextIds[i])).setTextColor(activity.getResources().getColor(R.color.C13));
            } else {
                headerView.findViewById(btnLineIds[i]).setVisibility(View.GONE);
                headerView.findViewById(btnIds[i]).setBackgroundColor(Color.WHITE);
                ((TextView) headerView.findViewById(btntextIds[i])).setTextColor(activity.getResources().getColor(R.color.C3));
            }
        }
    }

    @Override
    protected void itemClick(int position) {

    }

    /**
     * Handles replies queued through addRequestToRequestCache, keyed by request ID; the refresh
     * indicators are stopped first for every ID.
     */
    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        refreshComplete();
        endRefresh();//设置刷新样式的组件结束刷新
        if (requestID == 563) {
            // Binds the header the same way loadDescribe does, but fills the separate current and
            // history adapters. Their empty-state layouts are hidden only when the matching list
            // has rows.
            strategyData = CommonResolver.fromJson4(result, HKUSStrategyData.class);
            Log.e("requestData", String.valueOf(strategyData));
            if (strategyData == null || strategyData.getData() == null) return;
            if (strategyData.getData().getTitleInfo() != null) {
                bindTitleInfo(strategyData.getData().getTitleInfo());
            }
            if (strategyData.getData().getSummaryReturnRate() != null) {
                Log.e("mData", strategyData.getData().getSummaryReturnRate().toString());
                bindSummaryReturn(strategyData.getData().getSummaryReturnRate());
            }
            updateSubscribeState(strategyData.getData());
            if (strategyData.getData().getPushInfo() != null) {
                bindPushInfo(strategyData.getData().getPushInfo());
            }
            if (strategyData.getData().getCurrPosList() != null && strategyData.getData().getCurrPosList().size() > 0) {
                noDataNowLayout.setVisibility(View.GONE);
                nowAdapter.setPositions(strategyData.getData().getCurrPosList());
                nowAdapter.notifyDataSetChanged();
            }
            if (strategyData.getData().getHistoryPosList() != null && strategyData.getData().getHistoryPosList().size() > 0) {
                noDataHisLayout.setVisibility(View.GONE);
                historyAdapter.setSortedPositions(strategyData.getData().getHistoryPosList(), historySortMode);
                historyAdapter.notifyDataSetChanged();
            }
        } else if (requestID == 564) {
            chartData = CommonResolver.fromJson4(result, HKUSStrategyChartData.class);
            if (chartData != null && chartData.getData() != null && chartData.getData().getLines() != null && chartData.getData().getLines().size() > 0) {
                StockChartHelper.renderStrategyChart(returnChart, chartData.getData().getLines(), noDataLayout);
            }
        } else if (requestID == 557) {
            chartData = CommonResolver.fromJson4(result, HKUSStrategyChartData.class);
            if (chartData != null) {
                if (chartData.getInfo() != null) {
                    if (chartData.getCode() == 0) {
                        DialogHelper.showStrategyInfoDialog(expandHandler);
                        refreshData();
                    } else {
                        ToastTool.showToast(chartData.getInfo());
                    }
                }
            }
        } else if (requestID == 558) {
            chartData = CommonResolver.fromJson4(result, HKUSStrategyChartData.class);
            if (chartData != null && chartData.getInfo() != null) {
                ToastTool.showToast(chartData.getInfo());
                if (chartData.getCode() == 0) {
                    refreshData();
                }

            }
        } else if (requestID == 600) {
            chartData = CommonResolver.fromJson4(result, HKUSStrategyChartData.class);
            if (chartData != null && chartData.getInfo() != null) {
                ToastTool.showToast(chartData.getInfo());
                if (chartData.getCode() == 0) {
                    if (sleepSwitch == 0) {//打开安睡开关
                        sleepSwitch = 1;
                    } else if (1 == sleepSwitch) {
                        sleepSwitch = 0;
                    }
                    showPushToast();
                    refreshData();
                }
            }
        }
    }

    /**
     * Adapter for the separate current and history lists. It keeps its own positions list, so
     * changes to a source list only show after setPositions or setSortedPositions is called again.
     */
    class PositionListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

        List<HKUSStrategyData.DataBean.PosListBean> positions = new ArrayList<HKUSStrategyData.DataBean.PosListBean>();

        @Override
        public int getItemCount() {
            return positions.size();
        }

        /**
         * Bubble sort, descending, done in place on the given list, which is also returned. Each
         * pass carries the largest remaining value from the end toward index i and stops early
         * when a pass makes no swap. Incomes "+5", "12" and "" compare as 5, 12 and 0 and end as
         * 12, 5, 0. A NumberFormatException ends the sort and returns the list as it is at that
         * point.
         */
        public List<HKUSStrategyData.DataBean.PosListBean> sortPositions(List<HKUSStrategyData.DataBean.PosListBean> positionList, int sortMode) {
            try {
                String temp1 = null;
                String temp2 = null;
                for (int i = 0; i < positionList.size() - 1; i++) {
                    boolean isSort = false;
                    for (int j = positionList.size() - 1; j > i; j--) {
                        if (sortMode == 0) {
                            // Mode 0 compares trade dates as numbers after removing "%" and
                            // passing them through stripSignSafe, so yyyyMMdd strings sort latest
                            // first.
                            temp1 = positionList.get(j).getTradeDate();
                            temp1 = temp1.replace("%", "");
                            temp1 = StockDisplayUtils.stripSignSafe(temp1);
                            temp2 = positionList.get(j - 1).getTradeDate();
                            temp2 = temp2.replace("%", "");
                            temp2 = StockDisplayUtils.stripSignSafe(temp2);
                        } else if (sortMode == 1) {
                            // Mode 1 treats an empty income as "0", so positions with no income
                            // sort after all positive incomes.
                            temp1 = positionList.get(j).getIncome();
                            temp1 = CommonUtils.isEmpty(temp1) ? "0" : StockDisplayUtils.stripPlusSign(temp1);
                            temp2 = positionList.get(j - 1).getIncome();
                            temp2 = CommonUtils.isEmpty(temp2) ? "0" : StockDisplayUtils.stripPlusSign(temp2);
                        }
                        if (Double.parseDouble(temp1) > Double.parseDouble(temp2)) {
                            HKUSStrategyData.DataBean.PosListBean indexItem = positionList.get(j);
                            positionList.set(j, positionList.get(j - 1));
                            positionList.set(j - 1, indexItem);
                            isSort = true;
                        }
                    }
                    if (!isSort) {
                        break;
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return positionList;
        }

        public void setPositions(List<HKUSStrategyData.DataBean.PosListBean> detailsList) {
            positions.clear();
            positions.addAll(detailsList);
        }

        /**
         * Sorts the caller's list in place before copying it, so the source list itself is
         * reordered too.
         */
        public void setSortedPositions(List<HKUSStrategyData.DataBean.PosListBean> detailsList, int sortType) {
            positions.clear();
            positions.addAll(sortPositions(detailsList, sortType));
        }

        /**
         * Binds one row: the name's text size depends on its length, the price and income are
         * coloured by sign, and an eight-digit yyyyMMdd trade date is shown as yyyy-MM-dd. Any
         * exception, including a date that fails to parse, is caught and stops the rest of that
         * row's binding, including its click listener.
         */
        @Override
        public void onBindViewHolder(BaseViewHolder holder, final int position) {
            try {
                TextView symbolTxV = holder.getView(R.id.tv_position_sysmbol);
                symbolTxV.setMaxEms(6);
                final HKUSStrategyData.DataBean.PosListBean item = positions.get(position);
                int type = StockDisplayUtils.textLengthLevel(item.getName(), 16);
                holder.setTextSize(R.id.tv_position_sysmbol, type);
                holder.setText(R.id.tv_position_sysmbol, item.getName());
                holder.setText(R.id.position_total_money, item.getSymbol());
                holder.setTextColor(R.id.stock_current_price, StockDisplayUtils.colorForChangeVariant(item.getPrice()));
                holder.setText(R.id.stock_current_price, StockDisplayUtils.stripSignSafe(item.getPrice()));
                holder.setText(R.id.stock_del_price, item.getPosType());
                holder.setTextSize(R.id.stock_position_count, StockDisplayUtils.textSizeByLength(String.valueOf(item.getVol()), 14, 16, 5));
                holder.setText(R.id.stock_position_count, String.valueOf(item.getVol()));
                holder.setTextColor(R.id.position_profit, StockDisplayUtils.colorForChangeVariant(item.getIncome()));
                holder.setText(R.id.position_profit, StockDisplayUtils.emptyToDash(item.getIncome()));
                // The income size is applied only when textSizeByLength returns a non-zero size;
                // otherwise the view keeps its current size.
                type = StockDisplayUtils.textSizeByLength(item.getIncome(), 14, 16, 5);
                if (type != 0) {
                    holder.setTextSize(R.id.position_profit, StockDisplayUtils.textSizeByLength(item.getIncome(), 14, 16, 5));
                }
                if (!CommonUtils.isEmpty(item.getTradeDate())) {
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                    String dateString = formatter.format(df.parse(item.getTradeDate()));
                    holder.setText(R.id.position_profit_percent, dateString);
                }
                final LinearLayout positionLlayout = holder.getView(R.id.position_item);

                // Opens the stock's detail page, using the market ID mapped from the item's market
                // value and the item's inner code.
                positionLlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int marketId = MarketTypeUtil.getMarketId(String.valueOf(item.getMarket()));
                        RequestManager2.openFundOrStock(marketId, String.valueOf(item.getInnercode()), item.getSymbol(), item.getName(), String.valueOf(item.getMarket()));

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Every row uses the same item layout, so viewType is not used.
         */
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(HKUSStrategyActivity.this).inflate(R.layout.hkus_trategy_item, null);
            return new BaseViewHolder(view);
        }
    }

}
