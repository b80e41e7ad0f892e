/*
 * Shows one financial product's subscription page, starting with a product request whose answer
 * fills the header, the buttons, a detail list and a profit calculator. Each time the page comes
 * to the front it also requests the user's status and stores it on the application object.
 * updateViewData matches each answer to its request by ID and hands it to setViewInfo or
 * setStatusInfo. Those methods set the shared fields data, basicData, strSeparator and
 * bank_interest_rate, which the click handler, the tab switcher and the calculator's TextWatcher
 * then read. A tab pair switches the middle area between the detail list (listType 1) and a
 * WebView that loads the product's profit-calculation link (listType 3).
 */
package com.talrevel.stock;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FinacialProductData;
import com.talrevel.stock.data.entity.FinancialSubscribeInfoData;
import com.talrevel.stock.data.entity.TradeLCBasicData;
import com.talrevel.stock.data.manager.TradeLCManager;
import com.talrevel.stock.data.manager.UserManager;
import com.talrevel.stock.data.resolver.impl.TradeLCDataParseUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.NoScrollListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Uses a scrolling base activity, with its content inflated into mScrollView, and acts as the
 * single click listener for every button it wires up.
 */
public class FinancialFloatSubscribeActivity extends SystemBasicScrollActivity implements View.OnClickListener {

    /**
     * Name under which the BullStockApp bridge is exposed to page scripts in the tab WebView.
     */
    private static final String JS_OBJECT_NAME = "BullStockApp";
    private RelativeLayout financial_product_subscribe_layout;// 主布局
    private TextView tv_timeLimit;// 期限
    private TextView tv_price;// 起投价格
    private TextView tv_assets_safe;// 资产安全
    private TextView tv_insurance_tips;// 资产安全说明
    private TextView tv_annual_rate;// 年化利率
    private TextView tv_annual_rate_right;// 年化利率
    private TextView tv_separator;// 产品类型提示
    private TextView tv_chart_ratio;// 占据比例
    private TextView tv_product_ratio;// 占据比例
    private ImageView iv_trademark;// 品牌
    private View header_container;// 正常状态头视图
    private View bottom_container;// 底部按钮视图
    private ImageView iv_out_of_stock;// 售罄按钮视图
    private TextView tv_finance_amount;// 融资金额
    private TextView tv_finance_left;// 剩余金额
    private TextView tv_product_feature;// 产品特点
    private TextView tv_product_feature1;// 产品特点
    private TextView tv_product_feature2;// 产品特点
    private TextView tv_product_feature3;// 产品特点
    private TextView tv_sell_time;// 发售时间
    private TextView tv_lock_time;// 锁定时间
    private TextView tv_redemption_time;// 赎回时间
    private NoScrollListView tabList;// tab列表
    private WebView webView;// tab网页
    private View iv_calculator;// 收益计算器
    private View dialogLayout;// 收益计算器视图
    private View dialog_cancel;// 收益计算器隐藏视图
    private TextView tv_dialog_profit;// 收益计算器年化收益
    private TextView tv_dialog_tips;// 收益计算器提示
    private EditText et_money;// 投资金额
    private EditText et_day;// 投资天数
    private TextView btn_left;// 产品信息
    private TextView btn_right;// 收益测算
    private View btn_left_line;// 产品信息组件线
    private View btn_right_line;// 收益测算组件线
    private View subscribe_new;// 新手标签
    private View subscribe_submit;// 提交按钮
    private View subscribe_later;// 延后提交按钮
    private View subscribe_null;// 售完按钮
    private View subscribe_end;// 结束按钮
    private View smallDialogLayout;// 小对话框视图
    private TextView tv_dialog_title;// 小对话框标题
    private TextView tv_dialog_known;// 小对话框按钮1
    private TextView tv_dialog_more;// 小对话框按钮2
    private View dialog_known;// 小对话框按钮1布局
    private View dialog_more;// 小对话框按钮2布局
    private TextView tv_subscribe_later;// 延时购买文字

