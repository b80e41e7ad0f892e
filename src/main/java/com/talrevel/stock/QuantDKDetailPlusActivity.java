/*
 * Shows a stock-pool detail screen: one analysed stock with its intraday K-line and signal
 * markers, the user's holding list, a promotion flow and purchase or share actions. onCreate looks
 * up views, wires listeners and calls refreshData, which queues the detail request and, unless the
 * topic type is 1, a status request. Answers come back through updateViewData keyed by request id.
 * The detail answer is stored in homeResponse, bound to the views, and starts the K-line, ad-item
 * and purchase-summary requests, whose own answers draw the chart, fill the video card and may
 * show the promotion dialog. purchaseStatus, promotionState and promotionApplied are shared state
 * that decide which buttons, dialogs and chart status appear, while RxBus events route back into
 * payment, sharing or closing the screen.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.chatroom.ui.dialog.WechatCopyDialog;
import com.talrevel.stock.data.entity.FindDataResponse;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.QuantDKHomePlusResponse;
import com.talrevel.stock.data.entity.QuantDKPlusItemData;
import com.talrevel.stock.data.entity.QuantDKShortResponse;
import com.talrevel.stock.data.entity.QuantDkActiveResponse;
import com.talrevel.stock.data.entity.QuantServiceGuideResponse;
import com.talrevel.stock.data.entity.ShareTypeEnum;
import com.talrevel.stock.data.entity.StraddleTrendKlineResponse;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.FindResponseResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.network.RxHttpRequest;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.LiveCourseView;
import com.talrevel.stock.ui.component.QuantConfirmDialog;
import com.talrevel.stock.ui.component.QuantDKBottomView;
import com.talrevel.stock.ui.component.QuantDKLinePlusChart;
import com.talrevel.stock.ui.component.QuantDKSignView;
import com.talrevel.stock.ui.component.QuantDkMainDialog;
import com.talrevel.stock.ui.component.TouchConflictLayout;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StatusBarUtil;
import com.zhxh.xbuttonlib.XButton;
import com.zhxh.xlibkit.rxbus.RxBus;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 金股池详情
 */
@Deprecated
public class QuantDKDetailPlusActivity extends SystemBasicScrollActivity {

    /**
     * Purchase state taken from the detail response's purchase info; it starts at 2 until
     * bindHomeData overwrites it. The values 1, 2 and 3 each pick different bottom-button,
     * promotion, guide and back-action behaviour, and the value is also handed to the chart
     * builder.
     */
    int purchaseStatus = 2;

    View backButton;
    View searchButton;
    View bottomContainer;
    View goBottomMoreView;
    TextView goBottomText;
    View goBottomLayout;
    LinearLayout signalContainer;
    LiveCourseView liveCourseView;

    TextView updateTimeView;
    View bubbleLayout;
    View bubbleCloseView;
    TextView bottomTipsView;

    View videoLayout;
    TextView columnTitleView;
    TextView videoTitleView;
    TextView videoTipsView;
    XButton videoButton;

    //行情数据
    TouchConflictLayout chartTouchLayout;
    LinearLayout leftChartContainer;
    TextView leftChartEmpty;
    TextView stockNameView;
    TextView stockCodeView;
    TextView stockProfitView;
    TextView stockTipsView;
    TextView dkTips;
    View stockLayout;
    LinearLayout stockContainer;
    View stockActionView;
    View contentContainer;
    TextView dkTopView;

    /**
     * Last purchase-summary response that carried a promotion key. addPromotion sends its key and
     * the request-547 handler reads its texts, so it must be set before either of them runs.
     */
    QuantDKShortResponse shortResponse;
    /**
     * Stays 0 until the purchase summary arrives, then becomes 1 when a promotion key exists or -1
     * when the key is empty; showPromotionDialog and handleBackAction act only on 1.
     */
    int promotionState;
    /**
     * Set once a promotion has been found so requestPurchaseSummary stops re-querying on every
     * refresh; cleared after the promotion is added so the next detail load checks again.
     */
    boolean promotionApplied = false;


    /**
     * Tag attached to the K-line request; the request-9 branch of updateViewData drops answers
     * whose tag differs from it.
     */
    String requestTag = "QuantDKDetailPlusActivity";
    //客服ID
    String customerServiceId;
    String customerServiceName;
    String tel;
    String shareTitle;
    String shareSummary;
    String shareUrl;
    /**
     * Latest detail response; null until the first request-718 answer, which is why most actions
     * begin with a null check on it.
     */
    QuantDKHomePlusResponse homeResponse;
    String pendingText;
    SpannableString serviceTip;
    String userMobile;
    String courseId;

    /**
     * Result of loadStatus; shareCourseOrToast needs it, so sharing does nothing until that
     * request has answered.
     */
    private QuantDkActiveResponse activeResponse;

    private LayoutInflater inflater;
    private QuantDKSignView signView;
    /**
     * Passed to signView.bindData before it is updated, so the binding that first sees an expired
     * buyflag receives false and only later bindings receive true.
     */
    boolean expireDialogShown = false;  //已判断过会员是否过期的弹窗

    private QuantDKBottomView bottomView;
    List<QuantDKPlusItemData> stockList;
    int trialStatus;

    ImageView guideImage;


    /**
     * Shows a dialog holding the WeChat code from the ad-item response so the user can copy it.
     */
    private void showWechatDialog(final String wxcode, View v) {
        WechatCopyDialog dialog = new WechatCopyDialog(this, wxcode);
        dialog.show();
    }

