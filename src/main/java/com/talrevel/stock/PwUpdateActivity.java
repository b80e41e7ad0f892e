/*
 * Lets a signed-in user change the login password by entering the old and new one. Text watchers
 * keep the submit button enabled only while both fields are non-empty, strip whitespace from the
 * new password and show a clear button for the old one. Submitting checks the new password's
 * length and sends request 28. updateViewData toasts the outcome and, on success, closes the
 * screen. When the screen was opened with type 1, it also finishes every activity and opens
 * LoginNewActivity with type 5.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicSubActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.AppActivityStack;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

public class PwUpdateActivity extends SystemBasicSubActivity {
    private EditText oldPwEdit, newPwEdit;
    private RelativeLayout finishBtn;
    private ImageView showWordImage;
    private View clearButton;
    /**
     * Whether the new password is shown as plain text. It is false by default and each tap on
     * showWordBtn flips it.
     */
    private boolean passwordVisible;

    TextWatcher newPwWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The replace below fires this watcher again, and the nested call recomputes the
            // button state from the stripped text. That nested call finds no whitespace, so it
            // does not recurse further.
            updateSubmitState();
            String text = s.toString();
            if (CommonUtils.containsSpace(text)) {
                // Removes every space, wherever it was typed or pasted, and warns the user.
                s.replace(0, s.length(), text.replaceAll("\\s", ""));
                ToastTool.showToast("不可输入空格");
            }
        }
    };

    /**
     * Only checks that both fields are non-empty; the 6 to 16 length rule is enforced on click.
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(oldPwEdit.getText().toString()) || TextUtils.isEmpty(newPwEdit.getText().toString())) {
            finishBtn.setEnabled(false);
            finishBtn.setBackgroundResource(R.drawable.login_btn_disable);
        } else {
            finishBtn.setEnabled(true);
            finishBtn.setBackgroundResource(R.drawable.login_btn);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translatedStatusBar();
        setStatusBarPaddingAndHeight(mainTitleLayout);
        titleNameView.setText("修改登录密码");

        oldPwEdit = findViewById(R.id.oldPw);
        clearButton = findViewById(R.id.clear1);
        newPwEdit = findViewById(R.id.newPw);
        newPwEdit.addTextChangedListener(newPwWatcher);
        finishBtn = findViewById(R.id.finishBtn);
        finishBtn.setOnClickListener(clickListener);

        showWordImage = findViewById(R.id.showWordBtn);
        showWordImage.setOnClickListener(clickListener);

        oldPwEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
                if (!TextUtils.isEmpty(oldPwEdit.getText().toString())) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });

        clearButton.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.finishBtn) {
                String oldPW = oldPwEdit.getText().toString();
                String newPW = newPwEdit.getText().toString();
                if (CommonUtils.isEmpty(oldPW)) {
                    ToastTool.showToast("请输入旧密码");
                    return;
                }
                if (CommonUtils.isEmpty(newPW)) {
                    ToastTool.showToast("请输入新密码");
                    return;
                }
                // Length counts UTF-16 chars. For example, 5 is rejected, 6 and 16 pass, and 17 is
                // rejected.
                int len = newPW.length();
                if (len < 6 || len > 16) {
                    ToastTool.showToast("请输入6到16位新密码");
                    return;
                }
                showDialog(0);
                // Request 28 carries the old and new passwords on the context.
                ActivityRequestContext requestContext = new ActivityRequestContext(
                        28);
                requestContext.setOldPw(oldPW);
                requestContext.setUserPw(newPW);
                addRequestToRequestCache(requestContext);
            } else if (viewId == R.id.showWordBtn) {
                // Only the new-password field switches between hidden and visible input; the old
                // one keeps its input type.
                if (passwordVisible) {
                    showWordImage.setImageResource(R.drawable.setpassword_nodisplay);
                    passwordVisible = false;
                    newPwEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    showWordImage.setImageResource(R.drawable.setpassword_display);
                    passwordVisible = true;
                    newPwEdit.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
                String content = newPwEdit.getText().toString();
                /* 切换后将EditText光标置于末尾 */
                if (!CommonUtils.isEmpty(content) && content.length() >= 0) {
                    newPwEdit.setSelection(content.length());
                }
            } else if (viewId == R.id.clear1 ) {
                oldPwEdit.setText("");
            }
        }
    };

    @Override
    protected void setLayout() {
        setContentView(R.layout.pwupdate);
    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        if (requestID == 28) {
            UserData mByUpdatePw = UserResolver.parseUserAuth(resultStr);
            if (mByUpdatePw == null) {
                ToastTool.showToast("更新密码失败");
                return;
            }
            if (!UserSessionManager.isSuccess(mByUpdatePw.getResult())) {
                ToastTool.showToast(mByUpdatePw.getMessage());
                return;
            }
            ToastTool.showToast("更新成功");
            finish();
            // After finish, a type 1 start also clears the whole activity stack and opens
            // LoginNewActivity with type 5.
            if (initRequest != null && initRequest.getType() == 1) {
                AppActivityStack.getInstance().finishAllActivities();
                ActivityRequestContext requestContext = new ActivityRequestContext();
                requestContext.setType(5);
                moveNextActivity(LoginNewActivity.class, requestContext);
            }
        }
    }
}
