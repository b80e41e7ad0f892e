/*
 * Shows a stock signal screen. It fetches a home reply, then fills a header, a buy/sell tab pair
 * and a stock list, and drives a bottom purchase button, a trial dialog and a promotion flow from
 * the purchase status in that reply. Each network call goes through addRequestToRequestCache with
 * a request ID, and updateViewData dispatches each reply by that ID: 543 loads the home data, 548
 * checks for a promotion, 547 redeems it and 489 submits a mobile number. A Handler repeats
 * request 543 on an interval from onCreate until onDestroy, and successful payments or submissions
 * also trigger it. The click handlers read shared fields such as homeResponse, purchaseStatus and
 * promotionState, so onClick and the pay button stop early until the first home reply arrives.
 */
package com.talrevel.stock;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.QuantDKShortResponse;
import com.talrevel.stock.data.entity.QuantServiceGuideResponse;
import com.talrevel.stock.data.entity.QuantServiceHomeNewResponse;
import com.talrevel.stock.data.entity.QuantStockMixItem;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ImageUtil2;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.QuantConfirmDialog;
import com.talrevel.stock.ui.component.QuantSettingsDialog;
import com.talrevel.stock.ui.component.QuantGuidePopup;
import com.talrevel.stock.ui.component.ScrollChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Views with a 0 suffix belong to the floating copy of the title and tab bar, which appears once
 * the embedded tab bar scrolls near the top. Tab and record updates are applied to both copies so
 * they stay in step.
 */
public class QuantServiceHomeActivity extends SystemBasicScrollActivity implements View.OnClickListener {


    private RelativeLayout titleContainer;
    private ImageView backButton;
    private ImageView helpButton;
    private ImageView shareButton;
    private View noFoundContainer;
    private TextView noFoundText;
    TextView recordButton;
    LinearLayout listContainer;
    ImageView themeBgImage;
    TextView introText;
    View floatingTabLayout;
    View titleContainer0;
    TextView recordButton0;
    ImageView backButton0;
    TextView tipsLeftText;
    TextView tipsRightText;
    View bottomContainer;
    View bottomButtonLayout;
    TextView bottomButtonText;
    View tabLayout;
    View tabLeftLine;
    View tabRightLine;
    TextView tabLeftText;
    TextView tabRightText;
    TextView floatingTabLeftText;
    TextView floatingTabRightText;
    View floatingTabLeftLine;
    View floatingTabRightLine;

    /**
     * Latest parsed home reply. It is null until the first 543 reply that parses, and it is kept
     * when a later reply fails to parse. It is still replaced when the new reply's result is -1.
     */
    QuantServiceHomeNewResponse homeResponse;
    String customerServiceId;
    String customerServiceName;

    /**
     * Copied from the purchase info in bindData; onTrialClick treats 2 as an application that was
     * already submitted.
     */
    int trialStatus;


    /**
     * Kept so showTrialDialog can skip opening a second trial dialog while this one is still
     * showing.
     */
    QuantConfirmDialog confirmDialog;

    /**
     * 刷新实例
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each REFRESH_MSG reloads the home data and then posts the next one after
            // refreshInterval, so the loop keeps running until onDestroy removes the pending
            // message. Any other message is ignored.
            if (msg.what == REFRESH_MSG) {
                refreshData();
                QuantServiceHomeActivity.this.refreshHandler.sendEmptyMessageDelayed(REFRESH_MSG, refreshInterval);
            }
        }
    };

    /**
     * 刷新间隔
     */
    private long refreshInterval;

    // 服务端返回的购买状态
    int purchaseStatus = 0;

