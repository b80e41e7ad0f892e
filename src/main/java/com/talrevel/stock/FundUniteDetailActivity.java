/*
 * Shows the transaction detail of a combined fund record, with a progress track of up to three
 * steps and an optional fee table. onCreate binds the views, fills the header from the
 * FundRealCompoundData passed under "serializable", and sends request 342 "getgroupstep".
 * updateViewData routes each response by the action ID parsed from its body: a step response is
 * stored and drawn by bindDetailData. dealType decides what the right title button does. For type
 * 1 it opens a password dialog, and the handler's message 2 then sends revoke request 298; for
 * type 2 it closes the screen. A revoke result of 1 closes the screen, and the server's message is
 * shown as a toast in either case.
 */
package com.talrevel.stock;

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
import com.talrevel.stock.data.entity.FundRecordDetailResponse;
import com.talrevel.stock.data.entity.FundTableData;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundActionCodes;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.RequestManager2;
import com.talrevel.stock.data.manager.MarketTypeUtil;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.ToastTool;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ListViewBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 联合基金 交易详情
 */
public class FundUniteDetailActivity extends SystemBasicScrollActivity implements View.OnClickListener {
    /**
     * 顶部标题布局
     */
    private View titleBackBtn;//返回按钮

    private View titleShareBtn;//分享按钮

    private TextView titleNameView;//显示标题名

    private TextView titleRightView;//次要标题名

    private ImageView titleRightIcon;//小图标

    private LinearLayout contentLayout;//内容主布局

    private LayoutInflater inflater;

    //标题信息
    private View titleContainer;
    private TextView titleView;
    private TextView titleTipsView;
    private TextView timeView;
    private TextView moneyView;

    //第一级内容
    private View firstContainer;//第一级容器
    private ImageView firstIcon;
    private TextView firstUpView;
    private TextView firstDownView;

    //第二级内容
    private View secondContainer;
    private ImageView secondIcon;
    private TextView secondUpView;
    private TextView secondDownView;

    //第三级内容
    private View thirdContainer;
    private View thirdLineContainer;
    private ImageView thirdIcon;
    private TextView thirdUpView;
    private TextView thirdDownView;

    //线条区域
    private View lineFirstUp;
    private View lineFirstDown;
    private View lineSecondUp;
    private View lineSecondDown;


    //表格内容
    private View line1Container;
    private View blank1Container;
    private LinearLayout tableContainer;


    /**
     * Read from each step response in bindDetailData.
     */
    private String recordType;

    //表格显示列表
    private List<FundTableData> tableList;
    //解析数据
    FundRecordDetailResponse recordResponse;
    //进度值
    private List<FundTableData> stepList = new ArrayList<>();
    /**
     * Rows for the fee table; the table is drawn only when this list is non-empty.
     */
    private List<FundTableData> chargeList;
    //当前活动状态
    private String stepCode;

    /**
     * Filled by the handler from the password dialog's message, then sent with the revoke request.
     */
    private String password;//交易密码

    /**
     * Taken from initRequest: 0 hides the right title text, 1 labels it 撤单 (revoke), 2 labels it
     * 完成 (done); other values leave it as it was.
     */
    private int dealType;//交易状态类型


    /**
     * Record passed in by the launching screen, used for the header, the step request and the
     * revoke request.
     */
    private FundRealCompoundData detailData;

