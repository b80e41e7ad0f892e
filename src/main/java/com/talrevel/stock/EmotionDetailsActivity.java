/*
 * Shows an emotion-index detail screen made of a single header view inside an otherwise empty
 * recycler list. Each refreshData call, run on every resume and on pull-down, queues three
 * requests (552 for the rise and fall tables and score history, 551 for the current score, 730 for
 * the CSI 300 comparison), and updateViewData routes each reply by ID into the header's tables,
 * score views and two line charts. Scrolling the header fades in the title bar, a tag on
 * expandLayout toggles an info panel, and a one-time guide overlay is tracked in shared
 * preferences.
 */
package com.talrevel.stock;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicRecyclerActivity;
import com.talrevel.stock.data.entity.EmotionDetailsData;
import com.talrevel.stock.data.entity.EmotionDetailsHs300Data;
import com.talrevel.stock.data.entity.EmotionIndexData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.SharedPreferencesManager;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.image.basic.StockDisplayUtils;
import com.talrevel.stock.image.basic.ImageUtil;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.ColorArcProgressBar;
import com.talrevel.stock.ui.component.EmotionLineChart;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerView;
import com.talrevel.stock.ui.component.lrecyclerview.recyclerview.LRecyclerViewAdapter;
import com.talrevel.stock.tool.DensityUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 情绪指数详情
 *
 */

public class EmotionDetailsActivity extends SystemBasicRecyclerActivity implements LRecyclerView.LScrollListener, View.OnClickListener {
    private RelativeLayout titleLayout;

    private LinearLayout upTableLayout;

    private LinearLayout downTableLayout;

    private LinearLayout infoLayout;

    private RelativeLayout expandLayout;

    private ImageView adImage;

    private TextView scoreText;

    private TextView descText;

    private TextView updateTimeText;

    private ImageView guideImage;

    private ColorArcProgressBar scoreProgress;

    private LinearLayout emotionIndexLayout;

    /**
     * 情绪指数图表
     */
    private EmotionLineChart chart;

    /**
     * 沪深300对比图表
     */
    private EmotionLineChart dayChart;

    /**
     * Last parsed reply to request 552; null until it arrives or when parsing fails.
     */
    private EmotionDetailsData emotionData;

    private String shareImageUrl = "https://share.example/astock/createShareImage.ashx";

    private PlaceholderAdapter placeholderAdapter;

    private View headerView;

    private void initView() {
        titleLayout = findViewById(R.id.mainTitleLayout);
        titleLayout.setClickable(true);
        titleLayout.setBackgroundResource(R.drawable.emotion_navigation_bar);
        // The title bar background starts fully transparent over the header; onScrolled raises its
        // alpha as the header scrolls away.
        titleLayout.getBackground().setAlpha(0);
        titleBackBtn.setBackgroundResource(R.color.transparent);
        titleBackImg.setImageResource(R.drawable.titlebar_white_lefterbackicon);
        titleShareBtn.setVisibility(View.VISIBLE);
        titleShareBtn.setBackgroundResource(R.color.transparent);
        titleShareImg.setImageResource(R.drawable.titlebar_white_setupicon);
        mainTitleLine.setVisibility(View.GONE);
        titleNameView.setTextColor(Color.WHITE);
        titleNameView.setVisibility(View.GONE);
        titleNameView.setText("星辰情绪指数");
        headerView = LayoutInflater.from(this).inflate(R.layout.emotion_details_header, null);
        recyclerView.setFocusableInTouchMode(false);
        placeholderAdapter = new PlaceholderAdapter();
        adapter = new LRecyclerViewAdapter(placeholderAdapter);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLScrollListener(this);
        // The header holds the visible content, so the views below are looked up on headerView
        // rather than on the activity; guideImage is the exception and comes from the activity
        // layout.
        adapter.addHeaderView(headerView);
        upTableLayout = headerView.findViewById(R.id.upTableLayout);
        downTableLayout = headerView.findViewById(R.id.downTableLayout);
        infoLayout = headerView.findViewById(R.id.infoLayout);
        adImage = headerView.findViewById(R.id.iv_emotion_ad);
        expandLayout = headerView.findViewById(R.id.expandLayout);
        scoreText = headerView.findViewById(R.id.tv_emotion_score);
        descText = headerView.findViewById(R.id.tv_emotionindex_desc);
        updateTimeText = headerView.findViewById(R.id.tv_update_time);
        scoreProgress = headerView.findViewById(R.id.progressbar_score);
        emotionIndexLayout = headerView.findViewById(R.id.emotionIndexLayout);
        chart = headerView.findViewById(R.id.chart);
        dayChart = headerView.findViewById(R.id.dayChart);
        guideImage = findViewById(R.id.iv_emotion_guide);

        expandLayout.setOnClickListener(this);
        // Tag 0 means the info panel is collapsed; onClick flips it between 0 and 1 and reads it
        // back as an int.
        expandLayout.setTag(0);
        titleShareBtn.setOnClickListener(this);
        ((GradientDrawable) updateTimeText.getBackground()).setStroke(1, getResColor(R.color.C4));
        ((GradientDrawable) updateTimeText.getBackground()).setColor(getResColor(R.color.transparent));
        ((GradientDrawable) updateTimeText.getBackground()).setCornerRadius(0);
    }

