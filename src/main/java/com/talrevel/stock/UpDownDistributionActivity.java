/*
 * Shows the market's up/down distribution: a chart, a trace of limit moves and summary counts, all
 * from one request, 646. Creation binds the views, starts the first request, and registers
 * pull-to-refresh to repeat it. updateViewData spreads the parsed reply across the views. Tapping
 * the distribution block opens UpsADownsTraceDetailActivity, and startActivity is the static way
 * to launch this screen with a type extra.
 */
package com.talrevel.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.data.entity.UpDownDetailData;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.ui.component.UpADownTraceView;
import com.talrevel.stock.ui.component.UpDownChartView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;
import java.util.Locale;

public class UpDownDistributionActivity extends SystemBasicShareActivity {
    @BindView(R.id.titleBack)
    ImageButton titleBack;
    @BindView(R.id.timeTitle)
    TextView refreshTimeTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(com.hz.hkus.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.upDownChartView)
    UpDownChartView upDownChartView;
    @BindView(R.id.upTraceNum)
    TextView upTraceNum;
    @BindView(R.id.downsTraceNum)
    TextView downsTraceNum;
    @BindView(R.id.noOneUpTraceLimitNum)
    TextView noOneUpTraceLimitNum;
    @BindView(R.id.upADownTraceView)
    UpADownTraceView upADownTraceView;
    @BindView(R.id.noOneUpLimitNum)
    TextView noOneUpLimitNum;
    @BindView(R.id.downs5Num)
    TextView downs5Num;
    @BindView(R.id.up5Num)
    TextView up5Num;
    @BindView(R.id.upADownsDis)
    RelativeLayout upADownsDis;


    private int listType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so the base class sees it during creation.
        findViews = false;
        super.onCreate(savedInstanceState);
        // The @BindView fields stay null until this call, so toolbar and refreshLayout are used
        // only after it.
        ButterKnife.bind(this);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(toolbar);
        // When the screen is started without a "type" extra, listType defaults to 0.
        listType = getIntent().getIntExtra("type", 0);

        refreshLayout.setOnRefreshListener(this::onRefresh);

        refreshData();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        refreshData();
    }


    @OnClick({R.id.titleBack, R.id.upADownsDis})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.titleBack:
                finish();
                break;
            case R.id.upADownsDis:
                openDetailPage();
                break;

        }
    }

    private void openDetailPage() {
        moveNextActivity(UpsADownsTraceDetailActivity.class, null);
    }

    @Override
    protected void refreshData() {
        requestTraceData();
    }

    @Override
    protected void setLayout() {
        this.setContentView(R.layout.activity_up_down_distribution);
    }

    @Override
    protected void updateViewData(int flag, String result) {
        super.updateViewData(flag, result);
        // The refresh spinner is stopped for every response, including flags other than 646.
        refreshLayout.finishRefresh();
        if (flag == 646) {
            UpDownDetailData data = CommonResolver.fromJson4(result, UpDownDetailData.class);
            // A null body or null data returns early and leaves the previous values on screen.
            if (data == null || data.data == null) {
                return;
            }
            upDownChartView.setData(data.data);

            List<UpDownDetailData.DataBean.TracedataBean> tracedata = data.data.tracedata;
            upADownTraceView.setData(tracedata);

            UpDownDetailData.DataBean.UpdownstockBean updownstock = data.data.updownstock;
            // When updownstock is missing, the three count labels keep their old text. Each count
            // is formatted with the 家 suffix, so 12 becomes "12家".
            if (updownstock != null) {
                noOneUpLimitNum.setText(String.format(Locale.CHINA, "%d家", updownstock.limitup));
                up5Num.setText(String.format(Locale.CHINA, "%d家", updownstock.up5));
                downs5Num.setText(String.format(Locale.CHINA, "%d家", updownstock.down5));
            }
            showUpdateTime(data);
            showTraceCounts(tracedata);

        }
    }

    private void requestTraceData() {
        ActivityRequestContext activityRequestContext = new ActivityRequestContext();
        activityRequestContext.setRequestID(646);
        addRequestToRequestCache(activityRequestContext);
    }

    private void showUpdateTime(UpDownDetailData responseData) {
        String time = responseData.data.updatetime;
        if (!TextUtils.isEmpty(time)) {
            refreshTimeTitle.setVisibility(View.VISIBLE);
            refreshTimeTitle.setText(String.format(Locale.CHINA, "数据更新：%s", time));
        }
    }


    /**
     * The trace counts come from the last entry of tracedata; an empty or null list changes
     * nothing.
     */
    private void showTraceCounts(List<UpDownDetailData.DataBean.TracedataBean> tracedata) {
        if (tracedata == null || tracedata.size() == 0) {
            return;
        }
        UpDownDetailData.DataBean.TracedataBean tracedataBean = tracedata.get(tracedata.size() - 1);
        if (tracedataBean != null) {
            noOneUpTraceLimitNum.setText(String.format(Locale.CHINA, "%d家", tracedataBean.notonelimitupcount));
            upTraceNum.setText(String.format(Locale.CHINA, "%d家", tracedataBean.limitup));
            downsTraceNum.setText(String.format(Locale.CHINA, "%d家", tracedataBean.limitdown));
        }

    }

    /**
     * The type is stored under the "type" key, which onCreate reads back into listType.
     */
    public static void startActivity(Context context, int type) {
        Intent intent = new Intent(context, UpDownDistributionActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }


}
