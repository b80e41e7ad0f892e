/*
 * Shows one course's detail page and runs its purchase flow. refreshData sends request 367 on
 * every resume or pull-down, and updateViewData parses the reply. It then fills either the unpaid
 * layout (author, description, agreement) or the paid layout (replay/schedule pager, live entry,
 * portfolio and position cards), and finally the shared buy button. The button leads through
 * onPurchaseClick, the pay-date and pay-way dialogs and submitTrainingOrder, which sends 368 for
 * Alipay or 381 for WeChat; those replies start the payment, and completion triggers
 * CoursePayManager.queryPayBill from scrollHandler or PayResultReceiver. A single clickListener
 * dispatches every tap by view id, and scrollHandler also fades the title bar while the header
 * scrolls.
 */
package com.talrevel.stock;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.chatroom.adapter.VideoAdapter;
import com.talrevel.stock.chatroom.model.LiveManager;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.entity.CouponListResponse;
import com.talrevel.stock.data.entity.CourseCombination;
import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.entity.CoursePayDateData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.LiveData;
import com.talrevel.stock.data.entity.PayResult;
import com.talrevel.stock.data.entity.PayResultData;
import com.talrevel.stock.data.entity.PayURLData;
import com.talrevel.stock.data.entity.PayWXWayBillData;
import com.talrevel.stock.data.entity.PayWayData;
import com.talrevel.stock.data.entity.SubscribeResponse;
import com.talrevel.stock.data.entity.TradeChanceStock1;
import com.talrevel.stock.data.manager.ForeignTradeManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.SubscribeResolver;
import com.talrevel.stock.face.ViewPagerAdapter;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.RoundImageView;
import com.talrevel.stock.ui.component.WrapContentHeightViewPager;
import com.talrevel.stock.ui.component.ScrollChangeListener;
import com.talrevel.stock.util.ShareHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程详情页
 */
public class CourseDetailActivity extends SystemBasicScrollActivity {

    /**
     * Set to true after an Alipay result of 9000 or a subscribe/revoke action (btnstatus 3 or 4).
     * goBack reports it to the caller as payType "1" or "0" when initRequest's type is 1.
     */
    boolean payed = false;
    /**
     * Message codes read by scrollHandler. PAY_RESULT_WHAT carries the Alipay result map from the
     * payment thread, and SCROLL_WHAT carries the title-bar fade state from the scroll listener.
     */
    private static final int PAY_RESULT_WHAT = 10001;
    private final static int WX_PAY_RESULT_WHAT = 10002;
    private final static int SCROLL_WHAT = 1004;

    /**
     * The last parsed getcourse reply. It stays null until the first 367 response parses, which is
     * why click handlers and onPurchaseClick test it before use.
     */
    CourseDetailResponse courseDetail;
    /**
     * Coupon list from the 418 reply. It is kept only so the coupon dialog can be fed from it.
     */
    CouponListResponse couponList;

    LayoutInflater inflater;

    FrameLayout toolbarLayout;
    RelativeLayout mainTitleLayout;
    RelativeLayout titleBgLayout;

    View headerView;
    View bottomView;

    LinearLayout unpayLayout;
    RelativeLayout titleBackBtn;
    ImageView titleBackImg;
    TextView titleNameTv;
    TextView titleTagTv;
    View mainTitleLine;
    ImageView titleMoreImg;

    TextView courseNameTv;
    TextView subtitleTv;
    /**
     * 用户信息
     */
    RelativeLayout userLayout;
    RoundImageView userImg;
    TextView userNameTv;
    TextView fansNumTv;
    TextView userDescTv;

    LinearLayout courseDescLayout;
    ImageView rightArrow;
    TextView btnText;
    TextView btnDescTv;
    TextView protocolTv;
    RelativeLayout opLayout;

    private int currentColor = 0xffef3c3c;
    private int unsetColor = 0xffffffff;


    /**
     * 付款完成
     */
    LinearLayout payLayout;
    RelativeLayout payUserLayout;
    RoundImageView payUserImg;
    TextView payUserNameTv;
    TextView payUserDescTv;
    TextView payCourseDescBtn;
    TextView followBtn;
    LinearLayout scheduleLayout;
    RelativeLayout liveContainer;
    WrapContentHeightViewPager pager;
    CoursePagerAdapter pagerAdapter;
    TextView videoTabTv;
    TextView scheduleTabTv;
    TextView liveNameTv;
    ImageView liveIcon;
    ImageView liveArrow;
    TextView liveTypeTv;
    TextView liveThemeTv;

    TextView nextLiveInfoTv;
    TextView payProtocolTv;

    /**
     * Rows for CourseListAdapter; getCount and getView read this list directly.
     */
    List<CourseDetailResponse> courseList = new ArrayList<>();
    /**
     * First entry of the course's live list, kept so the live_container click can choose where to
     * go by its livestatus.
     */
    LiveData.Data liveData;

    /**
     * Parallel lists rebuilt on each paid-course refresh: entry i of tabTextViews is the tab for
     * page i of pageViews, so PageChangeListener can highlight a tab by page index.
     */
    List<TextView> tabTextViews = new ArrayList<>();
    List<View> pageViews = new ArrayList<>();
    RelativeLayout moreLayout;
    VideoAdapter.SingleLineVideoAdapter videoAdapter;
    TextView scheduleTv;

    LinearLayout combinationLayout;
    RelativeLayout investItemLayout;
    TextView investNameTv;
    ImageView investRateImg;
    TextView investStockTv;

    LinearLayout positionLayout;
    LinearLayout stockInfoLayout;
    TextView stockNameTv;
    TextView stockCodeTv;
    TextView positionTv;
    //仓位占比
    TextView positionPercentTv;
    TextView priceTv;

    LinearLayout noteLayout;
    TextView noteInfoTv;
    TextView buyBtnTv;

    /**
     * Page titles indexed by pager position through CoursePagerAdapter.getPageTitle; two entries
     * for the two pages updateViewData can add.
     */
    private static String[] TAB_TITLES = {"往期回放", "课程表"};

    /**
     * Groups description ImageViews by image URL so that one loaded bitmap is applied to every
     * view showing that URL. It is cleared on each course reply and in onDestroy, after which late
     * loader callbacks find no list and change nothing.
     */
    Map<String, List<ImageView>> imageViewMap = new HashMap<>();

    /**
     * Created and registered in onCreate before any payment; the 381 reply hands its PayReq to
     * this instance.
     */
    IWXAPI wxApi;
    /**
     * Bill number and pay type from the latest WeChat bill reply (381). They are stored in fields
     * because PayResultReceiver takes them from here rather than from the broadcast it receives.
     */
    private String billNo;
    private String payType;
    /**
     * Inflated once in initView and holding the replay ListView and the "more" row; updateViewData
     * adds it as the replay page when videos exist.
     */
    View courseListView;
    PayResultReceiver payResultReceiver;


