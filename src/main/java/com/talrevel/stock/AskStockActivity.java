/*
 * Builds a screen for posting a question to one other user, named in a title field that cannot be
 * typed into. The add button opens SearchGeniusActivity only while that field is empty, the delete
 * button clears it, and a text watcher shows the delete button only while the field holds text. On
 * each resume, whatever is in UserSessionManager.lastLoginName is appended to the field and then
 * cleared. submitTalk checks the inputs, shows dialog 0 and queues a request with ID 37.
 * updateViewData parses the reply for that ID, then either shows the server's message or finishes
 * the screen.
 */
package com.talrevel.stock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.talrevel.stock.activity.basic.ActivityRequestContext;
import com.talrevel.stock.activity.basic.SystemBasicTalkActivity;
import com.talrevel.stock.data.entity.UserData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.UserResolver;
import com.talrevel.stock.tool.CommonUtils;
import com.talrevel.stock.tool.ToastTool;

public class AskStockActivity extends SystemBasicTalkActivity {

    private Button addButton;
    private Button delButton;

    @Override
    protected void setLayout() {
        setContentView(R.layout.stocktalk);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleNameView.setText("问股");
        addButton = (Button) findViewById(R.id.addUserBtn);
        delButton = (Button) findViewById(R.id.delUserBtn);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(clickListener2);
        delButton.setOnClickListener(clickListener2);
        talkTitleInput.setHint("请输入牛人账号");
        talkTitleInput.addTextChangedListener(textWatcher);
        // With typing disabled, the account name can only reach this field through the append in
        // onResume.
        talkTitleInput.setEnabled(false);
    }


    @Override
    protected void updateViewData(int requestID, String resultStr) {
        super.updateViewData(requestID, resultStr);
        // Only ID 37, the request built in submitTalk, is handled here; replies to other IDs are
        // passed only to the base class.
        if (requestID == 37) {
            UserData userData = UserResolver.parseUserAuth(resultStr);
            if (userData == null) {
                ToastTool.showToast("发表失败");
                return;
            }
            String result = userData.getResult();
            // A result of "1" counts as success and closes the screen; any other value shows the
            // server's message and keeps the user's input.
            if (result != null && "1".equals(result)) {
                ToastTool.showToast("发表成功");
                finish();
            } else {
                ToastTool.showToast(userData.getMessage());
            }
        }
    }

    @Override
    protected void submitTalk() {
        String titleString = talkTitleInput.getText().toString();
        String contentString = talkContentInput.getText().toString();
        // A title is required only when middleId is empty; when a middleId is set, an empty title
        // is accepted and sent as "".
        if (CommonUtils.isEmpty(middleId) && CommonUtils.isEmpty(titleString)) {
            ToastTool.showToast("请输入标题");
            return;
        }
        if (CommonUtils.isEmpty(contentString)) {
            ToastTool.showToast("请输入内容");
            return;
        }
        ActivityRequestContext activityRequestContext = new ActivityRequestContext(37);
        // With no innerCode, the request is addressed by parentId together with mid and sid. With
        // an innerCode, only that code is set, and mid and sid are left unset.
        if (CommonUtils.isEmpty(innerCode)) {
            activityRequestContext.setInnerCode(parentId);
            activityRequestContext.setMid(middleId);
            activityRequestContext.setSid(sessionId);
        } else {
            activityRequestContext.setInnerCode(innerCode);
        }
        activityRequestContext.setTitle(titleString);
        activityRequestContext.setContent(contentString);
        showDialog(0);
        addRequestToRequestCache(activityRequestContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The value is consumed once: it is appended and then reset to "". A resume without a new
        // value appends "" and leaves the field unchanged. Because append adds to existing text
        // instead of replacing it, the add button refuses to open the picker while the field has
        // text.
        talkTitleInput.append(UserSessionManager.lastLoginName);
        UserSessionManager.lastLoginName = "";
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The value is also reset when the screen stops, which happens before another activity
        // comes to the front. Only a value stored after that point is appended on the next resume.
        UserSessionManager.lastLoginName = "";
    }

    View.OnClickListener clickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.addUserBtn:
                    // Only one account is allowed, so a non-empty field blocks opening the search
                    // screen.
                    if (talkTitleInput.getText().length() > 0) {
                        ToastTool.showToast("只能询问一位牛人");
                    } else {
                        moveNextActivity(SearchGeniusActivity.class, true);
                    }
                    break;
                case R.id.delUserBtn:
                    talkTitleInput.getText().clear();
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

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
            // The delete button is hidden when the field is empty and visible otherwise, including
            // after the onResume append.
            if (s.length() == 0) {
                delButton.setVisibility(View.GONE);
            } else {
                delButton.setVisibility(View.VISIBLE);
            }
        }
    };
}
