/*
 * Shows the IPO details of one stock in three sections (basic info, investors and managers), each
 * backed by its own RecyclerView and adapter. initView reads the stock identity, builds the
 * adapters over the list fields and calls requestData, which asks the presenter to load by stock
 * code. The presenter answers through the view callbacks (showBasicInfo, showInvestors,
 * showManagers, showState, showError3, hideLoading2, showLoading2), and each of them first hides
 * the loading view. Basic info is kept as a full list and a collapsed copy, and the expanded flag
 * picks which one the adapter shows. The prospectus state is checked on a worker thread and posted
 * back through pdfHandler, which sets pdfDownloaded; downloadPdf reads that flag to decide between
 * opening and downloading.
 */
package com.talrevel.stock.hkus.new_stock_detail.issued.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hz.hkus.util.PermissionUtils;
import com.talrevel.stock.MyApplication;
import com.talrevel.stock.R;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.ipo.info.contract.IpoInfoPresenter;
import com.talrevel.stock.ipo.info.contract.IpoInfoView;
import com.talrevel.stock.ipo.presenter.IpoPresenterImpl;
import com.talrevel.stock.mask.DisplayUtil;
import com.talrevel.stock.fragment.basic.BaseFragment;
import com.talrevel.stock.hkus.new_stock_detail.issued.adapter.IssuedBasicAdapter;
import com.talrevel.stock.hkus.new_stock_detail.issued.adapter.IssuedInvestorAdapter;
import com.talrevel.stock.hkus.new_stock_detail.issued.adapter.IssuedManagerAdapter;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IPOInformationBean;
import com.talrevel.stock.hkus.new_stock_detail.issued.bean.IssuedBasicInfoBean;
import com.talrevel.stock.hkus.util.statusview.CustomStatusView;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.DownPDFDialog;
import com.talrevel.stock.util.DownloadUtils;
import com.talrevel.stock.util.LogUtil;
import com.talrevel.stock.util.StockUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 股票详情-新股上市
 */