    /**
     * 支付购买
     */
    private void payCourse() {
        // Both guards are needed because the course id comes from the purchase info inside the
        // detail response.
        if (homeResponse == null) return;
        if (homeResponse.getPurchaseinfo() == null) return;
        CoursePayManager.payCourse(this, homeResponse.getPurchaseinfo().getCourseid(), new PayResultCallBack() {
            @Override
            public void onResult(int type, Object extra) {
                // Only a callback type of 0 reloads the page, so the new purchase status reaches
                // the buttons and chart; any other type leaves the page as it is.
                if (type == 0) {
                    refreshData();
                }
            }
        });
    }

    /**
     * 预约视频
     */
    private void loadAdItem(String courseid) {

        // Builds the ad-item query; its answer is handled under id 726 in updateViewData, which
        // fills the video card.
        final List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("action", "getaditem"));
        keyValueDatas.add(new KeyValueData("courseid", "804"));
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));

        final ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(726);
        activityRequestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 加载课程状态
     */
    private void loadStatus() {

        final List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("action", "loadstatus"));
        keyValueDatas.add(new KeyValueData("courseid", "4357"));

        // Typed request 735 answers straight into this callback rather than updateViewData. Each
        // answer rebinds the bottom bar and sign view, and setOnClickListener replaces the earlier
        // listeners, so repeated refreshes don't stack click handlers.
        RxHttpRequest.requestTyped(735, keyValueDatas, QuantDkActiveResponse.class, new RxHttpRequest.ResultCallback<QuantDkActiveResponse>() {
            @Override
            public void onResult(QuantDkActiveResponse response) {
                activeResponse = response;
                // Broadcasts the status to other RxBus subscribers under DK_LOAD_STATUS before the
                // local views are updated.
                RxBus.getInstance().post("DK_LOAD_STATUS", response);

                //状态管理
                bottomView.setVisibility(View.VISIBLE);
                bottomView.setData(response);

                bottomView.getLeftBottom().setOnClickListener(view -> onLeftBottomClick(view));

                bottomView.getRightBottom().setOnClickListener(view -> onRightBottomClick(view));

                signView.setVisibility(View.VISIBLE);
                signView.bindData(expireDialogShown, response);
                // A buyflag of "-1" sets the flag only after the sign view was bound, so only
                // later bind calls receive true.
                if ("-1".equals(response.getBuyflag())) {
                    //会员过期 只弹一次
                    expireDialogShown = true;
                }
            }

            //点击底部导航栏左侧按钮时调用
            private void onLeftBottomClick(View v) {
                payCourse();
            }

            //点击底部导航栏右侧按钮时调用
            private void onRightBottomClick(View v) {
                shareCourseOrToast();
            }
        });

    }

    /**
     * 分享课程
     */
    private void shareCourse() {

        final List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("action", "share"));
        keyValueDatas.add(new KeyValueData("courseid", "4357"));

        // Request 734 posts the share action; its answer reloads the page and shows the share
        // dialog carrying the server message.
        RxHttpRequest.requestTyped(734, keyValueDatas, QuantDkActiveResponse.class, new RxHttpRequest.ResultCallback<QuantDkActiveResponse>() {
            @Override
            public void onResult(QuantDkActiveResponse response) {
                refreshData();
                QuantDkMainDialog.Companion companion = QuantDkMainDialog.Companion;
                QuantDkMainDialog shareDialog = companion.newInstanceWithMessage(companion.getTypeShare(), response.getMessage());
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();

                transaction.add(shareDialog, "dialog");
                // commitAllowingStateLoss lets the dialog be added even after the activity has
                // saved its state, as can happen when the answer arrives while the screen is in
                // the background; the dialog may then not survive a restore.
                transaction.commitAllowingStateLoss();
            }
        });
    }

    /**
     * 获取分K
     */
    private void requestKline(String innerCode, String stockCode, String stockName, String stockMarket) {
        // Builds a time-type-9 request for the inner code alone, with blank code, name and market.
        // The tag is set so the answer, routed to request id 9, is matched to this screen through
        // requestTag.
        final ActivityRequestContext activityRequestContext = ActivityRequestContextFactory.createWithTimeType(9, innerCode, stockCode, stockName, stockMarket);
        activityRequestContext.setCapability(90);
        activityRequestContext.setTag(requestTag);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 优惠活动添加
     */
    private void addPromotion() {
        // Returns early whenever UserSessionManager.toLoginPage returns true for type 1.
        if (UserSessionManager.toLoginPage(this, 1)) return;
        // The remaining guards make sure a promotion key exists; without one there is nothing to
        // add. The answer returns as request 547.
        if (shortResponse == null) return;
        if (shortResponse.getPromotion() == null) return;
        if (CommonUtils.isNullOrEmpty(shortResponse.getPromotion().getPromotionkey())) return;

        List<KeyValueData> requestParams = new ArrayList<>();
        requestParams.add(new KeyValueData("action", "addpromotion"));
        requestParams.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        requestParams.add(new KeyValueData("key", shortResponse.getPromotion().getPromotionkey()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(547);
        activityRequestContext.setKeyValueDatas(requestParams);
        addRequestToRequestCache(activityRequestContext);

    }

    /**
     * 查询优惠活动
     */
    private void requestPurchaseSummary() {
        // Skips once a promotion has been found, so pull-to-refresh does not re-show the promotion
        // dialog every time.
        if (promotionApplied) return;
        if (homeResponse == null) return;
        if (homeResponse.getPurchaseinfo() == null) return;
        List<KeyValueData> requestParams = new ArrayList<>();
        requestParams.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        requestParams.add(new KeyValueData("courseid", homeResponse.getPurchaseinfo().getCourseid()));
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(548);
        activityRequestContext.setKeyValueDatas(requestParams);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 获取首页数据
     */
    private void requestDetail() {
        List<KeyValueData> requestParams = new ArrayList<>();
        // initRequest, held by the base class, supplies the stock inner code; the answer returns
        // as request 718 and drives the rest of the page.
        requestParams.add(new KeyValueData("code", initRequest.getInnerCode()));
        requestParams.add(new KeyValueData("type", 1));
        requestParams.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        final ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(718);
        activityRequestContext.setKeyValueDatas(requestParams);
        addRequestToRequestCache(activityRequestContext);
    }

    /**
     * 分享课程 或土司提示
     */
    private void shareCourseOrToast() {
        // Needs both responses: the share title, summary and URL come from the detail response,
        // and the already-shared text from the status response.
        if (homeResponse == null) return;
        if (activeResponse == null) return;
        // An empty share text opens the share sheet with the fields saved in bindHomeData; a
        // non-empty one is shown as a toast instead.
        if (CommonUtils.isNullOrEmpty(activeResponse.getHassharetxt())) {
            openShare(shareTitle, shareSummary, shareUrl, ShareTypeEnum.NIVICE_CLASS.getValue(), UserSessionManager.getUserId());
        } else {
            ToastTool.showToast(activeResponse.getHassharetxt());
        }
    }


    /**
     * 设置标签字符串
     */
    private void formatTipText(TextView textView, QuantDKPlusItemData t) {
        // Nothing is set when the item or its format is missing, so the view keeps whatever text
        // it had.
        if (t == null) return;
        if (CommonUtils.isNullOrEmpty(t.getTextformat())) return;

        // A format without the {daynum} placeholder is shown verbatim, and none of the other
        // placeholders are replaced then.
        if (!t.getTextformat().contains("{daynum}")) {
            textView.setText(t.getTextformat());
        } else {
            String daynum = t.getDaynum();
            String stockname = t.getStockname();
            String dnum = t.getDnum();
            String knum = t.getKnum();
            String resultString = t.getTextformat().replace("{daynum}", daynum).replace("{stockname}", stockname).replace("{dnum}", dnum).replace("{knum}", knum);
            SpannableString result;
            // Each span start is the placeholder's index in the template minus the length change
            // from earlier replacements; 8, 11 and 6 are the lengths of "{daynum}", "{stockname}"
            // and "{dnum}". Example: template "A{daynum}B{stockname}C{dnum}D{knum}" with values 5,
            // XYZ, 2, 3 becomes "A5BXYZC2D3", and the starts are 1, 10-7=3, 22-7-8=7 and
            // 29-7-8-5=9, each matching its value's position. The arithmetic assumes each
            // placeholder appears once, in this order.
            int firstLength = t.getTextformat().indexOf("{daynum}");
            int secondLength = t.getTextformat().indexOf("{stockname}") - (8 - daynum.length());
            int thirdLength = t.getTextformat().indexOf("{dnum}") - (8 - daynum.length()) - (11 - stockname.length());
            int forthLength = t.getTextformat().indexOf("{knum}") - (8 - daynum.length()) - (11 - stockname.length()) - (6 - dnum.length());
            result = new SpannableString(resultString);
            // When any computed start is negative the replaced text is shown without the bold and
            // colour spans.
            if (firstLength >= 0 && secondLength >= 0 && thirdLength >= 0 && forthLength >= 0) {
                result.setSpan(new StyleSpan(Typeface.BOLD), firstLength, firstLength + daynum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new StyleSpan(Typeface.BOLD), secondLength, secondLength + stockname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcfa5")), thirdLength, thirdLength + dnum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                result.setSpan(new ForegroundColorSpan(Color.parseColor("#ffcfa5")), forthLength, forthLength + knum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(result);
            } else {
                textView.setText(result);
            }
        }
    }

    /**
     * 更新底部状态
     */
    private void updateBottomButton() {

        // Logged-in users whose status is neither 1 nor 3 take this branch: status 2 shows a renew
        // button with the expiry date, any other value hides the bar. Guests and statuses 1 or 3
        // fall through to the open or renew label below.
        if (UserSessionManager.isLogin() && (purchaseStatus != 1 && purchaseStatus != 3)) {
            if (purchaseStatus == 2) {
                //显示续订及有效期
                bottomContainer.setVisibility(View.VISIBLE);
                goBottomLayout.setBackgroundResource(R.drawable.shape_button_quant_blue);
                goBottomText.setCompoundDrawables(null, null, null, null);
                goBottomText.setTypeface(null, Typeface.BOLD);
                // Returns after the bar is already visible and styled, so missing purchase info
                // leaves the earlier button text in place.
                if (homeResponse.getPurchaseinfo() == null) return;
                String expireTime = "有效期至" + (CommonUtils.isNullOrEmpty(homeResponse.getPurchaseinfo().getEndtime()) ? "" : homeResponse.getPurchaseinfo().getEndtime());
                String bottomText = "立即续订\n" + expireTime;
                SpannableString span = new SpannableString(bottomText);
                // The three spans cover only the expiry line, sizing it to 12dp, colouring it and
                // resetting its style, while the first line keeps the bold typeface set above.
                // Example: an empty end time leaves the expiry line as just its label, which
                // starts at index 5, right after the four-character first line and the newline.
                span.setSpan(new AbsoluteSizeSpan(12, true), bottomText.indexOf(expireTime), bottomText.indexOf(expireTime) + expireTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new ForegroundColorSpan(getResColor(R.color.color_fund_white_txt)), bottomText.indexOf(expireTime), bottomText.indexOf(expireTime) + expireTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new StyleSpan(Typeface.NORMAL), bottomText.indexOf(expireTime), bottomText.indexOf(expireTime) + expireTime.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                goBottomText.setText(span);
            } else {
                bottomContainer.setVisibility(View.GONE);
            }
            return;
        }
        //显示状态：立即开通，查看所有信号
        bottomContainer.setVisibility(View.VISIBLE);
        goBottomLayout.setBackgroundResource(R.drawable.shape_button_quant_blue);
        goBottomText.setCompoundDrawables(null, null, null, null);
        goBottomText.setTypeface(null, Typeface.BOLD);
        // Status 3 gets the renew label; every other value reaching here gets the open-now label.
        String resultText = purchaseStatus == 3 ? "立即续订" : "立即开通，查看所有信号";
        goBottomText.setText(resultText);
    }


    /**
     * 基本数据绑定
     */
    private void bindHomeData(final QuantDKHomePlusResponse response) {
        // The content was hidden in initData, so the page body appears only once detail data has
        // been bound.
        contentContainer.setVisibility(View.VISIBLE);
        customerServiceId = response.getCustomerserviceid();
        customerServiceName = response.getCustomerservicename();
        shareTitle = response.getSharetitle();
        shareSummary = response.getSharesummary();
        shareUrl = response.getShareurl();
        tel = response.getTel();
        // The service tip joins fixed text with the phone number; colorizeSubstring highlights the
        // number, and the result is reused by the request-489 success dialog.
        String str1 = "客服会在24小时内为您开通服务\n咨询客服电话：";
        String str2 = tel;
        String serviceTipStr = str1 + str2;
        dkTopView.setVisibility(View.VISIBLE);
        dkTopView.setText(MessageFormat.format("点击查看今日金股池", response.getTopdknum()));


        serviceTip = StockDisplayUtils.colorizeSubstring(serviceTipStr, str2, R.color.fund_operate_blue);
        if (response.getUserinfo() != null) {
            userMobile = response.getUserinfo().getMobile();
            trialStatus = response.getPurchaseinfo().getTrialstatus();
        }
        // Starts the K-line request for the analysed stock; the chart is drawn later, when request
        // 9 answers, using purchaseStatus as it stands at that moment.
        requestKline(response.getInnercode(), "", "", "");
        if (response.getPurchaseinfo() != null)

        {
            // purchaseStatus and courseId are set here, before updateBottomButton and before the
            // chart answer, both of which read purchaseStatus. When purchase info is absent they
            // keep their earlier values.
            purchaseStatus = response.getPurchaseinfo().getStatus();
            courseId = response.getPurchaseinfo().getCourseid();
        }
        // Requested on every bind, so each refresh also reloads the video card.
        loadAdItem(courseId);
        //股票信息
        if (response.getAnalysis() != null)

        {
            // Fills the analysed stock's name, code and profit, colouring the profit by its sign,
            // and then formats the signal tip from the same analysis item.
            stockNameView.setText(response.getAnalysis().getStockname());
            stockCodeView.setText(response.getAnalysis().getStockcode());
            stockProfitView.setText(response.getAnalysis().getProfit());
            stockProfitView.setTextColor(StockDisplayUtils.colorForPercent(response.getAnalysis().getProfit()));
            stockTipsView.setText("买入或加仓最高收益 (近90天)");
            formatTipText(dkTips, response.getAnalysis());
        }

        //整体状态
        if (initRequest.getTopicType() == 1)

        {
            // Only topic type 1 uses the bottom container; other topic types get the bottom view
            // and sign view from loadStatus instead.
            updateBottomButton();
        }

        //持仓票列表
        setStockList(response.getUserstocks());
        bottomTipsView.setText(response.getDeclaration());
    }

    /**
     * 展示弹框
     */
    private void showPurchaseDialog() {
        // The click key is cached before the guards, so it is saved even when no dialog follows.
        QuantNavigator.saveKeyValueToCache("pupil_try_click", "3");
        if (homeResponse == null) return;
        if (homeResponse.getDialog() == null) return;
        QuantConfirmDialog quantConfirmDialog = new QuantConfirmDialog(this, 3, homeResponse.getDialog().getTitle(), homeResponse.getDialog().getText(), homeResponse.getDialog().getBottomtext(), new QuantConfirmDialog.ConfirmListener() {
            @Override
            public void onSubmit(int resultType) {
                // Result type 1 opens the dialog's bottom link; any other submit starts payment
                // for the course in purchase info and refreshes the page on success.
                if (resultType == 1) {
                    FundPageNavigator.openWebPage("", homeResponse.getDialog().getBottomurl());
                } else {
                    if (homeResponse == null) return;
                    if (homeResponse.getPurchaseinfo() == null) return;
                    CoursePayManager.payCourse(QuantDKDetailPlusActivity.this, homeResponse.getPurchaseinfo().getCourseid(), new PayResultCallBack() {
                        @Override
                        public void onResult(int type, Object extra) {
                            if (type == 0) {
                                refreshData();
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                // Cancelling dials the customer-service number taken from the detail response.
                SubscribeStockHelper.dialPhone(QuantDKDetailPlusActivity.this, tel);
            }
        });
        quantConfirmDialog.show();
    }

    /**
     * 显示推荐弹窗
     */
    private void showPromotionDialog() {
        // Shows only when a promotion is known, status is neither 2 nor 3, and the stored summary
        // has promotion data with code 200.
        if (1 != promotionState) return;
        if (purchaseStatus == 2 || purchaseStatus == 3) return;
        if (shortResponse == null) return;
        if (shortResponse.getPromotion() == null) return;
        if (200 != shortResponse.getCode()) return;
        String bottomtext = shortResponse.getPromotion().getDurationtext();
        String desc = shortResponse.getPromotion().getPromotiondesc();
        QuantConfirmDialog quantConfirmDialog = new QuantConfirmDialog(this, 1, shortResponse.getPromotion().getAppbackground(), desc, bottomtext, new QuantConfirmDialog.ConfirmListener() {
            @Override
            public void onSubmit(int resultType) {
                addPromotion();
            }

            @Override
            public void onCancel() {

            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the promotion dialog by cancelling it moves on to the first-use
                // guide.
                showGuideIfNeeded();
            }
        });
        quantConfirmDialog.show();
    }

    /**
     * 新手引导
     */
    private void showGuideIfNeeded() {
        // The preference reads 0 until set; for status 2 the guide image is shown once and the
        // flag is set to 1 so later visits skip it.
        int guideFlag = SharedPreferencesManager.getIntPreference(this, "quant_kddetails");
        if (purchaseStatus == 2 && guideFlag == 0) {
            guideImage.setVisibility(View.VISIBLE);
            SharedPreferencesManager.putIntPreference(this, "quant_kddetails", 1);
        }
    }


    /**
     * 初始化
     */
    private void initData() {

        //布局侵入actionBar
        StatusBarUtil.setImmersive(this);
        // Immersive mode draws under the status bar, so the title container is padded by the
        // status-bar height to stay reachable.
        setStatusBarPaddingAndHeight(findViewById(R.id.title_container));


        // Hidden until bindHomeData makes it visible; the bubble starts hidden and only its close
        // button is wired here.
        contentContainer.setVisibility(View.GONE);
        bubbleLayout.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                // Opens the local search screen with request type 102.
                activityRequestContext.setType(102);
                moveNextActivity(LocalSearchActivity.class, activityRequestContext);
            }
        });

        bubbleCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleLayout.setVisibility(View.GONE);
            }
        });


        /**
         * 底部按钮
         */
        goBottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Both bottom actions run the same entrance check.
                RequestManager2.checkDkEntrance();
            }
        });
        goBottomMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RequestManager2.checkDkEntrance();
            }
        });

        //股票跳转详情
        stockActionView.setOnClickListener(view -> onStockActionClick(view));

    }

    private void initView() {
        // The inflater is kept for building stock-list rows in setStockList.
        inflater = LayoutInflater.from(this);
        // The content layout is inflated without a parent and added to the base class's scroll
        // view; the findViewById calls below can only find its views after this add.
        View contentView = LayoutInflater.from(this).inflate(R.layout.quant_dk_detail_plus_content, null);
        scrollView.addView(contentView);

        stockContainer = findViewById(R.id.ll_stock_layout);
        signalContainer = findViewById(R.id.list_signal_container);
        bottomContainer = findViewById(R.id.bottom_container);
        goBottomLayout = findViewById(R.id.go_bottom_layout);
        goBottomText = findViewById(R.id.go_bottom);
        liveCourseView = findViewById(R.id.liveCourseView);
        searchButton = findViewById(R.id.iv_search);
        updateTimeView = findViewById(R.id.tv_update_time);

        bubbleLayout = findViewById(R.id.bubbleLayout);
        bubbleCloseView = findViewById(R.id.ivBubbleClose);
        bottomTipsView = findViewById(R.id.tv_bottom_tips);
        goBottomMoreView = findViewById(R.id.go_bottom_more);
        backButton = findViewById(R.id.m_back);


        //数据绑定
        chartTouchLayout = findViewById(R.id.chart_left1);
        leftChartContainer = findViewById(R.id.ll_left_chart1);
        leftChartEmpty = findViewById(R.id.tv_left_chart1_empty);
        stockNameView = findViewById(R.id.tv_stock_name);
        stockCodeView = findViewById(R.id.tv_stock_code);
        stockProfitView = findViewById(R.id.tv_stock_profit);
        stockTipsView = findViewById(R.id.tv_stock_tips);
        dkTips = findViewById(R.id.tv_dk_tips);
        stockLayout = findViewById(R.id.stockLayout);
        contentContainer = findViewById(R.id.content_container);
        stockActionView = findViewById(R.id.stockAction);

        videoLayout = findViewById(R.id.video_layout);
        columnTitleView = findViewById(R.id.tv_column_title2);
        videoTitleView = findViewById(R.id.tv_video_title);
        videoTipsView = findViewById(R.id.tv_video_tips);
        videoButton = findViewById(R.id.btn_video);

        dkTopView = findViewById(R.id.tv_dk_top);

        signView = findViewById(R.id.signView);
        bottomView = findViewById(R.id.bottomView);
    }

    /**
     * 设置股票列表
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setStockList(List<QuantDKPlusItemData> stocks) {
        // An empty or null list hides both the section header and the container.
        if (CommonUtils.isListEmpty(stocks)) {
            stockLayout.setVisibility(View.GONE);
            stockContainer.setVisibility(View.GONE);
        } else {
            stockLayout.setVisibility(View.VISIBLE);
            stockContainer.setVisibility(View.VISIBLE);
            // Old rows are removed first so each refresh rebuilds the grid rather than appending
            // to it.
            stockContainer.removeAllViews();
            // Each row holds up to three stocks; i steps by 3 and each cell is filled only if its
            // index exists. Example: seven stocks give rows starting at 0, 3 and 6, and the last
            // row fills only its first cell, leaving the other two without tag, text or
            // background.
            for (int i = 0; i < stocks.size(); i += 3) {
                View itemView = inflater.inflate(R.layout.item_quant_dk_detail_stock, null);
                TextView item1 = itemView.findViewById(R.id.tv_tab0);
                TextView item2 = itemView.findViewById(R.id.tv_tab1);
                TextView item3 = itemView.findViewById(R.id.tv_tab2);
                if (i <= stocks.size() - 1) {
                    QuantDKPlusItemData t = stocks.get(i);
                    item1.setBackgroundResource(R.drawable.shape_profile_tab_select);
                    // The cell shows "name\ncode", with the code part coloured C4 and sized 12 by
                    // colorizeFirstMatch.
                    item1.setText(StockDisplayUtils.colorizeFirstMatch(t.getStockname() + "\n" + t.getStockcode(), t.getStockcode(), R.color.C4, 12));
                    item1.setTag(t);
                }
                if (i <= stocks.size() - 2) {
                    QuantDKPlusItemData t = stocks.get(i + 1);
                    item2.setBackgroundResource(R.drawable.shape_profile_tab_select);
                    item2.setText(StockDisplayUtils.colorizeFirstMatch(t.getStockname() + "\n" + t.getStockcode(), t.getStockcode(), R.color.C4, 12));
                    item2.setTag(t);
                }
                if (i <= stocks.size() - 3) {
                    QuantDKPlusItemData t = stocks.get(i + 2);
                    item3.setBackgroundResource(R.drawable.shape_profile_tab_select);
                    item3.setText(StockDisplayUtils.colorizeFirstMatch(t.getStockname() + "\n" + t.getStockcode(), t.getStockcode(), R.color.C4, 12));
                    item3.setTag(t);
                }
                stockContainer.addView(itemView);


                // Each cell's listener reads its stock from the view tag set above and opens that
                // stock's detail with its industry id and name.
                item1.setOnClickListener(v -> RequestManager2.openDkDetail(((QuantDKPlusItemData) v.getTag()).getInnercode(), ((QuantDKPlusItemData) v.getTag()).getIndustryid(), ((QuantDKPlusItemData) v.getTag()).getIndustryname()));
                item2.setOnClickListener(v -> RequestManager2.openDkDetail(((QuantDKPlusItemData) v.getTag()).getInnercode(), ((QuantDKPlusItemData) v.getTag()).getIndustryid(), ((QuantDKPlusItemData) v.getTag()).getIndustryname()));
                item3.setOnClickListener(v -> RequestManager2.openDkDetail(((QuantDKPlusItemData) v.getTag()).getInnercode(), ((QuantDKPlusItemData) v.getTag()).getIndustryid(), ((QuantDKPlusItemData) v.getTag()).getIndustryname()));
            }
        }
    }

    /**
     * 绘制分K
     */
    private void drawKlineChart(android.view.ViewGroup chart_container, StraddleTrendKlineResponse response, int type) {
        // Needs both the detail response, for its signal items, and the K-line; null lists become
        // empty so the loops below run zero times.
        if (homeResponse == null || response == null) return;
        List<KLItemData> timeDataList = response.getTimedata();
        List<QuantDKPlusItemData> detailList = homeResponse.getList();
        if (detailList == null) detailList = new ArrayList<>();
        if (timeDataList == null) timeDataList = new ArrayList<>();

        // Only detail items whose type, name and text are all non-empty add their type to the
        // marker list passed to the chart.
        List<String> dottypes = new ArrayList<>();
        for (int i = 0; i < detailList.size(); i++) {
            if (!CommonUtils.isNullOrEmpty(detailList.get(i).getType()) && !CommonUtils.isNullOrEmpty(detailList.get(i).getName()) && !CommonUtils.isNullOrEmpty(detailList.get(i).getText())) {
                dottypes.add(detailList.get(i).getType());
            }
        }

        // Type 3 turns on the display flag passed to setData, and only type 1 toggles the empty
        // placeholder; the one call in this class passes 1.
        boolean show = 3 == type;
        boolean isEmpty = CommonUtils.isListEmpty(timeDataList);
        if (1 == type) {
            if (isEmpty) {
                leftChartEmpty.setVisibility(View.VISIBLE);
                leftChartContainer.setVisibility(View.GONE);
            } else {
                leftChartEmpty.setVisibility(View.GONE);
                leftChartContainer.setVisibility(View.VISIBLE);
            }
        }

        // Every detail item is matched against every K-line point. Each pass overwrites the
        // point's type, so afterwards every point carries the type of the last detail item. A
        // point whose times start with the item's signdate in its first eight characters gets a
        // sign flag: D gives 1, K gives -1, + gives 2, and later items can overwrite earlier
        // flags.
        for (int i = 0; i < detailList.size(); i++) {
            for (int j = 0; j < timeDataList.size(); j++) {
                timeDataList.get(j).setType(detailList.get(i).getType());


                if (!CommonUtils.isNullOrEmpty(detailList.get(i).getSigndate()) && "D".equals(detailList.get(i).getType()) && detailList.get(i).getSigndate().equals(timeDataList.get(j).getTimes().substring(0, 8))) {
                    //找到D压力点
                    for (int k = 0; k < timeDataList.size(); k++) {
                        // Clearing resistance on every point before marking this one leaves at
                        // most one resistance point, the last D match found.
                        timeDataList.get(k).setResistance(false);
                    }
                    timeDataList.get(j).setSignFlag(1);
                    timeDataList.get(j).setResistance(true);
                } else if (!CommonUtils.isNullOrEmpty(detailList.get(i).getSigndate()) && "K".equals(detailList.get(i).getType()) && detailList.get(i).getSigndate().equals(timeDataList.get(j).getTimes().substring(0, 8))) {
                    //找到K买入点
                    timeDataList.get(j).setSignFlag(-1);
                } else if (!CommonUtils.isNullOrEmpty(detailList.get(i).getSigndate()) && "+".equals(detailList.get(i).getType()) && detailList.get(i).getSigndate().equals(timeDataList.get(j).getTimes().substring(0, 8))) {
                    //加仓
                    timeDataList.get(j).setSignFlag(2);
                }
            }
        }

        if (!CommonUtils.isListEmpty(timeDataList)) {
            // Points are ordered by comparing their time strings, which follows time order only
            // while every string has the same fixed-width layout.
            Collections.sort(timeDataList, (lhs, rhs) -> lhs.getTimes().compareTo(rhs.getTimes()));
        }

        chart_container.removeAllViews();
        // The old chart is removed so repeated answers don't stack charts. Height is 160dp in
        // pixels, for example 480 px at density 3, and -1 is MATCH_PARENT for the width.
        chart_container.setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (160 * AppEnvironment.displayMetrics.density)));
        // The chart is built in mode 1 with the current purchaseStatus, so a status change is
        // reflected only after the next K-line answer.
        QuantDKLinePlusChart chart = new QuantDKLinePlusChart.Builder(this).setMode(1).setStatus(purchaseStatus).build();
        chart.setData(timeDataList, false, show, dottypes);
        chart_container.addView(chart);
    }

    /**
     * Returns true to consume the back action for status 1, showing the promotion dialog when one
     * exists or otherwise simulating a bottom-button click, and for any status other than 1 or 2;
     * status 2 returns false.
     */
    private boolean handleBackAction() {
        if (purchaseStatus == 1) {
            if (1 == promotionState) {
                showPromotionDialog();
            } else {
                goBottomLayout.performClick();
            }
            return true;
        } else if (purchaseStatus == 2) {
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and refreshData, because both use the fields it looks
        // up.
        initView();
        initData();
        refreshData();
        // Closes this screen whenever TYPE_EXPIRE_DISMISS is posted.
        RxBus.getInstance().subscribe(this, "TYPE_EXPIRE_DISMISS", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String data) {
                finish();
            }
        });

        RxBus.getInstance().subscribe(this, "DK_SHARE_MEDIA", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String type) {
                // Only type "2" triggers the server-side share call.
                if ("2".equals(type))
                    shareCourse();
            }
        });
        /**
         * 会员点击
         */
        RxBus.getInstance().subscribe(this, "TYPE_EXPIRE_CLICK", new RxBus.RxEventCallback<String>() {
            @Override
            public void onEvent(String type) {
                // "1" starts payment, "2" shares or shows the already-shared toast; other values
                // are ignored.
                if ("1".equals(type)) {
                    payCourse(); //支付购买
                } else if ("2".equals(type)) {
                    shareCourseOrToast();
                }
            }
        });
        chartTouchLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the layout and its children.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every RxBus subscription made for this activity in onCreate, so later events can't
        // finish, pay or share on a destroyed screen.
        RxBus.getInstance().unsubscribe(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    /**
     * 刷新数据
     */
    @Override
    protected void refreshData() {
        requestDetail();
        // Topic type 1 uses the bottom container driven by purchaseStatus, so the status request
        // is only needed for other topic types.
        if (initRequest.getTopicType() != 1) {
            loadStatus();
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_dk_detail_plus);
    }

    @Override
    protected void updateViewData(int requestID, String result, String tag) {
        super.updateViewData(requestID, result, tag);
        // Each branch handles one request id. 726 fills the video card and chooses the button
        // action from choosetype: "1" shows the WeChat dialog, "2" opens the service chat, and
        // other values keep the previous listener.
        if (requestID == 726) {
            setEnd();
            refreshComplete();
            if (CommonUtils.isNullOrEmpty(result)) return;
            // The ad-item answer is parsed as QuantDKHomePlusResponse, the type that carries the
            // video title, tips, button text and service fields read below.
            QuantDKHomePlusResponse response = CommonResolver.fromJson4(result, QuantDKHomePlusResponse.class);
            if (response == null) return;

            videoTitleView.setText(response.getLargeItem());
            videoTipsView.setText(response.getSmallItem());
            videoButton.setText(response.getReceive());

            String showflag = response.getShowflag();
            String wxcode = response.getWxcode();
            String choosetype = response.getChoosetype();
            if ("1".equals(showflag)) {
                videoLayout.setVisibility(View.VISIBLE);
            } else {
                videoLayout.setVisibility(View.GONE);
            }
            if ("1".equals(choosetype)) {
                videoButton.setOnClickListener(view -> showWechatDialog(wxcode, view));
            } else if ("2".equals(choosetype)) {
                videoButton.setOnClickListener(view -> RequestManager2.openTalkRecordDefault(1, response.getServeruserid(), response.getServerusername(), true));
            }
        } else if (requestID == 301) {
            FindDataResponse p = FindResponseResolver.parseFindData(result);
            // A parsed answer shows the first hot course in the live course view.
            if (p != null)
                liveCourseView.setData(p.getHotCourse().get(0));
        } else if (requestID == 718) {
            LogUtil.debug("dddddd", "requestID " + requestID + "\n" + tag + "\n" + result);
            setEnd();
            refreshComplete();
            if (CommonUtils.isNullOrEmpty(result)) return;
            QuantDKHomePlusResponse response = CommonResolver.fromJson4(result, QuantDKHomePlusResponse.class);
            if (response == null) return;
            // Stored before binding because bindHomeData's helpers and requestPurchaseSummary read
            // homeResponse.
            this.homeResponse = response;
            bindHomeData(response);
            requestPurchaseSummary();

            // For status 3 the activity's short class name is recorded in the application's class
            // map once; an existing entry is left untouched.
            if (purchaseStatus == 3 && !MyApplication.instance.classMap.containsKey(getComponentName().getShortClassName())) {
                MyApplication.instance.classMap.put(getComponentName().getShortClassName(), true);
            }
        } else if (requestID == 489) {
            setEnd();
            refreshComplete();
            QuantServiceGuideResponse response = CommonResolver.fromJson4(result, QuantServiceGuideResponse.class);
            if (response == null) return;
            // Result 1 clears the cached mobile, reloads and shows the success dialog with the
            // service tip and phone; any other result shows the server message.
            if (response.getResult() == 1) {
                QuantNavigator.saveKeyValueToCache("pupil_mobile_submit", "");
                refreshData();
                new CustomDialog(this, 0, null, false, "您的申请已成功提交！", serviceTip, tel).show();
            } else {
                new CustomDialog(this, 0, null, false, "", response.getMessage()).show();
            }
        } else if (requestID == 9) {
            // Only answers carrying this screen's request tag are drawn.
            if (!requestTag.equals(tag)) return;
            StraddleTrendKlineResponse response = CommonResolver.fromJson4(result, StraddleTrendKlineResponse.class);
            if (response == null) return;
            drawKlineChart(chartTouchLayout, response, 1);
        } else if (requestID == 548) {
            setEnd();
            refreshComplete();
            if (CommonUtils.isNullOrEmpty(result)) return;

            QuantDKShortResponse response = CommonResolver.fromJson4(result, QuantDKShortResponse.class);
            if (response == null) return;
            if (response.getPromotion() == null) return;
            if (200 != response.getCode()) return;
            // An empty promotion key records -1 and stops. A key records 1, keeps the response for
            // addPromotion, and sets promotionApplied to block further summary requests before the
            // dialog is shown.
            if (CommonUtils.isNullOrEmpty(response.getPromotion().getPromotionkey())) {
                promotionState = -1;
                return;
            }
            promotionState = 1;
            shortResponse = response;

            promotionApplied = true;
            //显示推荐弹框
            showPromotionDialog();

        } else if (requestID == 547) {
            setEnd();
            refreshComplete();
            if (CommonUtils.isNullOrEmpty(result)) return;
            QuantDKShortResponse response = CommonResolver.fromJson4(result, QuantDKShortResponse.class);
            if (response == null) return;
            // Clearing the flag lets the reload check promotions again; the success dialog takes
            // its texts from the stored shortResponse, not from this answer.
            promotionApplied = false;
            refreshData();
            String durationtext = this.shortResponse.getPromotion().getDurationtext();
            String appbackground = this.shortResponse.getPromotion().getAppbackground();
            QuantConfirmDialog quantConfirmDialog = new QuantConfirmDialog(this, 2, appbackground, durationtext, new QuantConfirmDialog.ConfirmListener() {
                @Override
                public void onSubmit(int resultType) {
                    // Submitting opens the stock-pool home and closes this screen.
                    RequestManager2.openQuantDkHome();
                    finish();
                }

                @Override
                public void onCancel() {

                }
            });
            quantConfirmDialog.show();
        }
    }


    /**
     * 股票点击信号
     */
    private void onStockActionClick(View v) {
        // Needs the analysis block; its market string yields both the market id and the market
        // passed to the stock detail page.
        if (homeResponse == null || homeResponse.getAnalysis() == null) return;
        //跳转到股票详情
        RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(homeResponse.getAnalysis().getMarket()), homeResponse.getAnalysis().getInnercode(), homeResponse.getAnalysis().getStockcode(), homeResponse.getAnalysis().getStockname(), homeResponse.getAnalysis().getMarket());

    }
}
