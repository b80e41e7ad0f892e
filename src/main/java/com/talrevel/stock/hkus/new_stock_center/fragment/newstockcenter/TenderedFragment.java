/*
 * Loads a list of entries from DayTradeApi.getHKSubmitted, filtered by two spinners and ordered by
 * a sort toggle, and shows them in a RecyclerView backed by the shared items list. Setup waits for
 * onFirstVisible, which builds the adapters before the RecyclerView so the list gets a non-null
 * adapter, then fires the first request. Every filter or sort change calls requestData, whose
 * success path replaces items in place and keeps submittedData as the data that the row-state
 * helpers search by document URL. A background thread checks whether a row's PDF is already
 * downloaded and reports back through messageHandler, which sets that row's canView flag on the
 * main thread.
 */
package com.talrevel.stock.hkus.new_stock_center.fragment.newstockcenter;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.network.RxTransformers;
import com.hz.hkus.util.PermissionUtils;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.entity.HKSubmitted;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.fragment.basic.BaseLazyLoadFragment;
import com.talrevel.stock.fragment.daytrade.net.DayTradeApi;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.hkus.new_stock_center.adapter.TenderedNSAdapter;
import com.talrevel.stock.network.ApiObserver;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.ui.component.DownPDFDialog;
import com.talrevel.stock.util.DownloadUtils;
import com.talrevel.stock.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.DisposableObserver;

/**
 * @describe 已递表Fragment
 */
public class TenderedFragment extends BaseLazyLoadFragment implements BaseQuickAdapter.OnItemChildClickListener, NewStockCenterActivity.RefreshableFragment {
    /**
     * Compared against the flag passed to updateViewData; any other flag makes that callback
     * return at once.
     */
    protected final String logTag = this.getClass().getSimpleName();
    private View contentView;

    /**
     * Sent unchanged with every request; nothing here advances pageNo, so at most pageSize rows
     * are loaded, in one page.
     */
    private int pageNo = 1;
    private int pageSize = 200;

    private TenderedNSAdapter tenderedAdapter;
    /**
     * The list handed to TenderedNSAdapter; requestData clears and refills it in place, so the
     * adapter keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<MultiItemEntity> items = new ArrayList<>();
    private DisposableObserver<String> subscription;
    /**
     * Last parsed response, or null before any success; updateCanView and updateShowStatus change
     * its beans, which are the same objects placed in items, and onFailure uses null here to
     * decide whether to show the error view.
     */
    private HKSubmitted submittedData;

    private String selectedDocumentsUrl;
    private boolean canViewFlag;

    private Spinner plateSpinner;
    private ArrayAdapter<String> plateAdapter;
    /**
     * The spinner position is sent as the plate parameter as it is, so position 0 sends 0, 1 sends
     * 1 and 2 sends 2.
     */
    private final String[] plateNames = new String[]{"全部板块", "主板", "创业板"};

    private Spinner stateSpinner;
    private ArrayAdapter<String> stateAdapter;
    /**
     * Position order matters: requestData inverts it, so position 0 sends state 1 and position 1
     * sends state 0, and the date label text follows the position.
     */
    private final String[] stateNames = new String[]{"通过聆讯", "正在处理"};

    private TextView dateLabel;
    private ImageView sortImage;

    private View rootView;
    private FrameLayout loadingLayout;
    private RecyclerView tenderedList;
    /**
     * 板块
     */
    private int plateIndex = 0;
    /**
     * 状态
     */
    private int stateIndex = 0;
    /**
     * 排序
     */
    private int sortType = 1;

    /**
     * The arguments bundle is empty; this class reads nothing from it.
     */
    public static TenderedFragment newInstance() {
        TenderedFragment fragment = new TenderedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_stock_tendered;
    }