    /**
     * Pull-to-refresh reloads only the home data; the promotion check is started later by the
     * reply handler.
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Queues request 543 with the session token value. Its reply comes back in updateViewData
     * under the same ID, where bindData and requestCourseInfo run.
     */
    @Override
    protected void refreshData() {

        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("action", "linkstocksignlist"));
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(543);
        requestContext.setKeyValueDatas(datas);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * Dispatches replies by request ID. Each branch calls setEnd and refreshComplete first, so
     * those run even when the reply then fails to parse and the branch returns early.
     */
    @Override
    protected void updateViewData(int requestId, String content) {
        super.updateViewData(requestId, content);

        if (requestId == 543) {

            setEnd();
            refreshComplete();


            QuantServiceHomeNewResponse response = CommonResolver.fromJson4(content, QuantServiceHomeNewResponse.class);
            if (response == null) {
                return;
            }
            homeResponse = response;

            // A result of -1 swaps the scroll content for the not-found panel showing the server
            // message. bindData is skipped, so the list and header keep their earlier contents.
            if (homeResponse.getResult() == -1) {
                noFoundText.setText(response.getMessage());
                noFoundContainer.setVisibility(View.VISIBLE);
                refreshScrollView.setVisibility(View.GONE);
                return;
            } else {
                refreshScrollView.setVisibility(View.VISIBLE);

                bindData(homeResponse);
                // The promotion check is queued on every successful home reply unless a promotion
                // is still pending. Its reply reads the purchaseStatus that bindData has just set.
                requestCourseInfo();


                // With status 3 the trial dialog opens only while the application-wide classMap
                // lacks this activity's short class name. The key is stored right after, so later
                // refreshes and reopened instances skip the dialog.
                if (purchaseStatus == 3) {

                    if (!MyApplication.instance.classMap.containsKey(getComponentName().getShortClassName())) {
                        showTrialDialog();

                        MyApplication.instance.classMap.put(getComponentName().getShortClassName(), true);
                    }

                }

            }

        } else if (requestId == 489) {

            setEnd();
            refreshComplete();

            QuantServiceGuideResponse response = CommonResolver.fromJson4(content, QuantServiceGuideResponse.class);
            if (response == null) {
                return;
            }
            // Result 1 logs the submission, reloads the home data and opens a success dialog. Any
            // other result shows the server message in a plain dialog.
            if (response.getResult() == 1) {

                //提交手机号
                QuantNavigator.saveKeyValueToCache("pupil_mobile_submit", "");

                 // 重新请求获取结果
                refreshData();

                CustomDialog dialog = new CustomDialog(QuantServiceHomeActivity.this, 0,
                        null, false, "您的申请已成功提交！", successSpan, serviceUrl);
                dialog.show();
            } else {
                CustomDialog dialog = new CustomDialog(QuantServiceHomeActivity.this, 0,
                        null, false, "", response.getMessage());
                dialog.show();
            }
            return;

        } else if (requestId == 548) {

            setEnd();
            refreshComplete();


            // Request 548 checks for a promotion. Empty content, a parse failure, a missing
            // promotion or a code other than 200 all leave promotionState unchanged. Only a 200
            // reply with an empty promotion key sets it to -1.
            if (CommonUtils.isEmpty(content)) {
                return;
            }
            QuantDKShortResponse promotionResponse = CommonResolver.fromJson4(content, QuantDKShortResponse.class);
            if (promotionResponse == null) {
                return;
            }
            if (promotionResponse.getPromotion() == null) {
                return;
            }

            if (200 != promotionResponse.getCode()) {
                return;
            }
            if (CommonUtils.isEmpty(promotionResponse.getPromotion().getPromotionkey())) {
                promotionState = -1;
                return;
            }

            // A usable key stores the reply and marks a promotion as pending. That flag stops
            // requestCourseInfo from asking again on later refreshes until the 547 reply clears
            // it.
            promotionState = 1;
            this.promotionResponse = promotionResponse;
            this.promotionPending = true;
            showPromotionDialog();
        } else if (requestId == 547) {

            setEnd();
            refreshComplete();

            if (CommonUtils.isEmpty(content)) {
                return;
            }
            QuantDKShortResponse promotionResponse = CommonResolver.fromJson4(content, QuantDKShortResponse.class);
            if (promotionResponse == null) {
                return;
            }

            // Clearing the flag lets the next home reply run the 548 check again. The follow-up
            // dialog reads the promotion stored from 548, not this reply, which is only checked
            // for a successful parse.
            promotionPending = false;
            // 重新请求获取结果
            refreshData();

            String durationText = this.promotionResponse.getPromotion().getDurationtext();
            String backgroundUrl = this.promotionResponse.getPromotion().getAppbackground();

            // Type 2 shows the duration text over the promotion background. Both listener methods
            // are empty, so the dialog only informs the user.
            QuantConfirmDialog dialog = new QuantConfirmDialog(this, 2, backgroundUrl, durationText, new QuantConfirmDialog.ConfirmListener() {
                @Override
                public void onSubmit(int types) {

                }

                @Override
                public void onCancel() {

                }
            });
            dialog.show();
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_service_home);
    }


    SpannableString successSpan;
    String serviceUrl;

    /**
     * The only message the refresh handler acts on; onDestroy removes pending messages by this
     * value.
     */
    private static final int REFRESH_MSG = 11113;