    private void initData(){
        // Everything after this reads detailData, so the launching intent must carry the record
        // under "serializable" or this method throws.
        detailData = (FundRealCompoundData) getIntent().getSerializableExtra("serializable");
        dealType = initRequest.getType();

        titleNameView.setText("交易详情");
        titleRightView.setText("");
        titleRightIcon.setVisibility(View.GONE);
        titleShareBtn.setVisibility(View.VISIBLE);
        tableContainer.setVisibility(View.GONE);
        refreshScrollView.scrollTo(0,0);

        if (dealType==0){
            titleRightView.setVisibility(View.GONE);
        } else if (dealType==1){
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText("撤单");
        }else if (dealType==2){
            titleRightView.setVisibility(View.VISIBLE);
            titleRightView.setText("完成");
        }

        // Type 2 titles the header with the record's name; the other types use its group name.
        if (dealType==2){
            titleView.setText(detailData.getName());
        }else {
            titleView.setText(detailData.getGroupname());
        }

        timeView.setVisibility(View.VISIBLE);
        timeView.setText(detailData.getDealv());
        titleTipsView.setText(detailData.getTypename());
        titleTipsView.setVisibility(View.VISIBLE);

        // Buy and top-up records and any unrecognised type share one tip colour, while sell and
        // both withdrawal types use the blue operate colour.
        if ("买入".equals(detailData.getTypename())||"充值".equals(detailData.getTypename())){
            titleTipsView.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        }else if ("卖出".equals(detailData.getTypename())||"提现".equals(detailData.getTypename())||"快速提现".equals(detailData.getTypename())){
            titleTipsView.setBackgroundColor(getResColor(R.color.fund_operate_blue));
        }else {
            titleTipsView.setBackgroundColor(getResColor(R.color.color_fund_f23030));
        }

    }
    /**
     * 获取内容视图
     */
    private void initView() {

        titleBackBtn = findViewById(R.id.fund_titleBackBtn);
        titleShareBtn = findViewById(R.id.fund_titleShareBtn);
        titleNameView = (TextView) findViewById(R.id.tv_titleName);
        titleRightView = (TextView) findViewById(R.id.tv_titleRight);
        titleRightIcon = (ImageView) findViewById(R.id.iv_right);
        inflater = LayoutInflater.from(this);
        // The content is inflated without a parent and added to the scroll view, so the
        // findViewById calls below can only find its views after this addView.
        contentLayout = (LinearLayout) inflater.inflate(R.layout.fund_unite_detail_content,null);
        scrollView.addView(contentLayout);
        titleContainer = findViewById(R.id.title_container);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleTipsView = (TextView) findViewById(R.id.tv_title_tips);
        timeView = (TextView) findViewById(R.id.tv_time);
        moneyView = (TextView) findViewById(R.id.tv_money);

        firstContainer = findViewById(R.id.first_container);
        firstIcon = (ImageView) findViewById(R.id.iv_first);
        firstUpView = (TextView) findViewById(R.id.tv_first_up);
        firstDownView = (TextView) findViewById(R.id.tv_first_down);
        secondContainer = findViewById(R.id.second_container);
        secondIcon = (ImageView) findViewById(R.id.iv_second);
        secondUpView = (TextView) findViewById(R.id.tv_second_up);
        secondDownView = (TextView) findViewById(R.id.tv_second_down);
        thirdContainer = findViewById(R.id.third_container);
        thirdLineContainer = findViewById(R.id.third_line_container);
        thirdIcon = (ImageView) findViewById(R.id.iv_third);
        thirdUpView = (TextView) findViewById(R.id.tv_third_up);
        thirdDownView = (TextView) findViewById(R.id.tv_third_down);
        lineFirstUp = findViewById(R.id.line_first_up);
        lineFirstDown = findViewById(R.id.line_first_down);
        lineSecondUp = findViewById(R.id.line_second_up);
        lineSecondDown = findViewById(R.id.line_second_down);
        tableContainer = (LinearLayout) findViewById(R.id.table_container);
        line1Container = findViewById(R.id.line1_container);
        blank1Container = findViewById(R.id.blank1_container);

        //设置点中监听
        firstContainer.setOnClickListener(this);
        secondContainer.setOnClickListener(this);
        thirdContainer.setOnClickListener(this);
        titleBackBtn.setOnClickListener(this);
        titleShareBtn.setOnClickListener(this);
        titleContainer.setOnClickListener(this);

    }

    //交易密码输入回调句柄
    private final Handler handler = new FundUniteHandler(this);

    /**
     * 撤单
     */
    private void requestRevoke(SystemBasicActivity activity, String groupId, String password){
        // Both values share the key "item", so their order in the list is the only thing that
        // separates group ID from password.
        List<KeyValueData> list = new ArrayList<>();
        list.add(new KeyValueData("item",groupId));
        list.add(new KeyValueData("item",password));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(298);
        // updateViewData recognises the reply by this action ID rather than by request ID 298.
        requestContext.setId("revoke");
        requestContext.setKeyValueDatas(list);
        activity.addRequestToRequestCache(requestContext);
    }

    /**
     * Static and holding the activity through a WeakReference, so pending messages do not keep a
     * closed screen in memory; messages that arrive after the activity is collected are dropped.
     */
    private static class FundUniteHandler extends Handler {