    private void requestHs300Data() {
        List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("niuguId", UserSessionManager.getUserIdOrDevice(true)));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // The user ID or device goes in as niuguId; updateViewData matches ID 730 and draws the
        // chart only when both the CSI 300 and emotion series are non-empty.
        requestContext.setRequestID(730);
        requestContext.setKeyValueDatas(keyValues);
        addRequestToRequestCache(requestContext);
    }

    private void requestEmotionIndex() {
        List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("usertoken", UserSessionManager.getUserTokenOrDevice()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 551 carries the user token or device instead of the ID used by the other two
        // requests; its reply fills the score section.
        requestContext.setRequestID(551);
        requestContext.setKeyValueDatas(keyValues);
        addRequestToRequestCache(requestContext);
    }

    @SuppressLint("SetTextI18n")
    private void showEmotionIndex(EmotionIndexData data) {
        // The score text gets two leading spaces and the 分 suffix, the same score drives the arc
        // progress bar, and the title becomes its unit label.
        scoreText.setText("  " + data.getData().getScore() + "分");
        descText.setText(data.getData().getDes());
        scoreProgress.setCurrentValues(data.getData().getScore());
        scoreProgress.setUnit(data.getData().getTitle());
        // The update-time badge is hidden entirely when the server sends no time, instead of
        // showing an empty label.
        if (!CommonUtils.isEmpty(data.getData().getUpdateTime())) {
            updateTimeText.setVisibility(View.VISIBLE);
            updateTimeText.setText("更新时间：" + data.getData().getUpdateTime());
        } else {
            updateTimeText.setVisibility(View.GONE);
        }
    }

    private void updateTitleAlpha(int i, int alpha) {
        // i of 0 applies the given alpha during the fade and keeps the title hidden; any other i
        // forces full opacity, shows the title and hides the more button, ignoring alpha.
        if (i == 0) {
            titleLayout.getBackground().setAlpha(alpha);
            titleNameView.setVisibility(View.GONE);
        } else {
            titleLayout.getBackground().setAlpha(255);
            titleNameView.setVisibility(View.VISIBLE);
            titleMoreBtn.setVisibility(View.GONE);
        }
    }

    private void fillTable(List<EmotionDetailsData.DownArr> data, LinearLayout layout) {
        // Clearing first keeps repeated refreshes from stacking duplicate rows, since refreshData
        // runs on every resume.
        layout.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            EmotionDetailsData.DownArr item = data.get(i);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each block gets weight 1 so all blocks share the parent's space evenly.
            lp.weight = 1;
            View blockView = LayoutInflater.from(this).inflate(R.layout.quote_block_layout, null);
            blockView.setLayoutParams(lp);
            TextView blockName = blockView.findViewById(R.id.blockName);
            TextView blockUpDown = blockView.findViewById(R.id.blockChanage);
            TextView stockName = blockView.findViewById(R.id.blockStockName);
            TextView lastPx = blockView.findViewById(R.id.riseFall);
            TextView upDownRate = blockView.findViewById(R.id.changeRate);
            blockName.setTextColor(getResColor(R.color.C1));
            blockName.setText(item.getIndustryname());
            blockUpDown.setTextColor(ImageUtil.getChangeColor(item.getUpdownrate()));
            blockUpDown.setText(StockDisplayUtils.formatPercentString(item.getUpdownrate(), false));
            stockName.setText(item.getTopstock());
            lastPx.setText(ImageUtil.getValue(item.getStocklastpx()));
            upDownRate.setText(item.getStockupdownrate());
            blockView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // platetype is parsed at tap time, so a non-numeric value throws
                    // NumberFormatException from the click rather than while the table is built.
                    RequestManager2.openPlateOrStock(item.getInnercode(), item.getMarket(),
                            item.getPlatename(), item.getPlatecode(), Integer.parseInt(item.getPlatetype()), item.getPlateid());
                }
            });
            layout.addView(blockView);
        }

    }

    private void showGuideIfNeeded() {
        // Preference emotion_guide defaults to 0, meaning the guide has not been dismissed; it is
        // checked on every resume.
        int isShowGuide = SharedPreferencesManager.getIntPreferenceOrDefault(getApplicationContext(), "emotion_guide", 0);
        if (isShowGuide == 0) {
            guideImage.setVisibility(View.VISIBLE);
            float width = DensityUtils.getScreenWidth(this);
            float height = DensityUtils.getScreenHeight(this);
            // The overlay is stretched to the screen's width and height before the image is set.
            guideImage.getLayoutParams().height = (int) height;
            guideImage.getLayoutParams().width = (int) width;
            guideImage.setImageResource(R.drawable.guide_emotion);
            guideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideImage.setVisibility(View.GONE);
                    // Writing 1 makes later resumes skip the guide.
                    SharedPreferencesManager.putIntPreference(EmotionDetailsActivity.this, "emotion_guide", 1);
                }
            });
        }
    }

    private void setData() {
        fillTable(emotionData.getRiseArrList(), upTableLayout);
        fillTable(emotionData.getDownArrList(), downTableLayout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in onCreate reloads the data each time the screen returns to
        // the foreground.
        refreshData();
        showGuideIfNeeded();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_emotion);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // fade the title bar in as the header scrolls away
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int i = manager.findFirstVisibleItemPosition();
        // Fading runs only while position 1 is the first visible item and its top has moved to or
        // above the list's top edge.
        if (i == 1 && recyclerView.getChildAt(0).getTop() <= 0) {
            int dis = Math.abs(recyclerView.getChildAt(0).getTop());
            int maxDis = 184;
            if (dis <= maxDis) {
                // Alpha is dis over 284, not over 184, scaled to 255, so the fade tops out below
                // opaque: dis 92 gives round(92/284*255)=83 and dis 184 gives 165; past 184 the
                // bar jumps to 255 through the other branch of updateTitleAlpha.
                updateTitleAlpha(0, Math.round(Math.abs(dis) / (float) (maxDis + 100) * 255));
            } else if (Build.VERSION.SDK_INT >= 19 && titleLayout.getBackground().getAlpha() == 255) {
                return;
            } else {
                updateTitleAlpha(1, 0);
            }
        } else if (Build.VERSION.SDK_INT >= 19 && titleLayout.getBackground().getAlpha() == 255) {
            return;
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
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void pullUpRefresh() {

    }

    @Override
    protected void refreshData() {

        List<KeyValueData> keyValues = new ArrayList<>();
        keyValues.add(new KeyValueData("niuguId", UserSessionManager.getUserIdOrDevice(true)));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        // Request 552 supplies both rise and fall tables and the score and earnings history for
        // the main chart.
        requestContext.setRequestID(552);
        requestContext.setKeyValueDatas(keyValues);
        addRequestToRequestCache(requestContext);

        requestEmotionIndex();
        requestHs300Data();

    }


    @Override
    protected void updateViewData(int requestID, String result) {
        super.updateViewData(requestID, result);
        if (requestID == 552) {
            setList();
            emotionData = CommonResolver.fromJson4(result, EmotionDetailsData.class);
            // A reply that fails to parse leaves the tables and chart as they were, though
            // emotionData is now null.
            if (emotionData != null) {
                setData();
                setEmotionChartData(this, chart, emotionData);
            }
        } else if (requestID == 551) {
            EmotionIndexData data = CommonResolver.fromJson4(result, EmotionIndexData.class);
            if (data != null) {
                // The score section is shown only for a parsed reply and hidden otherwise, so a
                // failed request 551 removes any earlier score.
                emotionIndexLayout.setVisibility(View.VISIBLE);
                showEmotionIndex(data);
            } else {
                emotionIndexLayout.setVisibility(View.GONE);
            }
        } else if (requestID == 730) {
            EmotionDetailsHs300Data hs300Data = CommonResolver.fromJson4(result, EmotionDetailsHs300Data.class);
            // Both series must be non-empty; otherwise dayChart keeps its previous data.
            if (hs300Data != null && hs300Data.getData() != null && !CommonUtils.isEmptyList(hs300Data.getData().getCsi300())
                    && !CommonUtils.isEmptyList(hs300Data.getData().getEmotions())) {
                setHs300Data(dayChart, hs300Data);
            }
        }
    }


    /**
     * Reports zero items and never creates holders, so the list consists only of the header added
     * through LRecyclerViewAdapter.
     */
    private class PlaceholderAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expandLayout) {
            // Tag set in initView; values other than 0 or 1 fall through both branches.
            int isExpand = (int) v.getTag();
            if (isExpand == 0) {
                adImage.setImageResource(R.drawable.upward);
                infoLayout.setVisibility(View.VISIBLE);
                expandLayout.setTag(1);
            } else if (isExpand == 1) {
                expandLayout.setTag(0);
                infoLayout.setVisibility(View.GONE);
                adImage.setImageResource(R.drawable.downward);
            }
        } else if (v.getId() == R.id.titleShareBtn) {
            // The settings screen opens only when toLoginAfterPrivacy returns false; otherwise
            // nothing further happens here.
            if (!UserSessionManager.toLoginAfterPrivacy(this)) {
                moveNextActivity(PushSettingsEmotionIndexActivity.class, null);
                return;
            }
        }
    }

    /**
     * 设置情绪指数图表数据
     * @param context
     * @param emotionChart
     * @param emotionData
     */
    public void setEmotionChartData(Context context, EmotionLineChart emotionChart, EmotionDetailsData emotionData) {
        // Without score history nothing is drawn, and the earnings data is not processed either.
        if (!CommonUtils.isEmptyList(emotionData.getScoreDataList())) {

        } else {
            return;
        }
        List<EmotionDetailsData.ScoreData> scoreList = emotionData.getScoreDataList();
        // Sorting newest first and cutting to 90 keeps the latest 90 scores, e.g. 120 scores drop
        // the oldest 30; the second sort then puts those 90 back in ascending time order.
        Collections.sort(scoreList, new Comparator<EmotionDetailsData.ScoreData>() {
            @Override
            public int compare(EmotionDetailsData.ScoreData o1, EmotionDetailsData.ScoreData o2) {
                return o2.getEmotionTime().compareTo((o1.getEmotionTime()));
            }
        });
        if (scoreList.size() >= 90) {
            scoreList = scoreList.subList(0, 90);
        }
        // subList returns a view, so this sort reorders those elements inside emotionData's own
        // list as well.
        Collections.sort(scoreList, (o1, o2) -> o1.getEmotionTime().compareTo(o2.getEmotionTime()));
        List<EmotionDetailsData.EarnData> earnList = emotionData.getEarnDataList();
        // Earnings are cut to their first 270 entries in received order, with no sort beforehand,
        // unlike the scores.
        if (earnList.size() >= 270) {
            earnList = earnList.subList(0, 270);
        }
        // values are rescaled against the last entry; track the overall min and max
        double defaultA = 0;
        double defaultB = 0;
        double maxA = 0;
        double minA = 0;
        double maxB = 0;
        double minB = 0;
        if (earnList.size() > 0) {
            // The baseline is the last entry in received order, taken before the date sort below,
            // so each value becomes its change relative to that entry.
            defaultA = earnList.get(earnList.size() - 1).getValue();
            defaultB = earnList.get(earnList.size() - 1).getValue1();
            for (int i = 0; i < earnList.size(); i++) {
                EmotionDetailsData.EarnData earnData = earnList.get(i);
                double a = CommonUtils.computeChange(earnData.getValue(), defaultA);
                double b = CommonUtils.computeChange(earnData.getValue1(), defaultB);
                a = CommonUtils.multiplyAndRound(a, 100, 2, 0);
                b = CommonUtils.multiplyAndRound(b, 100, 2, 0);
                earnData.setValue(a);
                earnData.setValue1(b);
                // Min and max start at 0 and only move outward, so the range always includes 0:
                // values -3.2 and 1.5 give min -3.2 and max 1.5, while values 2 and 5 give min 0
                // and max 5.
                if (a <= minA) {
                    minA = a;
                }
                if (b <= minB) {
                    minB = b;
                }
                if (a >= maxA) {
                    maxA = a;
                }
                if (b >= maxB) {
                    maxB = b;
                }
            }
        }
        // Sorting by date comes after rescaling, so the new order does not change which entry
        // served as the baseline.
        Collections.sort(earnList, new Comparator<EmotionDetailsData.EarnData>() {
            @Override
            public int compare(EmotionDetailsData.EarnData o1, EmotionDetailsData.EarnData o2) {
                return o1.getDate().compareTo(o2.getDate());
            }
        });
        // The chart gets one shared range: the lower of the two minimums and the higher of the two
        // maximums.
        emotionChart.setScoreAndEarnData(scoreList, earnList, (minA < minB ? minA : minB), (maxA > maxB ? maxA : maxB));
        emotionChart.setDataEmotionIndex(scoreList);

    }

    public void setHs300Data(EmotionLineChart chart, EmotionDetailsHs300Data hs300Data) {
        // Delegates to the chart; updateViewData calls it only after checking both series are
        // non-empty.
        chart.setDayDataList(hs300Data);
    }

    @Override
    protected void itemClick(int position) {

    }
}
