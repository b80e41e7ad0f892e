/*
 * Shows a stock's chip distribution (price against volume) as a horizontal bar chart with a date
 * slider, in two views chosen by tabType: whole (0) and main (1). onCreate inflates and binds the
 * views, attaches one shared click listener, then queues the chip-data request (ID 511) and a
 * quote request for the title. Replies are handled by request ID in updateViewData, which parses
 * them and drives showDayData, updateBottomBar and the promotion flow. chipData, tabType and the
 * promotion fields are shared state read by most methods, so tabType must be set before a request
 * or redraw that depends on it. In tab 1 only purchase status 2 shows main-chip values; other
 * statuses show the fee layout and masked "****" figures, and taps go through onTryClick to the
 * expiry, promotion or payment flow.
 */
package com.talrevel.stock;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.activity.basic.ActivityRequestContextFactory;
import com.talrevel.stock.data.entity.ChipDetailsData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.entity.PayResultCallBack;
import com.talrevel.stock.data.entity.QuantDKShortResponse;
import com.talrevel.stock.data.entity.QuantLinkTimeData;
import com.talrevel.stock.data.entity.QuantServiceGuideResponse;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.manager.QuantNavigator;
import com.talrevel.stock.data.manager.StockChartHelper;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.CoursePayManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.trade.TradeLoginEvent;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.SubscribeStockHelper;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.CustomDialog;
import com.talrevel.stock.ui.component.QuantConfirmDialog;
import com.talrevel.stock.ui.component.QuantSettingsDialog;
import com.talrevel.stock.ui.component.QuantGuidePopup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * 筹码详情
 */
public class ChipDetailsActivity extends SystemBasicScrollActivity {
    /**
     * Hex color strings for bars, limit lines and value texts; each use parses them again through
     * ColorTemplate.rgb or Color.parseColor.
     */
    private String purpleColor = "#b247cf";
    private String orangeColor = "#fe6d3d";
    private String yellowColor = "#ffb000";
    private String blueColor = "#FF458CF5";
    private String greenColor = "#22bb7e";
    private String redColor = "#ff424a";
    private String grayColor = "#999999";
    private String whiteColor = "#FFFFFF";

    private TextView daysText;
    private TextView supportText, pressText,averageText;
    private ImageView backButton, homeButton, searchButton, mainIcon;
    private TextView tab1, tab2, bottomText, sliderText, tagText, mainTagText, dateText,topFiveBuyTitle,topFiveSellTitle,titleNameText;
    private LinearLayout tab2Layout, buySellLayout, mainRankingLayout, feeLayout,buyListLayout,sellListLayout,averageLayout,mainTipsLayout;
    private RelativeLayout bottomLayout;
    private HorizontalBarChart chart;
    private SeekBar seekBar;
    private ImageView slideGif;
    private TextView slideGuideText, descText;
    private LinearLayout contentLayout;
    private LayoutInflater inflater;
    /**
     * One color per entry of the current day's chip list, rebuilt by updateChartForDate and handed
     * to the bar data set in drawChipBars, so index i must match the chip list order.
     */
    private int[] barColors;
    /**
     * Prices of the limit lines, parsed in updateChartForDate and drawn by drawChipBars;
     * mainAverageCost changes only in tab 1 when the value is not "****", so otherwise it keeps
     * its last parsed value.
     */
    private float resistance = 0.0f;
    private float support = 0.0f;
    private float allAverageCost = 0.0f;
    private float mainAverageCost = 0.0f;

    /**
     * Tab 0 sends chip request type 3 and tab 1 sends type 4, as the tab clicks, login event and
     * pull refresh show.
     */
    private int tabType = 0;//表格类型0全体，1主力

    /**
     * Last parsed reply to request 511; it is null until the first reply arrives, which is why
     * most handlers return early on null.
     */
    private ChipDetailsData chipData;
    private TextView tag1Text, tag2Text, telText,titlePriceText,titleRateText;
    private View selectedLine1, selectedLine2;

    /**
     * expireDialog is created once and then reused; promotionDialog is rebuilt each time
     * showPromotionDialog gets past its checks.
     */
    QuantConfirmDialog expireDialog, promotionDialog;
    QuantSettingsDialog settingsDialog;

    PopupWindow popupWindow;

    /**
     * Kept from a 548 reply that carried a non-empty promotion key; submitPromotion and the 547
     * reply read its promotion fields.
     */
    QuantDKShortResponse promotionResponse;
    TextView tipText;

    /**
     * 是否领取免费优惠券 1能领 -1不能领 0初始化
     */
    int promotionState;
    /**
     * 是否已经取得优惠券信息
     */
    boolean promotionLoaded;
    /**
     * 是否已手机号注册
     */
    private boolean mobileSubmitted = false;