    /**
     * 处理显示或隐藏空布局
     */
    private void toggleEmptyView(boolean isToggle) {
        // Only true installs a freshly inflated empty view; false leaves whatever empty view the
        // adapter already has, which the adapter shows only when items is empty.
        if (isToggle) {
            if (null != tenderedAdapter) {
                tenderedAdapter.setEmptyView(createEmptyView());
                if (null != tenderedAdapter.getEmptyView()) {
                    // Sets the height on the empty view's layout params so it wraps its content.
                    tenderedAdapter.getEmptyView().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
        }
    }

    @Override
    protected void initView(View view) {
        // Kept so onFirstVisible can find the RecyclerView later, since the list is built after
        // this method returns.
        rootView = view;
        loadingLayout = view.findViewById(R.id.loadFlayout);
        plateSpinner = view.findViewById(R.id.new_stock_plate);
        stateSpinner = view.findViewById(R.id.new_stock_state);
        dateLabel = view.findViewById(R.id.hearingDate);
        sortImage = view.findViewById(R.id.sortImg);
    }

    @Override
    public void reloadData() {
        // Before onFirstVisible the adapter is null, so a refresh from the activity is ignored
        // until the fragment has been shown once.
        if (null != tenderedAdapter) {
            requestData();
        }
    }

    public void updateItems(List<MultiItemEntity> lists, MultiItemEntity hisMultiItemData) {
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        // Order matters: initAdapters must run before initRecyclerView so setAdapter gets the
        // built adapter, and setTipView must come before showLoading so getTipsHelper has a target
        // layout.
        initAdapters();
        initRecyclerView(rootView);
        setTipView(loadingLayout);
        requestData();
        getTipsHelper().showLoading(true, true);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        MultiItemEntity multiItemEntity = tenderedAdapter.getItem(position);
        if (null == multiItemEntity) return;
        // Only rows of type 1000 are cast to HKSubmitted.DataBean; other item types ignore child
        // clicks.
        if (multiItemEntity.getItemType() == 1000) {
            final HKSubmitted.DataBean dataBean = (HKSubmitted.DataBean) multiItemEntity;
            switch (view.getId()) {
                case R.id.nameTxt:
                case R.id.leftImg:
                    // Toggles this row open or closed and collapses every other row, then checks
                    // again on a background thread whether its PDF is already on disk.
                    updateShowStatus(dataBean.getDocumentsUrl(), !dataBean.isShow());
                    downloadInBackground(dataBean.getDocumentsUrl());
                    break;
                case R.id.downloadSBtn:
                    // Stored in a field because openPdf, checkPermissionAndDownload and the
                    // permission callback all read the URL from here, not from a parameter.
                    selectedDocumentsUrl = dataBean.getDocumentsUrl();
                    // canView is a string flag: "1" means the file is known to be downloaded and
                    // is opened directly; any other value, null included, goes through the
                    // permission check and the download dialog.
                    if ("1".equals(dataBean.isCanView())) {
                        openPdf();
                    } else {
                        checkPermissionAndDownload();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void requestData() {
        // Disposing the pending observer keeps a slower response for an older filter from arriving
        // after the newer one and overwriting items.
        if (null != subscription && !subscription.isDisposed()) {
            subscription.dispose();
        }
        // The parameters are page, size, plate position, inverted state position and sortType; for
        // example plate 2 with state position 0 and the default sort sends (1, 200, 2, 1, 1).
        DayTradeApi.getService().getHKSubmitted(pageNo, pageSize, plateIndex, (1 == stateIndex) ? 0 : 1, sortType)
                .compose(RxTransformers.applyIoMainSchedulers())
                .subscribe(subscription = new ApiObserver<String>() {
                    @Override
                    public void onFailure(Throwable e) {
                        ToastTool.showToast("已递表加载失败");
                        if (null != getTipsHelper()) {
                            getTipsHelper().hideLoading();
                            // The error view with a retry button appears only when nothing has
                            // loaded yet; after one success the old rows stay visible and only the
                            // toast reports the failure.
                            if (null == submittedData) {
                                getTipsHelper().showError("", (View.OnClickListener) view -> retryRequest(view));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        if (null != getTipsHelper()) {
                            getTipsHelper().hideLoading();
                        }
                        // A parse that yields null takes the empty branch below, the same as an
                        // empty data list.
                        submittedData = CommonResolver.fromJson4(data, HKSubmitted.class);
                        if (null != submittedData && !CommonUtils.isEmptyList(submittedData.getData())) {
                            toggleEmptyView(false);
                            items.clear();
                            // The first row is expanded by default and its download state is
                            // checked right away; setShow runs on the same bean object that addAll
                            // inserts, so the row is expanded on its first bind.
                            submittedData.getData().get(0).setShow(true);
                            downloadInBackground(submittedData.getData().get(0).getDocumentsUrl());
                            items.addAll(submittedData.getData());
                            if (null != tenderedAdapter) {
                                tenderedAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // Clearing items is what makes the empty view visible, since the
                            // adapter shows it only when there are no rows.
                            toggleEmptyView(true);
                            items.clear();
                            if (null != tenderedAdapter) {
                                tenderedAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        // Each call registers a new observer, and the earlier request is cancelled above.
        mDisposables.add(subscription);
    }

    @Override
    public void responseErrorCallBack(int flag, Exception e) {
        super.responseErrorCallBack(flag, e);
    }

    @Override
    public void updateViewData(int requestId, String data, String flag) {
        LogUtil.debug(this, "tag " + flag);
        // Returns early for other flags; with a matching flag nothing further happens either.
        if (!logTag.equals(flag)) {
            return;
        }
    }

    /**
     * 初始化列表适配器、筛选下拉框和点击事件
     */
    private void initAdapters() {
        tenderedAdapter = new TenderedNSAdapter(items);
        tenderedAdapter.setOnItemChildClickListener(this);
        // Load-more and up-fetch are off because the whole result arrives as one page of up to 200
        // rows.
        tenderedAdapter.setEnableLoadMore(false);
        tenderedAdapter.setUpFetchEnable(false);
        //Adapter that manages the plate list
        plateAdapter = new ArrayAdapter<>(baseActivity, R.layout.board_spiner, plateNames);
        plateSpinner.setAdapter(plateAdapter);
        // The popup background colour follows the day or night mode read at setup time; a later
        // mode switch is not applied here.
        plateSpinner.setPopupBackgroundResource(MyApplication.isDayMode() ? R.color.C911 : R.color.C911_night);
        plateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any selection immediately sends a fresh request with the new plate.
                plateIndex = position;
                requestData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //Adapter for managing status lists
        stateAdapter = new ArrayAdapter<>(baseActivity, R.layout.status_spiner_item, stateNames);
        stateSpinner.setAdapter(stateAdapter);
        stateSpinner.setPopupBackgroundResource(MyApplication.isDayMode() ? R.color.C911 : R.color.C911_night);
        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The request goes out before the label changes; the label only names which date
                // the list shows for the chosen state.
                stateIndex = position;
                requestData();
                if (0 == stateIndex) {
                    dateLabel.setText("聆讯日期");
                } else if (1 == stateIndex) {
                    dateLabel.setText("申请日期");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Both the date label and the sort icon toggle the same sortType; see getSortIcon.
        dateLabel.setOnClickListener(view -> onDateClick(view));
        sortImage.setOnClickListener(view -> onSortClick(view));
    }

    /**
     * 初始化recycleview
     */
    private void initRecyclerView(View view) {
        tenderedList = view.findViewById(R.id.tenderedList);
        tenderedList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tenderedList.setVerticalFadingEdgeEnabled(false);
        // setAdapter gets tenderedAdapter, which initAdapters has just created in onFirstVisible.
        tenderedList.setAdapter(tenderedAdapter);
    }

    /**
     * 在后台线程中处理文档
     *
     * @param documentsUrl
     */
    private void downloadInBackground(String documentsUrl) {
        // The disk check runs off the main thread, and the result comes back as a Message because
        // views and the adapter may only be touched on the main thread.
        new Thread(() -> {
            sendDocumentMessage(documentsUrl);
        }).start();
    }

    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment; what is 1 when the PDF is downloaded and 0 when it is not, and either way
     * updateCanView applies the result to every row with that URL.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        String documentsUrl0 = msg.getData().getString("documentsUrl");
                        updateCanView(documentsUrl0, false);
                        break;
                    case 1:
                        String documentsUrl1 = msg.getData().getString("documentsUrl");
                        updateCanView(documentsUrl1, true);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 用messageHandler发送消息给主线程
     *
     * @param documentsUrl
     */
    private void sendDocumentMessage(final String documentsUrl) {
        try {
            // An exception here, including one from the check, is only printed and no message is
            // sent, so the row keeps its previous canView value.
            boolean flag = DownloadUtils.isDownloadComplete(documentsUrl, "pdf");
            /**
             * 在主线程中运行
             */
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("documentsUrl", documentsUrl);
            msg.setData(b);
            // For example, a finished download sends what = 1, which handleMessage turns into
            // canView "1".
            msg.what = flag ? 1 : 0;
            messageHandler.sendMessage(msg);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 日期点击
     *
     * @param view
     */
    private void onDateClick(View view) {
        // getSortIcon flips sortType as a side effect, so the icon and the request both use the
        // new order; two clicks return to the starting order.
        sortImage.setImageResource(getSortIcon(sortType));
        requestData();
    }

    /**
     * 排序点击
     *
     * @param view
     */
    private void onSortClick(View view) {
        // The same toggle as onDateClick, so clicking the label or the icon has the same effect.
        sortImage.setImageResource(getSortIcon(sortType));
        requestData();
    }

    /**
     * 切换排序方式并返回对应的图标
     *
     * @return
     */
    private int getSortIcon(int sortType) {
        // Reads the parameter but writes the field: a parameter of 1 sets sortType to 0 and
        // returns the rise icon, 0 sets it to 1 and returns the fall icon, and any other value
        // leaves the field as it is and returns 0.
        int sortSrc = 0;
        if (1 == sortType) {
            this.sortType = 0;
            sortSrc = R.drawable.rise_img;
        } else if (0 == sortType) {
            this.sortType = 1;
            sortSrc = R.drawable.fall_img;
        }
        return sortSrc;
    }

    /**
     * 检查权限后下载文件
     */
    private void checkPermissionAndDownload() {
        // With no URL there is nothing to download, so no permission prompt is shown.
        if (CommonUtils.isEmptyText(selectedDocumentsUrl)) {
            return;
        }
        PermissionUtils.getInstance().requestPermissions(baseActivity, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                final DownPDFDialog downPDFDialog = new DownPDFDialog(baseActivity, selectedDocumentsUrl, "");
                // After a successful download the row is marked viewable, so the next press on the
                // download button opens the file instead of downloading it again.
                downPDFDialog.setSuccessListener(() -> refreshPdf());
                downPDFDialog.show();
            }

            @Override
            public void onDenied() {
                ToastTool.showToast("请在设置中打开相关权限");
            }

            private void refreshPdf() {
                updateCanView(selectedDocumentsUrl, true);
            }
        });
    }

    /**
     * 打开下载好的pdf文件
     */
    private void openPdf() {
        try {
            // The local copy is looked for in a fixed folder in external storage, inside a pdf
            // subfolder; mkdirs creates both when they are missing.
            String pathString = Environment.getExternalStorageDirectory().toString() + "/com.hyhk.stock/";
            File path = new File(pathString, "pdf");
            path.mkdirs();

            StringBuffer tempBuffer = new StringBuffer(selectedDocumentsUrl);
            // The file name is everything after the last slash of the URL, e.g. a URL ending in
            // "/docs/report.pdf" gives "report.pdf".
            String fileName = tempBuffer.substring(tempBuffer.lastIndexOf("/") + 1, tempBuffer.length()).toString();

            File file = new File(path, fileName);
            try {
                // If createNewFile throws, the row is marked not downloaded, but the attempt to
                // open the file below still runs.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                updateCanView(selectedDocumentsUrl, false);
            }
            // An exception from any step above or from this call lands in the outer catch and
            // marks the row not downloaded, so the next press downloads it again.
            DownloadUtils.openPdf(baseActivity, file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            updateCanView(selectedDocumentsUrl, false);
        }
    }

    /**
     * 更新显示状态 true：已下载；false：未下载
     *
     * @param documentsUrl
     * @param updatedCanView
     */
    private void updateCanView(String documentsUrl, boolean updatedCanView) {
        // Nothing happens for an empty URL or before data has loaded; otherwise every row with the
        // same URL gets the flag, so duplicate URLs stay in step.
        if (!CommonUtils.isEmptyText(documentsUrl) && null != submittedData && !CommonUtils.isEmptyList(submittedData.getData())) {
            List<HKSubmitted.DataBean> dataBeanList = submittedData.getData();
            for (int i = 0, length = dataBeanList.size(); i < length; i++) {
                if (documentsUrl.equals(dataBeanList.get(i).getDocumentsUrl())) {
                    submittedData.getData().get(i).setCanView(updatedCanView ? "1" : "0");
                    if (null != tenderedAdapter) {
                        tenderedAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 更新展开状态 true：展开；false：隐藏
     */
    private void updateShowStatus(String documentsUrl, boolean updatedIsShow) {
        if (!CommonUtils.isEmptyText(documentsUrl) && null != submittedData && !CommonUtils.isEmptyList(submittedData.getData())) {
            List<HKSubmitted.DataBean> dataBeanList = submittedData.getData();
            for (int i = 0, length = dataBeanList.size(); i < length; i++) {
                // Rows with this URL take the new value and every other row is collapsed, so at
                // most one URL's rows are open at a time.
                if (documentsUrl.equals(dataBeanList.get(i).getDocumentsUrl())) {
                    submittedData.getData().get(i).setShow(updatedIsShow);
                } else {
                    if (submittedData.getData().get(i).isShow()) {
                        submittedData.getData().get(i).setShow(false);
                    }
                }
            }
            if (null != tenderedAdapter) {
                tenderedAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 处理加载重试请求
     *
     * @param v
     */
    private void retryRequest(View v) {
        // The view argument is not used; a retry repeats the request with the current filters.
        requestData();
    }

    /**
     * 创建空布局
     *
     * @return
     */
    private View createEmptyView() {
        // A new view is inflated on each call, so each time the empty state is shown it replaces
        // the previous empty view.
        View emptyView = LayoutInflater.from(baseActivity).inflate(R.layout.gpn_tips_empty, null);
        TextView textView = emptyView.findViewById(R.id.description);
        textView.setText("暂无已递表数据");
        return emptyView;
    }

}
