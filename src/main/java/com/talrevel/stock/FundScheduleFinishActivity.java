/*
 * Shows the details of one scheduled investment plan received through the intent, loads its detail
 * table from the server and lets the user stop or change the plan. onCreate builds the views,
 * initData picks the screen variant from the request type, and refreshData sends the detail
 * request. Replies come back through updateViewData, which stores the parsed detail and lets
 * applyResponse fill the table. Stopping runs through the password dialog: the handler receives
 * the entered password and sends the stop request, and a result of 1 closes the screen.
 */
package com.talrevel.stock;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicActivity;
import com.talrevel.stock.activity.basic.SystemBasicScrollActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundRealCompoundData;
import com.talrevel.stock.data.entity.FundScheduleFinishResponse;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ListViewTools;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.ui.component.FundConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FundScheduleFinishActivity extends SystemBasicScrollActivity implements View.OnClickListener{
    private View titleBackButton;
    private View titleShareButton;
    private TextView titleNameText;
    private TextView titleRightText;
    private ImageView titleRightImage;
    private LayoutInflater inflater;
    private LinearLayout contentLayout;

    /**
     * Screen variant taken from the launching request: 0 shows the finish text, 1 shows the stop
     * and modify buttons.
     */
    private int type;
    /**
     * The plan passed in the intent extra "serializable"; applyResponse later overwrites its
     * appsheetserialno with the plan number from the detail reply.
     */
    private FundRealCompoundData fundData;

    private LinearLayout tableContainer;
    private List<FundTableData> tableList;
    private View leftRightLayout;
    private TextView leftButton;
    private TextView rightButton;
    private TextView finishText;

    /**
     * Last parsed detail reply; it stays null until an investmentdetail reply parses, and
     * applyResponse does nothing while it is null.
     */
    FundScheduleFinishResponse scheduleResponse;
    private String accountPassword;

    /**
     * Receives the results of the payment password dialog opened by the left button.
     */
    private final Handler handler = new MessageHandler(this);

    /**
     * Static and holding only a weak reference, so pending messages do not keep a closed activity
     * alive.
     */
    private static class MessageHandler extends Handler {
        private WeakReference<SystemBasicActivity> activityRef;

        public MessageHandler(com.talrevel.stock.activity.basic.SystemBasicActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast requires the referenced activity to be a FundScheduleFinishActivity; the
            // only handler here is built with this. A null reference means the activity is gone,
            // so the message is dropped.
            FundScheduleFinishActivity activity = (FundScheduleFinishActivity) activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 2:
                    // With what 2, obj is read as the password String; the stop request uses
                    // fundData's appsheetserialno, so it carries the plan number from the detail
                    // reply once one has arrived.
                    activity.accountPassword = (String) msg.obj;
                    activity.stopInvestment(activity, activity.fundData.getAppsheetserialno(), activity.accountPassword);
                    break;
                case 4:
                    activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // Opens the plan list and closes this screen so it does not stay on the back
                // stack.
                FundPageNavigator.openScheduleHome();
                finish();
                break;
            case R.id.leftBtn:
                //移除操作
                FundPageNavigator.showPayPwdDialog(handler);
                break;
            case R.id.rightBtn:
                //修改操作
                FundPageNavigator.openScheduleOperate(fundData,4);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initView() {
        titleBackButton=findViewById(R.id.fund_titleBackBtn);
        titleShareButton=findViewById(R.id.fund_titleShareBtn);
        titleNameText=(TextView)findViewById(R.id.tv_titleName);
        titleRightText=(TextView)findViewById(R.id.tv_titleRight);
        titleRightImage=(ImageView)findViewById(R.id.iv_right);
        inflater=LayoutInflater.from(this);
        // The content is inflated without a parent and added to the scroll view before the lookups
        // below, so findViewById, which searches the activity's view tree, can reach the table and
        // buttons in it.
        contentLayout=(LinearLayout) inflater.inflate(R.layout.fund_schedule_finish_content, null);
        scrollView.addView(contentLayout);

        tableContainer=(LinearLayout)findViewById(R.id.table_container);

        leftRightLayout=findViewById(R.id.leftRightLayout);
        leftButton=(TextView)findViewById(R.id.leftBtn);
        rightButton=(TextView)findViewById(R.id.rightBtn);
        finishText=(TextView)findViewById(R.id.tv_finish);

        titleBackButton.setOnClickListener(this);
        titleShareButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

    }

    private void initData() {
        fundData=(FundRealCompoundData)getIntent().getSerializableExtra("serializable");
        type=initRequest.getType();
        // Defaults for any type other than 0 or 1: the buttons stay visible and the right title
        // text is empty.
        leftRightLayout.setVisibility(View.VISIBLE);
        titleNameText.setText("定投详情");
        titleRightText.setText("");
        titleRightImage.setVisibility(View.GONE);
        titleShareButton.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.VISIBLE);
        refreshScrollView.scrollTo(0, 0);
        if (type==0) {
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("完成");
            finishText.setVisibility(View.VISIBLE);
            leftRightLayout.setVisibility(View.GONE);
        }else if (type==1) {
            titleRightText.setVisibility(View.GONE);
            finishText.setVisibility(View.GONE);
            leftRightLayout.setVisibility(View.VISIBLE);
        }
    }
    private void requestDetail(){
        List<KeyValueData> params= new ArrayList<KeyValueData>();
        // The server looks up the plan by its buyplanno, sent under the key "item".
        params.add(new KeyValueData("item", fundData.getBuyplanno()));
        ActivityRequestContext request=new ActivityRequestContext();
        request.setRequestID(345);
        request.setId("investmentdetail");
        request.setKeyValueDatas(params);
        addRequestToRequestCache(request);
    }

    @Override
    protected void refreshData() {
        requestDetail();
    }

    /**
     * 终止定投
     */
    private void stopInvestment(SystemBasicActivity activity, String transId, String accountPwd) {
        List<KeyValueData> params= new ArrayList<KeyValueData>();
        params.add(new KeyValueData("item", transId));
        params.add(new KeyValueData("item", accountPwd));
        ActivityRequestContext request = new ActivityRequestContext();
        request.setRequestID(345);
        request.setId("stopinvestment");
        request.setKeyValueDatas(params);
        activity.addRequestToRequestCache(request);
    }
    private void applyResponse(){
         FundScheduleFinishResponse response = scheduleResponse;
        if (response == null) {
            return;
        }
        // Copies the plan number into appsheetserialno, which the stop request reads later.
        fundData.setAppsheetserialno(response.getBuyplanno());
            tableList = response.getTableList();
            // An empty or null table leaves the container untouched, so rows from an earlier load
            // stay on screen.
            if (tableList != null && tableList.size() > 0) {
                ListViewTools.setListData(this, tableContainer,R.layout.item_fund_schedule_detail_table, tableList,55,null );
            }

    }

    /**
     * Confirm asks for the trade password through the same handler as the left button, the confirm
     * dialog's cancel action closes the screen, and the cancel listener does nothing.
     */
    private void showTerminateDialog(){
        FundConfirmDialog dialog=new FundConfirmDialog(this, new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

            }
        }, "提示", "定投终止后将不再进行定投交易", "取消", "确认终止", new FundConfirmDialog.ConfirmAction() {

            @Override
            public void onConfirm() {
                //交易密码弹窗
                FundPageNavigator.showPayPwdDialog(handler);
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void updateViewData(int tag, String value) {
        super.updateViewData(tag, value);
        String action = FundActionCodes.parseAction(value);
        // The action parsed from the reply is compared with the id set on the request, so each
        // branch handles the reply to one request.
        if ("investmentdetail".equals(action)){
            // The refresh indicator is ended before parsing, so a pull-down refresh finishes even
            // when the reply cannot be parsed.
            setEnd();
            refreshComplete();
            FundScheduleFinishResponse response =  CommonResolver.fromJson4(value, FundScheduleFinishResponse.class);
            if (response == null) {
                return;
            }
            scheduleResponse = response;
            applyResponse();
        } else if("stopinvestment".equals(action)){
            FundBaseResponse response = GsonResponseParser.parseFundDelegateCancelResponse(value);
            if (response == null) {
                return;
            }
            // Only a result of 1 closes the screen; the server message is shown as a toast on
            // success and on failure alike.
            if (response.getResult() == 1) {
                finish();
            }
            ToastTool.showToast(response.getMessage());
        }

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    @Override
    protected void pullDownRefresh() {
        refreshData();
    }


}
