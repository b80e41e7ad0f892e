/*
 * Collects a real name and an ID number for third-party custody verification and submits them as a
 * type 18 request with ID 133. A shared watcher greys or colours the submit button as the two
 * fields change. The click listener repeats the non-blank check before sending. updateViewData
 * hands each reply to TradePzLoginManager.handleTradeResponse and finishes with a success toast
 * when the bizcode marks the real-name step as done.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.TradePzBasicData;
import com.talrevel.stock.data.manager.TradePzLoginManager;
import com.talrevel.stock.data.resolver.impl.TradePzResponseParser;
import com.talrevel.stock.tool.ToastTool;

public class TradePzThirdManagementActivity extends SystemBasicSubActivity {

    private EditText nameEdit, idNumEdit;
    private Button submitBtn;

    /**
     * Watches both fields: the button looks active only when the changed field and both fields are
     * non-blank after trimming, e.g. a name with an ID of only spaces stays grey.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String name = nameEdit.getText().toString();
            String idNum = idNumEdit.getText().toString();
            if ("".equals(editable.toString().trim()) || "".equals(name.trim()) || "".equals(idNum.trim())) {
                setSubmitEnabled(false);
            } else {
                setSubmitEnabled(true);
            }
        }
    };

    /**
     * 设置提交按钮样式
     */
    private void setSubmitEnabled(boolean isEnable) {
        // Only the background changes; the click listener stays attached, which is why the click
        // handler checks the fields again.
        if (isEnable) {
            submitBtn.setBackgroundResource(R.drawable.shape_pick_prize);
        } else {
            submitBtn.setBackgroundResource(R.drawable.shape_button_gray_n);
        }
    }

    private void initData() {
        titleNameView.setText("第三方托管实名认证");
        titleRefreshBtn.setVisibility(View.GONE);
    }

    private void initView() {
        nameEdit = findViewById(R.id.realName);
        idNumEdit = findViewById(R.id.idNum);
        submitBtn = findViewById(R.id.submitBtn);
    }


    private void setEvent() {
        nameEdit.addTextChangedListener(textWatcher);
        idNumEdit.addTextChangedListener(textWatcher);

        submitBtn.setOnClickListener(new View.OnClickListener() { // 提交认证
            @Override
            public void onClick(View view) {
                String name = nameEdit.getText().toString();
                String idNum = idNumEdit.getText().toString();
                // The check trims the text, but name and idNum are sent untrimmed, exactly as
                // typed.
                if (!"".equals(name.trim()) && !"".equals(idNum.trim())) {
                    showDialog(0);
                    ActivityRequestContext activityRequestContext = new ActivityRequestContext();
                    activityRequestContext.setType(18);
                    activityRequestContext.setRequestID(133);
                    activityRequestContext.setUserName(name);
                    activityRequestContext.setIcCode(idNum);
                    addRequestToRequestCache(activityRequestContext);
                }

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        setEvent();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.pz_third_manage_verification);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String errorInfo) {
        super.updateViewData(requestID, errorInfo);

        // The reply is parsed whatever requestID it carries; this screen sends only ID 133.
        TradePzBasicData basicData = TradePzResponseParser.parseBasicData(errorInfo);
        if (TradePzLoginManager.handleTradeResponse(basicData, this, null)) {
            return;
        }
        if (basicData.getBizcode().equals("sina_setrealname")) {
            ToastTool.showToast("认证成功");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
