/*
 * Displays the outcome of a withdrawal, filling fixed labels plus the amount, bank, fee and
 * arrival details passed in as Intent string extras. onCreate runs initView, initData and setEvent
 * in that order, since the later two use the views looked up by the first. Tapping the service
 * number dials whatever number is displayed, and the OK button closes the screen.
 */
package com.talrevel.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.tool.CommonUtils;

public class FinancialWithDrawResultActivity extends SystemBasicSubActivity{
    private Button okBtn;
    private LinearLayout withdrawLayout;
    private TextView withdrawSum,bankNo,serviceTel,resultType;//提现金额,银行卡号,客服电话//提现成功/失败
    private TextView timesLimit,freeTips1,freeTips2,freeTips3;//手续费及提示
    private TextView arrivedMoney;//到帐金额
    private TextView operateTypeTip,arriverdTips;//提现金额/预计到账时间提示

    @Override
    protected void setLayout() {
        setContentView(R.layout.financial_withdraw_result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    private void initView() {
        withdrawSum=(TextView)findViewById(R.id.withdrawSum);
        bankNo=(TextView)findViewById(R.id.bankNo);
        serviceTel=(TextView)findViewById(R.id.serviceTel);
        okBtn=(Button)findViewById(R.id.okBtn);
        withdrawLayout=(LinearLayout)findViewById(R.id.withdrawLayout);
        resultType=(TextView)findViewById(R.id.resultType);
        timesLimit=(TextView)findViewById(R.id.timesLimit);
        freeTips1=(TextView)findViewById(R.id.freeTips1);
        freeTips2=(TextView)findViewById(R.id.freeTips2);
        freeTips3=(TextView)findViewById(R.id.freeTips3);
        arrivedMoney=(TextView)findViewById(R.id.arrivedMoney);
        operateTypeTip=(TextView)findViewById(R.id.operateTypeTip);
        arriverdTips=(TextView)findViewById(R.id.arriverdTips);
    }

    private void initData() {
        titleNameView.setText("提现结果");
        withdrawLayout.setVisibility(View.VISIBLE);
        operateTypeTip.setText("提现金额");
        arriverdTips.setText("预计到账时间：2小时以内，到帐后将短信通知您");
        // The service number held by the application replaces the layout text only when
        // CommonUtils.isNull reports it as present; otherwise the layout's own text stays.
        if(!CommonUtils.isNull(((MyApplication)getApplicationContext()).FINANCIAL_SERVICE_TEL)){
            serviceTel.setText(((MyApplication)getApplicationContext()).FINANCIAL_SERVICE_TEL);
        }
        Intent intent=getIntent();
        // Each extra is shown as passed; a key missing from the Intent yields null, which leaves
        // that view blank.
        withdrawSum.setText(intent.getStringExtra("operateMoney"));
        bankNo.setText(intent.getStringExtra("bankName"));
        timesLimit.setText(intent.getStringExtra("fee"));
        freeTips1.setText(intent.getStringExtra("feeTip1"));
        freeTips2.setText(intent.getStringExtra("feeTip2"));
        freeTips3.setText(intent.getStringExtra("feeTip3"));
        arrivedMoney.setText(intent.getStringExtra("arrivedMoney"));

    }

    private void setEvent() {
        serviceTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time, so whichever number ended up in the view, from
                // the application or the layout, is the one called; text that CommonUtils.isNull
                // rejects makes the tap do nothing.
                String tel=serviceTel.getText().toString();
                if(!CommonUtils.isNull(tel)){
                    CommonUtils.callPhone(FinancialWithDrawResultActivity.this,tel);
                }
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void refreshData() {

    }
}
