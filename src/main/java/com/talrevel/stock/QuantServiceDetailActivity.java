/*
 * Shows the detail page for a linked pair of stocks: a K-line trend chart for both, a
 * signal-strength gauge, the signal track, past linkage history, paged daily change rates and a
 * purchase button whose text follows the purchase status. onCreate queues the K-line and link-time
 * requests for both stocks plus the detail refresh, and every reply comes back through
 * updateViewData, which stores the data in fields and calls the matching bind or show method. The
 * trend chart is drawn by a Handler message only when the detail data and both K-line lists are
 * present, so the replies may arrive in any order. Purchase status, promotion state and the
 * isPurchased flag are shared fields that decide which dialog, overlay or payment flow a click or
 * broadcast opens.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.KLItemData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.QuantDKShortResponse;
import com.talrevel.stock.data.entity.QuantLinkTimeData;
import com.talrevel.stock.data.entity.QuantServiceData;
import com.talrevel.stock.data.entity.QuantServiceData.HistoryData;
import com.talrevel.stock.data.entity.QuantServiceData.StockRate;
import com.talrevel.stock.data.entity.QuantServiceGuideResponse;
import com.talrevel.stock.data.entity.StraddleTrendKlineResponse;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.trade.UserLoginEvent;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.DiffuseView;
import com.talrevel.stock.ui.component.QuantConfirmDialog;
import com.talrevel.stock.ui.component.QuantLinkSignalTrackChart;
import com.talrevel.stock.ui.component.QuantSettingsDialog;
import com.talrevel.stock.ui.component.QuantTrendLineChart;
import com.talrevel.stock.ui.component.RoundProgressBarWidthNumber;
import com.talrevel.stock.ui.component.ObservableScrollView;
import com.talrevel.stock.ui.component.ScrollChangeListener;
import com.talrevel.stock.ui.component.QuantTipsPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class QuantServiceDetailActivity extends SystemBasicScrollActivity implements OnClickListener {

    /**
     * Message codes for the main-thread handler: MSG_REFRESH sends the detail request,
     * MSG_PROGRESS advances the gauge by one step and MSG_DRAW_CHARTS rebuilds the trend chart.
     */
    private static final int  MSG_REFRESH     = 11112;
    private static final int  MSG_PROGRESS    = 11114;
    private static final int  MSG_DRAW_CHARTS = 11115;

    private TextView          levelText;
    private TextView          linkDescText;
    private RoundProgressBarWidthNumber pointProgress;

    private TextView          titleText, titleRightText, tipsText;
    private LinearLayout      chartContainer;

    private ImageView         backImage, noPurchasedImage, linkTextImage, bubbleImage, guideImage;

    private LinearLayout      historyRelationLayout;
    private LinearLayout      historyContainer;
    private View              noFoundContainer;

    private LinearLayout      updownContainer;

    private TextView          leftLinkText, rightTrackText;              // 左联动右轨迹
    private TextView          tabStock1Text, tabStock2Text;              // 股票1跟股票2
    private View              stock1Line, stock2Line;                    // 股票1 跟 股票2线
    private TextView          codeText1, codeText2, industryText;        // 股票代码
    private TextView          rateText1, rateText2, stockNameText1, stockNameText2, priceText1, priceText2;
    private TextView          signalStockName1, signalStockName2;        // 波动轨迹股票名称
    private TextView          updateTimeText, signalUpdateTime;          // 更新时间
    private TextView          scrollSignText;

    private RelativeLayout    historyNameLayout, linkDataTitleLayout;
    private LinearLayout      signalTrackLayout;
    private LinearLayout      updateRateLayout;

    private TextView          goBottomText, bottomMobileText, bottomRiskText;
    private View              goBottomLayout, bottomContainer;

    /**
     * Set in initView and used to inflate the history and rate rows, so showHistory and
     * addRateRows must not run before initView.
     */
    LayoutInflater            inflater;
    /** 选中状态下的索引，0：主动方，1：被动方 */
    private int               selectedIndex           = 0;

    /**
     * Parsed from the request 541 reply. While it is null, onClick ignores every click and the
     * chart message draws nothing.
     */
    private QuantServiceData  serviceData;

    /**
     * Holds the request 548 reply only when that reply carried a promotion key. The promotion
     * dialog, the add-promotion request and the request 547 result dialog all read it.
     */
    QuantDKShortResponse      promotionResponse;

    /**
     * K-line points of the stock named by initRequest's inner code (list 1) and of its relation id
     * (list 2). They are filled from the ID 9 replies and sorted by time before drawing.
     */
    List<KLItemData>          timeDataList1;
    List<KLItemData>          timeDataList2;

    /**
     * Link-time data of each stock from the ID 5 replies. linkTimeData2 also supplies the real
     * name of the second stock once the service is purchased.
     */
    private QuantLinkTimeData linkTimeData1;
    private QuantLinkTimeData linkTimeData2;

    String                    stockCode, innerCode, servicePhone, mobile;
    /**
     * signalStep, couplingAngle and relationAngle come from the signal block and feed the trend
     * chart. The two arrays receive the window x and y of the link button and the track layout,
     * and onClick uses them as scroll targets.
     */
    int                       signalStep, couplingAngle, relationAngle, trackPosition[] = new int[2],
            linkPosition[] = new int[2];
    List<QuantServiceData.StockRate> rateList;
    /**
     * Last entry of the signal point list, passed to the trend chart.
     */
    String[]                  signalPoint;
    StockRate                 stockRate;
    /**
     * Purchase state read from purchaseinfo. Status 2 is the only value that sets isPurchased and
     * shows a renew button with an end date. Status 1 shows an open button and status 3 a renew
     * button. Any other value hides the bottom bar for a logged-in user.
     */
    int                       purchaseStatus          = 0;
    boolean                   isPurchased;
    /**
     * A trialStatus of 2 makes the phone dialog show the already-submitted notice instead of the
     * form.
     */
    int                       trialStatus;
    /**
     * Set on each refresh from QuantNavigator.getDelayMillis.
     */
    long                      requestTime;
    /**
     * Stays 0 until a request 548 reply arrives. It then becomes 1 when the reply carries a
     * promotion key and -1 when the key is empty. Only the value 1 lets the promotion dialog open.
     */
    int                       promotionState;
    private QuantLinkSignalTrackChart signalTrackChart;

    /**
     * Handles its messages on the main looper, so the gauge and chart updates run on the UI
     * thread. Request replies and refreshData post to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler           handler                 = new Handler() {

                                                          @Override
                                                          public void handleMessage(Message msg) {
                                                              switch (msg.what) {
                                                                  case MSG_REFRESH:
                                                                      // refreshData posts this message, so the detail
                                                                      // request always goes out through the handler queue.
                                                                      requestServiceDetail();
                                                                      break;
                                                                  case MSG_PROGRESS:
                                                                      // Animates the gauge. Each message adds one point
                                                                      // and reposts itself 20 ms later until the target is
                                                                      // reached. With the default target of 80 and a start
                                                                      // at 0, that is 80 steps, about 1.6 seconds.
                                                                      int progress = pointProgress.getProgress() + 1;
                                                                      pointProgress.setProgress(progress);
                                                                      // The target falls back to 80 when the detail data
                                                                      // or its coupling block is missing.
                                                                      int radians = 80;
                                                                      if(serviceData != null && serviceData.getCoupling() != null){
                                                                          radians = serviceData.getCoupling().getRelationindex();
                                                                      }
                                                                      // Clamps an overshoot and stops further reposts. For
                                                                      // example, with a target of 0 the gauge still steps
                                                                      // once to 1 and is then reset to 0. A repeat
                                                                      // animation that starts at the target also ends
                                                                      // after a single step.
                                                                      if (progress >= radians) {
                                                                          pointProgress.setProgress(radians);
                                                                          handler.removeMessages(MSG_PROGRESS);
                                                                          break;
                                                                      } 
                                                                      handler.sendEmptyMessageDelayed(MSG_PROGRESS, 20);
                                                                      break;
                                                                  case MSG_DRAW_CHARTS:                                                                      
                                                                      // Posted after the detail reply and after each
                                                                      // K-line reply. The message that finds all three
                                                                      // pieces of data present draws the chart, and
                                                                      // earlier messages do nothing.
                                                                      if (!CommonUtils.isListEmpty(timeDataList1) && !CommonUtils.isListEmpty(timeDataList2)
                                                                              && serviceData != null) {
                                                                          // Both lists are sorted by ascending time string, so
                                                                          // the chart plots points left to right whatever
                                                                          // order the server used.
                                                                          Collections.sort(timeDataList1,
                                                                                  new Comparator<KLItemData>() {

                                                                                      @Override
                                                                                      public int compare(KLItemData lhs,
                                                                                              KLItemData rhs) {
                                                                                          return lhs.getTimes()
                                                                                                  .compareTo(
                                                                                                          rhs.getTimes());
                                                                                      }
                                                                                  });
                                                                          Collections.sort(timeDataList2,
                                                                                  new Comparator<KLItemData>() {

                                                                                      @Override
                                                                                      public int compare(KLItemData lhs,
                                                                                              KLItemData rhs) {
                                                                                          return lhs.getTimes()
                                                                                                  .compareTo(
                                                                                                          rhs.getTimes());
                                                                                      }
                                                                                  });
                                                                          // Uses the full screen width and a height of 220 dp
                                                                          // in pixels, for example 660 px at a density of 3.0.
                                                                          chartContainer
                                                                                  .setLayoutParams(new RelativeLayout.LayoutParams(
                                                                                          AppEnvironment.screenWidth,
                                                                                          (int) (220 * AppEnvironment.displayMetrics.density)));
                                                                          // Builds a new chart on every message. The container
                                                                          // is cleared first, so a redraw after a refresh
                                                                          // replaces the old chart instead of stacking a
                                                                          // second one.
                                                                          QuantTrendLineChart QuantTrendLineChart = new QuantTrendLineChart(
                                                                                  QuantServiceDetailActivity.this,
                                                                                  signalStep, isPurchased);
                                                                          QuantTrendLineChart.setChartData(
                                                                                  timeDataList1, timeDataList2,
                                                                                  couplingAngle, relationAngle, true, signalPoint);
                                                                          chartContainer.removeAllViews();
                                                                          chartContainer
                                                                                  .addView(QuantTrendLineChart);
                                                                      }
                                                                      break;
                                                              }
                                                          }
                                                      };

    private View              trendLayout;

    private View              goStock1View;
    private View              goStock2View;
    private DetailBroadcastReceiver      detailReceiver;
    private ImageView         fingerImage;

    /**
     * Sends request 489 with the entered phone and the course id, and the 489 branch of
     * updateViewData handles the reply. serviceData and its purchaseinfo must be non-null when
     * this is called.
     */
    private void submitMobile(String phone) {
        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("action", "addmobile"));
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        datas.add(new KeyValueData("mobile", phone));
        datas.add(new KeyValueData("courseid", serviceData.getPurchaseinfo().getCourseid()));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(489);
        context.setKeyValueDatas(datas);
        addRequestToRequestCache(context);
    }

    /**
     * Queues a trend request built with time type 9 and capability 90. The call sites fill only
     * the inner code. The ID 9 branch of updateViewData assigns K-line replies to list 1 or list 2
     * by inner code.
     */
    private void requestKlineTrend(String innerCode, String code, String marketCode, String stockName) {
        ActivityRequestContext context = ActivityRequestContextFactory.createWithTimeType(9, innerCode, code,
                marketCode, stockName);
        context.setCapability(90);
        addRequestToRequestCache(context);
    }

    /**
     * Queues a link-time request with time type 5 and type -1 for one stock. The ID 5 branch of
     * updateViewData routes link-time replies by inner code.
     */
    private void requestLinkTime(String innerCode) {
        ActivityRequestContext context = ActivityRequestContextFactory.createWithTimeType(5, innerCode, "", "", "");
        context.setType(-1);
        addRequestToRequestCache(context);
    }

    /**
     * Sends request 547 to claim the current promotion. It returns early when the user is sent to
     * the login page or when no promotion key has been loaded from a 548 reply.
     */
    private void requestAddPromotion() {
        if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }
        // 并没有查询促销信息或者当前没有促销信息
        if (promotionResponse == null) {
            return;
        }
        if (promotionResponse.getPromotion() == null) {
            return;
        }
        if (CommonUtils.isStringEmpty(promotionResponse.getPromotion().getPromotionkey())) {
            return;
        }

        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("action", "addpromotion"));
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        datas.add(new KeyValueData("key", promotionResponse.getPromotion().getPromotionkey()));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(547);
        context.setKeyValueDatas(datas);
        addRequestToRequestCache(context);
    }

    /**
     * Is true from a 548 reply that carried a promotion until the 547 reply arrives. While it is
     * true, requestCoursePurchase sends nothing, so the detail refresh that follows each 541 reply
     * does not query again and reopen the promotion dialog.
     */
    private boolean promotionSubmitted = false;

    /**
     * Sends request 548 for the course's promotion data. It needs purchaseinfo to supply the
     * course id.
     */
    private void requestCoursePurchase() {
        if (promotionSubmitted) {
            return;
        }
        if (serviceData == null) {
            return;
        }
        if (serviceData.getPurchaseinfo() == null) {
            return;
        }
        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        datas.add(new KeyValueData("courseid", serviceData.getPurchaseinfo().getCourseid()));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(548);
        context.setKeyValueDatas(datas);
        addRequestToRequestCache(context);
    }

    /**
     * Sends request 541 for the full service detail, using initRequest's type and inner code and
     * the current user token or device id. Only the handler's refresh message calls it.
     */
    private void requestServiceDetail() {
        List<KeyValueData> datas = new ArrayList<>();
        datas.add(new KeyValueData("type", initRequest.getType()));
        datas.add(new KeyValueData("code", initRequest.getInnerCode()));
        datas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext context = new ActivityRequestContext();
        context.setRequestID(541);
        context.setKeyValueDatas(datas);
        addRequestToRequestCache(context);
    }

    /**
     * A span that clears the clicked view's background and then forwards the click to the wrapped
     * listener. It draws its text in a fixed blue with no underline.
     */
    class ClickableListenerSpan extends ClickableSpan implements OnClickListener {
        private OnClickListener listener;

        public ClickableListenerSpan(OnClickListener mListener) {
            this.listener = mListener;
        }

        @Override
        public void onClick(View widget) {
            widget.setBackgroundColor(Color.TRANSPARENT);
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(0xff498ff2);
            ds.setUnderlineText(false);
        }
    }

    SpannableString spanText;
    private ImageView hideImage;
    View hideLayout;

    /**
     * Rebuilds the history list for tab 0 (coupling history) or tab 1 (relation history). A
     * logged-out user sees no history section at all.
     */
    private void showHistory(final int index) {
        if (!UserSessionManager.isLogin()){
            historyRelationLayout.setVisibility(View.GONE);
            return;}
        if (serviceData != null) {
            List<HistoryData> datas;
            if (index == 0) {
                datas = serviceData.getCouplinghistory();
            } else {
                datas = serviceData.getRelationhistory();
            }
            // The whole section stays visible while either tab has data. Switching to an empty tab
            // therefore shows the not-found view instead of hiding the section.
            if (CommonUtils.isListEmpty(serviceData.getCouplinghistory()) && CommonUtils.isListEmpty(serviceData.getRelationhistory())) {
                historyRelationLayout.setVisibility(View.GONE);
            } else {
                historyRelationLayout.setVisibility(View.VISIBLE);
            }
            if (CommonUtils.isListEmpty(datas)) {
                historyContainer.setVisibility(View.GONE);
                noFoundContainer.setVisibility(View.VISIBLE);
            } else {
                historyContainer.setVisibility(View.VISIBLE);
                noFoundContainer.setVisibility(View.GONE);
            }
            historyContainer.removeAllViews();
            // A null list skips the loop. One row is inflated and added for each entry.
            for (int i = 0; datas != null && i < datas.size(); i++) {
                final HistoryData historyData = datas.get(i);
                View view = inflater.inflate(R.layout.item_quant_detail_history, null);
                TextView nameText1 = (TextView) view.findViewById(R.id.tv_item_stockname1);
                TextView nameText2 = (TextView) view.findViewById(R.id.tv_item_stockname2);
                TextView profitText = (TextView) view.findViewById(R.id.tv_max_profit);
                TextView pointText = (TextView) view.findViewById(R.id.tv_link_point);
                TextView dateText = (TextView) view.findViewById(R.id.tv_start_end_date);

                nameText1.setText(historyData.getCouplingstockname());
                nameText2.setText(historyData.getRelationstockname());
                profitText.setText(historyData.getYield());
                // Shows the relation index with the 分 (points) suffix. The date line shows the
                // start and end dates and the number of days the link signal lasted.
                pointText.setText(historyData.getRelationindex() + "分");
                dateText.setText("起止日期：" + historyData.getStartdate() + "至" + historyData.getEnddate() + "，联动信号持续"
                        + historyData.getCouplingdays() + "天");
                view.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                historyContainer.addView(view);
            }
        } else {
            historyRelationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the gauge animation and fills in the signal level and its description. It does
     * nothing until detail data with a signal block is present.
     */
    private void showSignalInfo() {
        if (serviceData == null || serviceData.getSignal() == null) {
            return;
        }
        handler.sendEmptyMessage(MSG_PROGRESS);

        final String level = serviceData.getSignal().getEvaluaterank();
        levelText.setText(level);
        linkDescText.setText(serviceData.getSignal().getEvaluatetext());
        if ("较强".equals(level)) {
            levelText.setTextColor(getResColor(R.color.C17));
            pointProgress.setDefaultTextColor(getResColor(R.color.C17));
        } else {
            levelText.setTextColor(getResColor(R.color.C17));
            pointProgress.setDefaultTextColor(getResColor(R.color.C17));
        }

        // The link text image is shown only when the service is not purchased. Its click goes
        // through handlePurchaseClick.
        if (isPurchased) {
            linkTextImage.setVisibility(View.GONE);
        } else {
            linkTextImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the first page of daily change rows, at most 15. For example, 40 rows give top 15 and
     * pageCount 3: 40 / 15 is 2, plus 1 for the 10-row remainder.
     */
    private void showUpDownRates() {
        if (serviceData == null) {
            return;
        }
        List<StockRate> list = serviceData.getChglist();
        if (CommonUtils.isListEmpty(list)) {
            updownContainer.setVisibility(View.GONE);
            return;
        } else {
            updownContainer.setVisibility(View.VISIBLE);
        }
        updownContainer.removeAllViews();
        int pageSize = 15;
        int top = list.size() >= pageSize ? pageSize : list.size();
        int pageCount = list.size() % pageSize == 0 ? list.size() / pageSize : list.size() / pageSize + 1;
        // rateList holds the rows shown so far and grows as footer pages load. addRateRows reads
        // its size to count the pages already shown.
        rateList = new ArrayList<>(list.subList(0, top));
        // Passes top as the page size. That is 15 whenever there is more than one page. With fewer
        // rows it equals the row count, pageCount is 1 and no footer appears.
        addRateRows(null, list, pageCount, top, true);
    }

    /**
     * Copies the detail fields into the shared state and the views, then rebuilds the history, the
     * rate rows and the bottom button. A null argument is ignored.
     */
    private void bindServiceData(QuantServiceData data) {
        if(data == null){
            return;
        }
        if (data.getSignal() != null) {
            signalStep = data.getSignal().getSignalstep();
            if(!CommonUtils.isListEmpty(data.getSignal().getSignalpointlist())){
                // Takes the last point array of the list for the chart. An empty or missing list
                // keeps the previous value.
                signalPoint = data.getSignal().getSignalpointlist().get(data.getSignal().getSignalpointlist().size()-1);
            }
        }
        bottomMobileText.setText(data.getTel()+data.getTelext());
        bottomRiskText.setText("风险提示：以上数据皆基于数据模型计算，仅供参考，不构成投资建议。\n数据根据历史回测得出，不代表未来趋势。建议投资者谨慎判断，控制风险。");
        if (data.getSignal() != null) {
            couplingAngle = data.getSignal().getCouplingangle();
            relationAngle = data.getSignal().getRelationangle();
            if(!CommonUtils.isListEmpty(data.getSignal().getSignalpointlist())){
                // Stores the first element of the first point array.
                firstSignalPoint = data.getSignal().getSignalpointlist().get(0)[0];
            }
            // The tips text is shown only when a coupling block and non-empty signal text both
            // exist. Each mention of either stock as name plus code is then set bold.
            if (data.getCoupling() != null && !CommonUtils.isStringEmpty(data.getSignal().getText())) {
                tipsText.setVisibility(View.VISIBLE);
                SpannableString spanText = new SpannableString(data.getSignal().getText());
                // Matches the name, one non-word character, the code and one more non-word
                // character, for example "ABC(123456)". Any '*' in the name is escaped so that a
                // masked name still compiles as a pattern.
                Pattern pattern = Pattern.compile(
                        data.getCoupling().getCouplingstockname().replace("*", "\\*") + "\\W"
                                + data.getCoupling().getCouplingstockcode() + "\\W");
                Matcher matcher = pattern.matcher(data.getSignal().getText());
                while (matcher.find()) {
                    spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), matcher.start(), matcher.end(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // When the relation name contains "***", the code looks for the literal name
                // followed by the code in ASCII parentheses and bolds only the first match.
                if(data.getCoupling().getRelationstockname().contains("***")){
                    spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), data.getSignal().getText().indexOf(data.getCoupling().getRelationstockname()+"("+data.getCoupling().getRelationstockcode()+")"), data.getSignal().getText().indexOf(data.getCoupling().getRelationstockname()+"("+data.getCoupling().getRelationstockcode()+")")+(data.getCoupling().getRelationstockname()+"("+data.getCoupling().getRelationstockcode()+")").length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }else{
                    pattern = Pattern
                            .compile(data.getCoupling().getRelationstockname().replace("*", "\\*") + "\\W"
                                    + data.getCoupling().getRelationstockcode() + "\\W");
                    matcher = pattern.matcher(data.getSignal().getText());
                    while (matcher.find()) {
                        spanText.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), matcher.start(), matcher.end(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                tipsText.setText(spanText);
            } else {
                tipsText.setVisibility(View.GONE);
            }
        }
        if (data.getUserviewmodel() != null) {
            mobile = data.getUserviewmodel().getMobile();
        }
        // isPurchased and the two status values are recomputed only when purchaseinfo is present.
        // Otherwise the earlier values stay.
        if (data.getPurchaseinfo() != null) {
            trialStatus = data.getPurchaseinfo().getTrialstatus();
            purchaseStatus = data.getPurchaseinfo().getStatus();
            if (purchaseStatus == 2) {
                isPurchased = true;
            } else {
                isPurchased = false;
            }
        }
        if (data.getCoupling() != null) {
            stockNameText1.setText(data.getCoupling().getCouplingstockname());
            codeText1.setText(data.getCoupling().getCouplingstockcode());
            priceText1.setText(data.getCoupling().getCouplingprice());
            rateText1.setText(data.getCoupling().getCouplingchg());

            stockNameText2.setText(data.getCoupling().getRelationstockname());
            codeText2.setText(data.getCoupling().getRelationstockcode());
            priceText2.setText(data.getCoupling().getRelationprice());
            rateText2.setText(data.getCoupling().getRelationchg());

            tabStock1Text.setText(data.getCoupling().getCouplingstockname());
            tabStock2Text.setText(data.getCoupling().getRelationstockname());

            industryText.setText("所属板块：" + data.getCoupling().getIndustryname());

        }
        // These calls run after the fields above are set because the rate rows read the coupling
        // names and the bottom button reads purchaseStatus.
        showHistory(selectedIndex);
        showUpDownRates();
        updateBottomButton();
        // Without a purchase, the second stock's name in the signal track is masked as **** and
        // the history stock names are hidden. After a purchase, the real name comes from
        // linkTimeData2 if that reply has already arrived.
        if (!isPurchased) {
            noPurchasedImage.setVisibility(View.VISIBLE);
            signalStockName2.setText("****");
            historyNameLayout.setVisibility(View.GONE);
        } else {
            noPurchasedImage.setVisibility(View.GONE);
            historyNameLayout.setVisibility(View.VISIBLE);
            if (null != linkTimeData2) {
                signalStockName2.setText(linkTimeData2.getStockname());
            }
        }
        // Records the window positions of the link button and the track layout for the scroll
        // jumps in onClick.
        leftLinkText.getLocationInWindow(linkPosition);
        signalTrackLayout.getLocationInWindow(trackPosition);
    }

    /**
     * Chooses the bottom button from the login state and purchaseStatus. A logged-out user, or
     * status 1 or 3, gets 立即开通 (open now), or 立即续订 (renew now) for status 3. Status 2 shows renew
     * with the end time on a second line. Any other status hides the bar.
     */
    private void updateBottomButton() {
        if (!UserSessionManager.isLogin() || purchaseStatus == 1 || purchaseStatus == 3) {
            bottomContainer.setVisibility(View.VISIBLE);
            goBottomLayout.setBackgroundResource(R.drawable.shape_button_quant_red);
            goBottomText.setCompoundDrawables(null, null, null, null);
            goBottomText.setTypeface(null, Typeface.BOLD);
            String code = purchaseStatus == 3 ? "立即续订" : "立即开通";
            goBottomText.setText(code);
        } else if (purchaseStatus == 2) {
            bottomContainer.setVisibility(View.VISIBLE);
            goBottomLayout.setBackgroundResource(R.drawable.shape_button_quant_red);
            goBottomText.setCompoundDrawables(null, null, null, null);
            goBottomText.setTypeface(null, Typeface.BOLD);
            final String validText = "有效期至" + serviceData.getPurchaseinfo().getEndtime();
            String content = "立即续订" + "\n" + validText;
            SpannableString tempSpan = new SpannableString(content);
            // Gives only the validity line a 12 dp size, a white colour and normal style, covering
            // it from its index to its end, so the first line keeps the bold set above.
            tempSpan.setSpan(new AbsoluteSizeSpan(12, true), content.indexOf(validText),
                    content.indexOf(validText) + validText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempSpan.setSpan(
                    new ForegroundColorSpan(getResColor(R.color.color_fund_white_txt)),
                    content.indexOf(validText), content.indexOf(validText) + validText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tempSpan.setSpan(new StyleSpan(Typeface.NORMAL), content.indexOf(validText),
                    content.indexOf(validText) + validText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            goBottomText.setText(tempSpan);
        } else {
            bottomContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Records the trial click as "3" and opens dialog type 3 from the detail's dialogInfo.
     * Submitting with type 1 opens the bottom URL as a web page. Any other type starts course
     * payment and reloads the page on result code 0. Cancelling dials the service phone.
     */
    private void showTrialConfirm() {
        QuantNavigator.saveKeyValueToCache("quant_try_click","3");
        QuantConfirmDialog dialog = new QuantConfirmDialog(this, 3,
                serviceData.getDialogInfo().getTitle(), serviceData.getDialogInfo().getText(),
                serviceData.getDialogInfo().getBottomtext(),
                new QuantConfirmDialog.ConfirmListener() {

                    @Override
                    public void onSubmit(int type) {
                        if (type == 1) {
                            FundPageNavigator.openWebPage("",serviceData.getDialogInfo().getBottomurl());
                        } else {
                            if (serviceData == null) {
                                return;
                            }
                            if (serviceData.getPurchaseinfo() == null) {
                                return;
                            }
                            CoursePayManager.payCourse(QuantServiceDetailActivity.this, serviceData.getPurchaseinfo().getCourseid(),
                                    new PayResultCallBack() {
                                        @Override
                                        public void onResult(int resultCode, Object resultData) {
                                            if (resultCode == 0) {
                                                refreshData();
                                            }
                                        }
                                    });
                        }
                    }

                    @Override
                    public void onCancel() {
                        SubscribeStockHelper.dialPhone(QuantServiceDetailActivity.this, servicePhone);
                    }

                });
        dialog.show();
    }

    /** 显示促销对话框 */
    private void showPromotionDialog() {
        // Opens only when promotionState is 1, the status is neither 2 nor 3, and the stored reply
        // has a promotion and code 200. Confirming claims the promotion through
        // requestAddPromotion. Cancelling the dialog shows the one-time guide.
        if (1 != promotionState) return;
        if (2 == purchaseStatus || 3 == purchaseStatus) {
            return;
        }
        // 并没有查询促销信息或者当前没有促销信息
        if (promotionResponse == null) return;
        if (promotionResponse.getPromotion() == null) return;
        if (200 != promotionResponse.getCode()) return;

        String endDate = promotionResponse.getPromotion().getDurationtext();
        String promotionDesc = promotionResponse.getPromotion().getPromotiondesc();
        QuantConfirmDialog dialog = new QuantConfirmDialog(this, 1,
                promotionResponse.getPromotion().getAppbackground(), promotionDesc, endDate,
                new QuantConfirmDialog.ConfirmListener() {
                    @Override
                    public void onSubmit(int type) {
                        // 添加下促销
                        requestAddPromotion();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, new  OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                showGuideOnce();
            }
        });
        dialog.show();
    }

    /** 显示一次新手指引 */
    private void showGuideOnce() {
        // The guide image appears only while the "straddle_detail_first" preference is 0. The
        // preference is then set to 1, so later calls do nothing.
        if (SharedPreferencesManager.getIntPreference(this, "straddle_detail_first") == 0) {
            guideImage.setVisibility(View.VISIBLE);
            SharedPreferencesManager.putIntPreference(this, "straddle_detail_first", 1);
        }
    }

    /** 显示电话确认的对话框 */
    private void showPhoneSubmitDialog() {
        // Sends a logged-out user to the login page. A trialStatus of 2 shows the submitted
        // notice. Otherwise a form prefilled with mobile takes a phone number and sends it through
        // submitMobile, and it also offers a talk record page or a call.
        if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }
        if (trialStatus == 2) {
            QuantNavigator.saveKeyValueToCache("quant_try_click","2");
            CustomDialog customDialog = new CustomDialog(this, 0, null, false, "您的申请已成功提交！", spanText,servicePhone);
            customDialog.show();
            return;
        }
        QuantNavigator.saveKeyValueToCache("quant_try_click","2");
        QuantSettingsDialog settings = new QuantSettingsDialog(this, "开通联动金股",
                "请填写联系电话并提交申请，24小时内客服会为您开通联动金股服务", mobile, new QuantSettingsDialog.SettingsListener() {

                    @Override
                    public void onSubmitMobile(String phone) {
                        submitMobile(phone);
                    }

                    @Override
                    public void onTalkRecord() {
                        RequestManager2.openTalkRecordDefault(1, innerCode,
                                stockCode, true);
                    }

                    @Override
                    public void onDial() {
                        SubscribeStockHelper.dialPhone(
                                QuantServiceDetailActivity.this,
                                servicePhone);
                    }
                });
        settings.show();
    }

    private void initData() {

        // Writes to the title views, so it must run after initView. It also registers the draw
        // broadcast receiver.
        titleText.setText("联动金股");
        titleRightText.setText("每日金股");
        refreshScrollView.scrollTo(0, 0);
        registerDetailReceiver();
    }

    private void initView() {
        // Inflates the content into the scroll view, binds every view field and routes most clicks
        // to this activity's onClick. The guide image hides itself when tapped, and the back arrow
        // finishes the activity.
        inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.quant_service_detail_content, null);
        scrollView.addView(contentView);
        // 顶部菜单
        titleText = (TextView) findViewById(R.id.tv_titleName);
        titleRightText = (TextView) findViewById(R.id.tv_titleRight);

        backImage = (ImageView) findViewById(R.id.titlebar_back);
        backImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bottomContainer = findViewById(R.id.bottom_container);
        goBottomLayout = findViewById(R.id.go_bottom_layout);
        goBottomText = (TextView) findViewById(R.id.go_bottom);

        // 联动解读（走势部分）
        trendLayout = findViewById(R.id.trend_layout);
        industryText = (TextView) findViewById(R.id.tv_trend_right);
        stockNameText1 = (TextView) findViewById(R.id.tv_trend_stock1);
        codeText1 = (TextView) findViewById(R.id.tv_trend_code1);
        rateText1 = (TextView) findViewById(R.id.tv_trend_rate1);
        priceText1 = (TextView) findViewById(R.id.tv_trend_value1);
        stockNameText2 = (TextView) findViewById(R.id.tv_trend_stock2);
        codeText2 = (TextView) findViewById(R.id.tv_trend_code2);
        rateText2 = (TextView) findViewById(R.id.tv_trend_rate2);
        priceText2 = (TextView) findViewById(R.id.tv_trend_value2);
        tipsText = (TextView) findViewById(R.id.tv_trend_tips);
        chartContainer = (LinearLayout) findViewById(R.id.trend_chart_container);
        bubbleImage = (ImageView) findViewById(R.id.iv_trend_bubble);
        hideImage = (ImageView)findViewById(R.id.iv_trend_hide);
        hideLayout = findViewById(R.id.hideLayout);
        pointProgress = (RoundProgressBarWidthNumber) findViewById(R.id.pointChart);
        levelText = (TextView) findViewById(R.id.tv_level);
        linkDescText = (TextView) findViewById(R.id.tv_link_description);
        linkTextImage = (ImageView) findViewById(R.id.iv_linktext);
        guideImage = (ImageView) findViewById(R.id.guide_iv);

        signalTrackChart = (QuantLinkSignalTrackChart) findViewById(R.id.signalTrackChart);

        historyRelationLayout = (LinearLayout) findViewById(R.id.historyRelationLayout);
        historyContainer = (LinearLayout) findViewById(R.id.list_history_container);
        noFoundContainer = findViewById(R.id.no_found_container);

        updownContainer = (LinearLayout) findViewById(R.id.list_updownrate_container);

        leftLinkText = (TextView) findViewById(R.id.tv_left_link);
        rightTrackText = (TextView) findViewById(R.id.tv_right_track);
        tabStock1Text = (TextView) findViewById(R.id.tv_stockname1);
        tabStock2Text = (TextView) findViewById(R.id.tv_stockname2);
        stock1Line = findViewById(R.id.stock1Line);
        stock2Line = findViewById(R.id.stock2Line);
        scrollSignText = (TextView) findViewById(R.id.tv_scroll_sign);
        fingerImage = (ImageView)findViewById(R.id.iv_finger);
        diffuseView = (DiffuseView)findViewById(R.id.diffuseView);
        updateTimeText = (TextView) findViewById(R.id.tv_linkdata_updatetime);
        signalStockName1 = (TextView) findViewById(R.id.tv_signal_stockname1);
        signalStockName2 = (TextView) findViewById(R.id.tv_signal_stockname2);
        signalUpdateTime = (TextView) findViewById(R.id.tv_singnal_updatetime);
        noPurchasedImage = (ImageView) findViewById(R.id.iv_signal_nopurchased);
        historyNameLayout = (RelativeLayout) findViewById(R.id.rl_history_stockname);
        linkDataTitleLayout = (RelativeLayout) findViewById(R.id.link_data_title);
        updateRateLayout = (LinearLayout) findViewById(R.id.updateRateLayout);
        signalTrackLayout = (LinearLayout) findViewById(R.id.signalTrackLayout);

        bottomMobileText = (TextView) findViewById(R.id.tv_bottom_mobile);
        bottomRiskText = (TextView) findViewById(R.id.tv_bottom_risktips);

        goStock1View = findViewById(R.id.go_stock1);
        goStock2View = findViewById(R.id.go_stock2);

        titleRightText.setOnClickListener(this);
        goBottomLayout.setOnClickListener(this);
        goStock1View.setOnClickListener(this);
        goStock2View.setOnClickListener(this);
        hideImage.setOnClickListener(this);
        tipsText.setOnClickListener(this);
        guideImage.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                guideImage.setVisibility(View.GONE);
            }
        });
        leftLinkText.setOnClickListener(this);
        rightTrackText.setOnClickListener(this);
        tabStock1Text.setOnClickListener(this);
        tabStock2Text.setOnClickListener(this);
        scrollSignText.setOnClickListener(this);
        hideLayout.setOnClickListener(this);
        noPurchasedImage.setOnClickListener(this);
        bottomMobileText.setOnClickListener(this);
        industryText.setOnClickListener(this);
        linkTextImage.setOnClickListener(this);

        scrollView.setScrollViewListener(new ScrollChangeListener() {

            @Override
            public void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt) {
                if (serviceData == null)
                    return;

            }
        });
    }

    private void addRateRows(List<StockRate> list, final List<StockRate> topList, final int pageCount,
            final int pageSize, boolean isTop) {
        // Appends one row for each entry of list, or of rateList when list is null or empty, as on
        // the first call. isTop shows the column header only on the first row of that first batch.
        if(CommonUtils.isListEmpty(list))
            list = rateList;
        for (int i = 0; i < list.size(); i++) {
            // Counts the pages already shown, a partial last page included. With pages of 15,
            // 15 rows shown gives 1 and 20 or 30 rows shown gives 2.
            final int index = (int) Math.ceil(rateList.size() / (double) pageSize);
            StockRate data = list.get(i);
            View view = inflater.inflate(R.layout.item_quant_detail_updownrate, null);
            View titleContainer = view.findViewById(R.id.title_container);
            View contentContainer = view.findViewById(R.id.content_container);
            View footerContainer = view.findViewById(R.id.footer_container);
            View lineLeft = view.findViewById(R.id.lineLeft);
            View lineRight = view.findViewById(R.id.lineRight);
            View lineBottom = view.findViewById(R.id.lineBottom);

            TextView title2Text = (TextView) view.findViewById(R.id.tv_title2);
            TextView title3Text = (TextView) view.findViewById(R.id.tv_title3);
            TextView contentText1 = (TextView) view.findViewById(R.id.tv_content1);
            TextView contentText2 = (TextView) view.findViewById(R.id.tv_content2);
            TextView contentText3 = (TextView) view.findViewById(R.id.tv_content3);

            if (i == 0 && isTop) {
                titleContainer.setVisibility(View.VISIBLE);
            } else {
                titleContainer.setVisibility(View.GONE);
            }
            // Alternates row backgrounds by position within this call's list.
            if (i % 2 == 0) {
                contentContainer.setBackgroundColor(getResColor(R.color.C9));
            } else {
                contentContainer.setBackgroundColor(getResColor(R.color.C8));
            }
            if (serviceData.getCoupling() != null) {
                title2Text.setText(serviceData.getCoupling().getCouplingstockname());
                title3Text.setText(serviceData.getCoupling().getRelationstockname());
            }
            contentText1.setText(data.getDate());
            contentText2.setText(data.getCouplingchg());
            contentText3.setText(data.getRelationchg());
            contentText2.setTextColor(StockDisplayUtils.colorForPriceText(data.getCouplingchg()));
            contentText3.setTextColor(StockDisplayUtils.colorForPriceText(data.getRelationchg()));
            // The footer appears on the last row while the pages shown are fewer than pageCount.
            // In the 40-row example it appears after 15 and after 30 rows, but not after 40.
            if (i == list.size() - 1 && index < pageCount) {
                footerContainer.setVisibility(View.VISIBLE);
            } else {
                footerContainer.setVisibility(View.GONE);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any row goes through handlePurchaseClick, which may open the trial,
                    // promotion or payment flow.
                    if (handlePurchaseClick())
                        return;
                }
            });
            // Captures the number of rows shown when this batch was built. A footer click starts
            // the next page at that index.
            final int top = rateList.size();
            footerContainer.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Loads a full page or the remainder. With 40 rows, a click at 15 adds 15 and
                    // a click at 30 adds 10. The new rows join rateList before the recursive call
                    // so that its page count is current, and then the clicked footer is hidden.
                    int newTop = top + pageSize <= topList.size() ? pageSize : topList.size() - top;
                    List<StockRate> newList = new ArrayList<>();
                    newList.addAll(topList.subList(top, top + newTop));
                    rateList.addAll(newList);
                    addRateRows(newList, topList, pageCount, pageSize, false);
                    v.setVisibility(View.GONE);
                }
            });
            updownContainer.addView(view);
        }
    }

    private void registerDetailReceiver() {
        // Listens for "quant_detail_draw" and reuses an existing receiver object. onResume calls
        // this only when the field is null, so the receiver is not registered twice after
        // onCreate.
        IntentFilter filter = new IntentFilter();
        filter.addAction("quant_detail_draw");
        if (null == detailReceiver) {
            detailReceiver = new DetailBroadcastReceiver();
        }
        registerReceiver(detailReceiver, filter);
    }

    private boolean handlePurchaseClick() {
        // Returns true when it handled the click with a purchase flow. It returns false only for
        // status 2, so the caller continues. Status 1 opens the promotion dialog when one is
        // active, and otherwise clicks the bottom button to pay. Every other status opens the
        // trial dialog.
        if (purchaseStatus == 1) {
            if (1 == promotionState) {
                showPromotionDialog();
                return true;
            }
            goBottomLayout.performClick();
            return true;
        }
        if (purchaseStatus == 2) {
            return false;
        }
        showTrialConfirm();
        return true;
    }

    @Override
    public void onClick(View v) {
        // No click does anything until the first detail reply has been parsed.
        if (serviceData == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_titleRight:
                QuantNavigator.saveKeyValueToCache("quant_pool_click","");
                QuantNavigator.openQuantServiceHome(0);
                break;
            case R.id.go_bottom_layout:
            case R.id.hideLayout:
                // The bottom button and the hidden-data overlay both start course payment, and
                // status 3 also records a renew click. The payment callback here does nothing with
                // the result.
                if (purchaseStatus == 3) {
                    QuantNavigator.saveKeyValueToCache("quant_renew_click","");
                }
                if (serviceData == null) {
                    return;
                }
                if (serviceData.getPurchaseinfo() == null) {
                    return;
                }
                CoursePayManager.payCourse(this, serviceData.getPurchaseinfo().getCourseid(), new PayResultCallBack() {
                    @Override
                    public void onResult(int resultCode, Object resultData) {

                    }
                });
                break;
            case R.id.go_stock1:
                if(serviceData.getCoupling() != null){
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(serviceData.getCoupling().getCouplingmarket()), serviceData.getCoupling().getCouplinginnercode(), serviceData.getCoupling().getCouplingstockcode(), serviceData.getCoupling().getCouplingstockname(), serviceData.getCoupling()
                            .getCouplingmarket());
                }
                break;
            case R.id.go_stock2:
                // For the second stock, the purchase flows and the login check come first. Only a
                // logged-in user with status 2 opens its quote page.
                if (handlePurchaseClick()) {
                    return;
                }
                // 登录
                if (UserSessionManager.toLoginPage(this, 1)) {
                    return;
                }

                if(serviceData.getCoupling() != null){
                    RequestManager2.openFundOrStock(MarketTypeUtil.getMarketId(serviceData.getCoupling().getRelationmarket()), serviceData.getCoupling().getRelationinnercode(), serviceData.getCoupling().getRelationstockcode(), serviceData.getCoupling().getRelationstockname(), serviceData
                            .getCoupling().getRelationmarket());
                }
                break;
            case R.id.iv_signal_nopurchased:
            // These masked areas only trigger the purchase flow. With status 2, the click does
            // nothing more.
            case R.id.iv_linktext:
            case R.id.tv_trend_tips:
            case R.id.iv_trend_hide:
                if (handlePurchaseClick()) {
                    return;
                }
                break;
            case R.id.tv_bottom_mobile:
                SubscribeStockHelper.dialPhone(this, serviceData.getTel());
                break;
            case R.id.tv_trend_right:
                if(serviceData.getCoupling() != null){
                    RequestManager2.openBlockRankingById(serviceData.getCoupling().getIndustryid(), serviceData.getCoupling().getIndustryname());
                }
                break;
            case R.id.tv_left_link:
                // Highlights the link button and scrolls so the link section sits one gauge height
                // below its recorded window y. For example, y 1200 and a gauge height of 300
                // scroll to 900.
                leftLinkText.setBackgroundColor(getResColor(R.color.C17));
                leftLinkText.setTextColor(getResColor(R.color.C9));
                rightTrackText.setBackgroundResource(R.drawable.shape_red_edge_3);
                rightTrackText.setTextColor(getResColor(R.color.C17));
                scrollView.scrollTo(0, linkPosition[1] - pointProgress.getHeight()*1);
                break;
            case R.id.tv_right_track:
                // Highlights the track button and scrolls to the recorded track y plus a third of
                // the track layout's height.
                rightTrackText.setBackgroundColor(getResColor(R.color.C17));
                rightTrackText.setTextColor(getResColor(R.color.C9));
                leftLinkText.setBackgroundResource(R.drawable.shape_red_edge_3);
                leftLinkText.setTextColor(getResColor(R.color.C17));
                scrollView.scrollTo(0, trackPosition[1] + signalTrackLayout.getHeight()*1/3);
                break;
            case R.id.tv_stockname1:
                tabStock1Text.setTextColor(getResColor(R.color.C17));
                tabStock2Text.setTextColor(getResColor(R.color.C4));
                stock1Line.setVisibility(View.VISIBLE);
                stock2Line.setVisibility(View.GONE);
                // A tab switch stores the tab and rebuilds the history for it. It then reads the
                // scroll targets again, because the history list's height may have changed.
                selectedIndex = 0;
                showHistory(0);
                leftLinkText.getLocationInWindow(linkPosition);
                signalTrackLayout.getLocationInWindow(trackPosition);
                break;
            case R.id.tv_stockname2:
                tabStock2Text.setTextColor(getResColor(R.color.C17));
                tabStock1Text.setTextColor(getResColor(R.color.C4));
                stock2Line.setVisibility(View.VISIBLE);
                stock1Line.setVisibility(View.GONE);
                selectedIndex = 1;
                showHistory(1);
                leftLinkText.getLocationInWindow(linkPosition);
                signalTrackLayout.getLocationInWindow(trackPosition);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try catches the IllegalArgumentException thrown when the receiver is no longer
        // registered. Clearing the field stops a second unregister attempt, and pending refresh
        // messages are dropped afterwards.
        if(detailReceiver != null){
            try{
                unregisterReceiver(detailReceiver);
            }catch(IllegalArgumentException e){
                
            }
            detailReceiver = null;
        }
        handler.removeMessages(MSG_REFRESH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and before the requests, because the replies write
        // into the views. Both stocks get a K-line request and a link-time request before the
        // detail refresh.
        super.onCreate(savedInstanceState);
        initView();
        initData();
        requestKlineTrend(initRequest.getInnerCode(), "", "", "");
        requestKlineTrend(initRequest.getRelationId(), "", "", "");
        requestLinkTime(initRequest.getInnerCode());
        requestLinkTime(initRequest.getRelationId());
        refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so login events are received only while the
        // page is in front.
        EventBus.getDefault().unregister(QuantServiceDetailActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(detailReceiver == null){
            registerDetailReceiver();
        }
        // Registering delivers any sticky login event that was posted while the page was away.
        EventBus.getDefault().register(QuantServiceDetailActivity.this);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUserLogIn(UserLoginEvent refreshTokenEvent) {
        // After a login, the same five requests as in onCreate are sent again. The sticky event is
        // then removed so the next resume does not repeat the reload.
        requestKlineTrend(initRequest.getInnerCode(), "", "", "");
        requestKlineTrend(initRequest.getRelationId(), "", "", "");
        requestLinkTime(initRequest.getInnerCode());
        requestLinkTime(initRequest.getRelationId());
        refreshData();
        EventBus.getDefault().removeStickyEvent(refreshTokenEvent);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void refreshData() {
        // Stores the delay value and posts the refresh message. Pull-down refresh, payment
        // success, phone submission and the promotion reply all reload through here.
        requestTime = QuantNavigator.getDelayMillis(this);
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.quant_servce_guide);
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        // Dispatches each reply by request ID after the base class has handled it. The replies for
        // 489, 541, 548 and 547 also call setEnd and refreshComplete first.
        super.updateViewData(requestID, resultStr);
        if (requestID == 489) {
            setEnd();
            refreshComplete();
            QuantServiceGuideResponse response = CommonResolver.fromJson4(resultStr, QuantServiceGuideResponse.class);
            if (response == null) {
                return;
            }
            // Result 1 records the submission, reloads the page and shows the success notice. Any
            // other result shows the server's message.
            if (response.getResult() == 1) {
                QuantNavigator.saveKeyValueToCache("quant_phone_submit","");
                refreshData();
                CustomDialog customDialog = new CustomDialog(this, 0, null, false, "您的申请已成功提交！", spanText,servicePhone);
                customDialog.show();
            } else {
                CustomDialog customDialog = new CustomDialog(this, 0, null, false, "", response.getMessage());
                customDialog.show();
            }
        } else if (requestID == 541) {
            setEnd();
            refreshComplete();
            // A parse failure leaves serviceData null, which also disables clicks until a later
            // reply parses.
            serviceData = CommonResolver.fromJson4(resultStr, QuantServiceData.class);
            if (serviceData == null) {
                return;
            }
            handler.sendEmptyMessage(MSG_DRAW_CHARTS);
            bindServiceData(serviceData);
            // Then queries the promotion data and starts the gauge animation for the new data.
            requestCoursePurchase();
            showSignalInfo();
            // For status 3, the trial dialog opens once. The short class name entry in the
            // application's classMap blocks it on later replies for as long as the map keeps that
            // entry.
            if(purchaseStatus == 3 && !MyApplication.instance.classMap.containsKey(getComponentName().getShortClassName())){
                showTrialConfirm();
                MyApplication.instance.classMap.put(getComponentName().getShortClassName(), true);
            }
        } else if (requestID == 9) {
            StraddleTrendKlineResponse response = CommonResolver.fromJson4(resultStr, StraddleTrendKlineResponse.class);
            if (response == null) {
                return;
            }
            // A reply with an empty time list is ignored, so the chart keeps waiting for a
            // non-empty one.
            if (CommonUtils.isListEmpty(response.getTimedata())) {
                return;
            }
            // The reply's inner code decides which list it fills, and a code that matches neither
            // stock is dropped.
            if (initRequest.getInnerCode().equals(response.getInnercode())) {
                timeDataList1 = response.getTimedata();
                handler.sendEmptyMessage(MSG_DRAW_CHARTS);
            } else if (initRequest.getRelationId().equals(response.getInnercode())) {
                timeDataList2 = response.getTimedata();
                handler.sendEmptyMessage(MSG_DRAW_CHARTS);
            }
        } else if (requestID == 5) {
            QuantLinkTimeData linkTimeData = CommonResolver.fromJson4(resultStr, QuantLinkTimeData.class);
            if (linkTimeData == null) {
                return;
            }
            // Stock 1's reply sets its name and the update time from the first time entry, and
            // fills the track chart's first slot. Stock 2's reply fills the second slot. Each call
            // passes null for the other slot.
            if (!CommonUtils.isStringEmpty(linkTimeData.getInnercode()) && linkTimeData.getInnercode().equals(initRequest.getInnerCode())) {
                linkTimeData1 = linkTimeData;
                signalStockName1.setText(linkTimeData.getStockname());
                String using = CommonUtils.formatTime(linkTimeData.getTimeDataList().get(0).getTimes());
                signalUpdateTime.setText("更新于："+using);
                signalTrackChart.setData(linkTimeData, null);
            } else if(!CommonUtils.isStringEmpty(linkTimeData.getInnercode()) && linkTimeData.getInnercode().equals(initRequest.getRelationId())){
                linkTimeData2 = linkTimeData;
                signalStockName2.setText(linkTimeData.getStockname());
                signalTrackChart.setData(null, linkTimeData);
            }
        } else if (requestID == 548) {
            setEnd();
            refreshComplete();
            // An empty or unparsable reply, one without a promotion, or one with a code other than
            // 200 leaves promotionState unchanged. An empty key sets it to -1.
            if (CommonUtils.isStringEmpty(resultStr)) {
                return;
            }
            QuantDKShortResponse result = CommonResolver.fromJson4(resultStr, QuantDKShortResponse.class);
            if (result == null) {
                return;
            }
            if (result.getPromotion() == null) {
                return;
            }
            if (200 != result.getCode()) {
                return;
            }
            if (CommonUtils.isStringEmpty(result.getPromotion().getPromotionkey())) {
                promotionState = -1;
                return;
            }
            // Stores the promotion, blocks repeat queries through promotionSubmitted, and tries
            // the dialog, which still checks purchaseStatus.
            promotionState = 1;
            promotionResponse = result;
            promotionSubmitted = true;
            showPromotionDialog();
        } else if (requestID == 547) {
            setEnd();
            refreshComplete();
            if (CommonUtils.isStringEmpty(resultStr)) {
                return;
            }
            QuantDKShortResponse result = CommonResolver.fromJson4(resultStr, QuantDKShortResponse.class);
            if (result == null) {
                return;
            }
            // Any parsed reply allows the 548 query again and reloads the page. It then shows
            // dialog type 2, built from the promotion text stored by the earlier 548 reply.
            promotionSubmitted = false;
            refreshData();

            String endDate = promotionResponse.getPromotion().getDurationtext();
            String url = promotionResponse.getPromotion().getAppbackground();
            QuantConfirmDialog dialog = new QuantConfirmDialog(this, 2, url, endDate,
                    new QuantConfirmDialog.ConfirmListener() {

                        @Override
                        public void onSubmit(int type) {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Bound in initView. The broadcast receiver starts its animation for users who have not
     * purchased.
     */
    private DiffuseView diffuseView;
    /**
     * Holds the first element of the first signal point array, set in bindServiceData.
     */
    String firstSignalPoint = "";

    /**
     * Reacts to the "quant_detail_draw" broadcast. A user with isPurchased set gets a one-time
     * bubble tip when the status is 2, and the overlay is hidden. Other users get the finger GIF,
     * the diffuse animation and the overlay shown.
     */
    private final class DetailBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("quant_detail_draw".equals(action)) {
                if (isPurchased) {
                    // The tip's flag is kept in preferences under "straddle_detail_tips_first" and
                    // set to 1 after the tip shows, so later broadcasts skip it.
                    int isFirstTip = SharedPreferencesManager.getIntPreference(RequestManager2.activity, "straddle_detail_tips_first");
                    if(purchaseStatus == 2 && isFirstTip == 0){
                        int[] location = new int[2];
                        bubbleImage.getLocationInWindow(location);
                        // Places the popup 5 dp left of and 50 dp above the bubble image's window
                        // position.
                        new QuantTipsPopup(QuantServiceDetailActivity.this, bubbleImage, "", R.drawable.bubble_buy).showAt(location[0]-AppEnvironment.dpToPx(5.0f, QuantServiceDetailActivity.this), location[1]-AppEnvironment.dpToPx(50.0f, QuantServiceDetailActivity.this));
                        SharedPreferencesManager.putIntPreference(RequestManager2.activity, "straddle_detail_tips_first", 1);
                    }
                    hideLayout.setVisibility(View.GONE);
                } else {
                    // Loads the finger animation as a GIF, caching the source data on disk, and
                    // starts the diffuse view beside it.
                    Glide.with(context).load(R.drawable.finger_gif).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(fingerImage);
                    diffuseView.start();
                    hideLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
