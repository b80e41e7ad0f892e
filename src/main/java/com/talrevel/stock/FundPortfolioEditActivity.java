/*
 * Screen for creating a portfolio (type 1) or editing the name and advice text of an existing one.
 * onCreate binds the views. initData then reads the launch request to pick the mode and prefill
 * the name, and refreshData fetches the existing advice, in edit mode only. The title-bar submit
 * button validates both fields and sends a create or edit request. updateViewData handles each
 * reply by request id, showing a toast on failure and closing the screen on success. The back
 * button asks for confirmation unless both fields are empty.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.FundBaseResponse;
import com.talrevel.stock.data.entity.FundPortfolioEditResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.FundPageNavigator;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.GsonResponseParser;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.DialogHelper;
import com.talrevel.stock.tool.ToastTool;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 组合编辑
 */
public class FundPortfolioEditActivity extends SystemBasicSubActivity implements View.OnClickListener {
    private View backButton, shareButton;

    private TextView titleText, rightText;

    private ImageView rightIcon;

    /**
     * Mode flag: 1 means create, and any other value is treated as editing. It is set once from
     * the launch request in initData.
     */
    private int type;
    private String fundId;
    /**
     * Launch request id, passed to the virtual home page after a successful create.
     */
    private String groupId;
    private EditText groupNameEdit, groupTipsEdit;

    private View clearGroupNameButton;

    /**
     * Registered only on the name field in initView. On every edit it toggles the clear button and
     * revalidates, so an invalid name shows a toast while the user is typing.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Focus decides which field is validated, because the watcher receives only the text,
            // not the view it came from.
            if (groupNameEdit.hasFocus()) {
                //编辑组合名称时实时判断内容
                if (CommonUtils.isEmpty(s.toString())) {
                    clearGroupNameButton.setVisibility(View.GONE);
                } else {
                    clearGroupNameButton.setVisibility(View.VISIBLE);
                }
                try {
                    validateInput(groupNameEdit);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else if (groupTipsEdit.hasFocus()) {
                try {
                    validateInput(groupTipsEdit);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * 验证用户输入的信息
     */
    private boolean validateInput(EditText editText) throws UnsupportedEncodingException {
        // Checks run in order and stop at the first failure, which shows one toast and returns
        // false. Views other than the two fields pass through as valid.
        switch (editText.getId()) {
            case R.id.et_groupName: {
                if (CommonUtils.isEmpty(editText.getText().toString())) {
                    ToastTool.showToast("组合名为空");
                    return false;
                }
                // Only CJK ideographs in the U+4E00–U+9FA5 range, ASCII letters, digits and
                // underscore match, so spaces and punctuation fail here.
                if (!editText.getText().toString().matches("^[\\u4e00-\\u9fa5_a-zA-Z0-9]+$")) {
                    //组合名称不能包含空格等特殊符号
                    ToastTool.showToast("组合名只支持汉字、英文、数字");
                    return false;
                }
                // Length is counted in GBK bytes: each allowed ideograph takes two bytes and each
                // ASCII character one, so the 4–16 byte window means 2–8 ideographs or 4–16
                // letters. For example "ab" is 2 bytes and rejected, while "ab基" is 4 and
                // accepted. getBytes throws UnsupportedEncodingException if GBK is unavailable,
                // and callers catch and print it.
                if (editText.getText().toString().getBytes("gbk").length < 4) {
                    ToastTool.showToast("组合名至少2个汉字/4个英文");
                    return false;
                }
                if (editText.getText().toString().getBytes("gbk").length > 16) {
                    ToastTool.showToast("组合名至多8个汉字/16个英文");
                    return false;
                }
                break;
            }
            case R.id.et_groupTips: {
                // The advice only has to be non-empty; no pattern or length limit applies to it.
                if (CommonUtils.isEmpty(editText.getText().toString())) {
                    ToastTool.showToast("组合建议为空");
                    return false;
                }
                break;
            }
            default:
                break;
        }
        return true;
    }

