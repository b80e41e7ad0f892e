/*
 * Shows an account's "more" menu. A cached TjzMoreBean from TjzAccountPrefs fills the grid at
 * once, then the presenter is asked for fresh data for the market type passed in the intent. A
 * successful reply is saved back to the prefs and rebuilds the item list the adapter shares. A
 * failure only stops the loading indicators. Tapping an item dispatches on its numeric type to
 * open a page, a web URL or a dialog, and then reports the item's md value as an analytics event.
 */
package com.talrevel.stock.hkus.account.tjzaccount.tjzmore.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.talrevel.stock.R;
import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.manager.ChannelEventReporter;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.TjzAccountPrefs;
import com.talrevel.stock.fragment.daytrade.entity.MultiHeaderEntity;
import com.talrevel.stock.hkus.account.device_verify.view.DeviceVerifyActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeEntrustRecordListTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.TradeHistoryPositionTjzActivity;
import com.talrevel.stock.hkus.account.tjzaccount.account.all_page.cancel.AccountActions;
import com.talrevel.stock.hkus.account.tjzaccount.more.contract.MoreCallback;
import com.talrevel.stock.hkus.account.tjzaccount.more.contract.MoreView;
import com.talrevel.stock.hkus.account.tjzaccount.more.presenter.MorePresenter;
import com.talrevel.stock.hkus.account.tjzaccount.daily_statement.DailyStatementTJZActivity;
import com.talrevel.stock.hkus.account.tjzaccount.device.view.CommonlyUsedDeviceActivity;
import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.adapter.TjzMoreAdapter;
import com.talrevel.stock.hkus.account.tjzaccount.tjzmore.bean.TjzMoreBean;
import com.talrevel.stock.hkus.account.tjzaccount.trade_pwd.entrance.view.TjzPwdEntranceActivity;
import com.talrevel.stock.hkus.activity.TradeStockSearchTJZActivity;
import com.talrevel.stock.hkus.new_stock_center.activity.NewStockCenterActivity;
import com.talrevel.stock.hkus.view.CommonDialog;
import com.talrevel.stock.hkus.view.GpnCustomDialog;
import com.talrevel.stock.util.StatusBarUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class TjzAccountMoreActivity extends SystemBasicSubActivity implements MoreView, OnRefreshListener, View.OnClickListener , BaseQuickAdapter.OnItemClickListener{

     private View statusBarView;
     private ImageView backButton;
     private RecyclerView recyclerView;
     private SmartRefreshLayout refreshLayout;
     private TjzMoreAdapter adapter;
     /**
      * Built with this activity as its view, so results come back through showErrView and
      * updateTjzMore.
      */
     private MoreCallback presenter=new MorePresenter(this);
     /**
      * Read from the intent in onCreate (0 when absent) and passed to every request and to the
      * pages opened from items.
      */
     private int marketType=0;
     /**
      * This same list instance is handed to the adapter. bindData changes it in place and then
      * notifies, so it must not be replaced by a new list.
      */
     private List<MultiItemEntity> items=new ArrayList<>();
     /**
      * Each header is created the first time its section has data and is reused on later rebinds.
      */
     private MultiHeaderEntity tradeHeader,fundHeader,feeHeader,securityHeader;
     private CommonDialog commonDialog;
     private GpnCustomDialog logoutDialog;



    @Override
    protected void refreshData() {

    }

    private void openTradeSearch(int type) {
        ActivityRequestContext context=new ActivityRequestContext();
        context.setType(type);
        moveNextActivity(TradeStockSearchTJZActivity.class,context);
    }

    private void finishRefresh(){
        if (refreshLayout!=null) refreshLayout.finishRefresh();
    }

    /**
     * Null or empty gives false, which makes bindData skip that whole section, header included.
     */
    private boolean hasItems(List<?> datas){
        if (datas!=null && datas.size()>0) return true;
        return false;
    }

    /**
     * Builds the sections in a fixed order: trade, funds, fees, security, each as its header
     * followed by its items. For example, 2 trade items, no funds, 1 fee and no security give
     * [tradeHeader, t1, t2, feeHeader, f1]. The bean must not be null.
     */
    private void bindData(TjzMoreBean bean){
        // Clearing first makes a refresh replace the grid instead of appending to it.
        items.clear();
        if (hasItems(bean.getTradeList())){
            if(tradeHeader==null)tradeHeader=new MultiHeaderEntity("交易", 0);
            items.add(tradeHeader);
            items.addAll(bean.getTradeList());
        }
        if (hasItems(bean.getFundList())){
            if (fundHeader==null) fundHeader=new MultiHeaderEntity("资金", 0);
            items.add(fundHeader);
            items.addAll(bean.getFundList());
        }
        if (hasItems(bean.getFeeList())){
            if (feeHeader==null) feeHeader=new MultiHeaderEntity("收费", 0);
            items.add(feeHeader);
            items.addAll(bean.getFeeList());
        }
        if (hasItems(bean.getSecurityList())){
            if(securityHeader==null)securityHeader= new MultiHeaderEntity("安全", 0);
            items.add(securityHeader);
            items.addAll(bean.getSecurityList());
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * A type with no case opens nothing but still reaches the event report below. Everything sits
     * in one try, so an exception from any page launch skips the report and is only printed.
     */
    private void handleItemAction(int type,String url,String md){
        try {
            switch (type){
                case 0:  //H5
                    RequestManager2.openWebUrl(url);
                    break;
                case 2:  //历史持仓
                    TradeHistoryPositionTjzActivity.startActivity(this,marketType);
                    break;
                case 4:  //对账单
                    DailyStatementTJZActivity.openSelf(this,marketType);
                    break;
                case 5:  //更改交易密码
                    TjzPwdEntranceActivity.openSelf(this);
                    break;
                case 8:  //新股
                // Types 8 and 9 both open the new-stock center.
                case 9:
                    NewStockCenterActivity.startActivity(this,true);
                    break;
                case 11:  //委托
                    TradeEntrustRecordListTjzActivity.startActivity(this,marketType);
                    break;
                case 12:  //交易搜索
                    openTradeSearch(0);
                    break;
                // The dialog is created on the first tap and reused for later taps.
                case 13:
                    if (commonDialog == null) {
                        commonDialog = new CommonDialog(this);
                    }
                    commonDialog.show();
                    break;
                case 14:  //验证设备
                    DeviceVerifyActivity.openSelf(this);
                    break;
                case 15:  //退出
                    // The dialog is built once. Cancel only dismisses it, while confirm dismisses
                    // it and then calls logoutTjzAccount with 2 and false.
                    if (logoutDialog == null) {
                        logoutDialog = new GpnCustomDialog.Builder(this)
                                .withoutTitle()
                                .setMessage("是否要退出")
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        logoutDialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        logoutDialog.dismiss();
                                        AccountActions.logoutTjzAccount(TjzAccountMoreActivity.this,2,false);
                                    }
                                }).create();
                    }
                    logoutDialog.show();
                    break;
                case 16:  //常用设备
                    CommonlyUsedDeviceActivity.openSelf(this);
                    break;
            }

            // md holds one event id, or an event id and a tag separated by a comma
            if (!md.contains(",")){
                ChannelEventReporter.reportEvent(this,md);
            }else{
                // "a,b" gives two parts and reports a with tag b. "a," gives one part, because
                // split drops the trailing empty string, and reports a. ",b" reports an empty id
                // with tag b. Three or more parts report nothing.
                String[]  tags=md.split(",");
                if (tags.length==1){
                    ChannelEventReporter.reportEvent(this,tags[0]);
                }else if(tags.length==2){
                    ChannelEventReporter.reportEventWithTag(this,tags[0],tags[1]);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void showErrView(int errType) {
        // On failure the grid keeps whatever was bound last, the cached data or an earlier reply.
        hideLoading();
        finishRefresh();
    }

    @Override
    public void updateTjzMore(TjzMoreBean bean) {
        hideLoading();
        finishRefresh();
        // Saved before binding so the next open of this page shows this data straight away.
        TjzAccountPrefs.setTjzMoreData(bean);
        bindData(bean);
    }


    /**
     * 打开更多页面
     * @param context
     */
    public static void openSelf(Context context,int marketType){
        // The extra key must match the one read in onCreate.
        Intent intent=new Intent(context, TjzAccountMoreActivity.class);
        intent.putExtra("MARKET_TYPE_KEY",marketType);
        context.startActivity(intent);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_tjz_account_more);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.iv_tjz_more_back){
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        marketType=getIntent().getExtras()==null?0:getIntent().getExtras().getInt("MARKET_TYPE_KEY");
        statusBarView=findViewById(R.id.statusBarInsert);
        backButton=findViewById(R.id.iv_tjz_more_back);
        refreshLayout=findViewById(R.id.refresh_tjz_more);
        recyclerView=findViewById(R.id.rv_tjz_account_more);
        translatedStatusBar();
        StatusBarUtil.applyStatusBarStyle(this);
        setStatusBarPaddingAndHeightInsertView(statusBarView);
        // The adapter must exist before the cached bind, because bindData calls
        // adapter.notifyDataSetChanged.
        adapter = new TjzMoreAdapter(items);


        TjzMoreBean bean= TjzAccountPrefs.getTjzMoreData();
        if (bean!=null)  bindData(bean);
        // 12 spans matches the 12-or-3 span lookup in TjzMoreAdapter.
        recyclerView.setLayoutManager(new GridLayoutManager(this,12));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        backButton.setOnClickListener(this);
        // The request is sent even when cached data was bound. Both presenter callbacks hide the
        // loading dialog shown next.
        presenter.requestStatement(marketType);
        showLoadingDialog();

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        presenter.requestStatement(marketType);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
        // Header taps are ignored. The position indexes items directly because the adapter holds
        // the same list.
        if (items.get(i).getItemType()==TjzMoreAdapter.TYPE_ITEM){
            TjzMoreBean.ItemListBean itemListBean=(TjzMoreBean.ItemListBean)items.get(i);
            handleItemAction(itemListBean.getType(),itemListBean.getUrl(),itemListBean.getMd());
        }

    }
}
