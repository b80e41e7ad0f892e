/*
 * Lists the account's devices, marks the one in use, and lets the user delete the others. Loading
 * starts in onCreate and on pull-to-refresh. The presenter fetches the list and calls back
 * updateTjzDeviceList, which rebuilds the shared items as a header, the current device, the common
 * devices and a footer tip. The right button toggles edit mode, which shows delete buttons. A
 * delete tap opens a confirmation dialog whose DeleteDeviceListener calls onDeleteConfirmed to
 * send the request, and a successful result reloads the list.
 */
package com.talrevel.stock.hkus.account.tjzaccount.device.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hz.hkus.util.request.RequestBodies;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.AppEnvironment;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract.DevicePresenter;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.contract.DeviceView;
import com.talrevel.stock.hkus.account.tjzaccount.devicemvp.presenter.DevicePresenterImpl;
import com.talrevel.stock.hkus.account.tjzaccount.device.adapter.TjzDeviceAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.device.bean.TjzDeviceDeleteBean;
import com.talrevel.stock.hkus.account.tjzaccount.device.bean.TjzDeviceListBean;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.LoginDialogs;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.util.StatusBarUtil;
import com.talrevel.stock.util.StockUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;

/**
 * @Title: 天机钻账户-设备列表
 * @ClassName: CommonlyUsedDeviceActivity
 */
public class CommonlyUsedDeviceActivity extends SystemBasicSubActivity implements DeviceView, OnRefreshListener, View.OnClickListener {

    /**
     * Created with this activity as its view, so results come back through updateTjzDeviceList,
     * updateTjzDeviceDelete and showErrView.
     */
    private DevicePresenter presenter = new DevicePresenterImpl(this);

    private View statusBarView;

    private ImageView backButton;

    private TextView rightButton;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private TjzDeviceAdapter adapter;

    /**
     * Shared with the adapter, which is built on this list and handed it again by setNewData.
     * showDevices clears and refills it in place.
     */
    private List<MultiItemEntity> items=new ArrayList<>();

    /**
     * Edit mode: false at start, flipped by the right button and copied into the adapter.
     */
    private boolean editing;

    /**
     * Each header is created once and reused across reloads. As a result, the tip footer keeps the
     * text from the first response that had common devices.
     */
    private MultiHeaderEntity currentDeviceHeader,commonDeviceHeader,tipHeader;


    public static void openSelf(Context context){
        Intent intent=new Intent(context,CommonlyUsedDeviceActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        statusBarView=findViewById(R.id.statusBarInsert);
        backButton=findViewById(R.id.iv_tjz_more_back);
        rightButton=findViewById(R.id.tv_right_btn);
        refreshLayout=findViewById(R.id.refresh_tjz_device);
        recyclerView=findViewById(R.id.rv_tjz_device_list);

        translatedStatusBar();
        StatusBarUtil.applyStatusBarMode(this);
        setStatusBarPaddingAndHeightInsertView(statusBarView);

        // Rows are compared with the same device id given to the current-device row in
        // showDevices, which is how that row gets the in-use tip.
        adapter=new TjzDeviceAdapter(items,AppEnvironment.deviceId);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            onItemChildClick(adapter, view, position);
        });

        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; the whole list comes in one request.
        refreshLayout.setEnableLoadMore(false);

        backButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        setTipView(refreshLayout);
        getTipsHelper().showLoading(true,true);

