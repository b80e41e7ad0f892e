/*
 * Shows one market's statements for a chosen year as expandable month rows, each holding its daily
 * PDF rows. On first visibility it reads the market type from its arguments, builds the list and
 * requests the current year's statements. Each successful response replaces the rows and the
 * available years, and the year popup lists those years; picking one reloads the list. Tapping a
 * month or a day asks for permissions and then opens a PDF preview with that row's id and a built
 * title. On resume, the US and A-share pages prompt the user to open an account if there is none.
 */
package com.talrevel.stock.hkus.account.tjzaccount.daily_statement;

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
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.PermissionUtils;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.account.statement.activity.PdfPreviewActivity;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.adapter.DailyStatementTJZAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.adapter.YearStatementTJZAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.bean.DailyStatementTJZBean;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.bean.MonthStateTJZBean;
import com.talrevel.stock.hkus.ui.UIDialog;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.DensityUtils;
import com.talrevel.stock.util.StockUtils;
import com.teldavan.library.network.callback.ApiObserver;
import com.teldavan.library.network.exception.ApiException;
import com.teldavan.library.utils.StringUtils2;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DailyStatementTJZFragment extends BaseLazyLoadFragment {

    @BindView(R.id.tv_year_daily)
    TextView tvYearDaily;
    @BindView(R.id.iv_year_daily)
    ImageView ivYearDaily;
    @BindView(R.id.ll_year_daily)
    LinearLayout llYearLayout;
    @BindView(R.id.rl_year_daily)
    RelativeLayout rlYearDaily;
    @BindView(R.id.recycler_daily_state)
    RecyclerView recyclerView;
    /**
     * Created in initView; onFirstVisible calls bindListeners after that, because bindListeners
     * needs the adapter.
     */
    private DailyStatementTJZAdapter adapter;
    /**
     * Built lazily on the first year tap and reused afterwards.
     */
    private PopupWindow yearPopup;

    /**
     * Replaced by each successful load; it stays null until then, so year taps are ignored until a
     * response has arrived.
     */
    private List<Integer> yearList;
    /**
     * Starts as the current calendar year in onFirstVisible and changes only when a year is picked
     * in the popup.
     */
    private int selectedYear;
    private ArrayList<MultiItemEntity> dataList = new ArrayList<>();
    /**
     * 0 is Hong Kong, 1 is US and 2 is A shares; the value is read from the fragment arguments in
     * onFirstVisible.
     */
    private int MARKET_TYPE = 0;

    private String statementUrl = "https://pdf.statements.example/gettjzpdflist.ashx";

    /**
     * selectedYear must already be set, because the label is formatted as the year followed by 年.
     */
    private void initView() {
        tvYearDaily.setText(String.format("%s年", selectedYear));
        adapter = new DailyStatementTJZAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
    }

    /**
     * A fresh view is inflated for each load, and its hint text reads "no statements yet".
     */
    private View createEmptyView() {
        View emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.empty_skin_data, null, false);
        TextView tvEmptyHint = emptyView.findViewById(R.id.emptytext);
        tvEmptyHint.setText("暂无结单");
        return emptyView;
    }


    /**
     * Each server entry becomes a MonthStateTJZBean whose sub-items are its daily PDFs, so the
     * adapter can expand a month into days. A null list yields no rows, so the year shows as
     * empty.
     */
    private ArrayList<MultiItemEntity> buildItems(List<DailyStatementTJZBean.DataBean> dailyList) {
        ArrayList<MultiItemEntity> buildItems = new ArrayList<>();
        if (dailyList == null)
            return buildItems;
        for (int i = 0; i < dailyList.size(); i++) {

            DailyStatementTJZBean.DataBean dailyDataBean = dailyList.get(i);
            List<DailyStatementTJZBean.DataBean.DayPdfModelsBean> dayPdfModels = dailyDataBean.getDayPdfModels();
            MonthStateTJZBean month = new MonthStateTJZBean(dailyDataBean.getId(), dailyDataBean.getPdfName(), dailyDataBean.getPdfType());

            month.setSubItems(dayPdfModels);
            buildItems.add(month);
        }

        return buildItems;

    }

    /**
     * The market type chooses both the account id and the market code sent with the year; any
     * other type sends no request, so the list stays as it was. needDefaultSelectedYear only
     * controls whether the label is set from the first year in the server's list.
     */
    private void loadStatements(int selectedyear, boolean needDefaultSelectedYear) {
        Observable observable = null;
        try {
            if (MARKET_TYPE == 2) {
                String fullAccountId = StockUtils.getAStockFullAccountId();
                observable = DayTradeApi.getTjzService().getTJZStatementData(statementUrl, fullAccountId, selectedyear, "SH");
            } else if (MARKET_TYPE == 0) {
                String fullAccountId = StockUtils.getFullFundAccountId2();
                observable = DayTradeApi.getTjzService().getTJZStatementData(statementUrl, fullAccountId, selectedyear, "HK");
            } else if (MARKET_TYPE == 1) {
                String fullAccountId = StockUtils.getUsFullAccountId();
                observable = DayTradeApi.getTjzService().getTJZStatementData(statementUrl, fullAccountId, selectedyear, "US");
            }

            if (observable != null) {
                // Errors only show a toast, so the rows already shown are kept.
                observable.compose(RxTransformers.applyIoMainSchedulers()).subscribe(new ApiObserver<DailyStatementTJZBean>() {
                    @Override
                    public void onApiError(ApiException e) {
                        ToastTool.showToast("网络异常，请重试，或者联系客服");

                    }

                    @Override
                    public void onSuccess(DailyStatementTJZBean dailyStatement) {
                        // A null response leaves the year list, the rows and the label unchanged.
                        if (dailyStatement == null)
                            return;

                        try {
                            yearList = dailyStatement.getYearArray();
                            // Only the label changes here; selectedYear keeps its value.
                            if (needDefaultSelectedYear && !StringUtils2.isEmpty(yearList)) {
                                tvYearDaily.setText(String.format("%s年", yearList.get(0)));
                            }

                            List<DailyStatementTJZBean.DataBean> dataBean = dailyStatement.getData();
                            // dataList is replaced, not appended to, so the rows for each year
                            // replace the previous year's rows.
                            dataList = buildItems(dataBean);
                            adapter.setEmptyView(createEmptyView());
                            adapter.setNewData(dataList);
                            Calendar calendar = Calendar.getInstance();
                            int currentYear = calendar.get(Calendar.YEAR);
                            // For the current year the first month row is opened, so its days are
                            // visible at once; for other years all months stay collapsed.
                            if (currentYear == selectedyear)
                                adapter.expand(0, false, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void bindListeners() {

        adapter.setOnItemChildClickListener((adapter1, views, position) -> onItemChildClick(adapter1, views, position));

    }

    /**
     * position indexes the adapter's current data, which includes the day rows of any opened
     * month. The cast in each case relies on tv_state_day belonging only to day rows and
     * tv_state_month only to month rows.
     */
    private void onItemChildClick(BaseQuickAdapter adapter1, View views, int position) {
        List<MultiItemEntity> data = adapter.getData();
        switch (views.getId()) {
            case R.id.tv_state_day:
                DailyStatementTJZBean.DataBean.DayPdfModelsBean dayItem = ((DailyStatementTJZBean.DataBean.DayPdfModelsBean) data.get(position));
                String id = dayItem.getId();
                String pdfName = dayItem.getPdfName();
                // The title is the selected year, 年, the day's PDF name, and 日结单 (daily
                // statement).
                String title = selectedYear + "年"
                        + pdfName
                        + "日结单";

                // The preview opens only in onGranted; a denial shows a toast asking the user to
                // enable the permission in settings.
                PermissionUtils.getInstance().requestPermissions(baseActivity, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        ToastTool.showToast("请在设置中打开相关权限");
                    }

                    @Override
                    public void onGranted() {
                        String fullAccountId = null;
                        if (MARKET_TYPE == 2) {
                            fullAccountId = StockUtils.getAStockFullAccountId();
                        } else if (MARKET_TYPE == 0) {
                            fullAccountId = StockUtils.getFullFundAccountId2();
                        } else if (MARKET_TYPE == 1) {
                            fullAccountId = StockUtils.getUsFullAccountId();
                        }
                        PdfPreviewActivity.createActivity(baseActivity, id, title);
                    }
                });

                break;

            case R.id.tv_state_month:
                MonthStateTJZBean monthItem = ((MonthStateTJZBean) data.get(position));
                String idMonth = monthItem.getId();//没啥用
                String pdfNameMonth = monthItem.getPdfName();
                // Month titles are the selected year, 年 and the month's PDF name, with no suffix.
                String titleMonth = selectedYear + "年"
                        + pdfNameMonth;


                PermissionUtils.getInstance().requestPermissions(baseActivity, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onDenied() {
                        ToastTool.showToast("请在设置中打开相关权限");
                    }

                    @Override
                    public void onGranted() {
                        String fullAccountId = null;
                        if (MARKET_TYPE == 2) {
                            fullAccountId = StockUtils.getAStockFullAccountId();
                        } else if (MARKET_TYPE == 0) {
                            fullAccountId = StockUtils.getFullFundAccountId2();
                        } else if (MARKET_TYPE == 1) {
                            fullAccountId = StockUtils.getUsFullAccountId();
                        }
                        PdfPreviewActivity.createActivity(baseActivity, idMonth, titleMonth);
                    }
                });

                break;
        }
    }


    /**
     * Tapping the popup's background closes it.
     */
    private void dismissPopup(View v) {
        if (yearPopup.isShowing())
            yearPopup.dismiss();
    }

    /**
     * Example: position 1 sets selectedYear to the second entry of yearList and updates the label.
     * The reload passes false so the server's first year does not overwrite the picked one. The
     * picked row is then marked and the popup closed.
     */
    private void onYearSelected(final YearStatementTJZAdapter popAdapter, BaseQuickAdapter adapter, View view, int position) {
        selectedYear = yearList.get(position);
        tvYearDaily.setText(String.format("%s年", selectedYear));
        loadStatements(selectedYear, false);
        popAdapter.setSelectedPosition(position);
        if (yearPopup.isShowing())
            yearPopup.dismiss();
    }


    /**
     * The type is stored under the key that onFirstVisible reads; with no arguments that method
     * falls back to Hong Kong (0).
     */
    public static DailyStatementTJZFragment newInstance(int market_type) {

        Bundle args = new Bundle();
        DailyStatementTJZFragment fragment = new DailyStatementTJZFragment();
        args.putInt("MARKET_TYPE_KEY", market_type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The years are bound to the popup list only when the popup is first built; later calls reuse
     * the same popup and only show it again.
     */
    private void showYearPopup() {
        if (yearPopup == null) {
            View view = LayoutInflater.from(baseActivity).inflate(R.layout.pop_daily_statement_year_tjz, null);
            yearPopup = new PopupWindow(view);
            yearPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The height is computed from the space below the year bar, so the popup fills the
            // area under the bar it drops from.
            yearPopup.setHeight(DensityUtils.getHeightBelowView(baseActivity, llYearLayout));
            // A background drawable together with outside-touchable and focusable lets a touch
            // outside the popup, or the back key, close it.
            yearPopup.setBackgroundDrawable(new BitmapDrawable());
            yearPopup.setOutsideTouchable(true);
            yearPopup.setFocusable(true);
            yearPopup.setTouchable(true);

            RecyclerView popRecyclerView = view.findViewById(R.id.recycler_pop_year);
            ImageView ivPopBg = view.findViewById(R.id.iv_pop_bg);
            ivPopBg.clearColorFilter();
            YearStatementTJZAdapter popAdapter = new YearStatementTJZAdapter();
            popRecyclerView.setAdapter(popAdapter);
            popRecyclerView.setLayoutManager(new LinearLayoutManager(baseActivity));
            ivPopBg.setOnClickListener(v -> dismissPopup(v));
            popAdapter.setOnItemClickListener((adapter, itemView, position) -> onYearSelected(popAdapter, adapter, itemView, position));


            popAdapter.setNewData(yearList);
        }

        yearPopup.showAsDropDown(llYearLayout);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_daily_state_tjz;
    }

    /**
     * Runs once, when the page first becomes visible. The market type and year must be set before
     * initView, which formats the label, and before loadStatements, which uses both. bindListeners
     * comes after initView because the adapter is created there.
     */
    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        MARKET_TYPE = getArguments() == null ? 0 : getArguments().getInt("MARKET_TYPE_KEY");
        Calendar curDate = Calendar.getInstance();
        selectedYear = curDate.get(Calendar.YEAR);
        initView();
        loadStatements(selectedYear, true);
        bindListeners();
    }


    @OnClick(R.id.rl_year_daily)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_year_daily:
                // Nothing is shown until a load has returned at least one year.
                if (yearList == null || yearList.size() == 0)
                    return;
                showYearPopup();
                break;
        }
    }

    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {
    }


    /**
     * Runs on every resume, so the prompt appears each time the US or A-share page returns without
     * an account; its button opens the account-opening page for that market.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (1 == MARKET_TYPE && !StockUtils.hasAccount4US()) {
            new UIDialog.Builder(baseActivity).setMessage("抱歉，您的美股账户尚未开通。").setLineSpacing(8).setPositiveButton("立即开户", new UIDialog.ClickListener() {
                @Override
                public boolean onClick() {
                    RequestManager2.openTaojinOpenPageUS();
                    return true;
                }
            }).create().show();
        } else if (2 == MARKET_TYPE && !StockUtils.hasAccount4A()) {
            new UIDialog.Builder(baseActivity).setMessage("抱歉，您的A股账户尚未开通。").setLineSpacing(8).setPositiveButton("立即开户", new UIDialog.ClickListener() {
                @Override
                public boolean onClick() {
                    RequestManager2.openTaojinOpenPage4A();
                    return true;
                }
            }).create().show();
        }
    }
}