    /**
     * Must run after initView because it writes to the title and edit views, and before
     * refreshData, which branches on type.
     */
    private void initData() {
        type = initRequest.getType();
        groupId = initRequest.getId();
        fundId = initRequest.getFid();
        if (type == 1) {
            titleText.setText("创建组合");
            rightText.setText("下一步");
            rightText.setTextColor(getResColor(R.color.fund_operate_blue));
        } else {
            titleText.setText("修改组合信息");
            rightText.setText("确定");
            rightText.setTextColor(getResColor(R.color.fund_operate_blue));
        }
        rightIcon.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        groupNameEdit.setHint("组合名只支持汉字、英文、数字");
        // Prefilling puts the cursor at the end of the name and shows the clear button. setText
        // also fires the watcher, which acts only if the name field already has focus.
        if (!CommonUtils.isEmpty(initRequest.getTitle())) {
            groupNameEdit.setText(initRequest.getTitle());
            groupNameEdit.setSelection(initRequest.getTitle().length());
            clearGroupNameButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initView();
        initData();
        refreshData();
    }

    private void initView() {
        groupNameEdit = (EditText) findViewById(R.id.et_groupName);
        groupTipsEdit = (EditText) findViewById(R.id.et_groupTips);
        clearGroupNameButton = findViewById(R.id.clear_groupName);

        groupNameEdit.addTextChangedListener(textWatcher);

        backButton = findViewById(R.id.fund_titleBackBtn);
        shareButton = findViewById(R.id.fund_titleShareBtn);

        titleText = (TextView) findViewById(R.id.tv_titleName);
        rightText = (TextView) findViewById(R.id.tv_titleRight);
        rightIcon = (ImageView) findViewById(R.id.iv_right);

        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        clearGroupNameButton.setOnClickListener(this);
    }


    @Override
    protected void refreshData() {
        loadPortfolioInfo();
    }

    private void loadPortfolioInfo() {
        // Only edit mode loads existing data, and its reply (id 320) fills the advice field. The
        // portfolio is identified by FundPageNavigator.virtualFid.
        if (type != 1) {
            List<KeyValueData> list = new ArrayList();
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserToken()));
            list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));

            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(320);
            context.setKeyValueDatas(list);
            addRequestToRequestCache(context);
        }


    }

    /**
     * Called only after both fields pass validation. Create mode sends token, title and advice
     * under id 333; edit mode also sends virtualFid and uses id 318. The request is queued with
     * addRequestToRequestCache, and its reply arrives in updateViewData.
     */
    private void requestSubmit() {
        if (type == 1) {
            List<KeyValueData> list = new ArrayList();
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserToken()));
            list.add(new KeyValueData("title", groupNameEdit.getText().toString()));
            list.add(new KeyValueData("advice", groupTipsEdit.getText().toString()));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(333);
            context.setKeyValueDatas(list);
            addRequestToRequestCache(context);
        } else {
            List<KeyValueData> list = new ArrayList();
            list.add(new KeyValueData("usertoken", UserSessionManager.getUserToken()));
            list.add(new KeyValueData("fid", FundPageNavigator.virtualFid));
            list.add(new KeyValueData("title", groupNameEdit.getText().toString()));
            list.add(new KeyValueData("advice", groupTipsEdit.getText().toString()));
            ActivityRequestContext context = new ActivityRequestContext();
            context.setRequestID(318);
            context.setKeyValueDatas(list);
            addRequestToRequestCache(context);
        }
    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {

        // Base handling runs first for every id; the branches below act only on the three ids this
        // screen sends.
        super.updateViewData(requestID, resultStr);

        if (requestID == 320) {
            FundPortfolioEditResponse response = GsonResponseParser.parseFundPortfolioEditResponse(resultStr);
            if (response == null) {
                return;
            }
            // A result of 1 means success, and any other result skips the prefill without a
            // message. The name field is not overwritten from the reply; only the clear button is
            // shown.
            if (1 == response.getResult()) {
                if (!CommonUtils.isEmpty(response.getTitle())) {
                    clearGroupNameButton.setVisibility(View.VISIBLE);
                }
                if (!CommonUtils.isEmpty(response.getAdvice())) {
                    groupTipsEdit.setText(response.getAdvice());
                }
            }
        } else if (requestID == 318) {//修改组合信息
            FundBaseResponse response = GsonResponseParser.parseFundBaseResponse(resultStr);
            // An unparseable reply and a non-1 result give the same failure toast, and the screen
            // stays open so the user can submit again.
            if (response == null) {
                ToastTool.showToast("组合信息修改失败");
                return;
            }
            if (1 == response.getResult()) {
                ToastTool.showToast("组合信息修改成功");
                finish();
            } else {
                ToastTool.showToast("组合信息修改失败");
            }
        } else if (requestID == 333) {//创建组合信息
            FundPortfolioEditResponse response = GsonResponseParser.parseFundPortfolioEditResponse(resultStr);
            if (response == null) {
                ToastTool.showToast("组合信息添加失败");
                return;
            }
            if (1 == response.getResult()) {
                // On create success, groupId from the launch request and the user and fund ids
                // from the reply open the virtual home with type 1, and then this screen closes.
                FundPageNavigator.openVirtualHomeWithType(groupId, response.getUserID(), response.getFID(), 1);

                finish();
            } else {
                ToastTool.showToast("组合信息添加失败");
            }
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.fund_portfolio_edit);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fund_titleBackBtn: {//返回按钮
                // Leaving with both fields empty needs no confirmation. Otherwise a dialog worded
                // for the current mode closes the screen only when the user confirms.
                if (CommonUtils.isEmpty(groupNameEdit.getText().toString()) && CommonUtils.isEmpty(groupTipsEdit.getText().toString())) {
                    finish();
                } else {
                    if (type == 1) {
                        //创建组合
                        DialogHelper.showConfirmMessage("确定放弃创建组合信息吗？", true, new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                finish();
                            }
                        });
                    } else {
                        //修改组合信息
                        DialogHelper.showConfirmMessage("确定放弃修改组合信息吗？", true, new DialogHelper.DialogActionListener() {
                            @Override
                            public void onDialogClick() {
                                finish();
                            }
                        });
                    }
                }
                break;
            }
            case R.id.fund_titleShareBtn: {//下一步或者确定按钮
                try {
                    // && short-circuits, so the advice is checked only after the name passes, and
                    // at most one error toast appears.
                    if (validateInput(groupNameEdit) && validateInput(groupTipsEdit)) {
                        requestSubmit();
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.clear_groupName: {//清空组合名称
                // Hiding the button here matters when the field lacks focus, because the watcher
                // then skips its visibility update.
                clearGroupNameButton.setVisibility(View.GONE);
                groupNameEdit.setText("");
                break;
            }
            default:
                break;
        }
    }
}