        private WeakReference<SystemBasicActivity> activityRef;

        public FundUniteHandler(SystemBasicActivity activity) {
            this.activityRef = new WeakReference<SystemBasicActivity>(
                    activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The cast assumes the handler was built with a FundUniteDetailActivity, which the
            // handler field always passes in.
            FundUniteDetailActivity activity = (FundUniteDetailActivity) activityRef
                    .get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                // msg.obj carries the entered password as a String, and the revoke request uses
                // the record's appsheetserialno as the group ID.
                case 2://输入交易密码后撤单
                    activity.password = (String) msg.obj;
                    activity.requestRevoke(activity,activity.detailData.getAppsheetserialno(),activity.password);
                    break;
                case 4://忘记交易密码
                    activity.moveNextActivity(ForgetTradePwdActivity.class, null);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.fund_titleShareBtn:
                // Type 0 leaves the button without an action, type 1 asks for the trade password
                // before revoking, and type 2 simply closes.
                if (dealType==0){
                }else if (dealType==1){
                    FundPageNavigator.showPayPwdDialog(handler);
                }else if (dealType==2){
                    finish();
                }
                break;
            case R.id.title_container:
                // Opens the fund or stock page for this record, with the market type derived from
                // the record's market and the mode "real".
                RequestManager2.openFundOrStockWithParent(MarketTypeUtil.getMarketType(detailData.getMarket()),detailData.getInnerCode(),
                        detailData.getFundcode(),detailData.getFundname(),detailData.getMarket(),"real");
                break;
            default:
                break;
        }
    }

    //-------------------------		需要实现的方法		-----------------
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        // The step data is requested only here and on pull-down, since onResume does not reload.
        refreshData();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * 刷新
     */
    @Override
    protected void refreshData(){
        requestStepData();//获取步骤数据
    }

    /**
     * 下拉刷新，重新执行刷新方法
     */
    @Override
    protected void pullDownRefresh() {
        refreshData();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio);
    }