    private LayoutInflater inflater;
    /**
     * Records which small dialog is open, 1 for the newcomer notice and 2 for the not-yet-open
     * notice, so the dialog_more button knows where to go; it is not reset when the dialog closes.
     */
    private int dialogFlag = 0;
    private String strShowBidTime;
    /**
     * Last product response passed to setViewInfo; changeTabColor does nothing while this is still
     * null.
     */
    private TradeLCBasicData basicData;
    /**
     * Current tab: 1 shows the detail list and 3 shows the web page; the adapter also reads it to
     * decide whether to fill a row.
     */
    private int listType = 1;
    /**
     * First product from the latest response; it stays null until one arrives, which is why the
     * calculator click checks it first.
     */
    private FinacialProductData data;
    private List<FinancialSubscribeInfoData> dataList;
    private FinancialProductAdapter adapter;
    private int[] arrSafeRes = {R.drawable.icon_safe_third, R.drawable.icon_safe_picc, R.drawable.icon_safe_protocol,
            R.drawable.icon_safe_bail};
    /**
     * Joins the base and maximum values in the rate header and the calculator text: "或" for type
     * "101" and "~" for type "102"; any other type keeps the previous value, which is null before
     * the first match.
     */
    private String strSeparator;
    private String tabWebUrl;
    /**
     * Last money input of at most eight characters that the calculator accepted; it is put back
     * when a longer value is typed.
     */
    private String str_money;
    /**
     * Display mode taken from the launching request; mode 1 hides the header and bottom button
     * bar.
     */
    private int showType = 0;
    /**
     * Bank demand-deposit rate from the response, as an annual percentage string, used only for
     * the calculator's comparison line.
     */
    private String bank_interest_rate;

    // 分享数据相关
    private String shareTitle;
    /**
     * shareTitle, shareContent, shareUrl, shareType and shareId are filled together, and only when
     * the response carries a non-empty title, content and URL.
     */
    private String shareContent;
    private String shareUrl;
    private int shareType;
    private String shareId;

