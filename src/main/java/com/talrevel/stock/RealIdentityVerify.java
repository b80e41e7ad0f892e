/*
 * Handles real-name verification. A type other than 1 lets the user type a name and ID number.
 * Type 1 shows the stored values masked and read-only. Two TextWatchers copy the field text into
 * strName and strCode and switch the submit state. The mask views next to the fields clear them
 * when tapped. Submit sends request 250 with both values, and a reply with code 0 shows the
 * server's message as a toast.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

public class RealIdentityVerify extends SystemBasicSubActivity implements View.OnClickListener
{

    private TextView tipsView;

    private EditText realNameEdit;
    private EditText idNumEdit;

    private TextView realNameMaskView;
    private TextView idNumMaskView;

    private Button submitButton;

    /**
     * True until both fields hold non-blank text. onClick ignores submit while it is set.
     */
    private boolean submitDisabled;

    /**
     * Read from initRequest. The value 1 shows existing info masked. Any other value starts with
     * empty editable fields.
     */
    private int verifyType = 0;

    /**
     * Null until initData sets both. The watchers trim the other field's value, so they rely on
     * initData having run before any user input.
     */
    public String strCode;
    public String strName;

    private TextWatcher idNumWatcher = new TextWatcher()
    {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            // The mask view shows whenever the field has text. Submit turns on only when both
            // trimmed values are non-empty, so a field holding only spaces counts as empty.
            strCode = s.toString();

            if (!CommonUtils.isEmptyString(strCode))
                idNumMaskView.setVisibility(View.VISIBLE);
            else
                idNumMaskView.setVisibility(View.GONE);

            if ("".equals(strCode.trim()) || "".equals(strName.trim()))
                setSubmitEnabled(false);
            else
                setSubmitEnabled(true);

        }
    };

    private TextWatcher realNameWatcher = new TextWatcher()
    {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            strName = s.toString();
            if (!CommonUtils.isEmptyString(strName))
                realNameMaskView.setVisibility(View.VISIBLE);
            else
                realNameMaskView.setVisibility(View.GONE);

            if ("".equals(strCode.trim()) || "".equals(strName.trim()))
                setSubmitEnabled(false);
            else
                setSubmitEnabled(true);
        }
    };

    /**
     * 根据编辑状态刷新 提交按钮
     */
    private void setSubmitEnabled(boolean enabled)
    {
        // Only the flag and the background change. The button stays clickable, and onClick checks
        // the flag instead.
        submitDisabled = !enabled;
        if (enabled)
            submitButton.setBackgroundResource(R.drawable.shape_pick_prize);
        else
            submitButton.setBackgroundResource(R.drawable.shape_button_gray_n);
    }

    /**
     * 清空编辑框
     */
    private void clearField(View v)
    {
        // Tapping a mask view clears its entry, except in read-only type 1. Submit is then disabled
        // even for an unknown view.
        if (verifyType == 1)
            return;
        // setText("") also fires that field's watcher, which hides its mask view.
        switch (v.getId())
        {
            case R.id.tv_realName:
                strName = "";
                realNameEdit.setText("");
                break;
            case R.id.tv_idNum:
                strCode = "";
                idNumEdit.setText("");
                break;
            default:
        }
        setSubmitEnabled(false);
    }

    private void initData()
    {
        titleNameView.setText("实名认证");
        titleRefreshBtn.setVisibility(View.GONE);

        // Type 1 takes the stored card ID and name and shows them masked. Other types start with
        // empty strings, so the watchers can trim them.
        verifyType = initRequest.getType();
        if (verifyType == 1)
        {
            // 显示已有的实名认证信息
            strCode = initRequest.getCardID();
            strName = initRequest.getUserName();
            showMaskedInfo();
        }
        else
        {
            strCode = "";
            strName = "";
        }
        // Submit starts disabled, which matches the empty fields. In type 1 the button is hidden
        // anyway.
        submitDisabled = true;
    }

    private void initView()
    {
        submitButton = findViewById(R.id.submitBtn);
        tipsView = findViewById(R.id.tv_tips);

        realNameEdit = findViewById(R.id.et_realName);
        idNumEdit = findViewById(R.id.et_idNum);

        realNameMaskView = findViewById(R.id.tv_realName);
        idNumMaskView = findViewById(R.id.tv_idNum);

        realNameEdit.addTextChangedListener(realNameWatcher);
        idNumEdit.addTextChangedListener(idNumWatcher);

        realNameMaskView.setOnClickListener(this);
        idNumMaskView.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    private void showMaskedInfo()
    {
        realNameEdit.setVisibility(View.GONE);
        idNumEdit.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        submitButton.setVisibility(View.GONE);

        realNameMaskView.setVisibility(View.VISIBLE);
        idNumMaskView.setVisibility(View.VISIBLE);

        // Removes the compound icons from the mask views. Taps on them do nothing in type 1,
        // because clearField returns early.
        realNameMaskView.setCompoundDrawables(null, null, null, null);
        idNumMaskView.setCompoundDrawables(null, null, null, null);
        // The first character of the name is replaced by "*", for example "Lin" shows as "*in".
        realNameMaskView.setText("*" + strName.substring(1));

        // Keeps characters 0 to 5, puts eight asterisks in place of characters 6 to 13, and keeps
        // everything from index 14 on. An 18-character value shows its first 6 and last 4
        // characters. A value shorter than 14 characters shows nothing.
        idNumMaskView.setText(strCode.length() >= 14 ? strCode.substring(0, 6) + "********" + strCode.substring(14) : "");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.fund_titleBackBtn:
                finish();
                break;
            case R.id.tv_realName:
                clearField(realNameMaskView);
                break;
            case R.id.tv_idNum:
                clearField(idNumMaskView);
                break;
            case R.id.submitBtn:

                // The flag follows the watchers, so a tap with a blank field sends nothing.
                if (submitDisabled)
                    return;

                requestSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Runs on every resume, including right after onCreate on first start.
        refreshData();
    }

    @Override
    protected void refreshData()
    {
        requestUserInfo();
    }

    public void requestUserInfo()
    {
    }

    /**
     * 提交实名认证信息
     */
    public void requestSubmit()
    {
        // Rereads both fields and checks again that neither is blank. The values sent are
        // untrimmed.
        strName = realNameEdit.getText().toString();
        strCode = idNumEdit.getText().toString();
        if (!"".equals(strName.trim()) && !"".equals(strCode.trim()))
        {
            ActivityRequestContext mActivityRequestContext = new ActivityRequestContext();
            mActivityRequestContext.setRequestID(250);
            mActivityRequestContext.setUserName(strName);
            mActivityRequestContext.setIcCode(strCode);
            addRequestToRequestCache(mActivityRequestContext);
        }
    }

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.real_identity_verify);
    }

    @Override
    protected void updateViewData(final int requestID, final String resultStr)
    {
        switch (requestID)
        {
            case 250:
                // A reply that fails to parse is ignored. Only code 0 gives feedback, the server's
                // message as a toast; any other code shows nothing.
                FundBaseResponse baseResponse = GsonResponseParser.parseFundBaseResponse(resultStr);
                if (baseResponse == null)
                {
                    return;
                }

                if (baseResponse.getCode() == 0)
                {
                    ToastTool.showToast(baseResponse.getMessage());
                }
                break;
            default:
                break;
        }
    }

}
