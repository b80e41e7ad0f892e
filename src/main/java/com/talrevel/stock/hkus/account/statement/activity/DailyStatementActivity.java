/*
 * Shows a user's statements for one year as month rows that expand into day rows, and opens a
 * chosen statement as a PDF. onCreate sets selectedYear to the current calendar year, builds the
 * list, then calls loadStatements. That call fetches the year's data off the main thread and hands
 * it back on the main thread, where it replaces items and the adapter's data and fills years. The
 * year bar opens a popup of those years; picking one sets selectedYear and reloads. Tapping a day
 * or month row asks for permissions, then starts PdfPreviewActivity with the row's id and a title
 * built from selectedYear.
 */
package com.talrevel.stock.hkus.account.statement.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.PermissionUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicShareActivity;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.statement.adapter.DailyStatementAdapter;
import com.talrevel.stock.hkus.account.statement.adapter.YearStatementAdapter;
import com.talrevel.stock.hkus.account.statement.bean.DailyStatementBean;
import com.talrevel.stock.hkus.account.statement.bean.MonthStateBean;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.DensityUtils;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StringUtils2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyStatementActivity extends SystemBasicShareActivity {

    private static final String TAG = "DailyStatementActivity";

    @BindView(R.id.tv_year_daily)
    TextView tvYearDaily;
    @BindView(R.id.rl_year_daily)
    RelativeLayout rlYearDaily;
    @BindView(R.id.recycler_daily_state)
    RecyclerView recyclerView;
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.titleBackImg)
    ImageView titleBackImg;
    @BindView(R.id.iv_year_daily)
    ImageView ivYearDaily;
    @BindView(R.id.ll_year_daily)
    LinearLayout llYearLayout;

    private DailyStatementAdapter adapter;
    private PopupWindow yearPopup;
    /**
     * Rows last given to the adapter; each load replaces the list instead of changing it, and an
     * API error leaves it empty.
     */
    private ArrayList<MultiItemEntity> items = new ArrayList<>();
    /**
     * Stays null until the first successful load, so onViewClicked shows no year popup before then
     * or when the server sends no years.
     */
    private List<Integer> years;
    /**
     * Starts at the current calendar year and changes only through the year popup. It is the year
     * used in PDF titles, even when the first load labels the bar with another year.
     */
    private int selectedYear;
    private String statementUrl = "https://pdf.broker.example/getpdflist.ashx";

    public static void createActivity(Context context) {
        context.startActivity(new Intent(context, DailyStatementActivity.class));
    }

    /**
     * Must run after ButterKnife.bind because it uses the bound views, and before loadStatements
     * and bindListeners, which both use adapter.
     */
    private void initView() {

        titleName.setText("结单");
        tvYearDaily.setText(selectedYear + "年");

        //初始化适配器
        adapter = new DailyStatementAdapter(items);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private View createEmptyView() {
        View emptyView = LayoutInflater.from(this)
                .inflate(R.layout.empty_skin_data, null, false);
        TextView textView = emptyView.findViewById(R.id.emptytext);
        textView.setText("暂无结单");
        return emptyView;
    }

    /**
     * Makes one MonthStateBean per server entry, in server order, with that entry's day list as
     * its sub items, so the adapter can expand a month into its days. Empty data gives an empty
     * list. A null list throws, but onSuccess catches it and the shown list stays as it was.
     */
    private ArrayList<MultiItemEntity> buildItems(List<DailyStatementBean.DataBean> data) {
        ArrayList<MultiItemEntity> res = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            DailyStatementBean.DataBean dataBean = data.get(i);
            final List<DailyStatementBean.DataBean.DayPdfModelsBean> dailyList = dataBean.getDayPdfModels();
            MonthStateBean monthStateBean = new MonthStateBean(dataBean.getId(), dataBean.getPdfName(),
                    dataBean.getPdfType());
                    monthStateBean.setSubItems(dailyList);
                    res.add(monthStateBean);
        }
        return res;
    }


    /**
     * isInitYearInfo is true only for the first load from onCreate, where the bar's label is taken
     * from the first returned year instead of from the year asked for.
     */
    private void loadStatements(final int year, final boolean isInitYearInfo) {
        DayTradeApi.getInstance().getStatementData(statementUrl, "", year)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(new ApiObserver<DailyStatementBean>() {
                    @Override
                    public void onSuccess(DailyStatementBean dailyStatementBean) {
                        // A null response leaves years, items and the shown rows unchanged.
                        if (dailyStatementBean == null) {
                            return;
                        }
                        try {
                            // 年列表
                            years = dailyStatementBean.getYearArray();
                            if (isInitYearInfo && !StringUtils2.isEmpty(years)) {
                                tvYearDaily.setText(String.format("%s年", years.get(0)));
                            }

                            final List<DailyStatementBean.DataBean> dataList = dailyStatementBean.getData();
                            items = buildItems(dataList);

                            // The empty view is set before the data, so a year with no months
                            // shows the no-statements message instead of a blank list.
                            adapter.setEmptyView(createEmptyView());
                            adapter.setNewData(items);
                            Calendar instance = Calendar.getInstance();
                            int i = instance.get(Calendar.YEAR);
                            // Only the current calendar year opens its first month on load;
                            // loading an earlier year leaves every month collapsed.
                            if (i == year) {
                                adapter.expand(0, false, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // API errors clear the list so no rows of another year remain, and show a message.
                    @Override
                    public void onApiError(ApiException e) {
                        items = new ArrayList<>();
                        adapter.setNewData(items);
                        ToastTool.showToast("结单加载失败");
                    }
                });
    }

    private void bindListeners() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));
    }

    /**
     * position counts rows in the adapter's flat list, where expanded day rows sit between months,
     * so the clicked view's id decides whether the row is read as a day bean or a month bean.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        List<MultiItemEntity> data = this.adapter.getData();
        switch (view.getId()) {
            case R.id.tv_state_day:
                DailyStatementBean.DataBean.DayPdfModelsBean dayPdfModelsBean = (DailyStatementBean.DataBean.DayPdfModelsBean) data.get(position);
                String id = dayPdfModelsBean.getId();
                String pdfName = dayPdfModelsBean.getPdfName();
                // For example, selectedYear followed by the year mark, the day's pdfName, then the
                // daily statement suffix.
                final String title = selectedYear + "年" + pdfName + "日结单";

                // 请求相关权限
                PermissionUtils.getInstance().requestPermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PdfPreviewActivity.createActivity(DailyStatementActivity.this, id, title);
                    }

                    @Override
                    public void onDenied() {
                        ToastTool.showToast("请在设置中打开相关权限");
                    }
                });

                break;

            case R.id.tv_state_month:
                MonthStateBean monthStateBean = (MonthStateBean) data.get(position);
                String idMonth = monthStateBean.getId();
                String pdfNameMonth = monthStateBean.getPdfName();
                final String titleMonth = selectedYear + "年" + pdfNameMonth;

                // 请求相关权限
                PermissionUtils.getInstance().requestPermissions(this, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        PdfPreviewActivity.createActivity(DailyStatementActivity.this, idMonth, titleMonth);
                    }

                    @Override
                    public void onDenied() {
                        ToastTool.showToast("请在设置中打开相关权限");
                    }
                });

                break;
        }
    }

    private void dismissYearPopup(View view) {
        if (yearPopup.isShowing()) {
            yearPopup.dismiss();
        }
    }

    /**
     * position indexes years directly because the popup adapter was filled with that same list, in
     * the same order.
     */
    private void onYearSelected(final YearStatementAdapter yearAdapter, BaseQuickAdapter adapter, View view, int position) {

        selectedYear = years.get(position);
        tvYearDaily.setText(String.format("%s年", selectedYear));
        // false keeps the label just set, since the server's first year would otherwise replace
        // it.
        loadStatements(selectedYear, false);

        // 选中年份记录
        yearAdapter.setSelectedPosition(position);
        if (yearPopup.isShowing()) {
            yearPopup.dismiss();
        }
    }

    /**
     * The popup is built only on the first tap and reused afterwards, so its year list is the one
     * held at that first opening.
     */
    private void showYearPopup() {
        if (yearPopup == null) {

            // 创建
            final View popView = LayoutInflater.from(this).inflate(R.layout.pop_daily_statement_year, null);
            yearPopup = new PopupWindow(popView);
            yearPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            yearPopup.setHeight(DensityUtils.getPopupHeight(this, llYearLayout));
            // A background drawable is set so that, with outside touch and focus enabled, a tap
            // outside the popup closes it.
            yearPopup.setBackgroundDrawable(new BitmapDrawable());
            yearPopup.setOutsideTouchable(true);
            yearPopup.setFocusable(true);
            yearPopup.setTouchable(true);

            // 初始化
            RecyclerView rvYear = popView.findViewById(R.id.recycler_pop_year);
            final ImageView ivBg = popView.findViewById(R.id.iv_pop_bg);
            ivBg.clearColorFilter();
            final YearStatementAdapter yearAdapter = new YearStatementAdapter();
            rvYear.setAdapter(yearAdapter);
            rvYear.setLayoutManager(new LinearLayoutManager(this));

            // 添加事件
            ivBg.setOnClickListener(v -> dismissYearPopup(v));
            yearAdapter.setOnItemClickListener((adapter, itemView, position) -> onYearSelected(yearAdapter, adapter, itemView, position));

            // 加载数据
            yearAdapter.setNewData(years);
        }
        // Drops down below the year bar, which is also the view the popup height was computed
        // from.
        yearPopup.showAsDropDown(llYearLayout);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * ButterKnife.bind must come before initView, and initView before loadStatements and
     * bindListeners, because each later step uses the bound views or the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Calendar c = Calendar.getInstance();
        selectedYear = c.get(Calendar.YEAR);
        initView();
        loadStatements(selectedYear, true);
        bindListeners();
    }

    @OnClick({R.id.rl_year_daily, R.id.titleBackImg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_year_daily:
                // years is only set by a successful load, so this guard keeps an empty popup from
                // opening.
                if (years != null && years.size() != 0) {
                    showYearPopup();
                }
                break;
            case R.id.titleBackImg:
                finish();
                break;
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_daily_state);
    }
}