    /**
     * Views are bound before initData wires listeners to them. refreshInterval is set before the
     * first message is handled, because the handler reschedules with it. The first REFRESH_MSG is
     * sent at once, so the initial home request does not wait for the interval.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        this.refreshInterval = QuantNavigator.getDelayMillis(this);
        this.refreshHandler.sendEmptyMessage(REFRESH_MSG);


    }

    /**
     * Removing pending REFRESH_MSG messages ends the refresh loop; without this the handler would
     * keep posting reloads after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.refreshHandler.removeMessages(REFRESH_MSG);

    }

    /**
     * Created in initView and reused by buildStockList for every row, so rows can only be built
     * after initView has run.
     */
    private LayoutInflater inflater;

    /**
     * The title bar starts with a fully transparent background and a hidden title name, and the
     * scroll listener in initData raises the alpha as the header image scrolls away. The content
     * layout is added to scrollView before any of its views are looked up, because findViewById
     * only finds views that are already in the hierarchy.
     */
    private void initView() {

        titleContainer = (RelativeLayout) findViewById(R.id.mainTitleContainer);
        titleContainer.setClickable(true);
        titleContainer.setBackgroundResource(R.drawable.quant_home_nag_bg);
        titleContainer.getBackground().setAlpha(0);
        this.titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        this.talkBtn.setVisibility(View.VISIBLE);
        this.talkBtn.setBackgroundResource(R.color.transparent);
        this.talkText.setTextColor(getResColor(R.color.white));
        talkText.setText("战绩展示");
        mainTitleLine.setVisibility(View.GONE);
        this.titleNameView.setTextColor(Color.WHITE);
        this.titleNameView.setVisibility(View.GONE);
        this.titleNameView.setText("联动金股");
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.quant_service_home_content, null);
        scrollView.addView(contentView);

        backButton = (ImageView) findViewById(R.id.titlebar_innerback);
        helpButton = (ImageView) findViewById(R.id.titlebar_innerhelp);
        shareButton = (ImageView) findViewById(R.id.titlebar_innershare);
        noFoundContainer = findViewById(R.id.no_found_container);
        noFoundText = (TextView) findViewById(R.id.tv_no_found);
        recordButton = (TextView) findViewById(R.id.go_record_show);
        tipsLeftText = (TextView) findViewById(R.id.tv_tips_left);
        tipsRightText = (TextView) findViewById(R.id.tv_tips_right);
        listContainer = (LinearLayout) findViewById(R.id.list_risedown_container);
        themeBgImage = (ImageView) findViewById(R.id.iv_theme_bg);
        introText = (TextView) findViewById(R.id.tv_intro);
        floatingTabLayout = findViewById(R.id.tabLayout0);
        titleContainer0 = findViewById(R.id.title_container0);
        recordButton0 = (TextView) findViewById(R.id.go_record_show0);
        backButton0 = (ImageView) findViewById(R.id.titlebar_innerback0);

        // Both record buttons, the talk button and the history link share onClick; the two back
        // buttons close the screen directly.
        helpButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
        recordButton0.setOnClickListener(this);
        talkBtn.setOnClickListener(this);
        tipsRightText.setOnClickListener(this);
        backButton.setOnClickListener(v -> finish());
        backButton0.setOnClickListener(v -> finish());

        bottomContainer = findViewById(R.id.bottom_container);
        bottomButtonLayout = findViewById(R.id.go_bottom_layout);
        bottomButtonText = (TextView) findViewById(R.id.go_bottom);