    /**
     * 提交手机号
     */
    private void submitMobile(String mobile)
    {
        // Form fields for the mobile submission; courseid is read from chipData without a null
        // check, so chipData and its purchase info must already be loaded.
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("action", "addmobile"));
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("mobile", mobile));
        keyValueDatas.add(new KeyValueData("courseid", chipData.getPurchaseinfo().getCourseid()));
        // The reply comes back to updateViewData as request 489, which toasts and reloads the
        // current tab on result 1.
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(489);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * The parameter named requestID is sent as the "type" field, not as the request ID; the
     * request ID is always 511. Example: tab 1 calls this with 4, giving type=4 on request 511.
     */
    private void requestChipData(int requestID) {

        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(511);
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        // The stock is identified by the inner code of the request that opened this activity.
        keyValueDatas.add(new KeyValueData("code", initRequest.getInnerCode()));
        keyValueDatas.add(new KeyValueData("type", requestID));
        keyValueDatas.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    /**
     * 领取优惠
     */
    private void submitPromotion() {
        // When UserSessionManager.toLoginPage returns true, nothing is submitted.
        if (UserSessionManager.toLoginPage(this, 1)) {
            return;
        }
        // The next three checks mean a key is sent only when a 548 reply stored a promotion with a
        // non-empty key.
        if (promotionResponse == null) {
            return;
        }
        if (promotionResponse.getPromotion() == null) {
            return;
        }
        if (CommonUtils.isEmpty(promotionResponse.getPromotion().getPromotionkey())) {
            return;
        }
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("action", "addpromotion"));
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDatas.add(new KeyValueData("key", promotionResponse.getPromotion().getPromotionkey()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The reply is handled as 547, which opens the success dialog.
        requestContext.setRequestID(547);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    private void requestPromotionInfo() {
        // promotionLoaded becomes true only after a 548 reply with a non-empty key, so once that
        // succeeds later 511 replies stop asking again; a reply with an empty key leaves it false.
        if (promotionLoaded) {
            return;
        }
        if (chipData == null) {
            return;
        }
        if (chipData.getPurchaseinfo() == null) {
            return;
        }
        List<KeyValueData> keyValueDatas = new ArrayList<>();
        keyValueDatas.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        // The course id ties the promotion query to the purchase info of the loaded chip data.
        keyValueDatas.add(new KeyValueData("courseid", chipData.getPurchaseinfo().getCourseid()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(548);
        requestContext.setKeyValueDatas(keyValueDatas);
        addRequestToRequestCache(requestContext);
    }

    private void requestLinkTime() {
        // The context comes from ActivityRequestContextFactory, with 5 as the first argument, the
        // stock's inner code and three empty strings.
        ActivityRequestContext requestContext = ActivityRequestContextFactory.createWithTimeType(5, initRequest.getInnerCode(), "", "", "");
        addRequestToRequestCache(requestContext);
    }

    /**
     * 更新图表显示
     *
     * @param chipdetails 更新数据内容
     */
    private void updateChartForDate(final ChipDetailsData.DetailsData chipdetails, String key) {
        // The day label counts every entry in the chip map, not the selected slider position.
        daysText.setText(chipData.getChipMapData().size() + "天");
        dateText.setText(CommonUtils.formatDate(key));
        // Sized to the day's chip list so that drawChipBars can pair colors and bars by index.
        barColors = new int[chipdetails.getChipslist().size()];

        // Both '+' and '-' are stripped, so a signed price such as "-12.30" parses as 12.30; text
        // that is not a number throws NumberFormatException.
        float nowPrice = Float.parseFloat(chipdetails.getPrice().replace("+", "").replace("-", ""));
        String allaverage = chipdetails.getMainaveragecost();
        if (tabType == 1) {
            "****".equals(allaverage);
        }
        // The overall average is parsed without a mask check, so it must be numeric in both tabs.
        allAverageCost = Float.parseFloat(chipdetails.getAllaveragecost());

        // Bar colors: price above the current price is green, equal is gray, below is red, and a
        // price exactly equal to the overall average is then repainted yellow. Example: nowPrice
        // 10.0 with chips at 9.5, 10.0 and 10.5 gives red, gray and green; with an average of 10.5
        // the last bar becomes yellow.
        for (int i = 0; i < chipdetails.getChipslist().size(); i++) {

            String[] chip5 = chipdetails.getChipslist().get(i);//price:vol
            float price = Float.parseFloat(chip5[0]), vol = Float.parseFloat(chip5[1]);
            if (price > nowPrice) {
                barColors[i] = ColorTemplate.rgb(greenColor);
            } else if (price == nowPrice) {
                barColors[i] = ColorTemplate.rgb(grayColor);
            } else if (price < nowPrice) {
                barColors[i] = ColorTemplate.rgb(redColor);
            }
            // The comparison is exact float equality, so a bar turns yellow only when its parsed
            // price equals the parsed average.
            if (allAverageCost == price) {
                barColors[i] = ColorTemplate.rgb(yellowColor);
            }
        }

        /**
         * 成本位 压力位
         * 根据头部切换
         */
        support = Float.parseFloat(chipdetails.getSupport());
        // Support and resistance are parsed from strings on every redraw; the getter name is used
        // as it stands.
        resistance = Float.parseFloat(chipdetails.getResistence());
        //支撑 压力
        if (tabType == 1 && !"****".equals(chipdetails.getMainaveragecost())) {
            // The main average is parsed only in tab 1 and only when it is not masked as "****".
            mainAverageCost = Float.parseFloat(chipdetails.getMainaveragecost());
        }

        //初始化x轴
        XAxis xAxis = chart.getXAxis();
        // In a HorizontalBarChart the x axis carries price; its range is the overall min and max
        // price from chipData, so every day is drawn on the same scale while sliding.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(getResColor(R.color.color_second_text));
        xAxis.setAxisLineColor(getResColor(R.color.color_standard_gray));
        // Forces exactly 5 evenly spaced price labels between the axis minimum and maximum.
        xAxis.setLabelCount(5, true);
        xAxis.setAxisMinimum(chipData.getMinprice());
        xAxis.setAxisMaximum(chipData.getMaxprice());

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Price labels use two decimals; for example 12.3 becomes "12.30".
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String s = decimalFormat.format(value);
                return s;
            }
        });
        // Both value axes start at 0 with labels hidden, so volume is drawn with no printed scale,
        // only the axis lines.
        AxisBase leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setAxisLineColor(getResColor(R.color.color_standard_space_line));
        leftAxis.setDrawGridLines(false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawLabels(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(true);
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setAxisLineColor(getResColor(R.color.color_standard_space_line));
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawLabels(false);


        // Bars and limit lines are added after the axes are set, reading the support, resistance
        // and average fields parsed above.
        drawChipBars(chipdetails);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void showDayData(int daysIndex) {
        if (chipData == null) {
            return;
        }
        // The contact line is the phone number followed by its extension text.
        telText.setText(chipData.getTel() + chipData.getTelext());
        // In tab 1 the chart is replaced by the fee layout unless status is 2; tab 0, or a null
        // purchase info, shows the chart.
        if (chipData.getPurchaseinfo() != null && chipData.getPurchaseinfo().getStatus() != 2 && tabType == 1) {
            feeLayout.setVisibility(View.VISIBLE);
            chart.setVisibility(View.GONE);
        } else {
            feeLayout.setVisibility(View.GONE);
            chart.setVisibility(View.VISIBLE);
        }
        final Map<String, ChipDetailsData.DetailsData> chipMapData = chipData.getChipMapData();
        //排行榜
        updateRankLists();
        // daysIndex must be within the date keys; if there are no keys the else branch shows the
        // empty-state text instead.
        if (chipData.getDatekeys() != null && chipData.getDatekeys().length > daysIndex) {
            String key = chipData.getDatekeys()[daysIndex];//  获取每一天的key
            ChipDetailsData.DetailsData chipdetails = chipMapData.get(key);//获取每一天的详情 price:vol
            if (chipdetails!=null){
                //更新说明文字
                updateDetailTexts(chipdetails);
                //更新图表
                updateChartForDate(chipdetails, key);
            }


            // Profit ratio text: tab 0 shows the overall value, tab 1 shows the main value with
            // status 2 and "****" otherwise.
            String allProfit = chipdetails.getAllprofitloss();//盈利比例
            if (tabType == 1) {
                if (chipData.getPurchaseinfo().getStatus() == 2) {
                    allProfit = chipdetails.getMainprofitloss();
                } else {
                    allProfit = "****";
                }
            }

            sliderText.setText("盈利比例" + allProfit);

            // A new listener replaces the old one on each call, so only one stays attached to the
            // slider.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {//添加滚动条事件监听
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                @Override//监听数据改变中
                public void onProgressChanged(SeekBar seekBar, int progress,
                                              boolean fromUser) {
                    // clickUpdate is false here, so dragging redraws the chart but never runs
                    // onTryClick.
                    updateSliderProgress(progress, false);
                }

                @Override//开始拖动
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Records a slide in the QuantNavigator cache; in tab 1 only when status is 2.
                    if (tabType == 0) {
                        QuantNavigator.saveKeyValueToCache("chip_slide_all", "");
                    } else if (tabType == 1 && chipData != null && chipData.getPurchaseinfo() != null && chipData.getPurchaseinfo().getStatus() == 2) {
                        QuantNavigator.saveKeyValueToCache("chip_slide_main", "");
                    }

                }

                @Override//停止拖动
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            // The maximum is the key count minus one and the thumb starts at that maximum;
            // updateSliderProgress reads key index length-1-progress, so full progress shows index
            // 0, the same day drawn above. Example: 5 keys give max 4, progress 4 reads key 0 and
            // progress 0 reads key 4.
            seekBar.setMax(chipData.getDatekeys().length - 1);
            seekBar.setProgress(chipData.getDatekeys().length - 1);
        } else {
            // Shown when there are no date keys or the index is past them.
            chart.setNoDataText("暂无相关数据");
            chart.invalidate();
        }
    }


    /**
     * 画筹码图
     *
     * @param chipdetails 当天筹码数据
     */
    private void drawChipBars(ChipDetailsData.DetailsData chipdetails) {
        // Each chip becomes one bar, with x as the price clamped into [minprice, maxprice] and y
        // as the volume.
        ArrayList<BarEntry> barList = new ArrayList<>();
        for (int i = 0; i < chipdetails.getChipslist().size(); i++) {
            String[] chip5 = chipdetails.getChipslist().get(i);//price:vol
            // The clamped value is written back into chip5. Example: with min 8 and max 12, a chip
            // at 12.7 is drawn at 12.
            if (Float.parseFloat(chip5[0]) > chipData.getMaxprice()) {
                chip5[0] = String.valueOf(chipData.getMaxprice());
            }
            if (Float.parseFloat(chip5[0]) < chipData.getMinprice()) {
                chip5[0] = String.valueOf(chipData.getMinprice());
            }
            float ChipValuem = Float.parseFloat(chip5[1]);

            barList.add(new BarEntry(Float.parseFloat(chip5[0]), ChipValuem, null));
        }

        // Old lines are removed first; without this every slider move would add another set of
        // duplicate lines.
        chart.getXAxis().removeAllLimitLines();
        // Support is purple, resistance orange and the overall average yellow; the blue main-cost
        // line is added only in tab 1 with status 2.
        addLimitLine(support, purpleColor);

        addLimitLine(resistance, orangeColor);
        addLimitLine(allAverageCost, yellowColor);
        if (tabType == 1 && chipData.getPurchaseinfo().getStatus() == 2) {
            addLimitLine(mainAverageCost, blueColor);
        }
        ArrayList<Entry> values = new ArrayList<>();
        LineDataSet set = new LineDataSet(values, "test");
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        BarDataSet barDataSet = new BarDataSet(barList, "");
        barDataSet.setDrawValues(false);
        // Colors are applied by index, matching the barList order built above.
        barDataSet.setColors(barColors);
        // set data
        BarData data = new BarData(barDataSet);
        // Bar width is the price range divided by twice the chip count, with 150 as the smallest
        // divisor. Example: range 8 to 12 with 100 chips gives 4/200 = 0.02; with 40 chips the
        // divisor becomes 150, giving about 0.027.
        int length = chipdetails.getChipslist().size() * 2;
        length = length < 150 ? 150 : length;
        data.setBarWidth((chipData.getMaxprice() - chipData.getMinprice()) / length);
        // The new data replaces the old, and invalidate triggers the redraw.
        chart.setData(data);
        chart.invalidate();

    }

    /**
     * 更新底部栏
     */
    private void updateBottomBar() {
        // Runs with the chipData already held, so after a tab click it reflects the previous reply
        // until request 511 returns.
        if (chipData == null) {
            return;
        }
        //大类
        if (tabType == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            // The fee layout appears for any status other than 2 and is hidden for 2.
            if (chipData.getPurchaseinfo() != null) {
                if (chipData.getPurchaseinfo().getStatus() != 2) {
                    feeLayout.setVisibility(View.VISIBLE);
                } else {
                    feeLayout.setVisibility(View.GONE);
                }
            }
            // Before login the bar offers "立即开通" whatever the status is.
            if (!UserSessionManager.isLogin()) {
                showBottomText("立即开通");
            } else {
                if (chipData.getPurchaseinfo() != null) {
                    int showType = chipData.getPurchaseinfo().getStatus();
                    if (showType != 2) {
                        feeLayout.setVisibility(View.VISIBLE);
                    }
                    // Status 1 shows "立即开通", 2 shows renewal with the end time, and 3 shows
                    // "立即续订"; any other status leaves the bottom bar as it was.
                    if (showType == 1) {
                        showBottomText("立即开通");
                    } else if (showType == 2) {
                        feeLayout.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setBackgroundColor(getResColor(R.color.C17));
                        bottomText.setCompoundDrawables(null, null, null, null);
                        bottomText.setTypeface(null, Typeface.BOLD);

                        // The text has two lines; key is the second line, so the indexOf calls
                        // below locate that line.
                        String sourceString = "立即续订\n有效期至" + chipData.getPurchaseinfo().getEndtime();
                        String key = "有效期至" + chipData.getPurchaseinfo().getEndtime();
                        SpannableString styledText = new SpannableString(sourceString);
                        // The second line gets a 12dp size (the true flag means dip units), a
                        // white color and a normal style, while the first line keeps the bold
                        // typeface set above.
                        styledText.setSpan(new AbsoluteSizeSpan(12, true), sourceString.indexOf(key), sourceString.indexOf(key) + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new ForegroundColorSpan(getResColor(R.color.color_fund_white_txt)), sourceString.indexOf(key), sourceString.indexOf(key) + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new StyleSpan(Typeface.NORMAL), sourceString.indexOf(key), sourceString.indexOf(key) + key.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        bottomText.setText(styledText);
                    } else if (showType == 3) {
                        showBottomText("立即续订");
                    }


                }
            }
        }
    }


    private void updateRankLists(){
        // Both lists are rebuilt only when the reply has rank data; otherwise the previous rows
        // stay.
        ChipDetailsData.Rank rankList = chipData.getRankList();
        if (rankList!=null){
            List<String[]> buyList = rankList.getBuyList();
            List<String[]> sellList = rankList.getSellList();
            fillRankList(1,buyList);
            fillRankList(2,sellList);
        }

    }

    /*填充买入卖出前五数据*/
    private void fillRankList(int rankType,List<String[]> rankchipsList){
        // rankType 1 is the buy list and 2 the sell list; clearing first keeps a refresh from
        // appending duplicate rows.
        if (rankType == 1){
            buyListLayout.removeAllViews();
        }else if (rankType == 2){
            sellListLayout.removeAllViews();
        }
        // Each entry is a String array with the price at index 0 and the volume at index 1; the
        // row number shown is i+1.
        for (int i = 0; i < rankchipsList.size(); i++) {
            String[] strPrice = rankchipsList.get(i);

             View convertView = LayoutInflater.from(this).inflate(R.layout.item_chipdetails_rank, null);
             TextView rankNumberText = (TextView) convertView.findViewById(R.id.tv_number);
             TextView priceText = (TextView) convertView.findViewById(R.id.tv_price);
             TextView volText = (TextView) convertView.findViewById(R.id.tv_vol);
             rankNumberText.setText(""+(i+1));
             priceText.setText(strPrice[0]);
             volText.setText(strPrice[1]);
             // Buy rows get red number styling and sell rows get blue before each row is added to
             // its layout.
             if (rankType == 1){
                 rankNumberText.setBackgroundResource(R.drawable.shape_red_edge_3);
                 rankNumberText.setTextColor(getResColor(R.color.color_standard_red));
                 buyListLayout.addView(convertView);
             }else if (rankType == 2){
                 rankNumberText.setBackgroundResource(R.drawable.shape_blue_458cf5_edge_n);
                 rankNumberText.setTextColor(getResColor(R.color.color_find_stock_blue));
                 sellListLayout.addView(convertView);
             }


        }
    }


    /*更新数据内容*/
    private void updateDetailTexts(ChipDetailsData.DetailsData chipdetails) {
        descText.setText(chipdetails.getAnalysis());
        // Tab 1 reuses the support and pressure text views to show main cost and main profit,
        // renames their tags and hides the average row.
        if (tabType == 1) {
            supportText.setText(chipdetails.getMainaveragecost());
            pressText.setText(chipdetails.getMainprofitloss());
            averageLayout.setVisibility(View.GONE);
            if (chipData.getPurchaseinfo()!=null){
                // With status 2 the values get C13 and C17, and otherwise C1; there is no color
                // change when purchase info is null.
                if (chipData.getPurchaseinfo().getStatus() == 2) {
                    supportText.setTextColor(getResColor(R.color.C13));
                    pressText.setTextColor(getResColor(R.color.C17));
                } else {
                    supportText.setTextColor(getResColor(R.color.C1));
                    pressText.setTextColor(getResColor(R.color.C1));
                }
            }
            tag1Text.setText("主力成本");
            tag2Text.setText("主力获利");
            mainIcon.setVisibility(View.VISIBLE);
            mainTagText.setVisibility(View.VISIBLE);
            mainTipsLayout.setVisibility(View.VISIBLE);
        } else {
            // Tab 0 restores support and resistance in the same purple and orange used for their
            // chart lines, so the texts match the lines.
            averageLayout.setVisibility(View.VISIBLE);
            supportText.setText(chipdetails.getSupport());
            supportText.setTextColor(Color.parseColor(purpleColor));
            pressText.setText(chipdetails.getResistence());
            pressText.setTextColor(Color.parseColor(orangeColor));
            averageText.setText(chipdetails.getAllaveragecost());
            averageText.setTextColor(getResColor(R.color.C15));
            tag1Text.setText("支撑位");
            tag2Text.setText("压力位");
            mainIcon.setVisibility(View.GONE);
            mainTagText.setVisibility(View.GONE);
            mainTipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called right after tabType changes, so the underline, tab colors and rank titles switch
     * before new data arrives.
     */
    private void updateTabStyle() {
        if (tabType == 0) {
            selectedLine1.setVisibility(View.VISIBLE);
            selectedLine2.setVisibility(View.INVISIBLE);
            tab1.setTextColor(getResColor(R.color.C1));
            tab2.setTextColor(getResColor(R.color.C4));
            topFiveBuyTitle.setText("整体筹码买入前五");
            topFiveSellTitle.setText("整体筹码卖出前五");
            mainIcon.setVisibility(View.GONE);
            mainTagText.setVisibility(View.GONE);
            mainTipsLayout.setVisibility(View.GONE);
        } else if (tabType == 1) {
            selectedLine1.setVisibility(View.INVISIBLE);
            selectedLine2.setVisibility(View.VISIBLE);
            tab2.setTextColor(getResColor(R.color.C1));
            tab1.setTextColor(getResColor(R.color.C4));
            topFiveBuyTitle.setText("主力筹码买入前五");
            topFiveSellTitle.setText("主力筹码卖出前五");
            mainIcon.setVisibility(View.VISIBLE);
            mainTagText.setVisibility(View.VISIBLE);
            mainTipsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shared styling for the bottom bar: visible, C17 background, no compound drawables, bold
     * text.
     */
    private void showBottomText(String msg) {
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.setBackgroundColor(getResColor(R.color.C17));
        bottomText.setCompoundDrawables(null, null, null, null);
        bottomText.setTypeface(null, Typeface.BOLD);
        bottomText.setText(msg);
    }

    private void showExpireDialog() {
        if (chipData != null && chipData.getDialogInfo() != null) {
            if (!CommonUtils.isEmpty(chipData.getDialogInfo().getTitle())) {
                chipData.getDialogInfo().getTitle();
            }
            if (!CommonUtils.isEmpty(chipData.getDialogInfo().getText())) {
                chipData.getDialogInfo().getText();
            }

        }
        // The dialog is created only once, with texts taken from chipData at that time; later 511
        // replies do not change it.
        if (expireDialog == null) {
            if (chipData != null && chipData.getDialogInfo() != null) {
                expireDialog = new QuantConfirmDialog(this, 3, chipData.getDialogInfo().getTitle(), chipData.getDialogInfo().getText(), chipData.getDialogInfo().getBottomtext(), new QuantConfirmDialog.ConfirmListener() {
                    @Override
                    public void onSubmit(int action) {
                        // Action 1 opens the dialog's bottom URL in a web page; any other action
                        // starts payment for the course id and calls refreshData when the result
                        // code is 0.
                        if (action == 1) {
                            FundPageNavigator.openWebPage("", chipData.getDialogInfo().getBottomurl());
                        } else {
                            if (chipData == null) {
                                return;
                            }
                            if (chipData.getPurchaseinfo() == null) {
                                return;
                            }
                            CoursePayManager.payCourse(ChipDetailsActivity.this, chipData.getPurchaseinfo().getCourseid(), new PayResultCallBack() {
                                @Override
                                public void onResult(int resultCode, Object result) {
                                    if (resultCode == 0) {
                                        refreshData();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancel dials the phone number from chipData.
                        SubscribeStockHelper.dialPhone(ChipDetailsActivity.this, chipData.getTel());
                    }
                });
            }
        }
        // Shows the dialog only if it is not already on screen.
        if (expireDialog != null && !expireDialog.isShowing()) {
            expireDialog.show();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void updateSliderProgress(int progress, boolean clickUpdate) {
        if (chipData == null) {
            return;
        }

        // Progress runs opposite to the key order: index = length-1-progress, so the right end of
        // the slider shows key 0.
        String key = chipData.getDatekeys()[chipData.getDatekeys().length - 1 - progress];
        final ChipDetailsData.DetailsData chipdetails = chipData.getChipMapData().get(key);//获取每一天的详情 price:vol

        if (chipdetails != null) {
            // Old values and child views are cleared before the texts and chart are redrawn for
            // the chosen day.
            chart.clearValues();
            chart.removeAllViews();
            updateDetailTexts(chipdetails);
            updateChartForDate(chipdetails, key);
        }


        // Same profit ratio rule as in showDayData: overall in tab 0, main with status 2 in tab 1,
        // "****" otherwise.
        String allProfit = chipdetails.getAllprofitloss();//盈利比例
        if (tabType == 1) {
            if (chipData.getPurchaseinfo().getStatus() == 2) {
                allProfit = chipdetails.getMainprofitloss();
            } else {
                allProfit = "****";
            }
        }
        sliderText.setText("盈利比例" + allProfit);
        // The label follows the thumb, offset 3 px from its left edge; if it would reach the
        // screen edge it stays put and the method stops. Example: screen width 1080, label width
        // 300, thumb left 800 gives 1100 ≥ 1080, so it returns.
        int position1 = seekBar.getThumb().getBounds().left;
        if (sliderText.getWidth() + position1 >= AppEnvironment.screenWidth) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //控制text显示位置
        layoutParams.setMargins(position1 + 3, 0, 0, 0);//左上右下
        sliderText.setLayoutParams(layoutParams);
        // onTryClick runs only for a click update in tab 1 without status 2; the drag listener
        // passes false.
        if (clickUpdate && chipData.getPurchaseinfo().getStatus() != 2 && tabType == 1) {
            onTryClick();
        }
    }

    private void showPromotionDialog() {
        // promotionState is 1 only after a 548 reply with a non-empty key.
        if (1 != promotionState) {
            return;
        }
        // No promotion is offered for status 2 or 3, nor when the stored reply lacks a promotion
        // or its code is not 200.
        if (chipData.getPurchaseinfo().getStatus() == 2 || chipData.getPurchaseinfo().getStatus() == 3) {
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
        final String bottomText = promotionResponse.getPromotion().getDurationtext();
        String text = promotionResponse.getPromotion().getPromotiondesc();

        // Dialog type 1 shows the promotion background, description and duration text; confirming
        // submits the promotion key.
        promotionDialog = new QuantConfirmDialog(this, 1, promotionResponse.getPromotion().getAppbackground(), text, bottomText, new QuantConfirmDialog.ConfirmListener() {
            @Override
            public void onSubmit(int confirmType) {
                submitPromotion();
            }

            @Override
            public void onCancel() {
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // The trailing OnCancelListener opens the guide popup.
                showGuidePopup();
            }
        });
        if (!promotionDialog.isShowing()) {
            promotionDialog.show();
        }
    }

    /**
     * 指导弹窗
     */
    private void showGuidePopup() {
        if (chipData == null) {
            return;
        }
        if (chipData.getPurchaseinfo() == null) {
            return;
        }
        int status = chipData.getPurchaseinfo().getStatus();
        // A stored value of 0 for "quant_chipdetails" means the guide was not yet shown; after
        // showing it is set to 1, so the popup appears once for as long as that preference is
        // kept.
        int count = SharedPreferencesManager.getIntPreference(this, "quant_chipdetails");
        if (status == 2 && count == 0) {
            // The popup sits one tab width to the left of tab 2 and half its height above it.
            // Example: tab at (500, 200) with width 120 and height 40 gives (380, 180).
            int[] arr = new int[2];
            tab2Layout.getLocationInWindow(arr);
            QuantGuidePopup guidePopup = new QuantGuidePopup(this, tab2Layout, 3);
            guidePopup.showAt(arr[0] - tab2Layout.getWidth(), arr[1] - tab2Layout.getHeight() / 2);
            SharedPreferencesManager.putIntPreference(this, "quant_chipdetails", 1);
        }

    }

    private void onTryClick() {
        if (chipData == null) {
            return;
        }
        // Tab 0 content is not gated, so there is nothing to try.
        if (tabType == 0) {
            return;
        }
        // Status 3 opens the expiry dialog and returns without recording the click.
        if (chipData.getPurchaseinfo().getStatus() == 3) {
            showExpireDialog();
            return;
        } else if (chipData.getPurchaseinfo().getStatus() == 1) {
            // Status 1 shows the promotion dialog when one is available, else simulates a tap on
            // the bottom bar, which starts payment through the click listener; other statuses only
            // record the click.
            if (promotionState == 1) {
                showPromotionDialog();
            } else {
                bottomLayout.performClick();
            }
        }
        QuantNavigator.saveKeyValueToCache("chip_try_click", "");

    }
    /**
     * 数据解析
     *
     * @param requestID 请求ID
     * @param result    返回内容
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void updateViewData(final int requestID, final String result) {

        // The superclass handles the reply first, then this method branches on the request ID.
        super.updateViewData(requestID, result);
        if (requestID == 511) {
            // Ends the pull-to-refresh state for the chip request.
            refreshComplete();
            // A reply that does not parse leaves chipData null, so nothing below runs except the
            // no-data text.
            chipData = CommonResolver.fromJson4(result,ChipDetailsData.class);
            if (chipData != null) {
                //显示图表和表格 默认第一天显示 拖动更改
                showDayData(0);
                //底栏更改
                updateBottomBar();

                // Status 3 opens the expiry dialog only once per activity class name, tracked in
                // MyApplication.instance.classMap for the life of that map.
                requestPromotionInfo();
                if (chipData.getPurchaseinfo() != null && chipData.getPurchaseinfo().getStatus() == 3&&!MyApplication.instance.classMap.containsKey(getComponentName().getShortClassName())) {
                    showExpireDialog();
                    MyApplication.instance.classMap.put(getComponentName().getShortClassName(),true);
                }
            }
            // Set after every chip reply, so the chart shows this text whenever it has no data.
            chart.setNoDataText("暂未更新相关数据");
        }else if (requestID == 489) {
            setEnd();
            refreshComplete();
            QuantServiceGuideResponse base = CommonResolver.fromJson4(result,QuantServiceGuideResponse.class);
            if (base == null) {
                return;
            }
            // Result 1 toasts the message, marks the mobile as submitted, reloads the current tab
            // and records the event; any other result shows the message in a CustomDialog.
            if (base.getResult() == 1) {
                refreshData();
                ToastTool.showToast(base.getMessage());
                mobileSubmitted = true;
                requestChipData(tabType == 0 ? 3 : 4);
                QuantNavigator.saveKeyValueToCache("chip_mobile_submit", "");
            } else {
                new CustomDialog(this, 0, null, false, "", base.getMessage()).show();
            }
        }else if (requestID == 5) {
            QuantLinkTimeData linkTimeData = CommonResolver.fromJson4(result,QuantLinkTimeData.class);
            if (linkTimeData == null) {
                return;
            }
            // Fills the title bar from the quote reply, replacing the name set from initRequest in
            // initData.
            titlePriceText.setText(linkTimeData.getNowv());
            titleRateText.setText(linkTimeData.getUpdownrate());
            titleNameText.setText(linkTimeData.getStockname()+"("+linkTimeData.getStockcode()+")");
        }else if (requestID == 548) {
            setEnd();
            refreshComplete();
            // Empty text, a failed parse, a missing promotion or a code other than 200 leaves the
            // promotion state untouched.
            if (CommonUtils.isEmpty(result)) {
                return;
            }
            QuantDKShortResponse base = CommonResolver.fromJson4(result,QuantDKShortResponse.class);
            if (base == null) {
                return;
            }
            if (base.getPromotion() == null) {
                return;
            }
            if (200 != base.getCode()) {
                return;
            }
            // An empty key marks the promotion unavailable (-1) without storing the reply, so
            // promotionLoaded stays false.
            if (CommonUtils.isEmpty(base.getPromotion().getPromotionkey())) {
                promotionState = -1;
                return;
            }
            // Stores the reply and marks it loaded, so requestPromotionInfo stops asking and
            // showPromotionDialog can pass its checks.
            promotionState = 1;
            promotionResponse = base;
            promotionLoaded = true;
            showPromotionDialog();
        }else if (requestID == 547) {
            setEnd();
            refreshComplete();
            if (CommonUtils.isEmpty(result)) {
                return;
            }
            // Only a null parse stops here; the success dialog then takes its texts from the
            // stored promotionResponse, not from this reply.
            QuantDKShortResponse base = CommonResolver.fromJson4(result,QuantDKShortResponse.class);
            if (base == null) {
                return;
            }
            String durationText = promotionResponse.getPromotion().getDurationtext();
            String appBackground = promotionResponse.getPromotion().getAppbackground();
            QuantConfirmDialog sucDialog = new QuantConfirmDialog(this, 2, appBackground, durationText, new QuantConfirmDialog.ConfirmListener() {
                @Override
                public void onSubmit(int id) {

                    // Confirming reloads the chip data for the current tab: type 3 for tab 0, 4
                    // for tab 1.
                    int initType = tabType == 0 ? 3 : 4;
                    requestChipData(initType);
                }

                @Override
                public void onCancel() {
                }
            });
            sucDialog.show();
        }

    }

    /**
     * 点击事件处理
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Any tap handled here first hides the slide guide, so taps on the chart, content area
            // or guide views only do that, through the default branch.
            hideSlideGuide();
            switch (id) {
                case R.id.titlebar_back:
                    finish();
                    break;
                case R.id.titlebar_home:
                    // Opens the help URL from chipData in WebActivity with request ID -1; before
                    // chip data loads the tap does nothing.
                    if (chipData == null){
                        return;
                    }
                    String url = chipData.getHelpurl();
                    ActivityRequestContext requestBaseContext = new ActivityRequestContext();
                    requestBaseContext.setRequestID(-1);
                    requestBaseContext.setUrl(url);
                    moveNextActivity(WebActivity.class, requestBaseContext);

                    QuantNavigator.saveKeyValueToCache("chip_help_click", "");
                    break;
                case R.id.titlebar_search:
                    ActivityRequestContext request = new ActivityRequestContext();
                    // The search page is opened with type 101.
                    request.setType(101);
                    moveNextActivity(LocalSearchActivity.class, request);
                    break;
                case R.id.tv_tab1:
                    // tabType is set before updateTabStyle and updateBottomBar because both read
                    // it; the chart redraws only when the 511 reply with type 3 arrives.
                    tabType = 0;
                    updateTabStyle();
                    requestChipData(3);
                    updateBottomBar();

                    QuantNavigator.saveKeyValueToCache("chip_tab_click", "0");
                    break;
                case R.id.tv_tab2:
                    // Same order as tab 1, requesting type 4 for the main view.
                    tabType = 1;
                    updateTabStyle();
                    requestChipData(4);
                    updateBottomBar();

                    QuantNavigator.saveKeyValueToCache("chip_tab_click", "1");
                    break;
                case R.id.ll_go_mainchip_ranking:
                    if (chipData == null || chipData.getPurchaseinfo() == null) {
                        return;
                    }
                    // Status 2 opens the main ranking page; other statuses go through onTryClick.
                    if (chipData.getPurchaseinfo().getStatus() == 2) {
                        moveNextActivity(ChipMainRankingActivity.class, null);
                    } else {
                        onTryClick();
                    }

                    break;
                case R.id.ll_fee_layout:
                    if (chipData == null || chipData.getPurchaseinfo() == null) {
                        return;
                    }
                    // The fee layout, like the value views below, only reacts when status is not
                    // 2.
                    if (chipData.getPurchaseinfo().getStatus() != 2) {
                        onTryClick();
                    }
                    break;
                case R.id.ll_buysell_layout:
                case R.id.tv_supportprice:
                case R.id.tv_pressprice:
                case R.id.ll_chip_anverage:
                    if (chipData == null || chipData.getPurchaseinfo() == null) {
                        return;
                    }
                    if (chipData.getPurchaseinfo().getStatus() != 2) {
                        onTryClick();
                    }
                    break;
                case R.id.go_bottom_layout:
                    if (chipData == null || chipData.getPurchaseinfo() == null) {
                        return;
                    }
                    // Starts payment for the course; result code 0 calls refreshData, then the
                    // click is recorded whatever the payment outcome.
                    CoursePayManager.payCourse(ChipDetailsActivity.this, chipData.getPurchaseinfo().getCourseid(), new PayResultCallBack() {
                        @Override
                        public void onResult(int resultCode, Object result) {
                            if (resultCode == 0) {
                                refreshData();
                            }
                        }
                    });

                    QuantNavigator.saveKeyValueToCache("chip_renew_click", "");
                    break;
                case R.id.tv_tel:
                    // Calls the phone number from chipData when data is loaded.
                    if (chipData != null) {
                        CommonUtils.callPhone(ChipDetailsActivity.this, chipData.getTel());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private void hideSlideGuide() {
        // Hides the guide animation and its text together; it does nothing once they are hidden.
        if (slideGif.getVisibility() == View.VISIBLE) {
            slideGif.setVisibility(View.GONE);
            slideGuideText.setVisibility(View.GONE);
        }
    }

    /**
     * 数据初始化
     */
    private void initData() {
        inflater = LayoutInflater.from(this);
        // The content layout must be inflated into scrollView before initView, because the views
        // it looks up live in this content.
        scrollView.addView(inflater.inflate(R.layout.chip_details_content, null));
        initView();

        if (initRequest != null) {
            // The title shows the name and code passed in until the quote reply replaces them.
            titleNameText.setText(initRequest.getStockName() + "(" + initRequest.getStockCode() + ")");
        }
        setEvent();
        // The first load always uses type 3, matching the default tabType 0.
        requestChipData(3);

        // After StockChartHelper sets up the loading state, bars fill the chart, the Y animation
        // gets zero duration and the legend is hidden.
        StockChartHelper.getInstance().setupChipChartLoading(chart, this);
        chart.setFitBars(true);  //全填充
        chart.animateY(0);
        //无图例
        chart.getLegend().setEnabled(false);


    }

    /**
     * Must run after chip_details_content is inflated and before setEvent, which attaches
     * listeners to these fields.
     */
    private void initView() {

        //************************************头部************************************
        backButton = (ImageView) $(R.id.titlebar_back);
        chart = (HorizontalBarChart) $(R.id.chipChart);
        seekBar = (SeekBar) $(R.id.updownSeekBar);
        titleNameText = (TextView) $(R.id.tv_titleName);
        homeButton = (ImageView) $(R.id.titlebar_home);
        searchButton = (ImageView) $(R.id.titlebar_search);
        tab1 = (TextView) $(R.id.tv_tab1);
        tab2 = (TextView) $(R.id.tv_tab2);
        tab2Layout = (LinearLayout) $(R.id.ll_tab2);
        // chip para
        tagText = (TextView) $(R.id.tv_tag);
        supportText = (TextView) $(R.id.tv_supportprice);
        pressText = (TextView) $(R.id.tv_pressprice);
        averageText = (TextView) $(R.id.tv_averageprice);
        averageLayout = (LinearLayout) $(R.id.ll_chip_anverage);
        mainIcon = (ImageView) $(R.id.iv_main);
        mainTagText = (TextView) $(R.id.tv_main_tag);
        daysText = (TextView) $(R.id.tv_data_duration);
        mainTipsLayout = (LinearLayout) $(R.id.ll_main_tips);
        mainRankingLayout = (LinearLayout) $(R.id.ll_go_mainchip_ranking);
        //买入卖出前五
        buyListLayout = (LinearLayout) $(R.id.ll_buy_list);
        sellListLayout = (LinearLayout) $(R.id.ll_sell_list);

        feeLayout = (LinearLayout) $(R.id.ll_fee_layout);
        buySellLayout = (LinearLayout) $(R.id.ll_buysell_layout);

        dateText = (TextView) $(R.id.tv_data_date);
        sliderText = (TextView) $(R.id.tv_slide_text);
        topFiveSellTitle = (TextView) $(R.id.tv_top_five_title_sell);
        topFiveBuyTitle = (TextView) $(R.id.tv_top_five_title_buy);

        bottomLayout = (RelativeLayout) $(R.id.go_bottom_layout);
        bottomText = (TextView) $(R.id.go_bottom);
        slideGif = (ImageView) $(R.id.iv_slide_gif);
        slideGuideText = (TextView) $(R.id.tv_guide_slide_text);
        contentLayout = (LinearLayout) $(R.id.ll_chip_content_layout);


        tag1Text = (TextView) $(R.id.tv_tag1);
        tag2Text = (TextView) $(R.id.tv_tag2);
        telText = (TextView) $(R.id.tv_tel);


        selectedLine1 = (View) $(R.id.selectedLine1);
        selectedLine2 = (View) $(R.id.selectedLine2);

        descText = (TextView) $(R.id.tv_chip_desc);

        titlePriceText = (TextView) $(R.id.tv_title_price);
        titleRateText = (TextView) $(R.id.tv_title_updownrate);


    }

    /**
     * 事件处理
     */
    private void setEvent() {

        // Every view shares clickListener, which branches on the view id; the chart, guide views
        // and content layout reach its default branch and only hide the slide guide.
        backButton.setOnClickListener(clickListener);

        tab1.setOnClickListener(clickListener);
        tab2.setOnClickListener(clickListener);
        mainRankingLayout.setOnClickListener(clickListener);
        feeLayout.setOnClickListener(clickListener);
        averageLayout.setOnClickListener(clickListener);
        buySellLayout.setOnClickListener(clickListener);
        homeButton.setOnClickListener(clickListener);
        bottomLayout.setOnClickListener(clickListener);
        chart.setOnClickListener(clickListener);
        slideGif.setOnClickListener(clickListener);
        slideGuideText.setOnClickListener(clickListener);
        contentLayout.setOnClickListener(clickListener);
        telText.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        supportText.setOnClickListener(clickListener);
        pressText.setOnClickListener(clickListener);

    }

    /**
     * 添加支撑位、压力位等
     *
     * @param yVar  价格位置
     * @param color line和label的颜色
     */
    private void addLimitLine(float yVar, String color) {

        // The label text is formatted before clamping, so it shows the true price while the line
        // is drawn at the edge. Example: min 8, max 12 and support 7.2 give the label "7.20" on a
        // line at 8.
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String wa = decimalFormat.format(yVar);
        if (yVar < chipData.getMinprice()) {
            yVar = chipData.getMinprice();
        }
        if (yVar > chipData.getMaxprice()) {
            yVar = chipData.getMaxprice();
        }
        LimitLine ll = new LimitLine(yVar, wa);
        // Dashes are 5 long with gaps of 5 and no phase offset.
        ll.enableDashedLine(5, 5, 0);
        ll.setLineColor(ColorTemplate.rgb(color));
        ll.setTextColor(ColorTemplate.rgb(whiteColor));
        ll.setLabelBackgroundColor(ColorTemplate.rgb(color));
        ll.setTextSize(11f);
        ll.setLineWidth(1f);


        // The variable named leftAxis holds the x axis, which carries price in this horizontal
        // chart.
        AxisBase leftAxis = chart.getXAxis();

        // A line at the top price edge gets its label at RIGHT_BOTTOM so it stays inside the
        // chart, and the axis draws limit lines behind the bars; other lines label at RIGHT_TOP.
        if (yVar >= chipData.getMaxprice()) {
            leftAxis.setDrawLimitLinesBehindData(true);
            ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        } else {
            ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_TOP);
        }

        leftAxis.addLimitLine(ll);

    }


    @Override
    protected void setLayout() {
        // The layout set here holds title_container and statusBarInsert, which onCreate looks up
        // after super.onCreate.
        setContentView(R.layout.chip_details);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        translatedStatusBar();
        View titleHeader = (View) findViewById(R.id.title_container);
        View statusBarView = (View) findViewById(R.id.statusBarInsert);
        // Skin mode 1 colors the title bar and status-bar spacer with tool_bar_new; any other mode
        // uses C17.
        if (MyApplication.SKIN_MODE == 1) {
            titleHeader.setBackgroundResource(R.color.tool_bar_new);
            statusBarView.setBackgroundResource(R.color.tool_bar_new);
        } else{
            titleHeader.setBackgroundResource(R.color.C17);
            statusBarView.setBackgroundResource(R.color.C17);
        }
        setStatusBarPaddingAndHeightInsertView(statusBarView);
        // The chip request is queued before the quote request.
        initData();
        requestLinkTime();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registering in onResume, so events arrive only while
        // the activity is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering delivers any pending sticky TradeLoginEvent at once to onUserLogIn.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserLogIn(TradeLoginEvent loginEvent) {
        // Reloads the chip data for the current tab, then removes the sticky event so the next
        // onResume does not deliver it again.
        requestChipData(tabType == 0 ? 3 : 4);
        EventBus.getDefault().removeStickyEvent(loginEvent);
    }

    @Override
    protected void pullDownRefresh() {
        // Pull-to-refresh reloads the current tab's chip data; the 511 reply calls
        // refreshComplete.
        requestChipData(tabType == 0 ? 3 : 4);
    }

    @Override
    protected void refreshData() {

    }


}