        // The first fetch; its callback hides the loading states shown here.
        loadDevices();
        showLoadingDialog();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tjz_device_list);
    }

    @Override
    protected void refreshData() {

    }

    /**
     * 加载设备列表
     */
    private void loadDevices() {
        presenter.loadDeviceList(UserSessionManager.getUserTokenOrDevice(), StockUtils.getFundAccountId2(), StockUtils.getAccountType2());
    }

    private void finishRefresh(){
        if(refreshLayout!=null){
            refreshLayout.finishRefresh();
        }
    }

    private void clearTips(){
        if(getTipsHelper()!=null){
            getTipsHelper().hideTips();
        }
    }

    /**
     * 删除我的设备
     *
     * @param deviceId
     */
    private void deleteDevice(String deviceId) {
        showLoadingDialog();
        RequestBody body = RequestBodies.createDeviceAccountBody(UserSessionManager.getUserTokenOrDevice(), StockUtils.getFundAccountId2(), StockUtils.getAccountType2(),deviceId);
        presenter.deleteDevice(body);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        loadDevices();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_tjz_more_back:
                finish();
                break;
            case R.id.tv_right_btn:
                // Toggles edit mode and the button label, then passes the mode to the adapter so
                // the delete buttons appear or disappear.
                if (editing) {
                    editing = false;
                    rightButton.setText("编辑");
                } else {
                    rightButton.setText("完成");
                    editing = true;
                }
                if (adapter !=null) {
                    adapter.setEditorStatus(editing);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
        hideLoading();
    }

    /**
     * 条目点击事件
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.deviceDeleteTV:
                if (adapter instanceof TjzDeviceAdapter) {
                    TjzDeviceAdapter deviceAdapter = (TjzDeviceAdapter) adapter;
                    // The type check skips headers and the footer; only device beans carry a name
                    // and id to delete.
                    if (deviceAdapter.getData().get(position) instanceof TjzDeviceListBean.DataBean.ListBean) {
                        TjzDeviceListBean.DataBean.ListBean bean = (TjzDeviceListBean.DataBean.ListBean) deviceAdapter.getData().get(position);
                        // The dialog's listener holds this activity and the bean. Confirming calls
                        // onDeleteConfirmed, which starts the request.
                        LoginDialogs.showDeleteDeviceDialog(this, "确定要将\"" + bean.getDeviceName() + "\"从列表中删除？", new DeleteDeviceListener(this, bean));
                    }
                }
                break;
            default:
                break;
        }
    }

    private void showDevices(TjzDeviceListBean.DataBean data){
        // Cleared on every load so a reload after a delete does not duplicate rows.
        items.clear();

        if(currentDeviceHeader==null){
            currentDeviceHeader=new MultiHeaderEntity("当前设备",0,TjzDeviceAdapter.TYPE_HEADER);
        }
        items.add(currentDeviceHeader);

        // The current device is built locally from the environment, not taken from the response.
        // It is listed right after its header even when the server returns no devices.
        TjzDeviceListBean.DataBean.ListBean currentDevice=new TjzDeviceListBean.DataBean.ListBean();
        currentDevice.setDeviceName(AppEnvironment.getDeviceModel());
        currentDevice.setDeviceId(AppEnvironment.deviceId);
        items.add(currentDevice);

        // The common-devices header and the tip footer are added only when the response has
        // devices. For example, an empty list gives just two rows: the header and the current
        // device.
        if(!CommonUtils.isListEmpty(data.getList())){
            if(commonDeviceHeader==null){
                commonDeviceHeader=new MultiHeaderEntity("常用设备",1,TjzDeviceAdapter.TYPE_HEADER);
            }
            items.add(commonDeviceHeader);

            items.addAll(data.getList());

            if(tipHeader==null){
                tipHeader=new MultiHeaderEntity(data.getTip(),0,TjzDeviceAdapter.TYPE_FOOTER);
            }
            items.add(tipHeader);
        }
        adapter.setNewData(items);
    }

    @Override
    public void updateTjzDeviceList(TjzDeviceListBean data) {
        hideLoading();
        finishRefresh();
        clearTips();

        // A code of 0 means success. Any other code or a null body leaves the previous rows on
        // screen.
        if(data!=null&&data.getCode()== 0){
            showDevices(data.getData());
        }
    }

    @Override
    public void updateTjzDeviceDelete(TjzDeviceDeleteBean data) {

        hideLoading();

        // 0-删除成功刷新列表
        if(data!=null&&data.getCode()==0&&data.isIsOk()){
            loadDevices();
        }

        // A toast is shown in every case, with the server's message whenever a body arrived.
        String message=data==null?"删除 失败，请重试":data.getMessage();
        ToastTool.showToast(message);
    }

    @Override
    public void showErrView(int tag) {
        // Failures only stop the dialog, the refresh and the tips; the rows on screen stay.
        hideLoading();
        finishRefresh();
        clearTips();
    }

    public void onDeleteConfirmed(TjzDeviceListBean.DataBean.ListBean listBean) {
        removeDevice(listBean);
    }

    /**
     * 删除常用设备弹框点击
     */
    private void removeDevice(final TjzDeviceListBean.DataBean.ListBean listBean) {
        deleteDevice(listBean.getDeviceId());
    }
}