        tabLayout = findViewById(R.id.tabLayout);
        tabLeftText = (TextView) findViewById(R.id.tv_tab_left);
        tabRightText = (TextView) findViewById(R.id.tv_tab_right);
        tabLeftLine = findViewById(R.id.line_tab_left);
        tabRightLine = findViewById(R.id.line_tab_right);
        floatingTabLeftText = (TextView) findViewById(R.id.tv_tab_left0);
        floatingTabRightText = (TextView) findViewById(R.id.tv_tab_right0);
        floatingTabLeftLine = findViewById(R.id.line_tab_left0);
        floatingTabRightLine = findViewById(R.id.line_tab_right0);

    }

    private void initData() {

        Glide.with(this).load(R.drawable.quantization_background)
                .into(new GlideDrawableImageViewTarget(themeBgImage, 1));

        refreshScrollView.scrollTo(0, 0);

        // The click is logged as a renewal for status 3 and as a purchase otherwise. Logging
        // happens before the null checks, so it is recorded even before data arrives.
        // handleBottomAction also fires this listener through performClick.
        bottomButtonLayout.setOnClickListener(v -> {

            if (purchaseStatus == 3) {
                QuantNavigator.saveKeyValueToCache("pupil_renew_click", "");
            }else{
                QuantNavigator.saveKeyValueToCache("pupil_buy_click", "");
            }

            if (homeResponse == null) {
                return;
            }
            if (homeResponse.getPurchaseinfo() == null) {
                return;
            }

            // A payment result of 0 reloads the home data so the new purchase status shows. Any
            // other result changes nothing here.
            CoursePayManager.payCourse(this, homeResponse.getPurchaseinfo().getCourseid(), new PayResultCallBack() {

                @Override
                public void onResult(int result, Object data) {

                    if (result == 0) {
                        // 成功,重新请求获取结果
                        refreshData();
                    }

                }
            });
        });
        scrollView.setScrollViewListener(new ScrollChangeListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {

                checkTitleVisibility();


                // The measurement is posted to run after the scroll callback returns, reading the
                // header image's current position on screen.
                QuantServiceHomeActivity.this.scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        int[] location = new int[2];
                        themeBgImage.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        Log.i("test", y + "");
                        //                获取状态栏高度
                        int statusHeight = ImageUtil2.getStatusBarHeight();
//                获取背景图片的高度
                        int bgImageHeigth = themeBgImage.getHeight();
//                默认标题栏的高度
                        int titleHeight = titleContainer.getHeight();
                        // While the image top is at or above the status bar height, alpha grows
                        // with the scrolled distance. Example: image top y = -220, image height
                        // 600, title 100 and status bar 60 give f = 220 / 440 = 0.5 and alpha =
                        // round(127.5) = 128. Once the distance reaches 440, f is capped at 1 and
                        // alpha is 255.
                        if (y <= statusHeight) {
                            float f = Math.abs(y) / (float) (bgImageHeigth - titleHeight - statusHeight);
                            if (f > 1) {
                                f = 1;
                            }
                            int alpha = Math.round(f * 255);
                            updateTitleAlpha(0, alpha);

                        } else {//超过图片区域
                            // When the image top is below the status bar height, the title bar is
                            // made fully opaque with its name shown. On API 19 and above this step
                            // is skipped once the alpha is already 255.
                            if (Build.VERSION.SDK_INT < 19 || titleContainer.getBackground().getAlpha() != 255) {
                                updateTitleAlpha(1, 0);
                            } else {
                                return;
                            }
                        }
                    }
                });
            }
        });
    }

    // 内嵌的切换栏滚动到顶部附近时显示浮动切换栏
    private void checkTitleVisibility() {
        // Example: a tab bar 40 px high shows the floating copy once its top is at or above 60 px
        // on screen, and hides it again below that. The visibility checks avoid setting the same
        // state twice.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                tabLayout.getLocationOnScreen(location);
                double top = location[1];
                double tabHeight = tabLayout.getHeight();
                if (top <= tabHeight * 1.5) {
                    if (floatingTabLayout.getVisibility() == View.GONE) {
                        floatingTabLayout.setVisibility(View.VISIBLE);
                    }
                } else if (floatingTabLayout.getVisibility() == View.VISIBLE) {
                    floatingTabLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Nothing happens before the first home reply. Record and history clicks go through
     * handleBottomAction first, which may open a payment, promotion or trial dialog instead of
     * navigating.
     */
    @Override
    public void onClick(View v) {

        if (homeResponse == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.go_record_show:
            case R.id.go_record_show0:
            case R.id.talkBtn: { // 历史战绩(含右上角)
                if (handleBottomAction()) return;
                QuantNavigator.saveKeyValueToCache("quant_record_click", "");
                QuantNavigator.openQuantRecord();
            }
            break;
            case R.id.tv_tips_right: {// 历史榜单跳转
                if (handleBottomAction()) return;
                QuantNavigator.saveKeyValueToCache("quant_history_flag_click", "");
                QuantNavigator.openQuantHistoryFlag("");
            }
            break;
            default:
                break;
        }

    }

    /**
     * Returns true when it has handled the click itself, so the caller must not navigate. Status 1
     * shows the promotion dialog when promotionState is 1 and otherwise runs the pay button's
     * click. Status 2 returns false and lets the caller go on. Any other status, including 3 and
     * the initial 0, opens the trial dialog.
     */
    private boolean handleBottomAction() {

        if (purchaseStatus == 1) {
            if (1 == promotionState) {

                showPromotionDialog();
                return true;
            }
            bottomButtonLayout.performClick();
            return true;

        } else if (purchaseStatus == 2) {
            return false;
        } else {

            showTrialDialog();
            return true;
        }
    }

    /**
     * Rebuilds the list from the buy list for type 0 and the sell list for any other type. A list
     * that CommonUtils.isEmptyList reports as empty is replaced by a single null entry, which
     * renders one header-only row, so the list is never blank. For real items the first row shows
     * the header, the last row shows the bottom tips, and each row's click logs the item code
     * before handleBottomAction decides whether the detail page may open.
     */
    private void buildStockList(int type) {


        if (homeResponse != null) {

            List<QuantStockMixItem> datas;
            if (type == 0) {
                datas = homeResponse.getBuylist();
            } else {
                datas = homeResponse.getSelllist();
            }


            if (CommonUtils.isEmptyList(datas)) {
                datas = new ArrayList<>();
                datas.add(null);
                listContainer.setVisibility(View.VISIBLE);
            } else {
                listContainer.setVisibility(View.VISIBLE);
            }

            listContainer.removeAllViews();

            for (int i = 0; i < datas.size(); i++) {
                QuantStockMixItem temp = datas.get(i);
                final View view = inflater.inflate(R.layout.item_quant_service_home, null);
                View titleContainer = view.findViewById(R.id.title_container);
                View contentContainer = view.findViewById(R.id.content_container);
                View anchor = view.findViewById(R.id.anchor_line);
                TextView tvBottomTips = (TextView) view.findViewById(R.id.tv_bottom_tips);
                TextView tv1 = (TextView) view.findViewById(R.id.tv_left1);
                TextView tv2 = (TextView) view.findViewById(R.id.tv_left2);
                TextView tv3 = (TextView) view.findViewById(R.id.tv_right1);
                TextView tv4 = (TextView) view.findViewById(R.id.tv_right2);
                if (i == 0) {
                    anchor.setVisibility(View.VISIBLE);
                    titleContainer.setVisibility(View.VISIBLE);
                } else {
                    anchor.setVisibility(View.VISIBLE);
                    titleContainer.setVisibility(View.GONE);
                }
                // A null entry adds a row with its content hidden and then ends the whole build,
                // so no later rows are added.
                if (temp == null) {
                    contentContainer.setVisibility(View.GONE);
                    listContainer.addView(view);
                    return;
                } else {
                    contentContainer.setVisibility(View.VISIBLE);
                }
                if (i == datas.size() - 1) {
                    tvBottomTips.setVisibility(View.VISIBLE);
                } else {
                    tvBottomTips.setVisibility(View.GONE);
                }
                tv1.setText(temp.getStockname());
                tv2.setText(temp.getIndustryname());
                // Price text and color both come from StockDisplayUtils. The relation index gets a
                // 分 suffix, so 85 becomes 85分.
                tv3.setText(StockDisplayUtils.stripSignSafe(temp.getPrice()));
                tv3.setTextColor(StockDisplayUtils.colorForPriceText(temp.getPrice()));
                tv4.setText(temp.getRelationindex() + "分");
                // The current item is captured per row so each click logs and opens its own stock
                // codes.
                QuantStockMixItem finalTemp = temp;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 0) {
                            QuantNavigator.saveKeyValueToCache("quant_buy_flag_click", finalTemp.getInnercode());
                        } else {
                            QuantNavigator.saveKeyValueToCache("quant_sell_flag_click", finalTemp.getInnercode());
                        }
                        if (handleBottomAction()) return;
                        QuantNavigator.openQuantServiceDetail(2, finalTemp.getInnercode(), finalTemp.getRelationinnercode());

                    }
                });
                listContainer.addView(view);
            }

        }
    }

    /**
     * Survives refreshes, so bindData redraws the tab the user last picked.
     */
    private int selectedTab;//0：买入信号，1：卖出信号

    /**
     * Sets both tab bars from the current home reply. Each label carries its list size in
     * brackets, such as 买入信号 (3), and the bracketed part is passed with 12 to
     * applySizeSpanToSubstring. The chosen list is built, the chosen side gets color C17 with a
     * visible underline, and the other side gets C4 with an invisible one. It expects homeResponse
     * and both of its lists to be non-null.
     */
    private void updateTabs(int type) {
        tabLayout.setVisibility(View.VISIBLE);
        tabLeftText.setText(StockDisplayUtils.applySizeSpanToSubstring("买入信号 (" + homeResponse.getBuylist().size() + ")",
                "(" + homeResponse.getBuylist().size() + ")"
                , 12));
        floatingTabLeftText.setText(StockDisplayUtils.applySizeSpanToSubstring("买入信号 (" + homeResponse.getBuylist().size() + ")",
                "(" + homeResponse.getBuylist().size() + ")"
                , 12));
        tabRightText.setText(StockDisplayUtils.applySizeSpanToSubstring("卖出信号 (" + homeResponse.getSelllist().size() + ")",
                "(" + homeResponse.getSelllist().size() + ")"
                , 12));
        floatingTabRightText.setText(StockDisplayUtils.applySizeSpanToSubstring("卖出信号 (" + homeResponse.getSelllist().size() + ")",
                "(" + homeResponse.getSelllist().size() + ")"
                , 12));

        buildStockList(type);
        switch (type) {
            case 0:
                tabLeftText.setTextColor(getResColor(R.color.C17));
                tabLeftLine.setVisibility(View.VISIBLE);
                tabRightText.setTextColor(getResColor(R.color.C4));
                tabRightLine.setVisibility(View.INVISIBLE);
                floatingTabLeftText.setTextColor(getResColor(R.color.C17));
                floatingTabLeftLine.setVisibility(View.VISIBLE);
                floatingTabRightText.setTextColor(getResColor(R.color.C4));
                floatingTabRightLine.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tabRightText.setTextColor(getResColor(R.color.C17));
                tabRightLine.setVisibility(View.VISIBLE);
                tabLeftText.setTextColor(getResColor(R.color.C4));
                tabLeftLine.setVisibility(View.INVISIBLE);
                floatingTabRightText.setTextColor(getResColor(R.color.C17));
                floatingTabRightLine.setVisibility(View.VISIBLE);
                floatingTabLeftText.setTextColor(getResColor(R.color.C4));
                floatingTabLeftLine.setVisibility(View.INVISIBLE);
                break;
        }

        // The four click listeners are set again on every call, replacing the earlier ones. Each
        // stores the choice and redraws through updateTabs, which also rebuilds the list.
        tabLeftText.setOnClickListener(v -> {

            selectedTab = 0;
            updateTabs(selectedTab);
        });
        floatingTabLeftText.setOnClickListener(v -> {

            selectedTab = 0;
            updateTabs(selectedTab);
        });
        tabRightText.setOnClickListener(v -> {

            selectedTab = 1;
            updateTabs(selectedTab);
        });
        floatingTabRightText.setOnClickListener(v -> {

            selectedTab = 1;
            updateTabs(selectedTab);
        });

    }

    /**
     * Example: 3 buy and 2 sell signals give 今日入选5只 after the update time.
     */
    private void updateHeaderText() {

        if (homeResponse == null) {
            return;
        }

        introText.setText(homeResponse.getDescription());

        tipsLeftText.setText("更新于：" + homeResponse.getUpdatedatetime() + " 今日入选" + (homeResponse.getBuylist().size() + homeResponse.getSelllist().size()) + "只");
    }

    /**
     * Mode 0 applies the given alpha and shows the title name only above 150, about 59 percent
     * opacity. Any other mode ignores alpha, makes the bar opaque, shows the name and hides the
     * more button.
     */
    private void updateTitleAlpha(int show, int alpha) {
        if (show == 0) {
            titleContainer.getBackground().setAlpha(alpha);
            if (alpha > 150) {
                titleNameView.setVisibility(View.VISIBLE);
            } else {
                titleNameView.setVisibility(View.GONE);
            }
        } else {
            titleContainer.getBackground().setAlpha(255);
            this.titleNameView.setVisibility(View.VISIBLE);
            titleMoreBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Logged-out users and statuses 1 and 3 get a bold red button, reading 立即续订 only for status 3
     * and 立即开通 otherwise. Status 2 gets a two-line renew label with the end date. Any other
     * logged-in status hides the bottom bar.
     */
    private void updateBottomButton() {

        boolean loggedIn = UserSessionManager.isLogin();
        if (!loggedIn || purchaseStatus == 1 || purchaseStatus == 3) {

            bottomContainer.setVisibility(View.VISIBLE);
            bottomButtonLayout.setBackgroundResource(R.drawable.shape_button_quant_red);
            bottomButtonText.setCompoundDrawables(null, null, null, null);
            bottomButtonText.setTypeface(null, Typeface.BOLD);
            String payText = purchaseStatus == 3 ? "立即续订" : "立即开通";
            bottomButtonText.setText(payText);

        } else if (purchaseStatus == 2) {
            bottomContainer.setVisibility(View.VISIBLE);
            bottomButtonLayout.setBackgroundResource(R.drawable.shape_button_quant_red);

            bottomButtonText.setCompoundDrawables(null, null, null, null);
            bottomButtonText.setTypeface(null, Typeface.BOLD);
            // Status 2 needs purchase info in the reply, since the end time is read without a null
            // check. The date line follows 立即续订 and a newline, which is 5 characters, so its spans
            // run from index 5 to the end: 12 dip, the color_fund_white_txt color, and normal
            // weight against the bold first line.
            String validTime = "有效期至" + homeResponse.getPurchaseinfo().getEndtime();
            String text = "立即续订\n" + validTime;
            SpannableString span = new SpannableString(text);
            span.setSpan(new AbsoluteSizeSpan(12, true), text.indexOf(validTime),
                    text.indexOf(validTime) + validTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResColor(R.color.color_fund_white_txt)), text.indexOf(validTime),
                    text.indexOf(validTime) + validTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.NORMAL), text.indexOf(validTime),
                    text.indexOf(validTime) + validTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            bottomButtonText.setText(span);

        } else {
            bottomContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the field rather than the parameter; from updateViewData both are the same object. The
     * status fields change only when purchase info is present, so a reply without it keeps the
     * previous purchaseStatus and trialStatus.
     */
    private void bindData(QuantServiceHomeNewResponse homeResponse) {
        if (homeResponse == null) {
            return;
        }

        if (this.homeResponse.getUserviewmodel() != null) {
            userMobile = this.homeResponse.getUserviewmodel().getMobile();
        }
        if (this.homeResponse.getPurchaseinfo() != null) {
            trialStatus = this.homeResponse.getPurchaseinfo().getTrialstatus();
            purchaseStatus = this.homeResponse.getPurchaseinfo().getStatus();
        }
        customerServiceId = this.homeResponse.getCustomerserviceid();

        customerServiceName = this.homeResponse.getCustomerservicename();

        updateBottomButton();
        updateHeaderText();
        updateTabs(selectedTab);
        buildStockList(selectedTab);


        if (dataBound) {
            return;
        }

        dataBound = true;

    }

    boolean dataBound = false;

    /**
     * The event is logged before the checks, even when no dialog opens. In the dialog, submit type
     * 1 opens the bottom URL, any other type starts payment and reloads on success, and cancel
     * dials using serviceUrl.
     */
    private void showTrialDialog() {
        //试用埋点
        QuantNavigator.saveKeyValueToCache("pupil_try_click", "3");

        if (homeResponse == null) {
            return;
        }
        if (homeResponse.getDialog() == null) {
            return;
        }


        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }

        confirmDialog = new QuantConfirmDialog(this, 3, homeResponse.getDialog().getTitle(), homeResponse.getDialog().getText(),
                homeResponse.getDialog().getBottomtext(), new QuantConfirmDialog.ConfirmListener() {
            @Override
            public void onSubmit(int type) {

                if (type == 1) {
                    FundPageNavigator.openWebPage("", homeResponse.getDialog().getBottomurl());
                    return;
                }
                if (homeResponse == null) {
                    return;
                }
                if (homeResponse.getPurchaseinfo() == null) {
                    return;
                }

                CoursePayManager.payCourse(QuantServiceHomeActivity.this, homeResponse.getPurchaseinfo().getCourseid(), new PayResultCallBack() {

                    @Override
                    public void onResult(int result, Object data) {

                        if (result == 0) {
                            // 成功,重新请求获取结果
                            refreshData();
                        }

                    }
                });
            }

            @Override
            public void onCancel() {
                SubscribeStockHelper.dialPhone(QuantServiceHomeActivity.this, serviceUrl);
            }
        });
        confirmDialog.show();
    }

    /**
     * Opens only when promotionState is 1, the status is neither 2 nor 3, and a stored promotion
     * reply has code 200. Submitting redeems the promotion. Cancelling the dialog through
     * DialogInterface runs showStockPoolTip, while the listener's own onCancel does nothing.
     */
    private void showPromotionDialog() {

        if (1 != promotionState) {
            return;
        }

        if (purchaseStatus == 2 || purchaseStatus == 3) {
            return;
        }

        if (promotionResponse == null) {
            return;
        }
        if (promotionResponse.getPromotion() == null) {
            return;
        }

        if (200 != promotionResponse.getCode()) {
            return;
        }


        String durationText = promotionResponse.getPromotion().getDurationtext();
        String promotionDesc = promotionResponse.getPromotion().getPromotiondesc();
        QuantConfirmDialog dialog = new QuantConfirmDialog(this, 1, promotionResponse.getPromotion().getAppbackground(), promotionDesc, durationText, new QuantConfirmDialog.ConfirmListener() {
            @Override
            public void onSubmit(int type) {
                requestAddPromotion();

            }

            @Override
            public void onCancel() {

            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showStockPoolTip();
            }
        });
        dialog.show();
    }

    /**
     * 1 after a 548 reply with a promotion key, -1 after one with an empty key, and 0 before any
     * check. handleBottomAction and showPromotionDialog act only on 1.
     */
    int promotionState;
    /**
     * Holds the last usable 548 reply for the dialogs and for request 547. promotionPending stays
     * true from that reply until the 547 reply arrives.
     */
    QuantDKShortResponse promotionResponse;
    boolean promotionPending;

    /**
     * Sends request 547 with the stored promotion key. It stops when
     * UserSessionManager.toLoginPage returns true, or when no promotion or key is stored.
     */
    private void requestAddPromotion() {
        if (UserSessionManager.toLoginPage(QuantServiceHomeActivity.this, 1)) {
            return;
        }
        if (promotionResponse == null) {
            return;
        }
        if (promotionResponse.getPromotion() == null) {
            return;
        }
        if (CommonUtils.isEmpty(promotionResponse.getPromotion().getPromotionkey())) {
            return;
        }

        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("action", "addpromotion"));
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        datas.add(new KeyValueData("key", promotionResponse.getPromotion().getPromotionkey()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(547);
        requestContext.setKeyValueDatas(datas);
        this.addRequestToRequestCache(requestContext);
    }

    /**
     * Shows the stock pool guide popup once, only for status 2 while the quant_stockpool
     * preference is 0, and then sets that preference to 1. The popup is placed 18 dp left of and
     * 25 dp below the top-left of the tips text within the window.
     */
    private void showStockPoolTip() {

        int flag = SharedPreferencesManager.getIntPreference(QuantServiceHomeActivity.this, "quant_stockpool");

        if (purchaseStatus != 2) {
            return;
        }

        if (flag != 0) {
            return;
        }


        int[] location = new int[2];
        tipsLeftText.getLocationInWindow(location);
        QuantGuidePopup popupWindow = new QuantGuidePopup(this, tipsLeftText, 1);
        popupWindow.showAt(location[0] - AppEnvironment.dpToPx(18.0F, this), location[1] + AppEnvironment.dpToPx(25.0F, this));
        SharedPreferencesManager.putIntPreference(QuantServiceHomeActivity.this, "quant_stockpool", 1);


    }

    /**
     * Queues request 548 for the current course ID, unless a promotion is already pending or the
     * reply has no purchase info. The reply is handled in updateViewData.
     */
    private void requestCourseInfo() {

        if (promotionPending) {
            return;
        }

        if (homeResponse == null) {
            return;
        }
        if (homeResponse.getPurchaseinfo() == null) {
            return;
        }

        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        datas.add(new KeyValueData("courseid", homeResponse.getPurchaseinfo().getCourseid()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(548);
        requestContext.setKeyValueDatas(datas);
        this.addRequestToRequestCache(requestContext);

    }

    /**
     * Prefilled mobile number for the trial settings dialog, taken from the reply's user view
     * model in bindData.
     */
    String userMobile;

    /**
     * Stops when toLoginPage returns true. trialStatus 2 logs with value 2 and shows the
     * already-submitted dialog. Otherwise it logs with value 1 and opens a settings dialog whose
     * actions dial, open the customer service talk record, or submit a mobile number.
     */
    private void onTrialClick() {
        if (UserSessionManager.toLoginPage(QuantServiceHomeActivity.this, 1)) {
            return;
        }

        if (trialStatus == 2) { // 已提交
            //已提交
            QuantNavigator.saveKeyValueToCache("pupil_try_click", "2");

            CustomDialog dialog = new CustomDialog(QuantServiceHomeActivity.this, 0,
                    null, false, "您的申请已成功提交！", successSpan, serviceUrl);
            dialog.show();
        } else {
            QuantNavigator.saveKeyValueToCache("pupil_try_click", "1");
            if (homeResponse == null) {
                return;
            }
            if (homeResponse.getDialog() == null) {
                return;
            }

            QuantSettingsDialog dialog = new QuantSettingsDialog(this, homeResponse.getDialog().getTitle(), homeResponse.getDialog().getText(), userMobile, new QuantSettingsDialog.SettingsListener() {
                @Override
                public void onDial() {
                    SubscribeStockHelper.dialPhone(QuantServiceHomeActivity.this, serviceUrl);
                }

                @Override
                public void onTalkRecord() {

                    boolean DialogShow = true;
                    RequestManager2.openTalkRecordDefault(1, customerServiceId, customerServiceName, DialogShow);

                }

                @Override
                public void onSubmitMobile(String mobile) {

                    submitMobile(mobile);

                }
            });
            dialog.show();
        }

    }

    /**
     * Sends request 489 with the entered mobile number and the course ID. homeResponse and its
     * purchase info must already be loaded, since neither is checked here. The reply opens either
     * a success dialog or a dialog with the server message.
     */
    private void submitMobile(String mobile) {
        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("action", "addmobile"));
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        datas.add(new KeyValueData("mobile", mobile));
        datas.add(new KeyValueData("courseid", homeResponse.getPurchaseinfo().getCourseid()));

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(489);
        requestContext.setKeyValueDatas(datas);
        this.addRequestToRequestCache(requestContext);
    }


}