    /**
     * Supplies the outer layout; the scrollable page body is added separately in initView.
     */
    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_float_subscribe);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initWebViewSettings();
        initData();
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestUserInfo();
    }

    /***
     * 请求用户当前最新信息
     */
    private void requestUserInfo() {
        // Its answer comes back to updateViewData under the same ID and, when accepted, goes to
        // setStatusInfo.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(196);
        activityRequestContext.setType(7);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void refreshData() {
        // Carries the product id from the launching request; its answer is sent to setViewInfo.
        // Pull-down refresh reuses this method.
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(195);
        activityRequestContext.setType(43);
        activityRequestContext.setId(initRequest.getId());
        addRequestToRequestCache(activityRequestContext);
    }

    /***
     * 初始化布局控件
     */
    private void initView() {
        inflater = LayoutInflater.from(this);
        // The content must be added to the scroll view before the findViewById calls below,
        // because those search the activity's view tree.
        financial_product_subscribe_layout = (RelativeLayout) inflater.inflate(R.layout.financial_float_subscribe_content, null);
        mScrollView.addView(financial_product_subscribe_layout);

        // 标题栏
        titleShareBtn.setVisibility(View.VISIBLE);

        tv_timeLimit = (TextView) findViewById(R.id.tv_timeLimit);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_assets_safe = (TextView) findViewById(R.id.tv_assets_safe);
        tv_insurance_tips = (TextView) findViewById(R.id.tv_insurance_tips);
        tv_annual_rate = (TextView) findViewById(R.id.tv_annual_rate);
        tv_annual_rate_right = (TextView) findViewById(R.id.tv_annual_rate_right);
        tv_separator = (TextView) findViewById(R.id.tv_separator);
        tv_chart_ratio = (TextView) findViewById(R.id.tv_chart_ratio);
        tv_product_ratio = (TextView) findViewById(R.id.tv_product_ratio);
        tv_finance_amount = (TextView) findViewById(R.id.tv_finance_amount);
        tv_finance_left = (TextView) findViewById(R.id.tv_finance_left);
        tv_product_feature = (TextView) findViewById(R.id.tv_product_feature);
        tv_product_feature1 = (TextView) findViewById(R.id.tv_product_feature1);
        tv_product_feature2 = (TextView) findViewById(R.id.tv_product_feature2);
        tv_product_feature3 = (TextView) findViewById(R.id.tv_product_feature3);
        tv_sell_time = (TextView) findViewById(R.id.tv_sell_time);
        tv_lock_time = (TextView) findViewById(R.id.tv_lock_time);
        tv_redemption_time = (TextView) findViewById(R.id.tv_redemption_time);
        dialogLayout = findViewById(R.id.dialogLayout);
        dialog_cancel = findViewById(R.id.dialog_cancel);
        tv_dialog_profit = (TextView) findViewById(R.id.tv_dialog_profit);
        tv_dialog_tips = (TextView) findViewById(R.id.tv_dialog_tips);
        et_money = (EditText) findViewById(R.id.et_money);
        et_day = (EditText) findViewById(R.id.et_day);
        smallDialogLayout = findViewById(R.id.smallDialogLayout);
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_dialog_known = (TextView) findViewById(R.id.tv_dialog_known);
        tv_dialog_more = (TextView) findViewById(R.id.tv_dialog_more);
        // The backgrounds are cast to GradientDrawable so the first dialog button gets a 1-pixel
        // outline and the second a solid fill; the cast assumes the layout gives them shape
        // backgrounds.
        dialog_known = findViewById(R.id.dialog_known);
        ((GradientDrawable) dialog_known.getBackground()).setStroke(1, getResColor(R.color.color_new_line));
        dialog_more = findViewById(R.id.dialog_more);
        ((GradientDrawable) dialog_more.getBackground()).setColor(getResColor(R.color.color_finacial_main));
        iv_trademark = (ImageView) findViewById(R.id.iv_trademark);
        bottom_container = findViewById(R.id.bottom_container);
        iv_calculator = findViewById(R.id.iv_calculator);
        subscribe_new = findViewById(R.id.subscribe_new);
        subscribe_submit = findViewById(R.id.subscribe_submit);
        subscribe_later = findViewById(R.id.subscribe_later);
        subscribe_null = findViewById(R.id.subscribe_null);
        subscribe_end = findViewById(R.id.subscribe_end);
        iv_out_of_stock = (ImageView) findViewById(R.id.iv_out_of_stock);
        tv_subscribe_later = (TextView) findViewById(R.id.tv_subscribe_later);
        btn_left = (TextView) findViewById(R.id.btn_left);
        btn_right = (TextView) findViewById(R.id.btn_right);
        btn_left_line = findViewById(R.id.btn_left_line);
        btn_right_line = findViewById(R.id.btn_right_line);

        // 中间列表
        tabList = (NoScrollListView) findViewById(R.id.tabList);
        webView = (WebView) findViewById(R.id.tabWebView);
        header_container = findViewById(R.id.header_container);

        // Every listener registered here points to this activity's onClick, which branches on the
        // view id.
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        iv_calculator.setOnClickListener(this);
        subscribe_new.setOnClickListener(this);
        subscribe_submit.setOnClickListener(this);
        subscribe_later.setOnClickListener(this);
        subscribe_null.setOnClickListener(this);
        dialogLayout.setOnClickListener(this);
        dialog_cancel.setOnClickListener(this);
        dialog_known.setOnClickListener(this);
        dialog_more.setOnClickListener(this);
        // The same watcher is used on both inputs, so editing either the amount or the days
        // recomputes the result.
        et_money.addTextChangedListener(dialogTextWatcher);
        et_day.addTextChangedListener(dialogTextWatcher);
        // 设置分享点击
        titleShareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sharing only opens after setViewInfo has stored share data; until then the tap
                // does nothing.
                if (!CommonUtils.isNull(shareTitle)) {
                    openShare(shareTitle, shareContent, shareUrl, shareType, shareId);
                }
            }
        });
    }

    /**
     * When true, the next finished page clears the WebView cache and history, then the flag resets
     * to false.
     */
    private boolean clearHistory = false;

    private void initWebViewSettings() {
        // JavaScript and DOM storage are enabled for the tab page, and the app cache is turned
        // off.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);

        final BullStockApp job = new BullStockApp();
        webView.addJavascriptInterface(job, JS_OBJECT_NAME);
        webView.setWebChromeClient(new Html5WebChromeClient());
        webView.setWebViewClient(new Html5WebViewClient());
    }

    /***
     * 初始化数据
     */
    private void initData() {
        titleShareBtn.setVisibility(View.GONE);
        titleRefreshBtn.setVisibility(View.GONE);
        showType = initRequest.getType();
        if (showType == 1) {
            bottom_container.setVisibility(View.GONE);
            header_container.setVisibility(View.GONE);
        } else {
            header_container.setVisibility(View.VISIBLE);
        }
        // The view is moved to the top so a reused or reopened page starts at its header.
        mPullScrollView.scrollTo(0, 0);
        titleNameView.setText(initRequest.getTitle());
        dataList = new ArrayList<FinancialSubscribeInfoData>();
        tabList.setFocusableInTouchMode(false);
        adapter = new FinancialProductAdapter();
        tabList.setAdapter(adapter);
    }

    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 195) {
            // These are called before parsing, so they run whether or not the response is
            // accepted.
            setEnd();
            refreshComplete();
            TradeLCBasicData entity = TradeLCDataParseUtil.parseProductNew(result);
            if (TradeLCManager.handleResult(entity, this, null)) {
                if (entity.getAction().equals("getsinglestruct")) {
                    try {
                        setViewInfo(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (requestID == 196) {
            TradeLCBasicData baseData = TradeLCDataParseUtil.getBasicData(result);
            if (TradeLCManager.handleResult(baseData, this, null)) {
                if (baseData.getAction().equals("getpaystatus")) {
                    try {
                        setStatusInfo(baseData);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /***
     * 填充用户当前购买状态信息信息
     *
     * @param baseData
     */
    private void setStatusInfo(TradeLCBasicData baseData) {
        // Non-empty contact and agreement fields overwrite the application-wide values, while bank
        // maintenance and real name are always copied, even when empty.
        if (baseData != null) {
            if (!CommonUtils.isNull(baseData.getMobile())) {
                ((MyApplication) getApplication()).FINANCIAL_MOBILE = baseData.getMobile();
            }
            if (!CommonUtils.isNull(baseData.getSupportbank())) {
                ((MyApplication) getApplication()).FINANCIAL_SUPPROT_BANK_TIP = baseData.getSupportbank();
            }
            if (!CommonUtils.isNull(baseData.getSurpportTel())) {
                ((MyApplication) getApplication()).FINANCIAL_SERVICE_TEL = baseData.getSurpportTel();
            }
            if (!CommonUtils.isNull(baseData.getAuthagreementlink())) {
                ((MyApplication) getApplication()).FINANCIAL_AUTH_AGREEMENT = baseData.getAuthagreementlink();
            }
            if (!CommonUtils.isNull(baseData.getPayagreementlink())) {
                ((MyApplication) getApplication()).FINANCIAL_PAY_AGREEMENT = baseData.getPayagreementlink();
            }
            ((MyApplication) getApplication()).FINANCIAL_BANK_MAINTAIN = baseData.getBankMaintain();
            ((MyApplication) getApplication()).FINANCIAL_REALNAME = baseData.getRealName();
            // Sets the identification step. realStatus 0 gives 1. realStatus 1 with bankStatus 0
            // gives 2, with bankStatus 1 and tradepwdStatus 0 gives 3, and with bankStatus 1 and
            // any other tradepwdStatus gives -1. Any other combination keeps the previous step.
            if (baseData.getRealStatus() == 0) {
                ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 1;
            } else if (baseData.getRealStatus() == 1) {
                if (baseData.getBankStatus() == 0) {
                    ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 2;
                } else if (baseData.getBankStatus() == 1) {
                    if (baseData.getTradepwdStatus() == 0) {
                        ((MyApplication) getApplication()).LC_IDENTIFY_STEP = 3;
                    } else {
                        ((MyApplication) getApplication()).LC_IDENTIFY_STEP = -1;
                    }
                }
            }
        }
    }

    /***
     * 填充界面信息
     *
     * @param entity
     */
    private void setViewInfo(TradeLCBasicData entity) {
        // Stores the entity first so that changeTabColor, called with the current tab, can load
        // the detail rows into the adapter.
        basicData = entity;
        changeTabColor(listType);
        // 设置分享信息
        if ("1".equals(entity.getShareflag())) {
            // 分享信息有值
            titleShareBtn.setVisibility(View.VISIBLE);
        } else if ("0".equals(entity.getShareflag())) {
            // 分享信息没有值，隐藏分享跳转
            titleShareBtn.setVisibility(View.GONE);
        }
        if (!CommonUtils.isNull(entity.getShareTitle()) && !CommonUtils.isNull(entity.getShareContent())
                && !CommonUtils.isNull(entity.getShareUrl())) {
            shareTitle = entity.getShareTitle();
            shareContent = entity.getShareContent();
            shareUrl = entity.getShareUrl();
            shareType = -1;
            // shareType is fixed at -1; shareId is the user id when UserManager.isExist() is true,
            // and otherwise an empty string.
            shareId = UserManager.isExist() ? UserManager.userID() : "";
        }

        // 判断是否为新手标签
        if ("0".equals(entity.getNewbuyflag())) { // 该产品是新手
            subscribe_new.setVisibility(View.VISIBLE);
        } else if ("1".equals(entity.getNewbuyflag())) { // 该产品不显示新手标签
            subscribe_new.setVisibility(View.GONE);
        }

        tv_insurance_tips.setText(entity.getInsurance());
        if (entity.getProductList() != null && entity.getProductList().size() > 0) {
            // Only the first product in the list is shown; an empty or null list leaves every
            // product view untouched.
            data = (FinacialProductData) entity.getProductList().get(0);
            tabWebUrl = data.getProfitcaclink();
            strShowBidTime = data.getShowbidtime();

            // 是否是名优品牌资产包
            if ("1".equals(data.getShowlabel())) {
                // It is only ever made visible here, so a later refresh without the label does not
                // hide it again.
                iv_trademark.setVisibility(View.VISIBLE);
            }

            tv_subscribe_later.setText(strShowBidTime);

            // 是否售完
            if ("1".equals(data.getIsFull())) {
                // Sold out: the out-of-stock button and image replace the submit button, and the
                // ratio bar turns gray.
                subscribe_null.setVisibility(View.VISIBLE);
                subscribe_submit.setVisibility(View.GONE);
                iv_out_of_stock.setVisibility(View.VISIBLE);
                tv_chart_ratio.setBackgroundColor(getResColor(R.color.color_gray_text));
            } else {
                // Start and end are parsed as epoch milliseconds and compared with the current
                // time. For example, with start 1000, end 2000 and now 1500, the product is open
                // and submit is shown. Before start, the later button is shown; from end onward,
                // the end button and a gray bar are shown.
                Long startTime = Long.parseLong(data.getStartdate());
                Long endTime = Long.parseLong(data.getEnddate());
                if (System.currentTimeMillis() >= startTime && System.currentTimeMillis() < endTime) { // 投标中
                    subscribe_submit.setVisibility(View.VISIBLE);
                    subscribe_later.setVisibility(View.GONE);
                    Long remainTime = endTime - System.currentTimeMillis();
                } else if (System.currentTimeMillis() < startTime) { // 即将开始
                    Long remainTime = startTime - System.currentTimeMillis();
                    subscribe_later.setVisibility(View.VISIBLE);
                    subscribe_submit.setVisibility(View.GONE);
                } else {
                    tv_chart_ratio.setBackgroundColor(getResColor(R.color.color_gray_text));
                    subscribe_end.setVisibility(View.VISIBLE);
                    subscribe_submit.setVisibility(View.GONE);
                }
            }

            // Display mode 1 keeps the bottom bar hidden even after data arrives.
            if (showType == 1) {
                bottom_container.setVisibility(View.GONE);
            } else {
                bottom_container.setVisibility(View.VISIBLE);
            }

            bank_interest_rate = entity.getBankProfit();
            tv_timeLimit.setText(data.getTimeLimit()); // 设置期限
            tv_price.setText(data.getPurchasePrice()); // 起购金额
            tv_assets_safe.setText(data.getProfitSure()); // 本息保障
            tv_annual_rate.setText(data.getBaseprofit()); // 基准收益率
            tv_annual_rate_right.setText(data.getMaxprofit());// 最高收益率

            // The header shows base and maximum rates joined by the separator chosen here; only
            // types "101" and "102" change its text color and the separator itself.
            if ("101".equals(data.getType())) { // 混合收益率
                tv_separator.setTextColor(getResColor(R.color.color_white));
                strSeparator = "或";
                tv_separator.setBackgroundResource(R.drawable.shape_base_rounded);
            } else if ("102".equals(data.getType())) { // 区间收益率
                tv_separator.setTextColor(getResColor(R.color.color_financial_txt_red));
                strSeparator = "~";
            }
            tv_separator.setText(strSeparator);
            // The remaining share appears both as text and as the ratio bar's layout weight. For
            // example, "35" shows "35%" and gives the bar weight 35. A non-numeric value throws
            // here, and updateViewData catches it.
            tv_product_ratio.setText(data.getRemainScale() + "%"); // 剩余可投比例
            tv_chart_ratio.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, Float.parseFloat(data.getRemainScale())));
            tv_product_feature.setText("产品特点：");
            // Features are split on '|'; for example, "A|B" fills two lines and hides the third.
            // An empty string splits into one empty element and hides all three. Views hidden here
            // are not made visible again by a later call.
            String[] strFeature = data.getProductFeature().split("\\|");
            if (strFeature.length == 3) {
                tv_product_feature1.setText(strFeature[0]);
                tv_product_feature2.setText(strFeature[1]);
                tv_product_feature3.setText(strFeature[2]);
            } else if (strFeature.length == 2) {
                tv_product_feature1.setText(strFeature[0]);
                tv_product_feature2.setText(strFeature[1]);
                tv_product_feature3.setVisibility(View.GONE);
            } else if (strFeature.length == 1 && !CommonUtils.isNull(strFeature[0])) {
                tv_product_feature1.setText(strFeature[0]);
                tv_product_feature2.setVisibility(View.GONE);
                tv_product_feature3.setVisibility(View.GONE);
            } else {
                tv_product_feature1.setVisibility(View.GONE);
                tv_product_feature2.setVisibility(View.GONE);
                tv_product_feature3.setVisibility(View.GONE);
            }
            // Any whitespace followed by "00:00:00" is removed, so date-time values at midnight
            // show only their date part.
            tv_sell_time.setText("发售时间：" + data.getCollectStartDate().replaceAll("\\s+00:00:00", "") + "~" + data.getCollectEndDate().replaceAll("\\s+00:00:00", ""));
            tv_lock_time.setText("锁定时间：" + data.getProfitStartDate().replaceAll("\\s+00:00:00", "") + "~" + data.getProfitEndDate().replaceAll("\\s+00:00:00", ""));
            tv_redemption_time.setText("赎回时间：" + data.getPayDate());

            SpannableString ss = new SpannableString("融资金额：" + data.getTotalAmount());
            // The span covers characters 0 to 5, which is exactly the five-character label, so
            // only the label gets the first-text color and the amount keeps the view's own color.
            ss.setSpan(new ForegroundColorSpan(getResColor(R.color.color_first_text)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableString ss1 = new SpannableString("剩余金额：" + data.getBalance());
            ss1.setSpan(new ForegroundColorSpan(getResColor(R.color.color_first_text)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_finance_amount.setText(ss);
            tv_finance_left.setText(ss1);

            // 收益测算
            tv_dialog_tips.setText("银行活期利息是 --，是银行利息的 -- 倍");
        }
    }

    /**
     * 监听金额输入框改变
     */
    private TextWatcher dialogTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!CommonUtils.isNull(et_day.getText().toString())) {
                if (CommonUtils.isNull(et_money.getText().toString())) {
                    tv_dialog_profit.setText("");
                    tv_dialog_tips.setText("银行活期利息是 -- ，是银行利息的 -- 倍\n");
                    return;
                }
                // Capping the amount at eight characters keeps the Long parse and the product
                // within range. A longer value is replaced by the last accepted one, and that
                // setText runs the watcher again with the valid amount.
                if (et_money.getText().toString().length() <= 8) {
                    String formatProfit1 = String.format(Locale.US, "%.2f", (Double.parseDouble(data.getBaseprofit()) / 36500) * Long.parseLong(et_money.getText().toString()) * Long.parseLong(et_day.getText().toString()));
                    String formatProfit2 = String.format(Locale.US, "%.2f", (Double.parseDouble(data.getMaxprofit()) / 36500) * Long.parseLong(et_money.getText().toString()) * Long.parseLong(et_day.getText().toString()));
                    tv_dialog_profit.setVisibility(View.VISIBLE);
                    tv_dialog_profit.setText(formatProfit1 + strSeparator + formatProfit2);
                    String bankProfit = String.format(Locale.US, "%.2f", Double.parseDouble(bank_interest_rate) / 36500 * Long.parseLong(et_money.getText().toString()) * Long.parseLong(et_day.getText().toString()));

                    tv_dialog_tips.setVisibility(View.VISIBLE);
                    // A zero bank profit shows "--" in place of the multiples, so no division by
                    // zero happens.
                    double bankValue = Double.parseDouble(bankProfit);
                    tv_dialog_tips.setText("银行活期利息是" + bankProfit + "，是银行利息的"
                            + (bankValue == 0 ? "--" : String.format("%.2f", Double.parseDouble(formatProfit1) / bankValue)) + strSeparator
                            + (bankValue == 0 ? "--" : String.format("%.2f", Double.parseDouble(formatProfit2) / bankValue)) + "倍");
                    // Remembered so that an over-long entry can be rolled back to it.
                    str_money = et_money.getText().toString();
                } else {
                    // 超过8位时恢复上一次的合法金额
                    if (!TextUtils.isEmpty(str_money))
                        et_money.setText(str_money);
                }
            }
        }
    };

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    public void onClick(View v) {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.iv_calculator:
                // For any type other than "100", the day count comes from the product's limit with
                // "天" removed and the field is locked. Setting the days first and clearing the
                // amount afterwards leaves the watcher showing its empty state.
                if (data == null) {
                    break;
                }
                // 通过自身的会计周期天数来标记
                if (!"100".equals(data.getType())) {
                    et_day.setText(data.getLimitday().replace("天", ""));
                    et_day.setEnabled(false);
                }
                et_money.setText("");
                tv_dialog_profit.setText("");
                tv_dialog_tips.setText("银行活期利息是 -- ，是银行利息的 -- 倍");
                et_money.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) et_money.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Opens the soft keyboard for the amount field as the calculator appears.
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                dialogLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.subscribe_new:
                // The newcomer notice is shown only when UserManager.isToLogin returns false.
                if (!UserManager.isToLogin(this, 1)) {
                    dialogFlag = 1;
                    tv_dialog_title.setText("本产品是新手专享产品，您已购买过理财产品，不能购买");
                    tv_dialog_known.setText("我知道了");
                    tv_dialog_more.setText("看其他产品");
                    smallDialogLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.subscribe_submit:
                // When moveLCBindStep returns true, nothing else happens; otherwise, with a
                // non-empty product id, the pay screen opens for that product.
                if (!moveLCBindStep()) {
                    if (!CommonUtils.isNull(data.getProductId())) {
                        activityRequestContext.setId(data.getProductId());
                        moveNextActivity(FinacialPayActivity.class, activityRequestContext);
                    }
                }
                break;
            case R.id.subscribe_null:
                if (!moveLCBindStep()) {
                    // Type 2 is passed on to the charge screen, unlike the type 1 used from the
                    // not-yet-open dialog.
                    activityRequestContext.setType(2);
                    moveNextActivity(FinancialChargeActivity.class, activityRequestContext);
                }
                break;
            case R.id.subscribe_later:
                if (!UserManager.isToLogin(this, 1)) {
                    dialogFlag = 2;
                    // The message includes the product's display bid time, which setViewInfo saved
                    // in strShowBidTime.
                    tv_dialog_title.setText("本产品将于" + strShowBidTime + "，为方便抢购，建议提前充值");
                    tv_dialog_known.setText("我知道了");
                    tv_dialog_more.setText("去充值");
                    smallDialogLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.dialog_cancel:
                // The keyboard is hidden before the calculator closes, so it does not stay on
                // screen over the page.
                imm.hideSoftInputFromWindow(et_money.getApplicationWindowToken(), 0);
                dialogLayout.setVisibility(View.GONE);
                break;
            case R.id.dialog_known:
                smallDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.dialog_more:
                // Flag 1 opens the product list and flag 2 opens the charge screen, unless a
                // binding step takes over; the dialog is hidden in all cases.
                if (dialogFlag == 1) {
                    activityRequestContext.setType(1);
                    moveNextActivity(FinancialProductListActivity.class, activityRequestContext);
                } else if (dialogFlag == 2) {
                    if (!moveLCBindStep()) {
                        activityRequestContext.setType(1);
                        moveNextActivity(FinancialChargeActivity.class, activityRequestContext);
                    }
                }
                smallDialogLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_left:
                listType = 1;
                changeTabColor(listType);

                break;
            case R.id.btn_right:
                listType = 3;
                // The calculator link is loaded only until a page has finished loading, so
                // switching back to this tab later keeps the page already shown.
                if (!loadFinished && data != null)
                    webView.loadUrl(data.getProfitcaclink());
                changeTabColor(listType);
                break;
        }
    }

    /**
     * Does nothing before basicData is set. Tab 1 swaps in the detail rows and refreshes the
     * adapter; tab 3 shows the WebView and keeps the rows; other values are ignored.
     */
    private void changeTabColor(int listType) {
        if (basicData != null) {
            switch (listType) {
                case 1:
                    btn_left_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
                    btn_left.setTextColor(getResColor(R.color.color_financial_txt_red));
                    btn_right_line.setBackgroundColor(getResColor(R.color.transparent));
                    btn_right.setTextColor(getResColor(R.color.color_second_text));
                    // Adapter的刷新获取相应数据及更新界面
                    dataList = basicData.getProductdetailList();
                    adapter.notifyDataSetChanged();
                    tabList.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                    break;
                case 3:
                    btn_left_line.setBackgroundColor(getResColor(R.color.transparent));
                    btn_left.setTextColor(getResColor(R.color.color_second_text));
                    btn_right_line.setBackgroundColor(getResColor(R.color.color_finacial_main));
                    btn_right.setTextColor(getResColor(R.color.color_financial_txt_red));
                    tabList.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    // ///////////////////////////////////////////////////////////////////////////////

    /**
     * 融资详情适配器
     */
    class FinancialProductAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Returns 0 while the list is null, so the list can be bound before any data arrives.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            FirstHolder holder = null;
            if (convertView == null) {
                holder = new FirstHolder();
                convertView = inflater.inflate(R.layout.item_subscribe_tab, null);
                holder.text_container = convertView.findViewById(R.id.text_container);
                holder.content_container = convertView.findViewById(R.id.content_container);
                holder.image_container = convertView.findViewById(R.id.image_container);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
                holder.tv_content_right = (TextView) convertView.findViewById(R.id.tv_content_right);
                holder.table_container = convertView.findViewById(R.id.table_container);
                holder.tv_table_title = (TextView) convertView.findViewById(R.id.tv_table_title);
                holder.tv_table_content = (TextView) convertView.findViewById(R.id.tv_table_content);
                holder.iv_image1 = (ImageView) convertView.findViewById(R.id.iv_image1);
                holder.iv_image2 = (ImageView) convertView.findViewById(R.id.iv_image2);
                holder.iv_image3 = (ImageView) convertView.findViewById(R.id.iv_image3);
                holder.h5_container = convertView.findViewById(R.id.h5_container);
                holder.left_container = convertView.findViewById(R.id.left_container);
                holder.right_container = convertView.findViewById(R.id.right_container);
                holder.tv_left_title = (TextView) convertView.findViewById(R.id.tv_left_title);
                holder.tv_left_content = (TextView) convertView.findViewById(R.id.tv_left_content);
                holder.iv_left = (ImageView) convertView.findViewById(R.id.iv_left);
                holder.tv_right_title = (TextView) convertView.findViewById(R.id.tv_right_title);
                holder.tv_right_content = (TextView) convertView.findViewById(R.id.tv_right_content);
                holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
                convertView.setTag(holder);
            } else {
                holder = (FirstHolder) convertView.getTag();
            }

            if (listType == 1) {
                holder.text_container.setVisibility(View.GONE);
                holder.table_container.setVisibility(View.VISIBLE);
                holder.h5_container.setVisibility(View.GONE);
                holder.tv_table_title.setText(dataList.get(position).getTitle());
                holder.tv_table_content.setText(dataList.get(position).getContent());
                if ("0".equals(dataList.get(position).getType())) {
                    holder.tv_table_content.setTextColor(getResColor(R.color.color_first_text));
                } else if ("1".equals(dataList.get(position).getType())) {
                    holder.tv_table_content.setTextColor(getResColor(R.color.color_financial_txt_red));
                }

            }
            // The listener is set again on every bind so that it reads the row's current position;
            // a row opens the web page screen only if it has a non-empty URL.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    if (!CommonUtils.isNull(dataList.get(position).getWebUrl())) {
                        activityRequestContext.setTitle(dataList.get(position).getTitle());
                        activityRequestContext.setUrl(dataList.get(position).getWebUrl());
                        moveNextActivity(WebActivity.class, activityRequestContext);
                    }
                }
            });

            return convertView;
        }

    }

    // //////////////////////////////////////////////////////////////////////////////////

    class FirstHolder {
        /**
         * Child views are looked up once when a row is inflated and then reused on later binds.
         */
        View left_container, right_container, content_container, text_container;
        TextView tv_left_title, tv_left_content, tv_right_title, tv_right_content, tv_title, tv_content, tv_content_right, tv_table_title, tv_table_content;
        ImageView iv_left, iv_image1, iv_image2, iv_image3, iv_right;
        View image_container, h5_container, table_container;
    }

    /**
     * WebViewClient主要帮助WebView处理各种通知、请求事件
     */
    class Html5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (clearHistory) {
                webView.clearCache(true);// 清除webview缓存
                webView.clearHistory();// 清除历史记录
                clearHistory = false;
            }
            loadFinished = true;
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load on any certificate error, so the page is not shown.
            handler.cancel();// 证书错误时中止加载
        }
    }

    /**
     * WebChromeClient主要辅助WebView处理Javascript的对话框、网站图标、网站title、加载进度等
     */
    class Html5WebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * False until the first page in the tab finishes loading; the web tab click checks it.
     */
    private boolean loadFinished = false;

    final class BullStockApp {
        /**
         * Annotated methods can be called from page script through the object registered in
         * initWebViewSettings; such calls arrive off the main thread, which is why the work goes
         * through runOnUiThread.
         */
        @JavascriptInterface
        public void startAppFunc() {
            FinancialFloatSubscribeActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }

        @JavascriptInterface
        public void startAppFunc(final String androidPackName) {
            FinancialFloatSubscribeActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                }
            });
        }
    }

}