public class StockIssuedFragment extends BaseFragment implements IpoInfoView, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * These view fields are filled by StockIssuedFragment_ViewBinding and set back to null on
     * unbind, which is why later callbacks null-check several of them.
     */
    @BindView(R.id.icl_stock_issued_loading)
    View vLoading;
    @BindView(R.id.icl_stock_issued_empty)
    View vEmpty;
    @BindView(R.id.group_issued_basic)
    Group basicGroup;
    @BindView(R.id.group_issued_investor)
    Group investorGroup;
    @BindView(R.id.group_issued_manager)
    Group managerGroup;
    @BindView(R.id.rv_issued_basic)
    RecyclerView rvBasic;
    @BindView(R.id.rv_issued_investor)
    RecyclerView rvInvestor;
    @BindView(R.id.prospectus_download_txt)
    TextView prospectus_download_txt;
    @BindView(R.id.progress_view)
    CustomStatusView progressView;
    @BindView(R.id.packUpDown)
    TextView packUpDown;
    @BindView(R.id.tv_issued_investor_content)
    TextView tvInvestorContent;
    @BindView(R.id.rv_issued_manager)
    RecyclerView rvManager;

    /**
     * Created in initView, which must run before any presenter callback calls setNewData on them.
     */
    private IssuedBasicAdapter basicAdapter;
    private IssuedInvestorAdapter investorAdapter;
    private IssuedManagerAdapter managerAdapter;
    /**
     * Built at field initialisation with this fragment as its view, so every load result comes
     * back to the callbacks below.
     */
    private IpoInfoPresenter presenter = new IpoPresenterImpl(this);
    /**
     * Copy of fullBasicList in which every row with an empty label after the second one is
     * removed; it is rebuilt by showBasicInfo.
     */
    private List<IssuedBasicInfoBean> collapsedBasicList = new ArrayList<>();
    /**
     * After showBasicInfo this holds the presenter's list itself, not a copy.
     */
    private List<IssuedBasicInfoBean> fullBasicList = new ArrayList<>();
    private List<IPOInformationBean.DataBean.InvestorsBean> investorList = new ArrayList<>();
    private List<IPOInformationBean.DataBean.ManagersBean> managerList = new ArrayList<>();
    /**
     * The defaults are empty strings, but initView can replace them with null, because
     * Bundle.getString returns null for a missing key.
     */
    private String stockCode = "";
    private String stockMarket = "";
    private String stockName = "";
    /**
     * Stays null until showBasicInfo receives a non-empty URL; openPdf and downloadPdf both depend
     * on it.
     */
    private String pdfUrl;

    /**
     * Chooses which basic list the adapter shows. showBasicInfo sets it from the empty-row count
     * and togglePackUp flips it.
     */
    private boolean expanded;
    /**
     * Set by pdfHandler after the local check and by a successful download; while true, a tap
     * opens the file instead of downloading it.
     */
    private boolean pdfDownloaded;
    //基本资料无数据项数量
    private int emptyInfoCount;
    /**
     * Green-shoe explanation dialog, built once in initView and shown from a basic-info tip tap.
     */
    private GpnCustomDialog dialog;

    private String investorContent = "";

    /**
     * When true, showManagers never makes the manager group visible; set it before the data
     * arrives.
     */
    private boolean hideManager = false;

    public void setHideManager(boolean hideManager) {
        this.hideManager = hideManager;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_stock_issued;
    }

    /**
     * Opens the local copy when the pdf is already downloaded and does nothing when the URL is
     * empty. Otherwise it asks for storage permission before showing the download dialog.
     * pdfDownloaded is set by the local-file check through pdfHandler and by a successful download.
     */
    private void downloadPdf() {
        if (pdfDownloaded) {
            openPdf();
            return;
        }
        if (CommonUtils.isEmpty(pdfUrl)) {
            return;
        }
        // Both outcomes arrive asynchronously; the download dialog is only built after the
        // permission is granted.
        PermissionUtils.getInstance().requestPermissions(baseActivity, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                DownPDFDialog downPDFDialog = new DownPDFDialog(baseActivity, pdfUrl, "");
                // On success the label changes to 查看 and the flag is set, so the next tap goes to
                // openPdf instead of downloading again.
                downPDFDialog.setSuccessListener(() -> {
                    prospectus_download_txt.setText("查看");
                    pdfDownloaded = true;
                });
                downPDFDialog.show();
            }

            @Override
            public void onDenied() {
                ToastTool.showToast("请在设置中打开相关权限");
            }
        });
    }


    /**
     * Order matters here: the views and adapters are set up before requestData, because the
     * presenter callbacks write straight into the adapters.
     */
    @Override
    protected void initView(View view) {
        if (initRequest != null) {
            stockCode = initRequest.getStockCode();
            stockMarket = initRequest.getStockMark();
            stockName = initRequest.getStockName();
        }

        // Read after initRequest, so arguments override it whenever they exist, even with null
        // values for missing keys.
        if (getArguments() != null) {
            Bundle args = getArguments();
            stockCode = args.getString("EXTRA_STOCK_CODE");
            stockName = args.getString("EXTRA_STOCK_NAME");
            stockMarket = args.getString("EXTRA_STOCK_MARKET");
        }
        dialog = new GpnCustomDialog.Builder(baseActivity)
                .hideNegativeButton()
                .setMessage(StockUtils.getStringRes(R.string.green_shoe))
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is qualified because the listener's parameter named dialog
                        // hides it.
                        StockIssuedFragment.this.dialog.dismiss();

                    }
                })
                .create();

        // Disables nested scrolling for each list so the three lists don't take part in nested
        // scrolling with the enclosing layout.
        rvBasic.setNestedScrollingEnabled(false);
        rvInvestor.setNestedScrollingEnabled(false);
        rvManager.setNestedScrollingEnabled(false);
        //设置分割线的颜色

        rvBasic.setBackgroundColor(StockUtils.getColorCompat(MyApplication.isDayMode() ? R.color.C9 : R.color.C9_night));
        rvBasic.setLayoutManager(new LinearLayoutManager(baseActivity));
        rvInvestor.setLayoutManager(new LinearLayoutManager(baseActivity));
        rvManager.setLayoutManager(new LinearLayoutManager(baseActivity));
        // Both lists are empty at this point; showBasicInfo later swaps in the real data.
        basicAdapter = new IssuedBasicAdapter(expanded ? fullBasicList : collapsedBasicList);
        investorAdapter = new IssuedInvestorAdapter(investorList);
        managerAdapter = new IssuedManagerAdapter(managerList);
        // Each header is added once here. The basic adapter has no header, so its positions match
        // its list indices.
        investorAdapter.addHeaderView(createInvestorHeader());
        managerAdapter.addHeaderView(createManagerHeader());
        // Only basic-info rows react to child taps; onItemChildClick handles them.
        basicAdapter.setOnItemChildClickListener(this);

        rvBasic.setAdapter(basicAdapter);
        rvInvestor.setAdapter(investorAdapter);
        rvManager.setAdapter(managerAdapter);

        prospectus_download_txt.setOnClickListener(this::onProspectusClick);
        packUpDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePackUp();
            }
        });
        // Stays visible until the first presenter callback calls hideLoading3.
        vLoading.setVisibility(View.VISIBLE);
        // Runs after layout, and the null check covers a binding that was cleared before the
        // runnable runs.
        vLoading.post(new Runnable() {
            @Override
            public void run() {
                if (vLoading != null) {
                    LogUtil.d("vLoading width: " + vLoading.getWidth() + " height: " + vLoading.getHeight());
                }
            }
        });
        requestData();
    }

    public View createInvestorHeader() {
        // Inflating with a null parent means the header root's layout attributes are not applied.
        return LayoutInflater.from(baseActivity).inflate(R.layout.layout_item_issued_header_investor, null);
    }

    /**
     * Looks the row up in whichever list the adapter currently shows; this works because the basic
     * adapter has no header offset.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_item_basic_info_tip: {
                IssuedBasicInfoBean infoBean = (expanded ? fullBasicList : collapsedBasicList).get(position);
                // The tip only opens the dialog for the green-shoe row; other tips do nothing.
                if ("绿鞋机制".equals(infoBean.getInfo())) {
                    dialog.show();
                }
                break;
            }
            case R.id.tv_item_basic_info_value: {
                IssuedBasicInfoBean infoBean = (expanded ? fullBasicList : collapsedBasicList).get(position);
                // A label of one space takes the sponsor branch and an empty label takes the
                // underwriter branch. Empty labels are the same rows that showBasicInfo counts
                // when it builds the collapsed list.
                if ("保荐人".equals(infoBean.getInfo()) || " ".equals(infoBean.getInfo())) {
                    RequestManager2.openWebWithLaunchMode(infoBean.getJumpUrl(), infoBean.getValue(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ChannelEventReporter.reportEventWithTag(baseActivity, "xingu.ipoinfo.referrer", "新股详情_保荐人");
                } else if ("承销商".equals(infoBean.getInfo()) || "".equals(infoBean.getInfo())) {
                    RequestManager2.openWebWithLaunchMode(infoBean.getJumpUrl(), infoBean.getValue(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ChannelEventReporter.reportEventWithTag(baseActivity, "xingu.ipoinfo.seller", "新股详情_承销商");
                } else if ("招股书".equals(infoBean.getInfo())) {
                    downloadPdf();
                    ChannelEventReporter.reportEventWithTag(baseActivity, "xingu.ipoinfo.whitepaperbtn", "新股详情_招股书按钮");
                } else if ("所属行业".equals(infoBean.getInfo())) {
                    RequestManager2.openWebWithLaunchMode(infoBean.getJumpUrl(), infoBean.getValue(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    ChannelEventReporter.reportEventWithTag(baseActivity, "xingu.ipoinfo.industry", "新股详情_新股所属行业");
                }
            }
        }
    }

    public View createManagerHeader() {
        return LayoutInflater.from(baseActivity).inflate(R.layout.layout_item_issued_header_manager, null);
    }

    /**
     * Any argument may be null; the keys must match the ones initView reads back.
     */
    public static StockIssuedFragment newInstance(@Nullable String stockCode, @Nullable String stockMarket, @Nullable String stockName) {
        Bundle args = new Bundle();
        args.putString("EXTRA_STOCK_CODE", stockCode);
        args.putString("EXTRA_STOCK_MARKET", stockMarket);
        args.putString("EXTRA_STOCK_NAME", stockName);
        StockIssuedFragment mineFragment = new StockIssuedFragment();
        mineFragment.setArguments(args);
        return mineFragment;
    }


    @Override
    public void requestData() {
        // Only the stock code is sent; market and name are used nowhere in the load.
        presenter.loadIpoInfo(stockCode);
    }

    /*折叠列表*/
    private void togglePackUp() {
        // Flips the flag and swaps the arrow icon and label. The collapsed state pads with 5dp
        // converted to pixels, while the expanded state passes 4 as raw pixels.
        if (expanded) {
            expanded = false;
            Drawable drawable = getResources().getDrawable(R.drawable.more_downward);
            packUpDown.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            packUpDown.setCompoundDrawablePadding(DisplayUtil.dpToPx(5.0F));
            packUpDown.setText("更多");
        } else {
            expanded = true;
            Drawable drawable = getResources().getDrawable(R.drawable.more_upward);
            packUpDown.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            packUpDown.setCompoundDrawablePadding(4);
            packUpDown.setText("收起");
        }
        // The adapter receives the list object itself, so any edit to either list shows up on the
        // next refresh.
        basicAdapter.setNewData(expanded ? fullBasicList : collapsedBasicList);
        basicAdapter.notifyDataSetChanged();
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. A what of 1 means a local copy exists and 0 means none; any other
     * value only hides the progress view. The catch absorbs failures such as views already cleared
     * by unbind.
     */
    Handler pdfHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    prospectus_download_txt.setText("查看");
                    pdfDownloaded = true;
                } else if (msg.what == 0) {
                    prospectus_download_txt.setText("下载");
                    pdfDownloaded = false;
                }
                progressView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /*检查本地pdf*/
    private void checkPdfStatus() {
        // Shows progress, then runs the check off the calling thread; pdfHandler hides the
        // progress view when the result arrives.
        progressView.setVisibility(View.VISIBLE);
        progressView.showLoading();
        new Thread(() -> {
            checkLocalPdf();
        }).start();

    }

    private void onProspectusClick(View view) {
        downloadPdf();
    }

    /**
     * Builds a path of the form <external storage>/<fixed folder>/pdf/<last URL segment>; for a
     * URL ending in /doc.pdf the name is doc.pdf, and a URL without a slash uses the whole string.
     * mkdirs and createNewFile leave existing entries alone. A null pdfUrl throws inside the try
     * and ends in the toast.
     */
    private void openPdf() {
        try {
            String sdCardPath = Environment.getExternalStorageDirectory().toString();
            String path = sdCardPath + "/com.hyhk.stock/";
            File dirFile = new File(path, "pdf");//创建pdf目录
            dirFile.mkdirs();
            StringBuffer sBuffer = new StringBuffer(pdfUrl);
            String name = sBuffer.substring(sBuffer.lastIndexOf("/") + 1, sBuffer.length()).toString();
            File file = new File(dirFile, name);
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The file is only opened when it is already known to be downloaded; otherwise this
            // method just leaves the empty placeholder file in place.
            if (pdfDownloaded) {
                DownloadUtils.openPdf(baseActivity, file.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastTool.showToast("网络错误请重试");
        }
    }

    /*检查本地pdf*/
    private void checkLocalPdf() {
        int result;
        // Turns the check result into the what codes that pdfHandler expects.
        result = DownloadUtils.isDownloadComplete(pdfUrl, "pdf") ? 1 : 0;
        Message message = new Message();
        message.what = result;
        pdfHandler.sendMessage(message);
    }

    /**
     * An empty pdfUrl keeps the previous URL. A null or empty list leaves the section untouched
     * and skips the pdf check.
     */
    @Override
    public void showBasicInfo(List<IssuedBasicInfoBean> basicInfoBeans, String pdfUrl) {
        hideLoading3();
        try {
            if (!TextUtils.isEmpty(pdfUrl)) {
                this.pdfUrl = pdfUrl;
            }
            if (basicInfoBeans != null && basicInfoBeans.size() > 0) {
                basicGroup.setVisibility(View.VISIBLE);
                fullBasicList = basicInfoBeans;
                collapsedBasicList = new ArrayList<>(fullBasicList);
                emptyInfoCount = 0;
                // Keeps the first two empty-label rows and removes each later one. The i-- makes
                // the loop check the row that shifts into slot i. Example: labels [A, "", B, "",
                // "", C, ""] give emptyInfoCount 4 and the collapsed list [A, "", B, "", C].
                for (int i = 0; i < collapsedBasicList.size(); i++) {
                    if ("".equals(collapsedBasicList.get(i).getInfo())) {
                        emptyInfoCount++;
                        if (emptyInfoCount > 2) {
                            collapsedBasicList.remove(i);
                            i--;
                        }
                    }
                }
                // With at most two empty rows the collapsed list equals the full one, so the full
                // list is shown and the toggle is hidden.
                if (emptyInfoCount > 2) {
                    expanded = false;
                    packUpDown.setVisibility(View.VISIBLE);
                } else {
                    expanded = true;
                    packUpDown.setVisibility(View.GONE);
                }

                basicAdapter.setNewData(expanded ? fullBasicList : collapsedBasicList);
                // The pdf check only starts once basic info with rows has arrived.
                checkPdfStatus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The tag is ignored; any call shows the empty view.
     */
    @Override
    public void showState(int tag) {
        hideLoading3();
        if (vEmpty != null) {
            vEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showError3() {
        hideLoading3();
        if (basicGroup != null) {
            basicGroup.setVisibility(View.GONE);
        }
    }

    /**
     * The remark goes both to the field and to the header text. The adapter's data is replaced
     * with the new list reference.
     */
    @Override
    public void showInvestors(List<IPOInformationBean.DataBean.InvestorsBean> investorsBeans, String remark) {
        hideLoading3();
        this.investorContent = remark;
        try {
            if (investorGroup != null) {
                investorGroup.setVisibility(View.VISIBLE);
            }
            if (tvInvestorContent != null) {
                tvInvestorContent.setText(remark);
            }
            investorList = investorsBeans;
            investorAdapter.setNewData(investorsBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 投资者明细没有数据时隐藏
     */
    @Override
    public void hideLoading2() {
        hideLoading3();
        if (investorGroup != null) {
            investorGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Null-checked because presenter callbacks can arrive after unbind has cleared the view.
     */
    private void hideLoading3() {
        if (vLoading != null) {
            vLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 发售资料无数据 隐藏
     */
    @Override
    public void showLoading2() {
        hideLoading3();
        if (managerGroup != null) {
            managerGroup.setVisibility(View.GONE);
        }
    }

    /**
     * hideManager only stops the group from being shown; the adapter still receives the data.
     */
    @Override
    public void showManagers(List<IPOInformationBean.DataBean.ManagersBean> managersBeans) {
        hideLoading3();
        try {
            if (!hideManager && managerGroup != null) {
                managerGroup.setVisibility(View.VISIBLE);
            }
            managerList = managersBeans;
            managerAdapter.setNewData(managersBeans);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Required by the view interface; this fragment does nothing with it.
     */
    @Override
    public void updateViewData(int requestID, String resultStr, String tag) {

    }

}