    /**
     * Registered in onCreate for the "course_wxpay_result" action and unregistered in onDestroy.
     * Any matching broadcast triggers a bill query with the billNo and payType saved by the 381
     * branch; the intent's contents are not read.
     */
    class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            CoursePayManager.queryPayBill(CourseDetailActivity.this, payType, billNo);
        }

    }


    /**
     * Turns agreement text into links. Each CourseAgreementData supplies a start and a length as
     * strings; that range of agreeStr becomes a blue, non-underlined span that opens the agreement
     * URL in WebActivity. Any failure inside, such as a non-numeric start or a range past the
     * text's end, lands in the catch and shows the plain text instead.
     */
    private void setAgreementText(String agreeStr, final TextView agreeText) {
        try {

            // Empty or null text clears the view and skips the span work.
            if (TextUtils.isEmpty(agreeStr)) {
                agreeText.setText("");
                return;
            }
            // Without agreement data the method returns before setting any text, so the TextView
            // keeps what it showed before.
            if (courseDetail == null || courseDetail.getCourseagreementData() == null || courseDetail.getCourseagreementData().size() < 1)
                return;

            SpannableString ss = new SpannableString(agreeStr);

            for (final CourseDetailResponse.CourseAgreementData agreement : courseDetail.getCourseagreementData()) {
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_standard_blue));
                // Example: start "5" and length "4" give the range [5, 9), i.e. characters 5 to 8.
                // An unparsable value throws NumberFormatException, which the catch turns into
                // plain text.
                int start = Integer.parseInt(agreement.getStart());
                int offset = Integer.parseInt(agreement.getLength());
                // Each span captures its own agreement through the final loop variable, so every
                // link opens its own URL.
                ClickableSpan span = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ActivityRequestContext context = new ActivityRequestContext();
                        context.setRequestID(-1);
                        context.setUrl(agreement.getUrl());
                        moveNextActivity(WebActivity.class, context);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.color_standard_blue));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                };
                // LinkMovementMethod is what delivers taps to ClickableSpans. Setting it inside
                // the loop means it is only set when at least one agreement exists.
                agreeText.setMovementMethod(LinkMovementMethod.getInstance());
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at the start joins the span and the
                // end stays outside it. An end past the string's length throws, which the catch
                // handles.
                ss.setSpan(span, start, start + offset, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            agreeText.setText(ss);
        } catch (Exception e) {
            // Fallback keeps the agreement readable even when the span ranges don't fit the text.
            agreeText.setText(agreeStr);
        }
    }


    /**
     * On API 19 and above the status bar is made translucent so the header can draw beneath it.
     * The flag is added before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 沉浸式状态栏
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // Registers the app id before any PayReq can be sent from the 381 branch.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        // initView looks up views in the content layout and uses the inherited scrollView, so it
        // has to follow super.onCreate.
        initView();

        payResultReceiver = new PayResultReceiver();

        // Listens for the WeChat pay completion broadcast for the whole life of the activity; the
        // matching unregister is in onDestroy.
        registerReceiver(payResultReceiver, new IntentFilter("course_wxpay_result"));

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptying the map makes any image callback that arrives after destruction find no views
        // to update.
        imageViewMap.clear();
        System.gc();

        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.course_detail_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so purchase or
        // subscription state changed on other screens shows up here.
        refreshData();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * Builds the getcourse request from the user token, the action name and the course id carried
     * by initRequest. Its ID 367 matches the branch in updateViewData that rebuilds the page.
     */
    @Override
    protected void refreshData() {
        List<KeyValueData> requestDatas = new ArrayList<>();
        requestDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        requestDatas.add(new KeyValueData("action", "getcourse"));
        requestDatas.add(new KeyValueData("courseid", initRequest.getId()));
        ActivityRequestContext reqContext = new ActivityRequestContext();
        reqContext.setRequestID(367);
        reqContext.setKeyValueDatas(requestDatas);
        addRequestToRequestCache(reqContext);
    }

    /**
     * Serves pageViews to the pager and labels each position from TAB_TITLES.
     */
    class CoursePagerAdapter extends ViewPagerAdapter {

        public CoursePagerAdapter(List<View> pageViews) {
            super(pageViews);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }

    /**
     * Dispatches each reply by request ID: 367 course detail, 368 Alipay order, 381 WeChat bill,
     * 370 payment result, 327 and 329 subscription replies, 418 coupon list. Each branch parses
     * resultStr itself and returns quietly when parsing yields null.
     */
    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 367) {
            // Ends the pull-down indicator before parsing, so it stops even when the reply fails
            // to parse.
            refreshComplete();
            // Resets the static purchase selections kept in CoursePayManager (no coupon, coupons
            // enabled, first price option). This way, each reload starts a new purchase from
            // defaults instead of reusing choices made in earlier dialogs.
            CoursePayManager.selectedCouponId = "";
            CoursePayManager.selectedCoupon = null;
            CoursePayManager.useCoupon = true;
            CoursePayManager.selectedPriceIndex = 0;
            // Cleared before loadDescImages refills it, so bitmaps still loading for the previous
            // reply no longer target old views.
            if (imageViewMap != null) {
                imageViewMap.clear();
            }
            courseDetail = CommonResolver.fromJson4(resultStr, CourseDetailResponse.class);
            // A failed parse leaves every view showing the previous course data.
            if (courseDetail == null) return;

            // 课程名称
            courseNameTv.setText(courseDetail.getCoursename());
            // Loads the course logo as the header background. A completed load with no bitmap
            // falls back to the default course title drawable, and a failed or cancelled load
            // leaves the background unchanged.
            ImageLoader.getInstance().loadImage(courseDetail.getLogourl(), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (bitmap != null) {
                        titleBgLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                    }else{
                        titleBgLayout.setBackgroundResource(R.drawable.course_title_bg);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            // 副标题
            subtitleTv.setText(courseDetail.getInshort());

            // The strategy tag is shown only when there is tag text; the same rule is reapplied by
            // scrollHandler during the fade.
            if (!CommonUtils.isEmpty(courseDetail.getHxstrategy())) {
                titleTagTv.setVisibility(View.VISIBLE);
                titleTagTv.setText(courseDetail.getHxstrategy());
            } else {
                titleTagTv.setVisibility(View.GONE);
            }
            // 未购买
            if ("0".equals(courseDetail.getHasbuy())) {
                unpayLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.GONE);

                CommonUtils.loadImageWithPlaceholder(courseDetail.getUserlogo(), userImg, R.drawable.user_male);
                userNameTv.setText(courseDetail.getUsername());
                userDescTv.setText(courseDetail.getUserintro());
                fansNumTv.setText(courseDetail.getFollowcount());

                // Removing old children first keeps repeated refreshes from stacking duplicate
                // description blocks.
                courseDescLayout.removeAllViews();

                // Image descriptions take precedence; text sections are used only when the image
                // list is null or empty.
                if (courseDetail.getDescImgData() != null && courseDetail.getDescImgData().size() > 0) {

                    loadDescImages();

                } else if (courseDetail.getCourseintroData() != null) {

                    // Each text section becomes a pair of views: a fixed-height blue tag with the
                    // title, followed by the content text.
                    for (final CourseDetailResponse.CourseDesc desd : courseDetail.getCourseintroData()) {
                        TextView tag = new TextView(CourseDetailActivity.this);
                        // Tag height is fixed at 14dp, with a 20dp gap above it and 12dp below it.
                        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppEnvironment.dpToPx(14, CourseDetailActivity.this));
                        tagParams.setMargins(0, AppEnvironment.dpToPx(20, CourseDetailActivity.this), 0, AppEnvironment.dpToPx(12, CourseDetailActivity.this));
                        tag.setLayoutParams(tagParams);
                        tag.setText(desd.getTitle());
                        tag.setPadding(AppEnvironment.dpToPx(3, CourseDetailActivity.this), 0, AppEnvironment.dpToPx(3, CourseDetailActivity.this), 0);
                        tag.setTextAppearance(CourseDetailActivity.this, R.style.base_blue_tag_long);
                        tag.setBackgroundResource(R.drawable.shape_tag_blue_edge_n);

                        TextView desc = new TextView(CourseDetailActivity.this);
                        desc.setText(desd.getContent());
                        desc.setTextColor(getResColor(R.color.color_first_text));
                        desc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
                        // Adds 12dp of extra space to every line while keeping the line-height
                        // multiplier at 1.
                        desc.setLineSpacing(AppEnvironment.dpToPx(12, CourseDetailActivity.this), 1);

                        courseDescLayout.addView(tag);
                        courseDescLayout.addView(desc);
                    }
                }

                // Agreement links for the unpaid layout go into protocolTv; the paid layout uses
                // payProtocolTv.
                setAgreementText(courseDetail.getAgreementtext(), protocolTv);

            } else { // 已购买
                unpayLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.VISIBLE);
                // Both lists are rebuilt from scratch, and the order of the adds fixes page
                // positions: the replay page comes first when videos exist, then the schedule
                // page.
                pageViews.clear();
                tabTextViews.clear();

                if (courseDetail.getVideoList() == null || courseDetail.getVideoList().size() == 0) {
                    videoTabTv.setVisibility(View.GONE);

                } else {
                    tabTextViews.add(videoTabTv);
                    videoTabTv.setVisibility(View.VISIBLE);
                    // Called with pageViews.size() before the add, so the index given equals the
                    // position the page is about to take.
                    pager.setObjectForPosition(courseListView, pageViews.size());
                    pageViews.add(courseListView);
                    // Example: a vplaycount of "12" gives the tab text 往期回放(12).
                    videoTabTv.setText("往期回放" + "(" + courseDetail.getVplaycount() + ")");
                }

                videoAdapter.setData(courseDetail.getVideoList());
                videoAdapter.notifyDataSetChanged();
                scheduleTv.setLineSpacing(AppEnvironment.dpToPx(12, CourseDetailActivity.this), 1);
                // 课程表
                List<CourseDetailResponse.CourseSchedule> scheduleData = courseDetail.getCourseplanData();
                if (scheduleData != null) {
                    // Joins the titles with newlines and no trailing one. Three titles A, B, C
                    // give "A\nB\nC"; a list with no titles gives "" and hides the schedule tab.
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < scheduleData.size(); i++) {
                        sb.append(scheduleData.get(i).getTitle());
                        if (i != scheduleData.size() - 1) {
                            sb.append("\n");
                        }
                    }
                    scheduleTv.setText(sb.toString());
                    if (sb.length() == 0) {
                        scheduleTabTv.setVisibility(View.GONE);
                    } else {
                        tabTextViews.add(scheduleTabTv);
                        scheduleTabTv.setVisibility(View.VISIBLE);
                        // Same index rule as the replay page: the schedule page is position 0
                        // without videos and 1 with them.
                        pager.setObjectForPosition(scheduleTv, pageViews.size());
                        pageViews.add(scheduleTv);
                    }
                }
                // 模拟组合个股
                if (courseDetail.getVirturalData() != null && courseDetail.getVirturalData().size() > 0 && courseDetail.getVirturalData().get(0) != null && courseDetail.getVirturalData().get(0).getTradeData() != null) {
                    combinationLayout.setVisibility(View.VISIBLE);
                    CourseCombination virtualData = courseDetail.getVirturalData().get(0).getTradeData();
                    investNameTv.setText(virtualData.getName());
                    CommonUtils.loadImageWithPlaceholder(virtualData.getYieldUrl(), investRateImg, R.drawable.yeildimg);
                    if (virtualData.getDatas() != null && virtualData.getDatas().size() > 0 && virtualData.getDatas().get(0) != null) {
                        // Colour and text both come from the first data value; StockDisplayUtils
                        // chooses the colour for the change and strips the sign for display.
                        investStockTv.setTextColor(StockDisplayUtils.colorForChangeVariant(virtualData.getDatas().get(0).getValue()));
                        investStockTv.setText(StockDisplayUtils.stripPlusOrEmpty(virtualData.getDatas().get(0).getValue(), ""));
                    }
                    // The combination is stored as the card's tag so the combination_layout click
                    // can read its target and ids.
                    combinationLayout.setTag(virtualData);
                    combinationLayout.setOnClickListener(clickListener);

                } else {
                    combinationLayout.setVisibility(View.GONE);
                }

                setAgreementText(courseDetail.getAgreementtext(), payProtocolTv);

                CommonUtils.loadImageWithPlaceholder(courseDetail.getUserlogo(), payUserImg, R.drawable.user_male);
                payUserNameTv.setText(courseDetail.getUsername());
                payUserDescTv.setText(courseDetail.getUserintro());

                // Only the first live entry is used; an empty or missing list hides the live
                // section.
                if (courseDetail.getLiveData() == null || courseDetail.getLiveData().size() == 0) {
                    liveContainer.setVisibility(View.GONE);
                } else {
                    liveData = courseDetail.getLiveData().get(0);
                    liveContainer.setVisibility(View.VISIBLE);
                    liveContainer.setOnClickListener(clickListener);
                    showLiveInfo(liveData);
                }

                if(!CommonUtils.isEmpty(courseDetail.getNextshowtime())){
                    nextLiveInfoTv.setVisibility(View.VISIBLE);
                    nextLiveInfoTv.setText(courseDetail.getNextshowtime());
                }else{
                    nextLiveInfoTv.setVisibility(View.GONE);
                }


                // Lays out at most two tabs: the first is aligned left and centred vertically, the
                // second is centred. Each tab's tag is its page index, which clickListener passes
                // to setCurrentItem.
                for (int i = 0; i < tabTextViews.size(); i++) {
                    if (i == 0) {
                        TextView tv = tabTextViews.get(i);
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
                        tv.setLayoutParams(layoutParams1);
                        tv.setTag(i);
                        tv.setOnClickListener(clickListener);

                    } else if (i == 1) {
                        TextView tv = tabTextViews.get(i);
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                        layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                        tv.setLayoutParams(layoutParams1);
                        tv.setTag(i);
                        tv.setOnClickListener(clickListener);

                    }
                }

                // With no replay and no schedule pages, the whole tab and pager block is hidden.
                if (pageViews.size() == 0) {
                    scheduleLayout.setVisibility(View.GONE);
                } else {
                    scheduleLayout.setVisibility(View.VISIBLE);
                }

                // Gives the adapter the rebuilt list and refreshes it, then sizes the wrap-content
                // pager to page 0.
                pagerAdapter.setPageViews(pageViews);
                pagerAdapter.notifyDataSetChanged();
                pager.resetHeight(0);


                // The position card needs the first virtual entry to carry history data; otherwise
                // it is hidden.
                if (courseDetail.getVirturalData() != null && courseDetail.getVirturalData().size() > 0 && courseDetail.getVirturalData().get(0) != null && courseDetail.getVirturalData().get(0).getHistoryData() != null) {
                    positionLayout.setVisibility(View.VISIBLE);
                    TradeChanceStock1 tradeChance = courseDetail.getVirturalData().get(0).getHistoryData();
                    priceTv.setText(tradeChance.getMessage0());
                    stockNameTv.setText(tradeChance.getStockName());

                    if (CommonUtils.isEmpty(tradeChance.getStockCode())) {
                        stockCodeTv.setText("");
                    } else {
                        // The stock code is wrapped with spaces and parentheses: code "123456"
                        // becomes " ( 123456 ) ".
                        StringBuffer sbe = new StringBuffer().append(" ( ").append(tradeChance.getStockCode()).append(" ) ");
                        stockCodeTv.setText(sbe.toString());
                    }
                    positionTv.setText(tradeChance.getMessage2());
                    positionPercentTv.setText(tradeChance.getPosition());

                    // The note row appears only when there is plan text.
                    if (CommonUtils.isEmpty(tradeChance.getPlanMessage())) {
                        noteLayout.setVisibility(View.GONE);
                    } else {
                        noteLayout.setVisibility(View.VISIBLE);
                        noteInfoTv.setText(tradeChance.getPlanMessage());
                    }

                    // The same TradeChanceStock1 is tagged on three views; clickListener casts
                    // each tag back to choose what to open.
                    stockInfoLayout.setTag(tradeChance);
                    stockInfoLayout.setOnClickListener(clickListener);
                    positionLayout.setTag(tradeChance);
                    positionLayout.setOnClickListener(clickListener);
                    buyBtnTv.setText(tradeChance.getBtnText());
                    buyBtnTv.setTag(tradeChance);
                    buyBtnTv.setOnClickListener(clickListener);
                } else {
                    positionLayout.setVisibility(View.GONE);
                }
            }


            // 按钮文字行

            btnText.setText(courseDetail.getBtntext());
            // 描述
            StringBuffer buffer = new StringBuffer();
            // The description line is salesdesc alone when hasvdays is empty; otherwise it is
            // validtime, a space, then salesdesc. For example, validtime "V" and salesdesc "S"
            // give "V S".
            if (CommonUtils.isEmpty(courseDetail.getHasvdays())) {
                buffer.append(courseDetail.getSalesdesc());
            } else {
                buffer.append(courseDetail.getValidtime()).append(" ").append(courseDetail.getSalesdesc());
            }
            btnDescTv.setText(buffer.toString());
            // New params are built on each refresh. The button text gets a 22dp top margin when
            // the description is empty and 13dp when a description sits under it, always centred
            // horizontally.
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (CommonUtils.isEmpty(buffer.toString())) {
                layoutParams2.setMargins(0, AppEnvironment.dpToPx(22, CourseDetailActivity.this), 0, 0);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                btnText.setLayoutParams(layoutParams2);

            } else {
                layoutParams2.setMargins(0, AppEnvironment.dpToPx(13, CourseDetailActivity.this), 0, 0);
                layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                btnText.setLayoutParams(layoutParams2);
            }

            // btnstatus "0" shows the alternate purchase background and detaches the click; any
            // other status routes the button to onPurchaseClick.
            if ("0".equals(courseDetail.getBtnstatus())) {
                opLayout.setBackgroundResource(R.drawable.course_button_purchase_1);
                opLayout.setOnClickListener(null);

            } else {
                opLayout.setBackgroundResource(R.drawable.course_button_purchase);
                opLayout.setOnClickListener(clickListener);
            }

        } else if (requestID == 368) { //阿里支付
            PayURLData payURLData = CommonResolver.fromJson4(resultStr, PayURLData.class);
            if (payURLData == null) return;
            if ("-1".equals(payURLData.getCode())) {
                ToastTool.showToast(payURLData.getMessage());
                return;
            }
            if (!CommonUtils.isEmpty(payURLData.getOrderInfo())) {
                final String orderInfo = payURLData.getOrderInfo();
                final String playNoS = payURLData.getBillno();
                final String payTypeS = payURLData.getPayType();
                // payV2 blocks until the Alipay flow ends, so it runs on its own thread. The
                // result is posted to scrollHandler, which handles it on the main thread.
                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                        PayTask alipay = new PayTask(CourseDetailActivity.this);
                        Map<String, String> result = alipay.payV2(orderInfo, true);

                        Message msg = new Message();
                        msg.what = PAY_RESULT_WHAT;
                        msg.obj = result;

                        // The bill number and pay type travel in the message bundle, because this
                        // branch does not store them in fields.
                        Bundle extras = new Bundle();
                        extras.putString("payNo", playNoS);
                        extras.putString("payType", payTypeS);
                        msg.setData(extras);
                        scrollHandler.sendMessage(msg);
                    }
                };
                // 在子线程中发起支付
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }
        } else if (requestID == 381) { // 微信支付
            // WeChat bill reply. Code "-1" shows the server message; otherwise the bill number and
            // pay type are stored for PayResultReceiver.
            PayWXWayBillData payURLData = CommonResolver.fromJson4(resultStr, PayWXWayBillData.class);
            if (payURLData == null) return;
            if ("-1".equals(payURLData.getCode())) {
                ToastTool.showToast(payURLData.getMessage());
                return;
            }
            billNo = payURLData.getBillno();
            payType = payURLData.getPayType();
            List<PayWXWayBillData.PayWXData> payWXDatas = payURLData.getOrderInfo();
            // Only the first order entry is used. Its fields are copied into a PayReq and handed
            // to the WeChat API, and completion is picked up when a course_wxpay_result broadcast
            // reaches PayResultReceiver.
            if (payWXDatas != null && payWXDatas.size() > 0) {
                PayWXWayBillData.PayWXData data = payWXDatas.get(0);
                PayReq req = new PayReq();
                req.appId = data.getAppid();
                req.partnerId = data.getPartnerid();
                req.prepayId = data.getPrepayid();
                req.packageValue = data.getPackage_();
                req.nonceStr = data.getNoncestr();
                req.timeStamp = data.getTimestamp();
                req.sign = data.getSign();
                wxApi.sendReq(req);
            }


        } else if (requestID == 370) { // 付款结果

            // Payment result by paystatus. "1" shows a dialog whose confirm leaves the page
            // through goBack. "0" shows a dialog whose close refreshes and whose phone link dials.
            // "2" offers close (refresh) or continue paying (submitTrainingOrder again). Other
            // statuses show nothing.
            final PayResultData payResultData = CommonResolver.fromJson4(resultStr, PayResultData.class);
            if (payResultData == null) return;
            if ("1".equals(payResultData.getPaystatus())) {
                DialogHelper.showConfirmDialogOnCurrent(payResultData.getContent(), payResultData.getTitle(), "确定", null, R.color.color_fund_f23030, 0, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        goBack();
                    }
                }, null);
            } else if ("0".equals(payResultData.getPaystatus())) {
                DialogHelper.showConfirmDialogWithLinkOnCurrent(payResultData.getContent(), payResultData.getTitle(), "关闭", null, R.color.color_first_text, 0, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        // 刷新详情
                        refreshData();
                    }
                }, null, payResultData.getTelphone(), new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        SubscribeStockHelper.dialPhone(CourseDetailActivity.this, payResultData.getTelphone());
                    }
                });
            } else if ("2".equals(payResultData.getPaystatus())) {
                DialogHelper.showConfirmDialogOnCurrent(payResultData.getContent(), payResultData.getTitle(), "关闭", "继续支付", R.color.color_first_text, R.color.color_fund_f23030, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        refreshData();
                    }
                }, new DialogHelper.DialogActionListener() {
                    @Override
                    public void onDialogClick() {
                        submitTrainingOrder();
                    }
                });

            }
        } else if (requestID == 327) {
            // Subscription reply: reloads the course so the button state follows, then shows a
            // notice chosen by the reply code.
            SubscribeResponse subscribeResponse = SubscribeResolver.parseSubscribe(resultStr);
            if (subscribeResponse != null) {
                refreshData();
                DialogHelper.showNoticeByType(subscribeResponse.getCode(), subscribeResponse.getTitle(), subscribeResponse.getContent(), subscribeResponse.getUrl());
            }

        } else if (requestID == 329) {

            // Unsubscribe reply: result 1 reloads and confirms; any other result shows the server
            // message.
            SubscribeResponse subscribeResponse = SubscribeResolver.parseSubscribe(resultStr);
            if (subscribeResponse != null) {
                if (subscribeResponse.getResult() == 1) {
                    refreshData();
                    ToastTool.showToast("取消订阅成功");
                } else {
                    ToastTool.showToast(subscribeResponse.getMessage());
                }
            }
        } else if (requestID == 418) {
            // Coupon list reply. The coupon dialog opens only when valid coupons exist, and
            // closing it calls onPurchaseClick again, reopening the pay-date dialog with the
            // chosen coupon.
            couponList = CommonResolver.fromJson4(resultStr, CouponListResponse.class);
            if (couponList == null) return;

            if (couponList.getValiddatas() != null && couponList.getValiddatas().size() >0) {
               DialogHelper.showCouponDialogOnCurrent(courseDetail.getCourseid(),couponList.getValiddatas(), new DialogHelper.ResultCallback() {
                    @Override
                    public void onResult(Object isCouponUse) {
                       onPurchaseClick();
                    }
                });
            }


        }

    }

    /**
     * Only stores the colour; nothing else happens.
     */
    private void changeColor(int endColor) {
        currentColor = endColor;
    }

    /**
     * Set on the replay list first in initView and then replaced, since an AdapterView holds a
     * single item-click listener.
     */
    ListView.OnItemClickListener noOpItemListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * 展示直播信息
     */
    private void showLiveInfo(LiveData.Data liveData) {
        if (liveData == null) return;
        liveContainer.setVisibility(View.VISIBLE);
        liveArrow.setVisibility(View.VISIBLE);
        liveNameTv.setText(liveData.getLivetitle());
        liveTypeTv.setText(liveData.getDisplayone());
        if (TextUtils.equals(liveData.getLivestatus(), "1")) {
            liveTypeTv.setTextColor(getResources().getColor(R.color.fund_operate_blue));
            liveIcon.setImageResource(R.drawable.otherpages_directseeding);
            liveArrow.setImageResource(R.drawable.other_arrow_blue);
        } else if (TextUtils.equals(liveData.getLivestatus(), "2")) {
            liveTypeTv.setTextColor(getResources().getColor(R.color.fund_operate_blue));
            liveIcon.setImageResource(R.drawable.otherpages_livevideo);
            liveArrow.setImageResource(R.drawable.other_arrow_blue);
        } else if (TextUtils.equals(liveData.getLivestatus(), "3")) {
            liveTypeTv.setTextColor(getResources().getColor(R.color.color_gray_text));
            liveIcon.setImageResource(R.drawable.otherpage_livevideo_grey);
            liveArrow.setImageResource(R.drawable.other_arrow_gray);
        } else if (TextUtils.equals(liveData.getLivestatus(), "4")) {
            liveTypeTv.setTextColor(getResources().getColor(R.color.color_gray_text));
            liveIcon.setImageResource(R.drawable.otherpages_directseeding_grey);
            liveArrow.setImageResource(R.drawable.other_arrow_gray);
        } else {
            liveContainer.setVisibility(View.GONE);
        }


        if (TextUtils.isEmpty(liveData.getLivename())) {
            liveThemeTv.setVisibility(View.GONE);
        } else {
            liveThemeTv.setVisibility(View.VISIBLE);
            liveThemeTv.setText(liveData.getLivename());
        }

    }

    /**
     * One listener for every clickable view on the page, dispatching by view id. Several cases
     * read data from the view's tag, which updateViewData or the list adapter set when the view
     * was bound.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.title_back_btn:
                    goBack();
                    break;
                case R.id.title_more_btn:
                    // The help button opens hdurl in WebActivity only after a course with a
                    // non-empty hdurl has loaded.
                    if (courseDetail == null || CommonUtils.isEmpty(courseDetail.getHdurl()))
                        return;
                    ActivityRequestContext context = new ActivityRequestContext();
                    context.setRequestID(-1);
                    context.setUrl(courseDetail.getHdurl());
                    moveNextActivity(WebActivity.class, context);
                    break;
                case R.id.op_layout: // 购买按钮
                    onPurchaseClick();
                    break;
                case R.id.user_layout: // 用户信息
                case R.id.pay_user_layout:
                    // Both the unpaid and paid author blocks open the same person page for the
                    // course's user id.
                    if (courseDetail != null)
                        RequestManager2.openPersonPageOrLive(50, courseDetail.getUserid(), courseDetail.getUsername(), true);
                    break;
                case R.id.pay_course_desc_btn:

                    CoursePayManager.openCourseDesc(CourseDetailActivity.this, initRequest.getId());
                    break;

                case R.id.video_tab_tv: // 视频
                case R.id.schedule_tab_tv: // 课程表

                    // The tag is the Integer page index set in updateViewData; unboxing it selects
                    // that page.
                    int position = (int) view.getTag();
                    pager.setCurrentItem(position);
                    break;
                // The row's tag is the course id set in CourseListAdapter.getView.
                case R.id.course_item_layout:
                    String courseID = (String) view.getTag();
                    CoursePayManager.openCourseDetail(CourseDetailActivity.this, courseID);
                    break;
                case R.id.more_layout:// 更多视频
                    // "More videos" reacts only while page 0 is shown, which is the replay page
                    // whenever videos exist.
                    if (pager.getCurrentItem() == 0) {
                        CoursePayManager.openCourseVideoMore(CourseDetailActivity.this, initRequest.getId());
                    }
                    break;

                // isClear is parsed as an int; a null or non-numeric value keeps 0.
                case R.id.positon_layout: // 仓位点击
                    TradeChanceStock1 tradeChance1 = (TradeChanceStock1) view.getTag();
                    if (tradeChance1 == null)
                        return;
                    int clear = 0;
                    try {
                        clear = Integer.parseInt(tradeChance1.getIsClear());
                    } catch (Exception e) {

                    }
                    RequestManager2.openStockByType(54, tradeChance1.getListID(), clear, tradeChance1.getInnerCode(), tradeChance1.getStockCode(), tradeChance1.getStockName(), tradeChance1.getMarket(), courseDetail.getUserid(), true);

                    break;
                case R.id.stock_info_layout:
                    TradeChanceStock1 tradeChance = (TradeChanceStock1) view.getTag();
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(tradeChance.getMarket()), tradeChance.getInnerCode(), tradeChance.getStockCode(), tradeChance.getStockName(), tradeChance.getMarket());
                    break;

                // Requires login first. Type "2" maps to buySellType 1 and anything else to 0.
                // Markets that are HK ETF or "7" go to ForeignTradeManager; all others open
                // TradeActivity with a stock context.
                case R.id.buy_btn: {
                    if (UserSessionManager.toLoginAfterPrivacy(CourseDetailActivity.this)) {
                        return;
                    }
                    TradeChanceStock1 tag = (TradeChanceStock1) view.getTag();
                    String market = tag.getMarket();
                    int buySellType = "2".equals(tag.getType()) ? 1 : 0;
                    if (MarketTypeUtil.isHkEtfMarket(market) || market.equals("7")) {
                        ForeignTradeManager.moveToBuy(CourseDetailActivity.this, buySellType, tag.getStockName(), tag.getStockCode(), tag.getInnerCode(), market);
                    } else {
                        ActivityRequestContext context4 = ActivityRequestContextFactory.createWithStock(-1, tag.getInnerCode(), tag.getStockCode(), tag.getStockName(), "");
                        context4.setBuySellType(buySellType);
                        moveNextActivity(TradeActivity.class, context4);
                    }
                }

                break;
                // Live entry by status: "1" or "4" opens the text live by live id, "2" opens it by
                // user id and live id, "3" shows a not-started toast, and other values do nothing.
                case R.id.live_container:
                    if (liveData == null) return;
                    if (TextUtils.equals(liveData.getLivestatus(), "1") || TextUtils.equals(liveData.getLivestatus(), "4")) {
                        LiveManager.moveToTextLive(CourseDetailActivity.this, liveData.getLiveid());
                    } else if (TextUtils.equals(liveData.getLivestatus(), "2")) {
                        LiveManager.moveToTextLive(CourseDetailActivity.this, liveData.getUserid(), liveData.getLiveid());
                    } else if (TextUtils.equals(liveData.getLivestatus(), "3")) {
                        Toast.makeText(CourseDetailActivity.this, "视频暂未开播", Toast.LENGTH_SHORT).show();

                    }
                    break;
                // Combination target "40", "50" or "60" chooses among three portfolio screens;
                // other targets are ignored.
                case R.id.combination_layout: {
                    CourseCombination combination = (CourseCombination) view.getTag();
                    String target = combination.getTarget();
                    if ("40".equals(target)) {
                        FundPageNavigator.openAuthOrPortfolio(combination.getAccountID(), courseDetail.getUserid(), "1", combination.getfID());
                    } else if ("50".equals(target)) { // 模拟组合
                        RequestManager2.openTradeVirtualWithType(53, combination.getAccountID(), courseDetail.getUserid(), "", true);
                    } else if ("60".equals(target)) {
                        RequestManager2.openForeignPortfolio(combination.getAccountID());
                    }
                }

                break;
                // Tapping the strategy tag shows hxtagcontent in a simple message dialog when it
                // is non-empty.
                case R.id.title_tag:
                    if (!CommonUtils.isEmpty(courseDetail.getHxtagcontent()))
                        DialogHelper.showSimpleMessage(courseDetail.getHxtagcontent(), null);
            }
        }
    };

    /**
     * 课程列表
     */
    class CourseListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return courseList.size();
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
        public View getView(int position, View view, ViewGroup viewGroup) {

            CourseItemHolder holder;
            if (view == null) {
                // A new row is inflated only when no recycled view is offered; recycled views
                // reuse the holder stored in their tag.
                view = inflater.inflate(R.layout.course_item, null);
                holder = new CourseItemHolder();
                holder.itemLayout = (RelativeLayout) view.findViewById(R.id.course_item_layout);
                holder.nameTv = (TextView) view.findViewById(R.id.course_name);
                holder.priceTv = (TextView) view.findViewById(R.id.course_price);
                holder.descTv = (TextView) view.findViewById(R.id.course_desc);
                view.setTag(holder);

            } else {
                holder = (CourseItemHolder) view.getTag();
            }
            CourseDetailResponse course = courseList.get(position);
            holder.nameTv.setText(course.getCoursename());
            holder.priceTv.setText(course.getPrice());
            holder.descTv.setText(course.getInshort());
            // The row layout carries the course id as its tag so the shared clickListener can open
            // that course.
            holder.itemLayout.setTag(course.getCourseid());
            holder.itemLayout.setOnClickListener(clickListener);
            return view;
        }
    }

    class CourseItemHolder {
        RelativeLayout itemLayout;
        TextView nameTv;
        TextView priceTv;
        TextView descTv;
    }

    /**
     * Binds every view, wires the shared click listener and starts the title bar fully
     * transparent. It builds the two candidate pages (the replay list and the schedule text) and
     * attaches the pager. It must run before any reply arrives, since updateViewData writes
     * straight into these fields.
     */
    private void initView() {
        titleNameTv = (TextView) findViewById(R.id.title_name);
        // The plain title stays hidden until the header scrolls past the fade range, when
        // scrollHandler shows it.
        titleNameTv.setVisibility(View.GONE);
        titleNameTv.setText("VIP课程");

        titleTagTv = (TextView) findViewById(R.id.title_tag);
        titleTagTv.setOnClickListener(clickListener);

        titleBackBtn = (RelativeLayout) findViewById(R.id.title_back_btn);
        titleBackImg = (ImageView) findViewById(R.id.title_back_img);
        titleBackBtn.setOnClickListener(clickListener);

        mainTitleLine = findViewById(R.id.main_title_line);
        inflater = LayoutInflater.from(this);
        // The course header is inflated and added to the inherited scrollView. Most lookups go
        // through headerView, while btnText, btnDescTv, protocolTv and opLayout come from the
        // activity's own layout.
        headerView = inflater.inflate(R.layout.course_detail, null);
        scrollView.addView(headerView);


        scrollView.setFillViewport(true);
        // Up to y = 110 the scroll sends a fade message with alpha = round(|y| / 183.4 × 255): y =
        // 55 gives 76 and y = 110 gives 153. Past 110 it sends the solid state instead.
        scrollView.setScrollViewListener(new ScrollChangeListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx,
                                        int oldy) {
                if (y <= 110) {
                    int alpha = Math.round(Math.abs(y) / 183.4f * 255);
                    Message message = new Message();
                    message.what = SCROLL_WHAT;
                    message.arg1 = 0;
                    message.arg2 = alpha;
                    scrollHandler.sendMessage(message);
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        // On API 19 and above the solid message is skipped once the title
                        // background is already fully opaque; below 19 it is sent on every scroll
                        // event.
                        if (mainTitleLayout.getBackground().getAlpha() == 255) {
                            return;
                        }
                    }
                    Message message = new Message();
                    message.what = SCROLL_WHAT;
                    message.arg1 = 1;
                    scrollHandler.sendMessage(message);
                }
            }
        });

        toolbarLayout = (FrameLayout) findViewById(R.id.toolbarLayout);
        mainTitleLayout = (RelativeLayout) findViewById(R.id.main_title_layout);
        mainTitleLayout.setOnClickListener(clickListener);

        titleMoreImg = (ImageView) findViewById(R.id.title_more_img);
        titleMoreImg.setImageResource(R.drawable.titlebar_white_helpicon);
        mainTitleLine.setVisibility(View.GONE);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        // mutate() gives each view its own drawable state, so zeroing the alpha here does not
        // affect other users of the same background resource.
        toolbarLayout.getBackground().mutate().setAlpha(0);
        titleBackBtn.getBackground().mutate().setAlpha(0);
        mainTitleLayout.getBackground().mutate().setAlpha(0);

        subtitleTv = (TextView) headerView.findViewById(R.id.course_subtitle);
        titleBgLayout = (RelativeLayout) headerView.findViewById(R.id.title_bg_layout);
        unpayLayout = (LinearLayout) headerView.findViewById(R.id.unpay_layout);
        courseNameTv = (TextView) headerView.findViewById(R.id.course_name);

        userLayout = (RelativeLayout) headerView.findViewById(R.id.user_layout);
        userImg = (RoundImageView) headerView.findViewById(R.id.user_img);
        userNameTv = (TextView) headerView.findViewById(R.id.user_name);
        fansNumTv = (TextView) headerView.findViewById(R.id.fans_num);
        userDescTv = (TextView) headerView.findViewById(R.id.user_desc);
        courseDescLayout = (LinearLayout) headerView.findViewById(R.id.course_desc);

        rightArrow = (ImageView) headerView.findViewById(R.id.right_arrow);
        btnText = (TextView) findViewById(R.id.btn_text);
        btnDescTv = (TextView) findViewById(R.id.btn_desc);
        protocolTv = (TextView) findViewById(R.id.protocol_tv);
        opLayout = (RelativeLayout) findViewById(R.id.op_layout);
        userLayout.setOnClickListener(clickListener);
        // titleMoreBtn comes from the base class; its clicks reach the title_more_btn case.
        titleMoreBtn.setOnClickListener(clickListener);

        // ------------------------------------付款之后视图-------------------

        payLayout = (LinearLayout) headerView.findViewById(R.id.pay_layout);
        payUserLayout = (RelativeLayout) headerView.findViewById(R.id.pay_user_layout);
        payUserImg = (RoundImageView) headerView.findViewById(R.id.pay_user_img);
        payUserNameTv = (TextView) headerView.findViewById(R.id.pay_user_name);
        payUserDescTv = (TextView) headerView.findViewById(R.id.pay_user_desc);
        payCourseDescBtn = (TextView) headerView.findViewById(R.id.pay_course_desc_btn);
        followBtn = (TextView) headerView.findViewById(R.id.followBtn);

        scheduleLayout = (LinearLayout) headerView.findViewById(R.id.course_video_schedule_layout);
        liveContainer = (RelativeLayout) headerView.findViewById(R.id.live_container);
        liveNameTv = (TextView) headerView.findViewById(R.id.live_name_tv);
        liveIcon = (ImageView) headerView.findViewById(R.id.live_icon);
        liveArrow = (ImageView) headerView.findViewById(R.id.live_right_arrow);
        liveTypeTv = (TextView) headerView.findViewById(R.id.live_type_tv);
        liveThemeTv = (TextView) headerView.findViewById(R.id.live_theme_tv);
        nextLiveInfoTv = (TextView) headerView.findViewById(R.id.next_live_info);
        payProtocolTv = (TextView) headerView.findViewById(R.id.pay_protocol_tv);
        videoTabTv = (TextView) headerView.findViewById(R.id.video_tab_tv);
        scheduleTabTv = (TextView) headerView.findViewById(R.id.schedule_tab_tv);
        combinationLayout = (LinearLayout) headerView.findViewById(R.id.combination_layout);
        investItemLayout = (RelativeLayout) headerView.findViewById(R.id.rl_invest_item);
        investNameTv = (TextView) headerView.findViewById(R.id.tv_invest_name);
        investRateImg = (ImageView) headerView.findViewById(R.id.iv_invest_rate);
        investStockTv = (TextView) headerView.findViewById(R.id.tv_invest_stock);

        positionLayout = (LinearLayout) headerView.findViewById(R.id.positon_layout);
        stockInfoLayout = (LinearLayout) headerView.findViewById(R.id.stock_info_layout);
        stockNameTv = (TextView) headerView.findViewById(R.id.stock_name);
        stockCodeTv = (TextView) headerView.findViewById(R.id.stock_code);
        positionTv = (TextView) headerView.findViewById(R.id.position_txt);
        positionPercentTv = (TextView) headerView.findViewById(R.id.position_percent_tv);
        priceTv = (TextView) headerView.findViewById(R.id.prive_tv);

        noteLayout = (LinearLayout) headerView.findViewById(R.id.note_layout);
        noteInfoTv = (TextView) headerView.findViewById(R.id.note_info);
        buyBtnTv = (TextView) headerView.findViewById(R.id.buy_btn);


        payUserLayout.setOnClickListener(clickListener);
        payCourseDescBtn.setOnClickListener(clickListener);
        liveNameTv.setOnClickListener(clickListener);

        // The replay list has no dividers, and its footer row opens more videos through
        // clickListener.
        courseListView = inflater.inflate(R.layout.course_list_layout, null);
        ListView listView = (ListView) courseListView.findViewById(R.id.list_view);
        listView.setDivider(null);
        moreLayout = (RelativeLayout) courseListView.findViewById(R.id.more_layout);
        moreLayout.setOnClickListener(clickListener);
        listView.setOnItemClickListener(noOpItemListener);
        videoAdapter = new VideoAdapter.SingleLineVideoAdapter();
        videoAdapter.setData(new ArrayList<VideoEntity>());
        listView.setAdapter(videoAdapter);
        // Rows with a negative id or an adapter view type of -999 are ignored; other rows open
        // video playback for that entry.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (id < 0) return;
                int viewType = videoAdapter.getItemViewType((int) id);
                if (viewType == -999)
                    return;
                VideoEntity videoEntity = videoAdapter.getData().get(position);
                LiveManager.moveToVideoPlay(CourseDetailActivity.this, videoEntity.getVideoid(), videoEntity.getMainId(), videoEntity.getUserId());
            }
        });
        scheduleTv = new TextView(this);
        int paddingLeft = AppEnvironment.dpToPx(15, CourseDetailActivity.this);
        // Top padding is 12.5dp rounded up: at density 3 that is 37.5, which becomes 38 pixels.
        int paddingTop = (int) Math.ceil(12.5 * getResources().getDisplayMetrics().density);
        int paddingRight = AppEnvironment.dpToPx(15, CourseDetailActivity.this);
        int paddingBottom = AppEnvironment.dpToPx(20, CourseDetailActivity.this);
        scheduleTv.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        pager = (WrapContentHeightViewPager) headerView.findViewById(R.id.pager);
        pagerAdapter = new CoursePagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);
        // A 4dp gap between pages; at density 2 that is 8 pixels.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        pager.setPageMargin(pad);

        changeColor(currentColor);
        pager.setCurrentItem(0, true);
        // The page listener keeps tab colours and pager height in step with the shown page.
        pager.setOnPageChangeListener(new PageChangeListener());
        pager.resetHeight(0);
    }


    /**
     * 点击购买按钮
     */
    private void onPurchaseClick() {

        if (UserSessionManager.toLoginPage(CourseDetailActivity.this, 1)) {
            return;
        }
        // 点击购买
        if (courseDetail == null || CommonUtils.isEmpty(courseDetail.getBtnstatus())) return;

        if ("1".equals(courseDetail.getBtnstatus()) || "2".equals(courseDetail.getBtnstatus())) {
            DialogHelper.showPayDateDialogOnCurrent(courseDetail, new DialogHelper.ResultCallback() {
                        @Override
                        public void onResult(Object o) {
                            //购买下单
                            submitTrainingOrder();
                        }
                    },
                    new DialogHelper.ResultCallback() {
                        @Override
                        public void onResult(Object obj) {
                            CoursePayDateData idate = (CoursePayDateData) obj;
                            //请求优惠券
                            CoursePayManager.requestCouponList(CourseDetailActivity.this, courseDetail.getCourseid(), idate.getIdiscount());
                        }
                    });

        } else if ("3".equals(courseDetail.getBtnstatus())) {
            payed = true;
            RequestManager2.subscribeUser(courseDetail.getUserid());
        } else if ("4".equals(courseDetail.getBtnstatus())) {
            payed = true;
            RequestManager2.requestRevokeSub(courseDetail.getUserid());
        }
    }

    /**
     * 提交订单
     */
    private void submitTrainingOrder() {
        try {
            if (!CommonUtils.isValidPhone(CoursePayManager.inputPhone)) {
                ToastTool.showToast("请输入正确的手机号");
                return;
            }
            if (courseDetail == null || CommonUtils.isEmpty(courseDetail.getActualpay()) || courseDetail.getChoosepay() == null)
                return;
            for (final PayWayData pay : courseDetail.getChoosepay()) {
                if ("4".equals(pay.getType()) || "5".equals(pay.getType())) {
                    // The price option is fixed by selectedPriceIndex when the dialog opens, and
                    // its selcycle is what the order request sends.
                    final CoursePayDateData idate = courseDetail.getCoursepriceData().get(CoursePayManager.selectedPriceIndex);

                    DialogHelper.showPayWayDialogOnCurrent(CoursePayManager.payPrice, courseDetail.getPaydesc(), courseDetail.getChoosepay(), new DialogHelper.ResultCallback() {
                        @Override
                        public void onResult(Object obj) {
                            int index = ((Integer) obj).intValue();
                            // An index of -1 from the dialog goes back to the pay-date step via
                            // onPurchaseClick.
                            if (-1 == index) {
                                onPurchaseClick();
                                return;
                            }

                            int requestID = 0;
                            // The dialog leaves its choice in CoursePayManager.payType: "4" sends
                            // request 368, and "5" sends 381 only when WeChat is installed. Any
                            // other value shows an upgrade message and sends nothing.
                            if ("4".equals(CoursePayManager.payType)) {
                                requestID = 368;
                            } else if ("5".equals(CoursePayManager.payType)) {
                                if (ShareHelper.getInstance(CourseDetailActivity.this).isWeChatInstalled()) {
                                    requestID = 381;
                                } else {
                                    ToastTool.showToast("没有安装微信客户端");
                                    return;
                                }


                            } else {
                                ToastTool.showToast("请升级最新版本或联系管理员。");
                                return;
                            }

                            List<KeyValueData> requestDatas = new ArrayList<>();
                            requestDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
                            requestDatas.add(new KeyValueData("action", "addtraining"));
                            requestDatas.add(new KeyValueData("courseid", courseDetail.getCourseid()));
                            requestDatas.add(new KeyValueData("paytype", CoursePayManager.payType));
                            requestDatas.add(new KeyValueData("selcycle", idate.getSelcycle()));
                            // The coupon id and phone are added only when non-empty, so the order
                            // request omits them otherwise.
                            if (!CommonUtils.isEmpty(CoursePayManager.selectedCouponId)) {
                                requestDatas.add(new KeyValueData("usercashid", CoursePayManager.selectedCouponId));
                            }
                            if (!CommonUtils.isEmpty(CoursePayManager.inputPhone)) {
                                requestDatas.add(new KeyValueData("clmobile", CoursePayManager.inputPhone));
                            }
                            ActivityRequestContext context = new ActivityRequestContext();
                            context.setRequestID(requestID);
                            context.setKeyValueDatas(requestDatas);
                            addRequestToRequestCache(context);
                        }
                    });
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void goBack() {
        // Hands the course id and the payed flag back to the caller, but only when opened with
        // type 1 and after a course has loaded. The result is set before super.goBack.
        if (initRequest.getType() == 1 && courseDetail != null) {
            String payTypeS = payed ? "1" : "0";
            Intent intent = new Intent();
            intent.putExtra("courseID", courseDetail.getCourseid());
            intent.putExtra("payType", payTypeS);
            setResult(Activity.RESULT_OK, intent);
        }
        super.goBack();
    }

    /**
     * Created on the main thread with the activity, so its handleMessage runs there. That makes it
     * safe for view changes posted from the scroll listener and from the Alipay thread.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCROLL_WHAT:
                    // arg1 0 is the fade range: the white background takes the sent alpha, icons
                    // turn white, the plain title and line are hidden, and the strategy tag
                    // follows hxstrategy.
                    if (msg.arg1 == 0) { // 过度
                        int alpha = msg.arg2;
                        toolbarLayout.setBackgroundResource(R.color.color_standard_white);
                        toolbarLayout.getBackground().mutate().setAlpha(alpha);
                        mainTitleLayout.getBackground().setAlpha(0);

                        titleMoreImg.setImageResource(R.drawable.titlebar_white_helpicon);
                        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
                        titleNameTv.setVisibility(View.GONE);
                        mainTitleLine.setVisibility(View.GONE);

                        if (courseDetail != null && !CommonUtils.isEmpty(courseDetail.getHxstrategy())) {
                            titleTagTv.setVisibility(View.VISIBLE);
                        } else {
                            titleTagTv.setVisibility(View.GONE);
                        }

                    } else {

                        // Past the fade range the bar is fully opaque, with black icons, the title
                        // and line shown, and the strategy tag hidden.
                        titleMoreImg.setImageResource(R.drawable.titlebar_black_helpicon);
                        titleBackImg.setImageResource(R.drawable.titlebar_black_lefterbackicon);
                        titleNameTv.setVisibility(View.VISIBLE);
                        mainTitleLine.setVisibility(View.VISIBLE);
                        titleTagTv.setVisibility(View.GONE);
                        toolbarLayout.setBackgroundResource(R.color.color_standard_black);
                        toolbarLayout.getBackground().setAlpha(255);
                        mainTitleLayout.getBackground().setAlpha(255);
                    }


                    break;
                // Alipay result from the payment thread. Status "9000" marks payed, confirms
                // success and queries the bill with the number and type carried in the bundle; any
                // other status shows the memo, or a generic failure toast when the memo is empty.
                case PAY_RESULT_WHAT:
                    Bundle bundle = msg.getData();
                    final String playNoS = bundle.getString("payNo");
                    final String payTypeS = bundle.getString("payType");
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    String memo = payResult.getMemo();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //提示支付成功

                        payed = true;
                        ToastTool.showToast("支付成功");
                        // 查询订单
                        CoursePayManager.queryPayBill(CourseDetailActivity.this, payTypeS, playNoS);

                    } else {
                        if (!CommonUtils.isEmpty(memo)) {
                            ToastTool.showToast(memo);
                        } else {
                            ToastTool.showToast("支付失败");
                        }
                    }
                    break;

            }
        }
    };

    /**
     * Works because tabTextViews and pageViews are filled in the same order, so a page index is
     * also a tab index.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int arg0) {
            // The wrap-content pager is resized to the selected page. The selected tab turns red
            // at 18sp and the others turn gray at 16sp.
            pager.resetHeight(arg0);
            for (int i = 0; i < tabTextViews.size(); i++) {
                TextView tv = tabTextViews.get(i);
                if (i == arg0) {
                    tv.setTextColor(getResColor(R.color.color_standard_red));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
                } else {
                    tv.setTextColor(getResColor(R.color.color_standard_gray));
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }


    /**
     * Adds one ImageView per description image in list order and groups views by URL in
     * imageViewMap. When a URL finishes loading, every view in its group gets the bitmap at screen
     * width minus 30dp, with height scaled to keep the aspect ratio. Example: a 1080px screen at
     * density 3 gives 990px width, and a 600×400 bitmap then gets height 660.
     */
    private void loadDescImages() {
        if (imageViewMap == null) return;
        for (int i = 0; i < courseDetail.getDescImgData().size(); i++) {
            final CourseDetailResponse.CourseDesc desd = courseDetail.getDescImgData().get(i);
            final ImageView imageView = new ImageView(this);
            // Views showing the same URL share one list, so whichever load finishes fills them
            // all.
            if (imageViewMap.containsKey(desd.getUrl())) {
                List<ImageView> imageViews = imageViewMap.get(desd.getUrl());
                imageViews.add(imageView);
            } else {
                List<ImageView> imageViews = new ArrayList<ImageView>();
                imageViews.add(imageView);
                imageViewMap.put(desd.getUrl(), imageViews);
            }
            ImageLoader.getInstance().loadImage(desd.getUrl(), new ImageLoadingListener() {

                private int width;
                private int height;

                @Override
                public void onLoadingStarted(String arg0, View arg1) {
                }

                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                }

                @Override
                public void onLoadingComplete(String url, View arg1, Bitmap arg2) {
                    if (imageViewMap == null) return;
                    width = getWindowManager().getDefaultDisplay().getWidth() - AppEnvironment.dpToPx(30, CourseDetailActivity.this);
                    height = (int) ((width / (float) arg2.getWidth()) * arg2.getHeight());
                    // Width and height are written into this view's own params, and that one
                    // params object is then applied to every view in the URL's group.
                    LinearLayout.LayoutParams imageParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                    imageParam.width = width;
                    imageParam.height = height;

                    List<ImageView> views = imageViewMap.get(url);
                    if (views != null) {
                        for (ImageView imageView : views) {
                            if (imageView != null) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                imageView.setLayoutParams(imageParam);
                                imageView.setImageBitmap(arg2);
                            }
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String arg0, View arg1) {
                }
            });
            LinearLayout.LayoutParams imageViewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only the first image gets a 20dp top margin; the rest stack directly below it.
            if (i == 0) {
                imageViewParams.setMargins(0, AppEnvironment.dpToPx(20, CourseDetailActivity.this), 0, 0);
            }
            imageView.setLayoutParams(imageViewParams);
            courseDescLayout.addView(imageView);
        }
    }


}