    //-------------------------		需要实现自定义的方法		-----------------
    /**
     * 绑定基金数据
     * 顶部标题的布局
     * 中间及下部的布局的显示
     *
     * 需调完接口以后然后绑定数据根据我们自己设置的进度箭头改变数据
     */
    private void bindDetailData(){
        if(recordResponse == null){
            return;
        }
        //得到进度数据
        stepCode = recordResponse.getStep();
        stepList = recordResponse.getStepList();
        //顶部二级标题的显示
        FundRealCompoundData data= (FundRealCompoundData) recordResponse.getDealing().get(0);
        titleView.setText(data.getGroupname());                                 /*name*/
        timeView.setVisibility(View.VISIBLE);
        timeView.setText(data.getDealv());                 /*time*/
        titleTipsView.setText(data.getTypename());                   /*tips*/
        titleTipsView.setVisibility(View.VISIBLE);

        recordType = recordResponse.getType();

        // Code "1" highlights only the first step, "2" the first two, and "3" all three; any other
        // code leaves the icons and colours as they were.
        if ("1".equals(stepCode)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_n);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_n);


            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_gray_text));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_gray_text));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_gray_text));

            firstUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUpView.setTextColor(getResColor(R.color.color_first_text));
            secondDownView.setTextColor(getResColor(R.color.color_second_text));
            thirdUpView.setTextColor(getResColor(R.color.color_first_text));
            thirdDownView.setTextColor(getResColor(R.color.color_second_text));

        } else if ("2".equals(stepCode)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_n);

            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_second_text));

            firstUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdUpView.setTextColor(getResColor(R.color.color_first_text));
            thirdDownView.setTextColor(getResColor(R.color.color_second_text));

        } else if ("3".equals(stepCode)) {
            firstIcon.setImageResource(R.drawable.icon_fund_first_y);
            secondIcon.setImageResource(R.drawable.icon_fund_second_y);
            thirdIcon.setImageResource(R.drawable.icon_fund_third_y);

            lineFirstUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineFirstDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondUp.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));
            lineSecondDown.setBackgroundColor(getResColor(R.color.color_fund_quote_txt));

            firstUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            firstDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            secondDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdUpView.setTextColor(getResColor(R.color.color_fund_quote_txt));
            thirdDownView.setTextColor(getResColor(R.color.color_fund_quote_txt));
        }

        //确认进度条的显示
        tableList = recordResponse.getTableList();
        chargeList = recordResponse.getChargeList();
        // With three or more entries the first three fill the track; two entries hide the third
        // step; one entry hides everything past the first; an empty list changes nothing.
        if(stepList.size() >= 3) {
            secondContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.VISIBLE);
            thirdLineContainer.setVisibility(View.VISIBLE);
            line1Container.setVisibility(View.VISIBLE);
            blank1Container.setVisibility(View.VISIBLE);
            firstUpView.setText(stepList.get(0).getKey());
            firstDownView.setText(stepList.get(0).getValue());
            secondUpView.setText(stepList.get(1).getKey());
            secondDownView.setText(stepList.get(1).getValue());
            thirdUpView.setText(stepList.get(2).getKey());
            thirdDownView.setText(stepList.get(2).getValue());
        } else if(stepList.size() == 2) {
            secondContainer.setVisibility(View.VISIBLE);
            thirdContainer.setVisibility(View.GONE);
            // INVISIBLE, unlike GONE, keeps the connector's space so the second step stays in
            // place.
            thirdLineContainer.setVisibility(View.INVISIBLE);
            line1Container.setVisibility(View.VISIBLE);
            blank1Container.setVisibility(View.VISIBLE);
            firstUpView.setText(stepList.get(0).getKey());
            firstDownView.setText(stepList.get(0).getValue());
            secondUpView.setText(stepList.get(1).getKey());
            secondDownView.setText(stepList.get(1).getValue());
        } else if(stepList.size() == 1) {
            secondContainer.setVisibility(View.GONE);
            thirdContainer.setVisibility(View.GONE);
            line1Container.setVisibility(View.GONE);
            blank1Container.setVisibility(View.GONE);
            firstUpView.setText(stepList.get(0).getKey());
            firstDownView.setText(stepList.get(0).getValue());
        }
        //表格信息的显示
        if(!CommonUtils.isListEmpty(chargeList)){
            tableContainer.setVisibility(View.VISIBLE);
            ListViewBinder.bindTableView(this, tableContainer, R.layout.item_fund_trade_detail_table, chargeList, 58, null);
        }
    }
    /**
     * 获取联合基金动态步骤数据
     */
    private void requestStepData(){
        List<KeyValueData> list = new ArrayList<KeyValueData>();
        // Type 2 records are looked up by appsheetserialno and the others by group ID; the second
        // item is the type from getTypeFromName.
        if (dealType==2){
            list.add(new KeyValueData("item", detailData.getAppsheetserialno()));
        }else {
            list.add(new KeyValueData("item", detailData.getGroupid()));
        }
        list.add(new KeyValueData("item",detailData.getTypeFromName()));
        ActivityRequestContext requestContext = new ActivityRequestContext();
        requestContext.setRequestID(342);
        requestContext.setId("getgroupstep");
        requestContext.setKeyValueDatas(list);
        addRequestToRequestCache(requestContext);
    }
    //更新请求到的数据
    @Override
    protected void updateViewData(int reqType, String content) {
        super.updateViewData(reqType, content);
        // Responses are told apart by the action ID in the body, not by reqType.
        String id = FundActionCodes.parseAction(content);
        if ("getgroupstep".equals(id)){//步骤
            // The refresh indicators stop before parsing, so a reply that fails to parse still
            // ends the spinner.
            setEnd();
            refreshComplete();

            FundRecordDetailResponse new_recordResponse = GsonResponseParser.parseFundRecordDetailResponse(content);
            if(new_recordResponse == null){
                return;
            }
            // The stored response is replaced only by one that parsed, so a bad reply keeps the
            // previous detail on screen.
            this.recordResponse = new_recordResponse;
            bindDetailData();
        }else if ("revoke".equals(FundActionCodes.parseAction(content))){//撤单
            FundBaseResponse new_data =  GsonResponseParser.parseFundDelegateCancelResponse(content);
            if(new_data == null){
                return;
            }

            // Only a result of 1 closes the screen; the server message is toasted whether or not
            // the revoke succeeded.
            if(new_data.getResult()==1){
                finish();
            }
            ToastTool.showToast(new_data.getMessage());

        }

    }
}
